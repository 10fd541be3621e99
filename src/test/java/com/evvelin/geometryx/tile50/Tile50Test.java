/*
 * On the screen from open(50), cos α = 0.5 must yield both angles with their period, in degrees
 * and in radians. It must also yield the sine, cosine, tangent and cotangent of each angle.
 */
package com.evvelin.geometryx.tile50;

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
public class Tile50Test {

    @Test
    public void cosineGivesAnglesWithPeriodAndOtherFunctions() {
        Activity screen = open(50);
        type(screen, R.id.et_cos_alfa, "0.5");
        // β = 180° − α = 120°, so the sines agree while cosine, tangent and cotangent change sign.
        // In radians the angles are π/3 = 1.0472 and 2π/3 = 2.0944.
        assertEquals("60 + 360k", text(screen, R.id.et_alfa));
        assertEquals("1.0472 + 2πk", text(screen, R.id.et_alfa_rad));
        assertEquals("120 + 360k", text(screen, R.id.et_beta));
        assertEquals("2.0944 + 2πk", text(screen, R.id.et_beta_rad));
        assertEquals("0.866", text(screen, R.id.et_sin_alfa));
        assertEquals("0.866", text(screen, R.id.et_sin_beta));
        assertEquals("-0.5", text(screen, R.id.et_cos_beta));
        assertEquals("1.7321", text(screen, R.id.et_tg_alfa));
        assertEquals("-1.7321", text(screen, R.id.et_tg_beta));
        assertEquals("0.5774", text(screen, R.id.et_ctg_alfa));
        assertEquals("-0.5774", text(screen, R.id.et_ctg_beta));
    }
}
