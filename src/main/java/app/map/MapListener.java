package app.map;

import androidx.annotation.NonNull;

import app.timer.MapHost;
import model.poi.PoiItem;

/**
 * Callbacks for a loaded map, the outcome of an operation, and a failed item.
 */
public interface MapListener {
    void onMapLoaded(MapHost map);

    void onResult(boolean success, String msg);

    void onFailure(@NonNull PoiItem item);
}
