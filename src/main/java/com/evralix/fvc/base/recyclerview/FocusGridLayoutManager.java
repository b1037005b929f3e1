/*
 * Replaces the staggered grid's default D-pad focus search with index arithmetic on adapter
 * positions. The focused item's position is shifted by one, or by a full span count, and the view
 * at the new position is returned. A target outside 0 to itemCount-1 keeps focus where it is.
 */
package com.evralix.fvc.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class FocusGridLayoutManager extends StaggeredGridLayoutManager {

    public FocusGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Moves D-pad focus by adapter position, so left/right wrap across rows and up/down jump a whole row
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int spanCount = getSpanCount();
        int itemCount = getItemCount();
        int pos = getPosition(focused);

        switch (direction) {
            case View.FOCUS_DOWN:
                pos += spanCount;
                break;
            case View.FOCUS_UP:
                pos -= spanCount;
                break;
            case View.FOCUS_LEFT:
                // Column 0 has no left neighbour by index, so the normal search takes over. With 3
                // spans, position 3 defers instead of moving to 2.
                if (pos % spanCount == 0) {
                    return super.onInterceptFocusSearch(focused, direction);
                } else {
                    pos--;
                }
                break;
            case View.FOCUS_RIGHT:
                pos++;
                break;
            default:
                break;
        }

        // Returning the focused view keeps focus in place. findViewByPosition gives null for a
        // position that isn't laid out, which leaves the choice to RecyclerView's own search.
        if (pos >= 0 && pos < itemCount) {
            focused = findViewByPosition(pos);
        }
        return focused;
    }

}
