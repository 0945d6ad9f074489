/*
 * Drives the header that shows the current mock target and whether mocking is on. After the entry
 * animation, the target and mocking flag are read on a deferred task, then cached, pushed to the
 * view, and the presenter subscribes to EventBus. Subscribing needs both a finished load and the
 * visible flag that onShow sets, and onHide drops the subscription. While subscribed, state and
 * target events refresh the cached values. startMocking uses the cached target to update a running
 * mock or start a new one, and the view may take over a start.
 */
package top.peldera.moloc.ui.poi;

import android.app.Activity;
import android.util.Pair;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import top.peldera.moloc.base.ResultCallback;
import app.device.DeferredTasks;
import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import process.ProcessEnvironment;
import records.MockStateEvent;
import records.MockTargetEvent;

public class HeadPoiPresenter implements HeaderMockPresenter {

    /**
     * True only between a successful register and the next unregister, so onHide never unregisters
     * twice.
     */
    boolean registered = false;

    private MapPoiOb currentPoi = null;
    private boolean mocking = false;
    private boolean visible = false;

    private Activity activity;
    private HeaderMockView view;

    HeadPoiPresenter(Activity activity, HeaderMockView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Called only from applyHeadPoi, so if onShow has not run before the load finishes, no
     * subscription is made for that load.
     */
    private void registerEventBus() {
        if (registered || !visible) {
            return;
        }
        EventBus.getDefault().register(this);
        registered = true;
    }

    /**
     * Runs as a deferred task, and ensureReady comes before the manager is queried. The Pair holds
     * the mocking flag first and the target second, the order applyHeadPoi unpacks.
     */
    private static Pair loadHeadPoi() throws Exception {
        ProcessEnvironment.getInstance().ensureReady();
        MapPoiOb poi = PoiMockManager.getInstance().getCurrentTarget();
        boolean mocking = PoiMockManager.getInstance().isMocking();
        Logger.d("Mock-HEAD: [" + mocking + "], " + poi);
        return new Pair(mocking, poi);
    }

    private void applyHeadPoi(Pair pair) {
        currentPoi = (MapPoiOb) pair.second;
        mocking = (boolean) pair.first;

        view.bindClickListeners();
        view.showLocation(currentPoi);
        view.setMockingState(mocking);
        registerEventBus();
    }

    @Override
    public void onEntryAnimated() {
        // Only a done callback is attached, so a failed load leaves the cached values, the view
        // and the subscription untouched.
        DeferredTasks.getDeferredManager().when(HeadPoiPresenter::loadHeadPoi).done(this::applyHeadPoi);
    }

    @Override
    public MapPoiOb getCurrentLocation() {
        return currentPoi;
    }

    @Override
    public void onShow() {
        visible = true;
    }

    @Override
    public void stopMocking(ResultCallback<Boolean> callback) {
        PoiMockManager.stopMock(callback);
    }

    @Override
    public void onHide() {
        visible = false;
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MockStateEvent event) {
        boolean mockingNow = PoiMockManager.getInstance().isMocking();
        // Skips the view update when the flag has not changed, such as a second state event while
        // mocking stays on.
        if (mocking == mockingNow) {
            return;
        }
        mocking = mockingNow;
        view.setMockingState(mockingNow);
    }

    @Override
    public boolean isMocking() {
        return mocking;
    }

    @Override
    public void startMocking(ResultCallback<String> callback) {
        MapPoiOb poi = getCurrentLocation();
        // Until a target has been loaded this returns without calling the callback.
        if (poi == null) {
            return;
        }
        if (isMocking()) {
            PoiMockManager.updateMockTarget(poi, callback);
        } else {
            // A true result means the view keeps the Runnable and decides when the mock starts;
            // false means it starts right here.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MockTargetEvent event) {
        // Updates the cache as well as the view, so a later startMocking uses the new target.
        MapPoiOb poi = currentPoi = PoiMockManager.getInstance().getCurrentTarget();
        view.showLocation(poi);
    }
}
