/*
 * Robolectric test for the tile-41 screen, whose results fit the prismatoid rule with end sections
 * T and B, middle section M and height h. V = h/6·(T + 4M + B) = 0.25·(2.5 + 12 + 4) = 4.625, and
 * mass = 2V = 9.25.
 */
package com.evvelin.geometryx.tile41;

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
public class Tile41Test {

    @Test
    public void sectionsAndHeightGiveVolumeAndMass() {
        Activity screen = open(41);
        type(screen, R.id.et_T, "2.5");
        type(screen, R.id.et_M, "3");
        type(screen, R.id.et_B, "4");
        type(screen, R.id.et_h, "1.5");
        type(screen, R.id.et_rho, "2");
        assertEquals("4.625", text(screen, R.id.equals_v));
        assertEquals("9.25", text(screen, R.id.et_mass));
    }
}
