/*
 * Solves a circular sector from two of four entered quantities: arc length a, chord k, radius r
 * and central angle α in degrees. It shows the sector's area, its perimeter and the ratio
 * 2·r·k/(3·a). Every edit runs through the shared text watcher, which reads the typed fields,
 * validates them, fills in the missing fields and refreshes the three result labels. The computed
 * flags mark fields whose text was written by the code. Such fields are ignored as input, may be
 * overwritten, and are unmarked when no usable pair of inputs remains. The flags and field texts
 * survive recreation through the saved-state bundle, while preference changes either rerun the
 * same pipeline or recreate the activity.
 */
package com.evvelin.geometryx.tile13;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.evvelin.geometryx.GeometrySolver;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * Activity dla Kafla 13 — wycinek koła (fragmenty).
 * <p>
 * Wzory: A<sub>w</sub> = arc · r / 2<br>
 * Ratio = 2 · r · chord / (arc · 3)
 */
@SuppressWarnings("ConstantConditions")
public class Tile_13_Fragments extends BaseActivity {

    // ── Stan aplikacji ────────────────────────────────────────────────────────
    boolean aOutputAllowed, kOutputAllowed, rOutputAllowed, alphaOutputAllowed;
    /**
     * Refreshed by updateEmptyAndFocusFlags: whether each field has no characters and whether it
     * holds input focus.
     */
    boolean aEmpty, kEmpty, rEmpty, alphaEmpty;
    boolean aFocused, kFocused, rFocused, alphaFocused;
    /**
     * True while a field's text was written by setFieldComputed rather than typed; readInputValues
     * treats such a field as 0.
     */
    boolean aComputed, kComputed, rComputed, alphaComputed;

    // ── Wartości geometryczne ─────────────────────────────────────────────────
    double arcLength;
    /**
     * angleAlpha is in degrees; angleRadians is derived from it wherever it is needed.
     */
    double angleRadians, angleAlpha;
    /**
     * Zero means absent or unparsable, because readInputValues resets every value to 0.0 before
     * parsing.
     */
    double radius, chordLength, area, segmentRatio, perimeter;
    /**
     * Set from the myPrecision preference in onPreferenceChanged and passed on to the formatter.
     */
    int precision;
    /**
     * Read from the TRANSITION_POS intent extra, else from the saved TRANS_VIEW entry, and used as
     * the image's transition name.
     */
    int transitionPos;

    // ── Przełącznik minut/sekund ───────────────────────────────────────────────
    boolean angleMinSec;

    // ── Widoki ────────────────────────────────────────────────────────────────
    EditText aInput, kInput, rInput, alphaInput;
    TextView areaLabel, perimeterLabel, ratioLabel;

    MainScreenController menuHelper;
    KeyboardController keyboard;
    GeometryFormatter formatter;
    FieldStyler editHelper;

