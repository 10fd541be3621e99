/*
 * Solves a trapezoid from the values the user types: bases a and c, legs b and d, height h, and
 * the base angles α (at leg d) and β (at leg b). The text watcher and the precision listener both
 * run the same pass over shared instance fields: readInputs, showValidationErrors, solveTriangle,
 * showResults, then readInputs again. solveTriangle picks the first matching four-value
 * combination and writes the derived values into blank, unfocused fields, marking them computed so
 * later passes treat them as unknown. Range errors go only to the focused field, and the computed
 * flags and field texts survive recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile8;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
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
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * The whole calculator state lives in instance fields with no separate model, so any method here
 * may read values that another method left behind, and the order of calls in a pass decides what
 * each one sees.
 */
public class Tile_8_Fragments extends BaseActivity {

    /**
     * The seven inputs hold a, b, c, d, h, α and β in that order. The eight result views show
     * area, perimeter, centroid x and y, both diagonals and the two segments computed in
     * showResults.
     */
    EditText inputA, inputB, inputC, inputD, inputH, inputAlfa, inputBeta;
    TextView resultArea, resultPerimeter, resultCentroidX, resultCentroidY;
    TextView resultDiagonal1, resultDiagonal2, resultSegmentK, resultSegmentM;
    MainScreenController screenHelper;
    FieldStyler inputHelper;
    SharedPreferences prefs;
    GeometryFormatter formatter;
    /**
     * precision mirrors the "myPrecision" preference and is pushed into formatter. transitionPos
     * is the position taken from the launching intent or the saved state; it becomes the image's
     * transition name and is saved again on the way out.
     */
    int precision, transitionPos;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and the
     * same reference must be passed to unregister in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    KeyboardController keyboard;

    /**
     * Working values in the units typed. readInputs resets them to 0 and refills them only from
     * typed fields, and solveTriangle then overwrites the unknown ones. Throughout the file, 0
     * stands for "unknown", so a typed 0 behaves like an empty field in every solver branch.
     */
    double sideA, sideB, sideC, sideD, height;
    /**
     * areaAlt is a second area formula shown when the base-and-height area is not positive.
     * segmentK and segmentM are a − c − projB and a − c − projD.
     */
    double area, areaAlt, perimeter, centroidX, centroidY, segmentK, segmentM;
    /**
     * projB and projD are the horizontal projections of legs b and d onto base a, so a consistent
     * solution keeps a = c + projD + projB. No field supplies them: only the solver sets them, and
     * readInputs zeroes them.
     */
    double diagonal1, diagonal2, projB, projD;
    /**
     * Angles are held in degrees. Each formula converts with Math.toRadians before trig and back
     * with Math.toDegrees after inverse trig.
     */
    double angleAlpha, angleBeta;

    /**
     * True when the field's text was written by fillInput rather than typed. readInputs skips such
     * fields, so a solved value never feeds back in as input, and the solver branches only ever
     * start from numbers the user entered.
     */
    boolean aComputed, bComputed, cComputed, dComputed, hComputed, alfaComputed, betaComputed;
    /**
     * Snapshot of whether each field's text is empty, taken by updateInputState. It is not
     * refreshed when fillInput writes text later in the same pass.
     */
    boolean aEmpty, bEmpty, cEmpty, dEmpty, hEmpty, alfaEmpty, betaEmpty;
    /**
     * Focus snapshot. fillInput never fills the focused field, and the range checks in
     * showValidationErrors attach their errors only to the focused field.
     */
    boolean aFocused, bFocused, cFocused, dFocused, hFocused, alfaFocused, betaFocused;
    /**
     * Blank means empty or computed, i.e. free for fillInput to overwrite. These flags are
     * computed at the start of a pass and are not updated when fillInput flips the computed flags
     * during that pass.
     */
    boolean aBlank, bBlank, cBlank, dBlank, hBlank, alfaBlank, betaBlank;
    /**
     * Read once in onCreate. Turning the preference on or off recreates the screen rather than
     * changing this flag in place, because the keyboard layout depends on it too.
     */
    boolean minSecMode;

    // Nasłuchiwacz zmiany ustawień (precyzja lub format kąta)
    private void onPreferenceChanged(SharedPreferences sp, String key) {
        // key is compared with equals, so any key other than the two handled here is ignored.
        if (key.equals("myPrecision")) {
            precision = sp.getInt(key, 3);
            formatter.setPrecision(precision);
            // Runs the same pass as the text watcher, so every visible number is re-rendered with
            // the new digit count without the user retyping anything.
            readInputs();
            showValidationErrors();
            solveTriangle();
            showResults();
            readInputs();
        }
        if (key.equals("isAngleMinSecOn")) {
            // minSecMode and the keyboard layout are chosen only in onCreate, so recreating the
            // screen is how the new angle format takes effect.
            recreate();
        }
    }

