/*
 * Checks what a fresh install's home list shows: the seven preset places in their order with their
 * addresses and map border colours, and the empty hint once the list is emptied. Each test starts
 * HomeActivity and waits for rows to be laid out before reading them. The icon border colour is
 * read by reflection from the icon view's helper object, since the assertions compare it against
 * colour resources. The empty case unstars every stored place through PoiMockManager and waits for
 * the adapter to drain.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mock.PoiMockManager;
import app.reflect.ReflectUtils;
import db.PoiDao;
import app.poi.MapPoiOb;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp") // all seven preset places in view
public class StarListTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int borderColor(View row) {
        // Reads the private "helper" of the icon view and then its "strokeColor", so renaming
        // either field breaks these assertions.
        Object helper = ReflectUtils.on(row.findViewById(R.id.poi_icon)).get("helper");
        return ReflectUtils.on(helper).get("strokeColor");
    }

    /** After the first start the preset places are listed, newest seq first, in the colours of their maps. */
    @Test
    public void firstStartListsThePresetPlaces() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        // Waiting for exactly seven children ensures no row is missing when titles are read.
        runUntil(() -> list.getChildCount() == 7);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title));
        }
        assertEquals(Arrays.asList("Golden Gate Bridge", "Sydney Opera House", "Eiffel Tower", "Canton Tower",
                "West Lake", "The Bund", "Tiananmen Square"), titles);
        // Child 4 is West Lake, whose address is shown as given.
        assertEquals("Xihu District, Hangzhou", text(list.getChildAt(4), R.id.address));
        assertEquals(home.getColor(R.color.poi_border_color), borderColor(list.getChildAt(0)));
        // Children 4 and 5 take the AMAP and SOSO colours, while child 0 has the general poi
        // border colour.
        assertEquals(home.getColor(R.color.amap_border_color), borderColor(list.getChildAt(4)));
        assertEquals(home.getColor(R.color.soso_border_color), borderColor(list.getChildAt(5)));
        assertEquals(View.GONE, home.findViewById(R.id.empty).getVisibility());
    }

    /** Unstarring the last place leaves the hint in the list's place. */
    @Test
    public void emptyListShowsTheHint() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        runUntil(() -> list.getChildCount() > 0);
        // The list is read once up front, so unstarring during the loop does not affect the
        // iteration.
        for (MapPoiOb ob : PoiDao.getInstance().queryList(0)) {
            PoiMockManager.unStarPoi(ob.getId(), null);
        }

        runUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
    }
}