    /**
     * Handed to both the keyboard controller and the field styler, so an edit reruns the whole
     * read–validate–solve–display pipeline.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters: values must be parsed before validation and solving, and the labels
            // use whatever values the solver leaves behind.
            readInputValues();
            validateInputs();
            calculateMissingValues();
            updateResultLabels();
            // Resets the value variables to typed input only, with computed fields read as 0, and
            // re-sets any parse error that validateInputs just cleared.
            readInputValues();
        }
    };

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener spChanged;

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reruns the text watcher's pipeline so the labels are formatted with the new number of
        // decimals; 3 is used when the preference is absent.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputValues();
            validateInputs();
            calculateMissingValues();
            updateResultLabels();
            readInputValues();
        }
        // The keyboard layout and the angle parser are chosen in onCreate, so the activity is
        // recreated to apply the new mode.
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    /**
     * Sets up the views, the keyboard and the preference listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_13_start);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Intent extras take priority; a missing TRANSITION_POS reads as 0 from Bundle.getInt.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // Transition APIs exist from Lollipop on; the slide runs only while the isOn preference is
        // true, which is its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionImageName = String.valueOf(transitionPos);
            ImageView img = findViewById(R.id.im);
            img.setTransitionName(transitionImageName);
            if (prefs.getBoolean("isOn", true)) {
                Slide slideTransition = new Slide(Gravity.BOTTOM);
                slideTransition.setInterpolator(
                        AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }

        final int path = R.string.path_f13;
        new FormulaView(this, path);
        menuHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The field keeps the listener reachable, since SharedPreferences does not hold a strong
        // reference to registered listeners; it is unregistered in onDestroy.
        spChanged = (sp, key) -> onPreferenceChanged(sp, key);
        prefs.registerOnSharedPreferenceChangeListener(spChanged);

        aInput     = findViewById(R.id.et_a);
        kInput     = findViewById(R.id.et_k);
        rInput     = findViewById(R.id.et_r);
        alphaInput = findViewById(R.id.et_alfa);
        areaLabel      = findViewById(R.id.equals_a);
        perimeterLabel = findViewById(R.id.equals_u);
        ratioLabel     = findViewById(R.id.equals_xs);

        // This mode selects the keyboard layout here and the angle parser in readInputValues.
        angleMinSec = prefs.getBoolean("isAngleMinSecOn", false);
        int kbdXmlResId = angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;
        // The default-focus view passed here is the same one onBackPressed hands to hideKeyboard.
        keyboard = new KeyboardController(this, kbdXmlResId, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), menuHelper);
        keyboard.attachTo(aInput); keyboard.attachTo(kInput);
        keyboard.attachTo(rInput); keyboard.attachTo(alphaInput);

        editHelper = new FieldStyler(this, textWatcher, formatter);

        TextView labXs    = findViewById(R.id.wzor_xs);
        TextView labAlfa  = findViewById(R.id.tv_alfa);
        // The labels are built from markup so that x with subscript s and α with a degree
        // superscript render correctly.
        labXs.setText(editHelper.toSpanned("x<sub><small>s</small></sub>="));
        labAlfa.setText(editHelper.toSpanned("α<sup><small>o</small></sup>="));
        labXs.setMinLines(2); labAlfa.setMinLines(2);

        menuHelper.playHintAnimation();
        menuHelper.setupTouchEffects();
        menuHelper.showFavouriteButton(12);
        new ToolbarController(this);
        menuHelper.updateInstructionText(2);
    }

    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(spChanged);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the navigation drawer first, then the custom keyboard, and only then leaves
        // the activity.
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
     * Computes the missing values from any two given ones.
     */
    public void calculateMissingValues() {
        // The flags must be fresh: each pair needs both fields non-empty, and setFieldComputed
        // reads the focus and output flags.
        updateEmptyAndFocusFlags();

        // Combo 1: α + A → r, k
        if (angleAlpha > 0 && arcLength > 0 && !alphaEmpty && !aEmpty) {
            // Pairs are tried in a fixed order and only the first match is solved. Example: α=180
            // and a=3.14159 give θ=π, r=1 and k=2·1·sin 90°=2.
            angleRadians = (PI * angleAlpha) / 180;
            radius   = arcLength / angleRadians;
            chordLength = 2 * radius * sin(toRadians(angleAlpha * 0.5));
            // If a third field is also typed, setFieldComputed leaves its text alone. Its variable
            // still holds the solved value, however, and updateResultLabels uses that value.
            setFieldComputed("r"); setFieldComputed("k");
        }
        // Combo 2: α + k → r, A
        else if (angleAlpha > 0 && chordLength > 0 && !alphaEmpty && !kEmpty) {
            angleRadians = PI * angleAlpha / 180;
            // Inverts k = 2r·sin(α/2); as α nears 360 the sine nears 0, so r becomes very large.
            radius       = chordLength / (sin(toRadians(angleAlpha * 0.5)) * 2);
            arcLength    = angleRadians * radius;
            setFieldComputed("r"); setFieldComputed("a");
        }
        // Combo 3: r + A → α, k
        else if (radius > 0 && arcLength > 0 && !rEmpty && !aEmpty) {
            // θ = a/r; for example r=1 and a=π give θ=π, α=180 and k=2.
            angleRadians = arcLength / radius;
            angleAlpha   = angleRadians * 180 / PI;
            chordLength = 2 * radius * sin(toRadians(angleAlpha * 0.5));
            setFieldComputed("k"); setFieldComputed("alfa");
        }
        // Combo 4: r + k → α, A
        else if (radius > 0 && chordLength > 0 && !rEmpty && !kEmpty) {
            // k/(2r) equals sin(α/2). With k=2 and r=1 it is 1, so α=180 and a=π. Because asin
            // returns at most 90°, this pair yields α of 180 at most. When k>2r the ratio exceeds
            // 1 and asin returns NaN, which fails the later > 0 tests.
            double sinHalfAlpha = chordLength / (2 * radius);
            angleAlpha   = 2 * toDegrees(asin(sinHalfAlpha));
            angleRadians = angleAlpha * PI / 180;
            arcLength    = angleRadians * radius;
            setFieldComputed("a"); setFieldComputed("alfa");
        }
        // Combo 5: α + r → k, A
        else if (radius > 0 && angleAlpha > 0 && !rEmpty && !alphaEmpty) {
            angleRadians = PI * angleAlpha / 180;
            arcLength    = angleRadians * radius;
            chordLength  = 2 * radius * sin(toRadians(angleAlpha * 0.5));
            setFieldComputed("a"); setFieldComputed("k");
        }
        // Combo 6: A + k → α, r
        else if (arcLength > 0 && chordLength > 0 && !aEmpty && !kEmpty) {
            // GeometrySolver returns the angle in radians for the given a and k; r then follows
            // from a = r·θ.
            angleRadians = GeometrySolver.solveChordAngle(arcLength, chordLength);
            angleAlpha   = Math.toDegrees(angleRadians);
            radius       = arcLength / angleRadians;
            setFieldComputed("alfa"); setFieldComputed("r");
        }
        else {
            // No pair qualifies, so each field still marked as computed is unmarked and rewritten.
            // When readInputValues has just run, as in both callers, the value written is the 0.0
            // it left for computed fields.
            if (aComputed) { aComputed = false; editHelper.setValue(aInput, arcLength, false); }
            if (kComputed) { kComputed = false; editHelper.setValue(kInput, chordLength, false); }
            if (rComputed) { rComputed = false; editHelper.setValue(rInput, radius, false); }
            if (alphaComputed) { alphaComputed = false; editHelper.setValue(alphaInput, angleAlpha, false); }
        }
    }

