/*
 * Hosts a Tencent map inside an IMapViewImpl fragment. It inflates the map view, turns off most
 * built-in controls, and reports readiness, picked places and snapshots to the MapListener given
 * to newInstance. A host drives it through applyUpdate to set the type, camera and marker, and
 * through setLocation to move the single reusable marker; map taps and POI taps enter setLocation
 * too. It reads positions back through getLocationAt or getPendingUpdate. Layer numbers 1 to 4 are
 * translated to and from SDK map styles, checked against the layer list the listener returned. A
 * snapshot pairs a stored callback with a 400 ms timeout handler, and an inner LocationSource
 * passes SDK location fixes to the map's own-location layer.
 */
package top.peldera.map.soso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

import top.peldera.moloc.base.ResultCallback;

import ui.util.WeakHandler;

import app.timer.MapHost;

import model.poi.PoiItem;

import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.map.IMapViewImpl;

public class SosoMapFragment extends IMapViewImpl implements TencentMap.OnMapLoadedCallback, TencentMap.OnMapClickListener, TencentMap.OnMyLocationChangeListener, TencentMap.OnMapPoiClickListener {
    /**
     * Camera target for applyUpdate mode 1, used before any own-location fix is known.
     */
    private static final LatLng DEFAULT_POSITION = new LatLng(31.217999, 121.534694);
    private TextureMapView mapView;
    private TencentMap map;
    /**
     * Filled in configureUiSettings; every screen-to-geo conversion and visible-bounds test below
     * reads it.
     */
    private Projection projection;
    /**
     * Built by startLocation. Type 0 is set only when mode 1 asks to keep it, and 2 is the value
     * every other path settles on; onMapLoaded and updateLocationStyle branch on this type.
     */
    private MyLocationStyle locationStyle;
    /**
     * The one marker this fragment shows; placeMarker creates it on first use, and afterwards it
     * is only moved, shown or hidden.
     */
    private Marker marker;
    /**
     * Added in onMapLoaded while the style type is not 2, and removed by updateLocationStyle when
     * it switches to 2.
     */
    private TencentMapGestureListener gestureListener;
    private TencentLocationSource locationSource;
    /**
     * Pending snapshot callback, set only between beginSnapshot and finishSnapshot; the SDK reply
     * is checked against it to see whether it still belongs to the current request.
     */
    private ResultCallback<Bitmap> snapCallback = null;
    /**
     * Created in onViewCreated and quit in onDestroy; it carries the snapshot timeout as message
     * what = 1.
     */
    private SnapTimeoutHandler snapHandler = null;

    public SosoMapFragment() {
        // The layout must contain a view with id map, which initMapView looks up.
        super(R.layout.soso_map);
    }

    /**
     * Turns an SDK style into a layer number: satellite 2, night 3, navigation 4, anything else 1.
     * The number is kept only if some layer in getLayers has that type. For example, with layers
     * of types 1 and 2 a night style gives 1, not 3. layerItems must already be set, as
     * newInstance does.
     */
    private int resolveMapStyle(int tencentType) {
        int defStyle = tencentType == TencentMap.MAP_TYPE_SATELLITE ?
                2 : tencentType == TencentMap.MAP_TYPE_NIGHT ?
                3 : tencentType == TencentMap.MAP_TYPE_NAVI ? 4 : 1;
        int mapType = 1;
        MapHost.MapLayerItem[] layers = getLayers();
        for (MapHost.MapLayerItem layer : layers) {
            if (defStyle == layer.type) {
                mapType = defStyle;
                break;
            }
        }
        return mapType;
    }

    /**
     * Switches the own-location style to type 2 and removes the gesture listener, whose only job
     * is to call this method on the first touch. When the type is already 2 nothing happens, so
     * repeated calls are cheap.
     */
    private void updateLocationStyle() {
        if (locationStyle.getMyLocationType() != 2) {
            Log.d("mc-map", "updateLocationStyle: " + locationStyle.getMyLocationType());
            if (gestureListener != null) {
                map.removeTencentMapGestureListener(gestureListener);
                gestureListener = null;
            }
            locationStyle.myLocationType(2);
            map.setMyLocationStyle(locationStyle);
        }
    }

