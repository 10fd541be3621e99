/*
 * Robolectric tests for the tile-22 screen, whose results fit a prism with base area B, base
 * perimeter T, height h and side edge k. The tests cover a worked case, the h < k rule checked
 * from either field, and density derived back from mass.
 */
package com.evvelin.geometryx.tile22;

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
public class Tile22Test {

    @Test
    public void baseHeightAndEdgeGiveVolumeAndAreas() {
        // V = B·h = 36, Pb = T·k = 60, Pc = 60 + 2·9 = 78 and mass = 36·0.5 = 18.
        Activity screen = open(22);
        type(screen, R.id.et_T, "12");
        type(screen, R.id.et_B, "9");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_k, "5");
        type(screen, R.id.et_rho, "0.5");
        assertEquals("36", text(screen, R.id.equals_v));
        assertEquals("78", text(screen, R.id.equals_pc));
        assertEquals("60", text(screen, R.id.equals_pb));
        assertEquals("18", text(screen, R.id.et_mass));
    }

    @Test
    public void heightMustBeLessThanEdge() {
        Activity screen = open(22);
        type(screen, R.id.et_k, "4");
        type(screen, R.id.et_h, "5");
        // Typing h=5 after k=4 flags h. Then k=4.5 is still below h, so k gets its own message,
        // which ends in h's value 5.
        assertEquals(screen.getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + "4", error(screen, R.id.et_h));
        type(screen, R.id.et_k, "4.5");
        assertEquals(screen.getString(R.string.krawedz_k_musi_byc_wieksza_h) + "5", error(screen, R.id.et_k));
    }

    @Test
    public void massWithoutAVolumeLeavesTheDensityEmpty() {
        Activity screen = open(22);
        type(screen, R.id.et_mass, "10");
        // Mass alone leaves rho empty. Once B=4 and h=5 give V = 20, rho = 10/20 = 0.5, and k is
        // not needed.
        assertEquals("", text(screen, R.id.et_rho));
        type(screen, R.id.et_B, "4");
        type(screen, R.id.et_h, "5");
        assertEquals("0.5", text(screen, R.id.et_rho));
    }
}
