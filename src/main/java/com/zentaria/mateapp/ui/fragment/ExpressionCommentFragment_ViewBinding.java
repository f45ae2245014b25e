/*
 * Binds an ExpressionCommentFragment to its inflated layout. The constructor finds each required
 * view by id and stores it, cast to its type, in the matching fragment field. It also hooks the
 * submit button to setCommentSubmit through a debouncing click listener. unbind undoes all of this
 * and may be called only once per binding.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class ExpressionCommentFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that null also marks the bindings as
     * cleared.
     */
    private ExpressionCommentFragment target;

    /**
     * Keeps the submit button so that unbind can detach its click listener.
     */
    private View view2131296572;

    @UiThread
    public ExpressionCommentFragment_ViewBinding(final ExpressionCommentFragment target,
                                                 View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the layout lacks the id or the view has another type;
        // the quoted text names the field in that error.
        target.comment_image = Utils.findRequiredViewAsType(source, R.id.expression_comment_image, "field 'comment_image'", ImageView.class);
        target.comment_name = Utils.findRequiredViewAsType(source, R.id.expression_comment_name, "field 'comment_name'", TextView.class);
        target.comment_grade = Utils.findRequiredViewAsType(source, R.id.expression_comment_grade, "field 'comment_grade'", TextView.class);
        target.comment_price = Utils.findRequiredViewAsType(source, R.id.expression_comment_price, "field 'comment_price'", TextView.class);
        target.comment_developer = Utils.findRequiredViewAsType(source, R.id.expression_comment_developer, "field 'comment_developer'", TextView.class);
        target.comment_posttime = Utils.findRequiredViewAsType(source, R.id.expression_comment_posttime, "field 'comment_posttime'", TextView.class);
        target.comment_star = Utils.findRequiredViewAsType(source, R.id.expression_comment_star, "field 'comment_star'", RatingBar.class);
        target.comment_content = Utils.findRequiredViewAsType(source, R.id.expression_comment_content, "field 'comment_content'", EditText.class);
        // The submit button is looked up once and serves both as the field value and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.expression_comment_submit, "field 'comment_submit' and method 'setCommentSubmit'");
        target.comment_submit = Utils.castView(view, R.id.expression_comment_submit, "field 'comment_submit'", Button.class);
        view2131296572 = view;
        // The debouncing listener filters out repeated clicks that arrive in quick succession, so
        // one tap triggers setCommentSubmit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCommentSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressionCommentFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.comment_image = null;
        target.comment_name = null;
        target.comment_grade = null;
        target.comment_price = null;
        target.comment_developer = null;
        target.comment_posttime = null;
        target.comment_star = null;
        target.comment_content = null;
        target.comment_submit = null;

        // Removing the listener drops the button's reference back to the fragment.
        view2131296572.setOnClickListener(null);
        view2131296572 = null;
    }
}
