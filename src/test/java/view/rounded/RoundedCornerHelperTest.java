/*
 * Gives RoundedCornerHelper attribute sets built by Robolectric, then a 100 by 60 size through
 * onSizeChanged, and checks the radii, stroke and clip region it ends up with. Each helper gets
 * init first and onSizeChanged second, before region is read.
 */
package view.rounded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.peldera.ui.R;

@RunWith(RobolectricTestRunner.class)
public class RoundedCornerHelperTest {

    @Test
    public void clipsToTheCornersOrTheCircleTheAttributesGive() {
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        RoundedCornerHelper corners = new RoundedCornerHelper();
        corners.init(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.round_corner, "10px").addAttribute(R.attr.round_corner_top_left, "30px")
                .addAttribute(R.attr.stroke_width, "2px").addAttribute(R.attr.stroke_color, "#ff0000").build());
        corners.onSizeChanged(view, 100, 60);

        // There are eight values, an x and a y radius per corner, in Path.addRoundRect order with
        // top left first. round_corner gives 10 to every corner, and round_corner_top_left
        // overrides the first pair with 30.
        assertArrayEquals(new float[]{30, 30, 10, 10, 10, 10, 10, 10}, corners.radii, 0f);
        assertEquals(2, corners.strokeWidth);
        assertEquals(Color.RED, corners.strokeColor);
        assertTrue(corners.region.contains(50, 30));
        // (3,3) lies about 38 px from the top-left arc's centre at (30,30), outside the 30 px
        // radius. (95,5) lies about 7 px from the top-right centre at (90,10), inside the 10 px
        // radius.
        assertFalse(corners.region.contains(3, 3));
        assertTrue(corners.region.contains(95, 5));

        RoundedCornerHelper circle = new RoundedCornerHelper();
        circle.init(app, Robolectric.buildAttributeSet().addAttribute(R.attr.round_as_circle, "true").build());
        circle.onSizeChanged(view, 100, 60);
        // No stroke_color was given, so the stroke colour comes out white.
        assertEquals(Color.WHITE, circle.strokeColor);
        assertTrue(circle.region.contains(50, 30));
        // (15,30) lies 35 px left of the view's centre (50,30) and must fall outside the circle,
        // while the centre lies inside it.
        assertFalse(circle.region.contains(15, 30));
    }
}
