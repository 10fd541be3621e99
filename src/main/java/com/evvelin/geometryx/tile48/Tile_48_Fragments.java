/*
 * Computes the volume, lateral area and total area of a rectangular tube of height h, with outer
 * sides a1, b1 and inner sides a2, b2 that differ by twice the wall thickness t. Each edit goes
 * through the shared textWatcher. It runs readInputs, showErrors, solveSides and updateResults in
 * that order, then passes the volume to the mass helper. The six tiles_ doubles are the state
 * these methods share. The flag families record which fields are empty, focused, or filled by the
 * code rather than typed. The flags and field texts survive activity recreation through the
 * saved-instance Bundle, and a preference listener reruns the same pipeline when precision
 * changes.
 */
package com.evvelin.geometryx.tile48;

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

public class Tile_48_Fragments extends BaseActivity {
    /**
     * Result views, filled by updateResults; equalsPc shows tiles_Ppow and equalsPb shows
     * tiles_Pb, each as a single space when the value is not positive.
     */
    TextView equalsV;
    TextView equalsPc;
    TextView equalsPb;


    /**
     * Input fields for h, a1, a2, b1, b2 and t; solveSides may write derived values into the last
     * five but never into eth.
     */
    EditText eth;
    EditText eta1;
    EditText eta2;
    EditText etb1;
    EditText etb2;
    EditText ett;
    /**
     * Created in onCreate with textWatcher, so every attached field reports its edits through that
     * watcher.
     */
    KeyboardController kb;
    SharedPreferences preference;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Transition name for the image view, read from the intent extra or the saved Bundle and saved
     * again in onSaveInstanceState.
     */
    int transPos;
    double tiles_a; // a1
    double tiles_b; // b1
    double tiles_k; // t
    double tiles_h; // h
    double tiles_c; // a2
    double tiles_d; // b2
    /**
     * Volume from updateResults; also handed to massCalculator.setDensity after each
     * recalculation.
     */
    double tiles_V;
    /**
     * Total area: lateral area plus twice the ring-shaped base area a1*b1 - a2*b2.
     */
    double tiles_Ppow;
    /**
     * Lateral area of the outer and inner walls together, 2*h*(a1+b1+a2+b2).
     */
    double tiles_Pb;

    /**
     * Updated only from applyPreference when the myPrecision preference changes, defaulting to 3
     * there.
     */
    int precision;

    /**
     * True while the matching field shows a value the code derived rather than one the user typed;
     * readInputs treats such a field as zero, and the flags are kept in the saved Bundle.
     */
    boolean ETh;
    boolean ETa1;
    boolean ETa2;
    boolean ETb1;
    boolean ETb2;
    boolean ETt;

    /**
     * The _e flags are true when the field text is empty; updateInputStates recomputes them and
     * all other flag groups together.
     */
    boolean ETh_e;
    boolean ETa1_e;
    boolean ETa2_e;
    boolean ETb1_e;
    boolean ETb2_e;
    boolean ETt_e;
    /**
     * The _f flags are true when the field has focus; showErrors only attaches relational errors
     * to the focused field, and toggleField never fills a focused one.
     */
    boolean ETh_f;
    boolean ETa1_f;
    boolean ETa2_f;
    boolean ETb1_f;
    boolean ETb2_f;
    boolean ETt_f;
    /**
     * The _d flags are empty-or-derived, meaning toggleField may write into that field without
     * overwriting typed input.
     */
    boolean ETh_d;
    boolean ETa1_d;
    boolean ETa2_d;
    boolean ETb1_d;
    boolean ETb2_d;
    boolean ETt_d;

    /**
     * Writes values into fields, toggles their read-only look and converts HTML label strings; it
     * receives textWatcher too.
     */
    FieldStyler inputHelper;
    GeometryFormatter numberFormatter;

    /**
     * Drives hint animation, touch effects, the favourite button and instruction text, and is
     * passed to the keyboard controller.
     */
    MainScreenController appHelper;

