/*
 * Screen that takes any of five lengths (A, B, T, AP, BP, tied by A = AP + T and B = BP + T),
 * derives the missing ones and shows area, perimeter and two centroid coordinates. Each text
 * change runs, through inputWatcher, the chain parseInputs, validateInputs, solveSides,
 * updateResults and parseInputs again; a change to the precision preference runs the same chain.
 * The editing flags mark fields that show a computed value: parseInputs reads such fields as 0,
 * solveSides sets and clears the flags through toggleEditing, and the flags are kept across
 * recreation through the saved instance state. refreshInputState must run before toggleEditing,
 * because toggleEditing reads the locked and focused flags it sets.
 */
package com.evvelin.geometryx.tile64;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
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
 * All state lives in instance fields shared by the parse, validate, solve and display methods, so
 * none of them may be called before onCreate has looked up the views and created the helpers.
 */
public class Tile_64_Fragments extends BaseActivity {

    /**
     * Decimal places for displayed numbers; it is read from the "myPrecision" preference (default
     * 3) only when that preference changes, then passed to numberFormatter.
     */
    int precision;
    /**
     * Side values for the current pass: after parseInputs, a side whose field is empty, computed
     * or unparsable is 0, and solveSides then fills missing sides with derived values. perimeter,
     * centroidX, centroidY and area are set only by updateResults.
     */
    double sideA, sideB, sideT, sideAP, sideBP, perimeter, centroidX, centroidY, area;
    /**
     * Per-field flags: emptyX when the text is empty, focusedX when the field has focus, editingX
     * when the field shows a computed value rather than user input, and lockedX = emptyX ||
     * editingX, meaning solveSides may fill the field. refreshInputState recomputes all of these
     * except editingX.
     */
    boolean lockedA, lockedB, lockedT, lockedAP, lockedBP, editingA, editingB, editingT, editingAP, editingBP, emptyA, emptyB, emptyT, emptyAP, emptyBP, focusedA, focusedB, focusedT, focusedAP, focusedBP;
    TextView resultArea, resultPerimeter, resultCentroidX, resultCentroidY;
    EditText fieldA, fieldB, fieldT, fieldAP, fieldBP;
    MainScreenController viewSettings;
    KeyboardController keyboardController;
    GeometryFormatter numberFormatter;
    FieldStyler inputFieldController;
    /**
     * Position from the launching intent or from saved state; it becomes the transition name of
     * the header image and is saved across recreation.
     */
    int transitionPos;
    SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a lambda
     * referenced nowhere else could be collected and would stop receiving changes.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Acts only on the "myPrecision" key: it stores the new precision, hands it to the formatter
     * and reruns the inputWatcher chain, so the results and computed fields are redrawn with the
     * new number of decimals.
     */
    private void onPrecisionPreferenceChanged(SharedPreferences preferences, String p) {

        if (p.equals("myPrecision")) {
            precision = preferences.getInt(p, 3);
            numberFormatter.setPrecision(precision);

            parseInputs();
            validateInputs();
            solveSides();
            updateResults();
            parseInputs();
        }
    }

