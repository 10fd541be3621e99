/*
 * Tests figure 7, whose asserted values fit a parallelogram: area a·h, perimeter 2(a + b) and β =
 * 180 − α. Sides and diagonals are bounded by the triangle inequality. Each screen starts empty,
 * so only the fields a test types hold values.
 */
package com.evvelin.geometryx.tile7;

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
public class Tile7Test {

    @Test
    public void baseHeightAndLongDiagonalGiveTheRest() {
        Activity screen = open(7);
        // Worked example: from 25 = (5 + x)² + 9 the height's foot lies 1 unit back, so b = √(1 +
        // 9) = 3.1623 and d2 = √(6² + 3²) = 6.7082. Area = 5·3 = 15, perimeter = 2·8.1623 =
        // 16.3246, ys = h/2 = 1.5.
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_d1, "5");
        assertEquals("3.1623", text(screen, R.id.et_b));
        assertEquals("6.7082", text(screen, R.id.et_d2));
        assertEquals("108.4349", text(screen, R.id.et_alfa));
        assertEquals("71.5651", text(screen, R.id.et_beta));
        assertEquals("15", text(screen, R.id.equals_a));
        assertEquals("16.3246", text(screen, R.id.equals_u));
        assertEquals("2", text(screen, R.id.equals_xs));
        assertEquals("1.5", text(screen, R.id.equals_ys));
    }

    @Test
    public void diagonalsAndSidesBreakingATriangleAreFlagged() {
        Activity screen = open(7);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_d1, "7");
        // d1 must be under a + b = 6.
        assertEquals(screen.getString(R.string.przekatna_d1_musi_byc_mniejsza_a_plus_b) + "6", error(screen, R.id.et_d1));
        // Clearing b lets the next bound come from the diagonals: with d1 = 5 and d2 = 3, a must
        // be below (5 + 3)/2 = 4.
        type(screen, R.id.et_b, "");
        type(screen, R.id.et_d1, "5");
        type(screen, R.id.et_d2, "3");
        type(screen, R.id.et_a, "5");
        assertEquals(screen.getString(R.string.bok_a_musi_byc_mniejszy) + "4", error(screen, R.id.et_a));
    }

    @Test
    public void sideHeightAndShortDiagonalGiveAnAcuteAlfa() {
        Activity screen = open(7);
        // Worked example: b = 13 over h = 12 projects √(169 − 144) = 5. d2 = 15 projects √(225 −
        // 144) = 9, so a = 9 + 5 = 14. Then d1 = √(19² + 12²) = 22.4722 and α = atan(12/5) =
        // 67.3801.
        type(screen, R.id.et_b, "13");
        type(screen, R.id.et_h, "12");
        type(screen, R.id.et_d2, "15");
        assertEquals("14", text(screen, R.id.et_a));
        assertEquals("22.4722", text(screen, R.id.et_d1));
        assertEquals("67.3801", text(screen, R.id.et_alfa));
    }

    @Test
    public void alfaOver180BlanksTheComputedBeta() {
        Activity screen = open(7);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_alfa, "60");
        // β = 180 − 60 = 120. The '0' is expected to blank β, which the test name ties to α
        // passing 180, and -5 to restore 120.
        assertEquals("120", text(screen, R.id.et_beta));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_beta));
        press(screen, -5);
        assertEquals("120", text(screen, R.id.et_beta));
    }
}
