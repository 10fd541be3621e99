/*
 * Runs a calculator screen with seven linked number fields: h, r, R, d, D, V1 and V2. From three
 * typed values it fills in the others through closed formulas that tie V1 and V2 to h, d and D.
 * Every edit runs inputWatcher, which parses the user text, checks the bounds between fields,
 * solves the missing values and passes V1 to the mass helper, in that order. Shared state is one
 * double per field plus four sets of flags: empty and focused snapshots, locked for fields that
 * hold computed values, and inactive for fields that are empty or locked. Locked fields are
 * skipped when parsing, so only user-typed numbers drive a pass, and the lock flags and field
 * texts are carried across recreation in the saved-state bundle.
 */
package com.evvelin.geometryx.tile61;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_61_Fragments extends BaseActivity {
    /**
     * precision mirrors the myPrecision preference. transitionPos comes from the launching intent
     * or the saved state, and its string form becomes the transition name of the header image.
     */
    int precision, transitionPos;
    /**
     * Current value of each field. After parseInputs these hold typed values only, with empty or
     * locked fields at 0. After solveDimensions they also hold the computed values.
     */
    double height, radius, bigRadius, diameter, bigDiameter, v1, v2;
    /**
     * True while a field shows a value computed by solveDimensions rather than one the user typed.
     * toggleFieldLock and the fallback branch of solveDimensions set and clear these flags, and
     * they are saved across recreation.
     */
    boolean heightLocked, radiusLocked, bigRadiusLocked, diameterLocked, bigDiameterLocked, v1Locked, v2Locked;
    /**
     * Snapshot of whether each field's text is empty, refreshed by updateInputStates at the start
     * of parseInputs and solveDimensions. Writes made later in the same pass do not update them.
     */
    boolean heightEmpty, radiusEmpty, bigRadiusEmpty, diameterEmpty, bigDiameterEmpty, v1Empty, v2Empty;
    /**
     * Focus snapshot. The rules in checkLimits fire only for the focused field, and
     * toggleFieldLock never locks a focused field.
     */
    boolean heightFocused, radiusFocused, bigRadiusFocused, diameterFocused, bigDiameterFocused, v1Focused, v2Focused;
    /**
     * Empty or locked, meaning the field holds no user input this pass. The value is derived from
     * the lock flags as they stood when updateInputStates last ran.
     */
    boolean heightInactive, radiusInactive, bigRadiusInactive, diameterInactive, bigDiameterInactive, v1Inactive, v2Inactive;
    EditText etHeight, etRadius, etBigRadius, etDiameter, etBigDiameter, etV1, etV2;
    MainScreenController settingsHelper;
    GeometryFormatter numberFormatter;
    FieldStyler formulaFieldHelper;
    MassAndDensity massHelper;
    KeyboardController keyboardController;
    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * A single listener instance is handed to both the keyboard controller and the field styler,
     * so edits reaching either of them run the same recalculation.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters here. checkLimits must see the parsed user values before
            // solveDimensions writes computed ones into the same doubles.
            parseInputs();
            checkLimits();
            solveDimensions();
            onInputsUpdated();
            // setDensity gets v1 after solveDimensions, so a V1 computed from other fields reaches
            // the mass helper as well as a typed one.
            massHelper.setDensity(v1);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Reacts to preference edits while the screen exists. A myPrecision change re-runs the whole
     * watcher chain after the formatter gets the new precision, so computed fields are written
     * again. isMassOn shows or hides the mass panel, and any other key is ignored.
     */
    private void onSettingChanged(RelativeLayout rlMass, SharedPreferences preferences, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 when the preference is absent.
            int newPrecision = preferences.getInt(key, 3);
            precision = newPrecision;
            numberFormatter.setPrecision(newPrecision);
            parseInputs();
            checkLimits();
            solveDimensions();
            onInputsUpdated();
            massHelper.setDensity(v1);
        }
        // Both keys are checked independently, but one call carries one key, so at most one block
        // runs.
        if (key.equals("isMassOn")) {
            boolean isMassOn = preferences.getBoolean(key, false);
            if (isMassOn) {
                rlMass.setVisibility(View.VISIBLE);
            } else {
                rlMass.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills in the unknown fields from the first set of three positive, non-empty values in a
     * fixed order, then keeps radii and diameters in step. Because parseInputs zeroes locked
     * fields, only user-typed values pass a branch's > 0 tests. A branch computes the remaining
     * values and calls toggleFieldLock for each field it produced; values it leaves untouched keep
     * what parseInputs gave them.
     */
    public void solveDimensions() {
        // Refreshes the empty, focused and inactive snapshots that toggleFieldLock reads in every
        // branch below.
        updateInputStates();

        // Solve the missing dimensions from the first matching set of three known values
        if (diameter > 0 && bigDiameter > 0 && height > 0 && !diameterEmpty && !bigDiameterEmpty && !heightEmpty) {
            // Case d, D and h. Example with d=2, D=4, h=3: V1=(2*16+4)*3π/12=9π≈28.27 and
            // V2=(32+8+3)*3π/15=8.6π≈27.02. These numbers are reused in the comments below.
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            // toggleFieldLock locks a produced field only if it is empty or already locked and
            // does not have focus, so a field the user is typing in is never overwritten.
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V1");
            toggleFieldLock("V2");
        } else if (diameter > 0 && bigDiameter > 0 && v1 > 0 && !diameterEmpty && !bigDiameterEmpty && !v1Empty) {
            // Inverts the V1 formula for h. With d=2, D=4, V1=9π: h=12*9π/(36π)=3.
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            // The V2 just computed is based on the derived h, so both h and V2 become locked
            // outputs.
            toggleFieldLock("h");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V2");
        } else if (diameter > 0 && bigDiameter > 0 && v2 > 0 && !diameterEmpty && !bigDiameterEmpty && !v2Empty) {
            // Inverts the V2 formula for h. With d=2, D=4, V2=8.6π: h=15*8.6π/(43π)=3.
            height = (15 * v2) / ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * Math.PI);
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("h");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (diameter > 0 && height > 0 && v1 > 0 && !diameterEmpty && !heightEmpty && !v1Empty) {
            // Solves the V1 formula for D. With d=2, h=3, V1=9π: 6*9π/(3π)=18, minus d²/2=2 gives
            // 16, so D=4. A negative radicand gives NaN, which fails every later > 0 test.
            bigDiameter = Math.sqrt((6 * v1) / (height * Math.PI) - (diameter * diameter) / 2);
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("D");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V2");
        } else if (diameter > 0 && height > 0 && v2 > 0 && !diameterEmpty && !heightEmpty && !v2Empty) {
            // Positive root of 2D²+dD+0.75d²=15V2/(πh), solved for D. With d=2, h=3, V2=8.6π:
            // 120*8.6π/(3π)=344, minus 5*4 gives 324, the root is 18, so D=(−2+18)/4=4.
            bigDiameter = (-diameter + Math.sqrt((120 * v2) / (height * Math.PI) - 5 * diameter * diameter)) / 4;
            v1 = (((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12);
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("D");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (diameter > 0 && bigRadius > 0 && height > 0 && !diameterEmpty && !bigRadiusEmpty && !heightEmpty) {
            // R was typed instead of D. D is derived first so the same V1 and V2 formulas apply
            // unchanged, and every later R branch follows this pattern.
            bigDiameter = 2 * bigRadius;
            radius = 0.5 * diameter;
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            toggleFieldLock("r");
            toggleFieldLock("D");
            toggleFieldLock("V1");
            toggleFieldLock("V2");
        } else if (diameter > 0 && v1 > 0 && v2 > 0 && !diameterEmpty && !v1Empty && !v2Empty) {
            radius = diameter * 0.5;
            // Eliminates h between the two volume formulas and takes one root of the resulting
            // quadratic in D. With d=2, V1=9π, V2=8.6π the radicand is (5418−1620−3698)π²=100π²
            // and the root is 10π, so D=(36π+20π)/(86π−72π)=4. When 10·V2 equals 8·V1 the
            // denominator is 0 and the double result is infinite or NaN.
            bigDiameter = (2 * v1 * diameter + diameter * Math.sqrt(70 * v2 * v1 - 20 * v1 * v1 - 50 * v2 * v2)) / (10 * v2 - 8 * v1);
            bigRadius = bigDiameter / 2;
            // h then follows from the V1 formula using the D just found: 12*9π/(36π)=3 in the
            // example.
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            toggleFieldLock("r");
            toggleFieldLock("D");
            toggleFieldLock("h");
            toggleFieldLock("R");
        } else if (diameter > 0 && bigRadius > 0 && v1 > 0 && !diameterEmpty && !bigRadiusEmpty && !v1Empty) {
            // Same as the d, D, V1 branch once D is taken as 2R.
            bigDiameter = 2 * bigRadius;
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            radius = 0.5 * diameter;
            toggleFieldLock("h");
            toggleFieldLock("r");
            toggleFieldLock("D");
            toggleFieldLock("V2");
        } else if (diameter > 0 && bigRadius > 0 && v2 > 0 && !diameterEmpty && !bigRadiusEmpty && !v2Empty) {
            bigDiameter = 2 * bigRadius;
            // Same as the d, D, V2 branch once D is taken as 2R.
            height = (15 * v2) / (((2 * bigDiameter) * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * Math.PI);
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            radius = 0.5 * diameter;
            toggleFieldLock("h");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (height > 0 && bigDiameter > 0 && v1 > 0 && !heightEmpty && !bigDiameterEmpty && !v1Empty) {
            // Solves the V1 formula for d. With D=4, h=3, V1=9π: 36−32=4, so d=2. A D that is too
            // large for V1 makes the radicand negative and d NaN.
            diameter = Math.sqrt((12 * v1) / (height * Math.PI) - (bigDiameter * bigDiameter) * 2);
            v2 = (((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15);
            radius = (diameter) * 0.5;
            bigRadius = (bigDiameter) * 0.5;
            toggleFieldLock("d");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V2");
        } else if (bigDiameter > 0 && height > 0 && v2 > 0 && !bigDiameterEmpty && !heightEmpty && !v2Empty) {
            // Positive root of 0.75d²+Dd+2D²=15V2/(πh), solved for d. With D=4, h=3, V2=8.6π:
            // (25.8−16)*5=49, the root is 7, so d=(14−8)/3=2.
            diameter = (2 * Math.sqrt(((v2 * 9 / (height * Math.PI)) - (bigDiameter * bigDiameter)) * 5) - 2 * bigDiameter) / 3;
            v1 = ((height * Math.PI) * ((2 * bigDiameter * bigDiameter) + (diameter * diameter))) / 12;
            radius = diameter * 0.5;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("d");
            toggleFieldLock("r");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (radius > 0 && bigDiameter > 0 && height > 0 && !radiusEmpty && !bigDiameterEmpty && !heightEmpty) {
            // r was typed, so d is 2r and the forward formulas give both volumes. With r=1, D=4,
            // h=3 the results are 9π and 8.6π as in the first branch.
            diameter = radius * 2;
            bigRadius = 0.5 * bigDiameter;
            v1 = height * Math.PI * ((2 * bigDiameter * bigDiameter) + (diameter * diameter)) / 12;
            v2 = (height * Math.PI * (2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter)) / 15;
            toggleFieldLock("d");
            toggleFieldLock("R");
            toggleFieldLock("V1");
            toggleFieldLock("V2");
        } else if (bigDiameter > 0 && v1 > 0 && v2 > 0 && !bigDiameterEmpty && !v1Empty && !v2Empty) {
            bigRadius = bigDiameter * 0.5;
            double root = Math.sqrt(70 * v1 * v2 - 20 * v1 * v1 - 50 * v2 * v2);
            // Same elimination of h as the d, V1, V2 branch, solved for d this time. With D=4,
            // V1=9π, V2=8.6π the root is 10π, so d=4(10π−18π)/(27π−43π)=2.
            diameter = bigDiameter * (root - 2 * v1) / (3 * v1 - 5 * v2);
            radius = diameter / 2;
            // h then comes from the V1 formula with the d just found.
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            toggleFieldLock("r");
            toggleFieldLock("d");
            toggleFieldLock("h");
            toggleFieldLock("R");
        } else if (radius > 0 && bigDiameter > 0 && v1 > 0 && !radiusEmpty && !bigDiameterEmpty && !v1Empty) {
            // Same as the d, D, V1 branch with d taken as 2r.
            diameter = 2 * radius;
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            v2 = (height * Math.PI * (2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter)) / 15;
            bigRadius = 0.5 * bigDiameter;
            toggleFieldLock("h");
            toggleFieldLock("d");
            toggleFieldLock("R");
            toggleFieldLock("V2");
        } else if (radius > 0 && bigDiameter > 0 && v2 > 0 && !radiusEmpty && !bigDiameterEmpty && !v2Empty) {
            // Same as the d, D, V2 branch with d taken as 2r.
            diameter = 2 * radius;
            height = (15 * v2) / (((2 * bigDiameter) * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * Math.PI);
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            bigRadius = 0.5 * bigDiameter;
            toggleFieldLock("h");
            toggleFieldLock("d");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (height > 0 && v1 > 0 && v2 > 0 && !heightEmpty && !v1Empty && !v2Empty) {
            // Uses h, V1 and V2 only: d comes from the combined formula, then D comes from the V1
            // formula. With h=3, V1=9π, V2=8.6π: (−20π−43π+72π)/(9π)=1, the root is 1, so d=2, and
            // then D=√(18−2)=4.
            diameter = Math.sqrt((-2 * Math.sqrt(70 * v1 * v2 - 20 * v1 * v1 - 50 * v2 * v2) - 5 * v2 + 8 * v1) / (3 * Math.PI * height)) * 2;
            bigDiameter = Math.sqrt((6 * v1) / (height * Math.PI) - (diameter * diameter) / 2);
            bigRadius = bigDiameter * 0.5;
            radius = diameter / 2;
            toggleFieldLock("r");
            toggleFieldLock("d");
            toggleFieldLock("D");
            toggleFieldLock("R");
        } else if (radius > 0 && height > 0 && v1 > 0 && !radiusEmpty && !heightEmpty && !v1Empty) {
            // Same as the d, h, V1 branch with d taken as 2r.
            diameter = radius * 2;
            bigDiameter = Math.sqrt((6 * v1) / (height * Math.PI) - (diameter * diameter) / 2);
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("D");
            toggleFieldLock("d");
            toggleFieldLock("R");
            toggleFieldLock("V2");
        } else if (height > 0 && bigRadius > 0 && v1 > 0 && !heightEmpty && !bigRadiusEmpty && !v1Empty) {
            // Same as the D, h, V1 branch with D taken as 2R.
            bigDiameter = bigRadius * 2;
            diameter = Math.sqrt((12 * v1) / (height * Math.PI) - 2 * (bigDiameter * bigDiameter));
            v2 = ((2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * height * Math.PI) / 15;
            radius = diameter * 0.5;
            toggleFieldLock("d");
            toggleFieldLock("r");
            toggleFieldLock("D");
            toggleFieldLock("V2");
        } else if (radius > 0 && height > 0 && v2 > 0 && !radiusEmpty && !heightEmpty && !v2Empty) {
            // Same as the d, h, V2 branch with d taken as 2r.
            diameter = radius * 2;
            bigDiameter = (-diameter + Math.sqrt((120 * v2) / (height * Math.PI) - 5 * diameter * diameter)) / 4;
            v1 = (height * (2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI) / 12;
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("D");
            toggleFieldLock("d");
            toggleFieldLock("R");
            toggleFieldLock("V1");
        } else if (bigRadius > 0 && height > 0 && v2 > 0 && !bigRadiusEmpty && !heightEmpty && !v2Empty) {
            // Same as the D, h, V2 branch with D taken as 2R.
            bigDiameter = bigRadius * 2;
            diameter = (2 * Math.sqrt(((v2 * 9 / (height * Math.PI)) - (bigDiameter * bigDiameter)) * 5) - 2 * bigDiameter) / 3;
            v1 = ((height * Math.PI) * ((2 * bigDiameter * bigDiameter) + (diameter * diameter))) / 12;
            radius = diameter * 0.5;
            toggleFieldLock("d");
            toggleFieldLock("r");
            toggleFieldLock("D");
            toggleFieldLock("V1");
        } else if (radius > 0 && bigRadius > 0 && height > 0 && !radiusEmpty && !bigRadiusEmpty && !heightEmpty) {
            // Both radii typed together with h. Both diameters are doubled, and the volumes follow
            // as in the first branch.
            diameter = radius * 2;
            bigDiameter = bigRadius * 2;
            v1 = height * Math.PI * ((2 * bigDiameter * bigDiameter) + (diameter * diameter)) / 12;
            v2 = (height * Math.PI * (2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter)) / 15;
            toggleFieldLock("d");
            toggleFieldLock("D");
            toggleFieldLock("V1");
            toggleFieldLock("V2");
        } else if (radius > 0 && v1 > 0 && v2 > 0 && !radiusEmpty && !v1Empty && !v2Empty) {
            // Same h elimination as the d, V1, V2 branch, with d taken as 2r.
            diameter = radius * 2;
            bigDiameter = (2 * v1 * diameter + diameter * Math.sqrt(70 * v2 * v1 - 20 * v1 * v1 - 50 * v2 * v2)) / (10 * v2 - 8 * v1);
            bigRadius = bigDiameter / 2;
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            toggleFieldLock("d");
            toggleFieldLock("D");
            toggleFieldLock("h");
            toggleFieldLock("R");
        } else if (bigRadius > 0 && v1 > 0 && v2 > 0 && !bigRadiusEmpty && !v1Empty && !v2Empty) {
            // Same h elimination as the D, V1, V2 branch, with D taken as 2R.
            bigDiameter = bigRadius * 2;
            double root = Math.sqrt(70 * v1 * v2 - 20 * v1 * v1 - 50 * v2 * v2);
            diameter = bigDiameter * (root - 2 * v1) / (3 * v1 - 5 * v2);
            radius = diameter / 2;
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            toggleFieldLock("r");
            toggleFieldLock("d");
            toggleFieldLock("h");
            toggleFieldLock("D");
        } else if (radius > 0 && bigRadius > 0 && v1 > 0 && !radiusEmpty && !bigRadiusEmpty && !v1Empty) {
            // Both radii plus V1. With r=1, R=2, V1=9π this gives h=3 and V2=8.6π.
            diameter = radius * 2;
            bigDiameter = bigRadius * 2;
            height = (12 * v1) / ((2 * bigDiameter * bigDiameter + diameter * diameter) * Math.PI);
            v2 = (height * Math.PI * (2 * bigDiameter * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter)) / 15;
            toggleFieldLock("h");
            toggleFieldLock("d");
            toggleFieldLock("D");
            toggleFieldLock("V2");
        } else if (radius > 0 && bigRadius > 0 && v2 > 0 && !radiusEmpty && !bigRadiusEmpty && !v2Empty) {
            // Both radii plus V2, solved for h through the V2 formula.
            diameter = radius * 2;
            bigDiameter = bigRadius * 2;
            height = (15 * v2) / (((2 * bigDiameter) * bigDiameter + bigDiameter * diameter + 0.75 * diameter * diameter) * Math.PI);
            v1 = ((2 * bigDiameter * bigDiameter + diameter * diameter) * height * Math.PI) / 12;
            toggleFieldLock("h");
            toggleFieldLock("d");
            toggleFieldLock("D");
            toggleFieldLock("V1");
        } else {
            // No set of three values matched. Each locked field is unlocked and written back with
            // the value parseInputs left, which is 0 because locked fields are not parsed.
            // Computed values are therefore released once too few user inputs remain.
            if (heightLocked) {
                heightLocked = false;
                formulaFieldHelper.setValue(etHeight, height,false);
            }
            if (diameterLocked) {
                diameterLocked = false;
                formulaFieldHelper.setValue(etDiameter, diameter,false);
            }
            if (radiusLocked) {
                radiusLocked = false;
                formulaFieldHelper.setValue(etRadius, radius,false);
            }
            if (bigRadiusLocked) {
                bigRadiusLocked = false;
                formulaFieldHelper.setValue(etBigRadius, bigRadius,false);
            }
            if (bigDiameterLocked) {
                bigDiameterLocked = false;
                formulaFieldHelper.setValue(etBigDiameter, bigDiameter,false);
            }
            if (v1Locked) {
                v1Locked = false;
                formulaFieldHelper.setValue(etV1, v1,false);
            }
            if (v2Locked) {
                v2Locked = false;
                formulaFieldHelper.setValue(etV2, v2,false);
            }
        }

        // Synchronizacja promieni i średnic (r, R <-> d, D)
        if (radius > 0 && bigRadius > 0 && !radiusEmpty && !bigRadiusEmpty) {
            // Runs after every branch, including the fallback. The empty flags still come from the
            // start of this pass, so a locked field whose text was not empty can match here using
            // a value computed above. toggleFieldLock leaves user-typed fields alone, so this only
            // rewrites computed ones.
            diameter = 2 * radius;
            bigDiameter = 2 * bigRadius;
            toggleFieldLock("d");
            toggleFieldLock("D");
        } else if (radius > 0 && bigDiameter > 0 && !radiusEmpty && !bigDiameterEmpty) {
            diameter = radius * 2;
            bigRadius = bigDiameter / 2;
            toggleFieldLock("d");
            toggleFieldLock("R");
        } else if (diameter > 0 && bigRadius > 0 && !diameterEmpty && !bigRadiusEmpty) {
            radius = diameter / 2;
            bigDiameter = bigRadius * 2;
            toggleFieldLock("r");
            toggleFieldLock("D");
        } else if (diameter > 0 && bigDiameter > 0 && !diameterEmpty && !bigDiameterEmpty) {
            radius = diameter / 2;
            bigRadius = bigDiameter / 2;
            toggleFieldLock("r");
            toggleFieldLock("R");
        }

        // Final pairing of one radius with its diameter. Only the first match runs, so d wins over
        // r, and the R/D pair is handled only when neither d nor r is positive and non-empty.
        if (diameter > 0 && !diameterEmpty) {
            radius = diameter * 0.5;
            toggleFieldLock("r");
        } else if (radius > 0 && !radiusEmpty) {
            diameter = radius * 2;
            toggleFieldLock("d");
        } else if (bigRadius > 0 && !bigRadiusEmpty) {
            bigDiameter = bigRadius * 2;
            toggleFieldLock("D");
        } else if (bigDiameter > 0 && !bigDiameterEmpty) {
            bigRadius = bigDiameter * 0.5;
            toggleFieldLock("R");
        }
    }

    /**
     * Empty hook called after each recalculation; nothing runs here.
     */
    public void onInputsUpdated() {
    }

    /**
     * Reads every field that holds user input into its double. Empty and locked fields stay at 0,
     * so computed values from the previous pass never feed back as inputs. Text that does not
     * parse also yields 0 and puts an error on the field, which checkLimits keeps in place through
     * clearErrorIfParsable.
     */
    public void parseInputs() {
        updateInputStates();

        // All seven are reset before parsing, so a field that became empty or locked since the
        // last pass drops its old value.
        height = 0;
        radius = 0;
        bigRadius = 0;
        diameter = 0;
        bigDiameter = 0;
        v1 = 0;
        v2 = 0;

        if (!heightEmpty && !heightLocked) {
            try {
                // parseDouble accepts signed input such as -2, and checkLimits then flags the
                // negative value.
                height = Double.parseDouble(getInputText(etHeight));
            } catch (NumberFormatException s) {
                height = 0;
                etHeight.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            height = 0;
        }

        if (!radiusEmpty && !radiusLocked) {
            try {
                radius = Double.parseDouble(getInputText(etRadius));
            } catch (NumberFormatException s) {
                radius = 0;
                etRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            radius = 0;
        }

        if (!bigRadiusEmpty && !bigRadiusLocked) {
            try {
                bigRadius = Double.parseDouble(getInputText(etBigRadius));
            } catch (NumberFormatException s) {
                bigRadius = 0;
                etBigRadius.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            bigRadius = 0;
        }

        if (!bigDiameterEmpty && !bigDiameterLocked) {
            try {
                bigDiameter = Double.parseDouble(getInputText(etBigDiameter));
            } catch (NumberFormatException s) {
                bigDiameter = 0;
                etBigDiameter.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            bigDiameter = 0;
        }

        if (!diameterEmpty && !diameterLocked) {
            try {
                diameter = Double.parseDouble(getInputText(etDiameter));
            } catch (NumberFormatException s) {
                diameter = 0;
                etDiameter.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            diameter = 0;
        }

        if (!v1Empty && !v1Locked) {
            try {
                v1 = Double.parseDouble(getInputText(etV1));
            } catch (NumberFormatException s) {
                v1 = 0;
                etV1.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            v1 = 0;
        }

        if (!v2Empty && !v2Locked) {
            try {
                v2 = Double.parseDouble(getInputText(etV2));
            } catch (NumberFormatException s) {
                v2 = 0;
                etV2.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            v2 = 0;
        }
    }

    /**
     * All errors are cleared first, except the invalid-number error of a field whose text does not
     * parse; then each rule may set one. When several rules hit the same field, the last call wins.
     * A rule fires only for the focused field and only when none of its fields is locked, so it
     * judges user-typed values alone. Each message carries the bound for the focused field.
     */
    public void checkLimits() {

        // Runs before any rule, because parseInputs has already attached its invalid-number errors
        // and every other stale message must go first. An empty or locked field is cleared without
        // parsing.
        clearErrorIfParsable(etHeight, heightInactive);
        clearErrorIfParsable(etRadius, radiusInactive);
        clearErrorIfParsable(etBigRadius, bigRadiusInactive);
        clearErrorIfParsable(etDiameter, diameterInactive);
        clearErrorIfParsable(etBigDiameter, bigDiameterInactive);
        clearErrorIfParsable(etV1, v1Inactive);
        clearErrorIfParsable(etV2, v2Inactive);

        // A negative parsed value gets the ≥0 message. Locked and empty fields read as 0 and never
        // trip this.
        if (height < 0) {
            etHeight.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (radius < 0) {
            etRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (bigRadius < 0) {
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (diameter < 0) {
            etDiameter.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (bigDiameter < 0) {
            etBigDiameter.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (v1 < 0) {
            etV1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (v2 < 0) {
            etV2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // Warunek 1 : 12*V1 <= pi*h*d²
        if (12 * v1 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v1 > 0 && heightFocused && !diameterLocked && !heightLocked && !v1Locked) {
            // Fires when V1 is too small for the given h and d. Example d=2, h=3, V1=3: 36 ≤
            // 12π≈37.70, so h is flagged with the bound 12*3/(4π)≈2.86.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(12 * v1 / (Math.PI * diameter * diameter)));
        }

        if (12 * v1 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v1 > 0 && v1Focused && !diameterLocked && !heightLocked && !v1Locked) {
            // The same rule seen from V1: the message carries πhd²/12, which is π≈3.14 for d=2,
            // h=3.
            etV1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(Math.PI * height * diameter * diameter / 12));
        }

        if (12 * v1 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v1 > 0 && diameterFocused && !diameterLocked && !heightLocked && !v1Locked) {
            // Seen from d, the bound is √(12V1/(πh)). For V1=3, h=3 that is √(12/π)≈1.95.
            etDiameter.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(12 * v1 / (Math.PI * height))));
        }

        // Warunek 2 : 20*V2 <= pi*h*d²
        if (20 * v2 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v2 > 0 && heightFocused && !diameterLocked && !heightLocked && !v2Locked) {
            // Same pattern with 20·V2 against πhd². For d=2, h=3, V2=1: 20 ≤ 37.70, and the bound
            // on h is 20/(4π)≈1.59.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(20 * v2 / (Math.PI * diameter * diameter)));
        }

        if (20 * v2 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v2 > 0 && v2Focused && !diameterLocked && !heightLocked && !v2Locked) {
            // From V2 the bound is πhd²/20, which is about 1.88 for d=2, h=3.
            etV2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(Math.PI * height * diameter * diameter / 20));
        }

        if (20 * v2 <= Math.PI * height * diameter * diameter && diameter > 0 && height > 0 && v2 > 0 && diameterFocused && !diameterLocked && !heightLocked && !v2Locked) {
            etDiameter.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(20 * v2 / (Math.PI * height))));
        }

        //Warunek 3 : V1 nie ma prawa być większa niż V2 o 25%
        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && diameter > 0 && v1 > 0 && v2 > 0 && v1Focused && !diameterLocked && !v1Locked && !v2Locked) {
            // With d typed, V1 must lie in [V2, 1.25·V2). With V2=8 the message shows <8;10), its
            // brackets marking the closed and open ends.
            etV1.setError("V1" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v2) + ";" + numberFormatter.formatDecimal(v2 * 1.25) + ")");
        }

        if (((v2 <= v1 * 0.8) || (v2 > v1)) && diameter > 0 && v1 > 0 && v2 > 0 && v2Focused && !diameterLocked && !v1Locked && !v2Locked) {
            // Mirror range for V2, which is (0.8·V1; V1]. With V1=10 it shows (8;10>. The two
            // tests v2 ≤ 0.8·v1 and v2 > v1 are exactly the outside of that range.
            etV2.setError("V2" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "(" + numberFormatter.formatDecimal(v1 * 0.8) + ";" + numberFormatter.formatDecimal(v1) + ">");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && diameter > 0 && v1 > 0 && v2 > 0 && diameterFocused && !diameterLocked && !v1Locked && !v2Locked) {
            // When d has focus instead, both volume fields get an empty error text with no bound,
            // and d itself gets nothing from this rule.
            etV1.setError(""); etV2.setError("");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && bigDiameter > 0 && v1 > 0 && v2 > 0 && v1Focused && !bigDiameterLocked && !v1Locked && !v2Locked) {
            // The same range rules again, this time gated on a typed D instead of d.
            etV1.setError("V1" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v2) + ";" + numberFormatter.formatDecimal(v2 * 1.25) + ")");
        }

        if (((v2 <= v1 * 0.8) || (v2 > v1)) && bigDiameter > 0 && v1 > 0 && v2 > 0 && v2Focused && !bigDiameterLocked && !v1Locked && !v2Locked) {
            etV2.setError("V2" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "(" + numberFormatter.formatDecimal(v1 * 0.8) + ";" + numberFormatter.formatDecimal(v1) + ">");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && bigDiameter > 0 && v1 > 0 && v2 > 0 && bigDiameterFocused && !bigDiameterLocked && !v1Locked && !v2Locked) {
            etV1.setError(""); etV2.setError("");
        }

        // Warunek 4 : 6*V1 <= pi*h*D²
        if (6 * v1 <= Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v1 > 0 && heightFocused && !bigDiameterLocked && !heightLocked && !v1Locked) {
            // 6·V1 ≤ πhD². With D=4, h=3, V1=20: 120 ≤ 48π≈150.8, so h is flagged with the bound
            // 120/(16π)≈2.39.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(6 * v1 / (Math.PI * bigDiameter * bigDiameter)));
        }

        if (6 * v1 <= Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v1 > 0 && v1Focused && !bigDiameterLocked && !heightLocked && !v1Locked) {
            etV1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(Math.PI * height * bigDiameter * bigDiameter / 6));
        }

        if (6 * v1 <= Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v1 > 0 && bigDiameterFocused && !bigDiameterLocked && !heightLocked && !v1Locked) {
            // Seen from D, the bound is √(6V1/(πh)), which is √(40/π)≈3.57 for V1=20, h=3.
            etBigDiameter.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(6 * v1 / (Math.PI * height))));
        }

        // Warunek 5 : 15*V2 <= 2*pi*h*D²
        if (15 * v2 <= 2 * Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v2 > 0 && heightFocused && !bigDiameterLocked && !heightLocked && !v2Locked) {
            // 15·V2 ≤ 2πhD² follows the same pattern, and the bound on h is 15V2/(2πD²).
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(15 * v2 / (2 * Math.PI * bigDiameter * bigDiameter)));
        }

        if (15 * v2 <= 2 * Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v2 > 0 && v2Focused && !bigDiameterLocked && !heightLocked && !v2Locked) {
            etV2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(2 * Math.PI * height * bigDiameter * bigDiameter / 15));
        }

        if (15 * v2 <= 2 * Math.PI * height * bigDiameter * bigDiameter && bigDiameter > 0 && height > 0 && v2 > 0 && bigDiameterFocused && !bigDiameterLocked && !heightLocked && !v2Locked) {
            etBigDiameter.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(15 * v2 / (2 * Math.PI * height))));
        }

        //Warunek 6: V1 musi zawierać się w przedziale <V2; 2.5*V2>
        if (!((v1 >= v2) && (v1 <= v2 * 2.5)) && height > 0 && v1 > 0 && v2 > 0 && v1Focused && !heightLocked && !v1Locked && !v2Locked) {
            // With h typed, the allowed V1 range widens to [V2, 2.5·V2]. V2=4 gives <4;10>.
            etV1.setError("V1" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v2) + ";" + numberFormatter.formatDecimal(v2 * 2.5) + ">");
        }

        if (!((v2 >= v1 * 0.4) && (v2 <= v1)) && height > 0 && v1 > 0 && v2 > 0 && v2Focused && !heightLocked && !v1Locked && !v2Locked) {
            // V2 must lie in [0.4·V1, V1]. V1=10 gives <4;10>.
            etV2.setError("V2" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v1 * 0.4) + ";" + numberFormatter.formatDecimal(v1) + ">");
        }

        if (!((v1 >= v2) && (v1 <= v2 * 2.5)) && height > 0 && v1 > 0 && v2 > 0 && heightFocused && !heightLocked && !v1Locked && !v2Locked) {
            // When h has focus, both volume fields get an empty error text.
            etV1.setError(""); etV2.setError("");
        }

        // Warunek 7 : 3*V1 <= pi*h*r², 3*V1 <= 2*pi*h*R²
        if (3 * v1 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v1 > 0 && heightFocused && !radiusLocked && !heightLocked && !v1Locked) {
            // Radius form of the first rule. With d=2r, 3V1 ≤ πhr² is the same as 12V1 ≤ πhd². For
            // r=1, h=3, V1=3 the bound on h is 9/(3π)... that is 3·3/π≈2.86, matching the d form.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(3 * v1 / (Math.PI * radius * radius)));
        }

        if (3 * v1 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v1 > 0 && v1Focused && !radiusLocked && !heightLocked && !v1Locked) {
            etV1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(Math.PI * height * radius * radius / 3));
        }

        if (3 * v1 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v1 > 0 && radiusFocused && !radiusLocked && !heightLocked && !v1Locked) {
            etRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(3 * v1 / (Math.PI * height))));
        }

        if (3 * v1 <= 2 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v1 > 0 && heightFocused && !bigRadiusLocked && !heightLocked && !v1Locked) {
            // R form of the D rule. With D=2R, 3V1 ≤ 2πhR² is the same as 6V1 ≤ πhD².
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(3 * v1 / (2 * Math.PI * bigRadius * bigRadius)));
        }

        if (3 * v1 <= 2 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v1 > 0 && v1Focused && !bigRadiusLocked && !heightLocked && !v1Locked) {
            etV1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(2 * Math.PI * height * bigRadius * bigRadius / 3));
        }

        if (3 * v1 <= 2 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v1 > 0 && bigRadiusFocused && !bigRadiusLocked && !heightLocked && !v1Locked) {
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(3 * v1 / (2 * Math.PI * height))));
        }

        // Warunek 8 : 5*V2 <= pi*h*r², 15*V2 <= 8*pi*h*R²
        if (5 * v2 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v2 > 0 && heightFocused && !radiusLocked && !heightLocked && !v2Locked) {
            // 5V2 ≤ πhr² is the same as 20V2 ≤ πhd² with d=2r.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(5 * v2 / (Math.PI * radius * radius)));
        }

        if (5 * v2 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v2 > 0 && v2Focused && !radiusLocked && !heightLocked && !v2Locked) {
            etV2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(Math.PI * height * radius * radius / 5));
        }

        if (5 * v2 <= Math.PI * height * radius * radius && radius > 0 && height > 0 && v2 > 0 && radiusFocused && !radiusLocked && !heightLocked && !v2Locked) {
            etRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(5 * v2 / (Math.PI * height))));
        }

        if (15 * v2 <= 8 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v2 > 0 && heightFocused && !bigRadiusLocked && !heightLocked && !v2Locked) {
            // 15V2 ≤ 8πhR² is the same as 15V2 ≤ 2πhD² with D=2R.
            etHeight.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(15 * v2 / (8 * Math.PI * bigRadius * bigRadius)));
        }

        if (15 * v2 <= 8 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v2 > 0 && v2Focused && !bigRadiusLocked && !heightLocked && !v2Locked) {
            etV2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(8 * Math.PI * height * bigRadius * bigRadius / 15));
        }

        if (15 * v2 <= 8 * Math.PI * height * bigRadius * bigRadius && bigRadius > 0 && height > 0 && v2 > 0 && bigRadiusFocused && !bigRadiusLocked && !heightLocked && !v2Locked) {
            etBigRadius.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(Math.sqrt(15 * v2 / (8 * Math.PI * height))));
        }

        //Warunek 9: V1 nie ma prawa być większa niż V2 o 25%
        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && radius > 0 && v1 > 0 && v2 > 0 && v1Focused && !radiusLocked && !v1Locked && !v2Locked) {
            // The [V2, 1.25·V2) range rules repeated with r as the gating field.
            etV1.setError("V1" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v2) + ";" + numberFormatter.formatDecimal(v2 * 1.25) + ")");
        }

        if (((v2 <= v1 * 0.8) || (v2 > v1)) && radius > 0 && v1 > 0 && v2 > 0 && v2Focused && !radiusLocked && !v1Locked && !v2Locked) {
            etV2.setError("V2" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "(" + numberFormatter.formatDecimal(v1 * 0.8) + ";" + numberFormatter.formatDecimal(v1) + ">");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && radius > 0 && v1 > 0 && v2 > 0 && radiusFocused && !radiusLocked && !v1Locked && !v2Locked) {
            etV1.setError(""); etV2.setError("");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && bigRadius > 0 && v1 > 0 && v2 > 0 && v1Focused && !bigRadiusLocked && !v1Locked && !v2Locked) {
            // The same range rules gated on a typed R.
            etV1.setError("V1" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "<" + numberFormatter.formatDecimal(v2) + ";" + numberFormatter.formatDecimal(v2 * 1.25) + ")");
        }

        if (((v2 <= v1 * 0.8) || (v2 > v1)) && bigRadius > 0 && v1 > 0 && v2 > 0 && v2Focused && !bigRadiusLocked && !v1Locked && !v2Locked) {
            etV2.setError("V2" + " " + getString(R.string.musi_zawierac_sie_w_przedziale) + "(" + numberFormatter.formatDecimal(v1 * 0.8) + ";" + numberFormatter.formatDecimal(v1) + ">");
        }

        if (!((v1 >= v2) && (v1 < v2 * 1.25)) && bigRadius > 0 && v1 > 0 && v2 > 0 && bigRadiusFocused && !bigRadiusLocked && !v1Locked && !v2Locked) {
            etV1.setError(""); etV2.setError("");
        }
    }


    // Clears the field's error unless its text is read as input and does not parse as a number.
    private void clearErrorIfParsable(EditText field, boolean inactive) {
        try {
            // For an inactive field the parse is skipped, so its error is always cleared.
            // parseInputs never sets an error on such a field anyway.
            if (!inactive) Double.parseDouble(getInputText(field));
            field.setError(null);
        } catch (NumberFormatException e) {
            // The invalid-number error set by parseInputs stays visible.
        }
    }

    /**
     * Reads current texts and focus into the snapshot flags. inactive combines the fresh empty
     * flag with the lock flag as it stands now, so a call at the start of a pass sees the locks
     * left by the previous pass.
     */
    public void updateInputStates() {
        heightEmpty = etHeight.getText().toString().isEmpty();
        radiusEmpty = etRadius.getText().toString().isEmpty();
        bigRadiusEmpty = etBigRadius.getText().toString().isEmpty();
        diameterEmpty = etDiameter.getText().toString().isEmpty();
        bigDiameterEmpty = etBigDiameter.getText().toString().isEmpty();
        v1Empty = etV1.getText().toString().isEmpty();
        v2Empty = etV2.getText().toString().isEmpty();

        heightFocused = etHeight.isFocused();
        radiusFocused = etRadius.isFocused();
        bigRadiusFocused = etBigRadius.isFocused();
        diameterFocused = etDiameter.isFocused();
        bigDiameterFocused = etBigDiameter.isFocused();
        v1Focused = etV1.isFocused();
        v2Focused = etV2.isFocused();

        heightInactive = heightEmpty || heightLocked;
        radiusInactive = radiusEmpty || radiusLocked;
        bigRadiusInactive = bigRadiusEmpty || bigRadiusLocked;
        diameterInactive = diameterEmpty || diameterLocked;
        bigDiameterInactive = bigDiameterEmpty || bigDiameterLocked;
        v1Inactive = v1Empty || v1Locked;
        v2Inactive = v2Empty || v2Locked;
    }

    // Marks a computed field as locked and shows its value, or unlocks it when the user took over
    public void toggleFieldLock(String varName) {
        // Only the seven listed names act; any other string does nothing. A locked field is always
        // inactive, so the else-if branch in each case runs only for a locked field that has
        // focus. A computed field that gains focus is therefore unlocked and handed to the user.
        switch (varName) {
            case "h":
                // A field takes a computed value only when it is empty or already locked and does
                // not have focus. The value is written only if it is positive, so a result of 0 or
                // NaN leaves the field blank while the field still becomes locked.
                if (heightInactive && !heightFocused) {
                    heightLocked = true;
                    if (height > 0) formulaFieldHelper.setValue(etHeight, height, true);
                    else formulaFieldHelper.setValue(etHeight, height,false);
                } else if (heightLocked) {
                    heightLocked = false;
                    formulaFieldHelper.setValue(etHeight, height,false);
                }
                break;
            // The remaining cases apply the same rule to their own flags and field.
            case "r":
                if (radiusInactive && !radiusFocused) {
                    radiusLocked = true;
                    if (radius > 0) formulaFieldHelper.setValue(etRadius, radius, true);
                    else formulaFieldHelper.setValue(etRadius, radius,false);
                } else if (radiusLocked) {
                    radiusLocked = false;
                    formulaFieldHelper.setValue(etRadius, radius,false);
                }
                break;
            case "R":
                if (bigRadiusInactive && !bigRadiusFocused) {
                    bigRadiusLocked = true;
                    if (bigRadius > 0) formulaFieldHelper.setValue(etBigRadius, bigRadius, true);
                    else formulaFieldHelper.setValue(etBigRadius, bigRadius,false);
                } else if (bigRadiusLocked) {
                    bigRadiusLocked = false;
                    formulaFieldHelper.setValue(etBigRadius, bigRadius,false);
                }
                break;
            case "d":
                if (diameterInactive && !diameterFocused) {
                    diameterLocked = true;
                    if (diameter > 0) formulaFieldHelper.setValue(etDiameter, diameter, true);
                    else formulaFieldHelper.setValue(etDiameter, diameter,false);
                } else if (diameterLocked) {
                    diameterLocked = false;
                    formulaFieldHelper.setValue(etDiameter, diameter,false);
                }
                break;
            case "D":
                if (bigDiameterInactive && !bigDiameterFocused) {
                    bigDiameterLocked = true;
                    if (bigDiameter > 0) formulaFieldHelper.setValue(etBigDiameter, bigDiameter, true);
                    else formulaFieldHelper.setValue(etBigDiameter, bigDiameter,false);
                } else if (bigDiameterLocked) {
                    bigDiameterLocked = false;
                    formulaFieldHelper.setValue(etBigDiameter, bigDiameter,false);
                }
                break;
            case "V1":
                if (v1Inactive && !v1Focused) {
                    v1Locked = true;
                    if (v1 > 0) formulaFieldHelper.setValue(etV1, v1, true);
                    else formulaFieldHelper.setValue(etV1, v1,false);
                } else if (v1Locked) {
                    v1Locked = false;
                    formulaFieldHelper.setValue(etV1, v1,false);
                }
                break;
            case "V2":
                if (v2Inactive && !v2Focused) {
                    v2Locked = true;
                    if (v2 > 0) formulaFieldHelper.setValue(etV2, v2, true);
                    else formulaFieldHelper.setValue(etV2, v2,false);
                } else if (v2Locked) {
                    v2Locked = false;
                    formulaFieldHelper.setValue(etV2, v2,false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final View view = findViewById(R.id.default_focus);

        // Back closes an open drawer first, then a visible custom keyboard, and only then leaves
        // the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(view);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the layout because the transition and mass-panel setup below
        // depend on them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_61_start);

        // Intent extras take priority, and the saved state is read only when the intent has none.
        // onRestoreInstanceState later sets transitionPos from the bundle again.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition Stuff
        if (Build.VERSION.SDK_INT >= 21) {
            String transName = String.valueOf(transitionPos);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(transName);

            // The slide is used for both entering and leaving unless isOn is false. Status-bar and
            // navigation-bar backgrounds are excluded so they do not slide.
            if (preferences.getBoolean("isOn", true)) {
                Slide t2 = new Slide(Gravity.BOTTOM);
                t2.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                t2.excludeTarget(android.R.id.statusBarBackground, true);
                t2.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(t2);
                getWindow().setExitTransition(t2);
            }
        }

        // Constructed for its effect on this activity; the instance is not kept.
        new FormulaView(this, R.string.path_f61);

        final RelativeLayout rlMass = findViewById(R.id.rl_mass);

        // The mass panel is visible when isMassOn has never been set.
        if (preferences.getBoolean("isMassOn", true)) {
            rlMass.setVisibility(View.VISIBLE);
        } else {
            rlMass.setVisibility(View.GONE);
        }

        // HELPERS & CALCULATORS
        settingsHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // Kept in a field because SharedPreferences holds listeners only weakly, and a lambda with
        // no other reference could be collected. rlMass is captured so onSettingChanged can toggle
        // it. The listener is unregistered in onDestroy.
        preferenceListener = (preferences, key) -> onSettingChanged(rlMass, preferences, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        etHeight = findViewById(R.id.et_h);
        etRadius = findViewById(R.id.et_r);
        etBigRadius = findViewById(R.id.et_R);
        etDiameter = findViewById(R.id.et_d);
        etBigDiameter = findViewById(R.id.et_D);
        etV1 = findViewById(R.id.equals_v1);
        etV2 = findViewById(R.id.equals_v2);

        // settingsHelper and the field views must already exist here, since they are passed in and
        // attached right after. inputWatcher is handed over too.
        keyboardController = new KeyboardController(
                this,
                R.xml.keyboard,
                R.id.keyboard_view,
                inputWatcher,
                findViewById(R.id.default_focus),
                settingsHelper
        );

        keyboardController.attachTo(etHeight);
        keyboardController.attachTo(etRadius);
        keyboardController.attachTo(etBigRadius);
        keyboardController.attachTo(etDiameter);
        keyboardController.attachTo(etBigDiameter);
        keyboardController.attachTo(etV1);
        keyboardController.attachTo(etV2);

        // Created after the fields. It shares inputWatcher and numberFormatter, and
        // toggleFieldLock and solveDimensions write computed values through it.
        formulaFieldHelper = new FieldStyler(this, inputWatcher, numberFormatter);

        TextView tvV1 = findViewById(R.id.wzor_v1);
        // toSpanned turns the subscript markup into the V1 and V2 label text.
        tvV1.setText(formulaFieldHelper.toSpanned("V<sub><small>1</small></sub>="));
        tvV1.setMinLines(2);

        TextView tvV2 = findViewById(R.id.wzor_v2);
        tvV2.setText(formulaFieldHelper.toSpanned("V<sub><small>2</small></sub>="));
        tvV2.setMinLines(2);

        settingsHelper.playHintAnimation();
        settingsHelper.setupTouchEffects();
        settingsHelper.showFavouriteButton(60);

        EditText etMass = findViewById(R.id.et_mass);
        EditText etRho = findViewById(R.id.et_rho);

        // Created last. inputWatcher and onSettingChanged call setDensity on it, and the
        // saved-state methods route mass data through it.
        massHelper = new MassAndDensity(this, etMass, etRho, keyboardController, formulaFieldHelper);

        new ToolbarController(this);
        settingsHelper.updateInstructionText(3);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Lock flags are restored first, because the styles below and the next parseInputs and
        // toggleFieldLock calls all read them.
        heightLocked = savedInstanceState.getBoolean("ETh");
        radiusLocked = savedInstanceState.getBoolean("ETr");
        bigRadiusLocked = savedInstanceState.getBoolean("ETR");
        diameterLocked = savedInstanceState.getBoolean("ETd");
        bigDiameterLocked = savedInstanceState.getBoolean("ETD");
        v1Locked = savedInstanceState.getBoolean("ETV1");
        v2Locked = savedInstanceState.getBoolean("ETV2");

        // Texts are written back only for unlocked fields; a locked field's text is not set here.
        if (!heightLocked) {
            etHeight.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!radiusLocked) {
            etRadius.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!bigRadiusLocked) {
            etBigRadius.setText(savedInstanceState.getString("ETR_s"));
        }
        if (!v1Locked) {
            etV1.setText(savedInstanceState.getString("ETV1_s"));
        }
        if (!v2Locked) {
            etV2.setText(savedInstanceState.getString("ETV2_s"));
        }

        // Each field gets the read-only style when locked and the normal style otherwise.
        formulaFieldHelper.setReadOnlyStyle(etHeight, heightLocked);
        formulaFieldHelper.setReadOnlyStyle(etRadius, radiusLocked);
        formulaFieldHelper.setReadOnlyStyle(etBigRadius, bigRadiusLocked);
        formulaFieldHelper.setReadOnlyStyle(etDiameter, diameterLocked);
        formulaFieldHelper.setReadOnlyStyle(etBigDiameter, bigDiameterLocked);
        formulaFieldHelper.setReadOnlyStyle(etV1, v1Locked);
        formulaFieldHelper.setReadOnlyStyle(etV2, v2Locked);

        massHelper.restoreState(savedInstanceState);

        // The value from the bundle replaces whatever onCreate read from the intent.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Each lock flag key has a matching _s key that holds the same field's text.
        // onRestoreInstanceState reads these names back.
        savedInstanceState.putBoolean("ETh", heightLocked);
        savedInstanceState.putBoolean("ETr", radiusLocked);
        savedInstanceState.putBoolean("ETR", bigRadiusLocked);
        savedInstanceState.putBoolean("ETd", diameterLocked);
        savedInstanceState.putBoolean("ETD", bigDiameterLocked);
        savedInstanceState.putBoolean("ETV1", v1Locked);
        savedInstanceState.putBoolean("ETV2", v2Locked);

        savedInstanceState.putString("ETh_s", etHeight.getText().toString());
        savedInstanceState.putString("ETr_s", etRadius.getText().toString());
        savedInstanceState.putString("ETR_s", etBigRadius.getText().toString());
        savedInstanceState.putString("ETd_s", etDiameter.getText().toString());
        savedInstanceState.putString("ETD_s", etBigDiameter.getText().toString());
        savedInstanceState.putString("ETV1_s", etV1.getText().toString());
        savedInstanceState.putString("ETV2_s", etV2.getText().toString());

        massHelper.saveState(savedInstanceState);

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        // super runs after all entries are stored.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so preference edits no longer reach this activity
        // once it is destroyed.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
