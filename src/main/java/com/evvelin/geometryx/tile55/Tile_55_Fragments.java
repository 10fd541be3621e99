/*
 * Solves a triangle from any three independent values typed among sides a, b, c, inradius r,
 * circumradius R and angles alfa, beta, gamma in degrees, then shows area, perimeter and the
 * coordinates of both circle centres. Each edit runs inputWatcher's chain: readInputs parses the
 * fields into shared double fields, validateInputs puts range errors mostly on the focused field,
 * solveTriangle runs the first branch whose three values were typed and writes the rest back
 * through applyFieldChange, updateResults fills the result views, and readInputs runs again.
 * Per-field flags refreshed by refreshFieldStates record which fields are empty, focused or show
 * calculated values, and the calculated flags survive recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile55;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.PolynomialRoots;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The methods pass nothing as arguments; the triangle values, flags and views all live in the
 * fields below and each method reads what the previous one left there. Side a lies opposite gamma,
 * b opposite alfa and c opposite beta, as the sine-rule steps show: R = b / (2 sin alfa), R = c /
 * (2 sin beta) and R = a / (2 sin gamma). So a joins the vertices of alfa and beta, b joins beta
 * and gamma, and c joins alfa and gamma.
 */
public class Tile_55_Fragments extends BaseActivity {
    /**
     * Decimal count handed to formatter. It is set only in onPreferenceChanged from the
     * myPrecision preference, with 3 used when the stored value is missing.
     */
    int precision;
    /**
     * Position taken from the TRANSITION_POS intent extra or, without extras, from TRANS_VIEW in
     * the saved state; its decimal string becomes the transition name of the image view, and
     * onSaveInstanceState stores it again under TRANS_VIEW.
     */
    int imCount;
    /**
     * Outputs of updateResults: area is s times r, inputC the perimeter, inputD the incentre's x
     * coordinate measured along side a from the alfa vertex, inputE the inradius as its y
     * coordinate, halfBase the circumcentre's x coordinate a/2 and altitude its signed y
     * coordinate.
     */
    double area, altitude, halfBase, inputE, inputC, inputD;
    /**
     * Triangle values in length units and degrees. Zero means unknown: readInputs resets each to 0
     * before parsing, and every solver guard tests > 0.0. projectionA, projectionB and heightA are
     * intermediate sine-rule products inside solveTriangle and are not shown anywhere.
     */
    double sideA, sideB, sideC, inradius, circumradius, alpha, angleBeta, angleGamma, projectionA, projectionB, heightA;
    double tempValue;
    double scratchValue;
    double radius;
    /**
     * Each flag group has one entry per input field. Their meanings are listed above
     * refreshFieldStates().
     */
    // set when the matching input field has to be written back
    boolean dirtySideA, dirtySideB, dirtySideC, dirtyInradius, dirtyCircumradius, alphaGiven, betaForced, gammaForced;
    // set when the matching value was calculated rather than entered
    boolean sideAComputed, sideBComputed, sideCComputed, inradiusComputed, circumradiusComputed,
            alphaComputed, betaComputed, gammaComputed;
    /**
     * True when the matching field's text is empty. refreshFieldStates recomputes them, readInputs
     * skips parsing a field whose flag is set, and they feed the *Computed flags.
     */
    boolean a_with_el, b_with_el, c_with_el, r_with_el, R_with_el,
            r_angle_alfa_with_el, r_angle_beta_with_el, r_angle_gamma_with_el;
    /**
     * True when the matching field has input focus, as read by refreshFieldStates. validateInputs
     * uses them so most errors land only on the field being edited, and applyFieldChange uses them
     * so the focused field is not overwritten with a calculated value.
     */
    boolean constraintSideA, constraintSideB, constraintSideC, constraintInradius, circumradiusFlag,
            alphaFlag, betaFlag, constraintGamma;
    boolean optionFlag;
    boolean constraintExtra;
    // true gdy kąty wprowadzane są w stopniach, minutach i sekundach
    boolean angleMinSecOn;
    /**
     * The eight entry fields in the order a, b, c, r, R, alfa, beta, gamma. editR holds the
     * inradius and circumradiusInput the circumradius; the two differ only by letter case in their
     * ids and in applyFieldChange keys.
     */
    EditText sideAInput, sideBInput, sideCInput, editR, circumradiusInput,
            alphaInput, angleBetaInput, angleGammaInput;
    /**
     * Result views filled by updateResults. tangentSegmentView, inradiusView, halfBaseView and
     * altitudeView are bound in onCreate to ids ending xr, yr, xR and yR, matching the x_r, y_r,
     * x_R and y_R labels, so they show the incentre and circumcentre coordinates.
     */
    TextView areaView, inradiusView, halfBaseView, altitudeView, perimeterView, tangentSegmentView;
    /**
     * Built in onCreate from this activity and handed to the KeyboardController; onCreate also
     * calls several of its setup methods once the views are bound.
     */
    MainScreenController context;
    /**
     * Custom keyboard built in onCreate with inputWatcher and attached to all eight entry fields;
     * onBackPressed asks it whether it is visible before deciding what Back does.
     */
    KeyboardController keyboard;
    /**
     * Formats decimals and angles for the result views and for every error message;
     * onPreferenceChanged pushes a new precision into it.
     */
    GeometryFormatter formatter;
    /**
     * Writes calculated values into fields through setValue and setNumericValue, applies the
     * read-only style on restore and turns the HTML label strings into spans. It is built with the
     * same inputWatcher as the keyboard.
     */
    FieldStyler styler;
    /**
     * Default shared preferences, read for isOn, isAngleMinSecOn and myPrecision.
     */
    SharedPreferences settings;
    /**
     * Holds the lambda registered in onCreate, so that onDestroy can unregister the very same
     * object; the preferences keep registered listeners only weakly, so this field also keeps it
     * alive.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    /**
     * Runs the whole recalculation after any text change in a field it watches; the before and
     * during callbacks are empty, so work happens once per edit.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Parses first so that validation and solving see the typed values, with empty and
            // calculated fields counted as 0.
            readInputs();
            // validateInputs starts by clearing every field's error, which also wipes parse errors
            // readInputs has just set.
            validateInputs();
            // Fills unknown values, writes them into empty or calculated fields and updates the
            // calculated-value flags.
            solveTriangle();
            // Runs while the doubles still hold the solved triangle, so results use the derived
            // values and not only the typed ones.
            updateResults();
            // Parses again with the flags solveTriangle changed: fields now marked as calculated
            // read as 0, so the doubles once more hold only typed values, and parse errors cleared
            // by validateInputs are put back on their fields.
            readInputs();
        }
    };

    /**
     * Reacts to the two preferences that affect this screen. A new precision re-runs the same
     * five-step chain as inputWatcher so every shown number is reformatted; switching
     * degrees-minutes-seconds mode recreates the activity, since onCreate reads that flag to
     * choose the keyboard layout and readInputs uses it to choose the angle parser.
     */
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        if(key.equals("myPrecision")){
            // Falls back to 3 decimals when the stored value is missing.
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            // Same order as in inputWatcher, including the second readInputs that restores parse
            // errors and resets calculated values to 0.
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
            readInputs();
        }
        if(key.equals("isAngleMinSecOn")){
            recreate();
        }
    }

    /**
     * Fills every unknown from three typed values. The else-if chain tests combinations in fixed
     * order and runs only the first whose three fields hold positive values and are neither empty
     * nor calculated, so with more than three typed values the earlier branch decides; extra typed
     * fields keep their text because applyFieldChange writes only empty or calculated fields. Each
     * branch sets all eight doubles and calls applyFieldChange for the five it derived. With no
     * match, the final else restores calculated fields and applies the partial sine-rule and
     * angle-sum steps.
     */
    public void solveTriangle() {
        // The branch guards test the *Computed flags, so these must reflect the current text and
        // focus before any branch is chosen.
        refreshFieldStates();

        // (b, alfa, r): a comes from a quadratic whose discriminant is built from b, r and alfa,
        // then c = r(b + a) / (a sin alfa − r). Example b = 5, alfa = 90, r = 1: discriminant =
        // 1·(25 − 4) + 20·1·(0 − 1) = 1, a = 2.5 + 1 + 0.5 = 4, c = 9 / (4 − 1) = 3, beta =
        // acos(32/40) = 36.87, gamma = 53.13, R = 2.5.
        if (inradius > 0.0 && sideB > 0.0 && alpha > 0.0 && !inradiusComputed && !sideBComputed && !alphaComputed) {// (b, alfa, r)
            // b is opposite alfa, so the sine rule gives R = b / (2 sin alfa) directly.
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            double sinSquared = Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha));
            double discriminant = sinSquared * (sideB * sideB - inradius * 4.0 * inradius)
                    + sideB * 4.0 * inradius * Math.sin(Math.toRadians(alpha)) * (Math.cos(Math.toRadians(alpha)) - 1.0);
            sideA = sideB / 2.0 + (inradius + Math.cos(Math.toRadians(alpha)) * inradius) / Math.sin(Math.toRadians(alpha))
                    + Math.sqrt(discriminant) / (Math.sin(Math.toRadians(alpha)) * 2.0);
            sideC = inradius * (sideB + sideA) / (sideA * Math.sin(Math.toRadians(alpha)) - inradius);
            // The law of cosines with c² subtracted gives beta, the angle between sides a and b;
            // gamma then closes the sum to 180.
            angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (sideA * 2.0 * sideB)));
            angleGamma = 180.0 - alpha - angleBeta;
            // Only the five derived values are passed on; applyFieldChange writes each one only if
            // its field is empty or calculated and not focused, and otherwise drops a stale
            // calculated flag.
            applyFieldChange("a");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("beta");
            applyFieldChange("gamma");
        } else if (sideC > 0.0 && sideB > 0.0 && alpha > 0.0 && !sideCComputed && !sideBComputed && !alphaComputed) {// (b, c, alfa)
            // Taking 180 − alfa for an obtuse alfa keeps the argument within 0..90 without
            // changing the sine, since sin(180 − x) = sin x; the same pattern recurs through most
            // branches.
            heightA = sideC * Math.sin(Math.toRadians(alpha > 90.0 ? 180.0 - alpha : alpha));
            angleBeta = Math.toDegrees(Math.asin(heightA / sideB));
            angleGamma = 180.0 - alpha - angleBeta;
            sideA = Math.sqrt(sideB * sideB + sideC * sideC - sideB * 2.0 * sideC * Math.cos(Math.toRadians(angleGamma)));
            // Inradius as (s − b)·tan(alfa/2): s − b is the tangent length from the alfa vertex,
            // because b is the side opposite it. Every branch that derives r uses this same form.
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
            sideA = inradius * (1.0 / Math.tan(Math.toRadians(alpha / 2.0)) + 1.0 / Math.tan(Math.toRadians(angleBeta / 2.0)));
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
            projectionA = sideA * Math.sin(angleBeta > 90.0 ? Math.toRadians(180.0 - angleBeta) : Math.toRadians(angleBeta));
            // The test on gamma > 90 only selects the supplement, whose sine is equal, so both
            // arms compute a·sin alfa / sin gamma.
            sideB = angleGamma > 90.0 ? projectionB / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionB / Math.sin(Math.toRadians(angleGamma));
            sideC = angleGamma > 90.0 ? projectionA / Math.sin(Math.toRadians(180.0 - angleGamma)) : projectionA / Math.sin(Math.toRadians(angleGamma));
            circumradius = sideB / (Math.sin(Math.toRadians(alpha)) * 2.0);
            applyFieldChange("a");
            applyFieldChange("b");
            applyFieldChange("c");
            applyFieldChange("R");
            applyFieldChange("gamma");
        } else if (sideB > 0.0 && angleBeta > 0.0 && alpha > 0.0 && !sideBComputed && !betaComputed && !alphaComputed) {// (b, beta, alfa)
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
            heightA = sideB * sideC * Math.sin(Math.toRadians(angleGamma)) / 2.0 * 2.0 / sideA;
            // Only one angle of a triangle can be obtuse, so with gamma above 90 the acute asin
            // result is kept for alfa.
            if (angleGamma > 90.0) {
                projectionB = sideB * Math.sin(Math.toRadians(180.0 - angleGamma));
                alpha = Math.toDegrees(Math.asin(projectionB / sideA));
            } else {
                projectionB = sideB * Math.sin(Math.toRadians(angleGamma));
                // alfa is obtuse when the foot of the height falls outside the triangle
                if (sideC * Math.cos(Math.toRadians(angleGamma)) < sideB && sideB * Math.cos(Math.toRadians(angleGamma)) > sideC) {
                    // Example b = 7, c = 3, gamma = 60: a = sqrt(49 + 9 − 21) = 6.083, c·cos gamma
                    // = 1.5 < 7 and b·cos gamma = 3.5 > 3, so alfa = 180 − asin(6.062 / 6.083) =
                    // 180 − 85.3 = 94.7, which agrees with acos(−3 / 36.5).
                    alpha = 180.0 - Math.toDegrees(Math.asin(projectionB / sideA));
                } else {
                    alpha = Math.toDegrees(Math.asin(projectionB / sideA));
                }
            }
            // With alfa settled, beta closes the sum; r and R use the same (s − b) and sine-rule
            // forms as elsewhere.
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
            angleBeta = Math.toDegrees(Math.atan(inradius / (sideB - inradius / Math.tan(Math.toRadians(angleGamma / 2.0))))) * 2.0;
            // A negative denominator makes atan negative; adding 180 turns the doubled result into
            // a positive angle.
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
            // alfa is the angle between a and c, so b² is the subtracted term in its law of
            // cosines.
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
            double root = sideA * sideB * Math.sqrt(sideA * sideA * sideB * sideB / (circumradius * circumradius * circumradius * circumradius)
                    - (sideA * 4.0 * sideA + sideB * 4.0 * sideB) / (circumradius * circumradius) + 16.0);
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
            sideB = circumradius * 2.0 * Math.sin(Math.toRadians(alpha));
            projectionB = sideA * Math.sin(alpha > 90.0 ? Math.toRadians(180.0 - alpha) : Math.toRadians(alpha));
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
            double[] roots = PolynomialRoots.solveQuartic(1.0, 0.0,
                    inradius * 4.0 * inradius - (sideA * sideA + sideB * sideB) * 2.0,
                    8.0 * inradius * inradius * (sideA + sideB),
                    (sideA * sideA - sideB * sideB) * (sideA * sideA - sideB * sideB)
                            + 4.0 * inradius * inradius * (sideA + sideB) * (sideA + sideB));
            // keep only roots that close a triangle with the two known sides
            ArrayList<Double> validRoots = new ArrayList<>();
            // A root passes only if it is a number, non-negative and strictly between |a − b| and
            // a + b. Example a = 4, b = 5: the window is 1 to 9, so 3 passes.
            for (int i = 0; i < 12; i++) {
                if (!Double.isNaN(roots[i]) && roots[i] < sideA + sideB && roots[i] > Math.abs(sideA - sideB) && roots[i] >= 0.0) {
                    validRoots.add(roots[i]);
                }
            }
            // The first root that passed is used. With none, c becomes −1; updateResults then
            // blanks the side-dependent results, and applyFieldChange takes its non-positive path
            // for c.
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
            if (dirtySideA) {
                // Clearing each calculated flag and rewriting the field with false undoes values
                // left by an earlier full solution. The *Computed flags were taken by
                // refreshFieldStates at the top, so these fields still count as unknown for the
                // partial steps below and can be filled again.
                dirtySideA = false;
                styler.setValue(sideAInput, sideA, false);
            }
            if (dirtySideB) {
                dirtySideB = false;
                styler.setValue(sideBInput, sideB, false);
            }
            if (dirtySideC) {
                dirtySideC = false;
                styler.setValue(sideCInput, sideC, false);
            }
            if (dirtyInradius) {
                dirtyInradius = false;
                styler.setValue(editR, inradius, false);
            }
            if (dirtyCircumradius) {
                dirtyCircumradius = false;
                styler.setValue(circumradiusInput, circumradius, false);
            }
            if (alphaGiven) {
                alphaGiven = false;
                styler.setValue(alphaInput, alpha, false);
            }
            if (betaForced) {
                betaForced = false;
                styler.setValue(angleBetaInput, angleBeta, false);
            }
            if (gammaForced) {
                gammaForced = false;
                styler.setValue(angleGammaInput, angleGamma, false);
            }

            // Each side shares R with its opposite angle through the sine rule, so any two of a,
            // gamma and R give the third. Example a = 5, R = 5: gamma = asin(0.5) = 30.
            if (sideA > 0.0 && circumradius > 0.0 && !sideAComputed && !circumradiusComputed) {
                angleGamma = Math.toDegrees(Math.asin(sideA / (circumradius * 2.0)));
                applyFieldChange("gamma");
            } else if (sideA > 0.0 && angleGamma > 0.0 && !sideAComputed && !gammaComputed) {
                circumradius = sideA / (Math.sin(Math.toRadians(angleGamma)) * 2.0);
                applyFieldChange("R");
            } else if (circumradius > 0.0 && angleGamma > 0.0 && !circumradiusComputed && !gammaComputed) {
                sideA = circumradius * 2.0 * Math.sin(Math.toRadians(angleGamma));
                applyFieldChange("a");
            }

            // Same rule for b, alfa and R.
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

            // Same rule for c, beta and R.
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

            // Two typed angles give the third. Example beta = 50, gamma = 60: alfa = 70. Angles
            // derived just above do not count here, since the *Computed flags still date from the
            // top of the method.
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


    /**
     * Oblicza wyniki z odczytanych wartości i wyświetla je w polach wynikowych.
     */
    public void updateResults() {
        // The local copies are used only for area and perimeter; the steps after them read the
        // fields directly.
        double sA = sideA, sB = sideB, sC = sideC;
        // Pole = połowa obwodu * promień okręgu wpisanego
        area = (sA + sB + sC) / 2.0 * inradius;
        // With a = 4, b = 5, c = 3, r = 1: area = 6·1 = 6 and inputC = 12. For these sides inputD
        // = tan 18.43·4 / (tan 18.43 + tan 45) = (4/3) / (4/3) = 1, the tangent length
        // r·cot(alfa/2) from the alfa vertex.
        inputC = sA + sB + sC;

        // Odcinek boku a od wierzchołka do punktu styczności okręgu wpisanego
        inputD = Math.tan(Math.toRadians(angleBeta / 2.0)) * sideA
                / (Math.tan(Math.toRadians(angleBeta / 2.0)) + Math.tan(Math.toRadians(alpha / 2.0)));

        // The incentre sits at height r above side a, so the inradius doubles as its y coordinate.
        inputE = inradius;

        // The circumcentre lies on the perpendicular bisector of a, so its x coordinate is a/2.
        halfBase = sideA / 2.0;

        // Odległość środka okręgu opisanego od boku a — ujemna dla kąta rozwartego
        double distance = Math.sqrt(circumradius * circumradius - sideA * sideA / 4.0);
        // With circumradius 5 and sideA 6, the distance is sqrt(25 −
        // 9) = 4, or −4 when angleGamma exceeds 90. Only angleGamma sets the sign.
        altitude = angleGamma > 90.0 ? -distance : distance;

        // A result is shown only when all three sides are positive, otherwise a single space
        // replaces it; area also needs r, since it is s times r.
        if (area <= 0.0 || sideA <= 0.0 || sideB <= 0.0 || sideC <= 0.0) {
            areaView.setText(" ");
        } else {
            areaView.setText(formatter.formatDecimal(area));
        }
        // Perimeter needs all three sides; with c at −1 from an unsolved quartic it stays blank.
        if (!(inputC <= 0.0) && !(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            perimeterView.setText(formatter.formatDecimal(inputC));
        } else {
            perimeterView.setText(" ");
        }
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            tangentSegmentView.setText(formatter.formatDecimal(inputD));
        } else {
            tangentSegmentView.setText(" ");
        }
        // The inradius view needs only r > 0, so a typed r shows even before the sides are known.
        if (inputE <= 0.0) {
            inradiusView.setText(" ");
        } else {
            inradiusView.setText(formatter.formatDecimal(inputE));
        }
        // halfBase and the signed circumcentre height share the three-side guard.
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            halfBaseView.setText(formatter.formatDecimal(halfBase));
        } else {
            halfBaseView.setText(" ");
        }
        if (!(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0)) {
            altitudeView.setText(formatter.formatDecimal(altitude));
        } else {
            altitudeView.setText(" ");
        }
    }

    /**
     * Odczytuje wartości z pól wejściowych; błędne liczby oznacza błędem.
     */
    public void readInputs() {
        // The choice of which fields to parse depends on the empty and calculated flags, so they
        // are refreshed first.
        refreshFieldStates();
        // Every value starts at 0 so a skipped field reads as unknown, the convention behind the
        // solver's > 0.0 guards.
        sideA = 0;
        sideB = 0;
        sideC = 0;
        inradius = 0;
        circumradius = 0;
        alpha = 0;
        angleBeta = 0;
        angleGamma = 0;

        // 1. Dlugosci bokow i promienie
        if (a_with_el || dirtySideA) {sideA = 0;} else {
            // Empty fields and fields showing a calculated value are not parsed, so a value
            // written by solveTriangle is never read back as if typed.
            try {
                // Text that Double.parseDouble rejects leaves the value at 0 and puts an error on
                // the field; validateInputs clears it again, and the chain's second readInputs
                // sets it back.
                sideA = Double.parseDouble(getInputText(sideAInput));
            } catch (NumberFormatException e) {
                sideA = 0;
                sideAInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // Side b, same pattern as a.
        if (b_with_el || dirtySideB) {sideB = 0;} else {
            try {
                sideB = Double.parseDouble(getInputText(sideBInput));
            } catch (NumberFormatException e) {
                sideB = 0;
                sideBInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // Side c, same pattern.
        if (c_with_el || dirtySideC) {sideC = 0;} else {
            try {
                sideC = Double.parseDouble(getInputText(sideCInput));
            } catch (NumberFormatException e) {
                sideC = 0;
                sideCInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // editR holds the inradius; its empty flag is r_with_el.
        if (r_with_el || dirtyInradius) {inradius = 0;} else {
            try {
                inradius = Double.parseDouble(getInputText(editR));
            } catch (NumberFormatException e) {
                inradius = 0;
                editR.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // The circumradius field; its empty flag R_with_el differs from the inradius one only by
        // letter case.
        if (R_with_el || dirtyCircumradius) {circumradius = 0;} else {
            try {
                circumradius = Double.parseDouble(getInputText(circumradiusInput));
            } catch (NumberFormatException e) {
                circumradius = 0;
                circumradiusInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        // 2. Kąty
        if (r_angle_alfa_with_el || alphaGiven) { alpha = 0; } else {
            // In degrees-minutes-seconds mode parseAngle reads the field instead of parseDouble; a
            // NumberFormatException from either path gives 0 and an error.
            try {
                alpha = angleMinSecOn ? parseAngle(alphaInput)
                        : Double.parseDouble(getInputText(alphaInput));
            } catch (NumberFormatException e) {
                alpha = 0;
                alphaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // Beta, same pattern as alfa.
        if (r_angle_beta_with_el || betaForced) { angleBeta = 0; } else {
            try {
                angleBeta = angleMinSecOn ? parseAngle(angleBetaInput)
                        : Double.parseDouble(getInputText(angleBetaInput));
            } catch (NumberFormatException e) {
                angleBeta = 0;
                angleBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // Gamma, same pattern as alfa.
        if (r_angle_gamma_with_el || gammaForced) { angleGamma = 0; } else {
            try {
                angleGamma = angleMinSecOn ? parseAngle(angleGammaInput)
                        : Double.parseDouble(getInputText(angleGammaInput));
            } catch (NumberFormatException e) {
                angleGamma = 0;
                angleGammaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
    }


    // validateInputs only reads the parsed double fields and writes errors to the matching
    // EditText; it never changes a value.
    // Metoda sprawdzająca poprawność wartości pól wejściowych
    public void validateInputs() {
        // Every error is cleared first, so only conditions true for the current values remain. A
        // later setError on the same field replaces an earlier message, so among several failing
        // checks for one field the last in this method is the one shown.
        sideAInput.setError(null);
        sideBInput.setError(null);
        sideCInput.setError(null);
        editR.setError(null);
        circumradiusInput.setError(null);
        alphaInput.setError(null);
        angleBetaInput.setError(null);
        angleGammaInput.setError(null);
        // Negative values are flagged on any field whatever its focus; the checks after these need
        // positive values and, mostly, focus.
        if (sideA < 0) {
            sideAInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB < 0) {
            sideBInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideC < 0) {
            sideCInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (alpha < 0) {
            alphaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleBeta < 0) {
            angleBetaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleGamma < 0) {
            angleGammaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // Ograniczenie na bok b
        if (sideB >= 2 * circumradius && constraintSideB && sideB > 0
                && circumradius > 0 && sideA > 0 && sideA == 2
                * circumradius && !dirtySideB && !dirtyCircumradius && !dirtySideA) {
            // Most later checks share one guard shape: the flagged field must have focus, every
            // value involved must be positive, and none of the involved fields may show a
            // calculated value. This one flags b reaching 2R when a typed a equals 2R exactly, for
            // example R = 3 with a = 6 and b = 6.
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        // Same test with c as the side equal to 2R.
        if (sideB >= 2 * circumradius && constraintSideB && sideB > 0
                && circumradius > 0 && sideC > 0 && sideC == 2
                * circumradius && !dirtySideB && !dirtyCircumradius && !dirtySideC) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na bok a
        if (sideA >= 2 * circumradius && constraintSideA && circumradius > 0
                && sideA > 0 && sideB > 0 && sideB == 2 * circumradius
                && !dirtySideB && !dirtyCircumradius && !dirtySideA) {
            // Flags a reaching 2R when b equals 2R exactly.
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        // Flags a reaching 2R when c equals 2R exactly.
        if (sideA >= 2 * circumradius && constraintSideA && circumradius > 0
                && sideA > 0 && sideC > 0 && sideC == 2 * circumradius
                && !dirtySideC && !dirtyCircumradius && !dirtySideA) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na bok c
        if (sideC >= 2 * circumradius && constraintSideC && circumradius > 0
                && sideC > 0 && sideB > 0 && sideB == 2 * circumradius
                && !dirtySideB && !dirtyCircumradius && !dirtySideC) {
            // Flags c reaching 2R when b equals 2R exactly.
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }
        // Flags c reaching 2R when a equals 2R exactly.
        if (sideC >= 2 * circumradius && constraintSideC && circumradius > 0
                && sideC > 0 && sideA > 0 && sideA == 2 * circumradius
                && !dirtySideC && !dirtyCircumradius && !dirtySideA) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(2 * circumradius));
        }

        // Ograniczenie na kąt alpha
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && alphaFlag && sideA > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            // a is opposite gamma, so asin(a / 2R) is the acute gamma these values allow and alfa
            // plus it must stay below 180. Example a = 5, R = 5: asin(0.5) = 30, so alfa must be
            // below 150, the bound shown.
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideA
                    / (2 * circumradius)))));
        }
        // The same condition flags a when a has focus, quoting 2R·sin alfa as its limit.
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && constraintSideA && sideA > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(alpha))));
        }
        // The same condition flags R when R has focus, quoting a / (2 sin alfa).
        if (alpha
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && circumradiusFlag && sideA > 0 && circumradius > 0
                && alpha > 0 && !alphaGiven && !dirtyCircumradius && !dirtySideA) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            / (2 * Math.sin(Math.toRadians(alpha)))));
        }

        // Ograniczenie na kąt beta
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && betaFlag && sideA > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideA) {
            // Beta against the gamma fixed by a and R, shown on the beta field.
            angleBetaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideA
                    / (2 * circumradius)))));
        }
        // The same beta condition, shown on a with limit 2R·sin beta.
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && constraintSideA && sideA > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideA) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleBeta))));
        }
        // The same beta condition, shown on R with limit a / (2 sin beta).
        if (angleBeta
                + Math.toDegrees(Math.asin(sideA / (2 * circumradius))) >= 180
                && circumradiusFlag && sideA > 0 && circumradius > 0
                && angleBeta > 0 && !betaForced && !dirtyCircumradius && !dirtySideA) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            / (2 * Math.sin(Math.toRadians(angleBeta)))));
        }
        // b is opposite alfa, so asin(b / 2R) is the acute alfa; beta plus it must stay below 180.
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && betaFlag && sideB > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideB) {
            angleBetaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideB
                    / (2 * circumradius)))));
        }
        // Same condition shown on b, limit 2R·sin beta.
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintSideB && sideB > 0 && circumradius > 0 && angleBeta > 0
                && !betaForced && !dirtyCircumradius && !dirtySideB) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleBeta))));
        }
        // Same condition shown on R, limit b / (2 sin beta).
        if (angleBeta
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && circumradiusFlag && sideB > 0 && circumradius > 0
                && angleBeta > 0 && !betaForced && !dirtyCircumradius && !dirtySideB) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB
                            / (2 * Math.sin(Math.toRadians(angleBeta)))));
        }

        // Ograniczenie na kąt gamma
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintGamma && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            // Gamma against the alfa fixed by b and R.
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideB
                            / (2 * circumradius)))));
        }
        // Same condition shown on b, limit 2R·sin gamma.
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && constraintSideB && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleGamma))));
        }
        // Same condition shown on R, limit b / (2 sin gamma).
        if (angleGamma
                + Math.toDegrees(Math.asin(sideB / (2 * circumradius))) >= 180
                && circumradiusFlag && sideB > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideB) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB
                            / (2 * Math.sin(Math.toRadians(angleGamma)))));
        }
        // c is opposite beta, so asin(c / 2R) fixes the acute beta; alfa plus it must stay below
        // 180.
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && alphaFlag && sideC > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideC
                    / (2 * circumradius)))));
        }
        // Same condition shown on c, limit 2R·sin alfa.
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintSideC && sideC > 0 && circumradius > 0 && alpha > 0
                && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(alpha))));
        }
        // Same condition shown on R, limit c / (2 sin alfa).
        if (alpha
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && circumradiusFlag && sideC > 0 && circumradius > 0
                && alpha > 0 && !alphaGiven && !dirtyCircumradius && !dirtySideC) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC
                            / (2 * Math.sin(Math.toRadians(alpha)))));
        }
        // Gamma against the beta fixed by c and R.
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintGamma && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - Math.toDegrees(Math.asin(sideC
                            / (2 * circumradius)))));
        }
        // Same condition shown on c, limit 2R·sin gamma.
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && constraintSideC && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy)
                            + formatter.formatDecimal(circumradius
                            * 2
                            * Math.sin(Math.toRadians(angleGamma))));
        }
        // Same condition shown on R, limit c / (2 sin gamma).
        if (angleGamma
                + Math.toDegrees(Math.asin(sideC / (2 * circumradius))) >= 180
                && circumradiusFlag && sideC > 0 && circumradius > 0
                && angleGamma > 0 && !gammaForced && !dirtyCircumradius && !dirtySideC) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC
                            / (2 * Math.sin(Math.toRadians(angleGamma)))));
        }


        // Ograniczenie na kąt alpha (bok a, promień okręgu wpisanego)
        if ((alpha < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideA + Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))
                || (alpha > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideA - Math
                .sqrt(sideA
                        * sideA
                        - 4
                        * inradius
                        * inradius)))))) {
            // An angle at one end of a side must lie between 2·atan(2r / (a + sqrt(a² − 4r²))) and
            // 2·atan(2r / (a − sqrt(a² − 4r²))); alfa sits at one end of a. Example a = 5, r = 1:
            // sqrt 21 = 4.583, giving about 23.6 to 156.4 degrees. When a < 2r the root is NaN,
            // every comparison is false and nothing is flagged; the a ≤ 2r checks near the end
            // cover that case.
            if (alphaFlag && sideA > 0 && inradius > 0 && alpha > 0
                    && !dirtySideA && !dirtyInradius && !alphaGiven) {
                // The message quotes both ends of the range, recomputed with the same expressions
                // as the test.
                alphaInput.setError(getString(R.string.kat_alfa)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA + Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA - Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        // A side next to an angle must exceed r·tan(x/2) + r·cot(x/2), which equals 2r / sin x.
        // Example r = 1, alfa = 90: 1 + 1 = 2, so a must be above 2; with alfa = 60 the bound is
        // 2.309.
        if (sideA < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintSideA && sideA > 0 && inradius > 0 && alpha > 0
                && !dirtySideA && !dirtyInradius && !alphaGiven) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(alpha / 2))
                    + (inradius / Math.tan(Math.toRadians(alpha / 2)))));
        }
        if (sideA < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintInradius && sideA > 0 && inradius > 0 && alpha > 0
                && !dirtySideA && !dirtyInradius && !alphaGiven) {
            // For r the same relation is inverted: r must stay below a / (tan(alfa/2) +
            // cot(alfa/2)).
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / (Math.tan(Math.toRadians(alpha / 2)) + 1 / Math.tan(Math.toRadians(alpha / 2)))));
        }

        // Ograniczenie na kąt beta (bok a, promień okręgu wpisanego)
        if ((angleBeta < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideA + Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))
                || (angleBeta > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideA - Math.sqrt(sideA
                * sideA - 4 * inradius
                * inradius)))))) {
            // Beta sits at the other end of a, so the same range test applies to beta with a.
            if (betaFlag && sideA > 0 && inradius > 0 && angleBeta > 0
                    && !dirtySideA && !dirtyInradius && !betaForced) {
                angleBetaInput.setError(getString(R.string.kat_beta)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA + Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideA - Math.sqrt(sideA
                                * sideA - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        // Side a against beta, same lower bound as for alfa.
        if (sideA < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintSideA && sideA > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideA && !dirtyInradius && !betaForced) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleBeta / 2))
                    + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))));
        }
        // Inradius bound from a and beta.
        if (sideA < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintInradius && sideA > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideA && !dirtyInradius && !betaForced) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / (Math.tan(Math.toRadians(angleBeta / 2)) + 1 / Math.tan(Math.toRadians(angleBeta / 2)))));
        }

        // Ograniczenie na kąt beta (bok b, promień okręgu wpisanego)
        if ((angleBeta < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideB + Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))
                || (angleBeta > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideB - Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))) {
            // b joins the beta and gamma vertices, so beta is also tested against b.
            if (betaFlag && sideB > 0 && inradius > 0 && angleBeta > 0
                    && !dirtySideB && !dirtyInradius && !betaForced) {
                angleBetaInput.setError(getString(R.string.kat_beta)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideB + Math.sqrt(sideB
                                * sideB - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideB - Math.sqrt(sideB
                                * sideB - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        // Side b against beta.
        if (sideB < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintSideB && sideB > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideB && !dirtyInradius && !betaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleBeta / 2))
                    + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))));
        }
        // Inradius bound from b and beta.
        if (sideB < inradius * Math.tan(Math.toRadians(angleBeta / 2))
                + (inradius / Math.tan(Math.toRadians(angleBeta / 2)))
                && constraintInradius && sideB > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideB && !dirtyInradius && !betaForced) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / (Math.tan(Math.toRadians(angleBeta / 2)) + 1 / Math.tan(Math.toRadians(angleBeta / 2)))));
        }

        // Ograniczenie na kąt gamma (bok b, promień okręgu wpisanego)
        if ((angleGamma < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideB + Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))
                || (angleGamma > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideB - Math.sqrt(sideB
                * sideB - 4 * inradius
                * inradius)))))) {
            // Gamma at the other end of b, same range test.
            if (constraintGamma && sideB > 0 && inradius > 0 && angleGamma > 0
                    && !dirtySideB && !dirtyInradius && !gammaForced) {
                angleGammaInput.setError(getString(R.string.kat_gamma)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideB + Math
                                        .sqrt(sideB
                                                * sideB
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + "; "
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideB - Math
                                        .sqrt(sideB
                                                * sideB
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + ">");
            }
        }
        // Side b against gamma.
        if (sideB < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintSideB && sideB > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideB && !dirtyInradius && !gammaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleGamma / 2))
                    + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))));
        }
        // Inradius bound from b and gamma.
        if (sideB < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintInradius && sideB > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideB && !dirtyInradius && !gammaForced) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / (Math.tan(Math.toRadians(angleGamma / 2)) + 1 / Math.tan(Math.toRadians(angleGamma / 2)))));
        }

        // Ograniczenie na kąt alpha (bok c, promień okręgu wpisanego)
        if ((alpha < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideC + Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))
                || (alpha > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideC - Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))) {
            // c joins the alfa and gamma vertices, so alfa is also tested against c.
            if (alphaFlag && sideC > 0 && inradius > 0 && alpha > 0
                    && !dirtySideC && !dirtyInradius && !alphaGiven) {
                alphaInput.setError(getString(R.string.kat_alfa)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideC + Math.sqrt(sideC
                                * sideC - 4 * inradius
                                * inradius)))))
                        + "; "
                        + formatter.formatAngle(2 * Math
                        .toDegrees(Math.atan(2 * inradius
                                / (sideC - Math.sqrt(sideC
                                * sideC - 4 * inradius
                                * inradius)))))
                        + ">");
            }
        }
        // Side c against alfa.
        if (sideC < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintSideC && sideC > 0 && inradius > 0 && alpha > 0
                && !dirtySideC && !dirtyInradius && !alphaGiven) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(alpha / 2))
                    + (inradius / Math.tan(Math.toRadians(alpha / 2)))));
        }
        // Inradius bound from c and alfa.
        if (sideC < inradius * Math.tan(Math.toRadians(alpha / 2))
                + (inradius / Math.tan(Math.toRadians(alpha / 2)))
                && constraintInradius && sideC > 0 && inradius > 0 && alpha > 0
                && !dirtySideC && !dirtyInradius && !alphaGiven) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / (Math.tan(Math.toRadians(alpha / 2)) + 1 / Math.tan(Math.toRadians(alpha / 2)))));
        }

        // Ograniczenie na kąt gamma (bok c, promień okręgu wpisanego)
        if ((angleGamma < 2
                * Math.toDegrees(Math.atan(2 * inradius
                / (sideC + Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))
                || (angleGamma > 2
                * Math.toDegrees(Math.atan(2
                * inradius
                / (sideC - Math.sqrt(sideC
                * sideC - 4 * inradius
                * inradius)))))) {
            // Gamma at the other end of c, same range test.
            if (constraintGamma && sideC > 0 && inradius > 0 && angleGamma > 0
                    && !dirtySideC && !dirtyInradius && !gammaForced) {
                angleGammaInput.setError(getString(R.string.kat_gamma)
                        + " "
                        + getString(R.string.musi_zawierac_sie_w_przedziale)
                        + " <"
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideC + Math
                                        .sqrt(sideC
                                                * sideC
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + "; "
                        + formatter
                        .formatAngle(2 * Math.toDegrees(Math
                                .atan(2 * inradius
                                        / (sideC - Math
                                        .sqrt(sideC
                                                * sideC
                                                - 4
                                                * inradius
                                                * inradius)))))
                        + ">");
            }
        }
        // Side c against gamma.
        if (sideC < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintSideC && sideC > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideC && !dirtyInradius && !gammaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius
                    * Math.tan(Math.toRadians(angleGamma / 2))
                    + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))));
        }
        // Inradius bound from c and gamma.
        if (sideC < inradius * Math.tan(Math.toRadians(angleGamma / 2))
                + (inradius / Math.tan(Math.toRadians(angleGamma / 2)))
                && constraintInradius && sideC > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideC && !dirtyInradius && !gammaForced) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / (Math.tan(Math.toRadians(angleGamma / 2)) + 1 / Math.tan(Math.toRadians(angleGamma / 2)))));
        }

        // Bok b nie może leżeć w przedziale wyznaczonym przez r i kąt alpha
        if (sideB > 2 * inradius / Math.sin(Math.toRadians(alpha))
                * (1 - Math.cos(Math.toRadians(alpha)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && sideB < 2 * inradius / Math.sin(Math.toRadians(alpha))
                * (1 - Math.cos(Math.toRadians(alpha)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && constraintSideB && sideB > 0 && inradius > 0 && alpha > 0
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // With r and the opposite angle alfa, b must not lie strictly between 2r/sin alfa·(1 −
            // cos alfa − sqrt(2 − 2cos alfa)) and the same with +. Example alfa = 90, r = 1: the
            // interval is (−0.83, 4.83), so b needs at least 4.83, the hypotenuse of the right
            // isosceles triangle with inradius 1.
            sideBInput.setError(getString(R.string.bok)
                    + " b "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(alpha)))
                    * (1 - Math
                    .cos(Math.toRadians(alpha)) - Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha)))))))
                    + "; "
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(alpha)))
                    * (1
                    - Math.cos(Math.toRadians(alpha)) + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha)))))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok b i kąt alpha
        if ((inradius < (sideB / (2 * Math.sin(Math.toRadians(alpha))) * (Math
                .cos(Math.toRadians(alpha))
                - 1 - Math.sqrt(2 - (2 * Math.cos(Math.toRadians(alpha)))))) || inradius > (sideB
                / (2 * Math.sin(Math.toRadians(alpha))) * (Math
                .cos(Math.toRadians(alpha))
                - 1 + Math.sqrt(2 - (2 * Math.cos(Math.toRadians(alpha)))))))
                && constraintInradius && sideB > 0 && inradius > 0 && alpha > 0
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // The same relation solved for r: r must lie between b/(2 sin alfa)·(cos alfa − 1 ∓
            // sqrt(2 − 2cos alfa)). Example alfa = 90, b = 5: the upper end is 2.5·(sqrt 2 − 1) =
            // 1.036, while a 3-4-5 triangle has r = 1.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideB
                            / (2 * Math.sin(Math.toRadians(alpha)))
                            * (Math.cos(Math.toRadians(alpha)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(alpha))))))) + "; "
                    + formatter.formatDecimal((sideB
                    / (2 * Math.sin(Math.toRadians(alpha)))
                    * (Math.cos(Math.toRadians(alpha)) - 1 + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(alpha))))))) + ">");
        }

        // Ograniczenie na kąt alpha (bok b, promień okręgu wpisanego); 4.8284271 = 2 + 2 * sqrt(2)
        if (alpha > Math.toDegrees(Math.asin(8 * sideB * inradius
                * (sideB * sideB - 4 * inradius * inradius)
                / ((sideB * sideB + 4 * inradius * inradius) * (sideB * sideB + 4 * inradius * inradius))))
                && alphaFlag && alpha > 0 && sideB > 0 && inradius > 0 && sideB / inradius < 4.8284271
                && !dirtySideB && !dirtyInradius && !alphaGiven) {
            // Below the ratio b/r = 2 + 2·sqrt(2), alfa must stay under asin(8br(b² − 4r²) / (b² +
            // 4r²)²). Example b = 4, r = 1: 8·4·12 / 400 = 0.96, so alfa below 73.74. At the ratio
            // itself the argument reaches 1, so both forms of the bound meet at 90.
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideB * inradius * (sideB * sideB - 4 * inradius * inradius)
                                                    / ((sideB * sideB + 4 * inradius * inradius)
                                                    * (sideB * sideB + 4 * inradius * inradius))))));
        }
        // At or above the ratio the bound becomes 180 minus that asin. Example b = 10, r = 1: 7680
        // / 10816 = 0.710, asin 45.24, so alfa must be below 134.76.
        if (alpha >= 180 - Math.toDegrees(Math.asin(8 * sideB * inradius
                * (sideB * sideB - 4 * inradius * inradius)
                / ((sideB * sideB + 4 * inradius * inradius) * (sideB * sideB + 4 * inradius * inradius))))
                && alphaFlag && alpha > 0 && sideB / inradius >= 4.8284271
                && sideB > 0 && inradius > 0 && !dirtySideB && !dirtyInradius && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideB * inradius * (sideB * sideB - 4 * inradius * inradius)
                                                    / ((sideB * sideB + 4 * inradius * inradius)
                                                    * (sideB * sideB + 4 * inradius * inradius))))));
        }

        // Bok a nie może leżeć w przedziale wyznaczonym przez r i kąt gamma
        if (sideA > 2 * inradius / Math.sin(Math.toRadians(angleGamma))
                * (1 - Math.cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && sideA < 2 * inradius / Math.sin(Math.toRadians(angleGamma))
                * (1 - Math.cos(Math.toRadians(angleGamma)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && constraintSideA && sideA > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // The same excluded interval for a, opposite gamma. Example gamma = 90, r = 1: a must
            // not lie in (−0.83, 4.83).
            sideAInput.setError(getString(R.string.bok)
                    + " a "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleGamma)))
                    * (1 - Math
                    .cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math
                    .cos(Math.toRadians(angleGamma)))))) + "; "
                    + formatter.formatDecimal(2
                    * inradius
                    / (Math.sin(Math.toRadians(angleGamma)))
                    * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok a i kąt gamma
        if ((inradius < (sideA / (2 * Math.sin(Math.toRadians(angleGamma))) * (Math
                .cos(Math.toRadians(angleGamma))
                - 1 - Math.sqrt(2 - (2 * Math.cos(Math.toRadians(angleGamma)))))) || inradius > (sideA
                / (2 * Math.sin(Math.toRadians(angleGamma))) * (Math
                .cos(Math.toRadians(angleGamma))
                - 1 + Math
                .sqrt(2 - (2 * Math.cos(Math.toRadians(angleGamma)))))))
                && constraintInradius && sideA > 0 && inradius > 0 && angleGamma > 0
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // The same relation solved for r with a and gamma.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideA
                            / (2 * Math.sin(Math.toRadians(angleGamma)))
                            * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleGamma))))))) + "; "
                    + formatter.formatDecimal(sideA
                    / (2 * Math.sin(Math.toRadians(angleGamma)))
                    * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(angleGamma)))))) + ">");
        }

        // Ograniczenie na kąt gamma (bok a, promień okręgu wpisanego)
        if (angleGamma > Math.toDegrees(Math.asin(8 * sideA * inradius
                * (sideA * sideA - 4 * inradius * inradius)
                / ((sideA * sideA + 4 * inradius * inradius) * (sideA * sideA + 4 * inradius * inradius))))
                && constraintGamma && angleGamma > 0 && sideA > 0 && inradius > 0 && sideA / inradius < 4.8284271
                && !dirtySideA && !dirtyInradius && !gammaForced) {
            // Gamma's upper bound from a and r below the 2 + 2·sqrt(2) ratio.
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideA * inradius * (sideA * sideA - 4 * inradius * inradius)
                                                    / ((sideA * sideA + 4 * inradius * inradius)
                                                    * (sideA * sideA + 4 * inradius * inradius))))));
        }
        // Gamma's bound at or above that ratio, as 180 minus the asin.
        if (angleGamma >= 180 - Math.toDegrees(Math.asin(8 * sideA * inradius
                * (sideA * sideA - 4 * inradius * inradius)
                / ((sideA * sideA + 4 * inradius * inradius) * (sideA * sideA + 4 * inradius * inradius))))
                && constraintGamma && angleGamma > 0 && sideA / inradius >= 4.8284271
                && sideA > 0 && inradius > 0 && !dirtySideA && !dirtyInradius && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideA * inradius * (sideA * sideA - 4 * inradius * inradius)
                                                    / ((sideA * sideA + 4 * inradius * inradius)
                                                    * (sideA * sideA + 4 * inradius * inradius))))));
        }

        // Bok c nie może leżeć w przedziale wyznaczonym przez r i kąt beta
        if (sideC > 2 * inradius / Math.sin(Math.toRadians(angleBeta))
                * (1 - Math.cos(Math.toRadians(angleBeta)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && sideC < 2 * inradius / Math.sin(Math.toRadians(angleBeta))
                * (1 - Math.cos(Math.toRadians(angleBeta)) + Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && constraintSideC && sideC > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // The same excluded interval for c, opposite beta.
            sideCInput.setError(getString(R.string.bok)
                    + " c "
                    + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleBeta)))
                    * (1 - Math
                    .cos(Math.toRadians(angleBeta)) - Math.sqrt(2 - (2 * Math
                    .cos(Math.toRadians(angleBeta)))))))
                    + "; "
                    + formatter.formatDecimal((2
                    * inradius
                    / (Math.sin(Math.toRadians(angleBeta)))
                    * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                    .sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleBeta)))))))
                    + ")");
        }

        // Promień r musi leżeć w przedziale wyznaczonym przez bok c i kąt beta
        if ((inradius < (sideC / (2 * Math.sin(Math.toRadians(angleBeta)))
                * (Math.cos(Math.toRadians(angleBeta))
                - 1 - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))) || inradius > (sideC
                / (2 * Math.sin(Math.toRadians(angleBeta))) * (Math
                .cos(Math.toRadians(angleBeta))
                - 1 + Math.sqrt(2 - 2 * Math.cos(Math
                .toRadians(angleBeta))))))
                && constraintInradius && sideC > 0 && inradius > 0 && angleBeta > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // The same relation solved for r with c and beta.
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " <"
                    + formatter
                    .formatDecimal((sideC
                            / (2 * Math.sin(Math.toRadians(angleBeta)))
                            * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math.sqrt(2 - (2 * Math
                            .cos(Math.toRadians(angleBeta))))))) + "; "
                    + formatter.formatDecimal((sideC
                    / (2 * Math.sin(Math.toRadians(angleBeta)))
                    * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math.sqrt(2 - 2 * Math
                    .cos(Math.toRadians(angleBeta)))))) + ">");
        }

        // Ograniczenie na kąt beta (bok c, promień okręgu wpisanego)
        if (angleBeta > Math.toDegrees(Math.asin(8 * sideC * inradius
                * (sideC * sideC - 4 * inradius * inradius)
                / ((sideC * sideC + 4 * inradius * inradius) * (sideC * sideC + 4 * inradius * inradius))))
                && betaFlag && angleBeta > 0 && sideC > 0 && inradius > 0 && sideC / inradius < 4.8284271
                && !dirtySideC && !dirtyInradius && !betaForced) {
            // Beta's upper bound from c and r below the ratio.
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(Math
                                    .toDegrees(Math
                                            .asin(8 * sideC * inradius * (sideC * sideC - 4 * inradius * inradius)
                                                    / ((sideC * sideC + 4 * inradius * inradius)
                                                    * (sideC * sideC + 4 * inradius * inradius))))));
        }
        // Beta's bound at or above the ratio.
        if (angleBeta >= 180 - Math.toDegrees(Math.asin(8 * sideC * inradius
                * (sideC * sideC - 4 * inradius * inradius)
                / ((sideC * sideC + 4 * inradius * inradius) * (sideC * sideC + 4 * inradius * inradius))))
                && betaFlag && angleBeta > 0 && sideC / inradius >= 4.8284271 && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter
                            .formatAngle(180 - Math
                                    .toDegrees(Math
                                            .asin(8 * sideC * inradius * (sideC * sideC - 4 * inradius * inradius)
                                                    / ((sideC * sideC + 4 * inradius * inradius)
                                                    * (sideC * sideC + 4 * inradius * inradius))))));
        }


        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku b
        if (circumradius < Math.min((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius), sideB / 2)
                && circumradiusFlag
                && sideB / inradius >= 4.8284271
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideB
                && !dirtyInradius
                && !dirtyCircumradius) {
            // R must reach one of (b² − 4r²)/(16r) + b²r/(b² − 4r²) and b/2: the smaller when b/r
            // is at least 2 + 2·sqrt(2). Example b = 6, r = 1: 32/16 + 36/32 = 3.125 against b/2 =
            // 3, so R must reach 3.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                                            + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius),
                                            sideB / 2)));
        }
        // Below that ratio the larger value is the bound. Example b = 4, r = 1: 0.75 + 1.333 =
        // 2.083 against 2, so R must reach 2.083.
        if (circumradius < Math.max((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius), sideB / 2)
                && circumradiusFlag
                && sideB / inradius < 4.8284271
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideB
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideB * sideB - 4 * inradius * inradius) / (16 * inradius)
                                            + sideB * sideB * inradius / (sideB * sideB - 4 * inradius * inradius),
                                            sideB / 2)));
        }

        // Bok b musi leżeć w przedziale wyznaczonym przez r i R; 2.41421355 = 1 + sqrt(2)
        if (sideB < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideB > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // For R/r below 1 + sqrt(2), b must lie between 2·sqrt(r(2R − r − 2·sqrt(R² − 2Rr)))
            // and the same with +. Example R = 2.2, r = 1: the inner root is 0.663, giving 2.880
            // to 4.348. R < 2r makes the inner root NaN, so nothing is flagged; the R ≤ 2r checks
            // cover that case.
            if (constraintSideB && sideB > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideB && !dirtyInradius && !dirtyCircumradius) {
                sideBInput
                        .setError(getString(R.string.bok)
                                + " b "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Above that ratio only the lower end applies and 2R is quoted as the upper end. Example R
        // = 2.5, r = 1: sqrt 1.25 = 1.118, lower end 2·sqrt(5 − 1 − 2.236) = 2.656, so b in
        // 2.656..5; the sides 3, 4 and 5 all fit.
        if (sideB < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideB
                && sideB > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideB && !dirtyInradius && !dirtyCircumradius) {
            sideBInput
                    .setError(getString(R.string.bok)
                            + " b "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku b
        if (circumradius > 0 && inradius > 0 && sideB > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideB && constraintInradius) {
            // The largest inradius possible for b and R is a root of 16x⁴ + 64R·x³ + 8b²·x² −
            // 16R·b²·x + b⁴. Example b = 5, R = 2.5: x ≈ 1.036 makes it about 0 and lies below R/2
            // = 1.25 and b/2 = 2.5, so r must stay below 1.036, the inradius of the right
            // isosceles triangle with hypotenuse 5.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideB * sideB,
                    -16 * circumradius * sideB * sideB,
                    sideB * sideB * sideB * sideB);
            // Arrays.sort puts NaN entries after all numbers, and NaN fails every comparison in
            // the loop, so the downward scan passes over them to the largest root under both R/2
            // and b/2.
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideB * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            // maxInradius stays 0 when no root qualifies, and then no error is shown.
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku a
        if (circumradius < Math.min((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius), sideA / 2)
                && circumradiusFlag
                && sideA / inradius >= 4.8284271
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideA
                && !dirtyInradius
                && !dirtyCircumradius) {
            // R lower bound from a and r, same two-case form as for b.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                                            + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius),
                                            sideA / 2)));
        }
        // The larger-value case for a below the ratio.
        if (circumradius < Math.max((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius), sideA / 2)
                && circumradiusFlag
                && sideA / inradius < 4.8284271
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideA
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideA * sideA - 4 * inradius * inradius) / (16 * inradius)
                                            + sideA * sideA * inradius / (sideA * sideA - 4 * inradius * inradius),
                                            sideA / 2)));
        }

        // Bok a musi leżeć w przedziale wyznaczonym przez r i R
        if (sideA < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideA > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // Side a within the r and R interval, for R/r below 1 + sqrt(2).
            if (constraintSideA && sideA > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideA && !dirtyInradius && !dirtyCircumradius) {
                sideAInput
                        .setError(getString(R.string.bok)
                                + " a "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Side a lower end only, for R/r above 1 + sqrt(2).
        if (sideA < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideA
                && sideA > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideA && !dirtyInradius && !dirtyCircumradius) {
            sideAInput
                    .setError(getString(R.string.bok)
                            + " a "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku a
        if (circumradius > 0 && inradius > 0 && sideA > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideA && constraintInradius) {
            // Largest inradius for a and R, same quartic with a in place of b.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideA * sideA,
                    -16 * circumradius * sideA * sideA,
                    sideA * sideA * sideA * sideA);
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideA * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            // No qualifying root leaves maxInradius at 0 and suppresses the message.
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Dolne ograniczenie na promień okręgu opisanego, odniesione do boku c
        if (circumradius < Math.min((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius), sideC / 2)
                && circumradiusFlag
                && sideC / inradius >= 4.8284271
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideC
                && !dirtyInradius
                && !dirtyCircumradius) {
            // R lower bound from c and r, smaller-value case.
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .min((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                                            + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius),
                                            sideC / 2)));
        }
        // The larger-value case for c below the ratio.
        if (circumradius < Math.max((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius), sideC / 2)
                && circumradiusFlag
                && sideC / inradius < 4.8284271
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && !dirtySideC
                && !dirtyInradius
                && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter
                            .formatDecimal(Math
                                    .max((sideC * sideC - 4 * inradius * inradius) / (16 * inradius)
                                            + sideC * sideC * inradius / (sideC * sideC - 4 * inradius * inradius),
                                            sideC / 2)));
        }

        // Bok c musi leżeć w przedziale wyznaczonym przez r i R
        if (sideC < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                || sideC > Math.sqrt(inradius * (circumradius * 2 - inradius
                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2) {
            // Side c within the r and R interval, for R/r below 1 + sqrt(2).
            if (constraintSideC && sideC > 0 && inradius > 0 && circumradius > 0
                    && circumradius / inradius < 2.41421355 && !dirtySideC && !dirtyInradius && !dirtyCircumradius) {
                sideCInput
                        .setError(getString(R.string.bok)
                                + " c "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " <"
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + "; "
                                + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                                + Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                                + ">");
            }
        }
        // Side c lower end only, for R/r above 1 + sqrt(2).
        if (sideC < Math.sqrt(inradius * (circumradius * 2 - inradius
                - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2
                && constraintSideC
                && sideC > 0
                && inradius > 0
                && circumradius > 0
                && circumradius / inradius > 2.41421355
                && !dirtySideC && !dirtyInradius && !dirtyCircumradius) {
            sideCInput
                    .setError(getString(R.string.bok)
                            + " c "
                            + getString(R.string.musi_zawierac_sie_w_przedziale)
                            + " <"
                            + formatter.formatDecimal(Math.sqrt(inradius * (circumradius * 2 - inradius
                            - Math.sqrt(circumradius * circumradius - inradius * 2 * circumradius) * 2)) * 2)
                            + "; "
                            + formatter.formatDecimal(circumradius * 2)
                            + ">");
        }

        // Górne ograniczenie na promień okręgu wpisanego, odniesione do boku c
        if (circumradius > 0 && inradius > 0 && sideC > 0 && !dirtyCircumradius && !dirtyInradius && !dirtySideC && constraintInradius) {
            // Largest inradius for c and R, same quartic with c in place of b.
            double[] roots = PolynomialRoots.solveQuartic(16,
                    64 * circumradius,
                    8 * sideC * sideC,
                    -16 * circumradius * sideC * sideC,
                    sideC * sideC * sideC * sideC);
            Arrays.sort(roots);
            int index = roots.length - 1;
            double maxInradius = 0;
            while (index >= 0) {
                if (roots[index] < circumradius * (0.5)
                        && roots[index] > 0
                        && roots[index] < sideC * (0.5)) {
                    maxInradius = roots[index];
                    break;
                }
                index--;
            }
            // As before, a zero maxInradius means no error.
            if (maxInradius > 0 && inradius >= maxInradius) {
                editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                        + formatter
                        .formatDecimal(maxInradius));
            }
        }

        // Promienie r i R względem kąta alpha
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                * (1 - Math.cos(Math.toRadians(alpha)) - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                * (1 - Math.cos(Math.toRadians(alpha)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && alpha > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !alphaGiven) {
            // With r and an angle, R must not lie strictly between r/sin² alfa·(1 − cos alfa −
            // sqrt(2 − 2cos alfa)) and the same with +. Example alfa = 90, r = 1: (−0.414, 2.414),
            // so R must reach 2.414, the circumradius of the right isosceles triangle with
            // inradius 1; Math.max clips the shown lower end to 0.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                                                    * (1 - Math.cos(Math.toRadians(alpha)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(alpha)) * Math.sin(Math.toRadians(alpha)))
                                    * (1 - Math.cos(Math.toRadians(alpha)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                            + ")");
        }
        // Solved for r: r must lie between R(cos alfa − 1 ∓ sqrt(2 − 2cos alfa)). Example alfa =
        // 90, R = 2.5: upper end 2.5·(sqrt 2 − 1) = 1.036; the negative lower end is shown as 0.
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(alpha)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(alpha)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && alpha > 0
                && !dirtyCircumradius && !dirtyInradius && !alphaGiven) {
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(alpha)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(alpha)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(alpha)))))
                    + ")");
        }
        // Given r and R, cos alfa must lie between (r − sqrt(R² − 2Rr))/R and (r + sqrt(R² −
        // 2Rr))/R. Example R = 2.5, r = 1: sqrt 1.25 = 1.118, cos alfa in (−0.047, 0.847), so alfa
        // between 32.1 and 92.7; the 3-4-5 angles 36.87, 53.13 and 90 all fit.
        if ((Math.cos(Math.toRadians(alpha)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(alpha)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            if (alphaFlag && circumradius > 0 && inradius > 0 && alpha > 0
                    && !dirtyCircumradius && !dirtyInradius && !alphaGiven) {
                // acos falls as its argument grows, so the acos of the upper cosine bound is
                // quoted first as the smaller angle.
                alphaInput
                        .setError(getString(R.string.kat_alfa)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }

        // Promienie r i R względem kąta beta
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))
                * (1 - Math.cos(Math.toRadians(angleBeta)) - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))
                * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && angleBeta > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !betaForced) {
            // The excluded R interval with beta in place of alfa.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math
                                                    .toRadians(angleBeta)))
                                                    * (1 - Math.cos(Math.toRadians(angleBeta)) - Math
                                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math
                                    .toRadians(angleBeta)))
                                    * (1 - Math.cos(Math.toRadians(angleBeta)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                            + ")");
        }
        // The r range with beta.
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && angleBeta > 0
                && !dirtyCircumradius && !dirtyInradius && !betaForced) {
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(angleBeta)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(angleBeta)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(angleBeta)))))
                    + ")");
        }
        // Beta's range from r and R, same cosine bounds.
        if ((Math.cos(Math.toRadians(angleBeta)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(angleBeta)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            if (betaFlag && circumradius > 0 && inradius > 0 && angleBeta > 0
                    && !dirtyCircumradius && !dirtyInradius && !betaForced) {
                angleBetaInput
                        .setError(getString(R.string.kat_beta)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }

        // Promienie r i R względem kąta gamma
        if (circumradius > inradius
                / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma)))
                * (1 - Math.cos(Math.toRadians(angleGamma)) - Math.sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && circumradius < inradius
                / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma)))
                * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma))))
                && circumradiusFlag
                && circumradius > 0
                && inradius > 0
                && angleGamma > 0
                && !dirtyCircumradius
                && !dirtyInradius
                && !gammaForced) {
            // The excluded R interval with gamma.
            circumradiusInput
                    .setError(getString(R.string.promien)
                            + " R "
                            + getString(R.string.nie_moze_zawierac_sie_w_przedziale)
                            + " ("
                            + formatter
                            .formatDecimal(Math
                                    .max(0,
                                            inradius
                                                    / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math
                                                    .toRadians(angleGamma)))
                                                    * (1 - Math.cos(Math.toRadians(angleGamma)) - Math
                                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))) + "; "
                            + formatter
                            .formatDecimal(inradius
                                    / (Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math
                                    .toRadians(angleGamma)))
                                    * (1 - Math.cos(Math.toRadians(angleGamma)) + Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                            + ")");
        }
        // The r range with gamma.
        if ((inradius < circumradius
                * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))) || inradius > circumradius
                * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math
                .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                && constraintInradius && circumradius > 0 && inradius > 0 && angleGamma > 0
                && !dirtyCircumradius && !dirtyInradius && !gammaForced) {
            editR.setError(getString(R.string.promien)
                    + " r "
                    + getString(R.string.musi_zawierac_sie_w_przedziale)
                    + " ("
                    + formatter
                    .formatDecimal(Math.max(
                            0,
                            circumradius
                                    * (Math.cos(Math.toRadians(angleGamma)) - 1 - Math
                                    .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))) + "; "
                    + formatter
                    .formatDecimal(circumradius
                            * (Math.cos(Math.toRadians(angleGamma)) - 1 + Math
                            .sqrt(2 - 2 * Math.cos(Math.toRadians(angleGamma)))))
                    + ")");
        }
        // Gamma's range from r and R.
        if ((Math.cos(Math.toRadians(angleGamma)) < (inradius - Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)
                || (Math.cos(Math.toRadians(angleGamma)) > (inradius + Math
                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)) {
            if (constraintGamma && circumradius > 0 && inradius > 0 && angleGamma > 0
                    && !dirtyCircumradius && !dirtyInradius && !gammaForced) {
                angleGammaInput
                        .setError(getString(R.string.kat_gamma)
                                + " "
                                + getString(R.string.musi_zawierac_sie_w_przedziale)
                                + " ("
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius + Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + "; "
                                + formatter
                                .formatAngle(Math.toDegrees(Math
                                        .acos((inradius - Math
                                                .sqrt(circumradius * circumradius - 2 * circumradius * inradius)) / circumradius)))
                                + ")");
            }
        }
        // No side can be as short as the incircle's diameter. Example r = 1.5: a must exceed 3;
        // the matching r message below quotes a/2.
        if (sideA <= inradius * 2 && constraintSideA && sideA > 0 && inradius > 0
                && !dirtySideA && !dirtyInradius) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // The inradius side of the same condition, limit a/2.
        if (sideA <= inradius * 2 && constraintInradius && sideA > 0 && inradius > 0
                && !dirtySideA && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA / 2));
        }
        // b against 2r.
        if (sideB <= inradius * 2 && constraintSideB && sideB > 0 && inradius > 0
                && !dirtySideB && !dirtyInradius) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        if (sideB <= inradius * 2 && constraintInradius && sideB > 0 && inradius > 0
                && !dirtySideB && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB / 2));
        }
        // c against 2r.
        if (sideC <= inradius * 2 && constraintSideC && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        if (sideC <= inradius * 2 && constraintInradius && sideC > 0 && inradius > 0
                && !dirtySideC && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC / 2));
        }
        // R ≤ 2r is flagged on r, since the circumradius is at least twice the inradius. Example r
        // = 1, R = 2: flagged, limit R/2 = 1.
        if (circumradius <= inradius * 2 && constraintInradius
                && circumradius > 0 && inradius > 0 && !dirtyCircumradius && !dirtyInradius) {
            editR.setError(getString(R.string.promien_r_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius / 2));
        }
        // The same condition flagged on R, limit 2r.
        if (circumradius <= inradius * 2 && circumradiusFlag
                && circumradius > 0 && inradius > 0 && !dirtyCircumradius && !dirtyInradius) {
            circumradiusInput.setError(getString(R.string.promien_R_musi_byc_wiekszy)
                    + formatter.formatDecimal(inradius * 2));
        }
        // Triangle inequality on c. Example a = 2, b = 3, c = 5: flagged, c must be below 5.
        if (sideA + sideB <= sideC && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideC && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_mniejszy_a_plus_b)
                            + formatter.formatDecimal(sideA + sideB));
        }
        // Triangle inequality on b.
        if (sideA + sideC <= sideB && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideB && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_mniejszy_a_plus_b)
                            + formatter.formatDecimal(sideA + sideC));
        }
        // Triangle inequality on a.
        if (sideB + sideC <= sideA && sideA > 0 && sideB > 0 && sideC > 0
                && constraintSideA && !dirtySideA && !dirtySideB && !dirtySideC) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszy_b_plus_c)
                            + formatter.formatDecimal(sideB + sideC));
        }

        // b, opposite alfa, must be at least a·sin alfa, otherwise sin gamma = a·sin alfa / b
        // would exceed 1. Example a = 10, alfa = 30: b at least 5.
        if (sideB < sideA * Math.sin(Math.toRadians(alpha))
                && sideB > 0 && sideA > 0 && alpha > 0 && constraintSideB
                && !dirtySideA && !dirtySideB && !alphaGiven) {
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA
                            * Math.sin(Math.toRadians(alpha))));
        }

        // The same relation seen from a: a at most b / sin alfa.
        if (sideA > sideB / Math.sin(Math.toRadians(alpha)) && sideB > 0
                && sideA > 0 && alpha > 0 && constraintSideA && !dirtySideA
                && !dirtySideB && !alphaGiven) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)
                            + formatter.formatDecimal(sideB
                            / Math.sin(Math.toRadians(alpha))));
        }

        // alfa at most asin(b / a). When b > a the asin is NaN, the comparison is false and
        // nothing is flagged. Example a = 10, b = 5: alfa up to 30.
        if (alpha > Math.toDegrees(Math.asin(sideB / sideA))
                && sideB > 0 && sideA > 0 && alpha > 0 && alphaFlag
                && !dirtySideA && !dirtySideB && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideB / sideA))));
        }

        // c, opposite beta, must be at least a·sin beta.
        if (sideC < sideA * Math.sin(Math.toRadians(angleBeta))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && constraintSideC
                && !dirtySideA && !dirtySideC && !betaForced) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_wiekszyrowny)
                            + formatter.formatDecimal(sideA
                            * Math.sin(Math.toRadians(angleBeta))));
        }

        // From a's side: a at most c / sin beta.
        if (sideA > sideC / Math.sin(Math.toRadians(angleBeta))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && constraintSideA
                && !dirtySideA && !dirtySideC && !betaForced) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)
                            + formatter.formatDecimal(sideC
                            / Math.sin(Math.toRadians(angleBeta))));
        }

        // beta at most asin(c / a), silent when c > a for the same NaN reason.
        if (angleBeta > Math.toDegrees(Math.asin(sideC / sideA))
                && sideC > 0 && sideA > 0 && angleBeta > 0 && betaFlag
                && !dirtySideA && !dirtySideC && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszyrowny)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideC / sideA))));
        }

        // These three require focus but no positive value.
        if (alpha >= 180 && alphaFlag && !alphaGiven) {
            alphaInput
                    .setError(getString(R.string.kat_alfa_musi_byc_mniejszy_180));
        }
        if (angleBeta >= 180 && betaFlag && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }
        if (angleGamma >= 180 && constraintGamma && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy_180));
        }

        // Nierówności trójkąta
        if (Math.abs(sideB) <= Math.abs(sideA - sideC) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideB && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            // Each side must exceed the difference of the other two. Example a = 7, c = 3: b must
            // exceed 4.
            sideBInput
                    .setError(getString(R.string.bok_b_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideA
                            - sideC)));
        }
        if (Math.abs(sideC) <= Math.abs(sideA - sideB) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideC && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            sideCInput
                    .setError(getString(R.string.bok_c_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideA
                            - sideB)));
        }
        if (Math.abs(sideA) <= Math.abs(sideB - sideC) && sideA > 0
                && sideB > 0 && sideC > 0 && constraintSideA && !dirtySideA
                && !dirtySideB && !dirtySideC) {
            sideAInput
                    .setError(getString(R.string.bok_a_musi_byc_wiekszy)
                            + formatter.formatDecimal(Math.abs(sideB
                            - sideC)));
        }
        // Pairwise angle sums must stay below 180. Example alfa = 100: gamma must be below 80.
        if (angleGamma >= 180 - alpha && angleGamma > 0 && alpha > 0
                && constraintGamma && !alphaGiven && !gammaForced) {
            angleGammaInput.setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - alpha));
        }
        if (angleGamma >= 180 - angleBeta && angleGamma > 0 && angleBeta > 0
                && constraintGamma && !betaForced && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - angleBeta));
        }
        if (alpha >= 180 - angleGamma && alpha > 0 && angleGamma > 0
                && alphaFlag && !alphaGiven && !gammaForced) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - angleGamma));
        }
        if (alpha >= 180 - angleBeta && alpha > 0 && angleBeta > 0 && alphaFlag
                && !alphaGiven && !betaForced) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(180 - angleBeta));
        }
        if (angleBeta >= 180 - angleGamma && angleBeta > 0 && angleGamma > 0
                && betaFlag && !betaForced && !gammaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - angleGamma));
        }
        if (angleBeta >= 180 - alpha && angleBeta > 0 && alpha > 0 && betaFlag
                && !betaForced && !alphaGiven) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(180 - alpha));
        }
        // a is opposite gamma, so an obtuse gamma makes a the longest side; a not exceeding b is
        // flagged.
        if (sideA <= sideB && angleGamma > 90 && sideA > 0 && sideB > 0
                && angleGamma > 0 && constraintSideA && !dirtySideB && !dirtySideA
                && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideB));
        }
        if (sideA <= sideC && angleGamma >= 90 && sideA > 0 && sideC > 0
                && angleGamma > 0 && constraintSideA && !dirtySideC && !dirtySideA
                && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideC));
        }
        // With gamma at least 90, c must stay below a.
        if (sideC >= sideA && angleGamma >= 90 && sideC > 0 && sideA > 0
                && angleGamma > 0 && constraintSideC && !dirtySideC && !dirtySideA
                && !gammaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA));
        }
        // With gamma at least 90, b must stay below a.
        if (sideB >= sideA && angleGamma >= 90 && sideB > 0 && sideA > 0
                && angleGamma > 0 && constraintSideB && !dirtySideB && !dirtySideA
                && !gammaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA));
        }
        // With b ≥ a, sin gamma = a·sin alfa / b ≤ a / b, so gamma may not exceed asin(a / b).
        // Example a = 3, b = 6: gamma at most 30.
        if (angleGamma > Math.toDegrees(Math.asin(sideA / sideB))
                && sideB >= sideA && sideA > 0 && sideB > 0 && angleGamma > 0
                && constraintGamma && !dirtySideB && !dirtySideA && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideA / sideB))));
        }
        // Same with c: gamma at most asin(a / c) when c ≥ a.
        if (angleGamma > Math.toDegrees(Math.asin(sideA / sideC))
                && sideC >= sideA && sideA > 0 && sideC > 0 && angleGamma > 0
                && constraintGamma && !dirtySideC && !dirtySideA && !gammaForced) {
            angleGammaInput
                    .setError(getString(R.string.kat_gamma_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideA / sideC))));
        }
        // For acute gamma, a = b·sin gamma / sin alfa is at least b·sin gamma; sin(180 − gamma)
        // equals sin gamma here. Example b = 10, gamma = 30: a must exceed 5.
        if (sideA <= sideB * Math.sin(Math.toRadians(180 - angleGamma))
                && sideA > 0 && sideB > 0 && angleGamma < 90 && angleGamma > 0
                && constraintSideA && !dirtySideB && !dirtySideA && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideB
                            * Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // Same with c in place of b.
        if (sideA <= sideC * Math.sin(Math.toRadians(180 - angleGamma))
                && sideA > 0 && sideC > 0 && angleGamma < 90 && angleGamma > 0
                && constraintSideA && !dirtySideC && !dirtySideA && !gammaForced) {
            sideAInput
                    .setError(getString(R.string.podstawa_a_musi_byc_wieksza)
                            + formatter.formatDecimal(sideC
                            * Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // The inverse form: b below a / sin gamma.
        if (sideB >= sideA / Math.sin(Math.toRadians(180 - angleGamma))
                && sideB > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90
                && constraintSideB && !dirtySideB && !dirtySideA && !gammaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // c below a / sin gamma.
        if (sideC >= sideA / Math.sin(Math.toRadians(180 - angleGamma))
                && sideC > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90
                && constraintSideC && !dirtySideC && !dirtySideA && !gammaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideA
                    / Math.sin(Math.toRadians(180 - angleGamma))));
        }
        // b < c means alfa < beta, so alfa is acute and sin alfa ≤ b / c. Example b = 3, c = 6:
        // alfa at most 30.
        if ((sideB / sideC < Math.sin(Math.toRadians(alpha)) || alpha > 90)
                && sideB > 0 && sideC > 0 && sideB < sideC
                && alpha > 0 && alphaFlag && !dirtySideB && !dirtySideC
                && !alphaGiven) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideB
                    / sideC))));
        }
        // The same relation shown on b: b must reach c·sin alfa.
        if (sideB / sideC < Math.sin(Math.toRadians(alpha)) && alpha < 90
                && sideB > 0 && sideC > 0 && sideB < sideC && alpha > 0
                && constraintSideB && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideC
                    * Math.sin(Math.toRadians(alpha))));
        }
        // alfa of 90 or more with b ≤ c cannot hold, since b, opposite alfa, would then have to be
        // the longest side; b must exceed c.
        if (alpha >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC
                && alpha > 0 && constraintSideB && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideC));
        }
        // The same relation shown on c: c below b / sin alfa.
        if (sideB / sideC < Math.sin(Math.toRadians(alpha)) && alpha < 90
                && sideB > 0 && sideC > 0 && sideB < sideC && alpha > 0
                && constraintSideC && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB
                    / Math.sin(Math.toRadians(alpha))));
        }
        // Obtuse or right alfa needs c below b.
        if (alpha >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC
                && alpha > 0 && constraintSideC && !dirtySideB && !dirtySideC && !alphaGiven) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB));
        }
        // Mirror for beta: with c < b, beta is acute and sin beta ≤ c / b.
        if ((sideC / sideB < Math.sin(Math.toRadians(angleBeta)) || angleBeta > 90)
                && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && betaFlag && !dirtySideB && !dirtySideC && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatAngle(Math.toDegrees(Math
                            .asin(sideC / sideB))));
        }
        // Shown on b: b below c / sin beta.
        if (sideC / sideB < Math.sin(Math.toRadians(angleBeta))
                && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && constraintSideB && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC
                    / Math.sin(Math.toRadians(angleBeta))));
        }
        // Right or obtuse beta with b ≥ c cannot hold; b must be below c.
        if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC
                && angleBeta > 0 && constraintSideB && !dirtySideB && !dirtySideC && !betaForced) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC));
        }
        // Shown on c: c must reach b·sin beta.
        if (sideC / sideB < Math.sin(Math.toRadians(angleBeta))
                && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC
                && angleBeta > 0 && constraintSideC && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideB
                    * Math.sin(Math.toRadians(angleBeta))));
        }
        if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC
                && angleBeta > 0 && constraintSideC && !dirtySideB && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideB));
        }
        // Obtuse alfa needs b, its opposite side, longer than a; formatDecimal(90) puts the limit
        // in the message.
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && alphaFlag && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
                    + formatter.formatDecimal(90));
        }
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && constraintSideA && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideB));
        }
        if (sideA >= sideB && alpha > 90 && sideA > 0 && sideB > 0
                && alpha > 0 && constraintSideB && !dirtySideA && !dirtySideB
                && !alphaGiven) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideA));
        }
        // Obtuse beta needs c, its opposite side, longer than a.
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && betaFlag && !dirtySideA && !dirtySideC
                && !betaForced) {
            angleBetaInput
                    .setError(getString(R.string.kat_beta_musi_byc_mniejszy)
                            + formatter.formatDecimal(90));
        }
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && constraintSideA && !dirtySideA && !dirtySideC
                && !betaForced) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(sideC));
        }
        if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0
                && angleBeta > 0 && constraintSideC && !dirtySideA && !dirtySideC
                && !betaForced) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_wiekszy)
                    + formatter.formatDecimal(sideA));
        }

        // Each side is a chord of the circumcircle, so none can exceed 2R. Example R = 3: sides up
        // to 6; the R messages below quote half the side.
        if (sideB > circumradius * 2 && constraintSideB && sideB > 0
                && circumradius > 0 && !dirtySideB && !dirtyCircumradius) {
            sideBInput.setError(getString(R.string.bok_b_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        if (sideC > circumradius * 2 && constraintSideC && sideC > 0
                && circumradius > 0 && !dirtySideC && !dirtyCircumradius) {
            sideCInput.setError(getString(R.string.bok_c_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        if (sideA > circumradius * 2 && constraintSideA && sideA > 0
                && circumradius > 0 && !dirtySideA && !dirtyCircumradius) {
            sideAInput.setError(getString(R.string.bok_a_musi_byc_mniejszy)
                    + formatter.formatDecimal(circumradius * 2));
        }
        if (sideB > circumradius * 2 && circumradiusFlag && sideB > 0
                && circumradius > 0 && !dirtySideB && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideB / 2));
        }
        if (sideA > circumradius * 2 && circumradiusFlag && sideA > 0
                && circumradius > 0 && !dirtySideA && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideA / 2));
        }
        if (sideC > circumradius * 2 && circumradiusFlag && sideC > 0
                && circumradius > 0 && !dirtySideC && !dirtyCircumradius) {
            circumradiusInput
                    .setError(getString(R.string.promien_R_musi_byc_wiekszy)
                            + formatter.formatDecimal(sideC / 2));
        }
    }

    // Each field is either typed by the user or filled with a calculated value, and the flag groups
    // track which.
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up preferences, transitions, views, keyboard and labels. angleMinSecOn is read
        // before the keyboard layout is chosen, and the eight fields are bound before the keyboard
        // attaches to them.
        super.onCreate(savedInstanceState);

        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.tile_55_start);

        // Intent extras take precedence over saved state when choosing imCount; with neither, it
        // stays 0.
        Bundle data = getIntent().getExtras();
        if (data != null)
            imCount = data.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            imCount = savedInstanceState.getInt("TRANS_VIEW");

        // setTransitionName exists only from API 21, hence the version check. The name is imCount
        // as a decimal string, so position 4 gives "4".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transactionName = String.valueOf(imCount);
            ImageView image = findViewById(R.id.im);
            image.setTransitionName(transactionName);
        }
        // Slide transitions from the bottom run only when the isOn preference is true, default
        // true; the status and navigation bar backgrounds are excluded from the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && settings.getBoolean("isOn", true)) {
            Slide slide = new Slide(Gravity.BOTTOM);
            slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(slide);
            getWindow().setExitTransition(slide);
        }

        // FormulaView is created for its effect on this activity; no reference is kept.
        new FormulaView(this, R.string.path_f55);
        formatter = new GeometryFormatter(getApplicationContext());

        context = new MainScreenController(this);

        // The lambda forwards to onPreferenceChanged; keeping it in listener lets onDestroy
        // unregister the same object.
        listener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        settings.registerOnSharedPreferenceChangeListener(listener);

        // Bound before the keyboard and styler use them, and before any watcher can call
        // readInputs.
        sideAInput = findViewById(R.id.et_a);
        sideBInput = findViewById(R.id.et_b);
        sideCInput = findViewById(R.id.et_c);
        editR = findViewById(R.id.et_r);
        circumradiusInput = findViewById(R.id.et_R);
        alphaInput = findViewById(R.id.et_alfa);
        angleBetaInput = findViewById(R.id.et_beta);
        angleGammaInput = findViewById(R.id.et_gamma);

        // Bound by id to the views updateResults writes.
        areaView = findViewById(R.id.equals_a);
        perimeterView = findViewById(R.id.equals_u);
        tangentSegmentView = findViewById(R.id.equals_xr);
        inradiusView = findViewById(R.id.equals_yr);
        halfBaseView = findViewById(R.id.equals_xR);
        altitudeView = findViewById(R.id.equals_yR);

        // Read once here; a change of this preference recreates the activity, which repeats this
        // choice of keyboard layout and parser.
        angleMinSecOn = settings.getBoolean("isAngleMinSecOn", false);
        int keyboardLayout = angleMinSecOn ? R.xml.keyboard_minutes : R.xml.keyboard;
        // The keyboard gets inputWatcher and the default_focus view, the same view onBackPressed
        // passes when hiding it.
        keyboard = new KeyboardController(this, keyboardLayout, R.id.keyboard_view, inputWatcher,
                findViewById(R.id.default_focus), context);
        keyboard.attachTo(sideAInput);
        keyboard.attachTo(sideBInput);
        keyboard.attachTo(sideCInput);
        keyboard.attachTo(editR);
        keyboard.attachTo(circumradiusInput);
        keyboard.attachTo(alphaInput);
        keyboard.attachTo(angleBetaInput);
        keyboard.attachTo(angleGammaInput);

        // styler is created before the labels below, which all go through its toSpanned.
        styler = new FieldStyler(getApplicationContext(), inputWatcher, formatter);

        TextView formulaXr = findViewById(R.id.wzor_xr);
        TextView formulaYr = findViewById(R.id.wzor_yr);
        TextView formulaXR = findViewById(R.id.wzor_xR);
        TextView formulaYR = findViewById(R.id.wzor_yR);
        TextView labelAlfa = findViewById(R.id.tv_alfa);
        TextView labelBeta = findViewById(R.id.tv_beta);
        TextView labelGamma = findViewById(R.id.tv_gamma);
        TextView centerInscribed = findViewById(R.id.srodek_r);
        TextView centerCircumscribed = findViewById(R.id.srodek_R);
        TextView textFive = findViewById(R.id.textFive);
        TextView textSix = findViewById(R.id.textSix);

        // These labels use HTML sub- and superscripts, so they go through toSpanned instead of
        // plain setText.
        formulaXr.setText(styler.toSpanned("x<sub><small>r</small></sub>="));
        formulaYr.setText(styler.toSpanned("y<sub><small>r</small></sub>="));
        formulaXR.setText(styler.toSpanned("x<sub><small>R</small></sub>="));
        formulaYR.setText(styler.toSpanned("y<sub><small>R</small></sub>="));
        labelAlfa.setText(styler.toSpanned("\u03b1<sup><small>o</small></sup>="));
        labelBeta.setText(styler.toSpanned("\u03b2<sup><small>o</small></sup>="));
        labelGamma.setText(styler.toSpanned("\u03b3<sup><small>o</small></sup>="));
        textFive.setText(styler.toSpanned(getString(R.string.wspolrzedne_punktu)
                + " S<sub><small>r</small></sub>:"));
        textSix.setText(styler.toSpanned(getString(R.string.wspolrzedne_punktu)
                + " S<sub><small>R</small></sub>:"));

        // Right-to-left layouts get a right-to-left mark in front of the labels
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // The right-to-left arm differs only by the leading mark in front of the bold S.
            centerInscribed.setText(styler.toSpanned("\u200f<b><i>S<sub><small>r</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_wpisanego)));
            centerCircumscribed.setText(styler.toSpanned("\u200f<b><i>S<sub><small>R</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_opisanego)));
        } else {
            centerInscribed.setText(styler.toSpanned("<b><i>S<sub><small>r</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_wpisanego)));
            centerCircumscribed.setText(styler.toSpanned("<b><i>S<sub><small>R</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_opisanego)));
        }

        formulaXr.setMinLines(2);
        formulaYr.setMinLines(2);
        formulaXR.setMinLines(2);
        formulaYR.setMinLines(2);
        labelAlfa.setMinLines(2);
        labelBeta.setMinLines(2);
        labelGamma.setMinLines(2);

        context.playHintAnimation();
        context.setupTouchEffects();
        context.showFavouriteButton(23);
        new ToolbarController(this);
        context.updateInstructionText(3);
    }

    /**
     * Restores the field states and texts saved in onSaveInstanceState().
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Flags are restored before texts because only fields not flagged as calculated get their
        // saved text back; calculated fields are not set from the bundle here.
        super.onRestoreInstanceState(savedInstanceState);

        dirtySideA = savedInstanceState.getBoolean("ETa");
        dirtySideB = savedInstanceState.getBoolean("ETb");
        dirtySideC = savedInstanceState.getBoolean("ETc");
        dirtyInradius = savedInstanceState.getBoolean("ETr");
        dirtyCircumradius = savedInstanceState.getBoolean("ETR");
        alphaGiven = savedInstanceState.getBoolean("ETalfa");
        betaForced = savedInstanceState.getBoolean("ETbeta");
        gammaForced = savedInstanceState.getBoolean("ETgamma");

        if (!dirtySideA) {
            sideAInput.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!dirtySideB) {
            sideBInput.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!dirtySideC) {
            sideCInput.setText(savedInstanceState.getString("ETc_s"));
        }
        if (!dirtyInradius) {
            editR.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!dirtyCircumradius) {
            circumradiusInput.setText(savedInstanceState.getString("ETR_s"));
        }
        if (!alphaGiven) {
            alphaInput.setText(savedInstanceState.getString("ETalfa_s"));
        }
        if (!betaForced) {
            angleBetaInput.setText(savedInstanceState.getString("ETbeta_s"));
        }
        if (!gammaForced) {
            angleGammaInput.setText(savedInstanceState.getString("ETgamma_s"));
        }

        // Re-apply field styles to restored fields
        styler.setReadOnlyStyle(sideAInput, dirtySideA);
        // Each field gets the read-only style exactly when its calculated flag is set.
        styler.setReadOnlyStyle(sideBInput, dirtySideB);
        styler.setReadOnlyStyle(sideCInput, dirtySideC);
        styler.setReadOnlyStyle(editR, dirtyInradius);
        styler.setReadOnlyStyle(circumradiusInput, dirtyCircumradius);
        styler.setReadOnlyStyle(alphaInput, alphaGiven);
        styler.setReadOnlyStyle(angleBetaInput, betaForced);
        styler.setReadOnlyStyle(angleGammaInput, gammaForced);

        // Overrides the imCount chosen in onCreate with the saved one.
        imCount = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Stores the eight calculated-value flags and all eight texts under keys that
     * onRestoreInstanceState reads back, so the key strings must stay identical in both. Texts of
     * calculated fields are saved too, though restore applies only texts of typed fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("ETa", dirtySideA);
        outState.putBoolean("ETb", dirtySideB);
        outState.putBoolean("ETc", dirtySideC);
        outState.putBoolean("ETr", dirtyInradius);
        outState.putBoolean("ETR", dirtyCircumradius);
        outState.putBoolean("ETalfa", alphaGiven);
        outState.putBoolean("ETbeta", betaForced);
        outState.putBoolean("ETgamma", gammaForced);

        outState.putString("ETa_s", sideAInput.getText().toString());
        outState.putString("ETb_s", sideBInput.getText().toString());
        outState.putString("ETc_s", sideCInput.getText().toString());
        outState.putString("ETr_s", editR.getText().toString());
        outState.putString("ETR_s", circumradiusInput.getText().toString());
        outState.putString("ETalfa_s", alphaInput.getText().toString());
        outState.putString("ETbeta_s", angleBetaInput.getText().toString());
        outState.putString("ETgamma_s", angleGammaInput.getText().toString());

        outState.putInt("TRANS_VIEW", imCount);

        super.onSaveInstanceState(outState);
    }

    // ── Field-state model ─────────────────────────────────────────────────────
    // dirtySideA .. gammaForced            – field currently shows a calculated value
    // "_with_el"                           – field is empty
    // constraintSideA .. constraintGamma   – field has focus
    // sideAComputed .. gammaComputed       – field is empty or shows a calculated value

    /**
     * Refreshes all field-state flags from the current view contents.
     */
    public void refreshFieldStates() {
        // Emptiness is read first because the *Computed flags below combine it with the
        // calculated-value flags.
        a_with_el = sideAInput.getText().toString().isEmpty();
        b_with_el = sideBInput.getText().toString().isEmpty();
        c_with_el = sideCInput.getText().toString().isEmpty();
        r_with_el = editR.getText().toString().isEmpty();
        R_with_el = circumradiusInput.getText().toString().isEmpty();
        r_angle_alfa_with_el = alphaInput.getText().toString().isEmpty();
        r_angle_beta_with_el = angleBetaInput.getText().toString().isEmpty();
        r_angle_gamma_with_el = angleGammaInput.getText().toString().isEmpty();

        // Focus decides which field validateInputs may flag and which field applyFieldChange
        // leaves alone.
        constraintSideA = sideAInput.isFocused();
        constraintSideB = sideBInput.isFocused();
        constraintSideC = sideCInput.isFocused();
        constraintInradius = editR.isFocused();
        circumradiusFlag = circumradiusInput.isFocused();
        alphaFlag = alphaInput.isFocused();
        betaFlag = angleBetaInput.isFocused();
        constraintGamma = angleGammaInput.isFocused();

        // A value counts as unknown when its field is empty or shows a calculated value; a solver
        // branch runs only when all three of its flags are false.
        sideAComputed = a_with_el || dirtySideA;
        sideBComputed = b_with_el || dirtySideB;
        sideCComputed = c_with_el || dirtySideC;
        inradiusComputed = r_with_el || dirtyInradius;
        circumradiusComputed = R_with_el || dirtyCircumradius;
        alphaComputed = r_angle_alfa_with_el || alphaGiven;
        betaComputed = r_angle_beta_with_el || betaForced;
        gammaComputed = r_angle_gamma_with_el || gammaForced;
    }

    // ── State transitions ─────────────────────────────────────────────────────
    /**
     * Shows the calculated value in the given field when it is empty or already calculated
     * and not focused; otherwise clears a previously shown calculated value.
     *
     * @param s identifier of the field
     */
    public void applyFieldChange(String s) {
        // Keys are case-sensitive: "R" is the circumradius and "r" the inradius; any other key is
        // ignored. For each field: if empty or calculated and not focused, it is marked calculated
        // and written; otherwise, if it was still marked calculated, the flag is dropped and the
        // field is rewritten with false.
        switch (s) {
            case "a":
                // A focused field is left as it is even when empty, so a calculated value never
                // replaces text the user is editing.
                if (sideAComputed && !constraintSideA) {
                    dirtySideA = true;
                    // A calculated value of zero or less still marks the field as calculated but
                    // leaves it blank, so no earlier result stays in it.
                    if (sideA > 0) {
                        styler.setValue(sideAInput, sideA, true);
                    } else {
                        styler.setValue(sideAInput, sideA, false);
                    }
                } else if (dirtySideA) {
                    // Reached when the field is now typed or focused but was still marked
                    // calculated; clearing the flag makes readInputs parse it again.
                    dirtySideA = false;
                    styler.setValue(sideAInput, sideA, false);
                }
                break;
            case "b":
                if (sideBComputed && !constraintSideB) {
                    dirtySideB = true;
                    if (sideB > 0) {
                        styler.setValue(sideBInput, sideB, true);
                    } else {
                        styler.setValue(sideBInput, sideB, false);
                    }
                } else if (dirtySideB) {
                    dirtySideB = false;
                    styler.setValue(sideBInput, sideB, false);
                }
                break;
            case "c":
                if (sideCComputed && !constraintSideC) {
                    dirtySideC = true;
                    if (sideC > 0) {
                        styler.setValue(sideCInput, sideC, true);
                    } else {
                        styler.setValue(sideCInput, sideC, false);
                    }
                } else if (dirtySideC) {
                    dirtySideC = false;
                    styler.setValue(sideCInput, sideC, false);
                }
                break;
            case "R":
                if (circumradiusComputed && !circumradiusFlag) {
                    dirtyCircumradius = true;
                    if (circumradius > 0) {
                        styler.setValue(circumradiusInput, circumradius, true);
                    } else {
                        styler.setValue(circumradiusInput, circumradius, false);
                    }
                } else if (dirtyCircumradius) {
                    dirtyCircumradius = false;
                    styler.setValue(circumradiusInput, circumradius, false);
                }
                break;
            case "r":
                if (inradiusComputed && !constraintInradius) {
                    dirtyInradius = true;
                    if (inradius > 0) {
                        styler.setValue(editR, inradius, true);
                    } else {
                        styler.setValue(editR, inradius, false);
                    }
                } else if (dirtyInradius) {
                    dirtyInradius = false;
                    styler.setValue(editR, inradius, false);
                }
                break;
            case "alfa":
                // Angles go through setNumericValue rather than setValue; the flag handling is the
                // same as for sides.
                if (alphaComputed && !alphaFlag) {
                    alphaGiven = true;
                    if (alpha > 0) {
                        styler.setNumericValue(alphaInput, alpha, true);
                    } else {
                        styler.setNumericValue(alphaInput, alpha, false);
                    }
                } else if (alphaGiven) {
                    alphaGiven = false;
                    styler.setNumericValue(alphaInput, alpha, false);
                }
                break;
            case "beta":
                if (betaComputed && !betaFlag) {
                    betaForced = true;
                    if (angleBeta > 0) {
                        styler.setNumericValue(angleBetaInput, angleBeta, true);
                    } else {
                        styler.setNumericValue(angleBetaInput, angleBeta, false);
                    }
                } else if (betaForced) {
                    betaForced = false;
                    styler.setNumericValue(angleBetaInput, angleBeta, false);
                }
                break;
            case "gamma":
                if (gammaComputed && !constraintGamma) {
                    gammaForced = true;
                    if (angleGamma > 0) {
                        styler.setNumericValue(angleGammaInput, angleGamma, true);
                    } else {
                        styler.setNumericValue(angleGammaInput, angleGamma, false);
                    }
                } else if (gammaForced) {
                    gammaForced = false;
                    styler.setNumericValue(angleGammaInput, angleGamma, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener object registered in onCreate before the activity is torn down.
        settings.unregisterOnSharedPreferenceChangeListener(listener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first, then hides the custom keyboard, and only then leaves
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            View v = findViewById(R.id.default_focus);
            keyboard.hideKeyboard(v);
        } else {
            super.onBackPressed();
        }
    }
}
