/*
 * Drives the screen for figure 61 under Robolectric. Each test opens it with open(61), fills
 * fields with type, and reads them back with text, or reads error messages with error. Every
 * expectation is therefore the string the screen shows. Results appear rounded to four decimals
 * with trailing zeros dropped, so 0.5 and 1 print bare.
 */
package com.evvelin.geometryx.tile61;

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
public class Tile61Test {

    @Test
    public void diametersAndHeightGiveTheRest() {
        // Worked example: r and R are halves of d and D, so V1 = π(R² − r²)h = π(1 − 0.25)·3 =
        // 7.0686, and mass = ρ·V1 = 2 × 7.0686 = 14.1372.
        Activity screen = open(61);
        type(screen, R.id.et_d, "1");
        type(screen, R.id.et_D, "2");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_rho, "2");
        assertEquals("0.5", text(screen, R.id.et_r));
        assertEquals("1", text(screen, R.id.et_R));
        assertEquals("7.0686", text(screen, R.id.equals_v1));
        assertEquals("6.7544", text(screen, R.id.equals_v2));
        assertEquals("14.1372", text(screen, R.id.et_mass));
    }

    @Test
    public void volumesAreBoundByTheOtherValues() {
        Activity screen = open(61);
        type(screen, R.id.et_d, "4");
        type(screen, R.id.et_h, "10");
        type(screen, R.id.equals_v1, "40");
        // The floor 41.8879 equals π·2²·10/3 with r = d/2 = 2, so a V1 of 40 is rejected.
        assertEquals(screen.getString(R.string.wartosc_musi_byc_wiekszarowna) + "41.8879", error(screen, R.id.equals_v1));
        // With h cleared, the expected upper end of V2's range is the V1 of 40 still in place.
        type(screen, R.id.et_h, "");
        type(screen, R.id.equals_v2, "100");
        assertEquals("V2 " + screen.getString(R.string.musi_zawierac_sie_w_przedziale) + "(32;40>",
                error(screen, R.id.equals_v2));
        // A fresh screen starts with every field empty, so this half types only h, V1 and d, and D
        // has to be solved backwards from them.
        screen = open(61);
        type(screen, R.id.et_h, "3");
        type(screen, R.id.equals_v1, "7");
        type(screen, R.id.et_d, "1");
        assertEquals("1.9891", text(screen, R.id.et_D));
        assertEquals("6.6927", text(screen, R.id.equals_v2));
        // A '0' keypress is expected to blank D and V2, and a following press of -5 is expected to
        // restore both to their earlier values.
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_D));
        assertEquals("", text(screen, R.id.equals_v2));
        press(screen, -5);
        assertEquals("1.9891", text(screen, R.id.et_D));
        assertEquals("6.6927", text(screen, R.id.equals_v2));
    }

    @Test
    public void unparsableTextShowsAnError() {
        Activity screen = open(61);
        type(screen, R.id.et_h, ".");
        assertEquals(screen.getString(R.string.wprowadz_poprawna_liczba), error(screen, R.id.et_h));
    }
}
