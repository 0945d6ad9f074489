// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the map of a SupportMapFragment.
// Camera, markers, projection, own location and listeners live on the shared plain map view;
// coordinates are WGS-84 and the own location comes from Android's LocationManager.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import standin.map.Async;
import standin.map.MapSurface;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapSurface surface;
    private final UiSettings uiSettings;
    private int mapType = 1;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
        this.uiSettings = new UiSettings(surface);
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

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(surface.getCameraLatitude(), surface.getCameraLongitude()), surface.getZoom());
    }

    public float getMaxZoomLevel() {
        // This is a fixed constant here; the SDK's maximum zoom depends on the map type and the
        // camera's position.
        return MapSurface.MAX_ZOOM;
    }

    public int getMapType() {
        return mapType;
    }

    /** 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void setMapType(int type) {
        mapType = type;
        // Type 0, which shows no base map in the SDK, gets the same style as type 1 here.
        surface.setStyle(Math.max(0, type - 1));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        surface.setClickListener(listener == null ? null : (lat, lng) -> listener.onMapClick(new LatLng(lat, lng)));
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        surface.setPoiListener(listener == null ? null : place -> listener.onPoiClick(
                new PointOfInterest(new LatLng(place.lat, place.lng), place.name)));
    }

    public void setMyLocationEnabled(boolean enabled) {
        surface.followDevice(enabled);
    }

    public Location getMyLocation() {
        return surface.getMyLocation();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Async.post(() -> callback.onSnapshotReady(surface.snapshot()));
    }
}
