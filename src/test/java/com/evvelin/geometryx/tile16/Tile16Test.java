/*
 * Checks screen 16, an ellipse cut at abscissa x, along with the limit x ≤ a.
 */
package com.evvelin.geometryx.tile16;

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
public class Tile16Test {

    @Test
    public void semiAxesAndAbscissaGiveTheRest() {
        Activity screen = open(16);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_xp, "4");
        // yp = 3·√(1 − 16/25) = 1.8. With cos θ = 4/5, the area 15(θ − 0.6·0.8) = 2.4525 is that
        // of the segment beyond x = 4.
        assertEquals("1.8", text(screen, R.id.et_yp));
        assertEquals("2.4525", text(screen, R.id.equals_a));
        assertEquals("4.4036", text(screen, R.id.equals_xs));
    }

    @Test
    public void abscissaMustNotExceedSemiAxis() {
        Activity screen = open(16);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_xp, "6");
        // x = 6 > a = 5 flags the abscissa and blanks the results.
        assertEquals("Abscissa x must be less than or equal to a = 5", error(screen, R.id.et_xp));
        assertEquals(" ", text(screen, R.id.equals_a));
        screen = open(16);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_yp, "1");
        type(screen, R.id.et_xp, "1");
        // b = 1/√(1 − 1/25) = 1.0206. The '0' press blanks it and the -5 press restores it.
        assertEquals("1.0206", text(screen, R.id.et_b));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_b));
        press(screen, -5);
        assertEquals("1.0206", text(screen, R.id.et_b));
    }
}
