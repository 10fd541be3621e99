/*
 * Two Robolectric tests drive the screen returned by open(43). The first types a, b, h and ρ and
 * reads the derived radius, angle, volume, area and mass. The second checks the error texts set
 * when α or b is out of range.
 */
package com.evvelin.geometryx.tile43;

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
public class Tile43Test {

    @Test
    public void segmentAndHalfChordGiveTheRest() {
        Activity screen = open(43);
        type(screen, R.id.et_a, "2");
        type(screen, R.id.et_b, "4");
        type(screen, R.id.et_h, "3");
        type(screen, R.id.et_rho, "2");
        // r = 5 matches (b² + a²)/(2a) = (16 + 4)/4, and α = 53.1301° is asin(b/r) = asin(0.8).
        // The mass 27.3586 is ρ = 2 times the volume 13.6793.
        assertEquals("5", text(screen, R.id.et_r));
        assertEquals("53.1301", text(screen, R.id.et_alfa));
        assertEquals("13.6793", text(screen, R.id.equals_v));
        assertEquals("18.2717", text(screen, R.id.equals_pb));
        assertEquals("27.3586", text(screen, R.id.et_mass));
    }

    @Test
    public void angleAndHalfChordAreBound() {
        Activity screen = open(43);
        type(screen, R.id.et_alfa, "200");
        assertEquals("Angle α must be less than or equal to 180°", error(screen, R.id.et_alfa));
        // α is cleared before r and b are typed, so the second check runs with only those two
        // values entered.
        type(screen, R.id.et_alfa, "");
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_b, "6");
        assertEquals("Value b must be less than or equal to r = 5", error(screen, R.id.et_b));
    }
}
