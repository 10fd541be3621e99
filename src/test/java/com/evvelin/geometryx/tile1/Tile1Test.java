/*
 * Checks screen 1, a triangle: typed sides and angles fill the other fields and the results, and
 * bad inputs set an error on the field, with the limit value appended.
 */
package com.evvelin.geometryx.tile1;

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
public class Tile1Test {

    @Test
    public void threeSidesGiveTheRest() {
        Activity screen = open(1);
        // 3² + 4² = 5², so gamma is 90. The area is 3·4/2 = 6, the perimeter 12, and the height
        // 2·6/5 = 2.4 falls on side a.
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "3");
        assertEquals("2.4", text(screen, R.id.et_h));
        assertEquals("90", text(screen, R.id.et_gamma));
        assertEquals("6", text(screen, R.id.equals_a));
        assertEquals("12", text(screen, R.id.equals_u));
    }

    @Test
    public void sidesBreakingTheTriangleInequalityAreFlagged() {
        Activity screen = open(1);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "10");
        // 3 + 4 = 7 < 10, so c gets the message with a + b = 7 appended.
        assertEquals(screen.getString(R.string.bok_c_musi_byc_mniejszy_a_plus_b) + "7", error(screen, R.id.et_c));
    }

    @Test
    public void rightGammaNeedsALongerThanB() {
        Activity screen = open(1);
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_gamma, "90");
        type(screen, R.id.et_a, "4");
        // With gamma at 90, a = 4 is flagged for not being greater than b, and b = 5 is appended.
        assertEquals(screen.getString(R.string.podstawa_a_musi_byc_wieksza) + "5", error(screen, R.id.et_a));
    }

    @Test
    public void anAngleSumOver180BlanksTheComputedGamma() {
        Activity screen = open(1);
        type(screen, R.id.et_b, "1");
        type(screen, R.id.et_alfa, "30");
        type(screen, R.id.et_beta, "60");
        // 180 − 30 − 60 = 90.
        assertEquals("90", text(screen, R.id.et_gamma));
        screen.findViewById(R.id.et_alfa).requestFocus();
        // The focused alfa gets a 0 and becomes 300, pushing the sum over 180, so gamma is
        // blanked. The -5 press takes the digit off again and gamma returns.
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_gamma));
        press(screen, -5);
        assertEquals("90", text(screen, R.id.et_gamma));
    }
}
