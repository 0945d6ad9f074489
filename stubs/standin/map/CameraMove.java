// Stand-in core shared by the Tencent, Google and AMap map SDK stand-ins: a camera change that the
// SDKs' CameraUpdate objects carry until a map applies it to its MapSurface.
package standin.map;

public final class CameraMove {
    private final double[] values;
    private final boolean bounds;

    private CameraMove(boolean bounds, double... values) {
        this.bounds = bounds;
        this.values = values;
    }

    /** Centres on the point; a NaN zoom keeps the current zoom. */
    public static CameraMove to(double lat, double lng, float zoom) {
        return new CameraMove(false, lat, lng, zoom);
    }

    /** Fits the box into the view, padding pixels inside each edge. */
    public static CameraMove fit(double swLat, double swLng, double neLat, double neLng, int padding) {
        return new CameraMove(true, swLat, swLng, neLat, neLng, padding);
    }

    public void applyTo(MapSurface surface) {
        if (bounds) {
            surface.fitBounds(values[0], values[1], values[2], values[3], (int) values[4]);
        } else {
            surface.moveTo(values[0], values[1], (float) values[2]);
        }
    }
}