    public void updateResultLabels() {
        angleRadians = angleAlpha * PI / 180;
        // Sector area is a·r/2 and perimeter is 2r+a. For r=1, a=π and k=2 this gives about 1.571
        // and 5.142, and a ratio of 4/(3π) ≈ 0.424.
        area = (arcLength * radius * 0.5);
        perimeter = 2 * radius + arcLength;
        segmentRatio = 2 * radius * chordLength / (3 * arcLength);

        // A label shows a single space instead of a number when its value is zero, negative or
        // NaN; NaN arises, for example, from 0/0 when every input is 0.
        if (area > 0 && !Double.isNaN(area)) {
            areaLabel.setText(formatter.formatDecimal(area));
        } else { areaLabel.setText(" "); }

        // The perimeter also needs r and a to be positive on their own, since 2r+a can be positive
        // with one of them absent.
        if (perimeter > 0 && !(radius <= 0) && !(arcLength <= 0) && !Double.isNaN(perimeter)) {
            perimeterLabel.setText(formatter.formatDecimal(perimeter));
        } else { perimeterLabel.setText(" "); }

        if (segmentRatio > 0 && !Double.isNaN(segmentRatio)) {
            ratioLabel.setText(formatter.formatDecimal(segmentRatio));
        } else { ratioLabel.setText(" "); }
    }

