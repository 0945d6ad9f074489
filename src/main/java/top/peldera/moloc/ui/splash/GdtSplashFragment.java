/*
 * Shows a splash ad through the SplashAD class on top of the base flow. showAd creates a
 * main-looper handler, adds a skip-hint container to the root view and fetches an ad into the ad
 * container with a 5000 ms timeout. From then on, SDK callbacks drive the screen. On present, the
 * ad fades in while the logo fades out. Ticks add the skip hint once, and dismissal goes through
 * notifyAdDone. When there is no ad, a delayed handler message calls onAdFinish. onDestroy clears
 * pending handler messages.
 */
package top.peldera.moloc.ui.splash;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import top.peldera.moloc.R;

import app.device.IntentHelper;
import ui.util.WeakHandler;
import app.toast.ToastUtil;

public class GdtSplashFragment extends AdSplashFragment implements SplashADListener {
    /**
     * Set when a fetch starts; onNoAD measures the elapsed time from it.
     */
    private long fetchStartTime = 0;
    /**
     * Created in showAd; until then scheduleDismiss does nothing.
     */
    private WeakHandler<GdtSplashFragment> handler = null;

    private View logoView;
    private ViewGroup adContainer;
    private LinearLayout skipContainer;
    private SplashAD splashAd;

    /**
     * Gets the fragment through getReference and drops the message when it is null or no longer
     * added. It handles only message 1, the one scheduleDismiss posts.
     */
    private static final class SplashHandler extends WeakHandler<GdtSplashFragment> {

        public SplashHandler(Looper main, GdtSplashFragment fragment) {
            super(main, fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GdtSplashFragment fragment = getReference();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (msg.what == 1) {
                fragment.dismissAd();
            }
        }
    }

    public GdtSplashFragment() {
        super(R.layout.fragment_ad_gdt);
    }

    private void initViews() {
        logoView = findView(R.id.icon);
        adContainer = findView(R.id.splash_container);
        // Built in code as a full-width, wrap-height vertical container and added to the root
        // view, which is cast to ViewGroup.
        skipContainer = new LinearLayout(getActivity());
        skipContainer.setOrientation(LinearLayout.VERTICAL);
        skipContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) getView()).addView(skipContainer);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void fetchAd() {
        fetchSplashAd(getActivity(), adContainer, this, 0);
    }

    private void scheduleDismiss(long delayTime) {
        if (handler != null && isAdded()) {
            // The hasMessages check keeps at most one dismiss pending, so repeated calls do not
            // stack finishes.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, delayTime);
            }
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param adListener    广告状态监听器
     * @param fetchDelay    未使用
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, SplashADListener adListener,
                               int fetchDelay) {
        Log.d("mc-ad", "fetchSplashAD");
        fetchStartTime = System.currentTimeMillis();
        // 超时时长为5000ms
        splashAd = new SplashAD(activity, "YOUR_GDT_SPLASH_POS_ID", adListener, 5000);
        // The SDK renders into adContainer and reports its progress to adListener, which is this
        // fragment.
        splashAd.fetchAndShowIn(adContainer);
    }

    private void showSkipHint(boolean animateIn) {
        // Inflating into skipContainer gives it a child, and onADTick's check for zero children
        // then stops the hint being added again.
        View.inflate(getActivity(), R.layout.layout_skip_view, skipContainer);
        TextView labelView = skipContainer.findViewById(R.id.skip_text);
        labelView.setText(R.string.skip_ad);

        if (animateIn) {
            LinearLayout.LayoutParams labelViewLp = (LinearLayout.LayoutParams)labelView.getLayoutParams();
            labelView.measure(labelViewLp.width, labelViewLp.height);
            // The label starts below its resting place by its measured height plus bottom margin,
            // then slides to 0 while its alpha goes from 0 to 1 over 300 ms.
            PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", labelView.getMeasuredHeight() + labelViewLp.bottomMargin, 0);
            translateY.setEvaluator(new FloatEvaluator());

            PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            alphaAnim.setEvaluator(new FloatEvaluator());

            ObjectAnimator labelAnim = ObjectAnimator.ofPropertyValuesHolder(labelView, translateY, alphaAnim);
            labelAnim.setDuration(300);
            labelAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            labelAnim.start();
        }
    }

