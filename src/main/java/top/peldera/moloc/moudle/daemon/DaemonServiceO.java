/*
 * Hosts the daemon controller as a sticky job service. It creates the controller as its worker,
 * starts the controller's environment check on creation, and sends each start command either to
 * foreground-notification handling or to the controller. It also acts as the controller's
 * MockControl, supplying itself as the context and ignoring enable requests. Debug dumps that have
 * arguments go through DaemonAdapter; dumps without arguments fall back to the base dump.
 */
package top.peldera.moloc.moudle.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.orhanobut.logger.Logger;

import location.mock.MockControl;
import location.mock.MockProviderListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import top.peldera.moloc.base.BaseJobService;

public class DaemonServiceO extends BaseJobService<MockProviderListener> implements MockControl {

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 100;

    @Override
    protected MockProviderListener createWorker() {
        // The controller reads this service's context in its constructor, so the service must be
        // usable as a Context at the point the worker is created.
        return new DaemonController(this);
    }

    @Override
    public void onCreate() {
        Logger.d("############Start-daemon-O(" + Build.VERSION.SDK_INT + ", " + Build.VERSION.RELEASE + ")############");
        super.onCreate();
        // DaemonController runs the environment check in the background. When that check
        // finishes, the controller becomes ready and replays queued actions. Until then,
        // handleIntent only queues.
        worker.startEnvironmentCheck();
    }

    @Override
    public void onDestroy() {
        Logger.d("############stop-service############");
        super.onDestroy();
        // Removes the foreground notification after the base teardown has run.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents that are null or have no action are ignored; START_STICKY asks the system to
        // recreate the service if it is killed.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (TextUtils.equals("notify_hide_ACTION", intent.getAction())) {
                stopForeground(true);
                Logger.d("remove foreground notification[O]...");
            } else if (TextUtils.equals("notify_show_ACTION", intent.getAction())) {
                DaemonAdapter.showForegroundNotification(this);
                Logger.d("add foreground notification[O]...");
            } else {
                // Any other action goes to the controller, which queues it until the environment
                // check completes.
                worker.handleIntent(intent);
            }
        }
        return START_STICKY;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Work that arrives through enqueueWork is only logged here and is not passed to the
        // controller.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            Logger.d("onHandlerWork: " + intent);
        }
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static final void enqueueWork(@NonNull Context context, @NonNull Intent work) {
        // Sets an explicit component so the intent targets this service; the fixed JOB_ID places
        // all enqueued work under one job.
        work.setComponent(new ComponentName(context, DaemonServiceO.class));
        JobIntentService.enqueueWork(context, DaemonServiceO.class, JOB_ID, work);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args == null || args.length == 0) {
            super.dump(fd, writer, args);
            return;
        }
        writer.println("Daemon (dumpsys activity service DaemonServiceO)");
        DaemonAdapter.dumpDebugInfo(getApplication(), worker, fd, writer, args);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // NOT SET STATE.
    }

    @Override
    public Context getContext() {
        return this;
    }

}
