/*
 * Solves a circular segment: from any two of arc a, chord k, radius r, height h and central angle
 * α in degrees, it derives the other three, then area, perimeter and the x_s value. Any edit in
 * the five fields runs textWatcher, which calls readInputs, validateInputs, solveTriangle,
 * showResults and readInputs again. The editing flags mark fields whose text was computed rather
 * than typed, and updateEditState sets and clears them. Flags and texts survive recreation through
 * the saved instance state. A preference listener reruns the chain or recreates the screen.
 */
package com.evvelin.geometryx.tile14;

import static java.lang.Math.PI;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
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

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.GeometrySolver;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_14_Fragments extends BaseActivity {

    /**
     * precision is only assigned in onPreferenceChanged. transitionPos comes from the launching
     * intent or the saved state, and it becomes the image's transition name.
     */
    int precision, transitionPos;
    /**
     * Default shared preferences, read for the slide animation, the angle format and the
     * precision.
     */
    SharedPreferences prefs;
    /**
     * Kept in a field so that onDestroy can unregister the same listener instance that onCreate
     * registered.
     */
    OnSharedPreferenceChangeListener prefsListener;
    MainScreenController helper;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler editHelper;
    EditText fieldA, fieldK, fieldR, fieldH, fieldAlfa;
    TextView resultArea, resultPerimeter, resultInertia;
    /**
     * Read once in onCreate. A change of this preference recreates the activity, so the keyboard
     * layout and the angle parsing pick up the new value.
     */
    boolean angleMinSec;
    // Dane
    double sideA, chordK, radiusR, heightH, angleRad, angleAlpha;
    /**
     * Filled by showResults from the solved segment values. inertia holds k³/(12·area), which is
     * shown under the x_s label.
     */
    double area, perimeter, inertia;
    // Stan wejść
    boolean editingA, editingK, editingR, editingH, editingAlfa;
    /**
     * The empty and focus flags are refreshed by refreshInputState before each use, because text
     * and focus change between edits.
     */
    boolean emptyA, emptyK, emptyR, emptyH, emptyAlfa;
    boolean focusedA, focusedK, focusedR, focusedH, focusedAlfa;
    /**
     * A field counts as disabled when it is empty or computed, so solveTriangle may overwrite it.
     * updateEditState only writes into such a field while it lacks focus.
     */
    boolean disabledA, disabledK, disabledR, disabledH, disabledAlfa;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_14_start);

        Bundle extras = getIntent().getExtras();

        // Extras from the launching intent take precedence. The saved state is only consulted when
        // the intent carries none.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        }
        else {if (savedInstanceState !=null) transitionPos = savedInstanceState.getInt("TRANS_VIEW"); }


        // Transition names and window transitions need API 21, so older devices skip this block
        // entirely.
        if (Build.VERSION.SDK_INT >= 21) {

            String[] transNames = {String.valueOf(transitionPos)};
            final ImageView im = findViewById(R.id.im);
            // Names the image after transitionPos so that a shared-element transition keyed by
            // that position can match it.
            im.setTransitionName(transNames[0]);

            // The slide animation runs unless the isOn preference is false. It defaults to on.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide1 = new Slide(Gravity.BOTTOM);
                slide1.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                slide1.excludeTarget(android.R.id.statusBarBackground, true);
                slide1.excludeTarget(android.R.id.navigationBarBackground, true);
                this.getWindow().setEnterTransition(slide1);
                this.getWindow().setExitTransition(slide1);
            }
        }

        // FormulaView is constructed only for its effect on this activity; the instance is not
        // kept.
        new FormulaView(this, R.string.path_f14);
        helper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);
        // The lambda is stored in prefsListener so that onDestroy can unregister exactly this
        // instance.
        prefsListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        fieldA = findViewById(R.id.et_a);
        fieldK = findViewById(R.id.et_k);
        fieldR = findViewById(R.id.et_r);
        fieldAlfa = findViewById(R.id.et_alfa);
        fieldH = findViewById(R.id.et_h);
        resultArea = findViewById(R.id.equals_a);
        resultPerimeter = findViewById(R.id.equals_u);
        resultInertia = findViewById(R.id.equals_xs);


        angleMinSec = prefs.getBoolean("isAngleMinSecOn", false);

        // The keyboard layout follows the angle format. Because a change of that preference
        // recreates the activity, this choice is only made here.
        int keyboardLayout = angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;
        keyboard = new KeyboardController(this, keyboardLayout, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), helper);
        // All five fields share textWatcher, so an edit in any of them reruns the whole solve
        // chain.
        keyboard.attachTo(fieldA);
        keyboard.attachTo(fieldK);
        keyboard.attachTo(fieldR);
        keyboard.attachTo(fieldAlfa);
        keyboard.attachTo(fieldH);

        // FieldStyler receives the same watcher and formatter. solveTriangle and updateEditState
        // write computed values into the fields through it.
        editHelper = new FieldStyler(this, textWatcher, formatter);

        TextView wzorView = findViewById(R.id.wzor_xs);
        TextView alfaView = findViewById(R.id.tv_alfa);
        // The labels use HTML-style sub and sup tags, which toSpanned turns into styled text.
        wzorView.setText(editHelper.toSpanned("x<sub><small>s</small></sub>="));
        alfaView.setText(editHelper.toSpanned("\u03b1<sup><small>o</small></sup>="));
        wzorView.setMinLines(2);
        alfaView.setMinLines(2);

        helper.playHintAnimation();
        helper.setupTouchEffects();
        helper.showFavouriteButton(13);
        new ToolbarController(this);
        helper.updateInstructionText(2);
    }


    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        // Runs the same sequence as textWatcher so that every displayed value uses the new
        // precision at once. The precision defaults to 3 when the key holds no value.
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveTriangle();
            showResults();
            readInputs();
        }
        // The angle format decides the keyboard layout and the parsing set up in onCreate, so the
        // whole screen is rebuilt.
        if (key.equals("isAngleMinSecOn"))
            recreate();
    }


    /**
     * Picks the first pair of typed, positive inputs, in this order: a-α, k-α, r-a, r-k, r-α, h-α,
     * h-r, h-k, h-a, k-a. Computed fields were zeroed by readInputs, so they never count as given.
     * Each branch derives the other three values and passes them to updateEditState. Without a
     * complete pair, every computed field becomes an empty editable field again.
     */
    public void solveTriangle() {

        // Reloads the empty, focus and disabled flags so that updateEditState sees the current
        // text and focus.
        refreshInputState();

        // gdy podane: a, alfa
        if (angleAlpha > 0 && sideA > 0 && !emptyAlfa && !emptyA) {
            // Worked case a = π, α = 60: angleRad = π/3, r = π/(π/3) = 3, k = 2·3·sin 30° = 3, h =
            // 2·3·sin²15° ≈ 0.402.
            angleRad = PI * angleAlpha / 180;
            radiusR = sideA / angleRad;
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            // h = 2r·sin²(α/4), which equals r(1 − cos(α/2)). The same form recurs in the other
            // branches.
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("r");
            updateEditState("k");
            updateEditState("h");
        }
        // gdy podane: k, alfa
        else if (angleAlpha > 0 && chordK > 0 && !emptyAlfa && !emptyK) {
            angleRad = PI * angleAlpha / 180;
            // Inverts k = 2r·sin(α/2). As α approaches 360 the divisor approaches zero and r grows
            // without bound.
            radiusR = chordK / (2 * Math.sin(Math.toRadians(angleAlpha * 0.5)));
            sideA = angleRad * radiusR;
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("r");
            updateEditState("a");
            updateEditState("h");
        }
        // gdy podane: r, a
        else if (radiusR > 0 && sideA > 0 && !emptyR && !emptyA) {

            // With a and r typed, the angle follows directly as a/r radians. For example, a = 2πr
            // gives α = 360.
            angleRad = sideA / radiusR;
            angleAlpha = 180 * angleRad / Math.PI;
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("k");
            updateEditState("alfa");
            updateEditState("h");
        }
        // gdy podane: r, k
        else if (radiusR > 0 && chordK > 0 && !emptyR && !emptyK) {
            // asin needs k ≤ 2r; a larger k gives NaN, which updateEditState writes as a blank
            // field. asin returns at most 90°, so this pair yields α of at most 180°.
            angleAlpha = 2 * Math.toDegrees(Math.asin(chordK / (2 * radiusR)));
            angleRad = PI * angleAlpha / 180;
            sideA = angleRad * radiusR;
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("a");
            updateEditState("alfa");
            updateEditState("h");
        }
        // gdy podane: r, alfa
        else if (radiusR > 0 && angleAlpha > 0 && !emptyR && !emptyAlfa) {
            angleRad = PI * angleAlpha / 180;
            sideA = angleRad * radiusR;
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("a");
            updateEditState("k");
            updateEditState("h");
        }
        // gdy podane: h, alfa
        else if (heightH > 0 && angleAlpha > 0 && !emptyH && !emptyAlfa) {
            angleRad = PI * angleAlpha / 180;
            // Inverts h = 2r·sin²(α/4) to get r. The same inversion is used in the h-k and h-a
            // cases.
            radiusR = heightH / (2 * Math.sin(Math.toRadians(angleAlpha * 0.25)) * Math.sin(Math.toRadians(angleAlpha * 0.25)));
            sideA = angleRad * radiusR;
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            updateEditState("a");
            updateEditState("k");
            updateEditState("r");
        }
        // gdy podane: h, r
        else if (heightH > 0 && radiusR > 0 && !emptyH && !emptyR) {
            // From h = 2r·sin²(α/4) it follows that α = 4·asin(√(h/2r)). For r = 3 and h ≈ 0.402:
            // √0.067 ≈ 0.259, asin gives 15°, so α = 60. If h is above 2r, the root exceeds 1 and
            // the result is NaN.
            angleAlpha = 4 * Math.toDegrees(Math.asin(Math.sqrt(heightH / (2 * radiusR))));
            angleRad = PI * angleAlpha / 180;
            sideA = angleRad * radiusR;
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            updateEditState("a");
            updateEditState("k");
            updateEditState("alfa");
        }
        // gdy podane: h, k
        else if (heightH > 0 && chordK > 0 && !emptyH && !emptyK) {
            // tan(α/4) equals h divided by half the chord, hence α = 4·atan(2h/k). For k = 3 and h
            // ≈ 0.402: atan 0.268 ≈ 15°, so α = 60.
            angleAlpha = 4 * Math.toDegrees(Math.atan(2 * heightH / chordK));
            angleRad = PI * angleAlpha / 180;
            radiusR = heightH / (2 * Math.sin(Math.toRadians(angleAlpha * 0.25)) * Math.sin(Math.toRadians(angleAlpha * 0.25)));
            sideA = angleRad * radiusR;
            updateEditState("a");
            updateEditState("r");
            updateEditState("alfa");
        }
        // gdy podane: h, a
        else if (heightH > 0 && sideA > 0 && !emptyH && !emptyA) {
            // GeometrySolver returns the angle in radians, hence the toDegrees call. r then
            // follows from h as in the h-α case.
            angleRad = GeometrySolver.solveTanAngle(sideA, heightH);
            angleAlpha = Math.toDegrees(angleRad);
            radiusR = heightH / (2 * Math.sin(Math.toRadians(angleAlpha * 0.25)) * Math.sin(Math.toRadians(angleAlpha * 0.25)));
            chordK = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha * 0.5));
            updateEditState("k");
            updateEditState("r");
            updateEditState("alfa");
        }
        // gdy podane: k, a
        else if (chordK > 0 && sideA > 0 && !emptyK && !emptyA) {
            // GeometrySolver returns the angle in radians from a and k, and r is a divided by that
            // angle.
            angleRad = GeometrySolver.solveChordAngle(sideA, chordK);
            angleAlpha = Math.toDegrees(angleRad);
            radiusR = sideA / angleRad;
            heightH = 2 * radiusR * Math.sin(Math.toRadians(angleAlpha / 4)) * Math.sin(Math.toRadians(angleAlpha / 4));
            updateEditState("h");
            updateEditState("r");
            updateEditState("alfa");
        }
        // brak pary danych: pola wyliczone wracają do edycji
        else {
            // No complete pair was typed. Since readInputs left every computed value at 0, each
            // computed field is written back as not computed and becomes editable again.
            if (editingA) {
                editingA = false;
                editHelper.setValue(fieldA, sideA, false);
            }
            if (editingK) {
                editingK = false;
                editHelper.setValue(fieldK, chordK, false);
            }
            if (editingR) {
                editingR = false;
                editHelper.setValue(fieldR, radiusR, false);
            }
            if (editingAlfa) {
                editingAlfa = false;
                editHelper.setValue(fieldAlfa, angleAlpha, false);
            }
            if (editingH) {
                editingH = false;
                editHelper.setValue(fieldH, heightH, false);
            }

        }
    }


    public void showResults() {
        // angleRad is refreshed from α here, but the results below use only a, r, h and k.
        angleRad = PI * angleAlpha / 180;
        // Area is the sector a·r/2 minus the triangle (r − h)·k/2. For a = π, r = 3, h ≈ 0.402 and
        // k = 3: 0.5·(9.425 − 7.794) ≈ 0.815.
        area = 0.5 * (sideA * radiusR - (radiusR - heightH) * chordK);
        perimeter = sideA + chordK;
        // With k = 3 and area ≈ 0.815, this gives 27/9.78 ≈ 2.76.
        inertia = chordK * chordK * chordK / (12 * area);
        // A single space replaces a result when the inputs are incomplete or invalid: a
        // non-positive or NaN area, or α not positive.
        if (area <= 0 || Double.isNaN(area) || angleAlpha <= 0) resultArea.setText(" ");
        else resultArea.setText(formatter.formatDecimal(area));
        // In the worked case, the perimeter is a + k ≈ 6.14. It is hidden unless both r and a are
        // positive.
        if (perimeter <= 0 || radiusR <= 0 || sideA <= 0 || Double.isNaN(perimeter))
            resultPerimeter.setText(" ");
        else resultPerimeter.setText(formatter.formatDecimal(perimeter));
        if (inertia <= 0 || Double.isNaN(inertia)) resultInertia.setText(" ");
        else resultInertia.setText(formatter.formatDecimal(inertia));
    }


    /**
     * Parses only fields that are typed and non-empty. Computed and empty fields read as 0, so
     * solveTriangle chooses its case from user input alone. A parse failure also yields 0 and puts
     * an error on that field.
     */
    public void readInputs() {
        refreshInputState();
        sideA = 0;
        chordK = 0;
        radiusR = 0;
        angleAlpha = 0;
        heightH = 0;
        if (!emptyA && !editingA) {
            try {
                sideA = Double.parseDouble(getInputText(fieldA));
            } catch (NumberFormatException ex) {
                sideA = 0;
                fieldA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else sideA = 0;
        if (!emptyK && !editingK) {
            try {
                chordK = Double.parseDouble(getInputText(fieldK));
            } catch (NumberFormatException ex) {
                chordK = 0;
                fieldK.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else chordK = 0;
        if (!emptyR && !editingR) {
            try {
                radiusR = Double.parseDouble(getInputText(fieldR));
            } catch (NumberFormatException ex) {
                radiusR = 0;
                fieldR.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else radiusR = 0;
        if (!emptyAlfa && !editingAlfa) {
            try {
                // With degree-minute entry, the angle goes through parseAngle. A
                // NumberFormatException from either parser lands in the catch below.
                angleAlpha = angleMinSec
                        ? parseAngle(fieldAlfa)
                        : Double.parseDouble(getInputText(fieldAlfa));
            } catch (NumberFormatException ex) {
                angleAlpha = 0;
                fieldAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else angleAlpha = 0;
        if (!emptyH && !editingH) {
            try {
                heightH = Double.parseDouble(getInputText(fieldH));
            } catch (NumberFormatException ex) {
                heightH = 0;
                fieldH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else heightH = 0;

    }


    /**
     * Flags negative values and broken segment rules: k ≤ 2r, k < a, α ≤ 360, a ≤ 2πr, h ≤ 2r and
     * h < a. Relation errors go only on the focused field of the pair, and only when neither value
     * was computed. Example: r = 2, k = 5 with k focused puts the chord message on k, followed by
     * the formatted limit 4.
     */
    public void validateInputs() {

        // Clearing here also wipes the parse errors set by readInputs. The final readInputs in the
        // chain sets them again.
        fieldA.setError(null);
        fieldK.setError(null);
        fieldR.setError(null);
        fieldAlfa.setError(null);
        fieldH.setError(null);
        if (sideA < 0)
            fieldA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (chordK < 0)
            fieldK.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (radiusR < 0)
            fieldR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightH < 0)
            fieldH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (angleAlpha < 0)
            fieldAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (chordK > 2 * radiusR && focusedK && chordK > 0 && radiusR > 0 && !editingR && !editingK)
            fieldK.setError(getString(R.string.cieciwa_k_musi_byc_mniejszarowna_2r) + formatter.formatDecimal(radiusR * 2));
        if (chordK > 2 * radiusR && focusedR && chordK > 0 && radiusR > 0 && !editingR && !editingK)
            fieldR.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_k2) + formatter.formatDecimal(0.5 * chordK));
        if (chordK >= sideA && focusedK && chordK > 0 && sideA > 0 && !editingA && !editingK)
            fieldK.setError(getString(R.string.cieciwa_k_musi_byc_mniejsza_a) + formatter.formatDecimal(sideA));
        if (chordK >= sideA && focusedA && chordK > 0 && sideA > 0 && !editingA && !editingK)
            fieldA.setError(getString(R.string.luk_a_musi_byc_wiekszy_k) + formatter.formatDecimal(chordK));
        // The angle rule has no partner value, so it checks only focus and that α was typed.
        if (angleAlpha > 360 && focusedAlfa && !editingAlfa)
            fieldAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny_360));
        // 2πr is the full circumference, so an arc cannot be longer.
        if (sideA > radiusR * 2 * PI && sideA > 0 && radiusR > 0 && focusedA && !editingA && !editingR)
            fieldA.setError(getString(R.string.luk_a_musi_byc_mniejszyrowny) + formatter.formatDecimal(radiusR * 2 * PI));
        if (sideA > radiusR * 2 * PI && sideA > 0 && radiusR > 0 && focusedR && !editingA && !editingR)
            fieldR.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + formatter.formatDecimal(sideA / (2 * PI)));
        if (heightH > 2 * radiusR && focusedH && heightH > 0 && radiusR > 0 && !editingR && !editingH)
            fieldH.setError(getString(R.string.wysokosc_h_musi_byc_mniejszarowna_2r) + formatter.formatDecimal(radiusR * 2));
        if (heightH > 2 * radiusR && focusedR && heightH > 0 && radiusR > 0 && !editingR && !editingH)
            fieldR.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_h2) + formatter.formatDecimal(0.5 * heightH));
        if (heightH >= sideA && focusedH && heightH > 0 && sideA > 0 && !editingA && !editingH)
            fieldH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(sideA));
        if (heightH >= sideA && focusedA && heightH > 0 && sideA > 0 && !editingA && !editingH)
            fieldA.setError(getString(R.string.luk_a_musi_byc_wiekszy_h) + formatter.formatDecimal(heightH));
    }


    /**
     * For example, a computed field is non-empty but has its editing flag set, so it counts as
     * disabled. A typed field has both flags false and is left alone by updateEditState.
     */
    public void refreshInputState() {

        emptyA = fieldA.getText().toString().isEmpty();
        emptyK = fieldK.getText().toString().isEmpty();
        emptyR = fieldR.getText().toString().isEmpty();
        emptyAlfa = fieldAlfa.getText().toString().isEmpty();
        emptyH = fieldH.getText().toString().isEmpty();
        focusedA = fieldA.isFocused();
        focusedK = fieldK.isFocused();
        focusedR = fieldR.isFocused();
        focusedAlfa = fieldAlfa.isFocused();
        focusedH = fieldH.isFocused();
        disabledA = emptyA || editingA;
        disabledK = emptyK || editingK;
        disabledR = emptyR || editingR;
        disabledAlfa = emptyAlfa || editingAlfa;
        disabledH = emptyH || editingH;
    }


    /**
     * Order matters here. Values are parsed and checked before solving, and the results are shown
     * from the solved values. The last readInputs resets computed values to 0 and restores parse
     * errors that validateInputs cleared.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {

            readInputs();
            validateInputs();
            solveTriangle();
            showResults();
            readInputs();
        }

    };


    /**
     * A derived value is written only into a field that is empty or already computed and is not
     * focused; a field the user typed into keeps its text. A computed field that has gained focus
     * is handed back as editable. A non-positive or NaN value marks the field as computed and
     * leaves it blank, so no earlier result stays in it. Unknown keys do nothing.
     */
    public void updateEditState(String field) {

        switch (field) {
            case "a":
                // disabledA reflects the refreshInputState call at the top of solveTriangle, taken
                // before any field in this pass was written.
                if (disabledA && !focusedA) {
                    editingA = true;
                    if (sideA > 0) editHelper.setValue(fieldA, sideA, true);
                    else editHelper.setValue(fieldA, sideA, false);
                } else if (editingA) {
                    editingA = false;
                    editHelper.setValue(fieldA, sideA, false);
                }
                break;

            case "k":
                if (disabledK && !focusedK) {
                    editingK = true;
                    if (chordK > 0) editHelper.setValue(fieldK, chordK, true);
                    else editHelper.setValue(fieldK, chordK, false);
                } else if (editingK) {
                    editingK = false;
                    editHelper.setValue(fieldK, chordK, false);
                }
                break;

            case "r":
                if (disabledR && !focusedR) {
                    editingR = true;
                    if (radiusR > 0) editHelper.setValue(fieldR, radiusR, true);
                    else editHelper.setValue(fieldR, radiusR, false);
                } else if (editingR) {
                    editingR = false;
                    editHelper.setValue(fieldR, radiusR, false);
                }
                break;
            case "alfa":
                if (disabledAlfa && !focusedAlfa) {
                    editingAlfa = true;
                    if (angleAlpha > 0) editHelper.setNumericValue(fieldAlfa, angleAlpha, true);
                    else editHelper.setNumericValue(fieldAlfa, angleAlpha, false);
                } else if (editingAlfa) {
                    editingAlfa = false;
                    editHelper.setNumericValue(fieldAlfa, angleAlpha, false);
                }
                break;
            case "h":
                if (disabledH && !focusedH) {
                    editingH = true;
                    if (heightH > 0) editHelper.setValue(fieldH, heightH, true);
                    else editHelper.setValue(fieldH, heightH, false);
                } else if (editingH) {
                    editingH = false;
                    editHelper.setValue(fieldH, heightH, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The editing flags and raw texts are saved so that onRestoreInstanceState can tell
        // computed fields from typed ones.
        outState.putBoolean("ETa", editingA);
        outState.putBoolean("ETk", editingK);
        outState.putBoolean("ETr", editingR);
        outState.putBoolean("ETalfa", editingAlfa);
        outState.putBoolean("ETh", editingH);
        outState.putString("ETa_s", fieldA.getText().toString());
        outState.putString("ETk_s", fieldK.getText().toString());
        outState.putString("ETr_s", fieldR.getText().toString());
        outState.putString("ETalfa_s", fieldAlfa.getText().toString());
        outState.putString("ETh_s", fieldH.getText().toString());
        // Saved under the key that onCreate reads when the intent has no extras.
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The flags are restored first so that the checks below know which fields were computed.
        editingA = savedInstanceState.getBoolean("ETa");
        editingK = savedInstanceState.getBoolean("ETk");
        editingR = savedInstanceState.getBoolean("ETr");
        editingAlfa = savedInstanceState.getBoolean("ETalfa");
        editingH = savedInstanceState.getBoolean("ETh");

        // Only typed fields get their saved text back. Computed fields are not rewritten; their
        // style is simply reapplied below.
        if (!editingA) fieldA.setText(savedInstanceState.getString("ETa_s"));
        if (!editingK) fieldK.setText(savedInstanceState.getString("ETk_s"));
        if (!editingR) fieldR.setText(savedInstanceState.getString("ETr_s"));
        if (!editingAlfa) fieldAlfa.setText(savedInstanceState.getString("ETalfa_s"));
        if (!editingH) fieldH.setText(savedInstanceState.getString("ETh_s"));

        // Reapplies the read-only look that marks computed fields, using the restored flags.
        editHelper.setReadOnlyStyle(fieldA, editingA);
        editHelper.setReadOnlyStyle(fieldK, editingK);
        editHelper.setReadOnlyStyle(fieldR, editingR);
        editHelper.setReadOnlyStyle(fieldAlfa, editingAlfa);
        editHelper.setReadOnlyStyle(fieldH, editingH);

        // Overwrites the value chosen in onCreate, even when the intent supplied one.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the stored listener instance that onCreate registered, so preference changes
        // no longer reach this activity.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the custom keyboard, and only then leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

}
