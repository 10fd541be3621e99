/*
 * Keeps twelve input fields for two angles, alfa and beta, in agreement: each angle in degrees and
 * radians, plus its sine, cosine, tangent (Math.tan) and cotangent (1/tan). Every edit runs the
 * text watcher's sequence readInputs, showRangeErrors, recalculate, onInputsChanged and readInputs
 * again, and a precision preference change runs the same sequence. recalculate picks the first
 * field the user actually filled, derives every other quantity from it, and writes the results
 * through refreshField or setPeriodText, which mark those fields as pending. The per-field value,
 * empty, zero, focused, blocked and pending members are shared by all these methods, and the
 * pending flags and texts are kept across recreation through the instance-state Bundle.
 */
package com.evvelin.geometryx.tile50;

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
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * Screen for the alfa/beta angle pair; all logic lives in the parallel per-field blocks below, so
 * adding or renaming a field means editing every block: read, refresh, period text, save and
 * restore.
 */
public class Tile_50_Fragments extends BaseActivity {
    /**
     * The twelve inputs, found by id in onCreate. Each is attached to the custom keyboard and
     * written only through valueDisplay when it holds a computed value.
     */
    EditText alfaInput, alfaRadInput, betaInput, betaRadInput, sinAlfaInput, sinBetaInput, cosAlfaInput, cosBetaInput,
            tgAlfaInput, tgBetaInput, ctgAlfaInput, ctgBetaInput;

    /**
     * Working values. readInputs resets all twelve to 0 and parses only fields the user filled,
     * and recalculate then overwrites the derived ones. The Deg fields hold degrees and the Rad
     * fields radians.
     */
    double alfaDeg, alfaRad, sinAlfa, cosAlfa, tgAlfa, ctgAlfa,
            betaDeg, betaRad, sinBeta, cosBeta, tgBeta, ctgBeta;

    /**
     * Per-field flags. Empty means the text is empty. Zero means the user typed a value equal to
     * 0, so 0 still counts as entered. Focused is taken from the view. Blocked means empty or
     * pending, so the field may be overwritten. Pending means the field shows a computed value
     * rather than the user's entry.
     */
    boolean alfaEmpty, alfaRadEmpty, sinAlfaEmpty, cosAlfaEmpty, tgAlfaEmpty, ctgAlfaEmpty,
            betaEmpty, betaRadEmpty, sinBetaEmpty, cosBetaEmpty, tgBetaEmpty, ctgBetaEmpty,
            alfaZero, alfaRadZero, sinAlfaZero, cosAlfaZero, tgAlfaZero, ctgAlfaZero,
            betaZero, betaRadZero, sinBetaZero, cosBetaZero, tgBetaZero, ctgBetaZero,
            alfaFocused, alfaRadFocused, sinAlfaFocused, cosAlfaFocused, tgAlfaFocused, ctgAlfaFocused,
            betaFocused, betaRadFocused, sinBetaFocused, cosBetaFocused, tgBetaFocused, ctgBetaFocused,
            alfaBlocked, alfaRadBlocked, sinAlfaBlocked, cosAlfaBlocked, tgAlfaBlocked, ctgAlfaBlocked,
            betaBlocked, betaRadBlocked, sinBetaBlocked, cosBetaBlocked, tgBetaBlocked, ctgBetaBlocked,
            alfaPending, alfaRadPending, sinAlfaPending, cosAlfaPending, tgAlfaPending, ctgAlfaPending,
            betaPending, betaRadPending, sinBetaPending, cosBetaPending, tgBetaPending, ctgBetaPending;
    /**
     * Shared by the keyboard and valueDisplay. Only afterTextChanged does work, and it runs the
     * whole read-check-compute cycle on every change to any of the twelve fields.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Parses the fields so that showRangeErrors and recalculate see the user's current
            // numbers.
            readInputs();
            // Clears every error and then marks only sin/cos values outside [-1, 1]; this also
            // wipes parse errors that readInputs just set.
            showRangeErrors();
            // Derives all other quantities from the first entered field and writes them into the
            // blocked fields.
            recalculate();
            onInputsChanged();
            readInputs();
        }

        @Override
        public void beforeTextChanged(CharSequence a, int b, int c, int d) {

        }

        @Override
        public void onTextChanged(CharSequence a, int b, int c, int d) {

        }
    };
    /**
     * Custom keyboard built in onCreate from a layout chosen by angleMinSecOn; onBackPressed asks
     * it whether it is visible.
     */
    KeyboardController keyboard;
    /**
     * Every programmatic write of a computed value goes through this styler, created with the same
     * text watcher and the precision store.
     */
    FieldStyler valueDisplay;
    MainScreenController screenHelper;
    /**
     * Passed to valueDisplay; onPreferenceChanged pushes new precision values into it.
     */
    GeometryFormatter precisionStore;
    /**
     * Assigned only in onPreferenceChanged, from the "myPrecision" preference with a default of 3.
     */
    int precision;
    /**
     * Read once in onCreate. When set, degree fields are parsed with parseAngle and a different
     * keyboard layout is used, which is why a change to this preference recreates the activity.
     */
    boolean angleMinSecOn;
    SharedPreferences prefs;
    /**
     * Held in a field so that onDestroy unregisters the same listener instance that onCreate
     * registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Taken from the launching intent or the saved state. It becomes the transition name of the
     * image view and is saved again under "TRANS_VIEW".
     */
    int transitionPos;

    /**
     * Math.asin returns a value in [-π/2, π/2]; negative results are moved up by 2π. Example:
     * asin(-0.5) = -π/6, which becomes 11π/6, i.e. 330°. For |value| > 1, Math.asin gives NaN and
     * the NaN spreads to every derived quantity.
     */
    private double wrappedAsin(double value) {
        double result = Math.asin(value);
        if (result < 0) result += 2 * Math.PI;
        return result;
    }

    /**
     * Math.atan returns a value in (-π/2, π/2); negative results are shifted by π, so the angle
     * lands in [0, π). Example: atan(-1) = -π/4, which becomes 3π/4, i.e. 135°.
     */
    private double wrappedAtan(double value) {
        double result = Math.atan(value);
        if (result < 0) result += Math.PI;
        return result;
    }

