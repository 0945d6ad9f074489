/*
 * Checks that DrawableDecoder wraps a drawable in a Glide resource whose get hands out a new copy
 * that keeps the source's size, and that decoding null gives no resource.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableDecoderTest {

    @Test
    public void decodesADrawableIntoAResourceThatHandsOutCopies() throws Exception {
        GradientDrawable source = new GradientDrawable();
        source.setSize(100, 50);
        // The requested 10 × 10 target does not shrink the copy; its intrinsic width stays at the
        // source's 100.
        Resource<Drawable> resource = new DrawableDecoder().decode(source, 10, 10, new Options());

        Drawable copy = resource.get();
        assertNotSame(source, copy);
        assertEquals(100, copy.getIntrinsicWidth());
        assertEquals(GradientDrawable.class, resource.getResourceClass());
        // 20000 equals 100 × 50 × 4, the source size multiplied by four bytes per pixel.
        assertEquals(20000, resource.getSize());
        assertNull(new DrawableDecoder().decode(null, 10, 10, new Options()));
    }
}
