/*
 * Tests figure 67, whose wholes a and b and parts a' and b' fit a' = a − c and b' = b − 2t. The
 * asserted area is a·b − a'·b' and ys is b/2. Bounds keep each part under its whole. A result that
 * cannot be computed shows as a single space, and a keypress check expects a' to blank and come
 * back.
 */
package com.evvelin.geometryx.tile67;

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
public class Tile67Test {

    @Test
    public void fourLengthsGiveTheRest() {
        Activity screen = open(67);
        // Worked example: a' = 10 − 3 = 7, b' = 8 − 2·1 = 6, area = 80 − 42 = 38, ys = 8/2 = 4.
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_c, "3");
        type(screen, R.id.et_b, "8");
        type(screen, R.id.et_t, "1");
        assertEquals("7", text(screen, R.id.et_a_p));
        assertEquals("6", text(screen, R.id.et_b_p));
        assertEquals("38", text(screen, R.id.equals_a));
        assertEquals("50", text(screen, R.id.equals_u));
        assertEquals("3.3421", text(screen, R.id.equals_xs));
        assertEquals("4", text(screen, R.id.equals_ys));
    }

    @Test
    public void partsStayBelowTheirWholes() {
        Activity screen = open(67);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_a_p, "6");
        assertEquals("Value must be less than 5", error(screen, R.id.et_a_p));
        type(screen, R.id.et_b, "8");
        type(screen, R.id.et_t, "4");
        // With b = 8 the cap on t is b/2 = 4; t meets it exactly, so 4 fails.
        assertEquals("Value must be less than 4", error(screen, R.id.et_t));
    }

    @Test
    public void centroidHeightIsHalfOfB() {
        Activity screen = open(67);
        type(screen, R.id.et_b, "8");
        assertEquals("4", text(screen, R.id.equals_ys));
        // ys depends on b, so clearing b leaves it blank even though b' is given. A blank result
        // reads as one space, not an empty string.
        type(screen, R.id.et_b, "");
        type(screen, R.id.et_b_p, "6");
        assertEquals(" ", text(screen, R.id.equals_ys));
    }

    @Test
    public void partLongerThanItsWholeBlanksTheRest() {
        Activity screen = open(67);
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_b, "8");
        type(screen, R.id.et_c, "3");
        type(screen, R.id.et_t, "1");
        assertEquals("7", text(screen, R.id.et_a_p));
        // With focus on c, the '0' is expected to blank a' and -5 to restore 7.
        screen.findViewById(R.id.et_c).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a_p));
        press(screen, -5);
        assertEquals("7", text(screen, R.id.et_a_p));
    }
}
