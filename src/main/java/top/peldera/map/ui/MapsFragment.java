/*
 * Ties the place detail panel to the map service and the map layer. Service results pass through
 * wrapCallback, which resets the map style and forwards to the caller only while the fragment is
 * added and has a map layer. A place without a saved image goes through a chain of small callback
 * classes: capture a snapshot, save it off the main thread with prepareBitmapAsync, then go on
 * with the star or mock call. getScreenPoint supplies the offset that the save uses as its anchor.
 */
package top.peldera.map.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import maps.GeocodeService;
import maps.MapViewCallback;

import top.peldera.moloc.base.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import map.SnapshotHelper;
import model.poi.PoiItem;

import top.peldera.map.ui.map.MapLayersFragment;
import top.peldera.map.widget.PoiDetailView;

/**
 * Map screen that routes the place panel's mock, star and unstar requests to the GeocodeService.
 * Where no local image exists, it first captures and saves a map snapshot.
 */
public class MapsFragment extends MapLayersFragment implements MapViewCallback, PoiDetailView.Callback {


    /**
     * Set by newInstance; every service call in this class assumes it is non-null.
     */
    GeocodeService mapService;
    /**
     * 保存截图并记录当前地图类型
     */
    final <T> void prepareBitmapAsync(@NonNull final PoiItem poi, @NonNull final Bitmap bitmap, @NonNull final ResultCallback<T> callback) {
        // While the fragment is detached or has no map layer, nothing is saved and callback is
        // never called.
        if (isAdded() && null != mapLayer) {
            // The map type is read on the calling thread before the work moves to an io thread, so
            // the stored type is the one shown when the save started.
            final int mapType = this.mapLayer.getMapType();
            Observable.fromCallable(new Callable<PoiItem>() {
                @Override
                public PoiItem call() throws Exception {
                    // The poi is changed in place, so the caller's object carries the file path
                    // and map type afterwards.
                    poi.localPath = SnapshotHelper.saveSnapshot(getScreenPoint(), poi.poiId, bitmap);
                    poi.type = mapType;
                    return poi;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PoiItem>() {
                        @Override
                        public void accept(PoiItem saved) {
                            // Runs on the main thread. The value is null; the callback classes
                            // that use this read only the status.
                            callback.onResult(0, null);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            // Any exception from the save reaches the callback as status 999.
                            callback.onResult(999, null);
                        }
                    });
        }
    }

    /**
     * The 中心位置
     */
    private Point centerPoint = new Point();


    @Keep
    public static final MapsFragment newInstance(@NonNull GeocodeService service) {
        MapsFragment fragment = new MapsFragment();
        fragment.mapService = service;
        return fragment;
    }

    private <T> ResultCallback<T> wrapCallback(final ResultCallback<T> callback) {
        // The returned callback defers to notifyCallback, so the fragment's state is checked when
        // the result arrives, not when the request is made.
        return (code, result) -> {
            notifyCallback(callback, code, result);
        };
    }

    private void notifyCallback(ResultCallback callback, int code, Object result) {
        // If the fragment was removed in the meantime, the result is dropped and the caller never
        // hears back.
        if (isAdded() && null != this.mapLayer) {
            // The style is reset to 0 before the caller runs, even when no callback was passed.
            mapLayer.setStyle(0);
            if (callback == null) return;
            callback.onResult(code, result);
        }
    }

    /**
     * 获取地图中心位置偏移, 用于截图锚点
     *
     * @return {@link Point}
     */
    @Override
    public Point getScreenPoint() {
        int searchHeight = 0;
        if (searchLayer != null && searchLayer.getSearchViewImpl().isAdded()) {
            searchHeight = searchLayer.getSearchViewHeight();
        }
        int detailHeight = 0;
        if (poiDetailView != null && poiDetailView.isShown()) {
            detailHeight = poiDetailView.getHeight();
        }
        // Example: with a 200 px detail panel shown and a 120 px search bar added, y = (200 - 120)
        // / 2 = 40; with neither one, the point is (0, 0). The same Point is reused on each call,
        // so a caller that keeps it sees later values.
        centerPoint.set(0, (detailHeight - searchHeight) / 2);
        return centerPoint;
    }

    @Override
    public void showMarker(@NonNull PoiItem poi) {
        this.mapLayer.setLocation(poi.isError() ? 2 : 1, poi);
    }

    @Override
    public void onPoiUnstarred(long id) {
        this.poiDetailView.markUnstarred(id);
    }

    @Override
    public void stopMock(@Nullable ResultCallback<Boolean> callback) {
        // Wrapped, so the style reset still happens when the result arrives, even with a null
        // callback.
        mapService.stopMock(wrapCallback(callback));
    }

    @Override
    public void starPoi(@NonNull final PoiItem poi, @Nullable ResultCallback<Long> callback) {
        // With a local file the place is starred directly. Otherwise a snapshot is captured and
        // saved first, and LongResultCallback then stars it.
        if (poi.isLocalFileAvailable()) {
            mapService.starPoi(poi, wrapCallback(callback));
        } else {
            // Style 0 is set before capturing, the same step ResolveUrlCallback takes before its
            // own capture.
            mapLayer.setStyle(0);
            // The raw callback goes into the chain, so results from this path skip
            // notifyCallback's added-and-layer check.
            mapLayer.captureSnapshot(new BitmapCallback(this, poi, callback));
        }
    }

    @Override
    public void onMockingChanged(boolean mocking) {
        layerContainer.setMocking(mocking);
        // The panel needs both the mocking flag and the service's current target id to show its
        // state.
        poiDetailView.updateState(mocking, mapService.getPid());
    }

    @Override
    public void onPoiStarred(long id, String poiId) {
        this.poiDetailView.markStarred(id, poiId);
    }

    @Override
    public void unStarPoi(long id, @Nullable ResultCallback<Boolean> callback) {
        ResultCallback<Boolean> wrapper = wrapCallback(callback);
        mapService.unStarPoi(id, wrapper);
    }

    @Override
    public void onMockTargetChanged(@NonNull String pid) {
        // Only the target changed, so the mocking flag is read fresh from the service.
        poiDetailView.updateState(mapService.isMocking(), pid);
    }

    @Override
    public GeocodeService createMapDelegate() {
        return mapService;
    }

    @Override
    protected void initBottomSheet() {
        poiDetailView.setCallback(this);
    }

    /**
     * 初始化内容
     *
     * @param rootView the root view
     */
    @Override
    protected void initContent(View rootView) {
        // The mocking indicator starts from the service's current state and does not wait for the
        // first onMockingChanged.
        layerContainer.setMocking(mapService.isMocking());
    }


    /**
     * 已有本地截图时直接加载，否则先截图保存
     *
     * @param poi      poi
     * @param callback 结果回调
     */
    @Override
    public void mockPoi(@NonNull PoiItem poi, ResultCallback<String> callback) {
        // With a saved snapshot the place is mocked without a snapshot step. Otherwise the service
        // gets a ResolveUrlCallback, which captures and saves a snapshot first.
        if (!TextUtils.isEmpty(poi.localPath)) {
            mapService.mockPoi(poi, null, wrapCallback(callback));
        } else {
            ResolveUrlCallback snapshotStep = new ResolveUrlCallback(this, poi, callback);
            // The service calls snapshotStep with its own mock continuation, which gets status 0
            // once the snapshot is saved. The caller's callback goes in unwrapped, and
            // StringResultCallback also sends save failures to it.
            mapService.mockPoi(poi, snapshotStep, callback);
        }
    }

    public MapViewCallback getMapCallback() {
        return this;
    }
}
