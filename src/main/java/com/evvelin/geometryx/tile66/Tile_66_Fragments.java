/*
 * Activity that takes six linked lengths a, b, c, a_, H and t and derives the missing ones from a
 * = c + 2·a_ and H = b + 2·t. It then shows pole, obwod and the point (a/2, H/2). Every text
 * change and every precision change runs the same chain. readInputs parses only typed fields,
 * validateInputs marks negative or inconsistent values, solveMissingSide fills derived fields
 * through fillField, showResults writes the outputs, and a final readInputs drops the derived
 * values again. The editing_ flags are shared by these methods and kept across instance-state
 * saves; they mark fields whose text was computed rather than typed.
 */
package com.evvelin.geometryx.tile66;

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

public class Tile_66_Fragments extends BaseActivity {

    /**
     * One watcher instance is handed to both the keyboard controller and the field styler; its
     * afterTextChanged runs the whole recalculation chain.
     */
    TextWatcher s;
    TextView area_a, u, x_s, y_s;
    SharedPreferences preferences;
    EditText
            et_a,
            et_b,
            et_c,
            et_aa,
            et_h,
            et_t;

    KeyboardController keyboard;
    /**
     * Per-field state for a, b, c, a_, H and t. empty_ and focus_ mirror the widgets, and editing_
     * marks a field currently showing a derived value. locked_ is empty_ or editing_, meaning a
     * field that fillField may overwrite when it is not focused.
     */
    boolean
            locked_a, locked_b, locked_c, locked_aa, locked_h, locked_t,
            editing_a, editing_b, editing_c, editing_aa, editing_h, editing_t,
            empty_a, empty_b, empty_c, empty_aa, empty_h, empty_t,
            focus_a, focus_b, focus_c, focus_aa, focus_h, focus_t;

    /**
     * Working values: after readInputs only typed fields are non-zero, solveMissingSide fills in
     * the rest, and showResults computes obwod, pole, xs and ys from the full set.
     */
    double
            a, b, c, aa, h, t,
            obwod, pole, xs, ys;

    /**
     * transView serves as the shared-element transition name and is also saved and restored;
     * precision is copied from the myPrecision preference into the formatter.
     */
    int
            transView,
            precision;

    MainScreenController view;
    FieldStyler wzor;
    GeometryFormatter format;


