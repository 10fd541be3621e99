/*
 * Activity screen that solves an isosceles triangle with base a, leg b, height h, base angle alfa
 * and apex angle beta. It works from any two of these values that include at least one length,
 * writes the derived values into fields the user has not filled, and shows area, perimeter and two
 * more results. Each text change reported to the shared TextWatcher runs readInputs,
 * validateInputs, solveTriangle and updateResults in that order, then readInputs again. Four sets
 * of per-field flags (empty, focused, computed, inactive) are shared state: updateInputStates
 * refreshes them, readInputs uses them to skip computed fields, and updateField uses them to
 * decide which fields the solver may overwrite. A precision change in preferences reruns the same
 * steps, and a change of angle format recreates the activity; computed flags and field text are
 * carried across recreation in the saved instance state.
 */
package com.evvelin.geometryx.tile2;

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

public class Tile_2_Fragments extends BaseActivity {

    //SharedPref ______________________________________________________________________________________
    SharedPreferences prefs;

    //Boolean ___________________________________________________________________________________________

    boolean angleMinSec;

     // Inputs - values ______________________________________________________________________________

      double sideA, sideB, heightH, angleAlfa, angleBeta;

    // Outputs ______________________________________________________________________________________

     double area, areaAlt, perimeter, halfBase, heightThird, alfaThird;

    //CallBacks _________________________________________________________________________________________

    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    //SetUp ________________________________________________________________________________________
    private void onPrecisionChanged(SharedPreferences sharedPreferences, String key) {
        // A new precision changes how every computed field and result is formatted, so the whole
        // text-change sequence is rerun after the formatter is updated; 3 is used when the
        // preference is unset.
        if (key.equals("myPrecision")) {
            precision = sharedPreferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solveTriangle();
            updateResults();
            readInputs();
        }

        // The angle format chooses the keyboard layout and the angle parsing, and both are fixed
        // in onCreate, so the activity is recreated rather than updated in place.
        if (key.equals("isAngleMinSecOn")) recreate();
    }

    /**
     * Last value read from the myPrecision preference; it is set only on a preference change,
     * while the formatter holds the value actually used for output.
     */
    int precision;
    //Others Activities___________________________________________________________________________________
    int transitionPos;

    //Methods ___________________________________________________________________________________________

