/*
 * Links a mass field and a volume field through the density supplied to setDensity. When one field
 * holds a value, the other is computed (mass = density × volume, or volume = mass / density) and
 * written through FieldStyler as a locked value. Each setDensity call parses the fields, flags bad
 * or negative input, recalculates, then parses again. Locked fields read as 0, so a computed value
 * never feeds back as input. saveState and restoreState carry the lock flags and the field text
 * across recreation, and the info button opens a dialog with a WebView page.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

public class MassAndDensity extends BaseActivity {
    double massValue;
    double density;
    double volumeValue;
    boolean massEmpty;
    boolean volumeEmpty;
    boolean massFocused;
    boolean volumeFocused;
    boolean massActive;
    boolean volumeActive;
    /**
     * True while the field shows a computed value rather than user input. parseInputs reads a
     * locked field as 0, and restoreState leaves its text unset.
     */
    boolean massLocked;
    boolean volumeLocked;
    Activity activity;
    EditText massField;
    EditText volumeField;
    FieldStyler callback;
    ImageButton infoButton;

    public MassAndDensity() {
    }

    /**
     * Both fields get the shared keyboard. infoButton is looked up in the given activity, so that
     * activity's layout must contain R.id.ib_m.
     */
    public MassAndDensity(Activity activity, EditText massField, EditText volumeField, KeyboardController keyboard, FieldStyler callback) {
        this.activity = activity;
        this.massField = massField;
        this.volumeField = volumeField;
        keyboard.attachTo(massField);
        keyboard.attachTo(volumeField);
        this.callback = callback;
        infoButton = activity.findViewById(R.id.ib_m);
        infoButton.setOnClickListener(this::onInfoClick);
        infoButton.setAlpha(0.5f);
    }

    private void shrinkInfoButton() {
        infoButton.animate().scaleX(0.7f);
        infoButton.animate().scaleY(0.7f);
    }

    /**
     * Opens the dialog and pulses the button to 1.3×; shrinkInfoButton scales it to 0.7× after 400
     * ms.
     */
    private void onInfoClick(View view) {
        showFormulasDialog();
        infoButton.animate().scaleX(1.3f);
        infoButton.animate().scaleY(1.3f);
        infoButton.postDelayed(this::shrinkInfoButton, 400);
    }

    private void recalculate() {
        updateFieldStates();

        // Volume is checked first. With density 2 and volume 3, mass becomes 6 and the mass field
        // may be locked. A locked volume reads as 0, so the volume branch is skipped when volume
        // itself was computed.
        if (volumeValue > 0 && !volumeEmpty) {
            massValue = density * volumeValue;
            updateFromUnit("m");
        } else if (massValue > 0 && !massEmpty && density != 0) {
            // For example, mass 6 and density 2 give volume 3. A density of 0 would give Infinity
            // under Java double division, so it skips this branch.
            volumeValue = massValue / density;
            updateFromUnit("ro");
        } else {
            // With neither field usable, any locked field is released and rewritten with its
            // current value, which parseInputs left at 0, in the unlocked style.
            if (massLocked) {
                massLocked = false;
                callback.setValue(massField, massValue, false);
            }
            if (volumeLocked) {
                volumeLocked = false;
                callback.setValue(volumeField, volumeValue, false);
            }
        }
    }

    private void parseInputs() {
        updateFieldStates();
        massValue = 0;
        volumeValue = 0;

        // A locked field is not parsed, so the computed number it shows is not used as input.
        if (massEmpty || massLocked) {
            massValue = 0;
        } else {
            try {
                massValue = Double.parseDouble(getInputText(massField));
            } catch (NumberFormatException e) {
                massValue = 0;
                massField.setError(activity.getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (volumeEmpty || volumeLocked) {
            volumeValue = 0;
        } else {
            try {
                volumeValue = Double.parseDouble(getInputText(volumeField));
            } catch (NumberFormatException e) {
                volumeValue = 0;
                volumeField.setError(activity.getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    private void updateFieldStates() {
        massEmpty = massField.getText().toString().isEmpty();
        volumeEmpty = volumeField.getText().toString().isEmpty();
        massFocused = massField.isFocused();
        volumeFocused = volumeField.isFocused();
        // A field counts as fillable when it is empty or already holds a computed value.
        massActive = massEmpty || massLocked;
        volumeActive = volumeEmpty || volumeLocked;
    }

    /**
     * Clearing here also removes a parse error set by the preceding parseInputs. In setDensity,
     * the second parseInputs sets it again.
     */
    private void validateInputs() {
        massField.setError(null);
        volumeField.setError(null);
        if (massValue < 0)
            massField.setError(activity.getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (volumeValue < 0)
            volumeField.setError(activity.getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void showFormulasDialog() {
        View layout = null;
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The dialog layout is inflated with the activity's root_mass_dialog as parent, and
            // the WebView loads the address stored in R.string.path_mass.
            layout = inflater.inflate(R.layout.dialog_for_mass_formulas, (ViewGroup) activity.findViewById(R.id.root_mass_dialog));

            WebView formulas = layout.findViewById(R.id.web_mass_formulas);
            formulas.getSettings().setJavaScriptEnabled(true);

            formulas.getSettings().setBuiltInZoomControls(false);

            formulas.setBackgroundColor(Color.TRANSPARENT);
            formulas.loadUrl(activity.getString(R.string.path_mass));
            formulas.setFocusable(false);
            formulas.setFocusableInTouchMode(false);
            formulas.setClickable(false);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout).show();
    }

    /**
     * Locked fields keep no restored text, since the next recalculation writes their value. Both
     * fields get the read-only style matching their saved flag.
     */
    public void restoreState(Bundle savedInstanceState) {
        volumeLocked = savedInstanceState.getBoolean("ETrho");
        massLocked = savedInstanceState.getBoolean("ETmass");
        if (!volumeLocked)
            volumeField.setText(savedInstanceState.getString("ETrho_s"));
        if (!massLocked)
            massField.setText(savedInstanceState.getString("ETmass_s"));
        callback.setReadOnlyStyle(volumeField, volumeLocked);
        callback.setReadOnlyStyle(massField, massLocked);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("ETrho", volumeLocked);
        outState.putBoolean("ETmass", massLocked);
        outState.putString("ETrho_s", volumeField.getText().toString());
        outState.putString("ETmass_s", massField.getText().toString());
    }

    /**
     * The trailing parseInputs leaves massValue and volumeValue holding only user-typed numbers,
     * with any just-computed locked field back at 0.
     */
    public void setDensity(double density) {
        this.density = density;
        parseInputs();
        validateInputs();
        recalculate();
        parseInputs();
    }

    /**
     * "m" targets the mass field and "ro" the volume field. An empty or locked, unfocused field is
     * locked and filled, styled as computed only when the value is positive. A locked field the
     * user has focused is released so it can be typed into.
     */
    public void updateFromUnit(String unit) {
        switch (unit) {
            case "m":
                if (massActive && !massFocused) {
                    massLocked = true;
                    if (massValue > 0)
                        callback.setValue(massField, massValue, true);
                    else
                        callback.setValue(massField, massValue, false);
                } else if (massLocked) {
                    massLocked = false;
                    callback.setValue(massField, massValue, false);
                }
                break;
            case "ro":
                if (volumeActive && !volumeFocused) {
                    volumeLocked = true;
                    if (volumeValue > 0)
                        callback.setValue(volumeField, volumeValue, true);
                    else
                        callback.setValue(volumeField, volumeValue, false);
                } else if (volumeLocked) {
                    volumeLocked = false;
                    callback.setValue(volumeField, volumeValue, false);
                }
                break;
        }
    }
}
