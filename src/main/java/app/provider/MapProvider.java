package app.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.timer.MapHost;

/**
 * The maps the app offers, by type.
 */
public interface MapProvider {

    /**
     * The map of this type; the default map for a null, empty or unknown type.
     */
    @NonNull
    MapHost getMap(@Nullable String type);

    /**
     * All maps by type, in the order they are offered.
     */
    Map<String, MapHost> getMaps();
}
