/*
 * Types six values into the screen returned by open(42) and compares the volume, total area and
 * mass fields with fixed texts.
 */
package com.evvelin.geometryx.tile42;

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
public class Tile42Test {

    @Test
    public void rectanglesAndHeightGiveResults() {
        Activity screen = open(42);
        type(screen, R.id.et_a1, "5");
        type(screen, R.id.et_a2, "3");
        type(screen, R.id.et_b1, "2");
        type(screen, R.id.et_b2, "1");
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_rho, "3");
        // The 24.6667 matches h/6·(a1·b1 + a2·b2 + 4·((a1+a2)/2)·((b1+b2)/2)) = 4/6·(10 + 3 + 24).
        // The mass 74 is ρ times that value: 3 · 74/3.
        assertEquals("24.6667", text(screen, R.id.equals_v));
        assertEquals("57.6183", text(screen, R.id.equals_pc));
        assertEquals("74", text(screen, R.id.et_mass));
    }
}
