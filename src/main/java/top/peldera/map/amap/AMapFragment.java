/*
 * Hosts an AMap MapView behind the shared map interface of the map screen. onViewCreated sets up
 * the map, hides AMap's own buttons and tells mapListener the map is ready. A tap on the map or on
 * a POI becomes a setLocation(2) call, which recentres, places the single marker and reports the
 * place through onLocationConfirmed. The screen moves state between maps with getPendingUpdate,
 * which saves the marker and the visible corners, and applyUpdate, which restores them or opens on
 * a default or given place. Layer types are checked against the layer items the listener supplied,
 * and the fragment's lifecycle calls are forwarded to the MapView.
 */
package top.peldera.map.amap;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;

import app.timer.MapHost;
import model.poi.PoiItem;
import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.map.IMapViewImpl;
import top.peldera.moloc.base.ResultCallback;

/**
 * AMap map layer. Coordinates are GCJ-02 as on the SOSO map; its layer types 1 to 4 (normal,
 * satellite, night, navi) are AMap's own map type codes.
 */
public class AMapFragment extends IMapViewImpl implements AMap.OnMapClickListener, AMap.OnPOIClickListener {
    /**
     * The opening centre for applyUpdate mode 1.
     */
    private static final LatLng DEFAULT_POSITION = new LatLng(39.908692, 116.397477);
    private MapView mapView;
    private AMap map;
    private Marker marker;

    public AMapFragment() {
        super(R.layout.amap_map);
    }

    @Keep
    public static AMapFragment newInstance(IMapView.MapListener listener) {
        // The listener must be set before the view is created, because onViewCreated calls it.
        // layerItems is fetched here by map name, so getLayers answers right away.
        AMapFragment instance = new AMapFragment();
        instance.mapListener = listener;
        instance.layerItems = listener.getLayerItems(instance.getMapName());
        return instance;
    }

    public String getMapName() {
        return "AMAP";
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle state) {
        super.onViewCreated(root, state);
        mapView = root.findViewById(R.id.map);
        // The MapView gets the fragment's saved state here, and its other lifecycle calls are
        // forwarded further down. Those calls check mapView for null because they can run before
        // the view exists.
        mapView.onCreate(state);
        map = mapView.getMap();
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // Reported only after map is assigned, so calls back into this fragment from onMapReady
        // find a map.
        mapListener.onMapReady(getMapName());
        map.setOnMapClickListener(this);
        map.setOnPOIClickListener(this);
    }

    /** A layer type the map does not offer becomes 1, the normal map. */
    private int offeredType(int type) {
        // Example: with layer items of types 1 and 2, type 3 becomes 1 while 2 stays 2.
        for (MapHost.MapLayerItem layer : getLayers()) {
            if (layer.type == type) {
                return type;
            }
        }
        return 1;
    }

    @Override
    public void setMapType(int type) {
        // The map gets the checked type, while selectLayer receives the requested type unchanged.
        map.setMapType(offeredType(type));
        selectLayer(type);
    }

    @Override
    public int getMapType() {
        // AMap's current type goes through the same check, so a type outside the layer items reads
        // as 1.
        return offeredType(map.getMapType());
    }

    @Override
    public MapHost.MapLayerItem[] getLayers() {
        return layerItems;
    }

