/*
 * Robolectric tests drive calculator screen 9 through the FigureScreens helpers. open builds the
 * screen, type enters a field value, press sends a key, and text and error read a field's contents
 * or error message. Each test opens a fresh screen, so no values carry between tests.
 */
package com.evvelin.geometryx.tile9;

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
public class Tile9Test {

    @Test
    public void sideAndSideCountGiveTheRest() {
        Activity screen = open(9);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_n, "6");
        // With side 1 and six sides, R equals the side, r is √3/2 rounded to 0.866, d is √3, alfa
        // is (6−2)·180/6 = 120, beta is 360/6 = 60, and the area is 6·√3/4 ≈ 2.5981.
        assertEquals("1", text(screen, R.id.et_R));
        assertEquals("0.866", text(screen, R.id.et_r));
        assertEquals("1.7321", text(screen, R.id.et_d));
        assertEquals("120", text(screen, R.id.et_alfa));
        assertEquals("60", text(screen, R.id.et_beta));
        assertEquals("2.5981", text(screen, R.id.equals_a));
        assertEquals("6", text(screen, R.id.equals_u));
    }

    @Test
    public void sideBeyondTheDiameterOrStepBeyondNMinus3IsFlagged() {
        Activity screen = open(9);
        type(screen, R.id.et_R, "1");
        type(screen, R.id.et_a, "3");
        // The bound follows the message: 2R = 2 when R = 1.
        assertEquals(screen.getString(R.string.bok_a_musi_byc_mniejszy_2R) + "2", error(screen, R.id.et_a));
        screen = open(9);
        type(screen, R.id.et_n, "6");
        type(screen, R.id.et_i, "4");
        // With n = 6, the bound n − 3 is 3.
        assertEquals(screen.getString(R.string.liczba_i_musi_byc_mniejszarowna_n3) + "3", error(screen, R.id.et_i));
    }

    @Test
    public void sideBeyondTheDiameterLeavesThePerimeterBlank() {
        Activity screen = open(9);
        type(screen, R.id.et_R, "1");
        type(screen, R.id.et_a, "3");
        // The blank here is a single space, unlike the empty strings expected below.
        assertEquals(" ", text(screen, R.id.equals_u));
    }

    @Test
    public void sideCountCutToOneBlanksTheComputedFields() {
        Activity screen = open(9);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_n, "12");
        assertEquals("150", text(screen, R.id.et_alfa));
        // The computed fields must empty here, and typing '2' must restore the twelve-sided angle
        // of 150.
        press(screen, -5);
        assertEquals("", text(screen, R.id.et_alfa));
        assertEquals("", text(screen, R.id.et_r));
        press(screen, '2');
        assertEquals("150", text(screen, R.id.et_alfa));
    }
}
