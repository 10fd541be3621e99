/*
 * Turns two typed lengths a and b into the area and perimeter of an ellipse and shows them,
 * recalculating on every text change and on every change of the precision setting. Each
 * recalculation runs the same sequence: readInputs (which first calls refreshFieldState),
 * showInputErrors, updateResults, then readInputs again, all sharing the activity's value, flag
 * and result fields. onCreate must run first, since it wires the views, formatter, keyboard
 * controller and preference listener the other methods use. The saved-state callbacks carry both
 * field texts, two flags and the transition position across recreation.
 */
package com.evvelin.geometryx.tile15;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_15_Fragments extends BaseActivity {
  EditText inputA;
  EditText inputB;
  TextView resultArea;
  TextView resultPerimeter;
  int precision, transitionPos;
  double valueA, valueB;
  /**
   * In the code shown, restoredA and restoredB are assigned only from the saved bundle; when one
   * is true its field is not refilled on restore and its value is read as 0.
   */
  boolean restoredA, restoredB, emptyA, emptyB, focusedA, focusedB, blockA, blockB;
  double area, perimeter, ratio;
  SharedPreferences preferences;
  /**
   * Kept in a field because SharedPreferences holds registered listeners only weakly, and the same
   * reference is needed to unregister in onDestroy.
   */
  SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
  MainScreenController tileStateHelper;
  KeyboardController keyboard;
  GeometryFormatter formatter;
  FieldStyler inputWatcher;

  private final TextWatcher textWatcher = new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    public void afterTextChanged(Editable s) {
      readInputs();
      showInputErrors();
      updateResults();
      // The second parse is needed because showInputErrors clears every error, so this call puts
      // back the invalid-number error for text that Double.parseDouble rejects.
      readInputs();
    }
  };

  @Override
  public void onBackPressed() {

    DrawerLayout drawer = findViewById(R.id.drawer_layout);

    // Back first closes an open drawer, then hides the custom keyboard, and only when neither is
    // showing leaves the screen.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else if (keyboard.isKeyboardVisible()) {
      keyboard.hideKeyboard(findViewById(R.id.default_focus));
    } else {
      super.onBackPressed();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);

    // open XML
    setContentView(R.layout.tile_15_start);

    // get tile order from calling activity
    Intent transIntent = getIntent();
    Bundle bundle = transIntent.getExtras();
    // Extras from the launching screen take priority over saved state; with neither, or with a
    // bundle lacking the key, the position stays 0.
    if (bundle != null) {
      transitionPos = bundle.getInt("TRANSITION_POS");
    } else if (savedInstanceState != null) {
      transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ImageView imView = findViewById(R.id.im);
      String transName = String.valueOf(transitionPos);
      // The position becomes the image's transition name, so a shared-element transition can pair
      // it with a view carrying the same name.
      imView.setTransitionName(transName);

      // The slide runs only when the isOn preference is true, which is also the default when it
      // was never set.
      if (preferences.getBoolean("isOn", true)) {
        final Slide transition = new Slide(Gravity.BOTTOM);
        transition.setInterpolator(
            AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in)
        );
        // Status and navigation bar backgrounds are excluded so they do not slide with the
        // content.
        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(transition);
        getWindow().setExitTransition(transition);
      }
    }
    new FormulaView(this, R.string.path_f15);
    //manage MainScreen controller object
    tileStateHelper = new MainScreenController(this);

    formatter = new GeometryFormatter(this);

    // react to changes of the precision setting
    preferenceListener = (sharedPreferences, key) -> onPrecisionChanged(sharedPreferences, key);
    preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

    inputA = findViewById(R.id.et_a);
    inputB = findViewById(R.id.et_b);
    resultArea = findViewById(R.id.equals_a);
    resultPerimeter = findViewById(R.id.equals_u);

    keyboard = new KeyboardController(
        this, R.xml.keyboard,
        R.id.keyboard_view, textWatcher,
        findViewById(R.id.default_focus), tileStateHelper
    );
    keyboard.attachTo(inputA);
    keyboard.attachTo(inputB);

    inputWatcher = new FieldStyler(this, textWatcher, formatter);

    tileStateHelper.playHintAnimation();

    tileStateHelper.setupTouchEffects();
    tileStateHelper.showFavouriteButton(14);

    new ToolbarController(this);
    tileStateHelper.updateInstructionText(2);
  }

  @Override
  protected void onDestroy() {
    preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    super.onDestroy();
  }

  // restore the state of the EditText views
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {

    // always call the superclass so it can restore the view hierarchy
    super.onRestoreInstanceState(savedInstanceState);

    // A field whose flag is true keeps its current text instead of the saved string, and
    // setReadOnlyStyle receives the flag for each field.
    restoredA = savedInstanceState.getBoolean("ETa");
    restoredB = savedInstanceState.getBoolean("ETb");

    if (!restoredA) inputA.setText(savedInstanceState.getString("ETa_s"));
    if (!restoredB) inputB.setText(savedInstanceState.getString("ETb_s"));

    inputWatcher.setReadOnlyStyle(inputA, restoredA);
    inputWatcher.setReadOnlyStyle(inputB, restoredB);

    transitionPos = savedInstanceState.getInt("TRANS_VIEW");
  }

  // save the state of the EditText views
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    // These keys must match the ones read in onRestoreInstanceState, and TRANS_VIEW also the one
    // read in onCreate.
    savedInstanceState.putBoolean("ETa", restoredA);
    savedInstanceState.putBoolean("ETb", restoredB);

    savedInstanceState.putString("ETa_s", inputA.getText().toString());
    savedInstanceState.putString("ETb_s", inputB.getText().toString());
    savedInstanceState.putInt("TRANS_VIEW", transitionPos);

    super.onSaveInstanceState(savedInstanceState);
  }

  private void onPrecisionChanged(
      SharedPreferences sharedPreferences,
      String key) {
    // Only the myPrecision key reruns the full recalculation, with 3 as the fallback precision, so
    // the shown results pick up the new format.
    if (key.equals("myPrecision")) {
      precision = sharedPreferences.getInt(key, 3);
      formatter.setPrecision(precision);
      readInputs();
      showInputErrors();
      updateResults();
      readInputs();
    }
  }

  // area and Ramanujan's approximation of the perimeter of an ellipse
  public void updateResults() {
    double sum = valueA + valueB;
    // With a and b both 0 this is 0/0, so ratio and perimeter become NaN; since NaN <= 0 is false,
    // the checks on valueA and valueB below are what blank the output.
    ratio = (valueA - valueB) / sum;
    area = pi * valueA * valueB;
    // Example: a=2, b=1 gives ratio 1/3, sqrt(4 - 1/3) ≈ 1.915, a factor of 1 + (1/3)/11.915 ≈
    // 1.0280, so the perimeter is ≈ 3π·1.0280 ≈ 9.689 and the area is 2π ≈ 6.283; for a=b the
    // perimeter reduces to 2πa.
    perimeter = pi * (valueA + valueB) * (1D + (3D * ratio * ratio) / (10D + Math.sqrt(4D - 3D * ratio * ratio)));

    // Results appear only when both values are positive; otherwise a single space replaces the
    // text.
    if (area <= 0D || valueA <= 0D || valueB <= 0D) {
      resultArea.setText(" ");
    } else {
      resultArea.setText(formatter.formatDecimal(area));
    }

    if (perimeter <= 0D || valueA <= 0D || valueB <= 0D) {
      resultPerimeter.setText(" ");
    } else {
      resultPerimeter.setText(formatter.formatDecimal(perimeter));
    }
  }

  public void readInputs() {
    refreshFieldState();

    // values
    valueA = 0D;
    valueB = 0D;

    if (!emptyA && !restoredA) {
      try {
        valueA = Double.parseDouble(getInputText(inputA));
      } catch (NumberFormatException enfe) {
        valueA = 0D;
        inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
      }
    } else {
      valueA = 0D;
    }

    if (!emptyB && !restoredB) {
      try {
        valueB = Double.parseDouble(getInputText(inputB));
      } catch (NumberFormatException nfe) {
        valueB = 0D;
        inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
      }
    } else {
      valueB = 0D;
    }
  }

  public void showInputErrors() {

    // Clearing first removes marks from corrected fields, and it also removes parse errors, which
    // is why readInputs runs again afterwards.
    inputA.setError(null);
    inputB.setError(null);

    // Only negative values get this error; 0 passes unmarked but still blanks the results.
    if (valueA < 0D) {
      inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }
    if (valueB < 0D) {
      inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    }
  }

  public void refreshFieldState() {
    emptyA = inputA.getText().toString().isEmpty();
    emptyB = inputB.getText().toString().isEmpty();

    focusedA = inputA.isFocused();
    focusedB = inputB.isFocused();

    // The same empty-or-restored condition that readInputs uses to skip parsing.
    blockA = emptyA || restoredA;
    blockB = emptyB || restoredB;
  }

  /**
   * As a static final constant it is initialised before any instance method runs, despite sitting
   * at the end of the class.
   */
  private final static double pi = Math.PI;
}