    // --- Mass Calculator Helper ---
    MassAndDensity massCalculator;

    /**
     * Shared by every input field through kb and inputHelper, so any edit, whether typed or
     * written by the code, retriggers the whole pipeline.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters: readInputs fills the tiles_ values and state flags, showErrors checks
            // them before solveSides replaces any, and updateResults needs the solved sides.
            readInputs();
            showErrors();
            solveSides();
            updateResults();
            massCalculator.setDensity(tiles_V);
            // Rereads the fields, so code-filled ones go back to zero and only typed values remain
            // in tiles_ until the next edit.
            readInputs();
        }
    };

    private void applyPreference(final RelativeLayout massLayout,
                                 SharedPreferences sharedPreferences, String key) {
        // A precision change reruns the same steps as textWatcher so the shown numbers are
        // reformatted; numberFormatter exists before the listener is registered in onCreate.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            numberFormatter.setPrecision(precision);

            readInputs();
            showErrors();
            solveSides();
            updateResults();
            massCalculator.setDensity(tiles_V);
            readInputs();
        }
        // Shows or hides the mass section; the default here is false, while onCreate reads this
        // key with a default of true.
        if (key.equals("isMassOn")) {
            if (sharedPreferences.getBoolean(key, false) == true) {
                massLayout.setVisibility(View.VISIBLE);
            } else {
                massLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Derives the missing sides from any three given ones among a1, b1, a2, b2 and t, using a1 -
     * a2 = b1 - b2 = 2t. The first matching case wins. Each case needs three positive values from
     * non-empty fields, and because readInputs zeroes code-filled fields, only typed values pass
     * the > 0 test. A typed fourth value is never overwritten on screen, but the derived value
     * still replaces it in the tiles_ field that updateResults uses.
     */
    public void solveSides() {
        updateInputStates();

        // Given a1, b1 and a2: for a1=10, b1=8, a2=6, t=(10-6)/2=2 and b2=8+6-10=4.
        if ((tiles_a > 0) && (tiles_b > 0) && (tiles_c > 0) && (!ETa1_e) && (!ETb1_e)
                && (!ETa2_e)) {
            // dane a1, b1, a2 - liczone t i b2

            tiles_k = (tiles_a - tiles_c) / 2;

            tiles_d = tiles_b + tiles_c - tiles_a;

            // toggleField displays the derived value only in an empty or code-filled, unfocused
            // field.
            toggleField("t");
            toggleField("b2");

        } else if ((tiles_a > 0) && (tiles_b > 0) && (tiles_d > 0) && (!ETa1_e)
                && (!ETb1_e) && (!ETb2_e)) {
            // Given a1, b1 and b2: t=(b1-b2)/2 and a2=a1+b2-b1, the same as a1-2t.
            tiles_k = (tiles_b - tiles_d) / 2;
            tiles_c = tiles_a + tiles_d - tiles_b;

            toggleField("t");
            toggleField("a2");

        } else if ((tiles_a > 0) && (tiles_b > 0) && (tiles_k > 0) && (!ETa1_e)
                && (!ETb1_e) && (!ETt_e)) {
            // Given a1, b1 and t: for a1=10, b1=8, t=1, a2=8 and b2=6.
            tiles_c = tiles_a - tiles_k * 2;
            tiles_d = tiles_b - tiles_k * 2;

            toggleField("a2");
            toggleField("b2");

        } else if ((tiles_a > 0) && (tiles_c > 0) && (tiles_d > 0) && (!ETa1_e)
                && (!ETa2_e)
                && (!ETb2_e)) {
            // Given a1, a2 and b2: t comes from the a-sides and b1=b2+2t.
            tiles_k = (tiles_a - tiles_c) / 2;
            tiles_b = tiles_k * 2 + tiles_d;

            toggleField("t");
            toggleField("b1");

        } else if ((tiles_a > 0) && (tiles_d > 0) && (tiles_k > 0) && (!ETa1_e)
                && (!ETb2_e)
                && (!ETt_e)) {
            // Given a1, b2 and t: each unknown side is shifted by 2t from its partner.
            tiles_b = tiles_d + tiles_k * 2;
            tiles_c = tiles_a - tiles_k * 2;

            toggleField("b1");
            toggleField("a2");

        } else if ((tiles_b > 0) && (tiles_c > 0) && (tiles_d > 0) && (!ETb1_e)
                && (!ETa2_e)
                && (!ETb2_e)) {
            // Given b1, a2 and b2: t comes from the b-sides and a1=a2+2t.
            tiles_k = (tiles_b - tiles_d) / 2;
            tiles_a = tiles_c + tiles_k * 2;

            toggleField("t");
            toggleField("a1");

        } else if ((tiles_b > 0) && (tiles_c > 0) && (tiles_k > 0) && (!ETb1_e)
                && (!ETa2_e)
                && (!ETt_e)) {
            // Given b1, a2 and t: a1=a2+2t and b2=b1-2t.
            tiles_a = tiles_c + tiles_k * 2;
            tiles_d = tiles_b - tiles_k * 2;

            toggleField("a1");
            toggleField("b2");

        } else if ((tiles_c > 0) && (tiles_d > 0) && (tiles_k > 0) && (!ETa2_e)
                && (!ETb2_e)
                && (!ETt_e)) {
            // Given a2, b2 and t: both outer sides are the inner ones plus 2t.
            tiles_b = tiles_d + tiles_k * 2;
            tiles_a = tiles_c + tiles_k * 2;

            toggleField("b1");
            toggleField("a1");

        } else {

            // Fewer than three usable values: every code-filled field is made editable again and
            // given its current value, which readInputs set to zero.
            if (ETh) {
                ETh = false;
                inputHelper.setValue(eth, tiles_h, false);
            }
            if (ETt) {
                ETt = false;
                inputHelper.setValue(ett, tiles_k, false);
            }
            if (ETa1) {
                ETa1 = false;
                inputHelper.setValue(eta1, tiles_a, false);
            }
            if (ETa2) {
                ETa2 = false;
                inputHelper.setValue(eta2, tiles_c, false);
            }
            if (ETb1) {
                ETb1 = false;
                inputHelper.setValue(etb1, tiles_b, false);
            }
            if (ETb2) {
                ETb2 = false;
                inputHelper.setValue(etb2, tiles_d, false);
            }

            // Pairs on one side still give partial results: with only a1=10 and t=2, the third
            // check gives a2=10-4=6. The t derived here does not feed the later checks, because
            // they test ETt_e, which was read before this step.
            if ((tiles_a > 0) && (tiles_c > 0) && (!ETa1_e) && (!ETa2_e)) {
                tiles_k = (tiles_a - tiles_c) / 2;
                toggleField("t");
            }

            if ((tiles_a > 0) && (tiles_k > 0) && (!ETa1_e) && (!ETt_e)) {
                tiles_c = tiles_a - tiles_k * 2;
                toggleField("a2");
            }

            if ((tiles_c > 0) && (tiles_k > 0) && (!ETa2_e) && (!ETt_e)) {
                tiles_a = tiles_c + tiles_k * 2;
                toggleField("a1");
            }

            if ((tiles_b > 0) && (tiles_d > 0) && (!ETb1_e) && (!ETb2_e)) {
                tiles_k = (tiles_b - tiles_d) / 2;
                toggleField("t");
            }

            if ((tiles_b > 0) && (tiles_k > 0) && (!ETb1_e) && (!ETt_e)) {
                tiles_d = tiles_b - tiles_k * 2;
                toggleField("b2");
            }

            if ((tiles_d > 0) && (tiles_k > 0) && (!ETb2_e) && (!ETt_e)) {
                tiles_b = tiles_d + tiles_k * 2;
                toggleField("b1");
            }
        }
    }

