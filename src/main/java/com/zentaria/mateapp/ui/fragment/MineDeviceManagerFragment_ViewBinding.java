/*
 * Binds MineDeviceManagerFragment's annotated fields to the views of a given layout and routes
 * four clickable views to the fragment's handler methods. The constructor looks up each id in
 * source and keeps the four clickable views so unbind can later detach their listeners. unbind may
 * run only once: it nulls the target's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineDeviceManagerFragment_ViewBinding implements Unbinder {
	private MineDeviceManagerFragment target;

	/**
	 * These four fields hold the share, warranty-detail, change-name and cancel-bind views, in
	 * that order, so unbind can remove their listeners.
	 */
	private View view2131296971;
	private View view2131296926;
	private View view2131296930;
	private View view2131297362;

	@UiThread
	public MineDeviceManagerFragment_ViewBinding(final MineDeviceManagerFragment target, View source) {
		this.target = target;

		View view;
		// The quoted text names the field, and for clickable views the method, in the error raised
		// when a view is missing or has the wrong type.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.device_toolbar, "field 'toolbar'", Toolbar.class);
		target.device_adminName = Utils.findRequiredViewAsType(source, R.id.device_admin_name, "field 'device_adminName'", TextView.class);
		target.device_nickName = Utils.findRequiredViewAsType(source, R.id.device_nickname, "field 'device_nickName'", TextView.class);
		// Clickable views are looked up once, cast for the field, and also kept in their own field
		// for listener removal.
		view = Utils.findRequiredView(source, R.id.mine_qrcode_share, "field 'tv_qrcde_share' and method 'share'");
		target.tv_qrcde_share = Utils.castView(view, R.id.mine_qrcode_share, "field 'tv_qrcde_share'", TextView.class);
		view2131296971 = view;
		// A debouncing listener drops clicks that arrive in quick succession before calling
		// share(); the other three handlers are wrapped the same way.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.share();
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_bind_detail, "field 'bind_list' and method 'toWarrantyDetail'");
		target.bind_list = Utils.castView(view, R.id.mine_bind_detail, "field 'bind_list'", RelativeLayout.class);
		view2131296926 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toWarrantyDetail();
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_changeName, "field 'changeName' and method 'change_name'");
		target.changeName = Utils.castView(view, R.id.mine_changeName, "field 'changeName'", RelativeLayout.class);
		view2131296930 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.change_name();
			}
		});
		target.tv_bind_total = Utils.findRequiredViewAsType(source, R.id.mine_bind_total, "field 'tv_bind_total'", TextView.class);
		target.tv_mac = Utils.findRequiredViewAsType(source, R.id.mine_tv_macShow, "field 'tv_mac'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_cancel_bind, "field 'tv_cancel_bind' and method 'cancel_Bind'");
		target.tv_cancel_bind = Utils.castView(view, R.id.tv_cancel_bind, "field 'tv_cancel_bind'", TextView.class);
		view2131297362 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancel_Bind();
			}
		});
		target.tv_remarkName = Utils.findRequiredViewAsType(source, R.id.mine_remark_name_show, "field 'tv_remarkName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MineDeviceManagerFragment target = this.target;
		// A null target means unbind already ran, so a repeat call fails at once instead of acting
		// on cleared fields.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields so that any later call trips the check above.
		this.target = null;

		target.toolbar = null;
		target.device_adminName = null;
		target.device_nickName = null;
		target.tv_qrcde_share = null;
		target.bind_list = null;
		target.changeName = null;
		target.tv_bind_total = null;
		target.tv_mac = null;
		target.tv_cancel_bind = null;
		target.tv_remarkName = null;

		// Removing the listeners stops the views from keeping the fragment reachable through the
		// handler objects.
		view2131296971.setOnClickListener(null);
		view2131296971 = null;
		view2131296926.setOnClickListener(null);
		view2131296926 = null;
		view2131296930.setOnClickListener(null);
		view2131296930 = null;
		view2131297362.setOnClickListener(null);
		view2131297362 = null;
	}
}
