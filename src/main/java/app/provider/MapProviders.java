package app.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.common.SingletonHolder;
import app.timer.MapHost;
import top.peldera.moloc.R;

/**
 * The registered maps: SOSO (the default), AMAP and GOOGLE.
 */
public class MapProviders implements MapProvider {

    private static final SingletonHolder<MapProviders> instance = new SingletonHolder<MapProviders>() {
        @Override
        protected MapProviders create() {
            return new MapProviders();
        }
    };

    private final Map<String, MapHost> maps = new LinkedHashMap<>();
    private final MapHost defaultMap;

    MapProviders() {
        defaultMap = add(new MapHost("SOSO", R.string.soso_map_name, R.drawable.map_icon_soso, "com.tencent.map",
                new MapHost.MapLayerItem(1, R.string.map_layer_normal),
                new MapHost.MapLayerItem(2, R.string.map_layer_satellite),
                new MapHost.MapLayerItem(3, R.string.map_layer_night),
                new MapHost.MapLayerItem(4, R.string.map_layer_navi)));
        add(new MapHost("AMAP", R.string.amap_map_name, R.drawable.map_icon_amap, "com.autonavi.minimap",
                new MapHost.MapLayerItem(1, R.string.map_layer_normal),
                new MapHost.MapLayerItem(2, R.string.map_layer_satellite),
                new MapHost.MapLayerItem(3, R.string.map_layer_night),
                new MapHost.MapLayerItem(4, R.string.map_layer_navi)));
        add(new MapHost("GOOGLE", R.string.google_map_name, R.drawable.map_icon_google, "com.google.android.apps.maps",
                new MapHost.MapLayerItem(1, R.string.map_layer_normal),
                new MapHost.MapLayerItem(2, R.string.map_layer_satellite),
                new MapHost.MapLayerItem(3, R.string.map_layer_hybrid),
                new MapHost.MapLayerItem(4, R.string.map_layer_terrain)));
    }

    public static MapProviders getInstance() {
        return instance.get();
    }

    private MapHost add(MapHost map) {
        maps.put(map.type, map);
        return map;
    }

    @NonNull
    @Override
    public MapHost getMap(@Nullable String type) {
        MapHost map = type == null ? null : maps.get(type);
        return map != null ? map : defaultMap;
    }

    @Override
    public Map<String, MapHost> getMaps() {
        return Collections.unmodifiableMap(maps);
    }

    /**
     * All maps, in the order they are offered.
     */
    public MapHost[] getMapHosts() {
        return maps.values().toArray(new MapHost[0]);
    }
}