    /**
     * For a1=10, b1=8, a2=8, b2=6, h=3: V=(80-48)*3=96, Pb=3*2*32=192 and Ppow=192+2*32=256.
     */
    public void updateResults() {
        tiles_V = (tiles_a * tiles_b - tiles_c * tiles_d) * tiles_h;
        tiles_Pb = tiles_h * 2 * (tiles_a + tiles_b + tiles_c + tiles_d);

        tiles_Ppow = tiles_h * 2 * (tiles_a + tiles_b + tiles_c + tiles_d)
                + (tiles_a * tiles_b - tiles_c * tiles_d) * 2;


        if (tiles_V <= 0) {
            equalsV.setText(" ");
        } else {
            equalsV.setText(numberFormatter.formatDecimal(tiles_V));
        }
        // The total area also stays blank while a1 or h is not positive, even if the other sides
        // alone would make it positive.
        if (tiles_Ppow <= 0 || tiles_a <= 0 || tiles_h <= 0) {
            equalsPc.setText(" ");
        } else {
            equalsPc.setText(numberFormatter.formatDecimal(tiles_Ppow));
        }
        if (tiles_Pb <= 0) {
            equalsPb.setText(" ");
        } else {
            equalsPb.setText(numberFormatter.formatDecimal(tiles_Pb));
        }


    }

