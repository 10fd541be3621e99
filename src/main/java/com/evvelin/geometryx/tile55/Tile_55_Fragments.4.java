package com.evvelin.geometryx.tile55;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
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
 * Input screen with three sides, two radii and three angles. Each field is either typed by the
 * user or filled with a calculated value, and the flag groups below track which.
 */
public class Tile_55_Fragments extends BaseActivity {

    // ── Configuration ────────────────────────────────────────────────────────
    MainScreenController context;
    SharedPreferences settings;
    /**
     * Decides whether the minutes-and-seconds keyboard is used.
     */
    boolean settingMinSecValue;
    GeometryFormatter formatter;
    FieldStyler styler;
    KeyboardController keyboard;
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    // Input fields – initialised in onCreate()
    // a, b, c = boki, r = promień okręgu wpisanego, R_circum = promień okręgu opisanego,
    // alfa, beta, gamma = kąty.
    EditText a, b, c, r, R_circum, r_angle_alfa, r_angle_beta, r_angle_gamma;

    // Result-display fields
    TextView result_a, result_u, result_xr, result_yr, result_xR, result_yR;

    // ── Flags ────────────────────────────────────────────────────────────────
    int imCount;
    /**
     * Each flag group has one entry per input field. Their meanings are listed above
     * refreshFieldStates().
     */
    boolean a_constraint, b_constraint, c_constraint,
            R_constraint, r_constraint, r_angle_alfa_constraint, r_angle_beta_constraint,
            r_angle_gamma_constraint;
    boolean a_constr_with_el, b_constr_with_el, c_constr_with_el,
            R_constr_with_el, r_constr_with_el, r_angle_alfa_constr_with_el,
            r_angle_beta_constr_with_el, r_angle_gamma_constr_with_el;
    boolean a_has_constraint, b_has_constraint, c_has_constraint, R_has_constraint, r_has_constraint,
            r_angle_alfa_has_constraint, r_angle_beta_has_constraint,
            r_angle_gamma_has_constraint;
    boolean a_with_el, b_with_el, c_with_el, R_with_el, r_with_el, r_angle_alfa_with_el,
            r_angle_beta_with_el, r_angle_gamma_with_el;

