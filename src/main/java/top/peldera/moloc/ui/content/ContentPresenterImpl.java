/*
 * Presenter for the content screen. loadAdConfig first tells the view that content is ready, then
 * queries the ad config for this app's package and stats channel. A successful result is saved to
 * PreferenceStore under "splash_ad_config"; a failure is only logged. The request's Disposable is
 * kept so unsubscribe can cancel it.
 */
package top.peldera.moloc.ui.content;

import android.app.Activity;
import android.util.Log;

import ad.AdConfig;
import app.device.IntentHelper;
import io.reactivex.disposables.Disposable;
import mvp.ProviderDefaults;
import app.api.BaseApi;
import app.prefs.PreferenceStore;
import app.rx.RxSubscriptions;
import stats.StatsInitializer;

public class ContentPresenterImpl implements ContentPresenter {
    private ContentView view;
    /**
     * Each loadAdConfig call replaces it, so unsubscribe cancels only the most recent request.
     */
    private Disposable disposable;

    ContentPresenterImpl(Activity activity, ContentView view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
        ProviderDefaults.subscribe(this);
    }

    @Override
    public void unsubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            // Cleared so a second unsubscribe call does nothing.
            disposable = null;
        }
    }

    /**
     * 加载广告配置
     */
    @Override
    public void loadAdConfig(boolean asUpdating) {
        // Runs before the request and regardless of its outcome, so the view's setup never waits
        // on the network.
        view.onContentReady();
        disposable = RxSubscriptions.subscribeAdConfig(view.getContext().getPackageName(), StatsInitializer.getChannel(), new BaseApi.Callback<AdConfig>() {
            @Override
            public void onFail(int code, int subCode, String message) {
                IntentHelper.printLogIfLoggable(Log.DEBUG, "mc-ad", "on fail in query " + message);
            }

            @Override
            public void onSuccess(AdConfig adConfig) {
                IntentHelper.printLogIfLoggable(Log.DEBUG, "mc-ad", "on success in query " + adConfig.toString());
                PreferenceStore.getInstance().putObject("splash_ad_config", AdConfig.class, adConfig);
            }
        });
    }
}
