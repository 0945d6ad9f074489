// Stand-in core shared by the Tencent, Google and AMap map SDK stand-ins: the plain map view. It
// keeps the camera, the markers and the own location, projects with Web Mercator, draws a background,
// a grid, the listed places and the markers as solid shapes, and turns a tap into a map click or,
// near a listed place, into a POI click.
package standin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera state is a centre and a zoom, and the screen scale is 256 × 2^zoom pixels per Web
 * Mercator world unit, so toScreen and fromScreen turn degrees into a 0..1 world square and back.
 * A fit requested before layout is held in pending and applied at the first non-zero
 * onSizeChanged. A one-finger drag past 8 dp pans, a pinch adds log2 of its scale factor to the
 * zoom, and an undragged lift goes first to a place within 12 dp, then to the click listener.
 * followDevice converts each device fix into this map's datum before setMyLocation stores it.
 */
public class MapSurface extends View {
    public interface ClickListener {
        void onMapClick(double lat, double lng);
    }

    public interface PoiListener {
        void onPoiClick(Place place);
    }

    /** One marker, drawn as a solid pin whose tip sits at the anchor. */
    public static final class Pin {
        private final MapSurface surface;
        public double lat;
        public double lng;
        public boolean visible = true;
        public float anchorU = 0.5f;
        public float anchorV = 1f;
        public float scale = 1f;

        Pin(MapSurface surface) {
            this.surface = surface;
        }

        public void setPosition(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
            surface.invalidate();
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            surface.invalidate();
        }

        public void setScale(float scale) {
            this.scale = scale;
            surface.invalidate();
        }
    }

    private static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;
    private static final int TILE = 256;
    private static final int GRID = 64;
    private static final int[] STYLE_COLORS = {0xFFF2EFE9, 0xFF3B5E3B, 0xFF1F2A3C, 0xFFE4E9D6};

