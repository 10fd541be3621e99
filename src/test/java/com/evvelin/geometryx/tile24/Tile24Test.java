/*
 * Robolectric tests for the tile-24 screen, whose results fit a cylinder with base radius r,
 * height h and side edge k. A value T times k gives the lateral area, and the tests also check the
 * h < k rule from both fields.
 */
package com.evvelin.geometryx.tile24;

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
public class Tile24Test {

    @Test
    public void radiusHeightPerimeterAndEdgeGiveTheRest() {
        Activity screen = open(24);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_T, "10");
        // Pc stays a single space until k is typed, since Pb = T·k needs k.
        assertEquals(" ", text(screen, R.id.equals_pc));
        type(screen, R.id.et_k, "4");
        type(screen, R.id.et_rho, "2");
        // B = 4π = 12.5664, V = B·h = 37.6991, Pb = 10·4 = 40, Pc = 40 + 2·4π = 65.1327 and mass =
        // 75.3982.
        assertEquals("12.5664", text(screen, R.id.et_B));
        assertEquals("37.6991", text(screen, R.id.equals_v));
        assertEquals("65.1327", text(screen, R.id.equals_pc));
        assertEquals("40", text(screen, R.id.equals_pb));
        assertEquals("75.3982", text(screen, R.id.et_mass));
    }

    @Test
    public void heightMustBeLessThanEdge() {
        Activity screen = open(24);
        type(screen, R.id.et_k, "3");
        type(screen, R.id.et_h, "3");
        // h equal to k is rejected, so the rule is strict. Lowering k to 2 then flags k against h
        // = 3.
        assertEquals(screen.getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + "3", error(screen, R.id.et_h));
        type(screen, R.id.et_k, "2");
        assertEquals(screen.getString(R.string.krawedz_k_musi_byc_wieksza_h) + "3", error(screen, R.id.et_k));
    }
}
