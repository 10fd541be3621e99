/*
 * Entering radius R, wall b, height h and ρ on the screen from open(44) must yield the inner
 * radius and the multiples of π asserted below. An r or b larger than R must set an error text on
 * that field.
 */
package com.evvelin.geometryx.tile44;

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
public class Tile44Test {

    @Test
    public void heightRadiusAndWallGiveTheRest() {
        Activity screen = open(44);
        type(screen, R.id.et_h, "2");
        type(screen, R.id.et_R, "4");
        type(screen, R.id.et_b, "1");
        type(screen, R.id.et_rho, "0.5");
        // r = R − b = 3 and the volume is π(R² − r²)h = 14π. The side area is 2π(4 + 3)·2 = 28π.
        // The total adds two rings of 7π to give 42π, and the mass is 0.5 · 14π = 7π.
        assertEquals("3", text(screen, R.id.et_r));
        assertEquals("43.9823", text(screen, R.id.equals_v));
        assertEquals("131.9469", text(screen, R.id.equals_pc));
        assertEquals("87.9646", text(screen, R.id.equals_pb));
        assertEquals("21.9911", text(screen, R.id.et_mass));
    }

    @Test
    public void innerRadiusAndWallAreBoundByR() {
        Activity screen = open(44);
        type(screen, R.id.et_R, "3");
        type(screen, R.id.et_r, "4");
        // Both bounds allow equality with R, which is 3 here.
        assertEquals("Radius r must be less than or equal to 3", error(screen, R.id.et_r));
        type(screen, R.id.et_r, "");
        type(screen, R.id.et_b, "4");
        assertEquals("b must be less than or equal to 3", error(screen, R.id.et_b));
    }
}
