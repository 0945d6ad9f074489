/*
 * Checks the map's search box. Typing into search_input must fill search_list with suggestions,
 * and tapping a row must open the panel on that place. The expected rows are fixed strings in a
 * fixed order, as is the coordinate, which is printed to six decimals.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    /** Typing lists the map's suggestions; a tapped row opens the panel on its place. */
    @Test
    public void typingListsPlacesAndARowOpensThePanel() {
        MapScreen screen = MapScreen.open();
        EditText input = screen.view(R.id.search_input);
        input.setText("Tower");
        RecyclerView list = screen.view(R.id.search_list);
        // Waits on the adapter's item count, since results arrive after typing; the rows read next
        // must also be laid out by then.
        runUntil(() -> list.getAdapter().getItemCount() > 0);

        assertArrayEquals(new String[]{
                "Eiffel Tower / Champ de Mars, 5 Avenue Anatole France, 7th arrondissement, Paris, Île-de-France, France",
                "Tokyo Tower / 4-2-8 Shibakoen, Minato, Tokyo, Tokyo, Japan"}, screen.searchRows());

        // Index 1 is the second row, so the panel must follow the row that was tapped, not the
        // first result.
        list.getChildAt(1).performClick();
        runUntil(() -> screen.text(R.id.poi_title).length() > 0);
        assertEquals("Tokyo Tower", screen.text(R.id.poi_title));
        assertEquals("35.658600, 139.745400", screen.text(R.id.poi_coordinate));
    }
}
