/*
 * Shows hot videos in a four-column TV grid, with a spinning loading icon until the data arrives.
 * onCreate sets the layout and builds the helper, then initView wires the grid and asks the
 * repository for videos. On success the callback builds and attaches the adapter, then posts a
 * delayed message whose handler hides the loading layout; on error the layout is hidden at once
 * and a toast is shown.
 */
package com.evralix.fvc.tv.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

public class TvHomeActivity2 extends FragmentActivity {
    private ActivityHelper tvHelper;
    private TvVideoAdapter adapter;
    private TVRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecyclerView.LayoutManager scroller;

    private LinearLayout loadingLayout;
    private ImageView loadingIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tv_home2);
        // Built before initView runs and released again in onDestroy.
        tvHelper = ActivityHelperFactory.create(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases what ActivityHelperFactory.create built in onCreate, before the activity tears down.
        tvHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {

        loadingIcon = (ImageView) findViewById(R.id.video_loading_icon);
        startLoadingAnimation();

        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        recyclerView = (TVRecyclerView) findViewById(R.id.recyclerview_grid_list);

        //可提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setOptions(true, false, true, false);

        layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);

        // items of view type 74615 take one column, all others span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which is only assigned in onSuccess just before
                // setAdapter. With a span count of 4, a matching item takes 1 column, so four
                // share a row; any other item returns 4 and fills the row alone.
                int type = adapter.getItemViewType(position);
                return type == 74615 ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // This later call replaces the true set above, so it is the setting in effect.
        recyclerView.setHasFixedSize(false);

        // The same GridLayoutManager as above, read back through the view for use in the focus
        // callback.
        scroller = recyclerView.getLayoutManager();

        // The request passes null and 0; the next value given to onSuccess is not used here.
        HotVideoRepository.getInstance(MyApplication.getInstance()).loadHotVideos(null, 0, new HotVideoSource.HotVideoCallback() {
            @Override
            public void onSuccess(List<VideoInfo> homeList, int next) {
                // An empty list leaves the loading layout visible and no adapter attached.
                if (homeList.size() >0) {
                    Log.e("==getData==", "coming==11");
                    recyclerView.addDecoration(new SpaceItemDecoration(0, 50, 50, 0, 50));
                    adapter = new TvVideoAdapter(MyApplication.getInstance(), homeList, 0, new TvVideoAdapter.OnItemFocusListener() {
                        @Override
                        public void onItemFocused(int position) {
                            // Focusing any item scrolls the grid back to its first position.
                            scroller.scrollToPosition(0);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    // hide the loading view a moment after the grid is filled
                    Message message = Message.obtain();
                    message.what = loadDoneMessage;
                    // The list rides along on the message, but the handler only checks what.
                    message.obj = homeList;
                    handler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onError() {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(MyApplication.getInstance(), "数据加载失败请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Only needs to match between the sender in onSuccess and the check in handleMessage.
     */
    private final int loadDoneMessage =0x1345;

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, and
     * handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == loadDoneMessage) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    };

    private void startLoadingAnimation() {
        // Runs before the loading layout is looked up, so the icon spins from the first frame.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        loadingIcon.startAnimation(animation);
    }

}
