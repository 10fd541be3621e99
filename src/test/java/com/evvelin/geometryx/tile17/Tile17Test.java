/*
 * Checks screen 17. The point (3, 2) splits a 3×2 rectangle into areas 4 and 2, and the expected
 * values fit a parabola y = kx² through the point: 2 = 3·2/3 below it, with centroids (3x/8, 3y/5)
 * above and (3x/4, 3y/10) below.
 */
package com.evvelin.geometryx.tile17;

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
public class Tile17Test {

    @Test
    public void pointGivesAreasAndCentroids() {
        Activity screen = open(17);
        type(screen, R.id.et_xp, "3");
        type(screen, R.id.et_yp, "2");
        assertEquals("4", text(screen, R.id.et_a1));
        assertEquals("2", text(screen, R.id.et_a2));
        assertEquals("1.125", text(screen, R.id.equals_xs1));
        assertEquals("1.2", text(screen, R.id.equals_ys1));
        assertEquals("2.25", text(screen, R.id.equals_xs2));
        assertEquals("0.6", text(screen, R.id.equals_ys2));
    }
}
