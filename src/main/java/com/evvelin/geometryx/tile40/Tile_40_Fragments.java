/*
 * Calculator screen with five numeric fields P, O, m, V and Pc, linked by V = m·2π·P and Pc =
 * m·2π·O. Each edit runs one cycle: readInputs parses the fields, checkNegatives marks negative
 * values, recalculate derives any missing values, the mass and density helper gets vValue, and the
 * fields are read again. A derived value is written into its field and the field is flagged
 * pending, so the next parse reads it as 0 and never treats it as user input. A change to the
 * precision or mass preference re-runs the cycle or toggles the mass panel. The pending flags and
 * field text are saved and restored when the activity is recreated.
 */
package com.evvelin.geometryx.tile40;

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
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_40_Fragments extends BaseActivity {

    /**
     * precision is the number of digits passed to the formatter. transitionPos names the
     * shared-element transition for the header image.
     */
    int precision, transitionPos;
    /**
     * True while a field shows a value computed by recalculate rather than one the user typed.
     */
    boolean pPending, oPending, mPending, vPending, pcPending;
    /**
     * Snapshot taken in updateFlags of whether each field's text is empty.
     */
    boolean pEmpty, oEmpty, mEmpty, vEmpty, pcEmpty;
    /**
     * Snapshot taken in updateFlags of which field holds focus.
     */
    boolean pFocused, oFocused, mFocused, vFocused, pcFocused;
    /**
     * Set in updateFlags to empty or pending, which marks a field that recalculate may write into.
     */
    boolean pBlocked, oBlocked, mBlocked, vBlocked, pcBlocked;
    /**
     * Parsed field values. An empty, pending or unparseable field counts as 0.
     */
    double pValue, oValue, mValue, vValue, pcValue;

    EditText pInput, oInput, mInput, vInput, pcInput;

    MainScreenController layoutHelper;

    KeyboardController keyboard;
    GeometryFormatter precisionHelper;
    FieldStyler formatter;

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    MassAndDensity massDensity;

    /**
     * Precision changes re-run the full edit cycle so derived fields are shown again with the new
     * number of digits. isMassOn shows or hides the mass panel.
     */
    private void applyPreference(RelativeLayout layout, SharedPreferences preferences, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 digits when the preference is unset.
            precision = preferences.getInt(key, 3);
            precisionHelper.setPrecision(precision);
            readInputs();
            checkNegatives();
            recalculate();
            // Uses vValue after recalculate, so a derived V also reaches the mass and density
            // helper.
            massDensity.setDensity(vValue);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            if (preferences.getBoolean(key, false)){
                layout.setVisibility(View.VISIBLE);}else{
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the calculation cycle once editing is finished. The keyboard and formatter get this
     * watcher as well.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            checkNegatives();
            recalculate();
            massDensity.setDensity(vValue);
            // Reads the fields again so the stored values match the current text, with pending
            // fields back at 0.
            readInputs();
        }
    };

    // Derive one value from a pair that includes m
    private void recalculate() {
        // Earlier computed values are released back to normal editable fields first; the branches
        // below write back those they derive, so a pair's result is not cleared by the triples.
        if (pPending) {pPending = false; formatter.setValue(pInput, pValue, false);}
        if (oPending) {oPending = false; formatter.setValue(oInput, oValue, false);}
        if (mPending) {mPending = false; formatter.setValue(mInput, mValue, false);}
        if (vPending) {vPending = false; formatter.setValue(vInput, vValue, false);}
        if (pcPending) {pcPending = false; formatter.setValue(pcInput, pcValue, false);}
        // Only the first matching pair is used. Every check requires values above 0, so no branch
        // ever divides by zero or by a negative m. Example: m=2 and P=3 with V empty give V =
        // 2·2π·3 = 12π ≈ 37.70.
        if (pValue > 0 && mValue > 0 && !pEmpty && !mEmpty) {
            vValue = mValue * 2 * Math.PI * pValue;
            refreshField("V");
        } else if (oValue > 0 && mValue > 0 && !oEmpty && !mEmpty) {
            pcValue = mValue * 2 * Math.PI * oValue;
            refreshField("Pc");
        } else if (mValue > 0 && vValue > 0 && !mEmpty && !vEmpty) {
            // Inverse of the first formula. V=37.70 with m=2 gives P = 37.70/(4π) ≈ 3.
            pValue = vValue / (mValue * 2 * Math.PI);
            refreshField("P");
        } else if (mValue > 0 && pcValue > 0 && !mEmpty && !pcEmpty) {
            oValue = pcValue / (mValue * 2 * Math.PI);
            refreshField("O");
        }
        // Derive the remaining two values from three known ones

        if ((mValue > 0 && pValue > 0 && oValue > 0) && !(mEmpty || pEmpty || oEmpty)) {
            vValue = mValue * 2 * Math.PI * pValue;
            pcValue = mValue * 2 * Math.PI * oValue;
            refreshField("V");
            refreshField("Pc");
        } else if ((vValue > 0 && pValue > 0 && oValue > 0) && !(vEmpty || pEmpty || oEmpty)) {
            // m comes from V and P, and Pc then comes from that new m. The order of these two
            // lines matters.
            mValue = vValue / (pValue * 2 * Math.PI);
            pcValue = mValue * 2 * Math.PI * oValue;
            refreshField("m");
            refreshField("Pc");
        } else if ((pcValue > 0 && pValue > 0 && oValue > 0) && !(pcEmpty || pEmpty || oEmpty)) {
            mValue = pcValue / (oValue * 2 * Math.PI);
            vValue = mValue * 2 * Math.PI * pValue;
            refreshField("m");
            refreshField("V");
        } else if ((pcValue > 0 && pValue > 0 && mValue > 0) && !(pcEmpty || pEmpty || mEmpty)) {
            vValue = mValue * 2 * Math.PI * pValue;
            oValue = pcValue / (mValue * 2 * Math.PI);
            refreshField("O");
            refreshField("V");
        } else if ((pcValue > 0 && pValue > 0 && vValue > 0) && !(pcEmpty || pEmpty || vEmpty)) {
            mValue = vValue / (pValue * 2 * Math.PI);
            oValue = pcValue / (mValue * 2 * Math.PI);
            refreshField("O");
            refreshField("m");
        } else if ((oValue > 0 && mValue > 0 && vValue > 0) && !(oEmpty || mEmpty || vEmpty)) {
            pcValue = mValue * 2 * Math.PI * oValue;
            pValue = vValue / (mValue * 2 * Math.PI);
            refreshField("P");
            refreshField("Pc");
        } else if ((oValue > 0 && pcValue > 0 && vValue > 0) && !(oEmpty || pcEmpty || vEmpty)) {
            mValue = pcValue / (oValue * 2 * Math.PI);
            pValue = vValue / (mValue * 2 * Math.PI);
            refreshField("P");
            refreshField("m");
        } else if ((mValue > 0 && pcValue > 0 && vValue > 0) && !(mEmpty || pcEmpty || vEmpty)) {
            oValue = pcValue / (mValue * 2 * Math.PI);
            pValue = vValue / (mValue * 2 * Math.PI);
            refreshField("P");
            refreshField("O");
        }


    }




    /**
     * Refreshes the flags first, because the parse decisions below depend on them.
     */
    public void readInputs() {
        updateFlags();

        // Values are reset first so any path that skips a field leaves it at 0.
        pValue = oValue = mValue = vValue = pcValue = 0;

        // Pending fields are skipped so a computed value never feeds back into the calculation as
        // input.
        if (!pEmpty && !pPending) {
            try { pValue = Double.parseDouble(getInputText(pInput)); }
            catch (NumberFormatException e) { pValue = 0; pInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else pValue = 0;

        if (!oEmpty && !oPending) {
            try { oValue = Double.parseDouble(getInputText(oInput)); }
            catch (NumberFormatException e) { oValue = 0; oInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else oValue = 0;

        if (!mEmpty && !mPending) {
            try { mValue = Double.parseDouble(getInputText(mInput)); }
            catch (NumberFormatException e) { mValue = 0; mInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else mValue = 0;

        if (!vEmpty && !vPending) {
            try { vValue = Double.parseDouble(getInputText(vInput)); }
            catch (NumberFormatException e) { vValue = 0; vInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else vValue = 0;

        if (!pcEmpty && !pcPending) {
            try { pcValue = Double.parseDouble(getInputText(pcInput)); }
            catch (NumberFormatException e) { pcValue = 0; pcInput.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else pcValue = 0;

    }

    /**
     * Clears every field's error before setting new ones, so an error disappears once the value is
     * no longer negative.
     */
    public void checkNegatives() {
        pInput.setError(null); oInput.setError(null); mInput.setError(null); pcInput.setError(null); vInput.setError(null);
        if (pValue < 0) pInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (oValue < 0) oInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (mValue < 0) mInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (vValue < 0) vInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (pcValue < 0) pcInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    /**
     * The blocked flags use the pending flags as they stand now. When recalculate later clears a
     * pending flag, the field stays blocked and can be re-marked by refreshField.
     */
    public void updateFlags() {
        pEmpty = pInput.getText().toString().isEmpty(); oEmpty = oInput.getText().toString().isEmpty(); mEmpty = mInput.getText().toString().isEmpty(); vEmpty = vInput.getText().toString().isEmpty(); pcEmpty = pcInput.getText().toString().isEmpty();
        pFocused = pInput.isFocused(); oFocused = oInput.isFocused(); mFocused = mInput.isFocused(); vFocused = vInput.isFocused(); pcFocused = pcInput.isFocused();
        pBlocked = pEmpty || pPending; oBlocked = oEmpty || oPending; mBlocked = mEmpty || mPending; vBlocked = vEmpty || vPending; pcBlocked = pcEmpty || pcPending;
    }

    /**
     * Writes a derived value in read-only style only into a field that is empty or pending and not
     * focused. A field holding typed text is never overwritten. A focused pending field is
     * released back to normal editing instead.
     */
    public void refreshField(String id) {
        switch (id) {
            case "P":
                if (pBlocked && !pFocused) { pPending = true; formatter.setValue(pInput, pValue, true); }
                else if (pPending) { pPending = false; formatter.setValue(pInput, pValue, false); }
                break;
            case "O":
                if (oBlocked && !oFocused) { oPending = true; formatter.setValue(oInput, oValue, true); }
                else if (oPending) { oPending = false; formatter.setValue(oInput, oValue, false); }
                break;
            case "m":
                if (mBlocked && !mFocused) { mPending = true; formatter.setValue(mInput, mValue, true); }
                else if (mPending) { mPending = false; formatter.setValue(mInput, mValue, false); }
                break;
            case "V":
                if (vBlocked && !vFocused) { vPending = true; formatter.setValue(vInput, vValue, true); }
                else if (vPending) { vPending = false; formatter.setValue(vInput, vValue, false); }
                break;
            case "Pc":
                if (pcBlocked && !pcFocused) { pcPending = true; formatter.setValue(pcInput, pcValue, true); }
                else if (pcPending) { pcPending = false; formatter.setValue(pcInput, pcValue, false); }
                break;
        }
    }

    /**
     * Back first closes the drawer, then hides the custom keyboard, and only then leaves the
     * screen.
     */
    @Override public void onBackPressed() {
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        if (dl.isDrawerOpen(GravityCompat.START)) dl.closeDrawer(GravityCompat.START);
        else if (keyboard.isKeyboardVisible()) keyboard.hideKeyboard(findViewById(R.id.default_focus));
        else super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded before the transition and mass-panel setup, which both read them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_40_start);

        // Intent extras take priority over a saved bundle. With neither, transitionPos stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) { transitionPos = extras.getInt("TRANSITION_POS"); }
        else if (savedInstanceState != null) { transitionPos = savedInstanceState.getInt("TRANS_VIEW"); }

        // setTransitionName and Slide need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ImageView) findViewById(R.id.im)).setTransitionName(String.valueOf(transitionPos));
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));

                // Keeps the status and navigation bar backgrounds out of the slide, so only the
                // content moves.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        FormulaView formula_view = new FormulaView(this, R.string.path_f40);
        final RelativeLayout rl_mass = findViewById(R.id.rl_mass);
        // Here the mass panel is shown when the preference is unset, while applyPreference hides
        // it in that case.
        boolean is_mass_on = prefs.getBoolean("isMassOn", true);
        rl_mass.setVisibility(is_mass_on ? View.VISIBLE : View.GONE);

        layoutHelper = new MainScreenController(this);

        precisionHelper = new GeometryFormatter(this);

        // applyPreference uses precisionHelper and, for precision changes, the fields and
        // massDensity, so these are expected to exist by the time a preference changes.
        // SharedPreferences keeps listeners only weakly, so the lambda is stored in a field to
        // keep it alive.
        prefsListener = (preferences, key) -> {
            applyPreference(rl_mass, preferences, key);
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        pInput = findViewById(R.id.et_P); oInput = findViewById(R.id.et_O); mInput = findViewById(R.id.et_m); vInput = findViewById(R.id.equals_v); pcInput = findViewById(R.id.equals_pc);
        // All five fields are attached to the same keyboard and watcher, so an edit in any of them
        // triggers the full cycle.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), layoutHelper);
        keyboard.attachTo(pInput); keyboard.attachTo(oInput); keyboard.attachTo(mInput); keyboard.attachTo(vInput); keyboard.attachTo(pcInput);

        // Built after precisionHelper because it formats values with it.
        formatter = new FieldStyler(this, textWatcher, precisionHelper);
        TextView pc_variable = findViewById(R.id.wzor_pc);
        pc_variable.setText(formatter.toSpanned(getString(R.string.pc_html)));
        pc_variable.setMinLines(2);
        layoutHelper.playHintAnimation();
        layoutHelper.setupTouchEffects();
        layoutHelper.showFavouriteButton(45);

        EditText massInput = findViewById(R.id.et_mass);
        EditText densityInput = findViewById(R.id.et_rho);
        // Created last because it needs the keyboard and the formatter.
        massDensity = new MassAndDensity(this, massInput, densityInput, keyboard, formatter);

        ToolbarController toolbarController = new ToolbarController(this);
        layoutHelper.updateInstructionText(3);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Runs after onCreate, so the fields, formatter and massDensity already exist.
        super.onRestoreInstanceState(savedInstanceState);
        pPending = savedInstanceState.getBoolean("ETP");
        oPending = savedInstanceState.getBoolean("ETO");
        mPending = savedInstanceState.getBoolean("ETm");
        vPending = savedInstanceState.getBoolean("ETV");
        pcPending = savedInstanceState.getBoolean("ETPc");

        // Only fields with typed text are refilled. Pending fields keep whatever text they have at
        // this point.
        if (!pPending) pInput.setText(savedInstanceState.getString("ETP_s"));
        if (!oPending) oInput.setText(savedInstanceState.getString("ETO_s"));
        if (!mPending) mInput.setText(savedInstanceState.getString("ETm_s"));
        if (!vPending) vInput.setText(savedInstanceState.getString("ETV_s"));
        if (!pcPending) pcInput.setText(savedInstanceState.getString("ETPc_s"));

        // Applies or removes the read-only look so it matches the restored pending flags.
        formatter.setReadOnlyStyle(pInput, pPending); formatter.setReadOnlyStyle(oInput, oPending); formatter.setReadOnlyStyle(mInput, mPending); formatter.setReadOnlyStyle(vInput, vPending); formatter.setReadOnlyStyle(pcInput, pcPending);

        massDensity.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match those read in onRestoreInstanceState.
        outState.putBoolean("ETP", pPending); outState.putBoolean("ETO", oPending); outState.putBoolean("ETm", mPending);
        outState.putBoolean("ETV", vPending); outState.putBoolean("ETPc", pcPending);
        outState.putString("ETP_s", pInput.getText().toString()); outState.putString("ETO_s", oInput.getText().toString());
        outState.putString("ETm_s", mInput.getText().toString()); outState.putString("ETV_s", vInput.getText().toString());
        outState.putString("ETPc_s", pcInput.getText().toString());
        massDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so this activity gets no preference callbacks after it is
        // destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
}
