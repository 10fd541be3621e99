/*
 * Robolectric test for the tile-3 screen, whose results fit an equilateral triangle of side a.
 * With a=2: h = √3 = 1.7321, area = √3·a²/4 = 1.7321, perimeter = 6, xs = a/2 = 1 and ys = h/3 =
 * 0.5774.
 */
package com.evvelin.geometryx.tile3;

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
public class Tile3Test {

    @Test
    public void sideGivesTheRest() {
        Activity screen = open(3);
        type(screen, R.id.et_a, "2");
        assertEquals("1.7321", text(screen, R.id.et_h));
        assertEquals("1.7321", text(screen, R.id.equals_a));
        assertEquals("6", text(screen, R.id.equals_u));
        assertEquals("1", text(screen, R.id.equals_xs));
        assertEquals("0.5774", text(screen, R.id.equals_ys));
    }
}
