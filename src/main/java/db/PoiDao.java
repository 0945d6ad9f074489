package db;

import androidx.annotation.Nullable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.common.SingletonHolder;
import app.poi.MapPoiOb;
import app.util.ProcessUtils;
import dao.DaoMaster;
import dao.DaoSession;
import top.peldera.storage.db.MapPoiObDao;
import top.peldera.storage.db.MapPoiObDao.Properties;

/**
 * The app's stored places (MAP_POI rows). Type 0 rows are starred places, type 1 rows the mock
 * targets. The database opens on the first getInstance(), so call it off the main thread.
 */
public class PoiDao {
    static final String DB_NAME = "moloc.db";

    private static final SingletonHolder<PoiDao> instance = new SingletonHolder<PoiDao>() {
        @Override
        protected PoiDao create() {
            return new PoiDao();
        }
    };

    private final DaoSession session;
    private final MapPoiObDao dao;

    private PoiDao() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ProcessUtils.getApplication(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
        dao = session.getMapPoiObDao();
    }

    public static PoiDao getInstance() {
        return instance.get();
    }

    /**
     * Inserts the record, or replaces the row with its id when it has one. The record's id is set
     * from the row.
     */
    public boolean save(MapPoiOb ob) {
        return dao.insertOrReplace(ob) > 0;
    }

    /** The record with this id, or null. */
    public <T> T load(Class<T> type, long id) {
        return session.load(type, id);
    }

    /**
     * The newest record of the type with this pid; a null pid matches any pid.
     */
    @Nullable
    public MapPoiOb findByPidAndType(@Nullable String pid, int type) {
        QueryBuilder<MapPoiOb> qb = dao.queryBuilder().where(Properties.Type.eq(type));
        if (pid != null) {
            qb.where(Properties.Pid.eq(pid));
        }
        return qb.orderDesc(Properties._id).limit(1).unique();
    }

    /** Records of the type in the order they were stored; -1 lists every record. */
    public List<MapPoiOb> listByType(int type) {
        QueryBuilder<MapPoiOb> qb = dao.queryBuilder();
        if (type != -1) {
            qb.where(Properties.Type.eq(type));
        }
        return qb.orderAsc(Properties._id).list();
    }

    /** Records of the type, highest seq first: the order of the starred list. */
    public List<MapPoiOb> queryList(int type) {
        return dao.queryBuilder().where(Properties.Type.eq(type)).orderDesc(Properties.Seq).list();
    }

    /** Writes all records in one transaction, each replacing the row with its id. */
    @SuppressWarnings("unchecked")
    public <T> void replaceAll(Class<T> type, List<T> items) {
        ((AbstractDao<T, ?>) session.getDao(type)).insertOrReplaceInTx(items);
    }

    /** True while any record keeps this snapshot path. */
    public boolean isSnapReferenced(String path) {
        return dao.queryBuilder().where(Properties.Snap.eq(path)).count() > 0;
    }

    /** The highest seq stored, or 0 without records. */
    public long getMaxSeq() {
        MapPoiOb top = dao.queryBuilder().orderDesc(Properties.Seq).limit(1).unique();
        return top == null ? 0 : top.seq;
    }
}
