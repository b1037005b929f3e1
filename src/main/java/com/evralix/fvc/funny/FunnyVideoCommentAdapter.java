/*
 * Shows a list of Comment objects as rows with an avatar, a nickname, the content and a relative
 * time. Callers fill it with setComments, which replaces everything, or with prependComment, which
 * puts one comment at the top; both redraw the whole list. Each bind loads the avatar with Glide.
 * A null or empty nickname falls back to a fixed label. The timestamp is formatted through
 * DateHashUtils.formatRelativeTime.
 */
package com.evralix.fvc.funny;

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
import com.evralix.fvc.util.DateHashUtils;
import com.evralix.fvc.local.video.Comment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FunnyVideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final static String TAG = FunnyVideoCommentAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Created here and only changed in place, so it is never null.
     */
    private List<Comment> comments = new ArrayList<>();
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");

    FunnyVideoCommentAdapter(Context context) {
        this.context = context;
        this.inflater =  LayoutInflater.from(this.context);
    }

    /**
     * Static, so holders keep no reference to the adapter.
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

        CommentItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_video_comment, parent, false);
        return new CommentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));
        // position must be below comments.size(); getItemCount reports that same size.
        Comment comment = comments.get(position);
        CommentItemViewHolder itemViewHolder = (CommentItemViewHolder) holder;
        // img_guest shows while the avatar loads.
        Glide
            .with(context)
            .load(comment.headUrl)
            .placeholder(R.mipmap.img_guest)
            .into(itemViewHolder.head);
        // Null and empty nicknames both get the fixed fallback text; a nickname of spaces is shown
        // as it is.
        if(comment.nickname != null && !comment.nickname.equals(""))
            itemViewHolder.nick.setText(comment.nickname);
        else
            itemViewHolder.nick.setText("游客");
        itemViewHolder.content.setText(comment.content);
        itemViewHolder.timestamp.setText(DateHashUtils.formatRelativeTime(comment.timestamp));
    }

    /**
     * Delegates to RecyclerView.Adapter, which returns 0 for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Inserts at index 0, so a comment added after 10 loaded ones shows first and the others shift
     * to positions 1 to 10.
     */
    public void prependComment(Comment comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void setComments(List<Comment> comments) {
        // The loaded list is the whole list, so it replaces what the adapter holds.
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }
}
