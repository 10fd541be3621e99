/*
 * Runs a cube calculator screen with four fields: edge a, space diagonal d, surface area Pc and
 * volume V, plus an optional mass section. Each edit, and each change of the precision preference,
 * runs the same chain. readInputs parses the typed fields, showValidationErrors flags negatives,
 * recalculate picks the first positive source in the order d, a, V, Pc and derives the rest, and
 * updateField writes results only into free, unfocused fields. The IsResult flags are shared state
 * that tells each step which fields hold computed values, and they survive rotation in the
 * saved-state bundle along with the typed text.
 */
package com.evvelin.geometryx.tile19;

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

public class Tile_19_Fragments extends BaseActivity {
    /**
     * Edge, space diagonal, surface area and volume, as last parsed or computed; readInputs resets
     * all four to 0 before it parses.
     */
    double a,d,Pc,V;
    int transitionPos;
    EditText et_a,et_d,et_Pc,et_V;
    MainScreenController keyboardController;
    MassAndDensity massAndDensity;
    GeometryFormatter precision;
    FieldStyler formatter;
    KeyboardController keyboard;
    int precisionVal;

    /**
     * IsResult marks a field whose text was computed rather than typed; only recalculate,
     * updateField and state restore change these flags.
     */
    boolean aIsResult,dIsResult,PcIsResult,VIsResult;
    boolean aEmpty,dEmpty,PcEmpty,VEmpty;
    boolean aFocused,dFocused,PcFocused,VFocused;
    /**
     * Locked means empty or showing a result, so the field may be overwritten; refreshInputState
     * recomputes this group and the two above it from the views.
     */
    boolean aLocked,dLocked,PcLocked,VLocked;

    SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener that lived only in a local variable could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener pl;

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        // Order matters: values must be parsed before validation and calculation, and V must be
        // final before it is handed to the mass section.
        @Override public void afterTextChanged(Editable s) {
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesUpdated();
            massAndDensity.setDensity(V);
            // Parsing again puts a, d, Pc and V back to the typed values, with zero for result
            // fields, instead of leaving the computed ones.
            readInputs();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_19_start);
        Bundle extras = getIntent().getExtras();
        // Intent extras take priority over saved state; with neither, transitionPos stays 0.
        if (extras != null) transitionPos = extras.getInt("TRANSITION_POS");
        else if (savedInstanceState != null) transitionPos = savedInstanceState.getInt("TRANS_VIEW");

