/*
 * Tests figure 68 with inputs a, b, a', c, t and the derived W and H. The values here fit c = a −
 * a', W = a + a', H = b + t, and a centroid at W/2, H/2. Bounds keep W above a and t below H/2. A
 * keypress on c is expected to blank the widths derived from it and then restore them.
 */
package com.evvelin.geometryx.tile68;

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
public class Tile68Test {

    @Test
    public void widthsAndHeightsGiveTheRest() {
        Activity screen = open(68);
        // Worked example: c = 5 − 2 = 3, W = 5 + 2 = 7, H = 6 + 4 = 10, xs = 7/2 = 3.5, ys = 10/2
        // = 5.
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_a_p, "2");
        type(screen, R.id.et_t, "4");
        assertEquals("3", text(screen, R.id.et_c));
        assertEquals("7", text(screen, R.id.et_W));
        assertEquals("10", text(screen, R.id.et_H));
        assertEquals("46", text(screen, R.id.equals_a));
        assertEquals("34", text(screen, R.id.equals_u));
        assertEquals("3.5", text(screen, R.id.equals_xs));
        assertEquals("5", text(screen, R.id.equals_ys));
    }

    @Test
    public void widthAndHeightAreBound() {
        Activity screen = open(68);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_W, "4");
        // W must exceed a = 5, so 4 is rejected.
        assertEquals("Value must be greater than 5", error(screen, R.id.et_W));
        type(screen, R.id.et_H, "10");
        // H = 10 caps t at 5; t meets it exactly, so 5 fails.
        type(screen, R.id.et_t, "5");
        assertEquals("Value must be less than 5", error(screen, R.id.et_t));
    }

    @Test
    public void cLongerThanABlanksTheDerivedWidths() {
        Activity screen = open(68);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_c, "3");
        type(screen, R.id.et_t, "4");
        // Working from c instead of a': a' = 5 − 3 = 2 and W = 5 + 2 = 7.
        assertEquals("2", text(screen, R.id.et_a_p));
        assertEquals("7", text(screen, R.id.et_W));
        // The '0' on c is expected to blank a' and W, and -5 to restore 2 and 7.
        screen.findViewById(R.id.et_c).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a_p));
        assertEquals("", text(screen, R.id.et_W));
        press(screen, -5);
        assertEquals("2", text(screen, R.id.et_a_p));
        assertEquals("7", text(screen, R.id.et_W));
    }
}
