/*
 * Robolectric test for the tile-40 screen, whose results match the Pappus–Guldinus rules applied
 * to P, O and distance m.
 */
package com.evvelin.geometryx.tile40;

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
public class Tile40Test {

    @Test
    public void figureAndDistanceGiveVolumeAreaAndMass() {
        Activity screen = open(40);
        type(screen, R.id.et_P, "2");
        type(screen, R.id.et_m, "3");
        type(screen, R.id.et_rho, "2");
        // V = 2π·m·P = 12π = 37.6991 and mass = 24π. After O=6, V is unchanged and Pc = 2π·m·O =
        // 36π = 113.0973.
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("75.3982", text(screen, R.id.et_mass));
        type(screen, R.id.et_O, "6");
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("113.0973", text(screen, R.id.equals_pc));
    }
}
