/*
 * Turns a sufficient set of typed dimensions of one figure into the remaining ones, and shows the
 * figure's area, its perimeter and the x_s and y_s values. The seven dimensions follow c = a − a_,
 * W = a + a_ and H = b + t. One known pair among a, a_, c and W therefore fixes the horizontal
 * sizes, and one pair among b, t and H fixes the vertical ones. The text watcher and a change of
 * the "myPrecision" preference run the same chain: readInputs parses the typed fields,
 * validateInputs marks conflicts, solveSides derives the rest and writes it back through
 * refreshField, and updateResults fills the result views. A field whose text the code wrote is
 * flagged dirty, and a dirty field reads as zero on input, so a derived value is never fed back as
 * if typed; these flags survive recreation through the saved-instance bundle.
 */
package com.evvelin.geometryx.tile68;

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
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * Calculator screen for figure 68: derives the missing dimensions and shows
 * the area, perimeter and the x_s, y_s values.
 */
public class Tile_68_Fragments extends BaseActivity {

    /**
     * Passed to the keyboard controller in onCreate; it also runs the hint animation, the touch
     * effects, the instruction text and the favourite button.
     */
    MainScreenController activityHelper;
    /**
     * transitionPos becomes the image's transition name and comes from the intent extras or the
     * saved bundle; precision holds the last value read from the "myPrecision" preference.
     */
    int transitionPos, precision;
    KeyboardController keyboardHelper;
    /**
     * Formats every number shown in a field or result view; the same instance is handed to
     * fieldValueBinder, so fields and results share one precision.
     */
    GeometryFormatter numberFormatter;
    /**
     * Writes derived values into the fields, builds the subscripted labels and applies the
     * read-only style on restore; refreshField passes true to setValue only for a positive derived
     * value.
     */
    FieldStyler fieldValueBinder;

