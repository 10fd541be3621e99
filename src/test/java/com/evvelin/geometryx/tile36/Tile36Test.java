/*
 * Robolectric tests for the tile-36 screen, whose results fit a spherical segment between two
 * parallel cuts of radii r1 and r2 in a sphere of radius r. The second test checks a non-negative
 * h, the upper bound on h and the bound r1 ≤ r.
 */
package com.evvelin.geometryx.tile36;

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
public class Tile36Test {

    @Test
    public void radiiGiveHeightAndResults() {
        Activity screen = open(36);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_r1, "3");
        type(screen, R.id.et_r2, "4");
        type(screen, R.id.et_rho, "2");
        // The cuts lie √(25−9) = 4 and √(25−16) = 3 from the centre on the same side, so h = 1. V
        // = πh/6·(27 + 48 + 1) = 76π/6, Pb = 2πrh = 10π and Pc = 10π + 9π + 16π = 35π. The mass
        // "79.587" is 79.5870 with its trailing zero dropped.
        assertEquals("1", text(screen, R.id.et_h));
        assertEquals("39.7935", text(screen, R.id.equals_v));
        assertEquals("109.9557", text(screen, R.id.equals_pc));
        assertEquals("31.4159", text(screen, R.id.equals_pb));
        assertEquals("79.587", text(screen, R.id.et_mass));
    }

    @Test
    public void heightAndBaseRadiiAreBoundBySphereRadius() {
        Activity screen = open(36);
        type(screen, R.id.et_h, "-1");
        assertEquals("Value must be greater than or equal to 0", error(screen, R.id.et_h));
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_r2, "4");
        type(screen, R.id.et_h, "9");
        // The upper bound 8 is r + √(r² − r2²) = 5 + 3, the farthest any point of the sphere lies
        // from the r2 cut. The interval excludes 0.
        assertEquals("Height h must lie in the interval (0;8>", error(screen, R.id.et_h));
        screen = open(36);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_r1, "6");
        assertEquals("Radius r1 must be less than or equal to 5", error(screen, R.id.et_r1));
    }
}
