/*
 * Runs a screen that reads three numbers (top, bottom and height) from input fields and shows
 * three derived values under fixed formulas. Each edit runs the shared text watcher, which parses
 * the fields, checks for negatives, recomputes and formats the results, hands the first result to
 * the mass calculator and parses once more. A preference listener repeats that pipeline when the
 * precision changes, and shows or hides the mass section when its switch changes. The restored
 * flags and field text are saved and restored as pairs of bundle keys, along with the transition
 * position used for the entry animation.
 */
package com.evvelin.geometryx.tile21;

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

public class Tile_21_Fragments extends BaseActivity{
   SharedPreferences prefs;
    KeyboardController keyboard;
    MainScreenController numberHelper;
    GeometryFormatter precisionFormatter;
    FieldStyler formulaHelper;
    MassAndDensity massCalculator;
    EditText topInput, bottomInput, heightInput;
    TextView bottomAreaText, surfaceText, sideAreaText;
    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly; onDestroy
     * unregisters this same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    // Transition position for animation
    int transitionPos;

    /**
     * Parsed inputs and computed results; parseInputs resets the inputs to 0 before each parse, so
     * an empty or unparsable field counts as 0.
     */
    double sideArea, bottomValue, heightValue;
    double bottomArea, surfaceArea, topValue;

    /**
     * When a flag is true, its field is not parsed and counts as 0, its saved text is not written
     * back on restore, and its style is set read-only from that flag.
     */
    boolean topRestored, bottomRestored, heightRestored;
    /**
     * Recomputed by readFieldStates; the disabled flags mean empty or restored, and the focus
     * flags record which field had focus at that moment.
     */
    boolean topDisabled, bottomDisabled, heightDisabled;
    boolean topEmpty, bottomEmpty, heightEmpty;
    boolean topFocused, bottomFocused, heightFocused;
    /**
     * Decimal places for result text, taken from the myPrecision preference with default 3.
     */
    int precision;

