/*
 * Robolectric tests for the tile-29 screen, whose results fit a cone frustum with radii r1 and r2,
 * height h and slant k. The second test checks two lower bounds on k.
 */
package com.evvelin.geometryx.tile29;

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
public class Tile29Test {

    @Test
    public void heightAndRadiiGiveTheRest() {
        Activity screen = open(29);
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_r1, "5");
        type(screen, R.id.et_r2, "2");
        type(screen, R.id.et_rho, "2");
        // k = √(4² + (5−2)²) = 5. V = πh/3·(25 + 10 + 4) = 52π, Pb = π(r1+r2)k = 35π, Pc = 35π +
        // 25π + 4π = 64π and mass = 104π.
        assertEquals("5", text(screen, R.id.et_k));
        assertEquals("163.3628", text(screen, R.id.equals_v));
        assertEquals("201.0619", text(screen, R.id.equals_pc));
        assertEquals("109.9557", text(screen, R.id.equals_pb));
        assertEquals("326.7256", text(screen, R.id.et_mass));
    }

    @Test
    public void slantHeightMustExceedHeightAndRadiusGap() {
        Activity screen = open(29);
        type(screen, R.id.et_h, "4");
        type(screen, R.id.et_k, "3");
        // The message is compared as literal English text, so this check depends on the English
        // strings being the ones in use.
        assertEquals("Slant height k must be greater than h = 4", error(screen, R.id.et_k));
        // A fresh screen drops h, so the bound 4 here comes from r1 − r2 = 5 − 1 and not from h.
        screen = open(29);
        type(screen, R.id.et_r1, "5");
        type(screen, R.id.et_r2, "1");
        type(screen, R.id.et_k, "3");
        assertEquals("Slant height k must be greater than 4", error(screen, R.id.et_k));
    }
}
