/*
 * Solves a parallelogram from three of its measures (sides a and b, height h over a, diagonals d1
 * and d2, and the angles alfa and beta that add up to 180 degrees) and shows its area, perimeter
 * and centre point. Each edit of an input runs one cycle: readInputs parses the typed fields,
 * validateInputs puts range messages on inputs, solveTriangle picks the first matching set of
 * known measures and writes the rest into empty fields, and updateResults formats the outputs. A
 * field the solver filled is marked pending, and readInputs reads a pending field as absent, so
 * computed numbers are never fed back in as input. Pending flags and field texts are carried
 * across recreation in the saved-state bundle.
 */
package com.evvelin.geometryx.tile7;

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
 * Activity whose methods share state only through the fields below; the numeric measures are
 * rebuilt from the views by readInputs on every cycle, so their values only hold between one
 * readInputs call and the next.
 */
public class Tile_7_Fragments extends BaseActivity {

    /**
     * Default shared preferences; onCreate reads the slide-transition switch and the angle mode
     * from them, and the listener below reacts to precision and angle-mode changes.
     */
    SharedPreferences preferences;

    /**
     * Held in a field because SharedPreferences keeps registered listeners only through weak
     * references; a listener created inline and not stored could be garbage-collected and stop
     * getting callbacks. It is unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Seven inputs, one per measure. Each serves both for typing and for showing a value the
     * solver derived, and the pending flags below tell the two uses apart.
     */
    EditText aEdit;
    EditText bEdit;
    EditText hEdit;
    EditText d1Edit;
    EditText d2Edit;
    EditText alfaEdit;
    EditText betaEdit;


    /**
     * Outputs for area, perimeter and the centre's x and y; updateResults sets each to a single
     * space when its value cannot be shown.
     */
    TextView resultA;
    TextView resultU;
    TextView resultXs;
    TextView resultYs;


    /**
     * Area by base times height and by a·b·sin(alfa); updateResults shows the first and falls back
     * to the second only when the first is not positive.
     */
    double areaByHeight;
    double areaByAngle;
    double perimeter;
    double centerX;
    double centerY;
    /**
     * Working measures, lengths in one unit and angles in degrees. The solver places side a on the
     * x-axis from the origin with b leaning at alfa, so the far corner sits at (a + b·cos alfa,
     * h); d1 joins the origin to it and d2 joins (a, 0) to (b·cos alfa, h). readInputs resets all
     * seven to 0.0 and fills only typed, non-pending fields, and every test below treats 0.0 as
     * unknown.
     */
    double sideA;
    double sideB;
    double heightH;
    double angleAlfa;
    double angleBeta;
    double diagonalD1;
    double diagonalD2;
    /**
     * Decimal places handed to the formatter; assigned here only when the "myPrecision" preference
     * changes, with 3 as the fallback read value.
     */
    int precision;

    GeometryFormatter numberFormatter;


    MainScreenController navHelper;


    FieldStyler fieldUpdater;


    /**
     * Whether each input's text is empty, as of the last refreshFlags call; they are snapshots and
     * go stale as soon as the solver writes into a field.
     */
    boolean aEmpty;
    boolean bEmpty;
    boolean hEmpty;
    boolean d1Empty;
    boolean d2Empty;
    boolean alfaEmpty;
    boolean betaEmpty;
    /**
     * Focus snapshot from refreshFlags. Most validation messages are attached only to the focused
     * field, and updateField marks a field pending only when it is not focused.
     */
    boolean aFocused;
    boolean bFocused;
    boolean hFocused;
    boolean d1Focused;
    boolean d2Focused;
    boolean alfaFocused;
    boolean betaFocused;
    /**
     * Empty or pending, i.e. not a user-typed value, as of the last refreshFlags call, which
     * solveTriangle makes at its start; pending changes made later in the same pass do not update
     * them. updateField decides from these whether it may fill a field.
     */
    boolean aMissing;
    boolean bMissing;
    boolean hMissing;
    boolean d1Missing;
    boolean d2Missing;
    boolean alfaMissing;
    boolean betaMissing;
    /**
     * Angle entry mode, read once in onCreate. It picks the keyboard layout there and the angle
     * parser in readInputs; a change of the preference recreates the activity so both follow it.
     */
    boolean angleMinSecOn;
    /**
     * True while a field shows a value the solver wrote rather than one the user typed. readInputs
     * skips pending fields, validation checks that involve them are suppressed, and the flags are
     * saved and restored with the instance state.
     */
    boolean aPending;
    boolean bPending;
    boolean hPending;
    boolean d1Pending;
    boolean d2Pending;
    boolean alfaPending;
    boolean betaPending;


    /**
     * On-screen keyboard attached to all seven inputs; onBackPressed hides it before leaving the
     * screen.
     */
    KeyboardController keyboard;


    /**
     * Position received from the launching intent; its string form becomes the shared-element
     * transition name of the header image, and it is saved under "TRANS_VIEW".
     */
    int transitionPos;

