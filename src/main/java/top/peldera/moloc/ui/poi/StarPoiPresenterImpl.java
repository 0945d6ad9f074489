/*
 * Backs the starred-POI list view. load queries the whole list on a deferred task and hands it to
 * the view. While shown, EventBus events add a newly starred POI, loaded by its record id, or
 * remove an unstarred one by id. saveStarList replaces the stored list and sharePoi builds a share
 * intent, both on the RxJava io scheduler. mockPoi updates a running mock or starts a new one
 * based on the manager's live state, and the view may take over a start.
 */
package top.peldera.moloc.ui.poi;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import top.peldera.moloc.base.ResultCallback;
import db.PoiDao;
import app.device.DeferredTasks;
import app.device.IntentHelper;
import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import process.ProcessEnvironment;
import records.PoiStarredEvent;
import records.PoiUnstarredEvent;

public class StarPoiPresenterImpl implements StarPoiPresenter {

    /**
     * Lets onHide unregister only after onShow has registered.
     */
    boolean registered = false;

    private Activity activity;
    private StarPoiView view;

    StarPoiPresenterImpl(Activity activity, StarPoiView view) {
        this.activity = activity;
        this.view = view;
    }

    private void onStarListLoaded(List starList) {
        view.showStarList(starList);
    }

    /**
     * The event's recordId is used as the lookup key for one POI.
     */
    private static MapPoiOb loadStarPoi(PoiStarredEvent event) throws Exception {
        return PoiDao.getInstance().load(MapPoiOb.class, event.recordId);
    }

    private void onStarPoiLoaded(MapPoiOb poi) {
        view.showPoi(poi);
    }

    /**
     * ensureReady must come before the DAO query. The log gives the query time and a size of 0
     * when the result is null, and that null goes on to showStarList, which accepts null.
     */
    private static List queryStarList() throws Exception {
        ProcessEnvironment.getInstance().ensureReady();
        long loadStart = System.currentTimeMillis();
        List starList = PoiDao.getInstance().queryList(0);
        Logger.d("query star list span: " + (System.currentTimeMillis() - loadStart) + ", size: " + (starList != null ? starList.size() : 0));
        return starList;
    }

    @Override
    public void load() {
        // Only done is attached, so a failing query leaves the list on screen unchanged.
        DeferredTasks.getDeferredManager().when(StarPoiPresenterImpl::queryStarList).done(this::onStarListLoaded);
    }

    @Override
    public void onShow() {
        EventBus.getDefault().register(this);
        registered = true;
    }

    @Override
    public void onHide() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    @Override
    public void saveStarList(@NonNull List<MapPoiOb> starList) {
        // The worker reads this same list object, so the caller should not change it until the
        // write has run.
        // No error consumer is given, so an exception from replaceAll goes to RxJavaPlugins'
        // global error handler. A successful result is ignored.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                long startTime = System.currentTimeMillis();
                PoiDao.getInstance().replaceAll(MapPoiOb.class, starList);
                Log.d("mc", "swap update db span: " + (System.currentTimeMillis() - startTime));
                return true;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
            }
        });
    }

    @Override
    public void mockPoi(@NonNull MapPoiOb poi, ResultCallback<String> callback) {
        // Reads the manager's current state rather than a cached flag, so the choice is right even
        // if no state event has been seen.
        if (PoiMockManager.getInstance().isMocking()) {
            PoiMockManager.updateMockTarget(poi, callback);
        } else {
            // A true result means the view keeps the start Runnable; false starts the mock at
            // once.
            if (!view.interceptMock(new Runnable() {
                @Override
                public void run() {
                    PoiMockManager.startMockTarget(poi, callback);
                }
            })) {
                PoiMockManager.startMockTarget(poi, callback);
            }
        }
    }

    @Override
    public void sharePoi(@NonNull MapPoiOb starPoi) {
        // The share runs on the io scheduler, and its boolean result is only logged, on the main
        // thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IntentHelper.shareLocation(activity, starPoi);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                Log.d("mc", "share poi: " + starPoi.title + ", result: " + result);
            }
        });
    }

    @Override
    public void unstarPoi(MapPoiOb poi) {
        // No callback is given, and the view is not changed here; removing the row happens in the
        // PoiUnstarredEvent handler below.
        PoiMockManager.unStarPoi(poi.getId(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PoiStarredEvent event) {
        // The event arrives on the main thread, and the DAO lookup is moved to a deferred task
        // before the loaded POI goes to showPoi.
        DeferredTasks.getDeferredManager().when(() -> loadStarPoi(event)).done(starPoi -> onStarPoiLoaded(starPoi));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PoiUnstarredEvent event) {
        // Removing a row needs only the record id, so no database read is made.
        view.removePoi(event.recordId);
    }
}
