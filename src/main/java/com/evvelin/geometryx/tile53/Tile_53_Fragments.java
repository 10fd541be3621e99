/*
 * Computes the volume, lateral area and total area of a cylinder with an elliptical base from a
 * height and two semi-axes, and shows each result in its own text view. Every edit reaches the
 * shared text watcher, which runs parseInputs, showRangeErrors, refreshInputs and updateResults,
 * passes the volume to MassAndDensity and then parses again. A change to the precision preference
 * runs the same chain. Parsed numbers, empty flags and fixed flags are fields shared by these
 * methods, so onCreate must wire every view and helper before any of them runs.
 */
package com.evvelin.geometryx.tile53;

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

import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.KeyboardController;

public class Tile_53_Fragments extends BaseActivity {

    /**
     * Transition name for the header image, taken from the launching intent or else from saved
     * state, and saved again under TRANS_VIEW.
     */
    int transitionPosition;
    KeyboardController keyboardHelper;
    GeometryFormatter numberFormatter;
    MainScreenController navigationHelper;
    FieldStyler formulaRenderer;
    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    TextView volumeView;
    TextView lateralAreaView;
    TextView totalAreaView;
    EditText heightEdit;
    EditText aEdit;
    EditText bEdit;
    boolean heightEmpty;
    boolean aEmpty;
    boolean bEmpty;
    boolean heightFocused;
    boolean aFocused;
    boolean bFocused;
    boolean heightIgnored;
    boolean aIgnored;
    boolean bIgnored;
    /**
     * These are set only from saved state; a fixed field is parsed as 0 and its saved text is not
     * restored.
     */
    boolean heightFixed;
    boolean aFixed;
    boolean bFixed;
    /**
     * parseInputs resets these before every read, so an empty, fixed or unparsable field counts as
     * 0.
     */
    double height;
    double sideA;
    double sideB;
    /**
     * Written by updateResults; the volume is also passed to MassAndDensity after each
     * recalculation.
     */
    double volume;
    double lateralArea;
    double totalArea;
    int precision;
    MassAndDensity massAndDensity;

