/*
 * Holds a process-wide Application set through setApplication, and tells whether a process name is
 * the app's main process. getProcessName gets the running process's name by reflection on
 * android.app.ActivityThread. It calls the static currentActivityThread, then getProcessName on
 * the result.
 */
package app.util;

import android.app.Application;

import app.reflect.ReflectUtils;

public class ProcessUtils {
    static Application application;
    public enum ProcessType{
        MAIN,CHILD
    }

    public static final ProcessType getProcessType(Application context, String processName) {
        // Returns MAIN when the name equals the default process name in ApplicationInfo, otherwise
        // CHILD; processName must be non-null.
        return processName.equals(context.getApplicationInfo().processName)?ProcessType.MAIN:ProcessType.CHILD;
    }

    /**
     * Returns null until setApplication has been called.
     */
    public final static Application getApplication() {
        return application;
    }

    // Reads the current process name from ActivityThread via reflection
    public final static String getProcessName() {
        ReflectUtils activityThreadClass=ReflectUtils.forClass("android.app.ActivityThread");
        ReflectUtils activityThread= ReflectUtils.on(activityThreadClass.call("currentActivityThread").get());
        return activityThread.call("getProcessName").get();
    }

    public final static void setApplication(Application application) {
        ProcessUtils.application = application;
    }
}
