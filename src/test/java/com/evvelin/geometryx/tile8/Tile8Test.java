/*
 * Tests figure 8, whose values fit a trapezoid with bases a and c, height h and legs b and d. Area
 * is (a + c)h/2, perimeter is a + b + c + d, and c plus both leg projections equals a. Bounds keep
 * a below b + c + d and c at most a.
 */
package com.evvelin.geometryx.tile8;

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
public class Tile8Test {

    @Test
    public void basesHeightAndLegGiveTheRest() {
        Activity screen = open(8);
        // Worked example: d = 5 over h = 4 projects 3, leaving 10 − 3 − 3 = 4 for b. So b = √(16 +
        // 16) = 5.6569, β = 45 and α = asin(4/5) = 53.1301. Area = 13·4/2 = 26, and the diagonals
        // are √52 and √65.
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_c, "3");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_d, "5");
        assertEquals("5.6569", text(screen, R.id.et_b));
        assertEquals("53.1301", text(screen, R.id.et_alfa));
        assertEquals("45", text(screen, R.id.et_beta));
        assertEquals("26", text(screen, R.id.equals_a));
        assertEquals("23.6569", text(screen, R.id.equals_u));
        assertEquals("4.7949", text(screen, R.id.equals_xs));
        assertEquals("1.641", text(screen, R.id.equals_ys));
        assertEquals("7.2111", text(screen, R.id.equals_d1));
        assertEquals("8.0623", text(screen, R.id.equals_d2));
        assertEquals("3", text(screen, R.id.equals_k));
        assertEquals("4", text(screen, R.id.equals_m));
        // The '0' is expected to blank b and β, and -5 to restore b.
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_b));
        assertEquals("", text(screen, R.id.et_beta));
        press(screen, -5);
        assertEquals("5.6569", text(screen, R.id.et_b));
    }

    @Test
    public void basesAndLegsThatCannotCloseAreFlagged() {
        Activity screen = open(8);
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_c, "3");
        type(screen, R.id.et_d, "3");
        type(screen, R.id.et_a, "10");
        // a must be below b + c + d = 9.
        assertEquals(screen.getString(R.string.bok_a_musi_byc_mniejszy) + "9", error(screen, R.id.et_a));
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_c, "8");
        // c must not exceed a = 5.
        assertEquals(screen.getString(R.string.podstawa_c_musi_byc_mniejszarowna) + "5", error(screen, R.id.et_c));
    }
}
