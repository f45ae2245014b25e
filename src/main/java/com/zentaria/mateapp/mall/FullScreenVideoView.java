/*
 * A video view that fills the exact size its parent gives it instead of keeping the video's aspect
 * ratio. For any other size spec it falls back to VideoView's standard measuring.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width=View.MeasureSpec.getSize(widthMeasureSpec);
        int widthModel=View.MeasureSpec.getMode(widthMeasureSpec);
        int height=View.MeasureSpec.getSize(heightMeasureSpec);
        int heightModel=View.MeasureSpec.getMode(heightMeasureSpec);
        //如果宽高都是确定的值，直接使用给定的尺寸
        if (widthModel==View.MeasureSpec.EXACTLY&&heightModel==View.MeasureSpec.EXACTLY){
         // With both sizes fixed by the parent, the given box is used as it is, so the video may
         // be stretched to fill it.
         setMeasuredDimension(width,height);
        }else {
            // For wrap_content or AT_MOST specs, VideoView's own aspect-keeping measure applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
