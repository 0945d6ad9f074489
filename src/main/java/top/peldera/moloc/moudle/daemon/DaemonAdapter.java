package top.peldera.moloc.moudle.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.orhanobut.logger.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import app.mock.PoiMockManager;
import app.prefs.PreferenceStore;
import location.mock.MockProviderListener;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;

/**
 * The app's side of DaemonServiceO: turns switches into the service's actions and builds the
 * service's foreground notification.
 */
public class DaemonAdapter {
    private static final String CHANNEL_ID = "foreground_notify";
    private static final int NOTIFY_ID = 1001;

    /**
     * Mocking on brings the service to the foreground (its notification) and then starts the
     * recorder; off stops the recorder and takes the notification down.
     */
    public static void setMockingEnabled(@NonNull Context context, boolean enabled) {
        if (enabled) {
            send(context, "notify_show_ACTION", true);
            send(context, "mock_start_ACTION", false);
        } else {
            send(context, "mock_stop_ACTION", false);
            send(context, "notify_hide_ACTION", false);
        }
    }

    public static void setPopupEnabled(@NonNull Context context, boolean enabled) {
        send(context, enabled ? "popup_show_ACTION" : "popup_hide_ACTION", false);
    }

    /**
     * From Android O on, a service started with startForegroundService must call startForeground
     * soon after, which notify_show_ACTION does.
     */
    private static void send(@NonNull Context context, @NonNull String action, boolean foreground) {
        Intent intent = new Intent(context, DaemonServiceO.class).setAction(action);
        try {
            if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            // Android refuses to start a service for an app in the background.
            Logger.w("send " + action + " failed: " + e.getMessage());
        }
    }

    /**
     * Puts the service in the foreground with an ongoing notification; tapping it shows the mocked
     * place in HomeActivity.
     */
    public static void showForegroundNotification(@NonNull Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.foreground_notify_channel), NotificationManager.IMPORTANCE_LOW);
            service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent intent = new Intent(service, HomeActivity.class).setAction("mock_show_in_map_ACTION")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_moloc_logo)
                .setContentTitle(service.getString(R.string.foreground_notify_title))
                .setContentText(service.getString(R.string.foreground_notify_content))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        service.startForeground(NOTIFY_ID, notification);
    }

    /**
     * Prints the stored settings and the mock state, then the worker's own dump.
     */
    public static void dumpDebugInfo(@NonNull Context context, @NonNull MockProviderListener worker,
                                     FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("package: " + context.getPackageName());
        writer.println("mocking: " + PoiMockManager.getInstance().isMocking()
                + ", target: " + PoiMockManager.getInstance().getCurrentTarget());
        PreferenceStore.getInstance().dump(writer, args);
        worker.dump(fd, writer, args);
    }
}
