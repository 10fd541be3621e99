/*
 * Runs a rhombus calculator screen. The user types a pair of values from side a, inradius r,
 * diagonals d1 and d2, or angles alpha and beta, and the activity computes the remaining values
 * plus the area, the perimeter and half of d2. Every text change runs readInputs,
 * showValidationErrors, solveGeometry, updateResults and then readInputs again, through one
 * TextWatcher that the keyboard controller and the field styler also receive. The per-field flag
 * groups (empty, focused, pending, locked) are the shared state. A pending field shows a computed
 * value rather than a typed one, so readInputs treats it as blank and it never counts as input.
 * Pending flags and field texts survive recreation through the instance-state bundle.
 */
package com.evvelin.geometryx.tile56;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.LocaleHelper;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_56_Fragments extends BaseActivity {

    /**
     * Transition name for the header image. It is read from the launching intent or from saved
     * state, and saved again in onSaveInstanceState.
     */
    int transitionPos;
    MainScreenController activityHelper;
    SharedPreferences prefs;
    GeometryFormatter formatter;
    FieldStyler inputManager;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * lambda passed inline could be collected and stop firing. It is unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Decimal places from the "myPrecision" preference, passed to the formatter. It is assigned
     * only when that preference changes.
     */
    int precision;
    EditText aInput, rInput, d1Input, d2Input, alphaInput, betaInput;
    TextView areaResult, perimeterResult, halfD2Result;
    KeyboardController keyboard;
    /**
     * True when the minutes-and-seconds keyboard was chosen. Angle fields are then read with
     * parseAngle instead of Double.parseDouble.
     */
    boolean minSecMode;
    /**
     * Working values. Between events they hold only typed numbers, with blank, unparsable and
     * pending fields read as 0. During a solve pass, solveGeometry overwrites the unknowns.
     */
    double sideA, radiusR, diagonalD1, diagonalD2, angleAlpha, angleBeta;
    double area, perimeter, halfDiagonalD2;
    /**
     * Refreshed by updateEmptyFlags from each view's text and focus. Other methods test these
     * snapshots, not the live views.
     */
    boolean aEmpty, rEmpty, d1Empty, d2Empty, alphaEmpty, betaEmpty;
    boolean aFocused, rFocused, d1Focused, d2Focused, alphaFocused, betaFocused;
    /**
     * Set when a field shows a value the solver wrote. Such fields are skipped by readInputs and
     * by the two-field checks, and the flags are saved with the instance state.
     */
    boolean aWritePending, rWritePending, d1WritePending, d2WritePending,
            alphaWritePending, betaWritePending;
    /**
     * A field is locked when it is empty or already pending, which is when markComputed may write
     * a solved value into it.
     */
    boolean aLocked, rLocked, d1Locked, d2Locked, alphaLocked, betaLocked;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before resources are resolved, so strings follow the language
        // applied through LocaleHelper.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    private void onPreferenceChanged(SharedPreferences sp, String key) {

        // A precision change reruns the same five steps as a text edit, so every shown value is
        // reformatted with the new number of digits.
        if (key.equals("myPrecision")) {

            precision = sp.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            showValidationErrors();
            solveGeometry();
            updateResults();
            readInputs();
        }

        // The angle mode decides both the keyboard layout and the parsing in onCreate, so the
        // activity is recreated rather than updated in place.
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Load settings
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Inflate layout
        setContentView(R.layout.tile_56_start);
        // Get the transition position from the animation
        Bundle bundle = getIntent().getExtras();
        // Launch extras take priority over saved state. With neither, transitionPos stays 0 and
        // the image gets the name "0".
        if (bundle != null) transitionPos = bundle.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        // Transition names and window transitions need API 21, so older devices skip both the
        // image's transition name and the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageView imv = findViewById(R.id.im);
            String transitionName = String.valueOf(transitionPos);
            imv.setTransitionName(transitionName);
            //Activity entry animation
            if (prefs.getBoolean("isOn", true)) {
                // The slide runs only when "isOn" is true or unset. The status and navigation bar
                // backgrounds are excluded so they stay still while the content slides.
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f56);
        activityHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The formatter is created above this point because onPreferenceChanged calls it as soon
        // as a precision change arrives.
        prefListener = (sharedPreferences, key) ->
                onPreferenceChanged(sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        // UI Initialization
        aInput = findViewById(R.id.et_a);
        rInput = findViewById(R.id.et_r);
        d1Input = findViewById(R.id.et_d1);
        d2Input = findViewById(R.id.et_d2);
        alphaInput = findViewById(R.id.et_alfa);
        betaInput = findViewById(R.id.et_beta);
        areaResult = findViewById(R.id.equals_a);
        perimeterResult = findViewById(R.id.equals_u);
        halfD2Result = findViewById(R.id.equals_xs);

        // The "isAngleMinSecOn" preference picks the keyboard layout, and minSecMode is derived
        // from that same choice so the keyboard and the parser always agree.
        int keyboardXml = prefs.getBoolean("isAngleMinSecOn", false)
                ? R.xml.keyboard_minutes : R.xml.keyboard;

        minSecMode = keyboardXml == R.xml.keyboard_minutes;

        // The same textWatcher goes to the keyboard controller here and to FieldStyler below, so
        // edits from either lead back to afterTextChanged.
        keyboard = new KeyboardController(
                this, keyboardXml, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), activityHelper);

        keyboard.attachTo(aInput);
        keyboard.attachTo(rInput);
        keyboard.attachTo(d1Input);
        keyboard.attachTo(d2Input);
        keyboard.attachTo(alphaInput);
        keyboard.attachTo(betaInput);

        inputManager = new FieldStyler(this, textWatcher, formatter);

        TextView xsLabel = findViewById(R.id.wzor_xs);
        TextView alphaLabel = findViewById(R.id.tv_alfa);
        TextView betaLabel = findViewById(R.id.tv_beta);
        TextView d1Label = findViewById(R.id.tv_d1);
        TextView d2Label = findViewById(R.id.tv_d2);

        // Label markup with subscripts and superscripts is turned into styled text by FieldStyler
        // before display.
        xsLabel.setText(inputManager.toSpanned("x<sub><small>s</small></sub>="));
        alphaLabel.setText(inputManager.toSpanned("α<sup><small>o</small></sup>="));
        betaLabel.setText(inputManager.toSpanned("β<sup><small>o</small></sup>="));
        d1Label.setText(inputManager.toSpanned("d<sub><small>1</small></sub>="));
        d2Label.setText(inputManager.toSpanned("d<sub><small>2</small></sub>="));

        xsLabel.setMinLines( 2 );
        alphaLabel.setMinLines( 2 );
        betaLabel.setMinLines( 2 );
        d1Label.setMinLines( 2 );
        d2Label.setMinLines( 2 );

        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();
        activityHelper.showFavouriteButton(22);
        new ToolbarController(this);

        activityHelper.updateInstructionText(2);
    }

    /**
     * Tries input pairs in a fixed order: a with r, d1, d2, alpha, beta; then r with d1, d2,
     * alpha, beta; then d1 with d2, alpha, beta; then d2 with alpha, beta. The first pair whose
     * fields are both non-empty and positive wins, and any extra typed values are ignored. Pending
     * fields are non-empty but were read as 0, so the positive test keeps computed values out.
     * Branches that start from beta return early because beta is an input; the other branches fall
     * through to markComputed("beta").
     */
    public void solveGeometry() {
        // Refreshes the locked and focused snapshots that markComputed checks before it writes
        // into any field.
        updateEmptyFlags();

        if (sideA > 0 && radiusR > 0 && !aEmpty && !rEmpty) {
            // The height 2r equals a·sin(alpha), so alpha comes straight from the arcsine.
            // Example: a=5, r=2.4 gives asin(0.96) ≈ 73.74°, d1 = 10·sin(36.87°) = 6, d2 =
            // 10·cos(36.87°) = 8 and beta ≈ 106.26°. The arcsine needs 2r/a ≤ 1, the bound
            // showValidationErrors reports on a or r.
            angleAlpha = (Math.toDegrees(Math.asin(radiusR * 2.0 / sideA)));
            diagonalD1 = (sideA* 2.0 * Math.sin(Math.toRadians(angleAlpha /2)));
            diagonalD2 = (sideA * 2.0 * Math.cos(Math.toRadians(angleAlpha/2)));
            angleBeta = (180-angleAlpha);
            markComputed("d1");
            markComputed("d2");
            markComputed("alfa");

        }
        else if (sideA > 0 && diagonalD1 > 0 && !aEmpty && !d1Empty) {
            // Since d1 = 2a·sin(alpha/2), the half angle is asin(d1/2a) and is then doubled.
            // Example: a=5, d1=6 gives asin(0.6) ≈ 36.87°, so alpha ≈ 73.74°, d2 = 10·cos(36.87°)
            // = 8 and r = 2.5·sin(73.74°) = 2.4.
            angleAlpha = (Math.toDegrees(Math.asin(diagonalD1/(2.0*sideA)))*2.0);
            angleBeta = (180-angleAlpha);
            diagonalD2 = 2.0 * sideA  * Math.cos(Math.toRadians(angleAlpha/2));
            radiusR = 0.5*sideA * Math.sin(Math.toRadians(angleAlpha));
            markComputed("r");
            markComputed("d2");
            markComputed("alfa");
        }
        else if (sideA > 0 && diagonalD2 > 0 && !aEmpty && !d2Empty) {
            // Mirrors the d1 branch using d2 = 2a·cos(alpha/2). Example: a=5, d2=8 gives acos(0.8)
            // ≈ 36.87°, so alpha ≈ 73.74° and d1 = 6.
            angleAlpha = (Math.toDegrees(Math.acos(diagonalD2/(2.0*sideA)))*2.0);
            angleBeta = (180-angleAlpha);
            diagonalD1 = (sideA * 2.0 * Math.sin(Math.toRadians(angleAlpha/2)));
            radiusR = (0.5*sideA* Math.sin(Math.toRadians(angleAlpha)));
            markComputed("r");
            markComputed("d1");
            markComputed("alfa");
        }
        else if (sideA > 0 && angleAlpha > 0 && !aEmpty && !alphaEmpty) {
            // With alpha given, both diagonals come from the half-angle sine and cosine, and r
            // comes from 0.5·a·sin(alpha).
            diagonalD1 = (sideA * 2.0 * Math.sin(Math.toRadians(angleAlpha/2)));
            diagonalD2 = (sideA * 2.0 * Math.cos(Math.toRadians(angleAlpha/2)));
            angleBeta = (180-angleAlpha);
            radiusR = 0.5 * sideA * Math.sin(Math.toRadians(angleAlpha));
            markComputed("r");
            markComputed("d1");
            markComputed("d2");

        }
        else if (sideA > 0 && angleBeta > 0 && !aEmpty && !betaEmpty) {
            // Beta is turned into its supplement, and the rest follow as in the alpha branch. The
            // return skips markComputed("beta") because beta was typed.
            angleAlpha = (180-angleBeta);
            diagonalD1 = 2.0 * sideA  * Math.sin(Math.toRadians(angleAlpha/2));
            diagonalD2 = 2.0 * sideA  * Math.cos(Math.toRadians(angleAlpha/2));;
            radiusR = 0.5*sideA * Math.sin(Math.toRadians(angleAlpha));
            markComputed("r");
            markComputed("d1");
            markComputed("d2");
            markComputed("alfa");
            return;
        }

        else if (radiusR > 0 && diagonalD1 > 0 && !rEmpty && !d1Empty) {
            // The code uses cos(alpha/2) = 2r/d1. Example: r=2.4, d1=6 gives acos(0.8) ≈ 36.87°,
            // alpha ≈ 73.74°, then a = 4.8/0.96 = 5 and d2 = 8.
            angleAlpha = (Math.toDegrees(Math.acos(2.0* radiusR/ diagonalD1))*2.0);
            sideA = (2 * radiusR/( Math.sin(Math.toRadians(angleAlpha))));
            diagonalD2 = 2.0 * sideA  * Math.cos(Math.toRadians(angleAlpha/2));
            angleBeta = (180-angleAlpha);
            markComputed("a");
            markComputed("d2");
            markComputed("alfa");
        }
        else if (radiusR > 0 && diagonalD2 > 0 && !rEmpty && !d2Empty) {
            // The code uses sin(alpha/2) = 2r/d2. Example: r=2.4, d2=8 gives asin(0.6) ≈ 36.87°,
            // and a again comes out as 2r/sin(alpha) = 5.
            angleAlpha = (Math.toDegrees(Math.asin(2.0 *radiusR/diagonalD2))*2.0);
            sideA = (2 * radiusR/( Math.sin(Math.toRadians(angleAlpha))));
            diagonalD1 = (2 * sideA * Math.sin(Math.toRadians(angleAlpha/2)));
            angleBeta = (180-angleAlpha);
            markComputed("a");
            markComputed("d1");
            markComputed("alfa");
        }
        else if (radiusR > 0 && angleAlpha > 0 && !rEmpty && !alphaEmpty) {
            // The side is the height 2r divided by sin(alpha).
            sideA = (2 * radiusR/( Math.sin(Math.toRadians(angleAlpha))));
            diagonalD1 = (2* sideA * Math.sin(Math.toRadians(angleAlpha/2)));
            diagonalD2 = (2* sideA * Math.cos(Math.toRadians(angleAlpha/2)));
            angleBeta = (180-angleAlpha);
            markComputed("a");
            markComputed("d1");
            markComputed("d2");
        }
        else if (radiusR > 0 && angleBeta > 0 && !rEmpty && !betaEmpty) {
            angleAlpha = (180-angleBeta);
            sideA = (2 * radiusR/( Math.sin(Math.toRadians(angleAlpha))));
            diagonalD1 = (2* sideA * Math.sin(Math.toRadians(angleAlpha/2)));
            diagonalD2 = (2* sideA * Math.cos(Math.toRadians(angleAlpha/2)));
            markComputed("a");
            markComputed("d1");
            markComputed("d2");
            markComputed("alfa");
            return;
        }

        else if (diagonalD1 > 0 && diagonalD2 > 0 && !d1Empty && !d2Empty) {
            // The diagonals bisect each other at right angles, so a is the hypotenuse of the
            // half-diagonals. Example: d1=6, d2=8 gives a = sqrt(9+16) = 5, alpha = 2·acos(0.8) ≈
            // 73.74° and r = 2.5·sin(73.74°) = 2.4.
            sideA = Math.sqrt((diagonalD1*0.5*(diagonalD1*0.5)) + (diagonalD2*0.5*(diagonalD2*0.5)));
            angleAlpha = (Math.toDegrees(Math.acos(diagonalD2/(2.0*sideA)))*2.0);
            angleBeta = 180 - angleAlpha;
            radiusR = sideA*0.5*Math.sin(Math.toRadians(angleAlpha));
            markComputed("a");
            markComputed("r");
            markComputed("alfa");
        }
        else if (diagonalD1> 0 && angleAlpha > 0 && !d1Empty && !alphaEmpty) {
            // Inverts d1 = 2a·sin(alpha/2) to get the side, then fills d2 and r from a and alpha.
            sideA = diagonalD1/(2 * Math.sin(Math.toRadians(angleAlpha*0.5)));
            diagonalD2 = 2.0 * sideA  * Math.cos(Math.toRadians(angleAlpha/2));
            radiusR = 0.5 * sideA  * Math.sin(Math.toRadians(angleAlpha));
            angleBeta = 180 - angleAlpha;
            markComputed("a");
            markComputed("r");
            markComputed("d2");
        }
        else if (diagonalD1 > 0 && angleBeta > 0 && !d1Empty && !betaEmpty) {
            angleAlpha = 180-angleBeta;
            sideA = diagonalD1/(2*Math.sin(Math.toRadians(angleAlpha*0.5)));
            diagonalD2 = 2.0 * sideA  * Math.cos(Math.toRadians(angleAlpha/2));
            radiusR = 0.5 * sideA  * Math.sin(Math.toRadians(angleAlpha));
            markComputed("a");
            markComputed("r");
            markComputed("d2");
            markComputed("alfa");
            return;
        }
        else if (diagonalD2 > 0 && angleAlpha > 0 && !d2Empty && !alphaEmpty) {
            // Inverts d2 = 2a·cos(alpha/2). Example: d2=8, alpha ≈ 73.74° gives a = 8/1.6 = 5.
            sideA = diagonalD2 /(2*Math.cos(Math.toRadians(angleAlpha*0.5)));
            diagonalD1 = sideA * 2.0 * Math.sin(Math.toRadians(angleAlpha/2));
            radiusR = 0.5 * sideA  * Math.sin(Math.toRadians(angleAlpha));
            angleBeta = 180 - angleAlpha;
            markComputed("a");
            markComputed("r");
            markComputed("d1");
        }
        else if (diagonalD2 > 0 && angleBeta > 0 && !d2Empty && !betaEmpty) {
            // Beta is typed here, so the branch returns before the shared markComputed("beta").
            angleAlpha= 180-angleBeta;
            sideA = diagonalD2/(2*Math.cos(Math.toRadians(angleAlpha*0.5)));
            diagonalD1 = sideA * 2.0 * Math.sin(Math.toRadians(angleAlpha/2));
            radiusR = 0.5 * sideA  * Math.sin(Math.toRadians(angleAlpha));
            markComputed("a");
            markComputed("r");
            markComputed("d1");
            markComputed("alfa");
            return;
        }

        else {
            // No usable pair: clear previously computed values
            if (aWritePending) {
                // This block and the five after it unmark each pending field and rewrite it with
                // false. Fields the solver filled earlier then stop counting as computed once no
                // usable pair remains.
                aWritePending = false;
                inputManager.setValue(aInput, sideA, false);
            }
            if (rWritePending) {
                rWritePending = false;
                inputManager.setValue( rInput, radiusR, false);
            }
            if (d1WritePending) {
                d1WritePending = false;
                inputManager.setValue( d1Input, diagonalD1, false);
            }
            if (d2WritePending) {
                d2WritePending = false;
                inputManager.setValue( d2Input, diagonalD2, false);
            }
            if (alphaWritePending) {
                alphaWritePending = false;
                inputManager.setValue( alphaInput, angleAlpha, false);
            }
            if (betaWritePending) {
                betaWritePending = false;
                inputManager.setValue( betaInput, angleBeta, false);
            }
            // After the clears above, every pending flag is false, so these tests depend only on
            // the angles. A lone alpha yields beta and falls through to markComputed("beta"). A
            // lone beta yields alpha and marks it. With neither angle, the method returns without
            // touching beta.
            if (angleAlpha>0 && !alphaWritePending){angleBeta = (180-angleAlpha);}
            else {
                if (angleBeta>0 && !betaWritePending){angleAlpha = (180-angleBeta);
                    markComputed("alfa");}
                return;
            }
        }
        // Reached by every branch that derived beta from alpha, including the fallback with a lone
        // alpha.
        markComputed("beta");
    }

    /**
     * Relies on the values solveGeometry just filled in, since the final readInputs resets them
     * afterwards. Example: d1=6, d2=8, a=5 gives an area of 24, a perimeter of 20 and a half-d2 of
     * 4. Each result is replaced by a single space when the values it needs are not positive.
     */
    public void updateResults() {

        area = 0.5 * diagonalD1*diagonalD2;
        perimeter = 4*sideA;
        halfDiagonalD2 = diagonalD2/2.0;

        if (area<=0) {areaResult.setText(" ");} else{areaResult.setText(formatter.formatDecimal(area));}
        if (perimeter<=0||sideA<=0) {perimeterResult.setText(" ");} else{perimeterResult.setText(formatter.formatDecimal(perimeter));}
        if (sideA<= 0||diagonalD2<=0) {halfD2Result.setText(" ");} else{halfD2Result.setText(formatter.formatDecimal(halfDiagonalD2));}
    }

    /**
     * Zeroes all six values first, so any field that is blank, pending or unparsable reads as 0,
     * which the solver's positive tests treat as unknown. A parse failure also puts an error on
     * that field.
     */
    public void readInputs() {
        updateEmptyFlags();

        sideA = radiusR = diagonalD1 = diagonalD2 = angleAlpha = angleBeta = 0;

        // Pending fields are skipped so a value the solver wrote is never fed back in as input.
        if (!aEmpty&&!aWritePending) {
            try {
                sideA = Double.parseDouble(getInputText(aInput));
            } catch (NumberFormatException e) {
                sideA = 0;
                aInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else sideA = 0;
        if (!rEmpty&&!rWritePending) {
            try {
                radiusR = Double.parseDouble(getInputText(rInput));
            } catch (NumberFormatException e) {
                radiusR = 0;
                rInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else radiusR = 0;
        if (!d1Empty&&!d1WritePending) {
            try {
                diagonalD1 = Double.parseDouble(getInputText(d1Input));
            } catch (NumberFormatException e) {
                diagonalD1 = 0;
                d1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else diagonalD1 = 0;
        if (!d2Empty&&!d2WritePending) {
            try {
                diagonalD2 = Double.parseDouble(getInputText(d2Input));
            } catch (NumberFormatException e) {
                diagonalD2 = 0;
                d2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else diagonalD2 = 0;
        if (!alphaEmpty&&!alphaWritePending) {
            try {
                // In minutes-and-seconds mode the angle text goes through parseAngle. A
                // NumberFormatException from either path is handled like the other fields.
                if (minSecMode) angleAlpha = parseAngle(alphaInput);
                else                   angleAlpha = Double.parseDouble(getInputText(alphaInput));
            } catch (NumberFormatException e) {
                angleAlpha = 0;
                alphaInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else angleAlpha = 0;
        if (!betaEmpty&&!betaWritePending) {
            try {
                if (minSecMode) angleBeta = parseAngle(betaInput);
                else                   angleBeta = Double.parseDouble(getInputText(betaInput));
            } catch (NumberFormatException e) {
                angleBeta = 0;
                betaInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }else angleBeta = 0;
    }

    /**
     * Clears every error, then rebuilds the errors from the values readInputs just read. This also
     * clears the parse errors readInputs set, which the final readInputs in afterTextChanged puts
     * back. Negatives are flagged on any field. Two-field range checks appear only on the focused
     * field and skip pending fields. When several checks hit the same field, the last setError
     * call wins.
     */
    public void showValidationErrors() {
        aInput.setError(null);
        rInput.setError(null);
        d1Input.setError(null);
        d2Input.setError(null);
        alphaInput.setError(null);
        betaInput.setError(null);

        if (sideA < 0) {
            aInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (radiusR < 0) {
            rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (diagonalD1 < 0) {
            d1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (diagonalD2 < 0) {
            d2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleAlpha < 0) {
            alphaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleBeta < 0) {
            betaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        // Each diagonal must be shorter than 2a. Example: a=5, d1=10 fails because 10 ≤ 10, and
        // the focused field shows its limit: 5 on a, or 10 on d1.
        if (sideA *2<=diagonalD1&& aFocused&&sideA >0&&diagonalD1 >0&&!aWritePending&&!d1WritePending) {
            aInput.setError(getString(R.string.bok_a_musi_byc_wiekszy) +
                    formatter.formatDecimal(diagonalD1/2));
        }
        if (sideA *2<=diagonalD1&& d1Focused&&sideA >0&&diagonalD1 >0&&!aWritePending&&!d1WritePending) {
            d1Input.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) +
                    formatter.formatDecimal(sideA *2));
        }
        if (sideA *2<=diagonalD2&& aFocused&&sideA >0&&diagonalD2 >0&&!aWritePending&&!d2WritePending) {
            aInput.setError(getString(R.string.bok_a_musi_byc_wiekszy) +
                    formatter.formatDecimal(diagonalD2/2));
        }
        if (sideA *2<=diagonalD2&& d2Focused&&sideA >0&&diagonalD2 >0&&!aWritePending&&!d2WritePending) {
            d2Input.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) +
                    formatter.formatDecimal(sideA *2));
        }
        // Each angle must stay below 180°. The check runs only while that angle field has focus.
        if (angleAlpha >=180&& alphaFocused&&angleAlpha >0&&!alphaWritePending) {
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + " 180");
        }
        if (angleBeta>=180&& betaFocused&&angleBeta >0&&!betaWritePending) {
            betaInput.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }
        // 2r may equal a (a right-angled rhombus) but not exceed it. Example: a=5, r=3 fails
        // because 6 > 5, so a shows 6 as its limit, or r shows 2.5.
        if (radiusR * 2 > sideA && aFocused&&radiusR >0&&sideA >0&&!aWritePending&&!rWritePending) {
            aInput.setError(getString(R.string.bok_a_musi_byc_wiekszy) +
                    formatter.formatDecimal(radiusR * 2));
        }
        if (radiusR * 2 > sideA && rFocused&&radiusR >0&&sideA >0&&!aWritePending&&!rWritePending) {
            rInput.setError(getString(R.string.promien_r_musi_byc_mniejszyrowny) +
                    formatter.formatDecimal(sideA /2));
        }
        // Here equality is rejected: 2r must be strictly less than each diagonal, unlike the side
        // check above.
        if (radiusR * 2 >= diagonalD1 && d1Focused&&diagonalD1 >0&&radiusR >0&&!d1WritePending&&!rWritePending) {
            d1Input.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) +
                    formatter.formatDecimal(radiusR * 2));
        }
        if (radiusR * 2 >= diagonalD1 && rFocused&&diagonalD1 >0&&radiusR >0&&!d1WritePending&&!rWritePending) {
            rInput.setError(getString(R.string.promien_r_musi_byc_mniejszy) +
                    formatter.formatDecimal(diagonalD1/2));
        }
        if (radiusR * 2 >= diagonalD2 && d2Focused&&diagonalD2 >0&&radiusR >0&&!d2WritePending&&!rWritePending) {
            d2Input.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) +
                    formatter.formatDecimal(radiusR * 2));
        }
        if (radiusR * 2 >= diagonalD2 && rFocused&&diagonalD2 >0&&radiusR >0&&!d2WritePending&&!rWritePending) {
            rInput.setError(getString(R.string.promien_r_musi_byc_mniejszy) +
                    formatter.formatDecimal(diagonalD2/2));
        }
    }

    /**
     * Call this before reading or writing fields. Locked is derived from the fresh empty flag and
     * the current pending flag, so a field stays writable for the solver until the user types into
     * it.
     */
    public void updateEmptyFlags() {
        aEmpty = aInput.getText().toString().isEmpty();
        rEmpty = rInput.getText().toString().isEmpty();
        d1Empty = d1Input.getText().toString().isEmpty();
        d2Empty = d2Input.getText().toString().isEmpty();
        alphaEmpty = alphaInput.getText().toString().isEmpty();
        betaEmpty = betaInput.getText().toString().isEmpty();

        aFocused = aInput.isFocused();
        rFocused = rInput.isFocused();
        d1Focused = d1Input.isFocused();
        d2Focused = d2Input.isFocused();
        alphaFocused = alphaInput.isFocused();
        betaFocused = betaInput.isFocused();

        aLocked = aEmpty || aWritePending;
        rLocked = rEmpty || rWritePending;
        d1Locked = d1Empty || d1WritePending;
        d2Locked = d2Empty || d2WritePending;
        alphaLocked = alphaEmpty || alphaWritePending;
        betaLocked = betaEmpty || betaWritePending;
    }

    /**
     * Order matters here. The first readInputs gathers typed values, validation runs on them, the
     * solver fills the unknowns and marks fields, and the results are shown from the solved
     * values. The last readInputs then resets the working values to typed input and restores any
     * parse errors.
     */
    private final TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {

            readInputs();
            showValidationErrors();
            solveGeometry();
            updateResults();
            readInputs();
        }
    };

    /**
     * Writes a solved value into a field only when the field is locked and not focused, and marks
     * it pending so later reads skip it. A non-positive value sets the flag but leaves the field
     * blank.
     */
    public void markComputed(String name) {
        switch (name) {
            case "a":
                if (aLocked&&!aFocused) {
                    aWritePending = true;
                    if (sideA >0) {inputManager.setValue(aInput, sideA, true);
                    } else {inputManager.setValue( aInput, sideA, false);
                    }
                }else if (aWritePending) {
                    aWritePending = false;
                    inputManager.setValue( aInput, sideA, false);
                }
                break;
            case "r":
                if (rLocked && !rFocused) {
                    rWritePending = true;
                    if (radiusR > 0) {
                        inputManager.setValue( rInput, radiusR, true);
                    } else {
                        inputManager.setValue(rInput, radiusR, false);
                    }
                } else if (rWritePending) {
                    rWritePending = false;
                    inputManager.setValue(rInput, radiusR, false);
                }
                break;
            case "d1":
                if (d1Locked && !d1Focused) {
                    d1WritePending = true;
                    if (diagonalD1 > 0) {
                        inputManager.setValue( d1Input, diagonalD1, true);
                    } else {
                        inputManager.setValue( d1Input, diagonalD1, false);
                    }
                } else if (d1WritePending) {
                    d1WritePending = false;
                    inputManager.setValue( d1Input, diagonalD1, false);
                }
                break;
            case "d2":
                if (d2Locked && !d2Focused) {
                    d2WritePending = true;

                    if (diagonalD2 > 0) {
                        inputManager.setValue(d2Input, diagonalD2, true);
                    } else {
                        inputManager.setValue( d2Input, diagonalD2, false);
                    }
                } else if (d2WritePending) {
                    d2WritePending = false;
                    inputManager.setValue( d2Input, diagonalD2, false);
                }
                break;
            // Angle fields are written with setNumericValue, while the length fields use setValue.
            case "alfa":
                if (alphaLocked && !alphaFocused) {
                    alphaWritePending = true;
                    if (angleAlpha > 0) {
                        {
                            inputManager.setNumericValue( alphaInput, angleAlpha, true);
                        }

                    } else {
                        inputManager.setNumericValue( alphaInput, angleAlpha, false);
                    }
                } else if (alphaWritePending) {
                    alphaWritePending = false;
                    inputManager.setNumericValue( alphaInput, angleAlpha, false);
                }
                break;
            case "beta":
                if (betaLocked && !betaFocused) {
                    betaWritePending = true;
                    if (angleBeta > 0) {
                        inputManager.setNumericValue( betaInput, angleBeta, true);
                    } else {
                        inputManager.setNumericValue( betaInput, angleBeta, false);
                    }

                } else if (betaWritePending) {
                    betaWritePending = false;
                    inputManager.setNumericValue( betaInput, angleBeta, false);

                }
                break;
        }
    }

    /**
     * Back first closes an open drawer, then hides the custom keyboard, and only after that leaves
     * the screen.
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

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the listener stops receiving changes after
        // this activity is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale after a configuration change such as a rotation or a system
        // language change.
        LocaleHelper.applyLocale(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Pending flags are restored first because they decide which texts come back. Pending
        // fields are not overwritten from the bundle, and each field gets the read-only style
        // matching its flag. The keys must match those in onSaveInstanceState.
        aWritePending = savedInstanceState.getBoolean("ETa");
        rWritePending = savedInstanceState.getBoolean("ETr");
        d1WritePending = savedInstanceState.getBoolean("ETd1");
        d2WritePending = savedInstanceState.getBoolean("ETd2");
        alphaWritePending = savedInstanceState.getBoolean("ETalfa");
        betaWritePending = savedInstanceState.getBoolean("ETbeta");

        if (!aWritePending) aInput.setText(savedInstanceState.getString("ETa_s"));
        if (!rWritePending) rInput.setText(savedInstanceState.getString("ETr_s"));
        if (!d1WritePending) d1Input.setText(savedInstanceState.getString("ETd1_s"));
        if (!d2WritePending) d2Input.setText(savedInstanceState.getString("ETd2_s"));
        if (!alphaWritePending) alphaInput.setText(savedInstanceState.getString("ETalfa_s"));
        if (!betaWritePending) betaInput.setText(savedInstanceState.getString("ETbeta_s"));


        inputManager.setReadOnlyStyle(aInput,aWritePending);
        inputManager.setReadOnlyStyle(rInput,rWritePending);
        inputManager.setReadOnlyStyle(d1Input,d1WritePending);
        inputManager.setReadOnlyStyle(d2Input,d2WritePending);
        inputManager.setReadOnlyStyle(alphaInput,alphaWritePending);
        inputManager.setReadOnlyStyle(betaInput,betaWritePending);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {

        // Saves all six texts, including those of pending fields, although onRestoreInstanceState
        // restores only the non-pending ones.
        outState.putBoolean("ETa", aWritePending);
        outState.putBoolean("ETr", rWritePending);
        outState.putBoolean("ETd1", d1WritePending);
        outState.putBoolean("ETd2", d2WritePending);
        outState.putBoolean("ETalfa", alphaWritePending);
        outState.putBoolean("ETbeta", betaWritePending);

        outState.putString("ETa_s", aInput.getText().toString());
        outState.putString("ETr_s", rInput.getText().toString());
        outState.putString("ETd1_s", d1Input.getText().toString());
        outState.putString("ETd2_s", d2Input.getText().toString());
        outState.putString("ETalfa_s", alphaInput.getText().toString());
        outState.putString("ETbeta_s", betaInput.getText().toString());

        // Stored so a recreation without launch extras can still give the image the same
        // transition name.
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }
}