   public void solveTriangle() {
       // Derives all five quantities from the first usable pair, checked in a fixed priority
       // order; a pair counts only when both values are positive and neither field is empty.
       // readInputs left computed fields at 0, so only typed values can match. If more values are
       // typed than needed, the earlier branch wins and overwrites the later values in memory,
       // while their typed text stays because updateField writes only into inactive fields.
       updateInputStates();

      // Example: h = 3, b = 5 gives alfa = asin(0.6) ≈ 36.87°, beta ≈ 106.26° and a = 2·√(25 − 9)
      // = 8.
      if (heightH > 0 && sideB > 0 && !hEmpty && !bEmpty) {
          angleAlfa = Math.toDegrees(Math.asin( heightH / sideB ));
          angleBeta = 180 - 2 * angleAlfa;
          sideA = 2 * Math.sqrt(sideB * sideB - heightH * heightH);

          updateField("a");
          updateField("alfa");


      } else if (sideB > 0 && angleAlfa > 0 && !bEmpty && !alfaEmpty) {

          // Example: b = 5, alfa = 60° gives beta = 60°, h = 5·sin 60° ≈ 4.330 and a = 2·5·cos 60°
          // = 5.
          angleBeta = 180 - 2 * angleAlfa;
          heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
          sideA = 2 * sideB * Math.cos(Math.toRadians(angleAlfa));

          updateField("a");
          updateField("h");

      } else if (sideB > 0 && angleBeta > 0 && !bEmpty && !betaEmpty) {

          // Beta is an input here, and alfa is half its supplement; beta = 60° gives alfa = 60°.
          // The branch returns before the final updateField("beta") because beta was not derived.
          angleAlfa = (180 - angleBeta) / 2;
          heightH = sideB * Math.sin(Math.toRadians(angleAlfa));
          sideA = 2 * sideB * Math.cos(Math.toRadians(angleAlfa));

          updateField("a");
          updateField("h");
          updateField("alfa");
          return;

      }else if (heightH > 0 && angleAlfa > 0 && !hEmpty && !alfaEmpty) {

        // Example: h = 3, alfa ≈ 36.87° gives b = 3 / 0.6 = 5 and a = 2·5·0.8 = 8.
        angleBeta = 180 - 2 * angleAlfa;
        sideB = heightH / Math.sin(Math.toRadians(angleAlfa));
        sideA = 2 * sideB * Math.cos(Math.toRadians(angleAlfa));

        updateField("a");
        updateField("b");

    } else if (angleBeta > 0 && heightH > 0 && !betaEmpty && !hEmpty) {

          // Same as the b and beta case, except that b comes from h / sin(alfa); it returns early
          // for the same reason.
          angleAlfa = (180 - angleBeta) / 2;
          sideB = heightH / Math.sin(Math.toRadians(angleAlfa));
          sideA = 2 * sideB * Math.cos(Math.toRadians(angleAlfa));

           updateField("a");
           updateField("b");
           updateField("alfa");
           return;


    } else if (sideA > 0 && angleAlfa > 0 && !aEmpty && !alfaEmpty) {

        // Example: a = 8, alfa ≈ 36.87° gives b = 8 / (2·0.8) = 5 and h = 5·0.6 = 3.
        angleBeta = 180 - 2 * angleAlfa;
        sideB = sideA / (2 * Math.cos(Math.toRadians(angleAlfa)));
        heightH = sideB * Math.sin(Math.toRadians(angleAlfa));

          updateField("b");
          updateField("h");

    }else if (sideA > 0 && heightH > 0 && !aEmpty && !hEmpty) {

        // Here b is the hypotenuse of the right triangle formed by half the base and the height; a
        // = 8, h = 3 gives b = √(16 + 9) = 5 and alfa ≈ 36.87°.
        sideB = Math.sqrt( ( sideA / 2 ) * ( sideA / 2 ) + heightH * heightH );
        angleAlfa = Math.toDegrees( Math.asin( heightH / sideB ) );
        angleBeta = 180 - 2 * angleAlfa;

        updateField("b");
        updateField("alfa");


    } else if (sideA > 0 && angleBeta > 0 && !aEmpty && !betaEmpty) {

        angleAlfa = (180 - angleBeta) / 2;
        sideB = sideA / (2 * Math.cos(Math.toRadians(angleAlfa)));
        heightH = sideB * Math.sin(Math.toRadians(angleAlfa));

        updateField("b");
        updateField("h");
        updateField("alfa");
        return;


      }else if (sideA > 0 && sideB > 0 && !aEmpty && !bEmpty) {

        // The reverse of the previous case: a = 8, b = 5 gives h = √(25 − 16) = 3 and alfa ≈
        // 36.87°.
        heightH = Math.sqrt((sideB * sideB - (sideA / 2) * (sideA / 2)));
        angleAlfa = Math.toDegrees(Math.asin( heightH / sideB ));
        angleBeta = 180 - 2 * angleAlfa;

        updateField("h");
        updateField("alfa");


      } else {

          // No usable pair: each field the solver filled earlier is turned back into an ordinary
          // field. It is rewritten with its current value, which readInputs left at 0, and that
          // blanks it.
          if (aEditing) {
              aEditing = false;
              inputHelper.setValue(etA, sideA, false);
          }

          if (bEditing) {
              bEditing = false;
              inputHelper.setValue(etB, sideB, false);
          }

          if (hEditing) {
              hEditing = false;
              inputHelper.setValue(etH, heightH, false);
          }

          if (alfaEditing) {
              alfaEditing = false;
              inputHelper.setValue(etAlfa, angleAlfa, false);
          }

          if (betaEditing) {
              betaEditing = false;
              inputHelper.setValue(etBeta, angleBeta, false);
          }

          // An angle typed on its own still gives the other angle. Alfa = 50° gives beta = 80° and
          // falls through to updateField("beta"); beta = 80° gives alfa = 50°. With neither angle
          // typed, nothing is written.
          if (angleAlfa > 0 && !alfaEmpty) {
              angleBeta = 180 - 2 * angleAlfa;
          } else {
              if (angleBeta > 0 && !betaEmpty) {
                  angleAlfa = (180 - angleBeta) / 2;
                  updateField("alfa");
              }
              return;
          }
      }
      // Reached by every branch that derived beta; branches where beta was typed return before
      // this point.
      updateField("beta");
   }

