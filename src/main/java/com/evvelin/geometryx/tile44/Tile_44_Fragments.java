/*
 * Calculates a hollow cylinder from four number fields: height, inner radius r, outer radius R and
 * the wall thickness b between them. It then shows volume, lateral area and total area. Every edit
 * runs the text watcher's pipeline: readInputs parses the fields, showValidationErrors marks bad
 * values, recalculateMissing derives one of r, R or b from the other two and marks that field as
 * computed, and updateResults evaluates the formulas. Computed fields are read as zero, so a
 * derived value never feeds its own derivation. The computed and zero flags survive recreation
 * through the saved-state bundle, and precision and mass-panel preferences are watched while the
 * activity lives.
 */
package com.evvelin.geometryx.tile44;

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

public class Tile_44_Fragments extends BaseActivity {

	MainScreenController activityHelper;

	EditText hInput, rInput, bigRInput, bInput;


	TextView volumeView, surfaceView, lateralView;


	/**
	 * Numbers parsed from the fields, with derived ones filled in by recalculateMissing;
	 * readInputs resets all four to zero before parsing.
	 */
	double volume, surfaceArea, lateralArea, height, radius, bigRadius, bLength;



	GeometryFormatter numberFormatter;
	FieldStyler inputBinder;
	SharedPreferences preferences;
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	MassAndDensity massAndDensity;
	KeyboardController keyboardController;


	/**
	 * Set when a field shows a value derived by recalculateMissing rather than typed; readInputs
	 * then reads that field as zero.
	 */
	boolean hComputed, rComputed, bigRComputed, bComputed;
	boolean hEmpty, rEmpty, bigREmpty, bEmpty;
	boolean hFocused, rFocused, bigRFocused, bFocused;
	/**
	 * Missing means empty or computed; markComputed only fills a field that is missing.
	 */
	boolean hMissing, rMissing, bigRMissing, bMissing;
	/**
	 * True when r or b was typed as exactly 0, which tells it apart from an empty field that also
	 * reads as zero.
	 */
	boolean rZero, bZero;
	/**
	 * Taken from the launching intent or from saved state, and used as the shared image's
	 * transition name.
	 */
	int transitionPosition;

	/**
	 * Digits used by numberFormatter, read from the myPrecision preference with a default of 3.
	 */
	int precision;

	//----------------------------------
	// Obsługa klawiatury
	//----------------------------------

