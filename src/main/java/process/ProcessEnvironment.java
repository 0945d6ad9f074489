/*
 * Guards the process's start work with the instance lock and a ready flag. The first caller runs
 * the work while concurrent callers block on the lock. Later callers return at once.
 */
package process;

import androidx.annotation.WorkerThread;

import app.common.SingletonHolder;
import app.mock.PoiMockManager;
import app.rate.RateManager;
import db.PoiDao;

/**
 * The one-time start work of the process: the database, the mock state and the rating data.
 * Presenters and the daemon call ensureReady() on worker threads before they read them.
 */
public class ProcessEnvironment {
    private static final SingletonHolder<ProcessEnvironment> instance = new SingletonHolder<ProcessEnvironment>() {
        @Override
        protected ProcessEnvironment create() {
            return new ProcessEnvironment();
        }
    };

    /**
     * Set only after all three steps return, so an exception in any of them leaves it false.
     */
    private boolean ready;

    public static ProcessEnvironment getInstance() {
        return instance.get();
    }

    /**
     * Runs the start work on the first call; later calls wait until it is done and return. A
     * failed run throws and is tried again on the next call.
     */
    @WorkerThread
    public synchronized void ensureReady() {
        if (ready) {
            return;
        }
        // Called for the side effect of creating the DAO instance; the result is not kept.
        PoiDao.getInstance();
        PoiMockManager.getInstance().refreshState();
        RateManager.getInstance().load();
        // Only reached when every step above succeeded.
        ready = true;
    }
}
