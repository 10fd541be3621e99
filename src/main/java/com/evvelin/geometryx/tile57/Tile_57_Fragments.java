/*
 * Solves a regular tetrahedron from any one of seven measures: face height, edge, solid height,
 * inradius, circumradius, volume or surface area. Each edit runs one chain. readInputs parses only
 * the fields the user typed, and showValidationErrors marks negative values. calculate derives the
 * edge from the first usable source and writes the other measures through syncField, and the
 * volume then goes to the mass and density helper. Per-field Dirty flags mark text written by the
 * code rather than typed. They decide which fields are parsed, overwritten or released, and they
 * are kept across recreation in the saved state bundle.
 */
package com.evvelin.geometryx.tile57;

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

/**
 * The text watcher, the preference listener and the lifecycle callbacks all work on the same value
 * and flag fields declared below, so any of them can change what the others see next.
 */
public class Tile_57_Fragments extends BaseActivity {

    /**
     * One input per measure; each can be the source of a calculation or receive a computed value.
     */
    EditText edgeField, faceHeightField, heightField, inradiusField, circumradiusField, volumeField, surfaceAreaField;
    /**
     * After readInputs these hold only user-typed numbers, with 0 for empty, auto-filled or
     * unparsable fields; calculate then overwrites the non-source ones with derived results.
     */
    double edge, faceHeight, height, inradius, circumradius, surfaceArea, volume;
    /**
     * Four flags per field. Dirty means the code, not the user, wrote the current text. Empty and
     * Focused mirror the widget. Active (Empty or Dirty) means the field may receive a computed
     * value. updateEmptyFlags recomputes Empty, Focused and Active, while Dirty changes only in
     * syncField, in calculate's no-source branch and in onRestoreInstanceState.
     */
    boolean edgeDirty, faceHeightDirty, heightDirty, inradiusDirty, circumradiusDirty, surfaceAreaDirty, volumeDirty, edgeEmpty, faceHeightEmpty, heightEmpty, inradiusEmpty, circumradiusEmpty, surfaceAreaEmpty, volumeEmpty, edgeFocused, faceHeightFocused, heightFocused, inradiusFocused, circumradiusFocused, surfaceAreaFocused, volumeFocused, edgeActive, faceHeightActive,heightActive, inradiusActive, circumradiusActive, surfaceAreaActive, volumeActive;

    MainScreenController screenHelper;                   // Kontroler animacji i zachowań UI
    KeyboardController keyboardHelper;                   // Kontroler pomocniczej klawiatury
    GeometryFormatter precisionHelper;                           // Pomocnicza klasa do formatowania
    FieldStyler formulaHelper;                           // Pomocnicza klasa do ustalania stylu pola
    MassAndDensity massDensity;                          // Kalkulator gęstości i masy
    SharedPreferences preferences;                                  // Deklaracja obsługi preferencji
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener; // Nasłuchiwanie zmian ustawien preferencji
    /**
     * transitionPos becomes the transition name of the header image and is carried through the
     * saved state under TRANS_VIEW.
     */
    int precision, transitionPos;                                   // Wartość precyzji

    /**
     * Called through the listener registered in onCreate, which captures rl_mass so the mass block
     * can be shown or hidden here; other keys are ignored.
     */
    private void onPreferenceChanged(RelativeLayout rl_mass, SharedPreferences sharedPreferences, String key) {
        // Blok instrukcji uruchamiany w przypadku zmian w obrębie ustawiń preferencji

        if (key.equals("myPrecision")) {                                           // Jeśli zmieniono ustawienie precyzji...
            // A missing key reads as 3.
            precision = sharedPreferences.getInt(key, 3);                       // ...zapisz je do zmiennej
            precisionHelper.setPrecision(precision);                                   // Zastosuj nowe ustawienie precyzji...
            // Runs the same sequence as the text watcher, so the fields are recomputed and written
            // again after the formatter's precision changes.
            readInputs();                                                               // ...odśwież pola, poprawiając ich zawartość...
            showValidationErrors();                                                     // ...wykonaj walidację...
            calculate();                                                                // ...wykonaj obliczenia danych niezablokowanych...
            onCalculated();                                                             // ...wykonaj przygotowane instrukcje...
            // The recomputed volume reaches the mass and density helper before the closing
            // readInputs zeroes the auto-filled values again.
            massDensity.setDensity(volume);                                             // ...zastosuj zmianę precyzji w module masy i gęstości
            readInputs();
        }

        if (key.equals("isMassOn")) {                                              // Jeśli wybór zawiera klucz "isMassOn"
            // A missing key reads as false here, which hides the block, while onCreate reads the
            // same key with default true.
            boolean state = sharedPreferences.getBoolean(key, false);         // Pobierz wartość preferencji
            if (state) rl_mass.setVisibility(View.VISIBLE);             // W zależnosci od wartości zwolnij lub...
            else rl_mass.setVisibility(View.GONE);                      // ...zaryglruj dostęp do komponentu masy i gęstości
        }

    }

