/*
 * Coordinates the mock-location service: it queues incoming action strings until a background
 * environment check finishes, then marks itself ready, optionally resumes mocking, and replays the
 * queue in order. Start and stop actions switch GPS recording through MockRecorder and keep the
 * floating window's mocking flag in step. Show and hide actions go to FloatWindowManager, with
 * show requests filtered by foreground state and a preference. init must run before handleIntent,
 * onServiceReady or release, because all three use the list that init creates. Once set, the ready
 * flag is never reset, not even by release.
 */
package top.peldera.moloc.moudle.daemon;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import location.mock.MockControl;
import location.mock.MockProviderListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import process.ProcessEnvironment;

import app.popup.FloatWindowManager;

import top.peldera.moloc.MyApplication;

import app.device.DeferredTasks;
import app.device.MockLocationGuard;

import app.mock.PoiMockManager;

import app.prefs.PreferenceStore;

import record.MockRecorder;

public class DaemonController implements MockProviderListener {
    /**
     * Set to true only in onServiceReady; while it is false, handleIntent queues actions instead
     * of dispatching them.
     */
    private boolean ready = false;
    /**
     * Stays null until init runs; handleIntent, onServiceReady and release use it without a null
     * check.
     */
    private List<String> pendingActions = null;
    private Context context;
    private MockControl host;
    private FloatWindowManager popupManager;

    DaemonController(MockControl host) {
        this.host = host;
        context = host.getContext();
        popupManager = new FloatWindowManager(context.getApplicationContext());
    }

    // Decides whether mocking should be resumed automatically when the service becomes ready.
    private static Boolean checkMockEnv() throws Exception {

        // Any exception from here propagates out, and startEnvironmentCheck treats it as a failed
        // check.
        ProcessEnvironment.getInstance().ensureReady();

        // Starts from the stored mocking state and cancels it when the system status is not ALLOW
        // or no target is set, so all three conditions must hold for an automatic start.
        boolean autoStart = PoiMockManager.getInstance().isMocking();
        if (autoStart) {
            MockLocationGuard.MockStatus status = MockLocationGuard.getMockStatus();
            if (status != MockLocationGuard.MockStatus.ALLOW) {
                Logger.i("mock env: " + status);
                autoStart = false;
            } else if (PoiMockManager.getInstance().getCurrentTarget() == null) {
                Logger.i("mock target is null..., why...");
                autoStart = false;
            }
        }

        return autoStart;
    }

    private boolean dispatchAction(@NonNull String action) {
        // Action strings that match no case do nothing, and the method returns true in every case.
        switch (action) {
            case "mock_start_ACTION":
                setMockRunning(true);
                break;
            case "mock_stop_ACTION":
                setMockRunning(false);
                break;
            case "popup_show_ACTION":
                setPopupVisible(true);
                break;
            case "popup_hide_ACTION":
                setPopupVisible(false);
                break;
        }
        return true;
    }

    /**
     * Queued actions run after the optional automatic start, so they take precedence: with
     * autoStart true and a queue of [mock_stop_ACTION], mocking starts and then stops.
     */
    private void onServiceReady(Boolean autoStart) {
        ready = true;
        host.setEnabled(true);

        Logger.d("service ready, action: " + pendingActions.size() + ", " + autoStart);

        // Aligns the window's mocking flag with autoStart and hides the window before any queued
        // show action runs.
        popupManager.setMocking(autoStart);
        setPopupVisible(false);

        if (autoStart) {
            Logger.d("auto start mock status in service...");
            dispatchAction("mock_start_ACTION");
        }

        for (String action : pendingActions) {
            dispatchAction(action);
        }
        // Clearing stops replayed actions from running again, and dump then has nothing to print.
        pendingActions.clear();
    }

    @MainThread
    private void setMockRunning(boolean running) {
        // Recording and the window's mocking flag always change together, so they cannot drift
        // apart.
        if (running) {
            MockRecorder.getInstance().start(MockRecorder.GPS);
        } else {
            MockRecorder.getInstance().stop(MockRecorder.GPS);
        }
        popupManager.setMocking(running);
    }

    @MainThread
    private void setPopupVisible(boolean visible) {

        if (visible) {
            // No pop-up is needed while the application itself is in the foreground.
            if (MyApplication.getInstance().isAppInForeground()) {
                return;
            }
            // The pop-up is only displayed when the user has configured it to be displayed.
            if (!PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.prefShowPopup, false)) {
                return;
            }
        }

        // Hide requests skip both checks and always reach the window manager.
        popupManager.setVisible(visible);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Prints the queue only while actions are still waiting, which in practice means before
        // the service is ready.
        if (pendingActions != null && pendingActions.size() > 0) {
            writer.println("==========待执行列表============");
            for (String action : pendingActions) {
                writer.println(action);
            }
        }
        popupManager.dump(fd, writer, args);
        MockRecorder.getInstance().dump(fd, writer, args);
    }

    @Override
    @MainThread
    public void init() {
        // Actions received before the service is ready are queued here.
        pendingActions = new ArrayList<>();
    }

    @Override
    @MainThread
    public void release() {
        pendingActions.clear();
        // A hide request is never blocked by the foreground or preference checks, so the window is
        // hidden before it is released.
        setPopupVisible(false);
        if (popupManager != null) {
            popupManager.release();
        }
    }

    @Override
    public void startEnvironmentCheck() {

        // checkMockEnv runs as a deferred task. Its Boolean result becomes autoStart in
        // onServiceReady; if it throws, the service is ready without an automatic start.
        DeferredTasks.getDeferredManager()
                .when(() -> checkMockEnv())
                .done(autoStart -> {
                    onServiceReady(autoStart);
                })
                .fail(e -> onServiceReady(false));
    }

    @Override
    public boolean handleIntent(@NonNull Intent intent) {
        String action = intent.getAction();

        if (!ready) {
            // Actions are kept in arrival order, duplicates included, and are replayed in that
            // order by onServiceReady.
            pendingActions.add(action);
            return true;
        } else {
            return dispatchAction(action);
        }
    }
}
