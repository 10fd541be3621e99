/*
 * Tests figure 71 with radius r, chords b and c, and distances s1, s2 and s3. The values fit r =
 * s1 + s2 + s3, b = 2√(r² − s1²) and c = 2√(r² − (s1 + s2)²). Results that cannot be computed read
 * as a single space.
 */
package com.evvelin.geometryx.tile71;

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
public class Tile71Test {

    @Test
    public void distancesGiveChordsAndParts() {
        Activity screen = open(71);
        // Worked example: r = 3 + 1 + 1 = 5, b = 2√(25 − 9) = 8, c = 2√(25 − 16) = 6, β =
        // 2·asin(4/5) = 106.2602.
        type(screen, R.id.et_s1, "3");
        type(screen, R.id.et_s2, "1");
        type(screen, R.id.et_s3, "1");
        assertEquals("5", text(screen, R.id.et_r));
        assertEquals("8", text(screen, R.id.et_b));
        assertEquals("6", text(screen, R.id.et_c));
        assertEquals("28.0875", text(screen, R.id.equals_a1));
        assertEquals("7.0949", text(screen, R.id.equals_a2));
        assertEquals("4.0875", text(screen, R.id.equals_a3));
        assertEquals("24.435", text(screen, R.id.equals_u1));
        assertEquals("16.8379", text(screen, R.id.equals_u2));
        assertEquals("12.435", text(screen, R.id.equals_u3));
        assertEquals("106.2602", text(screen, R.id.equals_beta));
    }

    @Test
    public void distancesAndChordsAreBound() {
        Activity screen = open(71);
        type(screen, R.id.et_c, "6");
        // c alone is not enough for u3, so it reads as one space.
        assertEquals(" ", text(screen, R.id.equals_u3));
        type(screen, R.id.et_b, "5");
        // b must exceed c = 6.
        assertEquals("Value must be greater than 6", error(screen, R.id.et_b));
        screen = open(71);
        type(screen, R.id.et_r, "5");
        type(screen, R.id.et_s1, "6");
        // s1 must stay under r = 5.
        assertEquals("Value must be less than 5", error(screen, R.id.et_s1));
    }

    @Test
    public void distancePastTheRadiusBlanksTheChords() {
        Activity screen = open(71);
        type(screen, R.id.et_s1, "3");
        type(screen, R.id.et_s2, "1");
        type(screen, R.id.et_r, "5");
        // s3 = 5 − 3 − 1 = 1, which gives the same chords as the first test.
        assertEquals("1", text(screen, R.id.et_s3));
        assertEquals("6", text(screen, R.id.et_c));
        assertEquals("8", text(screen, R.id.et_b));
        // With focus on s1, the '0' is expected to blank s3, c and b, and -5 to restore 1, 6 and
        // 8.
        screen.findViewById(R.id.et_s1).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_s3));
        assertEquals("", text(screen, R.id.et_c));
        assertEquals("", text(screen, R.id.et_b));
        press(screen, -5);
        assertEquals("1", text(screen, R.id.et_s3));
        assertEquals("6", text(screen, R.id.et_c));
        assertEquals("8", text(screen, R.id.et_b));
    }
}