    /**
     * Recomputes everything after each edit of an input field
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
            // The order matters: validateInputs and solveSides work on the values readInputs has
            // just parsed, and updateResults uses what solveSides derived.
            readInputs();
            validateInputs();
            solveSides();
            updateResults();
            // validateInputs clears every error, including a parse error that readInputs set a
            // moment earlier, so this second pass puts such an error back. It also re-reads the
            // values after solveSides may have marked new fields dirty, which resets their values
            // to zero until the next edit.
            readInputs();
        }
    };

    /**
     * Reacts to a change of the display precision
     */
    SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and a lambda that
     * nothing else references could be collected and stop firing. It is registered in onCreate and
     * removed in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Only the "myPrecision" key is handled. The formatter gets the new precision, which is 3 when
     * the key holds no value, and then the text watcher's chain runs again to reformat the fields
     * and the results.
     */
    private void onPrecisionChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            numberFormatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveSides();
            updateResults();
            readInputs();
        }
    }

    /**
     * Input fields
     */
    EditText editA, editB, editC, editAp, editH, editT, editW;
    /**
     * Result views; updateResults writes a single space into any view whose value is not positive
     * or lacks the inputs it needs.
     */
    TextView areaView, perimeterView, halfXView, halfYView;

    /**
     * Input values
     */
    double sideA, sideB, sideC, sideAp, sideH, sideT, sideW;

    /**
     * Results values
     */
    double area, perimeter, halfX, halfY;

    /**
     * Field status flags
     */
    boolean aDirty, bDirty, cDirty, apDirty, hDirty, tDirty, wDirty;
    /**
     * Empty is true for a field with no text. The dirty flags above mark a field whose text
     * solveSides wrote rather than the user. updateFlags refreshes both before each parse and each
     * solve.
     */
    boolean aEmpty, bEmpty, cEmpty, apEmpty, hEmpty, tEmpty, wEmpty;
    /**
     * Focus is read so that validation flags only the field being edited and refreshField never
     * overwrites it.
     */
    boolean aFocused, bFocused, cFocused, apFocused, hFocused, tFocused, wFocused;

    /**
     * Ignored means the field holds no typed value, either because it is empty or because it is
     * dirty, so refreshField may write into it.
     */
    boolean aIgnored, bIgnored, cIgnored, apIgnored, hIgnored, tIgnored, wIgnored;

    /**
     * Derive the missing dimensions from the entered ones
     */
    public void solveSides() {
        // The flags are read here because the branches test emptiness, and refreshField relies on
        // the ignored and focus flags computed at this point.
        updateFlags();

        // Each of the eighteen branches pairs one of the six pairs from a, a_, c and W with one of
        // the three pairs from b, t and H, and the first branch whose four values are positive and
        // non-empty wins. Because readInputs zeroes dirty fields, only typed values pass these
        // tests. Example: a = 5, a_ = 2, b = 3 and t = 1 give c = 3, W = 7 and H = 4.
        if (sideA > 0 && sideB > 0 && sideAp > 0 && sideT > 0 && !tEmpty && !bEmpty && !aEmpty && !apEmpty) {
            sideC = sideA - sideAp;
            sideW = sideA + sideAp;
            sideH = sideB + sideT;
            refreshField("c");
            refreshField("W");
            refreshField("H");

        } else if (sideA > 0 && sideB > 0 && sideAp > 0 && sideH > 0 && !aEmpty && !bEmpty && !apEmpty && !hEmpty) {
            sideT = sideH - sideB;
            sideC = sideA - sideAp;
            sideW = sideA + sideAp;
            refreshField("c");
            refreshField("W");
            refreshField("t");

        } else if (sideA > 0 && sideT > 0 && sideAp > 0 && sideH > 0 && !aEmpty && !tEmpty && !apEmpty && !hEmpty) {
            sideB = sideH - sideT;
            sideC = sideA - sideAp;
            sideW = sideA + sideAp;
            refreshField("c");
            refreshField("W");
            refreshField("b");

        } else if (sideA > 0 && sideB > 0 && sideC > 0 && sideT > 0 && !aEmpty && !bEmpty && !cEmpty && !tEmpty) {
            sideAp = sideA - sideC;
            sideW = sideA + sideAp;
            sideH = sideB + sideT;
            refreshField("a_");
            refreshField("W");
            refreshField("H");

        } else if (sideA > 0 && sideB > 0 && sideC > 0 && sideH > 0 && !aEmpty && !bEmpty && !cEmpty && !hEmpty) {
            sideAp = sideA - sideC;
            sideW = sideA + sideAp;
            sideT = sideH - sideB;
            refreshField("a_");
            refreshField("W");
            refreshField("t");

        } else if (sideA > 0 && sideB > 0 && sideW > 0 && sideT > 0 && !aEmpty && !bEmpty && !wEmpty && !tEmpty) {
            sideAp = sideW - sideA;
            sideC = sideA - sideAp;
            sideH = sideB + sideT;
            refreshField("a_");
            refreshField("c");
            refreshField("H");

        } else if (sideA > 0 && sideB > 0 && sideW > 0 && sideH > 0 && !aEmpty && !bEmpty && !wEmpty && !hEmpty) {
            sideAp = sideW - sideA;
            sideC = sideA - sideAp;
            sideT = sideH - sideB;
            refreshField("a_");
            refreshField("c");
            refreshField("t");

        } else if (sideA > 0 && sideH > 0 && sideC > 0 && sideT > 0 && !aEmpty && !hEmpty && !cEmpty && !tEmpty) {
            sideAp = sideA - sideC;
            sideW = sideA + sideAp;
            sideB = sideH - sideT;
            refreshField("a_");
            refreshField("W");
            refreshField("b");

        } else if (sideA > 0 && sideW > 0 && sideH > 0 && sideT > 0 && !aEmpty && !wEmpty && !hEmpty && !tEmpty) {
            sideAp = sideW - sideA;
            sideC = sideA - sideAp;
            sideB = sideH - sideT;
            refreshField("a_");
            refreshField("c");
            refreshField("b");

        } else if (sideAp > 0 && sideB > 0 && sideC > 0 && sideT > 0 && !apEmpty && !bEmpty && !cEmpty && !tEmpty) {
            sideA = sideC + sideAp;
            sideW = sideA + sideAp;
            sideH = sideB + sideT;
            refreshField("a");
            refreshField("W");
            refreshField("H");

        } else if (sideAp > 0 && sideB > 0 && sideC > 0 && sideH > 0 && !apEmpty && !bEmpty && !cEmpty && !hEmpty) {
            sideA = sideC + sideAp;
            sideW = sideA + sideAp;
            sideT = sideH - sideB;
            refreshField("a");
            refreshField("W");
            refreshField("t");

        } else if (sideAp > 0 && sideB > 0 && sideW > 0 && sideT > 0 && !apEmpty && !bEmpty && !wEmpty && !tEmpty) {
            sideA = sideW - sideAp;
            sideC = sideA - sideAp;
            sideH = sideB + sideT;
            refreshField("a");
            refreshField("c");
            refreshField("H");

        } else if (sideAp > 0 && sideB > 0 && sideW > 0 && sideH > 0 && !apEmpty && !bEmpty && !wEmpty && !hEmpty) {
            sideA = sideW - sideAp;
            sideC = sideA - sideAp;
            sideT = sideH - sideB;
            refreshField("a");
            refreshField("c");
            refreshField("t");

        } else if (sideAp > 0 && sideH > 0 && sideC > 0 && sideT > 0 && !apEmpty && !hEmpty && !cEmpty && !tEmpty) {
            sideA = sideC + sideAp;
            sideW = sideA + sideAp;
            sideB = sideH - sideT;
            refreshField("a");
            refreshField("W");
            refreshField("b");

        } else if (sideAp > 0 && sideW > 0 && sideH > 0 && sideT > 0 && !apEmpty && !wEmpty && !hEmpty && !tEmpty) {
            sideA = sideW - sideAp;
            sideC = sideA - sideAp;
            sideB = sideH - sideT;
            refreshField("a");
            refreshField("c");
            refreshField("b");

        } else if (sideW > 0 && sideB > 0 && sideC > 0 && sideT > 0 && !wEmpty && !bEmpty && !cEmpty && !tEmpty) {
            sideAp = (sideW - sideC) * 0.5;
            sideA = sideC + sideAp;
            sideH = sideB + sideT;
            refreshField("a_");
            refreshField("a");
            refreshField("H");

        } else if (sideW > 0 && sideB > 0 && sideC > 0 && sideH > 0 && !wEmpty && !bEmpty && !cEmpty && !hEmpty) {
            sideAp = (sideW - sideC) * 0.5;
            sideA = sideC + sideAp;
            sideT = sideH - sideB;
            refreshField("a_");
            refreshField("a");
            refreshField("t");

        } else if (sideW > 0 && sideH > 0 && sideC > 0 && sideT > 0 && !wEmpty && !hEmpty && !cEmpty && !tEmpty) {
            sideAp = (sideW - sideC) * 0.5;
            sideA = sideC + sideAp;
            sideB = sideH - sideT;
            refreshField("a_");
            refreshField("a");
            refreshField("b");

        } else {
                // No full combination matched, so every computed field is released first. Its flag
                // is cleared, and setValue receives false together with the field's current value,
                // which readInputs set to zero. The ignored flags were computed before this
                // release, so the pair checks below can still write into these fields.
                if (aDirty) {
                    aDirty = false;
                    fieldValueBinder.setValue(editA, sideA, false);
                }
                if (bDirty) {
                    bDirty = false;
                    fieldValueBinder.setValue(editB, sideB, false);
                }
                if (cDirty) {
                    cDirty = false;
                    fieldValueBinder.setValue(editC, sideC, false);
                }
                if (apDirty) {
                    apDirty = false;
                    fieldValueBinder.setValue(editAp, sideAp, false);
                }
                if (hDirty) {
                    hDirty = false;
                    fieldValueBinder.setValue(editH, sideH, false);
                }
                if (tDirty) {
                    tDirty = false;
                    fieldValueBinder.setValue(editT, sideT, false);
                }
                if (wDirty) {
                    wDirty = false;
                    fieldValueBinder.setValue(editW, sideW, false);
                }

                // Sides
                if (sideAp > 0 && sideA > 0 && !apEmpty && !aEmpty) {
                    sideC = sideA - sideAp;
                    sideW = sideA + sideAp;
                    refreshField("c");
                    refreshField("W");
                } else if (sideAp > 0 && sideC > 0 && !apEmpty && !cEmpty) {
                    sideA = sideC + sideAp;
                    sideW = sideA + sideAp;
                    refreshField("a");
                    refreshField("W");
                } else if (sideA > 0 && sideC > 0 && !aEmpty && !cEmpty) {
                    sideAp = sideA - sideC;
                    sideW = sideA + sideAp;
                    refreshField("a_");
                    refreshField("W");
                } else if  (sideA > 0 && sideW  > 0 && !aEmpty && !wEmpty) {
                    sideAp = sideW - sideA;
                    sideC = sideA - sideAp;
                    refreshField("a_");
                    refreshField("c");
                } else if (sideAp > 0 && sideW > 0 && !apEmpty && !wEmpty) {
                    sideA = sideW - sideAp;
                    sideC = sideA - sideAp;
                    refreshField("a");
                    refreshField("c");
                } else if (sideW > 0 && sideC > 0 && !wEmpty && !cEmpty) {
                    // The same halving as in the full branches: W = 10 and c = 4 give a_ = 3 and a
                    // = 7.
                    sideAp = 0.5 * (sideW - sideC);
                    sideA = sideC + sideAp;
                    refreshField("a_");
                    refreshField("a");
                }

                // Heights
                if (sideH > 0 && sideB > 0 && !hEmpty && !bEmpty) {
                    sideT = sideH - sideB;
                    refreshField("t");
                } else if (sideH > 0 && sideT > 0 && !hEmpty && !tEmpty) {
                    sideB = sideH - sideT;
                    refreshField("b");
                } else if (sideB > 0 && sideT > 0 && !bEmpty && !tEmpty) {
                    sideH = sideB + sideT;
                    refreshField("H");
                }
            }
     }

    /**
     * Compute area, perimeter and the x_s, y_s values
     */
    public void updateResults() {
        // The area is a·2t plus c·(b − t). With a = 5, a_ = 2, b = 3, t = 1 and c = 3 this gives
        // 10 + 6 = 16.
        area = sideA * 2 * sideT + sideC * (sideB - sideT);
        // W·H minus twice a_·b; for the same figure this is 7·4 − 2·2·3 = 16. It is shown only
        // when the first form is not positive.
        double areaC = sideW * sideH - 2 * sideAp * sideB;
        // Twice the sum a + a_ + b + t, which is 22 for the example. Unknown terms count as zero,
        // which is why the perimeter view also requires all four values to be positive.
        perimeter = (sideA + sideAp + sideB + sideT) * 2;
        // x_s and y_s are half of W and half of H: 3.5 and 2 for the example. Each is shown only
        // while its source value is positive.
        halfX = 0.5 * sideW;
        halfY = 0.5 * sideH;

        // Display the values
        if (area > 0)
            areaView.setText(numberFormatter.formatDecimal(area));
        else if (areaC > 0) {
            areaView.setText(numberFormatter.formatDecimal(areaC));
        }
        else
            areaView.setText(" ");
        if (perimeter > 0 && sideA > 0 && sideB > 0 && sideT > 0 && sideAp > 0)
            perimeterView.setText(numberFormatter.formatDecimal(perimeter));
        else
            perimeterView.setText(" ");
        if (sideW > 0)
            halfXView.setText(numberFormatter.formatDecimal(halfX));
        else
            halfXView.setText(" ");
        if (sideH > 0)
            halfYView.setText(numberFormatter.formatDecimal(halfY));
        else
            halfYView.setText(" ");
    }

    /**
     * Convert input from GUI
     */
    public void readInputs() {
        // The flags are read first. A field is parsed only if it is non-empty and not dirty, so
        // values written by solveSides are never taken as input.
        updateFlags();

        // Every value starts at zero, and the later tests that require a positive value treat zero
        // as unknown.
        sideA = 0;
        sideB = 0;
        sideC = 0;
        sideAp = 0;
        sideH = 0;
        sideT = 0;
        sideW = 0;

        if (!aEmpty && !aDirty) {
            try {
                sideA = Double.parseDouble(getInputText(editA));
            } catch (NumberFormatException ex) {
                sideA = 0;
                editA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideA = 0;

        if (!bEmpty && !bDirty) {
            try {
                sideB = Double.parseDouble(getInputText(editB));
            } catch (NumberFormatException ex) {
                sideB = 0;
                editB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideB = 0;

        if (!cEmpty && !cDirty) {
            try {
                sideC = Double.parseDouble(getInputText(editC));
            } catch (NumberFormatException ex) {
                sideC = 0;
                editC.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideC = 0;

        if (!apEmpty && !apDirty) {
            try {
                sideAp = Double.parseDouble(getInputText(editAp));
            } catch (NumberFormatException ex) {
                sideAp = 0;
                editAp.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideAp = 0;

        if (!hEmpty && !hDirty) {
            try {
                sideH = Double.parseDouble(getInputText(editH));
            } catch (NumberFormatException ex) {
                sideH = 0;
                editH.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideH = 0;

        if (!tEmpty && !tDirty) {
            try {
                sideT = Double.parseDouble(getInputText(editT));
            } catch (NumberFormatException ex) {
                sideT = 0;
                editT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideT = 0;

        if (!wEmpty && !wDirty) {
            try {
                sideW = Double.parseDouble(getInputText(editW));
            } catch (NumberFormatException ex) {
                sideW = 0;
                editW.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else
            sideW = 0;

    }

    /**
     * Check the values and flag conflicting inputs
     */
    public void validateInputs() {

        // All errors are reset first, so one left from an earlier edit does not stay once the
        // conflict is gone.
        editA.setError(null);
        editB.setError(null);
        editC.setError(null);
        editAp.setError(null);
        editH.setError(null);
        editT.setError(null);
        editW.setError(null);

        // A negative value is flagged on its own field whatever has focus; the message is the
        // resource text followed by 0.
        if (sideA < 0) {
            editA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideB < 0) {
            editB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideC < 0) {
            editC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideAp < 0) {
            editAp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideH < 0) {
            editH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideT < 0) {
            editT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (sideW < 0) {
            editW.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // The cross checks flag only the focused field, and only when both values are positive and
        // neither field is computed. A later message on the same field replaces an earlier one:
        // with a focused, a = 5, a_ = 6 and c = 7, the error on a names 7.
        if (sideAp >= sideA && aFocused && sideAp > 0 && sideA > 0 && !apDirty && !aDirty) {
            editA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideAp));
        }
        if (sideAp >= sideA && apFocused && sideAp > 0 && sideA > 0 && !apDirty && !aDirty) {
            editAp.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA));
        }
        if (sideC >= sideA && aFocused && sideC > 0 && sideA > 0 && !cDirty && !aDirty) {
            editA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideC));
        }
        if (sideC >= sideA && cFocused && sideC > 0 && sideA > 0 && !cDirty && !aDirty) {
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA));
        }
        // a must stay below W, because W = a + a_ with a_ positive. Typing a = 8 while W = 8 marks
        // whichever of the two fields has focus.
        if (sideA >= sideW && aFocused && sideW > 0 && sideA > 0 && !wDirty && !aDirty) {
            editA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideW));
        }
        if (sideA >= sideW && wFocused && sideW > 0 && sideA > 0 && !wDirty && !aDirty) {
            editW.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA));
        }
        if (sideC >= sideW && cFocused && sideW > 0 && sideC > 0 && !wDirty && !cDirty) {
            editC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideW));
        }
        if (sideC >= sideW && wFocused && sideW > 0 && sideC > 0 && !wDirty && !cDirty) {
            editW.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideC));
        }
        // a_ must stay below W/2, because W − 2·a_ equals c, which must stay positive. With W = 10
        // the limit shown on a_ is 5, and the message on W names twice a_.
        if (sideAp >= sideW * 0.5 && apFocused && sideW > 0 && sideAp > 0 && !wDirty && !apDirty) {
            editAp.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideW * 0.5));
        }
        if (sideAp >= sideW * 0.5 && wFocused && sideW > 0 && sideAp > 0 && !wDirty && !apDirty) {
            editW.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideAp * 2));
        }
        // b must stay below H, because H = b + t with t positive.
        if (sideB >= sideH && bFocused && sideB > 0 && sideH > 0 && !bDirty && !hDirty) {
            editB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideH));
        }
        if (sideB >= sideH && hFocused && sideB > 0 && sideH > 0 && !bDirty && !hDirty) {
            editH.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB));
        }
        // Keeping t below half of H is the same as keeping t below b, since H = b + t. With H = 10
        // the limit shown is 5.
        if (sideT >= sideH * 0.5 && tFocused && sideT > 0 && sideH > 0 && !tDirty && !hDirty) {
            editT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideH * 0.5));
        }
        if (sideT >= 0.5 * sideH && hFocused && sideT > 0 && sideH > 0  && !tDirty && !hDirty) {
            editH.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideT * 2));
        }
    }

    /**
     * Read the empty, focus and ignored flags
     */
    public void updateFlags() {
        // Emptiness comes from the current text, so a field filled by solveSides counts as
        // non-empty; only the dirty flag separates it from a typed value.
        aEmpty = editA.getText().toString().isEmpty();
        bEmpty = editB.getText().toString().isEmpty();
        cEmpty = editC.getText().toString().isEmpty();
        apEmpty = editAp.getText().toString().isEmpty();

        hEmpty = editH.getText().toString().isEmpty();
        tEmpty = editT.getText().toString().isEmpty();
        wEmpty = editW.getText().toString().isEmpty();

        aFocused = editA.isFocused();
        bFocused = editB.isFocused();
        cFocused = editC.isFocused();
        apFocused = editAp.isFocused();

        hFocused = editH.isFocused();
        tFocused = editT.isFocused();
        wFocused = editW.isFocused();

        // Each ignored flag keeps its value until the next updateFlags, even if solveSides changes
        // a dirty flag in between.
        aIgnored = aEmpty || aDirty;
        bIgnored = bEmpty || bDirty;
        cIgnored = cEmpty || cDirty;
        apIgnored = apEmpty || apDirty;

        hIgnored = hEmpty || hDirty;
        tIgnored = tEmpty || tDirty;
        wIgnored = wEmpty || wDirty;
    }

    /**
     * Show a computed value in the field if it is empty or computed and not being edited,
     * otherwise release a previously computed field
     */
    public void refreshField(String fieldName) {
        // The keys are the labels solveSides uses: "a", "b", "c", "a_", "t", "H" and "W". Any
        // other string matches no case and changes nothing.
        switch (fieldName) {
            case "a":
                // A focused field is never overwritten, so the user's typing is not replaced. An
                // empty or computed field that is not focused becomes computed, and it is filled
                // only with a positive value; otherwise it is cleared.
                if (aIgnored && !aFocused) {
                    aDirty = true;
                    if (sideA > 0) {
                        fieldValueBinder.setValue(editA, sideA, true);
                    } else {
                        fieldValueBinder.setValue(editA, sideA, false);
                    }
                } else if (aDirty) {
                    // A dirty field is always ignored, so this branch runs only when a computed
                    // field has focus. The field stops being computed and is rewritten with false.
                    aDirty = false;
                    fieldValueBinder.setValue(editA, sideA, false);
                }
                break;
            case "b":
                // Cases b to W follow the same rule as case a.
                if (bIgnored && !bFocused) {
                    bDirty = true;
                    if (sideB > 0) {
                        fieldValueBinder.setValue(editB, sideB, true);
                    } else {
                        fieldValueBinder.setValue(editB, sideB, false);
                    }
                } else if (bDirty) {
                    bDirty = false;
                    fieldValueBinder.setValue(editB, sideB, false);
                }
                break;
            case "c":
                if (cIgnored && !cFocused) {
                    cDirty = true;
                    if (sideC > 0) {
                        fieldValueBinder.setValue(editC, sideC, true);
                    } else {
                        fieldValueBinder.setValue(editC, sideC, false);
                    }
                } else if (cDirty) {
                    cDirty = false;
                    fieldValueBinder.setValue(editC, sideC, false);
                }
                break;
            case "a_":
                if (apIgnored && !apFocused) {
                    apDirty = true;
                    if (sideAp > 0) {
                        fieldValueBinder.setValue(editAp, sideAp, true);
                    } else {
                        fieldValueBinder.setValue(editAp, sideAp, false);
                    }
                } else if (apDirty) {
                    apDirty = false;
                    fieldValueBinder.setValue(editAp, sideAp, false);
                }
                break;
            case "t":
                if (tIgnored && !tFocused) {
                    tDirty = true;
                    if (sideT > 0) {
                        fieldValueBinder.setValue(editT, sideT, true);
                    } else {
                        fieldValueBinder.setValue(editT, sideT, false);
                    }
                } else if (tDirty) {
                    tDirty = false;
                    fieldValueBinder.setValue(editT, sideT, false);
                }
                break;
            case "H":
                if (hIgnored && !hFocused) {
                    hDirty = true;
                    if (sideH > 0) {
                        fieldValueBinder.setValue(editH, sideH, true);
                    }
                } else if (hDirty) {
                    hDirty = false;
                    fieldValueBinder.setValue(editH, sideH, false);
                }
                break;
            case "W":
                if (wIgnored && !wFocused) {
                    wDirty = true;
                    if (sideW > 0) {
                        fieldValueBinder.setValue(editW, sideW, true);
                    } else {
                        fieldValueBinder.setValue(editW, sideW, false);
                    }
                } else if (wDirty) {
                    wDirty = false;
                    fieldValueBinder.setValue(editW, sideW, false);
                }
                break;
        }
    }

    /**
     * Draw the interface
     * @param savedInstanceState saved state, may be null
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Preferences are loaded before the transitions, which read "isOn", and before the
        // precision listener is registered.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_68_start);

        // The intent extras take priority; the saved bundle is read only when the screen was
        // started without extras.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
           transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

       // Transition names and window transitions exist from API 21 on. The image takes the
       // position number as its transition name so that a shared-element transition can pair it by
       // name.
       if (Build.VERSION.SDK_INT >= 21) {
            String imageTransitionName = String.valueOf(transitionPos);
            ImageView image = findViewById(R.id.im);
            image.setTransitionName(imageTransitionName);

            // Slide transitions are on unless the "isOn" preference is false. The status bar and
            // navigation bar backgrounds are excluded so they do not slide with the content.
            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator linearInterpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(linearInterpolator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f68);

        activityHelper = new MainScreenController(this);

       // The formatter must exist before the listener is registered, because onPrecisionChanged
       // calls it.
       numberFormatter = new GeometryFormatter(this);

         preferenceListener = (sharedPreferences, key) -> onPrecisionChanged(sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        editA = findViewById(R.id.et_a);
        editB = findViewById(R.id.et_b);
        editC = findViewById(R.id.et_c);
        editAp = findViewById(R.id.et_a_p);
        editH = findViewById(R.id.et_H);
        editT = findViewById(R.id.et_t);
        editW = findViewById(R.id.et_W);
        areaView = findViewById(R.id.equals_a);
        perimeterView = findViewById(R.id.equals_u);
        halfXView = findViewById(R.id.equals_xs);
        halfYView = findViewById(R.id.equals_ys);

        // All seven input fields are attached to one controller, which also gets the text watcher
        // and the default focus view that onBackPressed uses to hide the keyboard.
        keyboardHelper = new KeyboardController(this,R.xml.keyboard, R.id.keyboard_view,textWatcher,findViewById(R.id.default_focus),activityHelper);
        keyboardHelper.attachTo(editA);
        keyboardHelper.attachTo(editB);
        keyboardHelper.attachTo(editC);
        keyboardHelper.attachTo(editAp);
        keyboardHelper.attachTo(editH);
        keyboardHelper.attachTo(editT);
        keyboardHelper.attachTo(editW);

        // Built with the same text watcher and formatter the rest of the screen uses.
        fieldValueBinder = new FieldStyler(this, textWatcher, numberFormatter);

        TextView halfXSign = findViewById(R.id.wzor_xs);
        TextView halfYSign = findViewById(R.id.wzor_ys);

        // The labels are built from markup so that s appears as a small subscript; at least two
        // lines give the subscripts room.
        CharSequence halfXText = fieldValueBinder.toSpanned("x<sub><small>s</small></sub>=");
        CharSequence halfYText = fieldValueBinder.toSpanned("y<sub><small>s</small></sub>=");
        halfXSign.setText(halfXText);
        halfYSign.setText(halfYText);

        halfXSign.setMinLines(2);
        halfYSign.setMinLines(2);

        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();

        new ToolbarController(this);

        activityHelper.updateInstructionText(4);
        activityHelper.showFavouriteButton(67);
    }

    /**
     * Restore the page between changes
     * @param savedInstanceState saved instance
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The dirty flags are restored first because they decide which texts are put back. Only
        // typed fields get their saved text, and each field then gets the read-only style if it
        // was computed. The keys must match those written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);

        aDirty = savedInstanceState.getBoolean("ETa");
        bDirty = savedInstanceState.getBoolean("ETb");
        cDirty = savedInstanceState.getBoolean("ETc");
        apDirty = savedInstanceState.getBoolean("ETa_");
        hDirty = savedInstanceState.getBoolean("ETH");
        tDirty = savedInstanceState.getBoolean("ETt");
        wDirty = savedInstanceState.getBoolean("ETW");

        if (!aDirty)
            editA.setText(savedInstanceState.getString("ETa_s"));
        if (!bDirty)
            editB.setText(savedInstanceState.getString("ETb_s"));
        if (!cDirty)
            editC.setText(savedInstanceState.getString("ETc_s"));
        if (!apDirty)
            editAp.setText(savedInstanceState.getString("ETa__s"));
        if (!hDirty)
            editH.setText(savedInstanceState.getString("ETH_s"));
        if (!tDirty)
            editT.setText(savedInstanceState.getString("ETt_s"));
        if (!wDirty)
            editW.setText(savedInstanceState.getString("ETW_s"));

        fieldValueBinder.setReadOnlyStyle(editA, aDirty);
        fieldValueBinder.setReadOnlyStyle(editB, bDirty);
        fieldValueBinder.setReadOnlyStyle(editC, cDirty);
        fieldValueBinder.setReadOnlyStyle(editAp, apDirty);
        fieldValueBinder.setReadOnlyStyle(editH, hDirty);
        fieldValueBinder.setReadOnlyStyle(editT, tDirty);
        fieldValueBinder.setReadOnlyStyle(editW, wDirty);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Handle back button
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides the custom keyboard, and only then leaves
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (keyboardHelper.isKeyboardVisible()) {
            View focusView = findViewById(R.id.default_focus);
            keyboardHelper.hideKeyboard(focusView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Save the page state
     * @param outState backup bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Save dirty flags
        outState.putBoolean("ETa", aDirty);
        // These keys are shared with onRestoreInstanceState. Note that "ETa_" is the dirty flag of
        // a_, while "ETa_s" holds the text of a and "ETa__s" holds the text of a_.
        outState.putBoolean("ETb", bDirty);
        outState.putBoolean("ETc", cDirty);
        outState.putBoolean("ETa_", apDirty);
        outState.putBoolean("ETH", hDirty);
        outState.putBoolean("ETt", tDirty);
        outState.putBoolean("ETW", wDirty);

        // Save the text
        outState.putString("ETa_s", editA.getText().toString());
        outState.putString("ETb_s", editB.getText().toString());
        outState.putString("ETc_s", editC.getText().toString());
        outState.putString("ETa__s", editAp.getText().toString());
        outState.putString("ETH_s", editH.getText().toString());
        outState.putString("ETt_s", editT.getText().toString());
        outState.putString("ETW_s", editW.getText().toString());

        // Save the transition position
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate, so a destroyed screen receives no further
        // precision changes.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