    /**
     * Kept in a field so the same instance can be unregistered in onDestroy, and because
     * SharedPreferences holds its listeners only weakly, so an unreferenced lambda could be
     * collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mPreferenceListener;

    {

        s = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Order matters: values must be parsed before they are checked and solved, and
                // showResults needs the values solveMissingSide filled in.
                readInputs();
                validateInputs();
                solveMissingSide();
                showResults();
                // Re-parsing after showResults sets every empty or derived field's double back to
                // 0, so between changes the doubles hold only typed input.
                readInputs();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        };

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_66_start);

        // The transition name comes from the launching intent's TRANSITION_POS; the saved
        // TRANS_VIEW value is used only when the intent carries no extras at all.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transView = extras.getInt("TRANSITION_POS");
        } else {
            if (savedInstanceState != null) {
                transView = savedInstanceState.getInt("TRANS_VIEW");
            }
        }
        // setTransitionName and window transitions need API 21. The slide is applied only while
        // the isOn preference is true, and that preference defaults to true.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = String.valueOf(transView);
            ImageView imageTransform = findViewById(R.id.im);
            imageTransform.setTransitionName(transitionName);
            if (preferences.getBoolean("isOn", true)) {
                Slide transition = new Slide(Gravity.BOTTOM);
                transition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // Excluding the status and navigation bar backgrounds keeps them out of the slide.
                transition.excludeTarget(android.R.id.statusBarBackground, true);
                transition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(transition);
                getWindow().setExitTransition(transition);
            }
        }
        new FormulaView(this, R.string.path_f66);


        view = new MainScreenController(this);
        format = new GeometryFormatter(this);
        // The listener is registered here and removed in onDestroy, so it lives exactly as long as
        // the activity.
        mPreferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(mPreferenceListener);

        et_a = findViewById(R.id.et_a);
        et_b = findViewById(R.id.et_b);
        et_c = findViewById(R.id.et_c);
        et_aa = findViewById(R.id.et_a_p);
        et_h = findViewById(R.id.et_H);
        et_t = findViewById(R.id.et_t);
        area_a = findViewById(R.id.equals_a);
        u = findViewById(R.id.equals_u);
        x_s = findViewById(R.id.equals_xs);
        y_s = findViewById(R.id.equals_ys);
        // The controller gets watcher s and the default-focus view; all six inputs are attached to
        // it below.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, s, findViewById(R.id.default_focus), view);
        keyboard.attachTo(et_a);
        keyboard.attachTo(et_b);
        keyboard.attachTo(et_c);
        keyboard.attachTo(et_aa);
        keyboard.attachTo(et_h);
        keyboard.attachTo(et_t);
        wzor = new FieldStyler(this, s, format);

        TextView xs = findViewById(R.id.wzor_xs);
        TextView ys = findViewById(R.id.wzor_ys);
        xs.setText(wzor.toSpanned("x<sub><small>s</small></sub>="));
        ys.setText(wzor.toSpanned("y<sub><small>s</small></sub>="));
        xs.setMinLines(2);
        ys.setMinLines(2);

        view.playHintAnimation();
        view.setupTouchEffects();
        new ToolbarController(this);
        view.updateInstructionText(4);
        view.showFavouriteButton(65);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops preference changes from reaching a destroyed
        // activity.
        preferences.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Derived-field flags are restored first, because they decide which texts to put back.
        // Text is set only for fields whose flag is false, and every field is restyled by its
        // flag. The keys must match onSaveInstanceState exactly.
        editing_a = savedInstanceState.getBoolean("ETa");
        editing_b = savedInstanceState.getBoolean("ETb");
        editing_c = savedInstanceState.getBoolean("ETc");
        editing_aa = savedInstanceState.getBoolean("ETa_");
        editing_h = savedInstanceState.getBoolean("ETH");
        editing_t = savedInstanceState.getBoolean("ETt");
        if (!editing_a) et_a.setText(savedInstanceState.getString("ETa_s"));
        if (!editing_b) et_b.setText(savedInstanceState.getString("ETb_s"));
        if (!editing_c) et_c.setText(savedInstanceState.getString("ETc_s"));
        if (!editing_aa) et_aa.setText(savedInstanceState.getString("ETa__s"));
        if (!editing_h) et_h.setText(savedInstanceState.getString("ETH_s"));
        if (!editing_t) et_t.setText(savedInstanceState.getString("ETt_s"));
        wzor.setReadOnlyStyle(et_a, editing_a);
        wzor.setReadOnlyStyle(et_b, editing_b);
        wzor.setReadOnlyStyle(et_c, editing_c);
        wzor.setReadOnlyStyle(et_aa, editing_aa);
        wzor.setReadOnlyStyle(et_h, editing_h);
        wzor.setReadOnlyStyle(et_t, editing_t);

        transView = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Every field's text is saved, including derived ones, though onRestoreInstanceState skips
        // the text of fields flagged as derived.
        savedInstanceState.putBoolean("ETa", editing_a);
        savedInstanceState.putBoolean("ETb", editing_b);
        savedInstanceState.putBoolean("ETc", editing_c);
        savedInstanceState.putBoolean("ETa_", editing_aa);
        savedInstanceState.putBoolean("ETH", editing_h);
        savedInstanceState.putBoolean("ETt", editing_t);
        savedInstanceState.putString("ETa_s", et_a.getText().toString());
        savedInstanceState.putString("ETb_s", et_b.getText().toString());
        savedInstanceState.putString("ETc_s", et_c.getText().toString());
        savedInstanceState.putString("ETa__s", et_aa.getText().toString());
        savedInstanceState.putString("ETH_s", et_h.getText().toString());
        savedInstanceState.putString("ETt_s", et_t.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transView);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Back closes the drawer first, then hides the custom keyboard, and only when neither is
        // showing falls through to the default back handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (keyboard.isKeyboardVisible()) {
                keyboard.hideKeyboard(findViewById(R.id.default_focus));
            } else {
                super.onBackPressed();
            }
        }
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only myPrecision is handled, with a default of 3; after the formatter is updated the
        // watcher's chain reruns, so every shown value is reformatted.
        if ((key.equals("myPrecision"))) {
            precision = sharedPreferences.getInt(key, 3);
            format.setPrecision(precision);
            readInputs();
            validateInputs();
            solveMissingSide();
            showResults();
            readInputs();

        }
    }

    // Zależności: a = c + 2·a_, H = b + 2·t
    public void solveMissingSide() {

        // The empty, focus and locked states are captured once here. fillField reads these locked_
        // and focus_ values even after the fallback below has cleared editing_ flags.
        refreshFieldStates();

        // Each of the nine blocks needs one typed pair from {a, c, a_} and one from {b, H, t}, and
        // derives the remaining member of each group. The first match wins and returns. Example:
        // a=10, b=3, c=4, t=2 gives a_=(10-4)/2=3 and H=3+2·2=7.
        if (a > 0 && b > 0 && c > 0 && t > 0 && !empty_t && !empty_b && !empty_a && !empty_c) {
            aa = (a - c) / 2;
            h = b + 2 * t;
            fillField("a_");
            fillField("H");
            return;
        }

        if (a > 0 && b > 0 && c > 0 && h > 0 && !empty_a && !empty_b && !empty_c && !empty_h) {
            t = (h - b) / 2;
            aa = (a - c) / 2;
            fillField("a_");
            fillField("t");
            return;
        }

        if (a > 0 && b > 0 && aa > 0 && t > 0 && !empty_a && !empty_b && !empty_aa && !empty_t) {
            h = b + 2 * t;
            c = a - 2 * aa;
            fillField("H");
            fillField("c");
            return;
        }

        if (a > 0 && b > 0 && aa > 0 && h > 0 && !empty_a && !empty_b && !empty_aa && !empty_h) {
            t = (h - b) / 2;
            c = a - 2 * aa;
            fillField("c");
            fillField("t");
            return;
        }

        if (a > 0 && c > 0 && t > 0 && h > 0 && !empty_a && !empty_c && !empty_t && !empty_h) {
            b = h - 2 * t;
            aa = (a - c) / 2;
            fillField("a_");
            fillField("b");
            return;
        }

        if (a > 0 && aa > 0 && t > 0 && h > 0 && !empty_a && !empty_aa && !empty_t && !empty_h) {
            c = a - 2 * aa;
            b = h - 2 * t;
            fillField("c");
            fillField("b");
            return;
        }


        if (b > 0 && c > 0 && aa > 0 && t > 0 && !empty_aa && !empty_b && !empty_c && !empty_t) {
            h = b + 2 * t;
            a = c + 2 * aa;
            fillField("a");
            fillField("H");
            return;
        }

        if (aa > 0 && b > 0 && c > 0 && h > 0 && !empty_aa && !empty_b && !empty_c && !empty_h) {
            t = (h - b) / 2;
            a = c + 2 * aa;
            fillField("a");
            fillField("t");
            return;
        }

        if (aa > 0 && t > 0 && c > 0 && h > 0 && !empty_aa && !empty_t && !empty_c && !empty_h) {
            b = h - 2 * t;
            a = c + 2 * aa;
            fillField("a");
            fillField("b");
            return;
        }

        // Reached when at least one group lacks two typed values. Every derived field is turned
        // back into a plain one and rewritten with its current double, which is 0 because
        // readInputs skipped it.
        if (editing_a) {editing_a = false; wzor.setValue(et_a, a, false);}
        if (editing_b) {editing_b = false; wzor.setValue(et_b, b, false);}
        if (editing_c) {editing_c = false; wzor.setValue(et_c, c, false);}
        if (editing_aa) {editing_aa = false; wzor.setValue(et_aa, aa, false);}
        if (editing_h) {editing_h = false; wzor.setValue(et_h, h, false);}
        if (editing_t) {editing_t = false; wzor.setValue(et_t, t, false);}

        // Each group is then solved on its own, trying pairs in this order. For example, with only
        // a_=3 and c=4 typed, a=4+2·3=10, while b, H and t stay untouched.
        if (aa > 0 && a > 0 && !empty_aa && !empty_a) {
            c = a - 2 * aa;
            fillField("c");
        } else if (aa > 0 && c > 0 && !empty_aa && !empty_c) {
            a = c + 2 * aa;
            fillField("a");
        } else if (a > 0 && c > 0 && !empty_a && !empty_c) {
            aa = (a - c) / 2;
            fillField("a_");
        }

        // Vertical group: from H = b + 2·t, typing H=7 and b=3 gives t=(7-3)/2=2.
        if (h > 0 && b > 0 && !empty_h && !empty_b) {
            t = (h - b) / 2;
            fillField("t");
        } else if (h > 0 && t > 0 && !empty_h && !empty_t) {
            b = h - 2 * t;
            fillField("b");
        } else if (b > 0 && t > 0 && !empty_b && !empty_t) {
            h = b + 2 * t;
            fillField("H");
        }
    }

    public void showResults() {

        // pole and poleAlt agree once the relations hold, since c·(b+2t) + 4·a_·t = c·b +
        // 2t·(c+2·a_) = a·2t + c·b. With a=10, c=4, a_=3, b=3, t=2, H=7 both give 52.
        pole = a * 2 * t + c * b;
        double poleAlt = c * h + aa * 4 * t;
        // For the same numbers, obwod = (10+3)·2 + 4·(3+2) = 46.
        obwod = (a + b) * 2 + 4 * (aa + t);
        // For the same numbers, xs = 5 and ys = 3.5.
        xs = a / 2;
        ys = h / 2;

        // poleAlt is used only when pole is not positive; a single space is shown when neither is
        // positive.
        if (pole <= 0) {
            if (poleAlt <= 0) {
                area_a.setText(" ");
            } else {
                area_a.setText(format.formatDecimal(poleAlt));
            }
        } else area_a.setText(format.formatDecimal(pole));

        // obwod is shown only when a, b and t are all positive, even if the sum itself is
        // positive.
        if (obwod <= 0 || a <= 0|| b <= 0|| t <= 0) {
            u.setText(" ");
        } else u.setText(format.formatDecimal(obwod));

        if (a <= 0) {
            x_s.setText(" ");
        } else x_s.setText(format.formatDecimal(xs));

        if (h <= 0) {
            y_s.setText(" ");
        } else y_s.setText(format.formatDecimal(ys));
    }

    public void readInputs() {

        // Fresh empty_ flags are needed here, so the state refresh runs before any parsing.
        refreshFieldStates();

        // All six values are zeroed first; then only non-empty, non-derived fields are parsed. A
        // parse failure leaves that value at 0 and puts an error on its field.
        a=b=c=aa=h=t=0;

        if(!(empty_a || editing_a)) {
            try {a = Double.parseDouble(getInputText(et_a));}
            catch(NumberFormatException e) {
                a = 0;
                et_a.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {a = 0;}

        if(!(empty_b || editing_b)) {
            try {b = Double.parseDouble(getInputText(et_b));}
            catch(NumberFormatException e) {
                b = 0;
                et_b.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {b = 0;}

        if(!(empty_c || editing_c)) {
            try {c = Double.parseDouble(getInputText(et_c));}
            catch(NumberFormatException e) {
                c = 0;
                et_c.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {c = 0;}

        if(!(empty_aa || editing_aa)) {
            try {aa = Double.parseDouble(getInputText(et_aa));}
            catch(NumberFormatException e) {
                aa = 0;
                et_aa.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {aa = 0;}

        if(!(empty_h || editing_h)) {
            try {h = Double.parseDouble(getInputText(et_h));}
            catch(NumberFormatException e) {
                h = 0;
                et_h.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {h = 0;}

        if(!(empty_t || editing_t)) {
            try {t = Double.parseDouble(getInputText(et_t));}
            catch(NumberFormatException e) {
                t = 0;
                et_t.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {t = 0;}
    }

    public void validateInputs() {

        // All six errors are cleared first, so the checks below decide the error state from
        // scratch on every run.
        et_a.setError(null);
        et_b.setError(null);
        et_c.setError(null);
        et_aa.setError(null);
        et_h.setError(null);
        et_t.setError(null);

        if (a < 0) et_a.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (b < 0) et_b.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (c < 0) et_c.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (aa < 0) et_aa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (h < 0) et_h.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        if (t < 0) et_t.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

        // Consistency checks: a_ < a/2, c < a, b < H and t < H/2. Each one is exactly the
        // condition for the solved partner (c, a_, t or b) to be positive. The error goes only to
        // the focused member of a pair, and is skipped when either member is derived. Example:
        // a=10, a_=5 with a focused shows the limit 5·2=10.
        if ((aa>=(a*0.5)) && focus_a && aa>0 && a>0 && !editing_aa && !editing_a) et_a.setError(getString(R.string.bok_a_musi_byc_wiekszy) + format.formatDecimal((aa*2)));
        if ((aa>=(a*0.5)) && focus_aa && aa>0 && a>0 && !editing_aa && !editing_a) et_aa.setError(getString(R.string.wartosc_musi_byc_mniejsza) + format.formatDecimal(a*0.5));
        if ((c>=a) && focus_a && c>0 && a>0 && !editing_c && !editing_a) et_a.setError(getString(R.string.bok_a_musi_byc_wiekszy) + format.formatDecimal(c));
        if ((c>=a) && focus_c && c>0 && a>0 && !editing_c && !editing_a) et_c.setError(getString(R.string.wartosc_musi_byc_mniejsza) + format.formatDecimal(a));
        if ((b>=h) && focus_b && b>0 && h>0 && !editing_b && !editing_h) et_b.setError(getString(R.string.wartosc_musi_byc_mniejsza) + format.formatDecimal(h));
        if ((b>=h) && focus_h && b>0 && h>0 && !editing_b && !editing_h) et_h.setError(getString(R.string.wartosc_musi_byc_wieksza) + format.formatDecimal(b));
        if ((t>=(h*0.5)) && focus_t && t>0 && h>0 && !editing_t && !editing_h) et_t.setError(getString(R.string.wartosc_musi_byc_mniejsza) + format.formatDecimal(h*0.5));
        if ((t>=(h*0.5)) && focus_h && t>0 && h>0 && !editing_t && !editing_h) et_h.setError(getString(R.string.wartosc_musi_byc_wieksza) + format.formatDecimal((t*2)));

    }

    public void refreshFieldStates(){
        // Emptiness and focus are read directly from the widgets, and locked_ combines them with
        // the current editing_ flags, so editing_ must be up to date before this is called.
        empty_a=et_a.getText().toString().isEmpty();
        empty_b=et_b.getText().toString().isEmpty();
        empty_c=et_c.getText().toString().isEmpty();
        empty_aa=et_aa.getText().toString().isEmpty();
        empty_h=et_h.getText().toString().isEmpty();
        empty_t=et_t.getText().toString().isEmpty();


        focus_a=et_a.isFocused();
        focus_b=et_b.isFocused();
        focus_c=et_c.isFocused();
        focus_aa=et_aa.isFocused();
        focus_h=et_h.isFocused();
        focus_t=et_t.isFocused();


        locked_a=(empty_a || editing_a);
        locked_b=(empty_b || editing_b);
        locked_c=(empty_c || editing_c);
        locked_aa=(empty_aa || editing_aa);
        locked_h=(empty_h || editing_h);
        locked_t=(empty_t || editing_t);
    }

    public void fillField(String value) {
        // The key names the field ("a", "b", "c", "a_", "H" or "t"), and any other key does
        // nothing. A locked, unfocused field is marked derived; a focused field that was derived
        // is turned plain and rewritten; a typed field is left as it is.
        switch (value) {
            case "a":
                // The focus check means the field the user is typing in is never overwritten with
                // a computed value.
                if (locked_a && !focus_a) {
                    editing_a=true;
                    // A non-positive result, such as c = a - 2·a_ when a_ is too large, is not
                    // written, although the field is still flagged as derived.
                    if(a>0) {wzor.setValue(et_a, a, true);}
                } else if (editing_a) {
                    editing_a=false;
                    wzor.setValue(et_a, a,false);
                }
                break;
            case "b":
                if (locked_b && !focus_b) {
                    editing_b=true;
                    if(b>0) {wzor.setValue(et_b, b, true);}
                } else if (editing_b) {
                    editing_b=false;
                    wzor.setValue(et_b, b,false);
                }
                break;

            case "c":
                if (locked_c && !focus_c) {
                    editing_c=true;
                    if(c>0) {wzor.setValue(et_c, c, true);}
                } else if (editing_c) {
                    editing_c=false;
                    wzor.setValue(et_c, c,false);
                }
                break;

            case "a_":
                if (locked_aa && !focus_aa) {
                    editing_aa=true;
                    if(aa>0) {wzor.setValue(et_aa, aa, true);}
                } else if (editing_aa) {
                    editing_aa=false;
                    wzor.setValue(et_aa, aa,false);
                }
                break;

            case "H":
                if (locked_h && !focus_h) {
                    editing_h=true;
                    if(h>0) {wzor.setValue(et_h, h, true);}
                } else if (editing_h) {
                    editing_h=false;
                    wzor.setValue(et_h, h,false);
                }
                break;

            case "t":
                if (locked_t && !focus_t) {
                    editing_t=true;
                    if(t>0) {wzor.setValue(et_t, t, true);}
                } else if (editing_t) {
                    editing_t=false;
                    wzor.setValue(et_t, t,false);
                }
                break;
            default:
                break;
        }
    }
}
