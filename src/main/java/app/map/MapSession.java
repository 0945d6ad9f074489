package app.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.map.base.MapDelegate;
import app.timer.MapHost;
import model.poi.PoiItem;

public interface MapSession extends  MapDelegate{

    /**
     * Reports to the map view, on the main thread after the current call, that it can be set up.
     */
    void initMapView();
    Map<String, MapHost> getMaps();
    MapHost getMap(@Nullable String key);
    void setMap(MapHost map);

    /**
     * Starts looking up the details and address of the given item, which must not be null; a
     * repeat of the request in flight is dropped and returns false.
     */
    boolean requestPoiDetail(@NonNull PoiItem item);
}
