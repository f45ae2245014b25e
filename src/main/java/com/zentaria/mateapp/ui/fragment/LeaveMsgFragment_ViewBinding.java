/*
 * Connects the views of a message-list screen to a LeaveMsgFragment and sends three kinds of click
 * to its methods, then undoes all of it in unbind. The constructor finds each view by id in the
 * source view, checks its class and stores it in the matching fragment field. For the add card,
 * the select-all row and the delete row it also keeps the view in a private field and sets a
 * debouncing click listener that calls addMsg, selectAll or deleteMsg. unbind may run only once:
 * it nulls the fragment fields, removes the three listeners and drops the kept views.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class LeaveMsgFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; it is set to null there, and that null is how a
     * second unbind is detected.
     */
    private LeaveMsgFragment target;

    /**
     * Views that were given click listeners, kept so unbind can remove those listeners; each field
     * holds the view that the constructor paired with it.
     */
    private View view2131296773;
    private View view2131296784;
    private View view2131296774;

    @UiThread
    public LeaveMsgFragment_ViewBinding(final LeaveMsgFragment target, View source) {
        this.target = target;

        // Reused for the three clickable views: the untyped lookup keeps the plain View for its
        // listener, then castView checks its class against the field.
        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.leave_msg_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mMsgRecycler = Utils.findRequiredViewAsType(source, R.id.leave_msg_recycler, "field 'mMsgRecycler'", RecyclerView.class);
        // The description names both the field and the method, so a missing view is reported
        // against both of them.
        view = Utils.findRequiredView(source, R.id.leave_msg_add_card, "field 'mAddCard' and method 'addMsg'");
        target.mAddCard = Utils.castView(view, R.id.leave_msg_add_card, "field 'mAddCard'", CardView.class);
        view2131296773 = view;
        // The debouncing listener filters a fast double tap, so addMsg is not run twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMsg();
            }
        });
        target.mEditCard = Utils.findRequiredViewAsType(source, R.id.leave_msg_edit_card, "field 'mEditCard'", CardView.class);
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.leave_msg_select_all_image, "field 'mIvSelect'", ImageView.class);
        target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.leave_msg_select_all_text, "field 'mTvSelect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.leave_msg_select_all, "field 'mLayoutSelectAll' and method 'selectAll'");
        target.mLayoutSelectAll = Utils.castView(view, R.id.leave_msg_select_all, "field 'mLayoutSelectAll'", LinearLayout.class);
        view2131296784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.leave_msg_delete, "field 'mLayoutDelete' and method 'deleteMsg'");
        target.mLayoutDelete = Utils.castView(view, R.id.leave_msg_delete, "field 'mLayoutDelete'", LinearLayout.class);
        view2131296774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteMsg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveMsgFragment target = this.target;
        // A second call throws instead of passing silently, because target was nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mMsgRecycler = null;
        target.mAddCard = null;
        target.mEditCard = null;
        target.mIvSelect = null;
        target.mTvSelect = null;
        target.mLayoutSelectAll = null;
        target.mLayoutDelete = null;

        // Removing the listeners releases the anonymous listeners, which capture target, so these
        // views no longer keep the fragment reachable.
        view2131296773.setOnClickListener(null);
        view2131296773 = null;
        view2131296784.setOnClickListener(null);
        view2131296784 = null;
        view2131296774.setOnClickListener(null);
        view2131296774 = null;
    }
}