    /**
     * Resets all six tiles_ values to zero, then parses only fields that are non-empty and not
     * code-filled. A parse failure leaves that value at zero and puts an error on the field.
     * Derived fields therefore never act as inputs for the next solve.
     */
    public void readInputs() {
        updateInputStates();

        tiles_h = 0;
        tiles_k = 0;
        tiles_a = 0;
        tiles_c = 0;
        tiles_b = 0;
        tiles_d = 0;
        String numberError = getString(R.string.wprowadz_poprawna_liczba);

        // getInputText supplies the text that is parsed; an empty or code-filled h counts as zero.
        if (!ETh_e && !ETh) {
            try {
                tiles_h = Double.parseDouble(getInputText(eth));
            } catch (NumberFormatException x) {
                tiles_h = 0;
                eth.setError(numberError);
            }
        } else tiles_h = 0;
        if (!ETt_e && !ETt) {
            try {
                tiles_k = Double.parseDouble(getInputText(ett));
            } catch (NumberFormatException x) {
                tiles_k = 0;
                ett.setError(numberError);
            }
        } else tiles_k = 0;

        if (!ETa1_e && !ETa1) {
            try {
                tiles_a = Double.parseDouble(getInputText(eta1));
            } catch (NumberFormatException x) {
                tiles_a = 0;
                eta1.setError(numberError);
            }
        } else tiles_a = 0;

        if (!ETa2_e && !ETa2) {
            try {
                tiles_c = Double.parseDouble(getInputText(eta2));
            } catch (NumberFormatException x) {
                tiles_c = 0;
                eta2.setError(numberError);
            }
        } else tiles_c = 0;

        if (!ETb1_e && !ETb1) {
            try {
                tiles_b = Double.parseDouble(getInputText(etb1));
            } catch (NumberFormatException x) {
                tiles_b = 0;
                etb1.setError(numberError);
            }
        } else tiles_b = 0;

        if (!ETb2_e && !ETb2) {
            try {
                tiles_d = Double.parseDouble(getInputText(etb2));
            } catch (NumberFormatException x) {
                tiles_d = 0;
                etb2.setError(numberError);
            }
        } else tiles_d = 0;
    }

