/*
 * Keeps one current MapHost, chosen at construction by key from the shared MapProvider, plus a
 * geocoder task created the first time one is requested for that map. Lookups by other keys, and
 * the full map table, go to the provider, which is fetched lazily from MapProviders.getInstance()
 * and then reused. Replacing the current map through setMap stops and drops the geocoder, so the
 * next getGeocoder call builds and starts one for the new map.
 */
package app.map;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.location.BaseLocationTask;
import app.provider.MapProvider;
import app.provider.MapProviders;
import app.timer.MapHost;
import map.MapFactory;

/**
 * Holds one current map plus a geocoder built lazily for that map.
 */
public class DefaultMapRegistry implements MapRegistry<MapSession> {

    private MapProvider provider;

    private  BaseLocationTask geocoder;
    private MapHost map;

    private void initGeocoder(@NonNull MapHost map){
        geocoder=MapFactory.createGeoCoder(map);
        geocoder.start();
    }

    /**
     * The constructor is private, so instances come from create; the initial current map is
     * whatever the provider returns for key.
     */
    private DefaultMapRegistry(String key) {
        this.map = getProvider().getMap(key);
    }

    public static final DefaultMapRegistry create(String key){
        return new DefaultMapRegistry(key);
    }

    @Override
    public Map<String, MapHost> getMaps() {
        return getProvider().getMaps();
    }

    @Override
    public MapHost getMap(@Nullable String key) {
        // A null or empty key means the current map, e.g. getMap("") returns the map set by create
        // or setMap. Any other key is looked up in the provider and leaves the current map
        // unchanged.
        if (TextUtils.isEmpty(key)) {
            return map;
        }
        return getProvider().getMap(key);
    }

    @Override
    public void setMap(MapHost map) {
        Log.d("mc-map","setMap: "+this.map+"-->"+map);
        this.map = map;
        // The geocoder belongs to the old map; stopping and dropping it makes getGeocoder build one
        // for the new map.
        if(geocoder!=null){
            geocoder.stop();
            geocoder=null;
        }
    }


    @Override
    public BaseLocationTask getGeocoder() {
        // The first call after construction, or after setMap, creates a geocoder from the current
        // map and starts it before returning it.
        if(geocoder==null){
            initGeocoder(map);
        }
        return geocoder;
    }

    public MapProvider getProvider() {
        if (provider == null) {
            provider = MapProviders.getInstance();
        }
        return provider;
    }

    @Override
    public void attach(MapSession mapSession) {

    }


}
