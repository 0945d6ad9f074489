/*
 * Feeds MapPresenter.applyAddress hand-built AddressResult answers and reads the title that a
 * PoiDetailView shows for the resulting PoiItem, together with poi.status. Each assertion shows
 * how state, name and city map to a title and a status. A found name or city gives status 0, while
 * empty, network and other failures each get their own status and title.
 */
package top.peldera.map.ui.map;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import app.result.AddressResult;
import maps.GeocodeService;
import model.poi.PoiItem;
import top.peldera.map.R;
import top.peldera.map.widget.PoiDetailView;

@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {

    /** A geocoder's answer fills the point and its status; the panel shows a failure as such. */
    @Test
    public void answersOfTheGeocoderAsThePanelShowsThem() {
        // The proxy answers "" to any call, and the presenter gets null for its first two
        // arguments, so only applyAddress is exercised.
        GeocodeService service = (GeocodeService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GeocodeService.class}, (proxy, method, args) -> "");
        MapPresenter presenter = new MapPresenter(null, null, service);

        // With state 0 and a name, the name is the title and status stays 0.
        assertEquals("Bund / 0", panelTitle(presenter, 0, "Bund", "Shanghai"));
        // Without a name, the city becomes the title.
        assertEquals("Shanghai / 0", panelTitle(presenter, 0, null, "Shanghai"));
        // State 0 with neither name nor city counts as an empty answer: status 1 and the
        // empty-result title.
        assertEquals(text(R.string.position_info_geo_failed_empty_title) + " / 1", panelTitle(presenter, 0, null, null));
        // State 1 gives status 2 and the network title.
        assertEquals(text(R.string.position_info_geo_failed_network_title) + " / 2", panelTitle(presenter, 1, null, null));
        // State 10 keeps 10 as the status and shows the generic failure title.
        assertEquals(text(R.string.position_info_geo_failed_other_title) + " / 10", panelTitle(presenter, 10, null, null));
    }

    /**
     * A new POI and panel are built on each call, so nothing carries over from a previous answer.
     */
    private static String panelTitle(MapPresenter presenter, int state, String name, String city) {
        PoiItem poi = PoiItem.create(null, "SOSO", 31.2, 121.5);
        AddressResult answer = new AddressResult("SOSO", 31.2, 121.5);
        answer.state = state;
        answer.name = name;
        answer.city = city;
        presenter.applyAddress(poi, answer);
        PoiDetailView panel = new PoiDetailView(RuntimeEnvironment.getApplication(), null);
        panel.showPoi(poi);
        return ((TextView) panel.findViewById(R.id.poi_title)).getText() + " / " + poi.status;
    }

    /**
     * Reads the resource text, so the expected titles follow the app's current wording.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
