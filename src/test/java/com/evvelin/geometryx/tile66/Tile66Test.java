/*
 * Tests figure 66, which uses the same field names as figure 65 but sets H = b + 2t and area =
 * 2·a·t + c·b. The centroid sits at a/2 and H/2.
 */
package com.evvelin.geometryx.tile66;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile66Test {

    @Test
    public void flangesAndWebGiveTheRest() {
        Activity screen = open(66);
        // Worked example: a' = (10 − 4)/2 = 3, H = 5 + 2·2 = 9, area = 2·10·2 + 4·5 = 60, ys = 9/2
        // = 4.5.
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_c, "4");
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_t, "2");
        assertEquals("3", text(screen, R.id.et_a_p));
        assertEquals("9", text(screen, R.id.et_H));
        assertEquals("60", text(screen, R.id.equals_a));
        assertEquals("50", text(screen, R.id.equals_u));
        assertEquals("5", text(screen, R.id.equals_xs));
        assertEquals("4.5", text(screen, R.id.equals_ys));
    }

    @Test
    public void webAndFlangesAreBound() {
        Activity screen = open(66);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_c, "5");
        // c equal to a is rejected, so the bound is strict.
        assertEquals("Value must be less than 5", error(screen, R.id.et_c));
        type(screen, R.id.et_H, "6");
        type(screen, R.id.et_t, "3");
        // t is capped at H/2 = 3, and 3 itself fails.
        assertEquals("Value must be less than 3", error(screen, R.id.et_t));
    }
}
