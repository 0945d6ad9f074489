// Stand-in for the AMap map SDK (com.amap.api.maps): the map of a MapView. Camera, markers,
// projection, own location and listeners live on the shared plain map view; coordinates are GCJ-02
// and the own location comes from Android's LocationManager.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;

import standin.map.Async;
import standin.map.MapSurface;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = 1;

    AMap(MapSurface surface) {
        this.surface = surface;
    }

    public Projection getProjection() {
        return new Projection(surface);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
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

    /**
     * Tilt and bearing are always 0 here; the SDK reports the camera's actual tilt and bearing.
     */
    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(surface.getCameraLatitude(), surface.getCameraLongitude()), surface.getZoom(), 0, 0);
    }

    public float getMaxZoomLevel() {
        return MapSurface.MAX_ZOOM;
    }

    public int getMapType() {
        return mapType;
    }

    /** 1 normal, 2 satellite, 3 night, 4 navi. */
    public void setMapType(int type) {
        mapType = type;
        surface.setStyle(type - 1);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        surface.setClickListener(listener == null ? null : (lat, lng) -> listener.onMapClick(new LatLng(lat, lng)));
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        surface.setPoiListener(listener == null ? null : place -> listener.onPOIClick(
                new Poi(place.name, new LatLng(place.latitude(true), place.longitude(true)))));
    }

    public void setMyLocationEnabled(boolean enabled) {
        surface.followDevice(enabled);
    }

    public Location getMyLocation() {
        return surface.getMyLocation();
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Async.post(() -> listener.onMapScreenShot(surface.snapshot()));
    }
}
