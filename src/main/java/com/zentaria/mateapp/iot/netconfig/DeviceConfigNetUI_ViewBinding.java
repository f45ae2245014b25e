/*
 * Connects DeviceConfigNetUI's view fields and click handling to a root view, and undoes that
 * connection in unbind. The constructor looks up each id as a required view, casts it, assigns the
 * field, and routes the start, show-password and change-Wi-Fi views to target.onClick through
 * debouncing listeners. Those three views are kept so unbind can detach their listeners after
 * clearing every field.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class DeviceConfigNetUI_ViewBinding implements Unbinder {
    private DeviceConfigNetUI target;

    /**
     * Held only so unbind can remove the click listeners it installed.
     */
    private View startBindView;
    private View showWifiPwdView;
    private View changeWifiView;

    @UiThread
    public DeviceConfigNetUI_ViewBinding(DeviceConfigNetUI target) {
        // Uses the activity's decor view as the root that every id is searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceConfigNetUI_ViewBinding(final DeviceConfigNetUI target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes the lookup throw, and the quoted field
        // description is used in its message.
        target.mWifiSSIDText = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'mWifiSSIDText'", EditText.class);
        target.mWifiPwdText = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'mWifiPwdText'", EditText.class);
        target.mConfigHintView = Utils.findRequiredViewAsType(source, R.id.tv_config_hint, "field 'mConfigHintView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
        target.mLoadingLayout = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingLayout'");
        // The view is fetched once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.btn_start_bind, "field 'btn_start_bind' and method 'onClick'");
        target.btn_start_bind = Utils.castView(view, R.id.btn_start_bind, "field 'btn_start_bind'", TextView.class);
        startBindView = view;
        // The debouncing listener ignores rapid repeat clicks before passing one on to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.hint_message = Utils.findRequiredViewAsType(source, R.id.hint_message, "field 'hint_message'", TextView.class);
        view = Utils.findRequiredView(source, R.id.show_wifi_pwd, "field 'show_wifi_pwd' and method 'onClick'");
        target.show_wifi_pwd = Utils.castView(view, R.id.show_wifi_pwd, "field 'show_wifi_pwd'", ImageView.class);
        showWifiPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view has only a click handler, no field, so it is looked up only to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_change_wifi, "method 'onClick'");
        changeWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceConfigNetUI target = this.target;
        // A second unbind throws, because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWifiSSIDText = null;
        target.mWifiPwdText = null;
        target.mConfigHintView = null;
        target.mTimeView = null;
        target.mLoadingLayout = null;
        target.btn_start_bind = null;
        target.mListView = null;
        target.hint_message = null;
        target.show_wifi_pwd = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listeners.
        startBindView.setOnClickListener(null);
        startBindView = null;
        showWifiPwdView.setOnClickListener(null);
        showWifiPwdView = null;
        changeWifiView.setOnClickListener(null);
        changeWifiView = null;
    }
}
