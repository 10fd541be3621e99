/*
 * Solves a kite from any three of seven input fields and shows its area, perimeter and xs. The
 * kite has sides a, a, b, b, diagonals d1 and d2, the angle alfa between the two a sides, gamma
 * between the two b sides, and beta between a and b. Every text change runs one pipeline: read the
 * user-typed values, validate them against the focused field, solve, show results, and read again.
 * The edited flags mark fields the solver wrote; readInputs reads those as 0 so computed values
 * never come back as inputs, and refreshField sets or clears the marks. Edited flags and field
 * texts are carried across recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile49;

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

import com.evvelin.geometryx.GeometrySolver;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_49_Fragments extends BaseActivity {

    /**
     * Default shared preferences, read in onCreate for the slide transition and the angle format,
     * and listened to for precision and angle-format changes.
     */
    SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to a registered
     * listener, so a listener held only by a local variable could be collected while still
     * registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Working values of the seven kite quantities plus the three results. Angles are in degrees.
     * After readInputs a 0 means "not given by the user", and solveTriangle overwrites the unknown
     * ones in place, so these fields hold mixed typed and computed values until the next
     * readInputs.
     */
    double a, b, d1, d2, alfa, beta, gamma, area, perimeter, xs;
    /**
     * True when the matching field's text is empty; recomputed by updateInputFlags at the start of
     * readInputs and solveTriangle.
     */
    boolean emptyA, emptyB, emptyD1, emptyD2, emptyAlfa, emptyBeta, emptyGamma;
    /**
     * True when the field shows a value the solver wrote rather than one the user typed.
     * readInputs skips such fields, validateInputs skips every check that involves one, and the
     * flags are saved and restored with the instance state.
     */
    boolean editedA, editedB, editedD1, editedD2, editedAlfa, editedBeta, editedGamma;
    /**
     * Focus snapshot from updateInputFlags. validateInputs reports a problem only on the focused
     * field, and refreshField never writes into the focused field.
     */
    boolean focusedA, focusedB, focusedD1, focusedD2, focusedAlfa, focusedBeta, focusedGamma;
    /**
     * Derived as empty or edited: a field the solver may fill. refreshField reads these, so
     * updateInputFlags must run before any refreshField call.
     */
    boolean ignoredA, ignoredB, ignoredD1, ignoredD2, ignoredAlfa, ignoredBeta, ignoredGamma;
    EditText etA, etB, etD1, etD2, etAlfa, etBeta, etGamma;
    /**
     * Result views written by updateResults: tv_a shows the area, tv_u the perimeter and tv_xs the
     * xs value.
     */
    TextView tv_a, tv_u, tv_xs;
    GeometryFormatter formatter;
    /**
     * Decimal precision from the "myPrecision" preference, default 3, handed to the formatter when
     * it changes.
     */
    int precision;
    MainScreenController ctrl;
    KeyboardController keyboardCtrl;
    FieldStyler et;
    /**
     * Read once in onCreate; chooses parseAngle for the angle fields and the keyboard layout. A
     * later change of the preference recreates the activity instead of updating this flag.
     */
    boolean angleMinSecOn;
    /**
     * Numeric transition name taken from the launching intent or the saved state; written back in
     * onSaveInstanceState so it survives recreation.
     */
    int trans_view;

    /**
     * Reacts to two preference keys only; every other key is ignored.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 when the preference has never been stored.
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            // Runs the same five steps as afterTextChanged so every visible number is reformatted
            // with the new precision without waiting for the next keystroke.
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
            readInputs();
        }
        // Recreates the activity, because angleMinSecOn and the keyboard layout are read only in
        // onCreate.
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    /**
     * Shared with KeyboardController and FieldStyler in onCreate. The two earlier callbacks are
     * empty, so all work happens once the edit is complete.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
        }

        // Full pipeline for one edit. The first readInputs loads user values for validation and
        // solving; validateInputs starts by clearing every error, so the second readInputs
        // re-applies any number-format error the first pass set. It also resets the working values
        // to user-typed ones, with solver-written fields read as 0.
        public void afterTextChanged(Editable editable) {
            // Must run first: validateInputs, solveTriangle and updateResults all work on the
            // values and flags this call fills.
            readInputs();
            // Runs before solving, on the user-typed values only, so the checks never see values
            // the solver is about to write.
            validateInputs();
            // Reads the values just parsed; each branch fills the unknown quantities in place.
            solveTriangle();
            // Uses the values as left by solveTriangle, which include the computed ones.
            updateResults();
            readInputs();
        }

    };

    // Solves the kite from three given values; computed fields are filled in and marked as edited.
    public void solveTriangle() {
        // Snapshots empty, focused and ignored flags again so each refreshField call below decides
        // on the current state of the fields.
        updateInputFlags();

        // Branches are tried in a fixed order and the first triple of positive user values wins.
        // Example: with a, b, d1 and alfa typed, this branch runs and computes alfa too.
        // refreshField("alfa") leaves the typed alfa alone because that field is neither empty nor
        // edited.
        if (a > 0 && b > 0 && d1 > 0 && !emptyA && !emptyB && !emptyD1) {
            // The two a sides and d1 form an isosceles triangle: d1² = 2a²(1 − cos alfa), so alfa
            // = acos(1 − d1²/(2a²)). Example: a = 1, d1 = √2 gives acos(0) = 90°.
            alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            // The angles of the kite add up to 360: alfa + gamma + 2·beta = 360, so beta = 180 −
            // alfa/2 − gamma/2. Example: alfa = gamma = 90 gives beta = 90.
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            // Law of cosines in the triangle with sides a, b and d2, where beta lies between a and
            // b. Example: a = b = 1, beta = 90 gives d2 = √2.
            d2 = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(beta)));

            // Each call writes only a field that is empty or solver-written and not focused, so
            // listing all four unknowns is harmless when the user already typed one of them.
            refreshField("d2");
            refreshField("alfa");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (a > 0 && b > 0 && d2 > 0 && !emptyA && !emptyB && !emptyD2) {
            // Law of cosines solved for the angle between a and b: cos beta = (a² + b² −
            // d2²)/(2ab).
            beta = Math.toDegrees(Math.acos((a * a + b * b - d2 * d2) / (2 * a * b)));
            // The kite's area equals both a·b·sin beta and d1·d2/2, giving d1 = 2ab·sin beta / d2.
            d1 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d2;
            // b² > a² + d2² means the angle between a and d2 (half of alfa) is over 90°, so alfa
            // exceeds 180. acos only returns up to 180, hence the reflex value 360 − acos(...).
            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }
            // The remaining angle follows from the 360 sum once alfa and beta are known.
            gamma = 360 - alfa - 2 * beta;

            refreshField("d1");
            refreshField("alfa");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (a > 0 && b > 0 && alfa > 0 && !emptyA && !emptyB && !emptyAlfa) {
            // Chord of the a-a isosceles triangle: d1 = √(2a²(1 − cos alfa)). Example: a = 1, alfa
            // = 90 gives √2.
            d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
            // gamma comes from the b-b isosceles triangle over the same d1, and is at most 180
            // because of acos.
            gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            d2 = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(beta)));

            refreshField("d1");
            refreshField("d2");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (a > 0 && b > 0 && beta > 0 && !emptyA && !emptyB && !emptyBeta) {
            // With beta given, d2 follows directly from the law of cosines; d1 then comes from the
            // area identity.
            d2 = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(beta)));
            d1 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d2;
            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - (Math.toDegrees(Math.acos(1 - ((d1 * d1) / (2 * a * a)))));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - ((d1 * d1) / (2 * a * a))));
            }
            gamma = 360 - alfa - 2 * beta;

            refreshField("d1");
            refreshField("d2");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (a > 0 && b > 0 && gamma > 0 && !emptyA && !emptyB && !emptyGamma) {
            // Same chord formula as for alfa, applied to the b-b triangle and gamma.
            d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
            alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            d2 = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(beta)));

            refreshField("d1");
            refreshField("d2");
            refreshField("alfa");
            refreshField("beta");
        }

        else if (a > 0 && d1 > 0 && d2 > 0 && !emptyA && !emptyD1 && !emptyD2) {
            // When a exceeds d2 the reflex value 360 − acos(...) is used for alfa, otherwise the
            // plain acos result.
            if (a > d2) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }
            // d2 bisects alfa, so the triangle a, d2, b has alfa/2 between a and d2; the law of
            // cosines gives b. Example: a = 1, d2 = √2, alfa = 90 gives b = √(1 + 2 − 2·√2·0.7071)
            // = 1.
            b = Math.sqrt(a * a + d2 * d2 - 2 * a * d2 * Math.cos(Math.toRadians(alfa * 0.5)));
            gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;

            refreshField("b");
            refreshField("alfa");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (a > 0 && d1 > 0 && beta > 0 && !emptyA && !emptyD1 && !emptyBeta) {
            // alfa comes from a and d1 alone; gamma then follows from the angle sum with the given
            // beta.
            alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            gamma = 360 - alfa - 2 * beta;
            // Inverse of the chord relation: d1² = 2b²(1 − cos gamma), so b = √(d1² / (2(1 − cos
            // gamma))).
            b = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(gamma)))));
            // Area identity a·b·sin beta = d1·d2/2 solved for d2.
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("b");
            refreshField("d2");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (a > 0 && d1 > 0 && gamma > 0 && !emptyA && !emptyD1 && !emptyGamma) {
            // Like the previous branch, but gamma is given and beta is the angle-sum result.
            alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            b = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(gamma)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("b");
            refreshField("d2");
            refreshField("alfa");
            refreshField("beta");
        }

        else if (a > 0 && d2 > 0 && alfa > 0 && !emptyA && !emptyD2 && !emptyAlfa) {
            // d1 from the a-a chord; b from the triangle a, d2, b with alfa/2 between a and d2.
            d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
            b = Math.sqrt(a * a + d2 * d2 - 2 * a * d2 * Math.cos(Math.toRadians(alfa * 0.5)));
            // Mirror of the reflex test for alfa: a² > b² + d2² puts gamma/2 above 90°, so gamma
            // exceeds 180 and is taken as 360 − acos(...).
            if ((d2 * d2) + (b * b) < (a * a)) {
                gamma = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            } else {
                gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            }
            beta = 180 - alfa * 0.5 - gamma * 0.5;

            refreshField("d1");
            refreshField("b");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (a > 0 && d2 > 0 && beta > 0 && !emptyA && !emptyD2 && !emptyBeta) {
            // Positive root of b² − 2a·cos(beta)·b + a² − d2² = 0, the law of cosines read as a
            // quadratic in b. Example: a = 1, beta = 90, d2 = √2 gives b = 0 + √(2 − 1) = 1.
            b = a * Math.cos(Math.toRadians(beta)) + Math.sqrt(d2 * d2 - a * a * Math.sin(Math.toRadians(beta)) * Math.sin(Math.toRadians(beta)));
            d1 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d2;
            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }
            gamma = 360 - alfa - 2 * beta;

            refreshField("b");
            refreshField("d1");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (a > 0 && d2 > 0 && gamma > 0 && !emptyA && !emptyD2 && !emptyGamma) {
            // two roots of the law of cosines; the smaller one is used when positive
            double bMinus = d2 * Math.cos(Math.toRadians(gamma * 0.5)) - Math.sqrt(a * a - d2 * d2 * Math.sin(Math.toRadians(gamma * 0.5)) * Math.sin(Math.toRadians(gamma * 0.5)));
            // The triangle a, b, d2 has gamma/2 between b and d2, so a² = b² + d2² −
            // 2b·d2·cos(gamma/2); these are the two roots of that quadratic in b.
            double bPlus = d2 * Math.cos(Math.toRadians(gamma * 0.5)) + Math.sqrt(a * a - d2 * d2 * Math.sin(Math.toRadians(gamma * 0.5)) * Math.sin(Math.toRadians(gamma * 0.5)));
            // Example: a = 5, d2 = 3, gamma = 90 gives bMinus ≈ 2.121 − 4.528 < 0, so b = bPlus ≈
            // 6.649. With a = 1, d2 = √2, gamma = 90 both roots equal 1.
            b = bMinus > 0 ? bMinus : bPlus;
            // Once b is known, beta comes from the law of cosines and alfa from the angle sum; d1
            // from the area identity.
            beta = Math.toDegrees(Math.acos((a * a + b * b - d2 * d2) / (2 * a * b)));
            alfa = 360 - beta * 2 - gamma;
            d1 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d2;

            refreshField("b");
            refreshField("d1");
            refreshField("alfa");
            refreshField("beta");
        }

        else if (a > 0 && alfa > 0 && beta > 0 && !emptyA && !emptyAlfa && !emptyBeta) {
            // gamma is needed first because b is derived from the d1 chord of the b-b triangle.
            gamma = 360 - alfa - 2 * beta;
            if (alfa <= 180) {
                d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
                b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(360 - gamma))));
            } else {
                d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(360 - alfa))));
                b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(gamma))));
            }
            // Area identity a·b·sin beta = d1·d2/2 solved for d2.
            d2 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d1;

            refreshField("b");
            refreshField("d1");
            refreshField("d2");
            refreshField("gamma");
        }

        else if (a > 0 && alfa > 0 && gamma > 0 && !emptyA && !emptyAlfa && !emptyGamma) {
            // Two angles give the third through alfa + gamma + 2·beta = 360.
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
            // d1 is shared by both isosceles triangles, so b follows from the a-side chord through
            // the gamma chord formula.
            b = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(gamma)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("b");
            refreshField("d1");
            refreshField("d2");
            refreshField("beta");
        }

        else if (a > 0 && beta > 0 && gamma > 0 && !emptyA && !emptyBeta && !emptyGamma) {
            // alfa from the angle sum, then the same chain as the previous branches: d1 from a, b
            // from d1, d2 from the area.
            alfa = 360 - 2 * beta - gamma;
            d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
            b = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(gamma)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("b");
            refreshField("d1");
            refreshField("d2");
            refreshField("alfa");
        }

        else if (b > 0 && d1 > 0 && d2 > 0 && !emptyB && !emptyD1 && !emptyD2) {
            // When b exceeds d2 the reflex value 360 − acos(...) is used for gamma, otherwise the
            // plain acos result.
            if (b > d2) {
                gamma = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            } else {
                gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            }
            // Triangle b, d2, a with gamma/2 between b and d2; the law of cosines gives a.
            a = Math.sqrt(b * b + d2 * d2 - 2 * b * d2 * Math.cos(Math.toRadians(gamma * 0.5)));
            alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;

            refreshField("a");
            refreshField("alfa");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (b > 0 && d1 > 0 && alfa > 0 && !emptyB && !emptyD1 && !emptyAlfa) {
            // Inverse of the a-side chord: a = √(d1² / (2(1 − cos alfa))).
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            gamma = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)));
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("d2");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (b > 0 && d1 > 0 && beta > 0 && !emptyB && !emptyD1 && !emptyBeta) {
            // Half of d1 over b is the sine of gamma/2, so gamma = 2·asin(d1/(2b)); this form
            // yields at most 180. Example: b = 1, d1 = √2 gives 2·45 = 90.
            gamma = Math.toDegrees(Math.asin(d1 * 0.5 / b)) * 2;
            alfa = 360 - beta * 2 - gamma;
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("d2");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (b > 0 && d2 > 0 && alfa > 0 && !emptyB && !emptyD2 && !emptyAlfa) {
            // two roots of the law of cosines; the smaller one is used when positive
            double aMinus = d2 * Math.cos(Math.toRadians(alfa * 0.5)) - Math.sqrt(b * b - d2 * d2 * Math.sin(Math.toRadians(alfa * 0.5)) * Math.sin(Math.toRadians(alfa * 0.5)));
            // The triangle a, b, d2 has alfa/2 between a and d2, so b² = a² + d2² −
            // 2a·d2·cos(alfa/2); these are the two roots of that quadratic in a.
            double aPlus = d2 * Math.cos(Math.toRadians(alfa * 0.5)) + Math.sqrt(b * b - d2 * d2 * Math.sin(Math.toRadians(alfa * 0.5)) * Math.sin(Math.toRadians(alfa * 0.5)));
            // The smaller root is taken when positive; otherwise the larger. With b = 1, d2 = √2,
            // alfa = 90 both roots equal 1.
            a = aMinus > 0 ? aMinus : aPlus;
            beta = Math.toDegrees(Math.acos((a * a + b * b - d2 * d2) / (2 * a * b)));
            gamma = 360 - alfa - beta * 2;
            d1 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d2;

            refreshField("a");
            refreshField("d1");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (b > 0 && d2 > 0 && beta > 0 && !emptyB && !emptyD2 && !emptyBeta) {
            // Positive root of a² − 2b·cos(beta)·a + b² − d2² = 0, the law of cosines solved for
            // a.
            a = b * Math.cos(Math.toRadians(beta)) + Math.sqrt(d2 * d2 - b * b * Math.sin(Math.toRadians(beta)) * Math.sin(Math.toRadians(beta)));
            d1 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d2;
            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }
            gamma = 360 - alfa - 2 * beta;

            refreshField("a");
            refreshField("d1");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (b > 0 && d2 > 0 && gamma > 0 && !emptyB && !emptyD2 && !emptyGamma) {
            // d1 from the b-b chord, a from the triangle b, d2, a with gamma/2 between b and d2.
            d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
            a = Math.sqrt(b * b + d2 * d2 - 2 * b * d2 * Math.cos(Math.toRadians(gamma * 0.5)));
            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }

            beta = 180 - alfa * 0.5 - gamma * 0.5;

            refreshField("a");
            refreshField("d1");
            refreshField("alfa");
            refreshField("beta");
        }

        else if (b > 0 && alfa > 0 && beta > 0 && !emptyB && !emptyAlfa && !emptyBeta) {
            // gamma from the angle sum, then d1 from the b-b chord and a from the inverse a-side
            // chord.
            gamma = 360 - alfa - 2 * beta;
            d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("d1");
            refreshField("d2");
            refreshField("gamma");
        }

        else if (b > 0 && alfa > 0 && gamma > 0 && !emptyB && !emptyAlfa && !emptyGamma) {
            // beta from the angle sum; the rest follows the same chord and area chain.
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("d1");
            refreshField("d2");
            refreshField("beta");
        }

        else if (b > 0 && beta > 0 && gamma > 0 && !emptyB && !emptyBeta && !emptyGamma) {
            // alfa from the angle sum; then the same chain as above.
            alfa = 360 - 2 * beta - gamma;
            d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("d1");
            refreshField("d2");
            refreshField("alfa");
        }

        else if (d1 > 0 && d2 > 0 && alfa > 0 && !emptyD1 && !emptyD2 && !emptyAlfa) {
            // a from the inverse chord, b from the triangle a, d2, b with alfa/2 at the a-d2
            // vertex, beta from the law of cosines, gamma from the angle sum.
            a = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(alfa)))));
            b = Math.sqrt((a * a) + (d2 * d2) - 2 * a * d2 * Math.cos(Math.toRadians(alfa * 0.5)));
            beta = Math.toDegrees(Math.acos((a * a + b * b - d2 * d2) / (2 * a * b)));
            gamma = 360 - alfa - 2 * beta;

            refreshField("a");
            refreshField("b");
            refreshField("beta");
            refreshField("gamma");
        }

        else if (d1 > 0 && d2 > 0 && beta > 0 && !emptyD1 && !emptyD2 && !emptyBeta) {
            // a squared is a root of a quadratic equation; the smaller root is used when positive
            double A = (d1 * d2 * Math.cos(Math.toRadians(beta))) / Math.sin(Math.toRadians(beta)) + (d2 * d2);
            // A and B hold the same value A = d1·d2·cot beta + d2². Combining a·b·sin beta =
            // d1·d2/2 with d2² = a² + b² − 2ab·cos beta gives x² − A·x + d1²·d2²/(4 sin² beta) = 0
            // with x = a².
            double B = (d1 * d2 * Math.cos(Math.toRadians(beta))) / Math.sin(Math.toRadians(beta)) + (d2 * d2);
            double E = (d1 * d1);
            double F = (d2 * d2);
            // C = A² − d1²·d2²/sin² beta is the discriminant of that quadratic.
            double C = ((A * B) - (E * F) / (Math.sin(Math.toRadians(beta)) * Math.sin(Math.toRadians(beta))));

            double x1 = ((d1 * d2 * Math.cos(Math.toRadians(beta))) / (Math.sin(Math.toRadians(beta))) + (d2 * d2) - Math.sqrt(C)) * 0.5;
            // The two roots x = (A ∓ √C)/2. Example: square with d1 = d2 = √2, beta = 90 gives A =
            // 2, C = 0 and x1 = x2 = 1.
            double x2 = ((d1 * d2 * Math.cos(Math.toRadians(beta))) / (Math.sin(Math.toRadians(beta))) + (d2 * d2) + Math.sqrt(C)) * 0.5;

            // Falls back to the larger root when the smaller one is not positive.
            x1 = x1 > 0 ? x1 : x2;

            // x1 is a², so a is its square root; b then follows from the area identity, e.g.
            // 2/(2·1·1) = 1 for the square.
            a = Math.sqrt(x1);
            b = d1 * d2 / (2 * a * Math.sin(Math.toRadians(beta)));

            if ((d2 * d2) + (a * a) < (b * b)) {
                alfa = 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            } else {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
            }

            gamma = 360 - alfa - 2 * beta;

            refreshField("a");
            refreshField("b");
            refreshField("alfa");
            refreshField("gamma");
        }

        else if (d1 > 0 && d2 > 0 && gamma > 0 && !emptyD1 && !emptyD2 && !emptyGamma) {
            // b from the inverse b-side chord, a from the triangle b, d2, a, beta from the law of
            // cosines, alfa from the angle sum.
            b = Math.sqrt((d1 * d1) / (2 * (1 - Math.cos(Math.toRadians(gamma)))));
            a = Math.sqrt((b * b) + (d2 * d2) - 2 * b * d2 * Math.cos(Math.toRadians(gamma * 0.5)));
            beta = Math.toDegrees(Math.acos((a * a + b * b - d2 * d2) / (2 * a * b)));
            alfa = 360 - beta * 2 - gamma;

            refreshField("a");
            refreshField("b");
            refreshField("alfa");
            refreshField("beta");
        }

        else if (d1 > 0 && alfa > 0 && beta > 0 && !emptyD1 && !emptyAlfa && !emptyBeta) {
            gamma = 360 - alfa - 2 * beta;
            // Both sides are inverse chords of the shared d1. Example: d1 = √2, alfa = 90 gives a
            // = √2/√2 = 1.
            a = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(alfa))));
            b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(gamma))));
            // Area identity gives d2 once a, b and beta are known.
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("b");
            refreshField("d2");
            refreshField("gamma");
        }

        else if (d1 > 0 && alfa > 0 && gamma > 0 && !emptyD1 && !emptyAlfa && !emptyGamma) {
            // beta from the angle sum, then the same inverse chords and area identity as the
            // previous branch.
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            a = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(alfa))));
            b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(gamma))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("b");
            refreshField("d2");
            refreshField("beta");
        }

        else if (d1 > 0 && beta > 0 && gamma > 0 && !emptyD1 && !emptyBeta && !emptyGamma) {
            // alfa from the angle sum, then the same inverse chords and area identity.
            alfa = 360 - 2 * beta - gamma;
            a = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(alfa))));
            b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(gamma))));
            d2 = (2 * a * b * Math.sin(Math.toRadians(beta))) / d1;

            refreshField("a");
            refreshField("b");
            refreshField("d2");
            refreshField("alfa");
        }

        else if (d2 > 0 && alfa > 0 && beta > 0 && !emptyD2 && !emptyAlfa && !emptyBeta) {
            // gamma from the angle sum first, since the side ratio below needs both alfa and
            // gamma.
            gamma = 360 - alfa - 2 * beta;
            // Both chords equal d1, so r = a/b = √((1 − cos gamma)/(1 − cos alfa)), and d2² = b²(1
            // + r² − 2r·cos beta). Example: a square with all angles 90 gives r = 1 and b = √2/√2
            // = 1.
            b = d2 / (Math.sqrt(1 + (1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))) - 2 * Math.cos(Math.toRadians(beta))
                    * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))))));
            // a = r·b, using the same ratio as above.
            a = b * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))));
            // Area identity solved for d1.
            d1 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d2;

            refreshField("a");
            refreshField("b");
            refreshField("d1");
            refreshField("gamma");
        }

        else if (d2 > 0 && alfa > 0 && gamma > 0 && !emptyD2 && !emptyAlfa && !emptyGamma) {
            // beta from the angle sum, then the same ratio-based b, a and d1.
            beta = 180 - alfa * 0.5 - gamma * 0.5;
            b = d2 / (Math.sqrt(1 + (1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))) - 2 * Math.cos(Math.toRadians(beta))
                    * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))))));
            a = b * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))));
            d1 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d2;

            refreshField("a");
            refreshField("b");
            refreshField("d1");
            refreshField("beta");
        }

        else if (d2 > 0 && beta > 0 && gamma > 0 && !emptyD2 && !emptyBeta && !emptyGamma) {
            // alfa from the angle sum, then the same ratio-based b, a and d1.
            alfa = 360 - 2 * beta - gamma;
            b = d2 / (Math.sqrt(1 + (1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))) - 2 * Math.cos(Math.toRadians(beta))
                    * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))))));
            a = b * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / (1 - Math.cos(Math.toRadians(alfa))));
            d1 = a * 2 * b * Math.sin(Math.toRadians(beta)) / d2;

            refreshField("a");
            refreshField("b");
            refreshField("d1");
            refreshField("alfa");
        }

        else {
            // not enough values for the whole kite: release computed fields and solve the parts that are known
            if (editedA) {
                // Every solver-written field is handed back to the user: its mark is cleared and
                // it is given the value readInputs left, which is 0 for a field that was
                // solver-written.
                editedA = false;
                et.setValue(etA, a, false);
            }
            if (editedB) {
                editedB = false;
                et.setValue(etB, b, false);
            }
            if (editedD1) {
                editedD1 = false;
                et.setValue(etD1, d1, false);
            }
            if (editedD2) {
                editedD2 = false;
                et.setValue(etD2, d2, false);
            }
            if (editedAlfa) {
                editedAlfa = false;
                et.setValue(etAlfa, alfa, false);
            }
            if (editedBeta) {
                editedBeta = false;
                et.setValue(etBeta, beta, false);
            }
            if (editedGamma) {
                editedGamma = false;
                et.setValue(etGamma, gamma, false);
            }

            // Partial solution inside the a-a-d1 isosceles triangle: any two of a, d1 and alfa
            // give the third, tried in this order.
            if (a > 0 && d1 > 0 && !emptyA && !emptyD1) {
                alfa = Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)));
                refreshField("alfa");
            } else if (a > 0 && alfa > 0 && !emptyA && !emptyAlfa) {
                d1 = Math.sqrt(2 * a * a * (1 - Math.cos(Math.toRadians(alfa))));
                refreshField("d1");
            } else if (d1 > 0 && alfa > 0 && !emptyD1 && !emptyAlfa) {
                a = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(alfa))));
                refreshField("a");
            }

            // Partial solution inside the b-b-d1 triangle, with gamma from the asin form, so it is
            // at most 180.
            if (b > 0 && d1 > 0 && !emptyB && !emptyD1) {
                gamma = Math.toDegrees(Math.asin(d1 / (b * 2))) * 2;
                refreshField("gamma");
            } else if (b > 0 && gamma > 0 && !emptyB && !emptyGamma) {
                d1 = Math.sqrt(2 * b * b * (1 - Math.cos(Math.toRadians(gamma))));
                refreshField("d1");
            } else if (d1 > 0 && gamma > 0 && !emptyD1 && !emptyGamma) {
                b = d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(gamma))));
                refreshField("b");
            }

            // Partial solution from the angle sum. The empty flags come from the snapshot at the
            // top, so an angle computed above only counts when its field already had text.
            if (beta > 0 && gamma > 0 && !emptyBeta && !emptyGamma) {
                alfa = 360 - 2 * beta - gamma;
                refreshField("alfa");
            } else if (alfa > 0 && gamma > 0 && !emptyAlfa && !emptyGamma) {
                beta = 180 - alfa * 0.5 - gamma * 0.5;
                refreshField("beta");
            } else if (alfa > 0 && beta > 0 && !emptyAlfa && !emptyBeta) {
                gamma = 360 - alfa - 2 * beta;
                refreshField("gamma");
            }
        }

    }

    public void updateResults() {
        // Kite area is half the product of the diagonals. Example: d1 = d2 = √2 gives 1.
        area = 0.5 * d1 * d2;
        // Two sides of each length, so the perimeter is 2(a + b); a = b = 1 gives 4.
        perimeter = 2 * (a + b);

        // Mean of three positions along d2 measured from the alfa vertex: 0, d2 and a·cos(alfa/2),
        // the foot of the side vertices. Example: square with a = 1 gives (1.414 + 0.707)/3 ≈
        // 0.707.
        xs = (d2 + a * Math.cos(Math.toRadians(alfa * 0.5))) / 3;

        // A non-positive result is shown as a single space rather than a number; perimeter and xs
        // also blank while either side is unknown.
        if (area <= 0) { tv_a.setText(" ");} else {tv_a.setText(formatter.formatDecimal(area));}
        if (perimeter <= 0 || a <= 0 || b <= 0) {tv_u.setText(" ");} else {tv_u.setText(formatter.formatDecimal(perimeter));}
        if (a <= 0 || b <= 0) {tv_xs.setText(" ");} else {tv_xs.setText(formatter.formatDecimal(xs));}
    }

    public void readInputs() {
        // The empty and edited flags must be current, because they decide which fields are parsed.
        updateInputFlags();
        // Zeroing first means a field that is skipped or fails to parse always reads as 0, the
        // value every solver branch treats as "not given".
        a = 0;
        b = 0;
        d1 = 0;
        d2 = 0;
        alfa = 0;
        beta = 0;
        gamma = 0;

        // Only user-typed, non-empty fields are parsed. A parse failure keeps 0 and puts an error
        // message on the field.
        if (!emptyA && !editedA) {try {
            a = Double.parseDouble(getInputText(etA));} catch (NumberFormatException ex) {
            a = 0;
            etA.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {a = 0;}

        if (!emptyB && !editedB) {try {
            b = Double.parseDouble(getInputText(etB));} catch (NumberFormatException ex) {
            b = 0;
            etB.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {b = 0;}

        if (!emptyD1 && !editedD1) {try {
            d1 = Double.parseDouble(getInputText(etD1));} catch (NumberFormatException ex) {
            d1 = 0;
            etD1.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {d1 = 0;}

        if (!emptyD2 && !editedD2) {try {
            d2 = Double.parseDouble(getInputText(etD2));} catch (NumberFormatException ex) {
            d2 = 0;
            etD2.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {d2 = 0;}

        if (!emptyAlfa && !editedAlfa) {try {
            // angleMinSecOn picks parseAngle over Double.parseDouble for the three angles. Only
            // NumberFormatException is caught here.
            alfa = angleMinSecOn ? parseAngle(etAlfa) : Double.parseDouble(getInputText(etAlfa));} catch (NumberFormatException ex) {
            alfa = 0;
            etAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {alfa = 0;}

        if (!emptyBeta && !editedBeta) {try {
            beta = angleMinSecOn ? parseAngle(etBeta) : Double.parseDouble(getInputText(etBeta));} catch (NumberFormatException ex) {
            beta = 0;
            etBeta.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {beta = 0;}

        if (!emptyGamma && !editedGamma) {try {
            gamma = angleMinSecOn ? parseAngle(etGamma) : Double.parseDouble(getInputText(etGamma));} catch (NumberFormatException ex) {
            gamma = 0;
            etGamma.setError(getString(R.string.wprowadz_poprawna_liczba));}
        } else {gamma = 0;}
    }

    public void validateInputs() {

        // Every error is cleared first; the checks below only ever add messages. A later check on
        // the same field replaces an earlier message, so the last matching check is the one shown.
        etA.setError(null);
        etB.setError(null);
        etD1.setError(null);
        etD2.setError(null);
        etAlfa.setError(null);
        etBeta.setError(null);
        etGamma.setError(null);

        // Negative values are flagged on any field, focused or not.
        if (a < 0) {
            etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (b < 0) {
            etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (d1 < 0) {
            etD1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (d2 < 0) {
            etD2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (alfa < 0) {
            etAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (beta < 0) {
            etBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (gamma < 0) {
            etGamma.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // The chord d1 cannot exceed 2a. Each of the remaining checks fires only on the focused
        // field and only when every value involved is positive and user-typed. Example: a = 2, d1
        // = 5 shows minimum 2.5 on a, or maximum 4 on d1.
        if (a * 2 < d1 && focusedA && (a > 0) && (d1 > 0) && !editedA && !editedD1) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d1 / 2));
        }
        if (a * 2 < d1 && focusedD1 && (a > 0) && (d1 > 0) && !editedA && !editedD1) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(a * 2));
        }

        // Same bound for the b-b triangle: d1 cannot exceed 2b.
        if (b * 2 < d1 && focusedB && (b > 0) && (d1 > 0) && !editedB && !editedD1) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d1 / 2));
        }
        if (b * 2 < d1 && focusedD1 && (b > 0) && (d1 > 0) && !editedB && !editedD1) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(b * 2));
        }

        // Triangle inequality for a, b, d2. Example: a = 1, b = 2, d2 = 3 gives a + b = 3 ≤ 3, so
        // a is asked to exceed d2 − b = 1.
        if (a + b <= d2 && focusedA && (a > 0) && (b > 0) && (d2 > 0) && !editedA && !editedB && !editedD2) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d2 - b));
        }
        if (a + b <= d2 && focusedB && (a > 0) && (b > 0) && (d2 > 0) && !editedA && !editedB && !editedD2) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d2 - a));
        }
        if (a + b <= d2 && focusedD2 && (a > 0) && (b > 0) && (d2 > 0) && !editedA && !editedB && !editedD2) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + formatter.formatDecimal(a + b));
        }
        // The other two triangle inequalities: neither side may reach the sum of the other side
        // and d2.
        if (b + d2 <= a && focusedA && (a > 0) && (b > 0) && (d2 > 0) && !editedA && !editedB && !editedD2) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(b + d2));
        }
        if (a + d2 <= b && focusedB && (a > 0) && (b > 0) && (d2 > 0) && !editedA && !editedB && !editedD2) {
            etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(a + d2));
        }

        // Upper bounds for single angles: alfa and gamma below 360, beta below 180.
        if (alfa > 360 && focusedAlfa && (alfa > 0) && !editedAlfa) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + " 360");
        }
        if (beta > 180 && focusedBeta && (beta > 0) && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }
        if (gamma > 360 && focusedGamma && (gamma > 0) && !editedGamma) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + " 360");
        }

        // Reverse triangle inequalities: each of b, d2 and a must exceed the difference of the
        // other two.
        if (Math.abs(b) <= Math.abs(a - d2) && (a > 0) && (b > 0) && (d2 > 0) && focusedB && !editedA && !editedB && !editedD2) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(a - d2)));
        }
        if (Math.abs(d2) <= Math.abs(a - b) && (a > 0) && (b > 0) && (d2 > 0) && focusedD2 && !editedA && !editedB && !editedD2) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(Math.abs(a - b)));
        }
        if (Math.abs(a) <= Math.abs(b - d2) && (a > 0) && (b > 0) && (d2 > 0) && focusedA && !editedA && !editedB && !editedD2) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(b - d2)));
        }

        // The condition means d1² = 2a²(1 − cos alfa) ≥ 4b², so the b-b triangle cannot close.
        // Example: a = b = 1, alfa = 180 gives 2 ≥ 2, and the largest alfa shown is acos(1 − 2) =
        // 180.
        if (((a * a) * (1 - Math.cos(Math.toRadians(alfa))) >= (b * 2 * b)) && focusedA && (a > 0) && (b > 0) && (alfa > 0) && !editedA && !editedB && !editedAlfa) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(b * Math.sqrt(2 / (1 - Math.cos(Math.toRadians(alfa))))));
        }
        if (((a * a) * (1 - Math.cos(Math.toRadians(alfa))) >= (b * 2 * b)) && focusedB && (a > 0) && (b > 0) && (alfa > 0) && !editedA && !editedB && !editedAlfa) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(a * Math.sqrt((1 - Math.cos(Math.toRadians(alfa))) / 2)));
        }
        if (((a * a) * (1 - Math.cos(Math.toRadians(alfa))) >= (b * 2 * b)) && focusedAlfa && (a > 0) && (b > 0) && (alfa > 0) && !editedA && !editedB && !editedAlfa) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.acos(1 - (b * 2 * b) / (a * a)))));
        }

        // Mirror of the previous group with the roles of a, b and alfa, gamma swapped.
        if (((b * b) * (1 - Math.cos(Math.toRadians(gamma))) >= (a * 2 * a)) && focusedA && (a > 0) && (b > 0) && (gamma > 0) && !editedA && !editedB && !editedGamma) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(b * Math.sqrt((1 - Math.cos(Math.toRadians(gamma))) / 2)));
        }
        if (((b * b) * (1 - Math.cos(Math.toRadians(gamma))) >= (a * 2 * a)) && focusedB && (a > 0) && (b > 0) && (gamma > 0) && !editedA && !editedB && !editedGamma) {
            etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(a * Math.sqrt(2 / (1 - Math.cos(Math.toRadians(gamma))))));
        }
        if (((b * b) * (1 - Math.cos(Math.toRadians(gamma))) >= (a * 2 * a)) && focusedGamma && (a > 0) && (b > 0) && (gamma > 0) && !editedA && !editedB && !editedGamma) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.acos(1 - (a * 2 * a) / (b * b)))));
        }

        // Angle sums must leave room for the third angle. Example: alfa = 200, beta = 80 gives
        // 360, so alfa is capped at 360 − 160 = 200 and beta at (360 − 200)/2 = 80.
        if ((alfa + beta * 2 >= 360) && focusedAlfa && (alfa > 0) && (beta > 0) && !editedAlfa && !editedBeta) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(360 - beta * 2));
        }
        if ((alfa + beta * 2 >= 360) && focusedBeta && (alfa > 0) && (beta > 0) && !editedAlfa && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle((360 - alfa) / 2));
        }

        // alfa and gamma together must stay below 360, leaving room for the two beta angles.
        if ((alfa + gamma >= 360) && focusedAlfa && (alfa > 0) && (gamma > 0) && !editedAlfa && !editedGamma) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(360 - gamma));
        }
        if ((alfa + gamma >= 360) && focusedGamma && (alfa > 0) && (gamma > 0) && !editedAlfa && !editedGamma) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(360 - alfa));
        }

        // gamma plus both beta angles must stay below 360, leaving room for alfa.
        if ((gamma + beta * 2 >= 360) && focusedGamma && (gamma > 0) && (beta > 0) && !editedGamma && !editedBeta) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(360 - beta * 2));
        }
        if ((gamma + beta * 2 >= 360) && focusedBeta && (gamma > 0) && (beta > 0) && !editedGamma && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle((360 - gamma) / 2));
        }

        // gamma is fixed by b and d1 as acos(1 − d1²/(2b²)), so alfa must stay below 360 minus
        // that value; the messages give the matching limits for b and d1.
        if ((alfa >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)))) && (b > 0) && (d1 > 0) && (alfa > 0) && focusedAlfa && !editedD1 && !editedB && !editedAlfa) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)))));
        }
        if ((alfa >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)))) && (b > 0) && (d1 > 0) && (alfa > 0) && focusedB && !editedD1 && !editedB && !editedAlfa) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(360 - alfa))))));
        }
        if ((alfa >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * b * b)))) && (b > 0) && (d1 > 0) && (alfa > 0) && focusedD1 && !editedD1 && !editedB && !editedAlfa) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(b * Math.sqrt(2 * (1 - Math.cos(Math.toRadians(360 - alfa))))));
        }

        // Mirror of the previous group: alfa is fixed by a and d1, so gamma must stay below 360
        // minus it.
        if ((gamma >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)))) && (a > 0) && (d1 > 0) && (gamma > 0) && focusedGamma && !editedD1 && !editedA && !editedGamma) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)))));
        }
        if ((gamma >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)))) && (a > 0) && (d1 > 0) && (gamma > 0) && focusedA && !editedD1 && !editedA && !editedGamma) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d1 / Math.sqrt(2 * (1 - Math.cos(Math.toRadians(360 - gamma))))));
        }
        if ((gamma >= 360 - Math.toDegrees(Math.acos(1 - (d1 * d1) / (2 * a * a)))) && (a > 0) && (d1 > 0) && (gamma > 0) && focusedD1 && !editedD1 && !editedA && !editedGamma) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(a * Math.sqrt(2 * (1 - Math.cos(Math.toRadians(360 - gamma))))));
        }

        // A reflex alfa (180 or more) requires d2 to be shorter than b.
        if ((alfa >= 180) && (d2 >= b) && focusedD2 && (alfa > 0) && (b > 0) && (d2 > 0) && !editedAlfa && !editedB && !editedD2) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + formatter.formatDecimal(b));
        }
        if ((alfa >= 180) && (d2 >= b) && focusedB && (alfa > 0) && (b > 0) && (d2 > 0) && !editedAlfa && !editedB && !editedD2) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d2));
        }

        // Mirror for a reflex gamma: d2 must be shorter than a.
        if ((gamma >= 180) && (d2 >= a) && focusedD2 && (gamma > 0) && (a > 0) && (d2 > 0) && !editedGamma && !editedA && !editedD2) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + formatter.formatDecimal(a));
        }
        if ((gamma >= 180) && (d2 >= a) && focusedA && (gamma > 0) && (a > 0) && (d2 > 0) && !editedGamma && !editedA && !editedD2) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d2));
        }

        // sin beta/(1 − cos beta) equals cot(beta/2), so d1 is bounded by d2·cot(beta/2); the
        // messages give the matching limits for d1, d2 and beta.
        if ((d1 > Math.abs(d2 * Math.sin(Math.toRadians(beta)) / (1 - Math.cos(Math.toRadians(beta))))) && (d1 > 0) && (d2 > 0) && (beta > 0) && focusedD1 && !editedD2 && !editedD1 && !editedBeta) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(d2 * Math.sin(Math.toRadians(beta)) / (1 - Math.cos(Math.toRadians(beta)))));
        }
        if ((d1 > Math.abs(d2 * Math.sin(Math.toRadians(beta)) / (1 - Math.cos(Math.toRadians(beta))))) && (d1 > 0) && (d2 > 0) && (beta > 0) && focusedD2 && !editedD2 && !editedD1 && !editedBeta) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(d1 * (1 - Math.cos(Math.toRadians(beta))) / Math.sin(Math.toRadians(beta))));
        }
        if ((d1 > Math.abs(d2 * Math.sin(Math.toRadians(beta)) / (1 - Math.cos(Math.toRadians(beta))))) && (d1 > 0) && (d2 > 0) && (beta > 0) && focusedBeta && !editedD2 && !editedD1 && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(GeometrySolver.solveTangentAngle(d1, d2))));
        }

        // In the triangle a, d2, b with alfa/2 between a and d2, b cannot be shorter than the
        // distance d2·sin(alfa/2) from the end of d2 to the line of a; the three messages give
        // this limit for b, d2 and alfa.
        if ((b < d2 * Math.abs(Math.sin(Math.toRadians(alfa * 0.5)))) && (b > 0) && (d2 > 0) && (alfa > 0) && focusedB && !editedD2 && !editedB && !editedAlfa) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d2 * Math.abs(Math.sin(Math.toRadians(alfa * 0.5)))));
        }
        if ((d2 > b / Math.abs(Math.sin(Math.toRadians(alfa * 0.5)))) && (b > 0) && (d2 > 0) && (alfa > 0) && focusedD2 && !editedD2 && !editedB && !editedAlfa) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + formatter.formatDecimal(b / Math.abs(Math.sin(Math.toRadians(alfa * 0.5)))));
        }
        if ((alfa > Math.abs(Math.toDegrees(Math.asin(b / d2))) * 2) && (b > 0) && (d2 > 0) && (alfa > 0) && focusedAlfa && !editedD2 && !editedB && !editedAlfa) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny) + formatter.formatAngle(Math.toDegrees(Math.asin(b / d2)) * 2));
        }

        // Mirror for the triangle with gamma/2 between b and d2: a cannot be shorter than
        // d2·sin(gamma/2).
        if ((a < d2 * Math.sin(Math.toRadians(gamma * 0.5))) && (a > 0) && (d2 > 0) && (gamma > 0) && focusedA && !editedA && !editedD2 && !editedGamma) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d2 * Math.sin(Math.toRadians(gamma * 0.5))));
        }
        if ((d2 > a / Math.sin(Math.toRadians(gamma * 0.5))) && (a > 0) && (d2 > 0) && (gamma > 0) && focusedD2 && !editedD2 && !editedA && !editedGamma) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + formatter.formatDecimal(a / Math.sin(Math.toRadians(gamma * 0.5))));
        }
        if ((gamma > Math.toDegrees(Math.asin(a / d2)) * 2) && (a > 0) && (d2 > 0) && (gamma > 0) && focusedGamma && !editedD2 && !editedA && !editedGamma) {
            etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszyrowny) + formatter.formatAngle(Math.toDegrees(Math.asin(a / d2)) * 2));
        }

        // For beta of 90 or more, each side must be at least d1/2 divided by sin(180 − beta).
        if ((b < d1 * 0.5 / Math.sin(Math.toRadians(180 - beta))) && (beta >= 90) && (b > 0) && (d1 > 0) && (beta > 0) && focusedB && !editedB && !editedD1 && !editedBeta) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(d1 * 0.5 / Math.sin(Math.toRadians(180 - beta))));
        }
        if ((a < d1 * 0.5 / Math.sin(Math.toRadians(180 - beta))) && (beta >= 90) && (a > 0) && (d1 > 0) && (beta > 0) && focusedA && !editedA && !editedD1 && !editedBeta) {
            etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(d1 * 0.5 / Math.sin(Math.toRadians(180 - beta))));
        }

        // Same relation read as an upper bound on d1 for beta of 90 or more.
        if ((d1 * 0.5 > b * Math.sin(Math.toRadians(180 - beta))) && (beta >= 90) && (d1 > 0) && (b > 0) && (beta > 0) && focusedD1 && !editedB && !editedD1 && !editedBeta) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(b * 2 * Math.sin(Math.toRadians(180 - beta))));
        }
        if ((d1 * 0.5 > a * Math.sin(Math.toRadians(180 - beta))) && (beta >= 90) && (d1 > 0) && (a > 0) && (beta > 0) && focusedD1 && !editedA && !editedD1 && !editedBeta) {
            etD1.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + formatter.formatDecimal(a * 2 * Math.sin(Math.toRadians(180 - beta))));
        }

        // beta is capped at 180 minus asin(d1/(2·side)), checked against both b and a.
        if ((beta > 180 - Math.toDegrees(Math.asin(d1 * 0.5 / b))) && (d1 > 0) && (b > 0) && (beta > 0) && focusedBeta && !editedB && !editedD1 && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(d1 * 0.5 / b))));
        }
        if ((beta > 180 - Math.toDegrees(Math.asin(d1 * 0.5 / a))) && (d1 > 0) && (a > 0) && (beta > 0) && focusedBeta && !editedA && !editedD1 && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(d1 * 0.5 / a))));
        }

        // For beta of 90 or more, d2 lies opposite the largest angle of its triangle, so it must
        // exceed both a and b.
        if ((d2 <= b) && (beta >= 90) && (d2 > 0) && (b > 0) && (beta > 0) && focusedD2 && !editedD2 && !editedB && !editedBeta) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(b));
        }
        if ((d2 <= a) && (beta >= 90) && (d2 > 0) && (a > 0) && (beta > 0) && focusedD2 && !editedA && !editedD2 && !editedBeta) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(a));
        }
        if ((a >= d2) && (beta >= 90) && (d2 > 0) && (a > 0) && (beta > 0) && focusedA && !editedA && !editedD2 && !editedBeta) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(d2));
        }
        if ((b >= d2) && (beta >= 90) && (d2 > 0) && (b > 0) && (beta > 0) && focusedB && !editedB && !editedD2 && !editedBeta) {
            etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(d2));
        }

        // When a side is at least d2, beta is capped at asin(d2/side).
        if ((beta > Math.toDegrees(Math.asin(d2 / b))) && (b >= d2) && (d2 > 0) && (b > 0) && (beta > 0) && focusedBeta && !editedB && !editedD2 && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(d2 / b))));
        }
        if ((beta > Math.toDegrees(Math.asin(d2 / a))) && (a >= d2) && (d2 > 0) && (a > 0) && (beta > 0) && focusedBeta && !editedA && !editedD2 && !editedBeta) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(d2 / a))));
        }

        // For beta below 90, d2 must exceed side·sin beta, the shortest distance allowed by the
        // angle.
        if ((d2 <= b * Math.sin(Math.toRadians(180 - beta))) && (d2 > 0) && (b > 0) && (beta < 90) && (beta > 0) && focusedD2 && !editedB && !editedD2 && !editedBeta) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(b * Math.sin(Math.toRadians(180 - beta))));
        }
        if ((d2 <= a * Math.sin(Math.toRadians(180 - beta))) && (d2 > 0) && (a > 0) && (beta < 90) && (beta > 0) && focusedD2 && !editedA && !editedD2 && !editedBeta) {
            etD2.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + formatter.formatDecimal(a * Math.sin(Math.toRadians(180 - beta))));
        }

        // Same relation read as an upper bound on each side for beta below 90.
        if ((b >= d2 / Math.sin(Math.toRadians(180 - beta))) && (b > 0) && (d2 > 0) && (beta > 0) && (beta < 90) && focusedB && !editedB && !editedD2 && !editedBeta) {
            etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(d2 / Math.sin(Math.toRadians(180 - beta))));
        }
        if ((a >= d2 / Math.sin(Math.toRadians(180 - beta))) && (a > 0) && (d2 > 0) && (beta > 0) && (beta < 90) && focusedA && !editedA && !editedD2 && !editedBeta) {
            etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(d2 / Math.sin(Math.toRadians(180 - beta))));
        }
    }

    public void updateInputFlags() {

        // A field counts as empty only when its text has length 0; a field holding only spaces is
        // not empty.
        emptyA = etA.getText().toString().isEmpty();
        emptyB = etB.getText().toString().isEmpty();
        emptyD1 = etD1.getText().toString().isEmpty();
        emptyD2 = etD2.getText().toString().isEmpty();
        emptyAlfa = etAlfa.getText().toString().isEmpty();
        emptyBeta = etBeta.getText().toString().isEmpty();
        emptyGamma = etGamma.getText().toString().isEmpty();

        // Only one field can hold focus at a time, so at most one of these is true.
        focusedA = etA.isFocused();
        focusedB = etB.isFocused();
        focusedD1 = etD1.isFocused();
        focusedD2 = etD2.isFocused();
        focusedAlfa = etAlfa.isFocused();
        focusedBeta = etBeta.isFocused();
        focusedGamma = etGamma.isFocused();

        // A field the solver is allowed to fill: nothing typed, or the text came from the solver.
        ignoredA = (emptyA || editedA);
        ignoredB = (emptyB || editedB);
        ignoredD1 = (emptyD1 || editedD1);
        ignoredD2 = (emptyD2 || editedD2);
        ignoredAlfa = (emptyAlfa || editedAlfa);
        ignoredBeta = (emptyBeta || editedBeta);
        ignoredGamma = (emptyGamma || editedGamma);
    }

    /**
     * A field the solver may fill (empty or solver-written) that is not focused is marked edited.
     * The value is written only when it is positive, so 0 or NaN sets the mark but leaves the field
     * blank. A field that was solver-written but is now typed into or focused loses the mark. An
     * unknown name does nothing.
     */
    public void refreshField(String string) {
        // Example: d2 empty and not focused gives editedD2 = true; if the user then focuses a
        // solver-written d2, the next call clears editedD2 instead.
        switch (string) {
            case "a":
                if (ignoredA && !focusedA) {
                    editedA = true;
                    if (a > 0) {et.setValue(etA, a, true);} else {et.setValue(etA, a, false);}
                } else if (editedA) {
                    editedA = false;
                    et.setValue(etA, a, false);
                }
                break;
            case "b":
                if (ignoredB && !focusedB) {
                    editedB = true;
                    if (b > 0) {et.setValue(etB, b, true);} else {et.setValue(etB, b, false);}
                } else if (editedB) {
                    editedB = false;
                    et.setValue(etB, b, false);
                }
                break;
            case "d1":
                if (ignoredD1 && !focusedD1) {
                    editedD1 = true;
                    if (d1 > 0) {et.setValue(etD1, d1, true);} else {et.setValue(etD1, d1, false);}
                } else if (editedD1) {
                    editedD1 = false;
                    et.setValue(etD1, d1, false);
                }
                break;
            case "d2":
                if (ignoredD2 && !focusedD2) {
                    editedD2 = true;
                    if (d2 > 0) {et.setValue(etD2, d2, true);} else {et.setValue(etD2, d2, false);}
                } else if (editedD2) {
                    editedD2 = false;
                    et.setValue(etD2, d2, false);
                }
                break;
            case "alfa":
                if (ignoredAlfa && !focusedAlfa) {
                    editedAlfa = true;
                    if (alfa > 0) {et.setNumericValue(etAlfa, alfa, true);} else {et.setNumericValue(etAlfa, alfa, false);}
                } else if (editedAlfa) {
                    editedAlfa = false;
                    et.setNumericValue(etAlfa, alfa, false);
                }
                break;
            case "beta":
                if (ignoredBeta && !focusedBeta) {
                    editedBeta = true;
                    if (beta > 0) {et.setNumericValue(etBeta, beta, true);} else {et.setNumericValue(etBeta, beta, false);}
                } else if (editedBeta) {
                    editedBeta = false;
                    et.setNumericValue(etBeta, beta, false);
                }
                break;
            case "gamma":
                if (ignoredGamma && !focusedGamma) {
                    editedGamma = true;
                    if (gamma > 0) {et.setNumericValue(etGamma, gamma, true);} else {et.setNumericValue(etGamma, gamma, false);}
                } else if (editedGamma) {
                    editedGamma = false;
                    et.setNumericValue(etGamma, gamma, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides the custom keyboard, and only then leaves
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (keyboardCtrl.isKeyboardVisible()) {
                keyboardCtrl.hideKeyboard(findViewById(R.id.default_focus));
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.tile_49_start);
        Bundle extras = getIntent().getExtras();

        // Intent extras take precedence over saved state; with neither, trans_view stays 0.
        if (extras != null) {trans_view = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {trans_view = savedInstanceState.getInt("TRANS_VIEW");}
        // The number becomes the transition name of the image view.
        String transition = String.valueOf(trans_view);
        // Shared-element names and window transitions need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transition);

            // The slide is applied only while the "isOn" preference is true, which is also its
            // default.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f49);

        ctrl = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // Registered only after formatter exists, since a precision change calls
        // formatter.setPrecision.
        prefListener = this::onPreferenceChanged;
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        etA = findViewById(R.id.et_a);
        etB = findViewById(R.id.et_b);
        etD1 = findViewById(R.id.et_d1);
        etD2 = findViewById(R.id.et_d2);
        etAlfa = findViewById(R.id.et_alfa);
        etBeta = findViewById(R.id.et_beta);
        etGamma = findViewById(R.id.et_gamma);
        tv_a = findViewById(R.id.equals_a);
        tv_u = findViewById(R.id.equals_u);
        tv_xs = findViewById(R.id.equals_xs);

        // Read once here; the keyboard layout is chosen from it, which is why a change of this
        // preference recreates the activity.
        angleMinSecOn = prefs.getBoolean("isAngleMinSecOn", false);
        int lay = angleMinSecOn ? R.xml.keyboard_minutes : R.xml.keyboard;
        keyboardCtrl = new KeyboardController(this, lay, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), ctrl);
        // All seven input fields are attached, in the same order as everywhere else in this class.
        keyboardCtrl.attachTo(etA);
        keyboardCtrl.attachTo(etB);
        keyboardCtrl.attachTo(etD1);
        keyboardCtrl.attachTo(etD2);
        keyboardCtrl.attachTo(etAlfa);
        keyboardCtrl.attachTo(etBeta);
        keyboardCtrl.attachTo(etGamma);

        // Created here, before onRestoreInstanceState runs, which relies on it to restyle restored
        // fields.
        et = new FieldStyler(this, textWatcher, formatter);

        TextView tv1 = findViewById(R.id.wzor_xs);
        TextView tv2 = findViewById(R.id.tv_alfa);
        TextView tv3 = findViewById(R.id.tv_beta);
        TextView tv4 = findViewById(R.id.tv_gamma);
        TextView tv5 = findViewById(R.id.tv_d1);
        TextView tv6 = findViewById(R.id.tv_d2);
        
        // Labels for xs, the three angles and the two diagonals are built from markup with
        // subscripts and superscripts.
        tv1.setText(et.toSpanned("x<sub><small>s</small></sub>="));
        tv2.setText(et.toSpanned("\u03b1<sup><small>o</small></sup>="));
        tv3.setText(et.toSpanned("\u03b2<sup><small>o</small></sup>="));
        tv4.setText(et.toSpanned("\u03b3<sup><small>o</small></sup>="));
        tv5.setText(et.toSpanned("d<sub><small>1</small></sub>="));
        tv6.setText(et.toSpanned("d<sub><small>2</small></sub>="));
        
        // A minimum of two lines for every label.
        tv1.setMinLines(2);
        tv2.setMinLines(2);
        tv3.setMinLines(2);
        tv4.setMinLines(2);
        tv5.setMinLines(2);
        tv6.setMinLines(2);
        
        ctrl.playHintAnimation();
        ctrl.setupTouchEffects();
        ctrl.showFavouriteButton(20);
        new ToolbarController(this);

        ctrl.updateInstructionText(3);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Edited flags come back first, since they decide which texts are restored explicitly and
        // how each field is styled.
        editedA = savedInstanceState.getBoolean("ETa");
        editedB = savedInstanceState.getBoolean("ETb");
        editedD1 = savedInstanceState.getBoolean("ETd1");
        editedD2 = savedInstanceState.getBoolean("ETd2");
        editedAlfa = savedInstanceState.getBoolean("ETalfa");
        editedBeta = savedInstanceState.getBoolean("ETbeta");
        editedGamma = savedInstanceState.getBoolean("ETgamma");

        // Only user-owned texts are put back here.
        if (!editedA) {etA.setText(savedInstanceState.getString("ETa_s"));}
        if (!editedB) {etB.setText(savedInstanceState.getString("ETb_s"));}
        if (!editedD1) {etD1.setText(savedInstanceState.getString("ETd1_s"));}
        if (!editedD2) {etD2.setText(savedInstanceState.getString("ETd2_s"));}
        if (!editedAlfa) {etAlfa.setText(savedInstanceState.getString("ETalfa_s"));}
        if (!editedBeta) {etBeta.setText(savedInstanceState.getString("ETbeta_s"));}
        if (!editedGamma) {etGamma.setText(savedInstanceState.getString("ETgamma_s"));}

        // Each field's style follows its restored edited flag.
        et.setReadOnlyStyle(etA, editedA);
        et.setReadOnlyStyle(etB, editedB);
        et.setReadOnlyStyle(etD1, editedD1);
        et.setReadOnlyStyle(etD2, editedD2);
        et.setReadOnlyStyle(etAlfa, editedAlfa);
        et.setReadOnlyStyle(etBeta, editedBeta);
        et.setReadOnlyStyle(etGamma, editedGamma);

        // Overrides the value onCreate chose, so the saved transition name wins after recreation.
        trans_view = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match the ones read in onRestoreInstanceState; renaming one side alone loses
        // the state.
        savedInstanceState.putBoolean("ETa", editedA);
        savedInstanceState.putBoolean("ETb", editedB);
        savedInstanceState.putBoolean("ETd1", editedD1);
        savedInstanceState.putBoolean("ETd2", editedD2);
        savedInstanceState.putBoolean("ETalfa", editedAlfa);
        savedInstanceState.putBoolean("ETbeta", editedBeta);
        savedInstanceState.putBoolean("ETgamma", editedGamma);

        // The raw text of every field is stored, including solver-written ones.
        savedInstanceState.putString("ETa_s", etA.getText().toString());
        savedInstanceState.putString("ETb_s", etB.getText().toString());
        savedInstanceState.putString("ETd1_s", etD1.getText().toString());
        savedInstanceState.putString("ETd2_s", etD2.getText().toString());
        savedInstanceState.putString("ETalfa_s", etAlfa.getText().toString());
        savedInstanceState.putString("ETbeta_s", etBeta.getText().toString());
        savedInstanceState.putString("ETgamma_s", etGamma.getText().toString());

        // Kept so the transition name survives recreation without the intent extra.
        savedInstanceState.putInt("TRANS_VIEW", trans_view);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed activity stops receiving
        // preference changes.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
