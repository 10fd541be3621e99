/*
 * Robolectric test for the tile-38 screen, whose results fit a paraboloid of revolution with
 * height h and base radius r.
 */
package com.evvelin.geometryx.tile38;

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
public class Tile38Test {

    @Test
    public void heightAndRadiusGiveResults() {
        Activity screen = open(38);
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_rho, "2");
        // hs = 2h/3 = 2 and V = πr²h/2 = 6π. Pb = πr/(6h²)·((r²+4h²)^(3/2) − r³) = 28.505, Pc = Pb
        // + πr² = 41.0713 and mass = 12π.
        assertEquals("2", text(screen, R.id.et_hs));
        assertEquals("18.8496", text(screen, R.id.equals_v));
        assertEquals("41.0713", text(screen, R.id.equals_pc));
        assertEquals("28.505", text(screen, R.id.equals_pb));
        assertEquals("37.6991", text(screen, R.id.et_mass));
    }
}
