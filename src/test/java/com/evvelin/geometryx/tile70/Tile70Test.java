/*
 * Tests figure 70, whose values fit H = 2a + t, area 2tH − t², perimeter 8a + 4t and r = √(H² +
 * t²)/2 with D = 2r. Bounds keep r above a and D below H·√2. A keypress on a is expected to blank
 * t and then bring it back.
 */
package com.evvelin.geometryx.tile70;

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
public class Tile70Test {

    @Test
    public void armAndThicknessGiveTheRest() {
        Activity screen = open(70);
        // Worked example: H = 6 + 2 = 8, area = 32 − 4 = 28, perimeter = 24 + 8 = 32, r = √(64 +
        // 4)/2 = √17 = 4.1231.
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_t, "2");
        assertEquals("4.1231", text(screen, R.id.et_r));
        assertEquals("8.2462", text(screen, R.id.et_D));
        assertEquals("8", text(screen, R.id.et_H));
        assertEquals("28", text(screen, R.id.equals_a));
        assertEquals("32", text(screen, R.id.equals_u));
    }

    @Test
    public void radiusAndDiameterAreBound() {
        Activity screen = open(70);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_r, "2");
        // r must exceed a = 3, so 2 is rejected.
        assertEquals("Value must be greater than 3", error(screen, R.id.et_r));
        // A fresh screen is opened so that a plays no part in D's bound; with H = 8 that bound is
        // 8√2 = 11.3137.
        screen = open(70);
        type(screen, R.id.et_H, "8");
        type(screen, R.id.et_D, "12");
        assertEquals("Value must be less than 11.3137", error(screen, R.id.et_D));
    }

    @Test
    public void armPastHalfTheHeightBlanksTheThickness() {
        Activity screen = open(70);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_H, "8");
        // t = H − 2a = 8 − 6 = 2.
        assertEquals("2", text(screen, R.id.et_t));
        screen.findViewById(R.id.et_a).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_t));
        press(screen, -5);
        assertEquals("2", text(screen, R.id.et_t));
    }
}