    /**
     * Fills in missing sides from the user-entered ones and marks each derived field as computed
     * through toggleEditing. The eight three-input cases are tried in order and the first match
     * wins; e.g. A=5, B=4, AP=4 matches the first case, giving T = 5 − 4 = 1 and BP = 4 − 1 = 3. A
     * computed field has text, so it is not empty, but parseInputs left its side at 0, and the > 0
     * tests keep such values from counting as inputs.
     */
    public void solveSides() {

        // Refreshes the empty, focus and locked flags that the conditions below and toggleEditing
        // read.
        refreshInputState();


        if (sideA > 0 && sideB > 0 && sideAP > 0 && !emptyA && !emptyB && !emptyAP) {

            sideT = sideA - sideAP;
            sideBP = sideB - sideT;
            toggleEditing("b_");
            toggleEditing("t");


        } else if (sideA > 0 && sideB > 0 && sideBP > 0 && !emptyA && !emptyB && !emptyBP) {

            sideT = sideB - sideBP;
            sideAP = sideA - sideT;
            toggleEditing("a_");
            toggleEditing("t");

        }


        //A..........................................................................

        else if (sideA > 0 && sideB > 0 && sideT > 0 && !emptyA && !emptyB && !emptyT) {

            // Both inner lengths come from T; e.g. A=5, B=4, T=1 gives AP=4 and BP=3.
            sideAP = sideA - sideT;
            sideBP = sideB - sideT;
            toggleEditing("a_");
            toggleEditing("b_");


        } else if (sideA > 0 && sideAP > 0 && sideBP > 0 && !emptyA && !emptyAP && !emptyBP) {


            sideT = sideA - sideAP;
            sideB = sideBP + sideT;
            toggleEditing("b");
            toggleEditing("t");

        } else if (sideA > 0 && sideT > 0 && sideBP > 0 && !emptyA && !emptyT && !emptyBP) {

            sideB = sideBP + sideT;
            sideAP = sideA - sideT;
            toggleEditing("b");
            toggleEditing("a_");


            //B.........................................................................

        } else if (sideB > 0 && sideAP > 0 && sideBP > 0 && !emptyB && !emptyAP && !emptyBP) {

            sideT = sideB - sideBP;
            sideA = sideAP + sideT;
            toggleEditing("a");
            toggleEditing("t");


        } else if (sideB > 0 && sideT > 0 && sideAP > 0 && !emptyB && !emptyT && !emptyAP) {
            sideBP = sideB - sideT;
            sideA = sideAP + sideT;
            toggleEditing("b_");
            toggleEditing("a");


        } else if (sideAP > 0 && sideT > 0 && sideBP > 0 && !emptyAP && !emptyT && !emptyBP) {
            // Only the inner lengths and T are given, so both outer sides are sums; e.g. AP=4,
            // T=1, BP=3 gives A=5 and B=4.
            sideA = sideAP + sideT;
            sideB = sideBP + sideT;
            toggleEditing("b");
            toggleEditing("a");

        } else {

            // Fewer than three usable inputs: first every computed field is handed back to the
            // user with its current side value. lockedX still holds the value from the start of
            // this call, so toggleEditing below can mark a field that was just handed back as
            // computed again.
            if (editingA) {
                editingA = false;
                inputFieldController.setValue(fieldA, sideA, false);

            }
            if (editingB) {
                editingB = false;
                inputFieldController.setValue(fieldB, sideB, false);

            }
            if (editingAP) {
                editingAP = false;
                inputFieldController.setValue(fieldAP, sideAP, false);

            }
            if (editingBP) {
                editingBP = false;
                inputFieldController.setValue(fieldBP, sideBP, false);

            }
            if (editingT) {
                editingT = false;
                inputFieldController.setValue(fieldT, sideT, false);

            }
            // The A triple (A, AP, T) is then solved on its own from any two known values; e.g.
            // with only AP=4 and T=1 entered, A becomes 5.
            if (sideAP > 0 && sideA > 0 && !emptyAP && !emptyA) {
                sideT = sideA - sideAP;

                toggleEditing("t");


            } else if (sideAP > 0 && sideT > 0 && !emptyAP && !emptyT) {
                sideA = sideAP + sideT;
                toggleEditing("a");


            } else if (sideA > 0 && sideT > 0 && !emptyA && !emptyT) {
                sideAP = sideA - sideT;
                toggleEditing("a_");


            }

            // The B triple is solved the same way; when both triples yield T, the value from B −
            // BP is the one kept, e.g. B=4 and BP=3 leave T=1.
            if (sideBP > 0 && sideB > 0 && !emptyBP && !emptyB) {
                sideT = sideB - sideBP;

                toggleEditing("t");


            } else if (sideBP > 0 && sideT > 0 && !emptyBP && !emptyT) {
                sideB = sideBP + sideT;
                toggleEditing("b");

            } else if (sideB > 0 && sideT > 0 && !emptyB && !emptyT) {
                sideBP = sideB - sideT;
                toggleEditing("b_");


            }

        }

    }


