/*
 * Shifts coordinates by a fixed nonlinear offset and converts back approximately. toGcj02 leaves
 * points outside a latitude/longitude box unchanged. Inside it, the two transform functions
 * produce offsets in metres around (lat 35, lon 105), and these are scaled to degrees with the
 * ellipsoid radii of curvature at the point's latitude. toWgs84 reuses toGcj02 to estimate the
 * reverse shift. EARTH_RADIUS, ECCENTRICITY_SQ and PI are non-final public statics, so assigning
 * any of them changes every later conversion.
 */
package map;

public class CoordinateConverter {

    /*
     * The LatLng2 is immutable.
     */
    public static final class LatLng2 {
        private double latitude;

        private double longitude;

        public LatLng2(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }


        /*
         * get the latitude.
         *
         * @return The latitude.
         */
        public double getLatitude() {
            return this.latitude;
        }

        /*
         * get the longitude.
         *
         * @return The longitude.
         */
        public double getLongitude () {
            return this.longitude;
        }

        public String toString() {
            return "lat:"+latitude+",lng:"+longitude;
        }
    }

    // WGS84坐标转GCJ02坐标
    public static LatLng2 toGcj02(double wgLat, double wgLon) {
        // Inside the box means every bound holds, and a value exactly on a bound counts as inside.
        if (isOutOfChina(wgLat,wgLon)) {
            return new LatLng2(wgLat,wgLon);
        }
        // Both transforms take longitude minus 105 as x and latitude minus 35 as y.
        double dlat = transformLatitude(wgLon - 105.0, wgLat - 35.0);
        double dlng = transformLongitude(wgLon - 105.0, wgLat - 35.0);
        double radlat = wgLat / 180.0 * PI;
        double magic = Math.sin(radlat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Converts metres to degrees of latitude using the meridian radius
        // a(1-e²)/(1-e²sin²φ)^1.5, where magic*sqrtmagic is that 1.5 power.
        dlat = (dlat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtmagic) * PI);
        // Converts metres to degrees of longitude using the parallel radius
        // a/sqrt(1-e²sin²φ)·cosφ. This radius shrinks toward the poles, so the same metre offset
        // gives more degrees.
        dlng = (dlng * 180.0) / (EARTH_RADIUS / sqrtmagic * Math.cos(radlat) * PI);
        return new LatLng2(wgLat + dlat, wgLon + dlng);
    }

    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.00669342162296594323;

    public static boolean isOutOfChina(double wgLat,double wgLon) {
        return wgLon < 72.004 || wgLon > 137.8347 || wgLat < 0.8293 || wgLat > 55.8271;
    }

    public static double PI = Math.PI;

    // WGS84坐标转GCJ02坐标
    // 转换纬度
    public static double transformLatitude(double x, double y) {
        // Math.abs keeps the square root defined for points west of longitude 105, where x is
        // negative.
        double latitude = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        latitude += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        latitude += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        latitude += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return latitude;
    }

    // WGS84坐标转GCJ02坐标
    // 转换经度
    public static double transformLongitude(double x, double y) {
        double longitude = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        longitude += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        longitude += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        longitude += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return longitude;
    }

    // GCJ02 转换为 WGS84
    public static LatLng2 toWgs84(double lat,double lng) {
        LatLng2 latlng = toGcj02(lat, lng);
        // Assumes the offset at the input equals the offset at the unknown result, so result =
        // 2·input − toGcj02(input). For example, if toGcj02 adds 0.002 to the latitude, the result
        // subtracts 0.002. Outside the box toGcj02 returns its input, so the input comes back
        // unchanged.
        double longitude = lng * 2 - latlng.getLongitude();
        double latitude  = lat * 2 -latlng.getLatitude();
        return new LatLng2(latitude,longitude);
    }
}
