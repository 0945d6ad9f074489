/*
 * Maps MapPoiOb objects to rows of the SQLite table MAP_POI through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable builds the 20-column table and its two indexes. On writes, the
 * base class fills parameters 1 to 20 through one of the two bindValues overloads, then copies the
 * new row id back into the object with updateKeyAfterInsert. On reads, the two readEntity methods
 * take the same 20 columns from a caller-given cursor offset. Column order in Properties, the
 * CREATE statement, the bind indexes and the cursor offsets must stay in step.
 */
package top.peldera.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.poi.MapPoiOb;

import dao.DaoSession;

public class MapPoiObDao extends AbstractDao<MapPoiOb, Long> {

    /**
     * createTable writes the table name out in its SQL instead of using this constant, so the two
     * must be kept equal by hand.
     */
    public static final String TABLENAME = "MAP_POI";

    /**
     * Kept so attachEntity can hand each attached entity the same session this DAO was built with.
     */
    private DaoSession daoSession;

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name. The
     * ordinal is the column's position, so Lat is ordinal 9, bind parameter 10 and cursor offset +
     * 9.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key, boxed as Long so an unsaved object can carry
         * no id.
         */
        public static final Property _id = new Property(0, Long.class, "_id", true, "ID");
        public static final Property Seq = new Property(1, long.class, "seq", false, "SEQ");
        public static final Property Type = new Property(2, int.class, "type", false, "TYPE");
        public static final Property GId = new Property(3, int.class, "gId", false, "G_ID");
        public static final Property Index = new Property(4, int.class, "index", false, "INDEX");
        public static final Property Geo = new Property(5, int.class, "geo", false, "GEO");
        public static final Property Pid = new Property(6, String.class, "pid", false, "PID");
        public static final Property Map = new Property(7, String.class, "map", false, "MAP");
        public static final Property MapType = new Property(8, int.class, "mapType", false, "MAP_TYPE");
        public static final Property Lat = new Property(9, double.class, "lat", false, "LAT");
        public static final Property Lng = new Property(10, double.class, "lng", false, "LNG");
        public static final Property Alt = new Property(11, double.class, "alt", false, "ALT");
        /**
         * ACC, BEARING and SPEED are floats here but live in REAL columns. They are written with
         * bindDouble and read back with getFloat.
         */
        public static final Property Acc = new Property(12, float.class, "acc", false, "ACC");
        public static final Property Bearing = new Property(13, float.class, "bearing", false, "BEARING");
        public static final Property Speed = new Property(14, float.class, "speed", false, "SPEED");
        public static final Property City = new Property(15, String.class, "city", false, "CITY");
        public static final Property Title = new Property(16, String.class, "title", false, "TITLE");
        public static final Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public static final Property Snap = new Property(18, String.class, "snap", false, "SNAP");
        public static final Property Update = new Property(19, long.class, "update", false, "UPDATE");
    }


    public MapPoiObDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the two indexes get "IF NOT EXISTS ", so a
        // repeated call does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Double quotes let keywords such as INDEX and UPDATE serve as column names. ID is
        // SQLite's rowid alias, and AUTOINCREMENT keeps ids of deleted rows from being reused.
        // Only CITY, TITLE, ADDRESS and SNAP accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MAP_POI\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"SEQ\" INTEGER NOT NULL ," + // 1: seq
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"G_ID\" INTEGER NOT NULL ," + // 3: gId
                "\"INDEX\" INTEGER NOT NULL ," + // 4: index
                "\"GEO\" INTEGER NOT NULL ," + // 5: geo
                "\"PID\" TEXT NOT NULL ," + // 6: pid
                "\"MAP\" TEXT NOT NULL ," + // 7: map
                "\"MAP_TYPE\" INTEGER NOT NULL ," + // 8: mapType
                "\"LAT\" REAL NOT NULL ," + // 9: lat
                "\"LNG\" REAL NOT NULL ," + // 10: lng
                "\"ALT\" REAL NOT NULL ," + // 11: alt
                "\"ACC\" REAL NOT NULL ," + // 12: acc
                "\"BEARING\" REAL NOT NULL ," + // 13: bearing
                "\"SPEED\" REAL NOT NULL ," + // 14: speed
                "\"CITY\" TEXT," + // 15: city
                "\"TITLE\" TEXT," + // 16: title
                "\"ADDRESS\" TEXT," + // 17: address
                "\"SNAP\" TEXT," + // 18: snap
                "\"UPDATE\" INTEGER NOT NULL );"); // 19: update
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_POI_PID ON \"MAP_POI\"" +
                " (\"PID\" ASC);");
        // Speeds queries that filter or sort on PID or TYPE.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAP_POI_TYPE ON \"MAP_POI\"" +
                " (\"TYPE\" ASC);");
    }

    /**
     * Same parameter layout as the SQLiteStatement overload below; any change must be made in
     * both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MapPoiOb entity) {
        // The statement is reused, so without this a null city, title, address, snap or id would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), so SQLite assigns the next rowid. A
        // non-null id writes the row under that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeq());
        stmt.bindLong(3, entity.getType());
        // G_ID, INDEX and GEO receive getSourceType, getSubType and getLevel. readEntity maps
        // offsets 3 to 5 back to the matching setters.
        stmt.bindLong(4, entity.getSourceType());
        stmt.bindLong(5, entity.getSubType());
        stmt.bindLong(6, entity.getLevel());
        // Bound with no null check, matching the NOT NULL columns, so pid and map must be set
        // before any insert or update.
        stmt.bindString(7, entity.getPid());
        stmt.bindString(8, entity.getMap());
        stmt.bindLong(9, entity.getMapType());
        stmt.bindDouble(10, entity.getLat());
        stmt.bindDouble(11, entity.getLng());
        stmt.bindDouble(12, entity.getAltitude());
        // Parameters 13 to 15 (ACC, BEARING, SPEED) take getSpeed, getAngle and getBearing.
        // readEntity reads offsets 12 to 14 back into setSpeed, setAngle and setBearing in that
        // order.
        stmt.bindDouble(13, entity.getSpeed());
        stmt.bindDouble(14, entity.getAngle());
        stmt.bindDouble(15, entity.getBearing());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        // The SNAP column holds getExtra, and UPDATE below holds getTime.
        String snap = entity.getExtra();
        if (snap != null) {
            stmt.bindString(19, snap);
        }
        stmt.bindLong(20, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MapPoiOb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeq());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getSourceType());
        stmt.bindLong(5, entity.getSubType());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindString(7, entity.getPid());
        stmt.bindString(8, entity.getMap());
        stmt.bindLong(9, entity.getMapType());
        stmt.bindDouble(10, entity.getLat());
        stmt.bindDouble(11, entity.getLng());
        stmt.bindDouble(12, entity.getAltitude());
        stmt.bindDouble(13, entity.getSpeed());
        stmt.bindDouble(14, entity.getAngle());
        stmt.bindDouble(15, entity.getBearing());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        String snap = entity.getExtra();
        if (snap != null) {
            stmt.bindString(19, snap);
        }
        stmt.bindLong(20, entity.getTime());
    }

    @Override
    protected final void attachEntity(MapPoiOb entity) {
        super.attachEntity(entity);
        // Gives the entity the session kept in the constructor.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column. It returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MapPoiOb readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding ID, so with offset 3 ID comes from column 3 and
        // UPDATE from column 22. ID and the nullable TEXT columns are tested with isNull so SQL
        // NULL becomes Java null.
        MapPoiOb entity = new MapPoiOb(//
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
        cursor.getLong(offset + 1), // seq
        cursor.getInt(offset + 2), // type
        cursor.getInt(offset + 3), // gId
        cursor.getInt(offset + 4), // index
        cursor.getInt(offset + 5), // geo
        cursor.getString(offset + 6), // pid
        cursor.getString(offset + 7), // map
        cursor.getInt(offset + 8), // mapType
        cursor.getDouble(offset + 9), // lat
        cursor.getDouble(offset + 10), // lng
        cursor.getDouble(offset + 11), // alt
        cursor.getFloat(offset + 12), // acc
        cursor.getFloat(offset + 13), // bearing
        cursor.getFloat(offset + 14), // speed
        cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
        cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
        cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
        cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // snap
        cursor.getLong(offset + 19) // update
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapPoiOb entity, int offset) {
        // Overwrites every field of an existing object in place with the same column mapping. A
        // NULL ID resets its id to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeq(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setSourceType(cursor.getInt(offset + 3));
        entity.setSubType(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setPid(cursor.getString(offset + 6));
        entity.setMap(cursor.getString(offset + 7));
        entity.setMapType(cursor.getInt(offset + 8));
        entity.setLat(cursor.getDouble(offset + 9));
        entity.setLng(cursor.getDouble(offset + 10));
        entity.setAltitude(cursor.getDouble(offset + 11));
        entity.setSpeed(cursor.getFloat(offset + 12));
        entity.setAngle(cursor.getFloat(offset + 13));
        entity.setBearing(cursor.getFloat(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtra(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTime(cursor.getLong(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(MapPoiOb entity, long rowId) {
        // Because ID aliases the rowid, the insert's rowId is the new ID. It is stored on the
        // object and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MapPoiOb entity) {
        // Accepts a null entity, unlike hasKey, which dereferences it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MapPoiOb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this table may be updated.
        return true;
    }

}