	private final TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void afterTextChanged(Editable s) {

			// Order matters: values must be parsed before validation and derivation, and volume
			// must be final before it reaches the mass and density helper.
			readInputs();
			showValidationErrors();
			recalculateMissing();
			updateResults();
			massAndDensity.setDensity(volume);
			// Re-parses the fields so the stored numbers again reflect typed text only; a field
			// just marked computed reads back as zero here.
			readInputs();
		}
	};

	/**
	 * Handles one changed preference key. "myPrecision" re-reads precision and reruns the text
	 * watcher's pipeline so the visible results are reformatted. "isMassOn" shows or hides the
	 * mass panel passed in as rLayout. Other keys are ignored.
	 */
	private void applyPreference(RelativeLayout rLayout, SharedPreferences shPref, String s){
		if(s.equals("myPrecision")) {
			precision = shPref.getInt(s,3);
			numberFormatter.setPrecision(precision);
			readInputs();
			showValidationErrors();
			recalculateMissing();
			updateResults();

			massAndDensity.setDensity(volume);
			readInputs();
		}
		if(s.equals("isMassOn")){

			if (shPref.getBoolean(s, false)) {
				rLayout.setVisibility(View.VISIBLE);
			} else {
				rLayout.setVisibility(View.GONE);
			}
		}
	}

	//----------------------------------
	// Przeliczenia
	//----------------------------------



	public void recalculateMissing() {
		// Tries the relation R = r + b in a fixed order using typed values only, since computed
		// fields were already read as zero. R and b give r, then r and b give R, then R and r give
		// b, and the first match returns. Example: R=5, b=2 and r empty give radius 3, and the r
		// field becomes computed. If all three are typed, the first branch still replaces radius
		// in memory with R − b and leaves the r field's text unchanged.
		updateEmptyFlags();

		// rZero and bZero let an explicitly typed 0 count as given, because an empty field also
		// parses to 0.
		if (bigRadius > 0 && (bLength > 0 || bZero) && !bigREmpty && !bEmpty) {
			radius = bigRadius - bLength;
			markComputed("r");
			return;
		}
		if ((radius > 0 || rZero) && (bLength > 0 || bZero) && !rEmpty && !bEmpty) {
			bigRadius = radius + bLength;
			markComputed("R");
			return;
		}
		if (bigRadius > 0 && (radius > 0 || rZero) && !rEmpty && !bigREmpty) {
			bLength = bigRadius - radius;
			markComputed("b");
			return;
		}

		// No relation applied, so any field still flagged as computed is released: its flag clears
		// and it is rewritten as editable with its current value, which is zero because readInputs
		// skips computed fields.
		if(hComputed){
			hComputed = false;
			inputBinder.setValue(hInput, height,false);
		}
		if(rComputed){
			rComputed = false;
			inputBinder.setValue(rInput, radius,false);
		}
		if(bigRComputed){
			bigRComputed = false;
			inputBinder.setValue(bigRInput, bigRadius,false);
		}
		if(bComputed){
			bComputed = false;
			inputBinder.setValue(bInput, bLength,false);
		}

	}
	/**
	 * Evaluates the formulas: V = πh(R² − r²); lateral = 2πh(r + R), the inner and outer sides;
	 * total = lateral plus the two annular ends, factored as 2π(r + R)(h + R − r). Example: h=2,
	 * r=3 and R=5 give V = 32π ≈ 100.53, lateral 32π and total 64π ≈ 201.06.
	 */
	public void updateResults() {

		volume = Math.PI * height * (bigRadius * bigRadius - radius * radius);
		lateralArea = 2 * Math.PI * height * (radius + bigRadius);
		surfaceArea = 2 * Math.PI * (radius + bigRadius) * (height + (bigRadius - radius));


		// A single space is shown instead of a number whenever a result is zero or negative, for
		// example when r exceeds R or h is empty.
		if (volume <= 0) {
			volumeView.setText(" ");
		}else{			volumeView.setText(numberFormatter.formatDecimal(volume));}

		// Without the height check, h = 0 would still give the two end rings as a positive total.
		if ((surfaceArea <= 0)||(height <= 0)) {
			surfaceView.setText(" ");
		}else{			surfaceView.setText(numberFormatter.formatDecimal(surfaceArea));}

		// Lateral area is also hidden when any input is negative, not only when the result is
		// non-positive.
		if ((lateralArea <= 0) || (height<0) || (radius<0) || (bigRadius<0)) {
			lateralView.setText(" ");
		} else {
			lateralView.setText(numberFormatter.formatDecimal(lateralArea));
		}


	}

	/**
	 * Starts every value at zero; empty or computed fields stay zero, and text that fails to parse
	 * becomes zero with an error on its field. The zero flags for r and b are set only when the
	 * typed value is exactly 0.
	 */
	public void readInputs() {
		updateEmptyFlags();
		height = 0;
		radius = 0;
		bigRadius = 0;
		bLength = 0;

		if (!hEmpty && !hComputed) {
			try {
				height = Double.parseDouble(getInputText(hInput));
			} catch (NumberFormatException e) {
				height = 0.0;
				hInput.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}else{
			height = 0.0;

		}

		if (!rEmpty && !rComputed) {
			try {
				radius = Double.parseDouble(getInputText(rInput));
				rZero = (radius == 0);
			} catch (NumberFormatException e) {
				radius = 0.0;
				rZero = false;
				rInput.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}else{
			radius = 0.0;
			rZero = false;
		}

		if (!bigREmpty && !bigRComputed) {
			try {
				bigRadius = Double.parseDouble(getInputText(bigRInput));
			} catch (NumberFormatException e) {
				bigRadius = 0.0;
				bigRInput.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}else{
			bigRadius = 0.0;
		}

		if (!bEmpty && !bComputed) {
			try {
				bLength = Double.parseDouble(getInputText(bInput));
				bZero = (bLength == 0);
			} catch (NumberFormatException e) {
				bLength = 0.0;
				bZero = false;
				bInput.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}else{
			bLength = 0.0;
			bZero = false;
		}
	}

	/**
	 * Clears all four errors, then flags negative values. On the focused field only, it also flags
	 * an r or b larger than R, and only when both values are positive and typed rather than
	 * computed. Example: typing r=6 with focus while R=5 gives the r field the message followed by
	 * 5.
	 */
	public void showValidationErrors() {
		hInput.setError(null);
		rInput.setError(null);
		bigRInput.setError(null);
		bInput.setError(null);

		if (radius < 0)
			rInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (bigRadius < 0)
			bigRInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (bLength < 0)
			bInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (height < 0)
			hInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

		if (radius > bigRadius && rFocused && radius > 0 && bigRadius > 0 && !rComputed && !bigRComputed)
			rInput.setError(getString(R.string.promien_r_musi_byc_mniejszyrowny) + numberFormatter.formatDecimal(bigRadius));
		if (radius > bigRadius && bigRFocused && radius > 0 && bigRadius > 0 && !rComputed && !bigRComputed)
			bigRInput.setError(getString(R.string.promien_R_musi_byc_wiekszyrowny) + numberFormatter.formatDecimal(radius));
		if (bLength > bigRadius && bFocused  && bLength > 0 && bigRadius > 0 && !bComputed && !bigRComputed)
			bInput.setError(getString(R.string.b_musi_byc_mniejszyrowny) + numberFormatter.formatDecimal(bigRadius));
		if (bLength > bigRadius && bigRFocused && bLength > 0 && bigRadius > 0 && !bComputed && !bigRComputed)
			bigRInput.setError(getString(R.string.promien_R_musi_byc_wiekszyrowny) + numberFormatter.formatDecimal(bLength));
	}

	//----------------------------------
	// Obsługa trybu „obliczane”
	//----------------------------------

	public void updateEmptyFlags() {
		// Refreshes emptiness, focus and the derived missing flags, which readInputs,
		// recalculateMissing and markComputed all rely on being current.
		hEmpty = hInput.getText().toString().isEmpty();
		rEmpty = rInput.getText().toString().isEmpty();
		bigREmpty = bigRInput.getText().toString().isEmpty();
		bEmpty = bInput.getText().toString().isEmpty();

		hFocused = hInput.isFocused();
		rFocused = rInput.isFocused();
		bigRFocused = bigRInput.isFocused();
		bFocused = bInput.isFocused();

		hMissing = hEmpty || hComputed;
		rMissing = rEmpty || rComputed;
		bigRMissing = bigREmpty || bigRComputed;
		bMissing = bEmpty || bComputed;
	}

	/**
	 * Makes the named field ("h", "r", "R" or "b") computed when it is missing and not focused,
	 * writes the derived value in computed style, and returns early. A computed field that has
	 * gained focus loses its flag and is rewritten as editable. Unknown names do nothing.
	 */
	public void markComputed(String var) {
		switch(var) {



			case "h":   // 1) Oblicz wysokość h
				if (hMissing && !hFocused) {
					hComputed = true;
					inputBinder.setValue(hInput, height,true);
					return;
				}
				else if (hComputed) {
					hComputed = false;
					inputBinder.setValue(hInput, height,false);
				}
				break;



			case "r":   // 2) Oblicz promień r
				if (rMissing && !rFocused) {
					rComputed = true;
					inputBinder.setValue(rInput, radius, true);
					return;
				}else if (rComputed) {
					rComputed = false;
					inputBinder.setValue(rInput, radius,false);			}
				break;

			case "R":   // 3) Oblicz promień R
				if (bigRMissing && !bigRFocused) {
					bigRComputed = true;
					inputBinder.setValue(bigRInput, bigRadius, true);
					return;
				}else if (bigRComputed) {
					bigRComputed = false;
					inputBinder.setValue(bigRInput, bigRadius,false);		}
				break;

			case "b":   // 4) Oblicz różnicę promieni b
				if (bMissing && !bFocused) {
					bComputed = true;
					inputBinder.setValue(bInput, bLength, true);
					return;
				}else if (bComputed) {
					bComputed = false;
					inputBinder.setValue(bInput, bLength,false);
				}
				break;

		}
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, then hides the on-screen keyboard, and only otherwise
		// leaves the screen.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else if (keyboardController.isKeyboardVisible()) {
			keyboardController.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}
	//----------------------------------
	// Cykl życia aktywności
	//----------------------------------


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.tile_44_start);
		// The launching intent takes precedence over saved state for the transition position.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			transitionPosition = extras.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String transitionName = String.valueOf(transitionPosition);
			ImageView transitionImageView = findViewById(R.id.im);
			transitionImageView.setTransitionName(transitionName);
			// Slide enter and exit transitions run unless the "isOn" preference is false; the
			// system bar backgrounds are excluded so they stay put.
			if (preferences.getBoolean("isOn", true)) {
				Slide transition = new Slide(Gravity.BOTTOM);
				transition.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.interpolator.linear_out_slow_in));
				transition.excludeTarget(android.R.id.statusBarBackground, true);
				transition.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(transition);
				getWindow().setExitTransition(transition);
			}
		}

		new FormulaView(this, R.string.path_f44);

		RelativeLayout rLayout = findViewById(R.id.rl_mass);

		// The mass panel starts visible unless "isMassOn" is false; applyPreference later toggles
		// it on change.
		if (preferences.getBoolean("isMassOn", true)) {
			rLayout.setVisibility(View.VISIBLE);
		} else {
			rLayout.setVisibility(View.GONE);
		}

		activityHelper = new MainScreenController(this);
		numberFormatter = new GeometryFormatter(this);

		// wykrywanie zmiany precyzji

		preferenceListener = (sharedPreferences, s) ->
				applyPreference(rLayout, sharedPreferences, s);
		// The listener captures rLayout so applyPreference can reach the mass panel; it stays
		// registered until onDestroy.
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);



		hInput = findViewById(R.id.et_h);
		rInput = findViewById(R.id.et_r);
		bigRInput = findViewById(R.id.et_R);
		bInput = findViewById(R.id.et_b);
		volumeView = findViewById(R.id.equals_v);
		surfaceView = findViewById(R.id.equals_pc);
		lateralView = findViewById(R.id.equals_pb);


		// The keyboard controller gets the shared text watcher, and each of the four fields is
		// attached to it below.
		keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), activityHelper);

		keyboardController.attachTo(hInput);
		keyboardController.attachTo(rInput);
		keyboardController.attachTo(bigRInput);
		keyboardController.attachTo(bInput);

		// FieldStyler writes derived values and the read-only style used by recalculateMissing,
		// markComputed and onRestoreInstanceState.
		inputBinder = new FieldStyler(this, textWatcher, numberFormatter);


		TextView wzorPc = findViewById(R.id.wzor_pc);
		wzorPc.setText(inputBinder.toSpanned(getString(R.string.pc_html)));wzorPc.setMinLines(2);
		TextView wzorPb = findViewById(R.id.wzor_pb);
		wzorPb.setText(inputBinder.toSpanned(getString(R.string.pb_html)));wzorPb.setMinLines(2);



		activityHelper.playHintAnimation();
		activityHelper.setupTouchEffects();
		activityHelper.showFavouriteButton(49);

		final EditText et_mass = findViewById(R.id.et_mass);
		final EditText et_rho = findViewById(R.id.et_rho);
		// Needs both the keyboard controller and the styler, so it is built after them; the text
		// watcher passes it the volume after each edit.
		massAndDensity = new MassAndDensity(this, et_mass, et_rho, keyboardController, inputBinder);

		@SuppressWarnings("unused")
		ToolbarController toolbarController = new ToolbarController(this);
		activityHelper.updateInstructionText(3);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Computed flags are restored before any text, so only typed fields get their saved text
		// back, and all four fields are then styled by their flag.
		hComputed = savedInstanceState.getBoolean("ETh");
		rComputed = savedInstanceState.getBoolean("ETr");
		bigRComputed = savedInstanceState.getBoolean("ETR");
		bComputed = savedInstanceState.getBoolean("ETb");
		rZero = savedInstanceState.getBoolean("isZero_r");
		bZero = savedInstanceState.getBoolean("isZero_b");

		if (!hComputed) hInput.setText(savedInstanceState.getString("ETh_s"));
		if (!rComputed) rInput.setText(savedInstanceState.getString("ETr_s"));
		if (!bigRComputed) bigRInput.setText(savedInstanceState.getString("ETR_s"));
		if (!bComputed) bInput.setText(savedInstanceState.getString("ETb_s"));
		inputBinder.setReadOnlyStyle(hInput, hComputed);
		inputBinder.setReadOnlyStyle(rInput, rComputed);
		inputBinder.setReadOnlyStyle(bigRInput, bigRComputed);
		inputBinder.setReadOnlyStyle(bInput, bComputed);

		massAndDensity.restoreState(savedInstanceState);
		transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onRestoreInstanceState; raw text is saved for every
		// field, computed ones included.
		outState.putBoolean("ETh", hComputed);
		outState.putBoolean("ETr", rComputed);
		outState.putBoolean("ETR", bigRComputed);
		outState.putBoolean("ETb", bComputed);
		outState.putBoolean("isZero_r", rZero);
		outState.putBoolean("isZero_b", bZero);

		outState.putString("ETh_s", hInput.getText().toString());
		outState.putString("ETr_s", rInput.getText().toString());
		outState.putString("ETR_s", bigRInput.getText().toString());
		outState.putString("ETb_s", bInput.getText().toString());

		massAndDensity.saveState(outState);
		outState.putInt("TRANS_VIEW", transitionPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops preference changes from reaching applyPreference and this activity's views once it
		// is destroyed.
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onDestroy();
	}
}
