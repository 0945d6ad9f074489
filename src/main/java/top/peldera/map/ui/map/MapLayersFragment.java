/*
 * Hosts a replaceable map layer and search layer above a bottom sheet that shows point details.
 * onAttach creates and starts a MapPresenter. onViewCreated binds the views, turns on the light
 * status bar, runs the subclass hook and then asks the presenter to initialise, and the
 * presenter's reply in onResult builds the layers and wires the listeners. When a map layer
 * reports ready, onMapReady applies one starting update, chosen from a pending location, the state
 * saved across a map switch, or a default. Picking another map goes to the presenter, which calls
 * back onMapLoaded. A confirmed point opens the sheet, and its details come back through
 * onPoiDetail.
 */
package top.peldera.map.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import maps.GeocodeService;
import map.MapFactory;
import app.util.NetworkUtils;
import model.poi.PoiItem;
import app.timer.MapHost;
import app.map.MapSession;
import app.map.MapListener;
import app.toast.ToastUtil;

import java.util.Map;
import java.util.Objects;

import top.peldera.map.R;
import top.peldera.map.ui.IMapLayerDelegate;
import top.peldera.map.ui.search.SearchLayer;
import top.peldera.map.widget.MyFloatingContainer;
import top.peldera.map.widget.PoiDetailView;

public abstract class MapLayersFragment extends IMapLayerDelegate implements MapListener, MyFloatingContainer.OnEventListener, IMapView.MapListener, SearchLayer.Listener {

    protected MyFloatingContainer layerContainer;
    protected PoiDetailView poiDetailView;
    /**
     * Exists only between onAttach and onDetach; the methods that reach it assume the fragment is
     * attached.
     */
    private MapSession mapModel;
    @Nullable
    private PoiItem pendingLocation;
    @Nullable
    private IMapView.MapUpdate pendingUpdate;
    private BottomSheetBehavior bottomSheet;

    public MapLayersFragment() {
        super(R.layout.map_layers);
    }

