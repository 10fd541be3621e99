/*
 * Screen that relates the edge, inradius, circumradius, surface area and volume of a regular
 * dodecahedron: the user types one value and the other fields are filled from it. Every edit goes
 * through the shared text watcher, which parses the fields (readInputs), flags negative values,
 * derives the other measures from the first user-entered positive value (recalculate) and then
 * passes volume to the mass and density panel. Fields filled by the code are tracked by the
 * pending flags, so the next parse skips them and they are shown in the highlighted style. The
 * flags and field texts survive recreation through the saved instance state, and a preference
 * listener reformats the values when precision changes and toggles the mass row.
 */
package com.evvelin.geometryx.tile59;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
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

@SuppressWarnings("ALL")
public class Tile_59_Fragments extends BaseActivity {

    // max liczba dziesiętnych (wyświetlana w polach)
    int precision;
    // ---------------------------------------------------------------------

    KeyboardController keyboardController;

    /**
     * Writes computed values into the fields in normal or highlighted style, formatted with the
     * precision formatter.
     */
    FieldStyler formulaInputHelper;

    /**
     * Holds the number of decimals used when values are written; onPreferenceChanged updates it
     * when the precision preference changes.
     */
    GeometryFormatter precisionFormatter;

    // Parametry wielościanu
    double edgeLength, inradius, circumradius, surfaceArea, volume;

    /**
     * True when the field shows a value derived by recalculate rather than typed by the user;
     * readInputs ignores such fields, so they never drive a new calculation.
     */
    boolean edgePending, inradiusPending, circumradiusPending, surfaceAreaPending, volumePending;
    /**
     * True when the field's text is empty; updateEmptyAndFocusFlags refreshes these before each
     * parse and calculation.
     */
    boolean edgeEmpty, inradiusEmpty, circumradiusEmpty, surfaceAreaEmpty, volumeEmpty;
    /**
     * Whether each field has focus; a focused field is never overwritten with a derived value, so
     * text the user is typing stays intact.
     */
    boolean edgeFocused, inradiusFocused, circumradiusFocused, surfaceAreaFocused, volumeFocused;
    /**
     * Empty or pending, meaning the field holds no user input and may receive a derived value.
     */
    boolean edgeBlocked, inradiusBlocked, circumradiusBlocked, volumeBlocked, surfaceAreaBlocked;

    /**
     * Inputs for edge, inradius, circumradius, volume and surface area; onCreate attaches each one
     * to the custom keyboard.
     */
    EditText edgeField, inradiusField, circumradiusField, volumeField, surfaceAreaField;

    SharedPreferences preferences;

    MassAndDensity massAndDensity;
    MainScreenController fragmentHelper;

    /**
     * Kept in a field so onDestroy can unregister this same instance; SharedPreferences holds its
     * listeners only weakly, so a lambda held nowhere else could be collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * A precision change updates the formatter and reruns the same parse, validate, calculate and
     * density steps as an edit, so every shown value is rewritten with the new number of decimals.
     * A mass switch change shows or hides the mass row.
     */
    private void onPreferenceChanged(RelativeLayout rlMass, SharedPreferences prefs, String key) {
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            precisionFormatter.setPrecision(precision);
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesChanged();
            massAndDensity.setDensity(volume);
            readInputs();
        }