    /**
     * Preference callback. A precision change reformats everything by running the same five-step
     * cycle as the text watcher; an angle-mode change rebuilds the activity instead, since the
     * keyboard layout and the angle mode flag are fixed when onCreate runs. Other keys are
     * ignored.
     */
    private void onPreferenceKeyChanged(SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            // The formatter gets the new precision before the solver writes values back and
            // updateResults formats the outputs, so the whole screen switches to the new number of
            // decimals in this one pass.
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
            // Trailing readInputs returns the measures to their input-only state: pending fields
            // read as 0.0 again, and any parse-error message that validateInputs cleared at its
            // start is set again.
            readInputs();
        }
        if (key.equals("isAngleMinSecOn")) {
            // recreate() tears the activity down and runs onCreate again, which re-reads
            // "isAngleMinSecOn"; field texts and pending flags travel through onSaveInstanceState
            // and onRestoreInstanceState.
            recreate();
        }
    }

    /**
     * Builds the screen: transition, helper controllers, preference listener, inputs and outputs,
     * keyboard and formula labels. No calculation runs here; cycles start from the text watcher or
     * a precision change.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_7_start);

        // Intent extras win over saved state: after a rotation the same intent still carries the
        // extra, so the saved "TRANS_VIEW" value is used here only when the activity was started
        // without extras. onRestoreInstanceState later sets the field from the bundle anyway.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window transitions exist from Lollipop on; on older versions the
        // image gets no transition name and no slide is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = String.valueOf(transitionPos);
            ImageView image = findViewById(R.id.im);
            image.setTransitionName(transitionName);
            // The slide runs unless the "isOn" preference has been set to false; status and
            // navigation bar backgrounds are excluded so they stay put while the content slides.
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(
                        AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f7);

        navHelper = new MainScreenController(this);

        numberFormatter = new GeometryFormatter(this);


        // Forwards every change to onPreferenceKeyChanged; the field above keeps this lambda
        // reachable for as long as it is registered.
        preferenceListener = (sharedPreferences, key) -> onPreferenceKeyChanged(sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        aEdit = findViewById(R.id.et_a);
        bEdit = findViewById(R.id.et_b);
        hEdit = findViewById(R.id.et_h);
        d1Edit = findViewById(R.id.et_d1);
        d2Edit = findViewById(R.id.et_d2);
        alfaEdit = findViewById(R.id.et_alfa);
        betaEdit = findViewById(R.id.et_beta);

        resultA = findViewById(R.id.equals_a);
        resultU = findViewById(R.id.equals_u);
        resultXs = findViewById(R.id.equals_xs);
        resultYs = findViewById(R.id.equals_ys);


        // Chooses the keyboard XML by angle mode; because this happens only here, changing the
        // mode needs recreate().
        angleMinSecOn = preferences.getBoolean("isAngleMinSecOn", false);
        int kXml = R.xml.keyboard;
        if (angleMinSecOn) kXml = R.xml.keyboard_minutes;


        // All seven inputs are attached to one controller, which was given the shared inputWatcher
        // and the default-focus view.
        keyboard = new KeyboardController(this, kXml, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), navHelper);
        keyboard.attachTo(aEdit);
        keyboard.attachTo(bEdit);
        keyboard.attachTo(hEdit);
        keyboard.attachTo(d1Edit);
        keyboard.attachTo(d2Edit);
        keyboard.attachTo(alfaEdit);
        keyboard.attachTo(betaEdit);

        // FieldStyler also receives the watcher and the formatter; the solver writes numbers into
        // the inputs only through its setValue and setNumericValue, and it turns the label markup
        // below into styled text.
        fieldUpdater = new FieldStyler(this, inputWatcher, numberFormatter);
        TextView wzorXs = findViewById(R.id.wzor_xs);
        TextView wzorYs = findViewById(R.id.wzor_ys);
        TextView tvAlfa = findViewById(R.id.tv_alfa);
        TextView tvBeta = findViewById(R.id.tv_beta);
        TextView tvD1 = findViewById(R.id.tv_d1);
        TextView tvD2 = findViewById(R.id.tv_d2);

        // Label texts are HTML fragments with superscript and subscript tags, converted by
        // toSpanned before being set.
        String sAlfa = "α<sup><small>o</small></sup>=";
        String sBeta = "β<sup><small>o</small></sup>=";
        String sD1 = "d<sub><small>1</small></sub>=";
        String sD2 = "d<sub><small>2</small></sub>=";
        String sXs = "x<sub><small>s</small></sub>=";
        String sYs = "y<sub><small>s</small></sub>=";

        wzorXs.setText(fieldUpdater.toSpanned(sXs));
        wzorYs.setText(fieldUpdater.toSpanned(sYs));
        tvAlfa.setText(fieldUpdater.toSpanned(sAlfa));
        tvBeta.setText(fieldUpdater.toSpanned(sBeta));
        tvD1.setText(fieldUpdater.toSpanned(sD1));
        tvD2.setText(fieldUpdater.toSpanned(sD2));
        wzorXs.setMinLines(2);
        wzorYs.setMinLines(2);
        tvAlfa.setMinLines(2);
        tvBeta.setMinLines(2);
        tvD1.setMinLines(2);
        tvD2.setMinLines(2);

        navHelper.playHintAnimation();
        navHelper.setupTouchEffects();
        navHelper.showFavouriteButton(6);
        new ToolbarController(this);
        navHelper.updateInstructionText(3);
    }


    /**
     * Single watcher shared by the keyboard and the field styler. Only afterTextChanged acts.
     * Validation runs on the typed values before solving, and results are shown before the
     * trailing read, because that read zeros the measures of every pending field again.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            // Writes computed measures into the empty fields and leaves the full set in the
            // numeric fields for updateResults.
            solveTriangle();
            updateResults();
            // Same trailing read as in onPreferenceKeyChanged; it also re-applies any parse-error
            // message, which validateInputs cleared at its start.
            readInputs();
        }
    };


    /**
     * Tries branches in a fixed order; each needs three measures that were typed (text present and
     * value positive, pending fields already reading 0.0). The first match derives the other four
     * from d1² = a² + b² + 2ab·cos alfa, d2² = a² + b² − 2ab·cos alfa, h = b·sin alfa and alfa +
     * beta = 180, writes them back and returns. With more than three typed values the earliest
     * matching triple decides; a typed extra stays in its field, but the measures updateResults
     * uses come from the branch.
     */
    public void solveTriangle() {
        // Refreshes the empty, focus and missing snapshots that every branch condition and
        // updateField rely on.
        refreshFlags();


        // Known b, h, d1. Worked example used below: a = 4, b = 5, alfa ≈ 53.13° (cos 0.6, sin
        // 0.8), h = 4, d1 = √65 ≈ 8.062, d2 = √17 ≈ 4.123. Here asin(0.8) gives 53.13°, b is not
        // above d1 so alfa stays acute, a = √(65 − 16) − 5·0.6 = 7 − 3 = 4 and d2 = √(16 − 24 +
        // 25) = √17.
        if (sideB > 0 && heightH > 0 && diagonalD1 > 0 && (bEmpty == false) && (hEmpty == false) && (d1Empty == false)) {
            double angle = Math.toDegrees(Math.asin(heightH / sideB));
            // asin only yields acute angles. b longer than d1 can only happen with an obtuse alfa,
            // because with alfa acute d1 faces the obtuse angle beta in triangle a, b, d1 and is
            // its longest side; so the supplement is used then.
            angleAlfa = sideB > diagonalD1 ? 180 - angle : angle;
            angleBeta = 180 - angleAlfa;
            // The horizontal reach of d1 is √(d1² − h²) = a + b·cos alfa, so subtracting b·cos
            // alfa leaves a; for an obtuse alfa the cosine is negative and the term adds length.
            sideA = Math.sqrt(diagonalD1 * diagonalD1 - heightH * heightH) - sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            // Each write-back fills only a field that is empty or already pending; updateField
            // never writes into a typed field.
            updateField("a");
            updateField("d2");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known b, d2, alfa. Example: h = 5·0.8 = 4, a = √(17 − 25·0.64) + 3 = 1 + 3 = 4, then d1
        // = √(16 + 24 + 25) = √65.
        if (sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && (bEmpty == false) && (d2Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            // sin(180° − alfa) equals sin alfa, so both arms of the ternary give the same height;
            // the same form recurs in the branches below.
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            // Solves d2² = (a − b·cos alfa)² + (b·sin alfa)² for a, keeping the positive root; if
            // d2 is shorter than b·sin alfa the radicand is negative and Math.sqrt returns NaN,
            // which then carries into a and d1.
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("h");
            updateField("d1");
            updateField("beta");
            return;
        }


        // Known h, d1, alfa: b = h / sin alfa, then a from d1² = (a + b·cos alfa)² + h², since
        // b²·sin² alfa equals h². Example: b = 4 / 0.8 = 5, a = √(65 − 16) − 3 = 4, d2 = √17.
        if (heightH > 0 && diagonalD1 > 0 && angleAlfa > 0 && (hEmpty == false) && (d1Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD1 * diagonalD1 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("b");
            updateField("d2");
            updateField("beta");
            return;
        }


        // Same as the branch above with beta typed instead of alfa; alfa is set to 180 − beta
        // first so every formula stays written in alfa. Example: beta ≈ 126.87° gives alfa ≈
        // 53.13° and again a = 4, b = 5.
        if (heightH > 0 && diagonalD1 > 0 && angleBeta > 0 && (hEmpty == false) && (d1Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD1 * diagonalD1 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("b");
            updateField("d2");
            updateField("alfa");
            return;
        }


        // Known h, d2, alfa: b from the height, then a from d2 with the + b·cos alfa root as in
        // the b, d2, alfa branch. Example: b = 5, a = √(17 − 16) + 3 = 4, d1 = √65.
        if (heightH > 0 && diagonalD2 > 0 && angleAlfa > 0 && (hEmpty == false) && (d2Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("b");
            updateField("d1");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the h, d2, alfa branch above.
        if (heightH > 0 && diagonalD2 > 0 && angleBeta > 0 && (hEmpty == false) && (d2Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("b");
            updateField("d1");
            updateField("alfa");
            return;
        }


        // Known b, h, d2. Example: asin(4 / 5) ≈ 53.13°, a = √(17 − 16) + 5·0.6 = 4, d1 = √(16 +
        // 24 + 25) = √65.
        if (sideB > 0 && heightH > 0 && diagonalD2 > 0 && (bEmpty == false) && (hEmpty == false) && (d2Empty == false)) {
            // In this branch alfa is taken as acute from asin(h / b).
            angleAlfa = Math.toDegrees(Math.asin(heightH / sideB));
            angleBeta = 180 - angleAlfa;
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - heightH * heightH) + sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("d1");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known b, d1, alfa: h follows from b, and a uses the d1 relation with the − b·cos alfa
        // root as in the h, d1, alfa branch. Example: h = 4, a = √(65 − 16) − 3 = 4, d2 = √17.
        if (sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && (bEmpty == false) && (d1Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD1 * diagonalD1 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("h");
            updateField("d2");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the b, d1, alfa branch above.
        if (sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && (bEmpty == false) && (d1Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD1 * diagonalD1 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("h");
            updateField("d2");
            updateField("alfa");
            return;
        }


        // Known b, d2, beta: alfa = 180 − beta, then the same steps as the b, d2, alfa branch.
        if (sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && (bEmpty == false) && (d2Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("a");
            updateField("h");
            updateField("d1");
            updateField("alfa");
            return;
        }


        // Known a, b, h: alfa comes from asin(h / b) and so is always taken as acute, which makes
        // d1 the longer diagonal. Example: alfa ≈ 53.13°, d1 = √(41 + 24) = √65, d2 = √(41 − 24) =
        // √17.
        if (sideA > 0 && sideB > 0 && heightH > 0 && (aEmpty == false) && (bEmpty == false) && (hEmpty == false)) {
            angleAlfa = Math.toDegrees(Math.asin(heightH / sideB));
            angleBeta = 180 - angleAlfa;
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("d1");
            updateField("d2");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, b, d1: the law of cosines rearranged gives cos alfa = (d1² − a² − b²) / (2ab).
        // Example: (65 − 16 − 25) / 40 = 0.6, alfa ≈ 53.13°, h = 4, d2 = √17. A d1 that cannot
        // close the triangle puts the argument outside [−1, 1], where Math.acos returns NaN.
        if (sideA > 0 && sideB > 0 && diagonalD1 > 0 && (aEmpty == false) && (bEmpty == false) && (d1Empty == false)) {
            angleAlfa = Math.toDegrees(Math.acos((diagonalD1 * diagonalD1 - sideA * sideA - sideB * sideB) / (sideA * 2 * sideB)));
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("h");
            updateField("d2");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, b, d2: cos alfa = (a² + b² − d2²) / (2ab). Example: (16 + 25 − 17) / 40 = 0.6,
        // giving the same parallelogram with d1 = √65.
        if (sideA > 0 && sideB > 0 && diagonalD2 > 0 && (aEmpty == false) && (bEmpty == false) && (d2Empty == false)) {
            angleAlfa = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - diagonalD2 * diagonalD2) / (sideA * 2 * sideB)));
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("h");
            updateField("d1");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, b, alfa: h and both diagonals follow directly from the relations. Example: h =
        // 4, d1 = √(41 + 24), d2 = √(41 − 24).
        if (sideA > 0 && sideB > 0 && angleAlfa > 0 && (aEmpty == false) && (bEmpty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("h");
            updateField("d1");
            updateField("d2");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the a, b, alfa branch above.
        if (sideA > 0 && sideB > 0 && angleBeta > 0 && (aEmpty == false) && (bEmpty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("h");
            updateField("d1");
            updateField("d2");
            updateField("alfa");
            return;
        }


        // Known a, h, alfa: b = h / sin alfa, then both diagonals. Example: b = 4 / 0.8 = 5, d1 =
        // √65, d2 = √17.
        if (sideA > 0 && heightH > 0 && angleAlfa > 0 && (aEmpty == false) && (hEmpty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("d1");
            updateField("d2");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the a, h, alfa branch above.
        if (sideA > 0 && heightH > 0 && angleBeta > 0 && (aEmpty == false) && (hEmpty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("d1");
            updateField("d2");
            updateField("alfa");
            return;
        }


        // Known a, d1, alfa: d1² = a² + b² + 2ab·cos alfa is a quadratic in b whose positive root
        // is b = √(d1² − a²·sin² alfa) − a·cos alfa. Example: √(65 − 10.24) − 2.4 = 7.4 − 2.4 = 5,
        // then h = 4 and d2 = √17.
        if (sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && (aEmpty == false) && (d1Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            sideB = Math.sqrt(diagonalD1 * diagonalD1 - sideA * sideA * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideA * Math.cos(Math.toRadians(angleAlfa));
            heightH = sideB * Math.sin(Math.toRadians(angleAlfa > 90 ? angleBeta : angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("h");
            updateField("d2");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the a, d1, alfa branch above.
        if (sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && (aEmpty == false) && (d1Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            sideB = Math.sqrt(diagonalD1 * diagonalD1 - sideA * sideA * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) - sideA * Math.cos(Math.toRadians(angleAlfa));
            heightH = sideB * Math.sin(Math.toRadians(angleAlfa > 90 ? angleBeta : angleAlfa));
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("h");
            updateField("d2");
            updateField("alfa");
            return;
        }


        // Known a, d2, alfa: the same quadratic with the cosine term's sign flipped, b = √(d2² −
        // a²·sin² alfa) + a·cos alfa. Example: √(17 − 10.24) + 2.4 = 2.6 + 2.4 = 5, h = 4, d1 =
        // √65.
        if (sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && (aEmpty == false) && (d2Empty == false) && (alfaEmpty == false)) {
            angleBeta = 180 - angleAlfa;
            sideB = Math.sqrt(diagonalD2 * diagonalD2 - sideA * sideA * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideA * Math.cos(Math.toRadians(angleAlfa));
            heightH = sideB * Math.sin(Math.toRadians(angleAlfa > 90 ? angleBeta : angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("h");
            updateField("d1");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the a, d2, alfa branch above.
        if (sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && (aEmpty == false) && (d2Empty == false) && (betaEmpty == false)) {
            angleAlfa = 180 - angleBeta;
            sideB = Math.sqrt(diagonalD2 * diagonalD2 - sideA * sideA * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideA * Math.cos(Math.toRadians(angleAlfa));
            heightH = sideB * Math.sin(Math.toRadians(angleAlfa > 90 ? angleBeta : angleAlfa));
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("b");
            updateField("h");
            updateField("d1");
            updateField("alfa");
            return;
        }


        // Known b, d1, d2: the parallelogram law d1² + d2² = 2(a² + b²) gives a, then alfa from
        // the law of cosines on triangle a, b, d2. Example: a = √(82 / 2 − 25) = 4, cos alfa = (16
        // + 25 − 17) / 40 = 0.6, h = 4.
        if (sideB > 0 && diagonalD1 > 0 && diagonalD2 > 0 && (bEmpty == false) && (d1Empty == false) && (d2Empty == false)) {
            sideA = Math.sqrt((diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) / 2 - sideB * sideB);
            angleAlfa = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - diagonalD2 * diagonalD2) / (sideA * 2 * sideB)));
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            updateField("h");
            updateField("a");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, d1, d2: the same law solved for b. Example: b = √(41 − 16) = 5, then alfa ≈
        // 53.13° and h = 4.
        if (sideA > 0 && diagonalD1 > 0 && diagonalD2 > 0 && (aEmpty == false) && (d1Empty == false) && (d2Empty == false)) {
            sideB = Math.sqrt((diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) / 2 - sideA * sideA);
            angleAlfa = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - diagonalD2 * diagonalD2) / (sideA * 2 * sideB)));
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            updateField("h");
            updateField("b");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, h, d1: the horizontal reach of d1 is a + b·cos alfa, so its excess over a is
        // b·cos alfa and atan(h / excess) is alfa. Example: reach √(65 − 16) = 7, excess 3, atan(4
        // / 3) ≈ 53.13°, b = 5. A negative excess makes atan negative and adding 180 gives the
        // obtuse angle; a zero excess divides to infinity and atan yields 90.
        if (sideA > 0 && heightH > 0 && diagonalD1 > 0 && (aEmpty == false) && (hEmpty == false) && (d1Empty == false)) {
            double projection = Math.sqrt(diagonalD1 * diagonalD1 - heightH * heightH);
            angleAlfa = projection - sideA < 0
                    ? Math.toDegrees(Math.atan(heightH / (projection - sideA))) + 180
                    : Math.toDegrees(Math.atan(heightH / (projection - sideA)));
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                sideB = heightH / Math.sin(Math.toRadians(angleBeta));
            } else {
                sideB = heightH / Math.sin(Math.toRadians(angleAlfa));
            }
            diagonalD2 = Math.sqrt(sideA * sideA - sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("d2");
            updateField("b");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known a, h, d2: the horizontal reach of d2 is taken as a − b·cos alfa, so a minus it is
        // b·cos alfa. Example: reach √(17 − 16) = 1, 4 − 1 = 3, atan(4 / 3) ≈ 53.13°, b = 5, d1 =
        // √65. A negative difference gives the obtuse angle after adding 180.
        if (sideA > 0 && heightH > 0 && diagonalD2 > 0 && (aEmpty == false) && (hEmpty == false) && (d2Empty == false)) {
            double projection = Math.sqrt(diagonalD2 * diagonalD2 - heightH * heightH);
            double angle = Math.toDegrees(Math.atan(heightH / (sideA - projection)));
            angleAlfa = sideA - projection < 0 ? angle + 180 : angle;
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                sideB = heightH / Math.sin(Math.toRadians(angleBeta));
            } else {
                sideB = heightH / Math.sin(Math.toRadians(angleAlfa));
            }
            diagonalD1 = Math.sqrt(sideA * sideA + sideA * 2 * sideB * Math.cos(Math.toRadians(angleAlfa)) + sideB * sideB);
            updateField("d1");
            updateField("b");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known h, d1, d2. Equal diagonals mean a rectangle, so that case skips the quadratic and
        // sets alfa to 90 directly.
        if (heightH > 0 && diagonalD1 > 0 && diagonalD2 > 0 && (hEmpty == false) && (d1Empty == false) && (d2Empty == false)) {
            if (diagonalD1 != diagonalD2) {
                // cos^2(alfa) is the first non-negative root of a quadratic equation
                double quadA = (heightH * 4.0 * heightH + diagonalD2 * diagonalD2 - diagonalD1 * diagonalD1)
                        * (heightH * 4.0 * heightH + diagonalD2 * diagonalD2 - diagonalD1 * diagonalD1)
                        - heightH * 16.0 * heightH * (heightH * heightH - diagonalD1 * diagonalD1);
                // Example: h = 4, d1² = 65, d2² = 17 give quadA = 16² + 256·49 = 12800, quadB =
                // 48·2·16 − 256·49 = −11008 and constant 48² = 2304.
                double quadB = (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2) * 2.0
                        * (heightH * 4.0 * heightH + diagonalD2 * diagonalD2 - diagonalD1 * diagonalD1)
                        - 16.0 * heightH * heightH * (diagonalD1 * diagonalD1 - heightH * heightH);
                // For the example, delta = 11008² − 4·12800·2304 = 3211264, whose square root is
                // 1792, so the roots are 9216 / 25600 = 0.36 and 12800 / 25600 = 0.5.
                double delta = quadB * quadB - 4.0 * quadA * ((diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2)
                        * (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2));
                double[] roots = new double[2];
                // Both roots can describe a valid shape: 0.36 gives alfa ≈ 53.13°, b = 5, a = 4,
                // while 0.5 gives alfa = 45°, b ≈ 5.657, a = √(41 − 32) = 3 with the same h and
                // diagonals. roots[0] is checked first, so it is used whenever it is non-negative.
                roots[0] = (-quadB - Math.sqrt(delta)) / (quadA * 2.0);
                roots[1] = (-quadB + Math.sqrt(delta)) / (quadA * 2.0);
                // −1 marks that no usable root was found; if it survives, Math.sqrt(−1) is NaN and
                // so are alfa and every value derived from it.
                double cosSquared = -1.0;
                for (int i = 0; i < 2; i++) {
                    if (roots[i] >= 0.0) {
                        cosSquared = roots[i];
                        break;
                    }
                }
                angleAlfa = Math.toDegrees(Math.acos(Math.sqrt(cosSquared)));
                // acos of a square root is at most 90°, so the diagonal order picks the quadrant:
                // since d1² − d2² = 4ab·cos alfa, d1 shorter than d2 requires an obtuse alfa.
                if (diagonalD1 < diagonalD2 && angleAlfa < 90) {
                    angleAlfa = 180 - angleAlfa;
                }
            } else {
                angleAlfa = 90;
            }
            angleBeta = 180 - angleAlfa;
            if (angleAlfa > 90) {
                sideB = heightH / Math.sin(Math.toRadians(angleBeta));
            } else {
                sideB = heightH / Math.sin(Math.toRadians(angleAlfa));
            }
            // Parallelogram law again, now that b is known. Example: √(82 / 2 − 25) = 4.
            sideA = Math.sqrt((diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) / 2 - sideB * sideB);
            updateField("a");
            updateField("b");
            updateField("alfa");
            updateField("beta");
            return;
        }


        // Known alfa, d1, d2: combining the parallelogram law with d1² − d2² = 4ab·cos alfa gives
        // b² as a root of a quadratic. Example: sums 82 and 48, inner root √(0.36·6724 − 2304) =
        // 10.8, 10.8 / 2.4 = 4.5, b = √(20.5 − 4.5) = 4. The swapped shape a = 5, b = 4 has the
        // same diagonals and angle, and this formula returns it: h = 3.2, a = √(17 − 10.24) + 2.4
        // = 5.
        if (angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && (alfaEmpty == false) && (d1Empty == false) && (d2Empty == false)) {
            angleBeta = 180 - angleAlfa;
            double cosSquared = Math.cos(Math.toRadians(angleAlfa)) * Math.cos(Math.toRadians(angleAlfa));
            sideB = Math.sqrt((diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) / 4.0
                    - Math.sqrt(cosSquared * (diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) * (diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2)
                    - (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2) * (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2))
                    / (Math.cos(Math.toRadians(angleAlfa)) * 4.0));
            // Diagonal order must fit the angle: obtuse alfa needs d1 < d2, acute needs d1 > d2.
            // When it does not, b is forced to 0.0, which makes h 0.0 and a equal to d2, and
            // updateField then passes the non-positive b with the false flag.
            if (angleAlfa > 90) {
                if (diagonalD1 > diagonalD2) {
                    sideB = 0.0;
                }
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                if (diagonalD1 < diagonalD2) {
                    sideB = 0.0;
                }
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            // a from d2 with the + b·cos alfa root, as in the b, d2, alfa branch.
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            updateField("a");
            updateField("b");
            updateField("h");
            updateField("beta");
            return;
        }


        // Beta-typed twin of the alfa, d1, d2 branch above.
        if (angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && (betaEmpty == false) && (d1Empty == false) && (d2Empty == false)) {
            angleAlfa = 180 - angleBeta;
            double cosSquared = Math.cos(Math.toRadians(angleAlfa)) * Math.cos(Math.toRadians(angleAlfa));
            sideB = Math.sqrt((diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) / 4.0
                    - Math.sqrt(cosSquared * (diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2) * (diagonalD1 * diagonalD1 + diagonalD2 * diagonalD2)
                    - (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2) * (diagonalD1 * diagonalD1 - diagonalD2 * diagonalD2))
                    / (Math.cos(Math.toRadians(angleAlfa)) * 4.0));
            if (angleAlfa > 90) {
                if (diagonalD1 > diagonalD2) {
                    sideB = 0.0;
                }
                heightH = sideB * Math.sin(Math.toRadians(angleBeta));
            } else {
                if (diagonalD1 < diagonalD2) {
                    sideB = 0.0;
                }
                heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
            }
            sideA = Math.sqrt(diagonalD2 * diagonalD2 - sideB * sideB * Math.sin(Math.toRadians(angleAlfa)) * Math.sin(Math.toRadians(angleAlfa))) + sideB * Math.cos(Math.toRadians(angleAlfa));
            updateField("a");
            updateField("b");
            updateField("h");
            updateField("alfa");
            return;
        }


        // no full set of inputs: clear computed fields and derive what two values allow
        if (aPending) {
            // No branch matched. Every field the solver had filled is released from pending; in
            // the cycles shown here readInputs zeroed the measures of pending fields and no branch
            // has run, so the value passed with the false flag is 0.0.
            aPending = false;
            fieldUpdater.setValue(aEdit, sideA, false);
        }
        if (bPending) {
            bPending = false;
            fieldUpdater.setValue(bEdit, sideB, false);
        }
        if (hPending) {
            hPending = false;
            fieldUpdater.setValue(hEdit, heightH, false);
        }
        if (d1Pending) {
            d1Pending = false;
            fieldUpdater.setValue(d1Edit, diagonalD1, false);
        }
        if (d2Pending) {
            d2Pending = false;
            fieldUpdater.setValue(d2Edit, diagonalD2, false);
        }
        if (alfaPending) {
            alfaPending = false;
            fieldUpdater.setValue(alfaEdit, angleAlfa, false);
        }
        if (betaPending) {
            betaPending = false;
            fieldUpdater.setValue(betaEdit, angleBeta, false);
        }


        // Partial results that two typed values allow, written back like any other computed field.
        // A typed alfa wins over a typed beta when both are present.
        if (angleAlfa > 0 && alfaEmpty == false) {
            angleBeta = 180 - angleAlfa;
            updateField("beta");
        } else if (angleBeta > 0 && betaEmpty == false) {
            angleAlfa = 180 - angleBeta;
            updateField("alfa");
        }
        // Height, side b and alfa determine each other, so any two typed give the third. Example:
        // h = 4 with alfa ≈ 53.13° gives b = 5; b = 5 with h = 4 gives alfa ≈ 53.13°. An alfa
        // derived from beta just above does not satisfy these tests while the alfa field itself is
        // empty, because alfaEmpty is the snapshot from the start of the pass.
        if (heightH > 0 && angleAlfa > 0 && hEmpty == false && alfaEmpty == false) {
            sideB = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            updateField("b");
        } else if (sideB > 0 && angleAlfa > 0 && bEmpty == false && alfaEmpty == false) {
            heightH = sideB * Math.sin(angleAlfa > 90 ? Math.toRadians(angleBeta) : Math.toRadians(angleAlfa));
            updateField("h");
        } else if (sideB > 0 && heightH > 0 && bEmpty == false && hEmpty == false) {
            angleAlfa = Math.toDegrees(Math.asin(heightH / sideB));
            angleBeta = 180 - angleAlfa;
            updateField("alfa");
            updateField("beta");
        }


        // Equal typed diagonals mean every angle is 90°; conversely a typed right angle with one
        // diagonal makes the other diagonal equal to it. These cases use exact equality, so 90
        // must be entered exactly, and they are the only returns in the partial section.
        if (diagonalD1 > 0 && diagonalD2 > 0 && diagonalD1 == diagonalD2 && (d1Empty == false) && (d2Empty == false)) {
            angleAlfa = 90;
            angleBeta = 90;
            updateField("alfa");
            updateField("beta");
            return;
        } else if (diagonalD1 > 0 && angleAlfa > 0 && angleAlfa == 90 && (d1Empty == false) && (alfaEmpty == false)) {
            diagonalD2 = diagonalD1;
            angleBeta = 90;
            updateField("d2");
            updateField("beta");
            return;
        } else if (diagonalD1 > 0 && angleBeta > 0 && angleBeta == 90 && (d1Empty == false) && (betaEmpty == false)) {
            diagonalD2 = diagonalD1;
            angleAlfa = 90;
            updateField("d2");
            updateField("alfa");
            return;
        } else if (diagonalD2 > 0 && angleAlfa > 0 && angleAlfa == 90 && (d2Empty == false) && (alfaEmpty == false)) {
            diagonalD1 = diagonalD2;
            angleBeta = 90;
            updateField("d1");
            updateField("beta");
            return;
        } else if (diagonalD2 > 0 && angleBeta > 0 && angleBeta == 90 && (d2Empty == false) && (betaEmpty == false)) {
            diagonalD1 = diagonalD2;
            angleAlfa = 90;
            updateField("d1");
            updateField("alfa");
            return;
        }
    }


    /**
     * Computes the outputs from the measures as the solver left them, before the trailing
     * readInputs zeros pending ones. Example: a = 4, b = 5, h = 4, alfa ≈ 53.13° give area 16,
     * perimeter 18, centre x = (4 + 3) / 2 = 3.5 and centre y = 2.
     */
    public void updateResults() {
        areaByHeight = heightH * sideA;
        areaByAngle = sideA * sideB * Math.sin(Math.toRadians(angleAlfa));
        perimeter = sideA * 2 + sideB * 2;
        // The centre is the midpoint of d1, between the origin and the far corner (a + b·cos alfa,
        // h).
        centerX = (sideA + sideB * Math.cos(Math.toRadians(angleAlfa))) / 2;
        centerY = heightH / 2;

        double area = areaByHeight;
        // The assignment inside the condition switches to a·b·sin alfa only when a·h is not
        // positive, so known a, b and alfa still yield an area while h reads 0.0; when both are
        // non-positive the area shows blank.
        if (area <= 0 && (area = areaByAngle) <= 0) {
            resultA.setText(" ");
        } else {
            resultA.setText(numberFormatter.formatDecimal(area));
        }
        // Perimeter needs both sides; 0.0 for either means unknown, so a half-known perimeter is
        // never shown.
        if (!(perimeter <= 0) && !(sideA <= 0) && !(sideB <= 0)) {
            resultU.setText(numberFormatter.formatDecimal(perimeter));
        } else {
            resultU.setText(" ");
        }
        if (!(sideA <= 0) && !(sideB <= 0)) {
            resultXs.setText(numberFormatter.formatDecimal(centerX));
        } else {
            resultXs.setText(" ");
        }
        if (centerY <= 0) {
            resultYs.setText(" ");
        } else {
            resultYs.setText(numberFormatter.formatDecimal(centerY));
        }
    }

    /**
     * Rebuilds the seven measures from the views. Only fields with text that are not pending are
     * parsed; empty, pending and unparsable ones read as 0.0, which every later check treats as
     * unknown. A parse failure also puts the parse-error message resource on that field.
     */
    public void readInputs() {
        // Pending flags decide what is skipped, and readInputs is also called outside
        // solveTriangle, so the snapshots are refreshed before parsing.
        refreshFlags();

        // Zeroing first keeps values from the previous pass, including ones the solver computed,
        // out of this one.
        sideA = 0.0;
        sideB = 0.0;
        heightH = 0.0;
        diagonalD1 = 0.0;
        diagonalD2 = 0.0;
        angleAlfa = 0.0;
        angleBeta = 0.0;

        // A pending field holds solver output; parsing it would make its value count as typed in
        // the branch tests of the next solve.
        if (!aEmpty && !aPending) try {
            sideA = Double.parseDouble(getInputText(aEdit));
        } catch (NumberFormatException e) {
            sideA = 0.0;
            aEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else sideA = 0.0;
        if (!bEmpty && !bPending) try {
            sideB = Double.parseDouble(getInputText(bEdit));
        } catch (NumberFormatException e) {
            sideB = 0.0;
            bEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else sideB = 0.0;
        if (!hEmpty && !hPending) try {
            heightH = Double.parseDouble(getInputText(hEdit));
        } catch (NumberFormatException e) {
            heightH = 0.0;
            hEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else heightH = 0.0;
        if (!d1Empty && !d1Pending) try {
            diagonalD1 = Double.parseDouble(getInputText(d1Edit));
        } catch (NumberFormatException e) {
            diagonalD1 = 0.0;
            d1Edit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else diagonalD1 = 0.0;
        if (!d2Empty && !d2Pending) try {
            diagonalD2 = Double.parseDouble(getInputText(d2Edit));
        } catch (NumberFormatException e) {
            diagonalD2 = 0.0;
            d2Edit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else diagonalD2 = 0.0;
        if (!alfaEmpty && !alfaPending) try {
            // In minutes/seconds mode the angle text goes through parseAngle instead of
            // Double.parseDouble; a NumberFormatException from either parser is handled the same
            // way.
            angleAlfa = angleMinSecOn ? parseAngle(alfaEdit) : Double.parseDouble(getInputText(alfaEdit));
        } catch (NumberFormatException e) {
            angleAlfa = 0.0;
            alfaEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else angleAlfa = 0.0;
        if (!betaEmpty && !betaPending) try {
            angleBeta = angleMinSecOn ? parseAngle(betaEdit) : Double.parseDouble(getInputText(betaEdit));
        } catch (NumberFormatException e) {
            angleBeta = 0.0;
            betaEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
        } else angleBeta = 0.0;
    }

    /**
     * Puts range messages on inputs. Negative values are flagged on any field; every other check
     * targets only the focused field and is skipped when any value involved is pending, so the
     * message points at the number being typed. A later match on the same field replaces an
     * earlier message, so the last failing check in this order is the one shown. Unknown measures
     * (0.0) are excluded by the > 0 guards.
     */
    public void validateInputs() {
        // Clearing first lets a message disappear once its condition no longer holds; it also
        // removes parse errors readInputs just set, which the trailing readInputs of the cycle
        // puts back.
        aEdit.setError((null));
        bEdit.setError((null));
        hEdit.setError((null));
        d1Edit.setError((null));
        d2Edit.setError((null));
        alfaEdit.setError((null));
        betaEdit.setError((null));


        if (sideA < 0)
            aEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (sideB < 0)
            bEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightH < 0)
            hEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (diagonalD1 < 0)
            d1Edit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (diagonalD2 < 0)
            d2Edit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (angleAlfa < 0)
            alfaEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (angleBeta < 0)
            betaEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");


        // The two half-diagonals and side a form a triangle, so a must lie strictly between |d1 −
        // d2| / 2 and (d1 + d2) / 2. Example: d1 ≈ 8.062 and d2 ≈ 4.123 allow a between about 1.97
        // and 6.09; a = 4 passes.
        if (Math.abs(diagonalD1 - diagonalD2) / 2 >= sideA && aFocused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(Math.abs(diagonalD1 - diagonalD2) / 2));
        }
        if ((diagonalD1 + diagonalD2) / 2 <= sideA && aFocused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 + diagonalD2) / 2));
        }
        // Same bounds for b, which forms a triangle with the two half-diagonals as well.
        if (Math.abs(diagonalD1 - diagonalD2) / 2 >= sideB && bFocused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_wiekszy) + numberFormatter.formatDecimal(Math.abs(diagonalD1 - diagonalD2) / 2));
        }
        if ((diagonalD1 + diagonalD2) / 2 <= sideB && bFocused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 + diagonalD2) / 2));
        }


        // Doubling that triangle gives sides d1, d2 and 2a, so each diagonal must be shorter than
        // 2a plus the other and longer than |2a − other|. Example: 8 + 4.123 > 8.062 and |8 −
        // 4.123| = 3.877 < 8.062.
        if (sideA * 2 + diagonalD2 <= diagonalD1 && d1Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal((sideA * 2 + diagonalD2)));
        }
        if (Math.abs(sideA * 2 - diagonalD2) >= diagonalD1 && d1Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.abs(sideA * 2 - diagonalD2)));
        }
        if (Math.abs(diagonalD1 - sideA * 2) >= diagonalD2 && d2Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.abs(diagonalD1 - sideA * 2)));
        }
        if (sideA * 2 + diagonalD1 <= diagonalD2 && d2Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideA > 0 && d1Pending == false && d2Pending == false && aPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal((sideA * 2 + diagonalD1)));
        }
        // The same triangle checks with 2b in place of 2a.
        if (sideB * 2 + diagonalD2 <= diagonalD1 && d1Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal((sideB * 2 + diagonalD2)));
        }
        if (Math.abs(sideB * 2 - diagonalD2) >= diagonalD1 && d1Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.abs(sideB * 2 - diagonalD2)));
        }
        if (Math.abs(diagonalD1 - sideB * 2) >= diagonalD2 && d2Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.abs(diagonalD1 - sideB * 2)));
        }
        if (sideB * 2 + diagonalD1 <= diagonalD2 && d2Focused == true && diagonalD1 > 0 && diagonalD2 > 0 && sideB > 0 && d1Pending == false && d2Pending == false && bPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal((sideB * 2 + diagonalD1)));
        }


        // Height over a is b·sin alfa, so it cannot exceed b; equality is allowed, as in a
        // rectangle. Each diagonal also rises through the full height, which bounds h by d1 and by
        // d2 in the checks that follow.
        if (heightH > sideB && bFocused == true && heightH > 0 && sideB > 0 && hPending == false && bPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_wiekszyrowny_h) + numberFormatter.formatDecimal((heightH)));
        }
        if (heightH > sideB && hFocused == true && sideB > 0 && heightH > 0 && hPending == false && bPending == false) {
            hEdit.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_b) + numberFormatter.formatDecimal((sideB)));
        }
        if (heightH > diagonalD1 && d1Focused == true && heightH > 0 && diagonalD1 > 0 && d1Pending == false && hPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza_h) + numberFormatter.formatDecimal((heightH)));
        }
        if (heightH > diagonalD1 && hFocused == true && heightH > 0 && diagonalD1 > 0 && d1Pending == false && hPending == false) {
            hEdit.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_d1) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (heightH > diagonalD2 && d2Focused == true && heightH > 0 && diagonalD2 > 0 && d2Pending == false && hPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza_h) + numberFormatter.formatDecimal((heightH)));
        }
        if (heightH > diagonalD2 && hFocused == true && heightH > 0 && diagonalD2 > 0 && d2Pending == false && hPending == false) {
            hEdit.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_d2) + numberFormatter.formatDecimal((diagonalD2)));
        }


        // alfa and beta are interior angles of the same shape and sum to 180, so neither may reach
        // 180.
        if (angleAlfa >= 180 && alfaFocused == true && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_180));
        }
        if (angleBeta >= 180 && betaFocused == true && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }


        // Triangle inequalities for the triangles a, b, d1 and a, b, d2 that the diagonals cut
        // off: each side must be shorter than the sum of the other two. Example: 4 + 5 = 9 > 8.062
        // and 4 + 5 > 4.123.
        if (sideA + sideB <= diagonalD1 && sideA > 0 && sideB > 0 && diagonalD1 > 0 && d1Focused == true && aPending == false && bPending == false && d1Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza_a_plus_b) + numberFormatter.formatDecimal((sideA + sideB)));
        }
        if (sideA + diagonalD1 <= sideB && sideA > 0 && sideB > 0 && diagonalD1 > 0 && bFocused == true && aPending == false && bPending == false && d1Pending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy_a_plus_d1) + numberFormatter.formatDecimal((sideA + diagonalD1)));
        }
        if (sideB + diagonalD1 <= sideA && sideA > 0 && sideB > 0 && diagonalD1 > 0 && aFocused == true && aPending == false && bPending == false && d1Pending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy_b_plus_d1) + numberFormatter.formatDecimal((sideB + diagonalD1)));
        }
        if (sideA + sideB <= diagonalD2 && sideA > 0 && sideB > 0 && diagonalD2 > 0 && d2Focused == true && aPending == false && bPending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza_a_plus_b) + numberFormatter.formatDecimal((sideA + sideB)));
        }
        if (sideA + diagonalD2 <= sideB && sideA > 0 && sideB > 0 && diagonalD2 > 0 && bFocused == true && aPending == false && bPending == false && d2Pending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy_a_plus_d2) + numberFormatter.formatDecimal((sideA + diagonalD2)));
        }
        if (sideB + diagonalD2 <= sideA && sideA > 0 && sideB > 0 && diagonalD2 > 0 && aFocused == true && aPending == false && bPending == false && d2Pending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy_b_plus_d2) + numberFormatter.formatDecimal((sideB + diagonalD2)));
        }
        // The difference forms of the same inequalities: each side must exceed the absolute
        // difference of the other two. Example: |4 − 8.062| = 4.062 < 5.
        if (Math.abs(sideB) <= Math.abs(sideA - diagonalD1) && sideA > 0 && sideB > 0 && diagonalD1 > 0 && bFocused == true && aPending == false && bPending == false && d1Pending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_wiekszy) + numberFormatter.formatDecimal((Math.abs(sideA - diagonalD1))));
        }
        if (Math.abs(diagonalD1) <= Math.abs(sideA - sideB) && sideA > 0 && sideB > 0 && diagonalD1 > 0 && d1Focused == true && aPending == false && bPending == false && d1Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((Math.abs(sideA - sideB))));
        }
        if (Math.abs(sideA) <= Math.abs(sideB - diagonalD1) && sideA > 0 && sideB > 0 && diagonalD1 > 0 && aFocused == true && aPending == false && bPending == false && d1Pending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal((Math.abs(sideB - diagonalD1))));
        }
        if (Math.abs(sideB) <= Math.abs(sideA - diagonalD2) && sideA > 0 && sideB > 0 && diagonalD2 > 0 && bFocused == true && aPending == false && bPending == false && d2Pending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_wiekszy) + numberFormatter.formatDecimal((Math.abs(sideA - diagonalD2))));
        }
        if (Math.abs(diagonalD2) <= Math.abs(sideA - sideB) && sideA > 0 && sideB > 0 && diagonalD2 > 0 && d2Focused == true && aPending == false && bPending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((Math.abs(sideA - sideB))));
        }
        if (Math.abs(sideA) <= Math.abs(sideB - diagonalD2) && sideA > 0 && sideB > 0 && diagonalD2 > 0 && aFocused == true && aPending == false && bPending == false && d2Pending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal((Math.abs(sideB - diagonalD2))));
        }


        // With beta acute (alfa obtuse) d2 rises from the base at a shallower angle than side b,
        // so h / d2, the sine of that angle, must stay below sin beta. The message carries the
        // limit for the focused field: h below d2·sin beta, d2 above h / sin beta, or beta above
        // asin(h / d2).
        if (Math.sin(Math.toRadians(angleBeta)) <= heightH / diagonalD2 && angleBeta < 90 && heightH > 0 && diagonalD2 > 0 && angleBeta > 0 && hFocused == true && hPending == false && d2Pending == false && betaPending == false) {
            hEdit.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD2 * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) <= heightH / diagonalD2 && angleBeta < 90 && heightH > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && hPending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((heightH / Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) <= heightH / diagonalD2 && angleBeta < 90 && heightH > 0 && diagonalD2 > 0 && angleBeta > 0 && betaFocused == true && hPending == false && d2Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(heightH / diagonalD2)))));
        }
        // The same limit for an acute alfa and d1, which then rises more shallowly than b.
        if (Math.sin(Math.toRadians(angleAlfa)) <= heightH / diagonalD1 && angleAlfa < 90 && heightH > 0 && diagonalD1 > 0 && angleAlfa > 0 && hFocused == true && hPending == false && d1Pending == false && alfaPending == false) {
            hEdit.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD1 * Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) <= heightH / diagonalD1 && angleAlfa < 90 && heightH > 0 && diagonalD1 > 0 && angleAlfa > 0 && d1Focused == true && hPending == false && d1Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((heightH / Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) <= heightH / diagonalD1 && angleAlfa < 90 && heightH > 0 && diagonalD1 > 0 && angleAlfa > 0 && alfaFocused == true && hPending == false && d1Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(heightH / diagonalD1)))));
        }
        // Triangle a, b, d1 has beta opposite d1, so d1 must exceed a·sin beta, which equals a·sin
        // alfa; when alfa ≤ 90 that angle is obtuse and d1 must exceed a itself. Each check
        // reports the bound for whichever of a, d1 or alfa has focus.
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD1 && angleAlfa >= 90 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && aFocused == true && aPending == false && d1Pending == false && alfaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 / Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD1 && angleAlfa >= 90 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && d1Focused == true && aPending == false && d1Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA * Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD1 && angleAlfa >= 90 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && alfaFocused == true && aPending == false && d1Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD1 / sideA)))));
        }
        if (angleAlfa <= 90 && sideA >= diagonalD1 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && aFocused == true && aPending == false && d1Pending == false && alfaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (angleAlfa <= 90 && sideA >= diagonalD1 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && d1Focused == true && aPending == false && d1Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA)));
        }
        if (angleAlfa <= 90 && sideA >= diagonalD1 && sideA > 0 && diagonalD1 > 0 && angleAlfa > 0 && alfaFocused == true && aPending == false && d1Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD1 / sideA)))));
        }
        // Triangle a, b, d2 has alfa opposite d2, so d2 must exceed a·sin alfa; when alfa is
        // obtuse d2 is that triangle's longest side and must exceed a.
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD2 && angleAlfa <= 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && aFocused == true && aPending == false && d2Pending == false && alfaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2 / Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD2 && angleAlfa <= 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && aPending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA * Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideA >= diagonalD2 && angleAlfa <= 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && alfaFocused == true && aPending == false && d2Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD2 / sideA)))));
        }
        if (sideA >= diagonalD2 && angleAlfa > 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && aFocused == true && aPending == false && d2Pending == false && alfaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (sideA >= diagonalD2 && angleAlfa > 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && aPending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA)));
        }
        if (sideA >= diagonalD2 && angleAlfa > 90 && sideA > 0 && diagonalD2 > 0 && angleAlfa > 0 && alfaFocused == true && aPending == false && d2Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD2 / sideA)))));
        }
        // The same two triangles checked with side b in place of a.
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD1 && angleAlfa >= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && bFocused == true && bPending == false && d1Pending == false && alfaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 / Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD1 && angleAlfa >= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && d1Focused == true && bPending == false && d1Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB * Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD1 && angleAlfa >= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && alfaFocused == true && bPending == false && d1Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD1 / sideB)))));
        }
        if (sideB >= diagonalD1 && angleAlfa <= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && bFocused == true && bPending == false && d1Pending == false && alfaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (sideB >= diagonalD1 && angleAlfa <= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && d1Focused == true && bPending == false && d1Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB)));
        }
        if (sideB >= diagonalD1 && angleAlfa <= 90 && sideB > 0 && diagonalD1 > 0 && angleAlfa > 0 && alfaFocused == true && bPending == false && d1Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD1 / sideB)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD2 && angleAlfa <= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && bFocused == true && bPending == false && d2Pending == false && alfaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2 / Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD2 && angleAlfa <= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && bPending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB * Math.sin(Math.toRadians(angleAlfa)))));
        }
        if (Math.sin(Math.toRadians(angleAlfa)) * sideB >= diagonalD2 && angleAlfa <= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && alfaFocused == true && bPending == false && d2Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD2 / sideB)))));
        }
        if (sideB >= diagonalD2 && angleAlfa >= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && bFocused == true && bPending == false && d2Pending == false && alfaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (sideB >= diagonalD2 && angleAlfa >= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && bPending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB)));
        }
        if (sideB >= diagonalD2 && angleAlfa >= 90 && sideB > 0 && diagonalD2 > 0 && angleAlfa > 0 && alfaFocused == true && bPending == false && d2Pending == false && alfaPending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD2 / sideB)))));
        }


        // The same side–diagonal limits stated with a typed beta; since sin beta = sin alfa and
        // beta ≤ 90 exactly when alfa ≥ 90, each test mirrors its alfa counterpart above.
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD1 && angleBeta <= 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && aFocused == true && aPending == false && d1Pending == false && betaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 / Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD1 && angleBeta <= 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && d1Focused == true && aPending == false && d1Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD1 && angleBeta <= 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && betaFocused == true && aPending == false && d1Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD1 / sideA)))));
        }
        if (sideA >= diagonalD1 && angleBeta > 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && aFocused == true && aPending == false && d1Pending == false && betaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (sideA >= diagonalD1 && angleBeta > 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && d1Focused == true && aPending == false && d1Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA)));
        }
        if (sideA >= diagonalD1 && angleBeta > 90 && sideA > 0 && diagonalD1 > 0 && angleBeta > 0 && betaFocused == true && aPending == false && d1Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD1 / sideA)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD2 && angleBeta >= 90 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && aFocused == true && aPending == false && d2Pending == false && betaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2 / Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD2 && angleBeta >= 90 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && aPending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideA >= diagonalD2 && angleBeta >= 90 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && betaFocused == true && aPending == false && d2Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD2 / sideA)))));
        }
        if (angleBeta < 90 && sideA >= diagonalD2 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && aFocused == true && aPending == false && d2Pending == false && betaPending == false) {
            aEdit.setError(getString(R.string.bok_a_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (angleBeta < 90 && sideA >= diagonalD2 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && aPending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA)));
        }
        if (angleBeta < 90 && sideA >= diagonalD2 && sideA > 0 && diagonalD2 > 0 && angleBeta > 0 && betaFocused == true && aPending == false && d2Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD2 / sideA)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD1 && angleBeta <= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && bFocused == true && bPending == false && d1Pending == false && betaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1 / Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD1 && angleBeta <= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && d1Focused == true && bPending == false && d1Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD1 && angleBeta <= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && betaFocused == true && bPending == false && d1Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD1 / sideB)))));
        }
        if (sideB >= diagonalD1 && angleBeta >= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && bFocused == true && bPending == false && d1Pending == false && betaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (sideB >= diagonalD1 && angleBeta >= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && d1Focused == true && bPending == false && d1Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB)));
        }
        if (sideB >= diagonalD1 && angleBeta >= 90 && sideB > 0 && diagonalD1 > 0 && angleBeta > 0 && betaFocused == true && bPending == false && d1Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.asin(diagonalD1 / sideB)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD2 && angleBeta >= 90 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && bFocused == true && bPending == false && d2Pending == false && betaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2 / Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD2 && angleBeta >= 90 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && bPending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB * Math.sin(Math.toRadians(angleBeta)))));
        }
        if (Math.sin(Math.toRadians(angleBeta)) * sideB >= diagonalD2 && angleBeta >= 90 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && betaFocused == true && bPending == false && d2Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD2 / sideB)))));
        }
        if (angleBeta <= 90 && sideB >= diagonalD2 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && bFocused == true && bPending == false && d2Pending == false && betaPending == false) {
            bEdit.setError(getString(R.string.bok_b_musi_byc_mniejszy) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (angleBeta <= 90 && sideB >= diagonalD2 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && bPending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB)));
        }
        if (angleBeta <= 90 && sideB >= diagonalD2 && sideB > 0 && diagonalD2 > 0 && angleBeta > 0 && betaFocused == true && bPending == false && d2Pending == false && betaPending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle((Math.toDegrees(Math.PI - Math.asin(diagonalD2 / sideB)))));
        }


        // Since d1² − d2² = 4ab·cos alfa and d1² + d2² = 2(a² + b²) ≥ 4ab, |cos alfa| must be at
        // least |d1² − d2²| / (d1² + d2²). Example: 48 / 82 ≈ 0.585, so with d1 ≈ 8.062 and d2 ≈
        // 4.123 alfa may be at most about 54.2°; 53.13° (cos 0.6) passes. d1 longer needs an acute
        // alfa, d1 shorter an obtuse one, which sets the sign of the bound.
        if (Math.cos(Math.toRadians(angleAlfa)) < Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)) && diagonalD1 > diagonalD2 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && alfaFocused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.acos(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))))));
        }
        if (Math.cos(Math.toRadians(angleAlfa)) > -(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && diagonalD1 < diagonalD2 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && alfaFocused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            alfaEdit.setError(getString(R.string.kat_alfa_musi_byc_wiekszy) + numberFormatter.formatAngle((180 - Math.toDegrees(Math.acos(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))))));
        }
        // Beta versions: when d1 is longer, beta is obtuse and must exceed 180° minus that limit;
        // when d1 is shorter, beta is acute and must stay below it.
        if (Math.cos(Math.toRadians(angleBeta)) > -(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && diagonalD1 > diagonalD2 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && betaFocused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_wiekszy) + numberFormatter.formatAngle(180 - Math.toDegrees(Math.acos(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))))));
        }
        if (Math.cos(Math.toRadians(angleBeta)) < Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)) && diagonalD1 < diagonalD2 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && betaFocused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            betaEdit.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + numberFormatter.formatAngle((Math.toDegrees(Math.acos(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))))));
        }
        // The same bound turned into diagonal limits. With c = |cos alfa| and alfa acute it gives
        // d1²·(1 − c) ≤ d2²·(1 + c), so d1 must stay below d2·√((1 + c) / (1 − c)). Example: c =
        // 0.6 and d2 = √17 give about 8.246, above d1 ≈ 8.062.
        if (Math.cos(Math.toRadians(angleAlfa)) <= (Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && angleAlfa <= 90 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d1Focused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal(diagonalD2 * Math.sqrt(((Math.abs(Math.cos(Math.toRadians(angleAlfa))) + 1)) / (1 - Math.abs(Math.cos(Math.toRadians(angleAlfa)))))));
        }
        // For an obtuse alfa d1 is the shorter diagonal, so the same inequality becomes a lower
        // bound: d1 above d2·√((1 − c) / (1 + c)).
        if (Math.cos(Math.toRadians(angleAlfa)) >= (-(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))) && angleAlfa > 90 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d1Focused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal(diagonalD2 * Math.sqrt((1 - Math.abs(Math.cos(Math.toRadians(angleAlfa)))) / ((Math.abs(Math.cos(Math.toRadians(angleAlfa))) + 1)))));
        }
        // Limits for a focused d2, from the same inequality solved for d2.
        if (Math.cos(Math.toRadians(angleAlfa)) <= (Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && angleAlfa <= 90 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d2Focused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal(diagonalD1 * Math.sqrt(((1 - Math.abs(Math.cos(Math.toRadians(angleAlfa)))) / (Math.abs(Math.cos(Math.toRadians(angleAlfa))) + 1)))));
        }
        if (Math.cos(Math.toRadians(angleAlfa)) >= (-(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))) && angleAlfa > 90 && angleAlfa > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d2Focused == true && alfaPending == false && d1Pending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal(diagonalD1 * Math.sqrt((Math.abs(Math.cos(Math.toRadians(angleAlfa))) + 1) / ((1 - Math.abs(Math.cos(Math.toRadians(angleAlfa))))))));
        }
        // Beta versions: an acute beta means an obtuse alfa, so the upper and lower diagonal
        // bounds swap roles compared with the alfa checks.
        if (Math.cos(Math.toRadians(angleBeta)) <= (Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && angleBeta < 90 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d1Focused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal(diagonalD2 * Math.sqrt(((1 - Math.abs(Math.cos(Math.toRadians(angleBeta)))) / (Math.abs(Math.cos(Math.toRadians(angleBeta))) + 1)))));
        }
        if (Math.cos(Math.toRadians(angleBeta)) >= (-(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))) && angleBeta > 90 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d1Focused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal(diagonalD2 * Math.sqrt(((Math.abs(Math.cos(Math.toRadians(angleBeta))) + 1)) / ((1) - Math.abs(Math.cos(Math.toRadians(angleBeta)))))));
        }
        if (Math.cos(Math.toRadians(angleBeta)) <= (Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2))) && angleBeta < 90 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d2Focused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal(diagonalD1 * Math.sqrt((Math.abs(Math.cos(Math.toRadians(angleBeta))) + 1) / (1 - Math.abs(Math.cos(Math.toRadians(angleBeta)))))));
        }
        if (Math.cos(Math.toRadians(angleBeta)) >= (-(Math.abs((diagonalD1 * diagonalD1) - (diagonalD2 * diagonalD2)) / ((diagonalD1 * diagonalD1) + (diagonalD2 * diagonalD2)))) && angleBeta > 90 && angleBeta > 0 && diagonalD1 > 0 && diagonalD2 > 0 && d2Focused == true && betaPending == false && d1Pending == false && d2Pending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal(diagonalD1 * Math.sqrt((1 - Math.abs(Math.cos(Math.toRadians(angleBeta)))) / (Math.abs(Math.cos(Math.toRadians(angleBeta))) + 1))));
        }


        // Diagonal order must agree with the angle: obtuse alfa (acute beta) needs d1 shorter than
        // d2, acute alfa (obtuse beta) needs it longer; equal diagonals go only with 90°, which
        // none of these checks flag.
        if (diagonalD1 >= diagonalD2 && angleAlfa > 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleAlfa > 0 && d1Focused == true && d1Pending == false && d2Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (diagonalD1 >= diagonalD2 && angleAlfa > 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && d1Pending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (diagonalD1 <= diagonalD2 && angleAlfa < 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleAlfa > 0 && d1Focused == true && d1Pending == false && d2Pending == false && alfaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (diagonalD1 <= diagonalD2 && angleAlfa < 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleAlfa > 0 && d2Focused == true && d1Pending == false && d2Pending == false && alfaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (diagonalD1 >= diagonalD2 && angleBeta < 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleBeta > 0 && d1Focused == true && d1Pending == false && d2Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (diagonalD1 >= diagonalD2 && angleBeta < 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && d1Pending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_wieksza) + numberFormatter.formatDecimal((diagonalD1)));
        }
        if (diagonalD1 <= diagonalD2 && angleBeta > 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleBeta > 0 && d1Focused == true && d1Pending == false && d2Pending == false && betaPending == false) {
            d1Edit.setError(getString(R.string.przekatna_d1_musi_byc_wieksza) + numberFormatter.formatDecimal((diagonalD2)));
        }
        if (diagonalD1 <= diagonalD2 && angleBeta > 90 && diagonalD1 > 0 && diagonalD2 > 0 && angleBeta > 0 && d2Focused == true && d1Pending == false && d2Pending == false && betaPending == false) {
            d2Edit.setError(getString(R.string.przekatna_d2_musi_byc_mniejsza) + numberFormatter.formatDecimal((diagonalD1)));
        }
    }

    /**
     * Snapshots text emptiness and focus of all seven inputs and derives the missing flags. Called
     * at the start of readInputs and solveTriangle; everything reading these flags sees the state
     * as of that call, not the live views.
     */
    public void refreshFlags() {
        aEmpty = aEdit.getText().toString().isEmpty();
        bEmpty = bEdit.getText().toString().isEmpty();
        hEmpty = hEdit.getText().toString().isEmpty();
        d1Empty = d1Edit.getText().toString().isEmpty();
        d2Empty = d2Edit.getText().toString().isEmpty();
        alfaEmpty = alfaEdit.getText().toString().isEmpty();
        betaEmpty = betaEdit.getText().toString().isEmpty();
        aFocused = aEdit.isFocused();
        bFocused = bEdit.isFocused();
        hFocused = hEdit.isFocused();
        d1Focused = d1Edit.isFocused();
        d2Focused = d2Edit.isFocused();
        alfaFocused = alfaEdit.isFocused();
        betaFocused = betaEdit.isFocused();
        // A pending field has text, but it is solver output, so for solving it counts the same as
        // an empty one.
        aMissing = aEmpty || aPending;
        bMissing = bEmpty || bPending;
        hMissing = hEmpty || hPending;
        d1Missing = d1Empty || d1Pending;
        d2Missing = d2Empty || d2Pending;
        alfaMissing = alfaEmpty || alfaPending;
        betaMissing = betaEmpty || betaPending;
    }

    /**
     * Writes one computed measure into its input. It fills only a field that is missing and not
     * focused, marking it pending; a positive value goes with the true flag, anything else with
     * the false flag. A key that matches no case does nothing.
     */
    public void updateField(String field) {
        switch (field) {
            case "a":
                // Focus is excluded so a field the user is in is never turned into a computed one
                // while typing.
                if (aMissing && !aFocused) {
                    aPending = true;
                    // Non-positive results blank the field, which still turns pending, so
                    // readInputs keeps skipping it.
                    if (sideA > 0) fieldUpdater.setValue(aEdit, sideA, true);
                    else fieldUpdater.setValue(aEdit, sideA, false);
                } else if (aPending) {
                    // Reached only when the field is pending and focused, since a pending field
                    // always counts as missing: the user has moved into a computed field, so it
                    // stops being pending and readInputs will parse what is typed there.
                    aPending = false;
                    fieldUpdater.setValue(aEdit, sideA, false);
                }
                break;

            case "b":
                if (bMissing && !bFocused) {
                    bPending = true;
                    if (sideB > 0) fieldUpdater.setValue(bEdit, sideB, true);
                    else fieldUpdater.setValue(bEdit, sideB, false);
                } else if (bPending) {
                    bPending = false;
                    fieldUpdater.setValue(bEdit, sideB, false);
                }
                break;
            case "h":
                if (hMissing && !hFocused) {
                    hPending = true;
                    if (heightH > 0) fieldUpdater.setValue(hEdit, heightH, true);
                    else fieldUpdater.setValue(hEdit, heightH, false);
                } else if (hPending) {
                    hPending = false;
                    fieldUpdater.setValue(hEdit, heightH, false);
                }
                break;
            case "d1":
                if (d1Missing && !d1Focused) {
                    d1Pending = true;
                    if (diagonalD1 > 0) fieldUpdater.setValue(d1Edit, diagonalD1, true);
                    else fieldUpdater.setValue(d1Edit, diagonalD1, false);
                } else if (d1Pending) {
                    d1Pending = false;
                    fieldUpdater.setValue(d1Edit, diagonalD1, false);
                }
                break;
            case "d2":
                if (d2Missing && !d2Focused) {
                    d2Pending = true;
                    if (diagonalD2 > 0) fieldUpdater.setValue(d2Edit, diagonalD2, true);
                    else fieldUpdater.setValue(d2Edit, diagonalD2, false);
                } else if (d2Pending) {
                    d2Pending = false;
                    fieldUpdater.setValue(d2Edit, diagonalD2, false);
                }
                break;
            // Angles go through setNumericValue rather than setValue; the pending rules match the
            // length cases.
            case "alfa":
                if (alfaMissing && !alfaFocused) {
                    alfaPending = true;
                    if (angleAlfa > 0) fieldUpdater.setNumericValue(alfaEdit, angleAlfa, true);
                    else fieldUpdater.setNumericValue(alfaEdit, angleAlfa, false);
                } else if (alfaPending) {
                    alfaPending = false;
                    fieldUpdater.setNumericValue(alfaEdit, angleAlfa, false);
                }
                break;
            case "beta":
                if (betaMissing && !betaFocused) {
                    betaPending = true;
                    if (angleBeta > 0) fieldUpdater.setNumericValue(betaEdit, angleBeta, true);
                    else fieldUpdater.setNumericValue(betaEdit, angleBeta, false);
                } else if (betaPending) {
                    betaPending = false;
                    fieldUpdater.setNumericValue(betaEdit, angleBeta, false);
                }
                break;
        }
    }

    /**
     * Back closes the navigation drawer first, then the on-screen keyboard, and only then leaves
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


    /**
     * Unregisters before destruction so a later preference change does not call into this
     * activity's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so the fields and fieldUpdater already exist. Pending flags are read
     * first because they decide which texts are put back.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aPending = savedInstanceState.getBoolean("ETa");
        bPending = savedInstanceState.getBoolean("ETb");
        hPending = savedInstanceState.getBoolean("ETh");
        d1Pending = savedInstanceState.getBoolean("ETd1");
        d2Pending = savedInstanceState.getBoolean("ETd2");
        alfaPending = savedInstanceState.getBoolean("ETalfa");
        betaPending = savedInstanceState.getBoolean("ETbeta");

        // Texts of pending fields are not set from the bundle; only user-typed ones are put back
        // explicitly.
        if (!aPending) aEdit.setText(savedInstanceState.getString("ETa_s"));
        if (!bPending) bEdit.setText(savedInstanceState.getString("ETb_s"));
        if (!hPending) hEdit.setText(savedInstanceState.getString("ETh_s"));
        if (!d1Pending) d1Edit.setText(savedInstanceState.getString("ETd1_s"));
        if (!d2Pending) d2Edit.setText(savedInstanceState.getString("ETd2_s"));
        if (!alfaPending) alfaEdit.setText(savedInstanceState.getString("ETalfa_s"));
        if (!betaPending) betaEdit.setText(savedInstanceState.getString("ETbeta_s"));

        // Reapplies the read-only look to computed fields and removes it from typed ones, matching
        // the restored pending flags.
        fieldUpdater.setReadOnlyStyle(aEdit, aPending);
        fieldUpdater.setReadOnlyStyle(bEdit, bPending);
        fieldUpdater.setReadOnlyStyle(hEdit, hPending);
        fieldUpdater.setReadOnlyStyle(d1Edit, d1Pending);
        fieldUpdater.setReadOnlyStyle(d2Edit, d2Pending);
        fieldUpdater.setReadOnlyStyle(alfaEdit, alfaPending);
        fieldUpdater.setReadOnlyStyle(betaEdit, betaPending);

        // Takes the position from the bundle, replacing whatever onCreate chose from the intent
        // extras.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Saves, per input, whether it is pending and its text, plus the transition position; the keys
     * must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("ETa", aPending);
        savedInstanceState.putBoolean("ETb", bPending);
        savedInstanceState.putBoolean("ETh", hPending);
        savedInstanceState.putBoolean("ETd1", d1Pending);
        savedInstanceState.putBoolean("ETd2", d2Pending);
        savedInstanceState.putBoolean("ETalfa", alfaPending);
        savedInstanceState.putBoolean("ETbeta", betaPending);

        // Texts of pending fields are saved too, but onRestoreInstanceState reads back only the
        // typed ones.
        savedInstanceState.putString("ETa_s", aEdit.getText().toString());
        savedInstanceState.putString("ETb_s", bEdit.getText().toString());
        savedInstanceState.putString("ETh_s", hEdit.getText().toString());
        savedInstanceState.putString("ETd1_s", d1Edit.getText().toString());
        savedInstanceState.putString("ETd2_s", d2Edit.getText().toString());
        savedInstanceState.putString("ETalfa_s", alfaEdit.getText().toString());
        savedInstanceState.putString("ETbeta_s", betaEdit.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);
    }

}
