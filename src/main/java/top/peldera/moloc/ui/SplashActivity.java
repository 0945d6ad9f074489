/*
 * Shows a splash ad before the home screen. The activity reads a stored ad configuration and
 * chooses a self-hosted or vendor splash fragment from its vendor field, then handles that
 * fragment's callbacks. When the ad appears, it counts the showing and stores the time. When the
 * ad finishes, it opens HomeActivity with a fade and closes itself; when the ad is declined, it
 * only closes.
 */
package top.peldera.moloc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ad.AdConfig;

import stats.Analytics;

import app.prefs.PreferenceStore;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.ui.splash.AdSplashFragment;
import top.peldera.moloc.ui.splash.GdtSplashFragment;
import top.peldera.moloc.ui.splash.SelfSplashFragment;

public class SplashActivity extends BaseActivity implements AdSplashFragment.AdSplashCallback {

    /**
     * Because this field is static, it counts showings across splash instances within one process;
     * it is not persisted and starts again at zero in a new process.
     */
    private static int shownCount = 0;

    private void showGdtSplash(@NonNull AdConfig config) {
        GdtSplashFragment gdtFrag = GdtSplashFragment.newInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, gdtFrag);
        transaction.commitAllowingStateLoss();
    }

    private void showSelfSplash(@NonNull AdConfig config) {
        SelfSplashFragment selfFrag = SelfSplashFragment.newInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content,selfFrag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAdPresent() {
        shownCount++;
        // Stores the display time in milliseconds under "splash_last_show", overwriting the
        // previous value.
        PreferenceStore.getInstance().putLong("splash_last_show",System
                .currentTimeMillis());
    }

    @Override
    public void onAdFinish() {
        // If the activity is already finishing, for example after back or decline, a late finish
        // callback does not open HomeActivity.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onDeclined() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in_short,R.anim.fade_out_short);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default configuration is used when none has been stored.
        AdConfig config = PreferenceStore.getInstance().getObject(
                "splash_ad_config", AdConfig.class, AdConfig.createDefault());
        Log.d("mc-ad", "onCreate-->" + config);
        // Any vendor value other than "self", including "gdt", falls through to the vendor splash.
        switch (config.vendor) {
            case "self":
                showSelfSplash(config);
                break;

            case "gdt":
            default:
                showGdtSplash(config);
        }
    }

    @Override
    protected void onStart() {
        // Analytics is told about the start before the base onStart runs, and about the stop
        // before the base onStop runs.
        Analytics.getInstance().onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Analytics.getInstance().onActivityStop();
        super.onStop();
    }
}
