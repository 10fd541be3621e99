/*
 * Robolectric tests for the tile-27 screen, whose results fit a cone with radius r, slant k and
 * height h, where h is derived from r and k. The second test checks that both r and h must stay
 * below k.
 */
package com.evvelin.geometryx.tile27;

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
public class Tile27Test {

    @Test
    public void radiusAndSlantGiveTheRest() {
        Activity screen = open(27);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_k, "5");
        type(screen, R.id.et_rho, "2");
        // With r=3 and k=5, h = √(25−9) = 4. Then V = πr²h/3 = 12π, Pb = πrk = 15π = 47.1239, Pc =
        // πr(r+k) = 24π = 75.3982 and mass = 24π.
        assertEquals("4", text(screen, R.id.et_h));
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("75.3982", text(screen, R.id.equals_pc));
        assertEquals("47.1239", text(screen, R.id.equals_pb));
        assertEquals("75.3982", text(screen, R.id.et_mass));
    }

    @Test
    public void slantMustExceedRadiusAndHeight() {
        Activity screen = open(27);
        type(screen, R.id.et_k, "5");
        type(screen, R.id.et_r, "6");
        assertEquals(screen.getString(R.string.promien_r_musi_byc_mniejszy_k) + "5", error(screen, R.id.et_r));
        // r is cleared before h is typed, so h=5 is checked against k alone. h equal to k is
        // rejected, so the bound is strict.
        type(screen, R.id.et_r, "");
        type(screen, R.id.et_h, "5");
        assertEquals(screen.getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + "5", error(screen, R.id.et_h));
    }
}
