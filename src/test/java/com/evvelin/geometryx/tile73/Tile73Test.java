/*
 * Tests figure 73, a pyramid over an a-by-b rectangle with height H. The values fit c = √((a/2)² +
 * (b/2)² + H²), e = √(H² + (b/2)²), f = √(H² + (a/2)²), volume a·b·H/3, base area a·b and lateral
 * area a·e + b·f. Bounds keep β under 90 and c at least half the base diagonal.
 */
package com.evvelin.geometryx.tile73;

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
public class Tile73Test {

    @Test
    public void baseAndHeightGiveTheRest() {
        Activity screen = open(73);
        // Worked example: e = √(16 + 9) = 5, f = √(16 + 16) = 5.6569, c = √41 = 6.4031 and V =
        // 48·4/3 = 64. Lateral area = 40 + 33.9411 = 73.9411, total = 48 + 73.9411 = 121.9411. γ =
        // atan(4/3) and φ = atan(4/4) = 45.
        type(screen, R.id.et_a, "8");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_H, "4");
        assertEquals("6.4031", text(screen, R.id.et_c));
        assertEquals("5", text(screen, R.id.et_e));
        assertEquals("5.6569", text(screen, R.id.et_f));
        assertEquals("53.1301", text(screen, R.id.et_gamma));
        assertEquals("38.6598", text(screen, R.id.et_beta));
        assertEquals("45", text(screen, R.id.et_fi));
        assertEquals("64", text(screen, R.id.equals_v));
        assertEquals("48", text(screen, R.id.equals_up));
        assertEquals("73.9411", text(screen, R.id.equals_ub));
        assertEquals("121.9411", text(screen, R.id.equals_u));
    }

    @Test
    public void edgeAndAnglesAreBound() {
        Activity screen = open(73);
        type(screen, R.id.et_beta, "95");
        assertEquals("Value must be less than 90", error(screen, R.id.et_beta));
        screen = open(73);
        type(screen, R.id.et_a, "8");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_c, "4.5");
        // Half the base diagonal is √(16 + 9) = 5, and the message allows equality.
        assertEquals("Value must be greater than or equal to 5", error(screen, R.id.et_c));
    }

    @Test
    public void baseWiderThanTheFaceBlanksTheDerivedFields() {
        Activity screen = open(73);
        type(screen, R.id.et_a, "8");
        type(screen, R.id.et_b, "6");
        type(screen, R.id.et_e, "5");
        // Working backwards: H = √(e² − (b/2)²) = √(25 − 9) = 4, which gives the same c as the
        // first test.
        assertEquals("4", text(screen, R.id.et_H));
        assertEquals("6.4031", text(screen, R.id.et_c));
        // With focus on b, the '0' is expected to blank H and c, and -5 to restore them.
        screen.findViewById(R.id.et_b).requestFocus();
        press(screen, '0');
        assertEquals("", text(screen, R.id.et_H));
        assertEquals("", text(screen, R.id.et_c));
        press(screen, -5);
        assertEquals("4", text(screen, R.id.et_H));
        assertEquals("6.4031", text(screen, R.id.et_c));
    }
}