    /**
     * Handed to the keyboard helper and the field styler, so each edit of a watched field reruns
     * the whole calculation.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // showRangeErrors clears every error, including the invalid-number error parseInputs
            // may set, so the final parseInputs shows that error again; the parsed values come out
            // the same.
            parseInputs();
            showRangeErrors();
            refreshInputs();
            updateResults();
            massAndDensity.setDensity(volume);
            parseInputs();
        }
    };

    /**
     * Only two keys matter here. A new precision, defaulting to 3, goes to the formatter and every
     * result is redone as after an edit. The mass flag, defaulting to off, shows or hides the mass
     * and density panel.
     */
    private void onPreferenceChanged(RelativeLayout layout, SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            parseInputs();
            showRangeErrors();
            refreshInputs();
            updateResults();
            massAndDensity.setDensity(volume);
            parseInputs();
        }
        if (key.equals("isMassOn")) {
            if (prefs.getBoolean(key, false)) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public void refreshInputs() {
        updateInputState();
    }

    public void updateResults() {
        // For a = 2, b = 1, h = 3: volume = 6π ≈ 18.85, lateral = 3π(4.5 − √2) ≈ 29.08, and total
        // = 4π + 29.08 ≈ 41.65.
        volume = sideA * Math.PI * sideB * height;
        // Lateral area uses an approximation of the ellipse perimeter
        lateralArea = height * Math.PI * ((sideA + sideB) * 3 / 2 - Math.sqrt(sideA * sideB));

        // Adds the two elliptical bases, π·a·b each, to the lateral area.
        totalArea = sideA * 2 * Math.PI * sideB + lateralArea;

        // A single space, not an empty string, stands for "no result" when a value is zero or
        // negative, or when a semi-axis is.
        if (volume <= 0 || sideA <= 0 || sideB <= 0) {
            volumeView.setText(" ");
        } else {
            volumeView.setText(numberFormatter.formatDecimal(volume));
        }

        // Total area also stays blank unless both semi-axes and the height are positive, even when
        // the sum itself is positive.
        if (totalArea <= 0 || sideA <= 0 || sideB <= 0 || height <= 0) {
            totalAreaView.setText(" ");
        } else {
            totalAreaView.setText(numberFormatter.formatDecimal(totalArea));
        }

        // Only the sign of the lateral area is checked; zero height, or both semi-axes zero, gives
        // 0 and a blank.
        if (lateralArea <= 0) {
            lateralAreaView.setText(" ");
        } else {
            lateralAreaView.setText(numberFormatter.formatDecimal(lateralArea));
        }
    }

    public void parseInputs() {
        // The empty flags are refreshed first so this pass reads the current text.
        updateInputState();

        // These are reset before parsing so a skipped field never keeps a value from an earlier
        // edit.
        height = 0;
        sideA = 0;
        sideB = 0;

        if (heightEmpty || heightFixed) {
            height = 0;
        } else {
            try {
                height = Double.parseDouble(getInputText(heightEdit));
            } catch (NumberFormatException e) {
                height = 0;
                heightEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (aEmpty || aFixed) {
            sideA = 0;
        } else {
            try {
                sideA = Double.parseDouble(getInputText(aEdit));
            } catch (NumberFormatException e) {
                sideA = 0;
                aEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (bEmpty || bFixed) {
            sideB = 0;
        } else {
            try {
                sideB = Double.parseDouble(getInputText(bEdit));
            } catch (NumberFormatException e) {
                sideB = 0;
                bEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Errors on all three fields are cleared first, then each negative value is flagged; a parse
     * failure was already turned into 0, so it gets no range error here.
     */
    public void showRangeErrors() {
        aEdit.setError(null);
        heightEdit.setError(null);
        bEdit.setError(null);

        if (sideA < 0) {
            // The minimum is appended to the localized message as the character '0'.
            aEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + '0');
        }
        if (sideB < 0) {
            bEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + '0');
        }
        if (height < 0) {
            heightEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + '0');
        }
    }

    /**
     * Emptiness is tested on the raw text, so a field holding only whitespace counts as not empty
     * and goes on to parsing.
     */
    public void updateInputState() {
        heightEmpty = heightEdit.getText().toString().isEmpty();
        aEmpty = aEdit.getText().toString().isEmpty();
        bEmpty = bEdit.getText().toString().isEmpty();

        heightFocused = heightEdit.isFocused();
        aFocused = aEdit.isFocused();
        bFocused = bEdit.isFocused();

        heightIgnored = heightEmpty || heightFixed;
        aIgnored = aEmpty || aFixed;
        bIgnored = bEmpty || bFixed;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides the custom keyboard, and only after that
        // leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            if (keyboardHelper.isKeyboardVisible()) {
                keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_53_start);

        // Intent extras take priority over saved state; with neither, the position stays 0.
        Bundle transViewBundle = getIntent().getExtras();
        if (transViewBundle != null) {
            transitionPosition = transViewBundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
        }

        // setTransitionName and window transitions need API 21; the image is named after the
        // position so a shared-element transition can match it by that name.
        if (Build.VERSION.SDK_INT >= 21) {
            final String transitionName = String.valueOf(transitionPosition);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(transitionName);
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so the system bars do not
                // slide with the content.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f53);

        final RelativeLayout layout = findViewById(R.id.rl_mass);
        layout.setVisibility(preferences.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);

        navigationHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // SharedPreferences holds its listeners weakly, so the lambda is kept in a field to stay
        // registered; it captures the panel for onPreferenceChanged.
        preferenceListener = (prefs, key) -> onPreferenceChanged(layout, prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        heightEdit = findViewById(R.id.et_h);
        aEdit = findViewById(R.id.et_a);
        bEdit = findViewById(R.id.et_b);

        volumeView = findViewById(R.id.equals_v);
        totalAreaView = findViewById(R.id.equals_pc);
        lateralAreaView = findViewById(R.id.equals_pb);

        // The keyboard helper gets the shared watcher and the three inputs before MassAndDensity
        // is built, because MassAndDensity takes this helper and the field styler.
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), navigationHelper);
        keyboardHelper.attachTo(heightEdit);
        keyboardHelper.attachTo(aEdit);
        keyboardHelper.attachTo(bEdit);

        formulaRenderer = new FieldStyler(this, textWatcher, numberFormatter);

        TextView surfaceFormula = findViewById(R.id.wzor_pc);
        // Both formulas are HTML string resources rendered as styled text, and each is given at
        // least two lines.
        surfaceFormula.setText(formulaRenderer.toSpanned(getString(R.string.pc_html)));
        surfaceFormula.setMinLines(2);
        TextView lateralFormula = findViewById(R.id.wzor_pb);
        lateralFormula.setText(formulaRenderer.toSpanned(getString(R.string.pb_html)));
        lateralFormula.setMinLines(2);

        navigationHelper.playHintAnimation();
        navigationHelper.setupTouchEffects();
        navigationHelper.showFavouriteButton(54);

        final EditText massInput = findViewById(R.id.et_mass);
        final EditText densityInput = findViewById(R.id.et_rho);
        massAndDensity = new MassAndDensity(this, massInput, densityInput, keyboardHelper, formulaRenderer);

        new ToolbarController(this);
        navigationHelper.updateInstructionText(3);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so the views and helpers already exist. Fixed fields keep
        // their current text and get the read-only style; the other fields get their saved text
        // back.
        heightFixed = savedInstanceState.getBoolean("ETh");
        aFixed = savedInstanceState.getBoolean("ETa");
        bFixed = savedInstanceState.getBoolean("ETb");
        if (!heightFixed) {
            heightEdit.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!aFixed) {
            aEdit.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!bFixed) {
            bEdit.setText(savedInstanceState.getString("ETb_s"));
        }

        formulaRenderer.setReadOnlyStyle(heightEdit, heightFixed);
        formulaRenderer.setReadOnlyStyle(aEdit, aFixed);
        formulaRenderer.setReadOnlyStyle(bEdit, bFixed);

        massAndDensity.restoreState(savedInstanceState);

        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState and onCreate; text is
        // saved for every field, fixed ones included.
        outState.putBoolean("ETh", heightFixed);
        outState.putBoolean("ETa", aFixed);
        outState.putBoolean("ETb", bFixed);

        outState.putString("ETh_s", heightEdit.getText().toString());
        outState.putString("ETa_s", aEdit.getText().toString());
        outState.putString("ETb_s", bEdit.getText().toString());

        massAndDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPosition);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate, so the finished activity receives no more
        // preference callbacks.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
