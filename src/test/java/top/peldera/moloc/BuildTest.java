/*
 * Checks two build properties. A coordinate conversion shifts a point inside China by more than
 * 100 m and converts back to within a metre, while leaving a point outside unchanged. Generated R
 * fields keep the values that the app's code compares against as raw numbers.
 */
package top.peldera.moloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import map.CoordinateConverter;

import org.junit.Test;

/**
 * The build's own promises: first-commit code runs from the build, and aapt keeps the resource ids
 * that the code uses as literals.
 */
public class BuildTest {

    /** Metres between two points, on a sphere: good enough at this scale. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        // Latitude difference in radians; for example, 0.001° gives 1.745e-5 rad, which times
        // 6371000 is about 111 m.
        double dLat = Math.toRadians(lat2 - lat1);
        // Longitude difference is scaled by the cosine of the mean latitude, because meridians
        // converge; at 40° a degree of longitude spans about 0.77 of a degree of latitude.
        double dLng = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        // A flat (equirectangular) distance is used rather than haversine, since the points
        // compared are at most hundreds of metres apart.
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    @Test
    public void coordinateConverterShiftsInsideChinaAndBackWithinAMetre() {
        // This point lies inside the region that toGcj02 shifts, so the first assertion expects a
        // visible offset.
        double lat = 39.908722, lng = 116.397499;
        CoordinateConverter.LatLng2 gcj = CoordinateConverter.toGcj02(lat, lng);
        assertTrue(metres(lat, lng, gcj.getLatitude(), gcj.getLongitude()) > 100);
        CoordinateConverter.LatLng2 back = CoordinateConverter.toWgs84(gcj.getLatitude(), gcj.getLongitude());
        // The round trip must land within a metre of the start, so toWgs84 has to invert toGcj02
        // closely, not just undo its sign.
        assertTrue(metres(lat, lng, back.getLatitude(), back.getLongitude()) < 1);

        CoordinateConverter.LatLng2 paris = CoordinateConverter.toGcj02(48.8584, 2.2945);
        // A delta of 0 requires the exact input back: points outside the shifted region pass
        // through untouched.
        assertEquals(48.8584, paris.getLatitude(), 0);
        assertEquals(2.2945, paris.getLongitude(), 0);
    }

    @Test
    public void rKeepsThePinnedIds() {
        // Each literal here must match a value that code elsewhere compares with or passes as a
        // plain integer; a resource change that renumbers one fails here first.
        assertEquals(0x7f110053, R.string.dev_tip_error_device);
        assertEquals(0x7f11010a, R.string.share_poi_title);
        assertEquals(0x7f110103, R.string.share_app_image_url);
        assertEquals(0x7f010039, R.anim.slide_out_left);
        assertEquals(0x7f01003e, R.anim.slide_in_right);
        assertEquals(0x7f0c0076, R.layout.layout_share_poi);
        assertEquals(0x7f090194, R.id.share_snapshot);
        assertEquals(0x7f09004a, R.id.address);
        assertEquals(0x7f07018f, R.dimen.share_image_width);
        assertEquals(0x7f0900ec, R.id.map_container);
        assertEquals(0x7f0800bf, R.drawable.bg_menu_locate);
        // code in other packages reads the same ids through its own R
        assertEquals(R.id.title, androidx.loader.R.id.title);
        assertEquals(R.id.content, androidx.preference.R.id.content);
    }
}
