/*
 * A TextView that always reports itself as focused.
 */
package com.evralix.fvc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView scrolls a marquee only while focused or selected, so answering true lets marquee
     * ellipsizing run even when focus is elsewhere.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
