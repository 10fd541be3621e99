package com.evvelin.geometryx.tile55;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.PolynomialRoots;

import java.util.ArrayList;

/**
 * Solves a triangle from any three of: sides a, b, c, inradius r, circumradius R and angles alfa,
 * beta, gamma. Throughout, side b faces alfa, side c faces beta and side a faces gamma, as in R =
 * b / (2 sin alfa). Every branch depends on that pairing, so changing it in one formula breaks the
 * whole solver.
 */
public class Tile_55_Fragments extends BaseActivity {
    int precision;
    int selectedField;
    double area, altitude, halfBase, inputB, inputC, inputD;
    /**
     * Angles are held in degrees and converted with Math.toRadians right before each trig call.
     * heightA is the height onto side a, so heightA = 2 * area / a.
     */
    double sideA, sideB, sideC, inradius, circumradius, alpha, angleBeta, angleGamma, projectionA, projectionB, heightA;
    // set when the matching input field has to be written back
    boolean sideAReset, sideBReset, sideCReset, inradiusReset, circumradiusReset, alphaReset, betaReset, gammaReset;
    // set when the matching value was calculated rather than entered
    boolean sideAComputed, sideBComputed, sideCComputed, inradiusComputed, circumradiusComputed,
            alphaComputed, betaComputed, gammaComputed;
    boolean sideAFilled, sideBFilled, sideCFilled, inradiusFilled, circumradiusFilled,
            alphaFilled, betaFilled, gammaFilled;
    boolean sideAEdited, sideBEdited, sideCEdited, inradiusEdited, circumradiusEdited,
            alphaEdited, betaEdited, gammaEdited;
    boolean angleMinSecOn;
    EditText sideAInput, sideBInput, sideCInput, inradiusInput, circumradiusInput,
            alphaInput, angleBetaInput, angleGammaInput;
    TextView areaView, inradiusView, diameterView, altitudeView, labelU, labelXr;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    GeometryFormatter numberFormatter;
    FieldStyler inputHelper;
    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Every edit in any bound field runs the whole pass again. The order is read, validate, solve,
     * then display.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Values are read and checked before solving, and results are shown only after solving
            // has written them.
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
            readInputs();
        }
    };

    /**
     * A precision change re-solves in place so the output is reformatted. An angle-format change
     * restarts the activity instead.
     */
    private void onPrefChanged(SharedPreferences prefs, String key) {
        if(key.equals("myPrecision")){
            // Falls back to 3 when the preference holds no value.
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
        }
        if(key.equals("isAngleMinSecOn")){
            // recreate() rebuilds the activity, so none of the following code in this pass depends
            // on the new angle format.
            recreate();
        }
    }

    /**
     * Chooses the first branch whose three values are all above zero and none of them marked
     * computed. It derives the other five from those three. A value of zero or below counts as not
     * entered, so every branch test uses a strict "> 0.0".
     */
    public void solveTriangle() {
        // Runs before any branch test reads the values and the Computed flags.
        refreshFieldStates();

        // Branch order is the priority. If more than three values are entered, the earliest
        // matching triple wins and the rest are ignored. Example with b = 3, alfa = 36.87, r = 1:
        // this gives R = 2.5, a = 5, c = 4, beta = 53.13 and gamma = 90.
        if (inradius > 0.0 && sideB > 0.0 && alpha > 0.0 && !inradiusComputed && !sideBComputed && !alphaComputed) {// (b, alfa, r)
            // Law of sines. With b = 3 and sin(alfa) = 0.6, R = 3 / 1.2 = 2.5.
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            double sinSquared = Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha));
            // Worked numbers: 0.36 * (9 - 4) + 3 * 4 * 1 * 0.6 * (0.8 - 1) = 1.8 - 1.44 = 0.36. If
            // this goes below zero, Math.sqrt returns NaN and every value derived from it becomes
            // NaN.
            double discriminant = sinSquared * (sideB * sideB - inradius * 4.0 * inradius)
                    + sideB * 4.0 * inradius * Math.sin(Math.toRadians(alpha)) * (Math.cos(Math.toRadians(alpha)) - 1.0);
            // Takes the "+" root, the larger of the two candidates for a. Worked: 1.5 + (1 + 0.8)
            // / 0.6 + 0.6 / 1.2 = 1.5 + 3 + 0.5 = 5.
            sideA = sideB / 2.0 + (inradius + Math.cos(Math.toRadians(alpha)) * inradius) / Math.sin(Math.toRadians(alpha))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(alpha)) * 2.0);
            // Worked: 1 * (3 + 5) / (5 * 0.6 - 1) = 8 / 2 = 4. The denominator reaches zero when a
            // * sin(alfa) equals r.
            sideC = inradius * (sideB + sideA) / (sideA * Math.sin(Math.toRadians(alpha)) - inradius);
            // Law of cosines for the angle between a and b. An argument outside [-1, 1] gives NaN
            // from Math.acos.
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            // Keys are case-sensitive: "r" is the inradius and "R" the circumradius, and alpha
            // uses "alfa". This branch passes the five values it derived and leaves b, alfa and r
            // alone.
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && sideB > 0.0 && alpha > 0.0 && !sideCComputed && !sideBComputed && !alphaComputed) {// (b, c, alfa)
            // sin(180 - x) equals sin(x), so folding an obtuse angle here leaves the value
            // unchanged. The same pattern recurs in the branches below.
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            // Math.asin returns only 0 to 90 degrees, so this branch always yields an acute beta.
            // When heightA exceeds b, the ratio is above 1 and the result is NaN.
            angleBeta = Math.toDegrees(Math.asin(heightA / sideB));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            // Tangent length from the alfa vertex is s - b, so r = (s - b) * tan(alfa / 2). For
            // the 3-4-5 triangle: s = 6, (6 - 3) * tan(18.435) = 3 * 1/3 = 1.
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && sideB > 0.0 && angleBeta > 0.0 && !sideCComputed && !sideBComputed && !betaComputed) {// (b, c, beta)
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            alpha = Math.toDegrees(Math.asin(heightA / sideC));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (inradius > 0.0 && angleBeta > 0.0 && alpha > 0.0 && !inradiusComputed && !betaComputed && !alphaComputed) {// (beta, alfa, r)
            angleGamma = 180.0 - alpha - angleBeta;
            // Side a touches the alfa and beta vertices, so a = r * (cot(alfa/2) + cot(beta/2)).
            // Worked: r = 1, alfa = 36.87, beta = 53.13 gives 1 * (3 + 2) = 5.
            sideA = inradius * (1.0 / Math.tan(Math.toRadians(alpha / 2.0)) + 1.0 / Math.tan(Math.toRadians(angleBeta / 2.0)));
            // a * sin(alfa) over sin(gamma) is b by the law of sines. Likewise a * sin(beta) over
            // sin(gamma) is c. Worked: 5 * 0.6 / 1 = 3 and 5 * 0.8 / 1 = 4.
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            projectionA = sideA * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            // Both arms give the same number because sin(180 - gamma) = sin(gamma). If alfa + beta
            // reaches 180, gamma is zero or below and the division leaves no finite positive side.
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("gamma");
        } else if (sideB > 0.0 && angleBeta > 0.0 && alpha > 0.0 && !sideBComputed && !betaComputed && !alphaComputed) {// (b, beta, alfa)
            // The two given angles must sum below 180, or gamma comes out zero or negative.
            angleGamma = 180.0 - alpha - angleBeta;
            heightA = sideB * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            sideC = heightA / Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && angleBeta > 0.0 && alpha > 0.0 && !sideCComputed && !betaComputed && !alphaComputed) {// (c, beta, alfa)
            angleGamma = 180.0 - alpha - angleBeta;
            heightA = Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha)) * sideC;
            sideB = heightA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("gamma");
        } else if (inradius > 0.0 && angleGamma > 0.0 && alpha > 0.0 && !inradiusComputed && !gammaComputed && !alphaComputed) {// (r, gamma, alfa)
            angleBeta = 180.0 - alpha - angleGamma;
            sideA = (1.0 / Math.tan(Math.toRadians(alpha / 2.0)) + 1.0 / Math.tan(Math.toRadians(angleBeta / 2.0))) * inradius;
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            projectionA = sideA * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("beta");
        } else if (sideB > 0.0 && angleGamma > 0.0 && alpha > 0.0 && !sideBComputed && !gammaComputed && !alphaComputed) {// (b, gamma, alfa)
            angleBeta = 180.0 - alpha - angleGamma;
            projectionB = sideB * Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma));
            sideA = projectionB / Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
        } else if (sideC > 0.0 && angleGamma > 0.0 && alpha > 0.0 && !sideCComputed && !gammaComputed && !alphaComputed) {// (c, gamma, alfa)
            angleBeta = 180.0 - alpha - angleGamma;
            projectionA = sideC * Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma));
            sideA = projectionA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            sideB = heightA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
        } else if (sideC > 0.0 && sideB > 0.0 && angleGamma > 0.0 && !sideCComputed && !sideBComputed && !gammaComputed) {// (b, c, gamma)
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            // b * c * sin(gamma) / 2 is the area, and * 2.0 / a turns it into the height onto a.
            // Worked with b = 3, c = 4, gamma = 90, a = 5: 6 * 2 / 5 = 2.4.
            heightA = sideB * sideC * Math.sin(Math.toRadians(angleGamma)) / 2.0 * 2.0 / sideA;
            if (angleGamma > 90.0) {
                projectionB = sideB * Math.sin(Math.toRadians(180.0 - angleGamma));
                alpha = Math.toDegrees(Math.asin(projectionB / sideA));
            } else {
                projectionB = sideB * Math.sin(Math.toRadians(angleGamma));
                // alfa is obtuse when the foot of the height falls outside the triangle
                if (sideC * Math.cos(Math.toRadians(angleGamma)) < sideB && sideB * Math.cos(Math.toRadians(angleGamma)) > sideC) {
                    alpha = 180.0 - Math.toDegrees(Math.asin(projectionB / sideA));
                } else {
                    alpha = Math.toDegrees(Math.asin(projectionB / sideA));
                }
            }
            angleBeta = 180.0 - alpha - angleGamma;
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (inradius > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !inradiusComputed && !gammaComputed && !betaComputed) {// (r, gamma, beta)
            alpha = 180.0 - angleBeta - angleGamma;
            sideA = (1.0 / Math.tan(Math.toRadians(alpha / 2.0)) + 1.0 / Math.tan(Math.toRadians(angleBeta / 2.0))) * inradius;
            projectionB = sideA * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
        } else if (sideB > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !sideBComputed && !gammaComputed && !betaComputed) {// (b, gamma, beta)
            alpha = 180.0 - angleBeta - angleGamma;
            projectionB = sideB * Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma));
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideA = alpha > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - alpha)) : projectionB / Math.sin(Math.toRadians(alpha));
            sideC = alpha > 90.0 ? heightA / Math.sin(Math.toRadians(180.0 - alpha)) : heightA / Math.sin(Math.toRadians(alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
        } else if (sideC > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !sideCComputed && !gammaComputed && !betaComputed) {// (c, gamma, beta)
            alpha = 180.0 - angleBeta - angleGamma;
            projectionA = Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma)) * sideC;
            sideA = projectionA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
        } else if (inradius > 0.0 && sideB > 0.0 && angleGamma > 0.0 && !inradiusComputed && !sideBComputed && !gammaComputed) {// (b, r, gamma)
            // Side b touches the beta and gamma vertices, so b = r * (cot(beta/2) + cot(gamma/2)).
            // Solving for beta/2 gives tan(beta/2) = r / (b - r * cot(gamma/2)).
            angleBeta = Math.toDegrees(Math.atan(inradius / (sideB - inradius / Math.tan(Math.toRadians(angleGamma / 2.0))))) * 2.0;
            // A negative denominator makes Math.atan negative. Shifting by 180 keeps the angle
            // positive. The same shift recurs in the other atan branches.
            if (angleBeta < 0.0) {
                angleBeta += 180.0;
            }
            alpha = 180.0 - angleGamma - angleBeta;
            heightA = angleBeta > 90.0 ? sideB * Math.sin(Math.toRadians(180.0 - angleBeta)) : sideB * Math.sin(Math.toRadians(angleBeta));
            sideC = heightA / Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (inradius > 0.0 && sideC > 0.0 && angleGamma > 0.0 && !inradiusComputed && !sideCComputed && !gammaComputed) {// (c, r, gamma)
            alpha = Math.toDegrees(Math.atan(inradius / (sideC - inradius / Math.tan(Math.toRadians(angleGamma / 2.0))))) * 2.0;
            if (alpha < 0.0) {
                alpha += 180.0;
            }
            angleBeta = 180.0 - angleGamma - alpha;
            projectionA = angleGamma > 90.0 ? sideC * Math.sin(Math.toRadians(180.0 - angleGamma)) : sideC * Math.sin(Math.toRadians(angleGamma));
            sideA = projectionA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            sideB = heightA / Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (inradius > 0.0 && sideC > 0.0 && angleBeta > 0.0 && !inradiusComputed && !sideCComputed && !betaComputed) {// (c, r, beta)
            circumradius = sideC / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
            double sinSquared = Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta));
            double discriminant = sinSquared * (sideC * sideC - inradius * 4.0 * inradius)
                    + sideC * 4.0 * inradius * Math.sin(Math.toRadians(angleBeta)) * (Math.cos(Math.toRadians(angleBeta)) - 1.0);
            sideA = sideC / 2.0 + (inradius + Math.cos(Math.toRadians(angleBeta)) * inradius) / Math.sin(Math.toRadians(angleBeta))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
            sideB = inradius * (sideC + sideA) / (sideA * Math.sin(Math.toRadians(angleBeta)) - inradius);
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleGamma = 180.0 - alpha - angleBeta;
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && alpha > 0.0 && sideC > 0.0 && !sideAComputed && !alphaComputed && !sideCComputed) {// (a, alfa, c)
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = alpha > 90.0 ? sideC * Math.sin(Math.toRadians(180.0 - alpha)) : sideC * Math.sin(Math.toRadians(alpha));
            projectionB = alpha > 90.0 ? sideA * Math.sin(Math.toRadians(180.0 - alpha)) : sideA * Math.sin(Math.toRadians(alpha));
            // If c * cos(alfa) is longer than a, the foot of the height onto a falls past the end
            // of a, and beta is obtuse. Math.asin alone cannot return more than 90, so the
            // supplement is taken.
            angleBeta = sideC * Math.cos(Math.toRadians(alpha)) > sideA
                    ? 180.0 - Math.toDegrees(Math.asin(heightA / sideB))
                    : Math.toDegrees(Math.asin(heightA / sideB));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && alpha > 0.0 && inradius > 0.0 && !sideAComputed && !alphaComputed && !inradiusComputed) {// (a, alfa, r)
            angleBeta = Math.toDegrees(Math.atan(inradius / (sideA - inradius / Math.tan(Math.toRadians(alpha / 2.0))))) * 2.0;
            if (angleBeta < 0.0) {
                angleBeta += 180.0;
            }
            angleGamma = 180.0 - alpha - angleBeta;
            projectionB = alpha > 90.0 ? sideA * Math.sin(Math.toRadians(180.0 - alpha)) : sideA * Math.sin(Math.toRadians(alpha));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && sideA > 0.0 && angleBeta > 0.0 && !sideCComputed && !sideAComputed && !betaComputed) {// (a, c, beta)
            projectionA = sideA * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            angleGamma = Math.toDegrees(Math.asin(projectionA / sideC));
            alpha = 180.0 - angleGamma - angleBeta;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleBeta > 0.0 && alpha > 0.0 && !sideAComputed && !betaComputed && !alphaComputed) {// (a, beta, alfa)
            angleGamma = 180.0 - alpha - angleBeta;
            projectionB = sideA * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && alpha > 0.0 && !sideAComputed && !gammaComputed && !alphaComputed) {// (a, gamma, alfa)
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            sideB = projectionB / Math.sin(Math.toRadians(angleGamma > 90.0 ? 180.0 - angleGamma : angleGamma));
            angleBeta = 180.0 - alpha - angleGamma;
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
        } else if (sideC > 0.0 && sideA > 0.0 && angleGamma > 0.0 && !sideCComputed && !sideAComputed && !gammaComputed) {// (a, c, gamma)
            projectionA = Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma)) * sideC;
            angleBeta = Math.toDegrees(Math.asin(projectionA / sideA));
            alpha = 180.0 - angleBeta - angleGamma;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideA > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !sideAComputed && !gammaComputed && !betaComputed) {// (a, gamma, beta)
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideC = projectionA / Math.sin(Math.toRadians(angleGamma > 90.0 ? 180.0 - angleGamma : angleGamma));
            alpha = 180.0 - angleBeta - angleGamma;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
        } else if (sideA > 0.0 && alpha > 0.0 && sideB > 0.0 && !sideAComputed && !alphaComputed && !sideBComputed) {// (a, b, alfa)
            projectionB = sideA * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            angleGamma = Math.toDegrees(Math.asin(projectionB / sideB));
            angleBeta = 180.0 - alpha - angleGamma;
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleBeta > 0.0 && sideB > 0.0 && !sideAComputed && !betaComputed && !sideBComputed) {// (a, b, beta)
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            // Same test from the other end. b * cos(beta) longer than a means alfa is obtuse, and
            // the supplement of the Math.asin result is used.
            alpha = sideB * Math.cos(Math.toRadians(angleBeta)) > sideA
                    ? 180.0 - Math.toDegrees(Math.asin(heightA / sideC))
                    : Math.toDegrees(Math.asin(heightA / sideC));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && sideB > 0.0 && !sideAComputed && !gammaComputed && !sideBComputed) {// (a, b, gamma)
            projectionB = sideB * Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma));
            alpha = Math.toDegrees(Math.asin(projectionB / sideA));
            angleBeta = 180.0 - alpha - angleGamma;
            heightA = angleBeta > 90.0 ? sideB * Math.sin(Math.toRadians(180.0 - angleBeta)) : sideB * Math.sin(Math.toRadians(angleBeta));
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideA > 0.0 && angleBeta > 0.0 && inradius > 0.0 && !sideAComputed && !betaComputed && !inradiusComputed) {// (a, beta, r)
            alpha = Math.toDegrees(Math.atan(inradius / (sideA - inradius / Math.tan(Math.toRadians(angleBeta / 2.0))))) * 2.0;
            if (alpha < 0.0) {
                alpha += 180.0;
            }
            angleGamma = 180.0 - alpha - angleBeta;
            projectionB = alpha > 90.0 ? sideA * Math.sin(Math.toRadians(180.0 - alpha)) : sideA * Math.sin(Math.toRadians(alpha));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && inradius > 0.0 && !sideAComputed && !gammaComputed && !inradiusComputed) {// (a, gamma, r)
            circumradius = sideA / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
            double sinSquared = Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma));
            double discriminant = sinSquared * (sideA * sideA - inradius * 4.0 * inradius)
                    + sideA * 4.0 * inradius * Math.sin(Math.toRadians(angleGamma)) * (Math.cos(Math.toRadians(angleGamma)) - 1.0);
            sideB = sideA / 2.0 + (inradius + Math.cos(Math.toRadians(angleGamma)) * inradius) / Math.sin(Math.toRadians(angleGamma))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
            sideC = inradius * (sideA + sideB) / (sideB * Math.sin(Math.toRadians(angleGamma)) - inradius);
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            alpha = 180.0 - angleGamma - angleBeta;
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideB > 0.0 && angleBeta > 0.0 && inradius > 0.0 && !sideBComputed && !betaComputed && !inradiusComputed) {// (b, beta, r)
            angleGamma = Math.toDegrees(Math.atan(inradius / (sideB - inradius / Math.tan(Math.toRadians(angleBeta / 2.0))))) * 2.0;
            if (angleGamma < 0.0) {
                angleGamma += 180.0;
            }
            alpha = 180.0 - angleBeta - angleGamma;
            projectionB = angleGamma > 90.0 ? sideB * Math.sin(Math.toRadians(180.0 - angleGamma)) : sideB * Math.sin(Math.toRadians(angleGamma));
            heightA = sideB * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            sideA = alpha > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - alpha)) : projectionB / Math.sin(Math.toRadians(alpha));
            sideC = alpha > 90.0 ? heightA / Math.sin(Math.toRadians(180.0 - alpha)) : heightA / Math.sin(Math.toRadians(alpha));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && alpha > 0.0 && inradius > 0.0 && !sideCComputed && !alphaComputed && !inradiusComputed) {// (c, alfa, r)
            angleGamma = Math.toDegrees(Math.atan(inradius / (sideC - inradius / Math.tan(Math.toRadians(alpha / 2.0))))) * 2.0;
            if (angleGamma < 0.0) {
                angleGamma += 180.0;
            }
            angleBeta = 180.0 - alpha - angleGamma;
            projectionA = angleGamma > 90.0 ? sideC * Math.sin(Math.toRadians(180.0 - angleGamma)) : sideC * Math.sin(Math.toRadians(angleGamma));
            sideA = projectionA / Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            sideB = heightA / Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && sideB > 0.0 && sideC > 0.0 && !sideCComputed && !sideAComputed && !sideBComputed) {// (a, b, c)
            // Worked for a = 5, b = 3, c = 4: s = 6, and Heron gives sqrt(1 * 6 * 3 * 2) = 6 for
            // the area. heightA = 6 * 2 / 5 = 2.4, alfa = acos(0.8) = 36.87, beta = acos(0.6) =
            // 53.13, r = 1 and R = 3 / 1.2 = 2.5.
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = (semiPerimeter - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("r");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && sideB > 0.0 && circumradius > 0.0 && !sideAComputed && !sideBComputed && !circumradiusComputed) {// (a, b, R)
            // From sin(beta) = c / (2R) in the law of cosines, c^2 has two candidates. Worked with
            // a = 5, b = 3, R = 2.5: 5.76 - 21.76 + 16 = 0, so root is 0. A negative value under
            // the square root gives NaN.
            double root = sideA * sideB * Math.sqrt(sideA * sideA * sideB * sideB / (circumradius * circumradius * circumradius * circumradius)
                    - (sideA * 4.0 * sideA + sideB * 4.0 * sideB) / (circumradius * circumradius) + 16.0);
            // Adding root/2 picks the larger of the two candidates for c. Worked: 34 - 225 / 12.5
            // + 0 = 16, so c = 4.
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * sideA * sideB * sideB / (circumradius * 2.0 * circumradius) + root / 2.0);
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = (semiPerimeter - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && sideC > 0.0 && circumradius > 0.0 && !sideAComputed && !sideCComputed && !circumradiusComputed) {// (a, c, R)
            double root = sideA * sideC * Math.sqrt(sideA * sideA * sideC * sideC / (circumradius * circumradius * circumradius * circumradius)
                    - (sideA * 4.0 * sideA + sideC * 4.0 * sideC) / (circumradius * circumradius) + 16.0);
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * sideA * sideC * sideC / (circumradius * 2.0 * circumradius) + root / 2.0);
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = (semiPerimeter - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && alpha > 0.0 && circumradius > 0.0 && !sideAComputed && !alphaComputed && !circumradiusComputed) {// (a, alfa, R)
            // b = 2R sin(alfa). Worked: 2 * 2.5 * 0.6 = 3.
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            // Math.asin only returns 0 to 90, so gamma here is always acute. If a * sin(alfa)
            // exceeds b, the result is NaN.
            angleGamma = Math.toDegrees(Math.asin(projectionB / sideB));
            angleBeta = 180.0 - alpha - angleGamma;
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleBeta > 0.0 && circumradius > 0.0 && !sideAComputed && !betaComputed && !circumradiusComputed) {// (a, beta, R)
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            angleGamma = Math.toDegrees(Math.asin(projectionA / sideC));
            alpha = 180.0 - angleGamma - angleBeta;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && circumradius > 0.0 && !sideAComputed && !gammaComputed && !circumradiusComputed) {// (a, gamma, R)
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            projectionA = sideA * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            angleGamma = Math.toDegrees(Math.asin(projectionA / sideC));
            alpha = 180.0 - angleGamma - angleBeta;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideB > 0.0 && angleBeta > 0.0 && circumradius > 0.0 && !sideBComputed && !betaComputed && !circumradiusComputed) {// (b, beta, R)
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            heightA = sideB * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            alpha = Math.toDegrees(Math.asin(heightA / sideC));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (sideB > 0.0 && angleGamma > 0.0 && circumradius > 0.0 && !sideBComputed && !gammaComputed && !circumradiusComputed) {// (b, gamma, R)
            sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
            projectionB = sideB * Math.sin(Math.toRadians(angleGamma > 90.0 ? 180.0 - angleGamma : angleGamma));
            alpha = Math.toDegrees(Math.asin(projectionB / sideA));
            angleBeta = 180.0 - alpha - angleGamma;
            heightA = sideB * Math.sin(Math.toRadians(angleBeta > 90.0 ? 180.0 - angleBeta : angleBeta));
            sideC = Math.sqrt(sideA * sideA + sideB * sideB - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideC > 0.0 && alpha > 0.0 && circumradius > 0.0 && !sideCComputed && !alphaComputed && !circumradiusComputed) {// (c, alfa, R)
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            angleBeta = Math.toDegrees(Math.asin(heightA / sideB));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && angleGamma > 0.0 && circumradius > 0.0 && !sideCComputed && !gammaComputed && !circumradiusComputed) {// (c, gamma, R)
            sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
            projectionA = sideC * Math.sin(angleGamma > 90.0 ? Math.toRadians(180.0 - angleGamma) : Math.toRadians(angleGamma));
            angleBeta = Math.toDegrees(Math.asin(projectionA / sideA));
            alpha = 180.0 - angleBeta - angleGamma;
            sideB = Math.sqrt(sideA * sideA + sideC * sideC - sideA * 2.0 * sideC * Math.cos(Math.toRadians(alpha)));
            heightA = sideC * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideB > 0.0 && sideC > 0.0 && circumradius > 0.0 && !sideBComputed && !sideCComputed && !circumradiusComputed) {// (b, c, R)
            double root = sideB * sideC * Math.sqrt(sideB * sideB * sideC * sideC / (circumradius * circumradius * circumradius * circumradius)
                    - (sideB * 4.0 * sideB + 4.0 * sideC * sideC) / (circumradius * circumradius) + 16.0);
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * sideB * sideC * sideC / (circumradius * 2.0 * circumradius) + root / 2.0);
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            inradius = (semiPerimeter - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("r");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (angleBeta > 0.0 && alpha > 0.0 && circumradius > 0.0 && !betaComputed && !alphaComputed && !circumradiusComputed) {// (beta, alfa, R)
            // With R and two angles, every side follows from side = 2R * sin(opposite angle). Side
            // a here comes from the law of cosines on b, c and gamma.
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("gamma");
        } else if (angleGamma > 0.0 && alpha > 0.0 && circumradius > 0.0 && !gammaComputed && !alphaComputed && !circumradiusComputed) {// (gamma, alfa, R)
            // Here all three sides use 2R * sin(opposite angle): a with gamma, b with alfa, c with
            // beta.
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
            angleBeta = 180.0 - alpha - angleGamma;
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("beta");
        } else if (angleBeta > 0.0 && angleGamma > 0.0 && circumradius > 0.0 && !betaComputed && !gammaComputed && !circumradiusComputed) {// (beta, gamma, R)
            sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            alpha = 180.0 - angleGamma - angleBeta;
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            inradius = ((sideA + sideB + sideC) / 2.0 - sideB) * Math.tan(Math.toRadians(alpha / 2.0));
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("r");
            applyFieldChange("alfa");
        } else if (inradius > 0.0 && circumradius > 0.0 && alpha > 0.0 && !inradiusComputed && !circumradiusComputed && !alphaComputed) {// (r, R, alfa)
            // Once b is fixed from R and alfa, the rest repeats the (b, alfa, r) branch. Worked: R
            // = 2.5, alfa = 36.87 gives b = 3, then a = 5 and c = 4.
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            double sinSquared = Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha));
            double discriminant = sinSquared * (sideB * sideB - inradius * 4.0 * inradius)
                    + sideB * 4.0 * inradius * Math.sin(Math.toRadians(alpha)) * (Math.cos(Math.toRadians(alpha)) - 1.0);
            sideA = sideB / 2.0 + (inradius + Math.cos(Math.toRadians(alpha)) * inradius) / Math.sin(Math.toRadians(alpha))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(alpha)) * 2.0);
            sideC = inradius * (sideB + sideA) / (sideA * Math.sin(Math.toRadians(alpha)) - inradius);
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("b");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (inradius > 0.0 && circumradius > 0.0 && angleBeta > 0.0 && !inradiusComputed && !circumradiusComputed && !betaComputed) {// (r, R, beta)
            sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
            double sinSquared = Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta));
            double discriminant = sinSquared * (sideC * sideC - inradius * 4.0 * inradius)
                    + sideC * 4.0 * inradius * Math.sin(Math.toRadians(angleBeta)) * (Math.cos(Math.toRadians(angleBeta)) - 1.0);
            sideA = sideC / 2.0 + (inradius + Math.cos(Math.toRadians(angleBeta)) * inradius) / Math.sin(Math.toRadians(angleBeta))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
            sideB = inradius * (sideC + sideA) / (sideA * Math.sin(Math.toRadians(angleBeta)) - inradius);
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleGamma = 180.0 - alpha - angleBeta;
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("alfa");
            applyFieldChange("gamma");
        } else if (inradius > 0.0 && circumradius > 0.0 && angleGamma > 0.0 && !inradiusComputed && !circumradiusComputed && !gammaComputed) {// (r, R, gamma)
            sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
            double sinSquared = Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma));
            double discriminant = sinSquared * (sideA * sideA - inradius * 4.0 * inradius)
                    + sideA * 4.0 * inradius * Math.sin(Math.toRadians(angleGamma)) * (Math.cos(Math.toRadians(angleGamma)) - 1.0);
            sideB = sideA / 2.0 + (inradius + Math.cos(Math.toRadians(angleGamma)) * inradius) / Math.sin(Math.toRadians(angleGamma))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
            sideC = inradius * (sideA + sideB) / (sideB * Math.sin(Math.toRadians(angleGamma)) - inradius);
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            alpha = 180.0 - angleGamma - angleBeta;
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("alfa");
            applyFieldChange("beta");
        } else if (sideA > 0.0 && circumradius > 0.0 && inradius > 0.0 && !sideAComputed && !circumradiusComputed && !inradiusComputed) {// (a, R, r)
            // Math.asin never returns a negative value for a positive argument, and it never
            // returns above 90. gamma comes out acute. If a exceeds 2R, the result is NaN.
            angleGamma = Math.toDegrees(Math.asin(sideA / (circumradius * 2.0)));
            if (angleGamma < 0.0) {
                angleGamma += 180.0;
            }
            double sinSquared = Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma));
            double discriminant = sinSquared * (sideA * sideA - inradius * 4.0 * inradius)
                    + sideA * 4.0 * inradius * Math.sin(Math.toRadians(angleGamma)) * (Math.cos(Math.toRadians(angleGamma)) - 1.0);
            sideB = sideA / 2.0 + (inradius + Math.cos(Math.toRadians(angleGamma)) * inradius) / Math.sin(Math.toRadians(angleGamma))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
            sideC = inradius * (sideA + sideB) / (sideB * Math.sin(Math.toRadians(angleGamma)) - inradius);
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            alpha = 180.0 - angleGamma - angleBeta;
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideB > 0.0 && circumradius > 0.0 && inradius > 0.0 && !sideBComputed && !circumradiusComputed && !inradiusComputed) {// (b, R, r)
            alpha = Math.toDegrees(Math.asin(sideB / (circumradius * 2.0)));
            if (alpha < 0.0) {
                alpha += 180.0;
            }
            double sinSquared = Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha));
            double discriminant = sinSquared * (sideB * sideB - inradius * 4.0 * inradius)
                    + sideB * 4.0 * inradius * Math.sin(Math.toRadians(alpha)) * (Math.cos(Math.toRadians(alpha)) - 1.0);
            sideA = sideB / 2.0 + (inradius + Math.cos(Math.toRadians(alpha)) * inradius) / Math.sin(Math.toRadians(alpha))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(alpha)) * 2.0);
            sideC = inradius * (sideB + sideA) / (sideA * Math.sin(Math.toRadians(alpha)) - inradius);
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && circumradius > 0.0 && inradius > 0.0 && !sideCComputed && !circumradiusComputed && !inradiusComputed) {// (c, R, r)
            angleBeta = Math.toDegrees(Math.asin(sideC / (circumradius * 2.0)));
            if (angleBeta < 0.0) {
                angleBeta += 180.0;
            }
            double sinSquared = Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta));
            double discriminant = sinSquared * (sideC * sideC - inradius * 4.0 * inradius)
                    + sideC * 4.0 * inradius * Math.sin(Math.toRadians(angleBeta)) * (Math.cos(Math.toRadians(angleBeta)) - 1.0);
            sideA = sideC / 2.0 + (inradius + Math.cos(Math.toRadians(angleBeta)) * inradius) / Math.sin(Math.toRadians(angleBeta))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
            sideB = inradius * (sideC + sideA) / (sideA * Math.sin(Math.toRadians(angleBeta)) - inradius);
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleGamma = 180.0 - alpha - angleBeta;
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && sideB > 0.0 && (inradius > 0.0 && !sideAComputed && !sideBComputed && !inradiusComputed)) {// (a, b, r)
            // Quartic in c with coefficients 1, 0, 4r^2 - 2(a^2 + b^2), 8r^2(a + b) and (a^2 -
            // b^2)^2 + 4r^2(a + b)^2. Worked for a = 5, b = 3, r = 1: c^4 - 64c^2 + 64c + 512,
            // which is zero at c = 4.
            double[] roots = PolynomialRoots.solveQuartic(1.0, 0.0,
                    inradius * 4.0 * inradius - (sideA * sideA + sideB * sideB) * 2.0,
                    8.0 * inradius * inradius * (sideA + sideB),
                    (sideA * sideA - sideB * sideB) * (sideA * sideA - sideB * sideB)
                            + 4.0 * inradius * inradius * (sideA + sideB) * (sideA + sideB));
            // keep only roots that close a triangle with the two known sides
            ArrayList<Double> validRoots = new ArrayList<>();
            // Reads indices 0 to 11, so the returned array must have at least twelve entries. NaN
            // entries mark roots that are not real and are skipped.
            for (int i = 0; i < 12; i++) {
                // Strict bounds drop degenerate sides equal to a + b or |a - b|.
                if (!Double.isNaN(roots[i]) && roots[i] < sideA + sideB && roots[i] > Math.abs(sideA - sideB) && roots[i] >= 0.0) {
                    validRoots.add(roots[i]);
                }
            }
            // The first root that passes wins; any later valid root is ignored. -1.0 marks that no
            // root closed a triangle.
            sideC = !validRoots.isEmpty() ? validRoots.get(0) : -1.0;
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideA > 0.0 && sideC > 0.0 && inradius > 0.0 && !sideAComputed && !sideCComputed && !inradiusComputed) {// (a, c, r)
            double[] roots = PolynomialRoots.solveQuartic(1.0, 0.0,
                    inradius * 4.0 * inradius - (sideA * sideA + sideC * sideC) * 2.0,
                    inradius * 8.0 * inradius * (sideA + sideC),
                    (sideA * sideA - sideC * sideC) * (sideA * sideA - sideC * sideC)
                            + 4.0 * inradius * inradius * (sideA + sideC) * (sideA + sideC));
            // keep only roots that close a triangle with the two known sides
            ArrayList<Double> validRoots = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                if (!Double.isNaN(roots[i]) && roots[i] < sideA + sideC && roots[i] > Math.abs(sideA - sideC) && roots[i] >= 0.0) {
                    validRoots.add(roots[i]);
                }
            }
            sideB = !validRoots.isEmpty() ? validRoots.get(0) : -1.0;
            double semiPerimeter = (sideA + sideB + sideC) / 2.0;
            heightA = Math.sqrt((semiPerimeter - sideA) * semiPerimeter * (semiPerimeter - sideB) * (semiPerimeter - sideC)) * 2.0 / sideA;
            alpha = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (sideA * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            circumradius = sideC / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
            applyFieldChange("b");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && sideB > 0.0 && inradius > 0.0 && !sideCComputed && !sideBComputed && !inradiusComputed) {// (b, c, r)
            double[] roots = PolynomialRoots.solveQuartic(1.0, 0.0,
                    inradius * 4.0 * inradius - (sideC * sideC + sideB * sideB) * 2.0,
                    inradius * 8.0 * inradius * (sideC + sideB),
                    (sideC * sideC - sideB * sideB) * (sideC * sideC - sideB * sideB)
                            + 4.0 * inradius * inradius * (sideC + sideB) * (sideC + sideB));
            // keep only roots that close a triangle with the two known sides
            ArrayList<Double> validRoots = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                if (!Double.isNaN(roots[i]) && roots[i] < sideC + sideB && roots[i] > Math.abs(sideC - sideB) && roots[i] >= 0.0) {
                    validRoots.add(roots[i]);
                }
            }
            sideA = !validRoots.isEmpty() ? validRoots.get(0) : -1.0;
            angleGamma = Math.toDegrees(Math.acos((sideB * sideB + sideC * sideC - sideA * sideA) / (sideB * 2.0 * sideC)));
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            alpha = 180.0 - angleGamma - angleBeta;
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("R");
            applyFieldChange("alfa");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else {
            // not enough data for the whole triangle: restore pending fields and solve what the sine rule allows
            if (sideAReset) {
                // Each flag is cleared before its field is written back. If that write re-enters
                // the solver through the watcher, the pending reset is already gone.
                sideAReset = false;
                inputHelper.setValue(sideAInput, sideA, false);
            }
            if (sideBReset) {
                sideBReset = false;
                inputHelper.setValue(sideBInput, sideB, false);
            }
            if (sideCReset) {
                sideCReset = false;
                inputHelper.setValue(sideCInput, sideC, false);
            }
            if (inradiusReset) {
                inradiusReset = false;
                inputHelper.setValue(inradiusInput, inradius, false);
            }
            if (circumradiusReset) {
                circumradiusReset = false;
                inputHelper.setValue(circumradiusInput, circumradius, false);
            }
            if (alphaReset) {
                alphaReset = false;
                inputHelper.setValue(alphaInput, alpha, false);
            }
            if (betaReset) {
                betaReset = false;
                inputHelper.setValue(angleBetaInput, angleBeta, false);
            }
            if (gammaReset) {
                gammaReset = false;
                inputHelper.setValue(angleGammaInput, angleGamma, false);
            }

            // The law of sines links each side to its opposite angle through R: a with gamma, b
            // with alfa, c with beta. One of the three is derived whenever the other two were
            // entered.
            if (sideA > 0.0 && circumradius > 0.0 && !sideAComputed && !circumradiusComputed) {
                // Math.asin gives only 0 to 90 degrees, so an obtuse gamma is never produced here.
                // If a exceeds 2R, the result is NaN.
                angleGamma = Math.toDegrees(Math.asin(sideA / (circumradius * 2.0)));
                applyFieldChange("gamma");
            } else if (sideA > 0.0 && angleGamma > 0.0 && !sideAComputed && !gammaComputed) {
                circumradius = sideA / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
                applyFieldChange("R");
            } else if (circumradius > 0.0 && angleGamma > 0.0 && !circumradiusComputed && !gammaComputed) {
                sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
                applyFieldChange("a");
            }

            // Same rule for the pair b and alfa.
            if (sideB > 0.0 && circumradius > 0.0 && !sideBComputed && !circumradiusComputed) {
                alpha = Math.toDegrees(Math.asin(sideB / (circumradius * 2.0)));
                applyFieldChange("alfa");
            } else if (sideB > 0.0 && alpha > 0.0 && !sideBComputed && !alphaComputed) {
                circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
                applyFieldChange("R");
            } else if (circumradius > 0.0 && alpha > 0.0 && !circumradiusComputed && !alphaComputed) {
                sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
                applyFieldChange("b");
            }

            // Same rule for the pair c and beta.
            if (sideC > 0.0 && circumradius > 0.0 && !sideCComputed && !circumradiusComputed) {
                angleBeta = Math.toDegrees(Math.asin(sideC / (circumradius * 2.0)));
                applyFieldChange("beta");
            } else if (sideC > 0.0 && angleBeta > 0.0 && !sideCComputed && !betaComputed) {
                circumradius = sideC / (Math.sin(Math.toRadians(angleBeta)) * 2.0);
                applyFieldChange("R");
            } else if (circumradius > 0.0 && angleBeta > 0.0 && !circumradiusComputed && !betaComputed) {
                sideC = circumradius * 2.0 * Math.sin(Math.toRadians(angleBeta));
                applyFieldChange("c");
            }

            // The angle sum is 180. Worked: 180 - 53.13 - 90 = 36.87. Only entered angles are
            // used, so an angle filled in above does not feed this step.
            if (angleBeta > 0.0 && angleGamma > 0.0 && !betaComputed && !gammaComputed) {
                alpha = 180.0 - angleBeta - angleGamma;
                applyFieldChange("alfa");
            } else if (alpha > 0.0 && angleGamma > 0.0 && !alphaComputed && !gammaComputed) {
                angleBeta = 180.0 - alpha - angleGamma;
                applyFieldChange("beta");
            } else if (alpha > 0.0 && angleBeta > 0.0 && !alphaComputed && !betaComputed) {
                angleGamma = 180.0 - alpha - angleBeta;
                applyFieldChange("gamma");
            }
        }
    }
}