    /** Coordinates of this map are GCJ-02 (Tencent, AMap); else WGS-84 (Google). */
    private final boolean gcj02;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Pin> pins = new ArrayList<>();
    private final ScaleGestureDetector scaler;
    private double lat = 39.9055;
    private double lng = 116.3976;
    private float zoom = 10f;
    private int style;
    private Location myLocation;
    private DeviceLocation.Callback myLocationListener;
    private DeviceLocation device;
    private ClickListener clickListener;
    private PoiListener poiListener;
    private boolean scrollEnabled = true;
    private boolean zoomEnabled = true;
    private CameraMove pending;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapSurface(Context context, AttributeSet attrs, boolean gcj02) {
        super(context, attrs);
        this.gcj02 = gcj02;
        this.density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(STYLE_COLORS[0]);
        setClickable(true);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomEnabled) {
                    moveTo(lat, lng, zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                }
                return true;
            }
        });
    }

    public boolean isGcj02() {
        return gcj02;
    }

    public double getCameraLatitude() {
        return lat;
    }

    public double getCameraLongitude() {
        return lng;
    }

    public float getZoom() {
        return zoom;
    }

    public void moveTo(double lat, double lng, float zoom) {
        this.lat = Math.max(-85, Math.min(85, lat));
        this.lng = ((lng + 540) % 360) - 180;
        if (!Float.isNaN(zoom)) {
            this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        invalidate();
    }

    /** Fits the box into the view; before the first layout the move waits for the view's size. */
    public void fitBounds(double swLat, double swLng, double neLat, double neLng, int padding) {
        // Deferring the fit until the view has a size differs from Google Maps, where a bounds
        // camera update with padding throws if the map has not been laid out yet.
        if (getWidth() == 0 || getHeight() == 0) {
            pending = CameraMove.fit(swLat, swLng, neLat, neLng, padding);
            return;
        }
        double dx = worldX(neLng) - worldX(swLng);
        if (dx < 0) {
            dx += 1;
        }
        double dy = worldY(swLat) - worldY(neLat);
        double fit = Math.min((getWidth() - 2 * padding) / Math.max(dx, 1e-9), (getHeight() - 2 * padding) / Math.max(dy, 1e-9));
        double cy = (worldY(swLat) + worldY(neLat)) / 2;
        moveTo(latOf(cy), lngOf(worldX(swLng) + dx / 2), (float) (Math.log(fit / TILE) / Math.log(2)));
    }

    public void setStyle(int index) {
        style = index;
        setBackgroundColor(STYLE_COLORS[index % STYLE_COLORS.length]);
    }

    public int getStyle() {
        return style;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setPoiListener(PoiListener listener) {
        poiListener = listener;
    }

    /** The own location in this map's datum, or null to hide it; the listener hears each new one. */
    public void setMyLocation(Location location) {
        myLocation = location;
        invalidate();
        if (location != null && myLocationListener != null) {
            myLocationListener.onLocation(location);
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationListener(DeviceLocation.Callback listener) {
        myLocationListener = listener;
    }

    /** Shows the device's location, moved into this map's datum, while enabled. */
    public void followDevice(boolean enabled) {
        if (enabled == (device != null)) {
            return;
        }
        if (!enabled) {
            device.stop();
            device = null;
            setMyLocation(null);
            return;
        }
        device = new DeviceLocation(getContext(), l -> setMyLocation(DeviceLocation.inDatum(l, gcj02)));
        try {
            device.start(2000);
        } catch (SecurityException e) {
            device = null;
        }
    }

    /** A new pin at the point, or at the camera's centre when the point is null. */
    public Pin addPin(double[] point, float anchorU, float anchorV) {
        Pin pin = new Pin(this);
        pin.anchorU = anchorU;
        pin.anchorV = anchorV;
        pins.add(pin);
        pin.setPosition(point != null ? point[0] : lat, point != null ? point[1] : lng);
        return pin;
    }

    private double scale() {
        return TILE * Math.pow(2, zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lngOf(double x) {
        return x * 360 - 180;
    }

    private static double latOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreen(double lat, double lng) {
        double dx = worldX(lng) - worldX(this.lng);
        dx -= Math.rint(dx);
        return new Point((int) Math.round(dx * scale() + getWidth() / 2.0),
                (int) Math.round((worldY(lat) - worldY(this.lat)) * scale() + getHeight() / 2.0));
    }

    /** The point under screen pixel (x, y) as {lat, lng}. */
    public double[] fromScreen(float x, float y) {
        double wx = worldX(lng) + (x - getWidth() / 2.0) / scale();
        double wy = worldY(lat) + (y - getHeight() / 2.0) / scale();
        return new double[]{latOf(wy), ((lngOf(wx) + 540) % 360) - 180};
    }

    /** Whether the box {swLat, swLng, neLat, neLng} holds the point; it may span the 180th meridian. */
    public static boolean contains(double swLat, double swLng, double neLat, double neLng, double lat, double lng) {
        boolean inLng = swLng <= neLng ? lng >= swLng && lng <= neLng : lng >= swLng || lng <= neLng;
        return inLng && lat >= swLat && lat <= neLat;
    }

    /** The visible area as {swLat, swLng, neLat, neLng}. */
    public double[] visibleBounds() {
        double[] sw = fromScreen(0, getHeight());
        double[] ne = fromScreen(getWidth(), 0);
        return new double[]{sw[0], sw[1], ne[0], ne[1]};
    }

    /** The current drawing as a bitmap, or null before the first layout. */
    public Bitmap snapshot() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pending != null && w > 0 && h > 0) {
            CameraMove move = pending;
            pending = null;
            move.applyTo(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean dark = style == 1 || style == 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(dark ? 0x33FFFFFF : 0x22000000);
        float ox = (float) (getWidth() / 2.0 - worldX(lng) * scale()) % GRID;
        float oy = (float) (getHeight() / 2.0 - worldY(lat) * scale()) % GRID;
        for (float x = ox; x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = oy; y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(11 * density);
        // The real SDKs draw downloaded map tiles with their own POIs, while this view draws only
        // a grid and the fixed entries from PlaceList, so those entries are the only things a POI
        // tap can hit.
        for (Place place : PlaceList.all()) {
            Point p = toScreen(place.latitude(gcj02), place.longitude(gcj02));
            paint.setColor(dark ? 0xFFDDDDDD : 0xFF5F6368);
            canvas.drawRect(p.x - 3 * density, p.y - 3 * density, p.x + 3 * density, p.y + 3 * density, paint);
            canvas.drawText(place.name, p.x + 5 * density, p.y + 4 * density, paint);
        }
        if (myLocation != null) {
            Point p = toScreen(myLocation.getLatitude(), myLocation.getLongitude());
            paint.setColor(0x33467CFF);
            canvas.drawCircle(p.x, p.y, 16 * density, paint);
            paint.setColor(0xFF467CFF);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        paint.setColor(0xFFE53935);
        for (Pin pin : pins) {
            if (!pin.visible || pin.scale <= 0) {
                continue;
            }
            float r = 9 * density * pin.scale;
            Point p = toScreen(pin.lat, pin.lng);
            float cx = p.x + (0.5f - pin.anchorU) * 2 * r;
            float cy = p.y + (1f - pin.anchorV) * 3 * r - 2 * r;
            canvas.drawCircle(cx, cy, r, paint);
            canvas.drawRect(cx - r / 4, cy, cx + r / 4, cy + 2 * r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && Math.hypot(event.getX() - downX, event.getY() - downY) > 8 * density) {
                    dragged = true;
                }
                if (dragged && scrollEnabled && event.getPointerCount() == 1) {
                    double[] c = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    moveTo(c[0], c[1], Float.NaN);
                }
                // lastX and lastY are updated on every move, including moves before the drag
                // threshold or with scrolling off, so each pan step shifts the centre only by the
                // motion since the previous event.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        if (poiListener != null) {
            for (Place place : PlaceList.all()) {
                Point p = toScreen(place.latitude(gcj02), place.longitude(gcj02));
                if (Math.hypot(p.x - x, p.y - y) < 12 * density) {
                    poiListener.onPoiClick(place);
                    return;
                }
            }
        }
        if (clickListener != null) {
            double[] ll = fromScreen(x, y);
            clickListener.onMapClick(ll[0], ll[1]);
        }
    }
}
