/*
 * On the screen from open(58), edge a = 2 and ρ = 3 give values that fit a regular octahedron.
 * They are face height a√3/2, H = a√2 between opposite corners, r = a/√6, R = a/√2, volume a³√2/3,
 * total area 2√3·a², and mass 3·3.7712.
 */
package com.evvelin.geometryx.tile58;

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
public class Tile58Test {

    @Test
    public void edgeGivesTheRest() {
        Activity screen = open(58);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_rho, "3");
        assertEquals("1.7321", text(screen, R.id.et_h));
        assertEquals("2.8284", text(screen, R.id.et_H));
        assertEquals("0.8165", text(screen, R.id.et_r));
        assertEquals("1.4142", text(screen, R.id.et_R));
        assertEquals("3.7712", text(screen, R.id.equals_v));
        assertEquals("13.8564", text(screen, R.id.equals_pc));
        assertEquals("11.3137", text(screen, R.id.et_mass));
    }
}
