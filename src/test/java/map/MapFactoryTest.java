/*
 * Verifies that MapFactory picks its geocoder, map fragment and search fragment classes from a
 * MapHost's type. This holds even when the type is a String equal to, but not the same object as,
 * the literal. The listeners are dynamic proxies, since only the class of the created object is
 * checked.
 */
package map;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import app.geocode.TencentGeocoder;
import app.places.PlacesController;
import app.timer.MapHost;
import top.peldera.map.gmap.GMapFragment;
import top.peldera.map.gmap.search.GmapSearchFragment;
import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.search.SearchLayer;

@RunWith(RobolectricTestRunner.class)
public class MapFactoryTest {

    /**
     * Proxy accepts only interfaces, so type must be an interface; every call on the proxy returns
     * null.
     */
    private static <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    /** A map type read back from the settings is another String than the literal; it still picks its classes. */
    @Test
    public void aStoredTypePicksItsGeocoderMapAndSearch() {
        // new String creates a separate object, so the factory must compare types by content.
        MapHost google = new MapHost(new String("GOOGLE"), 0, 0, null);

        // SOSO yields a TencentGeocoder, while GOOGLE yields a PlacesController.
        assertTrue(MapFactory.createGeoCoder(new MapHost(new String("SOSO"), 0, 0, null)) instanceof TencentGeocoder);
        assertTrue(MapFactory.createGeoCoder(google) instanceof PlacesController);
        assertTrue(MapFactory.createMap(google, listener(IMapView.MapListener.class)) instanceof GMapFragment);
        assertTrue(MapFactory.createSearch(google, listener(SearchLayer.Listener.class)) instanceof GmapSearchFragment);
    }
}
