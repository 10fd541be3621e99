/*
 * Checks screen 14, whose expected values are those of a circular segment, given the radius with
 * an angle or a height, along with the height limit of 2r.
 */
package com.evvelin.geometryx.tile14;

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
public class Tile14Test {

    @Test
    public void radiusAndAngleGiveTheRest() {
        Activity screen = open(14);
        type(screen, R.id.et_r, "10");
        type(screen, R.id.et_alfa, "60");
        // With r = 10 and 60°: arc 10π/3 = 10.472, chord 2·10·sin 30° = 10, height 10(1 − cos 30°)
        // = 1.3397, area 50(π/3 − sin 60°) = 9.0586, perimeter arc + chord = 20.472.
        assertEquals("10.472", text(screen, R.id.et_a));
        assertEquals("10", text(screen, R.id.et_k));
        assertEquals("1.3397", text(screen, R.id.et_h));
        assertEquals("9.0586", text(screen, R.id.equals_a));
        assertEquals("20.472", text(screen, R.id.equals_u));
        assertEquals("9.1994", text(screen, R.id.equals_xs));
    }

    @Test
    public void heightMustNotExceedDiameter() {
        Activity screen = open(14);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_h, "5");
        // A height of 5 > 2·2 flags h with 4 appended and blanks the results.
        assertEquals("Height h must be less than or equal to 2r = 4", error(screen, R.id.et_h));
        assertEquals(" ", text(screen, R.id.equals_a));
        screen = open(14);
        type(screen, R.id.et_r, "2");
        type(screen, R.id.et_h, "1");
        // With r = 2 and h = 1, cos(α/2) = (2 − 1)/2 = 0.5, so α = 120. The '0' press blanks it
        // and the -5 press restores it.
        assertEquals("120", text(screen, R.id.et_alfa));
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_alfa));
        press(screen, -5);
        assertEquals("120", text(screen, R.id.et_alfa));
    }
}
