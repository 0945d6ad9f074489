package top.peldera.moloc.base;

import androidx.core.app.JobIntentService;

/**
 * A service that hands its work to a worker. The worker is created and initialised in onCreate,
 * before any intent reaches it, and released in onDestroy.
 */
public abstract class BaseJobService<W extends ProviderListener> extends JobIntentService {

    protected W worker;

    protected abstract W createWorker();

    @Override
    public void onCreate() {
        super.onCreate();
        worker = createWorker();
        worker.init();
    }

    @Override
    public void onDestroy() {
        worker.release();
        super.onDestroy();
    }
}
