/*
 * Robolectric test for the tile-31 screen, whose results fit an elliptic cone with semi-axes a and
 * b and height h. V = πabh/3 = π·2·3·4/3 = 8π = 25.1327 and mass = 16π = 50.2655.
 */
package com.evvelin.geometryx.tile31;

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
public class Tile31Test {

    @Test
    public void axesAndHeightGiveVolumeAndMass() {
        Activity screen = open(31);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_rho, "2");
        assertEquals("25.1327", text(screen, R.id.equals_v));
        assertEquals("50.2655", text(screen, R.id.et_mass));
    }
}
