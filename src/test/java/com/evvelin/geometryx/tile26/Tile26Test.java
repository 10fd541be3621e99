/*
 * Robolectric test for the tile-26 screen, whose results fit a frustum with base areas B and T and
 * height h. V = h/3·(B + T + √(B·T)) = 1·(9 + 4 + 6) = 19, and mass = 19·2 = 38.
 */
package com.evvelin.geometryx.tile26;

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
public class Tile26Test {

    @Test
    public void basesAndHeightGiveVolume() {
        Activity screen = open(26);
        type(screen, R.id.et_B, "9");
        type(screen, R.id.et_T, "4");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_rho, "2");
        assertEquals("19", text(screen, R.id.equals_v));
        assertEquals("38", text(screen, R.id.et_mass));
    }
}