    public void readInputValues() {
        updateEmptyAndFocusFlags();
        // Every value starts at 0.0, so an empty, computed or unparsable field counts as absent in
        // the solver's > 0 tests.
        arcLength = chordLength = radius = angleAlpha = 0.0;

        // Computed fields are not parsed, so a result written by the code never becomes an input;
        // a parse failure leaves 0.0 and flags the field.
        if (!aEmpty && !aComputed) {
            try { arcLength = Double.parseDouble(getInputText(aInput)); }
            catch (NumberFormatException ex) { arcLength = 0.0; aInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { arcLength = 0.0; }

        if (!kEmpty && !kComputed) {
            try { chordLength = Double.parseDouble(getInputText(kInput)); }
            catch (NumberFormatException ex) { chordLength = 0.0; kInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { chordLength = 0.0; }

        if (!rEmpty && !rComputed) {
            try { radius = Double.parseDouble(getInputText(rInput)); }
            catch (NumberFormatException ex) { radius = 0.0; rInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { radius = 0.0; }

        // In minutes/seconds mode the text goes through parseAngle instead of a plain double
        // parse.
        if (!alphaEmpty && !alphaComputed) {
            try {
                angleAlpha = angleMinSec
                        ? parseAngle(alphaInput)
                        : Double.parseDouble(getInputText(alphaInput));
            }
            catch (NumberFormatException ex) { angleAlpha = 0.0; alphaInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { angleAlpha = 0.0; }
    }

    /**
     * Basic validation: value >= 0, chord <= 2r, chord < arc, arc <= 2πr, α <= 360.
     */
    public void validateInputs() {
        // Errors are cleared first so only problems found in this pass remain; a later check on
        // the same field replaces an earlier message.
        aInput.setError(null); kInput.setError(null);
        rInput.setError(null); alphaInput.setError(null);

        // Only typed text can be negative, because computed fields read as 0.
        if (arcLength < 0) aInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (chordLength < 0) kInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (radius < 0) rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (angleAlpha < 0) alphaInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // Cross-field checks flag only the field being edited, and only when both values were
        // typed. For example, r=2 and k=5 with k focused reports the limit 2r=4.
        if (chordLength > 2 * radius && kFocused && chordLength > 0 && radius > 0 && !rComputed && !kComputed)
            kInput.setError(getString(R.string.cieciwa_k_musi_byc_mniejszarowna_2r) + formatter.formatDecimal(2 * radius));

        if (chordLength > 2 * radius && rFocused && chordLength > 0 && radius > 0 && !rComputed && !kComputed)
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_k2) + formatter.formatDecimal(chordLength * 0.5));

        // A chord is never longer than its arc, so k equal to a is rejected as well.
        if (chordLength >= arcLength && kFocused && chordLength > 0 && arcLength > 0 && !aComputed && !kComputed)
            kInput.setError(getString(R.string.cieciwa_k_musi_byc_mniejsza_a) + formatter.formatDecimal(arcLength));

        if (chordLength >= arcLength && aFocused && chordLength > 0 && arcLength > 0 && !aComputed && !kComputed)
            aInput.setError(getString(R.string.luk_a_musi_byc_wiekszy_k) + formatter.formatDecimal(chordLength));

        if (angleAlpha > 360 && alphaFocused && !alphaComputed)
            alphaInput.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny_360));

        // The arc cannot exceed the full circumference. For example, r=1 and a=7 reports the limit
        // 2π ≈ 6.283 at the current precision.
        if (arcLength > radius * 2 * PI && arcLength > 0 && radius > 0 && aFocused && !aComputed && !rComputed)
            aInput.setError(getString(R.string.luk_a_musi_byc_mniejszyrowny) + formatter.formatDecimal(radius * 2 * PI));

        if (arcLength > radius * 2 * PI && arcLength > 0 && radius > 0 && rFocused && !aComputed && !rComputed)
            rInput.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + formatter.formatDecimal(arcLength / (2 * PI)));
    }

    /**
     * Updates the state of field emptiness flags based on the current text within the fields.
     */
    public void updateEmptyAndFocusFlags() {
        aEmpty = aInput.getText().toString().isEmpty();
        kEmpty = kInput.getText().toString().isEmpty();
        rEmpty = rInput.getText().toString().isEmpty();
        alphaEmpty = alphaInput.getText().toString().isEmpty();

        aFocused = aInput.isFocused();
        kFocused = kInput.isFocused();
        rFocused = rInput.isFocused();
        alphaFocused = alphaInput.isFocused();

        // These use the computed flags from the previous pass: a field may receive output only
        // while it is empty or already holds a computed value.
        aOutputAllowed = (aEmpty || aComputed);
        kOutputAllowed = (kEmpty || kComputed);
        rOutputAllowed = (rEmpty || rComputed);
        alphaOutputAllowed = (alphaEmpty || alphaComputed);
    }

    /**
     * Writes one solved value into the field named a, k, alfa or r; any other name does nothing.
     */
    public void setFieldComputed(String name) {
        switch (name) {
            case "a":
                // Output goes only to a field the user is not typing in, and is written only when
                // positive; otherwise it is blanked, so no earlier result stays in it. If the field
                // no longer qualifies, its computed mark is removed.
                if (aOutputAllowed && !aFocused) { aComputed = true; if (arcLength > 0) editHelper.setValue(aInput, arcLength, true); else editHelper.setValue(aInput, arcLength, false); }
                else if (aComputed) { aComputed = false; editHelper.setValue(aInput, arcLength, false); }
                return;
            case "k":
                if (kOutputAllowed && !kFocused) { kComputed = true; if (chordLength > 0) editHelper.setValue(kInput, chordLength, true); else editHelper.setValue(kInput, chordLength, false); }
                else if (kComputed) { kComputed = false; editHelper.setValue(kInput, chordLength, false); }
                return;
            case "alfa":
                if (alphaOutputAllowed && !alphaFocused) { alphaComputed = true; if (angleAlpha > 0) editHelper.setNumericValue(alphaInput, angleAlpha, true); else editHelper.setNumericValue(alphaInput, angleAlpha, false); }
                else if (alphaComputed) { alphaComputed = false; editHelper.setNumericValue(alphaInput, angleAlpha, false); }
                return;
            case "r":
                if (rOutputAllowed && !rFocused) { rComputed = true; if (radius > 0) editHelper.setValue(rInput, radius, true); else editHelper.setValue(rInput, radius, false); }
                else if (rComputed) { rComputed = false; editHelper.setValue(rInput, radius, false); }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The computed flags are restored first so that only typed fields get their saved text
        // back; computed fields are skipped.
        aComputed = savedInstanceState.getBoolean("ETa");
        kComputed = savedInstanceState.getBoolean("ETk");
        rComputed = savedInstanceState.getBoolean("ETr");
        alphaComputed = savedInstanceState.getBoolean("ETalfa");

        if (!aComputed) aInput.setText(savedInstanceState.getString("ETa_s"));
        if (!kComputed) kInput.setText(savedInstanceState.getString("ETk_s"));
        if (!rComputed) rInput.setText(savedInstanceState.getString("ETr_s"));
        if (!alphaComputed) alphaInput.setText(savedInstanceState.getString("ETalfa_s"));

        // The styling follows the restored computed flag of each field.
        editHelper.setReadOnlyStyle(aInput, aComputed);
        editHelper.setReadOnlyStyle(kInput, kComputed);
        editHelper.setReadOnlyStyle(rInput, rComputed);
        editHelper.setReadOnlyStyle(alphaInput, alphaComputed);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState, and TRANS_VIEW also the
        // one read in onCreate.
        outState.putBoolean("ETa", aComputed);
        outState.putBoolean("ETk", kComputed);
        outState.putBoolean("ETr", rComputed);
        outState.putBoolean("ETalfa", alphaComputed);
        outState.putString("ETa_s", aInput.getText().toString());
        outState.putString("ETk_s", kInput.getText().toString());
        outState.putString("ETr_s", rInput.getText().toString());
        outState.putString("ETalfa_s", alphaInput.getText().toString());
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }
}