    /**
     * Listener body for the shared preferences. It reacts to two keys only; any other key is
     * ignored.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            // The default of 3 applies when the preference has no stored value.
            precision = sharedPreferences.getInt(key, 3);
            precisionStore.setPrecision(precision);
            // Same sequence as the text watcher, so every computed field is written again with the
            // new precision.
            readInputs();
            showRangeErrors();
            recalculate();
            onInputsChanged();
            readInputs();
        }
        if (key.equals("isAngleMinSecOn")) {
            // angleMinSecOn, the keyboard layout and the parsing mode are chosen only in onCreate,
            // so the activity has to be rebuilt for the new setting to apply.
            recreate();
        }
    }

    /**
     * Maps one angle in degrees to its partner. Traced cases: 30 gives 150, 0 gives 180, 200 gives
     * 160, 180 gives 180, -30 gives -150, -200 gives -160, -180 gives -180, and 360 or -360 and
     * beyond give 0. For inputs between -180 and 180 (excluding the ±180 edges handled above), the
     * result and the input add up to ±180.
     */
    private double normalizeDegrees(double deg) {
        if (deg >= 180 && deg < 360) {
            return 360 - deg;
        } else if (deg >= 360) {
            return 0;
        } else if (deg <= -180 && deg > -360) {
            return -360 - deg;
        } else if (deg <= -360) {
            return 0;
        } else if (deg > -180 && deg < 0) {
            return -180 - deg;
        } else return 180 - deg;
    }

    /**
     * Replaces cotangents beyond ±99999999 with infinity and then refreshes the field. Callers
     * pass ctgAlfa itself, so a value within the bounds is left as it is. Example: an angle of 0°
     * gives 1/Math.tan(0) = +Infinity directly, while near-zero tangents from rounding give huge
     * finite values that this turns into infinity.
     */
    private void setCtgAlfa(double value) {
        if (value > 99999999) {
            ctgAlfa = Double.POSITIVE_INFINITY;
        } else if (value < -99999999) {
            ctgAlfa = Double.NEGATIVE_INFINITY;
        }
        refreshField("ctg_alfa");
    }

    /**
     * Same bounds and refresh rule as setCtgAlfa, applied to ctgBeta.
     */
    private void setCtgBeta(double value) {
        if (value > 99999999) {
            ctgBeta = Double.POSITIVE_INFINITY;
        } else if (value < -99999999) {
            ctgBeta = Double.NEGATIVE_INFINITY;
        }
        refreshField("ctg_beta");
    }

    /**
     * Same rule for tgAlfa. Math.tan(Math.PI / 2) is about 1.633e16 rather than infinity because
     * π/2 is not exact in double, so 90° is shown as +Infinity through this clamp.
     */
    private void setTgAlfa(double value) {
        if (value > 99999999) {
            tgAlfa = Double.POSITIVE_INFINITY;
        } else if (value < -99999999) {
            tgAlfa = Double.NEGATIVE_INFINITY;
        }
        refreshField("tg_alfa");
    }

    /**
     * Same rule as setTgAlfa, applied to tgBeta.
     */
    private void setTgBeta(double value) {
        if (value > 99999999) {
            tgBeta = Double.POSITIVE_INFINITY;
        } else if (value < -99999999) {
            tgBeta = Double.NEGATIVE_INFINITY;
        }
        refreshField("tg_beta");
    }

