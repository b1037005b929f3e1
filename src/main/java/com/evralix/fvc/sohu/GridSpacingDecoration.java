/*
 * Adds gaps between the items of a RecyclerView grid with spanCount columns. Each item gets
 * spacing above it, plus spacing on its right unless it is in the last column, so horizontal gaps
 * fall only between columns.
 */
package com.evralix.fvc.sohu;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    private int getRow(int pos) {
        return pos / spanCount;
    }

    private int getColumn(int pos) {
        return pos % spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column comes from the adapter position alone: with spanCount 3, position 5 is column
        // 2 and gets right 0. A spanCount of zero throws ArithmeticException. A position of -1
        // gives column -1, so that item gets right spacing.
        int pos = parent.getChildAdapterPosition(view);
        int row = getRow(pos);
        int column = getColumn(pos);

        outRect.left = 0;

        // the last column gets no right spacing
        if (column == spanCount - 1) {
            outRect.right = 0;
        } else {
            outRect.right = spacing;
        }

        outRect.top = spacing;
        outRect.bottom = 0;
    }
}
