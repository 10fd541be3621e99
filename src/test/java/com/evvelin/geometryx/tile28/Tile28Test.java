/*
 * Robolectric test for the tile-28 screen, whose results fit a cone volume. With r=3 and h=4, V =
 * π·9·4/3 = 12π = 37.6991 and mass = 2·12π = 75.3982.
 */
package com.evvelin.geometryx.tile28;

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
public class Tile28Test {

    @Test
    public void radiusAndHeightGiveVolumeAndMass() {
        Activity screen = open(28);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_rho, "2");
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("75.3982", text(screen, R.id.et_mass));
    }
}
