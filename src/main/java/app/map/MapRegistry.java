/*
 * Contract for a registry that looks up maps by key, holds a current map, and hands out a geocoder
 * task.
 */
package app.map;

import androidx.annotation.Nullable;

import java.util.Map;

import app.location.BaseLocationTask;
import app.map.base.MapBase;
import app.timer.MapHost;

public interface MapRegistry<P extends MapSession>  extends MapBase<P> {

    Map<String,MapHost> getMaps();
    MapHost getMap(@Nullable String key);
    void setMap(MapHost map);
    BaseLocationTask getGeocoder();
}
