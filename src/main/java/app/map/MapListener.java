package app.map;

import androidx.annotation.NonNull;

import app.timer.MapHost;
import model.poi.PoiItem;

/**
 * Callbacks for a loaded map, the outcome of setting up the map view, and an item whose details
 * came in.
 */
public interface MapListener {
    void onMapLoaded(MapHost map);

    void onResult(boolean success, String msg);

    void onPoiDetail(@NonNull PoiItem item);
}
