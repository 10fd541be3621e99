/*
 * Drives the screen from open(6), whose expected values fit a rectangle with sides a, b and
 * diagonal d. Two sides give the rest. A side not below d sets an error text and leaves area and
 * perimeter as one space. Derived values blank and then return as the input changes.
 */
package com.evvelin.geometryx.tile6;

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
public class Tile6Test {

    @Test
    public void sidesGiveTheRest() {
        Activity screen = open(6);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        // d = √(9 + 16) = 5, α = atan(b/a) = 53.1301° and β = 90° − α. The centroid is (a/2, b/2).
        assertEquals("5", text(screen, R.id.et_d));
        assertEquals("53.1301", text(screen, R.id.et_alfa));
        assertEquals("36.8699", text(screen, R.id.et_beta));
        assertEquals("12", text(screen, R.id.equals_a));
        assertEquals("14", text(screen, R.id.equals_u));
        assertEquals("1.5", text(screen, R.id.equals_xs));
        assertEquals("2", text(screen, R.id.equals_ys));
    }

    @Test
    public void sideNotShorterThanTheDiagonalIsFlagged() {
        Activity screen = open(6);
        type(screen, R.id.et_d, "5");
        type(screen, R.id.et_b, "6");
        // Each expected text is a string resource followed by d's value 5.
        assertEquals(screen.getString(R.string.bok_b_musi_byc_mniejsza_d) + "5", error(screen, R.id.et_b));
        type(screen, R.id.et_b, "");
        type(screen, R.id.et_a, "7");
        assertEquals(screen.getString(R.string.bok_a_musi_byc_mniejszy_d) + "5", error(screen, R.id.et_a));
    }

    @Test
    public void sideLongerThanTheDiagonalLeavesResultsBlank() {
        Activity screen = open(6);
        type(screen, R.id.et_d, "5");
        type(screen, R.id.et_b, "6");
        // The expected text is a single space, not an empty string.
        assertEquals(" ", text(screen, R.id.equals_a));
        assertEquals(" ", text(screen, R.id.equals_u));
    }

    @Test
    public void anAngleOver90BlanksTheComputedSides() {
        Activity screen = open(6);
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_alfa, "30");
        // d = b/sin α = 4/0.5 = 8.
        assertEquals("8", text(screen, R.id.et_d));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_d));
        assertEquals("", text(screen, R.id.et_beta));
        press(screen, -5);
        assertEquals("8", text(screen, R.id.et_d));
    }
}
