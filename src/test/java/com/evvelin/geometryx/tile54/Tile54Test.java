/*
 * For the screen from open(54), the values for r = 2 and α = 45 equal α/360 of a sphere. The
 * volume is (1/8)·(4/3)π·8 = 4π/3 and the curved area (1/8)·16π = 2π. The total adds two
 * half-discs to reach 6π, and the mass is 2·4π/3.
 */
package com.evvelin.geometryx.tile54;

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
public class Tile54Test {

    @Test
    public void radiusAndAngleGiveVolumeAndAreas() {
        Activity screen = open(54);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_alfa, "45");
        type(screen, R.id.et_rho, "2");
        assertEquals("4.1888", text(screen, R.id.equals_v));
        assertEquals("18.8496", text(screen, R.id.equals_pc));
        assertEquals("6.2832", text(screen, R.id.equals_pb));
        assertEquals("8.3776", text(screen, R.id.et_mass));
    }
}
