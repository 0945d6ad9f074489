package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.poi.MapPoiOb;
import model.poi.PoiItem;

/**
 * Fields are paired by position, not by name, for example name with city, status with
 * level, localPath with extra and offsetX with angle. toMapPoiOb and toPoiItem mirror each
 * other, so changing a pairing in one needs the same change in the other.
 */
public class PoiConverter {

    public static final PoiItem mergePoi(@Nullable PoiItem target,
            @NonNull PoiItem source) {
        // A given target keeps its own id, map name and coordinates. Otherwise it is created from
        // source's. All remaining fields, including the star id, come from source.
        if (target == null) {
            target = PoiItem.create(source.poiId, source.mapName, source.latitude, source.longitude);
        }
        target.setStarId(source.getStarId());
        target.type = source.type;
        target.status = source.status;
        target.altitude = source.altitude;
        target.accuracy = source.accuracy;

        target.offsetX = source.offsetX;
        target.offsetY = source.offsetY;
        target.name = source.name;
        target.title = source.title;
        target.address = source.address;
        target.localPath = source.localPath;

        return target;
    }

    public static final MapPoiOb toMapPoiOb(@Nullable MapPoiOb target,
            @NonNull PoiItem source) {
        // A passed-in object is filled in place and returned; null creates a new one. The same
        // holds for copyMapPoiOb.
        if (target == null) {
            target = new MapPoiOb();
        }
        target.pid = source.poiId;
        target.level = source.status;
        target.map = source.mapName;
        target.mapType = source.type;
        target.lat = source.latitude;
        target.lng = source.longitude;

        target.altitude = source.altitude;
        target.speed = source.accuracy;
        target.angle = source.offsetX;
        target.bearing = source.offsetY;
        target.city = source.name;

        target.title = source.title;
        target.address = source.address;
        target.extra = source.localPath;

        return target;
    }

    public static final MapPoiOb copyMapPoiOb(@Nullable MapPoiOb target,
            @NonNull MapPoiOb source) {
        if (target == null) {
            target = new MapPoiOb();
        }
        target.level = source.level;
        target.pid = source.pid;
        target.map = source.map;

        target.mapType = source.mapType;
        target.lat = source.lat;
        target.lng = source.lng;
        target.altitude = source.altitude;
        target.speed = source.speed;

        target.angle = source.angle;
        target.bearing = source.bearing;
        target.city = source.city;
        target.title = source.title;
        target.address = source.address;

        target.extra = source.extra;

        return target;
    }

    public static final PoiItem toPoiItem(@NonNull MapPoiOb source) {
        PoiItem target = PoiItem.create(source.pid, source.map, source.lat, source.lng);
        target.type = source.mapType;
        target.status = source.level;
        target.altitude = source.altitude;
        target.accuracy = source.speed;

        target.offsetX = source.angle;
        target.offsetY = source.bearing;
        target.name = source.city;

        target.title = source.title;
        target.address = source.address;
        target.localPath = source.extra;

        return target;
    }
}