    /**
     * Computes the results from the current sides and writes them to the result views; a result is
     * blanked with a space when the sides it needs are not all positive. Example: A=5, B=4, T=1,
     * AP=4, BP=3 gives area 5·1 + 3·1 = 8, perimeter 5+4+4+3+2·1 = 18, centroidX (25 + 3)/(2·8) =
     * 1.75 and centroidY (4 + 16)/(2·8) = 1.25.
     */
    public void updateResults() {

        area = sideA * sideT + sideBP * sideT;
        // The same area split the other way, B·T + AP·T; it is shown only when A·T + BP·T is not
        // positive and this sum is.
        double areaAlt = sideB * sideT + sideAP * sideT;
        perimeter = sideA + sideB + sideAP + sideBP + 2 * sideT;
        centroidX = (sideA * sideA + sideBP * sideT) / (2 * (sideA + sideBP));
        centroidY = (sideT * sideAP + sideB * sideB) / (2 * (sideAP + sideB));


        if (!(area <= 0)) {

            resultArea.setText(numberFormatter.formatDecimal(area));

        } else if (areaAlt <= 0) {

            resultArea.setText(" ");

        } else {

            resultArea.setText(numberFormatter.formatDecimal(areaAlt));

        }

        // The perimeter needs A, B and T to be positive; AP and BP may still be 0.
        if (!(perimeter <= 0) && !(sideA <= 0) && !(sideB <= 0) && !(sideT <= 0)) {
            resultPerimeter.setText(numberFormatter.formatDecimal(perimeter));
        } else {
            resultPerimeter.setText(" ");
        }

        // The centroid needs all four arm lengths positive, which also keeps the denominators
        // 2(A+BP) and 2(AP+B) above zero.
        if (!(sideA <= 0) && !(sideB <= 0) && !(sideAP <= 0) && !(sideBP <= 0)) {
            resultCentroidX.setText(numberFormatter.formatDecimal(centroidX));
        } else {
            resultCentroidX.setText(" ");
        }

        if (!(sideA <= 0) && !(sideB <= 0) && !(sideAP <= 0) && !(sideBP <= 0)) {
            resultCentroidY.setText(numberFormatter.formatDecimal(centroidY));
        } else {
            resultCentroidY.setText(" ");
        }
    }


    /**
     * Rebuilds the sides from user-entered text. Every side is first reset to 0, and then each
     * field that is neither empty nor computed is parsed, so derived values from an earlier pass
     * never carry over. Unparsable text leaves the side at 0 and puts an error on that field.
     */
    public void parseInputs() {

        refreshInputState();


        sideA = 0.0;
        sideB = 0.0;
        sideAP = 0.0;
        sideBP = 0.0;
        sideT = 0.0;


        if (!emptyA && !editingA) {

            try {
                sideA = Double.parseDouble(getInputText(fieldA));

            } catch (NumberFormatException nFE) {
                sideA = 0.0;
                fieldA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }


        } else {

            sideA = 0.0;
        }

        if (!emptyB && !editingB) {

            try {
                sideB = Double.parseDouble(getInputText(fieldB));

            } catch (NumberFormatException nFE) {
                sideB = 0.0;
                fieldB.setError(getString(R.string.wprowadz_poprawna_liczba));
            }


        } else {
            sideB = 0.0;
        }

        if (!emptyAP && !editingAP) {

            try {
                sideAP = Double.parseDouble(getInputText(fieldAP));

            } catch (NumberFormatException nFE) {
                sideAP = 0.0;
                fieldAP.setError(getString(R.string.wprowadz_poprawna_liczba));
            }


        } else {
            sideAP = 0.0;
        }

        if (!emptyBP && !editingBP) {

            try {
                sideBP = Double.parseDouble(getInputText(fieldBP));

            } catch (NumberFormatException nFE) {
                sideBP = 0.0;
                fieldBP.setError(getString(R.string.wprowadz_poprawna_liczba));

            }


        } else {
            sideBP = 0.0;
        }


        if (!emptyT && !editingT) {

            try {
                sideT = Double.parseDouble(getInputText(fieldT));

            } catch (NumberFormatException nFE) {
                sideT = 0.0;
                fieldT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }


        } else {
            sideT = 0.0;
        }


    }

    /**
     * Clears every field error, then sets new errors from the sides and from the focus and
     * computed flags that parseInputs just refreshed, so it must run after parseInputs. A negative
     * side is flagged on its own field; each ordering check below puts its message only on the
     * focused field and is skipped when either field of the pair is computed.
     */
    public void validateInputs() {

        fieldA.setError(null);
        fieldB.setError(null);
        fieldT.setError(null);
        fieldAP.setError(null);
        fieldBP.setError(null);


        // The message is the resource text followed by the digit 0.
        if (sideA < 0) {
            fieldA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }

        if (sideB < 0) {
            fieldB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }

        if (sideAP < 0) {
            fieldAP.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }

        if (sideBP < 0) {
            fieldBP.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }

        if (sideT < 0) {
            fieldT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);
        }


