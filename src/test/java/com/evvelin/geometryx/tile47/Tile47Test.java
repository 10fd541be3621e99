/*
 * On the screen from open(47), radius r, semi-axis a, low height h1 and ρ must give h2, H, volume,
 * areas and mass. A semi-axis shorter than r, or an h2 outside its interval, must set an error
 * text.
 */
package com.evvelin.geometryx.tile47;

import static com.evvelin.geometryx.FigureScreens.error;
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
public class Tile47Test {

    @Test
    public void radiusSemiAxisAndLowHeightGiveTheRest() {
        Activity screen = open(47);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_a, "5");
        type(screen, R.id.et_h1, "2");
        type(screen, R.id.et_rho, "2");
        // These values match a = √(r² + ((h2 − h1)/2)²), so (h2 − 2)/2 = 4 and h2 = 10. Then H =
        // (h1 + h2)/2 = 6, the volume is πr²H = 54π and the side area is 2πrH = 36π. The total 60π
        // adds πr² + πra.
        assertEquals("10", text(screen, R.id.et_h2));
        assertEquals("6", text(screen, R.id.et_H));
        assertEquals("169.646", text(screen, R.id.equals_v));
        assertEquals("188.4956", text(screen, R.id.equals_pc));
        assertEquals("113.0973", text(screen, R.id.equals_pb));
        assertEquals("339.292", text(screen, R.id.et_mass));
    }

    @Test
    public void semiAxisBoundsRadiusAndHeightGap() {
        Activity screen = open(47);
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_a, "2");
        assertEquals("Semi-axis a must be greater than or equal to 3", error(screen, R.id.et_a));
        screen = open(47);
        type(screen, R.id.et_a, "3");
        type(screen, R.id.et_h1, "2");
        type(screen, R.id.et_h2, "10");
        // (0;8) matches h1 ± 2a = 2 ± 6 with the lower end raised to 0.
        assertEquals("Height h2 must lie in the interval (0;8)", error(screen, R.id.et_h2));
    }
}