    /**
     * Clears every field error, then sets errors from the values just read. Negative values get
     * the wartosc_musi_byc_wiekszarowna message with 0. Relational messages appear only on the
     * focused field, and only when every value involved was typed rather than derived.
     */
    public void showErrors() {

        eta1.setError(null);
        eta2.setError(null);
        etb1.setError(null);
        etb2.setError(null);
        eth.setError(null);
        ett.setError(null);

        if (tiles_a < 0) {
            eta1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (tiles_c < 0) {
            eta2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (tiles_b < 0) {
            etb1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (tiles_d < 0) {
            etb2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (tiles_h < 0) {
            eth.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (tiles_k < 0) {
            ett.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // An inner a-side equal to or larger than the outer one would make t zero or negative.
        if ((tiles_a <= tiles_c) && ETa1_f && tiles_a > 0 && tiles_c > 0 && !ETa1 && !ETa2) {
            eta1.setError(getString(R.string.bok_a1_musi_byc_wiekszy) + numberFormatter.formatDecimal(tiles_c));

        }
        if ((tiles_a <= tiles_c) && ETa2_f && tiles_a > 0 && tiles_c > 0 && !ETa1 && !ETa2) {
            eta2.setError(getString(R.string.bok_a2_musi_byc_mniejszy) + numberFormatter.formatDecimal(tiles_a));

        }

        if ((tiles_b <= tiles_d) && ETb1_f && tiles_b > 0 && tiles_d > 0 && !ETb1 && !ETb2) {
            etb1.setError(getString(R.string.bok_b1_musi_byc_wiekszy) + numberFormatter.formatDecimal(tiles_d));

        }
        if ((tiles_b <= tiles_d) && ETb2_f && tiles_b > 0 && tiles_d > 0 && !ETb1 && !ETb2) {
            etb2.setError(getString(R.string.bok_b2_musi_byc_mniejszy) + numberFormatter.formatDecimal(tiles_b));

        }
        // The wall fits only if 2t < b1 (next check: 2t < a1); for b1=4, t=2 the error shows 4 as
        // the bound.
        if (tiles_k * 2 >= tiles_b && ETb1_f && tiles_b > 0 && tiles_k > 0 && !ETb1 && !ETt) {
            etb1.setError(getString(R.string.bok_b1_musi_byc_wiekszy) + numberFormatter.formatDecimal(tiles_k * 2));
        }

        if (tiles_k * 2 >= tiles_a && ETa1_f && tiles_a > 0 && tiles_k > 0 && !ETa1 && !ETt) {
            eta1.setError(getString(R.string.bok_a1_musi_byc_wiekszy) + numberFormatter.formatDecimal(tiles_k * 2));
        }

        if (tiles_k * 2 >= tiles_b && ETt_f && tiles_b > 0 && tiles_k > 0 && !ETb1 && !ETt) {
            ett.setError(getString(R.string.grubosc_t_musi_byc_mniejsza) + numberFormatter.formatDecimal(tiles_b / 2));
        }

        if (tiles_k * 2 >= tiles_a && ETt_f && tiles_a > 0 && tiles_k > 0 && !ETa1 && !ETt) {
            ett.setError(getString(R.string.grubosc_t_musi_byc_mniejsza) + numberFormatter.formatDecimal(tiles_a / 2));
        }

        // Since b2 = b1 + a2 - a1 must stay positive, a2 + b1 must not be below a1; for a1=10,
        // a2=3, b1=5 the sum 8 is too small, and the focused field gets the bound that fixes it.
        if (tiles_c + tiles_b < tiles_a && ETa1_f && tiles_a > 0 && tiles_c > 0 && tiles_b > 0 && !ETa1 && !ETa2 && !ETb1) {
            eta1.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + " " + numberFormatter.formatDecimal(tiles_c + tiles_b));
        }
        if (tiles_c + tiles_b < tiles_a && ETa2_f && tiles_a > 0 && tiles_c > 0 && tiles_b > 0 && !ETa1 && !ETa2 && !ETb1) {
            eta2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + " " + numberFormatter.formatDecimal(tiles_a - tiles_b));
        }
        if (tiles_c + tiles_b < tiles_a && ETb1_f && tiles_a > 0 && tiles_c > 0 && tiles_b > 0 && !ETa1 && !ETa2 && !ETb1) {
            etb1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + " " + numberFormatter.formatDecimal(tiles_a - tiles_c));
        }

        // Mirror rule for the other pair: a2 = a1 + b2 - b1 must stay positive, so a1 + b2 must
        // not be below b1.
        if (tiles_a + tiles_d < tiles_b && ETb1_f && tiles_d > 0 && tiles_a > 0 && tiles_b > 0 && !ETb2 && !ETa1 && !ETb1) {
            etb1.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + " " + numberFormatter.formatDecimal(tiles_a + tiles_d));
        }
        if (tiles_a + tiles_d < tiles_b && ETb2_f && tiles_d > 0 && tiles_a > 0 && tiles_b > 0 && !ETb2 && !ETa1 && !ETb1) {
            etb2.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + " " + numberFormatter.formatDecimal(tiles_b - tiles_a));
        }
        if (tiles_a + tiles_d < tiles_b && ETa1_f && tiles_d > 0 && tiles_a > 0 && tiles_b > 0 && !ETb2 && !ETa1 && !ETb1) {
            eta1.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + " " + numberFormatter.formatDecimal(tiles_b - tiles_d));
        }

    }

