/*
 * Tests figure 69 from a radius alone. For r = 3 the values fit d = 2r = 6, a = πr = 9.4248, ys =
 * 4r/(3π) = 1.2732, area πr²/2 = 14.1372 and perimeter πr + 2r = 15.4248.
 */
package com.evvelin.geometryx.tile69;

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
public class Tile69Test {

    @Test
    public void radiusGivesTheRest() {
        Activity screen = open(69);
        type(screen, R.id.et_r, "3");
        assertEquals("6", text(screen, R.id.et_d));
        assertEquals("9.4248", text(screen, R.id.et_a));
        assertEquals("1.2732", text(screen, R.id.et_ys));
        assertEquals("14.1372", text(screen, R.id.equals_a));
        assertEquals("15.4248", text(screen, R.id.equals_u));
    }
}
