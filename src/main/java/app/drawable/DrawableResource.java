/*
 * Glide resource for a plain Drawable, built only through create, which returns null instead of
 * wrapping a null drawable; recycle leaves the drawable untouched.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResource extends WrappedDrawableResource<Drawable> {

    private DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        //do nothing
    }

    @Override
    public int getSize() {
        // Estimates four bytes per intrinsic pixel, so 100×50 gives 20000; drawables reporting -1
        // or 0 dimensions can give a zero or negative product, so the floor is 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Nullable
    static Resource<Drawable> create(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new DrawableResource(drawable);
        }
        return null;
    }
}
