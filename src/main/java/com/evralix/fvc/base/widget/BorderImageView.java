/*
 * Draws the image as usual, then strokes a 2-pixel rectangle in the gray_dark colour around the
 * clip bounds on every draw.
 */
package com.evralix.fvc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evralix.fvc.R;

public class BorderImageView extends ImageView {
    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke is centred on the rectangle edge, so insetting by 1 keeps both pixels inside
        // the clip. For bounds 0..100 the rect becomes 1..99, and the stroke covers 0..2 and
        // 98..100.
        Rect bound = canvas.getClipBounds();
        bound.bottom -= 1;
        bound.right -= 1;
        bound.left += 1;
        bound.top += 1;

        Paint paint = new Paint();
        paint.setColor( getResources().getColor(R.color.gray_dark));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        canvas.drawRect( bound, paint);
    }
}
