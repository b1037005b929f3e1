/*
 * Shows a full-screen splash and, if an ad arrives, a clickable ad poster, then opens the home
 * screen. onResume posts a 5000 ms fallback that opens home and then requests ads. An ad of type 1
 * or 2 goes to showSplashAd, which cancels that fallback, shows the poster and the skip label, and
 * starts a 5000 ms countdown whose end also opens home. Tapping the skip label cancels the
 * countdown and goes home at once. onPause drops the pending fallback and onDestroy cancels the
 * countdown, so neither fires after the splash has gone.
 */
package com.evralix.fvc.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;
import com.evralix.fvc.ad.AdData;
import com.evralix.fvc.ad.AdManager;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.home2.HomeActivity;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.splash_ad)
    FrameLayout mSplashAd;

    @BindView(R.id.ad_timeout)
    TextView mAdTimeout;

    @BindView(R.id.splash_tick_down)
    TextView labelTickDown;

    private Context context;

    private AdManager adManager;

    /**
     * Built on the thread that creates the activity, which is the main thread, so the delayed
     * fallback runs there and can start an activity and finish this one.
     */
    private Handler handler = new Handler();

    /**
     * This is the no-ad fallback, posted from onResume with a 5000 ms delay. showSplashAd removes
     * it once an ad is on screen, and onPause when the splash leaves the screen.
     */
    private Runnable enterHomeRunnable = new Runnable() {
        @Override
        public void run() {
            HomeActivity.start(context);
            SplashActivity.this.finish();
        }
    };

    /**
     * Ticks every 100 ms for 5000 ms, and each tick keeps the skip label visible. Only
     * showSplashAd starts it; when it finishes it opens home and closes the splash.
     */
    private CountDownTimer skipTimer = new CountDownTimer(5000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            mAdTimeout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            HomeActivity.start(context);
            SplashActivity.this.finish();
        }
    };

    /**
     * Type 1 and type 2 ads take the same path into showSplashAd.
     */
    private void onAdLoadedType1(final AdData adData) {
        showSplashAd(adData);
    }

    private void onAdLoadedType2(final AdData adData) {
        showSplashAd(adData);
    }

    private void showSplashAd(final AdData adData) {
        // An ad can arrive after the fallback or the countdown has already finished the splash; in
        // that case nothing is shown.
        if (!isFinishing()) {
            // With an ad on screen, the countdown decides when to leave, not the fallback.
            handler.removeCallbacks(enterHomeRunnable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.frame_splash_ad, null);
            contentView.setLayoutParams(params);
            // A deeplink, when present, takes precedence over the landing page, and both are
            // opened through AdManager.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adData.deeplinkUrl != null) {
                        adManager.openUrl(adData.deeplinkUrl);
                    } else {
                        adManager.openUrl(adData.landingPageUrl);
                    }
                }
            });
            // Clearing first leaves a single poster when a later ad replaces an earlier one.
            mSplashAd.removeAllViews();
            mSplashAd.addView(contentView);
            mAdTimeout.setVisibility(View.VISIBLE);

            ImageView adPoster = ButterKnife.findById(contentView, R.id.ad_poster);
            // Only the first image is shown, so imageUrls must hold at least one entry.
            Glide.with(this).load(adData.imageUrls[0]).into(adPoster);
            // A later ad (asked for again on resume) restarts the countdown instead of running a second one.
            skipTimer.cancel();
            skipTimer.start();

            adManager.preloadUrls(adData.viewUrls);
        }
    }

    /**
     * Click handler for the skip label. The countdown is cancelled first so that its onFinish
     * cannot open home a second time.
     */
    @OnClick(R.id.ad_timeout)
    void enterHomeAct() {
        if (skipTimer != null) {
            skipTimer.cancel();
            HomeActivity.start(context);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        adManager = AdManager.getInstance();
        // The full-screen flag is set before setContentView, and ButterKnife.bind must follow
        // setContentView so that the bound views exist.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_splash);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(enterHomeRunnable, 5000);
        // The 4 and the id string are passed to AdManager as given. A null answer, an ad of any
        // other type or a failure shows nothing, and the 5000 ms fallback then opens home.
        adManager.requestAds(4, "149630069399600", new AdManager.AdCallback() {
            @Override
            public void onSuccess(AdData adData) {
                Log.i(TAG, String.valueOf(adData));
                if (adData != null) {
                    if (adData.adType == 1) {
                        onAdLoadedType1(adData);
                    } else if (adData.adType == 2) {
                        onAdLoadedType2(adData);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the fallback again; a finished splash never gets there.
        handler.removeCallbacks(enterHomeRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skipTimer != null) {
            // Stops a running countdown so that its onFinish cannot start home after the splash is
            // gone.
            skipTimer.cancel();
        }
    }
}
