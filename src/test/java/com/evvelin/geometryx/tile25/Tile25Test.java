/*
 * Robolectric test for the tile-25 screen, whose results fit V = B·h/3. With B=10 and h=2.5, V =
 * 25/3, shown as 8.3333. Mass is 3·25/3 = 25, not 3 × 8.3333 = 24.9999, so it is not built from
 * the rounded text.
 */
package com.evvelin.geometryx.tile25;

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
public class Tile25Test {

    @Test
    public void baseAndHeightGiveVolume() {
        Activity screen = open(25);
        type(screen, R.id.et_B, "10");
        type(screen, R.id.et_h, "2.5");
        type(screen, R.id.et_rho, "3");
        assertEquals("8.3333", text(screen, R.id.equals_v));
        assertEquals("25", text(screen, R.id.et_mass));
    }
}
