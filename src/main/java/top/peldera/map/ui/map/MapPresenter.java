/*
 * Serves the map page: it keeps a registry of maps opened on the stored map type, a geocoding
 * service and a set of Rx subscriptions. start must run before initMapView, because start creates
 * the subscription set. A map switch updates the registry, tells the view and stores the type. A
 * detail request goes to the geocoding service. Depending on the point's status, GeoCallback
 * either forwards the service's result or falls back to an address lookup that fills in the point.
 * After dispose, late callbacks are dropped.
 */
package top.peldera.map.ui.map;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.peldera.moloc.base.ResultCallback;
import maps.GeocodeService;
import app.map.DefaultMapRegistry;
import app.map.MapListener;
import app.map.MapRegistry;
import app.map.MapSession;
import app.request.AddressQuery;
import app.timer.MapHost;
import app.result.AddressResult;
import model.poi.PoiItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 地图逻辑
 */
public class MapPresenter implements MapSession {

    /**
     * Created in start and disposed in dispose; calling initMapView before start fails on a null
     * set.
     */
    private CompositeDisposable disposables;
    /**
     * Nulled by dispose. After that, Rx callbacks are cancelled with the set and geocoder
     * callbacks stop at the disposed check.
     */
    MapListener view;
    private Activity activity;
    GeocodeService geocoder;
    private MapRegistry mapRegistry;
    /**
     * Read by callbacks that can arrive after dispose; start resets it to false.
     */
    boolean disposed = false;

    MapPresenter(Activity activity, MapListener view, @NonNull GeocodeService geocoder) {
        this.activity = activity;
        this.view = view;
        this.geocoder = geocoder;
        // The registry starts on the map type the service has stored ("" when none is).
        mapRegistry = DefaultMapRegistry.create(geocoder.getSavedMapType(""));
    }

    /**
     * 地址库搜索地址
     */
    final void queryAddress(@NonNull PoiItem poiItem, @NonNull AddressQuery.AddressListener listener) {
        // The query is built from the point's map name and coordinates, and the result arrives
        // through listener.
        AddressQuery query = new AddressQuery(poiItem.mapName, poiItem.latitude, poiItem.longitude);
        query.setListener(listener);
        mapRegistry.getGeocoder().query(query);
    }

    /**
     * 应用从地址库获得的地址
     */
    private void fillAddressFields(@NonNull PoiItem poiItem, @NonNull AddressResult addr) {
        // The name is always overwritten. The title falls back to the address name, then the
        // city, then the whole address.
        poiItem.name = addr.name;
        if (TextUtils.isEmpty(poiItem.title)) {
            poiItem.title = addr.name;
        }
        // True when the address name was also empty and the city is tried next.
        boolean titleFromCity = TextUtils.isEmpty(poiItem.title);
        if (titleFromCity) {
            poiItem.title = addr.city;
        }
        boolean titleFromAddress = TextUtils.isEmpty(poiItem.title);
        if (titleFromAddress) {
            poiItem.title = addr.address;
        }
        // The region is set only if the title was not filled from the address. Example:
        // title empty and address name "A", city "B", address "C" gives title A, region C.
        // If the address name is empty too, the title becomes B and the region C, with no
        // fallback to the city.
        if (!TextUtils.isEmpty(poiItem.title) && !titleFromAddress) {
            poiItem.region = addr.address;
            if (!titleFromCity && TextUtils.isEmpty(poiItem.region)) {
                poiItem.region = addr.city;
            }
        }
    }

    /**
     * 用地址库更新地址
     */
    final void applyAddress(@NonNull PoiItem poiItem, @NonNull AddressResult addr) {
        // The fields are filled first so the switch below sees the final title.
        fillAddressFields(poiItem, addr);

        // Status is 0 whenever a title was found. Otherwise it is 1, 2 or 10 for result type 0,
        // 1 or any other value.
        switch (addr.state) {
            case 0:
                if (TextUtils.isEmpty(poiItem.title)) {
                    poiItem.status = 1;
                } else {
                    poiItem.status = 0;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(poiItem.title)) {
                    poiItem.status = 2;
                } else {
                    poiItem.status = 0;
                }
                break;
            default:
                if (TextUtils.isEmpty(poiItem.title)) {
                    poiItem.status = 10;
                } else {
                    poiItem.status = 0;
                }
                break;
        }
    }


