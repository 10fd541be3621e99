/*
 * Checks screen 12, which takes an inner radius, an outer radius and an angle, along with its
 * input limits.
 */
package com.evvelin.geometryx.tile12;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile12Test {

    @Test
    public void radiiAndAngleGiveTheRest() {
        Activity screen = open(12);
        // The arcs are 5·π/3 = 5.236 and 10·π/3 = 10.472, and the area is (60/360)·π·(100 − 25) =
        // 39.2699. The perimeter adds the two radial edges: 5.236 + 10.472 + 2·5 = 25.708.
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_R, "10");
        type(screen, R.id.et_alfa, "60");
        assertEquals("5.236", text(screen, R.id.et_a));
        assertEquals("10.472", text(screen, R.id.et_b));
        assertEquals("39.2699", text(screen, R.id.equals_a));
        assertEquals("25.708", text(screen, R.id.equals_u));
        assertEquals("7.4272", text(screen, R.id.equals_xs));
    }

    @Test
    public void innerRadiusMustBeSmallerThanOuter() {
        Activity screen = open(12);
        type(screen, R.id.et_R, "5");
        type(screen, R.id.et_r, "10");
        // r ≥ R flags r with R appended. The results then show a single space, not an empty
        // string.
        assertEquals("Radius r must be less than R = 5", error(screen, R.id.et_r));
        assertEquals(" ", text(screen, R.id.equals_a));
    }

    @Test
    public void perimeterIsBlankForAnAngleAbove360() {
        Activity screen = open(12);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_R, "10");
        // Above 360° the perimeter is blanked in the same way.
        type(screen, R.id.et_alfa, "400");
        assertEquals(" ", text(screen, R.id.equals_u));
    }
}