    /**
     * Centres the camera on a spot offset from the point. It converts the point to screen pixels,
     * adds the listener's screen point y, and converts back. With an offset of 200 the camera
     * target is 200 px below the point, so the point ends up 200 px above the view centre.
     */
    private void centerCameraOn(LatLng latLng) {
        final Point point = projection.toScreenLocation(latLng);
        point.y += mapListener.getScreenPoint().y;
        CameraUpdate update = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(point));
        map.animateCamera(update);
    }

    /**
     * Does its work only on a fresh creation; with a saved state it returns before mapView and map
     * are assigned. configureUiSettings fills projection before the listener hears onMapReady, so
     * position queries made from that callback already have a projection.
     */
    private void initMapView(View root, @Nullable Bundle state) {
        if (state != null) return;
        mapView = root.findViewById(R.id.map);
        map = mapView.getMap();

        configureUiSettings();
        mapListener.onMapReady(getMapName());
        setMapListeners();
    }

    /**
     * True only when the fragment is attached and the marker exists, is visible and lies inside
     * the current visible bounds.
     */
    private boolean isMarkerInView(int style) {
        if (isAdded() && marker != null && marker.isVisible() &&
                projection.getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            return true;
        }
        return false;
    }

    /**
     * Inverse of resolveMapStyle. A requested layer number is kept only if a layer of that type
     * exists; otherwise it falls back to 1 and the normal style. For example, 3 with layers 1 and
     * 3 gives the night style, while 3 with layers 1 and 2 gives normal.
     */
    private int toTencentMapType(int mapType) {
        int defStyle = 1;
        MapHost.MapLayerItem[] layers = getLayers();
        for (MapHost.MapLayerItem layer : layers) {
            if (mapType == layer.type) {
                defStyle = layer.type;
                break;
            }
        }
        int tencentType;
        switch (defStyle) {
            case 2:
                tencentType = TencentMap.MAP_TYPE_SATELLITE;
                break;
            case 3:
                tencentType = TencentMap.MAP_TYPE_NIGHT;
                break;
            case 4:
                tencentType = TencentMap.MAP_TYPE_NAVI;
                break;
            case 1:
            default:
                tencentType = TencentMap.MAP_TYPE_NORMAL;
                break;
        }
        return tencentType;
    }

    @Keep
    public static SosoMapFragment newInstance(IMapView.MapListener listener) {
        SosoMapFragment instance = new SosoMapFragment();
        instance.mapListener = listener;
        instance.layerItems = listener.getLayerItems(instance.getMapName());
        return instance;
    }

    /**
     * Hides a visible marker: with a scale-out animation when it lies inside the visible bounds,
     * or at once when it does not. A missing or already hidden marker is left alone.
     */
    private void refreshMarkerVisibility(int style) {
        if (marker != null && marker.isVisible()) {
            if (projection.getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
                hideMarkerAnimated();
            } else {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Caches the projection that centerCameraOn, placeMarker and the position queries depend on,
     * then turns off the built-in controls and tilt gestures.
     */
    private void configureUiSettings() {
        projection = map.getProjection();

        UiSettings settings = map.getUiSettings();
        settings.setLogoPosition(1);
        settings.setScaleViewEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setTiltGesturesEnabled(false);
    }

    /**
     * Second half of the pulse that setStyle starts. It grows the marker from 20% back to full
     * size over 160 ms, but only if the marker is still visible and on screen when the shrink
     * ends.
     */
    private void showMarkerAnimated(int style) {
        if (!isMarkerInView(style)) return;
        ScaleAnimation animation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f);
        animation.setDuration(160);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Path for action 2. It settles the location style to type 2 first, then pans the camera with
     * the screen offset, and finally places the marker, which reports the pick to the listener.
     */
    private void moveToMarker(int mapFrom, boolean fromMark, @NonNull PoiItem poi) {
        updateLocationStyle();
        LatLng ll = new LatLng(poi.latitude, poi.longitude);
        centerCameraOn(ll);
        placeMarker(mapFrom, fromMark, poi);
    }

    /**
     * Stores the callback and schedules a timeout in case the snapshot never arrives.
     */
    @MainThread
    private void beginSnapshot(ResultCallback<Bitmap> callback) {
        // A new call replaces any earlier pending callback, and the earlier one is dropped without
        // a result. Removing message 1 before posting restarts the 400 ms timer instead of
        // stacking a second one. Without a handler the callback is stored but no timeout is armed.
        Log.d("mc-map", "onSnapBegin, handler: " + (snapHandler != null) + ", callback: " + (callback != null));
        snapCallback = callback;
        if (null == snapHandler) return;
        snapHandler.removeMessages(1);
        Message msg = snapHandler.obtainMessage(1);
        snapHandler.sendMessageDelayed(msg, 400);
    }

    /**
     * Cancels the timeout and delivers the result to the pending callback, if any.
     */
    @MainThread
    private void finishSnapshot(boolean timedOut, @Nullable Bitmap bitmap) {
        // Both the SDK reply and the timeout can call this. Clearing snapCallback makes whichever
        // arrives second do nothing. The result code is 0 in both cases, so a timeout shows up
        // only as a null bitmap.
        if (snapHandler != null) {
            snapHandler.removeMessages(1);
        }
        if (snapCallback != null) {
            Log.d("mc-map", "onSnapEnd, timeout: " + timedOut + ", bitmap: " + (bitmap != null));
            snapCallback.onResult(0, bitmap);
            snapCallback = null;
        }
    }

    /**
     * Scales the marker down to nothing over 200 ms and hides it only at the end, so isVisible
     * stays true while the animation runs.
     */
    private void hideMarkerAnimated() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                marker.setVisible(false);
            }
        });
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Moves the marker straight to the new spot and grows it from zero size over 200 ms.
     */
    private void dropMarkerAt(@NonNull LatLng ll) {
        marker.setPosition(ll);
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        animation.setDuration(200);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Chooses how to move the single marker. When it is new, re-shown or off screen it pops in at
     * the target; when it is already visible on screen it slides there. fromMark false skips every
     * animation and just sets the position. Every branch ends in onLocationConfirmed with the
     * given source.
     */
    private void placeMarker(int mapFrom, boolean fromMark, @NonNull PoiItem poi) {
        LatLng ll = new LatLng(poi.latitude, poi.longitude);
        if (null == marker) {
            MarkerOptions option = new MarkerOptions();
            // The point at 90% of the icon's height, centred horizontally, sits on the coordinate.
            option.anchor(0.5f, 0.9f);
            option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_soso_marker));
            marker = map.addMarker(option);

            if (fromMark) {
                dropMarkerAt(ll);
            } else {
                marker.setPosition(ll);
            }
        } else if (!marker.isVisible()) {
            marker.setVisible(true);
            if (fromMark) {
                dropMarkerAt(ll);
            } else {
                marker.setPosition(ll);
            }
        } else if (projection.getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            if (fromMark) {
                slideMarkerTo(ll);
            } else {
                marker.setPosition(ll);
            }
        } else if (fromMark) {
            dropMarkerAt(ll);
        } else {
            marker.setPosition(ll);
        }

        mapListener.onLocationConfirmed(mapFrom, poi);
    }

    /**
     * Registers for load, click and POI-click events; onDestroy clears these same three. The
     * own-location listener is set separately in startLocation.
     */
    private void setMapListeners() {
        map.setOnMapLoadedCallback(this);
        map.setOnMapClickListener(this);
        map.setOnMapPoiClickListener(this);
    }

    /**
     * Builds a fresh style and a fresh location source each time applyUpdate runs mode 1, 2 or 4.
     * keep true selects type 0, which makes onMapLoaded add the gesture listener that later
     * switches the type to 2; keep false sets type 2 at once. The fragment must be attached, since
     * getContext is read.
     */
    private void startLocation(boolean keep) {
        locationStyle = new MyLocationStyle();
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_loc_circle));
        locationStyle.fillColor(0x33467CFF);
        locationStyle.strokeColor(0x44467CFF);
        locationStyle.strokeWidth(1);

        locationStyle.myLocationType(keep ? 0 : 2);

        locationSource = new TencentLocationSource(getContext().getApplicationContext());
        map.setLocationSource(locationSource);
        map.setMyLocationStyle(locationStyle);
        // Enabling own-location makes the map call activate on the source, which starts the 5 s
        // updates.
        map.setMyLocationEnabled(true);
        map.setOnMyLocationChangeListener(this);
        Log.d("mc-map", getMapName() + ".startLocation: " + locationStyle.getMyLocationType());
    }

    /**
     * Animates the marker toward the target over 300 ms instead of setting its position directly.
     */
    private void slideMarkerTo(@NonNull LatLng ll) {
        TranslateAnimation animation = new TranslateAnimation(ll);
        animation.setDuration(300);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Mode 1 starts at the fixed default target with location type 0. Mode 2 restores a framed
     * view from getPendingUpdate output and brings back the marker. Mode 4 centres on one place
     * and marks it. Modes 1 and 4 zoom to 90% of the maximum, so a maximum of 20 gives 18. Any
     * other mode only logs. Each handled mode sets the map type first.
     */
    @Override
    public void applyUpdate(int mode, @NonNull IMapView.MapUpdate capture) {
        if (null == capture) {
            Log.i("mc-map", getMapName() + ".doInit[" + mode + "]: capture is null...");
            return;
        }
        Log.d("mc-map", getMapName() + ".doInit: " + mode + ", mapType: " + capture.type);
        if (capture.southwest != null)
            Log.d("mc-map", "southwest: " + capture.southwest);
        if (capture.northeast != null)
            Log.d("mc-map", "northeast: " + capture.northeast);
        if (capture.location != null) {
            Log.d("mc-map", "marker: " + capture.location);
        }
        switch (mode) {
            case 1:
                setMapType(capture.type);

                CameraPosition cp;
                cp = new CameraPosition.Builder().target(DEFAULT_POSITION).zoom(map.getMaxZoomLevel() * 0.9f).build();

                map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                startLocation(true);
                break;
            case 2: {
                setMapType(capture.type);

                // The southwest and northeast corners, as getPendingUpdate writes them. Both must
                // be non-null for mode 2.
                applyCoordType(capture.southwest);
                applyCoordType(capture.northeast);
                LatLng pSW = new LatLng(capture.southwest.latitude, capture.southwest.longitude);
                LatLng pNE = new LatLng(capture.northeast.latitude, capture.northeast.longitude);
                LatLngBounds bound = new LatLngBounds(pSW, pNE);
                // Padding 0 fits the saved bounds exactly to the view edges.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bound, 0));
                startLocation(false);

                // Only a saved location that PoiItem.isEmpty accepts as non-empty brings the
                // marker back. It is placed without animation and with source 0.
                if (!PoiItem.isEmpty(capture.location)) {
                    applyCoordType(capture.location);
                    placeMarker(0, false, capture.location);
                }
                break;
            }
            case 4: {
                // Mode 4 takes the map type from location, not capture.type, and requires location
                // non-null.
                setMapType(capture.location.type);
                startLocation(false);
                applyCoordType(capture.location);

                LatLng ll = new LatLng(capture.location.latitude, capture.location.longitude);
                cp = new CameraPosition.Builder().target(ll).zoom(map.getMaxZoomLevel() * 0.9f).build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                placeMarker(0, false, capture.location);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each result is a fresh PoiItem tagged with this map's name and no first argument.
     */
    @Override
    public PoiItem getLocationAt(int point, int index) {
        // point values: 1 camera centre, 2 visible southwest, 4 visible northeast, 8 own
        // location, 16 marker. Any other value returns null.
        switch (point) {
            case 1:
                CameraPosition cp = map.getCameraPosition();
                if (cp.target != null) {
                    return PoiItem.create(null, getMapName(), cp.target.latitude, cp.target.longitude);
                }
                return null;
            case 2:
                LatLng ll = projection.getVisibleRegion().latLngBounds.southwest;
                return PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
            case 4:
                ll = projection.getVisibleRegion().latLngBounds.northeast;
                return PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
            case 8: {
                Location location = map.getMyLocation();
                // A fix of exactly 0,0 counts as no fix yet. Only both coordinates being zero
                // rejects it, so 0,10 is returned.
                if (location != null && (location.getLatitude() != 0.0d || location.getLongitude() != 0.0d)) {
                    LatLng ll2 = new LatLng(location.getLatitude(), location.getLongitude());
                    return PoiItem.create(null, getMapName(), ll2.latitude, ll2.longitude);
                }
                return null;
            }
            case 16: {
                // A hidden marker counts as absent, so getPendingUpdate then saves a null
                // location.
                if (marker == null || !marker.isVisible()) {
                    return null;
                }
                LatLng ll4 = marker.getPosition();
                return PoiItem.create(null, getMapName(), ll4.latitude, ll4.longitude);
            }
            default:
                return null;
        }
    }

    /**
     * Action 4 hides the marker. Action 1 pans to the place without touching the marker. Action 2
     * pans, places the marker with animation and reports it. Other actions are ignored. Actions 1
     * and 2 read poi directly, so they need it non-null.
     */
    @Override
    public void setLocation(int action, @Nullable PoiItem poi) {
        Log.d("mc-map", getMapName() + ".doPoiAction: " + action + ", " + poi);
        switch (action) {
            case 4:
                refreshMarkerVisibility(0);
                break;
            case 1: {
                LatLng ll = new LatLng(poi.latitude, poi.longitude);
                centerCameraOn(ll);
                break;
            }
            case 2:
                moveToMarker(0, true, poi);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same array newInstance stored.
     */
    @Override
    public MapHost.MapLayerItem[] getLayers() {
        return layerItems;
    }

    /**
     * beginSnapshot runs before the SDK request, so the callback is stored and the timeout armed
     * before any reply can arrive.
     */
    @Override
    public void captureSnapshot(@NonNull ResultCallback<Bitmap> callback) {
        beginSnapshot(callback);
        map.snapshot(new TencentMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // The reply is used only if it still belongs to the pending request and the
                // fragment is attached. After a timeout or a newer request, snapCallback is null
                // or different and the bitmap is dropped.
                if (snapCallback != null && callback == snapCallback && isAdded()) {
                    finishSnapshot(false, bitmap);
                }
            }
        });
    }

    /**
     * The saved type is the layer number for the current style, so mode 2 can pass it straight
     * back to setMapType.
     */
    @Override
    public IMapView.MapUpdate getPendingUpdate(int type) {
        // Saves the marker and the visible corners in the slots applyUpdate mode 2 reads back.
        IMapView.MapUpdate update = new IMapView.MapUpdate(resolveMapStyle(map.getMapStyle()));
        update.location = getLocationAt(16, 0);
        update.southwest = getLocationAt(2, 0);
        update.northeast = getLocationAt(4, 0);
        return update;
    }

    /**
     * Tag written into every PoiItem this map creates and compared in applyCoordType; the listener
     * also receives it with onMapReady and the layer lookup.
     */
    public String getMapName() {
        return "SOSO";
    }

    /**
     * Pulses an on-screen marker. It shrinks to 20% over 160 ms, then showMarkerAnimated checks
     * visibility again and grows it back. A hidden or off-screen marker is left untouched.
     */
    @Override
    public void setStyle(int style) {
        if (!isMarkerInView(style)) return;

        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f);
        animation.setDuration(160);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                showMarkerAnimated(style);
            }
        });
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Reports the layer number, not the SDK style, filtered through the layer list as in
     * resolveMapStyle.
     */
    @Override
    public int getMapType() {
        return resolveMapStyle(map.getMapStyle());
    }

    // No coordinate conversion is applied; always reports that nothing was changed.
    protected boolean applyCoordType(PoiItem p) {
        // Callers ignore the return value, and p is never modified here, so coordinates are used
        // exactly as given.
        String coord = p.mapName;
        if (coord == "SOSO") {
            return false;
        }
        CoordTypeEnum src = CoordTypeEnum.NONE;
        switch (coord) {
            case "MAPABC":
                src = CoordTypeEnum.NONE;
                break;
            case "MAPBAR":
                src = CoordTypeEnum.NONE;
                break;
            case "BAIDU":
                src = CoordTypeEnum.NONE;
                break;
            case "GOOGLE":
                src = CoordTypeEnum.NONE;
                break;
            case "AMAP":
            default:
                break;
        }
        return false;
    }

    /**
     * POI taps take the same action 2 path as plain map taps, but keep the POI name as the title.
     */
    @Override
    public void onClicked(MapPoi poi) {
        Log.d("mc-map", getMapName() + ".onPoiClicked: " + poi);
        LatLng ll = poi.getPosition();
        PoiItem item = PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
        item.title = poi.name;
        // The position's altitude is kept with the place.
        item.altitude = ll.altitude;
        setLocation(2, item);
    }

    /**
     * Clears the snapshot callback and quits its handler first, so a late SDK reply or timeout has
     * nothing to deliver. It then destroys the map view and detaches own-location and listeners.
     * Each step checks for null, because a restore with saved state leaves mapView and map
     * unassigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        snapCallback = null;
        if (snapHandler != null) {
            snapHandler.quit();
            snapHandler = null;
        }

        if (mapView != null)
            mapView.onDestroy();
        if (map != null && map.isMyLocationEnabled())
            map.setMyLocationEnabled(false);
        if (map != null) {
            map.setOnMapLoadedCallback(null);
            map.setOnMapClickListener(null);
            map.setOnMapPoiClickListener(null);
        }
    }

    /**
     * A plain tap becomes an untitled PoiItem at the tapped spot and follows the animated action 2
     * path.
     */
    @Override
    public void onMapClick(LatLng ll) {
        Log.d("mc-map", getMapName() + ".onMapClick: " + ll);
        PoiItem item = PoiItem.create(null, getMapName(), ll.latitude, ll.longitude);
        setLocation(2, item);
    }

    /**
     * Reads locationStyle, so startLocation must have run before the map finishes loading. While
     * the type is not 2, it adds a gesture listener whose onDown calls updateLocationStyle, so the
     * first touch switches the style to 2 and removes the listener. Every callback returns false,
     * so the map still handles the gesture itself.
     */
    @Override
    public void onMapLoaded() {
        if (locationStyle.getMyLocationType() != 2) {
            Log.d("mc-map", getMapName() + " load success, add gesture listener...");
            if (gestureListener == null) {
                gestureListener = new TencentMapGestureListener() {
                    @Override
                    public boolean onDown(float x, float y) {
                        updateLocationStyle();
                        return false;
                    }

                    @Override
                    public boolean onUp(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean onSingleTap(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean onFling(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean onLongPress(float x, float y) {
                        return false;
                    }

                    @Override
                    public void onMapStable() {

                    }
                };
            }
            map.addTencentMapGestureListener(gestureListener);
        } else {
            Log.d("mc-map", getMapName() + " load success: " + locationStyle.getMyLocationType());
        }
    }

    /**
     * A null location is only logged; non-null fixes are not acted on here.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            Log.e("mc-map", "onMyLocationChange: location failed");
        }
    }

    /**
     * Forwards the pause to the map view, which must receive host lifecycle calls, and stops
     * location updates; onResume registers again with the same request.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null)
            mapView.onPause();
        if (locationSource != null)
            locationSource.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null)
            mapView.onResume();
        if (locationSource != null)
            locationSource.resumeLocationUpdates();
    }

    /**
     * The handler is built here on the current thread's looper, the main thread for this callback,
     * so the timeout runs on the same thread as the snapshot methods marked MainThread.
     */
    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle state) {
        super.onViewCreated(root, state);
        initMapView(root, state);
        snapHandler = new SnapTimeoutHandler(this);
    }

    /**
     * Passes the requested number to selectLayer, even when toTencentMapType fell back to the
     * normal style.
     */
    @Override
    public void setMapType(int mapType) {
        map.setMapStyle(toTencentMapType(mapType));
        selectLayer(mapType);
    }

    @Override
    public IMapViewImpl getMapViewImpl() {
        return this;
    }

    /**
     * Delivers the timeout: message 1 finishes the pending snapshot with a null bitmap, unless
     * getReference yields no fragment or it is detached.
     */
    private static final class SnapTimeoutHandler extends WeakHandler<SosoMapFragment> {
        public SnapTimeoutHandler(SosoMapFragment host) {
            super(Looper.myLooper(), host);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SosoMapFragment host = getReference();
                    if (host == null || !host.isAdded()) return;
                    host.finishSnapshot(true, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 只是简单的封装了一下定位功能
     */
    private static class TencentLocationSource implements LocationSource, TencentLocationListener {
        private Context context;
        private TencentLocationManager locationManager;
        private TencentLocationRequest locationRequest;
        /**
         * Set by activate and cleared in deactivate; fixes are passed on only while it is set.
         */
        private OnLocationChangedListener listener;

        public TencentLocationSource(Context context) {
            this.context = context;
            locationManager = TencentLocationManager.getInstance(context);
            locationRequest = TencentLocationRequest.create();
            // The 5 second interval is shared by activate and resumeLocationUpdates, since both
            // register with this request.
            locationRequest.setInterval(5000);
        }

        /**
         * Pause path. It removes updates but keeps the manager, request and listener, unlike
         * deactivate, so resumeLocationUpdates can register again.
         */
        public void stopLocationUpdates() {
            locationManager.removeUpdates(this);
        }

        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            listener = onLocationChangedListener;
            // The return code is only logged. Codes 1, 2 and 3 each log their own error message,
            // anything else is logged at debug level, and there is no retry.
            int error = locationManager.requestLocationUpdates(locationRequest, this);
            switch (error) {
                case 1:
                    Log.e("mc-map", "activate: 设备缺少使用腾讯定位服务需要的基本条件");
                    break;
                case 2:
                    Log.e("mc-map", "activate: manifest中配置的key不正确");
                    break;
                case 3:
                    Log.e("mc-map", "activate: 自动加载libtencentloc.so失败");
                    break;
                case 0:
                default:
                    Log.d("mc-map", "activate: " + error);
                    break;
            }
        }

        /**
         * Registers again with the same request; its return code is not checked.
         */
        public void resumeLocationUpdates() {
            locationManager.requestLocationUpdates(locationRequest, this);
        }

        /**
         * Stops updates and drops every reference. The source is not reused after this, because
         * startLocation builds a new one each time.
         */
        @Override
        public void deactivate() {
            Log.d("mc-map", "deactivate...");
            locationManager.removeUpdates(this);
            context = null;
            locationManager = null;
            locationRequest = null;
            listener = null;
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Turns a successful fix into an Android Location carrying the provider, coordinates,
            // bearing and half the reported accuracy, so 30 m reported becomes 15 m. Fixes with a
            // nonzero error are dropped without a log.
            if (error == 0 && listener != null) {
                Location location = new Location(tencentLocation.getProvider());
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy() / 2.0f);
                location.setBearing(tencentLocation.getBearing());
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    }
}
