/*
 * Checks figure 63 from a and n alone. For a = 1 and n = 2 the expected values fit r = 2π·a·n =
 * 12.5664, φ = 360·n = 720 and r1 = 2π·a = 6.2832. The remaining five values are asserted as the
 * screen formats them.
 */
package com.evvelin.geometryx.tile63;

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
public class Tile63Test {

    @Test
    public void twoTurnsGiveTheRest() {
        Activity screen = open(63);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_n, "2");
        assertEquals("12.5664", text(screen, R.id.et_r));
        assertEquals("720", text(screen, R.id.et_fi));
        assertEquals("6.2832", text(screen, R.id.et_r1));
        assertEquals("289.3919", text(screen, R.id.equals_A));
        assertEquals("65.8462", text(screen, R.id.equals_p));
        assertEquals("0.0798", text(screen, R.id.equals_k));
        assertEquals("80.8193", text(screen, R.id.equals_l));
        assertEquals("21.9911", text(screen, R.id.equals_D));
    }
}
