/*
 * Holds installed and newer-version data for the settings screen. checkVersion loads both as a
 * deferred task and reports back through onVersionChecked; both getters return null before then.
 * saveNewVersion writes the update info to PreferenceStore on an IO thread. Back on the main
 * thread, it records the update and asks the view to refresh its summary. onCreate creates a
 * Handler, and onDestroy clears its pending messages.
 */
package top.peldera.moloc.ui.mine.sub;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import ui.util.AndroidUtils;

import app.device.DeferredTasks;
import app.device.IntentHelper;
import app.prefs.PreferenceStore;
import app.update.AppInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class VersionPresenterImpl implements VersionPresenter {

    private AppInfo versionInfo;
    private AppInfo newVersion;
    private Activity activity;
    private VersionView view;

    private Handler handler;

    VersionPresenterImpl(Activity activity, VersionView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * A stored pending version is adopted only if its versionCode is strictly above the installed
     * one. Otherwise newVersion keeps its previous value. Always reports true; thrown exceptions
     * go to the deferred task instead.
     */
    private Boolean loadVersionInfo() throws Exception {
        versionInfo = new AppInfo();
        versionInfo.pkgName = activity.getPackageName();
        versionInfo.versionCode = AndroidUtils.getVersionCode(versionInfo.pkgName);
        versionInfo.versionName = AndroidUtils.getVersionName(versionInfo.pkgName);
        AppInfo newInfo = PreferenceStore.getInstance().getObject("new_version", AppInfo.class, null);
        if (newInfo != null && versionInfo.versionCode < newInfo.versionCode) {
            newVersion = newInfo;
        }
        return true;
    }

    private void notifyVersionChecked(Boolean success) {
        view.onVersionChecked(success);
    }

    @Override
    public AppInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void checkVersion() {
        // notifyVersionChecked runs only after loadVersionInfo has returned.
        DeferredTasks.getDeferredManager().when(() -> loadVersionInfo())
                .done(success -> notifyVersionChecked(success));
    }

    @Override
    public void onCreate() {
        handler = new Handler();
    }

    @Override
    public void openUrl(String url, String title) {
        IntentHelper.openUrlOrFallback(activity, url, title);
    }

    @Override
    public void onDestroy() {
        // The handler is null if onCreate was never called.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public AppInfo getNewVersion() {
        return newVersion;
    }


    @Override
    public void saveNewVersion(@NonNull AppInfo newVer) {
        // The write runs on an IO thread and the result is delivered on the main thread, so the
        // view is touched only from the main thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PreferenceStore.getInstance().putObject("new_version", AppInfo.class, newVer);
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) {
                        if (view == null) return;
                        // Unlike loadVersionInfo, no versionCode comparison is made here; the
                        // saved info is adopted as is.
                        newVersion = newVer;
                        view.updateVersionSummary();
                    }
                });
    }
}