    /**
     * Called after readInputs, so only user-entered fields hold non-zero values or carry a Zero
     * flag. Each branch fills the other quantities and refreshes every field except its source.
     * The tangent and cotangent branches return early, and the other branches fall through to the
     * shared tail at the end.
     */
    public void recalculate() {
        // Refreshes the empty, focused and blocked flags so that refreshField and setPeriodText
        // decide on the current field state.
        updateInputState();

        // The first filled field, in the order below, determines all the others.
        if ((alfaDeg > 0 || alfaZero || alfaDeg < 0) && !alfaEmpty) {
            // The degree branch leaves the tangent and cotangent fields to the common tail, which
            // clamps them before refreshing.
            alfaRad = Math.toRadians(alfaDeg);
            betaDeg = normalizeDegrees(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            // For alfa = 0 this is 1/0.0 = +Infinity, which setCtgAlfa keeps and displays.
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            refreshField("alfa_rad");
            refreshField("beta");
            refreshField("beta_rad");
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((alfaRad > 0 || alfaRadZero || alfaRad < 0) && !alfaRadEmpty) {
            alfaDeg = Math.toDegrees(alfaRad);
            betaDeg = normalizeDegrees(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            refreshField("alfa");
            refreshField("beta");
            refreshField("beta_rad");
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((betaDeg > 0 || betaZero || betaDeg < 0) && !betaEmpty) {
            betaRad = Math.toRadians(betaDeg);
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            refreshField("alfa");
            refreshField("alfa_rad");
            refreshField("beta_rad");
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((betaRad > 0 || betaRadZero || betaRad < 0) && !betaRadEmpty) {
            betaDeg = Math.toDegrees(betaRad);
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            refreshField("alfa");
            refreshField("alfa_rad");
            refreshField("beta");
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((sinAlfa > 0 || sinAlfaZero || sinAlfa < 0) && !sinAlfaEmpty) {
            // Example: 0.5 gives alfa 30° and beta 150°, while -0.5 gives alfa 330° and beta 30°,
            // so the source field keeps -0.5 and sinBeta shows 0.5.
            alfaDeg = Math.toDegrees(wrappedAsin(sinAlfa));
            betaDeg = normalizeDegrees(alfaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            // Unlike the other branches, the tangent and cotangent here come from the sin/cos
            // ratio. With sinAlfa = 0, ctgAlfa becomes cos/0, which is ±Infinity.
            tgAlfa = sinAlfa / cosAlfa;
            tgBeta = sinBeta / cosBeta;
            ctgAlfa = cosAlfa / sinAlfa;
            ctgBeta = cosBeta / sinBeta;
            // The four angle fields are written through setPeriodText instead of refreshField, so
            // they carry a period note. A sine of 0 repeats every 180°, any other sine every 360°,
            // and only the zero case passes pi = true.
            if (sinAlfa == 0) {
                setPeriodText("alfa", "180k", true);
                setPeriodText("alfa_rad", "\u03c0k", true);
                setPeriodText("beta", "180k", true);
                setPeriodText("beta_rad", "\u03c0k", true);
            } else {
                setPeriodText("alfa", "360k", false);
                setPeriodText("alfa_rad", "2\u03c0k", false);
                setPeriodText("beta", "360k", false);
                setPeriodText("beta_rad", "2\u03c0k", false);
            }
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((sinBeta > 0 || sinBetaZero || sinBeta < 0) && !sinBetaEmpty) {
            // Mirror of the sinAlfa branch, starting from beta. Example: sinBeta 1 gives beta 90°
            // and alfa 90°.
            betaDeg = Math.toDegrees(wrappedAsin(sinBeta));
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            // Period choice works as in the sinAlfa branch, keyed on the entered sinBeta.
            if (sinBeta == 0) {
                setPeriodText("alfa", "180k", true);
                setPeriodText("alfa_rad", "\u03c0k", true);
                setPeriodText("beta", "180k", true);
                setPeriodText("beta_rad", "\u03c0k", true);
            } else {
                setPeriodText("alfa", "360k", false);
                setPeriodText("alfa_rad", "2\u03c0k", false);
                setPeriodText("beta", "360k", false);
                setPeriodText("beta_rad", "2\u03c0k", false);
            }
            refreshField("sin_alfa");
            refreshField("cos_alfa");
            refreshField("cos_beta");
        } else if ((cosAlfa > 0 || cosAlfaZero || cosAlfa < 0) && !cosAlfaEmpty) {
            // Math.acos yields [0°, 180°]. Example: cosAlfa 0.5 gives alfa 60° and beta 120°, and
            // cosAlfa -1 gives alfa 180° and beta 180°. A value outside [-1, 1] gives NaN, which
            // showRangeErrors flags while the field is focused.
            alfaDeg = Math.toDegrees(Math.acos(cosAlfa));
            betaDeg = normalizeDegrees(alfaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            // A cosine of 0 fixes the angle at 90° plus multiples of 180°; any other cosine gets
            // the 360° period.
            if (cosAlfa == 0) {
                setPeriodText("alfa", "90 + 180k", true);
                setPeriodText("alfa_rad", "\u03c0/2 + \u03c0k", true);
                setPeriodText("beta", "90 + 180k", true);
                setPeriodText("beta_rad", "\u03c0/2 + \u03c0k", true);
            } else {
                setPeriodText("alfa", "360k", false);
                setPeriodText("alfa_rad", "2\u03c0k", false);
                setPeriodText("beta", "360k", false);
                setPeriodText("beta_rad", "2\u03c0k", false);
            }
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_beta");
        } else if ((cosBeta > 0 || cosBetaZero || cosBeta < 0) && !cosBetaEmpty) {
            // Mirror of the cosAlfa branch, starting from beta.
            betaDeg = Math.toDegrees(Math.acos(cosBeta));
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            // Period choice works as in the cosAlfa branch, keyed on the entered cosBeta.
            if (cosBeta == 0) {
                setPeriodText("alfa", "90 + 180k", true);
                setPeriodText("alfa_rad", "\u03c0/2 + \u03c0k", true);
                setPeriodText("beta", "90 + 180k", true);
                setPeriodText("beta_rad", "\u03c0/2 + \u03c0k", true);
            } else {
                setPeriodText("alfa", "360k", false);
                setPeriodText("alfa_rad", "2\u03c0k", false);
                setPeriodText("beta", "360k", false);
                setPeriodText("beta_rad", "2\u03c0k", false);
            }
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
        } else if ((tgAlfa > 0 || tgAlfaZero || tgAlfa < 0) && !tgAlfaEmpty) {
            // The wrapped arctangent gives [0°, 180°). Example: tgAlfa -1 gives alfa 135° and beta
            // 45°, and tgAlfa 0 gives alfa 0° and beta 180°.
            alfaDeg = Math.toDegrees(wrappedAtan(tgAlfa));
            betaDeg = normalizeDegrees(alfaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgBeta = Math.tan(betaRad);
            // Taken as the reciprocal of the entered tangent, so 0 gives +Infinity without going
            // through Math.tan.
            ctgAlfa = 1 / tgAlfa;
            ctgBeta = 1 / Math.tan(betaRad);
            // The period is 180k in either case, and only the pi flag depends on whether the
            // tangent is 0.
            boolean isZero = tgAlfa == 0;
            setPeriodText("alfa", "180k", isZero);
            setPeriodText("alfa_rad", "\u03c0k", isZero);
            setPeriodText("beta", "180k", isZero);
            setPeriodText("beta_rad", "\u03c0k", isZero);
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
            // Only the three other tangent/cotangent fields go through the clamping setters; the
            // source field tgAlfa is left untouched.
            setTgBeta(tgBeta);
            setCtgAlfa(ctgAlfa);
            setCtgBeta(ctgBeta);
            // Returning skips the shared tail, which would also call setTgAlfa on the field the
            // user is typing in.
            return;
        } else if ((tgBeta > 0 || tgBetaZero || tgBeta < 0) && !tgBetaEmpty) {
            // Mirror of the tgAlfa branch. Example: tgBeta 1 gives beta 45° and alfa 135°.
            betaDeg = Math.toDegrees(wrappedAtan(tgBeta));
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            ctgBeta = 1 / tgBeta;
            boolean isZero = tgBeta == 0;
            setPeriodText("alfa", "180k", isZero);
            setPeriodText("alfa_rad", "\u03c0k", isZero);
            setPeriodText("beta", "180k", isZero);
            setPeriodText("beta_rad", "\u03c0k", isZero);
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
            setTgAlfa(tgAlfa);
            setCtgAlfa(ctgAlfa);
            setCtgBeta(ctgBeta);
            // Same early return, so the entered tgBeta is never rewritten.
            return;
        } else if ((ctgAlfa > 0 || ctgAlfaZero || ctgAlfa < 0) && !ctgAlfaEmpty) {
            // 1/ctgAlfa turns the cotangent into a tangent. Example: ctgAlfa 0 gives 1/0.0 =
            // +Infinity, atan of that is π/2, so alfa is 90° and beta 90°. ctgAlfa 1 gives 45° and
            // 135°.
            alfaDeg = Math.toDegrees(wrappedAtan(1 / ctgAlfa));
            betaDeg = normalizeDegrees(alfaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgBeta = 1 / Math.tan(betaRad);
            // A cotangent of 0 fixes the angle to 90° plus multiples of 180°; otherwise it repeats
            // every 180°.
            if (ctgAlfa == 0) {
                setPeriodText("alfa", "90 + 180k", true);
                setPeriodText("alfa_rad", "\u03c0/2 + \u03c0k", true);
                setPeriodText("beta", "90 + 180k", true);
                setPeriodText("beta_rad", "\u03c0/2 + \u03c0k", true);
            } else {
                setPeriodText("alfa", "180k", false);
                setPeriodText("alfa_rad", "\u03c0k", false);
                setPeriodText("beta", "180k", false);
                setPeriodText("beta_rad", "\u03c0k", false);
            }
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
            setTgAlfa(tgAlfa);
            setTgBeta(tgBeta);
            setCtgBeta(ctgBeta);
            // Returning leaves the entered cotangent field alone, as in the tangent branches.
            return;
        } else if ((ctgBeta > 0 || ctgBetaZero || ctgBeta < 0) && !ctgBetaEmpty) {
            // Mirror of the ctgAlfa branch, starting from beta.
            betaDeg = Math.toDegrees(wrappedAtan(1 / ctgBeta));
            alfaDeg = normalizeDegrees(betaDeg);
            alfaRad = Math.toRadians(alfaDeg);
            betaRad = Math.toRadians(betaDeg);
            sinAlfa = Math.sin(alfaRad);
            sinBeta = Math.sin(betaRad);
            cosAlfa = Math.cos(alfaRad);
            cosBeta = Math.cos(betaRad);
            tgAlfa = Math.tan(alfaRad);
            tgBeta = Math.tan(betaRad);
            ctgAlfa = 1 / Math.tan(alfaRad);
            // Same period rule as the ctgAlfa branch, keyed on the entered ctgBeta.
            if (ctgBeta == 0) {
                setPeriodText("alfa", "90 + 180k", true);
                setPeriodText("alfa_rad", "\u03c0/2 + \u03c0k", true);
                setPeriodText("beta", "90 + 180k", true);
                setPeriodText("beta_rad", "\u03c0/2 + \u03c0k", true);
            } else {
                setPeriodText("alfa", "180k", false);
                setPeriodText("alfa_rad", "\u03c0k", false);
                setPeriodText("beta", "180k", false);
                setPeriodText("beta_rad", "\u03c0k", false);
            }
            refreshField("sin_alfa");
            refreshField("sin_beta");
            refreshField("cos_alfa");
            refreshField("cos_beta");
            setTgAlfa(tgAlfa);
            setTgBeta(tgBeta);
            setCtgAlfa(ctgAlfa);
            // Early return for the same reason as in the other tangent/cotangent branches.
            return;
        } else {
            // Nothing entered: release every field that was filled in automatically.
            if (alfaPending) {
                alfaPending = false;
                // The values passed here are the zeros left by readInputs, because no branch ran.
                // Passing false hands each field back with its pending flag cleared.
                valueDisplay.setValue(alfaInput, alfaDeg, false);
            }
            if (alfaRadPending) {
                alfaRadPending = false;
                valueDisplay.setValue(alfaRadInput, alfaRad, false);
            }
            if (betaPending) {
                betaPending = false;
                valueDisplay.setValue(betaInput, betaDeg, false);
            }
            if (betaRadPending) {
                betaRadPending = false;
                valueDisplay.setValue(betaRadInput, betaRad, false);
            }
            if (sinAlfaPending) {
                sinAlfaPending = false;
                valueDisplay.setValue(sinAlfaInput, sinAlfa, false);
            }
            if (sinBetaPending) {
                sinBetaPending = false;
                valueDisplay.setValue(sinBetaInput, sinBeta, false);
            }
            if (cosAlfaPending) {
                cosAlfaPending = false;
                valueDisplay.setValue(cosAlfaInput, cosAlfa, false);
            }
            if (cosBetaPending) {
                cosBetaPending = false;
                valueDisplay.setValue(cosBetaInput, cosBeta, false);
            }
            if (tgAlfaPending) {
                tgAlfaPending = false;
                valueDisplay.setValue(tgAlfaInput, tgAlfa, false);
            }
            if (tgBetaPending) {
                tgBetaPending = false;
                valueDisplay.setValue(tgBetaInput, tgBeta, false);
            }
            if (ctgAlfaPending) {
                ctgAlfaPending = false;
                valueDisplay.setValue(ctgAlfaInput, ctgAlfa, false);
            }
            if (ctgBetaPending) {
                ctgBetaPending = false;
                valueDisplay.setValue(ctgBetaInput, ctgBeta, false);
            }
            return;
        }

        // Shared tail for the degree, radian, sine and cosine branches. The tangent and cotangent
        // pass through the clamping setters, which also refresh their fields.
        setTgAlfa(tgAlfa);
        setTgBeta(tgBeta);
        setCtgAlfa(ctgAlfa);
        setCtgBeta(ctgBeta);
    }

    /**
     * Empty hook called after recalculate by both the text watcher and the precision listener.
     */
    public void onInputsChanged() {
    }

    /**
     * Turns the field texts into numbers and Zero flags. Pending fields are read as 0 so that
     * recalculate never treats a computed value as input.
     */
    public void readInputs() {

        // The pending and empty flags must be current before the skip tests below.
        updateInputState();

        // Each field that is skipped or fails to parse keeps this 0, so no value from the previous
        // pass can reach recalculate.
        alfaDeg = 0;
        alfaRad = 0;
        betaDeg = 0;
        betaRad = 0;
        sinAlfa = 0;
        sinBeta = 0;
        cosAlfa = 0;
        cosBeta = 0;
        tgAlfa = 0;
        tgBeta = 0;
        ctgAlfa = 0;
        ctgBeta = 0;

        // A pending field holds a computed result. Reading it would let it win the priority order
        // on the next pass, for example a computed alfa overriding the sine the user is typing.
        if (alfaEmpty || alfaPending) {
            alfaZero = false;
            alfaDeg = 0;
        } else {
            try {
                // Only the two degree fields depend on angleMinSecOn; all other fields always use
                // Double.parseDouble.
                if (angleMinSecOn) {
                    alfaDeg = parseAngle(alfaInput);
                } else {
                    alfaDeg = Double.parseDouble(getInputText(alfaInput));
                }
                // Marks an explicit 0 so that recalculate treats it as entered. The flag is only
                // raised here, and it is cleared when the field is skipped or fails to parse.
                if (alfaDeg == 0) {
                    alfaZero = true;
                }
            } catch (NumberFormatException e) {
                // Unparseable text, such as a lone "-" or "." while typing, counts as not entered
                // and gets an error message on the field.
                alfaDeg = 0;
                alfaZero = false;
                alfaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        // The radian field is parsed as plain decimal regardless of angleMinSecOn.
        if (alfaRadEmpty || alfaRadPending) {
            alfaRadZero = false;
            alfaRad = 0;
        } else {
            try {
                alfaRad = Double.parseDouble(getInputText(alfaRadInput));
                if (alfaRad == 0) {
                    alfaRadZero = true;
                }
            } catch (NumberFormatException e) {
                alfaRad = 0;
                alfaRadZero = false;
                alfaRadInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (betaEmpty || betaPending) {
            betaZero = false;
            betaDeg = 0;
        } else {
            try {
                if (angleMinSecOn) {
                    betaDeg = parseAngle(betaInput);
                } else {
                    betaDeg = Double.parseDouble(getInputText(betaInput));
                }
                if (betaDeg == 0) {
                    betaZero = true;
                }

            } catch (NumberFormatException e) {
                betaDeg = 0;
                betaZero = false;
                betaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }
        if (betaRadEmpty || betaRadPending) {
            betaRadZero = false;
            betaRad = 0;
        } else {
            try {
                betaRad = Double.parseDouble(getInputText(betaRadInput));
                if (betaRad == 0) {
                    betaRadZero = true;
                }
            } catch (NumberFormatException e) {
                betaRad = 0;
                betaRadZero = false;
                betaRadInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        // The sine, cosine, tangent and cotangent fields repeat the same skip, parse, zero-flag
        // and error steps.
        if (sinAlfaEmpty || sinAlfaPending) {
            sinAlfaZero = false;
            sinAlfa = 0;
        } else {
            try {
                sinAlfa = Double.parseDouble(getInputText(sinAlfaInput));
                if (sinAlfa == 0) {
                    sinAlfaZero = true;
                }
            } catch (NumberFormatException e) {
                sinAlfa = 0;
                sinAlfaZero = false;
                sinAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (sinBetaEmpty || sinBetaPending) {
            sinBetaZero = false;
            sinBeta = 0;
        } else {
            try {
                sinBeta = Double.parseDouble(getInputText(sinBetaInput));
                if (sinBeta == 0) {
                    sinBetaZero = true;
                }
            } catch (NumberFormatException e) {
                sinBeta = 0;
                sinBetaZero = false;
                sinBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (cosAlfaEmpty || cosAlfaPending) {
            cosAlfaZero = false;
            cosAlfa = 0;
        } else {
            try {
                cosAlfa = Double.parseDouble(getInputText(cosAlfaInput));
                if (cosAlfa == 0) {
                    cosAlfaZero = true;
                }
            } catch (NumberFormatException e) {
                cosAlfa = 0;
                cosAlfaZero = false;
                cosAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (cosBetaEmpty || cosBetaPending) {
            cosBetaZero = false;
            cosBeta = 0;
        } else {
            try {
                cosBeta = Double.parseDouble(getInputText(cosBetaInput));
                if (cosBeta == 0) {
                    cosBetaZero = true;
                }
            } catch (NumberFormatException e) {
                cosBeta = 0;
                cosBetaZero = false;
                cosBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (tgAlfaEmpty || tgAlfaPending) {
            tgAlfaZero = false;
            tgAlfa = 0;
        } else {
            try {
                tgAlfa = Double.parseDouble(getInputText(tgAlfaInput));
                if (tgAlfa == 0) {
                    tgAlfaZero = true;
                }
            } catch (NumberFormatException e) {
                tgAlfa = 0;
                tgAlfaZero = false;
                tgAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (tgBetaEmpty || tgBetaPending) {
            tgBetaZero = false;
            tgBeta = 0;
        } else {
            try {
                tgBeta = Double.parseDouble(getInputText(tgBetaInput));
                if (tgBeta == 0) {
                    tgBetaZero = true;
                }
            } catch (NumberFormatException e) {
                tgBeta = 0;
                tgBetaZero = false;
                tgBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (ctgAlfaEmpty || ctgAlfaPending) {
            ctgAlfaZero = false;
            ctgAlfa = 0;
        } else {
            try {
                ctgAlfa = Double.parseDouble(getInputText(ctgAlfaInput));
                if (ctgAlfa == 0) {
                    ctgAlfaZero = true;
                }
            } catch (NumberFormatException e) {
                ctgAlfa = 0;
                ctgAlfaZero = false;
                ctgAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

        if (ctgBetaEmpty || ctgBetaPending) {
            ctgBetaZero = false;
            ctgBeta = 0;
        } else {
            try {
                ctgBeta = Double.parseDouble(getInputText(ctgBetaInput));
                if (ctgBeta == 0) {
                    ctgBetaZero = true;
                }
            } catch (NumberFormatException e) {
                ctgBeta = 0;
                ctgBetaZero = false;
                ctgBetaInput.setError(getString(com.evvelin.geometryx.R.string.wprowadz_poprawna_liczba));
            }
        }

    }

    /**
     * Errors are cleared on all twelve fields first, so only the current range violation remains.
     * Only sine and cosine are checked, and only on the focused, non-pending field. Example:
     * typing 1.5 into the sinAlfa field shows the "must be at most" message followed by "1".
     */
    public void showRangeErrors() {
        alfaInput.setError(null);
        alfaRadInput.setError(null);
        betaInput.setError(null);
        betaRadInput.setError(null);
        sinAlfaInput.setError(null);
        sinBetaInput.setError(null);
        cosAlfaInput.setError(null);
        cosBetaInput.setError(null);
        tgAlfaInput.setError(null);
        tgBetaInput.setError(null);
        ctgAlfaInput.setError(null);
        ctgBetaInput.setError(null);
        if (sinAlfa > 1 && sinAlfaFocused && sinAlfa > 0 && !sinAlfaPending) {
            sinAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_mniejszarowna) + "1");
        }
        if (sinAlfa < -1 && sinAlfaFocused && sinAlfa < 0 && !sinAlfaPending) {
            sinAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_wiekszarowna) + "-1");
        }
        if (sinBeta > 1 && sinBetaFocused && sinBeta > 0 && !sinBetaPending) {
            sinBetaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_mniejszarowna) + "1");
        }
        if (sinBeta < -1 && sinBetaFocused && sinBeta < 0 && !sinBetaPending) {
            sinBetaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_wiekszarowna) + "-1");
        }
        if (cosAlfa > 1 && cosAlfaFocused && cosAlfa > 0 && !cosAlfaPending) {
            cosAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_mniejszarowna) + "1");
        }
        if (cosAlfa < -1 && cosAlfaFocused && cosAlfa < 0 && !cosAlfaPending) {
            cosAlfaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_wiekszarowna) + "-1");
        }
        if (cosBeta > 1 && cosBetaFocused && cosBeta > 0 && !cosBetaPending) {
            cosBetaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_mniejszarowna) + "1");
        }
        if (cosBeta < -1 && cosBetaFocused && cosBeta < 0 && !cosBetaPending) {
            cosBetaInput.setError(getString(com.evvelin.geometryx.R.string.wartosc_musi_byc_wiekszarowna) + "-1");
        }
    }

    /**
     * Takes a snapshot of each field's emptiness and focus and derives the blocked flags;
     * recalculate and readInputs call it before using those flags.
     */
    public void updateInputState() {

        alfaEmpty = alfaInput.getText().toString().isEmpty();
        alfaRadEmpty = alfaRadInput.getText().toString().isEmpty();
        betaEmpty = betaInput.getText().toString().isEmpty();
        betaRadEmpty = betaRadInput.getText().toString().isEmpty();
        sinAlfaEmpty = sinAlfaInput.getText().toString().isEmpty();
        sinBetaEmpty = sinBetaInput.getText().toString().isEmpty();
        cosAlfaEmpty = cosAlfaInput.getText().toString().isEmpty();
        cosBetaEmpty = cosBetaInput.getText().toString().isEmpty();
        tgAlfaEmpty = tgAlfaInput.getText().toString().isEmpty();
        tgBetaEmpty = tgBetaInput.getText().toString().isEmpty();
        ctgAlfaEmpty = ctgAlfaInput.getText().toString().isEmpty();
        ctgBetaEmpty = ctgBetaInput.getText().toString().isEmpty();

        alfaFocused = alfaInput.isFocused();
        alfaRadFocused = alfaRadInput.isFocused();
        betaFocused = betaInput.isFocused();
        betaRadFocused = betaRadInput.isFocused();
        sinAlfaFocused = sinAlfaInput.isFocused();
        sinBetaFocused = sinBetaInput.isFocused();
        cosAlfaFocused = cosAlfaInput.isFocused();
        cosBetaFocused = cosBetaInput.isFocused();
        tgAlfaFocused = tgAlfaInput.isFocused();
        tgBetaFocused = tgBetaInput.isFocused();
        ctgAlfaFocused = ctgAlfaInput.isFocused();
        ctgBetaFocused = ctgBetaInput.isFocused();

        // Blocked fields, whether empty or showing a computed value, are the only ones that
        // refreshField and setPeriodText may overwrite.
        alfaBlocked = alfaEmpty || alfaPending;
        alfaRadBlocked = alfaRadEmpty || alfaRadPending;
        betaBlocked = betaEmpty || betaPending;
        betaRadBlocked = betaRadEmpty || betaRadPending;
        sinAlfaBlocked = sinAlfaEmpty || sinAlfaPending;
        sinBetaBlocked = sinBetaEmpty || sinBetaPending;
        cosAlfaBlocked = cosAlfaEmpty || cosAlfaPending;
        cosBetaBlocked = cosBetaEmpty || cosBetaPending;
        tgAlfaBlocked = tgAlfaEmpty || tgAlfaPending;
        tgBetaBlocked = tgBetaEmpty || tgBetaPending;
        ctgAlfaBlocked = ctgAlfaEmpty || ctgAlfaPending;
        ctgBetaBlocked = ctgBetaEmpty || ctgBetaPending;
    }

    /**
     * Writes one computed value into its field by name. An unknown name does nothing.
     */
    public void refreshField(String name) {
        switch (name) {
            case "sin_alfa":
                // A blocked field that is not focused receives the computed value and becomes
                // pending. A focused field is never overwritten, so the field under the cursor
                // keeps what the user typed.
                if (sinAlfaBlocked && !sinAlfaFocused) {
                    sinAlfaPending = true;
                    valueDisplay.setValue(sinAlfaInput, sinAlfa, true);
                } else {
                    // Reached when the field holds user text or is focused. If it still carries a
                    // pending value, for example after the user taps into a computed field, it is
                    // written once more with pending false, which hands it back as an ordinary
                    // entry.
                    if (sinAlfaPending) {
                        sinAlfaPending = false;
                        valueDisplay.setValue(sinAlfaInput, sinAlfa, false);
                    }
                }
                break;
            case "sin_beta":
                if (sinBetaBlocked && !sinBetaFocused) {
                    sinBetaPending = true;
                    valueDisplay.setValue(sinBetaInput, sinBeta, true);
                } else {
                    if (sinBetaPending) {
                        sinBetaPending = false;
                        valueDisplay.setValue(sinBetaInput, sinBeta, false);
                    }
                }
                break;
            case "cos_alfa":
                if (cosAlfaBlocked && !cosAlfaFocused) {
                    cosAlfaPending = true;
                    valueDisplay.setValue(cosAlfaInput, cosAlfa, true);
                } else {
                    if (cosAlfaPending) {
                        cosAlfaPending = false;
                        valueDisplay.setValue(cosAlfaInput, cosAlfa, false);
                    }
                }
                break;
            case "cos_beta":
                if (cosBetaBlocked && !cosBetaFocused) {
                    cosBetaPending = true;
                    valueDisplay.setValue(cosBetaInput, cosBeta, true);
                } else {
                    if (cosBetaPending) {
                        cosBetaPending = false;
                        valueDisplay.setValue(cosBetaInput, cosBeta, false);
                    }
                }
                break;
            case "tg_alfa":
                if (tgAlfaBlocked && !tgAlfaFocused) {
                    tgAlfaPending = true;
                    valueDisplay.setValue(tgAlfaInput, tgAlfa, true);
                } else {
                    if (tgAlfaPending) {
                        tgAlfaPending = false;
                        valueDisplay.setValue(tgAlfaInput, tgAlfa, false);
                    }
                }
                break;
            case "tg_beta":
                if (tgBetaBlocked && !tgBetaFocused) {
                    tgBetaPending = true;
                    valueDisplay.setValue(tgBetaInput, tgBeta, true);
                } else {
                    if (tgBetaPending) {
                        tgBetaPending = false;
                        valueDisplay.setValue(tgBetaInput, tgBeta, false);
                    }
                }
                break;
            case "ctg_alfa":
                if (ctgAlfaBlocked && !ctgAlfaFocused) {
                    ctgAlfaPending = true;
                    valueDisplay.setValue(ctgAlfaInput, ctgAlfa, true);
                } else {
                    if (ctgAlfaPending) {
                        ctgAlfaPending = false;
                        valueDisplay.setValue(ctgAlfaInput, ctgAlfa, false);
                    }
                }
                break;
            case "ctg_beta":
                if (ctgBetaBlocked && !ctgBetaFocused) {
                    ctgBetaPending = true;
                    valueDisplay.setValue(ctgBetaInput, ctgBeta, true);
                } else {
                    if (ctgBetaPending) {
                        ctgBetaPending = false;
                        valueDisplay.setValue(ctgBetaInput, ctgBeta, false);
                    }
                }
                break;
            // The degree fields go through setNumericValue, while all other fields use setValue.
            case "alfa":
                if (alfaBlocked && !alfaFocused) {
                    alfaPending = true;
                    valueDisplay.setNumericValue(alfaInput, alfaDeg, true);
                } else {
                    if (alfaPending) {
                        alfaPending = false;
                        valueDisplay.setNumericValue(alfaInput, alfaDeg, false);
                    }
                }
                break;
            case "alfa_rad":
                if (alfaRadBlocked && !alfaRadFocused) {
                    alfaRadPending = true;
                    valueDisplay.setValue(alfaRadInput, alfaRad, true);
                } else {
                    if (alfaRadPending) {
                        alfaRadPending = false;
                        valueDisplay.setValue(alfaRadInput, alfaRad, false);
                    }
                }
                break;
            case "beta":
                if (betaBlocked && !betaFocused) {
                    betaPending = true;
                    valueDisplay.setNumericValue(betaInput, betaDeg, true);
                } else {
                    if (betaPending) {
                        betaPending = false;
                        valueDisplay.setNumericValue(betaInput, betaDeg, false);
                    }
                }
                break;
            case "beta_rad":
                if (betaRadBlocked && !betaRadFocused) {
                    betaRadPending = true;
                    valueDisplay.setValue(betaRadInput, betaRad, true);
                } else {
                    if (betaRadPending) {
                        betaRadPending = false;
                        valueDisplay.setValue(betaRadInput, betaRad, false);
                    }
                }
                break;
        }
    }

    /**
     * Like refreshField, but only for the four angle fields; unknown names are ignored. When the
     * field is written as computed, the period text and the pi flag go with the value. When a
     * pending field is released, it is written without them.
     */
    public void setPeriodText(String name, String text, boolean pi) {
        switch (name) {
            case "alfa":
                if (alfaBlocked && !alfaFocused) {
                    alfaPending = true;
                    valueDisplay.setNumericValueWithText(alfaInput, alfaDeg, true, text, pi);
                } else {
                    if (alfaPending) {
                        alfaPending = false;
                        valueDisplay.setNumericValue(alfaInput, alfaDeg, false);
                    }
                }
                break;
            case "alfa_rad":
                if (alfaRadBlocked && !alfaRadFocused) {
                    alfaRadPending = true;
                    valueDisplay.setValueWithText(alfaRadInput, alfaRad, true, text, pi);
                } else {
                    if (alfaRadPending) {
                        alfaRadPending = false;
                        valueDisplay.setValue(alfaRadInput, alfaRad, false);
                    }
                }
                break;
            case "beta":
                if (betaBlocked && !betaFocused) {
                    betaPending = true;
                    valueDisplay.setNumericValueWithText(betaInput, betaDeg, true, text, pi);
                } else {
                    if (betaPending) {
                        betaPending = false;
                        valueDisplay.setNumericValue(betaInput, betaDeg, false);
                    }
                }
                break;
            case "beta_rad":
                if (betaRadBlocked && !betaRadFocused) {
                    betaRadPending = true;
                    valueDisplay.setValueWithText(betaRadInput, betaRad, true, text, pi);
                } else {
                    if (betaRadPending) {
                        betaRadPending = false;
                        valueDisplay.setValue(betaRadInput, betaRad, false);
                    }
                }
                break;
        }
    }

    /**
     * Back closes the drawer first, then hides the custom keyboard, and only after both leaves the
     * screen through the default handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the layout, transitions, preferences, inputs, keyboard, styler and labels, in that
     * order. The inputs must be found before the keyboard is attached to them, and the keyboard
     * must be built before valueDisplay receives the same watcher.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_50_start);
        // Intent extras take priority; the saved value is used only when the intent carries no
        // extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");

        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Window transitions need API 21, so older devices skip this block entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide;
            String transitionName = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transitionName);
            // The "isOn" preference, true by default, decides whether the slide is installed for
            // both entering and leaving.
            boolean anim = prefs.getBoolean("isOn", true);
            if (anim) {
                slide = new Slide(Gravity.BOTTOM);
                android.view.animation.Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                // Excluding the system bar backgrounds keeps them out of the slide.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f50);
        screenHelper = new MainScreenController(this);
        precisionStore = new GeometryFormatter(this);
        // The lambda is stored in the field so that exactly this instance can be unregistered
        // later.
        prefsListener = (pref, key) -> onPreferenceChanged(pref, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        alfaInput = findViewById(R.id.et_alfa);
        alfaRadInput = findViewById(R.id.et_alfa_rad);
        betaInput = findViewById(R.id.et_beta);
        betaRadInput = findViewById(R.id.et_beta_rad);
        sinAlfaInput = findViewById(R.id.et_sin_alfa);
        sinBetaInput = findViewById(R.id.et_sin_beta);
        cosAlfaInput = findViewById(R.id.et_cos_alfa);
        cosBetaInput = findViewById(R.id.et_cos_beta);
        tgAlfaInput = findViewById(R.id.et_tg_alfa);
        tgBetaInput = findViewById(R.id.et_tg_beta);
        ctgAlfaInput = findViewById(R.id.et_ctg_alfa);
        ctgBetaInput = findViewById(R.id.et_ctg_beta);
        // Read once here; the keyboard choice and the parsing in readInputs both follow this value
        // until the activity is recreated.
        angleMinSecOn = prefs.getBoolean("isAngleMinSecOn", false);
        int keyboardXml = angleMinSecOn
                ? com.evvelin.geometryx.R.xml.keyboardwithminus_minutes
                : com.evvelin.geometryx.R.xml.keyboardwithminus;
        // The keyboard receives the text watcher, so every field it edits runs the recalculation
        // cycle.
        keyboard = new KeyboardController(this,
                keyboardXml,
                R.id.keyboard_view,
                textWatcher,
                findViewById(R.id.default_focus),
                screenHelper);
        // Each of the twelve inputs is attached, one per call.
        keyboard.attachTo(alfaInput);
        keyboard.attachTo(alfaRadInput);
        keyboard.attachTo(betaInput);
        keyboard.attachTo(betaRadInput);
        keyboard.attachTo(sinAlfaInput);
        keyboard.attachTo(sinBetaInput);
        keyboard.attachTo(cosAlfaInput);
        keyboard.attachTo(cosBetaInput);
        keyboard.attachTo(tgAlfaInput);
        keyboard.attachTo(tgBetaInput);
        keyboard.attachTo(ctgAlfaInput);
        keyboard.attachTo(ctgBetaInput);
        // The styler gets the same watcher and the precision store used for formatting computed
        // values.
        valueDisplay = new FieldStyler(this, textWatcher, precisionStore);
        TextView tvAlfa = findViewById(R.id.tv_alfa);
        TextView tvAlfaRad = findViewById(R.id.tv_alfa_rad);
        TextView tvBeta = findViewById(R.id.tv_beta);
        TextView tvBetaRad = findViewById(R.id.tv_beta_rad);
        TextView ktWpisanyOpis = findViewById(R.id.beta_rad__opis);
        // The labels are built from HTML-like markup through toSpanned, with superscript or
        // subscript markers for degrees and radians.
        tvAlfa.setText(valueDisplay.toSpanned("\u03B1<sup><small>o</small></sup>="));
        tvAlfaRad.setText(valueDisplay.toSpanned("\u03B1<sub><small>rad</small></sub>="));
        tvBeta.setText(valueDisplay.toSpanned("\u03B2<sup><small>o</small></sup>="));
        tvBetaRad.setText(valueDisplay.toSpanned("\u03B2<sub><small>rad</small></sub>="));
        // In right-to-left layouts the description starts with a right-to-left mark (U+200F);
        // otherwise the two texts are the same.
        ktWpisanyOpis.setText(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? valueDisplay.toSpanned("\u200F<b><i>\u03B1<sub><small>rad</small></sub></i></b>,<b><i>\u03B2<sub><small>rad</small></sub></i></b>" + getString(R.string.kat_zewnetrzny_beta))
                : valueDisplay.toSpanned("<b><i>\u03B1<sub><small>rad</small></sub></i></b>,<b><i>\u03B2<sub><small>rad</small></sub></i></b>" + getString(R.string.kat_zewnetrzny_beta)));
        tvAlfa.setMinLines(2);
        tvAlfaRad.setMinLines(2);
        tvBeta.setMinLines(2);
        tvBetaRad.setMinLines(2);
        screenHelper.playHintAnimation();
        screenHelper.setupTouchEffects();
        screenHelper.showFavouriteButton(21);
        new ToolbarController(this);
        screenHelper.updateInstructionText(1);
    }

    /**
     * Restores the pending flags first, so the text step below can tell user entries from computed
     * values. The keys must match those written in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        alfaPending = savedInstanceState.getBoolean("ETalfa");
        alfaRadPending = savedInstanceState.getBoolean("ETalfa_rad");
        betaPending = savedInstanceState.getBoolean("ETbeta");
        betaRadPending = savedInstanceState.getBoolean("ETbeta_rad");
        sinAlfaPending = savedInstanceState.getBoolean("ETsin_alfa");
        sinBetaPending = savedInstanceState.getBoolean("ETsin_beta");
        cosAlfaPending = savedInstanceState.getBoolean("ETcos_alfa");
        cosBetaPending = savedInstanceState.getBoolean("ETcos_beta");
        tgAlfaPending = savedInstanceState.getBoolean("ETtg_alfa");
        tgBetaPending = savedInstanceState.getBoolean("ETtg_beta");
        ctgAlfaPending = savedInstanceState.getBoolean("ETctg_alfa");
        ctgBetaPending = savedInstanceState.getBoolean("ETctg_beta");

        // Only fields that held user entries get their text back here; pending fields are not
        // rewritten.
        if (!alfaPending) {
            alfaInput.setText(savedInstanceState.getString("ETalfa_s"));
        }
        if (!alfaRadPending) {
            alfaRadInput.setText(savedInstanceState.getString("ETalfa_rad_s"));
        }
        if (!betaPending) {
            betaInput.setText(savedInstanceState.getString("ETbeta_s"));
        }
        if (!betaRadPending) {
            betaRadInput.setText(savedInstanceState.getString("ETbeta_rad_s"));
        }
        if (!sinAlfaPending) {
            sinAlfaInput.setText(savedInstanceState.getString("ETsin_alfa_s"));
        }
        if (!sinBetaPending) {
            sinBetaInput.setText(savedInstanceState.getString("ETsin_beta_s"));
        }
        if (!cosAlfaPending) {
            cosAlfaInput.setText(savedInstanceState.getString("ETcos_alfa_s"));
        }
        if (!cosBetaPending) {
            cosBetaInput.setText(savedInstanceState.getString("ETcos_beta_s"));
        }
        if (!tgAlfaPending) {
            tgAlfaInput.setText(savedInstanceState.getString("ETtg_alfa_s"));
        }
        if (!tgBetaPending) {
            tgBetaInput.setText(savedInstanceState.getString("ETtg_beta_s"));
        }
        if (!ctgAlfaPending) {
            ctgAlfaInput.setText(savedInstanceState.getString("ETctg_alfa_s"));
        }
        if (!ctgBetaPending) {
            ctgBetaInput.setText(savedInstanceState.getString("ETctg_beta_s"));
        }

        // Re-applies each field's display style from its restored pending flag.
        valueDisplay.setReadOnlyStyle(alfaInput, alfaPending);
        valueDisplay.setReadOnlyStyle(alfaRadInput, alfaRadPending);
        valueDisplay.setReadOnlyStyle(betaInput, betaPending);
        valueDisplay.setReadOnlyStyle(betaRadInput, betaRadPending);
        valueDisplay.setReadOnlyStyle(sinAlfaInput, sinAlfaPending);
        valueDisplay.setReadOnlyStyle(sinBetaInput, sinBetaPending);
        valueDisplay.setReadOnlyStyle(cosAlfaInput, cosAlfaPending);
        valueDisplay.setReadOnlyStyle(cosBetaInput, cosBetaPending);
        valueDisplay.setReadOnlyStyle(tgAlfaInput, tgAlfaPending);
        valueDisplay.setReadOnlyStyle(tgBetaInput, tgBetaPending);
        valueDisplay.setReadOnlyStyle(ctgAlfaInput, ctgAlfaPending);
        valueDisplay.setReadOnlyStyle(ctgBetaInput, ctgBetaPending);
        // Overrides the value onCreate chose, so the saved position wins after recreation.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Writes, for each field, its pending flag under "ET" plus the name and its text under the
     * same key with "_s" appended. onRestoreInstanceState reads both back.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("ETalfa", alfaPending);
        savedInstanceState.putBoolean("ETalfa_rad", alfaRadPending);
        savedInstanceState.putBoolean("ETbeta", betaPending);
        savedInstanceState.putBoolean("ETbeta_rad", betaRadPending);
        savedInstanceState.putBoolean("ETsin_alfa", sinAlfaPending);
        savedInstanceState.putBoolean("ETsin_beta", sinBetaPending);
        savedInstanceState.putBoolean("ETcos_alfa", cosAlfaPending);
        savedInstanceState.putBoolean("ETcos_beta", cosBetaPending);
        savedInstanceState.putBoolean("ETtg_alfa", tgAlfaPending);
        savedInstanceState.putBoolean("ETtg_beta", tgBetaPending);
        savedInstanceState.putBoolean("ETctg_alfa", ctgAlfaPending);
        savedInstanceState.putBoolean("ETctg_beta", ctgBetaPending);

        savedInstanceState.putString("ETalfa_s", alfaInput.getText().toString());
        savedInstanceState.putString("ETalfa_rad_s", alfaRadInput.getText().toString());
        savedInstanceState.putString("ETbeta_s", betaInput.getText().toString());
        savedInstanceState.putString("ETbeta_rad_s", betaRadInput.getText().toString());
        savedInstanceState.putString("ETsin_alfa_s", sinAlfaInput.getText().toString());
        savedInstanceState.putString("ETsin_beta_s", sinBetaInput.getText().toString());
        savedInstanceState.putString("ETcos_alfa_s", cosAlfaInput.getText().toString());
        savedInstanceState.putString("ETcos_beta_s", cosBetaInput.getText().toString());
        savedInstanceState.putString("ETtg_alfa_s", tgAlfaInput.getText().toString());
        savedInstanceState.putString("ETtg_beta_s", tgBetaInput.getText().toString());
        savedInstanceState.putString("ETctg_alfa_s", ctgAlfaInput.getText().toString());
        savedInstanceState.putString("ETctg_beta_s", ctgBetaInput.getText().toString());

        // The custom entries are written before calling super.
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Unregisters the preference listener so that it stops calling into this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

}