    /**
     * Picks one source in a fixed order: face height, edge, solid height, inradius, circumradius,
     * volume, surface area. The first value that is positive and non-empty wins. Because
     * readInputs zeroes auto-filled fields, only a user-typed value can win. Each branch works out
     * the edge a from its source and derives the rest from a. A second typed field lower in the
     * order is ignored: it is not Active, so syncField leaves its text as typed.
     */
    public void calculate() {
        // Blok: Obliczanie danych niezablokowanych
        updateEmptyFlags();
        // Example: h = 1.732 gives a = 2·1.732·1.732/3 ≈ 2.0.
        if (faceHeight > 0 && !faceHeightEmpty) {
            // Z wysokości ściany "h"
            edge = 2 * Math.sqrt(3) * faceHeight / 3;
            // From here on, the formulas and numbers match the edge branch below for a = 2.
            height = edge * Math.sqrt(6) / 3;
            inradius = Math.sqrt(6) * edge / 12;
            circumradius = inradius * 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            surfaceArea = Math.sqrt(3) * edge * edge;
            // The source field h is not synced, so the text the user is typing is never rewritten;
            // Pc is synced once, after the if chain.
            syncField("a");
            syncField("H");
            syncField("r");
            syncField("R");
            syncField("V");
        } else if (edge > 0 && !edgeEmpty) {
            // Z krawędzi "a"
            faceHeight = edge * Math.sqrt(3) / 2;
            // Example with a = 2: h ≈ 1.732, H = 2·2.449/3 ≈ 1.633, r = 2.449·2/12 ≈ 0.408, R ≈
            // 1.225, V = 8·1.414/12 ≈ 0.943 and surface area = 1.732·4 ≈ 6.928.
            height = edge * Math.sqrt(6) / 3;
            inradius = Math.sqrt(6) * edge / 12;
            circumradius = inradius * 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            surfaceArea = Math.sqrt(3) * edge * edge;
            syncField("h");
            syncField("H");
            syncField("r");
            syncField("R");
            syncField("V");
        } else if (height > 0 && !heightEmpty) {
            // Z wysokości bryły "H"
            edge = height * Math.sqrt(6) / 2;
            // The edge came from H·√6/2, so H = 1.633 gives 1.633·2.449/2 ≈ 2.0, the edge of the
            // example above.
            faceHeight = edge * Math.sqrt(3) / 2;
            inradius = Math.sqrt(6) * edge / 12;
            circumradius = inradius * 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            surfaceArea = Math.sqrt(3) * edge * edge;
            syncField("h");
            syncField("a");
            syncField("r");
            syncField("R");
            syncField("V");
        } else if (inradius > 0 && !inradiusEmpty) {
            // Z promienia kuli wpisanej "r"
            edge = Math.sqrt(6) * 2 * inradius;
            // The edge came from 2√6·r, so r = 0.408 gives 2·2.449·0.408 ≈ 2.0.
            faceHeight = edge * Math.sqrt(3) / 2;
            height = edge * Math.sqrt(6) / 3;
            circumradius = inradius * 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            surfaceArea = Math.sqrt(3) * edge * edge;
            syncField("h");
            syncField("H");
            syncField("a");
            syncField("R");
            syncField("V");
        } else if (circumradius > 0 && !circumradiusEmpty) {
            // Z promienia kuli opisanej "R"
            edge = Math.sqrt(6) * 2 * circumradius / 3;
            // The edge came from 2√6·R/3, so R = 1.225 gives 2·2.449·1.225/3 ≈ 2.0; the inradius
            // is taken directly as R/3.
            faceHeight = edge * Math.sqrt(3) / 2;
            height = edge * Math.sqrt(6) / 3;
            inradius = circumradius / 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            surfaceArea = Math.sqrt(3) * edge * edge;
            syncField("h");
            syncField("H");
            syncField("r");
            syncField("a");
            syncField("V");
        } else if (volume > 0 && !volumeEmpty) {
            // Z objętości "V"
            edge = Math.cbrt(volume * 6 * Math.sqrt(2));
            // cbrt(6√2·V) inverts V = a³√2/12: V = 0.943 gives 6·1.414·0.943 ≈ 8.0, whose cube
            // root is 2.0.
            faceHeight = edge * Math.sqrt(3) / 2;
            height = edge * Math.sqrt(6) / 3;
            inradius = Math.sqrt(6) * edge / 12;
            circumradius = inradius * 3;
            surfaceArea = Math.sqrt(3) * edge * edge;
            syncField("h");
            syncField("H");
            syncField("r");
            syncField("R");
            syncField("a");
        } else if (surfaceArea > 0 && !surfaceAreaEmpty) {
            // Z pola powierzchni całkowitej "Pc"
            edge = Math.sqrt(Math.sqrt(3) * surfaceArea / 3);
            // sqrt(√3·S/3) inverts S = √3·a²: S = 6.928 gives 1.732·6.928/3 ≈ 4.0, so a = 2.0.
            faceHeight = edge * Math.sqrt(3) / 2;
            height = edge * Math.sqrt(6) / 3;
            inradius = Math.sqrt(6) * edge / 12;
            circumradius = inradius * 3;
            volume = edge * edge * edge * Math.sqrt(2) / 12;
            syncField("h");
            syncField("H");
            syncField("r");
            syncField("R");
            syncField("V");
            // Unlike the other branches, this one syncs a itself and returns early, so the
            // trailing Pc sync cannot touch the source field.
            syncField("a");
            return;
        } else {
            // Brak danych: odblokuj pola uzupełnione automatycznie
            if (edgeDirty) {
                // Reached when no field holds a positive typed value, for example when all fields
                // are cleared or only zero or a negative number was typed. Each auto-filled field
                // is released: its flag is cleared and setValue gets false. Its value here is 0,
                // because readInputs zeroes dirty fields, so a computed value does not outlast its
                // source.
                edgeDirty = false;
                formulaHelper.setValue(edgeField, edge, false);
            }
            if (faceHeightDirty) {
                faceHeightDirty = false;
                formulaHelper.setValue(faceHeightField, faceHeight, false);
            }
            if (heightDirty) {
                heightDirty = false;
                formulaHelper.setValue(heightField, height, false);
            }
            if (inradiusDirty) {
                inradiusDirty = false;
                formulaHelper.setValue(inradiusField, inradius, false);
            }
            if (circumradiusDirty) {
                circumradiusDirty = false;
                formulaHelper.setValue(circumradiusField, circumradius, false);
            }
            if (surfaceAreaDirty) {
                surfaceAreaDirty = false;
                formulaHelper.setValue(surfaceAreaField, surfaceArea, false);
            }
            if (volumeDirty) {
                volumeDirty = false;
                formulaHelper.setValue(volumeField, volume, false);
            }
            // Returning skips the Pc sync below, so the surface area field is handled only by the
            // release above.
            return;
        }

        // Reached from the six source branches other than surface area; the surface area target is
        // always synced last.
        syncField("Pc");
    }