        // Since A = AP + T and B = BP + T, AP and T must each be shorter than A, and T and BP
        // shorter than B; e.g. A=3 and AP=3 with A focused shows the A error with 3.
        if (sideAP >= sideA && focusedA && sideAP > 0 && sideA > 0 && !editingAP && !editingA) {
            fieldA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideAP));
        }

        if (sideAP >= sideA && focusedAP && sideAP > 0 && sideA > 0 && !editingAP && !editingA) {
            fieldAP.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA));
        }


        if (sideT >= sideB && focusedB && sideT > 0 && sideB > 0 && !editingT && !editingB) {
            fieldB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideT));
        }

        if (sideT >= sideB && focusedT && sideT > 0 && sideB > 0 && !editingT && !editingB) {
            fieldT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB));
        }


        if (sideBP >= sideB && focusedB && sideBP > 0 && sideB > 0 && !editingBP && !editingB) {
            fieldB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideBP));
        }

        if (sideBP >= sideB && focusedBP && sideBP > 0 && sideB > 0 && !editingBP && !editingB) {
            fieldBP.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB));
        }


        if (sideT >= sideA && focusedA && sideT > 0 && sideA > 0 && !editingT && !editingA) {
            fieldA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideT));
        }

        if (sideT >= sideA && focusedT && sideT > 0 && sideA > 0 && !editingT && !editingA) {
            fieldT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA));
        }

        // When A ≥ B, AP must exceed A − B, because otherwise T = A − AP would be at least B and
        // BP = B − T would not be positive. E.g. A=6, B=2, AP=3: A − B = 4, so the focused field
        // shows AP must exceed 4, B with A − AP = 3, or A below AP + B = 5.
        if ((sideA >= sideB && sideAP <= (sideA - sideB) && focusedAP) && (sideAP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingAP && !editingB) {
            fieldAP.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideB));
        }

        if ((sideA >= sideB && sideAP <= (sideA - sideB) && focusedB) && (sideAP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingAP && !editingB) {
            fieldB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideAP));
        }

        if ((sideA >= sideB && sideAP <= (sideA - sideB) && focusedA) && (sideAP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingAP && !editingB) {
            fieldA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideAP + sideB));
        }


        // Mirror check for A ≤ B: BP must exceed B − A so that T = B − BP stays below A; e.g. A=2,
        // B=6, BP=3 gives the bounds 4 for BP, 5 for B and 3 for A.
        if ((sideA <= sideB && sideBP <= (sideB - sideA) && focusedBP) && (sideBP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingBP && !editingB) {
            fieldBP.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideA));
        }

        if ((sideA <= sideB && sideBP <= (sideB - sideA) && focusedB) && (sideBP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingBP && !editingB) {
            fieldB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA + sideBP));
        }

        if ((sideA <= sideB && sideBP <= (sideB - sideA) && focusedA) && (sideBP > 0 && sideA > 0) && (sideB > 0) && !editingA && !editingBP && !editingB) {
            fieldA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideBP));
        }


    }

    /**
     * Snapshots the emptiness and focus of all five fields and derives lockedX from them. The
     * editing flags are not changed here, so the locked values reflect the editing state as it
     * stood at this call.
     */
    public void refreshInputState() {

        //Pobieranie wartości z pól text i sprawdzenie czy są puste

        emptyA = fieldA.getText().toString().isEmpty();
        emptyB = fieldB.getText().toString().isEmpty();
        emptyT = fieldT.getText().toString().isEmpty();
        emptyAP = fieldAP.getText().toString().isEmpty();
        emptyBP = fieldBP.getText().toString().isEmpty();

        //Sprawdzenie ktore pola posiadają focus

        focusedA = fieldA.isFocused();
        focusedB = fieldB.isFocused();
        focusedT = fieldT.isFocused();
        focusedAP = fieldAP.isFocused();
        focusedBP = fieldBP.isFocused();

        //Sprawdzenie które pola są zablokowane

        lockedA = emptyA || editingA;
        lockedB = emptyB || editingB;
        lockedT = emptyT || editingT;
        lockedAP = emptyAP || editingAP;
        lockedBP = emptyBP || editingBP;


    }

    /**
     * Marks a field as computed and shows the derived value when it is empty or already computed
     * and not focused; otherwise, if it was computed, hands it back to the user. Never marks the
     * focused field as computed. A non-positive value sets the flag and clears the text.
     * Unknown names do nothing.
     */
    public void toggleEditing(String name) {

        //Przełączanie pól pomiędzy trybem edycji i pokaż-formatuj

        switch (name) {

            // The other cases follow the same pattern for their own field, with "a_" and "b_"
            // selecting AP and BP. The locked and focused flags come from the last
            // refreshInputState call, not from the field as it is now.
            case "a":

                if (lockedA && !focusedA) {

                    editingA = true;
                    if (sideA > 0) {
                        inputFieldController.setValue(fieldA, sideA, true);
                    } else {
                        inputFieldController.setValue(fieldA, sideA, false);
                    }

                } else if (editingA) {
                    editingA = false;
                    inputFieldController.setValue(fieldA, sideA, false);
                }

                break;

            case "b":

                if (lockedB && !focusedB) {

                    editingB = true;
                    if (sideB > 0) {
                        inputFieldController.setValue(fieldB, sideB, true);
                    } else {
                        inputFieldController.setValue(fieldB, sideB, false);
                    }

                } else if (editingB) {
                    editingB = false;
                    inputFieldController.setValue(fieldB, sideB, false);
                }

                break;

            case "t":

                if (lockedT && !focusedT) {

                    editingT = true;
                    if (sideT > 0) {
                        inputFieldController.setValue(fieldT, sideT, true);
                    } else {
                        inputFieldController.setValue(fieldT, sideT, false);
                    }

                } else if (editingT) {
                    editingT = false;
                    inputFieldController.setValue(fieldT, sideT, false);
                }

                break;

            case "a_":

                if (lockedAP && !focusedAP) {

                    editingAP = true;
                    if (sideAP > 0) {
                        inputFieldController.setValue(fieldAP, sideAP, true);
                    } else {
                        inputFieldController.setValue(fieldAP, sideAP, false);
                    }

                } else if (editingAP) {
                    editingAP = false;
                    inputFieldController.setValue(fieldAP, sideAP, false);
                }

                break;

            case "b_":

                if (lockedBP && !focusedBP) {

                    editingBP = true;
                    if (sideBP > 0) {
                        inputFieldController.setValue(fieldBP, sideBP, true);
                    } else {
                        inputFieldController.setValue(fieldBP, sideBP, false);
                    }

                } else if (editingBP) {
                    editingBP = false;
                    inputFieldController.setValue(fieldBP, sideBP, false);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes the navigation drawer, then hides the custom keyboard, and leaves the
        // screen only when neither is showing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_64_start);


        // Intent extras take precedence over saved state for the transition position; with neither
        // present, the position stays 0.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }


        // Transitions need API 21 (Lollipop). The header image gets the position as its transition
        // name, and a bottom slide is used for enter and exit unless the "isOn" preference is
        // false. Status and navigation bar backgrounds are excluded, so they are not animated.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {

            String transi = String.valueOf(transitionPos);
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(transi);

            if (preferences.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }

        }

        FormulaView loadFormulaWebView = new FormulaView(this, R.string.path_f64);

        //Ustawianie nagłówków, etc

        viewSettings = new MainScreenController(this);

        numberFormatter = new GeometryFormatter(this);
        // Registered only after numberFormatter exists, because the handler calls it; onDestroy
        // unregisters it.
        preferenceListener = (sharedPreferences, key) -> onPrecisionPreferenceChanged(sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        //Pokazywanie pól tekstowych i wyników

        fieldA = findViewById(R.id.et_a);
        fieldB = findViewById(R.id.et_b);
        fieldAP = findViewById(R.id.et_a_p);
        fieldBP = findViewById(R.id.et_b_p);
        fieldT = findViewById(R.id.et_t);

        resultArea = findViewById(R.id.equals_a);
        resultPerimeter = findViewById(R.id.equals_u);
        resultCentroidX = findViewById(R.id.equals_xs);
        resultCentroidY = findViewById(R.id.equals_ys);

        //Klawiatura

        keyboardController = new KeyboardController(this
                , R.xml.keyboard
                , R.id.keyboard_view
                , inputWatcher
                , findViewById(R.id.default_focus)
                , viewSettings);

        // All five fields use the custom keyboard. inputWatcher is a field initialised when the
        // object is built, so it is already set when it is passed above.
        keyboardController.attachTo(fieldA);
        keyboardController.attachTo(fieldB);
        keyboardController.attachTo(fieldAP);
        keyboardController.attachTo(fieldBP);
        keyboardController.attachTo(fieldT);


        // solveSides, toggleEditing and onRestoreInstanceState all reach the fields through this
        // styler, which gets the same watcher and the formatter.
        inputFieldController = new FieldStyler(this, inputWatcher, numberFormatter);

        TextView xs = findViewById(R.id.wzor_xs);
        TextView ys = findViewById(R.id.wzor_ys);

        // The labels are rendered from HTML markup so that s appears as a subscript.
        xs.setText(inputFieldController.toSpanned("x<sub><small>s</small></sub>="));
        ys.setText(inputFieldController.toSpanned("y<sub><small>s</small></sub>="));
        xs.setMinLines(2);
        ys.setMinLines(2);

        viewSettings.playHintAnimation();
        viewSettings.setupTouchEffects();
        new ToolbarController(this);

        viewSettings.updateInstructionText(3);
        viewSettings.showFavouriteButton(63);


    }

    /**
     * Runs after onCreate, so the views and the styler exist. The computed flags are restored
     * first, so code that runs on the setText calls below sees which fields are computed. Only the
     * texts of user-entered fields are set back, and the read-only style is then applied to match
     * each flag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
         super.onRestoreInstanceState (savedInstanceState);

        editingA = savedInstanceState.getBoolean("ETa");
        editingB = savedInstanceState.getBoolean("ETb");
        editingAP = savedInstanceState.getBoolean("ETa_");
        editingBP = savedInstanceState.getBoolean("ETb_");
        editingT = savedInstanceState.getBoolean("ETt");

        if (!editingA) {
            fieldA.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!editingB) {
            fieldB.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!editingAP) {
            fieldAP.setText(savedInstanceState.getString("ETa__s"));
        }
        if (!editingBP) {
            fieldBP.setText(savedInstanceState.getString("ETb__s"));
        }
        if (!editingT) {
            fieldT.setText(savedInstanceState.getString("ETt_s"));
        }

        inputFieldController.setReadOnlyStyle(fieldA, editingA);
        inputFieldController.setReadOnlyStyle(fieldB, editingB);
        inputFieldController.setReadOnlyStyle(fieldAP, editingAP);
        inputFieldController.setReadOnlyStyle(fieldBP, editingBP);
        inputFieldController.setReadOnlyStyle(fieldT, editingT);
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read in onRestoreInstanceState. All five texts are saved,
        // computed ones included, but only user-entered texts are restored.
        outState.putBoolean("ETa", editingA);
        outState.putBoolean("ETb", editingB);
        outState.putBoolean("ETa_", editingAP);
        outState.putBoolean("ETb_", editingBP);
        outState.putBoolean("ETt", editingT);
        outState.putString("ETa_s", fieldA.getText().toString());
        outState.putString("ETb_s", fieldB.getText().toString());
        outState.putString("ETa__s", fieldAP.getText().toString());
        outState.putString("ETb__s", fieldBP.getText().toString());
        outState.putString("ETt_s", fieldT.getText().toString());
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // preference changes.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    /**
     * Shared by the keyboard controller and FieldStyler; only afterTextChanged does any work.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The order matters: parseInputs gives validateInputs fresh sides and flags,
            // solveSides fills the gaps, and updateResults shows them. The second parseInputs
            // resets the sides to user-entered values under the flags solveSides just set. Because
            // it runs after validateInputs has cleared all errors, any parse error it finds stays
            // shown.
            parseInputs();
            validateInputs();
            solveSides();
            updateResults();
            parseInputs();

        }
    };


}
