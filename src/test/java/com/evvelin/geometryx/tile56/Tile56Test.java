/*
 * Drives the screen from open(56), whose expected values fit a rhombus of side a and angle α. Side
 * and angle give the rest, and diagonal and radius bounds set error texts. Results blank and then
 * return as the input changes.
 */
package com.evvelin.geometryx.tile56;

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
public class Tile56Test {

    @Test
    public void sideAndAngleGiveTheRest() {
        Activity screen = open(56);
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_alfa, "60");
        // The area is a²·sin 60° = 21.6506 and r = area/(2a). The diagonals are d1 = 2a·sin 30° =
        // 5 and d2 = 2a·cos 30°, with xs = d2/2. β = 180° − α.
        assertEquals("2.1651", text(screen, R.id.et_r));
        assertEquals("5", text(screen, R.id.et_d1));
        assertEquals("8.6603", text(screen, R.id.et_d2));
        assertEquals("120", text(screen, R.id.et_beta));
        assertEquals("21.6506", text(screen, R.id.equals_a));
        assertEquals("20", text(screen, R.id.equals_u));
        assertEquals("4.3301", text(screen, R.id.equals_xs));
    }

    @Test
    public void diagonalAndRadiusAreBoundBySide() {
        Activity screen = open(56);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_d1, "5");
        // Each expected text is a string resource followed by its bound: 2a = 4 for d1, then a/2 =
        // 1 for r.
        assertEquals(screen.getString(R.string.przekatna_d1_musi_byc_mniejsza) + "4", error(screen, R.id.et_d1));
        type(screen, R.id.et_d1, "");
        type(screen, R.id.et_r, "1.5");
        assertEquals(screen.getString(R.string.promien_r_musi_byc_mniejszyrowny) + "1", error(screen, R.id.et_r));
        screen = open(56);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_d1, "3");
        // d2 = 2√(a² − (d1/2)²) = 2√1.75 and α = 2·asin(0.75) = 97.1808°.
        assertEquals("2.6458", text(screen, R.id.et_d2));
        assertEquals("97.1808", text(screen, R.id.et_alfa));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_d2));
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("2.6458", text(screen, R.id.et_d2));
        assertEquals("97.1808", text(screen, R.id.et_alfa));
    }
}
