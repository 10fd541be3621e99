/*
 * Semi-axes a, b, height h and ρ on the screen from open(53) must give volume πabh = 24π, the
 * areas below and mass 2·24π.
 */
package com.evvelin.geometryx.tile53;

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
public class Tile53Test {

    @Test
    public void semiAxesAndHeightGiveVolumeAndAreas() {
        Activity screen = open(53);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_rho, "2");
        assertEquals("75.3982", text(screen, R.id.equals_v));
        // The side area 63.4666 matches h·π(1.5(a + b) − √(ab)) = 4π(7.5 − √6). The total adds two
        // ellipses of πab = 6π.
        assertEquals("101.1657", text(screen, R.id.equals_pc));
        assertEquals("63.4666", text(screen, R.id.equals_pb));
        assertEquals("150.7964", text(screen, R.id.et_mass));
    }
}
