// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): the map of a
// TextureMapView. Camera, markers, projection, own location and listeners live on the shared plain
// map view; coordinates are GCJ-02.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;

import standin.map.Async;
import standin.map.MapSurface;

public class TencentMap {
    public static final int MAP_TYPE_NORMAL = 1000;
    public static final int MAP_TYPE_SATELLITE = 1001;
    public static final int MAP_TYPE_NIGHT = 1002;
    public static final int MAP_TYPE_NAVI = 1003;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final List<TencentMapGestureListener> gestureListeners = new ArrayList<>();
    private int mapStyle = MAP_TYPE_NORMAL;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    TencentMap(MapSurface surface) {
        this.surface = surface;
        surface.setOnTouchListener((v, event) -> {
            for (TencentMapGestureListener l : new ArrayList<>(gestureListeners)) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    l.onDown(event.getX(), event.getY());
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    l.onUp(event.getX(), event.getY());
                }
            }
            return false;
        });
    }

    public Projection getProjection() {
        return new Projection(surface);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addTencentMapGestureListener(TencentMapGestureListener listener) {
        if (!gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeTencentMapGestureListener(TencentMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(surface, options);
    }

    public void moveCamera(CameraUpdate update) {
        update.move.applyTo(surface);
    }

    /** The plain map does not fly: the camera jumps to the end of the move. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(surface.getCameraLatitude(), surface.getCameraLongitude()), surface.getZoom());
    }

    public float getMaxZoomLevel() {
        return MapSurface.MAX_ZOOM;
    }

    public int getMapStyle() {
        return mapStyle;
    }

    public void setMapStyle(int style) {
        mapStyle = style;
        surface.setStyle(style - MAP_TYPE_NORMAL);
    }

    /** Answers once, on the main thread, after the caller's current work. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            Async.post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        surface.setClickListener(listener == null ? null : (lat, lng) -> listener.onMapClick(new LatLng(lat, lng)));
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
        surface.setPoiListener(listener == null ? null : place -> listener.onClicked(
                new MapPoi(place.name, new LatLng(place.latitude(true), place.longitude(true)))));
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        surface.setMyLocationListener(listener == null ? null : listener::onMyLocationChange);
    }

    /**
     * The style is ignored in this stub, unlike the Tencent map SDK, which draws the own-location
     * marker with it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** A new source takes over from the old one (or from the device) while my-location is on. */
    public void setLocationSource(LocationSource source) {
        if (source == locationSource) {
            return;
        }
        boolean enabled = myLocationEnabled;
        setMyLocationEnabled(false);
        locationSource = source;
        setMyLocationEnabled(enabled);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Without a location source the map reads the device's location itself. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            surface.followDevice(enabled);
        } else if (enabled) {
            locationSource.activate(location -> {
                if (myLocationEnabled) {
                    surface.setMyLocation(location);
                }
            });
        } else {
            locationSource.deactivate();
            surface.setMyLocation(null);
        }
    }

    public Location getMyLocation() {
        return surface.getMyLocation();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Async.post(() -> callback.onSnapshotReady(surface.snapshot()));
    }
}
