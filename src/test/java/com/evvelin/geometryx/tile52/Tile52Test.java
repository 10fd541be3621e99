/*
 * On the screen from open(52), n, base side, lateral edge and ρ must give heights, volume, areas
 * and mass. The derived heights must blank and then return as the base side changes. Heights not
 * below the lateral edge or slant height must set error texts.
 */
package com.evvelin.geometryx.tile52;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.press;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tile52Test {

    @Test
    public void sideCountSideAndLateralEdgeGiveTheRest() {
        Activity screen = open(52);
        type(screen, R.id.et_n, "6");
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_b, "3");
        type(screen, R.id.et_rho, "2");
        // For n = 6 the corner lies a = 2 from the centre and the apothem is √3, so h = √(9 − 4)
        // and k = √(9 − 1). The side area is n·a·k/2. The total adds the base 10.3923, and the
        // volume is base·h/3.
        assertEquals("2.2361", text(screen, R.id.et_h));
        assertEquals("2.8284", text(screen, R.id.et_k));
        assertEquals("7.746", text(screen, R.id.equals_v));
        assertEquals("27.3629", text(screen, R.id.equals_pc));
        assertEquals("16.9706", text(screen, R.id.equals_pb));
        assertEquals("10.3923", text(screen, R.id.equals_pp));
        assertEquals("15.4919", text(screen, R.id.et_mass));
        // Focus is moved to the base-side field before the key presses. With a = 20 the corner
        // distance would exceed b = 3, and h would have no real value.
        screen.findViewById(R.id.et_a).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_h));
        assertEquals("", text(screen, R.id.et_k));
        press(screen, -5);
        assertEquals("2.2361", text(screen, R.id.et_h));
        assertEquals("2.8284", text(screen, R.id.et_k));
    }

    @Test
    public void heightAndSlantHeightMustStayBelowLateralEdge() {
        Activity screen = open(52);
        type(screen, R.id.et_b, "2");
        type(screen, R.id.et_k, "3");
        assertEquals("Slant height k must be less than 2", error(screen, R.id.et_k));
        // A new screen is opened so the h-below-k check runs without the earlier b entry.
        screen = open(52);
        type(screen, R.id.et_k, "2");
        type(screen, R.id.et_h, "3");
        assertEquals("Height h must be less than k = 2", error(screen, R.id.et_h));
    }
}
