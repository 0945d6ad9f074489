package dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import app.poi.MapPoiOb;
import top.peldera.storage.db.MapPoiObDao;

/**
 * One unit of work over the database: holds the DAOs and, per scope type, the entities loaded.
 */
public class DaoSession extends AbstractDaoSession {

    private final MapPoiObDao mapPoiObDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(MapPoiObDao.class).clone();
        config.initIdentityScope(type);
        mapPoiObDao = new MapPoiObDao(config, this);
        registerDao(MapPoiOb.class, mapPoiObDao);
    }

    public MapPoiObDao getMapPoiObDao() {
        return mapPoiObDao;
    }
}
