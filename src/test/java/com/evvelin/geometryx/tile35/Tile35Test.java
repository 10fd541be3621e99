/*
 * Robolectric tests for the tile-35 screen, whose results fit a spherical cap cut at height h from
 * a sphere of radius r, with base radius r1. The second test checks the upper bounds on h and r1.
 */
package com.evvelin.geometryx.tile35;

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
public class Tile35Test {

    @Test
    public void radiusAndHeightGiveTheRest() {
        Activity screen = open(35);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_h, "1");
        type(screen, R.id.et_rho, "2");
        // r1 = √(h(2r−h)) = √9 = 3. V = πh²(3r−h)/3 = 14π/3 = 14.6608, Pb = 2πrh = 10π, Pc = 10π +
        // πr1² = 19π and mass = 2V.
        assertEquals("3", text(screen, R.id.et_r1));
        assertEquals("14.6608", text(screen, R.id.equals_v));
        assertEquals("59.6903", text(screen, R.id.equals_pc));
        assertEquals("31.4159", text(screen, R.id.equals_pb));
        assertEquals("29.3215", text(screen, R.id.et_mass));
    }

    @Test
    public void heightAndBaseRadiusAreBoundBySphereRadius() {
        Activity screen = open(35);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_h, "11");
        // h is capped at the diameter 2r = 10. On a fresh screen, r1 is capped at r itself.
        assertEquals("Height h must be less than or equal to 2r = 10", error(screen, R.id.et_h));
        screen = open(35);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_r1, "6");
        assertEquals("Radius r1 must be less than or equal to 5", error(screen, R.id.et_r1));
    }
}
