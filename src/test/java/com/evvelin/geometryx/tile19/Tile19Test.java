/*
 * Checks screen 19, whose values are a cube's: edge 2 gives diagonal 2√3 = 3.4641, surface 6·4 =
 * 24 and volume 8, and density 3 gives mass 8·3 = 24.
 */
package com.evvelin.geometryx.tile19;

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
public class Tile19Test {

    @Test
    public void edgeGivesTheRest() {
        Activity screen = open(19);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_rho, "3");
        assertEquals("3.4641", text(screen, R.id.et_d));
        assertEquals("24", text(screen, R.id.equals_pc));
        assertEquals("8", text(screen, R.id.equals_v));
        assertEquals("24", text(screen, R.id.et_mass));
    }
}
