/*
 * On the screen from open(48), outer sides a1 and b1, inner side a2, length h and ρ must give the
 * wall t, the other inner side, volume, areas and mass. An inner side or wall too large for the
 * outer side must set an error text.
 */
package com.evvelin.geometryx.tile48;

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
public class Tile48Test {

    @Test
    public void lengthAndThreeSidesGiveTheRest() {
        Activity screen = open(48);
        type(screen, R.id.et_h, "5");
        type(screen, R.id.et_a1, "10");
        type(screen, R.id.et_b1, "8");
        type(screen, R.id.et_a2, "6");
        type(screen, R.id.et_rho, "2");
        // t = (a1 − a2)/2 = 2 and b2 = b1 − 2t = 4. The volume is (80 − 24)·5 = 280. The side area
        // is (36 + 20)·5 = 280, from the outer and inner perimeters. The total is 280 + 2·56 =
        // 392.
        assertEquals("2", text(screen, R.id.et_t));
        assertEquals("4", text(screen, R.id.et_b2));
        assertEquals("280", text(screen, R.id.equals_v));
        assertEquals("392", text(screen, R.id.equals_pc));
        assertEquals("280", text(screen, R.id.equals_pb));
        assertEquals("560", text(screen, R.id.et_mass));
    }

    @Test
    public void innerSideAndWallMustFitInsideOuterSide() {
        Activity screen = open(48);
        type(screen, R.id.et_a1, "5");
        type(screen, R.id.et_a2, "6");
        assertEquals("Side a2 must be less than 5", error(screen, R.id.et_a2));
        screen = open(48);
        type(screen, R.id.et_b1, "6");
        type(screen, R.id.et_t, "3");
        // The limit 3 is b1/2, because a wall of 3 would leave b2 = 6 − 6 = 0.
        assertEquals("Thickness t must be less than 3", error(screen, R.id.et_t));
    }
}
