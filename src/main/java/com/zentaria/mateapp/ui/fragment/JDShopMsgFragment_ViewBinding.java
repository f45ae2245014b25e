/*
 * Connects JDShopMsgFragment to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's field and attaches click listeners that call nextUserAddr,
 * nextChose and voiceShopSwitch. unbind reverses this and may run only once per binding.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class JDShopMsgFragment_ViewBinding implements Unbinder {
    private JDShopMsgFragment target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * fragment's fields are nulled.
     */
    private View userMsgView;
    private View userChoseMsgView;
    private View shopButtonView;

    @UiThread
    public JDShopMsgFragment_ViewBinding(final JDShopMsgFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type;
        // the description string names the field in that error.
        target.voice_shop_user_name = Utils.findRequiredViewAsType(source, R.id.voice_shop_user_name, "field 'voice_shop_user_name'", TextView.class);
        target.voice_shop_user_mobile = Utils.findRequiredViewAsType(source, R.id.voice_shop_user_mobile, "field 'voice_shop_user_mobile'", TextView.class);
        target.voice_shop_user_full_address = Utils.findRequiredViewAsType(source, R.id.voice_shop_user_full_address, "field 'voice_shop_user_full_address'", TextView.class);
        target.voice_shop_user_null_msg = Utils.findRequiredViewAsType(source, R.id.voice_shop_user_null_msg, "field 'voice_shop_user_null_msg'", RelativeLayout.class);
        // Clickable views are found untyped first, so the same view gets both the typed field cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.voice_shop_user_msg, "field 'voice_shop_user_msg' and method 'nextUserAddr'");
        target.voice_shop_user_msg = Utils.castView(view, R.id.voice_shop_user_msg, "field 'voice_shop_user_msg'", RelativeLayout.class);
        userMsgView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, which limits double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.nextUserAddr();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_shop_user_chose_msg, "field 'voice_shop_user_chose_msg' and method 'nextChose'");
        target.voice_shop_user_chose_msg = Utils.castView(view, R.id.voice_shop_user_chose_msg, "field 'voice_shop_user_chose_msg'", RelativeLayout.class);
        userChoseMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.nextChose();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_shop_button, "field 'voice_shop_button' and method 'voiceShopSwitch'");
        target.voice_shop_button = Utils.castView(view, R.id.voice_shop_button, "field 'voice_shop_button'", Button.class);
        shopButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.voiceShopSwitch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JDShopMsgFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voice_shop_user_name = null;
        target.voice_shop_user_mobile = null;
        target.voice_shop_user_full_address = null;
        target.voice_shop_user_null_msg = null;
        target.voice_shop_user_msg = null;
        target.voice_shop_user_chose_msg = null;
        target.voice_shop_button = null;

        // The listeners are removed so the views no longer reference this binding or the fragment.
        userMsgView.setOnClickListener(null);
        userMsgView = null;
        userChoseMsgView.setOnClickListener(null);
        userChoseMsgView = null;
        shopButtonView.setOnClickListener(null);
        shopButtonView = null;
    }
}
