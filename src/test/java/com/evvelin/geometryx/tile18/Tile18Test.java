/*
 * Checks screen 18. The expected values fit a cubic y = kx³ through (4, 2): area 4·2/4 = 2 below
 * it and 6 above, with centroids (2x/5, 4y/7) = (1.6, 1.1429) above and (4x/5, 2y/7) = (3.2,
 * 0.5714) below.
 */
package com.evvelin.geometryx.tile18;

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
public class Tile18Test {

    @Test
    public void pointGivesAreasAndCentroids() {
        Activity screen = open(18);
        type(screen, R.id.et_xp, "4");
        type(screen, R.id.et_yp, "2");
        assertEquals("6", text(screen, R.id.et_a1));
        assertEquals("2", text(screen, R.id.et_a2));
        assertEquals("1.6", text(screen, R.id.equals_xs1));
        assertEquals("1.1429", text(screen, R.id.equals_ys1));
        assertEquals("3.2", text(screen, R.id.equals_xs2));
        assertEquals("0.5714", text(screen, R.id.equals_ys2));
    }
}
