/*
 * Activity that computes the volume, lateral area and total area of a paraboloid of revolution
 * from height h and base radius r, with a third field hs kept at two thirds of h. After each edit
 * one TextWatcher parses the fields, flags negatives, derives h or hs from whichever was typed,
 * shows the results and passes the volume to MassAndDensity. The parsed doubles and per-field
 * flags are shared state, and a field the code filled is marked computed and parsed as 0. A
 * precision change reruns the same steps, and computed flags and typed text survive recreation
 * through the saved state.
 */
package com.evvelin.geometryx.tile38;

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

import androidx.annotation.NonNull;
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

public class Tile_38_Fragments extends BaseActivity {

	SharedPreferences preferences;
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	EditText etH, etR, etHs;
	TextView tvVolume, tvTotalArea, tvLateralArea;
	/**
	 * parseInputs resets height, radius and halfHeight to 0 on every call, and an empty or
	 * computed field stays 0 instead of being read from its text.
	 */
	double volume, totalArea, lateralArea, height, radius, halfHeight;
	/**
	 * Computed marks a value written by the code rather than typed; Empty and Focused mirror the
	 * EditText; Unknown is Empty or Computed and means the field may be overwritten.
	 */
	boolean hComputed, rComputed, hsComputed, hEmpty, rEmpty, hsEmpty, hFocused,
			rFocused, hsFocused, hUnknown, rUnknown, hsUnknown;
	/**
	 * transitionPosition comes from the intent or the saved state and is saved again under
	 * TRANS_VIEW.
	 */
	int precision, transitionPosition;
	GeometryFormatter numberFormatter;
	FieldStyler fieldFormatter;
	MassAndDensity massAndDensity;
	MainScreenController activityHelper;
	KeyboardController keyboardController;

