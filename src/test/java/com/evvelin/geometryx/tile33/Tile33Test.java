/*
 * Robolectric test for the tile-33 screen, whose results fit a sphere of radius r. With r=5: d =
 * 10, V = 4πr³/3 = 523.5988, Pc = 4πr² = 100π = 314.1593 and mass = 2V = 1047.1976.
 */
package com.evvelin.geometryx.tile33;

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
public class Tile33Test {

    @Test
    public void radiusGivesTheRest() {
        Activity screen = open(33);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_rho, "2");
        assertEquals("10", text(screen, R.id.et_d));
        assertEquals("523.5988", text(screen, R.id.equals_v));
        assertEquals("314.1593", text(screen, R.id.equals_pc));
        assertEquals("1047.1976", text(screen, R.id.et_mass));
    }
}
