/*
 * Holds one map point of interest: its map and coordinates, motion values, descriptive text, a
 * type code and a timestamp, kept in public fields with getters and setters. Fields marked @Expose
 * are the only ones Gson writes or reads when it is built to require that annotation. A DaoSession
 * must be given to attach before delete is called, or delete throws. isSamePoi decides whether two
 * points match, and toString builds a one-line summary that uses typeName.
 */
package app.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TimeFormatUtils;

import org.greenrobot.greendao.DaoException;

import top.peldera.storage.db.MapPoiObDao;

import dao.DaoSession;

import com.google.gson.annotations.Expose;

public class MapPoiOb {

    /**
     * Turns a type code into its label for toString: 0 gives STAR, 1 gives MOCK and 2 gives ROUTE.
     * Any other value, including negatives, gives NONE.
     */
    public static final String typeName(int type) {
        switch (type) {
            case 0: {
                return "STAR";
            }
            case 1: {
                return "MOCK";
            }
            case 2: {
                return "ROUTE";
            }
            default: {
                return "NONE";
            }
        }
    }

    // 是否表示相同的poi
    public static final boolean isSamePoi(@Nullable MapPoiOb poi,
                                          String pid, String title, String extra) {
        // A null poi never matches, even when all three strings are null.
        if(poi == null){
            return false;
        }
        // TextUtils.equals counts two nulls as equal. The map, coordinates and type are not
        // compared, so the same pid, title and extra on different maps still match.
        return TextUtils.equals(poi.pid, pid) && TextUtils.equals(poi.title, title)
                && TextUtils.equals(poi.extra, extra);
    }

    /**
     * Boxed so that it can be null. toString prints it as "null" in that case.
     */
    public Long id;

    @Expose
    public long seq = 0;

    @Expose
    public int type = 0;

    public int sourceType = 0;

    public int level = 0;

    public int subType = 0;

    @Expose
    public String pid;

    @Expose
    @NonNull
    public String map;

    @Expose
    @NonNull
    public int mapType;

    @Expose
    @NonNull
    public double lat;

    @Expose
    @NonNull
    public double lng;

    public double altitude = 0;

    public float speed = 0;

    public float angle;

    public float bearing;

    @Expose
    public String city;

    @Expose
    public String title;

    @Expose
    public String address;

    public String extra;

    public long time;

    /**
     * The argument order lists subType before level, which is the reverse of the field order, so
     * positional callers must follow this order.
     */
    public MapPoiOb(Long id, long seq, int type, int sourceType, int subType,
            int level, String pid, String map, int mapType, double lat,
            double lng, double altitude, float speed, float angle,
            float bearing, String city, String title, String address,
            String extra, long time) {
        this.id = id;
        this.seq = seq;
        this.type = type;
        this.sourceType = sourceType;
        this.subType = subType;
        this.level = level;
        this.pid = pid;
        this.map = map;
        this.mapType = mapType;
        this.lat = lat;
        this.lng = lng;
        this.altitude = altitude;
        this.speed = speed;
        this.angle = angle;
        this.bearing = bearing;
        this.city = city;
        this.title = title;
        this.address = address;
        this.extra = extra;
        this.time = time;
    }

    public MapPoiOb() {
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Used for active entity operations. */
    private transient MapPoiObDao myDao;
    
    private transient DaoSession daoSession;


    /**
     * Passing null clears both references. A later delete then throws.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession  = daoSession;
        myDao = daoSession != null ? daoSession.getMapPoiObDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Guards against use before attach, or after attach(null), so that it throws a
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * The field is a float and is widened to double here, while setSpeed takes a float.
     */
    public double getSpeed() {
        return this.speed;
    }

    public String getAddress() {
        return this.address;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public float getAngle() {
        return this.angle;
    }

    public String getCity() {
        return this.city;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public int getLevel() {
        return this.level;
    }

    public int getSubType() {
        return this.subType;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getMap() {
        return this.map;
    }

    public int getMapType() {
        return this.mapType;
    }

    public String getPid() {
        return this.pid;
    }

    public long getSeq() {
        return this.seq;
    }

    public String getExtra() {
        return this.extra;
    }

    public float getBearing() {
        return this.bearing;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Builds "PO{id seq TYPE mapType pid time city-title-address}". For example, id 5, seq 3
        // and type 1 start it as "PO{5 3 MOCK".
        StringBuffer buffer = new StringBuffer();
        buffer.append("PO{");
        buffer.append(id);
        buffer.append(" ");
        buffer.append(seq);
        buffer.append(" ");
        buffer.append(typeName(type));
        buffer.append(" ");
        buffer.append(mapType);
        buffer.append(" ");
        buffer.append(pid);
        buffer.append(" ");
        // The raw millisecond value is formatted by TimeFormatUtils rather than printed as a
        // number.
        buffer.append(TimeFormatUtils.formatTimestamp(time));
        buffer.append(" ");
        buffer.append(city);
        buffer.append("-");
        buffer.append(title);
        buffer.append("-");
        buffer.append(address);
        // The text of extra is never printed. A non-empty extra only adds the "-*" marker, and a
        // null or empty extra adds nothing.
        if (!TextUtils.isEmpty(extra)) {
            buffer.append("-");
            buffer.append("*");
        }
        buffer.append("}");
        return buffer.toString();
    }

    public long getTime() {
        return this.time;
    }

    public Long getId() {
        return this.id;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
