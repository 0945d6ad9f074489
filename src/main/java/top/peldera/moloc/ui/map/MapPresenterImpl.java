/*
 * Connects the map screen to the mocking layer and the event bus. Star, unstar, stop, detail and
 * mock calls go to PoiMockManager, and the map type is saved through PreferenceStore. The
 * presenter passes itself to the view as the GeocodeService used to build the map. Bus events
 * arrive on the main thread and are passed to the view. Starting a mock is a chain: an optional
 * guard from the view, then an optional snapshot step, then either a target update or a fresh
 * start, chosen by the mocking state read when mockPoi was called.
 */
package top.peldera.moloc.ui.map;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import records.MockStateEvent;
import records.MockShowInMapEvent;
import records.MockTargetEvent;
import records.PoiStarredEvent;
import records.PoiUnstarredEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.device.PoiConverter;

import app.mock.PoiMockManager;

import app.poi.MapPoiOb;

import app.prefs.PreferenceStore;

import maps.GeocodeService;

import top.peldera.moloc.base.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import model.poi.PoiItem;

import org.greenrobot.eventbus.Subscribe;

public class MapPresenterImpl implements MapPresenter, GeocodeService {
    /**
     * Every event and mock result that reaches the UI goes through this view. It is set once, in
     * the constructor.
     */
    private MapView view;

    MapPresenterImpl(Activity activity, MapView view) {
        this.view = view;
    }

    /**
     * Both paths end in callback(0, ""). With a snapshot step, callback runs only when the step
     * invokes the continuation, whatever result it passes.
     */
    private void runAfterSnapshot(@Nullable ResultCallback<ResultCallback<String>> snapshotStep,
                                  @NonNull final ResultCallback<String> callback) {
        if (snapshotStep == null) {
            callback.onResult(0, "");
        } else {
            snapshotStep.onResult(0, new ResultCallback<String>() {
                @Override
                public void onResult(int resultCode, String result) {
                    callback.onResult(0, "");
                }
            });
        }
    }

    @Override
    public void loadMap() {
        // Passes this presenter as the GeocodeService the view builds the maps fragment with.
        view.showMaps(this);
    }

    @Override
    public void register() {
        // The handlers marked with Subscribe below get events only while the presenter is
        // registered, so each register call needs a matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void stopMock(ResultCallback<Boolean> callback) {
        PoiMockManager.stopMock(callback);

    }

    @Override
    public void starPoi(PoiItem poi, ResultCallback<Long> callback) {
        PoiMockManager.starPoi(poi, callback);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void unStarPoi(long id, ResultCallback<Boolean> callback) {
        PoiMockManager.unStarPoi(id, callback);
    }

    @Override
    public void saveMapType(String mapType) {
        // Writes under the same key that getSavedMapType reads.
        PreferenceStore.getInstance().putString(PreferenceStore.CacheKeys.prefMapName, mapType);
    }

    @Override
    public void mockPoi(@NonNull final PoiItem poi, @Nullable ResultCallback<ResultCallback<String>> snapshotStep,
                            @NonNull final ResultCallback<String> callback) {
        // Mocking state is read once here, so mockStep picks updateMockTargetFromPoi or
        // startMockPoi from the state at call time, even if it runs later.
        final boolean mocking = PoiMockManager.getInstance().isMocking();
        final ResultCallback<String> mockStep = new ResultCallback<String>() {
            @Override
            public void onResult(int resultCode, String result) {
                if (mocking) {
                    PoiMockManager.updateMockTargetFromPoi(poi, callback);
                } else {
                    PoiMockManager.startMockPoi(poi, callback);
                }
            }
        };
        // A mock that is already running skips the view's guard and goes straight to the snapshot
        // step and then the target update.
        if (mocking) {
            runAfterSnapshot(snapshotStep, mockStep);
        } else {
            // Guard before a new mock starts. If interceptMock returns true, the view keeps the
            // runnable and the chain goes on only if that runnable is run. If it returns false,
            // the chain runs at once below.
            boolean intercepted = view.interceptMock(new Runnable() {
                @Override
                public void run() {
                    runAfterSnapshot(snapshotStep, mockStep);
                }
            });
            if (!intercepted) {
                runAfterSnapshot(snapshotStep, mockStep);
            }
        }
    }

    @Override
    public String getPid() {
        MapPoiOb currentTarget = PoiMockManager.getInstance().getCurrentTarget();
        // With no current target this returns an empty pid rather than a target field.
        if (currentTarget == null) {
            return "";
        } else {
            return currentTarget.pid;
        }
    }

    @Override
    public boolean fetchPoiDetail(@NonNull PoiItem poi, ResultCallback<PoiItem> callback) {
        // Returns the manager's boolean unchanged.
        return PoiMockManager.fetchPoiDetail(poi, callback);
    }

    @Override
    public String getSavedMapType(String def) {
        // def is passed along as the fallback when the key has no stored value.
        return PreferenceStore.getInstance()
                .getString(PreferenceStore.CacheKeys.prefMapName, def);
    }

    /**
     * The handlers run on the main thread, so they can call view methods that update widgets
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MockShowInMapEvent event) {
        // The event's fields are not read. The marker goes to the manager's current target, and
        // with no target nothing is shown.
        MapPoiOb currentTarget = PoiMockManager.getInstance().getCurrentTarget();
        if (currentTarget != null) {
            view.setLocation(PoiConverter.toPoiItem(currentTarget));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MockStateEvent event) {
        view.setMocking(event.mocking);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MockTargetEvent event) {
        view.setMockTarget(event.pid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PoiUnstarredEvent event) {
        view.onPoiUnstarred(event.recordId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PoiStarredEvent event) {
        view.onPoiStarred(event.recordId, event.poiId);
    }

    @Override
    public boolean isMocking() {
        // Live read, unlike the value mockPoi captures once at call time.
        return PoiMockManager.getInstance().isMocking();
    }

}