    private void moveCamera(double lat, double lng) {
        // Animates to the new centre and leaves the zoom level as it is.
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    private void zoomTo(LatLng target) {
        // Jumps without animation to 90% of the map's maximum zoom level, with no tilt or bearing.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, map.getMaxZoomLevel() * 0.9f, 0, 0)));
    }

    private boolean isMarkerShown() {
        // A marker hidden by setLocation(4) still exists but counts as not shown.
        return marker != null && marker.isVisible();
    }

    /** Places (or moves) the marker and reports the place as confirmed. */
    private void placeMarker(int mapFrom, @NonNull PoiItem poi) {
        LatLng ll = new LatLng(poi.latitude, poi.longitude);
        // Only one marker is ever created, and later places reuse it, showing it again if action 4
        // hid it. The anchor 0.5, 0.9 puts the point near the bottom centre of the icon.
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_amap_marker)).position(ll));
        } else {
            marker.setVisible(true);
            marker.setPosition(ll);
        }
        // Every placement reports the place with mapFrom 0, including taps and restores from
        // applyUpdate.
        mapListener.onLocationConfirmed(mapFrom, poi);
    }

    /**
     * 4 hides the marker, 1 only recentres, 2 recentres and places the marker.
     */
    @Override
    public void setLocation(int action, @Nullable PoiItem poi) {
        Log.d("mc-map", getMapName() + ".doPoiAction: " + action + ", " + poi);
        // Actions 1 and 2 read poi without a null check, so callers must pass a place for them;
        // any other action value is ignored.
        switch (action) {
            case 4:
                if (marker != null) {
                    marker.setVisible(false);
                }
                break;
            case 1:
                moveCamera(poi.latitude, poi.longitude);
                break;
            case 2:
                moveCamera(poi.latitude, poi.longitude);
                placeMarker(0, poi);
                break;
            default:
                break;
        }
    }

    /** The AMap marker has no pulse to play. */
    @Override
    public void setStyle(int style) {
    }

    /**
     * 1 camera centre, 2 visible southwest, 4 visible northeast, 8 own location, 16 marker; null
     * for any other value or when that point is missing.
     */
    @Override
    public PoiItem getLocationAt(int point, int index) {
        // Only one point is read per call, so a combined value such as 3 falls to default and
        // returns null. The index argument is not read.
        LatLng ll = null;
        switch (point) {
            case 1:
                ll = map.getCameraPosition().target;
                break;
            case 2:
                ll = map.getProjection().getVisibleRegion().latLngBounds.southwest;
                break;
            case 4:
                ll = map.getProjection().getVisibleRegion().latLngBounds.northeast;
                break;
            case 8: {
                Location location = map.getMyLocation();
                // A location of exactly 0,0 is taken as not yet known and yields null.
                if (location != null && (location.getLatitude() != 0.0d || location.getLongitude() != 0.0d)) {
                    ll = new LatLng(location.getLatitude(), location.getLongitude());
                }
                break;
            }
            case 16:
                if (isMarkerShown()) {
                    ll = marker.getPosition();
                }
                break;
            default:
                break;
        }
        // Each point becomes a new PoiItem tagged with this map's name.
        return ll == null ? null : PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
    }

    @Override
    public IMapViewImpl getMapViewImpl() {
        return this;
    }

    /** Saves the marker and the visible corners in the slots applyUpdate 2 reads back. */
    @Override
    public IMapView.MapUpdate getPendingUpdate(int type) {
        IMapView.MapUpdate update = new IMapView.MapUpdate(getMapType());
        // location is null when no marker is shown, which applyUpdate mode 2 then skips.
        update.location = getLocationAt(16, 0);
        update.southwest = getLocationAt(2, 0);
        update.northeast = getLocationAt(4, 0);
        return update;
    }

    /**
     * 1 opens on the default centre, 2 restores the saved corners (southwest and northeast) and
     * marker, 4 opens on the place in location.
     */
    @Override
    public void applyUpdate(int mode, @NonNull IMapView.MapUpdate capture) {
        // A null capture is logged and ignored, despite the annotation.
        if (capture == null) {
            Log.i("mc-map", getMapName() + ".doInit[" + mode + "]: capture is null...");
            return;
        }
        Log.d("mc-map", getMapName() + ".doInit: " + mode + ", mapType: " + capture.type);
        switch (mode) {
            case 1:
                setMapType(capture.type);
                zoomTo(DEFAULT_POSITION);
                map.setMyLocationEnabled(true);
                break;
            case 2:
                setMapType(capture.type);
                // Mode 2 reads both corners without a null check, so the capture must carry them,
                // as one from getPendingUpdate does. Padding 0 fits the saved region edge to edge.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                        new LatLng(capture.southwest.latitude, capture.southwest.longitude),
                        new LatLng(capture.northeast.latitude, capture.northeast.longitude)), 0));
                map.setMyLocationEnabled(true);
                // The marker is restored only when the saved place is not empty by
                // PoiItem.isEmpty.
                if (!PoiItem.isEmpty(capture.location)) {
                    placeMarker(0, capture.location);
                }
                break;
            case 4:
                // Mode 4 takes the layer type from the place itself rather than from capture.type,
                // and it needs capture.location to be set.
                setMapType(capture.location.type);
                map.setMyLocationEnabled(true);
                zoomTo(new LatLng(capture.location.latitude, capture.location.longitude));
                placeMarker(0, capture.location);
                break;
            default:
                break;
        }
    }

    @Override
    public void captureSnapshot(@NonNull ResultCallback<Bitmap> callback) {
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // The screenshot arrives later, and if the fragment is no longer added by then,
                // the callback is never called.
                if (isAdded()) {
                    callback.onResult(0, bitmap);
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
            }
        });
    }

    @Override
    public void onMapClick(LatLng ll) {
        Log.d("mc-map", getMapName() + ".onMapClick: " + ll);
        // A tap anywhere recentres there, moves the marker and confirms the place.
        setLocation(2, PoiItem.create(null, getMapName(), ll.latitude, ll.longitude));
    }

    @Override
    public void onPOIClick(Poi poi) {
        Log.d("mc-map", getMapName() + ".onPoiClicked: " + poi.getName());
        LatLng ll = poi.getCoordinate();
        PoiItem item = PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
        // The POI's name becomes the title, which PoiDetailView shows ahead of the name or
        // address.
        item.title = poi.getName();
        setLocation(2, item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The click listeners are cleared so the map no longer calls back into the destroyed
        // fragment.
        if (map != null) {
            map.setOnMapClickListener(null);
            map.setOnPOIClickListener(null);
        }
    }
}
