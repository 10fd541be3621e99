/*
 * Robolectric test for the tile-37 screen, whose results fit an ellipsoid with semi-axes a, b and
 * c. V = 4πabc/3 = 4π·6/3 = 8π = 25.1327 and mass = 16π = 50.2655.
 */
package com.evvelin.geometryx.tile37;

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
public class Tile37Test {

    @Test
    public void semiAxesGiveVolumeAndMass() {
        Activity screen = open(37);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_c, "1");
        type(screen, R.id.et_rho, "2");
        assertEquals("25.1327", text(screen, R.id.equals_v));
        assertEquals("50.2655", text(screen, R.id.et_mass));
    }
}