        // View transition names and window enter and exit transitions exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageView im = findViewById(R.id.im);
            // The position becomes the image's transition name as text, for example 5 gives "5".
            String transitionName = String.valueOf(transitionPos);
            im.setTransitionName(transitionName);
            // The slide animation is on unless the "isOn" preference is set to false; status and
            // navigation bar backgrounds are excluded so they do not slide.
            if (prefs.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        new FormulaView(this,R.string.path_f19);
        RelativeLayout remote_ll = findViewById(R.id.rl_mass);
        // The mass section is shown by default when "isMassOn" has never been set.
        remote_ll.setVisibility(prefs.getBoolean("isMassOn",true) ? View.VISIBLE : View.GONE);
        keyboardController=new MainScreenController(this);

        precision=new GeometryFormatter(this);
        // The lambda captures remote_ll so the listener can toggle the mass section later.
        pl = (sharedPreferences, key) -> onPreferenceChanged(remote_ll, sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(pl);
        et_a=findViewById(R.id.et_a);
        et_d=findViewById(R.id.et_d);
        et_V=findViewById(R.id.equals_v);
        et_Pc=findViewById(R.id.equals_pc);
        // The keyboard gets the same watcher as the fields, so typed keys drive the recalculation
        // chain.
        keyboard=new KeyboardController(this,R.xml.keyboard,R.id.keyboard_view,inputWatcher,findViewById(R.id.default_focus),keyboardController);
        keyboard.attachTo(et_a);
        keyboard.attachTo(et_d);
        keyboard.attachTo(et_Pc);
        keyboard.attachTo(et_V);

        formatter=new FieldStyler(this,inputWatcher,precision);
        TextView wzor_u = findViewById(R.id.wzor_u);
        wzor_u.setText(formatter.toSpanned(getString(R.string.pc_html)));
        wzor_u.setMinLines(2);
        keyboardController.playHintAnimation();
        keyboardController.setupTouchEffects();
        keyboardController.showFavouriteButton(24);
        EditText et_masa=findViewById(R.id.et_mass), et_gestosc=findViewById(R.id.et_rho);
        // The mass and density fields share this screen's keyboard and styler; the watcher later
        // feeds V into this object.
        massAndDensity=new MassAndDensity(this, et_masa, et_gestosc,keyboard, formatter);
        new ToolbarController(this);
        keyboardController.updateInstructionText(1);
    }

    private void onPreferenceChanged(RelativeLayout remote_ll, SharedPreferences sharedPreferences, String key) {
        // Precision defaults to 3 digits; the full chain is rerun so the displayed results are
        // reformatted with the new precision.
        if(key.equals("myPrecision")){
            precisionVal =sharedPreferences.getInt(key,3);
            precision.setPrecision(precisionVal);
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesUpdated();
            massAndDensity.setDensity(V);
            readInputs();
        }
        if(key.equals("isMassOn")){
            boolean isMass=sharedPreferences.getBoolean(key,false);
            if(isMass) remote_ll.setVisibility(View.VISIBLE);
            else remote_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Each field's result flag and text are saved, so after recreation the screen can tell typed
     * values from computed ones.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ETa", aIsResult);
        outState.putBoolean("ETd", dIsResult);
        outState.putBoolean("ETPc", PcIsResult);
        outState.putBoolean("ETV", VIsResult);
        outState.putString("ETa_s",et_a.getText().toString());
        outState.putString("ETd_s",et_d.getText().toString());
        outState.putString("ETPc_s",et_Pc.getText().toString());
        outState.putString("ETV_s",et_V.getText().toString());
        massAndDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // The flags are set before any setText, so readInputs, if a text change runs it, already
        // skips result fields.
        aIsResult = inState.getBoolean("ETa");
        dIsResult = inState.getBoolean("ETd");
        PcIsResult = inState.getBoolean("ETPc");
        VIsResult = inState.getBoolean("ETV");
        // Text is put back only into typed fields; result fields are skipped here.
        if(!aIsResult) et_a.setText(inState.getString("ETa_s"));
        if(!dIsResult) et_d.setText(inState.getString("ETd_s"));
        if(!PcIsResult) et_Pc.setText(inState.getString("ETPc_s"));
        if(!VIsResult) et_V.setText(inState.getString("ETV_s"));
        formatter.setReadOnlyStyle(et_a, aIsResult);
        formatter.setReadOnlyStyle(et_d, dIsResult);
        formatter.setReadOnlyStyle(et_Pc, PcIsResult);
        formatter.setReadOnlyStyle(et_V, VIsResult);
        massAndDensity.restoreState(inState);
        transitionPos = inState.getInt("TRANS_VIEW");
    }

    /**
     * Back first closes an open drawer, then hides the custom keyboard, and only then leaves the
     * screen.
     */
    @Override public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onDestroy() {
        // The listener is unregistered so preference changes stop reaching this activity after it
        // is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(pl);
        super.onDestroy();
    }

    public void onValuesUpdated() {}

    public void readInputs() {
        refreshInputState();
        a = d = Pc = V = 0;
        // Empty and result fields count as 0, so a computed value is never read back as input;
        // text that fails to parse also gives 0 and shows an error on that field.
        if ((!aEmpty) && (!aIsResult)) {
            try { a = Double.parseDouble(getInputText(et_a)); } catch (NumberFormatException e) { a = 0; et_a.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { a = 0; }
        if ((!dEmpty) && (!dIsResult)) {
            try { d = Double.parseDouble(getInputText(et_d)); } catch (NumberFormatException e) { d = 0; et_d.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { d = 0; }
        if ((!PcEmpty) && (!PcIsResult)) {
            try { Pc = Double.parseDouble(getInputText(et_Pc)); } catch (NumberFormatException e) { Pc = 0; et_Pc.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { Pc = 0; }
        if ((!VEmpty) && (!VIsResult)) {
            try { V = Double.parseDouble(getInputText(et_V)); } catch (NumberFormatException e) { V = 0; et_V.setError(getString(R.string.wprowadz_poprawna_liczba)); }
        } else { V = 0; }
    }

    /**
     * Errors are cleared first, so each pass shows only the current negatives; zero is accepted.
     */
    public void showValidationErrors() {
        et_a.setError(null); et_d.setError(null); et_Pc.setError(null); et_V.setError(null);
        if (a < 0) et_a.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (d < 0) et_d.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (Pc < 0) et_Pc.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (V < 0) et_V.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    public void refreshInputState() {
        aEmpty = et_a.getText().toString().isEmpty();
        dEmpty = et_d.getText().toString().isEmpty();
        PcEmpty = et_Pc.getText().toString().isEmpty();
        VEmpty = et_V.getText().toString().isEmpty();
        aFocused = et_a.isFocused(); dFocused = et_d.isFocused(); PcFocused = et_Pc.isFocused(); VFocused = et_V.isFocused();
        // For example, a field the user cleared is locked (free to be filled), while a field
        // holding typed digits is not.
        aLocked = aEmpty || aIsResult; dLocked = dEmpty || dIsResult; PcLocked = PcEmpty || PcIsResult; VLocked = VEmpty || VIsResult;
    }

    // Derives the cube's edge, diagonal, surface area and volume from the first given value.
    public void recalculate() {
        // The flags are refreshed again because they decide which fields updateField may
        // overwrite.
        refreshInputState();
        // Diagonal beats edge, then volume, then area; sources must be positive. For example, with
        // a = 2: d = 2·√3 ≈ 3.464, V = 8, Pc = 24. With only V = 27: a = 3, d ≈ 5.196, Pc = 54.
        // With only Pc = 54: a = √9 = 3. The area branch returns early because Pc is its own
        // source.
        if (d > 0 && (!dEmpty)) { a = d / Math.sqrt(3); V = a * a * a; Pc = 6 * a * a; updateField("a"); updateField("V"); }
        else if (a > 0 && (!aEmpty)) { d = a * Math.sqrt(3); V = a * a * a; Pc = 6 * a * a; updateField("d"); updateField("V"); }
        else if (V > 0 && (!VEmpty)) { a = Math.cbrt(V); d = a * Math.sqrt(3); Pc = 6 * a * a; updateField("a"); updateField("d"); }
        else if (Pc > 0 && (!PcEmpty)) { a = Math.sqrt(Pc / 6); d = a * Math.sqrt(3); V = a * a * a; updateField("a"); updateField("d"); updateField("V"); return; }
        else {
            // No positive source is left, so every field still marked as a result is released and
            // written with the zero that readInputs gave result fields.
            if (aIsResult) { aIsResult = false; formatter.setValue(et_a, a, false); }
            if (dIsResult) { dIsResult = false; formatter.setValue(et_d, d, false); }
            if (PcIsResult) { PcIsResult = false; formatter.setValue(et_Pc, Pc, false); }
            if (VIsResult) { VIsResult = false; formatter.setValue(et_V, V, false); }
            return;
        }
        // Reached by the d, a and V branches, each of which derived Pc.
        updateField("Pc");
    }

    // Shows a computed value in a free, unfocused field, or releases a field that held a computed value.
    public void updateField(String name) {
        // Each case follows one rule. An empty or result field without focus becomes a result and
        // shows the value if it is positive. Otherwise a former result field is released so the
        // user can type into it.
        switch (name) {
            case "a":
                // For example, if the user focuses an empty a field while d drives the
                // calculation, a is not filled; once focus leaves, a later edit fills it with
                // d/√3.
                if (aLocked && !aFocused) { aIsResult = true; if (a > 0) formatter.setValue(et_a, a, true); }
                else if (aIsResult) { aIsResult = false; formatter.setValue(et_a, a, false); }
                break;
            case "d":
                if (dLocked && !dFocused) { dIsResult = true; if (d > 0) formatter.setValue(et_d, d, true); }
                else if (dIsResult) { dIsResult = false; formatter.setValue(et_d, d, false); }
                break;
            case "Pc":
                if (PcLocked && !PcFocused) { PcIsResult = true; if (Pc > 0) formatter.setValue(et_Pc, Pc, true); }
                else if (PcIsResult) { PcIsResult = false; formatter.setValue(et_Pc, Pc, false); }
                break;
            case "V":
                if (VLocked && !VFocused) { VIsResult = true; if (V > 0) formatter.setValue(et_V, V, true); }
                else if (VIsResult) { VIsResult = false; formatter.setValue(et_V, V, false); }
                break;
        }
    }
}
