/*
 * Mutable place record shared by the map screens. Public fields hold the position, labels and
 * lookup status, while starId and selected sit behind accessors. Items come from create, which
 * fills in an id, or are the shared EMPTY instance. isEmpty, isError and isLocalFileAvailable
 * derive display state from position, status and localPath.
 */
package model.poi;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.UUID;

/**
 * A place as the map screens and lists show it. The stored form is app.poi.MapPoiOb;
 * app.device.PoiConverter turns one into the other.
 */
public class PoiItem {

    /** Stands for "no place", for example a search hit without coordinates. */
    public static final PoiItem EMPTY = new PoiItem("", "", 0, 0);

    public String poiId;
    /** Name of the map the place was picked on ("SOSO", "AMAP", "GOOGLE"); never null. */
    public String mapName;
    public String name;
    public String title;
    public String address;
    public String region;
    /** Path of the map snapshot saved for this place. */
    public String localPath;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float offsetX;
    public float offsetY;
    /** The map type (normal, satellite...) the place was seen on. */
    public int type;
    /**
     * 0 or 1 when the address lookup went well; any other value is an error code. A fresh point
     * has not been looked up yet (-1), so the map screen asks the geocoder for it.
     */
    public int status = -1;

    /** Id of the place's starred record; 0 while it is not starred. */
    private long starId;
    private boolean selected;

    /**
     * Private so items come through create, which guarantees a non-empty id and a non-null map
     * name; EMPTY is the one item built here directly.
     */
    private PoiItem(String poiId, String mapName, double latitude, double longitude) {
        this.poiId = poiId;
        this.mapName = mapName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * An empty poiId gets a fresh unique one; a null map name becomes "".
     */
    public static PoiItem create(@Nullable String poiId, @Nullable String mapName, double latitude, double longitude) {
        // Example: a null or "" id yields a random UUID with its four dashes removed, 32 hex
        // characters.
        String id = TextUtils.isEmpty(poiId) ? UUID.randomUUID().toString().replace("-", "") : poiId;
        return new PoiItem(id, mapName == null ? "" : mapName, latitude, longitude);
    }

    /**
     * Null, EMPTY and any item at 0,0 (no position known) count as empty.
     */
    public static boolean isEmpty(@Nullable PoiItem p) {
        // EMPTY is matched by identity, and its own 0,0 position would match the last test anyway;
        // a real place at exactly latitude 0, longitude 0 also counts as empty.
        return p == null || p == EMPTY || (p.latitude == 0 && p.longitude == 0);
    }

    public long getStarId() {
        return starId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Example: the initial status -1 counts as an error, as does every code other than 0 and 1.
     */
    public boolean isError() {
        return status != 0 && status != 1;
    }

    public boolean isLocalFileAvailable() {
        // Needs both a non-empty path and an existing regular file there; a directory or missing
        // file gives false.
        return !TextUtils.isEmpty(localPath) && new File(localPath).isFile();
    }
}
