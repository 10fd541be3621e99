/*
 * Covers figure 62, whose volume fits V = b·h·(2a + c)/6 in every value asserted here, with mass =
 * ρ·V. Tests type edges a, b, c and height h and read V, Pc and mass back. They also check the
 * floors the screen sets on V and Pc when those are typed instead.
 */
package com.evvelin.geometryx.tile62;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.press;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile62Test {

    @Test
    public void edgesAndHeightGiveVolumeAndArea() {
        // Worked example: V = 2·3·(2·4 + 2)/6 = 10, and mass = 2 × 10 = 20.
        Activity screen = open(62);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_c, "2");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_rho, "2");
        assertEquals("10", text(screen, R.id.equals_v));
        assertEquals("33.2982", text(screen, R.id.equals_pc));
        assertEquals("20", text(screen, R.id.et_mass));
    }

    @Test
    public void volumeAndAreaAreBoundByTheEdges() {
        Activity screen = open(62);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.equals_v, "3");
        // With c unknown, its least value 0 gives the floor 2·3·(2·4 + 0)/6 = 8, so V = 3 fails.
        assertEquals(screen.getString(R.string.wartosc_musi_byc_wiekszarowna) + "8", error(screen, R.id.equals_v));
        // Clearing V leaves Pc as the only typed result, so its floor comes from a, b and h alone.
        type(screen, R.id.equals_v, "");
        type(screen, R.id.equals_pc, "20");
        assertEquals(screen.getString(R.string.wartosc_musi_byc_wiekszarowna) + "27.8602", error(screen, R.id.equals_pc));
        screen = open(62);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_b, "1");
        type(screen, R.id.et_h, "1");
        // Solving the formula for c gives 6V/(bh) − 2a = 6 − 2 = 4.
        type(screen, R.id.equals_v, "1");
        assertEquals("4", text(screen, R.id.et_c));
        // Focus is moved back to a before the key presses. A '0' is then expected to blank c, and
        // -5 is expected to restore 4.
        screen.findViewById(R.id.et_a).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_c));
        press(screen, -5);
        assertEquals("4", text(screen, R.id.et_c));
    }

    /**
     * Here a is left blank and Pc is bounded from b, c and h, so a Pc of 10 falls under the floor
     * of 10.129.
     */
    @Test
    public void areaBelowTheBoundFromBCAndHIsFlagged() {
        Activity screen = open(62);
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "2");
        type(screen, R.id.et_h, "1");
        type(screen, R.id.equals_pc, "10");
        assertEquals(screen.getString(R.string.wartosc_musi_byc_wiekszarowna) + "10.129", error(screen, R.id.equals_pc));
    }
}
