/*
 * Robolectric test for the tile-23 screen, whose results fit a cylinder of radius r and height h.
 */
package com.evvelin.geometryx.tile23;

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
public class Tile23Test {

    @Test
    public void radiusAndHeightGiveTheRest() {
        Activity screen = open(23);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_rho, "2");
        // With r=2 and h=3, both base areas are 4π = 12.5664. V = 12π = 37.6991, Pb = 2πrh =
        // 37.6991, Pc = 2πr(r+h) = 20π = 62.8319 and mass = 24π = 75.3982.
        assertEquals("12.5664", text(screen, R.id.et_T));
        assertEquals("12.5664", text(screen, R.id.et_B));
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("62.8319", text(screen, R.id.equals_pc));
        assertEquals("37.6991", text(screen, R.id.equals_pb));
        assertEquals("75.3982", text(screen, R.id.et_mass));
    }
}
