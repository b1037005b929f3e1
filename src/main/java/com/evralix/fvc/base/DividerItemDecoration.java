/*
 * Draws a solid line of a set pixel height under every row of a RecyclerView. getItemOffsets
 * reserves that many pixels below each child, and onDraw paints a rectangle into exactly that gap,
 * so both must use the same height.
 */
package com.evralix.fvc.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evralix.fvc.R;

/**
 * A line under each row. Every list that uses it scrolls vertically, whatever orientation it
 * passes.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  private final Paint paint = new Paint();
  private final int height;

  /**
   * Uses one pixel in the divider2 colour; the orientation argument is passed on but never read.
   */
  public DividerItemDecoration(Context context, int orientation) {
    this(context, orientation, 1, context.getResources().getColor(R.color.divider2));
  }

  public DividerItemDecoration(Context context, int orientation, int height, int color) {
    this.height = height;
    paint.setColor(color);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(0, 0, 0, height);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      // Spans the parent's width inside its horizontal padding; for a child whose bottom is 200
      // and a height of 1, the rectangle covers y 200 to 201.
      c.drawRect(parent.getPaddingLeft(), child.getBottom(),
          parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
    }
  }
}
