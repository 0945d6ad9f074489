/*
 * An abstract holder that creates one view through a subclass hook and supplies window layout
 * parameters for showing it as an overlay. inflateView stores the subclass's view in the public
 * view field, and destroy hands teardown to the subclass. getLayoutParams returns the view's own
 * params, or new wrap-content overlay params while the view has none. The nested factory chooses
 * the overlay window type by platform level.
 */
package app.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class FloatViewHolder<T extends View> {
    protected LayoutParamsFactory layoutParamsFactory;
    protected Context context;
    protected LayoutInflater inflater;
    public T view;

    public FloatViewHolder(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutParamsFactory = new LayoutParamsFactory();
    }

    protected abstract T onCreateView();

    public abstract void onDestroyView();

    public final T inflateView() {
        view = onCreateView();
        return view;
    }

    public final void destroy() {
        onDestroyView();
    }

    /**
     * inflateView must run first, because view is dereferenced here. Until the view is added to a
     * window, each call returns a new params object, so changes only take effect if that same
     * object is passed to addView.
     */
    public <T extends ViewGroup.LayoutParams> T getLayoutParams() {
        if (view.getLayoutParams() == null) {
            return (T) layoutParamsFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return (T) view.getLayoutParams();
    }

    public static final class LayoutParamsFactory {
        public WindowManager.LayoutParams createLayoutParams(int width, int height) {
            // API 26 and above must use TYPE_APPLICATION_OVERLAY for overlays; older levels use
            // TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                    type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With END gravity, x is measured from the right screen edge, so a larger x places the
            // window further left. The drag and snap arithmetic in FloatWindowManager relies on
            // this.
            params.gravity = Gravity.TOP | Gravity.END;
            return params;
        }
    }
}
