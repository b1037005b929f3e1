/*
 * Holds the date-grouped video records for a sectioned grid. setVideoGroups fills two parallel
 * lists, dates for the headers and groups for the cells, both indexed by section number;
 * SectionedGridAdapter turns a flat position into a section and offset for binding and for taps. A
 * thumbnail is read from its .thumb file, or built on AsyncManager and written there. Grid holders
 * get this adapter as their click listener, so every tap on a cell comes back to onItemClick.
 */
package com.evralix.fvc.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.fvc.R;
import com.evralix.fvc.util.AsyncManager;
import com.evralix.fvc.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jdeferred.DoneCallback;

/**
 * The local videos grouped by date: a header row per date, then a thumbnail cell per video. In
 * MODE_PLAY a tap plays the video; in MODE_DELETE a tap selects or unselects it, and in
 * MODE_PUBLISH a tap selects it alone.
 */
public class LocalVideoSectionedAdapter extends SectionedGridAdapter<RecyclerView.ViewHolder>
        implements LocalVideoAdapter.OnItemClickListener {
    public static final int MODE_PLAY = 0;
    public static final int MODE_DELETE = 241;
    public static final int MODE_PUBLISH = 242;

    private final Context context;
    private final LayoutInflater inflater;
    private final int mode;
    /**
     * Index i of dates is the header for index i of groups; the two lists are only ever cleared
     * and filled together.
     */
    private final List<String> dates = new ArrayList<>();
    private final List<List<VideoRecord>> groups = new ArrayList<>();
    /**
     * Holds the records currently picked, possibly from several sections. In MODE_PUBLISH it holds
     * at most one.
     */
    private final List<VideoRecord> selected = new ArrayList<>();

    public LocalVideoSectionedAdapter(Context context, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Sections follow the map's iteration order, so a map without a defined order gives an
     * unpredictable date order. Any earlier selection is dropped, because it refers to the old
     * records.
     */
    public void setVideoGroups(Map<String, List<VideoRecord>> videoGroups) {
        dates.clear();
        groups.clear();
        selected.clear();
        for (Map.Entry<String, List<VideoRecord>> entry : videoGroups.entrySet()) {
            dates.add(entry.getKey());
            groups.add(entry.getValue());
        }
        notifyDataSetChanged();
    }

    public List<VideoRecord> getSelectedVideos() {
        // Hands out a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selected);
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return groups.get(section).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type of section 0 is compared; any other view type becomes a grid cell.
        if (viewType == getHeaderType(0)) {
            return new HeaderViewHolder(inflater.inflate(R.layout.wechatvideo_grid_header, parent, false));
        }
        return new LocalVideoAdapter.GridItemViewHolder(
                inflater.inflate(R.layout.wechatvideo_grid_item, parent, false), this);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        ((HeaderViewHolder) holder).date.setText(dates.get(section));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int offset, int itemPosition) {
        final VideoRecord record = groups.get(section).get(offset);
        final LocalVideoAdapter.GridItemViewHolder gridHolder = (LocalVideoAdapter.GridItemViewHolder) holder;
        // Selection state is rebuilt from the list on every bind, because a recycled view may
        // still show the state of the video it held before.
        gridHolder.itemView.setSelected(selected.contains(record));
        // The tag records which video the cell shows now; the async callback below checks it
        // before drawing.
        gridHolder.picture.setTag(record.path);
        // Clears the recycled cell's old picture while the right thumbnail loads.
        gridHolder.picture.setImageBitmap(null);

        // The thumbnail is cached next to the video as <path>.thumb, as LocalVideoAdapter does.
        final File thumbFile = new File(record.path + ".thumb");
        // A cached thumbnail is decoded right away on the calling thread, and the method returns
        // without starting async work.
        if (thumbFile.exists()) {
            gridHolder.picture.setImageBitmap(BitmapFactory.decodeFile(thumbFile.getPath()));
            return;
        }
        // The background task builds the thumbnail and saves it only when building succeeds. After
        // a null result nothing is written, so the cell stays blank and the next bind of this
        // video tries again.
        AsyncManager.getInstance().when(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap = BitmapUtils.createThumbnail(record.path);
                if (bitmap != null) {
                    BitmapUtils.saveBitmap(bitmap, thumbFile);
                }
                return bitmap;
            }
        }).done(new DoneCallback<Bitmap>() {
            @Override
            public void onDone(Bitmap bitmap) {
                // The cell may show another video by now.
                if (bitmap != null && record.path.equals(gridHolder.picture.getTag())) {
                    gridHolder.picture.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // A tap on a holder that is no longer tied to an adapter position is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] sectionInfo = getSectionInfo(position);
        // sectionInfo[0] is the section index and sectionInfo[1] the offset within it, which is
        // how both lists are indexed here.
        VideoRecord record = groups.get(sectionInfo[0]).get(sectionInfo[1]);
        if (mode == MODE_PLAY) {
            LocalVideoPlayActivity.start(context, record.path);
            return;
        }
        // remove returning true means the record was selected, so this tap only unselects it.
        // Otherwise, in publish mode the old pick is dropped first. For example, with A picked, a
        // tap on B leaves only B, and a second tap on B leaves nothing.
        if (!selected.remove(record)) {
            if (mode == MODE_PUBLISH) {
                selected.clear();
            }
            selected.add(record);
        }
        // A range change keeps the adapter positions valid for the next tap.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Holds the header row's date label.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView date;

        HeaderViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.wechatvideo_date);
        }
    }
}