   public void updateResults() {

        // When a or h is missing, area falls back to ½·b²·sin(beta); with a = 8, h = 3, b = 5 both
        // formulas give 12.
        area = 0.5 * sideA * heightH;
        areaAlt = 0.5 * sideB *sideB * Math.sin(Math.toRadians(angleBeta));

        perimeter = sideA + 2 * sideB;

        // halfBase and heightThird feed the x_s and y_s outputs (a = 8, h = 3 gives 4 and 1).
        // alfaThird reaches h / 3 by another route and is used when heightThird is not positive.
        halfBase = sideA / 2;
        heightThird = heightH / 3;
        alfaThird = sideB * Math.sin(Math.toRadians(angleAlfa)) / 3 ;

       // A result shows a single space instead of a number when its inputs are not positive, for
       // example when only angles are known and every length is 0.
       if (!(area <= 0 && areaAlt <= 0)) {

           equalsA.setText(formatter.formatDecimal(area <= 0 ? areaAlt : area));
       } else {

           equalsA.setText(" ");

       }

       // The perimeter a + 2b needs both lengths; a = 8, b = 5 gives 18.
       if (!(perimeter <= 0) && !(sideA <= 0) && !(sideB <= 0)) {

           equalsU.setText(formatter.formatDecimal(perimeter));

       } else {

           equalsU.setText(" ");
       }

       if (!(sideA <= 0)) {

          equalsXs.setText(formatter.formatDecimal(halfBase));

       }else equalsXs.setText(" ");

       if (!(heightThird <= 0 && alfaThird <= 0)) {
           equalsYs.setText(formatter.formatDecimal(heightThird <= 0 ? alfaThird : heightThird));
        }else equalsYs.setText(" ");

    }

    /**
     * Resets all five values to 0, then parses only fields that are non-empty and were typed
     * rather than computed, so solveTriangle sees just the user's inputs. A parse failure keeps 0
     * and sets an error on that field; angles go through parseAngle when angleMinSec is set.
     */
    public void readInputs() {

       // The flags are refreshed first because the field text may have changed since the last
       // call.
       updateInputStates();

       sideA = 0;
       sideB = 0;
       heightH = 0;
       angleAlfa = 0;
       angleBeta = 0;

       if (!aEmpty && !aEditing) {

           try {
               sideA = Double.parseDouble(getInputText(etA));
           } catch (NumberFormatException ez) {
               sideA = 0;
               etA.setError(getString(R.string.wprowadz_poprawna_liczba));
           }
       }

       if (!bEmpty && !bEditing) {

           try {
               sideB = Double.parseDouble(getInputText(etB));
           } catch (NumberFormatException ez) {
               sideB = 0;
               etB.setError(getString(R.string.wprowadz_poprawna_liczba));
           }
       }

       if (!hEmpty && !hEditing) {

           try {
               heightH = Double.parseDouble(getInputText(etH));
           } catch (NumberFormatException ez) {
               heightH = 0;
               etH.setError(getString(R.string.wprowadz_poprawna_liczba));
           }
       }

       if (!alfaEmpty && !alfaEditing) {

           try {
               angleAlfa = angleMinSec ? parseAngle(etAlfa) : Double.parseDouble(getInputText(etAlfa));
           } catch (NumberFormatException ez) {
               angleAlfa = 0;
               etAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
           }
       }

       if (!betaEmpty && !betaEditing) {

           try {
               angleBeta = angleMinSec ? parseAngle(etBeta) : Double.parseDouble(getInputText(etBeta));
           } catch (NumberFormatException ez) {
               angleBeta = 0;
               etBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
           }
       }

    }

