/*
 * Checks screen 11, a circle: radius 5 gives diameter 10, area 25π = 78.5398 and perimeter 10π =
 * 31.4159, rounded to four decimals.
 */
package com.evvelin.geometryx.tile11;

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
public class Tile11Test {

    @Test
    public void radiusGivesTheRest() {
        Activity screen = open(11);
        type(screen, R.id.et_r, "5");
        assertEquals("10", text(screen, R.id.et_d));
        assertEquals("78.5398", text(screen, R.id.equals_a));
        assertEquals("31.4159", text(screen, R.id.equals_u));
    }
}
