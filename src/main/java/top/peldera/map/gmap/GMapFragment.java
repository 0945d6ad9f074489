/*
 * Google Maps version of the app's map view. Its layout holds a SupportMapFragment, and when that
 * fragment's map is ready, onMapReady configures controls, notifies mapListener and registers
 * click listeners. Taps on the map or on a POI become PoiItems sent through setLocation action 2,
 * which animates the camera, shows or moves the one marker, and reports onLocationConfirmed.
 * getPendingUpdate packs map type, marker and viewport corners into a MapUpdate, and applyUpdate
 * restores one by mode. Layer types are translated between app values and GoogleMap constants,
 * limited to the layers the listener supplied.
 */
package top.peldera.map.gmap;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import top.peldera.moloc.base.ResultCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import app.timer.MapHost;

import model.poi.PoiItem;

import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.map.IMapViewImpl;

public class GMapFragment extends IMapViewImpl implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnPoiClickListener {

    /**
     * Camera target used when applyUpdate runs with mode 1.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(39.90403, 116.407525);

    /**
     * The only marker, created on the first showMarker and afterwards only moved, shown or hidden;
     * the shown code never removes it.
     */
    private Marker marker;
    /**
     * Null until onMapReady. Most methods use it without a check, so they may only run after the
     * map is ready. The visible-region reads ask it for a new projection each time, since a
     * projection is a snapshot of the camera.
     */
    private GoogleMap googleMap;

    public GMapFragment() {
        super(R.layout.gmap_map);
    }

    private void bindMapListeners() {
        // Bound only after mapListener.onMapReady has returned, so no tap reaches this fragment
        // before then.
        googleMap.setOnMapClickListener(this);
        googleMap.setOnPoiClickListener(this);
    }

    private void setLocationEnabled(boolean enable) {
        googleMap.setMyLocationEnabled(true);
    }

    // Maps a GoogleMap type to the app's layer type; falls back to 1 when that layer is not offered
    private int toMapType(final int type) {
        // App values follow GoogleMap's constants except that 3 and 4 swap: GoogleMap 4 (hybrid)
        // gives app 3 and GoogleMap 3 (terrain) gives app 4.
        int mapType;
        switch (type) {
            case 2:
                mapType = 2;
                break;
            case 3:
                mapType = 4;
                break;
            case 4:
                mapType = 3;
                break;
            case 1:
            default:
                mapType = 1;
        }
        // The candidate is kept only if an offered layer carries that type. For example, GoogleMap
        // 3 gives 4, but returns 1 when no layer has type 4, even if layer 1 is not offered
        // either.
        MapHost.MapLayerItem[] layers = getLayers();
        for (MapHost.MapLayerItem layer : layers) {
            if (mapType == layer.type) {
                return mapType;
            }
        }
        return 1;
    }

    // Maps the app's layer type to a GoogleMap type; a layer that is not offered counts as 1
    private int toGoogleMapType(final int type) {
        // Types not offered are first reduced to 1 and then mapped with the same 3/4 swap. For
        // offered layers this undoes toMapType: setMapType(4) sets GoogleMap 3, and getMapType
        // reads 3 back as 4.
        int layerType = 1;
        MapHost.MapLayerItem[] layers = getLayers();
        for (MapHost.MapLayerItem layer : layers) {
            if (type == layer.type) {
                layerType = type;
                break;
            }
        }
        switch (layerType) {
            case 2:
                return 2;

            case 3:
                return 4;

            case 4:
                return 3;

            case 1:
            default:
                return 1;
        }
    }

    private void hideMarker(final int from) {
        if (marker == null) {
            return;
        }
        // A hidden or missing marker is left alone. Both viewport branches hide a visible marker,
        // and from is not used.
        if (!marker.isVisible()) {
        } else if (googleMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            marker.setVisible(false);
        } else {
            marker.setVisible(false);
        }
    }

    private void configureUiSettings() {
        UiSettings uiSettings = googleMap.getUiSettings();
        // Toggle the map's built-in controls and gestures
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
    }

    private void initMapFragment(View view) {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
    }

    private void resetState() {
    }

    private void updateMarkerVisibility(final int style) {
        hasVisibleMarker(style);
    }

    private boolean hasVisibleMarker(final int style) {
        // True only while the fragment is added and the marker exists, is visible and lies inside
        // the current visible bounds; style is not consulted.
        if (isAdded()) {
            if (marker == null || !marker.isVisible()) {
            } else if (googleMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
                return true;
            }
        }
        return false;
    }

    private void moveCameraTo(@NonNull LatLng latLng) {
        // newLatLng re-centres on the point and keeps the current zoom.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void moveToAndShowMarker(final int from, final boolean fromPOI, @NonNull PoiItem location) {
        resetState();
        // The camera animation only starts here, so showMarker right after still sees the old
        // viewport; every visible-marker branch sets the position anyway.
        moveCameraTo(new LatLng(location.latitude, location.longitude));
        showMarker(from, fromPOI, location);
    }

