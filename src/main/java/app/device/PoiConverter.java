package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.poi.MapPoiOb;
import model.poi.PoiItem;

/**
 * Fields are paired by position, not by name, for example name with city, status with
 * level, localPath with extra and offsetX with angle. toShareItem and toPoiInfo mirror each
 * other, so changing a pairing in one needs the same change in the other.
 */
public class PoiConverter {

    public static final PoiItem mergePoi(@Nullable PoiItem newer,
            @NonNull PoiItem older) {
        // A given newer keeps its own id, map name and coordinates. Otherwise it is created from
        // older's. All remaining fields, including the timestamp, come from older.
        if (newer == null) {
            newer = PoiItem.create(older.poiId, older.mapName, older.latitude, older.longitude);
        }
        newer.setTimestamp(older.getTimestamp());
        newer.type = older.type;
        newer.status = older.status;
        newer.altitude = older.altitude;
        newer.accuracy = older.accuracy;

        newer.offsetX = older.offsetX;
        newer.offsetY = older.offsetY;
        newer.name = older.name;
        newer.title = older.title;
        newer.address = older.address;
        newer.localPath = older.localPath;

        return newer;
    }

    public static final MapPoiOb toShareItem(@Nullable MapPoiOb newer,
            @NonNull PoiItem older) {
        // A passed-in object is filled in place and returned; null creates a new one. The same
        // holds for copyShareItem.
        if (newer == null) {
            newer = new MapPoiOb();
        }
        newer.pid = older.poiId;
        newer.level = older.status;
        newer.map = older.mapName;
        newer.mapType = older.type;
        newer.lat = older.latitude;
        newer.lng = older.longitude;

        newer.altitude = older.altitude;
        newer.speed = older.accuracy;
        newer.angle = older.offsetX;
        newer.bearing = older.offsetY;
        newer.city = older.name;

        newer.title = older.title;
        newer.address = older.address;
        newer.extra = older.localPath;

        return newer;
    }

    public static final MapPoiOb copyShareItem(@Nullable MapPoiOb newer,
            @NonNull MapPoiOb older) {
        if (newer == null) {
            newer = new MapPoiOb();
        }
        newer.level = older.level;
        newer.pid = older.pid;
        newer.map = older.map;

        newer.mapType = older.mapType;
        newer.lat = older.lat;
        newer.lng = older.lng;
        newer.altitude = older.altitude;
        newer.speed = older.speed;

        newer.angle = older.angle;
        newer.bearing = older.bearing;
        newer.city = older.city;
        newer.title = older.title;
        newer.address = older.address;

        newer.extra = older.extra;

        return newer;
    }

    public static final PoiItem toPoiInfo(@NonNull MapPoiOb older) {
        PoiItem newer = PoiItem.create(older.pid, older.map, older.lat, older.lng);
        newer.type = older.mapType;
        newer.status = older.level;
        newer.altitude = older.altitude;
        newer.accuracy = older.speed;

        newer.offsetX = older.angle;
        newer.offsetY = older.bearing;
        newer.name = older.city;

        newer.title = older.title;
        newer.address = older.address;
        newer.localPath = older.extra;

        return newer;
    }
}
