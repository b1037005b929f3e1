/*
 * Base adapter that lays out sections as one flat list: each section shown is a header followed by
 * its items. getItemCount rebuilds the sectionPositions map, which goes from header position to
 * section index. isHeaderPosition, getSectionInfo, binding and view-type lookup all read that map,
 * so they match the counts from the last getItemCount call. Subclasses supply the counts, bind
 * headers and items, and may override span sizes and view types.
 */
package com.evralix.fvc.wechat;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionedGridAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Keys are flat positions of headers and values are section indices. The entries are written
     * only by getItemCount.
     */
    private final ArrayMap<Integer, Integer> sectionPositions = new ArrayMap<>();
    /**
     * Always false here, so sections with zero items get no header and take no positions.
     */
    private boolean showEmptySections = false;
    private GridLayoutManager gridLayoutManager;

    public final void attachGridLayoutManager(final GridLayoutManager layoutManager) {
        gridLayoutManager = layoutManager;
        if(layoutManager == null)
            return;
        // Headers fill the whole row. Item spans come from getItemSpanSize, which returns 1 by
        // default, so items share each row spanCount to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHeaderPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    int[] sectionInfo = getSectionInfo(position);
                    // With counts {3, 0, 2}, position 5 is section 2, offset 0, itemPosition 5 - 2
                    // headers = 3.
                    int itemPosition = position - sectionInfo[2];
                    return getItemSpanSize(gridLayoutManager.getSpanCount(), sectionInfo[0], sectionInfo[1], itemPosition);
                }
            }
        });
    }

    /**
     * Default gives every item a single column. Override to widen items within their section,
     * using the section, offset and overall item index.
     */
    protected int getItemSpanSize(int spanCount, int section, int offset, int itemPosition) {
        return 1;
    }

    @Deprecated
    @Override public final void onBindViewHolder(final VH holder, final int position) {
        final StaggeredGridLayoutManager.LayoutParams lp;
        // Grid parameters are replaced by new staggered parameters (match-parent width,
        // wrap-content height). Existing staggered parameters are reused and updated. Any other
        // type is left unchanged, with no full-span setting.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        else
            lp = null;
        if (isHeaderPosition(position)) {
            if(lp != null)
                lp.setFullSpan(true);
            // The map value at a header position is its section index, so the header is bound with
            // that section.
            bindHeader(holder, sectionPositions.get(position));
        } else {
            if(lp != null)
                lp.setFullSpan(false);
            final int[] sectionInfo = getSectionInfo(position);
            // Subtracting the header count turns the flat position into an index over the items of
            // all sections together.
            final int itemPosition = position - sectionInfo[2];
            bindItem(holder, sectionInfo[0], sectionInfo[1], itemPosition);
        }
        if(lp != null)
            holder.itemView.setLayoutParams(lp);
    }

    public abstract void bindItem(VH holder, int section, int offset, int itemPosition);

    /**
     * The adapter's three-argument onBindViewHolder calls the two-argument version, so payloads
     * are ignored and every bind goes through the section logic above.
     */
    @Deprecated @Override public final void onBindViewHolder(final VH holder, final int position, final List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public abstract void bindHeader(VH holder, int section);

    /**
     * Headers and items get separate view types, so one adapter can create different holders for
     * each.
     */
    @Deprecated @Override public final int getItemViewType(final int position) {
        if (isHeaderPosition(position)) {
            return getHeaderType(sectionPositions.get(position));
        } else {
            int[] sectionInfo = getSectionInfo(position);
            return getItemType(sectionInfo[0], sectionInfo[1], position - sectionInfo[2]);
        }
    }

    /**
     * The defaults give all items type -1 and all headers type -2, so they can be told apart
     * without overrides.
     */
    public int getItemType(int section, int offset, int itemPosition) { return -1; }

    public int getHeaderType(int section) { return -2; }

    @Override public final int getItemCount() {
        int ret = 0;
        // Clearing first drops headers left over from earlier counts. Each shown section then adds
        // its item count plus one for its header.
        sectionPositions.clear();

        for (int i = 0; i < getSectionCount(); i++) {
            final int count = getSectionItemCount(i);
            if (showEmptySections || count > 0) {
                // For counts {2, 3}, headers land at positions 0 and 3 and the total is 7.
                sectionPositions.put(ret, i);
                ret += count + 1;
            }
        }

        return ret;
    }

    public final boolean isHeaderPosition(int position) {
        // Only positions recorded by the last getItemCount count as headers.
        return sectionPositions.get(position) != null;
    }

    // 返回 {所在分区, 分区内位置, 到此为止的分区头数}
    protected int[] getSectionInfo(int position) {
        // The loop finds the last header strictly before position. It relies on keys coming in
        // ascending order, so it can stop at the first header at or beyond position. It is meant
        // for item positions only, because a header's own position would resolve to the section
        // before it.
        synchronized (sectionPositions) {
            Integer section = -1;
            for (Integer i : sectionPositions.keySet()) {
                if (position > i)
                    section = i;
                else
                    break;
            }

            // With headers at {0, 4}, position 6 gives section 2, offset 6 - 4 - 1 = 1 and 2
            // headers (the keys are kept in ascending order).
            return new int[]{sectionPositions.get(section), position - section - 1, sectionPositions.indexOfKey(section) + 1};
        }
    }

    public abstract int getSectionCount();
    public abstract int getSectionItemCount(int section);
}
