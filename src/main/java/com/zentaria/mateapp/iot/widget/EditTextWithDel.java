/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty, re-checking after every text change and focus change; a touch released over the right
 * padding while the icon is shown empties the text.
 */
package com.zentaria.mateapp.iot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; tapping
 * the button empties the field.
 */
public class EditTextWithDel extends EditText {
    private final Drawable mDelete;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelete = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon's side is 1.2 times the text size, e.g. 40px text gives a 48px square.
        int size = (int) (getTextSize() * 1.2f);
        mDelete.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelete();
            }
        });
        updateDelete();
    }

    private void updateDelete() {
        // mDelete is still unset if this runs before the constructor assigns it, such as from the
        // superclass constructor, so such calls do nothing.
        if (mDelete == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mDelete : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the total right padding, which includes the icon, e.g. width 300 and
        // padding 40 clear on x >= 260.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText for cursor and focus handling.
        return super.onTouchEvent(event);
    }
}
