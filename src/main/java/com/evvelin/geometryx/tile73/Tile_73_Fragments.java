/*
 * Runs an input screen whose formulas describe a right pyramid on an a-by-b rectangular base with
 * height H, lateral edge c, face heights e (over side a) and f (over side b), angles gamma and fi
 * between those face heights and the base, and beta between c and the base. Each edit goes through
 * the text watcher, which reads the typed values, checks the focused field against geometric
 * limits, lets the first matching set of three known values fill the other six fields, and then
 * shows volume and areas. The per-field Calculated flags are the shared state that separates typed
 * fields from filled ones, and they survive recreation through the saved bundle.
 */
package com.evvelin.geometryx.tile73;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Transition;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.R;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.FormulaView;

/**
 * All values live in instance fields shared by the pipeline methods, so the order of calls
 * matters: readInputValues loads typed values, validateInputs flags the focused field,
 * recalculateTriangle overwrites the unknowns and writes them through computeField, and
 * updateResultLabels reads whatever values are left in memory. A reference shape used in the
 * examples below is a=b=6, H=4, which gives e=f=5, c=√34≈5.831, gamma=fi≈53.13° and beta≈43.31°.
 */
public class Tile_73_Fragments extends BaseActivity {

    // field was filled by a calculation
    boolean aCalculated;
    boolean bCalculated;
    boolean fCalculated;
    boolean cCalculated;
    boolean eCalculated;
    boolean gammaCalculated;
    boolean betaCalculated;
    boolean fiCalculated;
    boolean hCalculated;
    /**
     * True when the field's text is the empty string; refreshed only by updateInputStates, so
     * between refreshes these flags can lag behind text written by computeField.
     */
    boolean aEmpty;
    boolean bEmpty;
    boolean fEmpty;
    boolean cEmpty;
    boolean eEmpty;
    boolean gammaEmpty;
    boolean betaEmpty;
    boolean fiEmpty;
    boolean hEmpty;
    /**
     * Snapshot of which field has focus, taken in updateInputStates; validateInputs only flags the
     * focused field, and computeField never overwrites it.
     */
    boolean aFocused;
    boolean bFocused;
    boolean fFocused;
    boolean cFocused;
    boolean eFocused;
    boolean gammaFocused;
    boolean betaFocused;
    boolean fiFocused;
    boolean hFocused;
    // field is empty or calculated, so a calculation may fill it
    boolean aReplaceable;
    boolean bReplaceable;
    boolean fReplaceable;
    boolean cReplaceable;
    boolean eReplaceable;
    boolean gammaReplaceable;
    boolean betaReplaceable;
    boolean fiReplaceable;
    boolean hReplaceable;
    /**
     * Read once in onCreate from "isAngleMinSecOn"; it picks both the keyboard layout and whether
     * angles are parsed through parseAngle, and a change of that preference recreates the screen
     * so both are picked again.
     */
    boolean degreeMode;
    /**
     * Set from the "myPrecision" preference with a default of 3 and handed to the formatter; it is
     * not read anywhere else in this class.
     */
    int precision;
    /**
     * Restored from the launching intent's "TRANSITION_POS" extra or from the saved "TRANS_VIEW"
     * key, and used as the shared-element transition name of the image view.
     */
    int transitionPos;
    /**
     * Outputs of updateResultLabels; with the reference shape volume is 48, baseArea 36,
     * lateralArea 60 and totalArea 96.
     */
    double volume;
    double baseArea;
    double lateralArea;
    double totalArea;
    /**
     * Working values for the six lengths. After readInputValues they hold only typed values (0 for
     * empty, unparseable or calculated fields); the derive methods then overwrite them in place.
     */
    double sideA;
    double sideB;
    double sideC;
    double sideF;
    double sideE;
    /**
     * Angles in degrees; the derive methods convert them with Math.toRadians before any
     * trigonometric call and convert results back with Math.toDegrees.
     */
    double angleGamma;
    double angleBeta;
    double angleFi;
    /**
     * Height H, used by most derivations as the bridge between the base lengths, face heights and
     * the lateral edge.
     */
    double heightH;
    /**
     * The nine editable fields; their text and the matching Calculated flag are the only state
     * saved across recreation.
     */
    EditText inputA;
    EditText inputB;
    EditText inputF;
    EditText inputC;
    EditText inputE;
    EditText inputGamma;
    EditText inputBeta;
    EditText inputFi;
    EditText inputH;
    /**
     * Result labels; updateResultLabels sets them to a single space instead of a number when a
     * result cannot be shown.
     */
    TextView volumeView;
    TextView totalAreaView;
    TextView baseAreaView;
    TextView lateralAreaView;
    MainScreenController tileMenu;
    /**
     * Owns the custom keyboard for the inputs and is consulted by onBackPressed before the default
     * back handling.
     */
    KeyboardController keyboardHelper;
    /**
     * Formats every number shown in labels and error texts; its precision is updated when the
     * preference changes.
     */
    GeometryFormatter formatter;
    /**
     * Writes values into fields for computeField and applies the read-only style on restore; it
     * must be built before any text change or restore reaches those calls.
     */
    FieldStyler inputWatcherHelper;
    SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a listener referenced
     * only by the lambda expression could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences are needed right after, both for the transition switch and for the angle
        // format.
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.tile_73_start);

        // Extras from the launching intent win over saved state; onRestoreInstanceState later sets
        // transitionPos again from the bundle.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        ((ImageView) findViewById(R.id.im)).setTransitionName(String.valueOf(transitionPos));

        // Window transitions are installed only while the "isOn" preference is true, which is its
        // default when the key is absent.
        if (prefs.getBoolean("isOn", true)) {
            // The same slide transition serves for entering and leaving; the bar backgrounds are
            // excluded so they stay in place while the content slides.
            Transition transition = new Slide(80);
            transition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            transition.excludeTarget(android.R.id.navigationBarBackground, true);

            getWindow().setEnterTransition(transition);
            getWindow().setExitTransition(transition);
        }

        // The instance is not stored; only its construction with this activity and the formula
        // resource is needed here.
        new FormulaView(this, R.string.path_f73);
        tileMenu = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // Changes to any key arrive here; handlePreferenceChanged reacts only to "myPrecision" and
        // "isAngleMinSecOn".
        preferenceListener = (sharedPreferences, key) -> handlePreferenceChanged(sharedPreferences, key);

        // Paired with the unregister call in onDestroy so the listener does not outlive the
        // activity.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        inputA = findViewById(R.id.et_a);
        inputB = findViewById(R.id.et_b);
        inputC = findViewById(R.id.et_c);
        inputF = findViewById(R.id.et_f);
        inputE = findViewById(R.id.et_e);
        inputH = findViewById(R.id.et_H);
        inputGamma = findViewById(R.id.et_gamma);
        inputBeta = findViewById(R.id.et_beta);
        inputFi = findViewById(R.id.et_fi);
        volumeView = findViewById(R.id.equals_v);
        totalAreaView = findViewById(R.id.equals_u);
        baseAreaView = findViewById(R.id.equals_up);
        lateralAreaView = findViewById(R.id.equals_ub);

        // The value is read only here, so it stays fixed for the life of this instance.
        degreeMode = prefs.getBoolean("isAngleMinSecOn", false);
        int keyboardLayout = degreeMode ? R.xml.keyboard_minutes : R.xml.keyboard;

        // The text watcher passed here is the same one that drives the calculation pipeline, and
        // the default focus view is where focus goes when the keyboard is hidden.
        keyboardHelper = new KeyboardController(this, keyboardLayout, R.id.keyboard_view, textWatcher,
                findViewById(R.id.default_focus), tileMenu);
        // Each of the nine inputs is attached, so every one of them can be typed into with the
        // custom keyboard.
        keyboardHelper.attachTo(inputA);
        keyboardHelper.attachTo(inputB);
        keyboardHelper.attachTo(inputC);
        keyboardHelper.attachTo(inputF);
        keyboardHelper.attachTo(inputE);
        keyboardHelper.attachTo(inputH);
        keyboardHelper.attachTo(inputGamma);
        keyboardHelper.attachTo(inputBeta);
        keyboardHelper.attachTo(inputFi);

        // Built after the keyboard controller with the same text watcher and formatter.
        inputWatcherHelper = new FieldStyler(this, textWatcher, formatter);

        TextView totalAreaFormula = findViewById(R.id.wzor_u);
        TextView lateralAreaFormula = findViewById(R.id.wzor_ub);
        TextView baseAreaFormula = findViewById(R.id.wzor_up);
        // The three area formulas come from HTML string resources and are turned into styled text
        // before display.
        totalAreaFormula.setText(inputWatcherHelper.toSpanned(getString(R.string.pc_html)));
        lateralAreaFormula.setText(inputWatcherHelper.toSpanned(getString(R.string.pb_html)));
        baseAreaFormula.setText(inputWatcherHelper.toSpanned(getString(R.string.pp1_html)));
        // Two lines are reserved so the formula rows keep their height even when the styled text
        // fits on one line.
        totalAreaFormula.setMinLines(2);
        lateralAreaFormula.setMinLines(2);
        baseAreaFormula.setMinLines(2);

        // The remaining menu calls only set up the shared screen chrome; the literal arguments are
        // passed through unchanged.
        tileMenu.playHintAnimation();
        tileMenu.setupTouchEffects();
        new ToolbarController(this);
        tileMenu.updateInstructionText(3);
        tileMenu.showFavouriteButton(72);
    }

    /**
     * This is a field initializer, so it runs during construction, before onCreate hands it to
     * KeyboardController and FieldStyler, even though it is declared below onCreate.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // First read: loads typed values and zeroes every calculated field, so the checks and
            // derivations start only from what the user entered.
            readInputValues();
            // Checks run before the derivations, so they compare only typed values; validateInputs
            // also clears every error set by the read above.
            validateInputs();
            // Overwrites the in-memory unknowns and writes them into the fields through
            // computeField.
            recalculateTriangle();
            // Runs while the in-memory values still hold the derived numbers, which is what the
            // labels need.
            updateResultLabels();
            // Second read: puts the in-memory values back to typed values only and sets again any
            // parse error that validateInputs cleared, so the error stays visible after the pass.
            readInputValues();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    /**
     * Reads all input fields, parsing the degree-minute-second format if degreeMode is active.
     */
    public void readInputValues() {
        // Refreshes the empty, focus and replaceable flags; the Calculated flags it uses come from
        // the previous pass.
        updateInputStates();
        // Every value starts at 0, so a field that is empty, calculated or unparseable always
        // reads as 0 and never counts as known in recalculateTriangle, whose branches all require
        // a value above 0.
        sideA = 0.0;
        sideB = 0.0;
        sideC = 0.0;
        sideF = 0.0;
        sideE = 0.0;
        heightH = 0.0;
        angleBeta = 0.0;
        angleGamma = 0.0;
        angleFi = 0.0;

        // A field is parsed only when it has text and that text was typed; a calculated field
        // showing "5" still yields sideA = 0 here.
        if (!aEmpty && !aCalculated) {
            try {
                // Double.parseDouble accepts a leading minus sign, so a typed "-3" loads as -3 and
                // is flagged by validateInputs rather than here.
                sideA = Double.parseDouble(getInputText(inputA));
            } catch (NumberFormatException e) {
                sideA = 0.0;
                // The error text comes from a string resource; the value stays 0 so the field
                // counts as unknown.
                inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideA = 0.0;
        }
        if (!bEmpty && !bCalculated) {
            try {
                sideB = Double.parseDouble(getInputText(inputB));
            } catch (NumberFormatException e) {
                sideB = 0.0;
                inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideB = 0.0;
        }
        if (!cEmpty && !cCalculated) {
            try {
                sideC = Double.parseDouble(getInputText(inputC));
            } catch (NumberFormatException e) {
                sideC = 0.0;
                inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideC = 0.0;
        }
        if (!fEmpty && !fCalculated) {
            try {
                sideF = Double.parseDouble(getInputText(inputF));
            } catch (NumberFormatException e) {
                sideF = 0.0;
                inputF.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideF = 0.0;
        }
        if (!eEmpty && !eCalculated) {
            try {
                sideE = Double.parseDouble(getInputText(inputE));
            } catch (NumberFormatException e) {
                sideE = 0.0;
                inputE.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            sideE = 0.0;
        }
        // Angles are the only inputs whose parsing depends on degreeMode; lengths and H are always
        // plain decimals.
        if (!gammaEmpty && !gammaCalculated) {
            try {
                // In degree mode the text goes through parseAngle; a NumberFormatException from
                // either parser is handled the same way.
                angleGamma = degreeMode ? parseAngle(inputGamma) : Double.parseDouble(getInputText(inputGamma));
            } catch (NumberFormatException e) {
                angleGamma = 0.0;
                inputGamma.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleGamma = 0.0;
        }
        if (!betaEmpty && !betaCalculated) {
            try {
                angleBeta = degreeMode ? parseAngle(inputBeta) : Double.parseDouble(getInputText(inputBeta));
            } catch (NumberFormatException e) {
                angleBeta = 0.0;
                inputBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleBeta = 0.0;
        }
        if (!fiEmpty && !fiCalculated) {
            try {
                angleFi = degreeMode ? parseAngle(inputFi) : Double.parseDouble(getInputText(inputFi));
            } catch (NumberFormatException e) {
                angleFi = 0.0;
                inputFi.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            angleFi = 0.0;
        }
        // H is parsed like the sides and never through parseAngle.
        if (!hEmpty && !hCalculated) {
            try {
                heightH = Double.parseDouble(getInputText(inputH));
            } catch (NumberFormatException e) {
                heightH = 0.0;
                inputH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            heightH = 0.0;
        }
    }

    /**
     * Fills the unknown values from three known ones, or from the known pairs when fewer are given.
     */
    public void recalculateTriangle() {

        // The empty and replaceable flags are refreshed again because readInputValues may have run
        // before the last text write.
        updateInputStates();

        // Branches are tried top to bottom and only the first match runs. Each needs three values
        // that are both typed and above 0. With four or more typed values the earliest triple in
        // this order decides; the derive calls still overwrite the in-memory copies of the other
        // typed values, and updateResultLabels uses those, while computeField leaves their text
        // alone because they are not replaceable.
        if (sideA > 0.0 && sideB > 0.0 && sideC > 0.0 && !aEmpty && !bEmpty && !cEmpty) {
            // Three sides: H = √(c² − (a²+b²)/4); with a=b=6 and c=√34 that is √(34−18)=4. H then
            // feeds e and f, which in turn give gamma and fi.
            deriveHFromCAB();
            deriveBetaFromABC();
            deriveEFromHAndB();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveGammaFromBAndE();
            // Names are passed in the order derived; computeField ignores the order and only
            // decides per field whether to write it.
            computeFields("H", "beta", "e", "f", "fi", "gamma");
        } else if (sideA > 0.0 && sideB > 0.0 && sideE > 0.0 && !aEmpty && !bEmpty && !eEmpty) {
            deriveHFromEAndB();
            deriveGammaFromBAndE();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveCFromHAB();
            deriveBetaFromHAndC();
            computeFields("H", "gamma", "f", "fi", "c", "beta");
        } else if (sideA > 0.0 && sideB > 0.0 && sideF > 0.0 && !aEmpty && !bEmpty && !fEmpty) {
            deriveHFromFAndA();
            deriveFiFromAAndF();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            deriveCFromHAB();
            deriveBetaFromHAndC();
            computeFields("H", "fi", "e", "gamma", "c", "beta");
        } else if (sideA > 0.0 && sideB > 0.0 && angleGamma > 0.0 && !aEmpty && !bEmpty && !gammaEmpty) {
            deriveEFromBAndGamma();
            deriveHFromBAndGamma();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveCFromHAB();
            deriveBetaFromHAndC();
            computeFields("e", "H", "f", "fi", "beta", "c");
        } else if (sideA > 0.0 && sideB > 0.0 && angleFi > 0.0 && !aEmpty && !bEmpty && !fiEmpty) {
            deriveHFromAAndFi();
            deriveFFromHAndA();
            deriveCFromHAB();
            deriveBetaFromHAndC();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("H", "f", "c", "beta", "e", "gamma");
        } else if (sideA > 0.0 && sideB > 0.0 && angleBeta > 0.0 && !aEmpty && !bEmpty && !betaEmpty) {
            deriveHFromABAndBeta();
            deriveCFromHAB();
            deriveFFromHAndA();
            deriveFiFromHAndF();
            deriveEFromHAndB();
            deriveGammaFromHAndE();
            computeFields("H", "c", "f", "fi", "gamma", "e");
        } else if (sideA > 0.0 && sideC > 0.0 && sideF > 0.0 && !aEmpty && !cEmpty && !fEmpty) {
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveHFromFAndA();
            deriveFiFromAAndF();
            deriveGammaFromBAndE();
            deriveBetaFromHAndC();
            computeFields("e", "b", "H", "fi", "gamma", "beta");
        } else if (sideA > 0.0 && sideC > 0.0 && angleGamma > 0.0 && !aEmpty && !cEmpty && !gammaEmpty) {
            deriveEFromCAndA();
            deriveHFromEAndGamma();
            deriveBFromEAndGamma();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveBetaFromHAndC();
            computeFields("e", "H", "b", "f", "fi", "beta");
        } else if (sideA > 0.0 && sideC > 0.0 && angleFi > 0.0 && !aEmpty && !cEmpty && !fiEmpty) {
            deriveEFromCAndA();
            deriveHFromAAndFi();
            deriveFFromAAndFi();
            deriveBFromEAndH();
            deriveGammaFromBAndE();
            deriveBetaFromHAndC();
            computeFields("e", "H", "f", "b", "gamma", "beta");
        } else if (sideA > 0.0 && sideC > 0.0 && angleBeta > 0.0 && !aEmpty && !cEmpty && !betaEmpty) {
            deriveEFromCAndA();
            deriveHFromCAndBeta();
            deriveFFromHAndA();
            deriveBFromEAndH();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            computeFields("e", "H", "f", "b", "gamma", "fi");
        } else if (sideA > 0.0 && sideE > 0.0 && sideF > 0.0 && !aEmpty && !eEmpty && !fEmpty) {
            deriveCFromEAndA();
            deriveHFromFAndA();
            deriveBFromEAndH();
            deriveFiFromAAndF();
            deriveGammaFromBAndE();
            deriveBetaFromHAndC();
            computeFields("c", "H", "b", "fi", "gamma", "beta");
        } else if (sideA > 0.0 && sideE > 0.0 && angleGamma > 0.0 && !aEmpty && !eEmpty && !gammaEmpty) {
            deriveCFromEAndA();
            deriveHFromEAndGamma();
            deriveBFromEAndGamma();
            deriveFFromHAndA();
            deriveBetaFromHAndC();
            deriveFiFromAAndF();
            computeFields("c", "H", "b", "f", "beta", "fi");
        } else if (sideA > 0.0 && sideE > 0.0 && angleFi > 0.0 && !aEmpty && !eEmpty && !fiEmpty) {
            deriveCFromEAndA();
            deriveHFromAAndFi();
            deriveFFromAAndFi();
            deriveBFromEAndH();
            deriveGammaFromHAndE();
            deriveBetaFromHAndC();
            computeFields("c", "H", "f", "b", "gamma", "beta");
        } else if (sideA > 0.0 && sideE > 0.0 && angleBeta > 0.0 && !aEmpty && !eEmpty && !betaEmpty) {
            deriveCFromEAndA();
            deriveHFromCAndBeta();
            deriveBFromEAndH();
            deriveFFromHAndA();
            deriveGammaFromHAndE();
            deriveFiFromAAndF();
            computeFields("c", "H", "b", "f", "gamma", "fi");
        } else if (sideA > 0.0 && sideF > 0.0 && angleGamma > 0.0 && !aEmpty && !fEmpty && !gammaEmpty) {
            deriveHFromFAndA();
            deriveFiFromAAndF();
            deriveEFromHAndGamma();
            deriveBFromEAndGamma();
            deriveCFromHAB();
            deriveBetaFromHAndC();
            computeFields("H", "fi", "e", "b", "c", "beta");
        } else if (sideA > 0.0 && sideF > 0.0 && angleBeta > 0.0 && !aEmpty && !fEmpty && !betaEmpty) {
            deriveHFromFAndA();
            deriveFiFromAAndF();
            deriveCFromHAndBeta();
            deriveBFromCAndF();
            deriveEFromHAndB();
            deriveGammaFromHAndE();
            computeFields("H", "fi", "c", "b", "e", "gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && angleFi > 0.0 && !aEmpty && !gammaEmpty && !fiEmpty) {
            deriveHFromAAndFi();
            deriveFFromAAndFi();
            deriveBFromHAndGamma();
            deriveEFromHAndGamma();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("H", "f", "b", "e", "c", "beta");
        } else if (sideA > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !aEmpty && !gammaEmpty && !betaEmpty) {
            deriveCFromAGammaAndBeta();
            deriveHFromCAndBeta();
            deriveEFromHAndGamma();
            deriveFFromHAndA();
            deriveBFromHAndGamma();
            deriveFiFromAAndF();
            computeFields("c", "H", "e", "f", "b", "fi");
        } else if (sideA > 0.0 && angleFi > 0.0 && angleBeta > 0.0 && !aEmpty && !fiEmpty && !betaEmpty) {
            deriveHFromAAndFi();
            deriveFFromAAndFi();
            deriveCFromHAndBeta();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("H", "f", "c", "e", "b", "gamma");
        } else if (sideB > 0.0 && sideC > 0.0 && sideE > 0.0 && !bEmpty && !cEmpty && !eEmpty) {
            deriveFFromCAndB();
            deriveAFromCAndE();
            deriveHFromEAndB();
            deriveBetaFromHAndC();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            computeFields("f", "a", "H", "beta", "gamma", "fi");
        } else if (sideB > 0.0 && sideC > 0.0 && angleGamma > 0.0 && !bEmpty && !cEmpty && !gammaEmpty) {
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveAFromCAndE();
            deriveBetaFromHAndC();
            deriveFFromCAndB();
            deriveFiFromHAndF();
            computeFields("H", "e", "a", "beta", "f", "fi");
        } else if (sideB > 0.0 && sideC > 0.0 && angleFi > 0.0 && !bEmpty && !cEmpty && !fiEmpty) {
            deriveFFromCAndB();
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveBetaFromHAndC();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("f", "H", "a", "beta", "e", "gamma");
        } else if (sideB > 0.0 && sideC > 0.0 && angleBeta > 0.0 && !bEmpty && !cEmpty && !betaEmpty) {
            deriveFFromCAndB();
            deriveHFromCAndBeta();
            deriveAFromFAndH();
            deriveFiFromAAndF();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("f", "H", "a", "fi", "e", "gamma");
        } else if (sideB > 0.0 && sideE > 0.0 && sideF > 0.0 && !bEmpty && !eEmpty && !fEmpty) {
            deriveCFromFAndB();
            deriveAFromCAndE();
            deriveHFromFAndA();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            deriveBetaFromHAndC();
            computeFields("c", "a", "H", "gamma", "fi", "beta");
        } else if (sideB > 0.0 && sideE > 0.0 && angleFi > 0.0 && !bEmpty && !eEmpty && !fiEmpty) {
            deriveHFromEAndB();
            deriveGammaFromBAndE();
            deriveFFromHAndFi();
            deriveAFromFAndFi();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("H", "gamma", "f", "a", "c", "beta");
        } else if (sideB > 0.0 && sideE > 0.0 && angleBeta > 0.0 && !bEmpty && !eEmpty && !betaEmpty) {
            deriveHFromEAndB();
            deriveGammaFromBAndE();
            deriveCFromHAndBeta();
            deriveAFromCAndE();
            deriveFFromCAndB();
            deriveFiFromAAndF();
            computeFields("H", "gamma", "c", "a", "f", "fi");
        } else if (sideB > 0.0 && sideF > 0.0 && angleGamma > 0.0 && !bEmpty && !fEmpty && !gammaEmpty) {
            deriveCFromFAndB();
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            deriveBetaFromHAndC();
            computeFields("c", "H", "e", "a", "fi", "beta");
        } else if (sideB > 0.0 && sideF > 0.0 && angleFi > 0.0 && !bEmpty && !fEmpty && !fiEmpty) {
            deriveCFromFAndB();
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            deriveBetaFromHAndC();
            computeFields("c", "H", "a", "e", "gamma", "beta");
        } else if (sideB > 0.0 && sideF > 0.0 && angleBeta > 0.0 && !bEmpty && !fEmpty && !betaEmpty) {
            deriveCFromFAndB();
            deriveHFromCAndBeta();
            deriveAFromFAndH();
            deriveFiFromAAndF();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("c", "H", "a", "fi", "e", "gamma");
        } else if (sideB > 0.0 && angleGamma > 0.0 && angleFi > 0.0 && !bEmpty && !gammaEmpty && !fiEmpty) {
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveAFromHAndFi();
            deriveFFromHAndFi();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            computeFields("H", "e", "a", "f", "c", "beta");
        } else if (sideB > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !bEmpty && !gammaEmpty && !betaEmpty) {
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveCFromHAndBeta();
            deriveFFromCAndB();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            computeFields("H", "e", "c", "f", "a", "fi");
        } else if (sideB > 0.0 && angleBeta > 0.0 && angleFi > 0.0 && !bEmpty && !betaEmpty && !fiEmpty) {
            deriveFFromBBetaAndFi();
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveCFromFAndB();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("f", "H", "a", "c", "e", "gamma");
        } else if (sideC > 0.0 && sideE > 0.0 && sideF > 0.0 && !cEmpty && !eEmpty && !fEmpty) {
            deriveAFromCAndE();
            deriveBFromCAndF();
            deriveHFromFAndA();
            deriveBetaFromHAndC();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            computeFields("a", "b", "H", "beta", "gamma", "fi");
        } else if (sideC > 0.0 && sideE > 0.0 && angleGamma > 0.0 && !cEmpty && !eEmpty && !gammaEmpty) {
            deriveAFromCAndE();
            deriveBFromEAndGamma();
            deriveHFromEAndGamma();
            deriveFFromCAndB();
            deriveBetaFromHAndC();
            deriveFiFromAAndF();
            computeFields("a", "b", "H", "f", "beta", "fi");
        } else if (sideC > 0.0 && sideE > 0.0 && angleFi > 0.0 && !cEmpty && !eEmpty && !fiEmpty) {
            deriveAFromCAndE();
            deriveFFromAAndFi();
            deriveHFromAAndFi();
            deriveBFromCAndF();
            deriveBetaFromHAndC();
            deriveGammaFromBAndE();
            computeFields("a", "f", "H", "b", "beta", "gamma");
        } else if (sideC > 0.0 && sideE > 0.0 && angleBeta > 0.0 && !cEmpty && !eEmpty && !betaEmpty) {
            deriveAFromCAndE();
            deriveHFromCAndBeta();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveBFromEAndH();
            deriveGammaFromBAndE();
            computeFields("a", "H", "f", "fi", "b", "gamma");
        } else if (sideC > 0.0 && sideF > 0.0 && angleGamma > 0.0 && !cEmpty && !fEmpty && !gammaEmpty) {
            deriveBFromCAndF();
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveAFromCAndE();
            deriveBetaFromHAndC();
            deriveFiFromAAndF();
            computeFields("b", "H", "e", "a", "beta", "fi");
        } else if (sideC > 0.0 && sideF > 0.0 && angleFi > 0.0 && !cEmpty && !fEmpty && !fiEmpty) {
            deriveBFromCAndF();
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveEFromCAndA();
            deriveBetaFromHAndC();
            deriveGammaFromBAndE();
            computeFields("b", "H", "a", "e", "beta", "gamma");
        } else if (sideC > 0.0 && sideF > 0.0 && angleBeta > 0.0 && !cEmpty && !fEmpty && !betaEmpty) {
            deriveBFromCAndF();
            deriveHFromCAndBeta();
            deriveAFromFAndH();
            deriveFiFromAAndF();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("b", "H", "a", "fi", "e", "gamma");
        } else if (sideC > 0.0 && angleGamma > 0.0 && angleFi > 0.0 && !cEmpty && !gammaEmpty && !fiEmpty) {
            deriveBFromCGammaAndFi();
            deriveFFromCAndB();
            deriveAFromFAndFi();
            deriveHFromFAndFi();
            deriveEFromBAndGamma();
            deriveBetaFromHAndC();
            computeFields("b", "f", "a", "H", "e", "beta");
        } else if (sideC > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !cEmpty && !gammaEmpty && !betaEmpty) {
            deriveHFromCAndBeta();
            deriveEFromHAndGamma();
            deriveBFromEAndGamma();
            deriveFFromCAndB();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            computeFields("H", "e", "b", "f", "a", "fi");
        } else if (sideC > 0.0 && angleFi > 0.0 && angleBeta > 0.0 && !cEmpty && !fiEmpty && !betaEmpty) {
            deriveHFromCAndBeta();
            deriveAFromHAndFi();
            deriveFFromHAndFi();
            deriveBFromCAndF();
            deriveEFromCAndA();
            deriveGammaFromBAndE();
            computeFields("H", "a", "f", "b", "e", "gamma");
        } else if (sideE > 0.0 && sideF > 0.0 && angleGamma > 0.0 && !eEmpty && !fEmpty && !gammaEmpty) {
            deriveHFromEAndGamma();
            deriveBFromEAndGamma();
            deriveAFromFAndH();
            deriveFiFromAAndF();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            computeFields("H", "b", "a", "fi", "c", "beta");
        } else if (sideE > 0.0 && sideF > 0.0 && angleFi > 0.0 && !eEmpty && !fEmpty && !fiEmpty) {
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveBFromEAndH();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            deriveGammaFromBAndE();
            computeFields("H", "a", "b", "c", "beta", "gamma");
        } else if (sideE > 0.0 && sideF > 0.0 && angleBeta > 0.0 && !eEmpty && !fEmpty && !betaEmpty) {
            deriveBFromEFAndBeta();
            deriveHFromEAndB();
            deriveCFromFAndB();
            deriveAFromCAndE();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            computeFields("b", "H", "c", "a", "gamma", "fi");
        } else if (sideE > 0.0 && angleGamma > 0.0 && angleFi > 0.0 && !eEmpty && !gammaEmpty && !fiEmpty) {
            deriveHFromEAndGamma();
            deriveBFromEAndGamma();
            deriveFFromHAndFi();
            deriveAFromFAndFi();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            computeFields("H", "b", "f", "a", "c", "beta");
        } else if (sideE > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !eEmpty && !gammaEmpty && !betaEmpty) {
            deriveHFromEAndGamma();
            deriveBFromEAndGamma();
            deriveCFromHAndBeta();
            deriveFFromCAndB();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            computeFields("H", "b", "c", "f", "a", "fi");
        } else if (sideE > 0.0 && angleFi > 0.0 && angleBeta > 0.0 && !eEmpty && !fiEmpty && !betaEmpty) {
            deriveAFromEBetaAndFi();
            deriveHFromAAndFi();
            deriveFFromAAndFi();
            deriveCFromHAndBeta();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("a", "H", "f", "c", "b", "gamma");
        } else if (sideF > 0.0 && angleGamma > 0.0 && angleFi > 0.0 && !fEmpty && !gammaEmpty && !fiEmpty) {
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveBFromHAndGamma();
            deriveEFromHAndGamma();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("H", "a", "b", "e", "c", "beta");
        } else if (sideF > 0.0 && angleFi > 0.0 && angleBeta > 0.0 && !fEmpty && !fiEmpty && !betaEmpty) {
            deriveHFromFAndFi();
            deriveAFromFAndFi();
            deriveCFromHAndBeta();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("H", "a", "c", "e", "b", "gamma");
        } else if (sideF > 0.0 && angleGamma > 0.0 && angleBeta > 0.0 && !fEmpty && !gammaEmpty && !betaEmpty) {
            deriveBFromFBetaAndGamma();
            deriveHFromBAndGamma();
            deriveEFromBAndGamma();
            deriveCFromFAndB();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            computeFields("b", "H", "e", "c", "a", "fi");
        } else if (sideA > 0.0 && sideB > 0.0 && heightH > 0.0 && !aEmpty && !bEmpty && !hEmpty) {
            deriveEFromHAndB();
            deriveFFromHAndA();
            deriveGammaFromBAndE();
            deriveFiFromAAndF();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("e", "f", "gamma", "fi", "c", "beta");
        } else if (sideA > 0.0 && sideC > 0.0 && heightH > 0.0 && !aEmpty && !cEmpty && !hEmpty) {
            deriveFFromHAndA();
            deriveBetaFromHAndC();
            deriveBFromCAndF();
            deriveFiFromAAndF();
            deriveEFromCAndA();
            deriveGammaFromBAndE();
            computeFields("f", "beta", "b", "fi", "e", "gamma");
        } else if (sideA > 0.0 && sideE > 0.0 && heightH > 0.0 && !aEmpty && !eEmpty && !hEmpty) {
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveBFromEAndH();
            deriveGammaFromBAndE();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("f", "fi", "b", "gamma", "c", "beta");
        } else if (sideA > 0.0 && angleBeta > 0.0 && heightH > 0.0 && !aEmpty && !betaEmpty && !hEmpty) {
            deriveCFromHAndBeta();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("c", "f", "fi", "e", "b", "gamma");
        } else if (sideA > 0.0 && angleGamma > 0.0 && heightH > 0.0 && !aEmpty && !gammaEmpty && !hEmpty) {
            deriveFFromHAndA();
            deriveFiFromHAndA();
            deriveEFromHAndGamma();
            deriveBFromHAndGamma();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            computeFields("f", "fi", "e", "b", "c", "beta");
        } else if (sideB > 0.0 && sideC > 0.0 && heightH > 0.0 && !bEmpty && !cEmpty && !hEmpty) {
            deriveEFromHAndB();
            deriveGammaFromHAndB();
            deriveBetaFromHAndC();
            deriveAFromCAndE();
            deriveFFromCAndB();
            deriveFiFromAAndF();
            computeFields("e", "gamma", "beta", "a", "f", "fi");
        } else if (sideB > 0.0 && sideF > 0.0 && heightH > 0.0 && !bEmpty && !fEmpty && !hEmpty) {
            deriveEFromHAndB();
            deriveGammaFromHAndB();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            deriveFiFromHAndF();
            deriveAFromCAndE();
            computeFields("e", "gamma", "c", "beta", "fi", "a");
        } else if (sideB > 0.0 && angleBeta > 0.0 && heightH > 0.0 && !bEmpty && !betaEmpty && !hEmpty) {
            deriveEFromHAndB();
            deriveGammaFromHAndB();
            deriveCFromHAndBeta();
            deriveAFromCAndE();
            deriveFFromCAndB();
            deriveFiFromAAndF();
            computeFields("e", "gamma", "c", "a", "f", "fi");
        } else if (sideB > 0.0 && angleFi > 0.0 && heightH > 0.0 && !bEmpty && !fiEmpty && !hEmpty) {
            deriveEFromHAndB();
            deriveGammaFromHAndB();
            deriveAFromHAndFi();
            deriveFFromHAndFi();
            deriveCFromFAndB();
            deriveBetaFromHAndC();
            computeFields("e", "gamma", "a", "f", "c", "beta");
        } else if (sideC > 0.0 && sideE > 0.0 && heightH > 0.0 && !cEmpty && !eEmpty && !hEmpty) {
            deriveBFromEAndH();
            deriveGammaFromHAndE();
            deriveAFromCAndE();
            deriveBetaFromHAndC();
            deriveFFromHAndA();
            deriveFiFromAAndF();
            computeFields("b", "gamma", "a", "beta", "f", "fi");
        } else if (sideC > 0.0 && sideF > 0.0 && heightH > 0.0 && !cEmpty && !fEmpty && !hEmpty) {
            deriveBetaFromHAndC();
            deriveAFromFAndH();
            deriveFiFromHAndF();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("beta", "a", "fi", "e", "b", "gamma");
        } else if (sideC > 0.0 && angleGamma > 0.0 && heightH > 0.0 && !cEmpty && !gammaEmpty && !hEmpty) {
            deriveBetaFromHAndC();
            deriveEFromHAndGamma();
            deriveBFromHAndGamma();
            deriveFFromCAndB();
            deriveAFromCAndE();
            deriveFiFromAAndF();
            computeFields("beta", "e", "b", "f", "a", "fi");
        } else if (sideC > 0.0 && angleFi > 0.0 && heightH > 0.0 && !cEmpty && !fiEmpty && !hEmpty) {
            deriveBetaFromHAndC();
            deriveAFromHAndFi();
            deriveFFromHAndFi();
            deriveBFromCAndF();
            deriveEFromHAndB();
            deriveGammaFromBAndE();
            computeFields("beta", "a", "f", "b", "e", "gamma");
        } else if (sideE > 0.0 && sideF > 0.0 && heightH > 0.0 && !eEmpty && !fEmpty && !hEmpty) {
            deriveBFromEAndH();
            deriveGammaFromHAndE();
            deriveAFromFAndH();
            deriveFiFromAAndF();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("b", "gamma", "a", "fi", "c", "beta");
        } else if (sideE > 0.0 && angleBeta > 0.0 && heightH > 0.0 && !eEmpty && !betaEmpty && !hEmpty) {
            deriveCFromHAndBeta();
            deriveBFromEAndH();
            deriveGammaFromHAndE();
            deriveAFromCAndE();
            deriveFFromHAndA();
            deriveFiFromHAndA();
            computeFields("c", "b", "gamma", "a", "f", "fi");
        } else if (sideE > 0.0 && angleFi > 0.0 && heightH > 0.0 && !eEmpty && !fiEmpty && !hEmpty) {
            deriveBFromEAndH();
            deriveGammaFromHAndE();
            deriveFFromHAndFi();
            deriveAFromHAndFi();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("b", "gamma", "f", "a", "c", "beta");
        } else if (sideF > 0.0 && angleBeta > 0.0 && heightH > 0.0 && !fEmpty && !betaEmpty && !hEmpty) {
            deriveAFromFAndH();
            deriveFiFromHAndF();
            deriveCFromHAndBeta();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromBAndE();
            computeFields("a", "fi", "c", "e", "b", "gamma");
        } else if (sideF > 0.0 && angleGamma > 0.0 && heightH > 0.0 && !fEmpty && !gammaEmpty && !hEmpty) {
            deriveEFromHAndGamma();
            deriveBFromHAndGamma();
            deriveCFromFAndB();
            deriveAFromFAndH();
            deriveBetaFromHAndC();
            deriveFiFromHAndF();
            computeFields("e", "b", "c", "a", "beta", "fi");
        } else if (angleBeta > 0.0 && angleGamma > 0.0 && heightH > 0.0 && !betaEmpty && !gammaEmpty && !hEmpty) {
            deriveCFromHAndBeta();
            deriveBFromHAndGamma();
            deriveEFromHAndGamma();
            deriveAFromCAndE();
            deriveFFromHAndA();
            deriveFiFromHAndA();
            computeFields("c", "b", "e", "a", "f", "fi");
        } else if (angleBeta > 0.0 && angleFi > 0.0 && heightH > 0.0 && !betaEmpty && !fiEmpty && !hEmpty) {
            deriveCFromHAndBeta();
            deriveFFromHAndFi();
            deriveAFromHAndFi();
            deriveEFromCAndA();
            deriveBFromCAndF();
            deriveGammaFromHAndE();
            computeFields("c", "f", "a", "e", "b", "gamma");
        } else if (angleGamma > 0.0 && angleFi > 0.0 && heightH > 0.0 && !gammaEmpty && !fiEmpty && !hEmpty) {
            deriveEFromHAndGamma();
            deriveBFromHAndGamma();
            deriveAFromHAndFi();
            deriveFFromHAndFi();
            deriveCFromEAndA();
            deriveBetaFromHAndC();
            computeFields("e", "b", "a", "f", "c", "beta");
        } else {
            // fewer than three values known: release calculated fields and fill what known pairs allow
            if (aCalculated) {
                aCalculated = false;
                inputWatcherHelper.setValue(inputA, sideA, false);
            }
            if (bCalculated) {
                bCalculated = false;
                inputWatcherHelper.setValue(inputB, sideB, false);
            }
            if (cCalculated) {
                cCalculated = false;
                inputWatcherHelper.setValue(inputC, sideC, false);
            }
            if (fCalculated) {
                fCalculated = false;
                inputWatcherHelper.setValue(inputF, sideF, false);
            }
            if (eCalculated) {
                eCalculated = false;
                inputWatcherHelper.setValue(inputE, sideE, false);
            }
            if (hCalculated) {
                hCalculated = false;
                inputWatcherHelper.setValue(inputH, heightH, false);
            }
            if (gammaCalculated) {
                gammaCalculated = false;
                inputWatcherHelper.setValue(inputGamma, angleGamma, false);
            }
            if (betaCalculated) {
                betaCalculated = false;
                inputWatcherHelper.setValue(inputBeta, angleBeta, false);
            }
            if (fiCalculated) {
                fiCalculated = false;
                inputWatcherHelper.setValue(inputFi, angleFi, false);
            }

            // Each group below picks at most one pair by its own priority, and the groups run one
            // after another, so a field may be written by more than one group in the same pass.
            if (sideA > 0.0 && sideE > 0.0 && !aEmpty && !eEmpty) {
                deriveCFromEAndA();
                computeField("c");
            } else if (sideA > 0.0 && sideC > 0.0 && !aEmpty && !cEmpty) {
                deriveEFromCAndA();
                computeField("e");
            } else if (sideC > 0.0 && sideE > 0.0 && !cEmpty && !eEmpty) {
                deriveAFromCAndE();
                computeField("a");
            }

            // f with a gives H = √(f² − a²/4) and fi = acos(a/(2f)); with a=6 and f=5 these are 4
            // and about 53.13°.
            if (sideA > 0.0 && sideF > 0.0 && !aEmpty && !fEmpty) {
                deriveHFromFAndA();
                deriveFiFromAAndF();
                computeFields("H", "fi");
            } else if (sideA > 0.0 && angleFi > 0.0 && !aEmpty && !fiEmpty) {
                deriveFFromAAndFi();
                deriveHFromAAndFi();
                computeFields("H", "f");
            } else if (sideF > 0.0 && angleFi > 0.0 && !fEmpty && !fiEmpty) {
                deriveAFromFAndFi();
                deriveHFromFAndFi();
                computeFields("H", "a");
            }

            // The three lengths around the face over b are linked by c² = f² + b²/4, so any two
            // give the third.
            if (sideB > 0.0 && sideC > 0.0 && !bEmpty && !cEmpty) {
                deriveFFromCAndB();
                computeFields("f");
            } else if (sideC > 0.0 && sideF > 0.0 && !cEmpty && !fEmpty) {
                deriveBFromCAndF();
                computeFields("b");
            } else if (sideB > 0.0 && sideF > 0.0 && !bEmpty && !fEmpty) {
                deriveCFromFAndB();
                computeFields("c");
            }

            // The face over a: b with e gives H and gamma, or one of them with gamma gives the
            // other and H.
            if (sideB > 0.0 && sideE > 0.0 && !bEmpty && !eEmpty) {
                deriveHFromEAndB();
                deriveGammaFromBAndE();
                computeFields("H", "gamma");
            } else if (sideE > 0.0 && angleGamma > 0.0 && !eEmpty && !gammaEmpty) {
                deriveBFromEAndGamma();
                deriveHFromEAndGamma();
                computeFields("H", "b");
            } else if (sideB > 0.0 && angleGamma > 0.0 && !bEmpty && !gammaEmpty) {
                deriveHFromBAndGamma();
                deriveEFromBAndGamma();
                computeFields("H", "e");
            }

            // Angle-only pairs: any two of gamma, fi and beta give the third through the
            // trigonometric relations in the derive methods.
            if (angleGamma > 0.0 && angleFi > 0.0 && !gammaEmpty && !fiEmpty) {
                deriveBetaFromGammaAndFi();
                computeFields("beta");
            } else if (angleBeta > 0.0 && angleFi > 0.0 && !betaEmpty && !fiEmpty) {
                deriveGammaFromBetaAndFi();
                computeFields("gamma");
            } else if (angleBeta > 0.0 && angleGamma > 0.0 && !betaEmpty && !gammaEmpty) {
                deriveFiFromBetaAndGamma();
                computeFields("fi");
            }

            // Pairs with H on the face over b: f with H gives a and fi, and a with H gives f and
            // fi.
            if (sideF > 0.0 && heightH > 0.0 && !fEmpty && !hEmpty) {
                deriveAFromFAndH();
                deriveFiFromHAndF();
                computeFields("a", "fi");
            } else if (sideA > 0.0 && heightH > 0.0 && !aEmpty && !hEmpty) {
                deriveFFromHAndA();
                deriveFiFromHAndA();
                computeFields("f", "fi");
            } else if (sideA > 0.0 && sideF > 0.0 && !aEmpty && !fEmpty) {
                deriveHFromFAndA();
                deriveFiFromAAndF();
                computeFields("H", "fi");
            }

            // fi with a or with H gives the rest of the face over b.
            if (sideA > 0.0 && angleFi > 0.0 && !aEmpty && !fiEmpty) {
                deriveHFromAAndFi();
                deriveFFromAAndFi();
                computeFields("H", "f");
            } else if (heightH > 0.0 && angleFi > 0.0 && !hEmpty && !fiEmpty) {
                deriveAFromHAndFi();
                deriveFFromHAndFi();
                computeFields("a", "f");
            }

            // e with H gives b and gamma, b with H gives e and gamma.
            if (sideE > 0.0 && heightH > 0.0 && !eEmpty && !hEmpty) {
                deriveBFromEAndH();
                deriveGammaFromHAndE();
                computeFields("b", "gamma");
            } else if (sideB > 0.0 && heightH > 0.0 && !bEmpty && !hEmpty) {
                deriveEFromHAndB();
                deriveGammaFromHAndB();
                computeFields("e", "gamma");
            }

            // gamma with H gives b = 2H / tan gamma and e = H / sin gamma.
            if (angleGamma > 0.0 && heightH > 0.0 && !gammaEmpty && !hEmpty) {
                deriveBFromHAndGamma();
                deriveEFromHAndGamma();
                computeFields("b", "e");
            }

            // c, H and beta are linked by H = c sin beta, so any two give the third.
            if (sideC > 0.0 && heightH > 0.0 && !cEmpty && !hEmpty) {
                deriveBetaFromHAndC();
                computeFields("beta");
            } else if (angleBeta > 0.0 && heightH > 0.0 && !betaEmpty && !hEmpty) {
                deriveCFromHAndBeta();
                computeFields("c");
            } else if (sideC > 0.0 && angleBeta > 0.0 && !cEmpty && !betaEmpty) {
                deriveHFromCAndBeta();
                computeFields("H");
            }
        }
    }

    public void updateResultLabels() {
        // Lateral area counts two faces over a (each a·e/2) and two over b (each b·f/2); with the
        // reference shape that is 30 + 30 = 60, plus 36 for the base gives 96.
        totalArea = sideA * sideB + sideA * sideE + sideB * sideF;
        // Volume is one third of base times height; 6·6·4/3 = 48 for the reference shape.
        volume = 0.3333333333333333 * sideA * sideB * heightH;
        baseArea = sideA * sideB;
        lateralArea = sideA * sideE + sideB * sideF;
        // The volume label depends only on the volume being above 0; a NaN volume also fails the
        // comparison and is formatted as is.
        if (volume <= 0.0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(formatter.formatDecimal(volume));
        }
        // The three area labels are shown only when the area and a, b, c and e are all above 0; f
        // is not part of this test.
        if (!(totalArea <= 0.0) && !(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0) && !(sideE <= 0.0)) {
            totalAreaView.setText(formatter.formatDecimal(totalArea));
        } else {
            totalAreaView.setText(" ");
        }
        if (!(baseArea <= 0.0) && !(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0) && !(sideE <= 0.0)) {
            baseAreaView.setText(formatter.formatDecimal(baseArea));
        } else {
            baseAreaView.setText(" ");
        }
        if (!(lateralArea <= 0.0) && !(sideA <= 0.0) && !(sideB <= 0.0) && !(sideC <= 0.0) && !(sideE <= 0.0)) {
            lateralAreaView.setText(formatter.formatDecimal(lateralArea));
        } else {
            lateralAreaView.setText(" ");
        }
    }

    /**
     * Face over a: e is the hypotenuse over H and b/2; √(16 + 9) = 5.
     */
    private void deriveEFromHAndB() {
        sideE = Math.sqrt(heightH * heightH + sideB * sideB / 4.0);
    }

    /**
     * cos gamma = (b/2)/e, so e = b/(2 cos gamma); 6/(2·0.6) = 5. At gamma = 90° the cosine is
     * near 0 and e grows very large.
     */
    private void deriveEFromBAndGamma() {
        sideE = sideB / (Math.cos(Math.toRadians(angleGamma)) * 2.0);
    }

    /**
     * sin fi = H/f; 4/0.8 = 5. A zero angle divides by 0 and gives infinity.
     */
    private void deriveFFromHAndFi() {
        sideF = heightH / Math.sin(Math.toRadians(angleFi));
    }

    /**
     * Face over b: f is the hypotenuse over H and a/2; √(16 + 9) = 5.
     */
    private void deriveFFromHAndA() {
        sideF = Math.sqrt(heightH * heightH + sideA * sideA / 4.0);
    }

    /**
     * cos fi = (a/2)/f; 6/(2·0.6) = 5.
     */
    private void deriveFFromAAndFi() {
        sideF = sideA / (Math.cos(Math.toRadians(angleFi)) * 2.0);
    }

    /**
     * With b=6, sin beta≈0.686 and sin fi = 0.8: 4.116 / (2·√(0.64 − 0.4706)) ≈ 4.116/0.823 ≈ 5.
     * When sin fi ≤ sin beta the root is NaN or zero.
     */
    private void deriveFFromBBetaAndFi() {
        sideF = sideB * Math.sin(Math.toRadians(angleBeta)) / (Math.sqrt(Math.sin(Math.toRadians(angleFi))
                * Math.sin(Math.toRadians(angleFi))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta))) * 2.0);
    }

    /**
     * c is the hypotenuse over f and b/2; √(34 − 9) = 5. If c² < b²/4 the result is NaN.
     */
    private void deriveFFromCAndB() {
        sideF = Math.sqrt(sideC * sideC - sideB * sideB / 4.0);
    }

    /**
     * tan fi = H/(a/2); atan(8/6) ≈ 53.13°.
     */
    private void deriveFiFromHAndA() {
        angleFi = Math.toDegrees(Math.atan(heightH * 2.0 / sideA));
    }

    /**
     * acos(6/10) ≈ 53.13°; a ratio above 1 gives NaN.
     */
    private void deriveFiFromAAndF() {
        angleFi = Math.toDegrees(Math.acos(sideA / (sideF * 2.0)));
    }

    /**
     * asin returns −90° to 90°; asin(4/5) ≈ 53.13°. A ratio above 1 gives NaN, which the
     * comparison below leaves unchanged.
     */
    private void deriveFiFromHAndF() {
        double degrees = Math.toDegrees(Math.asin(heightH / sideF));
        angleFi = degrees;
        // Only a negative H/f reaches this; the angle is moved by 360° into the 270° to 360°
        // range.
        if (degrees < 0.0) {
            angleFi = degrees + 360.0;
        }
    }

    /**
     * With sin beta≈0.686 and sin gamma = 0.8: atan(0.5488/0.4116) = atan(1.333) ≈ 53.13°. When
     * sin gamma ≤ sin beta the root is NaN or zero.
     */
    private void deriveFiFromBetaAndGamma() {
        angleFi = Math.toDegrees(Math.atan(Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleGamma))
                / Math.sqrt(Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))));
    }

    /**
     * cos gamma = (b/2)/e; acos(6/10) ≈ 53.13°.
     */
    private void deriveGammaFromBAndE() {
        angleGamma = Math.toDegrees(Math.acos(sideB / (sideE * 2.0)));
    }

    /**
     * With tan fi≈1.333 and sin beta≈0.686: asin(0.9147/√(1.7778 − 0.4706)) = asin(0.8) ≈ 53.13°.
     */
    private void deriveGammaFromBetaAndFi() {
        angleGamma = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleBeta)) * Math.tan(Math.toRadians(angleFi))
                / Math.sqrt(Math.tan(Math.toRadians(angleFi)) * Math.tan(Math.toRadians(angleFi))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))));
    }

    /**
     * asin(4/5) ≈ 53.13°; a negative result is shifted by 360° as in the fi version, and NaN
     * passes through.
     */
    private void deriveGammaFromHAndE() {
        double degrees = Math.toDegrees(Math.asin(heightH / sideE));
        angleGamma = degrees;
        if (degrees < 0.0) {
            angleGamma = degrees + 360.0;
        }
    }

    /**
     * tan gamma = H/(b/2); atan(8/6) ≈ 53.13°.
     */
    private void deriveGammaFromHAndB() {
        angleGamma = Math.toDegrees(Math.atan(heightH * 2.0 / sideB));
    }

    /**
     * Handles precision changes (refresh) and angle format changes (recreate).
     */
    private void handlePreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Precision changes rerun the same five steps as the text watcher, so every shown number
        // is reformatted at once.
        if (key.equals("myPrecision")) {
            // 3 is used when the key holds no value.
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputValues();
            validateInputs();
            recalculateTriangle();
            updateResultLabels();
            readInputValues();
        }
        // Angle format changes recreate the screen, because the keyboard layout and degreeMode are
        // fixed in onCreate.
        if (key.equals("isAngleMinSecOn")) {
            recreate();
        }
    }

    /**
     * c² = H² + (half diagonal)² with (half diagonal)² = (a²+b²)/4; √(34 − 18) = 4. A c at or
     * below half the diagonal gives 0 or NaN.
     */
    private void deriveHFromCAB() {
        heightH = Math.sqrt(sideC * sideC - (sideA * sideA + sideB * sideB) / 4.0);
    }

    /**
     * Each id is handled on its own, in the order given, with the flags from the last
     * updateInputStates.
     */
    private void computeFields(final String... ids) {
        for (final String id : ids) {
            computeField(id);
        }
    }

    /**
     * √(25 − 9) = 4; f below a/2 gives NaN.
     */
    private void deriveHFromFAndA() {
        heightH = Math.sqrt(sideF * sideF - sideA * sideA / 4.0);
    }

    /**
     * tan fi = H/(a/2); 6·1.333/2 = 4.
     */
    private void deriveHFromAAndFi() {
        heightH = sideA * Math.tan(Math.toRadians(angleFi)) / 2.0;
    }

    /**
     * √(25 − 9) = 4; e below b/2 gives NaN.
     */
    private void deriveHFromEAndB() {
        heightH = Math.sqrt(sideE * sideE - sideB * sideB / 4.0);
    }

    /**
     * tan gamma = H/(b/2); 6·1.333/2 = 4.
     */
    private void deriveHFromBAndGamma() {
        heightH = sideB * Math.tan(Math.toRadians(angleGamma)) / 2.0;
    }

    /**
     * sin beta = H/c; 5.831·0.686 ≈ 4.
     */
    private void deriveHFromCAndBeta() {
        heightH = sideC * Math.sin(Math.toRadians(angleBeta));
    }

    /**
     * sin gamma = H/e; 5·0.8 = 4.
     */
    private void deriveHFromEAndGamma() {
        heightH = sideE * Math.sin(Math.toRadians(angleGamma));
    }

    /**
     * sin fi = H/f; 5·0.8 = 4.
     */
    private void deriveHFromFAndFi() {
        heightH = sideF * Math.sin(Math.toRadians(angleFi));
    }

    /**
     * tan beta = H / half diagonal; with a=b=6 the half diagonal is about 4.243 and tan beta about
     * 0.943, giving 4.
     */
    private void deriveHFromABAndBeta() {
        heightH = Math.sqrt(sideA * sideA + sideB * sideB) / 2.0 * Math.tan(Math.toRadians(angleBeta));
    }

    /**
     * From tan fi = 2H/a; 8/1.333 = 6. A zero angle divides by 0 and gives infinity.
     */
    private void deriveAFromHAndFi() {
        sideA = heightH * 2.0 / Math.tan(Math.toRadians(angleFi));
    }

    /**
     * c² = e² + (a/2)²; 2·√(34 − 25) = 6. If e exceeds c the root is NaN.
     */
    private void deriveAFromCAndE() {
        sideA = Math.sqrt(sideC * sideC - sideE * sideE) * 2.0;
    }

    /**
     * With e=5, sin beta≈0.686 and tan fi≈1.333: 6.86/√(1.7778 − 0.4706) ≈ 6.86/1.143 ≈ 6.
     */
    private void deriveAFromEBetaAndFi() {
        sideA = sideE * 2.0 * Math.sin(Math.toRadians(angleBeta)) / Math.sqrt(Math.tan(Math.toRadians(angleFi))
                * Math.tan(Math.toRadians(angleFi))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
    }

    /**
     * f² = H² + (a/2)²; 2·√(25 − 16) = 6.
     */
    private void deriveAFromFAndH() {
        sideA = Math.sqrt(sideF * sideF - heightH * heightH) * 2.0;
    }

    /**
     * cos fi = (a/2)/f; 10·0.6 = 6.
     */
    private void deriveAFromFAndFi() {
        sideA = sideF * 2.0 * Math.cos(Math.toRadians(angleFi));
    }

    /**
     * From tan gamma = 2H/b; 8/1.333 = 6.
     */
    private void deriveBFromHAndGamma() {
        sideB = heightH * 2.0 / Math.tan(Math.toRadians(angleGamma));
    }

    /**
     * c² = f² + (b/2)²; 2·√(34 − 25) = 6.
     */
    private void deriveBFromCAndF() {
        sideB = Math.sqrt(sideC * sideC - sideF * sideF) * 2.0;
    }

    /**
     * With c≈5.831 and cos gamma = cos fi = 0.6, sin fi = 0.8: 5.598/√(1 − 0.1296) ≈ 5.598/0.933 ≈
     * 6.
     */
    private void deriveBFromCGammaAndFi() {
        sideB = sideC * 2.0 * Math.cos(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleFi)) / Math.sqrt(1.0
                - Math.cos(Math.toRadians(angleGamma)) * Math.cos(Math.toRadians(angleGamma))
                * Math.cos(Math.toRadians(angleFi)) * Math.cos(Math.toRadians(angleFi)));
    }

    /**
     * e² = H² + (b/2)²; 2·√(25 − 16) = 6.
     */
    private void deriveBFromEAndH() {
        sideB = Math.sqrt(sideE * sideE - heightH * heightH) * 2.0;
    }

    /**
     * With e=f=5 and sin² beta≈0.4706: 2·√(25 − 11.765) / √1.4706 ≈ 7.276/1.213 ≈ 6.
     */
    private void deriveBFromEFAndBeta() {
        sideB = Math.sqrt(sideE * sideE - sideF * sideF
                * (Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)))) * 2.0
                / Math.sqrt(Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)) + 1.0);
    }

    /**
     * cos gamma = (b/2)/e; 10·0.6 = 6.
     */
    private void deriveBFromEAndGamma() {
        sideB = sideE * 2.0 * Math.cos(Math.toRadians(angleGamma));
    }

    /**
     * With f=5, sin beta≈0.686 and tan gamma≈1.333: 6.86/√(1.7778 − 0.4706) ≈ 6.
     */
    private void deriveBFromFBetaAndGamma() {
        sideB = sideF * 2.0 * Math.sin(Math.toRadians(angleBeta)) / Math.sqrt(Math.tan(Math.toRadians(angleGamma))
                * Math.tan(Math.toRadians(angleGamma))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta)));
    }

    /**
     * cos beta = half diagonal / c; acos(8.485/11.662) ≈ acos(0.7276) ≈ 43.31°.
     */
    private void deriveBetaFromABC() {
        angleBeta = Math.toDegrees(Math.acos(Math.sqrt(sideA * sideA + sideB * sideB) / (sideC * 2.0)));
    }

    /**
     * asin(4/5.831) ≈ 43.31°; a ratio above 1 gives NaN, and negative results are shifted by 360°
     * as in the other arcsine helpers.
     */
    private void deriveBetaFromHAndC() {
        double degrees = Math.toDegrees(Math.asin(heightH / sideC));
        angleBeta = degrees;
        if (degrees < 0.0) {
            angleBeta = degrees + 360.0;
        }
    }

    /**
     * With sin gamma = 0.8 and tan fi≈1.333: asin(1.0667/√(1.7778 + 0.64)) ≈ asin(0.686) ≈ 43.31°.
     */
    private void deriveBetaFromGammaAndFi() {
        angleBeta = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(angleGamma)) * Math.tan(Math.toRadians(angleFi))
                / Math.sqrt(Math.tan(Math.toRadians(angleFi)) * Math.tan(Math.toRadians(angleFi))
                + Math.sin(Math.toRadians(angleGamma)) * Math.sin(Math.toRadians(angleGamma)))));
    }

    /**
     * 4/0.686 ≈ 5.831; a zero angle gives infinity.
     */
    private void deriveCFromHAndBeta() {
        sideC = heightH / Math.sin(Math.toRadians(angleBeta));
    }

    /**
     * √(16 + 18) = √34 ≈ 5.831.
     */
    private void deriveCFromHAB() {
        sideC = Math.sqrt(heightH * heightH + (sideA * sideA + sideB * sideB) / 4.0);
    }

    /**
     * With a=6, sin gamma = 0.8 and sin beta≈0.686: 4.8/(2·0.4116) ≈ 5.831.
     */
    private void deriveCFromAGammaAndBeta() {
        sideC = sideA * Math.sin(Math.toRadians(angleGamma)) / (Math.sqrt(Math.sin(Math.toRadians(angleGamma))
                * Math.sin(Math.toRadians(angleGamma))
                - Math.sin(Math.toRadians(angleBeta)) * Math.sin(Math.toRadians(angleBeta))) * 2.0);
    }

    /**
     * √(25 + 9) = √34 ≈ 5.831.
     */
    private void deriveCFromEAndA() {
        sideC = Math.sqrt(sideE * sideE + sideA * sideA / 4.0);
    }

    /**
     * √(25 + 9) = √34 ≈ 5.831.
     */
    private void deriveCFromFAndB() {
        sideC = Math.sqrt(sideF * sideF + sideB * sideB / 4.0);
    }

    /**
     * 4/0.8 = 5; a zero angle gives infinity.
     */
    private void deriveEFromHAndGamma() {
        sideE = heightH / Math.sin(Math.toRadians(angleGamma));
    }

    /**
     * √(34 − 9) = 5; c below a/2 gives NaN.
     */
    private void deriveEFromCAndA() {
        sideE = Math.sqrt(sideC * sideC - sideA * sideA / 4.0);
    }

    /**
     * Emptiness is a check on the raw text, so a field holding only "-" or "." counts as non-empty
     * even though it reads as 0.
     */
    public void updateInputStates() {
        aEmpty = inputA.getText().toString().isEmpty();
        bEmpty = inputB.getText().toString().isEmpty();
        cEmpty = inputC.getText().toString().isEmpty();
        fEmpty = inputF.getText().toString().isEmpty();
        eEmpty = inputE.getText().toString().isEmpty();
        hEmpty = inputH.getText().toString().isEmpty();
        betaEmpty = inputBeta.getText().toString().isEmpty();
        gammaEmpty = inputGamma.getText().toString().isEmpty();
        fiEmpty = inputFi.getText().toString().isEmpty();
        aFocused = inputA.isFocused();
        bFocused = inputB.isFocused();
        cFocused = inputC.isFocused();
        fFocused = inputF.isFocused();
        eFocused = inputE.isFocused();
        hFocused = inputH.isFocused();
        betaFocused = inputBeta.isFocused();
        gammaFocused = inputGamma.isFocused();
        fiFocused = inputFi.isFocused();
        // A field may be overwritten by a calculation only if it is empty or was filled by one, so
        // typed values are never replaced.
        aReplaceable = aEmpty || aCalculated;
        bReplaceable = bEmpty || bCalculated;
        cReplaceable = cEmpty || cCalculated;
        fReplaceable = fEmpty || fCalculated;
        eReplaceable = eEmpty || eCalculated;
        hReplaceable = hEmpty || hCalculated;
        betaReplaceable = betaEmpty || betaCalculated;
        gammaReplaceable = gammaEmpty || gammaCalculated;
        fiReplaceable = fiEmpty || fiCalculated;
    }

    public void validateInputs() {
        // Every error is cleared first, so only the checks that hold in this pass leave a message,
        // including on fields that lost focus.
        inputA.setError(null);
        inputB.setError(null);
        inputC.setError(null);
        inputF.setError(null);
        inputE.setError(null);
        inputH.setError(null);
        inputGamma.setError(null);
        inputBeta.setError(null);
        inputFi.setError(null);
        // Negative values are flagged on any field, focused or not, because they can only come
        // from typed text.
        if (sideA < 0.0) {
            inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB < 0.0) {
            inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideC < 0.0) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideF < 0.0) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideE < 0.0) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (heightH < 0.0) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleGamma < 0.0) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleBeta < 0.0) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (angleFi < 0.0) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        // Angle limits and every pairwise check below apply only to the focused field and only
        // when the values involved were typed, so a calculated value never produces an error; beta
        // at 95° typed with focus shows the limit 90 formatted.
        if (angleBeta >= 90.0 && betaFocused && angleBeta > 0.0 && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(90.0));
        }
        if (angleGamma >= 90.0 && gammaFocused && angleGamma > 0.0 && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(90.0));
        }
        if (angleFi >= 90.0 && fiFocused && angleFi > 0.0 && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(90.0));
        }
        // c must exceed half the base diagonal. With a=b=6 and c=4, c² = 16 ≤ 18, so a focused a
        // gets the bound √(64 − 36) ≈ 5.29 and a focused c gets √72/2 ≈ 4.24.
        if (sideC * sideC <= (sideA * sideA + sideB * sideB) / 4.0 && aFocused && sideA > 0.0 && sideB > 0.0
                && sideC > 0.0 && !aCalculated && !bCalculated && !cCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejszarowna)
                    + formatter.formatDecimal(Math.sqrt(sideC * 4.0 * sideC - sideB * sideB)));
        }
        if (sideC * sideC <= (sideA * sideA + sideB * sideB) / 4.0 && bFocused && sideA > 0.0 && sideB > 0.0
                && sideC > 0.0 && !aCalculated && !bCalculated && !cCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejszarowna)
                    + formatter.formatDecimal(Math.sqrt(sideC * 4.0 * sideC - sideA * sideA)));
        }
        if (sideC * sideC <= (sideA * sideA + sideB * sideB) / 4.0 && cFocused && sideA > 0.0 && sideB > 0.0
                && sideC > 0.0 && !aCalculated && !bCalculated && !cCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)
                    + formatter.formatDecimal(Math.sqrt(sideA * sideA + sideB * sideB) / 2.0));
        }
        // f is the hypotenuse over a/2, so a must stay below 2f; with a=12 and f=5 a focused a
        // gets the bound 10 and a focused f gets 6.
        if (sideA >= sideF * 2.0 && aFocused && sideA > 0.0 && sideF > 0.0 && !aCalculated && !fCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideF * 2.0));
        }
        if (sideA >= sideF * 2.0 && fFocused && sideA > 0.0 && sideF > 0.0 && !aCalculated && !fCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideA / 2.0));
        }
        // The same rule for the face over a: b must stay below 2e.
        if (sideB >= sideE * 2.0 && bFocused && sideB > 0.0 && sideE > 0.0 && !bCalculated && !eCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideE * 2.0));
        }
        if (sideB >= sideE * 2.0 && eFocused && sideB > 0.0 && sideE > 0.0 && !bCalculated && !eCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideB / 2.0));
        }
        // H is a leg of right triangles whose hypotenuses are c, f and e, so it must stay below
        // each of them.
        if (heightH >= sideC && cFocused && sideC > 0.0 && heightH > 0.0 && !cCalculated && !hCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(heightH));
        }
        if (heightH >= sideC && hFocused && sideC > 0.0 && heightH > 0.0 && !cCalculated && !hCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideC));
        }
        if (heightH >= sideF && fFocused && sideF > 0.0 && heightH > 0.0 && !fCalculated && !hCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(heightH));
        }
        if (heightH >= sideF && hFocused && sideF > 0.0 && heightH > 0.0 && !fCalculated && !hCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideF));
        }
        if (heightH >= sideE && eFocused && sideE > 0.0 && heightH > 0.0 && !eCalculated && !hCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(heightH));
        }
        if (heightH >= sideE && hFocused && sideE > 0.0 && heightH > 0.0 && !eCalculated && !hCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideE));
        }
        // c is also a hypotenuse over a/2 (and over b/2 below), so 2c must exceed a.
        if (sideC * 2.0 <= sideA && aFocused && sideA > 0.0 && sideC > 0.0 && !aCalculated && !cCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideC * 2.0));
        }
        if (sideC * 2.0 <= sideA && cFocused && sideA > 0.0 && sideC > 0.0 && !aCalculated && !cCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideA / 2.0));
        }
        // c² = e² + a²/4 and c² = f² + b²/4, so c must exceed both e and f.
        if (sideC <= sideE && cFocused && sideC > 0.0 && sideE > 0.0 && !cCalculated && !eCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideE));
        }
        if (sideC <= sideE && eFocused && sideC > 0.0 && sideE > 0.0 && !cCalculated && !eCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideC));
        }
        if (sideC <= sideF && cFocused && sideC > 0.0 && sideF > 0.0 && !cCalculated && !fCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideF));
        }
        if (sideC <= sideF && fFocused && sideC > 0.0 && sideF > 0.0 && !cCalculated && !fCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideC));
        }
        // tan beta is H over the half diagonal while tan gamma and tan fi are H over b/2 and a/2,
        // so beta must stay below both face angles.
        if (angleGamma <= angleBeta && gammaFocused && angleGamma > 0.0 && angleBeta > 0.0 && !gammaCalculated
                && !betaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatAngle(angleBeta));
        }
        if (angleGamma <= angleBeta && betaFocused && angleGamma > 0.0 && angleBeta > 0.0 && !gammaCalculated
                && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatAngle(angleGamma));
        }
        if (angleFi <= angleBeta && fiFocused && angleFi > 0.0 && angleBeta > 0.0 && !fiCalculated && !betaCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatAngle(angleBeta));
        }
        if (angleFi <= angleBeta && betaFocused && angleFi > 0.0 && angleBeta > 0.0 && !fiCalculated
                && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatAngle(angleFi));
        }
        if (sideC * 2.0 <= sideB && cFocused && sideC > 0.0 && sideB > 0.0 && !cCalculated && !bCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + formatter.formatDecimal(sideB / 2.0));
        }
        if (sideC * 2.0 <= sideB && bFocused && sideC > 0.0 && sideB > 0.0 && !cCalculated && !bCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + formatter.formatDecimal(sideC * 2.0));
        }
        // e exceeds H = c sin beta, which in turn exceeds f sin beta because c > f, so e ≤ f sin
        // beta cannot hold; the bound shown depends on which of the three is focused.
        if (sideE <= sideF * Math.sin(Math.toRadians(angleBeta)) && eFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideF * Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideE <= sideF * Math.sin(Math.toRadians(angleBeta)) && fFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE / Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideE <= sideF * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideE / sideF))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleBeta)) && eFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF / Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleBeta)) && fFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideE * Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideE > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !eCalculated && !fCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideF / sideE))));
        }
        if (sideE <= sideF * Math.sin(Math.toRadians(angleFi)) && eFocused && sideE > 0.0 && sideF > 0.0
                && angleFi > 0.0 && !eCalculated && !fCalculated && !fiCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideF * Math.sin(Math.toRadians(angleFi))));
        }
        if (sideE <= sideF * Math.sin(Math.toRadians(angleFi)) && fFocused && sideE > 0.0 && sideF > 0.0
                && angleFi > 0.0 && !eCalculated && !fCalculated && !fiCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE / Math.sin(Math.toRadians(angleFi))));
        }
        if (sideE <= sideF * Math.sin(Math.toRadians(angleFi)) && fiFocused && sideE > 0.0 && sideF > 0.0
                && angleFi > 0.0 && !eCalculated && !fCalculated && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideE / sideF))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleGamma)) && eFocused && sideE > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !eCalculated && !fCalculated && !gammaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF / Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleGamma)) && fFocused && sideE > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !eCalculated && !fCalculated && !gammaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideE * Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideF <= sideE * Math.sin(Math.toRadians(angleGamma)) && gammaFocused && sideE > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !eCalculated && !fCalculated && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideF / sideE))));
        }
        // a = 2f cos fi and f < c, so 2c cos fi must exceed a; with c≈5.831 and fi≈53.13° the
        // limit is about 7.0.
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleFi)) <= sideA && aFocused && sideA > 0.0 && sideC > 0.0
                && angleFi > 0.0 && !aCalculated && !cCalculated && !fiCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * 2.0 * Math.cos(Math.toRadians(angleFi))));
        }
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleFi)) <= sideA && cFocused && sideA > 0.0 && sideC > 0.0
                && angleFi > 0.0 && !aCalculated && !cCalculated && !fiCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA / (Math.cos(Math.toRadians(angleFi)) * 2.0)));
        }
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleFi)) <= sideA && fiFocused && sideA > 0.0 && sideC > 0.0
                && angleFi > 0.0 && !aCalculated && !cCalculated && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideA / (sideC * 2.0)))));
        }
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) <= sideA && aFocused && sideA > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !aCalculated && !cCalculated && !betaCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * 2.0 * Math.cos(Math.toRadians(angleBeta))));
        }
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) <= sideA && cFocused && sideA > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !aCalculated && !cCalculated && !betaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA / (Math.cos(Math.toRadians(angleBeta)) * 2.0)));
        }
        if (sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) <= sideA && betaFocused && sideA > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !aCalculated && !cCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideA / (sideC * 2.0)))));
        }
        // f² − e² = (a² − b²)/4, so 2√(f² − e²) stays below a; with e=5 and f=10 the bound is
        // about 17.32 for a focused a.
        if (sideA <= Math.sqrt(sideF * sideF - sideE * sideE) * 2.0 && aFocused && sideA > 0.0 && sideE > 0.0
                && sideF > 0.0 && !aCalculated && !eCalculated && !fCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideF * sideF - sideE * sideE) * 2.0));
        }
        if (sideA <= Math.sqrt(sideF * sideF - sideE * sideE) * 2.0 && eFocused && sideA > 0.0 && sideE > 0.0
                && sideF > 0.0 && !aCalculated && !eCalculated && !fCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideF * sideF - sideA * sideA / 4.0)));
        }
        if (sideA <= Math.sqrt(sideF * sideF - sideE * sideE) * 2.0 && fFocused && sideA > 0.0 && sideE > 0.0
                && sideF > 0.0 && !aCalculated && !eCalculated && !fCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideE * sideE + sideA * sideA / 4.0)));
        }
        // a tan fi equals 2H, and e exceeds H, so 2e must exceed a tan fi.
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleFi)) && aFocused && sideA > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !aCalculated && !eCalculated && !fiCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE * 2.0 / Math.tan(Math.toRadians(angleFi))));
        }
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleFi)) && eFocused && sideA > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !aCalculated && !eCalculated && !fiCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleFi)) / 2.0));
        }
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleFi)) && fiFocused && sideA > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !aCalculated && !eCalculated && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(sideE * 2.0 / sideA))));
        }
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleBeta)) && aFocused && sideA > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !aCalculated && !eCalculated && !betaCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE * 2.0 / Math.tan(Math.toRadians(angleBeta))));
        }
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleBeta)) && eFocused && sideA > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !aCalculated && !eCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleBeta)) / 2.0));
        }
        if (sideE * 2.0 <= sideA * Math.tan(Math.toRadians(angleBeta)) && betaFocused && sideA > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !aCalculated && !eCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(sideE * 2.0 / sideA))));
        }
        // fi exceeds beta, so cos fi is smaller than cos beta and a = 2f cos fi stays below 2f cos
        // beta.
        if (sideA >= sideF * 2.0 * Math.cos(Math.toRadians(angleBeta)) && aFocused && sideA > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !aCalculated && !fCalculated && !betaCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF * 2.0 * Math.cos(Math.toRadians(angleBeta))));
        }
        if (sideA >= sideF * 2.0 * Math.cos(Math.toRadians(angleBeta)) && fFocused && sideA > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !aCalculated && !fCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA / (Math.cos(Math.toRadians(angleBeta)) * 2.0)));
        }
        if (sideA >= sideF * 2.0 * Math.cos(Math.toRadians(angleBeta)) && betaFocused && sideA > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !aCalculated && !fCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideA / (sideF * 2.0)))));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleGamma)) && bFocused && sideB > 0.0 && sideC > 0.0
                && angleGamma > 0.0 && !bCalculated && !cCalculated && !gammaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * 2.0 * Math.cos(Math.toRadians(angleGamma))));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleGamma)) && cFocused && sideB > 0.0 && sideC > 0.0
                && angleGamma > 0.0 && !bCalculated && !cCalculated && !gammaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB / (Math.cos(Math.toRadians(angleGamma)) * 2.0)));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleGamma)) && gammaFocused && sideB > 0.0 && sideC > 0.0
                && angleGamma > 0.0 && !bCalculated && !cCalculated && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideB / (sideC * 2.0)))));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) && bFocused && sideB > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !bCalculated && !cCalculated && !betaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * 2.0 * Math.cos(Math.toRadians(angleBeta))));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) && cFocused && sideB > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !bCalculated && !cCalculated && !betaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB / (Math.cos(Math.toRadians(angleBeta)) * 2.0)));
        }
        if (sideB >= sideC * 2.0 * Math.cos(Math.toRadians(angleBeta)) && betaFocused && sideB > 0.0 && sideC > 0.0
                && angleBeta > 0.0 && !bCalculated && !cCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideB / (sideC * 2.0)))));
        }
        // The same rule as for a, with the roles of e and f swapped for side b.
        if (sideB <= Math.sqrt(sideE * sideE - sideF * sideF) * 2.0 && bFocused && sideB > 0.0 && sideE > 0.0
                && sideF > 0.0 && !bCalculated && !eCalculated && !fCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideE * sideE - sideF * sideF) * 2.0));
        }
        if (sideB <= Math.sqrt(sideE * sideE - sideF * sideF) * 2.0 && eFocused && sideB > 0.0 && sideE > 0.0
                && sideF > 0.0 && !bCalculated && !eCalculated && !fCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideF * sideF + sideB * sideB / 4.0)));
        }
        if (sideB <= Math.sqrt(sideE * sideE - sideF * sideF) * 2.0 && fFocused && sideB > 0.0 && sideE > 0.0
                && sideF > 0.0 && !bCalculated && !eCalculated && !fCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideE * sideE - sideB * sideB / 4.0)));
        }
        if (sideB >= sideE * 2.0 * Math.cos(Math.toRadians(angleBeta)) && bFocused && sideB > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !bCalculated && !eCalculated && !betaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE * 2.0 * Math.cos(Math.toRadians(angleBeta))));
        }
        if (sideB >= sideE * 2.0 * Math.cos(Math.toRadians(angleBeta)) && eFocused && sideB > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !bCalculated && !eCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB / (Math.cos(Math.toRadians(angleBeta)) * 2.0)));
        }
        if (sideB >= sideE * 2.0 * Math.cos(Math.toRadians(angleBeta)) && betaFocused && sideB > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !bCalculated && !eCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.acos(sideB / (sideE * 2.0)))));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleGamma)) && bFocused && sideB > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !bCalculated && !fCalculated && !gammaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF * 2.0 / Math.tan(Math.toRadians(angleGamma))));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleGamma)) && fFocused && sideB > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !bCalculated && !fCalculated && !gammaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB * Math.tan(Math.toRadians(angleGamma)) / 2.0));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleGamma)) && gammaFocused && sideB > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !bCalculated && !fCalculated && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(sideF * 2.0 / sideB))));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleBeta)) && bFocused && sideB > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !bCalculated && !fCalculated && !betaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF * 2.0 / Math.tan(Math.toRadians(angleBeta))));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleBeta)) && fFocused && sideB > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !bCalculated && !fCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB * Math.tan(Math.toRadians(angleBeta)) / 2.0));
        }
        if (sideF * 2.0 <= sideB * Math.tan(Math.toRadians(angleBeta)) && betaFocused && sideB > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !bCalculated && !fCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(sideF * 2.0 / sideB))));
        }
        // e² + f² = c² + H², so c must stay below √(e² + f²); with e=f=5 and c=8 a focused c gets
        // the bound √50 ≈ 7.07.
        if (sideF * sideF + sideE * sideE <= sideC * sideC && cFocused && sideC > 0.0 && sideE > 0.0 && sideF > 0.0
                && !cCalculated && !eCalculated && !fCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideF * sideF + sideE * sideE)));
        }
        if (sideF * sideF + sideE * sideE <= sideC * sideC && eFocused && sideC > 0.0 && sideE > 0.0 && sideF > 0.0
                && !cCalculated && !eCalculated && !fCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - sideF * sideF)));
        }
        if (sideF * sideF + sideE * sideE <= sideC * sideC && fFocused && sideC > 0.0 && sideE > 0.0 && sideF > 0.0
                && !cCalculated && !eCalculated && !fCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - sideE * sideE)));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleFi)) && cFocused && sideC > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !cCalculated && !eCalculated && !fiCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE / Math.sin(Math.toRadians(angleFi))));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleFi)) && eFocused && sideC > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !cCalculated && !eCalculated && !fiCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleFi))));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleFi)) && fiFocused && sideC > 0.0 && sideE > 0.0
                && angleFi > 0.0 && !cCalculated && !eCalculated && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideE / sideC))));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleBeta)) && cFocused && sideC > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !cCalculated && !eCalculated && !betaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideE / Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleBeta)) && eFocused && sideC > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !cCalculated && !eCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideE <= sideC * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideC > 0.0 && sideE > 0.0
                && angleBeta > 0.0 && !cCalculated && !eCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideE / sideC))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleGamma)) && cFocused && sideC > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !cCalculated && !fCalculated && !gammaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF / Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleGamma)) && fFocused && sideC > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !cCalculated && !fCalculated && !gammaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleGamma)) && gammaFocused && sideC > 0.0 && sideF > 0.0
                && angleGamma > 0.0 && !cCalculated && !fCalculated && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideF / sideC))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleBeta)) && cFocused && sideC > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !cCalculated && !fCalculated && !betaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideF / Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleBeta)) && fFocused && sideC > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !cCalculated && !fCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleBeta))));
        }
        if (sideF <= sideC * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideC > 0.0 && sideF > 0.0
                && angleBeta > 0.0 && !cCalculated && !fCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(sideF / sideC))));
        }
        // c² = H² + a²/4 + b²/4, so c must exceed √(H² + a²/4); the same holds with b below.
        if (sideC * sideC <= heightH * heightH + sideA * sideA / 4.0 && aFocused && sideA > 0.0 && sideC > 0.0
                && heightH > 0.0 && !aCalculated && !cCalculated && !hCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - heightH * heightH) * 2.0));
        }
        if (sideC * sideC <= heightH * heightH + sideA * sideA / 4.0 && cFocused && sideA > 0.0 && sideC > 0.0
                && heightH > 0.0 && !aCalculated && !cCalculated && !hCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(heightH * heightH + sideA * sideA / 4.0)));
        }
        if (sideC * sideC <= heightH * heightH + sideA * sideA / 4.0 && hFocused && sideA > 0.0 && sideC > 0.0
                && heightH > 0.0 && !aCalculated && !cCalculated && !hCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - sideA * sideA / 4.0)));
        }
        // H = half diagonal × tan beta, which exceeds (a/2) tan beta and so (a/2) sin beta.
        if (heightH * 2.0 <= sideA * Math.sin(Math.toRadians(angleBeta)) && aFocused && sideA > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(heightH * 2.0 / Math.sin(Math.toRadians(angleBeta))));
        }
        if (heightH * 2.0 <= sideA * Math.sin(Math.toRadians(angleBeta)) && hFocused && sideA > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA * Math.sin(Math.toRadians(angleBeta)) / 2.0));
        }
        if (heightH * 2.0 <= sideA * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideA > 0.0
                && heightH > 0.0 && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(heightH * 2.0 / sideA))));
        }
        if (heightH <= sideA * Math.tan(Math.toRadians(angleBeta)) / 2.0 && aFocused && sideA > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(heightH * 2.0 / Math.tan(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideA * Math.tan(Math.toRadians(angleBeta)) / 2.0 && hFocused && sideA > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleBeta)) / 2.0));
        }
        if (heightH <= sideA * Math.tan(Math.toRadians(angleBeta)) / 2.0 && betaFocused && sideA > 0.0
                && heightH > 0.0 && angleBeta > 0.0 && !aCalculated && !hCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(heightH * 2.0 / sideA))));
        }
        if (sideC * sideC <= heightH * heightH + sideB * sideB / 4.0 && bFocused && sideB > 0.0 && sideC > 0.0
                && heightH > 0.0 && !bCalculated && !cCalculated && !hCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - heightH * heightH) * 2.0));
        }
        if (sideC * sideC <= heightH * heightH + sideB * sideB / 4.0 && cFocused && sideB > 0.0 && sideC > 0.0
                && heightH > 0.0 && !bCalculated && !cCalculated && !hCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(Math.sqrt(heightH * heightH + sideB * sideB / 4.0)));
        }
        if (sideC * sideC <= heightH * heightH + sideB * sideB / 4.0 && hFocused && sideB > 0.0 && sideC > 0.0
                && heightH > 0.0 && !bCalculated && !cCalculated && !hCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(Math.sqrt(sideC * sideC - sideB * sideB / 4.0)));
        }
        if (heightH <= sideB * Math.tan(Math.toRadians(angleBeta)) / 2.0 && bFocused && sideB > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !bCalculated && !hCalculated && !betaCalculated) {
            inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(heightH * 2.0 / Math.tan(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideB * Math.tan(Math.toRadians(angleBeta)) / 2.0 && hFocused && sideB > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !bCalculated && !hCalculated && !betaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideB * Math.tan(Math.toRadians(angleBeta)) / 2.0));
        }
        if (heightH <= sideB * Math.tan(Math.toRadians(angleBeta)) / 2.0 && betaFocused && sideB > 0.0
                && heightH > 0.0 && angleBeta > 0.0 && !bCalculated && !hCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.atan(heightH * 2.0 / sideB))));
        }
        // H / sin gamma equals e and H / sin fi equals f, so c must exceed both.
        if (sideC <= heightH / Math.sin(Math.toRadians(angleGamma)) && cFocused && sideC > 0.0 && heightH > 0.0
                && angleGamma > 0.0 && !cCalculated && !hCalculated && !gammaCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(heightH / Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideC <= heightH / Math.sin(Math.toRadians(angleGamma)) && hFocused && sideC > 0.0 && heightH > 0.0
                && angleGamma > 0.0 && !cCalculated && !hCalculated && !gammaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleGamma))));
        }
        if (sideC <= heightH / Math.sin(Math.toRadians(angleGamma)) && gammaFocused && sideC > 0.0 && heightH > 0.0
                && angleGamma > 0.0 && !cCalculated && !hCalculated && !gammaCalculated) {
            inputGamma.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(heightH / sideC))));
        }
        if (sideC <= heightH / Math.sin(Math.toRadians(angleFi)) && cFocused && sideC > 0.0 && heightH > 0.0
                && angleFi > 0.0 && !cCalculated && !hCalculated && !fiCalculated) {
            inputC.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(heightH / Math.sin(Math.toRadians(angleFi))));
        }
        if (sideC <= heightH / Math.sin(Math.toRadians(angleFi)) && hFocused && sideC > 0.0 && heightH > 0.0
                && angleFi > 0.0 && !cCalculated && !hCalculated && !fiCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(sideC * Math.sin(Math.toRadians(angleFi))));
        }
        if (sideC <= heightH / Math.sin(Math.toRadians(angleFi)) && fiFocused && sideC > 0.0 && heightH > 0.0
                && angleFi > 0.0 && !cCalculated && !hCalculated && !fiCalculated) {
            inputFi.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(heightH / sideC))));
        }
        // H = c sin beta and e, f < c; these two checks bound H from below by e sin beta and f sin
        // beta.
        if (heightH <= sideE * Math.sin(Math.toRadians(angleBeta)) && eFocused && sideE > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !eCalculated && !hCalculated && !betaCalculated) {
            inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(heightH / Math.sin(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideE * Math.sin(Math.toRadians(angleBeta)) && hFocused && sideE > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !eCalculated && !hCalculated && !betaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideE * Math.sin(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideE * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideE > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !eCalculated && !hCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(heightH / sideE))));
        }
        if (heightH <= sideF * Math.sin(Math.toRadians(angleBeta)) && fFocused && sideF > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !fCalculated && !hCalculated && !betaCalculated) {
            inputF.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatDecimal(heightH / Math.sin(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideF * Math.sin(Math.toRadians(angleBeta)) && hFocused && sideF > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !fCalculated && !hCalculated && !betaCalculated) {
            inputH.setError(getString(R.string.wartosc_musi_byc_wieksza)
                    + formatter.formatDecimal(sideF * Math.sin(Math.toRadians(angleBeta))));
        }
        if (heightH <= sideF * Math.sin(Math.toRadians(angleBeta)) && betaFocused && sideF > 0.0 && heightH > 0.0
                && angleBeta > 0.0 && !fCalculated && !hCalculated && !betaCalculated) {
            inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza)
                    + formatter.formatAngle(Math.toDegrees(Math.asin(heightH / sideF))));
        }
    }

    /**
     * Marks the named field as calculated and shows its value, or releases it when the user owns it again.
     */
    public void computeField(String paramR) {
        // A field is taken only when it is empty or was calculated before, and is not the one
        // being typed into. The calculated flag is set even when the value is 0 or NaN; in that
        // case the field is cleared. Otherwise, a field still marked calculated, which here
        // can only mean it has focus, is handed back to the user. Its flag is cleared and its
        // in-memory value is written with the flag off.
        switch (paramR) {
            // Ids are matched exactly; the height uses upper-case "H" while the others are lower
            // case, and any other string reaches the default case and changes nothing.
            case "H":
                if (hReplaceable && !hFocused) {
                    hCalculated = true;
                    if (heightH > 0.0) {
                        inputWatcherHelper.setValue(inputH, heightH, true);
                    } else {
                        // Reached for 0, negative and NaN values alike, since NaN fails the
                        // comparison above.
                        inputWatcherHelper.setValue(inputH, heightH, false);
                    }
                } else if (hCalculated) {
                    // With readInputValues having zeroed calculated fields, the value written here
                    // is whatever the last derivation left, which may be 0.
                    hCalculated = false;
                    inputWatcherHelper.setValue(inputH, heightH, false);
                }
                break;
            case "a":
                if (aReplaceable && !aFocused) {
                    aCalculated = true;
                    if (sideA > 0.0) {
                        inputWatcherHelper.setValue(inputA, sideA, true);
                    } else {
                        inputWatcherHelper.setValue(inputA, sideA, false);
                    }
                } else if (aCalculated) {
                    aCalculated = false;
                    inputWatcherHelper.setValue(inputA, sideA, false);
                }
                break;
            case "b":
                if (bReplaceable && !bFocused) {
                    bCalculated = true;
                    if (sideB > 0.0) {
                        inputWatcherHelper.setValue(inputB, sideB, true);
                    } else {
                        inputWatcherHelper.setValue(inputB, sideB, false);
                    }
                } else if (bCalculated) {
                    bCalculated = false;
                    inputWatcherHelper.setValue(inputB, sideB, false);
                }
                break;
            case "c":
                if (cReplaceable && !cFocused) {
                    cCalculated = true;
                    if (sideC > 0.0) {
                        inputWatcherHelper.setValue(inputC, sideC, true);
                    } else {
                        inputWatcherHelper.setValue(inputC, sideC, false);
                    }
                } else if (cCalculated) {
                    cCalculated = false;
                    inputWatcherHelper.setValue(inputC, sideC, false);
                }
                break;
            case "e":
                if (eReplaceable && !eFocused) {
                    eCalculated = true;
                    if (sideE > 0.0) {
                        inputWatcherHelper.setValue(inputE, sideE, true);
                    } else {
                        inputWatcherHelper.setValue(inputE, sideE, false);
                    }
                } else if (eCalculated) {
                    eCalculated = false;
                    inputWatcherHelper.setValue(inputE, sideE, false);
                }
                break;
            case "f":
                if (fReplaceable && !fFocused) {
                    fCalculated = true;
                    if (sideF > 0.0) {
                        inputWatcherHelper.setValue(inputF, sideF, true);
                    } else {
                        inputWatcherHelper.setValue(inputF, sideF, false);
                    }
                } else if (fCalculated) {
                    fCalculated = false;
                    inputWatcherHelper.setValue(inputF, sideF, false);
                }
                break;
            // The three angle fields are written through setNumericValue, while the lengths and H
            // go through setValue.
            case "fi":
                if (fiReplaceable && !fiFocused) {
                    fiCalculated = true;
                    if (angleFi > 0.0) {
                        inputWatcherHelper.setNumericValue(inputFi, angleFi, true);
                    } else {
                        inputWatcherHelper.setNumericValue(inputFi, angleFi, false);
                    }
                } else if (fiCalculated) {
                    fiCalculated = false;
                    inputWatcherHelper.setNumericValue(inputFi, angleFi, false);
                }
                break;
            case "beta":
                if (betaReplaceable && !betaFocused) {
                    betaCalculated = true;
                    if (angleBeta > 0.0) {
                        inputWatcherHelper.setNumericValue(inputBeta, angleBeta, true);
                    } else {
                        inputWatcherHelper.setNumericValue(inputBeta, angleBeta, false);
                    }
                } else if (betaCalculated) {
                    betaCalculated = false;
                    inputWatcherHelper.setNumericValue(inputBeta, angleBeta, false);
                }
                break;
            case "gamma":
                if (gammaReplaceable && !gammaFocused) {
                    gammaCalculated = true;
                    if (angleGamma > 0.0) {
                        inputWatcherHelper.setNumericValue(inputGamma, angleGamma, true);
                    } else {
                        inputWatcherHelper.setNumericValue(inputGamma, angleGamma, false);
                    }
                } else if (gammaCalculated) {
                    gammaCalculated = false;
                    inputWatcherHelper.setNumericValue(inputGamma, angleGamma, false);
                }
                break;
            // Unknown ids are ignored without any error.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: an open drawer is closed first, then a visible custom
        // keyboard is hidden, and only then is the screen left.
        DrawerLayout layout = findViewById(R.id.drawer_layout);
        if (layout.isDrawerOpen(8388611)) {
            layout.closeDrawer(8388611);
        } else if (keyboardHelper.isKeyboardVisible()) {
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The base call restores the view hierarchy before the flags and texts below are applied
        // on top of it.
        super.onRestoreInstanceState(savedInstanceState);
        // Flags are restored before any text so that anything reacting to the setText calls below
        // already sees which fields are calculated.
        aCalculated = savedInstanceState.getBoolean("ETa");
        bCalculated = savedInstanceState.getBoolean("ETb");
        cCalculated = savedInstanceState.getBoolean("ETc");
        fCalculated = savedInstanceState.getBoolean("ETf");
        eCalculated = savedInstanceState.getBoolean("ETe");
        hCalculated = savedInstanceState.getBoolean("ETH");
        gammaCalculated = savedInstanceState.getBoolean("ETgamma");
        betaCalculated = savedInstanceState.getBoolean("ETbeta");
        fiCalculated = savedInstanceState.getBoolean("ETfi");
        // Only typed texts are put back; calculated fields keep whatever the view state restored
        // and are filled again by the next calculation pass.
        if (!aCalculated) {
            inputA.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!bCalculated) {
            inputB.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!cCalculated) {
            inputC.setText(savedInstanceState.getString("ETc_s"));
        }
        if (!fCalculated) {
            inputF.setText(savedInstanceState.getString("ETf_s"));
        }
        if (!eCalculated) {
            inputE.setText(savedInstanceState.getString("ETe_s"));
        }
        if (!hCalculated) {
            inputH.setText(savedInstanceState.getString("ETH_s"));
        }
        if (!gammaCalculated) {
            inputGamma.setText(savedInstanceState.getString("ETgamma_s"));
        }
        if (!betaCalculated) {
            inputBeta.setText(savedInstanceState.getString("ETbeta_s"));
        }
        if (!fiCalculated) {
            inputFi.setText(savedInstanceState.getString("ETfi_s"));
        }
        // Each field's read-only style is set from its restored flag, so calculated fields look
        // calculated again right after recreation.
        inputWatcherHelper.setReadOnlyStyle(inputA, aCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputB, bCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputC, cCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputF, fCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputE, eCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputH, hCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputGamma, gammaCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputBeta, betaCalculated);
        inputWatcherHelper.setReadOnlyStyle(inputFi, fiCalculated);
        // Overrides the value chosen in onCreate, which by now has already been used for the
        // transition name.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onRestoreInstanceState; each field has a flag key and
        // a text key with the "_s" suffix.
        outState.putBoolean("ETa", aCalculated);
        outState.putBoolean("ETb", bCalculated);
        outState.putBoolean("ETc", cCalculated);
        outState.putBoolean("ETf", fCalculated);
        outState.putBoolean("ETe", eCalculated);
        outState.putBoolean("ETH", hCalculated);
        outState.putBoolean("ETgamma", gammaCalculated);
        outState.putBoolean("ETbeta", betaCalculated);
        outState.putBoolean("ETfi", fiCalculated);
        // All nine texts are saved, including calculated ones, although only the typed ones are
        // written back on restore.
        outState.putString("ETa_s", inputA.getText().toString());
        outState.putString("ETb_s", inputB.getText().toString());
        outState.putString("ETc_s", inputC.getText().toString());
        outState.putString("ETf_s", inputF.getText().toString());
        outState.putString("ETe_s", inputE.getText().toString());
        outState.putString("ETH_s", inputH.getText().toString());
        outState.putString("ETgamma_s", inputGamma.getText().toString());
        outState.putString("ETbeta_s", inputBeta.getText().toString());
        outState.putString("ETfi_s", inputFi.getText().toString());
        outState.putInt("TRANS_VIEW", transitionPos);
        // The base call comes after the puts; all values are already in the bundle when the view
        // state is added.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here ends preference callbacks once the activity is gone, matching
        // the registration in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