    // Obsługa zmian w polach tekstowych
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override public void afterTextChanged(Editable s) {
            // readInputs comes first because it refreshes the values and the empty, focus and
            // blank flags that every later step reads. showValidationErrors then judges only typed
            // values, solveTriangle fills unknowns, and showResults derives outputs from the full
            // set.
            readInputs();
            showValidationErrors();
            solveTriangle();
            showResults();
            // Without this second read, a field with unparsable text would show no error, because
            // showValidationErrors starts by clearing the error on all seven fields. It also
            // zeroes the solved values again, so the next pass starts only from typed data.
            readInputs();
        }
    };

    // Wyznaczenie brakujących wielkości na podstawie wypełnionych pól
    public void solveTriangle() {
        // Refreshes the flags so the emptiness tests below and the blank checks inside fillInput
        // reflect the fields as readInputs just left them.
        updateInputState();

        // Known b, c, d, h. Example: b=5, c=2, d=5, h=4 gives α = β = asin(0.8) ≈ 53.13°, projD =
        // projB = 3 and a = 2 + 3 + 3 = 8. If h exceeds d or b, asin returns NaN, which spreads
        // into a, and fillInput takes its non-positive path because NaN > 0 is false.
        if (sideB>0 && sideC>0 && sideD>0 && height>0 && !bEmpty && !cEmpty && !dEmpty && !hEmpty) {
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("alfa");
            fillInput("beta");
        }
        else if (sideB>0 && sideC>0 && sideD>0 && angleAlpha>0 && !bEmpty && !cEmpty && !dEmpty && !alfaEmpty) {
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("h");
            fillInput("beta");
        }
        else if (sideB>0 && sideC>0 && sideD>0 && angleBeta>0 && !bEmpty && !cEmpty && !dEmpty && !betaEmpty) {
            height = sideB * Math.sin(Math.toRadians(angleBeta));
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("h");
            fillInput("alfa");
        }
        else if (sideB>0 && sideC>0 && height>0 && angleAlpha>0 && !bEmpty && !cEmpty && !hEmpty && !alfaEmpty) {
            sideD = height/Math.sin(Math.toRadians(angleAlpha));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("d");
            fillInput("beta");
        }
        else if (sideB>0 && sideC>0 && angleAlpha>0 && angleBeta>0 && !bEmpty && !cEmpty && !alfaEmpty && !betaEmpty) {
            height = sideB * Math.sin(Math.toRadians(angleBeta));
            sideD = height/Math.sin(Math.toRadians(angleAlpha));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("d");
            fillInput("h");
        }
        else if (sideC>0 && sideD>0 && height>0 && angleBeta>0 && !cEmpty && !dEmpty && !hEmpty && !betaEmpty) {
            sideB = height/Math.sin(Math.toRadians(angleBeta));
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("b");
            fillInput("alfa");
        }
        else if (sideC>0 && sideD>0 && angleAlpha>0 && angleBeta>0 && !cEmpty && !dEmpty && !alfaEmpty && !betaEmpty) {
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            sideB = height/Math.sin(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("a");
            fillInput("b");
            fillInput("h");
        }
        else if (sideA>0 && sideC>0 && sideD>0 && height>0 && !aEmpty && !cEmpty && !dEmpty && !hEmpty) {
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideA - sideC - projD;
            angleBeta = Math.toDegrees(Math.atan(height/projB));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            fillInput("b");
            fillInput("alfa");
            fillInput("beta");
        }
        else if (sideA>0 && sideC>0 && sideD>0 && angleAlpha>0 && !aEmpty && !cEmpty && !dEmpty && !alfaEmpty) {
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideA - sideC - projD;
            angleBeta = Math.toDegrees(Math.atan(height/projB));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            fillInput("b");
            fillInput("h");
            fillInput("beta");
        }
        else if (sideA>0 && sideC>0 && sideD>0 && angleBeta>0 && !aEmpty && !cEmpty && !dEmpty && !betaEmpty) {
            // Known a, c, d, β: projD is the root x of (t+1)x² − 2t(a−c)x + t(a−c)² − d² = 0 with
            // t = tan²β, which follows from h² = d² − x² and tan β = h/(a−c−x). Example: a=8, c=2,
            // d=5, β ≈ 53.13° (t = 16/9) gives root = 7/3, root1 = 3 and root2 = 4.68.
            double tanBetaSq = Math.tan(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleBeta));
            double root = Math.sqrt(tanBetaSq * (sideD * sideD - (sideA - sideC) * (sideA - sideC)) + sideD * sideD);
            double root1 = (-root - tanBetaSq * (sideC - sideA)) / (tanBetaSq + 1.0);
            double root2 = (root - tanBetaSq * (sideC - sideA)) / (tanBetaSq + 1.0);
            // Two shapes can fit, so the smaller root is kept when it lies between 0 and |a − c|,
            // otherwise the larger one. In the example root1 = 3 is kept, giving α ≈ 53.13°, h=4
            // and b=5; root2 = 4.68 would give a flatter shape with h ≈ 1.76. A negative
            // discriminant makes both roots NaN, and Math.max then returns NaN.
            if (root1 >= 0 && Math.abs(sideA - sideC) - root1 >= 0) {
                projD = root1;
            } else {
                projD = Math.max(root1, root2);
            }
            angleAlpha = Math.toDegrees(Math.acos(projD/sideD));
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            projB = sideA - sideC - projD;
            fillInput("b");
            fillInput("h");
            fillInput("alfa");
        }
        else if (sideA>0 && sideC>0 && height>0 && angleAlpha>0 && !aEmpty && !cEmpty && !hEmpty && !alfaEmpty) {
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideA - sideC - projD;
            angleBeta = Math.toDegrees(Math.atan(height/projB));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            fillInput("b");
            fillInput("d");
            fillInput("beta");
        }
        else if (sideA>0 && sideC>0 && height>0 && angleBeta>0 && !aEmpty && !cEmpty && !hEmpty && !betaEmpty) {
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideA - sideC - projB;
            angleAlpha = Math.toDegrees(Math.atan(height/projD));
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            fillInput("b");
            fillInput("d");
            fillInput("alfa");
        }
        else if (sideA>0 && sideD>0 && height>0 && angleBeta>0 && !aEmpty && !dEmpty && !hEmpty && !betaEmpty) {
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projD - projB;
            fillInput("b");
            fillInput("c");
            fillInput("alfa");
        }
        else if (sideA>0 && sideC>0 && angleAlpha>0 && angleBeta>0 && !aEmpty && !cEmpty && !alfaEmpty && !betaEmpty) {
            // Known a, c, α, β: since a − c = h/tan α + h/tan β, solving for h gives this formula.
            // Example: a − c = 6 and tan α = tan β = 4/3 give h = 6·(16/9)/(8/3) = 4, and then b =
            // d = 5.
            height = (sideA - sideC) * Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta))
                    / (Math.tan(Math.toRadians(angleAlpha)) + Math.tan(Math.toRadians(angleBeta)));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            fillInput("b");
            fillInput("d");
            fillInput("h");
        }
        else if (sideA>0 && sideD>0 && angleAlpha>0 && angleBeta>0 && !aEmpty && !dEmpty && !alfaEmpty && !betaEmpty) {
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projD - projB;
            fillInput("b");
            fillInput("c");
            fillInput("h");
        }
        else if (sideA>0 && height>0 && angleAlpha>0 && angleBeta>0 && !aEmpty && !hEmpty && !alfaEmpty && !betaEmpty) {
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            sideB = height / Math.sin(Math.toRadians(angleBeta));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projD - projB;
            fillInput("b");
            fillInput("c");
            fillInput("d");
        }
        else if (sideA>0 && sideB>0 && sideD>0 && height>0 && !aEmpty && !bEmpty && !dEmpty && !hEmpty) {
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projB - projD;
            fillInput("c");
            fillInput("alfa");
            fillInput("beta");
        }
        else if (sideA>0 && sideB>0 && sideD>0 && angleAlpha>0 && !aEmpty && !bEmpty && !dEmpty && !alfaEmpty) {
            height = sideD * Math.sin(Math.toRadians(angleAlpha));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projB - projD;
            fillInput("c");
            fillInput("h");
            fillInput("beta");
        }
        else if (sideA>0 && sideB>0 && sideD>0 && angleBeta>0 && !aEmpty && !bEmpty && !dEmpty && !betaEmpty) {
            height = Math.sin(Math.toRadians(angleBeta)) * sideB;
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projB - projD;
            fillInput("c");
            fillInput("h");
            fillInput("alfa");
        }
        else if (sideA>0 && sideB>0 && height>0 && angleAlpha>0 && !aEmpty && !bEmpty && !hEmpty && !alfaEmpty) {
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projB - projD;
            fillInput("c");
            fillInput("d");
            fillInput("beta");
        }
        else if (sideA>0 && sideB>0 && angleAlpha>0 && angleBeta>0 && !aEmpty && !bEmpty && !alfaEmpty && !betaEmpty) {
            height = Math.sin(Math.toRadians(angleBeta)) * sideB;
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            sideC = sideA - projB - projD;
            fillInput("c");
            fillInput("d");
            fillInput("h");
        }
        else if (sideA>0 && sideB>0 && sideC>0 && height>0 && !aEmpty && !bEmpty && !cEmpty && !hEmpty) {
            angleBeta = Math.toDegrees(Math.asin(height/sideB));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideA - sideC - projB;
            sideD = Math.sqrt(height * height + projD * projD);
            angleAlpha = Math.toDegrees(Math.asin(height / sideD));
            fillInput("d");
            fillInput("alfa");
            fillInput("beta");
        }
        else if (sideA>0 && sideB>0 && sideC>0 && angleAlpha>0 && !aEmpty && !bEmpty && !cEmpty && !alfaEmpty) {
            // Known a, b, c, α: the same quadratic as the a, c, d, β branch, solved here for projB
            // with t = tan²α, and with the same rule for choosing the root.
            double tanAlfaSq = Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleAlpha));
            double root = Math.sqrt(tanAlfaSq * (sideB * sideB - (sideA - sideC) * (sideA - sideC)) + sideB * sideB);
            double root1 = (-root - tanAlfaSq * (sideC - sideA)) / (tanAlfaSq + 1.0);
            double root2 = (root - tanAlfaSq * (sideC - sideA)) / (tanAlfaSq + 1.0);
            if (root1 >= 0 && Math.abs(sideA - sideC) - root1 >= 0) {
                projB = root1;
            } else {
                projB = Math.max(root1, root2);
            }
            angleBeta = Math.toDegrees(Math.acos(projB/sideB));
            height = sideB * Math.sin(Math.toRadians(angleBeta));
            sideD = height / Math.sin(Math.toRadians(angleAlpha));
            projD = sideA - sideC - projB;
            fillInput("d");
            fillInput("h");
            fillInput("beta");
        }
        else if (sideA>0 && sideB>0 && sideC>0 && angleBeta>0 && !aEmpty && !bEmpty && !cEmpty && !betaEmpty) {
            height = Math.sin(Math.toRadians(angleBeta)) * sideB;
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            projD = sideA - sideC - projB;
            sideD = Math.sqrt(height * height + projD * projD);
            angleAlpha = Math.toDegrees(Math.asin(height/sideD));
            fillInput("d");
            fillInput("h");
            fillInput("alfa");
        }
        else if (sideA>0 && sideB>0 && sideC>0 && sideD>0 && !aEmpty && !bEmpty && !cEmpty && !dEmpty) {
            projB = (sideB*sideB+(sideA-sideC)*(sideA-sideC)-sideD*sideD)/((sideA-sideC)*2.0);
            projD = sideA - sideC - projB;
            height = Math.sqrt(sideB*sideB - projB*projB);
            angleAlpha = Math.toDegrees(Math.asin(height / sideD));
            angleBeta = Math.toDegrees(Math.asin(height / sideB));
            fillInput("h");
            fillInput("alfa");
            fillInput("beta");
        }
        else if (sideC>0 && height>0 && angleAlpha>0 && angleBeta>0 && !cEmpty && !hEmpty && !alfaEmpty && !betaEmpty) {
            sideB = height/Math.sin(Math.toRadians(angleBeta));
            sideD = height/Math.sin(Math.toRadians(angleAlpha));
            projD = sideD * Math.cos(Math.toRadians(angleAlpha));
            projB = sideB * Math.cos(Math.toRadians(angleBeta));
            sideA = sideC + projD + projB;
            fillInput("b");
            fillInput("d");
            fillInput("a");
        }
        else {
            if (aComputed) { aComputed = false; inputHelper.setValue(inputA, sideA, false);}
            if (bComputed) { bComputed = false; inputHelper.setValue(inputB, sideB, false);}
            if (cComputed) { cComputed = false; inputHelper.setValue(inputC, sideC, false);}
            if (dComputed) { dComputed = false; inputHelper.setValue(inputD, sideD, false);}
            if (hComputed) { hComputed = false; inputHelper.setValue(inputH, height, false);}
            if (alfaComputed) { alfaComputed = false; inputHelper.setValue(inputAlfa, angleAlpha, false);}
            if (betaComputed) { betaComputed = false; inputHelper.setValue(inputBeta, angleBeta, false);}

            // Leg d, the height and α form a right triangle, so any two give the third. These are
            // else-ifs, so a known h and α take precedence over the other pairs.
            if (height>0 && angleAlpha>0 && !hEmpty && !alfaEmpty) {sideD = height/Math.sin(Math.toRadians(angleAlpha)); fillInput("d");}
            else if (sideD>0 && angleAlpha>0 && !dEmpty && !alfaEmpty) { height = sideD * Math.sin(Math.toRadians(angleAlpha)); fillInput("h");}
            else if (sideD>0 && height>0 && !dEmpty && !hEmpty) { angleAlpha = Math.toDegrees(Math.asin(height/sideD));fillInput("alfa");}
            // The same for leg b, h and β. The emptiness tests use flags from the start of the
            // pass, so an h derived in the group above counts here only if the h field already had
            // text.
            if (height>0 && angleBeta>0 && !hEmpty && !betaEmpty) {sideB = height/Math.sin(Math.toRadians(angleBeta)); fillInput("b");}
            else if (sideB>0 && angleBeta>0 && !bEmpty && !betaEmpty) {height = sideB * Math.sin(Math.toRadians(angleBeta)); fillInput("h");}
            else if (sideB>0 && height>0 && !bEmpty && !hEmpty) { angleBeta = Math.toDegrees(Math.asin(height/sideB)); fillInput("beta");}

            // Any one leg with both angles, or both legs with one angle, fixes h and the remaining
            // unknown. These are separate ifs, so several can run, and values from a later one
            // replace earlier ones.
            if (sideB>0 && angleAlpha>0 && angleBeta>0 && !bEmpty && !alfaEmpty && !betaEmpty) { height = sideB * Math.sin(Math.toRadians(angleBeta));sideD = height/Math.sin(Math.toRadians(angleAlpha));projD = sideD * Math.cos(Math.toRadians(angleAlpha));projB = sideB * Math.cos(Math.toRadians(angleBeta)); fillInput("h");fillInput("d"); }
            if (sideD>0 && angleAlpha>0 && angleBeta>0 && !dEmpty && !alfaEmpty && !betaEmpty) { height = sideD * Math.sin(Math.toRadians(angleAlpha));sideB = height/Math.sin(Math.toRadians(angleBeta));projD = sideD * Math.cos(Math.toRadians(angleAlpha));projB = sideB * Math.cos(Math.toRadians(angleBeta)); fillInput("h"); fillInput("b");}
            if (sideB>0 && sideD>0 && angleAlpha>0 && !bEmpty && !dEmpty && !alfaEmpty)   {height = sideD * Math.sin(Math.toRadians(angleAlpha));angleBeta = Math.toDegrees(Math.asin(height/sideB));projD = sideD * Math.cos(Math.toRadians(angleAlpha));projB = sideB * Math.cos(Math.toRadians(angleBeta)); fillInput("h"); fillInput("beta");}
            if (sideB>0 && sideD>0 && angleBeta>0 && !bEmpty && !dEmpty && !betaEmpty)   {height = sideB * Math.sin(Math.toRadians(angleBeta));angleAlpha = Math.toDegrees(Math.asin(height/sideD));projD = sideD * Math.cos(Math.toRadians(angleAlpha));projB = sideB * Math.cos(Math.toRadians(angleBeta)); fillInput("h"); fillInput("alfa");}

            // a equal to c, tested with exact ==, is treated as a rectangle. The one given of b, d
            // or h sets the other two, both angles become 90° and the projections 0. Example:
            // a=c=6 and b=4 give h=d=4.
            if (sideA > 0 && sideC > 0 && sideB>0 && sideA==sideC && !aEmpty && !cEmpty && !bEmpty) {height=sideB;sideD=sideB;angleAlpha=angleBeta=90;projD=projB=0;fillInput("h");fillInput("d");fillInput("alfa");fillInput("beta");}
            if (sideA > 0 && sideC > 0 && sideD>0 && sideA==sideC && !aEmpty && !cEmpty && !dEmpty) {height=sideD;sideB=sideD;angleAlpha=angleBeta=90;projD=projB=0;fillInput("h");fillInput("b");fillInput("alfa");fillInput("beta");}
            if (sideA > 0 && sideC > 0 && height>0 && sideA==sideC && !aEmpty && !cEmpty && !hEmpty) {sideD=height;sideB=height;angleAlpha=angleBeta=90;projD=projB=0;fillInput("b");fillInput("d");fillInput("alfa");fillInput("beta");}
            // a equal to c alone is enough to fill both angles with 90°.
            if (sideA > 0 && sideC > 0 && sideA==sideC && !aEmpty && !cEmpty) {angleAlpha=angleBeta=90;projD=projB=0;fillInput("alfa");fillInput("beta");}
            // Both angles exactly 90° with one base known make the other base equal to it, with
            // zero projections.
            if (angleAlpha == 90 && angleBeta==90 && sideA > 0 && !aEmpty && !alfaEmpty && !betaEmpty) {sideC = sideA;projD=projB=0; fillInput("c");}
            if (angleAlpha == 90 && angleBeta==90 && sideC > 0 && !cEmpty && !alfaEmpty && !betaEmpty) {sideA = sideC;projD=projB=0; fillInput("a");}
        }
    }

    /**
     * Derives every output from the current values, including those solveTriangle just produced,
     * and shows a single space when an input a result needs is not positive. It must run before
     * the trailing readInputs, which zeroes the derived values.
     */
    public void showResults() {
        // Example: a=8, c=2, h=4 gives area 20.
        area=((sideA+sideC)*height)/2;
        // Adds the two triangles cut off by a diagonal: a·d·sin α/2 plus c·b·sin β/2, where the
        // top angle 180° − β has the same sine. In the same example this gives 16 + 4 = 20.
        areaAlt=((sideA*sideD*Math.sin(Math.toRadians(angleAlpha))+(sideC*sideB*Math.sin(Math.toRadians(angleBeta))))*0.5);
        perimeter=sideA+sideB+sideC+sideD;
        // In the example a=8, c=2, d=5, α ≈ 53.13° this gives 5/3 + 70/30 = 4, half of a, as
        // expected for that symmetric shape.
        centroidX=(sideC+sideD*Math.cos(Math.toRadians(angleAlpha)))/3+(sideA*sideA+(sideC*sideD*Math.cos(Math.toRadians(angleAlpha))))/(3*sideA+3*sideC);
        // Example: 4·(8 + 4)/30 = 1.6.
        centroidY=(height*(sideA+2*sideC))/(3*sideA+3*sideC);
        // With a consistent solution, segmentK equals projD and segmentM equals projB; the example
        // gives 3 and 3.
        segmentK=sideA-sideC-projB;
        segmentM=sideA-sideC-projD;
        // Each diagonal has horizontal run a minus one projection and rise h. Example: sqrt(5² +
        // 4²) ≈ 6.40 for both.
        diagonal1 = Math.sqrt((sideA - projB) * (sideA - projB) + (height * height));
        diagonal2 = Math.sqrt((sideA - projD) * (sideA - projD) + (height * height));

        // area falls back to areaAlt, and the view is blanked only when both are non-positive. A
        // NaN area fails both comparisons, so areaAlt is shown instead.
        if (area <= 0 && areaAlt <=0) {
            resultArea.setText(" ");
        }
        else {
            if (area > 0) resultArea.setText(formatter.formatDecimal(area));
            else resultArea.setText(formatter.formatDecimal(areaAlt));
        }

        // The perimeter needs all four sides, so a shape still missing a leg shows none.
        if (perimeter <= 0 || sideA <= 0 || sideB <= 0 || sideC <= 0 || sideD <= 0) {
            resultPerimeter.setText(" ");
        }
        else {
            resultPerimeter.setText(formatter.formatDecimal(perimeter));
        }

        // The x formula uses a, c, d and α, so all four must be positive. h is not needed.
        if (sideA <= 0 || sideC <= 0 || sideD <= 0 || angleAlpha <= 0) {
            resultCentroidX.setText(" ");
        }
        else {
            resultCentroidX.setText(formatter.formatDecimal(centroidX));
        }

        // The y formula needs only the two bases and h.
        if (sideA <= 0 || sideC <= 0 || height <= 0) {
            resultCentroidY.setText(" ");
        }
        else {
            resultCentroidY.setText(formatter.formatDecimal(centroidY));
        }

        // A negative projection means the values did not fit, so the diagonal on that side is
        // hidden.
        if (diagonal1<=0 || sideA <= 0 || projB < 0 || height<=0) {
            resultDiagonal1.setText(" ");
        }
        else {
            resultDiagonal1.setText(formatter.formatDecimal(diagonal1));
        }

        if (diagonal2<=0 || sideA <= 0 || projD < 0 || height<=0) {
            resultDiagonal2.setText(" ");
        }
        else {
            resultDiagonal2.setText(formatter.formatDecimal(diagonal2));
        }

        // The segments are hidden under the same non-negative projection rule as the diagonals.
        if (sideA <= 0 || sideC <= 0 || projB < 0) {
            resultSegmentK.setText(" ");
        }
        else {
            resultSegmentK.setText(formatter.formatDecimal(segmentK));
        }

        if (sideA <= 0 || sideC <= 0 || projD < 0) {
            resultSegmentM.setText(" ");
        }
        else {
            resultSegmentM.setText(formatter.formatDecimal(segmentM));
        }
    }

    // Odczytanie i walidacja wejściowych wartości
    public void readInputs() {
        // Must come first, because the empty and computed flags decide which fields are parsed.
        updateInputState();
        sideA = 0;
        sideB = 0;
        sideC = 0;
        sideD = 0;
        height = 0;
        // The projections are reset too, since only the solver sets them and showResults reads
        // them; otherwise a shape solved earlier would leak into the next pass.
        projB = 0;
        projD = 0;
        angleAlpha = 0;
        angleBeta = 0;

        if (!aEmpty && !aComputed) {
            try {
                sideA = Double.parseDouble(getInputText(inputA));
            } catch (NumberFormatException err) {
                sideA = 0;
                inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideA = 0;
        }

        if (!bEmpty && !bComputed) {
            try {
                sideB = Double.parseDouble(getInputText(inputB));
            } catch (NumberFormatException err) {
                sideB = 0;
                inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideB = 0;
        }

        if (!cEmpty && !cComputed) {
            try {
                sideC = Double.parseDouble(getInputText(inputC));
            } catch (NumberFormatException err) {
                sideC = 0;
                inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideC = 0;
        }

        if (!dEmpty && !dComputed) {
            try {
                sideD = Double.parseDouble(getInputText(inputD));
            } catch (NumberFormatException err) {
                sideD = 0;
                inputD.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideD = 0;
        }

        if (!hEmpty && !hComputed) {
            try {
                height = Double.parseDouble(getInputText(inputH));
            } catch (NumberFormatException err) {
                height = 0;
                inputH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            height = 0;
        }

        if (!alfaEmpty && !alfaComputed) {
            try {
                // In minSecMode the angle goes through parseAngle. A NumberFormatException from it
                // is handled the same way as for decimal input.
                if (minSecMode) angleAlpha = parseAngle(inputAlfa);
                else angleAlpha = Double.parseDouble(getInputText(inputAlfa));
            } catch (NumberFormatException err) {
                angleAlpha = 0;
                inputAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleAlpha = 0;
        }

        if (!betaEmpty && !betaComputed) {
            try {
                if (minSecMode) angleBeta = parseAngle(inputBeta);
                else angleBeta = Double.parseDouble(getInputText(inputBeta));
            } catch (NumberFormatException err) {
                angleBeta = 0;
                inputBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleBeta = 0;
        }
    }

    // Weryfikacja matematyczna występujących ewentualnych błędów
    public void showValidationErrors() {
        // This also wipes the parse errors readInputs just set; the trailing readInputs in the
        // pass puts them back.
        inputA.setError(null);
        inputB.setError(null);
        inputC.setError(null);
        inputD.setError(null);
        inputH.setError(null);
        inputAlfa.setError(null);
        inputBeta.setError(null);

        // Sprawdzenie czy podana wartość nie jest ujemna
        if (sideA<0) inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (sideB<0) inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (sideC<0) inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (sideD<0) inputD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (height<0) inputH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (angleAlpha<0) inputAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);
        if (angleBeta<0) inputBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+0);

        // Leg b cannot reach the diagonal of an a by h rectangle. Example: a=8, h=4 keep b below
        // sqrt(80) ≈ 8.94. The messages for a and h show sqrt(b² − h²) and sqrt(b² − a²), the
        // value of that field at which b would just reach the limit.
        if (sideB >= Math.sqrt(sideA * sideA + height * height) && bFocused && sideA > 0 && sideB > 0 && height > 0 && !aComputed && !bComputed && !hComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideA * sideA + height * height)));}

        if (sideB >= Math.sqrt(sideA * sideA + height * height) && aFocused && sideA > 0 && sideB > 0 && height > 0 && !aComputed && !bComputed && !hComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideB * sideB - height * height)));}

        if (sideB >= Math.sqrt(sideA * sideA + height * height) && hFocused && sideA > 0 && sideB > 0 && height > 0 && !aComputed && !bComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideB * sideB - sideA * sideA)));}

        // The same three checks with leg d in place of b.
        if (sideD >= Math.sqrt(sideA * sideA + height * height) && dFocused && sideA > 0 && sideD > 0 && height > 0 && !aComputed && !dComputed && !hComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideA * sideA + height * height)));}

        if (sideD >= Math.sqrt(sideA * sideA + height * height) && aFocused && sideA > 0 && sideD > 0 && height > 0 && !aComputed && !dComputed && !hComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideD * sideD - height * height)));}

        if (sideD >= Math.sqrt(sideA * sideA + height * height) && hFocused && sideA > 0 && sideD > 0 && height > 0 && !aComputed && !dComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideD * sideD - sideA * sideA)));}

        // Sprawdzenie kąta alfa
        if (angleAlpha < Math.toDegrees(Math.atan(height / sideA)) && alfaFocused && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !hComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height / sideA))));}

        // h is capped at a·tan α. Example: α=30°, a=8 gives about 4.62.
        if (height > Math.tan(Math.toRadians(angleAlpha)) * sideA && hFocused && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !hComputed && !alfaComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(Math.tan(Math.toRadians(angleAlpha)) * sideA));}

        if (height > Math.tan(Math.toRadians(angleAlpha)) * sideA && aFocused && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !hComputed && !alfaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(height / Math.tan(Math.toRadians(angleAlpha))));}

        // Sprawdzenie kąta beta
        if (angleBeta < Math.toDegrees(Math.atan(height / sideA)) && betaFocused && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !hComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height / sideA))));}

        if (height > Math.tan(Math.toRadians(angleBeta)) * sideA && hFocused && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !hComputed && !betaComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(Math.tan(Math.toRadians(angleBeta)) * sideA));}

        if (height > Math.tan(Math.toRadians(angleBeta)) * sideA && aFocused && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !hComputed && !betaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(height / Math.tan(Math.toRadians(angleBeta))));}

        // These apply only when d ≥ a, and require a to exceed d's projection. Example: d=10,
        // α=30°, a=8 give d·cos α ≈ 8.66, so a gets 8.66 as its lower limit.
        if (sideA < sideD * Math.cos(Math.toRadians(angleAlpha)) && sideD >= sideA && aFocused && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !dComputed && !alfaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideD * Math.cos(Math.toRadians(angleAlpha))));}

        if (sideA < sideD * Math.cos(Math.toRadians(angleAlpha)) && sideD >= sideA && dFocused && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !dComputed && !alfaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(sideD / Math.cos(Math.toRadians(angleAlpha))));}

        if (sideA < sideD * Math.cos(Math.toRadians(angleAlpha)) && sideD >= sideA && alfaFocused && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !dComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos(sideA / sideD))));}

        // The same checks for leg b with β.
        if (sideA < sideB * Math.cos(Math.toRadians(angleBeta)) && sideB >= sideA && aFocused && sideA > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !bComputed && !betaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideB * Math.cos(Math.toRadians(angleBeta))));}

        if (sideA < sideB * Math.cos(Math.toRadians(angleBeta)) && sideB >= sideA && bFocused && sideA > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !bComputed && !betaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideB / Math.cos(Math.toRadians(angleBeta))));}

        if (sideA < sideB * Math.cos(Math.toRadians(angleBeta)) && sideB >= sideA && betaFocused && sideA > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !bComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos(sideA / sideB))));}

        // These compare d with a·tan β, again only when d ≥ a.
        if (sideD > sideA * Math.tan(Math.toRadians(angleBeta)) && sideD >= sideA && aFocused && sideA > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !dComputed && !betaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideD / Math.tan(Math.toRadians(angleBeta))));}

        if (sideD > sideA * Math.tan(Math.toRadians(angleBeta)) && sideD >= sideA && dFocused && sideA > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !dComputed && !betaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleBeta))));}

        if (sideD > sideA * Math.tan(Math.toRadians(angleBeta)) && sideD >= sideA && betaFocused && sideA > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !dComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(sideD / sideA))));}

        // These compare b with a·tan α, only when b ≥ a.
        if (sideB > sideA * Math.tan(Math.toRadians(angleAlpha)) && sideB >= sideA && aFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !bComputed && !alfaComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideB / Math.tan(Math.toRadians(angleAlpha))));}

        if (sideB > sideA * Math.tan(Math.toRadians(angleAlpha)) && sideB >= sideA && bFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !bComputed && !alfaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleAlpha))));}

        if (sideB > sideA * Math.tan(Math.toRadians(angleAlpha)) && sideB >= sideA && alfaFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !bComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(sideB / sideA))));}

        // When d > a, b must lie in [sqrt(d² − a²), sqrt(d² + a²)]. Example: d=10, a=8 give 6 to
        // about 12.81.
        if (sideD>sideA && (sideB<Math.sqrt(Math.abs(sideD*sideD-sideA*sideA)) || sideB>Math.sqrt(sideD*sideD+sideA*sideA))&& bFocused && sideA > 0 && sideB > 0 && sideD > 0&& !aComputed && !bComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_zawierac_sie_w_przedziale) +
                    formatter.formatDecimal(Math.sqrt(sideD * sideD - sideA * sideA)) + "; " + formatter.formatDecimal(Math.sqrt(sideD * sideD + sideA * sideA)) + ">");
        }
        // The mirror of the previous check for d when b > a.
        if (sideB>sideA && (sideD<Math.sqrt(Math.abs(sideB*sideB-sideA*sideA)) || sideD>Math.sqrt(sideB*sideB+sideA*sideA))&& dFocused && sideA > 0 && sideB > 0 && sideD > 0&& !aComputed && !bComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_zawierac_sie_w_przedziale) +
                    formatter.formatDecimal(Math.sqrt(sideB * sideB - sideA * sideA)) + "; " + formatter.formatDecimal(Math.sqrt(sideB * sideB + sideA * sideA)) + ">");
        }

        // When either leg is at least a, a must exceed sqrt(|b² − d²|). Example: b=10, d=6 give 8.
        if (sideA<Math.sqrt(Math.abs(sideB*sideB-sideD*sideD)) && (sideB>=sideA || sideD>=sideA) && aFocused && sideA > 0 && sideB > 0 && sideD > 0 && !aComputed && !bComputed && !dComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(Math.abs(sideB*sideB-sideD*sideD))));
        }

        // With a, c, d, h, d's projection sqrt(d² − h²) must fit in a − c. Example: a=8, d=5, h=4
        // give a projection of 3, so c must stay below 5, and a must exceed c + 3.
        if (sideC >= sideA - Math.sqrt(sideD * sideD - height * height) && cFocused && sideA > 0 && sideC > 0 && sideD > 0 && height > 0 && !aComputed && !cComputed && !dComputed && !hComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - Math.sqrt(sideD * sideD - height * height)));}

        if (sideA <= sideC + Math.sqrt(sideD * sideD - height * height) && aFocused && sideA > 0 && sideC > 0 && sideD > 0 && height > 0 && !aComputed && !cComputed && !dComputed && !hComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + Math.sqrt(sideD * sideD - height * height)));}

        // d must be shorter than the hypotenuse over a − c and h. Example: a=8, c=2, h=4 give
        // sqrt(52) ≈ 7.21.
        if (sideD >= Math.sqrt((sideA - sideC) * (sideA - sideC) + height * height) && dFocused && sideA > 0 && sideC > 0 && sideD > 0 && height > 0 && !aComputed && !cComputed && !dComputed && !hComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt((sideA - sideC) * (sideA - sideC) + height * height)));}

        // This lower limit on h exists only when d exceeds a − c. With a − c = 6 and d = 5 the
        // root is NaN and no error is shown.
        if (height <= Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)) && hFocused && sideA > 0 && sideC > 0 && sideD > 0 && height > 0 && !aComputed && !cComputed && !dComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC))));}

        // b·cos β must stay below a. Example: a=8, β=60° keep b below 16.
        if (sideB >= sideA / Math.cos(Math.toRadians(angleBeta)) && bFocused && sideB > 0 && sideA > 0 && angleBeta > 0 && !aComputed && !bComputed && !betaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideA / Math.cos(Math.toRadians(angleBeta))));}

        if (sideA <= sideB * Math.cos(Math.toRadians(angleBeta)) && aFocused && sideB > 0 && sideA > 0 && angleBeta > 0 && !aComputed && !bComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideB * Math.cos(Math.toRadians(angleBeta))));}

        // The same pair of checks for leg d with α.
        if (sideD >= sideA / Math.cos(Math.toRadians(angleAlpha)) && dFocused && sideD > 0 && sideA > 0 && angleAlpha > 0 && !aComputed && !dComputed && !alfaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(sideA / Math.cos(Math.toRadians(angleAlpha))));}

        if (sideA <= sideD * Math.cos(Math.toRadians(angleAlpha)) && aFocused && sideD > 0 && sideA > 0 && angleAlpha > 0 && !aComputed && !dComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideD * Math.cos(Math.toRadians(angleAlpha))));}

        // c + d·cos α must stay below a. Example: c=2, d=5, cos α = 0.6 give 5, so a must exceed
        // 5. The next three rearrange this limit for c, d and α.
        if (sideA <= sideC + sideD * Math.cos(Math.toRadians(angleAlpha)) && aFocused && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !cComputed && !dComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + sideD * Math.cos(Math.toRadians(angleAlpha))));}

        if (sideC >= sideA - sideD * Math.cos(Math.toRadians(angleAlpha)) && cFocused && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !cComputed && !dComputed && !alfaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - sideD * Math.cos(Math.toRadians(angleAlpha))));}

        if (sideD >= (sideA - sideC) / Math.cos(Math.toRadians(angleAlpha)) && dFocused && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !cComputed && !dComputed && !alfaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal((sideA - sideC) / Math.cos(Math.toRadians(angleAlpha))));}

        if (Math.cos(Math.toRadians(angleAlpha)) >= (sideA - sideC) / sideD && alfaFocused && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !cComputed && !dComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos((sideA - sideC) / sideD))));}

        // The same family with h/tan α as d's projection. Example: c=2, h=4, tan α = 4/3 require a
        // above 5.
        if (sideA <= sideC + height / Math.tan(Math.toRadians(angleAlpha)) && aFocused && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !cComputed && !hComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + height / Math.tan(Math.toRadians(angleAlpha))));
        }
        if (sideC >= sideA - height / Math.tan(Math.toRadians(angleAlpha)) && cFocused && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !cComputed && !hComputed && !alfaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - height / Math.tan(Math.toRadians(angleAlpha))));}

        if (height >= (sideA - sideC) * Math.tan(Math.toRadians(angleAlpha)) && hFocused && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !cComputed && !hComputed && !alfaComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal((sideA - sideC) * Math.tan(Math.toRadians(angleAlpha))));}

        if (Math.tan(Math.toRadians(angleAlpha)) <= height / (sideA - sideC) && alfaFocused && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !cComputed && !hComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height / (sideA - sideC)))));}

        // The β version of the previous family, using h/tan β as b's projection.
        if (sideA <=sideC + height / Math.tan(Math.toRadians(angleBeta)) && aFocused && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !cComputed && !hComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + height / Math.tan(Math.toRadians(angleBeta))));
        }
        if (sideC >= sideA - height / Math.tan(Math.toRadians(angleBeta)) && cFocused && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !cComputed && !hComputed && !betaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - height / Math.tan(Math.toRadians(angleBeta))));}

        if (height >= (sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && hFocused && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !cComputed && !hComputed && !betaComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal((sideA - sideC) * Math.tan(Math.toRadians(angleBeta))));}

        if (Math.tan(Math.toRadians(angleBeta)) <= height / (sideA - sideC) && betaFocused && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !cComputed && !hComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height / (sideA - sideC)))));}

        // Both projections, h/tan β and sqrt(d² − h²), must fit inside a. Example: h=4, β ≈
        // 53.13°, d=5 give 3 + 3 = 6.
        if (sideA <= (height / Math.tan(Math.toRadians(angleBeta))) + Math.sqrt(sideD*sideD-height*height) && aFocused && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !dComputed && !hComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((height / Math.tan(Math.toRadians(angleBeta))) + Math.sqrt(sideD*sideD-height*height)));}

        // d must be shorter than the hypotenuse over the run a − h/tan β and h.
        if (sideD >= Math.sqrt(((sideA - (height/Math.tan(Math.toRadians(angleBeta))))*(sideA - (height/Math.tan(Math.toRadians(angleBeta)))) + height*height)) && dFocused && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !dComputed && !hComputed && !betaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(((sideA - (height/Math.tan(Math.toRadians(angleBeta))))*(sideA - (height/Math.tan(Math.toRadians(angleBeta)))) + height*height))));}

        // The roots of the h range for given a, d and β. When tan β > d/a the band between the
        // roots is rejected; otherwise h must stay below the lower root. Example: a=8, d=7, β=30°
        // give roots ≈ 0.59 and 6.34, and since tan 30° ≈ 0.58 is not above 7/8, only the upper
        // limit 0.59 applies.
        double hLimitLowBeta = Math.sin(Math.toRadians(angleBeta)) * Math.cos(Math.toRadians(angleBeta)) * sideA
                - Math.sin(Math.toRadians(angleBeta)) * Math.sqrt(sideD * sideD - sideA * sideA * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
        double hLimitHighBeta = Math.sin(Math.toRadians(angleBeta)) * Math.cos(Math.toRadians(angleBeta)) * sideA
                + Math.sin(Math.toRadians(angleBeta)) * Math.sqrt(sideD * sideD - sideA * sideA * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
        if (Math.tan(Math.toRadians(angleBeta))>sideD/sideA) {
            if (height >= hLimitLowBeta && height <= hLimitHighBeta && hFocused && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !dComputed && !hComputed && !betaComputed) {
                inputH.setError(getString(R.string.wysokosc_h_nie_moze_sie_zawierac_w_przedziale) +
                        formatter.formatDecimal(Math.max(hLimitLowBeta, 0.0)) + "; " + formatter.formatDecimal(hLimitHighBeta) + ")");
            }
        }
        else {
            if (height >= hLimitLowBeta && hFocused && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !dComputed && !hComputed && !betaComputed) {
                inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(hLimitLowBeta));
            }
        }

        // β must exceed the angle whose tangent is h over the run left after d's projection.
        if (Math.tan(Math.toRadians(angleBeta)) <= height / (sideA - Math.sqrt(sideD*sideD-height*height)) && betaFocused && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0 && !aComputed && !dComputed && !hComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height/(sideA - Math.sqrt(sideD*sideD-height*height))))));
        }

        // a must exceed h/tan α + h/tan β, the base when c shrinks to zero. Example: h=4, tan α =
        // tan β = 4/3 give 6. The next three lines solve the same equality for h, α and β.
        if (sideA <= (height * (Math.tan(Math.toRadians(angleBeta)) + Math.tan(Math.toRadians(angleAlpha)))) / (Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta)))  && aFocused && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !hComputed && !alfaComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((height * (Math.tan(Math.toRadians(angleBeta)) + Math.tan(Math.toRadians(angleAlpha)))) / (Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta)))));}

        if (height >= (sideA * Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta))) / (Math.tan(Math.toRadians(angleBeta)) + Math.tan(Math.toRadians(angleAlpha))) && hFocused && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !hComputed && !alfaComputed && !betaComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal((sideA * Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta))) / (Math.tan(Math.toRadians(angleBeta)) + Math.tan(Math.toRadians(angleAlpha)))));}

        if (Math.tan(Math.toRadians(angleAlpha)) <= (height * Math.tan(Math.toRadians(angleBeta))) / ((sideA * Math.tan(Math.toRadians(angleBeta))) - height) && alfaFocused && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !hComputed && !alfaComputed && !betaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan((height * Math.tan(Math.toRadians(angleBeta))) / ((sideA * Math.tan(Math.toRadians(angleBeta))) - height)))));}

        if (Math.tan(Math.toRadians(angleBeta)) <= (height * Math.tan(Math.toRadians(angleAlpha))) / ((sideA * Math.tan(Math.toRadians(angleAlpha))) - height) && betaFocused && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !hComputed && !alfaComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan((height * Math.tan(Math.toRadians(angleAlpha))) / ((sideA * Math.tan(Math.toRadians(angleAlpha))) - height)))));}

        // a must exceed the sum of both leg projections. Example: d=b=5, h=4 give 3 + 3 = 6.
        if (sideA < Math.sqrt(sideD * sideD - height * height) + Math.sqrt(sideB * sideB - height * height) && aFocused && sideA > 0 && sideB > 0 && sideD > 0 && height > 0 && !aComputed && !bComputed && !dComputed && !hComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(Math.sqrt(sideD * sideD - height * height) + Math.sqrt(sideB * sideB - height * height)));}

        // The lower limit for h is the height of the triangle with sides a, b, d, i.e. c = 0.
        // Example: a=8, b=d=5 give (64 + 25 − 25)/16 = 4, then sqrt(25 − 16) = 3.
        if (height < Math.sqrt(sideD * sideD - (((sideA * sideA) + (sideD * sideD) - (sideB * sideB)) * ((sideA * sideA) + (sideD * sideD) - (sideB * sideB))) / (4 * sideA * sideA)) && hFocused && sideA > 0 && sideB > 0 && sideD > 0 && height > 0 && !aComputed && !bComputed && !dComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideD*sideD-(((sideA*sideA)+(sideD*sideD)-(sideB*sideB))*((sideA*sideA)+(sideD*sideD)-(sideB*sideB)))/(4*sideA*sideA))));}

        // b must be shorter than the hypotenuse over h and the run left after d's projection.
        // Example: h=4, a=8, d=5 give sqrt(16 + 25) ≈ 6.40. The next check is the mirror for d.
        if (sideB > Math.sqrt(height * height + (sideA - Math.sqrt(sideD * sideD - height * height)) * (sideA - Math.sqrt(sideD * sideD - height * height))) && bFocused && sideA > 0 && sideB > 0 && sideD > 0 && height > 0 && !aComputed && !bComputed && !dComputed && !hComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(height * height + (sideA - Math.sqrt(sideD * sideD - height * height)) * (sideA - Math.sqrt(sideD * sideD - height * height)))));}

        if (sideD > Math.sqrt(height * height + (sideA - Math.sqrt(sideB * sideB - height * height)) * (sideA - Math.sqrt(sideB * sideB - height * height))) && dFocused && sideA > 0 && sideB > 0 && sideD > 0 && height > 0 && !aComputed && !bComputed && !dComputed && !hComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(height * height + (sideA - Math.sqrt(sideB * sideB - height * height)) * (sideA - Math.sqrt(sideB * sideB - height * height)))));}

        // a must exceed d·cos α + sqrt(b² − d²·sin²α). Example: d=b=5, α ≈ 53.13° give 3 + 3 = 6.
        if (sideA <= sideD * Math.cos(Math.toRadians(angleAlpha)) + Math.sqrt(sideB * sideB - sideD * sideD * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha))) && aFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !bComputed && !dComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideD * Math.cos(Math.toRadians(angleAlpha)) + Math.sqrt(sideB * sideB - sideD * sideD * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha)))));}

        // By the law of cosines, b must be shorter than the third side of the triangle with sides
        // a, d and angle α. Example: a=8, d=5, cos α = 0.6 give sqrt(64 − 48 + 25) ≈ 6.40.
        if (sideB >= Math.sqrt(sideA * sideA - sideA * 2.0 * sideD * Math.cos(Math.toRadians(angleAlpha)) + sideD * sideD) && bFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !bComputed && !dComputed && !alfaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideA * sideA - sideA * 2.0 * sideD * Math.cos(Math.toRadians(angleAlpha)) + sideD * sideD)));}

        // d values between a·cos α ∓ sqrt(b² − a²·sin²α) are rejected. Example: a=8, b=5, α=30°
        // give 6.93 ∓ 3, so d in [3.93, 9.93] is flagged, with the message clamping the lower end
        // at 0. If b < a·sin α the root is NaN and nothing is flagged.
        double dLimitLow = sideA * Math.cos(Math.toRadians(angleAlpha)) - Math.sqrt(sideB * sideB - sideA * sideA * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha)));
        double dLimitHigh = sideA * Math.cos(Math.toRadians(angleAlpha)) + Math.sqrt(sideB * sideB - sideA * sideA * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha)));
        if (sideD >= dLimitLow && sideD <= dLimitHigh && dFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !bComputed && !dComputed && !alfaComputed) {
            inputD.setError(getString(R.string.bok_d_nie_moze_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(dLimitLow, 0.0)) +
                    "; " + formatter.formatDecimal(dLimitHigh) + ">");}

        // The α lower limit from the law of cosines on a, b, d.
        if (Math.cos(Math.toRadians(angleAlpha)) >= (sideA * sideA + sideD * sideD - sideB * sideB) / (sideA * 2.0 * sideD) && alfaFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0 && !aComputed && !bComputed && !dComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos((sideA * sideA + sideD * sideD - sideB * sideB) / (sideA * 2.0 * sideD)))));}

        // The mirror of the last four checks with leg b and β.
        if (sideA <= sideB * Math.cos(Math.toRadians(angleBeta)) + Math.sqrt(sideD * sideD - sideB * sideB * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta))) && aFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !bComputed && !dComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideB * Math.cos(Math.toRadians(angleBeta)) + Math.sqrt(sideD * sideD - sideB * sideB * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))));}

        if (sideD >= Math.sqrt(sideA * sideA - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)) + sideB * sideB) && dFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !bComputed && !dComputed && !betaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideA * sideA - sideA * 2.0 * sideB * Math.cos(Math.toRadians(angleBeta)) + sideB * sideB)));}

        double bLimitLow = sideA * Math.cos(Math.toRadians(angleBeta)) - Math.sqrt(sideD * sideD - sideA * sideA * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
        double bLimitHigh = sideA * Math.cos(Math.toRadians(angleBeta)) + Math.sqrt(sideD * sideD - sideA * sideA * Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
        if (sideB >= bLimitLow && sideB <= bLimitHigh && bFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !bComputed && !dComputed && !betaComputed) {
            inputB.setError(getString(R.string.bok_b_nie_moze_zawierac_sie_w_przedziale) + formatter.formatDecimal(Math.max(bLimitLow, 0.0)) +
                    "; " + formatter.formatDecimal(bLimitHigh) + ">");}

        if (Math.cos(Math.toRadians(angleBeta)) >= (sideA * sideA + sideB * sideB - sideD * sideD) / (sideA * 2.0 * sideB) && betaFocused && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !bComputed && !dComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideD * sideD) / (sideA * 2.0 * sideB)))));}

        // a must exceed h/tan α + sqrt(b² − h²), the two projections.
        if (sideA <= (height / Math.tan(Math.toRadians(angleAlpha))) + Math.sqrt(sideB*sideB-height*height) && aFocused && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !bComputed && !hComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((height / Math.tan(Math.toRadians(angleAlpha))) + Math.sqrt(sideB*sideB-height*height)));}

        if (sideB >= Math.sqrt(((sideA - (height/Math.tan(Math.toRadians(angleAlpha))))*(sideA - (height/Math.tan(Math.toRadians(angleAlpha)))) + height*height)) && bFocused && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !bComputed && !hComputed && !alfaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(((sideA - (height/Math.tan(Math.toRadians(angleAlpha))))*(sideA - (height/Math.tan(Math.toRadians(angleAlpha)))) + height*height))));}

        // The mirror of the β-based h range, with leg b and α.
        double hLimitLowAlfa = Math.sin(Math.toRadians(angleAlpha)) * Math.cos(Math.toRadians(angleAlpha)) * sideA
                - Math.sin(Math.toRadians(angleAlpha)) * Math.sqrt(sideB * sideB - sideA * sideA * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha)));
        double hLimitHighAlfa = Math.sin(Math.toRadians(angleAlpha)) * Math.cos(Math.toRadians(angleAlpha)) * sideA
                + Math.sin(Math.toRadians(angleAlpha)) * Math.sqrt(sideB * sideB - sideA * sideA * Math.sin(Math.toRadians(angleAlpha)) * Math.sin(Math.toRadians(angleAlpha)));
        if (Math.tan(Math.toRadians(angleAlpha)) >= sideB/sideA) {
            if (height >= hLimitLowAlfa && height <= hLimitHighAlfa && hFocused && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !bComputed && !hComputed && !alfaComputed) {
                inputH.setError(getString(R.string.wysokosc_h_nie_moze_sie_zawierac_w_przedziale) +
                        formatter.formatDecimal(Math.max(hLimitLowAlfa, 0.0)) + "; " + formatter.formatDecimal(hLimitHighAlfa) + ")");
            }
        }
        else {
            if (height >= hLimitLowAlfa && hFocused && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !bComputed && !hComputed && !alfaComputed) {
                inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(hLimitLowAlfa));
            }
        }

        // α must exceed the angle whose tangent is h over the run left after b's projection.
        if (Math.tan(Math.toRadians(angleAlpha)) <= height / (sideA - Math.sqrt(sideB*sideB-height*height)) && alfaFocused && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0 && !aComputed && !bComputed && !hComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(height/(sideA - Math.sqrt(sideB*sideB-height*height))))));}
        // With b and both angles, h = b·sin β, and a must exceed h/tan α + b·cos β. Example: b=5
        // with both angles ≈ 53.13° gives 3 + 3 = 6. The next check rearranges the same limit for
        // b.
        if (sideA <= sideB * Math.sin(Math.toRadians(angleBeta))/Math.tan(Math.toRadians(angleAlpha)) + sideB * Math.cos(Math.toRadians(angleBeta)) && aFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideB * Math.sin(Math.toRadians(angleBeta))/Math.tan(Math.toRadians(angleAlpha)) + sideB * Math.cos(Math.toRadians(angleBeta))));}
        if (sideB >= sideA / (Math.sin(Math.toRadians(angleBeta))/Math.tan(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleBeta))) && bFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideA / (Math.sin(Math.toRadians(angleBeta))/Math.tan(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleBeta)))));}

        if (Math.tan(Math.toRadians(angleAlpha)) <= (sideB * Math.sin(Math.toRadians(angleBeta))) / (sideA - sideB * Math.cos(Math.toRadians(angleBeta))) && alfaFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan((sideB * Math.sin(Math.toRadians(angleBeta))) / (sideA - sideB * Math.cos(Math.toRadians(angleBeta)))))));}

        // The sines bounding a forbidden β range for given a, b and α; the message converts them
        // to degrees and clamps the lower one at 0.
        double betaSinFactor = Math.sin(Math.toRadians(angleAlpha)) * Math.cos(Math.toRadians(angleAlpha)) / sideB;
        double betaSinRoot = Math.sqrt(Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleAlpha)) * (sideB * sideB - sideA * sideA) + sideB * sideB);
        if (Math.sin(Math.toRadians(angleBeta)) >= betaSinFactor * (sideA - betaSinRoot) && Math.sin(Math.toRadians(angleBeta)) <= betaSinFactor * (sideA + betaSinRoot) && betaFocused && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_nie_moze_zawierac_sie_w_przedziale) +
                    formatter.formatAngle(Math.max(Math.toDegrees(Math.asin(betaSinFactor * (sideA - betaSinRoot))), 0.0)) +
                    "; " + formatter.formatAngle(Math.toDegrees(Math.asin(betaSinFactor * (sideA + betaSinRoot)))));
        }

        // The a, b, c, h family, mirroring the earlier a, c, d, h family with leg b.
        if (sideC >= sideA - Math.sqrt(sideB * sideB - height * height) && cFocused && sideA > 0 && sideC > 0 && sideB > 0 && height > 0 && !aComputed && !cComputed && !bComputed && !hComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - Math.sqrt(sideB * sideB - height * height)));}

        if (sideA <= sideC + Math.sqrt(sideB * sideB - height * height) && aFocused && sideA > 0 && sideC > 0 && sideB > 0 && height > 0 && !aComputed && !cComputed && !bComputed && !hComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + Math.sqrt(sideB * sideB - height * height)));}

        if (sideB >= Math.sqrt((sideA - sideC) * (sideA - sideC) + height * height) && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && height > 0 && !aComputed && !cComputed && !bComputed && !hComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt((sideA - sideC) * (sideA - sideC) + height * height)));}

        if (height <= Math.sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC)) && hFocused && sideA > 0 && sideC > 0 && sideB > 0 && height > 0 && !aComputed && !cComputed && !bComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza) + formatter.formatDecimal(Math.sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))));}

        // The a, b, c, β family: c + b·cos β must stay below a.
        if (sideA <= sideC + sideB * Math.cos(Math.toRadians(angleBeta)) && aFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !cComputed && !bComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + sideB * Math.cos(Math.toRadians(angleBeta))));
        }
        if (sideC >= sideA - sideB * Math.cos(Math.toRadians(angleBeta)) && cFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !cComputed && !bComputed && !betaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - sideB * Math.cos(Math.toRadians(angleBeta))));}

        if (sideB >= (sideA - sideC) / Math.cos(Math.toRadians(angleBeta)) && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !cComputed && !bComputed && !betaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal((sideA - sideC) / Math.cos(Math.toRadians(angleBeta))));}

        if (Math.cos(Math.toRadians(angleBeta)) >= (sideA - sideC) / sideB && betaFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0 && !aComputed && !cComputed && !bComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.acos((sideA - sideC) / sideB))));}

        // With all four sides, b must lie strictly between sqrt(d² − (a−c)²) and sqrt(d² +
        // (a−c)²). Example: a=8, c=2, d=5 give an upper limit of sqrt(61) ≈ 7.81, and the lower
        // root is NaN, so there is no lower error.
        if (sideB >= Math.sqrt(sideD * sideD + (sideA - sideC) * (sideA - sideC)) && bFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideD * sideD + (sideA - sideC) * (sideA - sideC))));}

        if (sideB <= Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)) && bFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC))));}

        // The same interval for d in terms of b.
        if (sideD <= Math.sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC)) && dFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_wiekszy) + formatter.formatDecimal(Math.sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))));}

        if (sideD >= Math.sqrt(sideB * sideB + (sideA - sideC) * (sideA - sideC)) && dFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.sqrt(sideB * sideB + (sideA - sideC) * (sideA - sideC))));}

        // a − c must exceed sqrt(|d² − b²|).
        if (sideA <= sideC + Math.sqrt(Math.abs(sideD * sideD - sideB * sideB)) && aFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + Math.sqrt(Math.abs(sideD * sideD - sideB * sideB))));}

        if (sideC >= sideA - Math.sqrt(Math.abs(sideD * sideD - sideB * sideB)) && cFocused && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !aComputed && !bComputed && !cComputed && !dComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA - Math.sqrt(Math.abs(sideD * sideD - sideB * sideB))));}

        // The longest base must be shorter than the sum of the other three sides. Example: b=5,
        // c=2, d=5 keep a below 12. The next three apply the same inequality to c, d and b.
        if (sideA >= sideC + sideB + sideD && aFocused && sideD > 0 && sideC > 0 && sideB > 0 && sideA > 0 && !aComputed && !cComputed && !bComputed && !dComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(sideC + sideB + sideD));}

        if (sideC <= sideA - sideB - sideD && cFocused && sideA > 0 && sideD > 0 && sideB > 0 && sideC > 0 && !aComputed && !cComputed && !bComputed && !dComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideA - sideB - sideD));}

        if (sideD <= sideA - sideB - sideC && dFocused && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0 && !aComputed && !cComputed && !bComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_wiekszy) + formatter.formatDecimal(sideA - sideB - sideC));}

        if (sideB <= sideA - sideC - sideD && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0 && !aComputed && !cComputed && !bComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(sideA - sideC - sideD));}

        // Limits for a and c built from d with β. Which pair of bounds applies below depends on
        // whether β is at least 45°.
        if (sideA >= sideD /Math.sin(Math.toRadians(angleBeta)) + sideC && aFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal((sideD /Math.sin(Math.toRadians(angleBeta))) + sideC));}

        if (angleBeta >= 45) {
            if (sideA <= sideD / Math.tan(Math.toRadians(angleBeta)) + sideC && aFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
                inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((sideD / Math.tan(Math.toRadians(angleBeta))) + sideC));}

            if (sideC >= Math.abs(sideA - (sideD / Math.tan(Math.toRadians(angleBeta)))) && cFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
                inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - (sideD / Math.tan(Math.toRadians(angleBeta))))));}
        } else {
            if (sideA <= sideC + sideD && aFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
                inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + sideD));}

            if (sideC >= Math.abs(sideA - sideD) && cFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
                inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideD)));}
        }

        if (sideC <= sideA - sideD / Math.sin(Math.toRadians(angleBeta)) && cFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideA - sideD / Math.sin(Math.toRadians(angleBeta))));
        }

        // Limits for d from |a − c| and β; the upper bound used depends on whether tan β exceeds
        // |a − c|.
        if (sideD <= Math.abs(sideA - sideC) * Math.sin(Math.toRadians(angleBeta)) && dFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(sideA - sideC) * Math.sin(Math.toRadians(angleBeta))));
        }

        if (Math.tan(Math.toRadians(angleBeta)) > Math.abs(sideA - sideC)) {
            if (sideD >= Math.abs(sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && dFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
                inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideC) * Math.tan(Math.toRadians(angleBeta))));
            }
        }
        else {
            if (sideD >= Math.abs(sideA - sideC) && dFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideC)));}
        }

        if (Math.abs(sideA - sideC) <= sideD && Math.tan(Math.toRadians(angleBeta)) <= sideD / Math.abs(sideA - sideC)  && betaFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(sideD / Math.abs(sideA - sideC)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) >= sideD / Math.abs(sideA - sideC) && betaFocused && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !aComputed && !cComputed && !dComputed && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideD / Math.abs(sideA - sideC)))));}

        // The same family as the previous block, built from b with α.
        if (sideA >= sideB / Math.sin(Math.toRadians(angleAlpha))+sideC && aFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
            inputA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal((sideB /Math.sin(Math.toRadians(angleAlpha))) + sideC));}

        if (angleAlpha >= 45) {
            if (sideA <= sideB / Math.tan(Math.toRadians(angleAlpha)) + sideC && aFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed){
                inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((sideB / Math.tan(Math.toRadians(angleAlpha))) + sideC));}

            if (sideC >= Math.abs(sideA - (sideB / Math.tan(Math.toRadians(angleAlpha)))) && cFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
                inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - (sideB / Math.tan(Math.toRadians(angleAlpha))))));}
        } else {
            if (sideA <= sideC + sideB && aFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
                inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(sideC + sideB));}

            if (sideC >= Math.abs(sideA - sideB) && cFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
                inputC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideB)));}
        }

        if (sideC <= sideA - sideB / Math.sin(Math.toRadians(angleAlpha)) && cFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
            inputC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideA - sideB /Math.sin(Math.toRadians(angleAlpha))));}

        if (sideB <= Math.abs(sideA - sideC)*Math.sin(Math.toRadians(angleAlpha)) && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(sideA - sideC)*Math.sin(Math.toRadians(angleAlpha))));}

        if (Math.tan(Math.toRadians(angleAlpha)) > Math.abs(sideA - sideC)) {
            if (sideB >= Math.abs(sideA - sideC)*Math.tan(Math.toRadians(angleAlpha)) && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
                inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideC)*Math.tan(Math.toRadians(angleAlpha))));}
        }
        else {
            if (sideB >= Math.abs(sideA - sideC) && bFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
                inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(Math.abs(sideA - sideC)));}
        }

        if (Math.abs(sideA - sideC) <= sideB && Math.tan(Math.toRadians(angleAlpha)) <= sideB / Math.abs(sideA - sideC)  && alfaFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + formatter.formatAngle(Math.toDegrees(Math.atan(sideB / Math.abs(sideA - sideC)))));}

        if (Math.sin(Math.toRadians(angleAlpha)) >= sideB / Math.abs(sideA - sideC) && alfaFocused && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0 && !aComputed && !cComputed && !bComputed && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideB / Math.abs(sideA -sideC)))));}

        // Caps each leg at the length it would have when c is zero. Example: a=8, tan α = 4/3, sin
        // β = 0.8, cos β = 0.6 give 10.67/1.6 ≈ 6.67 for b. The next three lines rearrange these
        // limits for d and a.
        if (sideB >= (sideA * Math.tan(Math.toRadians(angleAlpha))) / (Math.sin(Math.toRadians(angleBeta)) + Math.cos(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleAlpha))) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !alfaComputed && !betaComputed && !bComputed && bFocused) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal((sideA * Math.tan(Math.toRadians(angleAlpha))) / (Math.sin(Math.toRadians(angleBeta)) + Math.cos(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleAlpha)))));}

        if (sideD >= (sideA * Math.tan(Math.toRadians(angleBeta))) / (Math.sin(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta))) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !alfaComputed && !betaComputed && !dComputed && dFocused) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal((sideA * Math.tan(Math.toRadians(angleBeta))) / (Math.sin(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta)))));}

        if (sideA <= (sideB * (Math.sin(Math.toRadians(angleBeta)) + Math.cos(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleAlpha)))) / Math.tan(Math.toRadians(angleAlpha)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideB > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed && aFocused) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((sideB * (Math.sin(Math.toRadians(angleBeta)) + Math.cos(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleAlpha)))) / Math.tan(Math.toRadians(angleAlpha))));}

        if (sideA <= (sideD * (Math.sin(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta)))) / Math.tan(Math.toRadians(angleBeta)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideD > 0 && !aComputed && !dComputed && !alfaComputed && !betaComputed && aFocused) {
            inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal((sideD * (Math.sin(Math.toRadians(angleAlpha)) + Math.cos(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleBeta)))) / Math.tan(Math.toRadians(angleBeta))));}

        // The β limits in degrees for given a, b and α. They form a forbidden range when α ≥
        // atan(b/a), otherwise only an upper bound. asin of a value outside [−1, 1] gives NaN, and
        // then nothing is flagged.
        double betaLimitLow = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleAlpha)) * Math.cos(Math.toRadians(angleAlpha)) * (sideA - Math.sqrt((sideB * sideB - sideA * sideA) * Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleAlpha)) + sideB * sideB)) / sideB));
        double betaLimitHigh = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleAlpha)) * Math.cos(Math.toRadians(angleAlpha)) * (sideA + Math.sqrt((sideB * sideB - sideA * sideA) * Math.tan(Math.toRadians(angleAlpha)) * Math.tan(Math.toRadians(angleAlpha)) + sideB * sideB)) / sideB));
        if (angleAlpha >= Math.toDegrees(Math.atan(sideB/sideA)) && !alfaComputed && sideA > 0 && sideB > 0 && !aComputed && !bComputed) {
            if (angleBeta >= betaLimitLow && angleBeta <= betaLimitHigh && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed && betaFocused) {
                inputBeta.setError(getString(R.string.kat_beta_nie_moze_zawierac_sie_w_przedziale) +
                        formatter.formatAngle(Math.max(betaLimitLow, 0.0)) + "; " + formatter.formatAngle(betaLimitHigh) + ")");}
        }
        else {
            if (angleBeta >= betaLimitLow && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !bComputed && !alfaComputed && !betaComputed && betaFocused) {
                inputBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(betaLimitLow));}
        }

        // The mirror of the previous limits for α, using leg d and β.
        double alfaLimitLow = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleBeta)) * Math.cos(Math.toRadians(angleBeta)) * (sideA - Math.sqrt((sideD * sideD - sideA * sideA) * Math.tan(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleBeta)) + sideD * sideD)) / sideD));
        double alfaLimitHigh = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleBeta)) * Math.cos(Math.toRadians(angleBeta)) * (sideA + Math.sqrt((sideD * sideD - sideA * sideA) * Math.tan(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleBeta)) + sideD * sideD)) / sideD));
        if (angleBeta >= Math.toDegrees(Math.atan(sideD/sideA)) && !betaComputed && sideA > 0 && sideD > 0 && !aComputed && !dComputed) {
            if (angleAlpha >= alfaLimitLow && angleAlpha <= alfaLimitHigh && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !dComputed && !alfaComputed && !betaComputed && alfaFocused) {
                inputAlfa.setError(getString(R.string.kat_alfa_nie_moze_zawierac_sie_w_przedziale) +
                        formatter.formatAngle(Math.max(alfaLimitLow, 0.0)) + "; " + formatter.formatAngle(alfaLimitHigh) + ")");}
        }
        else {
            if (angleAlpha >= alfaLimitLow && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0 && !aComputed && !dComputed && !alfaComputed && !betaComputed && alfaFocused) {
                inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(alfaLimitLow));}
        }

        // Both legs reach the same height, so b must exceed d·sin α. Example: d=5, α ≈ 53.13° give
        // 4. The next two lines express this limit for d and α.
        if (sideB <= sideD * Math.sin(Math.toRadians(angleAlpha)) && bFocused && sideB > 0 && sideD > 0 && angleAlpha > 0 && !bComputed && !alfaComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(sideD * Math.sin(Math.toRadians(angleAlpha))));}

        if (sideD >= sideB / Math.sin(Math.toRadians(angleAlpha)) && dFocused && sideB > 0 && sideD > 0 && angleAlpha > 0 && !bComputed && !alfaComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_mniejszy) + formatter.formatDecimal(sideB / Math.sin(Math.toRadians(angleAlpha))));}

        if (Math.sin(Math.toRadians(angleAlpha)) >= sideB / sideD && alfaFocused && sideB > 0 && sideD > 0 && angleAlpha > 0 && !bComputed && !alfaComputed && !dComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees((Math.asin(sideB/sideD)))));}

        // The mirror limit with d·... replaced by b·sin β, checked for d, b and β.
        if (sideD <= sideB * Math.sin(Math.toRadians(angleBeta)) && dFocused && sideB > 0 && sideD > 0 && angleBeta > 0 && !bComputed && !betaComputed && !dComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_wiekszy) + formatter.formatDecimal(sideB * Math.sin(Math.toRadians(angleBeta))));}

        if (sideB >= sideD / Math.sin(Math.toRadians(angleBeta)) && bFocused && sideB > 0 && sideD > 0 && angleBeta > 0 && !bComputed && !betaComputed && !dComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideD / Math.sin(Math.toRadians(angleBeta))));}

        if (Math.sin(Math.toRadians(angleBeta)) >= sideD / sideB && betaFocused && sideB > 0 && sideD > 0 && angleBeta > 0 && !bComputed && !betaComputed && !dComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees((Math.asin(sideD/sideB)))));}

        // The legs are compared with h using strict >, so a leg equal to h (a right angle) is
        // allowed.
        if (height > sideB && bFocused && height > 0 && sideB > 0 && !hComputed && !bComputed) {
            inputB.setError(getString(R.string.bok_b_musi_byc_wiekszyrowny_h) + formatter.formatDecimal(height));}

        if (height > sideB && hFocused && sideB > 0 && height > 0 && !hComputed && !bComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_b) + formatter.formatDecimal(sideB));}

        if (height > sideD && dFocused && height > 0 && sideD > 0 && !dComputed && !hComputed) {
            inputD.setError(getString(R.string.bok_d_musi_byc_wiekszyrowny) + formatter.formatDecimal(height));}

        if (height > sideD && hFocused && height > 0 && sideD > 0 && !dComputed && !hComputed) {
            inputH.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna) + formatter.formatDecimal(sideD));}

        // c may equal a but not exceed it.
        if (sideC > sideA && cFocused && sideA > 0 && sideC > 0 && !aComputed && !cComputed) {
            inputC.setError(getString(R.string.podstawa_c_musi_byc_mniejszarowna) + formatter.formatDecimal(sideA));}

        if (sideC > sideA && aFocused && sideA > 0 && sideC > 0 && !aComputed && !cComputed) {
            inputA.setError(getString(R.string.podstawa_a_musi_byc_wiekszarowna) + formatter.formatDecimal(sideC));}

        // "+90" appends 90 to the message. These two checks need only focus and a typed angle.
        if (angleAlpha > 90 && alfaFocused && !alfaComputed) {
            inputAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny)+90);}

        if (angleBeta > 90 && betaFocused && !betaComputed) {
            inputBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszyrowny)+90);}
    }

    /**
     * Called at the start of readInputs and of solveTriangle. fillInput relies on the blank and
     * focus flags it sets.
     */
    public void updateInputState() {
        aEmpty = inputA.getText().toString().isEmpty();
        bEmpty = inputB.getText().toString().isEmpty();
        cEmpty = inputC.getText().toString().isEmpty();
        dEmpty = inputD.getText().toString().isEmpty();
        hEmpty = inputH.getText().toString().isEmpty();
        alfaEmpty = inputAlfa.getText().toString().isEmpty();
        betaEmpty = inputBeta.getText().toString().isEmpty();

        aFocused = inputA.isFocused();
        bFocused = inputB.isFocused();
        cFocused = inputC.isFocused();
        dFocused = inputD.isFocused();
        hFocused = inputH.isFocused();
        alfaFocused = inputAlfa.isFocused();
        betaFocused = inputBeta.isFocused();

        // Empty or computed: the fields fillInput may overwrite during this pass.
        aBlank = aEmpty || aComputed;
        bBlank = bEmpty || bComputed;
        cBlank = cEmpty || cComputed;
        dBlank = dEmpty || dComputed;
        hBlank = hEmpty || hComputed;
        alfaBlank = alfaEmpty || alfaComputed;
        betaBlank = betaEmpty || betaComputed;
    }

    // Wpisanie wyliczonej wartości do pustego pola albo zwolnienie pola wcześniej wyliczonego
    public void fillInput (String indexText) {
        switch (indexText) {
            case "a":
                // A blank field that is not focused takes the solved value and is marked computed.
                // The value is written only when it is positive. A NaN, zero or negative result
                // still marks the field computed but clears its text, and readInputs then reads
                // it as 0.
                if ((aBlank && !aFocused)) {
                    aComputed = true;
                    if (sideA>0) inputHelper.setValue(inputA,sideA, true);
                    else inputHelper.setValue(inputA,sideA, false);
                }
                else if (aComputed) {
                    aComputed = false;
                    inputHelper.setValue(inputA,sideA, false);
                }
                break;
            case "b":
                if ((bBlank && !bFocused)) {
                    bComputed = true;
                    if (sideB>0) inputHelper.setValue(inputB,sideB, true);
                    else inputHelper.setValue(inputB,sideB, false);
                }
                else if (bComputed) {
                    bComputed = false;
                    inputHelper.setValue(inputB,sideB, false);
                }
                break;
            case "c":
                if ((cBlank && !cFocused)) {
                    cComputed = true;
                    if (sideC>0) inputHelper.setValue(inputC,sideC, true);
                    else inputHelper.setValue(inputC,sideC, false);
                }
                else if (cComputed) {
                    cComputed = false;
                    inputHelper.setValue(inputC,sideC, false);
                }
                break;
            case "d":
                if ((dBlank && !dFocused)) {
                    dComputed = true;
                    if (sideD>0) inputHelper.setValue(inputD,sideD, true);
                    else inputHelper.setValue(inputD,sideD, false);
                }
                else if (dComputed) {
                    dComputed = false;
                    inputHelper.setValue(inputD,sideD, false);
                }
                break;
            case "h":
                if ((hBlank && !hFocused)) {
                    hComputed = true;
                    if (height>0) inputHelper.setValue(inputH,height, true);
                    else inputHelper.setValue(inputH,height, false);
                }
                else if (hComputed) {
                    hComputed = false;
                    inputHelper.setValue(inputH,height, false);
                }
                break;
            // The angle fields go through setNumericValue instead of setValue, but otherwise
            // follow the same rules as the side fields.
            case "alfa":
                if (alfaBlank && !alfaFocused) {
                    alfaComputed = true;
                    if (angleAlpha>0) inputHelper.setNumericValue(inputAlfa, angleAlpha, true);
                    else inputHelper.setNumericValue(inputAlfa, angleAlpha, false);
                }
                else if (alfaComputed) {
                    alfaComputed = false;
                    inputHelper.setNumericValue(inputAlfa, angleAlpha, false);
                }
                break;
            case "beta":
                if (betaBlank && !betaFocused) {
                    betaComputed = true;
                    if (angleBeta>0) inputHelper.setNumericValue(inputBeta, angleBeta, true);
                    else inputHelper.setNumericValue(inputBeta, angleBeta, false);
                }
                else if (betaComputed) {
                    betaComputed = false;
                    inputHelper.setNumericValue(inputBeta, angleBeta, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the custom keyboard, and only then falls
        // through to the default behaviour.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            if (keyboard.isKeyboardVisible()) {
                keyboard.hideKeyboard(findViewById(R.id.default_focus));
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_8_start);

        // Intent extras take priority. Saved state is read only when the intent carries no extras,
        // and extras without the key yield 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition names and window transitions need API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform pairs shared elements between activities by transition name, so the
            // image's name is built from the position.
            String transName = String.valueOf(transitionPos);
            ((ImageView)findViewById(R.id.im)).setTransitionName(transName);
            // The "isOn" preference, true by default, turns the slide animation on and off.
            boolean isAnimationOn = prefs.getBoolean("isOn", true);
            if (isAnimationOn) {
                Slide slideTransition = new Slide(Gravity.BOTTOM);
                slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }

        new FormulaView(this, R.string.path_f8);

        screenHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The method reference is stored so the very same object can be unregistered in onDestroy.
        prefsListener = this::onPreferenceChanged;
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        inputA = findViewById(R.id.et_a);
        inputB = findViewById(R.id.et_b);
        inputC = findViewById(R.id.et_c);
        inputD = findViewById(R.id.et_d);
        inputH = findViewById(R.id.et_h);
        inputAlfa = findViewById(R.id.et_alfa);
        inputBeta = findViewById(R.id.et_beta);
        resultArea = findViewById(R.id.equals_a);
        resultPerimeter = findViewById(R.id.equals_u);
        resultCentroidX = findViewById(R.id.equals_xs);
        resultCentroidY = findViewById(R.id.equals_ys);
        resultDiagonal1 = findViewById(R.id.equals_d1);
        resultDiagonal2 = findViewById(R.id.equals_d2);
        resultSegmentK = findViewById(R.id.equals_k);
        resultSegmentM = findViewById(R.id.equals_m);

        // The same flag selects the minutes-and-seconds keyboard here and parseAngle in
        // readInputs.
        minSecMode = prefs.getBoolean("isAngleMinSecOn", false);
        int keyboardResId = minSecMode ? R.xml.keyboard_minutes : R.xml.keyboard;
        // The controller receives the shared text watcher and the default-focus view that
        // onBackPressed passes when hiding the keyboard.
        keyboard = new KeyboardController(this, keyboardResId, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), screenHelper);

        keyboard.attachTo(inputA);
        keyboard.attachTo(inputB);
        keyboard.attachTo(inputC);
        keyboard.attachTo(inputD);
        keyboard.attachTo(inputH);
        keyboard.attachTo(inputAlfa);
        keyboard.attachTo(inputBeta);

        // FieldStyler receives the same watcher, plus the formatter used for all output.
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        TextView wzorXS = findViewById(R.id.wzor_xs);
        TextView wzorYS = findViewById(R.id.wzor_ys);
        TextView wzorD1 = findViewById(R.id.wzor_d1);
        TextView wzorD2 = findViewById(R.id.wzor_d2);
        TextView tvAlfa = findViewById(R.id.tv_alfa);
        TextView tvBeta = findViewById(R.id.tv_beta);

        // The labels use HTML sub and sup markup turned into spanned text, for subscripts and the
        // degree mark.
        wzorXS.setText(inputHelper.toSpanned("x<sub><small>s</small></sub>="));
        wzorYS.setText(inputHelper.toSpanned("y<sub><small>s</small></sub>="));
        wzorD1.setText(inputHelper.toSpanned("d<sub><small>1</small></sub>="));
        wzorD2.setText(inputHelper.toSpanned("d<sub><small>2</small></sub>="));
        tvAlfa.setText(inputHelper.toSpanned("α<sup><small>o</small></sup>="));
        tvBeta.setText(inputHelper.toSpanned("β<sup><small>o</small></sup>="));

        wzorXS.setMinLines(2);
        wzorYS.setMinLines(2);
        wzorD1.setMinLines(2);
        wzorD2.setMinLines(2);
        tvAlfa.setMinLines(2);
        tvBeta.setMinLines(2);

        screenHelper.playHintAnimation();
        screenHelper.setupTouchEffects();
        screenHelper.showFavouriteButton(7);
        new ToolbarController(this);
        screenHelper.updateInstructionText(4);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The computed flags are restored before any text, so the checks below know which fields
        // were typed.
        aComputed = savedInstanceState.getBoolean("ETa");
        bComputed = savedInstanceState.getBoolean("ETb");
        cComputed = savedInstanceState.getBoolean("ETc");
        dComputed = savedInstanceState.getBoolean("ETd");
        hComputed = savedInstanceState.getBoolean("ETh");
        alfaComputed = savedInstanceState.getBoolean("ETalfa");
        betaComputed = savedInstanceState.getBoolean("ETbeta");

        // Only typed fields get their saved text back; computed fields are filled again by the
        // solver on a later pass.
        if (!aComputed) { inputA.setText(savedInstanceState.getString("ETa_s")); }
        if (!bComputed) { inputB.setText(savedInstanceState.getString("ETb_s")); }
        if (!cComputed) { inputC.setText(savedInstanceState.getString("ETc_s")); }
        if (!dComputed) { inputD.setText(savedInstanceState.getString("ETd_s")); }
        if (!hComputed) { inputH.setText(savedInstanceState.getString("ETh_s")); }
        if (!alfaComputed) { inputAlfa.setText(savedInstanceState.getString("ETalfa_s")); }
        if (!betaComputed) { inputBeta.setText(savedInstanceState.getString("ETbeta_s")); }

        // Each field's style is set from its restored computed flag.
        inputHelper.setReadOnlyStyle(inputA, aComputed);
        inputHelper.setReadOnlyStyle(inputB, bComputed);
        inputHelper.setReadOnlyStyle(inputC, cComputed);
        inputHelper.setReadOnlyStyle(inputD, dComputed);
        inputHelper.setReadOnlyStyle(inputH, hComputed);
        inputHelper.setReadOnlyStyle(inputAlfa, alfaComputed);
        inputHelper.setReadOnlyStyle(inputBeta, betaComputed);

        // Overrides whatever onCreate read, so the saved position wins after recreation.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the flags together with the text of every field, including computed ones, although
        // onRestoreInstanceState uses the text only for typed fields.
        savedInstanceState.putBoolean("ETa", aComputed);
        savedInstanceState.putBoolean("ETb", bComputed);
        savedInstanceState.putBoolean("ETc", cComputed);
        savedInstanceState.putBoolean("ETd", dComputed);
        savedInstanceState.putBoolean("ETh", hComputed);
        savedInstanceState.putBoolean("ETalfa", alfaComputed);
        savedInstanceState.putBoolean("ETbeta", betaComputed);

        savedInstanceState.putString("ETa_s", inputA.getText().toString());
        savedInstanceState.putString("ETb_s", inputB.getText().toString());
        savedInstanceState.putString("ETc_s", inputC.getText().toString());
        savedInstanceState.putString("ETd_s", inputD.getText().toString());
        savedInstanceState.putString("ETh_s", inputH.getText().toString());
        savedInstanceState.putString("ETalfa_s", inputAlfa.getText().toString());
        savedInstanceState.putString("ETbeta_s", inputBeta.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed screen no longer reacts to
        // preference changes.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
