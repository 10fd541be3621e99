/*
 * On the screen from open(60), edge a = 1 and ρ = 2 give values that fit a regular icosahedron.
 * They are volume 5(3 + √5)/12 = 2.1817, area 5√3 = 8.6603, R = 0.9511, r = 0.7558, and mass
 * 2·2.1817.
 */
package com.evvelin.geometryx.tile60;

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
public class Tile60Test {

    @Test
    public void edgeGivesTheRest() {
        Activity screen = open(60);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_rho, "2");
        assertEquals("0.7558", text(screen, R.id.et_r));
        assertEquals("0.9511", text(screen, R.id.et_R));
        assertEquals("2.1817", text(screen, R.id.equals_v));
        assertEquals("8.6603", text(screen, R.id.equals_pc));
        assertEquals("4.3634", text(screen, R.id.et_mass));
    }
}
