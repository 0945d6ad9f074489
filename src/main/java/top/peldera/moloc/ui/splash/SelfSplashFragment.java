/*
 * Shows a self-served splash ad. showAd creates a main-looper handler, binds the views and
 * requests an ad for slot "splashSelf". A successful answer loads the image with Glide, and only
 * once that image is ready does the exposure step wire the click and skip listeners, start the
 * countdown and play the entry animation. Countdown ticks (message 2) run about once a second for
 * 5000 ms from exposure and then call onADDismissed. A failure instead schedules message 1, which
 * ends the splash through callback.onAdFinish no sooner than 1200 ms after the request. Every
 * handler entry checks isAdded, and onDestroy clears all pending messages.
 */
package top.peldera.moloc.ui.splash;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ad.Ad;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import ui.util.WeakHandler;

import app.api.BaseApi;

import com.bumptech.glide.request.target.Target;

import app.device.IntentHelper;
import app.rx.RxSubscriptions;
import com.bumptech.glide.load.DataSource;

import top.peldera.moloc.R;

public class SelfSplashFragment extends AdSplashFragment {

    private AppCompatImageView adImage;
    private View backgroundView;
    private TextView skipText;

    private LinearLayout bottomContainer;

    /**
     * Stays null until showAd runs, and scheduleDismiss and scheduleTick do nothing while it is
     * null.
     */
    private WeakHandler splashHandler = null;

    /**
     * Set just before the request; onAdError measures from it so a failed splash still stays up
     * about 1200 ms.
     */
    private long requestTime = 0;

    /**
     * Set when the image is ready; updateCountdown counts its 5000 ms from this moment.
     */
    private long exposureTime;

    /**
     * Null until onAdLoaded; clicks on the image or the bottom line open its url.
     */
    private Ad adInfo;

    public SelfSplashFragment() {
        super(R.layout.fragment_splash_self);
    }

    private void initViews() {
        backgroundView = findView(R.id.background);
        adImage = findView(R.id.img_brand);
        skipText = findView(R.id.img_skip);
        bottomContainer = findView(R.id.bottom_container);
    }

    /**
     * The hasMessages check keeps at most one pending dismiss, so repeated errors still end the
     * splash only once.
     */
    private void scheduleDismiss(long delayTime) {
        // message 1: leave the splash
        if (splashHandler == null || !isAdded() || splashHandler.hasMessages(1)) {
            return;
        }
        splashHandler.sendEmptyMessageDelayed(1, delayTime);
    }

    private void onADClicked() {
        if (!isAdded()) {
            return;
        }
        Log.d("mc-ad", "onADClicked...");
        IntentHelper.openUrlInBrowser(getActivity(), adInfo.url);
    }

