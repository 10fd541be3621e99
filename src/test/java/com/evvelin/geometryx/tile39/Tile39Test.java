/*
 * Robolectric tests for the tile-39 screen, whose results fit a torus with centre-circle radius R
 * and tube radius r. The tests also check the bound r ≤ R and the largest volume allowed for a
 * given R.
 */
package com.evvelin.geometryx.tile39;

import static com.evvelin.geometryx.FigureScreens.error;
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
public class Tile39Test {

    @Test
    public void radiiGiveVolumeAreaAndMass() {
        Activity screen = open(39);
        type(screen, R.id.et_R, "3");
        type(screen, R.id.et_r, "1");
        type(screen, R.id.et_rho, "3");
        // V = 2π²Rr² = 6π² = 59.2176, Pc = 4π²Rr = 12π² = 118.4353 and mass = 3V = 177.6529.
        assertEquals("59.2176", text(screen, R.id.equals_v));
        assertEquals("118.4353", text(screen, R.id.equals_pc));
        assertEquals("177.6529", text(screen, R.id.et_mass));
    }

    @Test
    public void tubeRadiusIsBoundByR() {
        Activity screen = open(39);
        type(screen, R.id.et_R, "2");
        type(screen, R.id.et_r, "3");
        assertEquals("Radius r must be less than or equal to 2", error(screen, R.id.et_r));
        screen = open(39);
        type(screen, R.id.et_R, "1");
        type(screen, R.id.equals_v, "100");
        // Since r ≤ R, the volume peaks at r = R, so for R=1 the cap is 2π² = 19.7392. V=100 is
        // flagged on the volume field itself.
        assertEquals("Value must be less than or equal to 19.7392", error(screen, R.id.equals_v));
    }
}
