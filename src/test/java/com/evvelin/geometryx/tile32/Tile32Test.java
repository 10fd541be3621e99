/*
 * Robolectric test for the tile-32 screen, whose results fit an elliptic frustum with semi-axes
 * a1, b1 and a2, b2 and height h. V = πh/3·(a1b1 + a2b2 + √(a1b1·a2b2)) = π·(8 + 2 + 4) = 14π =
 * 43.9823, and mass = 28π = 87.9646.
 */
package com.evvelin.geometryx.tile32;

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
public class Tile32Test {

    @Test
    public void heightAndAxesGiveVolumeAndMass() {
        Activity screen = open(32);
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_a1, "4");
        type(screen, R.id.et_b1, "2");
        type(screen, R.id.et_a2, "2");
        type(screen, R.id.et_b2, "1");
        type(screen, R.id.et_rho, "2");
        assertEquals("43.9823", text(screen, R.id.equals_v));
        assertEquals("87.9646", text(screen, R.id.et_mass));
    }
}