	/**
	 * Listener for text changes. It recalculates all values and checks
	 * for input errors after user input.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Order matters: recalculateDimension works on the freshly parsed values and flags,
			// and updateResults needs the height it may have derived from halfHeight.
			parseInputs(); // parse 3 fields to double variables
			showValidationErrors(); // display errors if any field is invalid
			recalculateDimension(); // derive the height or half height from the other one
			updateResults(); // calculate all results
			massAndDensity.setDensity(volume);
			// Re-reads the fields with the computed flags just set, so a field that
			// recalculateDimension filled now parses as 0 rather than as its shown text.
			parseInputs();
		}
	};

	/**
	 * This is called whenever precision or isMassOn settings have been changed.
	 */
	private void onPreferenceChanged(RelativeLayout rlMass, SharedPreferences sharedPreferences, String key) {
		// recalculate results when precision changes
		if (key.equals("myPrecision")) {
			// Falls back to 3 digits if unset; the same sequence as the text watcher then
			// reformats every result at the new precision.
			precision = sharedPreferences.getInt(key, 3);
			numberFormatter.setPrecision(precision);
			parseInputs();
			showValidationErrors();
			recalculateDimension();
			updateResults();
			massAndDensity.setDensity(volume);
			parseInputs();
		}
		// displays the mass fields when enabled
		if (key.equals("isMassOn")) {
			// rlMass is the view captured in onCreate; GONE also removes its space from the
			// layout.
			if (sharedPreferences.getBoolean(key, false))
				rlMass.setVisibility(View.VISIBLE);
			else
				rlMass.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes relevant fields, initializes variables and saves calculation results in them.
	 */
	public void updateResults() {
		// calculate the results
		volume = Math.PI * height * radius * radius / 2;
		// Volume above is πhr²/2 and the areas are the paraboloid's lateral surface plus the base
		// disk πr²; 3 / 2.0 keeps the exponent at 1.5, as integer 3 / 2 would be 1. Example h = 2,
		// r = 2: volume = 4π ≈ 12.566, tmp = 20^1.5 ≈ 89.443, lateral ≈ π·2·81.443/24 ≈ 21.322,
		// total ≈ 33.888.
		double tmp = Math.pow(4 * height * height + radius * radius, 3 / 2.0);
		// With height 0 both the numerator and 6h² are 0, giving NaN; with radius 0 the lateral
		// area is 0.
		lateralArea = Math.PI * radius * (tmp - radius * radius * radius) / (6 * height * height);
		totalArea = lateralArea + Math.PI * radius * radius;
		// write results to text fields
		if (volume <= 0) {
			// A single space blanks the result; a zero input gives a volume of 0 and hides it.
			tvVolume.setText(" ");
		} else {
			tvVolume.setText(numberFormatter.formatDecimal(volume));
		}
		// NaN <= 0 is false, so the NaN total produced when height is 0 is caught only by the
		// radius and height checks.
		if (totalArea <= 0 || radius <= 0 || height <= 0) {
			tvTotalArea.setText(" ");
		} else {
			tvTotalArea.setText(numberFormatter.formatDecimal(totalArea));
		}
		// isNaN is needed because NaN <= 0 is false; h = 0 with r > 0 would otherwise print NaN.
		if (lateralArea <= 0 || Double.isNaN(lateralArea)) {
			tvLateralArea.setText(" ");
		} else {
			tvLateralArea.setText(numberFormatter.formatDecimal(lateralArea));
		}
	}

	/**
	 * Creates 3 double type variables with field values, if the fields
	 * are filled with numeric values.
	 */
	public void parseInputs() {
		// Flags come first because the branches below read hEmpty, rEmpty and hsEmpty.
		updateEmptyFlags();
		// Reset all variables to zero
		height = radius = halfHeight = 0;

		// Parse height
		if (!hEmpty && !hComputed) {
			try {
				// Text that Double.parseDouble rejects leaves height at 0 and puts an error
				// message on the field.
				height = Double.parseDouble(getInputText(etH));
			} catch (NumberFormatException e) {
				height = 0;
				etH.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			// Empty or computed fields count as 0, so a derived value does not feed back into its
			// own derivation.
			height = 0;
		}

		// Parse radius
		if (!rEmpty && !rComputed) {
			try {
				radius = Double.parseDouble(getInputText(etR));
			} catch (NumberFormatException e) {
				radius = 0;
				etR.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			radius = 0;
		}

		// Parse halfHeight
		if (!hsEmpty && !hsComputed) {
			try {
				halfHeight = Double.parseDouble(getInputText(etHs));
			} catch (NumberFormatException e) {
				halfHeight = 0;
				etHs.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			halfHeight = 0;
		}
	}

	/**
	 * Display the validation errors if some values are wrong.
	 */
	public void showValidationErrors() {
		// Old errors are cleared first so a corrected value loses its message; only negative
		// values get one, so zero passes.
		etH.setError(null);
		etR.setError(null);
		etHs.setError(null);
		if (height < 0) {
			etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (radius < 0) {
			etR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (halfHeight < 0) {
			etHs.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
	}

	/**
	 * Keeps h and hs linked by hs = 2h/3: a typed h takes priority and fills hs, otherwise a typed
	 * hs fills h. For example h = 3 gives hs = 2, and hs = 2 gives h = 3.
	 */
	public void recalculateDimension() {
		// Refreshed because hUnknown, hsUnknown and the focus flags decide in updateComputedField
		// whether the other field may be overwritten.
		updateEmptyFlags();
		// update halfHeight if h was given
		if (height > 0 && !hEmpty) {
			halfHeight = height * 2 / 3;
			updateComputedField("hs");
			return;
		}

		// update h if halfHeight was given
		if (halfHeight > 0 && !hsEmpty) {
			height = halfHeight * 3 / 2;
			updateComputedField("h");
			return;
		}

		// Reached when neither h nor hs holds a positive typed value, for example after the user
		// clears h; each computed field is unmarked and rewritten with its parsed value, which is
		// 0 for a computed field.
		if (hComputed) {
			hComputed = false;
			fieldFormatter.setValue(etH, height, false);
		}
		if (rComputed) {
			rComputed = false;
			fieldFormatter.setValue(etR, radius, false);
		}
		if (hsComputed) {
			hsComputed = false;
			fieldFormatter.setValue(etHs, halfHeight, false);
		}
	}

	/**
	 * Updates flags based on the current content and focus of the input fields.
	 */
	public void updateEmptyFlags() {
		hEmpty = etH.getText().toString().isEmpty();
		rEmpty = etR.getText().toString().isEmpty();
		hsEmpty = etHs.getText().toString().isEmpty();

		hFocused = etH.isFocused();
		rFocused = etR.isFocused();
		hsFocused = etHs.isFocused();

		// Determine which field might need to be computed
		hUnknown = hEmpty || hComputed;
		rUnknown = rEmpty || rComputed;
		hsUnknown = hsEmpty || hsComputed;
	}

	/**
	 * Updates the specified field, marking it as computed if auto-calculated.
	 */
	public void updateComputedField(String field) {
		// A field is overwritten only when it holds no typed value and is not being edited; if the
		// user has focused a computed field, the else branch unmarks it so their edit is kept as
		// input.
		switch (field) {
			case "h":
				if (hUnknown && !hFocused) {
					hComputed = true;
					fieldFormatter.setValue(etH, height, true);
				} else if (hComputed) {
					hComputed = false;
					fieldFormatter.setValue(etH, height, false);
				}
				break;
			case "r":
				if (rUnknown && !rFocused) {
					rComputed = true;
					fieldFormatter.setValue(etR, radius, true);
				} else if (rComputed) {
					rComputed = false;
					fieldFormatter.setValue(etR, radius, false);
				}
				break;
			case "hs":
				if (hsUnknown && !hsFocused) {
					hsComputed = true;
					fieldFormatter.setValue(etHs, halfHeight, true);
				} else if (hsComputed) {
					hsComputed = false;
					fieldFormatter.setValue(etHs, halfHeight, false);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Close drawer if open
		DrawerLayout dl = findViewById(R.id.drawer_layout);
		// Back closes the drawer first, then hides the keyboard, and only then leaves the screen.
		if (dl.isDrawerOpen(GravityCompat.START)) {
			dl.closeDrawer(GravityCompat.START);
		} else if (keyboardController.isKeyboardVisible()){
			keyboardController.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Set layout
		setContentView(R.layout.tile_38_start);

		// Read the transition position
		Bundle extras = getIntent().getExtras();
		// Intent extras take precedence over saved state; with neither, the position stays 0.
		if (extras != null) {
			transitionPosition = extras.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
		}
		// Transitions
		if (Build.VERSION.SDK_INT >= 21) {
			// The image takes the position as its transition name, which shared-element
			// transitions match by; setTransitionName needs API 21.
			String strName = String.valueOf(transitionPosition);
			ImageView im = findViewById(R.id.im);
			im.setTransitionName(strName);
			// The slide enter and exit animation runs unless the isOn preference is false.
			if (preferences.getBoolean("isOn", true)) {
				Slide slideTransition = new Slide(Gravity.BOTTOM);
				slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.interpolator.linear_out_slow_in));
				// System bar backgrounds are excluded so they stay in place while the content
				// slides.
				slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
				slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(slideTransition);
				getWindow().setExitTransition(slideTransition);
			}
		}
		// Scientific formulas
		new FormulaView(this, R.string.path_f38);
		// rlMass is captured by the preference listener below so the mass toggle can show or hide
		// it later.
		RelativeLayout rlMass = findViewById(R.id.rl_mass);
		boolean showMass = preferences.getBoolean("isMassOn", true);
		if (showMass) rlMass.setVisibility(View.VISIBLE);
		else rlMass.setVisibility(View.GONE);

		activityHelper = new MainScreenController(this);
		numberFormatter = new GeometryFormatter(this);

		// Create a preference change listener and register it
		preferenceListener = (sharedPreferences, key) -> {
			onPreferenceChanged(rlMass, sharedPreferences, key);
		};
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

		// Initialize input fields and result views
		etH = findViewById(R.id.et_h);
		etR = findViewById(R.id.et_r);
		etHs = findViewById(R.id.et_hs);
		tvVolume = findViewById(R.id.equals_v);
		tvTotalArea = findViewById(R.id.equals_pc);
		tvLateralArea = findViewById(R.id.equals_pb);

		// Initialize keyboard
		keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
				textWatcher, findViewById(R.id.default_focus), activityHelper);
		keyboardController.attachTo(etH);
		keyboardController.attachTo(etR);
		keyboardController.attachTo(etHs);

		// Initialize Field Styler
		fieldFormatter = new FieldStyler(this, textWatcher, numberFormatter);
		TextView wzorPc = findViewById(R.id.wzor_pc);
		TextView wzorPb = findViewById(R.id.wzor_pb);
		TextView wzorHs = findViewById(R.id.tv_hs);
		wzorPc.setText(fieldFormatter.toSpanned(getString(R.string.pc_html)));
		wzorPb.setText(fieldFormatter.toSpanned(getString(R.string.pb_html)));
		wzorHs.setText(fieldFormatter.toSpanned("h<sub><small>s</small></sub>="));

		wzorPc.setMinLines(2);
		wzorPb.setMinLines(2);
		wzorHs.setMinLines(2);

		activityHelper.playHintAnimation();

		activityHelper.setupTouchEffects();
		activityHelper.showFavouriteButton(43);
		// Initialize mass and density functionality
		EditText etMass = findViewById(R.id.et_mass);
		EditText etRho = findViewById(R.id.et_rho);
		// Built after the keyboard controller and field styler it takes, and the text watcher
		// calls it on every edit.
		massAndDensity = new MassAndDensity(this, etMass, etRho,
				keyboardController, fieldFormatter);

		new ToolbarController(this);

		activityHelper.updateInstructionText(2);

	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Computed fields get back their flag but not their saved text; only typed fields have
		// their text restored.
		hComputed = savedInstanceState.getBoolean("ETh");
		rComputed = savedInstanceState.getBoolean("ETr");
		hsComputed = savedInstanceState.getBoolean("EThs");
		if (!hComputed) etH.setText(savedInstanceState.getString("ETh_s"));
		if (!rComputed) etR.setText(savedInstanceState.getString("ETr_s"));
		if (!hsComputed) etHs.setText(savedInstanceState.getString("EThs_s"));
		// Ensure read-only style is restored for computed fields
		fieldFormatter.setReadOnlyStyle(etH, hComputed);
		fieldFormatter.setReadOnlyStyle(etR, rComputed);
		fieldFormatter.setReadOnlyStyle(etHs, hsComputed);
		// Restore mass/density state
		massAndDensity.restoreState(savedInstanceState);
		transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		// Keys match those read in onRestoreInstanceState; the text is saved even for computed
		// fields.
		outState.putBoolean("ETh", hComputed);
		outState.putBoolean("ETr", rComputed);
		outState.putBoolean("EThs", hsComputed);
		outState.putString("ETh_s", etH.getText().toString());
		outState.putString("ETr_s", etR.getText().toString());
		outState.putString("EThs_s", etHs.getText().toString());
		// Save mass/density state
		massAndDensity.saveState(outState);
		outState.putInt("TRANS_VIEW", transitionPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the listener stops calling into this
		// destroyed activity.
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onDestroy();
	}
}