        if (key.equals("isMassOn")) {
            boolean mp = prefs.getBoolean(key, false);
            if (mp) rlMass.setVisibility(View.VISIBLE);
            else rlMass.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the whole update chain after any attached field is edited. Order matters: fields are
     * parsed before validation and calculation, and volume reaches the mass panel only after
     * recalculate has derived it. The final readInputs re-parses after recalculate has marked the
     * derived fields pending, so the measure variables again hold only user-entered values.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            showValidationErrors();
            recalculate();
            onValuesChanged();
            massAndDensity.setDensity(volume);
            readInputs();
        }
    };
    /**
     * Transition-name index, read from the launching intent or the saved state and saved again
     * under TRANS_VIEW.
     */
    int transitionPosition;//*Animacja

    /**
     * Derives all five measures from one source value. Because readInputs leaves pending and empty
     * fields at 0, the first positive value is the one the user typed; the checks run in the order
     * edge, inradius, circumradius, volume, surface area. Each branch first converts its source to
     * the edge length, then applies the dodecahedron relations. For a = 1 this gives r ≈ 1.1135, R
     * ≈ 1.4013, V ≈ 7.663 and surface ≈ 20.646.
     */
    public void recalculate() {
        // Refreshes the empty, focus and blocked flags so that refreshField decides on the current
        // state of each field.
        updateEmptyAndFocusFlags();
        // sqrt(250 + 110·√5) ≈ 22.27 and sqrt(25 + 10·√5) ≈ 6.882, used by the inradius and
        // surface area formulas.
        final double AK10Phi = Math.sqrt(110 * Math.sqrt(5) + 250);
        final double BK10Phi = Math.sqrt(10 * Math.sqrt(5) + 25);
        // edgeLength -> reszta
        if (edgeLength > 0.0 && !edgeEmpty) {
            // r = a·22.27/20, so a = 2 gives r ≈ 2.227.
            inradius = edgeLength / 20 * AK10Phi;
            circumradius = (edgeLength / 4) * Math.sqrt(3) * (Math.sqrt(5) + 1);
            volume = (edgeLength * edgeLength * edgeLength / 4) * (15 + 7 * Math.sqrt(5));
            surfaceArea = 3 * edgeLength * edgeLength * BK10Phi;
            // The edge is the source here, so only the other fields are refreshed; surface area is
            // handled by the shared refresh after the chain.
            refreshField("r");
            refreshField("R");
            refreshField("V");
        }
        // inradius -> reszta
        else if (inradius > 0.0 && !inradiusEmpty) {
            // Inverse of the inradius formula: r ≈ 1.1135 gives back a ≈ 1.
            edgeLength = inradius * 20 / AK10Phi;
            circumradius = (edgeLength / 4) * Math.sqrt(3) * (Math.sqrt(5) + 1);
            volume = (edgeLength * edgeLength * edgeLength / 4) * (15 + 7 * Math.sqrt(5));
            surfaceArea = 3 * edgeLength * edgeLength * BK10Phi;
            refreshField("a");refreshField("R");refreshField("V");
        }
        // circumradius -> reszta
        else if (circumradius > 0.0 && !circumradiusEmpty) {
            // Inverse of R = a·√3·(1+√5)/4: R ≈ 1.4013 gives back a ≈ 1.
            edgeLength = circumradius * 4 / (Math.sqrt(3) * (Math.sqrt(5) + 1));
            inradius = edgeLength / 20 * AK10Phi;
            volume = edgeLength * edgeLength * edgeLength / 4 * (15 + 7 * Math.sqrt(5));
            surfaceArea = 3 * edgeLength * edgeLength * BK10Phi;
            refreshField("r");refreshField("a");refreshField("V");
        }
        // volume -> reszta
        else if (volume > 0.0 && !volumeEmpty) {
            // The cube root inverts V = a³(15+7√5)/4: V ≈ 7.663 gives a ≈ 1.
            edgeLength = Math.cbrt((volume*4) / (15 + 7 * Math.sqrt(5)));
            inradius = edgeLength / 20 * AK10Phi;
            circumradius = (edgeLength / 4) * Math.sqrt(3) * (Math.sqrt(5) + 1);
            surfaceArea = 3 * edgeLength * edgeLength * BK10Phi;
            refreshField("r");refreshField("R");refreshField("a");
        }
        // surfaceArea -> reszta
        else if (surfaceArea > 0.0 && !surfaceAreaEmpty) {
            // Inverts S = 3a²·6.882: S ≈ 20.646 gives a ≈ 1.
            edgeLength = Math.sqrt(surfaceArea / (3 * BK10Phi));
            inradius = edgeLength / 20 * AK10Phi;
            circumradius = (edgeLength / 4) * Math.sqrt(3) * (Math.sqrt(5) + 1);
            volume = (edgeLength * edgeLength * edgeLength / 4) * (15 + 7 * Math.sqrt(5));
            // Surface area is the source, so the method returns before the shared surface area
            // refresh below.
            refreshField("r");refreshField("R");refreshField("V");refreshField("a");
            return;
        } else {
            // Wyzeruj pola które były pośrednio obliczone (ale nie wpisane)

            if (edgePending) {           // jeśli wpis inny niż edgeLength
                // No field holds a positive user value, so each derived field loses its pending
                // mark and is rewritten in normal style with its current value, which is zero
                // after readInputs.
                edgePending = false;
                formulaInputHelper.setValue(edgeField, edgeLength, false);
            }
            if (inradiusPending) {           // jeśli wpis inny niż inradius
                inradiusPending = false;
                formulaInputHelper.setValue(inradiusField, inradius, false);
            }
            if (circumradiusPending) {
                circumradiusPending = false;
                formulaInputHelper.setValue(circumradiusField, circumradius, false);
            }
            if (surfaceAreaPending) {
                surfaceAreaPending = false;
                formulaInputHelper.setValue(surfaceAreaField, surfaceArea, false);
            }

            if (volumePending) {           // jeśli wpis inny niż volume
                volumePending = false;
                formulaInputHelper.setValue(volumeField, volume, false);
            }
            // Returns without the surface area refresh, since nothing was derived.
            return;
        }

        // Reached only from the edge, inradius, circumradius and volume branches.
        refreshField("Pc"); // aktualizacja
    }

    /**
     * Empty hook that the update chain calls after recalculate.
     */
    public void onValuesChanged() {}

    /**
     * Parses the user-entered fields into the measure variables. Empty and pending fields stay at
     * 0, which recalculate treats as no input. Unparsable text also yields 0 and sets an input
     * error on its field.
     */
    public void readInputs() {
        updateEmptyAndFocusFlags();

        // wyzeruj wszystkie zmienne
        volume = edgeLength = inradius = circumradius = surfaceArea = 0.0f;

        // ZABEZPIECZONY ODCZYT WARTOŚCI ze zmiennych
        if (!edgeEmpty && !edgePending) {
            try {
                edgeLength = Double.parseDouble(getInputText(edgeField));
            } catch (NumberFormatException e) {
                edgeLength = 0;
                edgeField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!inradiusEmpty && !inradiusPending) {
            try {
                inradius = Double.parseDouble(getInputText(inradiusField));
            } catch (NumberFormatException e) {
                inradius = 0;
                inradiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!circumradiusEmpty && !circumradiusPending){
            try {
                circumradius = Double.parseDouble(getInputText(circumradiusField));
            } catch (NumberFormatException e) {
                circumradius = 0;
                circumradiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!surfaceAreaEmpty && !surfaceAreaPending){
            try {
                surfaceArea = Double.parseDouble(getInputText(surfaceAreaField));
            } catch (NumberFormatException e) {
                surfaceArea = 0;
                surfaceAreaField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (!volumeEmpty && !volumePending){
            try {
                volume = Double.parseDouble(getInputText(volumeField));
            } catch (NumberFormatException e) {
                volume = 0;
                volumeField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears the error on every field, then flags each field whose parsed value is negative; zero
     * passes here, though recalculate never uses it as a source.
     */
    public void showValidationErrors() {
        //Resetowanie błędów
        edgeField.setError(null);
        inradiusField.setError(null);
        circumradiusField.setError(null);
        surfaceAreaField.setError(null);
        volumeField.setError(null);
        // Sprawdzanie czy w polach są wartości dodatnie
        if (edgeLength<0)edgeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (inradius<0)inradiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (circumradius<0)circumradiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (surfaceArea<0)surfaceAreaField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volume<0)volumeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    /**
     * Records whether each field is empty and focused, and derives each blocked flag from the
     * empty and pending flags.
     */
    public void updateEmptyAndFocusFlags() {
        edgeEmpty = edgeField.getText().toString().isEmpty();
        inradiusEmpty = inradiusField.getText().toString().isEmpty();
        circumradiusEmpty = circumradiusField.getText().toString().isEmpty();
        surfaceAreaEmpty = surfaceAreaField.getText().toString().isEmpty();
        volumeEmpty = volumeField.getText().toString().isEmpty();
        edgeFocused = edgeField.isFocused();
        inradiusFocused = inradiusField.isFocused();
        circumradiusFocused = circumradiusField.isFocused();
        surfaceAreaFocused = surfaceAreaField.isFocused();
        volumeFocused = volumeField.isFocused();
        edgeBlocked = edgeEmpty || edgePending;
        inradiusBlocked = inradiusEmpty || inradiusPending;
        circumradiusBlocked = circumradiusEmpty || circumradiusPending;
        surfaceAreaBlocked = surfaceAreaEmpty || surfaceAreaPending;
        volumeBlocked = volumeEmpty || volumePending;
    }

    /**
     * Updates one field after a calculation, keyed "a", "r", "R", "Pc" or "V"; any other key does
     * nothing. A blocked, unfocused field becomes pending and, if its value is positive, shows it
     * highlighted. A field that is focused or holds user input loses its pending mark and is
     * redrawn normally.
     */
    public void refreshField(String field) {
        switch (field) {
            case "a" -> {
                // The focus check stops the code from overwriting the field being edited, for
                // example one the user has just cleared.
                if (edgeBlocked && !edgeFocused) { // jeśli wpis inny niż a
                    edgePending = true;
                    // A zero or negative derived value is not written, so the field keeps its
                    // current text.
                    if (edgeLength > 0.0)
                        formulaInputHelper.setValue(edgeField, edgeLength, true); // wyświetl na czerwono
                } else {
                    if (edgePending) {
                        edgePending = false;
                        formulaInputHelper.setValue(edgeField, edgeLength, false); // wyświetl normalnie
                    }
                }
            }
            case "r" -> {
                if (inradiusBlocked && !inradiusFocused) { // jeśli wpis inny niż inradius
                    inradiusPending = true;
                    if (inradius > 0.0)
                        formulaInputHelper.setValue(inradiusField, inradius, true); // wyświetl na czerwono
                } else {
                    if (inradiusPending) {
                        inradiusPending = false;
                        formulaInputHelper.setValue(inradiusField, inradius, false); // wyświetl normalnie
                    }
                }
            }
            case "R" -> {
                if (circumradiusBlocked && !circumradiusFocused) {
                    circumradiusPending = true;
                    if (circumradius > 0.0)
                        formulaInputHelper.setValue(circumradiusField, circumradius, true);
                } else {
                    if (circumradiusPending) {
                        circumradiusPending = false;
                        formulaInputHelper.setValue(circumradiusField, circumradius, false);
                    }
                }
            }
            case "Pc" -> {
                if (surfaceAreaBlocked && !surfaceAreaFocused) {
                    surfaceAreaPending = true;
                    if (surfaceArea > 0.0)
                        formulaInputHelper.setValue(surfaceAreaField, surfaceArea, true);
                } else {
                    if (surfaceAreaPending) {
                        surfaceAreaPending = false;
                        formulaInputHelper.setValue(surfaceAreaField, surfaceArea, false);
                    }
                }
            }
            case "V" -> {
                if (volumeBlocked && !volumeFocused) { // jeśli wpis inny niż volume
                    volumePending = true;
                    if (volume > 0.0)
                        formulaInputHelper.setValue(volumeField, volume, true); // wyświetl na czerwono
                } else {
                    if (volumePending) {
                        volumePending = false;
                        formulaInputHelper.setValue(volumeField, volume, false); // wyświetl normalnie
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open drawer, then hides the custom keyboard, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            View mainLayout = findViewById(R.id.default_focus);
            if (keyboardController.isKeyboardVisible()) {
                keyboardController.hideKeyboard(mainLayout);
            } else {
                super.onBackPressed();
            }
        }
    }
    /**
     * Preferences load before the transition and mass settings that read them. The keyboard
     * controller exists before fields are attached to it, and both the field styler and the
     * keyboard exist before the mass and density panel, which takes both.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_59_start);
        // ------------------------------------------------------------------------------------
        //*Animacja ------------------------------------------------------------------------------
        Bundle extras = getIntent().getExtras();
        // The launching intent's extras take priority over the saved state for the transition
        // index.
        if (extras != null) {
            transitionPosition = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window transitions need API 21. The image's transition name is the
        // index as text; for example, 5 becomes "5".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String transName = String.valueOf(transitionPosition);
            ImageView mainImage = findViewById(R.id.im);
            mainImage.setTransitionName(transName);
            // Slides only when the animation preference is on (default on); the system bars are
            // excluded so they don't slide with the content.
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(android.view.animation.AnimationUtils
                        .loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        //*Animacja ------------------------------------------------------------------------------
        // ------------------------------------------------------------------------------------
        FormulaView formulaWebView = new FormulaView(this, R.string.path_f59);
        // ------------------------------------------------------------------------------------
        //włączenie/wyłączenie masy
        RelativeLayout rlMass = findViewById(R.id.rl_mass);
        // Sets the initial mass row visibility; later changes arrive through onPreferenceChanged.
        rlMass.setVisibility(preferences.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);
        // ------------------------------------------------------------------------------------
        fragmentHelper = new MainScreenController(this);
        precisionFormatter = new GeometryFormatter(this);
        // Nasłuchiwacz preferencji
        preferenceListener = (prefs, key) -> onPreferenceChanged(rlMass, prefs, key);
        // Registered after the field is assigned so onDestroy can unregister the same instance.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Widoki
        edgeField = findViewById(R.id.et_a);
        inradiusField = findViewById(R.id.et_r);
        circumradiusField = findViewById(R.id.et_R);
        volumeField = findViewById(R.id.equals_v);
        surfaceAreaField = findViewById(R.id.equals_pc);

        // Receives the shared text watcher, so keyboard input runs the update chain.
        keyboardController = new KeyboardController(
                this,
                R.xml.keyboard,
                R.id.keyboard_view,
                textWatcher,
                findViewById(R.id.default_focus),
                fragmentHelper);

        keyboardController.attachTo(edgeField);
        keyboardController.attachTo(inradiusField);
        keyboardController.attachTo(circumradiusField);
        keyboardController.attachTo(surfaceAreaField);
        keyboardController.attachTo(volumeField);

        formulaInputHelper = new FieldStyler(this, textWatcher, precisionFormatter);

        TextView wzorU = findViewById(R.id.wzor_u);

        String textToConvert = getString(R.string.pc_html);
        // Converts the formula from an HTML string resource into styled text.
        wzorU.setText(formulaInputHelper.toSpanned(textToConvert));
        wzorU.setMinLines(2);

        fragmentHelper.playHintAnimation();
        fragmentHelper.setupTouchEffects();
        fragmentHelper.showFavouriteButton(58);
        //---------------------------------------------------------------------------------------
        EditText massField = findViewById(R.id.et_mass);
        EditText densityField = findViewById(R.id.et_rho);
        massAndDensity = new MassAndDensity(
                this,
                massField,
                densityField,
                keyboardController,
                formulaInputHelper);
        // ------------------------------------------------------------------------------------

        new ToolbarController(this);
        // ------------------------------------------------------------------------------------
        fragmentHelper.updateInstructionText(1);
    }

    //     Przywracanie danych wprowadzanych
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Pending flags are restored before any text, so only user-entered fields get their text
        // back; derived fields are not refilled here. Each field then gets the read-only style
        // that matches its pending flag.
        super.onRestoreInstanceState(savedInstanceState);
        edgePending = savedInstanceState.getBoolean("ETa");
        inradiusPending = savedInstanceState.getBoolean("ETr");
        circumradiusPending = savedInstanceState.getBoolean("ETR");
        surfaceAreaPending = savedInstanceState.getBoolean("ETPc");
        volumePending = savedInstanceState.getBoolean("ETV");
        if (!edgePending) edgeField.setText(savedInstanceState.getString("ETa_s"));
        if (!inradiusPending) inradiusField.setText(savedInstanceState.getString("ETr_s"));
        if (!circumradiusPending) circumradiusField.setText(savedInstanceState.getString("ETR_s"));
        if (!surfaceAreaPending) surfaceAreaField.setText(savedInstanceState.getString("ETPc_s"));
        if (!volumePending) volumeField.setText(savedInstanceState.getString("ETV_s"));
        formulaInputHelper.setReadOnlyStyle(edgeField, edgePending);
        formulaInputHelper.setReadOnlyStyle(inradiusField, inradiusPending);
        formulaInputHelper.setReadOnlyStyle(circumradiusField, circumradiusPending);
        formulaInputHelper.setReadOnlyStyle(surfaceAreaField, surfaceAreaPending);
        formulaInputHelper.setReadOnlyStyle(volumeField, volumePending);
        massAndDensity.restoreState(savedInstanceState);
        // The saved index overrides the one read from the intent in onCreate.
        transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
    }

    //     Zachowanie danych wprowadzanych
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onRestoreInstanceState; each field's text is saved
        // even when it is pending.
        outState.putBoolean("ETa", edgePending);
        outState.putBoolean("ETr", inradiusPending);
        outState.putBoolean("ETR", circumradiusPending);
        outState.putBoolean("ETPc", surfaceAreaPending);
        outState.putBoolean("ETV", volumePending);
        outState.putString("ETa_s", edgeField.getText().toString());
        outState.putString("ETr_s", inradiusField.getText().toString());
        outState.putString("ETR_s", circumradiusField.getText().toString());
        outState.putString("ETPc_s", surfaceAreaField.getText().toString());
        outState.putString("ETV_s", volumeField.getText().toString());
        massAndDensity.saveState(outState);
        outState.putInt("TRANS_VIEW", transitionPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so a later preference change cannot reach this screen's
        // views.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

}
