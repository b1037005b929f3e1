/*
 * Base for the video list fragments, owning the bound tips frame where network-failure messages
 * are shown and cleared.
 */
package com.evralix.fvc.funny;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseFragment;

public class FunnyBaseFragment extends BaseFragment {
    @BindView(R.id.funny_frame_tips)
    FrameLayout mFrameTips;

    protected void clearTips() {
        // Children are removed only while the frame is visible, and neither method changes its
        // visibility.
        if (mFrameTips.getVisibility()==View.VISIBLE) {
            mFrameTips.removeAllViews();
        }
    }

    protected void showNetworkFailure() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the root's XML layout params, so match-parent params
        // are set by hand.
        View failureView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_network_failure, null);
        failureView.setLayoutParams(params);
        mFrameTips.addView(failureView);
    }

}