    private void dismissAd() {
        // With no callback set, a dismissal does nothing.
        if (callback == null) {
            return;
        }

        callback.onAdFinish();
    }

    /**
     * A single denied entry fails the whole check, and an empty array passes.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static GdtSplashFragment newInstance(@NonNull AdSplashCallback callback) {
        GdtSplashFragment fragment = new GdtSplashFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected void showAd() {
        // Created before the fetch, so scheduleDismiss has a handler when onNoAD arrives.
        handler = new SplashHandler(Looper.getMainLooper(), this);
        initViews();
        // Both branches call fetchSplashAd with the same arguments; on M and later the call goes
        // through fetchAd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fetchAd();
        } else {
            fetchSplashAd(getActivity(), adContainer, this, 0);
        }
    }

    /** 广告点击回调 */
    @Override
    public void onADClicked() {
        if (!isAdded()) {
            return;
        }

        if (splashAd != null) {
            // clickUrl comes from the SDK's extra-info map, and an empty string is logged when
            // that map is null.
            Object clickUrl = splashAd.getExtraInfo() != null ? splashAd.getExtraInfo().get("clickUrl") : "";
            Log.d("mc-ad", "onADClicked: " + clickUrl);
        } else {
            Log.d("mc-ad", "onADClicked...");
        }
    }

    /** 广告关闭回调 */
    @Override
    public void onADDismissed() {
        Log.d("mc-ad", "onADDismissed...");
        // Goes through notifyAdDone rather than the callback, so a dismissal while paused waits
        // for the next resume.
        notifyAdDone();
    }

    /** 广告曝光回调 */
    @Override
    public void onADExposure() {
        if (!isAdded()) {
            return;
        }

        Log.d("mc-ad", "onADExposure");
    }

    /** 广告加载成功的回调 */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    /** 广告成功展示回调 */
    @Override
    public void onADPresent() {
        if (!isAdded()) {
            return;
        }
        Log.d("mc-ad", "onADPresent");
        callback.onAdPresent();

        PropertyValuesHolder scaleXAnim = PropertyValuesHolder.ofFloat("scaleX", 0.25f, 1.0f);
        scaleXAnim.setEvaluator(new FloatEvaluator());
        PropertyValuesHolder scaleYAnim = PropertyValuesHolder.ofFloat("scaleY", 0.25f, 1.0f);
        scaleYAnim.setEvaluator(new FloatEvaluator());

        ObjectAnimator adAnim = ObjectAnimator.ofFloat(adContainer, "alpha", 0.1f, 1.0f);
        adAnim.setDuration(900);
        adAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(logoView, "alpha", 1.0f, 0.1f);
        iconAnim.setDuration(900);
        iconAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // The ad container's alpha goes from 0.1 to 1 while the logo's goes from 1 to 0.1, both
        // over 900 ms, started together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(adAnim, iconAnim);
        animatorSet.start();
    }

    /**
     * 广告剩余展示时间的回调
     *
     * @param millisUntilFinished：剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (!isAdded()) {
            return;
        }
        // Ticks at 4800 ms and 4200 ms do nothing. The first tick at or below 4000 ms adds the
        // hint, and later ticks find a child and skip.
        if (skipContainer != null && millisUntilFinished <= 4000L
                && skipContainer.getChildCount() == 0) {
            showSkipHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, so a scheduled dismiss does
            // not run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        IntentHelper.printLogIfLoggable(Log.DEBUG, "mc-ad", String.format("onNoAD, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));

        // keep the splash for at least 1200ms after fetching started
        long span = System.currentTimeMillis() - fetchStartTime;
        // With no ad after 300 ms, the delay is 1200 - 300 = 900 ms. After 1500 ms the span is
        // over 1200, so the delay is 0 and the dismissal is posted at once.
        scheduleDismiss(span > 1200 ? 0 : 1200 - span);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1024 with every result granted fetches again. Any other code, or any
        // denial, shows a toast, opens this app's details page in system settings and finishes the
        // activity.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            fetchSplashAd(getActivity(), adContainer, this, 0);
        } else {
            ToastUtil.show("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
            getActivity().finish();
        }
    }
}