    private void showMarker(final int from, final boolean fromPOI, @NonNull PoiItem location) {
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        Log.d("mc-map",  "showMarker, latLng: " + latLng);
        // A new marker is anchored at its horizontal centre and 90% down the icon. A hidden one is
        // shown again and moved, and a visible one is moved whether or not it is on screen.
        if (marker == null) {
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.9f);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_gmap_marker));
            options.position(latLng);
            marker = googleMap.addMarker(options);
        } else if (!marker.isVisible()) {
            marker.setVisible(true);
            marker.setPosition(latLng);
        } else if (googleMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            marker.setPosition(latLng);
        } else {
            marker.setPosition(latLng);
        }
        // Every shown location is reported, including ones applyUpdate restores with from 0.
        mapListener.onLocationConfirmed(from, location);
    }

    @Keep
    public static GMapFragment newInstance(
            IMapView.MapListener listener
    ) {
        GMapFragment fragment = new GMapFragment();
        fragment.mapListener = listener;
        // layerItems comes from the listener under "GOOGLE", and both type conversions and
        // getLayers depend on it; the listener must be non-null.
        fragment.layerItems = listener.getLayerItems(fragment.getProviderName());
        return fragment;
    }

    @Override
    public IMapViewImpl getMapViewImpl() {
        return this;
    }

    public String getProviderName() {
        return "GOOGLE";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMapFragment(view);
    }

    @Override
    public IMapView.MapUpdate getPendingUpdate(int source) {
        // Packs the marker position (point 16) and the two viewport corners (points 2 and 4).
        // applyUpdate logs these corners as southwest and northeast. The location is null when
        // there is no marker.
        IMapView.MapUpdate capture = new IMapView.MapUpdate(toMapType(googleMap.getMapType()));
        capture.location = getLocationAt(16, 0);
        capture.southwest = getLocationAt(2, 0);
        capture.northeast = getLocationAt(4, 0);
        return capture;
    }

    @Override
    public void applyUpdate(final int mode, @NonNull IMapView.MapUpdate capture) {
        // The NonNull annotation is not enforced, so a null capture is logged and otherwise
        // ignored.
        if (capture == null) {
            Log.i("mc-map",  getProviderName() + ".doInit[" + mode + "]: capture is null...");
            return;
        }
        Log.d("mc-map",  getProviderName() + ".doInit: "
                + mode + ", mapType: " + capture.type);
        if (capture.southwest != null) {
            Log.d("mc-map",  "southwest: " + capture.southwest);
        }
        if (capture.northeast != null) {
            Log.d("mc-map",  "northeast: " + capture.northeast);
        }
        if (capture.location != null) {
            Log.d("mc-map",  "marker: " + capture.location);
        }
        // Mode 2 needs southwest and northeast to be non-null, and mode 4 needs location. Mode 1
        // ignores the saved positions. Any other mode only logs.
        switch (mode) {
            // Mode 2 fits the camera to the saved corners without animation. It shows the marker
            // only when the saved location is not empty, which also reports it with from 0.
            case 2: {
                setMapType(capture.type);
                applyCoordType(capture.southwest);
                applyCoordType(capture.northeast);
                // LatLngBounds takes the southwest corner first, then the northeast one. It throws
                // if the southern latitude lies above the northern one.
                LatLngBounds bounds = new LatLngBounds(
                        new LatLng(capture.southwest.latitude, capture.southwest.longitude),
                        new LatLng(capture.northeast.latitude, capture.northeast.longitude));
                // With padding 0 the bounds fill the map edge to edge; this form needs the map
                // view to already have its size.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                setLocationEnabled(false);
                if (!PoiItem.isEmpty(capture.location)) {
                    applyCoordType(capture.location);
                    showMarker(0, false, capture.location);
                }
                break;
            }
            case 1: {
                setMapType(capture.type);
                // The zoom is 90% of the maximum: a maximum of 21 gives 18.9.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(DEFAULT_LOCATION).zoom(googleMap.getMaxZoomLevel() * 0.9f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                setLocationEnabled(true);
                break;
            }
            case 4:
                // Mode 4 takes the map type from the saved location, not from capture.type.
                setMapType(capture.location.type);
                setLocationEnabled(false);
                applyCoordType(capture.location);
                LatLng latLng = new LatLng(capture.location.latitude, capture.location.longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(googleMap.getMaxZoomLevel() * 0.9f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                showMarker(0, false, capture.location);
                break;
        }
    }

    @Override
    public int getMapType() {
        // Reads the live GoogleMap type; like most methods here, it needs onMapReady to have run.
        return toMapType(googleMap.getMapType());
    }

    @Override
    public void setMapType(int type) {
        // The map falls back to normal for a layer not offered, but selectLayer still gets the
        // requested type unchanged.
        googleMap.setMapType(toGoogleMapType(type));
        selectLayer(type);
    }

    @Override
    public PoiItem getLocationAt(int point, int index) {
        // Returns null for an unknown point, or when that point has nothing to give.
        PoiItem poiItem = null;
        LatLng latLng = null;
        switch (point) {
            // Point 8 is the device location; a fix at exactly 0,0 counts as none.
            case 8:
                Location location = googleMap.getMyLocation();
                if (location != null
                    &&(location.getLatitude() != 0.0d
                    || location.getLongitude() != 0.0d)) {
                         latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        poiItem = PoiItem.create(null, getProviderName(),
                                latLng.latitude, latLng.longitude);
                }
                break;
            case 16:
                // A hidden marker gives null, so getPendingUpdate saves no location for it.
                if (marker != null && marker.isVisible()) {
                    latLng = marker.getPosition();
                    poiItem = PoiItem.create(null, getProviderName(),
                            latLng.latitude, latLng.longitude);
                }
                break;
            case 1:
                // Point 1 is the camera centre.
                latLng = googleMap.getCameraPosition().target;
                if (latLng != null) {
                    poiItem = PoiItem.create(null, getProviderName(),
                            latLng.latitude, latLng.longitude);
                }
                break;
            case 2:
                // Points 2 and 4 always give an item, read from a fresh projection; index is not
                // consulted for any point.
                latLng = googleMap.getProjection().getVisibleRegion().latLngBounds.southwest;
                poiItem = PoiItem.create(null, getProviderName(),
                            latLng.latitude, latLng.longitude);
                break;
            case 4:
                latLng = googleMap.getProjection().getVisibleRegion().latLngBounds.northeast;
                poiItem = PoiItem.create(null, getProviderName(),
                            latLng.latitude, latLng.longitude);
                break;
        }
        return poiItem;
    }

    // As on the SOSO map, no coordinate conversion is applied; always reports that nothing was
    // changed.
    public boolean applyCoordType(PoiItem location) {
        String mapName = location.mapName;
        return false;
    }

    @Override
    public MapHost.MapLayerItem[] getLayers() {
        return layerItems;
    }

    @Override
    public void setStyle(final int style) {
        // Returns unless a marker is visible inside the viewport. The follow-up call repeats the
        // same reads, and the map is left as it was.
        if (!hasVisibleMarker(style)) {
            return;
        }
        updateMarkerVisibility(style);
    }

    @Override
    public void setLocation(final int action, @Nullable PoiItem location) {
        // The parameter is marked nullable, but actions 1 and 2 dereference it, so callers must
        // pass a location for them.
        Log.d("mc-map", getProviderName() + ".doPoiAction: "
                + action + ", " + location);
        // Action 1 only re-centres the camera. Action 2 re-centres, shows the marker and reports
        // it, and action 4 hides the marker. Any other action is only logged.
        switch (action) {
            case 1:
                moveCameraTo(new LatLng(location.latitude, location.longitude));
                break;
            case 2:
                moveToAndShowMarker(0, true, location);
                break;
            case 4:
                hideMarker(0);
                break;
        }
    }

    @Override
    public void onPoiClick(PointOfInterest poi) {
        Log.d("mc-map",  getProviderName() + ".onPOIClick: " + poi);
        LatLng latLng = poi.latLng;
        // The POI's name becomes the title. Action 2 then animates there, places the marker and
        // reports it with from 0.
        PoiItem poiItem = PoiItem.create(null, getProviderName(),
                latLng.latitude, latLng.longitude);
        poiItem.title = poi.name;
        setLocation(2, poiItem);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d("mc-map",  getProviderName() + ".onMapClick: " + latLng);
        // Unlike a POI tap, a plain map tap yields an item with no title.
        PoiItem poiItem = PoiItem.create(null, getProviderName(),
                latLng.latitude, latLng.longitude);
        setLocation(2,  poiItem);
    }

    @Override
    public void captureSnapshot(@NonNull ResultCallback<Bitmap> callback) {
        // The callback runs later, when GoogleMap delivers the image. It always gets result code
        // 0, and the bitmap may be null.
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                Log.d("mc-map", getProviderName() + ".onSnapshotReady: " + (bitmap != null));
                if (callback != null) {
                    callback.onResult(0, bitmap);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // googleMap is assigned before configureUiSettings and mapListener.onMapReady, so anything
        // called from that callback can use it; tap listeners are bound last.
        this.googleMap = map;
        configureUiSettings();
        mapListener.onMapReady(getProviderName());
        bindMapListeners();
    }
}
