/*
 * Screen that computes π·h·(b1(2a1+a2)+b2(2a2+a1))/6 from five numeric fields (h, a1, b1, a2, b2)
 * and shows the result in volumeText. Every edit, routed through textWatcher, and every change of
 * the myPrecision preference runs the same sequence. First readInputs parses the fields into the
 * double fields, then showRangeErrors marks negatives, then updateVolume recomputes and displays
 * the volume. The volume is then passed to massAndDensity and readInputs runs again. A set
 * FromKeyboard flag makes its field count as zero and stops its text from being restored. Field
 * text, those flags, mass/density state and the transition position are kept across recreation in
 * the saved-instance Bundle.
 */
package com.evvelin.geometryx.tile32;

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

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_32_Fragments extends BaseActivity {
    /**
     * Parsed field values, each zero whenever its field is empty, flagged or unparsable; volume
     * holds the last result of updateVolume.
     */
    double h, a1, b1, a2, b2, volume;
    /**
     * Per-field flags saved under the ETh, ETa1 and similar keys; when true, readInputs reads the
     * field as zero and onRestoreInstanceState leaves its text as it is.
     */
    boolean hFromKeyboard, a1FromKeyboard, b1FromKeyboard, a2FromKeyboard, b2FromKeyboard;
    /**
     * Snapshots refreshed by updateInputStates on every readInputs call; a Blocked flag is true
     * when its field is empty or its FromKeyboard flag is set.
     */
    boolean hEmpty, a1Empty, b1Empty, a2Empty, b2Empty;
    boolean hFocused, a1Focused, b1Focused, a2Focused, b2Focused;
    boolean hBlocked, a1Blocked, b1Blocked, a2Blocked, b2Blocked;
    EditText hInput, a1Input, b1Input, a2Input, b2Input;
    TextView volumeText;
    /**
     * Kept in a field so onDestroy can unregister this exact instance; SharedPreferences holds
     * registered listeners only weakly, so a lambda with no strong reference could be garbage
     * collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    KeyboardController keyboardController;
    MassAndDensity massAndDensity;
    MainScreenController layoutHelper;
    GeometryFormatter numberFormatter;
    FieldStyler htmlTextHelper;
    SharedPreferences prefs;
    /**
     * Decimal places read from the myPrecision preference, defaulting to 3, and pushed into
     * numberFormatter.
     */
    int precision;
    /**
     * Number used as the image's transition name, taken from the launching intent or from saved
     * state.
     */
    int transitionPos;
    /**
     * The RelativeLayout parameter shadows the massAndDensity field, so the MassAndDensity helper
     * has to be reached through this.massAndDensity below.
     */
    private void onPreferenceChanged(RelativeLayout massAndDensity, SharedPreferences sharedPreferences, String key) {
        // A precision change reruns the same steps as textWatcher, so the shown volume is
        // reformatted with the new number of decimals.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            showRangeErrors();
            updateVolume();
            this.massAndDensity.setDensity(volume);
            readInputs();
        }
        // Shows or hides the mass/density panel as soon as the isMassOn preference changes.
        if (key.equals("isMassOn")) {
            if (sharedPreferences.getBoolean(key, false)) {
                massAndDensity.setVisibility(View.VISIBLE);
            } else {
                massAndDensity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expands to π·h·(2·a1·b1 + 2·a2·b2 + a1·b2 + a2·b1)/6; with a1=b1=a2=b2=1 and h=6 this is
     * π·6·6/6 = 6π ≈ 18.85, and with all four equal to r it reduces to π·r²·h.
     */
    public void updateVolume() {
        volume = Math.PI * (b1 * (2 * a1 + a2) + b2 * (2 * a2 + a1)) * h / 6;
        // Zero or negative results, including the all-empty case where every value is 0, show a
        // single space instead of a number.
        if (volume <= 0) {
            volumeText.setText(" ");
        } else {
            volumeText.setText(numberFormatter.formatDecimal(volume));

        }
    }

    /**
     * Runs after onCreate, so all inputs and helpers already exist; the keys read here must match
     * those written in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hFromKeyboard = savedInstanceState.getBoolean("ETh");
        a1FromKeyboard = savedInstanceState.getBoolean("ETa1");
        b1FromKeyboard = savedInstanceState.getBoolean("ETb1");
        a2FromKeyboard = savedInstanceState.getBoolean("ETa2");
        b2FromKeyboard = savedInstanceState.getBoolean("ETb2");
        // Flagged fields keep their current text; only unflagged ones get their saved string back.
        if (!hFromKeyboard) hInput.setText(savedInstanceState.getString("ETh_s"));
        if (!a1FromKeyboard) a1Input.setText(savedInstanceState.getString("ETa1_s"));
        if (!b1FromKeyboard) b1Input.setText(savedInstanceState.getString("ETb1_s"));
        if (!a2FromKeyboard) a2Input.setText(savedInstanceState.getString("ETa2_s"));
        if (!b2FromKeyboard) b2Input.setText(savedInstanceState.getString("ETb2_s"));
        htmlTextHelper.setReadOnlyStyle(hInput, hFromKeyboard);
        htmlTextHelper.setReadOnlyStyle(a1Input, a1FromKeyboard);
        htmlTextHelper.setReadOnlyStyle(b1Input, b1FromKeyboard);
        htmlTextHelper.setReadOnlyStyle(a2Input, a2FromKeyboard);
        htmlTextHelper.setReadOnlyStyle(b2Input, b2FromKeyboard);
        // The mass/density helper reads its own entries from the same Bundle.
        massAndDensity.restoreState(savedInstanceState);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Each field is saved as a flag under ETx and its raw text under ETx_s;
        // onRestoreInstanceState reads both back.
        outState.putBoolean("ETh", hFromKeyboard);
        outState.putBoolean("ETa1", a1FromKeyboard);
        outState.putBoolean("ETb1", b1FromKeyboard);
        outState.putBoolean("ETa2", a2FromKeyboard);
        outState.putBoolean("ETb2", b2FromKeyboard);

        outState.putString("ETh_s", hInput.getText().toString());
        outState.putString("ETa1_s", a1Input.getText().toString());
        outState.putString("ETb1_s", b1Input.getText().toString());
        outState.putString("ETa2_s", a2Input.getText().toString());
        outState.putString("ETb2_s", b2Input.getText().toString());
        massAndDensity.saveState(outState);
        // Also read in onCreate when the activity is recreated without intent extras.
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * All five errors are cleared first, so a field loses its error once its value is no longer
     * negative; zero is accepted, and a field that failed to parse holds 0, so it gets no range
     * error here.
     */
    public void showRangeErrors() {
        a1Input.setError(null);
        a2Input.setError(null);
        hInput.setError(null);
        b1Input.setError(null);
        b2Input.setError(null);
        if (a1 < 0) {
            a1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (a2 < 0) {
            a2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (h < 0) {
            hInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (b1 < 0) {
            b1Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (b2 < 0) {
            b2Input.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    /**
     * Recomputes the empty, focused and blocked flags from the live widgets; readInputs calls it
     * first so its branch tests see the current text.
     */
    public void updateInputStates() {
        hEmpty = hInput.getText().toString().isEmpty();
        a1Empty = a1Input.getText().toString().isEmpty();
        b1Empty = b1Input.getText().toString().isEmpty();
        a2Empty = a2Input.getText().toString().isEmpty();
        b2Empty = b2Input.getText().toString().isEmpty();
        hFocused = hInput.isFocused();
        a1Focused = a1Input.isFocused();
        b1Focused = b1Input.isFocused();
        a2Focused = a2Input.isFocused();
        b2Focused = b2Input.isFocused();
        hBlocked = hEmpty || hFromKeyboard;
        a1Blocked = a1Empty || a1FromKeyboard;
        b1Blocked = b1Empty || b1FromKeyboard;
        a2Blocked = a2Empty || a2FromKeyboard;
        b2Blocked = b2Empty || b2FromKeyboard;
    }
    /**
     * Resets all five values to zero, then parses each field that is neither empty nor flagged.
     * Text that Double.parseDouble rejects after getInputText leaves that value at zero and sets
     * an invalid-number error on the field.
     */
    public void readInputs() {
        updateInputStates();
        h = 0;
        a1 = 0;
        b1 = 0;
        a2 = 0;
        b2 = 0;

        if (hEmpty || hFromKeyboard) {
            h = 0;
        } else {
            try {
                h = Double.parseDouble(getInputText(hInput));
            } catch (NumberFormatException ex) {
                h = 0;
                hInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (a1Empty || a1FromKeyboard) {
            a1 = 0;
        } else {
            try {
                a1 = Double.parseDouble(getInputText(a1Input));
            } catch (NumberFormatException ex) {
                a1 = 0;
                a1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }

        }
        if (b1Empty || b1FromKeyboard) {
            b1 = 0;
        } else {
            try {
                b1 = Double.parseDouble(getInputText(b1Input));
            } catch (NumberFormatException ex) {
                b1 = 0;
                b1Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }

        }
        if (a2Empty || a2FromKeyboard) {
            a2 = 0;
        } else {
            try {
                a2 = Double.parseDouble(getInputText(a2Input));
            } catch (NumberFormatException ex) {
                a2 = 0;
                a2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }

        }
        if (b2Empty || b2FromKeyboard) {
            b2 = 0;
        } else {
            try {
                b2 = Double.parseDouble(getInputText(b2Input));
            } catch (NumberFormatException ex) {
                b2 = 0;
                b2Input.setError(getString(R.string.wprowadz_poprawna_liczba));
            }

        }
    }

    /**
     * Only afterTextChanged does work, so the recalculation runs once the field's new text is in
     * place; the other two callbacks are required by the interface.
     */
    final private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {
            // Values must be parsed before the range checks and the formula use them, and the
            // volume must be updated before it is passed to setDensity.
            readInputs();
            showRangeErrors();
            updateVolume();
            massAndDensity.setDensity(volume);
            // The second parse puts back the invalid-number errors that showRangeErrors just
            // cleared from unparsable fields.
            readInputs();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the preferences stop calling into this
        // activity once it is gone.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then hides the custom keyboard, and only leaves the
        // screen when neither is showing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_32_start);

        // Transitions
        Bundle i = getIntent().getExtras();
        // Intent extras take priority over saved state; with neither, transitionPos stays 0.
        if (i != null) {
            transitionPos = i.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // setTransitionName, Slide and window transitions need API 21 (Lollipop), so older devices
        // skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transitionName);
            // Slide transitions apply only while the isOn preference is true, which is the
            // default; the status and navigation bar backgrounds are excluded so they do not slide
            // with the content.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        // Helpers
        new FormulaView(this, R.string.path_f32);
        final RelativeLayout massAndDensity = findViewById(R.id.rl_mass);
        // Sets the panel's starting visibility; later changes arrive through onPreferenceChanged.
        if (prefs.getBoolean("isMassOn", true)) {
            massAndDensity.setVisibility(View.VISIBLE);
        } else {
            massAndDensity.setVisibility(View.GONE);
        }
        layoutHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // The lambda captures the panel so the listener can toggle it without looking it up again.
        prefsListener = (sharedPreferences, key) ->
                onPreferenceChanged(massAndDensity, sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        // XML, Listeners,
        hInput = findViewById(R.id.et_h);
        a1Input = findViewById(R.id.et_a1);
        b1Input = findViewById(R.id.et_b1);
        a2Input = findViewById(R.id.et_a2);
        b2Input = findViewById(R.id.et_b2);
        volumeText = findViewById(R.id.equals_v);
        // Receives textWatcher and the default-focus view, the same view onBackPressed passes to
        // hideKeyboard.
        keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), layoutHelper);
        keyboardController.attachTo(hInput);
        keyboardController.attachTo(a1Input);
        keyboardController.attachTo(b1Input);
        keyboardController.attachTo(a2Input);
        keyboardController.attachTo(b2Input);
        htmlTextHelper = new FieldStyler(this, textWatcher, numberFormatter);
        TextView a1S = findViewById(R.id.tv_a1);
        TextView a2S = findViewById(R.id.tv_a2);
        TextView b1S = findViewById(R.id.tv_b1);
        TextView b2S = findViewById(R.id.tv_b2);

        // toSpanned turns the sub/small HTML tags into spanned text, so the labels show
        // subscripted 1 and 2.
        a1S.setText(htmlTextHelper.toSpanned("a<sub><small>1</small></sub>="));
        a2S.setText(htmlTextHelper.toSpanned("a<sub><small>2</small></sub>="));
        b1S.setText(htmlTextHelper.toSpanned("b<sub><small>1</small></sub>="));
        b2S.setText(htmlTextHelper.toSpanned("b<sub><small>2</small></sub>="));
        a1S.setMinLines(2);
        a2S.setMinLines(2);
        b1S.setMinLines(2);
        b2S.setMinLines(2);
        layoutHelper.playHintAnimation();
        layoutHelper.setupTouchEffects();
        layoutHelper.showFavouriteButton(37);
        EditText etMass = findViewById(R.id.et_mass);
        EditText etDensity = findViewById(R.id.et_rho);
        // Built last because its constructor takes keyboardController and htmlTextHelper, which
        // must already exist.
        this.massAndDensity = new MassAndDensity(this, etMass, etDensity, keyboardController, htmlTextHelper);
        new ToolbarController(this);
        layoutHelper.updateInstructionText(5);
    }
}
