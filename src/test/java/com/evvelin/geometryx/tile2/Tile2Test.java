/*
 * Checks screen 2, whose values are those of an isosceles triangle, along with its input limits
 * and a degree carry in degrees-minutes-seconds mode.
 */
package com.evvelin.geometryx.tile2;

import static com.evvelin.geometryx.FigureScreens.error;
import static com.evvelin.geometryx.FigureScreens.open;
import static com.evvelin.geometryx.FigureScreens.press;
import static com.evvelin.geometryx.FigureScreens.text;
import static com.evvelin.geometryx.FigureScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Tile2Test {

    @Test
    public void legAndHeightGiveTheRest() {
        Activity screen = open(2);
        type(screen, R.id.et_b, "5");
        type(screen, R.id.et_h, "3");
        // The half-base is √(25 − 9) = 4, so a = 8. alfa = atan(3/4) = 36.8699 and beta = 180 −
        // 2·alfa = 106.2602. The area is 8·3/2 = 12, the perimeter 8 + 2·5 = 18, and the centroid
        // (4, 3/3 = 1).
        assertEquals("8", text(screen, R.id.et_a));
        assertEquals("36.8699", text(screen, R.id.et_alfa));
        assertEquals("106.2602", text(screen, R.id.et_beta));
        assertEquals("12", text(screen, R.id.equals_a));
        assertEquals("18", text(screen, R.id.equals_u));
        assertEquals("4", text(screen, R.id.equals_xs));
        assertEquals("1", text(screen, R.id.equals_ys));
        screen.findViewById(R.id.et_h).requestFocus();
        // With h focused, the '0' makes h 30, more than the leg of 5, so a and alfa are blanked.
        // The -5 press removes the digit and a is 8 again.
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a));
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("8", text(screen, R.id.et_a));
    }

    @Test
    public void legsTooShortForBaseOrHeightAreFlagged() {
        Activity screen = open(2);
        type(screen, R.id.et_a, "10");
        type(screen, R.id.et_b, "4");
        // Leg b = 4 must exceed a/2 = 5. Then, with a cleared, h = 6 must be below b = 4.
        assertEquals(screen.getString(R.string.bok_b_musi_byc_wiekszy_a2) + "5", error(screen, R.id.et_b));
        type(screen, R.id.et_a, "");
        type(screen, R.id.et_h, "6");
        assertEquals(screen.getString(R.string.wysokosc_h_musi_byc_mniejsza_b) + "4", error(screen, R.id.et_h));
    }

    @Test
    public void angleJustUnderAWholeDegreeCarriesTheSecondsInMinutesMode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isAngleMinSecOn", true).commit();
        Activity screen = open(2);
        // Degrees are typed as a decimal. beta = 180 − 2·74.5000005 = 30.999999, and 0.999999·3600
        // = 3599.9964 seconds, which round to 60 seconds. That must carry into minutes and then
        // into degrees to give 31º0'0''.
        type(screen, R.id.et_alfa, "74.5000005");
        assertEquals("31º0'0''", text(screen, R.id.et_beta));
    }
}
