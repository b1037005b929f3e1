/*
 * Shows one category of videos in a four-column grid that grows page by page as the user scrolls.
 * onCreate reads the category id and name from the intent, sets up the grid and asks the
 * repository for the page at offset 0. Repository callbacks pass their results to a Handler bound
 * to the main thread. The first non-empty page becomes the list behind a new TvVideoAdapter. Later
 * pages, requested through onLoadMore at nextOffset, are appended to that same list, and each
 * stored next offset feeds the following request.
 */
package com.evralix.fvc.tv.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skw.library.TVRecyclerView;
import com.skw.library.decoration.SpaceItemDecoration;
import com.skw.library.helper.ActivityHelper;
import com.skw.library.helper.ActivityHelperFactory;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.tv.adapter.TvVideoAdapter;
import com.evralix.fvc.tv.hotvideo.HotVideoRepository;
import com.evralix.fvc.tv.hotvideo.HotVideoSource;
import com.evralix.fvc.tv.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class TvClassifyActivity extends FragmentActivity implements TVRecyclerView.OnLoadMoreListener {

    /**
     * Message codes that tell the handler whether a first page or a further page arrived; their
     * values only need to differ.
     */
    private final int MSG_DATA_LOADED = 0x1345;
    private final int MSG_MORE_LOADED = 0x1346;

    /**
     * Bound to the looper of the thread that creates the activity, so handleMessage runs on the
     * main thread and repository results touch views only from there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DATA_LOADED) {
                // The adapter is built only once. The list received here becomes videoList, so
                // pages later appended to videoList land in the adapter's own list.
                if (adapter == null) {
                    List<VideoInfo> videos = (List<VideoInfo>) msg.obj;
                    videoList = videos;
                    // An empty list builds no adapter and leaves the loading layout showing.
                    if (videoList.size() > 0){
                        Log.e("==getData==", "coming==11");
                        recyclerView.addDecoration(new SpaceItemDecoration(0,50,50,0,50));
                        adapter = new TvVideoAdapter(MyApplication.getInstance(), videos, 1);
                        recyclerView.setAdapter(adapter);
                        loadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.finishLoadMore();
                    adapter.refresh();
                    loadData();
                }
            }else if (msg.what == MSG_MORE_LOADED){
                // The new items were already appended in onLoadMore; this step only ends the
                // load-more state and refreshes the grid.
                recyclerView.finishLoadMore();
                adapter.refresh();
            }
        }
    };

    /**
     * A null context starts nothing. NEW_TASK lets a non-activity context start the screen, and
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking another one.
     */
    public static void start(Context context, String classifyId, String classifyName) {
        if (context != null) {
            Intent intent = new Intent(context, TvClassifyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extra keys must match the ones onCreate reads.
            intent.putExtra("extra_classify_id", classifyId);
            intent.putExtra("extra_classify_name", classifyName);
            context.startActivity(intent);
        }
    }

    private ActivityHelper classifyHelper;

    private String classifyId;

    private String classifyName;

    private TextView titleView;

    private ImageView loadingIcon;

    private LinearLayout loadingLayout;

    private TVRecyclerView recyclerView;

    private TvVideoAdapter adapter;

    /**
     * The offset of the next page; stays -1 until a page succeeds.
     */
    private int nextOffset = -1;

    private List<VideoInfo> videoList = new ArrayList<>();

    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tv_classify);
        classifyHelper = ActivityHelperFactory.create(this);
        // A missing id extra is passed on to the repository as null.
        classifyId = getIntent().getStringExtra("extra_classify_id");
        Log.e("==loaddata==",(classifyId==null)+"***"+classifyId);
        classifyName = getIntent().getStringExtra("extra_classify_name");
        initViews();
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        if (classifyName != null) {
            titleView.setText(classifyName);
        }
        loadingIcon = (ImageView) findViewById(R.id.video_loading_icon);
        // The icon animates inside the loading layout, which is hidden once the first page shows
        // or the first load fails.
        startLoadingAnimation();
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        recyclerView = (TVRecyclerView) findViewById(R.id.recyclerview_grid_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOptions(true,false,true,false);
        // Four columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(getApplicationContext(), 4, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This activity's onLoadMore answers the grid's requests for further pages.
        recyclerView.setOnLoadMoreListener(this);
    }

    private void loadData() {
        HotVideoRepository.getInstance(MyApplication.getInstance()).loadHotVideos(
                classifyId, 0, new HotVideoSource.HotVideoCallback() {
                    @Override
                    public void onSuccess(List<VideoInfo> videos, int next) {
                        // An empty first page posts nothing and leaves nextOffset unchanged.
                        if (videos.size() > 0) {
                            nextOffset = next;
                            Message message = Message.obtain();
                            message.what = MSG_DATA_LOADED;
                            message.obj = videos;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError() {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(MyApplication.getInstance(), "数据加载失败请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void startLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        loadingIcon.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // The helper created in onCreate is released before the base class tears down.
        classifyHelper.release();
        super.onDestroy();
    }

    /**
     * Called by the grid when it wants more items. Unlike the first page, a page here is appended
     * and moves nextOffset on even when it is empty.
     */
    @Override
    public void onLoadMore() {
        // the next page starts at the offset the last page handed on
        HotVideoRepository.getInstance(MyApplication.getInstance()).loadHotVideos(
                classifyId, nextOffset, new HotVideoSource.HotVideoCallback() {
                    @Override
                    public void onSuccess(List<VideoInfo> videos, int next) {
                        // The next request starts here.
                        nextOffset = next;
                        // After the first page, videoList is the same list object the adapter
                        // holds, so appending here is how new items reach the grid. The handler
                        // then refreshes it on the main thread.
                        videoList.addAll(videos);
                        handler.sendEmptyMessage(MSG_MORE_LOADED);
                    }

                    @Override
                    public void onError() {
                        // Ends the pending load-more so that the grid can ask again.
                        recyclerView.finishLoadMore();
                        Toast.makeText(MyApplication.getInstance(), "数据加载失败请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
