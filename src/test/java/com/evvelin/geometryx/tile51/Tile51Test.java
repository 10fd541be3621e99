/*
 * Side a, side count n, height h and ρ on the screen from open(51) must give volume, three areas
 * and mass.
 */
package com.evvelin.geometryx.tile51;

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
public class Tile51Test {

    @Test
    public void sideCountAndHeightGiveVolumeAndAreas() {
        Activity screen = open(51);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_n, "6");
        type(screen, R.id.et_h, "5");
        type(screen, R.id.et_rho, "2");
        // For n = 6 and a = 2 the base area is 6a²/(4·tan 30°) = 10.3923. The volume is base·h,
        // the side area n·a·h = 60, and the total adds two bases. The mass is 2·51.9615.
        assertEquals("51.9615", text(screen, R.id.equals_v));
        assertEquals("80.7846", text(screen, R.id.equals_pc));
        assertEquals("60", text(screen, R.id.equals_pb));
        assertEquals("10.3923", text(screen, R.id.equals_pp));
        assertEquals("103.923", text(screen, R.id.et_mass));
    }
}
