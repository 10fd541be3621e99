/*
 * Computes the dimensions r, α, a, b and h of a solid and shows its volume and lateral area. Every
 * text change in one of the five fields runs the fieldWatcher pipeline: readInputs parses the
 * text, showErrors checks ranges, solveMissing derives the missing values from the first usable
 * typed pair among r, α, a and b and writes them back, and updateResults computes the two results,
 * whose volume is then handed to massAndDensity. The per-field computed flags are the state shared
 * by these steps. They decide which text is ignored as input, which fields are styled read-only,
 * and which text is saved and restored across recreation. Preference changes either rerun the same
 * pipeline, toggle the mass section or recreate the activity.
 */
package com.evvelin.geometryx.tile43;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

// Klasa Tile_43_Fragments oblicza i wyświetla wymiary r, alfa, a, b, h,
// objętość oraz pole powierzchni (pb) bryły.
public class Tile_43_Fragments extends BaseActivity {

    /**
     * Current values of the five inputs and both results. alphaAngle is in degrees, and
     * alphaRadians holds its radian form for the formulas in updateResults. All are rewritten on
     * every pass of the pipeline.
     */
    double radius, alphaAngle, sideA, sideB, height, volume, lateralArea, alphaRadians;
    int transitionPos, precision;
    EditText rField, alphaField, aField, bField, hField;
    TextView volumeView, lateralView;
    KeyboardController keyboard;
    FieldStyler fieldHelper;
    MassAndDensity massAndDensity;
    GeometryFormatter numberFormatter;
    MainScreenController screenHelper;
    SharedPreferences preferences;
    /**
     * A true flag means the field shows a value derived by solveMissing rather than typed by the
     * user. readInputs then reads it as 0, the field gets the read-only style, and
     * onRestoreInstanceState does not put its saved text back.
     */
    boolean rComputed, alphaComputed, aComputed, bComputed, hComputed;
    /**
     * Refreshed by updateEmptyFlags from the current text. solveMissing checks them so that a
     * value counts as a source only when its field actually holds text.
     */
    boolean rEmpty, alphaEmpty, aEmpty, bEmpty, hEmpty;
    /**
     * Focus snapshot taken in updateEmptyFlags. showErrors reports a cross-field conflict only on
     * the focused field, and updateDependent never writes a derived value into the field being
     * edited.
     */
    boolean rFocused, alphaFocused, aFocused, bFocused, hFocused;
    /**
     * Each is true when the field is empty or computed. updateDependent uses them to decide
     * whether a field may receive a derived value.
     */
    boolean rDisabled, alphaDisabled, aDisabled, bDisabled, hDisabled;
    /**
     * Read once in onCreate. It picks the keyboard layout and makes readInputs parse α with
     * parseAngle instead of Double.parseDouble, which is why changing this preference recreates
     * the activity.
     */
    boolean angleMinSec;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    // Metoda onRestoreInstanceState odzyskuje zapisane dane o tym, czy
    // pola są edytowalne, czy wynikowe, a także wartości wpisane do pól tekstowych.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The base call restores view state first, so the explicit setText calls below run after
        // it.
        super.onRestoreInstanceState(savedInstanceState);

        // Keys must match those written in onSaveInstanceState. A missing key yields false, so
        // each field whose key is absent is treated as editable.
        rComputed = savedInstanceState.getBoolean("ETr");
        alphaComputed = savedInstanceState.getBoolean("ETalfa");
        aComputed = savedInstanceState.getBoolean("ETa");
        bComputed = savedInstanceState.getBoolean("ETb");
        hComputed = savedInstanceState.getBoolean("ETh");

        // Only text of fields that were not computed is put back.
        if (!rComputed) rField.setText(savedInstanceState.getString("ETr_s"));
        if (!alphaComputed) alphaField.setText(savedInstanceState.getString("ETalfa_s"));
        if (!aComputed) aField.setText(savedInstanceState.getString("ETa_s"));
        if (!bComputed) bField.setText(savedInstanceState.getString("ETb_s"));
        if (!hComputed) hField.setText(savedInstanceState.getString("ETh_s"));

