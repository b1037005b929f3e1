// Stand-in for com.skw.library's item spacing decoration (not served by any registry).
package com.skw.library.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each item, in px: left, top, right and bottom, and the space above the first row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  private final int left;
  private final int top;
  private final int right;
  private final int bottom;
  private final int firstTop;

  public SpaceItemDecoration(int left, int top, int right, int bottom, int firstTop) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.firstTop = firstTop;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    boolean firstRow = parent.getChildAdapterPosition(view) == 0;
    outRect.set(left, firstRow ? firstTop : top, right, bottom);
  }
}
