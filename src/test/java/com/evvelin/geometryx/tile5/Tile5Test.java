/*
 * Side a = 3 on the screen from open(5) must give diagonal a√2 = 4.2426, area 9, perimeter 12 and
 * both centroid coordinates a/2 = 1.5.
 */
package com.evvelin.geometryx.tile5;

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
public class Tile5Test {

    @Test
    public void sideGivesTheRest() {
        Activity screen = open(5);
        type(screen, R.id.et_a, "3");
        assertEquals("4.2426", text(screen, R.id.et_d));
        assertEquals("9", text(screen, R.id.equals_a));
        assertEquals("12", text(screen, R.id.equals_u));
        assertEquals("1.5", text(screen, R.id.equals_xs));
        assertEquals("1.5", text(screen, R.id.equals_ys));
    }
}