    private void initViews(View contentView) {
        poiDetailView = findView(R.id.poi_view);
        layerContainer = findView(R.id.btn_lb);
        // The map switch button shows only when more than one map is registered; with a single map
        // it stays hidden.
        layerContainer.setMapButtonVisible(getMaps().size() > 1);
        layerContainer.showMap(getMap());
        bottomSheet = BottomSheetBehavior.from(findView(R.id.bottom_frm));
        // The sheet starts hidden and is expanded by onLocationConfirmed.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void saveCurrentState() {
        // With no map layer yet there is nothing to save, and the previous pendingUpdate is kept.
        if (mapLayer == null) return;
        pendingUpdate = mapLayer.getPendingUpdate(0);
        // With the sheet expanded, the point open in it replaces the saved location.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && !PoiItem.isEmpty(poiDetailView.getPoi())) {
            pendingUpdate.location = poiDetailView.getPoi();
        }
    }

    /**
     * These hold the decor view flags from before the light status bar was applied. They are
     * restored only if something was captured, so turning the style off first changes nothing.
     */
    private int savedUiVisibility = 0;
    private boolean uiFlagsSaved = false;

    /**
     * 开启时切换为浅色状态栏，关闭时恢复原来的状态栏样式
     */
    private void setLightStatusBar(boolean on) {
        if (getActivity() == null || getActivity().getWindow() == null) return;
        View view = getActivity().getWindow().getDecorView();
        if (on) {
            savedUiVisibility = view.getSystemUiVisibility();
            uiFlagsSaved = true;
            // Adds the light flag on top of the saved bits, so restoring savedUiVisibility removes
            // exactly that flag and nothing else.
            view.setSystemUiVisibility(savedUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            if (uiFlagsSaved) {
                view.setSystemUiVisibility(savedUiVisibility);
            }
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        // Runs after the presenter's initMapView() posts back on the main thread, so listeners and
        // the bottom sheet are wired only after the view exists.
        updateMapLayer(false);
        updateSearchLayer(false);
        layerContainer.setOnEventListener(this);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Each time the sheet reaches the hidden state, the map layer receives action 4
                // with no point. This is skipped while no map layer is set.
                if (mapLayer != null && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mapLayer.setLocation(4, null);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The subclass hook runs last, after the layers and listeners are in place.
        initBottomSheet();
    }

    /**
     * 地图视图初始化完成后调用
     */
    protected abstract void initBottomSheet();

    @Override
    public Map<String, MapHost> getMaps() {
        return mapModel.getMaps();
    }

    @Override
    public void onMapPicked(@NonNull MapHost item) {
        // Picking the map already shown is ignored, so no state is saved and nothing reloads.
        if (item.isSameAs(getMap())) return;
        mapModel.setMap(item);
    }

    @Override
    public void setLocation(PoiItem item) {
        // A point handed over by the search layer is placed on the map with action 2, the same
        // action onLocateClick uses.
        mapLayer.setLocation(2, item);
    }

    @Override
    public int getContainerId() {
        return R.id.map_layer;
    }

    @Override
    public MapHost getMap() {
        return mapModel.getMap(null);
    }

    @Override
    public int getMapType() {
        // Reports 0 while no map layer exists.
        return mapLayer != null ? mapLayer.getMapType() : 0;
    }

    @Override
    public IMapView createMapLayer(@NonNull MapHost map) {
        // The map and search layers both come from MapFactory for the given map, with this
        // fragment as their listener.
        return MapFactory.createMap(map, this);
    }

    @Override
    public SearchLayer createSearchLayer(@NonNull MapHost map) {
        return MapFactory.createSearch(map, this);
    }

    @Override
    public void onMapReady(String owner) {
        // Example: setPendingLocation(p) followed by a map switch leaves both values set. p wins
        // and is cleared, while pendingUpdate stays stored for a later onMapReady.
        if (!PoiItem.isEmpty(pendingLocation)) {
            Log.d("mc-map", "onMapReady[" + owner + "]: init map for " + pendingLocation);
            IMapView.MapUpdate update = new IMapView.MapUpdate(1);
            update.location = pendingLocation;
            mapLayer.applyUpdate(4, update);
            pendingLocation = null;
        } else {
            if (!IMapView.MapUpdate.isEmpty(pendingUpdate)) {
                Log.d("mc-map", "onMapReady[" + owner + "]: init map from map change...");
                mapLayer.applyUpdate(2, pendingUpdate);
                pendingUpdate = null;
            } else {
                Log.d("mc-map", "onMapReady[" + owner + "]: init map..");
                mapLayer.applyUpdate(1, new IMapView.MapUpdate(1));
            }
        }
    }

    @Override
    public MapHost.MapLayerItem[] getLayerItems(@NonNull String mapType) {
        // Reads the layer list from the registered map of that type, not from the current map
        // layer.
        return mapModel.getMap(mapType).layerItems;
    }

    @Override
    public PoiItem getCurrentLocation() {
        return mapLayer.getLocationAt(1, 0);
    }

    @IdRes
    @Override
    public int getSearchContainerId() {
        return R.id.search_cover;
    }

    @Override
    public void onSearchReady(String owner) {
        Log.d("mc-map", "onSearchReady[" + owner + "]");
    }

    @Override
    public void onLocateClick(View v) {
        final PoiItem poiItem = mapLayer.getLocationAt(8, 0);
        // An empty position picks the toast by network state. This needs an attached context,
        // because requireNonNull throws otherwise.
        if (PoiItem.isEmpty(poiItem)) {
            if (!NetworkUtils.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                ToastUtil.show(R.string.location_network_error_tip);
            } else {
                ToastUtil.show(R.string.location_pending_tip);
                ToastUtil.show("正在定位中...");
            }
        } else {
            mapLayer.setLocation(2, poiItem);
        }
    }

    @Override
    public void onLayerSelected(MapHost.MapLayerItem layer) {
        layerContainer.selectItem(layer);
    }

    @Override
    public void onLayerChanged(MapHost.MapLayerItem layer) {
        // Nothing happens before a map layer exists. Choosing the type already shown neither
        // resets the map nor reselects the item.
        if (mapLayer != null) {
            if (mapLayer.getMapType() != layer.type) {
                mapLayer.setMapType(layer.type);
                layerContainer.selectItem(layer);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mapModel == null) {
            // Created only on the first attach, or after onDetach has disposed it. It must exist
            // before onViewCreated calls initMapView().
            mapModel = new MapPresenter(getActivity(), this, createMapDelegate());
            mapModel.start();
        }
    }

    @Override
    public void onPoiDetail(@NonNull PoiItem poiItem) {
        poiDetailView.showPoi(poiItem);
    }

    @Override
    public void onMapLoaded(@NonNull MapHost map) {
        // Runs first so the saved update comes from the layer that was showing; onMapReady replays
        // it later.
        saveCurrentState();
        onMapChanged(map);
        layerContainer.showMap(map);
    }

    @Override
    public void onLocationConfirmed(int from, @NonNull PoiItem poiItem) {
        // Expands the sheet only if it is not already expanded, so a second confirmation just
        // refreshes the details.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Expands the sheet first, then asks the presenter for the address; the result returns
        // through onPoiDetail, which fills the sheet.
        mapModel.requestPoiDetail(poiItem);
    }

    /**
     * 创建地图代理，首次 attach 时调用
     */
    public abstract GeocodeService createMapDelegate();

    @Override
    public void onDestroyView() {
        // Puts back the flags captured in onViewCreated before the view is torn down.
        setLightStatusBar(false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing makes pending geocoder callbacks return early. Clearing the field lets a later
        // onAttach build a fresh presenter.
        if (mapModel != null) {
            mapModel.dispose();
            mapModel = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化页面
        initViews(view);
        // 状态栏样式
        setLightStatusBar(true);
        // 初始化页面内容
        initContent(view);
        // Called after initViews, because the reply in onResult uses layerContainer and
        // bottomSheet.
        mapModel.initMapView();
    }

    /**
     * 初始化更多内容
     */
    protected abstract void initContent(View view);

    /**
     * Has an effect only if called before the next onMapReady, which consumes the value.
     */
    public void setPendingLocation(PoiItem location) {
        this.pendingLocation = location;
    }
}
