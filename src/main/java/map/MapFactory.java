/*
 * Chooses a provider-specific class by comparing mapHost.type with "SOSO", "AMAP" and "GOOGLE",
 * then builds it reflectively through ReflectUtils. createGeoCoder always picks some class.
 * createMap and createSearch return null when the type matches none of the three. Every choice is
 * logged under the "mc-map" tag before any instance is built.
 */
package map;

import android.util.Log;

import androidx.annotation.NonNull;

import app.geocode.TencentGeocoder;
import app.geocode.ReverseGeocoder;
import app.places.PlacesController;
import app.timer.MapHost;
import app.location.BaseLocationTask;
import app.reflect.ReflectUtils;
import top.peldera.map.amap.AMapFragment;
import top.peldera.map.amap.search.AmapSearchFragment;
import top.peldera.map.gmap.GMapFragment;
import top.peldera.map.gmap.search.GmapSearchFragment;
import top.peldera.map.soso.SosoMapFragment;
import top.peldera.map.soso.search.SosoSearchFragment;
import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.search.SearchLayer;

public class MapFactory {

    public static BaseLocationTask createGeoCoder(@NonNull MapHost mapHost) {
        // Calling equals on the literal keeps a null type from throwing. "AMAP", null and any
        // unknown type all fall through to ReverseGeocoder, because only SOSO and GOOGLE have
        // their own geocoders.
        Class geocoderType = ("SOSO".equals(mapHost.type) ? TencentGeocoder.class : "GOOGLE".equals(mapHost.type) ? PlacesController.class : ReverseGeocoder.class);
        Log.d("mc-map","createGeo: "+mapHost+", model: "+geocoderType);
        return ReflectUtils.forClass(geocoderType).create().get();
    }

    /**
     * Calls newInstance on fragmentType with listener through ReflectUtils. The result is typed by
     * the caller's T with no check here.
     */
    private static <T,Arg> T instantiate(Class<?> fragmentType, Arg listener) {
        return ReflectUtils.forClass(fragmentType).call("newInstance",listener).get();
    }

    /**
     * T is whatever the caller assigns to. A mismatch shows up only at the caller's cast site, not
     * here.
     */
    public static <T> T createMap(@NonNull MapHost mapHost, IMapView.MapListener mapListener) {
        Class mapType = "SOSO".equals(mapHost.type) ? SosoMapFragment.class :
                "AMAP".equals(mapHost.type) ? AMapFragment.class :
                        "GOOGLE".equals(mapHost.type) ? GMapFragment.class :
                                null;
        Log.d("mc-map","createMap: "+mapHost+", view: "+mapType);
        // For an unmatched type, instantiate is skipped entirely, so the listener is never handed
        // to any class.
        return mapType != null ? instantiate(mapType,mapListener) : null;
    }

    public static <T> T createSearch(@NonNull MapHost mapHost, SearchLayer.Listener listener) {
        Class searchType = "SOSO".equals(mapHost.type) ? SosoSearchFragment.class :
                "AMAP".equals(mapHost.type) ? AmapSearchFragment.class :
                        "GOOGLE".equals(mapHost.type) ? GmapSearchFragment.class :
                                null;
        Log.d("mc-map","createSearch: "+mapHost+", view: "+searchType);
        // Works like createMap, with the same three type strings mapped to search fragments
        // instead of map fragments.
        return searchType != null ? instantiate(searchType,listener) : null;
    }
}
