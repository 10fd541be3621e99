/*
 * Tests figure 72, an a-by-b rectangle with one corner cut. The cut edge is d = √((a − c)² + (b −
 * e)²), area is a·b − (a − c)(b − e)/2 and perimeter is a + b + c + d + e. Bounds keep c under a
 * and d over a − c. When the input breaks a bound, area and perimeter read as a single space.
 */
package com.evvelin.geometryx.tile72;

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
public class Tile72Test {

    @Test
    public void fourSidesGiveCutAndResults() {
        Activity screen = open(72);
        // Worked example: legs 3 and 4 give d = 5, α = atan(3/4) = 36.8699 and β = 53.1301. Area =
        // 20 − 6 = 14, perimeter = 4 + 5 + 1 + 5 + 1 = 16.
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_c, "1");
        type(screen, R.id.et_e, "1");
        assertEquals("5", text(screen, R.id.et_d));
        assertEquals("36.8699", text(screen, R.id.et_alfa));
        assertEquals("53.1301", text(screen, R.id.et_beta));
        assertEquals("14", text(screen, R.id.equals_a));
        assertEquals("16", text(screen, R.id.equals_u));
        assertEquals("1.5714", text(screen, R.id.equals_xs));
        assertEquals("2", text(screen, R.id.equals_ys));
    }

    @Test
    public void cutIsBoundBySides() {
        Activity screen = open(72);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_c, "5");
        assertEquals("Value must be less than 4", error(screen, R.id.et_c));
        type(screen, R.id.et_c, "1");
        type(screen, R.id.et_d, "2");
        // With c = 1, d must exceed a − c = 3.
        assertEquals("Value must be greater than 3", error(screen, R.id.et_d));
    }

    @Test
    public void cutLongerThanTheSlantedSideLeavesResultsBlank() {
        Activity screen = open(72);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_c, "1");
        type(screen, R.id.et_d, "2");
        type(screen, R.id.et_e, "1");
        // d = 2 is below the floor of 3, so area and perimeter stay blank.
        assertEquals(" ", text(screen, R.id.equals_a));
        assertEquals(" ", text(screen, R.id.equals_u));
    }

    @Test
    public void cutLongerThanASideBlanksTheDerivedFields() {
        Activity screen = open(72);
        type(screen, R.id.et_a, "4");
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_c, "1");
        type(screen, R.id.et_d, "5");
        // e = b − √(d² − (a − c)²) = 5 − 4 = 1, and α = asin(3/5) = 36.8699.
        assertEquals("1", text(screen, R.id.et_e));
        assertEquals("36.8699", text(screen, R.id.et_alfa));
        // The '0' on c is expected to blank e, α and β, and -5 to restore them.
        screen.findViewById(R.id.et_c).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_e));
        assertEquals("", text(screen, R.id.et_alfa));
        assertEquals("", text(screen, R.id.et_beta));
        press(screen, -5);
        assertEquals("1", text(screen, R.id.et_e));
        assertEquals("36.8699", text(screen, R.id.et_alfa));
    }
}
