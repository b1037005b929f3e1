/*
 * Adds gaps between RecyclerView grid cells from each cell's adapter position. Cells below the
 * first row get spacing above them, and cells right of the first column get spacing on their left,
 * so the outer top and left edges stay flush.
 */
package com.evralix.fvc.wechat;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With spanCount 3, position 4 gives column 1 and row 1, so it gets both top and left
        // spacing. Position 2 is in row 0, so it gets left spacing only.
        int col = pos % spanCount;
        int row = pos / spanCount;

        if (row != 0) {
            outRect.top = spacing;
        }

        if (col == 0) {
            // 最左边一列，无需左面距离
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }

}
