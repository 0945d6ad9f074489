/*
 * Base for splash screens that show an ad after a licence prompt. When the view is created, it
 * shows a bottom sheet if the first-show preference is still true, and otherwise goes straight to
 * showAd. Accepting the sheet clears that preference and shows the ad; declining reports
 * onDeclined. notifyAdDone and the resume hooks share the resumed flag, so the finish callback
 * fires only while the fragment is in the foreground. Back presses are swallowed unless
 * backAllowed is set.
 */
package top.peldera.moloc.ui.splash;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseFragment;
import top.peldera.ui.dialog.CommonBottomSheet;

import app.prefs.PreferenceStore;

public abstract class AdSplashFragment extends BaseFragment {
    protected AdSplashCallback callback;
    /**
     * True while resumed. notifyAdDone also sets it when called while paused, so the next onResume
     * finishes the ad.
     */
    public boolean resumed = false;

    boolean backAllowed = false;

    @ContentView
    public AdSplashFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    private void showExitDialog() {
        CommonBottomSheet sheet = new CommonBottomSheet(requireActivity()) ;
        // The sheet cannot be cancelled, so the user has to pick one of the two buttons.
        sheet.setCancelable(false);
        sheet.setTitle(R.string.reminder);
        sheet.setMessage(R.string.dialog_message_tips);
        sheet.setButtons(R.string.dialog_refuse_quit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();

                callback.onDeclined();
            }
        }, R.string.dialog_accept, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as false so later launches skip the sheet and show the ad directly.
                PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.firstShowLicence, false);
                sheet.dismiss();
                showAd();
            }
        });
        sheet.show();
    }

    @NonNull
    @Override
    protected boolean shouldRefreshOnVisible() {
        return true;
    }

    /**
     * Called while resumed, onAdFinish fires at once. Called while paused, it only sets resumed to
     * true; onResume then sees true and calls this again, and that call fires onAdFinish.
     */
    protected void notifyAdDone() {
        if (resumed) {
            callback.onAdFinish();
        } else {
            resumed = true;
        }
    }

    /**
     * Called from onViewCreated, or after the sheet is accepted; subclasses fetch and display the
     * ad here.
     */
    protected abstract void showAd();

    public void setCallback(AdSplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onBackPressed() {
        if (!backAllowed) {
            // Returning true reports the press as handled, so it goes no further.
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            notifyAdDone();
        }
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to true, so when nothing is stored yet the sheet is shown.
        boolean show = PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.firstShowLicence, true);
        if (show) {
            showExitDialog();
        } else {
            showAd();
        }
    }

    public interface AdSplashCallback {
        void onAdPresent();

        void onAdFinish();

        void onDeclined();
    }
}