    /**
     * Refreshes the empty, focused and empty-or-derived flags from the current fields; readInputs
     * and solveSides call it first so their checks use the present state.
     */
    public void updateInputStates() {
        ETh_e = eth.getText().toString().isEmpty();
        ETt_e = ett.getText().toString().isEmpty();
        ETa1_e = eta1.getText().toString().isEmpty();
        ETa2_e = eta2.getText().toString().isEmpty();
        ETb1_e = etb1.getText().toString().isEmpty();
        ETb2_e = etb2.getText().toString().isEmpty();

        ETh_f = eth.isFocused();
        ETt_f = ett.isFocused();
        ETa1_f = eta1.isFocused();
        ETa2_f = eta2.isFocused();
        ETb1_f = etb1.isFocused();
        ETb2_f = etb2.isFocused();

        // Empty-or-derived uses the code-filled flag as it stands, so a field filled in an earlier
        // pass may be overwritten again.
        ETh_d = ETh_e || ETh;
        ETt_d = ETt_e || ETt;
        ETa1_d = ETa1_e || ETa1;
        ETa2_d = ETa2_e || ETa2;
        ETb1_d = ETb1_e || ETb1;
        ETb2_d = ETb2_e || ETb2;
    }

    /**
     * Fills one field with its derived value and marks it code-filled when it is empty or already
     * code-filled and not focused. A code-filled field that now has focus is handed back to the
     * user as editable, keeping the value. Other fields are left alone. Unknown names do nothing.
     */
    public void toggleField(String field) {
        switch (field) {
            case "h":
                if (ETh_d && !ETh_f) {
                    ETh = true;
                    inputHelper.setValue(eth, tiles_h, true);
                } else if (ETh) {
                    ETh = false;
                    inputHelper.setValue(eth, tiles_h, false);
                }
                break;
            case "t":
                if (ETt_d && !ETt_f) {
                    ETt = true;
                    inputHelper.setValue(ett, tiles_k, true);
                } else if (ETt) {
                    ETt = false;
                    inputHelper.setValue(ett, tiles_k, false);
                }
                break;
            case "a1":
                if (ETa1_d && !ETa1_f) {
                    ETa1 = true;
                    inputHelper.setValue(eta1, tiles_a, true);
                } else if (ETa1) {
                    ETa1 = false;
                    inputHelper.setValue(eta1, tiles_a, false);
                }
                break;
            case "a2":
                if (ETa2_d && !ETa2_f) {
                    ETa2 = true;
                    inputHelper.setValue(eta2, tiles_c, true);
                } else if (ETa2) {
                    ETa2 = false;
                    inputHelper.setValue(eta2, tiles_c, false);
                }
                break;
            case "b1":
                if (ETb1_d && !ETb1_f) {
                    ETb1 = true;
                    inputHelper.setValue(etb1, tiles_b, true);
                } else if (ETb1) {
                    ETb1 = false;
                    inputHelper.setValue(etb1, tiles_b, false);
                }
                break;
            case "b2":
                if (ETb2_d && !ETb2_f) {
                    ETb2 = true;
                    inputHelper.setValue(etb2, tiles_d, true);
                } else if (ETb2) {
                    ETb2 = false;
                    inputHelper.setValue(etb2, tiles_d, false);
                }
                break;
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
        } else if (kb.isKeyboardVisible()) {
            View vf = findViewById(R.id.default_focus);
            kb.hideKeyboard(vf);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen, wires preferences, the custom keyboard and the helpers, and sets up the
     * enter and exit transitions. numberFormatter must be created before FieldStyler and before
     * the preference listener can fire, since both use it.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preference = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_48_start);


        // Intent extras take priority over saved state; with neither, transPos stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) transPos = extras.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            transPos = savedInstanceState.getInt("TRANS_VIEW");

        // Transition names and window transitions need API 21; the slide runs only while the isOn
        // preference is true, which is its default.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionNum = String.valueOf(transPos);
            ImageView extras_im = findViewById(R.id.im);
            extras_im.setTransitionName(transitionNum);
            if (preference.getBoolean("isOn", true)) {
                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(
                        AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f48);
        final RelativeLayout massLayout = findViewById(R.id.rl_mass);
        // Initial visibility; later changes arrive through applyPreference.
        massLayout.setVisibility(preference.getBoolean("isMassOn", true) ? View.VISIBLE : View.GONE);


        appHelper = new MainScreenController(this);
        numberFormatter = new GeometryFormatter(this);


        // Keeps a field reference to the listener so onDestroy can unregister the same object.
        prefListener = (sharedPreferences, key) -> applyPreference(massLayout, sharedPreferences, key);

        preference.registerOnSharedPreferenceChangeListener(prefListener);


        eth = findViewById(R.id.et_h);
        eta1 = findViewById(R.id.et_a1);
        eta2 = findViewById(R.id.et_a2);
        etb1 = findViewById(R.id.et_b1);
        etb2 = findViewById(R.id.et_b2);
        ett = findViewById(R.id.et_t);

        equalsV = findViewById(R.id.equals_v);
        equalsPc = findViewById(R.id.equals_pc);
        equalsPb = findViewById(R.id.equals_pb);

        // The keyboard is tied to default_focus, the view that onBackPressed passes when hiding
        // it.
        kb = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), appHelper);
        kb.attachTo(eth);
        kb.attachTo(eta1);
        kb.attachTo(eta2);
        kb.attachTo(etb1);
        kb.attachTo(etb2);
        kb.attachTo(ett);

