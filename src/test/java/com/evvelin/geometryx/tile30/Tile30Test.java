/*
 * Robolectric test for the tile-30 screen, whose results fit a cone frustum given by h, r1 and r2.
 * V = πh/3·(1 + 2 + 4) = 7π = 21.9911 and mass = 14π = 43.9823.
 */
package com.evvelin.geometryx.tile30;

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
public class Tile30Test {

    @Test
    public void heightAndRadiiGiveVolumeAndMass() {
        Activity screen = open(30);
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_r1, "1");
        type(screen, R.id.et_r2, "2");
        type(screen, R.id.et_rho, "2");
        assertEquals("21.9911", text(screen, R.id.equals_v));
        assertEquals("43.9823", text(screen, R.id.et_mass));
    }
}
