/*
 * On the screen from open(57), edge a = 2 and ρ = 3 give values that fit a regular tetrahedron.
 * They are face height a√3/2, height a√(2/3), r = a/√24, R = a√6/4, volume a³/(6√2), total area
 * a²√3, and mass 3·0.9428.
 */
package com.evvelin.geometryx.tile57;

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
public class Tile57Test {

    @Test
    public void edgeGivesTheRest() {
        Activity screen = open(57);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_rho, "3");
        assertEquals("1.7321", text(screen, R.id.et_h));
        assertEquals("1.633", text(screen, R.id.et_H));
        assertEquals("0.4082", text(screen, R.id.et_r));
        assertEquals("1.2247", text(screen, R.id.et_R));
        assertEquals("0.9428", text(screen, R.id.equals_v));
        assertEquals("6.9282", text(screen, R.id.equals_pc));
        assertEquals("2.8284", text(screen, R.id.et_mass));
    }
}
