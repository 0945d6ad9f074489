package standin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import map.CoordinateConverter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSurfaceTest {
    private LatLng clicked;
    private MapPoi poi;
    private RegeocodeAddress address;

    private static void tap(TextureMapView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapBecomesAClickAtTheProjectedPointOrAPoiClickNearAListedPlace() {
        TextureMapView view = new TextureMapView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        TencentMap map = view.getMap();
        map.setOnMapClickListener(ll -> clicked = ll);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(31.0, 121.0)).zoom(12f).build()));

        tap(view, 300, 200);
        // 100 px right of centre at zoom 12: 100 / (256 * 2^12) of 360 degrees.
        assertEquals(31.0, clicked.latitude, 1e-9);
        assertEquals(121.0 + 100 * 360.0 / (256 * 4096), clicked.longitude, 1e-9);

        tap(view, 200, 300);
        assertEquals(121.0, clicked.longitude, 1e-9);
        assertEquals(30.97, clicked.latitude, 0.005);

        map.setOnMapPoiClickListener(p -> poi = p);
        CoordinateConverter.LatLng2 tower = CoordinateConverter.toGcj02(31.2397, 121.4998);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(tower.getLatitude(), tower.getLongitude())));
        Point at = map.getProjection().toScreenLocation(new LatLng(tower.getLatitude(), tower.getLongitude()));
        clicked = null;
        tap(view, at.x + 5, at.y);
        assertNull(clicked);
        assertEquals("东方明珠广播电视塔", poi.name);
    }

    @Test
    public void reverseGeocodingAnswersWithTheNearestListedPlace() {
        // About 300 m east of the tower, in GCJ-02 as AMap takes it.
        CoordinateConverter.LatLng2 near = CoordinateConverter.toGcj02(31.2397, 121.5030);
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                assertEquals(1000, code);
                address = result.getRegeocodeAddress();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(near.getLatitude(), near.getLongitude()), 1000, "autonavi"));
        assertNull(address);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("东方明珠广播电视塔", address.getBuilding());
        assertEquals("上海市", address.getCity());
        assertEquals("上海市浦东新区世纪大道1号", address.getFormatAddress());
        assertEquals("东", address.getStreetNumber().getDirection());
        assertEquals(303, address.getStreetNumber().getDistance(), 5);
        assertEquals("东方明珠广播电视塔", address.getPois().get(0).getTitle());
    }
}