        // Shares textWatcher so the styler can work on fields without breaking the recalculation
        // link.
        inputHelper = new FieldStyler(this, textWatcher, numberFormatter);


        TextView wzorPc = findViewById(R.id.wzor_pc);
        TextView wzorPb = findViewById(R.id.wzor_pb);

        TextView tva1 = findViewById(R.id.tv_a1);
        TextView tva2 = findViewById(R.id.tv_a2);
        TextView tvb1 = findViewById(R.id.tv_b1);
        TextView tvb2 = findViewById(R.id.tv_b2);


        // Formula and label texts are HTML strings turned into styled text, giving a1, a2, b1 and
        // b2 their subscripts.
        wzorPc.setText(inputHelper.toSpanned(getString(R.string.pc_html)));
        wzorPb.setText(inputHelper.toSpanned(getString(R.string.pb_html)));

        tva1.setText(inputHelper.toSpanned("a<sub><small>1</small></sub>="));
        tva2.setText(inputHelper.toSpanned("a<sub><small>2</small></sub>="));
        tvb1.setText(inputHelper.toSpanned("b<sub><small>1</small></sub>="));
        tvb2.setText(inputHelper.toSpanned("b<sub><small>2</small></sub>="));
        wzorPc.setMinLines(2);
        wzorPb.setMinLines(2);
        tva1.setMinLines(2);
        tva2.setMinLines(2);
        tvb1.setMinLines(2);
        tvb2.setMinLines(2);


