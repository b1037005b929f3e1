/*
 * Runs a bonus popup in three stages inside one frame: an intro card, then a spinner card with a
 * coin sound once the intro is tapped, then a result card built from the ad reply. onCreate sets
 * up the ad manager, the sound pool and the view binding before it shows the intro. Each later
 * stage either stacks its inflated view onto mBonusFrame or replaces what the frame holds. The
 * result card offers the ad's link when an ad came back, and a shortcut to the account balance
 * screen when none did.
 */
package com.evralix.fvc.funny;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;
import com.evralix.fvc.ad.AdData;
import com.evralix.fvc.ad.AdManager;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;

public class VideoBonusDialog extends Dialog {
    private static final String TAG = VideoBonusDialog.class.getSimpleName();

    /**
     * Set in onCreate and used by the request and result stages, so neither stage may run before
     * onCreate.
     */
    private AdManager adManager;
    /**
     * Created and loaded in onCreate, then played once each time a bonus request starts.
     */
    private SoundPool soundPool;

    /**
     * Host frame for the current stage's view; ButterKnife binds it in onCreate, so it is null
     * before then.
     */
    @BindView(R.id.frame_video_bonus)
    FrameLayout mBonusFrame;

    public VideoBonusDialog(Context context, int mcOld, Handler handler) {
        super(context, R.style.AppDialog);
    }

    /**
     * Builds the result card for an ad reply, or the no-ad version when bonus is null, and makes
     * it the frame's only child.
     */
    private void showBonusResult(final AdData bonus) {
        // The ad reply arrives later; if the dialog was dismissed while waiting, nothing is
        // inflated or attached.
        if (isShowing()) {
            PercentRelativeLayout.LayoutParams lParams = new PercentRelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // The card is 85% of the screen in each direction, truncated to whole pixels. On a
            // 1080 x 1920 screen that gives 918 x 1632, which overrides the MATCH_PARENT passed to
            // the constructor.
            lParams.width = (int) (dm.widthPixels * 0.85);
            lParams.height = (int) (dm.heightPixels * 0.85);

            View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.frame_video_play_bonus_result, null);
            rootView.setLayoutParams(lParams);

            ImageButton mCloseBonus = ButterKnife.findById(rootView, R.id.video_bonus_close);
            TextView mConfirmBonus = ButterKnife.findById(rootView, R.id.video_bonus_confirm);
            if (bonus != null) {
                ImageView mBonusImage = ButterKnife.findById(rootView, R.id.video_bonus_ad);

                // Assumes the ad has at least one image URL; only the first is shown, with the
                // default bonus image until it loads.
                Glide.with(getContext()).load(bonus.imageUrls[0])
                        .placeholder(R.mipmap.video_bonus_def)
                        .into(mBonusImage);

                // Hands the ad's view URLs to the ad manager once the ad is put on screen.
                adManager.preloadUrls(bonus.viewUrls);

                mBonusImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A deep link, when present, wins over the landing page; the confirm
                        // button makes the same choice.
                        if (bonus.deeplinkUrl != null) {
                            adManager.openUrl(bonus.deeplinkUrl);
                        } else {
                            adManager.openUrl(bonus.landingPageUrl);
                        }
                    }
                });
            } else {
                // With no ad, the confirm button gets a new label and leads to the account screen
                // instead.
                mConfirmBonus.setText("查看账户明细");
            }

            mCloseBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mConfirmBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bonus != null) {
                        if (bonus.deeplinkUrl != null) {
                            adManager.openUrl(bonus.deeplinkUrl);
                        } else {
                            adManager.openUrl(bonus.landingPageUrl);
                        }
                    } else {
                        // Reached only when the request failed or came back without an ad.
                        AccountBalanceActivityXRV.start(getContext());
                    }

                    // Runs after either branch, so confirming closes the dialog in both cases.
                    dismiss();
                }
            });

            // Clearing first removes both the intro and the spinner that startBonusRequest stacked
            // on top of it.
            mBonusFrame.removeAllViews();
            mBonusFrame.addView(rootView);
        }
    }

    /**
     * First stage, shown from onCreate: a tap anywhere on the card starts the bonus request, and
     * the close button dismisses the dialog.
     */
    private void showBonusIntro() {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // 80% of screen width and 60% of height; a 1080 x 1920 screen gives 864 x 1152.
        lParams.width = (int) (dm.widthPixels * 0.8);
        lParams.height = (int) (dm.heightPixels * 0.6);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_play_bonus, null);
        rootView.setLayoutParams(lParams);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBonusRequest();
            }
        });

        // close btn
        ImageView imvClose = ButterKnife.findById(rootView, R.id.btn_close);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBonusDialog.this.dismiss();
            }
        });

        // Clearing makes the intro the frame's only child.
        mBonusFrame.removeAllViews();
        mBonusFrame.addView(rootView);
    }

    /**
     * Second stage: stacks a spinner card over the intro, plays the coin sound and asks the ad
     * manager for an ad; both outcomes end in showBonusResult.
     */
    private void startBonusRequest() {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lParams.width = (int) (dm.widthPixels * 0.8);
        lParams.height = (int) (dm.heightPixels * 0.6);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_loading, null);

        TextView tvText = ButterKnife.findById(rootView, R.id.text_loading);
        // Blanks any text the loading layout carries, so only the spinning image shows.
        tvText.setText("");

        ImageView imvLoading = ButterKnife.findById(rootView, R.id.img_loading);
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        imvLoading.startAnimation(rotateAnim);

        rootView.setLayoutParams(lParams);

        // Added without removing the intro, which stays underneath until showBonusResult clears
        // the frame.
        mBonusFrame.addView(rootView);

        // Plays sound ID 1 at full volume on both channels, with priority 0, no loop and normal
        // rate.
        soundPool.play(1, 1, 1, 0, 0, 1.0f);

        adManager.requestAds(2, "YOUR_AD_POSITION_ID", new AdManager.AdCallback() {
            @Override
            public void onFailure() {
                // A failed request still shows a result card, in its no-ad form.
                showBonusResult(null);
            }

            @Override
            public void onSuccess(AdData bonus) {
                Log.i(TAG, String.valueOf(bonus));
                // A reply without an ad shows the no-ad result, as onFailure does.
                showBonusResult(bonus);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before showBonusIntro, because a tap on the intro leads to requestAds.
        this.adManager = AdManager.getInstance();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // Loads the coin sound that startBonusRequest plays; SoundPool loads it in the background.
        soundPool.load(getContext(), R.raw.gold, 1);

        setContentView(R.layout.dlg_video_bonus);
        // Binding must follow setContentView so the frame can be found in the inflated layout, and
        // must come before showBonusIntro, which adds to that frame.
        ButterKnife.bind(this);
        // Copies the window's current attributes and sets them back with no field changed.
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        lParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(lParams);

        showBonusIntro();
    }
}
