/*
 * For the screen from open(45), radii r = 2 and R = 5 must give diameters 4 and 10, area π(R² −
 * r²) = 21π = 65.9734 and perimeter 2π(R + r) = 14π. An r not below R must be flagged.
 */
package com.evvelin.geometryx.tile45;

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
public class Tile45Test {

    @Test
    public void radiiGiveDiametersAreaAndPerimeter() {
        Activity screen = open(45);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_R, "5");
        assertEquals("4", text(screen, R.id.et_d));
        assertEquals("10", text(screen, R.id.et_D));
        assertEquals("65.9734", text(screen, R.id.equals_a));
        assertEquals("43.9823", text(screen, R.id.equals_u));
    }

    @Test
    public void innerRadiusIsBelowOuter() {
        Activity screen = open(45);
        type(screen, R.id.et_R, "3");
        type(screen, R.id.et_r, "5");
        // This bound is strict, and the message carries R's value 3.
        assertEquals("Radius r must be less than R = 3", error(screen, R.id.et_r));
    }
}
