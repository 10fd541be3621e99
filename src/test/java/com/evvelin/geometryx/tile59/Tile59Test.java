/*
 * On the screen from open(59), edge a = 1 and ρ = 2 give values that fit a regular dodecahedron.
 * They are volume (15 + 7√5)/4 = 7.6631, area 3√(25 + 10√5) = 20.6457, R = √3(1 + √5)/4, and mass
 * 2·7.6631.
 */
package com.evvelin.geometryx.tile59;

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
public class Tile59Test {

    @Test
    public void edgeGivesTheRest() {
        Activity screen = open(59);
        type(screen, R.id.et_a, "1");
        type(screen, R.id.et_rho, "2");
        assertEquals("1.1135", text(screen, R.id.et_r));
        assertEquals("1.4013", text(screen, R.id.et_R));
        assertEquals("7.6631", text(screen, R.id.equals_v));
        assertEquals("20.6457", text(screen, R.id.equals_pc));
        assertEquals("15.3262", text(screen, R.id.et_mass));
    }
}
