/*
 * Computes a volume, a total area and a lateral area from five numeric input fields (T, B, h, r,
 * k), and fills B from r or r from B when only one of them is typed. Every edit goes through one
 * TextWatcher, which reads the fields, validates them, syncs base and radius, recomputes the
 * results and passes the volume to the mass-and-density helper. Four per-field flag sets (empty,
 * focused, locked, computed) are shared state. The computed flags decide which fields count as
 * input and which may be overwritten. The computed flags and the raw field text are kept across
 * recreation through the saved-state bundle, and a preference listener reruns the pipeline when
 * precision changes.
 */
package com.evvelin.geometryx.tile24;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Tile_24_Fragments extends BaseActivity {
  MainScreenController screenHelper;
  KeyboardController keyboard;
  SharedPreferences prefs;
  /**
   * Decimal places for displayed results, read from the "myPrecision" preference with a default of
   * 3.
   */
  int precision;
  GeometryFormatter formatter;
  FieldStyler formulas;
  /**
   * Position passed in by the launching screen, used as the shared image's transition name and
   * kept in saved state.
   */
  int transitionPos;
  /**
   * Kept in a field so the same instance can be unregistered in onDestroy and stays reachable
   * while registered.
   */
  private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

  double volume;
  double surfaceArea;
  double lateralArea;

  double topLength;
  double baseArea;
  double height;
  double radius;
  double edgeLength;

  /**
   * True when the field's text was filled in by this screen rather than typed; such fields are
   * read as 0 and may be overwritten.
   */
  boolean topComputed;
  boolean baseComputed;
  boolean heightComputed;
  boolean radiusComputed;
  boolean edgeComputed;

  boolean topEmpty;
  boolean baseEmpty;
  boolean heightEmpty;
  boolean radiusEmpty;
  boolean edgeEmpty;

  /**
   * Snapshot of which field had focus at the last refreshFieldStates call; a focused field is
   * never overwritten with a computed value.
   */
  boolean topFocused;
  boolean baseFocused;
  boolean heightFocused;
  boolean radiusFocused;
  boolean edgeFocused;

  /**
   * Derived in refreshFieldStates; a locked field is one this screen may fill.
   */
  boolean topLocked;
  boolean baseLocked;
  boolean heightLocked;
  boolean radiusLocked;
  boolean edgeLocked;

  EditText etT;
  EditText etB;
  EditText etK;
  EditText etH;
  EditText etR;

  TextView textViewVolume;
  TextView textViewSurface;
  TextView textViewLateral;
  MassAndDensity massAndDensity;

  private final TextWatcher fieldWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
      // The steps must run in this order: parsing sets the numbers, validation checks them, sync
      // may fill B or r and change computed flags, and only then are the results and the density
      // computed from the completed values.
      readInputs();
      validateInputs();
      syncBaseAndRadius();
      updateResults();
      massAndDensity.setDensity(volume);
      // Reads again so the stored numbers match the computed flags just set by the sync step; for
      // example, a B that was just filled in is now read as 0.
      readInputs();
    }
  };

  private void onSettingChanged(RelativeLayout rl, SharedPreferences sharedPreferences, String key) {
    if (key.equals("myPrecision")) {
      // Reruns the whole edit pipeline so the results shown are reformatted at the new precision
      // without waiting for an edit.
      precision = sharedPreferences.getInt(key, 3);
      formatter.setPrecision(precision);
      readInputs();
      validateInputs();
      syncBaseAndRadius();
      updateResults();
      massAndDensity.setDensity(volume);
      readInputs();
    }
    // Shows or hides the mass row live when its preference is toggled.
    if (key.equals("isMassOn")) {
      if (sharedPreferences.getBoolean(key, false)) rl.setVisibility(View.VISIBLE);
      else {
        rl.setVisibility(View.GONE);
      }
    }
  }

  public void syncBaseAndRadius() {
    // Radius takes priority: if both r and B hold positive typed values, B is recalculated from r.
    // Example: r = 2 gives B = π·4 ≈ 12.566, while B = 12.566 alone gives r = √(12.566/π) ≈ 2.
    refreshFieldStates();
    if (radius > 0.0D && !radiusEmpty)
    {
      baseArea = Math.PI * radius * radius;
      // Returning here skips the reset below, so a B filled in earlier from r stays marked as
      // computed.
      applyCalculatedField("B"); return;
    }
    if (baseArea > 0.0D && !baseEmpty)
    {
      radius = Math.sqrt(baseArea / Math.PI);
      applyCalculatedField("r");return;
    }

    // Reached only when neither r nor B is positive. Every field still marked as computed is
    // released back to an ordinary field, and its current value is written back with the flag off.
    if (topComputed) {
      topComputed = false;
      formulas.setValue(etT, topLength, false);
    }
    if (baseComputed) {
      baseComputed = false;
      formulas.setValue(etB, baseArea, false);
    }
    if (heightComputed) {
      heightComputed = false;
      formulas.setValue(etH, height, false);
    }
    if (radiusComputed) {
      radiusComputed = false;
      formulas.setValue(etR, radius, false);
    }
    if (edgeComputed) {
      edgeComputed = false;
      formulas.setValue(etK, edgeLength, false);
    }
  }

  /**
   * Results are derived as V = B·h, lateral = T·k and total = 2B + T·k. Example: T = 4, k = 5, B =
   * 3, h = 2 gives V = 6, lateral = 20 and total = 26. Zero or negative results show a single
   * space instead of a number.
   */
  public void updateResults() {
    volume = baseArea * height;
    surfaceArea = 2.0D * baseArea + topLength * edgeLength;
    lateralArea = topLength * edgeLength;
    if (volume <= 0.0D) textViewVolume.setText(" "); else {
      textViewVolume.setText(formatter.formatDecimal(volume));
    }
    // Total area is blanked unless T, k and B are all positive, so it never appears from only one
    // of its two terms.
    if ((surfaceArea <= 0.0D) || (topLength <= 0.0D) || (edgeLength <= 0.0D) || (baseArea <= 0.0D)) textViewSurface.setText(" "); else {
      textViewSurface.setText(formatter.formatDecimal(surfaceArea));
    }
    if (lateralArea <= 0.0D) textViewLateral.setText(" "); else
      textViewLateral.setText(formatter.formatDecimal(lateralArea));
  }

  public void readInputs()
  {
    // Zeroes all five numbers first, so empty, computed or unparsable fields all count as 0 in the
    // formulas.
    refreshFieldStates();
    topLength = 0; baseArea = 0; height = 0; radius = 0; edgeLength = 0;
    if ((!topEmpty) && (!topComputed)) {
      try { topLength = Double.parseDouble(getInputText(etT)); }
      catch (NumberFormatException e) { topLength = 0; etT.setError(getString(R.string.wprowadz_poprawna_liczba)); }
    } else topLength = 0;
    if ((!baseEmpty) && (!baseComputed)) {
      try { baseArea = Double.parseDouble(getInputText(etB)); }
      catch (NumberFormatException e) { baseArea = 0; etB.setError(getString(R.string.wprowadz_poprawna_liczba)); }
    } else baseArea = 0;
    if ((!heightEmpty) && (!heightComputed)) {
      try { height = Double.parseDouble(getInputText(etH)); }
      catch (NumberFormatException e) { height = 0; etH.setError(getString(R.string.wprowadz_poprawna_liczba)); }
    } else height = 0;
    if ((!radiusEmpty) && (!radiusComputed)) {
      try { radius = Double.parseDouble(getInputText(etR)); }
      catch (NumberFormatException e) { radius = 0; etR.setError(getString(R.string.wprowadz_poprawna_liczba)); }
    } else radius = 0;
    if ((!edgeEmpty) && (!edgeComputed)) {
      try { edgeLength = Double.parseDouble(getInputText(etK)); }
      catch (NumberFormatException e) { edgeLength = 0; etK.setError(getString(R.string.wprowadz_poprawna_liczba)); }
    } else edgeLength = 0;
  }

  public void validateInputs()
  {
    // Errors are cleared first, so only problems with the current values remain shown after each
    // edit.
    etT.setError(null); etB.setError(null); etK.setError(null); etH.setError(null); etR.setError(null);

    if (topLength < 0.0D) etT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    if (baseArea < 0.0D) etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    if (height < 0.0D) etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    if (edgeLength < 0.0D) etK.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
    if (radius < 0.0D) etR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

    // The h < k check fires only for the field being edited, and only when both values are
    // positive and typed by the user. Example: with k = 3 and h = 5 while h has focus, h gets an
    // error ending in "3".
    if ((edgeLength <= height) && (heightFocused) &&
            (edgeLength > 0.0D) && (height > 0.0D) && (!edgeComputed) && (!heightComputed))
      etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_k) + formatter.formatDecimal(edgeLength));
    if ((edgeLength <= height) && (edgeFocused) &&
            (height > 0.0D) && (edgeLength > 0.0D) && (!edgeComputed) && (!heightComputed))
      etK.setError(getString(R.string.krawedz_k_musi_byc_wieksza_h) + formatter.formatDecimal(height));
  }

  /**
   * Called at the start of readInputs and syncBaseAndRadius so the flags match the current text
   * and focus before any decision uses them.
   */
  public void refreshFieldStates()
  {
    topEmpty = etT.getText().toString().isEmpty();
    baseEmpty = etB.getText().toString().isEmpty();
    heightEmpty = etH.getText().toString().isEmpty();
    radiusEmpty = etR.getText().toString().isEmpty();
    edgeEmpty = etK.getText().toString().isEmpty();

    topFocused = etT.isFocused();
    baseFocused = etB.isFocused();
    heightFocused = etH.isFocused();
    radiusFocused = etR.isFocused();
    edgeFocused = etK.isFocused();

    // A field may receive a calculated value when it is empty or already holds one
    topLocked = ((topEmpty) || (topComputed));
    baseLocked = ((baseEmpty) || (baseComputed));
    heightLocked = ((heightEmpty) || (heightComputed));
    radiusLocked = ((radiusEmpty) || (radiusComputed));
    edgeLocked = ((edgeEmpty) || (edgeComputed));
  }

  /**
   * Fills the named field with its computed value unless the user owns it; a field the user owns
   * is one that is non-empty and typed, or focused. Example: r = 2 typed with B empty and
   * unfocused marks B computed and shows ≈ 12.566. Unmatched symbols do nothing.
   */
  public void applyCalculatedField(String symbol)
  {
    boolean manualFocus;
    switch (symbol) {
      case "B":
        // A field the user owns is left alone; if it was previously computed it is turned back
        // into an ordinary field showing its current value.
        if ((!baseLocked) || (baseFocused)) {
          if (baseComputed) { baseComputed = false; formulas.setValue(etB, baseArea, false); }
        }
        else {
          baseComputed = true;
          // For B and T, the computed value is written only when positive; h, r and k are written
          // whatever their value.
          manualFocus = baseArea > 0.0D;
          if (manualFocus) formulas.setValue(etB, baseArea, true);
          return;
        }
        break;
      case "T":
        if ((!topLocked) || (topFocused)) {
          if (topComputed) { topComputed = false; formulas.setValue(etT, topLength, false); }
        }
        else {
          topComputed = true;
          manualFocus = topLength > 0.0D;
          if (manualFocus) formulas.setValue(etT, topLength, true);
          return;
        }
        break;
      case "h":
        if ((!heightLocked) || (heightFocused)) {
          if (heightComputed) { heightComputed = false; formulas.setValue(etH, height, false); }
        }
        else {
          heightComputed = true;
          formulas.setValue(etH, height, true);
          return;
        }
        break;
      case "r":
        if ((!radiusLocked) || (radiusFocused)) {
          if (radiusComputed) { radiusComputed = false; formulas.setValue(etR, radius, false); }
        }
        else {
          radiusComputed = true;
          formulas.setValue(etR, radius, true);
          return;
        }
        break;
      case "k":
        if ((!edgeLocked) || (edgeFocused)) {
          if (edgeComputed) { edgeComputed = false; formulas.setValue(etK, edgeLength, false); }
        }
        else {
          edgeComputed = true;
          formulas.setValue(etK, edgeLength, true);
          return;
        }
        break;
    }
  }

  @Override
  public void onBackPressed()
  {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // Back first closes an open drawer, then hides the custom keyboard, and only when neither is
    // showing performs the default back action.
    if (drawer.isDrawerOpen(8388611)) {
      drawer.closeDrawer(8388611);
    } else if (keyboard.isKeyboardVisible()) {
      keyboard.hideKeyboard(findViewById(R.id.default_focus));
    } else {
      super.onBackPressed();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    setContentView(R.layout.tile_24_start);
    Bundle extras = getIntent().getExtras();
    // Launch extras take precedence; the saved bundle is used only when the intent carries no
    // extras.
    if (extras != null) {
      transitionPos = extras.getInt("TRANSITION_POS");
    }
    else if (savedInstanceState != null)
      transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    if (Build.VERSION.SDK_INT >= 21) {
      String transPos = String.valueOf(transitionPos);
      ImageView view = findViewById(R.id.im);
      // Gives the image the same transition name as the element it was launched from, so the
      // shared-element transition can match them.
      view.setTransitionName(transPos);
      // The slide enter and exit transitions are installed only when the "isOn" preference is
      // true, with system bar backgrounds excluded from the animation.
      if (prefs.getBoolean("isOn", true)) {
        Slide trans = new Slide(80);
        trans.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
        trans.excludeTarget(android.R.id.statusBarBackground, true);
        trans.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(trans);
        getWindow().setExitTransition(trans);
      }
    }
    new FormulaView(this, R.string.path_f24);
    final RelativeLayout rl = findViewById(R.id.rl_mass);
    if (prefs.getBoolean("isMassOn", true)) rl.setVisibility(View.VISIBLE); else {
      rl.setVisibility(View.GONE);
    }
    screenHelper = new MainScreenController(this);
    // The formatter must exist before the listener is registered, because onSettingChanged calls
    // it.
    formatter = new GeometryFormatter(this);
    prefsListener = ((sharedPreferences, key) -> onSettingChanged(rl, sharedPreferences, key));
    prefs.registerOnSharedPreferenceChangeListener(prefsListener);

    etT = findViewById(R.id.et_T);
    etB = findViewById(R.id.et_B);
    etH = findViewById(R.id.et_h);
    etR = findViewById(R.id.et_r);
    etK = findViewById(R.id.et_k);

    textViewVolume = findViewById(R.id.equals_v);
    textViewSurface = findViewById(R.id.equals_pc);
    textViewLateral = findViewById(R.id.equals_pb);

    // The keyboard controller and FieldStyler both receive the same watcher, so every field change
    // they handle reaches the recompute pipeline.
    keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, fieldWatcher, findViewById(R.id.default_focus), screenHelper);
    keyboard.attachTo(etT);
    keyboard.attachTo(etB);
    keyboard.attachTo(etH);
    keyboard.attachTo(etR);
    keyboard.attachTo(etK);

    formulas = new FieldStyler(this, fieldWatcher, formatter);
    TextView formulaBase = findViewById(R.id.tv_B);
    formulaBase.setText(formulas.toSpanned(getString(R.string.pp_html)));
    formulaBase.setMinLines(2);
    TextView formulaSurface = findViewById(R.id.wzor_pc);
    formulaSurface.setText(formulas.toSpanned(getString(R.string.pc_html)));
    formulaSurface.setMinLines(2);
    TextView formulaLateral = findViewById(R.id.wzor_pb);
    formulaLateral.setText(formulas.toSpanned(getString(R.string.pb_html)));
    formulaLateral.setMinLines(2);

    screenHelper.playHintAnimation();
    screenHelper.setupTouchEffects();
    screenHelper.showFavouriteButton(29);

    EditText etMasa = findViewById(R.id.et_mass);
    EditText etGestosc = findViewById(R.id.et_rho);
    // Built after the keyboard and formula styler because it takes both of them.
    massAndDensity = new MassAndDensity(this, etMasa, etGestosc, keyboard, formulas);

    new ToolbarController(this);
    screenHelper.updateInstructionText(4);
  }

  @Override
  protected void onDestroy()
  {
    prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    super.onDestroy();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // Only fields that were typed by the user get their text back; computed fields keep their flag
    // and read-only style and are left to be filled again by the pipeline.
    topComputed = savedInstanceState.getBoolean("ETT");
    baseComputed = savedInstanceState.getBoolean("ETB");
    heightComputed = savedInstanceState.getBoolean("ETh");
    radiusComputed = savedInstanceState.getBoolean("ETr");
    edgeComputed = savedInstanceState.getBoolean("ETk");

    if (!topComputed) etT.setText(savedInstanceState.getString("ETT_s"));
    if (!baseComputed) etB.setText(savedInstanceState.getString("ETB_s"));
    if (!heightComputed) etH.setText(savedInstanceState.getString("ETh_s"));
    if (!radiusComputed) etR.setText(savedInstanceState.getString("ETr_s"));
    if (!edgeComputed) etK.setText(savedInstanceState.getString("ETk_s"));

    formulas.setReadOnlyStyle(etT, topComputed);
    formulas.setReadOnlyStyle(etB, baseComputed);
    formulas.setReadOnlyStyle(etH, heightComputed);
    formulas.setReadOnlyStyle(etR, radiusComputed);
    formulas.setReadOnlyStyle(etK, edgeComputed);

    massAndDensity.restoreState(savedInstanceState);
    transitionPos = savedInstanceState.getInt("TRANS_VIEW");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("ETT", topComputed);
    outState.putBoolean("ETB", baseComputed);
    outState.putBoolean("ETh", heightComputed);
    outState.putBoolean("ETr", radiusComputed);
    outState.putBoolean("ETk", edgeComputed);

    // Text is saved for every field, computed ones included, but on restore it is applied only to
    // fields that were not computed.
    outState.putString("ETT_s", etT.getText().toString());
    outState.putString("ETB_s", etB.getText().toString());
    outState.putString("ETh_s", etH.getText().toString());
    outState.putString("ETr_s", etR.getText().toString());
    outState.putString("ETk_s", etK.getText().toString());

    massAndDensity.saveState(outState);
    outState.putInt("TRANS_VIEW", transitionPos);
    super.onSaveInstanceState(outState);
  }
}
