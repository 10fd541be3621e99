/*
 * Checks screen 13, whose expected values are those of a circular sector, given radius and angle
 * or radius and chord, along with the chord limit of 2r.
 */
package com.evvelin.geometryx.tile13;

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
public class Tile13Test {

    @Test
    public void radiusAndAngleGiveTheRest() {
        Activity screen = open(13);
        // Arc 3·π/2 = 4.7124, chord 2·3·sin 45° = 4.2426, area 9π/4 = 7.0686, perimeter 4.7124 +
        // 2·3 = 10.7124, and a centroid 2r·sin 45°/(3·π/4) = 1.8006 from the centre.
        type(screen, R.id.et_r, "3");
        type(screen, R.id.et_alfa, "90");
        assertEquals("4.7124", text(screen, R.id.et_a));
        assertEquals("4.2426", text(screen, R.id.et_k));
        assertEquals("7.0686", text(screen, R.id.equals_a));
        assertEquals("10.7124", text(screen, R.id.equals_u));
        assertEquals("1.8006", text(screen, R.id.equals_xs));
    }

    @Test
    public void chordMustNotExceedDiameter() {
        Activity screen = open(13);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_k, "5");
        // A chord of 5 > 2·2 flags k with 4 appended and blanks the results.
        assertEquals("Chord k must be less than or equal to 2r = 4", error(screen, R.id.et_k));
        assertEquals(" ", text(screen, R.id.equals_a));
        screen = open(13);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_k, "5");
        // A chord equal to r = 5 means 60°, so the arc is 5π/3 = 5.236. The '0' press blanks the
        // arc and the angle, and the -5 press brings them back.
        assertEquals("5.236", text(screen, R.id.et_a));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_a));
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("5.236", text(screen, R.id.et_a));
    }
}
