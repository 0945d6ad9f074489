/*
 * Glide decoder for Drawable sources that accepts every source and passes it through unchanged,
 * wrapping it in a DrawableResource without decoding or scaling.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                 @NonNull Options options) {
        // The requested width and height are ignored, so the drawable keeps its own size.
        return DrawableResource.create(source);
    }
}
