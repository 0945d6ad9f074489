package app.toast;

import android.widget.Toast;

import app.util.ProcessUtils;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(int resId) {
        show(ProcessUtils.getApplication().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(ProcessUtils.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