    private void onADExposure() {
        if (!isAdded()) {
            return;
        }
        Log.d("mc-ad", "onADExposure");
        // Recorded before the first tick, so the tick 10 ms later sees about 4990 ms left and
        // shows a rounded 5.
        exposureTime = System.currentTimeMillis();

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onADClicked();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipSplash();
            }
        });
        // The first tick comes after 10 ms, not 1000, so the skip text gets its number almost at
        // once.
        scheduleTick(10);
        callback.onAdPresent();

        skipText.setVisibility(View.VISIBLE);

        // The skip text grows from quarter size to full with a bounce over 800 ms. Over 900 ms the
        // ad fades in from 0.1 alpha and the background fades out. All three start together.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.25f, 1.0f);
        scaleXHolder.setEvaluator(new FloatEvaluator());

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.25f, 1.0f);
        scaleYHolder.setEvaluator(new FloatEvaluator());

        ObjectAnimator skipTextAnim = ObjectAnimator.ofPropertyValuesHolder(skipText, scaleXHolder, scaleYHolder);
        skipTextAnim.setDuration(800);
        skipTextAnim.setInterpolator(new BounceInterpolator());

        ObjectAnimator adImageAnim = ObjectAnimator.ofFloat(adImage, "alpha", 0.1f, 1.0f);
        adImageAnim.setDuration(900);
        adImageAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f, 0.0f);
        backgroundAnim.setDuration(900);
        backgroundAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(skipTextAnim, adImageAnim, backgroundAnim);
        animatorSet.start();
    }

    private void loadAd() {
        // Taken before the call, so the time onAdError measures includes the network wait.
        requestTime = System.currentTimeMillis();
        RxSubscriptions.subscribeAd(getAdSlotId(),
                "open",
                new BaseApi.Callback<Ad>() {
                    @Override
                    public void onFail(int code, int subCode, String errorMsg) {
                        onAdError(code, subCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Ad ad) {
                        onAdLoaded(ad);
                    }
                });
    }

    /**
     * Inflates the bottom line into bottomContainer. updateCountdown calls this only while the
     * container is empty, so the line is added once. When animateIn is true, the line slides up by
     * its own height plus its bottom margin while fading in.
     */
    private void showBottomText(boolean animateIn) {
        View.inflate(getActivity(), R.layout.dialog_splash_bottom, bottomContainer);
        TextView popTextView = bottomContainer.findViewById(R.id.pop_text);
        popTextView.setText(R.string.self_pop_line_1);
        if (!animateIn) {
            return;
        }
        // The start offset is the measured height plus the bottom margin, so the line starts just
        // below its final place; for example, a 40 px line with a 16 px margin starts 56 px lower.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popTextView.getLayoutParams();
        popTextView.measure(layoutParams.width, layoutParams.height);
        PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translationY", popTextView.getMeasuredHeight() + layoutParams.bottomMargin, 0);
        translateHolder.setEvaluator(new FloatEvaluator());

        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1.0f);
        alphaHolder.setEvaluator(new FloatEvaluator());

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popTextView, translateHolder, alphaHolder);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // The bottom line opens the ad URL the same way the image does.
        popTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onADClicked();
            }
        });
    }

    /**
     * Message 1 and the skip text both end here; it does nothing while no callback is set.
     */
    private void skipSplash() {
        if (callback == null) {
            return;
        }
        callback.onAdFinish();
    }

    @Override
    protected void showAd() {
        // Bound to the main looper so ticks and dismissals run on the thread that may touch views.
        splashHandler = new SplashHandler(Looper.getMainLooper(), this);
        initViews();
        loadAd();
    }

    public static SelfSplashFragment newInstance(@NonNull AdSplashFragment.AdSplashCallback callback) {
        SelfSplashFragment fragment = new SelfSplashFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    private void onAdLoaded(@NonNull Ad ad) {
        // An answer that comes after the user has left has no context to load into.
        if (!isAdded()) {
            return;
        }
        adInfo = ad;
        Log.d("mc-ad", "onADPresent, " + ad);
        // Image is center-cropped at its original size. Both listener methods return false, so
        // Glide still does its default handling and a ready image is set into adImage. A failed
        // load is reported as an error with sub-code 1000.
        Glide.with(getContext())
                .load(ad.img)
                .centerCrop()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        onAdError(0, 1000, "pic downLoad error!");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        onADExposure();
                        return false;
                    }
                })
                .into(adImage);
    }

    /**
     * Trace: exposure at T; the tick at T+10 leaves 4990 ms and shows 5. The tick near T+1010
     * leaves about 3990 ms, shows 4 and adds the bottom line. The first tick at or after T+5000
     * dismisses instead of rescheduling.
     */
    private void updateCountdown() {
        if (!isAdded()) {
            return;
        }
        final long totalDelay = 5000;

        long offset = System.currentTimeMillis() - exposureTime;
        long remainSpan = totalDelay - offset;

        Log.d("mc-ad", "onADTick " + remainSpan + "ms");
        if (remainSpan <= 0) {
            onADDismissed();
            return;
        }
        // Rescheduled before the text update; scheduleTick queues a tick only if none is pending,
        // so ticks never pile up.
        scheduleTick(1000);
        if (skipText != null) {
            skipText.setText(String.format(getString(R.string.ad_skip), Math.round(remainSpan / 1000f)));
        }
        // The empty-container check makes the bottom line inflate only once, on the first tick
        // with 4000 ms or less left.
        if (bottomContainer != null && remainSpan <= 4000 && bottomContainer.getChildCount() == 0) {
            showBottomText(true);
        }
    }

    private void scheduleTick(long delayTime) {
        // message 2: countdown tick
        if (splashHandler == null) {
            return;
        }
        if (!splashHandler.hasMessages(2)) {
            splashHandler.sendEmptyMessageDelayed(2, delayTime);
        }
    }

    public void onADDismissed() {
        Log.d("mc-ad", "onADDismissed...");
        notifyAdDone();
    }

    /**
     * Clears both message kinds so no tick or dismiss runs against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    @NonNull
    protected String getAdSlotId() {
        return "splashSelf";
    }

    /**
     * Trace: a failure 300 ms after the request waits 900 ms, so the splash lasts 1200 ms in all.
     * A failure after 1500 ms waits 0. At exactly 1200 ms the else branch also gives 0.
     */
    public void onAdError(int code, int subCode, String errorMsg) {
        Log.d("mc-ad", String.format("onNoAD, eCode=%d, errorMsg=%s", code, errorMsg));
        long delayTime = 1200;
        long span = System.currentTimeMillis() - requestTime;
        if (span > delayTime) {
            delayTime = 0;
        } else {
            delayTime -= span;
        }
        scheduleDismiss(delayTime);
    }

    /**
     * Sends message 1 to skipSplash and message 2 to updateCountdown. Any other value is ignored,
     * as is any message that arrives while the reference is null or the fragment is not added.
     */
    private static final class SplashHandler extends WeakHandler<SelfSplashFragment> {

        public SplashHandler(Looper looper, SelfSplashFragment fragment) {
            super(looper, fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SelfSplashFragment fragment = getReference();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    fragment.skipSplash();
                    break;
                case 2:
                    fragment.updateCountdown();
                    break;
            }
        }
    }
}
