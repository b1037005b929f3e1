/*
 * Shows local videos as grid cells of thumbnails and reports taps through OnItemClickListener.
 * Each bound cell reads a cached thumbnail from a .thumb file next to the video. When none exists,
 * the executor builds one in the background, posts it through the handler for display, and saves
 * it so later binds read the file. The view holder forwards each click with its adapter position.
 */
package com.evralix.fvc.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.R;
import com.evralix.fvc.util.BitmapUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LocalVideoAdapter.class.getSimpleName();


    private List<VideoRecord> items;
    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    private Handler handler;
    private ExecutorService executor;

    public LocalVideoAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.wechatvideo_grid_item, parent, false);

        return new GridItemViewHolder(v, itemClickListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));

        final VideoRecord record = items.get(position);
        final GridItemViewHolder gridHolder = (GridItemViewHolder) holder;
        // Marks which video the cell shows now, for the late thumbnail below.
        gridHolder.picture.setTag(record.path);

        // The thumbnail sits next to the video with a suffix added; for example, dir/a.mp4 uses
        // dir/a.mp4.thumb.
        String thumbPath = record.path + ".thumb";
        final File thumbFile = new File(thumbPath);
        if (thumbFile.exists()) {
            // A cached thumbnail is decoded synchronously during binding; only the missing case
            // goes to the executor.
            gridHolder.picture.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // When no thumbnail can be made, the bitmap is null: nothing is shown or
                    // saved, so the next bind of this video tries again.
                    final Bitmap bitmap = BitmapUtils.createThumbnail(record.path);

                    // Display is posted before the file write, so the cell updates without waiting
                    // for the save.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cell may show another video by now.
                                if (record.path.equals(gridHolder.picture.getTag())) {
                                    gridHolder.picture.setImageBitmap(bitmap);
                                }
                            }
                        });

                        // save videoframe bitmap in file
                        BitmapUtils.saveBitmap(bitmap, thumbFile);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the default view type, so all cells use the single grid layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public static class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.wechatvideo_picture)
        ImageView picture;

        private OnItemClickListener clickListener;

        GridItemViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                Log.i(TAG, "onItemClick " + getAdapterPosition());
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was
                // removed but layout has not caught up, so listeners may receive -1.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
