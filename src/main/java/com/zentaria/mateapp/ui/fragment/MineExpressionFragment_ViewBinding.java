/*
 * Binds MineExpressionFragment's three view fields to a given layout and wires the mall button to
 * nextMall through a debouncing listener. unbind nulls those fields and the button's listener and
 * may run only once. The fragment keeps this object as its Unbinder and calls unbind from
 * onDestroyView.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineExpressionFragment_ViewBinding implements Unbinder {
	private MineExpressionFragment target;

	/**
	 * Holds the mall button so unbind can still remove its listener after the field on the target
	 * is nulled.
	 */
	private View view2131296939;

	@UiThread
	public MineExpressionFragment_ViewBinding(final MineExpressionFragment target, View source) {
		this.target = target;

		View view;
		target.mine_null_expression = Utils.findRequiredViewAsType(source, R.id.mine_null_expression, "field 'mine_null_expression'", LinearLayout.class);
		// The button is looked up once, cast for the field, and also kept here for later listener
		// removal.
		view = Utils.findRequiredView(source, R.id.mine_expression_next_mall_btn, "field 'mine_expression_next_mall_btn' and method 'nextMall'");
		target.mine_expression_next_mall_btn = Utils.castView(view, R.id.mine_expression_next_mall_btn, "field 'mine_expression_next_mall_btn'", Button.class);
		view2131296939 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.nextMall();
			}
		});
		target.expression_recycler_view = Utils.findRequiredViewAsType(source, R.id.expression_recycler_view, "field 'expression_recycler_view'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MineExpressionFragment target = this.target;
		// A second call throws; the fragment nulls its stored Unbinder after the first call, so
		// its onDestroyView never repeats it.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mine_null_expression = null;
		target.mine_expression_next_mall_btn = null;
		target.expression_recycler_view = null;

		view2131296939.setOnClickListener(null);
		view2131296939 = null;
	}
}
