package top.peldera.moloc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.provider.MapProviders;
import app.timer.MapHost;

/**
 * The map the map screen shows: it stores the chosen map's type under its key (the key the map
 * screen reads) and shows the map's name as its summary.
 */
public class MapChangePreference extends Preference {

    public MapChangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        setSummary(getMapHost().name);
    }

    /**
     * The stored map, resolved as the map screen does (an empty type gives the registry's
     * default), else the first registered map.
     */
    public MapHost getMapHost() {
        return MapProviders.getInstance().getMap(getPersistedString(""));
    }

    /**
     * @param item the MapHost picked in the app picker sheet, whose item listener hands it on as
     *             an Object
     */
    public void setMapHost(Object item) {
        MapHost host = (MapHost) item;
        persistString(host.type);
        setSummary(host.name);
    }
}
