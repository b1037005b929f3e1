/*
 * A GridView whose measured height grows to hold all its rows, so it shows every item instead of
 * scrolling on its own.
 */
package com.evralix.fvc.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 无限扩展的GridView
 */

public class NestedGridView extends GridView {
    
    public NestedGridView(Context context) {
        super(context);
    }

    public NestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge limit lets GridView measure every row; the size is shifted
        // right by two because a measure spec keeps its mode in the top two bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                                                        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
