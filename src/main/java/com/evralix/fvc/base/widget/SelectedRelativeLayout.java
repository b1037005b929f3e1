/*
 * Draws the shape_text_base_focused frame over its children whenever this layout or one of its
 * descendants holds focus.
 */
package com.evralix.fvc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evralix.fvc.R;

/**
 * 额外绘制，用于列表选中情况下的D_PAD按键移动边框
 */
public class SelectedRelativeLayout extends RelativeLayout {
    private Drawable mFocusDrawable;
    /**
     * Reused on every draw to receive the drawable's padding, so no Rect is allocated per frame.
     */
    private Rect mPaddingRect = new Rect();

    public SelectedRelativeLayout(Context context) {
        this(context, null);
    }

    public SelectedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFocusDrawable = getResources().getDrawable(R.drawable.shape_text_base_focused);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the frame lies on top of them.
        super.dispatchDraw(canvas);

        if (hasFocus() && mFocusDrawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            mFocusDrawable.getPadding(mPaddingRect);
            // Bounds grow outward by the drawable's padding. Padding 4 on a 100x50 layout gives
            // -4,-4,104,54, which puts the frame outside the edges; that part shows only where the
            // parent does not clip children.
            mFocusDrawable.setBounds(-mPaddingRect.left, -mPaddingRect.top, width+mPaddingRect.right, height+mPaddingRect.bottom);
            mFocusDrawable.draw(canvas);
        }
    }
}