        appHelper.playHintAnimation();
        appHelper.setupTouchEffects();
        appHelper.showFavouriteButton(51);
        final EditText etMass = findViewById(R.id.et_mass);
        final EditText etRho = findViewById(R.id.et_rho);
        // Gets its own mass and density fields plus the shared keyboard and styler; textWatcher
        // feeds it the volume.
        massCalculator = new MassAndDensity(this, etMass, etRho, kb, inputHelper);
        new ToolbarController(this);
        appHelper.updateInstructionText(4);

    }

    /**
     * Restores the code-filled flags first. Only typed fields get their saved text back;
     * code-filled fields are left to the next recalculation. Each field's read-only look is then
     * set to match its flag.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        ETh = savedInstanceState.getBoolean("ETh");
        ETt = savedInstanceState.getBoolean("ETt");
        ETa1 = savedInstanceState.getBoolean("ETa1");
        ETa2 = savedInstanceState.getBoolean("ETa2");
        ETb1 = savedInstanceState.getBoolean("ETb1");
        ETb2 = savedInstanceState.getBoolean("ETb2");

        if (!ETh) {
            eth.setText(savedInstanceState.getString("ETh_s"));
        }
        if (!ETt) {
            ett.setText(savedInstanceState.getString("ETt_s"));
        }
        if (!ETa1) {
            eta1.setText(savedInstanceState.getString("ETa1_s"));
        }
        if (!ETa2) {
            eta2.setText(savedInstanceState.getString("ETa2_s"));
        }
        if (!ETb1) {
            etb1.setText(savedInstanceState.getString("ETb1_s"));
        }
        if (!ETb2) {
            etb2.setText(savedInstanceState.getString("ETb2_s"));
        }

        // Runs after all texts are set, so the styles match the restored flags.
        inputHelper.setReadOnlyStyle(eth, ETh);
        inputHelper.setReadOnlyStyle(ett, ETt);
        inputHelper.setReadOnlyStyle(eta1, ETa1);
        inputHelper.setReadOnlyStyle(eta2, ETa2);
        inputHelper.setReadOnlyStyle(etb1, ETb1);
        inputHelper.setReadOnlyStyle(etb2, ETb2);
        massCalculator.restoreState(savedInstanceState);
        transPos = savedInstanceState.getInt("TRANS_VIEW");

    }

    /**
     * Saves the code-filled flags and every field text, including derived ones, although
     * onRestoreInstanceState reads back only the texts of typed fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {


        outState.putBoolean("ETh", ETh);
        outState.putBoolean("ETt", ETt);
        outState.putBoolean("ETa1", ETa1);
        outState.putBoolean("ETa2", ETa2);
        outState.putBoolean("ETb1", ETb1);
        outState.putBoolean("ETb2", ETb2);

        outState.putString("ETh_s", eth.getText().toString());
        outState.putString("ETt_s", ett.getText().toString());
        outState.putString("ETa1_s", eta1.getText().toString());
        outState.putString("ETa2_s", eta2.getText().toString());
        outState.putString("ETb1_s", etb1.getText().toString());
        outState.putString("ETb2_s", etb2.getText().toString());
        massCalculator.saveState(outState);
        outState.putInt("TRANS_VIEW", transPos);

        // Called last, after the custom keys have been added to the Bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters the listener registered in onCreate, so preference changes stop reaching this
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        preference.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
