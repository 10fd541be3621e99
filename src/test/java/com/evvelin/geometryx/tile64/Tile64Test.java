/*
 * Tests figure 64, a section with outer sides a and b, inner sides a' and b', and thickness t. The
 * asserted values fit t = a − a', b' = b − t, area t(a + b − t) and perimeter 2(a + b). Bounds on
 * a' are read back with error. A keypress check expects the inner sides to blank and then return.
 */
package com.evvelin.geometryx.tile64;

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
public class Tile64Test {

    @Test
    public void sidesAndThicknessGiveTheRest() {
        Activity screen = open(64);
        // Worked example: t = 6 − 4 = 2, b' = 10 − 2 = 8, area = 2·(6 + 10 − 2) = 28, perimeter =
        // 2·16 = 32.
        type(screen, R.id.et_a, "6");
        type(screen, R.id.et_b, "10");
        type(screen, R.id.et_a_p, "4");
        assertEquals("2", text(screen, R.id.et_t));
        assertEquals("8", text(screen, R.id.et_b_p));
        assertEquals("28", text(screen, R.id.equals_a));
        assertEquals("32", text(screen, R.id.equals_u));
        assertEquals("1.8571", text(screen, R.id.equals_xs));
        assertEquals("3.8571", text(screen, R.id.equals_ys));
    }

    @Test
    public void innerSideIsBoundByTheOuterSides() {
        Activity screen = open(64);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_a_p, "7");
        // a' must stay below a = 5, so 7 is rejected.
        assertEquals(screen.getString(R.string.wartosc_musi_byc_mniejsza) + "5", error(screen, R.id.et_a_p));
        // Once b = 3 is known, the floor for a' becomes a − b = 5 − 3 = 2, so 1 is rejected.
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_a_p, "1");
        assertEquals(screen.getString(R.string.wartosc_musi_byc_wieksza) + "2", error(screen, R.id.et_a_p));
    }

    @Test
    public void thicknessPastTheSidesBlanksTheInnerSides() {
        Activity screen = open(64);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_t, "1");
        // From t: a' = 5 − 1 = 4 and b' = 4 − 1 = 3.
        assertEquals("4", text(screen, R.id.et_a_p));
        assertEquals("3", text(screen, R.id.et_b_p));
        // Focus returns to t before the presses. The '0' is expected to blank both inner sides,
        // and -5 is expected to restore 4 and 3.
        screen.findViewById(R.id.et_t).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a_p));
        assertEquals("", text(screen, R.id.et_b_p));
        press(screen, -5);
        assertEquals("4", text(screen, R.id.et_a_p));
        assertEquals("3", text(screen, R.id.et_b_p));
    }
}
