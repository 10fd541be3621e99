/*
 * Drives the triangle screen from open(55). Three sides give inradius, circumradius, area and
 * perimeter. Triangle and radius bounds set error texts. Results blank and then return as the
 * input changes.
 */
package com.evvelin.geometryx.tile55;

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
public class Tile55Test {

    @Test
    public void threeSidesGiveRadiiAreaAndPerimeter() {
        Activity screen = open(55);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "5");
        // Sides 3, 4, 5 give area 6 and semiperimeter 6. So r = area/s = 1 and R = abc/(4·area) =
        // 60/24 = 2.5.
        assertEquals("1", text(screen, R.id.et_r));
        assertEquals("2.5", text(screen, R.id.et_R));
        assertEquals("6", text(screen, R.id.equals_a));
        assertEquals("12", text(screen, R.id.equals_u));
    }

    @Test
    public void sidesAndInradiusAreBound() {
        Activity screen = open(55);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_c, "5");
        // c must stay below a + b, here 1 + 2 = 3.
        assertEquals("Side c must be less than a + b = 3", error(screen, R.id.et_c));
        screen = open(55);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_c, "5");
        assertEquals("1", text(screen, R.id.et_r));
        assertEquals("90", text(screen, R.id.et_beta));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_r));
        assertEquals("", text(screen, R.id.et_beta));
        press(screen, -5);
        assertEquals("1", text(screen, R.id.et_r));
        assertEquals("90", text(screen, R.id.et_beta));
        screen = open(55);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_r, "2");
        // The bound 1.5 equals a/2 for a = 3.
        assertEquals("Radius r must be less than 1.5", error(screen, R.id.et_r));
    }

    @Test
    public void inradiusAboveTheBoundFromSideBAndCircumradiusIsFlagged() {
        Activity screen = open(55);
        type(screen, R.id.et_b, "5.9");
        type(screen, R.id.et_R, "3");
        type(screen, R.id.et_r, "1.4");
        // With b and R fixed, the bound matches 4R·sin(β/2)·sin²((180° − β)/4) for acute β with
        // sin β = b/(2R). The second case has β = 90° and gives 4·2.5·sin 45°·sin² 22.5° = 1.0355.
        assertEquals("Radius r must be less than 1.3831", error(screen, R.id.et_r));
        screen = open(55);
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_R, "2.5");
        type(screen, R.id.et_r, "1.1");
        assertEquals("Radius r must be less than 1.0355", error(screen, R.id.et_r));
    }
}
