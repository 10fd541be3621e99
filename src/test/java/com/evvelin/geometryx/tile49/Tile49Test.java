/*
 * Drives the screen from open(49), whose expected values fit a kite with sides a, a, b, b and with
 * d1 halved by d2. Three inputs give the rest, and diagonal bounds set error texts. Results blank
 * and then return as the input changes.
 */
package com.evvelin.geometryx.tile49;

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
public class Tile49Test {

    @Test
    public void sideAndTwoDiagonalsGiveTheRest() {
        Activity screen = open(49);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_d1, "6");
        type(screen, R.id.et_d2, "7");
        // Half of d1 is 3, so the a-sides meet d2 at 4 from their vertex, leaving 3 for the rest
        // of d2. That gives b = √(3² + 3²), α = 2·atan(3/4), γ = 2·atan(3/3) = 90 and β = (360 − α
        // − γ)/2. The area is d1·d2/2 = 21.
        assertEquals("4.2426", text(screen, R.id.et_b));
        assertEquals("73.7398", text(screen, R.id.et_alfa));
        assertEquals("98.1301", text(screen, R.id.et_beta));
        assertEquals("90", text(screen, R.id.et_gamma));
        assertEquals("21", text(screen, R.id.equals_a));
        assertEquals("18.4853", text(screen, R.id.equals_u));
        // xs = 77/21, from triangles of area 12 and 9 whose centroids lie 8/3 and 5 along d2.
        assertEquals("3.6667", text(screen, R.id.equals_xs));
    }

    @Test
    public void diagonalsMustFitTheSides() {
        Activity screen = open(49);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_d1, "8");
        // Bounds in these checks: d1 must be below 2a = 6, and later d2 below a + b = 5.
        assertEquals("Diagonal d1 must be less than 6", error(screen, R.id.et_d1));
        screen = open(49);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_d2, "6");
        assertEquals("Diagonal d2 must be less than 5", error(screen, R.id.et_d2));
        screen = open(49);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_d1, "6");
        // With a = b = 5 and d1 = 6, d2 = 2√(25 − 9) = 8.
        assertEquals("8", text(screen, R.id.et_d2));
        assertEquals("73.7398", text(screen, R.id.et_alfa));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_d2));
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("8", text(screen, R.id.et_d2));
        assertEquals("73.7398", text(screen, R.id.et_alfa));
    }

    @Test
    public void rightBetaNeedsD2LongerThanB() {
        Activity screen = open(49);
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_beta, "90");
        type(screen, R.id.et_d2, "3");
        // The expected text is the przekatna_d2_musi_byc_wieksza resource followed by b's value 4.
        assertEquals(screen.getString(R.string.przekatna_d2_musi_byc_wieksza) + "4", error(screen, R.id.et_d2));
    }
}