    /**
     * Empty hook that both chains call right after calculate, while the derived values are still
     * in the fields, before the closing readInputs resets them.
     */
    public void onCalculated() {
        // Blok instrukcji uruchamiany po przeliczeniu

    }

    /**
     * Resets every value to 0, then parses only fields that are non-empty and not Dirty, so
     * afterwards the values are exactly what the user typed. A field that fails to parse keeps 0
     * and gets an error. The next showValidationErrors wipes that error, and in the watcher chain
     * the closing readInputs sets it again.
     */
    public void readInputs() {
        // Blok: odczyt wszystkich danych
        updateEmptyFlags();
        edge = 0;
        faceHeight = 0;
        height = 0;
        inradius = 0;
        circumradius = 0;
        surfaceArea = 0;
        volume = 0;

        // A Dirty field counts as 0 even when it shows a number, which stops computed values from
        // being read back as a source.
        if (!edgeEmpty && !edgeDirty) {
            try {
                edge = Double.parseDouble(getInputText(edgeField));
            } catch (NumberFormatException ex) {
                edge = 0;
                edgeField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else edge = 0;

        if (!faceHeightEmpty && !faceHeightDirty) {
            try {
                faceHeight = Double.parseDouble(getInputText(faceHeightField));
            } catch (NumberFormatException ex) {
                faceHeight = 0;
                faceHeightField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else faceHeight = 0;

        if (!heightEmpty && !heightDirty) {
            try {
                height = Double.parseDouble(getInputText(heightField));
            } catch (NumberFormatException ex) {
                height = 0;
                heightField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else height = 0;

        if (!inradiusEmpty && !inradiusDirty) {
            try {
                inradius = Double.parseDouble(getInputText(inradiusField));
            } catch (NumberFormatException ex) {
                inradius = 0;
                inradiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else inradius = 0;

        if (!circumradiusEmpty && !circumradiusDirty) {
            try {
                circumradius = Double.parseDouble(getInputText(circumradiusField));
            } catch (NumberFormatException ex) {
                circumradius = 0;
                circumradiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else circumradius = 0;

        if (!surfaceAreaEmpty && !surfaceAreaDirty) {
            try {
                surfaceArea = Double.parseDouble(getInputText(surfaceAreaField));
            } catch (NumberFormatException ex) {
                surfaceArea = 0;
                surfaceAreaField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else surfaceArea = 0;

        if (!volumeEmpty && !volumeDirty) {
            try {
                volume = Double.parseDouble(getInputText(volumeField));
            } catch (NumberFormatException ex) {
                volume = 0;
                volumeField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else volume = 0;
    }

    /**
     * Clears the error on all seven fields, then marks each negative value with the resource
     * message followed by 0. Zero is accepted, and Dirty fields are never marked because
     * readInputs left them at 0.
     */
    public void showValidationErrors() {
        edgeField.setError(null);
        faceHeightField.setError(null);
        heightField.setError(null);
        inradiusField.setError(null);
        circumradiusField.setError(null);
        surfaceAreaField.setError(null);
        volumeField.setError(null);

        if (edge < 0) edgeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (faceHeight < 0) faceHeightField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (height < 0) heightField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (inradius < 0) inradiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (circumradius < 0) circumradiusField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (surfaceArea < 0) surfaceAreaField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volume < 0) volumeField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    /**
     * Reads Empty and Focused from the widgets and builds Active from them and the current Dirty
     * flags, which stay unchanged. calculate and readInputs both call this first, so each works
     * from the field contents at that moment.
     */
    public void updateEmptyFlags() {
        // Aktualizuje flagi stanu pustych i zablokowanych pól
        edgeEmpty = edgeField.getText().toString().isEmpty();
        faceHeightEmpty = faceHeightField.getText().toString().isEmpty();
        heightEmpty = heightField.getText().toString().isEmpty();
        inradiusEmpty = inradiusField.getText().toString().isEmpty();
        circumradiusEmpty = circumradiusField.getText().toString().isEmpty();
        surfaceAreaEmpty = surfaceAreaField.getText().toString().isEmpty();
        volumeEmpty = volumeField.getText().toString().isEmpty();

        edgeFocused = edgeField.isFocused();
        faceHeightFocused = faceHeightField.isFocused();
        heightFocused = heightField.isFocused();
        inradiusFocused = inradiusField.isFocused();
        circumradiusFocused = circumradiusField.isFocused();
        surfaceAreaFocused = surfaceAreaField.isFocused();
        volumeFocused = volumeField.isFocused();

        // A user-typed field is never Active, so syncField cannot overwrite it.
        edgeActive = edgeEmpty || edgeDirty;
        faceHeightActive = faceHeightEmpty || faceHeightDirty;
        heightActive = heightEmpty || heightDirty;
        inradiusActive = inradiusEmpty || inradiusDirty;
        circumradiusActive = circumradiusEmpty || circumradiusDirty;
        surfaceAreaActive = surfaceAreaEmpty || surfaceAreaDirty;
        volumeActive = volumeEmpty || volumeDirty;
    }

    /**
     * Writes one derived value, chosen by its symbol (a, h, H, r, R, Pc, V); any other string does
     * nothing. An Active field without focus is marked Dirty and gets the value with the true
     * flag. Because Active includes Dirty, the else branch runs only for an auto-filled field that
     * has focus, which is released with the false flag. Uses the Active and Focused flags computed
     * at the start of calculate, not values updated during it.
     */
    public void syncField(String sender) {
        // Blok: Uzupełnianie brakujących wartości
        switch (sender) {

            case "a":
                if (edgeActive && !edgeFocused) {
                    edgeDirty = true;
                    // A value of zero or less still marks the field Dirty but leaves its text
                    // unchanged.
                    if (edge > 0) formulaHelper.setValue(edgeField, edge, true);
                }
                else if (edgeDirty) {
                    edgeDirty = false;
                    formulaHelper.setValue(edgeField, edge, false);
                }
                break;

            case "h":
                if (faceHeightActive && !faceHeightFocused) {
                    faceHeightDirty = true;
                    if (faceHeight > 0) formulaHelper.setValue(faceHeightField, faceHeight, true);
                }
                else if (faceHeightDirty) {
                    faceHeightDirty = false;
                    formulaHelper.setValue(faceHeightField, faceHeight, false);
                }
                break;

            case "H":
                if (heightActive && !heightFocused) {
                    heightDirty = true;
                    if (height > 0) formulaHelper.setValue(heightField, height, true);
                }
                else if (heightDirty) {
                    heightDirty = false;
                    formulaHelper.setValue(heightField, height, false);
                }
                break;

            case "r":
                if (inradiusActive && !inradiusFocused) {
                    inradiusDirty = true;
                    if (inradius > 0) formulaHelper.setValue(inradiusField, inradius, true);
                }
                else if (inradiusDirty) {
                    inradiusDirty = false;
                    formulaHelper.setValue(inradiusField, inradius, false);
                }
                break;

            case "R":
                if (circumradiusActive && !circumradiusFocused) {
                    circumradiusDirty = true;
                    if (circumradius > 0) formulaHelper.setValue(circumradiusField, circumradius, true);
                }
                else if (circumradiusDirty) {
                    circumradiusDirty = false;
                    formulaHelper.setValue(circumradiusField, circumradius, false);
                }
                break;

            case "Pc":
                if (surfaceAreaActive && !surfaceAreaFocused) {
                    surfaceAreaDirty = true;
                    if (surfaceArea > 0) formulaHelper.setValue(surfaceAreaField, surfaceArea, true);
                }
                else if (surfaceAreaDirty) {
                    surfaceAreaDirty = false;
                    formulaHelper.setValue(surfaceAreaField, surfaceArea, false);
                }
                break;

            case "V":
                if (volumeActive && !volumeFocused) {
                    volumeDirty = true;
                    if (volume > 0) formulaHelper.setValue(volumeField, volume, true);
                }
                else if (volumeDirty) {
                    volumeDirty = false;
                    formulaHelper.setValue(volumeField, volume, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to both KeyboardController and FieldStyler; after each change it runs the full chain.
     * readInputs must come before calculate so the source is chosen from typed values only. The
     * volume given to massDensity is the typed or derived one from calculate.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            readInputs();
            showValidationErrors();
            calculate();
            onCalculated();
            massDensity.setDensity(volume);
            // Leaves the values typed-only again, the state the next change starts from, and sets
            // again any parse errors that showValidationErrors cleared.
            readInputs();
        }
    };

    @Override
    public void onBackPressed() {
        // The drawer is closed first, then the custom keyboard, and only then does back leave the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // Wysuwane menu boczne jest otwarte → zamknij je
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardHelper.isKeyboardVisible()) {
            // Widoczna klawiatura Twoja → schowaj ją
            keyboardHelper.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            // Zamykanie okna w zwykły sposób
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preferences objects assigned before layout but methods applied after layout
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferences are fetched before the layout so the transition and mass settings below can
        // read them.
        setContentView(R.layout.tile_57_start);

        // transition view id
        Bundle extras = getIntent().getExtras();
        // Intent extras take priority over the saved state; a missing key in either reads as 0.
        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // animation on enter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A shared-element transition pairs views by transition name, so the image takes
            // transitionPos as a string.
            ImageView im = findViewById(R.id.im);
            String transitionName = String.valueOf(transitionPos);
            im.setTransitionName(transitionName);
            // The slides run only when isOn is set or missing. The status and navigation bar
            // backgrounds are excluded so they do not slide with the content, and the same Slide
            // serves for both enter and exit.
            boolean isOn = preferences.getBoolean("isOn", true);
            if (isOn) {
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        // formula view
        new FormulaView(this, R.string.path_f57);

        // Define density and mass layout
        RelativeLayout rl_mass = findViewById(R.id.rl_mass);                // Definicja komponentu masy
        // A missing isMassOn shows the block here.
        boolean state = preferences.getBoolean("isMassOn", true);    // Sprawdź StanSwitch masy
        if (state) rl_mass.setVisibility(View.VISIBLE);                    // Widoczne tylko, gdy aktywna
        else rl_mass.setVisibility(View.GONE);                             // Ukryta, gdy nieaktywna

        // Main Screen Tools object
        screenHelper = new MainScreenController(this);  // Definicja instancji klasy pomocniczej MainScreenController

        // Precision / formatting tools
        precisionHelper = new GeometryFormatter(this);

        // Preferences
        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(rl_mass, sharedPreferences, key);
        // The listener is kept in a field so onDestroy can unregister the same instance. Its
        // handler uses the fields and helpers assigned further down in this method.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Define input components
        edgeField = findViewById(R.id.et_a);
        faceHeightField = findViewById(R.id.et_h);
        heightField = findViewById(R.id.et_H);
        inradiusField = findViewById(R.id.et_r);
        circumradiusField = findViewById(R.id.et_R);
        volumeField = findViewById(R.id.equals_v);
        surfaceAreaField = findViewById(R.id.equals_pc);

        // Define keyboards
        keyboardHelper = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), screenHelper); // Pomocnicza klawiatura
        // Each of the seven fields is attached. The controller also holds textWatcher and the
        // default_focus view, which onBackPressed passes again when hiding the keyboard.
        keyboardHelper.attachTo(edgeField); // Przypisanie komponentów wejściowych do klawiatury pomocniczej
        keyboardHelper.attachTo(faceHeightField);
        keyboardHelper.attachTo(heightField);
        keyboardHelper.attachTo(inradiusField);
        keyboardHelper.attachTo(circumradiusField);
        keyboardHelper.attachTo(surfaceAreaField);
        keyboardHelper.attachTo(volumeField);

        // Read/write helpers
        formulaHelper = new FieldStyler(this, textWatcher, precisionHelper);                                                // Pomocnicza klakulator do ustawiania pól pierwotnie wypełnionych
        TextView wzor = findViewById(R.id.wzor_u);
        wzor.setText(formulaHelper.toSpanned(getString(R.string.pc_html)));
        wzor.setMinLines(2);

        // Animations, buttons and special visual effects
        screenHelper.playHintAnimation();
        screenHelper.setupTouchEffects();
        screenHelper.showFavouriteButton(56);

        // Density and mass
        EditText massField = findViewById(R.id.et_mass);                                         // Definicja pola masy
        EditText densityField = findViewById(R.id.et_rho);                                       // Definicja pola gęstości
        // Must follow keyboardHelper and formulaHelper, which it takes. The text watcher and the
        // precision handler pass it the volume through setDensity.
        massDensity = new MassAndDensity(this, massField, densityField, keyboardHelper, formulaHelper);                   // Definicja instancji klasy pomocniczej do obliczeń gęstości i masy

        // Toolbar controller
        new ToolbarController(this); // Kontroler paska nawigacji i bocznego menu

        // Init and touch effect for instruction text
        screenHelper.updateInstructionText(1); // Aktualizuj tekst instrukcji


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the fields and helpers used below already exist; a missing
        // boolean reads as false.
        super.onRestoreInstanceState(savedInstanceState);

        // Obsłuż odzyskane stany blokady pól
        edgeDirty = savedInstanceState.getBoolean("ETa");
        faceHeightDirty = savedInstanceState.getBoolean("ETh");
        heightDirty = savedInstanceState.getBoolean("ETH");
        inradiusDirty = savedInstanceState.getBoolean("ETr");
        circumradiusDirty = savedInstanceState.getBoolean("ETR");
        surfaceAreaDirty = savedInstanceState.getBoolean("ETPc");
        volumeDirty = savedInstanceState.getBoolean("ETV");

        // Obsłuż odzyskane zawartości pól w obrębie zapisanych stanów blokad
        if (!edgeDirty) edgeField.setText(savedInstanceState.getString("ETa_s"));
        if (!faceHeightDirty) faceHeightField.setText(savedInstanceState.getString("ETh_s"));
        if (!heightDirty) heightField.setText(savedInstanceState.getString("ETH_s"));
        if (!inradiusDirty) inradiusField.setText(savedInstanceState.getString("ETr_s"));
        if (!circumradiusDirty) circumradiusField.setText(savedInstanceState.getString("ETR_s"));
        if (!surfaceAreaDirty) surfaceAreaField.setText(savedInstanceState.getString("ETPc_s"));
        if (!volumeDirty) volumeField.setText(savedInstanceState.getString("ETV_s"));

        // Obsłuż style pól wejściowych
        formulaHelper.setReadOnlyStyle(edgeField, edgeDirty);
        formulaHelper.setReadOnlyStyle(faceHeightField, faceHeightDirty);
        formulaHelper.setReadOnlyStyle(heightField, heightDirty);
        formulaHelper.setReadOnlyStyle(inradiusField, inradiusDirty);
        formulaHelper.setReadOnlyStyle(circumradiusField, circumradiusDirty);
        formulaHelper.setReadOnlyStyle(surfaceAreaField, surfaceAreaDirty);
        formulaHelper.setReadOnlyStyle(volumeField, volumeDirty);

        // Przywracanie stanów kalkulatora masy i gęstości
        massDensity.restoreState(savedInstanceState);
        // Also read in onCreate when there are no intent extras.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * The keys must match onRestoreInstanceState. The text of all seven fields is saved, including
     * auto-filled ones, although restore uses only the text of fields not marked Dirty.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Zapis stanu blokady
        outState.putBoolean("ETa", edgeDirty);
        outState.putBoolean("ETh", faceHeightDirty);
        outState.putBoolean("ETH", heightDirty);
        outState.putBoolean("ETr", inradiusDirty);
        outState.putBoolean("ETR", circumradiusDirty);
        outState.putBoolean("ETPc", surfaceAreaDirty);
        outState.putBoolean("ETV", volumeDirty);

        // Zapis zawartości pól
        outState.putString("ETa_s", edgeField.getText().toString());
        outState.putString("ETh_s", faceHeightField.getText().toString());
        outState.putString("ETH_s", heightField.getText().toString());
        outState.putString("ETr_s", inradiusField.getText().toString());
        outState.putString("ETR_s", circumradiusField.getText().toString());
        outState.putString("ETPc_s", surfaceAreaField.getText().toString());
        outState.putString("ETV_s", volumeField.getText().toString());

        // Zapis pól rho i m
        massDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);


        // Called last, after all custom entries have been put into the bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the instance stored in onCreate; a new lambda would not match the registered
        // listener.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

}