    /**
     * 成功或失败回调地图视图
     */
    @Override
    public void initMapView() {
        // Emits true on the io scheduler and observes on the main thread, so onResult runs on the
        // main thread after this method returns. An error reports false with its message instead.
        disposables.add(Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return true;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean success) {
                view.onResult(success, "success");
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("mc-map", "地图视图初始化失败: " + throwable.getMessage());
                view.onResult(false, throwable.getMessage());
            }
        }));
    }

    @Override
    public Map<String, MapHost> getMaps() {
        return mapRegistry.getMaps();
    }

    @Override
    public MapHost getMap(@Nullable String type) {
        return mapRegistry.getMap(type);
    }

    /**
     * 初始化
     */
    @Override
    public void start() {
        // Each start gets a fresh set and clears the disposed flag.
        disposables = new CompositeDisposable();
        disposed = false;
        mapRegistry.attach(this);
    }

    @Override
    public void setMap(@NonNull MapHost map) {
        // The registry changes before the view hears of it. The type is then stored so the next
        // presenter, built from getSavedMapType, opens on this map.
        mapRegistry.setMap(map);
        view.onMapLoaded(map);
        geocoder.saveMapType(map.type);
    }

    /**
     * poiId of the detail request in progress. requestPoiDetail refuses a point with the same id
     * until a callback clears this field, so confirming the same point twice quickly sends only
     * one request.
     */
    volatile String pendingPoiId;

    /**
     * Holds the point that was requested. That point's status decides the path, and it is the
     * object the address fallback fills in.
     */
    class GeoCallback implements ResultCallback<PoiItem> {

        final PoiItem poi;
        final MapPresenter presenter;

        GeoCallback(MapPresenter presenter, PoiItem poi) {
            this.presenter = presenter;
            this.poi = poi;
        }

        @Override
        public void onResult(int code, PoiItem result) {
            if (presenter.disposed) {
                return;
            }
            Log.d("mc-map", "geo2Address[" + code + "]: " + result);
            // A status of 0 or 1 on the requested point forwards the service's result. Any other
            // status keeps pendingPoiId set and starts an address query that updates the requested
            // point.
            if (poi.status != 0 && poi.status != 1) {
                presenter.queryAddress(poi, new AddressCallback(this));
            } else {
                presenter.pendingPoiId = null;
                presenter.view.onPoiDetail(result);
            }
        }

        class AddressCallback implements AddressQuery.AddressListener {

            final GeoCallback geoCallback;

            AddressCallback(GeoCallback geoCallback) {
                this.geoCallback = geoCallback;
            }

            @Override
            public void onGeoResult(@NonNull AddressResult addr) {
                if (geoCallback.presenter.disposed) {
                    return;
                }
                // Clearing pendingPoiId lets the same point be requested again once this request
                // has finished.
                geoCallback.presenter.pendingPoiId = null;
                geoCallback.presenter.applyAddress(geoCallback.poi, addr);
                Log.d("mc-map", "geoAddress:");
                Log.d("mc-map", "" + addr);
                Log.d("mc-map", "" + geoCallback.poi);
                geoCallback.presenter.view.onPoiDetail(geoCallback.poi);
            }
        }
    }

    @Override
    public boolean requestPoiDetail(@NonNull PoiItem poiItem) {
        // TextUtils.equals also matches two nulls, so a point with a null poiId is refused while
        // no request is pending.
        if (TextUtils.equals(pendingPoiId, poiItem.poiId)) {
            Log.d("mc-map", "geo2Address: " + poiItem);
            return false;
        }
        pendingPoiId = poiItem.poiId;
        // Returns true once the request is sent; the reply comes back through GeoCallback.
        geocoder.fetchPoiDetail(poiItem, new GeoCallback(this, poiItem));
        return true;
    }

    @Override
    public void dispose() {
        // Set first, so geocoder callbacks arriving during or after teardown return early.
        disposed = true;
        if (disposables != null) {
            disposables.dispose();
        }
        view = null;
    }

}
