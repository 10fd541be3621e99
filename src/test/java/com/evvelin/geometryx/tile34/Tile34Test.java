/*
 * Robolectric tests for the tile-34 screen, whose results fit a spherical sector with sphere
 * radius r and cap height h. The tests also check the h ≤ 2r bound from both fields and a blank
 * surface when r is missing.
 */
package com.evvelin.geometryx.tile34;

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
public class Tile34Test {

    @Test
    public void radiusAndHeightGiveVolumeAndArea() {
        Activity screen = open(34);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_h, "2");
        type(screen, R.id.et_rho, "2");
        // V = 2πr²h/3 = 12π. The cap's base radius is √(h(2r−h)) = √8, so Pc = πr(2h + √8) =
        // 64.3564, and mass = 24π.
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("64.3564", text(screen, R.id.equals_pc));
        assertEquals("75.3982", text(screen, R.id.et_mass));
    }

    @Test
    public void heightMustNotExceedDiameter() {
        Activity screen = open(34);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_h, "7");
        assertEquals("Height h must be less than or equal to 2r = 6", error(screen, R.id.et_h));
        // Retyping r=3 while h=7 now flags r against h/2 = 3.5, the same bound seen from the other
        // field.
        type(screen, R.id.et_r, "3");
        assertEquals("Radius r must be greater than or equal to h/2 = 3.5", error(screen, R.id.et_r));
    }

    @Test
    public void heightAloneLeavesTheSurfaceBlank() {
        Activity screen = open(34);
        type(screen, R.id.et_h, "2");
        assertEquals(" ", text(screen, R.id.equals_pc));
    }
}
