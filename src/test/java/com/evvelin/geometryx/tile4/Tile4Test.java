/*
 * Robolectric tests for the tile-4 screen, whose results fit a right triangle with legs a and b,
 * hypotenuse c, height h on c and projections m and k. The tests check a worked case and the
 * bounds of b and h against c. They also check that impossible or edited inputs blank the derived
 * values and that those values return afterwards.
 */
package com.evvelin.geometryx.tile4;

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
public class Tile4Test {

    @Test
    public void legsGiveTheRest() {
        Activity screen = open(4);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        // c = √(9+16) = 5, h = ab/c = 2.4, alfa = atan(4/3) = 53.1301°, m = a²/c = 1.8, k = b²/c =
        // 3.2, area = 6 and perimeter = 12.
        assertEquals("5", text(screen, R.id.et_c));
        assertEquals("2.4", text(screen, R.id.et_h));
        assertEquals("53.1301", text(screen, R.id.et_alfa));
        assertEquals("36.8699", text(screen, R.id.et_beta));
        assertEquals("1.8", text(screen, R.id.et_m));
        assertEquals("3.2", text(screen, R.id.et_k));
        assertEquals("6", text(screen, R.id.equals_a));
        assertEquals("12", text(screen, R.id.equals_u));
    }

    @Test
    public void legOrHeightTooLongForTheHypotenuseIsFlagged() {
        Activity screen = open(4);
        type(screen, R.id.et_c, "5");
        type(screen, R.id.et_b, "6");
        assertEquals(screen.getString(R.string.bok_b_musi_byc_mniejszy_c) + "5", error(screen, R.id.et_b));
        type(screen, R.id.et_b, "");
        type(screen, R.id.et_h, "3");
        // After b is cleared, h=3 exceeds c/2 = 2.5, the largest height possible on a hypotenuse
        // of 5.
        assertEquals(screen.getString(R.string.wysokosc_h_musi_byc_mniejszyrowny_c2) + "2.5", error(screen, R.id.et_h));
    }

    @Test
    public void impossibleHeightLeavesAreaAndPerimeterBlank() {
        Activity screen = open(4);
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_h, "5");
        // h=5 is longer than leg b=4, so no such triangle exists and area and perimeter show a
        // single space.
        assertEquals(" ", text(screen, R.id.equals_a));
        assertEquals(" ", text(screen, R.id.equals_u));
        screen = open(4);
        type(screen, R.id.et_c, "5");
        type(screen, R.id.et_h, "3");
        assertEquals(" ", text(screen, R.id.equals_a));
        screen = open(4);
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_h, "3");
        // With b=4 and h=3, c = b²/√(b²−h²) = 16/√7 = 6.0474.
        assertEquals("6.0474", text(screen, R.id.et_c));
        press(screen, '0');
        // After the key press, c and alfa are empty. The next press brings c back to 6.0474, so
        // the derived fields follow each edit.
        assertEquals("", text(screen, R.id.et_c));
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("6.0474", text(screen, R.id.et_c));
    }
}
