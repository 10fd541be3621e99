/*
 * Converts among seven linked measurements whose relations match a regular octahedron: edge a,
 * face height h, vertex-to-vertex distance H, inradius r, circumradius R, surface area Pc and
 * volume V. The text watcher and precision changes run the same pipeline. readInputs parses the
 * typed fields and showNegativeErrors flags negatives. recalculate then picks one positive source
 * value, derives the edge and writes the rest through refreshField, and finally the volume is
 * handed to the mass and density panel. Per-field Edited flags mark fields holding computed
 * output, and updateInputState combines them with emptiness and focus into the Locked and Focused
 * flags that decide which fields may be overwritten. The flags and field texts survive activity
 * recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile58;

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
import android.view.animation.Interpolator;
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

public class Tile_58_Fragments extends BaseActivity {

    /**
     * Helpers built in onCreate. precisionHelper must exist before fieldValueBinder, which
     * receives it, and massDensityView needs both keyboardController and fieldValueBinder.
     */
    MainScreenController layoutHelper;
    KeyboardController keyboardController;
    GeometryFormatter precisionHelper;
    FieldStyler fieldValueBinder;

    /**
     * Default preferences, read in onCreate for the slide transition and mass panel, and watched
     * afterwards through preferenceListener.
     */
    SharedPreferences sharedPreferences;
    /**
     * Kept in a field so onDestroy can unregister the exact instance registered in onCreate.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Bound in onCreate to the seven inputs, in the same a, h, H, r, R, Pc and V roles as the
     * symbols taken by refreshField.
     */
    EditText edgeInput;
    EditText heightHInput;
    EditText heightBigInput;
    EditText radiusInput;
    EditText midRadiusInput;
    EditText pcInput;
    EditText volumeInput;

    /**
     * True while a field shows a value written by the program rather than typed by the user.
     * readInputs skips such fields, and the flags are saved and restored with the instance state.
     */
    boolean edgeEdited;
    boolean heightHEdited;
    boolean heightBigEdited;
    boolean radiusEdited;
    boolean midRadiusEdited;
    boolean pcEdited;
    boolean volumeEdited;

    MassAndDensity massDensityView;

    /**
     * Working values in the units the user typed. readInputs resets them to 0.0, so 0.0 stands for
     * empty, unparseable or computed input.
     */
    double edgeLength, heightH, heightBig, radius, midRadius, pcValue, volume;
    /**
     * Recomputed by updateInputState as empty || Edited, so a locked field is one the program may
     * overwrite.
     */
    boolean heightHLocked;
    boolean radiusLocked;
    boolean pcLocked;
    boolean midRadiusLocked;
    boolean heightBigLocked;
    boolean edgeLocked;
    boolean volumeLocked;
    /**
     * Focus snapshot taken by updateInputState; refreshField never overwrites a focused field, so
     * the one being typed into is left alone.
     */
    boolean edgeFocused, heightBigFocused, radiusFocused, midRadiusFocused, pcFocused, volumeFocused, heightHFocused;


    /**
     * Drives the whole recalculation. It is handed to keyboardController and fieldValueBinder
     * rather than added to a field here.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {
            // Order matters: values must be parsed before negatives are flagged and before
            // recalculate picks a source.
            readInputs();
            showNegativeErrors();
            recalculate();
           onValuesUpdated();
            // Passes the volume as computed by recalculate, so this must run before the second
            // readInputs, which zeroes every computed variable again.
            massDensityView.setDensity(volume);
            // Re-reading after recalculate has marked the computed fields leaves the variables
            // holding only user-typed values, with computed ones back at 0.0.
            readInputs();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Updated from the myPrecision preference when it changes and forwarded to precisionHelper.
     */
    int precision;
    // Position of the view used for the shared element transition
    int transitionPos;

    /**
     * Empty hook called after each recalculation, both from the text watcher and from a precision
     * change.
     */
    public void onValuesUpdated() {
    }

    /**
     * Handles one changed preference key. A new precision reruns the same steps as the text
     * watcher so every computed field is rewritten with it, and isMassOn shows or hides the mass
     * panel passed in as mLayoutU.
     */
    private void applyPreference(RelativeLayout mLayoutU, SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            // Falls back to 3 when the key is absent.
            precision = sharedPreferences.getInt(key, 3);
            precisionHelper.setPrecision(precision);
            readInputs();
            showNegativeErrors();
            recalculate();
            onValuesUpdated();
            massDensityView.setDensity(volume);
            readInputs();
        }
        if (key.equals("isMassOn")) {
            boolean bvalue = sharedPreferences.getBoolean(key, false);
            if (bvalue) mLayoutU.setVisibility(View.VISIBLE);
            else mLayoutU.setVisibility(View.GONE);
        }

    }

    // Aktualizuje wyliczone wartości i wpisuje je do pól tekstowych
    public void recalculate() {
        // pobierz czy pola tekstowe są ustawione jako zablokowane
        // do edycji, pusteod czy nie są aktualnie wyswietlane kb
        updateInputState();

        // wyliczenie wartości dla bryły "a"
        if (heightH > 0.0 && !heightHEmpty) // edge
        {
            // Source order is h, a, H, r, R, V, Pc: the first positive, non-empty value wins.
            // Because readInputs zeroed computed fields, only a typed value can be the source.
            // This branch inverts h = a·√3/2, so h = 1.732 gives a = 1.732·2·1.732/3 ≈ 2.
            edgeLength = heightH * 2 * Math.sqrt(3) / 3;
            // Once a is known the rest follow: H = a√2, r = a√6/6, R = a√2/2, V = a³√2/3, Pc =
            // 2√3a². For a = 2 these give about 2.828, 0.816, 1.414, 3.771 and 13.856.
            heightBig = edgeLength * Math.sqrt(2.0);
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            // The source field h is not refreshed; Pc is refreshed once after the branch chain, at
            // the end of the method.
            refreshField("a");
            refreshField("H");
            refreshField("r");
            refreshField("R");
            refreshField("V");
        } else if (edgeLength > 0.0 && !edgeEmpty) {
            // For a = 2, h = 2·√3/2 ≈ 1.732.
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            heightBig = edgeLength * Math.sqrt(2.0);
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            refreshField("h");
            refreshField("H");
            refreshField("r");
            refreshField("R");
            refreshField("V");
        } else if (heightBig > 0.0 && !heightBigEmpty) // edge
        {
            // Inverts H = a√2, so H = 2.828 gives a ≈ 2.
            edgeLength = heightBig * Math.sqrt(2) / 2;
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            refreshField("h");
            refreshField("a");
            refreshField("r");
            refreshField("R");
            refreshField("V");
        } else if (radius > 0.0 && !radiusEmpty) // edge
        {
            // Inverts r = a√6/6 using 6/√6 = √6, so r = 0.816 gives a ≈ 2.
            edgeLength = radius * Math.sqrt(6);
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            heightBig = edgeLength * Math.sqrt(2.0);
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            refreshField("h");
            refreshField("H");
            refreshField("a");
            refreshField("R");
            refreshField("V");
        } else if (midRadius > 0.0 && !midRadiusEmpty) // edge
        {
            // Inverts R = a√2/2, so R = 1.414 gives a ≈ 2.
            edgeLength = midRadius * Math.sqrt(2);
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            heightBig = edgeLength * Math.sqrt(2.0);
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            refreshField("h");
            refreshField("H");
            refreshField("r");
            refreshField("a");
            refreshField("V");
        } else if (volume > 0.0 && !volumeEmpty) // edge
        {
            // Inverts V = a³√2/3 as a = ∛(3V/√2) = ∛(3V√2/2), so V = 3.771 gives ∛8.0 = 2.
            edgeLength = Math.cbrt(volume * 3 * Math.sqrt(2) / 2);
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            heightBig = edgeLength * Math.sqrt(2.0);
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            pcValue = 2.0 * Math.sqrt(3.0) * edgeLength * edgeLength;
            refreshField("h");
            refreshField("H");
            refreshField("r");
            refreshField("R");
            refreshField("a");
        }  else if (pcValue > 0.0 && !pcEmpty) // edge
        {
            // Inverts Pc = 2√3a² as a = √(Pc/(2√3)) = √(√3·Pc/6), so Pc = 13.856 gives √4 = 2.
            edgeLength = Math.sqrt(Math.sqrt(3) * pcValue / 6);
            heightH = edgeLength * Math.sqrt(3.0) / 2;
            heightBig = edgeLength * Math.sqrt(2.0);
            radius =  edgeLength * Math.sqrt(6.0) / 6;
            midRadius = edgeLength * Math.sqrt(2.0) / 2;
            volume = edgeLength * edgeLength * edgeLength * Math.sqrt(2) / 3;
            refreshField("h");
            refreshField("H");
            refreshField("r");
            refreshField("R");
            refreshField("V");
            refreshField("a");
            // Returns here so the source field Pc is not passed to refreshField below.
            return;
        } else {
            // No positive typed value, which includes negative or unparseable entries since they
            // are not above 0.0. Each field still marked as computed is handed back as a plain
            // input. It is written with the false style flag and the variable's current value,
            // which in both shown call paths readInputs left at 0.0 for computed fields.
            if (edgeEdited) {
                edgeEdited = false;
                fieldValueBinder.setValue(edgeInput, edgeLength, false);
            }
            if (heightHEdited) {
                heightHEdited = false;
                fieldValueBinder.setValue(heightHInput, heightH, false);
            }
            if (heightBigEdited) {
                heightBigEdited = false;
                fieldValueBinder.setValue(heightBigInput, heightBig, false);
            }
            if (radiusEdited) {
                radiusEdited = false;
                fieldValueBinder.setValue(radiusInput, radius, false);
            }
            if (midRadiusEdited) {
                midRadiusEdited = false;
                fieldValueBinder.setValue(midRadiusInput, midRadius, false);
            }
            if (pcEdited) {
                pcEdited = false;
                fieldValueBinder.setValue(pcInput, pcValue, false);
            }
            if (volumeEdited) {
                volumeEdited = false;
                fieldValueBinder.setValue(volumeInput, volume, false);
            }
            return;
        }
        // Reached after every branch except Pc's, so Pc is refreshed whenever another field was
        // the source.
        refreshField("Pc");
        return;
    }

    /*************************************************
     * Aktualizuj wartości dla pola edit Text
     *************************************************/
    public void refreshField(String sym) {
        // sym must be one of a, h, H, r, R, Pc or V; any other string matches no case and does
        // nothing. A locked, unfocused field is marked computed and, if its value is positive,
        // written with the true style flag. A computed field that now has focus is handed back as
        // input with the false flag.
        switch (sym) {
            case "a":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (edgeLocked && !edgeFocused) {
                    // Set before the positivity test, so a zero or negative result still leaves
                    // the field marked as computed.
                    edgeEdited = true;
                    if (edgeLength > 0.0)
                        fieldValueBinder.setValue(edgeInput, edgeLength, true);
                } else if (edgeEdited) {
                    // Only reached when the field is focused, because a computed field always
                    // counts as locked.
                    edgeEdited = false;
                    fieldValueBinder.setValue(edgeInput, edgeLength, false);
                }
                break;
            case "h":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (heightHLocked && !heightHFocused) {
                    heightHEdited = true;
                    if (heightH > 0.0)
                        fieldValueBinder.setValue(heightHInput, heightH, true);
                } else if (heightHEdited) {
                    heightHEdited = false;
                    fieldValueBinder.setValue(heightHInput, heightH, false);
                }
                break;
            case "H":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (heightBigLocked && !heightBigFocused) {
                    heightBigEdited = true;
                    if (heightBig > 0.0)
                        fieldValueBinder.setValue(heightBigInput, heightBig, true);
                } else if (heightBigEdited) {
                    heightBigEdited = false;
                    fieldValueBinder.setValue(heightBigInput, heightBig, false);
                }
                break;
            case "r":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (radiusLocked && !radiusFocused) {
                    radiusEdited = true;
                    if (radius > 0.0)
                        fieldValueBinder.setValue(radiusInput, radius, true);
                } else if (radiusEdited) {
                    radiusEdited = false;
                    fieldValueBinder.setValue(radiusInput, radius, false);
                }
                break;
            case "R":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (midRadiusLocked && !midRadiusFocused) {
                    midRadiusEdited = true;
                    if (midRadius > 0.0)
                        fieldValueBinder.setValue(midRadiusInput, midRadius, true);
                } else if (midRadiusEdited) {
                    midRadiusEdited = false;
                    fieldValueBinder.setValue(midRadiusInput, midRadius, false);
                }
                break;
            case "Pc":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (pcLocked && !pcFocused) {
                    pcEdited = true;
                    if (pcValue > 0.0)
                        fieldValueBinder.setValue(pcInput, pcValue, true);
                } else if (pcEdited) {
                    pcEdited = false;
                    fieldValueBinder.setValue(pcInput, pcValue, false);
                }
                break;
            case "V":
                // jesli pole zablokowane do edycji
                // ale nie jest aktualnie edytowane
                if (volumeLocked && !volumeFocused) {
                    volumeEdited = true;
                    if (volume > 0.0)
                        fieldValueBinder.setValue(volumeInput, volume, true);
                } else if (volumeEdited) {
                    volumeEdited = false;
                    fieldValueBinder.setValue(volumeInput, volume, false);
                }
                break;
        }
    }

    // Pobiera wartości z pola edit text do zmiennych w programie
    // Wywołaj tę metodę gdy tekst w polach edit text się zmienił.
    /* Jezeli wprowadzony text jest niepoprawny, wyswietlaj Error. */
    public void readInputs() {
        // pobierz czy pola tekstowe są ustawione jako zablokowane
        // do edycji, pusteod czy nie są aktualnie wyswietlane kb
        updateInputState();

        // All seven are reset first so a field that is empty or computed contributes 0.0, which
        // recalculate treats as no input.
        edgeLength = 0.0;
        heightH = 0.0;
        heightBig = 0.0;
        radius = 0.0;
        midRadius = 0.0;
        pcValue = 0.0;
        volume = 0.0;
        // Only typed, non-empty fields are parsed; an unparseable text becomes 0.0 and gets an
        // error on its field.
        if (!edgeEmpty && !edgeEdited)
            try {
                // Double.parseDouble also accepts forms such as 1e3 and NaN; NaN fails every > 0.0
                // test in recalculate, so it is never used as a source.
                edgeLength = Double.parseDouble(getInputText(edgeInput));
            } catch (NumberFormatException nfe) {
                edgeLength = 0.0;
                edgeInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else edgeLength = 0.0;

        if (!heightHEmpty && !heightHEdited)
            try {
                heightH = Double.parseDouble(getInputText(heightHInput));
            } catch (NumberFormatException nfe) {
                heightH = 0.0;
                heightHInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else heightH = 0.0;

        if (!heightBigEmpty && !heightBigEdited)
            try {
                heightBig = Double.parseDouble(getInputText(heightBigInput));
            } catch (NumberFormatException nfe) {
                heightBig = 0.0;
                heightBigInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else heightBig = 0.0;

        if (!radiusEmpty && !radiusEdited)
            try {
                radius = Double.parseDouble(getInputText(radiusInput));
            } catch (NumberFormatException nfe) {
                radius = 0.0;
                radiusInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else radius = 0.0;


        if (!midRadiusEmpty && !midRadiusEdited)
            try {
                midRadius = Double.parseDouble(getInputText(midRadiusInput));
            } catch (NumberFormatException nfe) {
                midRadius = 0.0;
                midRadiusInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else midRadius = 0.0;

        if (!pcEmpty && !pcEdited)
            try {
                pcValue = Double.parseDouble(getInputText(pcInput));
            } catch (NumberFormatException nfe) {
                pcValue = 0.0;
                pcInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else pcValue = 0.0;

        if (!volumeEmpty && !volumeEdited)
            try {
                volume = Double.parseDouble(getInputText(volumeInput));
            } catch (NumberFormatException nfe) {
                volume = 0.0;
                volumeInput.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        else volume = 0.0;
    }

    // Wyświetl błędy dla danych liczb ujemnych
    public void showNegativeErrors() {
        // Every error is cleared first so only the values that are negative now stay flagged.
        // Computed fields hold 0.0 at this point in the pipeline, so only typed values can be
        // flagged.
        edgeInput.setError(null);
        heightHInput.setError(null);
        heightBigInput.setError(null);
        radiusInput.setError(null);
        midRadiusInput.setError(null);
        pcInput.setError(null);
        volumeInput.setError(null);
        // Zero passes this check; the message is the localized text with a literal 0 appended.
        if (edgeLength < 0.0)
            edgeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightH < 0.0)
            heightHInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (heightBig < 0.0)
            heightBigInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (radius < 0.0)
            radiusInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (midRadius < 0.0)
            midRadiusInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (pcValue < 0.0)
            pcInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volume < 0.0)
            volumeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

    }

    // Pobierz czy pola tekstowe są ustawione jako zablokowane
    // do edycji, pusteod czy nie są aktualnie edytowane
    // zakladajac ze pole z ostatnio zmieniona wartoscia
    // pozostaje takie do momentu asz nie zostanie zmienione
    // przez uzytkownika
    boolean edgeEmpty, heightHEmpty, heightBigEmpty, radiusEmpty, midRadiusEmpty, pcEmpty, volumeEmpty;

    /**
     * Snapshots emptiness and focus from the widgets, then derives Locked. readInputs and
     * recalculate call it first, so their Empty, Focused and Locked flags match the widgets at
     * that moment.
     */
    public void updateInputState() {
        // Only a truly empty string counts; a field holding spaces is not treated as empty here.
        edgeEmpty = edgeInput.getText().toString().isEmpty();
        heightHEmpty = heightHInput.getText().toString().isEmpty();
        heightBigEmpty = heightBigInput.getText().toString().isEmpty();
        radiusEmpty = radiusInput.getText().toString().isEmpty();
        midRadiusEmpty = midRadiusInput.getText().toString().isEmpty();
        pcEmpty = pcInput.getText().toString().isEmpty();
        volumeEmpty = volumeInput.getText().toString().isEmpty();
        edgeFocused = edgeInput.isFocused();
        heightHFocused = heightHInput.isFocused();
        heightBigFocused = heightBigInput.isFocused();
        radiusFocused = radiusInput.isFocused();
        midRadiusFocused = midRadiusInput.isFocused();
        pcFocused = pcInput.isFocused();
        volumeFocused = volumeInput.isFocused();
        // Edited is read as it stands before this pass, so changes refreshField makes to it take
        // effect on the next call.
        edgeLocked = edgeEmpty || edgeEdited;
        heightHLocked = heightHEmpty || heightHEdited;
        heightBigLocked = heightBigEmpty || heightBigEdited;
        radiusLocked = radiusEmpty || radiusEdited;
        midRadiusLocked = midRadiusEmpty || midRadiusEdited;
        pcLocked = pcEmpty || pcEdited;
        volumeLocked = volumeEmpty || volumeEdited;
    }


    // Closes the drawer or the keyboard first, otherwise goes back
    @Override
    public void onBackPressed() {

        // Each press undoes one layer: an open drawer closes first, then a visible custom keyboard
        // hides, and only then does the activity go back.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(keyboardController.isKeyboardVisible())
        {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        }
        else super.onBackPressed();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_58_start); // main layout selection

        // Get an ID of a view at that transition should take place
        Bundle bundle = getIntent().getExtras();

        // Launch extras win over saved state; if extras exist without TRANSITION_POS, getInt
        // yields 0.
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        }
        // otherwise read it from the saved instance state
        else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Set transitions for Lollipop and newer devices
        if (Build.VERSION.SDK_INT >= 21) {
            // The position, as text, becomes the image's shared element transition name.
            String pos_s = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(pos_s);

            // ENTER and EXIT transitions
            if (sharedPreferences.getBoolean("isOn", true)) {
                // Only when the isOn preference is true (default true). The same bottom slide
                // serves as enter and exit transition, with the status and navigation bar
                // backgrounds excluded from it.
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        FormulaView formulaView = new FormulaView(this, R.string.path_f58);
        // The mass panel is visible unless isMassOn is false; later changes are applied by
        // applyPreference.
        RelativeLayout mLayoutU = findViewById(R.id.rl_mass);
        mLayoutU.setVisibility(
                sharedPreferences.getBoolean("isMassOn", true) ?
                        View.VISIBLE : View.GONE);

        layoutHelper = new MainScreenController(this);

        // Precision preference setup
        precisionHelper = new GeometryFormatter(this);
        // The lambda's sharedPreferences parameter shadows the field. It captures mLayoutU so
        // applyPreference can toggle the panel later.
        preferenceListener = (sharedPreferences, key) -> applyPreference(mLayoutU, sharedPreferences, key);
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // input field bindings
        edgeInput = findViewById(R.id.et_a);
        heightHInput = findViewById(R.id.et_h);
        heightBigInput = findViewById(R.id.et_H);
        radiusInput = findViewById(R.id.et_r);
        midRadiusInput = findViewById(R.id.et_R);
        volumeInput = findViewById(R.id.equals_v);
        pcInput = findViewById(R.id.equals_pc);


        // Receives the text watcher and is attached to all seven inputs; it must exist before
        // massDensityView, which is given it too.
        keyboardController = new KeyboardController(this, R.xml.keyboard,
                R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), layoutHelper);
        keyboardController.attachTo(edgeInput);
        keyboardController.attachTo(heightHInput);
        keyboardController.attachTo(heightBigInput);
        keyboardController.attachTo(radiusInput);
        keyboardController.attachTo(midRadiusInput);
        keyboardController.attachTo(pcInput);
        keyboardController.attachTo(volumeInput);

        // Built after precisionHelper, which it receives, and before the formula text and
        // massDensityView use it.
        fieldValueBinder = new FieldStyler(this, textWatcher, precisionHelper);

        // Formula text built from HTML
        TextView tVKrotn = findViewById(R.id.wzor_u);
        // The Pc formula comes from an HTML string resource rendered to styled text.
        tVKrotn.setText(fieldValueBinder.toSpanned(getString(R.string.pc_html)));
        tVKrotn.setMinLines(2);
        layoutHelper.playHintAnimation();
        layoutHelper.setupTouchEffects();
        layoutHelper.showFavouriteButton(57);

        // Setup mass and density

        EditText massInput = findViewById(R.id.et_mass);
        EditText rhoInput = findViewById(R.id.et_rho);


        // Created after both keyboardController and fieldValueBinder, which it takes; its density
        // is later fed from the computed volume.
        massDensityView = new MassAndDensity(Tile_58_Fragments.this, massInput,
                rhoInput, keyboardController, fieldValueBinder);

        ToolbarController toolbar = new ToolbarController(this);
        layoutHelper.updateInstructionText(1);



    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the inputs and helpers already exist; the keys match those
        // written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        // Flags are read first because they decide which texts to restore.
        edgeEdited = savedInstanceState.getBoolean("ETa");
        heightHEdited = savedInstanceState.getBoolean("ETh");
        heightBigEdited = savedInstanceState.getBoolean("ETH");
        radiusEdited = savedInstanceState.getBoolean("ETr");
        midRadiusEdited = savedInstanceState.getBoolean("ETR");
        pcEdited = savedInstanceState.getBoolean("ETPc");
        volumeEdited = savedInstanceState.getBoolean("ETV");
        // Only typed texts are restored; computed fields are not reset from the bundle here.
        if (!edgeEdited) edgeInput.setText(savedInstanceState.getString("ETa_s"));
        if (!heightHEdited) heightHInput.setText(savedInstanceState.getString("ETh_s"));
        if (!heightBigEdited) heightBigInput.setText(savedInstanceState.getString("ETH_s"));
        if (!radiusEdited) radiusInput.setText(savedInstanceState.getString("ETr_s"));
        if (!midRadiusEdited) midRadiusInput.setText(savedInstanceState.getString("ETR_s"));
        if (!pcEdited) pcInput.setText(savedInstanceState.getString("ETPc_s"));
        if (!volumeEdited) volumeInput.setText(savedInstanceState.getString("ETV_s"));

        // Reapplies the read-only look to each field that held a computed value.
        fieldValueBinder.setReadOnlyStyle(edgeInput, edgeEdited);
        fieldValueBinder.setReadOnlyStyle(heightHInput, heightHEdited);
        fieldValueBinder.setReadOnlyStyle(heightBigInput, heightBigEdited);
        fieldValueBinder.setReadOnlyStyle(radiusInput, radiusEdited);
        fieldValueBinder.setReadOnlyStyle(midRadiusInput, midRadiusEdited);
        fieldValueBinder.setReadOnlyStyle(pcInput, pcEdited);
        fieldValueBinder.setReadOnlyStyle(volumeInput, volumeEdited);
        massDensityView.restoreState(savedInstanceState);

        // Restoring position ID of a specific View
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // Saves every Edited flag and every field's text, computed ones included, though
        // onRestoreInstanceState reapplies only typed texts.
        savedInstanceState.putBoolean("ETa", edgeEdited);
        savedInstanceState.putBoolean("ETh", heightHEdited);
        savedInstanceState.putBoolean("ETH", heightBigEdited);
        savedInstanceState.putBoolean("ETr", radiusEdited);
        savedInstanceState.putBoolean("ETR", midRadiusEdited);
        savedInstanceState.putBoolean("ETPc", pcEdited);
        savedInstanceState.putBoolean("ETV", volumeEdited);

        savedInstanceState.putString("ETa_s", edgeInput.getText().toString());
        savedInstanceState.putString("ETh_s", heightHInput.getText().toString());
        savedInstanceState.putString("ETH_s", heightBigInput.getText().toString());
        savedInstanceState.putString("ETr_s", radiusInput.getText().toString());
        savedInstanceState.putString("ETR_s", midRadiusInput.getText().toString());
        savedInstanceState.putString("ETPc_s", pcInput.getText().toString());
        savedInstanceState.putString("ETV_s", volumeInput.getText().toString());
        massDensityView.saveState(savedInstanceState);

        // Saving position ID of a specific View
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener from onCreate so preference changes stop reaching this
        // activity's views after it is destroyed.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }


}