    // Calculated values of the input fields
    double a_value, b_value, c_value, r_value, R_value,
            alfaR, betaR, gammaR, area;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.tile_55_start);

        Bundle data = getIntent().getExtras();
        // Intent extras take priority over saved state. With neither, imCount stays 0.
        if (data != null)
            imCount = data.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            imCount = savedInstanceState.getInt("TRANS_VIEW");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The position number becomes the transition name, so the shared-element transition
            // can pair this image with a view of the same name.
            String transactionName = String.valueOf(imCount);
            ImageView image = findViewById(R.id.im);
            image.setTransitionName(transactionName);
        }
        // Slide transitions are on unless the "isOn" setting is explicitly false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && settings.getBoolean("isOn", true)) {
            Slide slide = new Slide(Gravity.BOTTOM);
            slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
            // Keeps the status and navigation bar backgrounds from sliding with the content.
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(slide);
            getWindow().setExitTransition(slide);
        }

        new FormulaView(this, R.string.path_f55);
        formatter = new GeometryFormatter(getApplicationContext());

        context = new MainScreenController(this);

        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly. A lambda passed without a reference could be collected and stop receiving
        // changes.
        listener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        settings.registerOnSharedPreferenceChangeListener(listener);

        a = findViewById(R.id.et_a);
        b = findViewById(R.id.et_b);
        c = findViewById(R.id.et_c);
        r = findViewById(R.id.et_r);
        R_circum = findViewById(R.id.et_R);
        r_angle_alfa = findViewById(R.id.et_alfa);
        r_angle_beta = findViewById(R.id.et_beta);
        r_angle_gamma = findViewById(R.id.et_gamma);

        result_a = findViewById(R.id.equals_a);
        result_u = findViewById(R.id.equals_u);
        result_xr = findViewById(R.id.equals_xr);
        result_yr = findViewById(R.id.equals_yr);
        result_xR = findViewById(R.id.equals_xR);
        result_yR = findViewById(R.id.equals_yR);

        // Read once here, so the keyboard layout is fixed for the life of this screen.
        settingMinSecValue = settings.getBoolean("isAngleMinSecOn", false);
        int keyboardLayout = settingMinSecValue ? R.xml.keyboard_minutes : R.xml.keyboard;
        // The same inputWatcher is also handed to the FieldStyler, so typing and programmatic
        // value changes reach one watcher.
        keyboard = new KeyboardController(this, keyboardLayout, R.id.keyboard_view, inputWatcher,
                findViewById(R.id.default_focus), context);
        // Fields must already be looked up, since registration needs the views from the inflated
        // layout.
        keyboard.registerEditText(a);
        keyboard.registerEditText(b);
        keyboard.registerEditText(c);
        keyboard.registerEditText(r);
        keyboard.registerEditText(R_circum);
        keyboard.registerEditText(r_angle_alfa);
        keyboard.registerEditText(r_angle_beta);
        keyboard.registerEditText(r_angle_gamma);

        // Must exist before onRestoreInstanceState(), which calls setReadOnlyStyle on every field.
        styler = new FieldStyler(getApplicationContext(), inputWatcher, formatter);

        TextView formulaXr = findViewById(R.id.wzor_xr);
        TextView formulaYr = findViewById(R.id.wzor_yr);
        TextView formulaXR = findViewById(R.id.wzor_xR);
        TextView formulaYR = findViewById(R.id.wzor_yR);
        TextView labelAlfa = findViewById(R.id.tv_alfa);
        TextView labelBeta = findViewById(R.id.tv_beta);
        TextView labelGamma = findViewById(R.id.tv_gamma);
        TextView centerInscribed = findViewById(R.id.srodek_r);
        TextView centerCircumscribed = findViewById(R.id.srodek_R);
        TextView textFive = findViewById(R.id.textFive);
        TextView textSix = findViewById(R.id.textSix);

        // These labels use HTML sub- and superscripts, so they go through formatHtml instead of
        // plain setText.
        formulaXr.setText(styler.formatHtml("x<sub><small>r</small></sub>="));
        formulaYr.setText(styler.formatHtml("y<sub><small>r</small></sub>="));
        formulaXR.setText(styler.formatHtml("x<sub><small>R</small></sub>="));
        formulaYR.setText(styler.formatHtml("y<sub><small>R</small></sub>="));
        labelAlfa.setText(styler.formatHtml("\u03b1<sup><small>o</small></sup>="));
        labelBeta.setText(styler.formatHtml("\u03b2<sup><small>o</small></sup>="));
        labelGamma.setText(styler.formatHtml("\u03b3<sup><small>o</small></sup>="));
        textFive.setText(styler.formatHtml(getString(R.string.wspolrzedne_punktu)
                + " S<sub><small>r</small></sub>:"));
        textSix.setText(styler.formatHtml(getString(R.string.wspolrzedne_punktu)
                + " S<sub><small>R</small></sub>:"));

        // Right-to-left layouts get a right-to-left mark in front of the labels
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            centerInscribed.setText(styler.formatHtml("\u200f<b><i>S<sub><small>r</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_wpisanego)));
            centerCircumscribed.setText(styler.formatHtml("\u200f<b><i>S<sub><small>R</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_opisanego)));
        } else {
            centerInscribed.setText(styler.formatHtml("<b><i>S<sub><small>r</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_wpisanego)));
            centerCircumscribed.setText(styler.formatHtml("<b><i>S<sub><small>R</small></sub></i></b>- "
                    + getString(R.string.srorodek_okregu_opisanego)));
        }

        // Gives each formula and angle label a height of at least two lines whatever its text.
        formulaXr.setMinLines(2);
        formulaYr.setMinLines(2);
        formulaXR.setMinLines(2);
        formulaYR.setMinLines(2);
        labelAlfa.setMinLines(2);
        labelBeta.setMinLines(2);
        labelGamma.setMinLines(2);

        // Drawer and action bar are set up after the layout and fields exist.
        context.setupNavigationDrawer();
        context.setupActionBar();
        context.setTileId(23);
        new ToolbarController(this);
        context.setSection(3);
    }

    /**
     * Restores the field states and texts saved in onSaveInstanceState().
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // These keys must match the ones written in onSaveInstanceState().
        a_constraint = savedInstanceState.getBoolean("ETa");
        b_constraint = savedInstanceState.getBoolean("ETb");
        c_constraint = savedInstanceState.getBoolean("ETc");
        r_constraint = savedInstanceState.getBoolean("ETr");
        R_constraint = savedInstanceState.getBoolean("ETR");
        r_angle_alfa_constraint = savedInstanceState.getBoolean("ETalfa");
        r_angle_beta_constraint = savedInstanceState.getBoolean("ETbeta");
        r_angle_gamma_constraint = savedInstanceState.getBoolean("ETgamma");

        // Saved text is put back only into user-entered fields. Fields flagged as calculated keep
        // whatever the view holds after the superclass restore.
        if (!a_constraint) {
            a.setText(savedInstanceState.getString("ETa_s"));
        }
        if (!b_constraint) {
            b.setText(savedInstanceState.getString("ETb_s"));
        }
        if (!c_constraint) {
            c.setText(savedInstanceState.getString("ETc_s"));
        }
        if (!r_constraint) {
            r.setText(savedInstanceState.getString("ETr_s"));
        }
        if (!R_constraint) {
            R_circum.setText(savedInstanceState.getString("ETR_s"));
        }
        if (!r_angle_alfa_constraint) {
            r_angle_alfa.setText(savedInstanceState.getString("ETalfa_s"));
        }
        if (!r_angle_beta_constraint) {
            r_angle_beta.setText(savedInstanceState.getString("ETbeta_s"));
        }
        if (!r_angle_gamma_constraint) {
            r_angle_gamma.setText(savedInstanceState.getString("ETgamma_s"));
        }

        // Re-apply field styles to restored fields
        styler.setReadOnlyStyle(a, a_constraint);
        styler.setReadOnlyStyle(b, b_constraint);
        styler.setReadOnlyStyle(c, c_constraint);
        styler.setReadOnlyStyle(r, r_constraint);
        styler.setReadOnlyStyle(R_circum, R_constraint);
        styler.setReadOnlyStyle(r_angle_alfa, r_angle_alfa_constraint);
        styler.setReadOnlyStyle(r_angle_beta, r_angle_beta_constraint);
        styler.setReadOnlyStyle(r_angle_gamma, r_angle_gamma_constraint);

        // Overrides the value read in onCreate(), so after a restore the saved position wins over
        // the intent extra.
        imCount = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("ETa", a_constraint);
        outState.putBoolean("ETb", b_constraint);
        outState.putBoolean("ETc", c_constraint);
        outState.putBoolean("ETr", r_constraint);
        outState.putBoolean("ETR", R_constraint);
        outState.putBoolean("ETalfa", r_angle_alfa_constraint);
        outState.putBoolean("ETbeta", r_angle_beta_constraint);
        outState.putBoolean("ETgamma", r_angle_gamma_constraint);

        // Text is saved for every field, calculated or not. The restore decides which of it to
        // use.
        outState.putString("ETa_s", a.getText().toString());
        outState.putString("ETb_s", b.getText().toString());
        outState.putString("ETc_s", c.getText().toString());
        outState.putString("ETr_s", r.getText().toString());
        outState.putString("ETR_s", R_circum.getText().toString());
        outState.putString("ETalfa_s", r_angle_alfa.getText().toString());
        outState.putString("ETbeta_s", r_angle_beta.getText().toString());
        outState.putString("ETgamma_s", r_angle_gamma.getText().toString());

        outState.putInt("TRANS_VIEW", imCount);

        super.onSaveInstanceState(outState);
    }

    // ── Field-state model ─────────────────────────────────────────────────────
    // "_constraint"      – field currently shows a calculated value
    // "_with_el"         – field is empty
    // "_has_constraint"  – field has focus
    // "_constr_with_el"  – field is empty or shows a calculated value

    /**
     * Refreshes all field-state flags from the current view contents.
     */
    public void refreshFieldStates() {
        a_with_el = a.getText().toString().isEmpty();
        b_with_el = b.getText().toString().isEmpty();
        c_with_el = c.getText().toString().isEmpty();
        r_with_el = r.getText().toString().isEmpty();
        R_with_el = R_circum.getText().toString().isEmpty();
        r_angle_alfa_with_el = r_angle_alfa.getText().toString().isEmpty();
        r_angle_beta_with_el = r_angle_beta.getText().toString().isEmpty();
        r_angle_gamma_with_el = r_angle_gamma.getText().toString().isEmpty();

        a_has_constraint = a.isFocused();
        b_has_constraint = b.isFocused();
        c_has_constraint = c.isFocused();
        r_has_constraint = r.isFocused();
        R_has_constraint = R_circum.isFocused();
        r_angle_alfa_has_constraint = r_angle_alfa.isFocused();
        r_angle_beta_has_constraint = r_angle_beta.isFocused();
        r_angle_gamma_has_constraint = r_angle_gamma.isFocused();

        a_constr_with_el = a_with_el || a_constraint;
        b_constr_with_el = b_with_el || b_constraint;
        c_constr_with_el = c_with_el || c_constraint;
        r_constr_with_el = r_with_el || r_constraint;
        R_constr_with_el = R_with_el || R_constraint;
        r_angle_alfa_constr_with_el = r_angle_alfa_with_el || r_angle_alfa_constraint;
        r_angle_beta_constr_with_el = r_angle_beta_with_el || r_angle_beta_constraint;
        r_angle_gamma_constr_with_el = r_angle_gamma_with_el || r_angle_gamma_constraint;
    }

    // ── State transitions ─────────────────────────────────────────────────────
    /**
     * Shows the calculated value in the given field when it is empty or already calculated
     * and not focused; otherwise clears a previously shown calculated value.
     *
     * @param s identifier of the field
     */
    public void applyFieldChange(String s) {
        // Identifiers are case-sensitive: "R" is the circumscribed radius and "r" the inscribed
        // one. Any other string changes nothing.
        switch (s) {
            case "a":
                // With stale flags this branch misjudges the field, so refreshFieldStates() must
                // run first. A field the user typed "5" into and left has an empty flag of false
                // and a calculated flag of false, so neither branch runs and the text stays.
                if (a_constr_with_el && !a_has_constraint) {
                    a_constraint = true;
                    // A calculated value of zero or less still marks the field as calculated but
                    // leaves its current text in place.
                    if (a_value > 0) {
                        styler.setValue(a, a_value, true);
                    }
                } else if (a_constraint) {
                    a_constraint = false;
                    styler.setValue(a, a_value, false);
                }
                break;
            case "b":
                if (b_constr_with_el && !b_has_constraint) {
                    b_constraint = true;
                    if (b_value > 0) {
                        styler.setValue(b, b_value, true);
                    }
                } else if (b_constraint) {
                    b_constraint = false;
                    styler.setValue(b, b_value, false);
                }
                break;
            case "c":
                if (c_constr_with_el && !c_has_constraint) {
                    c_constraint = true;
                    if (c_value > 0) {
                        styler.setValue(c, c_value, true);
                    }
                } else if (c_constraint) {
                    c_constraint = false;
                    styler.setValue(c, c_value, false);
                }
                break;
            case "R":
                if (R_constr_with_el && !R_has_constraint) {
                    R_constraint = true;
                    if (R_value > 0) {
                        styler.setValue(R_circum, R_value, true);
                    }
                } else if (R_constraint) {
                    R_constraint = false;
                    styler.setValue(R_circum, R_value, false);
                }
                break;
            case "r":
                if (r_constr_with_el && !r_has_constraint) {
                    r_constraint = true;
                    if (r_value > 0) {
                        styler.setValue(r, r_value, true);
                    }
                } else if (r_constraint) {
                    r_constraint = false;
                    styler.setValue(r, r_value, false);
                }
                break;
            // Angle fields go through setNumericValue instead of setValue but follow the same
            // rules as the sides and radii.
            case "alfa":
                if (r_angle_alfa_constr_with_el && !r_angle_alfa_has_constraint) {
                    r_angle_alfa_constraint = true;
                    if (alfaR > 0) {
                        styler.setNumericValue(r_angle_alfa, alfaR, true);
                    }
                } else if (r_angle_alfa_constraint) {
                    r_angle_alfa_constraint = false;
                    styler.setNumericValue(r_angle_alfa, alfaR, false);
                }
                break;
            case "beta":
                if (r_angle_beta_constr_with_el && !r_angle_beta_has_constraint) {
                    r_angle_beta_constraint = true;
                    if (betaR > 0) {
                        styler.setNumericValue(r_angle_beta, betaR, true);
                    }
                } else if (r_angle_beta_constraint) {
                    r_angle_beta_constraint = false;
                    styler.setNumericValue(r_angle_beta, betaR, false);
                }
                break;
            case "gamma":
                if (r_angle_gamma_constr_with_el && !r_angle_gamma_has_constraint) {
                    r_angle_gamma_constraint = true;
                    if (gammaR > 0) {
                        styler.setNumericValue(r_angle_gamma, gammaR, true);
                    }
                } else if (r_angle_gamma_constraint) {
                    r_angle_gamma_constraint = false;
                    styler.setNumericValue(r_angle_gamma, gammaR, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes the drawer, then hides the custom keyboard, and only then leaves the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            // Focus is handed to the same default view given to the KeyboardController when it was
            // built.
            View v = findViewById(R.id.default_focus);
            keyboard.hideKeyboard(v);
        } else {
            super.onBackPressed();
        }
    }
}
