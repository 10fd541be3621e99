/*
 * Robolectric tests for the tile-20 screen, whose results fit a cuboid with edges a and b, height
 * h and density rho. Each test opens a fresh screen and types into fields one at a time. It then
 * reads field text or field errors, so each check relies on the screen recomputing after every
 * entry.
 */
package com.evvelin.geometryx.tile20;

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
public class Tile20Test {

    @Test
    public void edgesAndHeightGiveTheRest() {
        // With a=3, b=4 and h=12 the base diagonal is 5. So d = √(9+16+144) = 13, alfa =
        // atan(12/5) = 67.3801°, beta = 22.6199°, V = 144, Pc = 2(12+36+48) = 192 and mass = 144·2
        // = 288.
        Activity screen = open(20);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_h, "12");
        type(screen, R.id.et_rho, "2");
        assertEquals("13", text(screen, R.id.et_d));
        assertEquals("67.3801", text(screen, R.id.et_alfa));
        assertEquals("22.6199", text(screen, R.id.et_beta));
        assertEquals("144", text(screen, R.id.equals_v));
        assertEquals("192", text(screen, R.id.equals_pc));
        assertEquals("288", text(screen, R.id.et_mass));
    }

    @Test
    public void diagonalMustExceedBaseDiagonal() {
        Activity screen = open(20);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_d, "5");
        // d=5 equals the base diagonal √(3²+4²), so the error is the resource message followed by
        // "5" and d must be strictly greater.
        assertEquals(screen.getString(R.string.przekatna_d_musi_byc_wieksza) + "5", error(screen, R.id.et_d));
        press(screen, -5);
        press(screen, '1', '3');
        // The expected h of 12 is √(13² − 3² − 4²), the height that goes with a diagonal of 13.
        assertEquals("12", text(screen, R.id.et_h));
        press(screen, -5);
        assertEquals("", text(screen, R.id.et_h));
        press(screen, '3');
        assertEquals("12", text(screen, R.id.et_h));
    }

    @Test
    public void totalSurfaceWaitsForTheHeight() {
        Activity screen = open(20);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        // Without h, the total surface shows a single space rather than an empty string.
        assertEquals(" ", text(screen, R.id.equals_pc));
    }
}