    /**
     * Shared with the keyboard controller and the field styler; only afterTextChanged does any
     * work.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Order matters: parseInputs fills the values and may set an invalid-number error, and
            // validateInputs then clears every error before flagging negatives, which also wipes
            // that parse error.
            parseInputs();
            validateInputs();
            updateResults();
            // The mass section receives the product of bottom and height, the same value shown in
            // the first result.
            massCalculator.setDensity(bottomArea);
            // Parsing again puts back the invalid-number error that validateInputs removed.
            parseInputs();
        }
    };


    /**
     * Handles one changed preference key; massLayout is the mass section captured by the listener
     * in onCreate.
     */
    private void applyPreference(RelativeLayout massLayout, SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            // The formatter gets the new precision before the pipeline runs, so all three results
            // are re-rendered with the new number of decimals.
            precision = prefs.getInt(key, 3);
            precisionFormatter.setPrecision(precision);
            parseInputs();
            validateInputs();
            updateResults();
            massCalculator.setDensity(bottomArea);
            parseInputs();
        }
        if (key.equals("isMassOn")) {
            boolean isMassOn = prefs.getBoolean(key, false);
            if (isMassOn) {
                massLayout.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the section from the layout rather than leaving blank space.
                massLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears all three errors first so a field corrected since the last edit loses its message,
     * then marks each negative value with the message followed by 0; zero itself passes.
     */
    private void validateInputs() {
        topInput.setError(null);
        bottomInput.setError(null);
        heightInput.setError(null);
        if (topValue < 0) {
            topInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (bottomValue < 0) {
            bottomInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (heightValue < 0) {
            heightInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    public void updateResults() {
        // Worked example: top 3, bottom 4, height 5 gives bottomArea 4*5=20, surfaceArea
        // 4*2+3*5=23 and sideArea 3*5=15.
        bottomArea = bottomValue * heightValue;
        // Areczka pola całkowitego
        surfaceArea = (bottomValue * 2) + (topValue * heightValue);
        // Pole powierzchni bocznej
        sideArea = topValue * heightValue;
        // A result of zero or less is shown as a single space rather than a number, so empty
        // inputs leave the result blank.
        if (bottomArea <= 0) {
            bottomAreaText.setText(" ");
        } else {
            bottomAreaText.setText(precisionFormatter.formatDecimal(bottomArea));
        }
        // The total is also blanked when top, bottom or height is zero or less, even if the sum is
        // positive.
        if (surfaceArea <= 0 || topValue <= 0 || bottomValue <= 0 || heightValue <= 0) {
            surfaceText.setText(" ");
        } else {
            surfaceText.setText(precisionFormatter.formatDecimal(surfaceArea));
        }
        if (sideArea <= 0) {
            sideAreaText.setText(" ");
        } else {
            sideAreaText.setText(precisionFormatter.formatDecimal(sideArea));
        }
    }

    public void parseInputs() {
        // Fresh field states are read first, because the empty and restored checks below depend on
        // them.
        readFieldStates();
        topValue = 0;
        bottomValue = 0;
        heightValue = 0;
        // A field that is empty or flagged restored counts as 0 without parsing; text that
        // Double.parseDouble rejects also counts as 0 and gets the invalid-number error.
        if (!topEmpty && !topRestored) {
            try {
                topValue = Double.parseDouble(getInputText(topInput));
            } catch (NumberFormatException e) {
                topValue = 0;
                topInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            topValue = 0;
        }
        if (!bottomEmpty && !bottomRestored) {
            try {
                bottomValue = Double.parseDouble(getInputText(bottomInput));
            } catch (NumberFormatException e) {
                bottomValue = 0;
                bottomInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            bottomValue = 0;
        }
        if (!heightEmpty && !heightRestored) {
            try {
                heightValue = Double.parseDouble(getInputText(heightInput));
            } catch (NumberFormatException e) {
                heightValue = 0;
                heightInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            heightValue = 0;
        }
    }

    public void readFieldStates() {
        // Emptiness is judged on the raw field text; disabled then combines it with the restored
        // flag, which only onRestoreInstanceState sets.
        topEmpty = topInput.getText().toString().isEmpty();
        bottomEmpty = bottomInput.getText().toString().isEmpty();
        heightEmpty = heightInput.getText().toString().isEmpty();
        topFocused = topInput.isFocused();
        bottomFocused = bottomInput.isFocused();
        heightFocused = heightInput.isFocused();
        topDisabled = topEmpty || topRestored;
        bottomDisabled = bottomEmpty || bottomRestored;
        heightDisabled = heightEmpty || heightRestored;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // 1. Najpierw zamykamy otwarty drawer.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            // 2. Potem chowamy otwartą własną klawiaturę.
        } else if (keyboard.isKeyboardVisible()) {
            // The keyboard is hidden using the default_focus view, the same view the keyboard
            // controller received in onCreate.
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
            // 3. W przeciwnym razie zwykłe wyjście.
        } else {
            super.onBackPressed();
        }
    }

    // Przywracanie stanu pól
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getBoolean returns false for a missing key, so a bundle without these keys leaves
        // every field unflagged and writes its saved text back.
        topRestored = savedInstanceState.getBoolean("ETT");
        bottomRestored = savedInstanceState.getBoolean("ETB");
        heightRestored = savedInstanceState.getBoolean("ETh");
        if (topRestored == false) {
            topInput.setText(savedInstanceState.getString("ETT_s"));
        }
        if (bottomRestored == false) {
            bottomInput.setText(savedInstanceState.getString("ETB_s"));
        }
        if (heightRestored == false) {
            heightInput.setText(savedInstanceState.getString("ETh_s"));
        }
        formulaHelper.setReadOnlyStyle(topInput, topRestored);
        formulaHelper.setReadOnlyStyle(bottomInput, bottomRestored);
        formulaHelper.setReadOnlyStyle(heightInput, heightRestored);
        massCalculator.restoreState(savedInstanceState);
        // getInt yields 0 when the key is missing.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onRestoreInstanceState; text is saved even for flagged
        // fields, though restore skips it.
        outState.putBoolean("ETT", topRestored);
        outState.putBoolean("ETB", bottomRestored);
        outState.putBoolean("ETh", heightRestored);
        outState.putString("ETT_s", topInput.getText().toString());
        outState.putString("ETB_s", bottomInput.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());
        massCalculator.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_21_start);


        // Transition for API 21+
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Intent extras take priority over saved state; extras without this key give getInt's
            // default of 0.
            transitionPos = b.getInt("TRANSITION_POS");
        } else {
            if (savedInstanceState != null) {
                transitionPos = savedInstanceState.getInt("TRANS_VIEW");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String id = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            // The transition name is the position as text; for example, position 7 gives the name
            // "7".
            im.setTransitionName(id);
            // The slide plays on entry and exit only when the isOn preference is true, its
            // default; status and navigation bar backgrounds are excluded so they stay still.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this, R.string.path_f21);
        RelativeLayout massLayout = findViewById(R.id.rl_mass);
        //--------------------------------------------- INIT ------------------------------------------------------
        massLayout.setVisibility(prefs.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);
        numberHelper = new MainScreenController(this);
        precisionFormatter = new GeometryFormatter(this);
        // The lambda captures massLayout so preference changes can toggle it; its prefs parameter
        // shadows the field.
        prefListener = (prefs, key) -> applyPreference(massLayout, prefs, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
        topInput = findViewById(R.id.et_T);
        bottomInput = findViewById(R.id.et_B);
        heightInput = findViewById(R.id.et_h);
        bottomAreaText = findViewById(R.id.equals_v);
        surfaceText = findViewById(R.id.equals_pc);
        sideAreaText = findViewById(R.id.equals_pb);
        // The keyboard controller receives the shared text watcher and the default_focus view also
        // used by onBackPressed.
        keyboard = new KeyboardController(this, R.xml.keyboard,
                R.id.keyboard_view,
                textWatcher,
                findViewById(R.id.default_focus),
                numberHelper);
        // The fields must be looked up above before they are attached here.
        keyboard.attachTo(topInput);
        keyboard.attachTo(bottomInput);
        keyboard.attachTo(heightInput);
        formulaHelper = new FieldStyler(this, textWatcher, precisionFormatter);
        TextView topFormula = findViewById(R.id.tv_B);
        // Each formula label is filled from an HTML string resource rendered by the field styler
        // and kept at least two lines tall.
        topFormula.setText(formulaHelper.toSpanned(getString(R.string.pp_html)));
        topFormula.setMinLines(2);
        TextView bottomFormula = findViewById(R.id.wzor_pc);
        bottomFormula.setText(formulaHelper.toSpanned(getString(R.string.pc_html)));
        bottomFormula.setMinLines(2);
        TextView sideFormula = findViewById(R.id.wzor_pb);
        sideFormula.setText(formulaHelper.toSpanned(getString(R.string.pb_html)));
        sideFormula.setMinLines(2);
        numberHelper.playHintAnimation();
        numberHelper.setupTouchEffects();
        numberHelper.showFavouriteButton(26);
        EditText massInput = findViewById(R.id.et_mass);
        EditText densityInput = findViewById(R.id.et_rho);
        // Built after the keyboard and field styler, which it receives; onRestoreInstanceState
        // runs after onCreate, so its restoreState call finds this set.
        massCalculator = new MassAndDensity(this, massInput, densityInput, keyboard,
                formulaHelper);
        new ToolbarController(this);
        numberHelper.updateInstructionText(3);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance registered in onCreate, so preference changes
        // stop reaching this screen once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
