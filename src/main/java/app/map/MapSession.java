package app.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.map.base.MapDelegate;
import app.timer.MapHost;
import model.poi.PoiItem;

public interface MapSession extends  MapDelegate{

    void clear();
    Map<String, MapHost> getMaps();
    MapHost getMap(@Nullable String key);
    void setMap(MapHost map);

    /**
     * Says whether this session can handle the given item, which must not be null.
     */
    boolean supports(@NonNull PoiItem item);
}