        // Reapplies the read-only or editable style so each field's look matches its restored
        // flag.
        fieldHelper.setReadOnlyStyle(rField, rComputed);
        fieldHelper.setReadOnlyStyle(alphaField, alphaComputed);
        fieldHelper.setReadOnlyStyle(aField, aComputed);
        fieldHelper.setReadOnlyStyle(bField, bComputed);
        fieldHelper.setReadOnlyStyle(hField, hComputed);

        massAndDensity.restoreState(savedInstanceState);

        // Odzyskaj pozycję kliknięcia w kafelek
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }


    // Metoda onSaveInstanceState zapamiętuje stan i zawartość pól tekstowych.
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The five flags and the raw text of every field are written, computed fields included,
        // but only the text of non-computed fields is read back.
        savedInstanceState.putBoolean("ETr", rComputed);
        savedInstanceState.putBoolean("ETalfa", alphaComputed);
        savedInstanceState.putBoolean("ETa", aComputed);
        savedInstanceState.putBoolean("ETb", bComputed);
        savedInstanceState.putBoolean("ETh", hComputed);
        savedInstanceState.putString("ETr_s", rField.getText().toString());
        savedInstanceState.putString("ETalfa_s", alphaField.getText().toString());
        savedInstanceState.putString("ETa_s", aField.getText().toString());
        savedInstanceState.putString("ETb_s", bField.getText().toString());
        savedInstanceState.putString("ETh_s", hField.getText().toString());

        massAndDensity.saveState(savedInstanceState);

        // Zachowaj pozycję kliknięcia w kafelek
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }

    // Metoda readInputs odczytuje dane ze stringów i konwertuje je na double’a.
    // W razie błędu wpisuje komunikat błędu do pola. Pola puste lub wyliczone
    // otrzymują wartość 0.
    public void readInputs() {
        // Flags are refreshed first because which fields get skipped depends on the current empty
        // and computed state.
        updateEmptyFlags();

        // All five are reset so that a field skipped below never keeps a value from the previous
        // pass.
        radius = 0;
        alphaAngle = 0;
        sideA = 0;
        sideB = 0;
        height = 0;
        // The same pattern repeats for every field. Empty or computed gives 0; otherwise the text
        // is parsed, and on NumberFormatException the value becomes 0 and the field shows an
        // error.
        if (rEmpty || rComputed) radius = 0;
        else try {
            radius = Double.parseDouble(getInputText(rField));
        } catch (NumberFormatException e) {
            radius = 0;
            rField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (alphaEmpty || alphaComputed) alphaAngle = 0;
        else try {
            // With the minutes-and-seconds setting, α is parsed by parseAngle, and a
            // NumberFormatException from it is handled the same way.
            alphaAngle = angleMinSec ? parseAngle(alphaField) : Double.parseDouble(getInputText(alphaField));
        } catch (NumberFormatException e) {
            alphaAngle = 0;
            alphaField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (aEmpty || aComputed) sideA = 0;
        else try {
            sideA = Double.parseDouble(getInputText(aField));
        } catch (NumberFormatException e) {
            sideA = 0;
            aField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (bEmpty || bComputed) sideB = 0;
        else try {
            sideB = Double.parseDouble(getInputText(bField));
        } catch (NumberFormatException e) {
            sideB = 0;
            bField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        if (hEmpty || hComputed) height = 0;
        else try {
            height = Double.parseDouble(getInputText(hField));
        } catch (NumberFormatException e) {
            height = 0;
            hField.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
    }


    // Metoda showErrors pokazuje komunikaty błędów pól tekstowych.
    public void showErrors() {
        // All errors are cleared first so a message disappears once its condition no longer holds.
        // This also clears parse errors set by readInputs, and the trailing readInputs in the
        // pipeline sets them again.
        rField.setError(null);
        alphaField.setError(null);
        aField.setError(null);
        bField.setError(null);
        hField.setError(null);

        // Negative values are flagged on any field, focused or not.
        if (radius < 0)
            rField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (alphaAngle < 0)
            alphaField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (sideA < 0)
            aField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (sideB < 0)
            bField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (height < 0)
            hField.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        // b may not exceed r. The conflict is shown only on whichever of the two fields is
        // focused, and only when both are typed and positive. Example: r = 2, b = 3 with b focused
        // shows the b message ending in 2.
        if (radius < sideB && bFocused && radius > 0 && sideB > 0 && !rComputed && !bComputed)
            bField.setError(getString(R.string.wartosc_b_musi_byc_mniejszarowna_r) + numberFormatter.formatDecimal(radius));
        if (radius < sideB && rFocused && radius > 0 && sideB > 0 && !rComputed && !bComputed)
            rField.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny_b) + numberFormatter.formatDecimal(sideB));
        // α above 180 is flagged only while α is focused; the alphaAngle > 0 test is already
        // implied by the first one.
        if (alphaAngle > 180 && alphaFocused && alphaAngle > 0 && !alphaComputed)
            alphaField.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny_180));
        // a may not exceed 2r. Example: r = 2, a = 5 with r focused shows the r message with 2.5
        // (a / 2); with a focused, the a message shows 4 (2r).
        if (sideA > radius * 2 && rFocused && radius > 0 && sideA > 0 && !rComputed && !aComputed)
            rField.setError(getString(R.string.promien_r_musi_byc_wiekszyrowny) + numberFormatter.formatDecimal(sideA / 2));
        if (sideA > radius * 2 && aFocused && radius > 0 && sideA > 0 && !rComputed && !aComputed)
            aField.setError(getString(R.string.wartosc_a_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(radius * 2));
    }

    // Metoda updateEmptyFlags uaktualnia flagi zawartości pól edycyjnych.
    public void updateEmptyFlags() {
        // Empty means no characters at all, so a lone minus sign counts as not empty and reaches
        // the parser.
        rEmpty = rField.getText().toString().isEmpty();
        alphaEmpty = alphaField.getText().toString().isEmpty();
        aEmpty = aField.getText().toString().isEmpty();
        bEmpty = bField.getText().toString().isEmpty();
        hEmpty = hField.getText().toString().isEmpty();
        // Focus is captured here so that every later decision in the same pass sees one consistent
        // snapshot.
        rFocused = rField.isFocused();
        alphaFocused = alphaField.isFocused();
        aFocused = aField.isFocused();
        bFocused = bField.isFocused();
        hFocused = hField.isFocused();
        rDisabled = (rEmpty || rComputed);
        alphaDisabled = alphaEmpty || alphaComputed;
        aDisabled = aEmpty || aComputed;
        bDisabled = bEmpty || bComputed;
        hDisabled = hEmpty || hComputed;
    }

    // Metoda solveMissing podejmuje decyzję, co ma być obliczone.
    public void solveMissing() {
        // Flags are refreshed again before deciding. The branches are tried in a fixed order and
        // the first typed positive pair wins, so when a, b and r are all typed, r is recomputed
        // from a and b.
        updateEmptyFlags();
        // Wyznaczanie alfa i r z a i b
        if (sideA > 0 && sideB > 0 && !aEmpty && !bEmpty) {
            // Uses a = r(1 − cos α) and b = r sin α, which give cos α = (b² − a²)/(a² + b²).
            // Example: a = 1, b = √3 gives 2/4 = 0.5, so α = 60° and r = √3 / sin 60° = 2. This
            // branch has no return, so the call after the chain also writes α.
            alphaAngle = Math.toDegrees(Math.acos((sideB * sideB - sideA * sideA) / (sideA * sideA + sideB * sideB)));
            radius = sideB / Math.sin(Math.toRadians(alphaAngle));
            updateDependent("r");
        } else {
            // Liczenie r i b z a i alfa
            if (sideA > 0 && alphaAngle > 0 && !aEmpty && !alphaEmpty) {
                // For α over 90° the supplement is used. α = 120° and a = 3 give r = 3 / (1 + cos
                // 60°) = 2 and b = 2 sin 60° ≈ 1.732. In the acute branch, α = 60° and a = 1 give
                // r = 1 / (1 − 0.5) = 2.
                if (alphaAngle > 90) {
                    radius = sideA / (1 + Math.cos(Math.toRadians(180 - alphaAngle)));
                    sideB = radius * Math.sin(Math.toRadians(180 - alphaAngle));
                } else {
                    radius = sideA / (1 - Math.cos(Math.toRadians(alphaAngle)));
                    sideB = radius * Math.sin(Math.toRadians(alphaAngle));
                }
                // Only r and b are written. The return skips the trailing α update because α was
                // typed.
                updateDependent("r");
                updateDependent("b");
                return;
            } else {
                // Liczenie r i a z b i alfa
                if (sideB > 0 && alphaAngle > 0 && !bEmpty && !alphaEmpty) {
                    // r = b / sin of the acute angle, and a = r ± r cos of it. Example: b = √3
                    // with α = 120° gives r = 2 and a = 2 + 1 = 3.
                    if (alphaAngle > 90) {
                        radius = sideB / Math.sin(Math.toRadians(180 - alphaAngle));
                        sideA = radius + radius * Math.cos(Math.toRadians(180 - alphaAngle));
                    } else {
                        radius = sideB / Math.sin(Math.toRadians(alphaAngle));
                        sideA = radius - radius * Math.cos(Math.toRadians(alphaAngle));
                    }
                    updateDependent("r");
                    updateDependent("a");
                    return;
                } else {
                    // asin returns only 0 to 90°, so α found from b and r is always acute.
                    // Example: b = 1, r = 2 gives α = 30° and a = 2 − √3 ≈ 0.268. When b > r,
                    // Math.asin returns NaN.
                    if (sideB > 0 && radius > 0 && !bEmpty && !rEmpty) {
                        // Liczenie alfa i a z b i r
                        alphaAngle = Math.toDegrees(Math.asin(sideB / radius));
                        // This branch has no return, so the update after the chain writes α after
                        // a.
                        sideA = radius - radius * Math.cos(Math.toRadians(alphaAngle));
                        updateDependent("a");
                    } else {
                        if (radius > 0 && alphaAngle > 0 && !rEmpty && !alphaEmpty) {
                            // Liczenie a i b z r i alfa
                            if (alphaAngle > 90) {
                                // The same relations solved forward. Example: r = 2, α = 60° gives
                                // a = 1 and b ≈ 1.732.
                                sideA = radius + radius * Math.cos(Math.toRadians(180 - alphaAngle));
                                sideB = radius * Math.sin(Math.toRadians(180 - alphaAngle));
                            } else {
                                sideA = radius - radius * Math.cos(Math.toRadians(alphaAngle));
                                sideB = radius * Math.sin(Math.toRadians(alphaAngle));
                            }
                            updateDependent("a");
                            updateDependent("b");
                            return;
                        } else {
                            // From r and a, cos α = 1 − a/r, so a from 0 to 2r spans 0 to 180°.
                            // Example: r = 2, a = 3 gives cos α = −0.5, so α = 120° and b ≈ 1.732.
                            if (radius > 0 && sideA > 0 && !rEmpty && !aEmpty) {
                                // Liczenie alfa i b z r i a
                                alphaAngle = Math.toDegrees(Math.acos(1 - sideA / radius));
                                sideB = radius * Math.sin(Math.toRadians(alphaAngle));
                                updateDependent("alfa");
                                updateDependent("b");
                                return;
                            } else {
                                // Resetowanie poprzednich _isComputed
                                if (rComputed) {
                                    // No usable pair is left, so every computed field goes back to
                                    // the user. Its flag is cleared and setValue is called with
                                    // false and the value readInputs produced, which is 0 for a
                                    // field that was computed.
                                    rComputed = false;
                                    fieldHelper.setValue(rField, radius, false);
                                }
                                if (alphaComputed) {
                                    alphaComputed = false;
                                    fieldHelper.setValue(alphaField, alphaAngle, false);
                                }
                                if (aComputed) {
                                    aComputed = false;
                                    fieldHelper.setValue(aField, sideA, false);
                                }
                                if (bComputed) {
                                    bComputed = false;
                                    fieldHelper.setValue(bField, sideB, false);
                                }
                                if (hComputed) {
                                    hComputed = false;
                                    fieldHelper.setValue(hField, height, false);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Aktualizacja pola alfa
        updateDependent("alfa");
    }

    // Metoda updateResults liczy i wyświetla wynik objętości i pola powierzchni.
    public void updateResults() {
        // The fields hold degrees while the formulas below take radians.
        alphaRadians = Math.toRadians(alphaAngle);

        // Example: r = 2, α = 60° (≈1.0472 rad), a = 1, b ≈ 1.732. The first term is 9 × 1.732 ≈
        // 15.588 and the second is 12 × (−1) × 1.0472 ≈ −12.566, for a sum of ≈ 3.022.
        volume = (3 * radius * radius - sideB * sideB) * sideB + 3 * radius * radius * (sideA - radius) * alphaRadians;
        // With h = 3 and a = 1 the factor h/(3a) is 1, so V ≈ 3.022. When r, b and a are all 0,
        // this is 0/0, which gives NaN, and the display test below rejects NaN.
        volume = volume * height / (3 * sideA);

        // Same example: 2·2·3·((1 − 2)·1.0472 + 1.732)/1 ≈ 12 × 0.685 ≈ 8.22.
        lateralArea = 2 * radius * height * ((sideA - radius) * alphaRadians + sideB) / sideA;

        // Czy obie wartosci są poprawne?
        // Warunek na Volume
        if (!(volume <= 0 || Double.isNaN(volume)))
            volumeView.setText(numberFormatter.formatDecimal(volume));
        else
            volumeView.setText(" ");

        // Warunek na Pole
        if (lateralArea <= 0 || radius <= 0 || height <= 0 || Double.isNaN(lateralArea))
            lateralView.setText(" ");
        else
            lateralView.setText(numberFormatter.formatDecimal(lateralArea));
    }

    // Metoda updateDependent oznacza pole jako wyliczone i wpisuje do niego wynik
    // albo przywraca je do edycji.
    public void updateDependent(String field) {
        // Any name other than the five cases does nothing. In each case a field gets the derived
        // value only when it is empty or already computed and is not focused. Otherwise, a
        // previously computed field is released in editable style with the same value.
        switch (field) {
            case "r":
                if ((rEmpty && !rFocused) || (rComputed && !rFocused)) {
                    rComputed = true;
                    fieldHelper.setValue(rField, radius, true);
                } else if (rComputed) {
                    rComputed = false;
                    fieldHelper.setValue(rField, radius, false);
                }
                break;
            case "alfa":
                if (alphaDisabled && !alphaFocused) {
                    alphaComputed = true;
                    fieldHelper.setNumericValue(alphaField, alphaAngle, true);
                } else if (alphaComputed) {
                    alphaComputed = false;
                    fieldHelper.setNumericValue(alphaField, alphaAngle, false);
                }
                break;
            case "a":
                if (aDisabled && !aFocused) {
                    aComputed = true;
                    fieldHelper.setValue(aField, sideA, true);
                } else if (aComputed) {
                    aComputed = false;
                    fieldHelper.setValue(aField, sideA, false);
                }
                break;
            case "b":
                if (bDisabled && !bFocused) {
                    bComputed = true;
                    fieldHelper.setValue(bField, sideB, true);
                } else if (bComputed) {
                    bComputed = false;
                    fieldHelper.setValue(bField, sideB, false);
                }
                break;
            case "h":
                if (hDisabled && !hFocused) {
                    hComputed = true;
                    fieldHelper.setValue(hField, height, true);
                } else if (hComputed) {
                    hComputed = false;
                    fieldHelper.setValue(hField, height, false);
                }
                break;
        }
    }

    // Pole tekstowe edycyjne monitorowane jest wiadomościami TextWatcher.
    // Po każdej zmianie tekstu przeliczane są wszystkie wartości.
    private final TextWatcher fieldWatcher = new TextWatcher() {
        // The order matters: values are parsed, checked, completed, turned into results, and the
        // volume is passed to mass and density. The final readInputs re-reads the fields and
        // restores parse errors that showErrors cleared.
        public void afterTextChanged(Editable s) {
            readInputs();
            showErrors();
            solveMissing();
            updateResults();
            massAndDensity.setDensity(volume);
            readInputs();
        }

        // pozostałe metody nie będą użyte, ale muszą być zdefiniowane
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Runs for every preference change. relativeLayout is the mass section captured by the lambda
     * in onCreate.
     */
    private void onPreferenceChanged(RelativeLayout relativeLayout, SharedPreferences prefs, String key) {

        // metoda ustawiająca precyzję danych
        if (key.equals("myPrecision")) {
            // Defaults to 3 when the key is absent. The whole pipeline then reruns so that every
            // shown number uses the new precision.
            precision = prefs.getInt(key, 3);
            numberFormatter.setPrecision(precision);

            readInputs();
            showErrors();
            solveMissing();
            updateResults();
            massAndDensity.setDensity(volume);
            readInputs();
        }

        if (key.equals("isMassOn")) {
            // Toggles the mass section immediately, without recreating the activity.
            if (prefs.getBoolean(key, false))
                relativeLayout.setVisibility(LinearLayout.VISIBLE);
            else
                relativeLayout.setVisibility(LinearLayout.GONE);
        }

        // The angle format is read only in onCreate, so recreating rebuilds the keyboard and the
        // parsing mode for α.
        if (key.equals("isAngleMinSecOn")) recreate();

    }

    // Metoda onDestroy wyrejestrowuje słuchacza zmian ustawień.
    @Override
    protected void onDestroy() {
        // Unregistering before the base call keeps later preference changes from reaching this
        // activity.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    // Przycisk wstecz zamyka najpierw szufladę, potem klawiaturę.
    @Override
    public void onBackPressed() {
        // Each back press does exactly one thing: it closes an open drawer, or else hides the
        // custom keyboard, or else performs the default back action.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    // Metoda onCreate inicjalizuje komponenty interfejsu użytkownika,
    // wstawia teksty wzorów i dostosowuje klawiaturę do pól edycyjnych.
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded first because the transition, the mass section and the keyboard choice below all
        // depend on preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_43_start);

        // Odzyskanie pozycji kliknięcia w kafelek
        Bundle bundle = getIntent().getExtras();
        // Intent extras take priority over saved state; when neither exists, transitionPos stays
        // 0.
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The clicked tile's position becomes the image's transition name, so the shared
            // element is matched by that position.
            String transitionName = String.valueOf(transitionPos);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(transitionName);

            // The slide runs only when isOn is true, which is its default. The status and
            // navigation bar backgrounds are excluded so they stay in place.
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                Window win = getWindow();
                win.setEnterTransition(slide);
                win.setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f43);
        RelativeLayout relativeLayout = findViewById(R.id.rl_mass);
        if (preferences.getBoolean("isMassOn", true))
            relativeLayout.setVisibility(LinearLayout.VISIBLE);
        else
            relativeLayout.setVisibility(LinearLayout.GONE);

        screenHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);

        // Registered after numberFormatter is created, because a precision change calls
        // numberFormatter.setPrecision.
        preferenceListener = (prefs, key) -> onPreferenceChanged(relativeLayout, prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Powiązanie pól tekstowych z elementami layoutu XML.
        rField = findViewById(R.id.et_r);
        alphaField = findViewById(R.id.et_alfa);
        aField = findViewById(R.id.et_a);
        bField = findViewById(R.id.et_b);
        hField = findViewById(R.id.et_h);

        volumeView = findViewById(R.id.equals_v);
        lateralView = findViewById(R.id.equals_pb);

        // Must be read before the keyboard is built, since it selects the minutes layout or the
        // plain one.
        angleMinSec = preferences.getBoolean("isAngleMinSecOn", false);
        int kbXml = angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;

        // The controller receives fieldWatcher, and each of the five fields is attached to it
        // below; fieldHelper is built with the same watcher.
        keyboard = new KeyboardController(this, kbXml, R.id.keyboard_view, fieldWatcher, findViewById(R.id.default_focus), screenHelper);

        keyboard.attachTo(rField);
        keyboard.attachTo(alphaField);
        keyboard.attachTo(aField);
        keyboard.attachTo(bField);
        keyboard.attachTo(hField);

        fieldHelper = new FieldStyler(this, fieldWatcher, numberFormatter);

        TextView manualPb = findViewById(R.id.wzor_pb);
        TextView manualAlfa = findViewById(R.id.tv_alfa);

        // Labels with superscripts are built from HTML through fieldHelper.toSpanned, and each
        // reserves at least two lines.
        manualPb.setText(fieldHelper.toSpanned(getString(R.string.pb_html)));
        manualAlfa.setText(fieldHelper.toSpanned("α<sup><small>o</small></sup>="));

        manualPb.setMinLines(2);
        manualAlfa.setMinLines(2);

        screenHelper.playHintAnimation();

        screenHelper.setupTouchEffects();

        screenHelper.showFavouriteButton(48);

        EditText massEditText = findViewById(R.id.et_mass);
        EditText densityEditText = findViewById(R.id.et_rho);
        // Created after keyboard and fieldHelper because it takes both of them.
        massAndDensity = new MassAndDensity(this, massEditText, densityEditText, keyboard, fieldHelper);

        new ToolbarController(this);

        screenHelper.updateInstructionText(3);
    }
}
