package maps;

import androidx.annotation.NonNull;

import model.poi.PoiItem;

/**
 * What the map screen's host pushes into the maps: the app's mock and star events.
 */
public interface MapViewCallback {

    /** Shows the place on the map. */
    void showMarker(@NonNull PoiItem poi);

    /** The record with this id was unstarred. */
    void onPoiUnstarred(long id);

    /** The place with id poiId was starred as record id. */
    void onPoiStarred(long id, String poiId);

    /** Mocking was switched on or off. */
    void onMockingChanged(boolean mocking);

    /** The mock moved to the place with this id. */
    void onMockTargetChanged(@NonNull String pid);
}