    public void validateInputs() {

        // Every error is cleared first so that errors reflect only the current values; this also
        // removes parse errors that readInputs has just set.
        etA.setError(null);
        etB.setError(null);
        etH.setError(null);
        etAlfa.setError(null);
        etBeta.setError(null);

        // The sign checks apply to every field whatever its focus, since parseDouble accepts
        // values such as -3.
        if (sideA < 0 ) {

            etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (sideB < 0) {
            etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (heightH < 0 ) {
            etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (angleAlfa < 0) {
            etAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (angleBeta < 0) {
            etBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        // Relational checks mark only the focused field, and only when neither of the two fields
        // involved is computed. Example: h = 5, b = 4 with b focused puts the error on b with 5
        // appended.
        if (heightH >= sideB  && bFocused  && heightH > 0 && sideB > 0 && !hEditing && !bEditing) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy_h) + formatter.formatDecimal(heightH));
        }

        if (heightH >= sideB  && hFocused  && sideB > 0 && heightH > 0 && !hEditing && !bEditing) {
            etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_b) + formatter.formatDecimal(sideB));
        }

        // The base must stay below 2b, which is the same as b above a/2; one pair of values is
        // flagged on a or on b depending on which field has focus. a = 10, b = 5 flags a with the
        // limit 10.
        if (sideA >= 2 * sideB  && sideA > 0 && sideB > 0 && aFocused && !aEditing && !bEditing) {
            etA.setError(getString(R.string.podstawa_a_musi_byc_mniejszy_2b) + formatter.formatDecimal(2 * sideB));
        }

        if (sideB <= sideA / 2  && sideA > 0 && sideB > 0 && bFocused && !aEditing && !bEditing) {
            etB.setError(getString(R.string.bok_b_musi_byc_wiekszy_a2) + formatter.formatDecimal(sideA / 2));
        }

        // Alfa must be under 90° and beta under 180°; the limits 90 and 180 are themselves
        // flagged.
        if (angleAlfa >= 90 && alfaFocused  && !alfaEditing) {
            etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_90));
        }

        if (angleBeta >= 180 && betaFocused   && !betaEditing) {
            etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));
        }

    }

    /**
     * Recomputes the empty, focused and inactive flags from the current widgets; inactive means
     * empty or computed, that is, a field the solver may fill. The computed (Editing) flags are
     * only read here, never changed.
     */
    public void updateInputStates() {

        // Czy pole puste (bez znaczenia czy fokus czy edytowanie)
        aEmpty = etA.getText().toString().isEmpty();
        bEmpty = etB.getText().toString().isEmpty();
        hEmpty = etH.getText().toString().isEmpty();
        alfaEmpty = etAlfa.getText().toString().isEmpty();
        betaEmpty = etBeta.getText().toString().isEmpty();

        // Czy pole ma focus
        aFocused = etA.isFocused();
        bFocused = etB.isFocused();
        hFocused = etH.isFocused();
        alfaFocused = etAlfa.isFocused();
        betaFocused = etBeta.isFocused();

        // Czy pole jest puste lub wyliczone
        aInactive = aEmpty || aEditing;
        bInactive = bEmpty || bEditing;
        hInactive = hEmpty || hEditing;
        alfaInactive = alfaEmpty || alfaEditing;
        betaInactive = betaEmpty || betaEditing;

    }

    /**
     * The Editing flags mark fields whose text the solver wrote, and readInputs skips those
     * fields. A derived value is written only into a field that is inactive and not focused, and
     * that field is then flagged as computed. A computed field is always inactive, so the else
     * branch is reached only when such a field has focus; it is then handed back to the user, with
     * its value written and the flag false. A name that matches no case does nothing.
     */
    public void updateField(String field) {

        switch (field) {

            case "a":

                if (aInactive && !aFocused) {
                    aEditing = true;
                    // A value ≤ 0 blanks the field, which is still flagged as computed.
                    if (sideA > 0) inputHelper.setValue(etA, sideA, true);
                    else inputHelper.setValue(etA, sideA, false);
                } else if (aEditing) {
                    aEditing = false;
                    inputHelper.setValue(etA, sideA, false);
                }

                break;

            case "b":

                if (bInactive && !bFocused) {
                    bEditing = true;
                    if (sideB > 0) inputHelper.setValue(etB, sideB, true);
                    else inputHelper.setValue(etB, sideB, false);
                } else if (bEditing) {
                    bEditing = false;
                    inputHelper.setValue(etB, sideB, false);
                }

                break;

            case "h":

                if (hInactive && !hFocused) {
                    hEditing = true;
                    if (heightH > 0) inputHelper.setValue(etH, heightH, true);
                    else inputHelper.setValue(etH, heightH, false);
                } else if (hEditing) {
                    hEditing = false;
                    inputHelper.setValue(etH, heightH, false);
                }

                break;

            case "alfa":

                if (alfaInactive && !alfaFocused) {
                    alfaEditing = true;
                    // Angles use setNumericValue instead of setValue, under the same rules as the
                    // lengths.
                    if (angleAlfa > 0) inputHelper.setNumericValue(etAlfa, angleAlfa, true);
                    else inputHelper.setNumericValue(etAlfa, angleAlfa, false);
                } else if (alfaEditing) {
                    alfaEditing = false;
                    inputHelper.setNumericValue(etAlfa, angleAlfa, false);
                }

                break;

            case "beta":

                if (betaInactive && !betaFocused) {
                    betaEditing = true;
                    if (angleBeta > 0) inputHelper.setNumericValue(etBeta, angleBeta, true);
                    else inputHelper.setNumericValue(etBeta, angleBeta, false);
                } else if (betaEditing) {
                    betaEditing = false;
                    inputHelper.setNumericValue(etBeta, angleBeta, false);
                }


                break;

        }
    }

    //CallBacks_Interfaces________________________________________________________________________________

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {

                 // The order matters: values must be parsed before they are validated and solved,
                 // and the results use the solved values. The second readInputs returns the
                 // in-memory values to the typed ones only and sets again any parse error that
                 // validateInputs cleared.
                 readInputs();
                 validateInputs();
                 solveTriangle();
                 updateResults();

                 readInputs();

        }
    };

  // Outher__________________________________________________________________________________________

    boolean aEditing, bEditing, hEditing, alfaEditing, betaEditing;

    /**
     * Set from the field text by updateInputStates; a field counts as empty only for a zero-length
     * string.
     */
    boolean aEmpty, bEmpty, hEmpty, alfaEmpty, betaEmpty;

    /**
     * The focus flags keep the solver from overwriting the field being typed in, and let
     * validateInputs put relational errors only on that field.
     */
    boolean aFocused, bFocused, hFocused, alfaFocused, betaFocused;

    /**
     * Inactive means empty or computed: these are the fields updateField may overwrite.
     */
    boolean aInactive, bInactive, hInactive, alfaInactive, betaInactive;

    //EditText___________________________________________________________________________________________

     EditText etA, etB, etH, etAlfa, etBeta;

  //Outputs________________________________________________________________________________________

     TextView equalsA, equalsU, equalsXs, equalsYs;

    //OutherObj___________________________________________________________________________________________

     MainScreenController adHelper;
     KeyboardController keyboardHelper;
     /**
      * Used for results and error limits and also passed to FieldStyler, so one setPrecision call
      * in onPrecisionChanged reaches all of them.
      */
     GeometryFormatter formatter;
     FieldStyler inputHelper;

  //OnCreate________________________________________________________________________________________

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_2_start);

        // The position comes from the launching intent; the saved state is consulted only when the
        // intent has no extras, and onRestoreInstanceState sets the position again from the saved
        // state later.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            transitionPos = extras.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        // The image's transition name is the position as text (3 becomes "3"). The slide is used
        // for both enter and exit when the isOn preference is true or unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String title = String.valueOf(transitionPos);
            ImageView imageV = findViewById(R.id.im);
            imageV.setTransitionName(title);

            if (prefs.getBoolean("isOn", true)) {

                Slide slide = new Slide(Gravity.BOTTOM);
                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);

            }
        }

        new FormulaView(this, R.string.path_f2);

        adHelper = new MainScreenController(this);
        formatter = new GeometryFormatter(this);

        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly; onDestroy unregisters it.
        prefListener = (sharedPreferences, key) -> onPrecisionChanged(sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        etA = findViewById(R.id.et_a); //Input
        etB = findViewById(R.id.et_b); //Input
        etH = findViewById(R.id.et_h); //Input
        etAlfa = findViewById(R.id.et_alfa); //Input
        etBeta = findViewById(R.id.et_beta); //Input

        equalsA = findViewById(R.id.equals_a); //Output
        equalsU = findViewById(R.id.equals_u); //Output
        equalsXs = findViewById(R.id.equals_xs); //Output
        equalsYs = findViewById(R.id.equals_ys); //Output

    //OutherObj________________________________________________________________________________________

        angleMinSec = prefs.getBoolean("isAngleMinSecOn", false);

        // angleMinSec is read once here and chooses the keyboard layout; a later change to it goes
        // through recreate in onPrecisionChanged. The keyboard and FieldStyler receive the same
        // textWatcher.
        keyboardHelper = new KeyboardController(this,
                angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard,
                R.id.keyboard_view,
                textWatcher ,
                findViewById(R.id.default_focus),
                adHelper);

        keyboardHelper.attachTo(etA);
        keyboardHelper.attachTo(etB);
        keyboardHelper.attachTo(etH);
        keyboardHelper.attachTo(etAlfa);
        keyboardHelper.attachTo(etBeta);

        // solveTriangle, updateField and onRestoreInstanceState depend on this object;
        // onRestoreInstanceState runs after onCreate, so it is set by then.
        inputHelper = new FieldStyler(this, textWatcher, formatter);

        TextView wzorXs = findViewById(R.id.wzor_xs);
        TextView wzorYs = findViewById(R.id.wzor_ys);

        TextView alfa = findViewById(R.id.tv_alfa);
        TextView beta = findViewById(R.id.tv_beta);

        // The labels are built from markup with subscripts and superscripts, and setMinLines(2)
        // gives each one room for at least two lines.
        wzorXs.setText(inputHelper.toSpanned("x<sub><small>s</small></sub>="));
        wzorYs.setText(inputHelper.toSpanned("y<sub><small>s</small></sub>="));
        alfa.setText(inputHelper.toSpanned("\u03B1<sup><small>o</small></sup>="));
        beta.setText(inputHelper.toSpanned("\u03B2<sup><small>o</small></sup>="));

        wzorXs.setMinLines(2);
        wzorYs.setMinLines(2);
        alfa.setMinLines(2);
        beta.setMinLines(2);

        adHelper.playHintAnimation();
        adHelper.setupTouchEffects();
        new ToolbarController(this);
        adHelper.updateInstructionText(2);
        adHelper.showFavouriteButton(1);
    }

    //___________________________________________________________________________________________

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back closes the drawer first, then hides the custom keyboard through default_focus, and
        // only after that leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (keyboardHelper.isKeyboardVisible()) {
            View defaultFoc = findViewById(R.id.default_focus);
            keyboardHelper.hideKeyboard(defaultFoc);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // The views and inputHelper already exist at this point because onCreate has run. Saved
        // text is set back only into typed fields, and every field gets setReadOnlyStyle according
        // to its restored computed flag.
        aEditing = savedInstanceState.getBoolean("ETa");
        bEditing = savedInstanceState.getBoolean("ETb");
        hEditing = savedInstanceState.getBoolean("ETh");
        alfaEditing = savedInstanceState.getBoolean("ETalfa");
        betaEditing = savedInstanceState.getBoolean("ETbeta");

        if (!aEditing) etA.setText(savedInstanceState.getString("ETa_s"));
        if (!bEditing) etB.setText(savedInstanceState.getString("ETb_s"));
        if (!hEditing) etH.setText(savedInstanceState.getString("ETh_s"));
        if (!alfaEditing) etAlfa.setText(savedInstanceState.getString("ETalfa_s"));
        if (!betaEditing) etBeta.setText(savedInstanceState.getString("ETbeta_s"));

        inputHelper.setReadOnlyStyle(etA, aEditing);
        inputHelper.setReadOnlyStyle(etB, bEditing);
        inputHelper.setReadOnlyStyle(etH, hEditing);
        inputHelper.setReadOnlyStyle(etAlfa, alfaEditing);
        inputHelper.setReadOnlyStyle(etBeta, betaEditing);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // These keys must match those read in onRestoreInstanceState; the computed flags are saved
        // alongside the text so that restored fields keep their role.
        savedInstanceState.putBoolean("ETa", aEditing);
        savedInstanceState.putBoolean("ETb", bEditing);
        savedInstanceState.putBoolean("ETh", hEditing);
        savedInstanceState.putBoolean("ETalfa", alfaEditing);
        savedInstanceState.putBoolean("ETbeta", betaEditing);

        savedInstanceState.putString("ETa_s", etA.getText().toString());
        savedInstanceState.putString("ETb_s", etB.getText().toString());
        savedInstanceState.putString("ETh_s", etH.getText().toString());
        savedInstanceState.putString("ETalfa_s", etAlfa.getText().toString());
        savedInstanceState.putString("ETbeta_s", etBeta.getText().toString());

        savedInstanceState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate, so the destroyed activity gets no further
        // preference callbacks.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }
}
