/*
 * RecyclerView adapter that shows a list of Comment objects as rows inflated from
 * listitem_video_comment. Each row's views are found through a CommentItemViewHolder bound by
 * Butter Knife. onBindViewHolder fills a row from the comment at the same index: the avatar is
 * loaded by Glide, the nickname gets a guest fallback, and the time is shown as relative text.
 * Callers change the data only through addComment, which puts one comment first, or addComments,
 * which replaces the whole list; both redraw every row.
 */
package com.evralix.fvc.local;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.fvc.R;
import com.evralix.fvc.local.video.Comment;
import com.evralix.fvc.util.DateHashUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = VideoCommentsAdapter.class.getSimpleName();


    private Context context;
    private LayoutInflater inflater;
    private List<Comment> comments = new ArrayList<>();
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");


    /**
     * Package-private, so only code in this package can create the adapter; the inflater is
     * derived once from the given context.
     */
    VideoCommentsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params suited to the parent
        // while leaving attachment to RecyclerView.
        View itemView = inflater.inflate(R.layout.listitem_video_comment, parent, false);
        CommentItemViewHolder vh = new CommentItemViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        // Rows map one to one onto the list, so position is a direct index into comments.
        final Comment c = comments.get(position);
        CommentItemViewHolder commentHolder = (CommentItemViewHolder)holder;


        // The guest image is shown in the avatar view while Glide loads headUrl.
        Glide.with(context).load(c.headUrl)
                .placeholder(R.mipmap.img_guest)
                .into(commentHolder.head);

        // Comments without a nickname are shown as a guest
        if (c.nickname == null || c.nickname.equals("")) {
            commentHolder.nick.setText("游客");
        } else {
            commentHolder.nick.setText(c.nickname);
        }
        commentHolder.content.setText(c.content);
        commentHolder.timestamp.setText(DateHashUtils.formatRelativeTime(c.timestamp));
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base adapter, so every row has the same view type and onCreateViewHolder
        // can always build a CommentItemViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Inserting at index 0 puts the new comment at the top, ahead of the loaded ones;
     * notifyDataSetChanged then rebinds every row, not just the inserted one.
     */
    public void addComment(Comment comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * The loaded list is the whole list, so it replaces the rows the adapter holds.
     */
    public void addComments(List<Comment> newComments) {
        comments.clear();
        comments.addAll(newComments);
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its four fields are set by the Butter
     * Knife call in the constructor.
     */
    public static class CommentItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_comment_head)
        RoundedImageView head;
        @BindView(R.id.video_comment_nick)
        TextView nick;
        @BindView(R.id.video_comment_content)
        TextView content;
        @BindView(R.id.video_comment_ts)
        TextView timestamp;

        CommentItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
