/*
 * Robolectric test for the tile-21 screen, whose results fit a prism with base area B, base
 * perimeter T and height h. With B=9, T=12 and h=5: V = 9·5 = 45, Pb = 12·5 = 60, Pc = 60 + 2·9 =
 * 78 and mass = 45·2 = 90.
 */
package com.evvelin.geometryx.tile21;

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
public class Tile21Test {

    @Test
    public void baseAndHeightGiveVolumeAndAreas() {
        Activity screen = open(21);
        type(screen, R.id.et_T, "12");
        type(screen, R.id.et_B, "9");
        type(screen, R.id.et_h, "5");
        type(screen, R.id.et_rho, "2");
        assertEquals("45", text(screen, R.id.equals_v));
        assertEquals("78", text(screen, R.id.equals_pc));
        assertEquals("60", text(screen, R.id.equals_pb));
        assertEquals("90", text(screen, R.id.et_mass));
    }
}
