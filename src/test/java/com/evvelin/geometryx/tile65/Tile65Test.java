/*
 * Tests figure 65 with inputs a, b, c and t. The values here fit a' = (a − c)/2, H = b + t, area
 * a·t + c·b and xs = a/2. Bounds keep c below a and t below H, and their errors are literal
 * English text rather than string resources.
 */
package com.evvelin.geometryx.tile65;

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
public class Tile65Test {

    @Test
    public void flangeAndWebGiveTheRest() {
        Activity screen = open(65);
        // Worked example: a' = (10 − 4)/2 = 3, H = 6 + 2 = 8, area = 10·2 + 4·6 = 44.
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_c, "4");
        type(screen, R.id.et_t, "2");
        type(screen, R.id.et_b, "6");
        assertEquals("3", text(screen, R.id.et_a_p));
        assertEquals("8", text(screen, R.id.et_H));
        assertEquals("44", text(screen, R.id.equals_a));
        assertEquals("36", text(screen, R.id.equals_u));
        assertEquals("5", text(screen, R.id.equals_xs));
        assertEquals("4.8182", text(screen, R.id.equals_ys));
    }

    @Test
    public void webAndHeightsAreBound() {
        Activity screen = open(65);
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_c, "12");
        // c = 12 is not below a = 10.
        assertEquals("Value must be less than 10", error(screen, R.id.et_c));
        type(screen, R.id.et_H, "5");
        type(screen, R.id.et_t, "6");
        // Typing H = 5 caps t, so 6 is rejected.
        assertEquals("Value must be less than 5", error(screen, R.id.et_t));
    }

    @Test
    public void webWiderThanTheFlangeBlanksTheOverhang() {
        Activity screen = open(65);
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_c, "4");
        type(screen, R.id.et_t, "2");
        assertEquals("3", text(screen, R.id.et_a_p));
        // With focus back on c, the '0' is expected to blank a' and -5 to restore 3. The test name
        // ties the blank to c passing a.
        screen.findViewById(R.id.et_c).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a_p));
        press(screen, -5);
        assertEquals("3", text(screen, R.id.et_a_p));
    }
}
