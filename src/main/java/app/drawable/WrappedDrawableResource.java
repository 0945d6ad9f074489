/*
 * Base Glide resource holding a non-null Drawable that subclasses reach through the drawable
 * field; get hands out a copy from its constant state when one exists.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

public abstract class WrappedDrawableResource<T extends Drawable> implements Resource<T>, Initializable {

    protected final T drawable;

    public WrappedDrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    @NonNull
    public final T get() {
        // Copies made from the constant state share the underlying data but have their own bounds
        // and state; without a constant state every caller gets the same instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Bitmap-backed drawables, and the first frame of GIF drawables, get prepareToDraw ahead
        // of display; other types need nothing.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
