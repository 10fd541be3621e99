/*
 * Runs an interactive right-triangle calculator screen with eight number fields: legs a and b,
 * hypotenuse c, altitude h onto c, acute angles alfa and beta, and the hypotenuse segments m and
 * k. Any two usable typed values fill in the rest. Every text change goes through one text watcher
 * that calls parseInputs, validateInputs, calculateTriangle, updateResults and parseInputs again,
 * in that order. The edited flags mark fields holding computed values, and parseInputs ignores
 * those, so only typed numbers choose the formula; updateFieldState writes results back and sets
 * or clears those flags. Lifecycle methods wire the custom keyboard and preference listener,
 * animate entry, and save and restore field text and flags.
 */
package com.evvelin.geometryx.tile4;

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

public class Tile_4_Fragments extends BaseActivity
{

	/**
	 * Screen controller handed to the keyboard controller. onCreate also uses it for the hint
	 * animation, touch effects, the favourite button and the instruction text.
	 */
	MainScreenController adManager;

	/**
	 * Default shared preferences, read for the slide transition ("isOn"), angle input mode
	 * ("isAngleMinSecOn") and precision ("myPrecision").
	 */
	SharedPreferences preferences;

	/**
	 * Each of the eight fields is attached to the custom keyboard in onCreate and has a matching
	 * double and a set of empty/focused/locked/edited flags below.
	 */
	EditText editA, editB, editC, editH, editAlfa, editBeta, editM, editK;
	FieldStyler inputHelper;
	KeyboardController keyboard;
	GeometryFormatter numberFormatter;
	TextView areaView, perimeterView;
	/**
	 * Position received from the launching intent or saved state. It becomes the icon's transition
	 * name and is saved under "TRANS_VIEW".
	 */
	int transitionPos;

	/**
	 * Decimal places pushed into numberFormatter; it is only set in onPreferenceChanged, where the
	 * default is 3.
	 */
	int precision;

	// Status Flags
	boolean emptyA, focusedA, lockedA, editedA;
	/**
	 * Per field: empty means no text and focused means it has input focus. Edited means
	 * calculateTriangle wrote the text rather than the user. Locked (empty or edited) means the
	 * field may receive a computed value. updateFlags refreshes all of these except edited.
	 */
	boolean emptyB, focusedB, lockedB, editedB;
	boolean emptyC, focusedC, lockedC, editedC;
	boolean emptyH, focusedH, lockedH, editedH;
	boolean emptyAlfa, focusedAlfa, lockedAlfa, editedAlfa;
	boolean emptyBeta, focusedBeta, lockedBeta, editedBeta;
	boolean emptyM, focusedM, lockedM, editedM;
	boolean emptyK, focusedK, lockedK, editedK;

	/**
	 * Kept in a field so onDestroy can unregister the same instance; SharedPreferences does not
	 * hold a strong reference to its listeners.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * Read once in onCreate. It picks the keyboard layout and makes parseInputs read angles
	 * through parseAngle; changing the preference recreates the activity.
	 */
	boolean useMinSec;

	/**
	 * After parseInputs these hold the typed values, with 0 for empty, computed or unparsable
	 * fields; after calculateTriangle they hold the derived values. areaAB is computed from the
	 * legs and areaHC from altitude and hypotenuse.
	 */
	double sideA, sideB, sideC, heightH, angleAlpha, angleBeta, segmentM, segmentK, areaAB, areaHC, perimeter;


    /**
     * Reacts only to two keys; any other preference change is ignored.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Reruns the same pipeline as the text watcher so every shown value and result is
		// reformatted at the new precision.
		if (key.equals("myPrecision")) {
			precision = sharedPreferences.getInt(key, 3);
			numberFormatter.setPrecision(precision);
			parseInputs();
			validateInputs();
			calculateTriangle();
			updateResults();
			parseInputs();
		}
		// useMinSec and the keyboard XML are chosen only in onCreate, so switching angle mode
		// needs a full recreate.
		if (key.equals("isAngleMinSecOn")) {
			recreate();
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched before the transition setup, which reads "isOn".
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.tile_4_start);

		// Extras take priority over saved state; if extras exist but lack the key, getInt yields
		// 0.
		Bundle intent = getIntent().getExtras();

		if (intent != null) {
			transitionPos = intent.getInt("TRANSITION_POS");

		}
		else if (savedInstanceState != null)
		{
			transitionPos = savedInstanceState.getInt("TRANS_VIEW");
		}
		// Window transitions and transition names need API 21. The icon's name is the position
		// string so a shared-element transition keyed by that position can match it.
		if (Build.VERSION.SDK_INT >= 21) {
			ImageView icon = findViewById(R.id.im);
			icon.setTransitionName(String.valueOf(transitionPos));

			// The bottom slide is used for both enter and exit when "isOn" is true or unset. The
			// status and navigation bar backgrounds are excluded so they stay in place.
			if (preferences.getBoolean("isOn", true)) {

				Slide slideTransition = new Slide(Gravity.BOTTOM);
				slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.interpolator.linear_out_slow_in));

				slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
				slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);

				getWindow().setEnterTransition(slideTransition);
				getWindow().setExitTransition(slideTransition);
			}
		}

		// Initialize necessary controller objects
		new FormulaView(this, R.string.path_f4);

		// Created before the keyboard controller, which takes it as an argument.
		adManager = new MainScreenController(this);
		numberFormatter = new GeometryFormatter(this);

	    // Register the preference listener
		preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
		// Registered before the fields exist; a precision change arriving this early would reach
		// numberFormatter but also the field reads in parseInputs.
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

		// Find Views
	    editA = findViewById(R.id.et_a);
	    editB = findViewById(R.id.et_b);
	    editC = findViewById(R.id.et_c);
	    editH = findViewById(R.id.et_h);
	    editAlfa = findViewById(R.id.et_alfa);
	    editBeta = findViewById(R.id.et_beta);
	    editM = findViewById(R.id.et_m);
	    editK = findViewById(R.id.et_k);

	    areaView = findViewById(R.id.equals_a);
	    perimeterView = findViewById(R.id.equals_u);

	    // Configure Keyboard
		useMinSec = preferences.getBoolean("isAngleMinSecOn", false);
		// Minutes/seconds mode gets its own keyboard layout.
		int xmlId = useMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;

		// textWatcher is a field initializer, and those run when the object is constructed, before
		// onCreate, so it is already set here. The default_focus view is passed in as well.
		keyboard = new KeyboardController(
				this, xmlId, R.id.keyboard_view, textWatcher,
				findViewById(R.id.default_focus), adManager
		);

		// Every field uses the custom keyboard; a field left out here would not be driven by it.
		keyboard.attachTo(editA);
		keyboard.attachTo(editB);
		keyboard.attachTo(editC);
		keyboard.attachTo(editH);
		keyboard.attachTo(editAlfa);
		keyboard.attachTo(editBeta);
		keyboard.attachTo(editM);
		keyboard.attachTo(editK);

		// Configure input helper for auto-formatting and read-only
		// styling
		inputHelper = new FieldStyler(this, textWatcher, numberFormatter);

		// Angle labels get a superscript degree mark through toSpanned.
		TextView tvAlfa = findViewById(R.id.tv_alfa);
		TextView tvBeta = findViewById(R.id.tv_beta);
		tvAlfa.setText(inputHelper.toSpanned("α<sup><small>o</small></sup>="));
		tvBeta.setText(inputHelper.toSpanned("β<sup><small>o</small></sup>="));

		// Two minimum lines give the superscripted labels room.
		tvAlfa.setMinLines(2);
		tvBeta.setMinLines(2);

	    adManager.playHintAnimation();
	    adManager.setupTouchEffects();
	    adManager.showFavouriteButton(3);

	    new ToolbarController(this);
	    adManager.updateInstructionText(2);

    }

	/**
	 * Runs after onCreate, so the fields and inputHelper already exist. The key names must match
	 * onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restore the edited status and text for all fields
		editedA = savedInstanceState.getBoolean("ETa");
		editedB = savedInstanceState.getBoolean("ETb");
		editedC = savedInstanceState.getBoolean("ETc");
		editedH = savedInstanceState.getBoolean("ETh");
		editedAlfa = savedInstanceState.getBoolean("ETalfa");
		editedBeta = savedInstanceState.getBoolean("ETbeta");
		editedM = savedInstanceState.getBoolean("ETm");
		editedK = savedInstanceState.getBoolean("ETk");

		// Restore text only for fields that were not filled in by the calculation
		if (!editedA) editA.setText(savedInstanceState.getString("ETa_s"));
		if (!editedB) editB.setText(savedInstanceState.getString("ETb_s"));
		if (!editedC) editC.setText(savedInstanceState.getString("ETc_s"));
		if (!editedH) editH.setText(savedInstanceState.getString("ETh_s"));
		if (!editedAlfa) editAlfa.setText(savedInstanceState.getString("ETalfa_s"));
		if (!editedBeta) editBeta.setText(savedInstanceState.getString("ETbeta_s"));
		if (!editedM) editM.setText(savedInstanceState.getString("ETm_s"));
		if (!editedK) editK.setText(savedInstanceState.getString("ETk_s"));

		// Set the initial read-only styles using FieldStyler
		inputHelper.setReadOnlyStyle(editA, editedA);
		inputHelper.setReadOnlyStyle(editB, editedB);
		inputHelper.setReadOnlyStyle(editC, editedC);
		inputHelper.setReadOnlyStyle(editH, editedH);
		inputHelper.setReadOnlyStyle(editAlfa, editedAlfa);
		inputHelper.setReadOnlyStyle(editBeta, editedBeta);
		inputHelper.setReadOnlyStyle(editM, editedM);
		inputHelper.setReadOnlyStyle(editK, editedK);

		// Overrides any transitionPos taken from the intent extras in onCreate.
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}

	/**
	 * Text of every field is saved, computed ones included, but onRestoreInstanceState puts back
	 * only the typed ones.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Save the edited status for all fields
		outState.putBoolean("ETa", editedA);
		outState.putBoolean("ETb", editedB);
		outState.putBoolean("ETc", editedC);
		outState.putBoolean("ETh", editedH);
		outState.putBoolean("ETalfa", editedAlfa);
		outState.putBoolean("ETbeta", editedBeta);
		outState.putBoolean("ETm", editedM);
		outState.putBoolean("ETk", editedK);

		// Save the text of all fields
		outState.putString("ETa_s", editA.getText().toString());
		outState.putString("ETb_s", editB.getText().toString());
		outState.putString("ETc_s", editC.getText().toString());
		outState.putString("ETh_s", editH.getText().toString());
		outState.putString("ETalfa_s", editAlfa.getText().toString());
		outState.putString("ETbeta_s", editBeta.getText().toString());
		outState.putString("ETm_s", editM.getText().toString());
		outState.putString("ETk_s", editK.getText().toString());

		outState.putInt("TRANS_VIEW", transitionPos);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the destroyed activity stops receiving
		// preference changes.
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onDestroy();
	}


	/**
	 * Shared by the keyboard controller and FieldStyler; only afterTextChanged acts.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		public void afterTextChanged(Editable s)
		{

			// Execute the core logic pipeline.
			parseInputs();
			// Clears every error, including any parse error the first parseInputs just set, and
			// then applies the range checks.
			validateInputs();

			calculateTriangle();
			// Must run before the final parseInputs, which zeroes the computed values it needs.
			updateResults();

			// Resets the doubles to typed values only and sets again any parse error that
			// validateInputs cleared.
			parseInputs();
		}
	};


	/**
	 * Tries the pairs in a fixed order and applies the first whose two values are typed and
	 * positive. Computed fields were parsed as 0, so a filled-in result never counts as an input.
	 * Relations used: alfa = acos(a/c), b = c·sin(alfa), h = a·sin(alfa), m = a²/c, k = b²/c. A
	 * third typed value is not used, but updateFieldState never overwrites it because it is
	 * neither empty nor edited.
	 */
	public void calculateTriangle()
	{
		// updateFieldState reads the locked and focused flags refreshed here.
		updateFlags();

		// Scenario 1 example with h=2.4, b=4: beta = asin(0.6) ≈ 36.87°, alfa ≈ 53.13°, c = 4/0.8
		// = 5, a = 5·0.6 = 3, k = 3.2, m = 1.8. If h exceeds b, asin yields NaN, which
		// validateInputs warns about.
		if (heightH > 0 && sideB > 0 && !emptyH && !emptyB) {
			// Scenario 1: h & b -> all others
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			angleAlpha = 90 - angleBeta;
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("c");
			updateFieldState("beta");
			updateFieldState("alfa");
		} else if (heightH > 0 && angleAlpha > 0 && !emptyH && !emptyAlfa) {
			// Scenario 2: h & alfa -> all others
			angleBeta = 90 - angleAlpha;
			// Each leg equals h divided by the sine of the angle at its far end.
			sideA = heightH / Math.sin(Math.toRadians(angleAlpha));
			sideB = heightH / Math.sin(Math.toRadians(angleBeta));
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("beta");
		} else if (sideB > 0 && angleAlpha > 0 && !emptyB && !emptyAlfa) {
			// Scenario 3: b & alfa -> all others
			angleBeta = 90 - angleAlpha;
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("beta");
		} else if (sideC > 0 && sideB > 0 && !emptyC && !emptyB) {
			// Scenario 4: c & b -> all others
			angleAlpha = Math.toDegrees(Math.asin(sideB / sideC));
			angleBeta = 90 - angleAlpha;
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
		} else if (sideC > 0 && angleAlpha > 0 && !emptyC && !emptyAlfa) {
			// Scenario 5: c & alfa -> all others
			angleBeta = 90 - angleAlpha;
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("beta");
		} else if (sideC > 0 && heightH > 0 && !emptyC && !emptyH) {
			// Scenario 6: c & h -> all others
			sideB = Math.sqrt((sideC * sideC + sideC * Math.sqrt((sideC * sideC) - (4 * heightH * heightH))) / 2);
			angleAlpha = Math.toDegrees(Math.asin(sideB / sideC));
			angleBeta = 90 - angleAlpha;
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("alfa");
			updateFieldState("beta");
		} else if (sideC > 0 && angleBeta > 0 && !emptyC && !emptyBeta) {
			// Scenario 7: c & beta -> all others
			angleAlpha = 90 - angleBeta;
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.cos(Math.toRadians(angleBeta));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("alfa");
		} else if (sideB > 0 && angleBeta > 0 && !emptyB && !emptyBeta) {
			// Scenario 8: b & beta -> all others
			angleAlpha = 90 - angleBeta;
			sideC = sideB / Math.cos(Math.toRadians(angleBeta));
			sideA = sideC * Math.sin(Math.toRadians(angleBeta));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
		} else if (heightH > 0 && angleBeta > 0 && !emptyH && !emptyBeta) {
			// Scenario 9: h & beta -> all others
			angleAlpha = 90 - angleBeta;
			sideA = heightH / Math.sin(Math.toRadians(angleAlpha));
			sideB = heightH / Math.sin(Math.toRadians(angleBeta));
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("alfa");
		} else if (sideA > 0 && angleAlpha > 0 && !emptyA && !emptyAlfa) {
			// Scenario 10: a & alfa -> all others
			angleBeta = 90 - angleAlpha;
			sideC = sideA / Math.sin(Math.toRadians(angleBeta));
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("beta");
		} else if (sideA > 0 && sideC > 0 && !emptyA && !emptyC) {
			// Scenario 11: a & c -> all others
			angleAlpha = Math.toDegrees(Math.acos(sideA / sideC));
			angleBeta = 90 - angleAlpha;
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
		} else if (sideA > 0 && heightH > 0 && !emptyA && !emptyH) {
			// Scenario 12: a & h -> all others
			angleAlpha = Math.toDegrees(Math.asin(heightH / sideA));
			angleBeta = 90 - angleAlpha;
			sideC = sideA / Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("alfa");
			updateFieldState("beta");
		} else if (sideA > 0 && angleBeta > 0 && !emptyA && !emptyBeta) {
			// Scenario 13: a & beta -> all others
			angleAlpha = 90 - angleBeta;
			sideC = sideA / Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
		} else if (sideA > 0 && sideB > 0 && !emptyA && !emptyB) {
			// Scenario 14: a & b -> all others
			sideC = Math.sqrt(sideA * sideA + sideB * sideB);
			angleAlpha = Math.toDegrees(Math.acos(sideA / sideC));
			angleBeta = 90 - angleAlpha;
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			segmentM = sideA * Math.cos(Math.toRadians(angleAlpha));
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
		} else if (heightH > 0 && segmentM > 0 && !emptyH && !emptyM) {
			// Scenario 15: h & m -> all others
			sideA = Math.sqrt(heightH * heightH + segmentM * segmentM);
			angleAlpha = Math.toDegrees(Math.asin(heightH / sideA));
			angleBeta = 90 - angleAlpha;
			sideC = sideA / Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("k");
			// Returns so the m/k updates after the chain are skipped. Here k was written above and
			// m is a typed input; scenarios 15 to 27 all end this way.
			return;
		} else if (sideA > 0 && segmentM > 0 && !emptyA && !emptyM) {
			// Scenario 16: a & m -> all others
			angleAlpha = Math.toDegrees(Math.acos(segmentM / sideA));
			angleBeta = 90 - angleAlpha;
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			sideC = sideA / Math.cos(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("k");
			return;
		} else if (sideB > 0 && segmentM > 0 && !emptyB && !emptyM) {
			// Scenario 17: b & m -> all others
			sideC = (Math.sqrt(segmentM * segmentM + sideB * 4 * sideB) + segmentM) / 2;
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			updateFieldState("a");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("k");
			return;
		} else if (sideC > 0 && segmentM > 0 && !emptyC && !emptyM) {
			// Scenario 18: c & m -> all others
			segmentK = sideC - segmentM;
			sideA = Math.sqrt(sideC * segmentM);
			sideB = Math.sqrt(sideC * segmentK);
			heightH = Math.sqrt(segmentM * segmentK);
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("k");
			return;
		} else if (angleBeta > 0 && segmentM > 0 && !emptyBeta && !emptyM) {
			// Scenario 19: beta & m -> all others
			angleAlpha = 90 - angleBeta;
			sideA = segmentM / Math.cos(Math.toRadians(angleAlpha));
			sideC = sideA / Math.sin(Math.toRadians(angleBeta));
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("k");
			return;
		} else if (angleAlpha > 0 && segmentM > 0 && !emptyAlfa && !emptyM) {
			// Scenario 20: alfa & m -> all others
			angleBeta = 90 - angleAlpha;
			sideA = segmentM / Math.cos(Math.toRadians(angleAlpha));
			sideC = sideA / Math.sin(Math.toRadians(angleBeta));
			heightH = sideA * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideC * Math.sin(Math.toRadians(angleAlpha));
			segmentK = sideB * Math.cos(Math.toRadians(angleBeta));
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("beta");
			updateFieldState("k");
			return;
		} else if (segmentK > 0 && segmentM > 0 && !emptyK && !emptyM) {
			// Scenario 21: k & m -> all others
			sideC = segmentK + segmentM;
			sideA = Math.sqrt(sideC * segmentM);
			sideB = Math.sqrt(sideC * segmentK);
			heightH = Math.sqrt(segmentM * segmentK);
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			return;
		} else if (sideA > 0 && segmentK > 0 && !emptyA && !emptyK) {
			// Scenario 22: a & k -> all others
			segmentM = (Math.sqrt(sideA * 4 * sideA + segmentK * segmentK) - segmentK) / 2;
			sideC = segmentM + segmentK;
			sideB = Math.sqrt(sideC * segmentK);
			heightH = Math.sqrt(segmentM * segmentK);
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("m");
			return;
		} else if (sideB > 0 && segmentK > 0 && !emptyB && !emptyK) {
			// Scenario 23: b & k -> all others
			angleBeta = Math.toDegrees(Math.acos(segmentK / sideB));
			angleAlpha = 90 - angleBeta;
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			segmentM = sideC - segmentK;
			updateFieldState("a");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("m");
			return;
		} else if (sideC > 0 && segmentK > 0 && !emptyC && !emptyK) {
			// Scenario 24: c & k -> all others
			segmentM = sideC - segmentK;
			sideA = Math.sqrt(segmentM * sideC);
			sideB = Math.sqrt(sideC * segmentK);
			heightH = Math.sqrt(segmentM * segmentK);
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("m");
			return;
		} else if (heightH > 0 && segmentK > 0 && !emptyH && !emptyK) {
			// Scenario 25: h & k -> all others
			segmentM = (heightH * heightH) / segmentK;
			sideC = segmentK + segmentM;
			sideA = Math.sqrt(sideC * segmentM);
			sideB = Math.sqrt(sideC * segmentK);
			angleBeta = Math.toDegrees(Math.acos(sideB / sideC));
			angleAlpha = 90 - angleBeta;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("alfa");
			updateFieldState("beta");
			updateFieldState("m");
			return;
		} else if (angleBeta > 0 && segmentK > 0 && !emptyBeta && !emptyK) {
			// Scenario 26: beta & k -> all others
			angleAlpha = 90 - angleBeta;
			// k = b·cos(beta) is inverted to get b.
			sideB = segmentK / Math.cos(Math.toRadians(angleBeta));
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			segmentM = sideC - segmentK;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("m");
			return;
		} else if (angleAlpha > 0 && segmentK > 0 && !emptyAlfa && !emptyK) {
			// Scenario 27: alfa & k -> all others
			angleBeta = 90 - angleAlpha;
			sideB = segmentK / Math.cos(Math.toRadians(angleBeta));
			sideC = sideB / Math.sin(Math.toRadians(angleAlpha));
			heightH = sideB * Math.sin(Math.toRadians(angleBeta));
			sideA = sideC * Math.cos(Math.toRadians(angleAlpha));
			segmentM = sideC - segmentK;
			updateFieldState("a");
			updateFieldState("b");
			updateFieldState("c");
			updateFieldState("h");
			updateFieldState("beta");
			updateFieldState("m");
			return;
		}

		// Fallback: reset all edited fields
		else
		{
			// No usable pair. Every computed field is released: its flag is cleared and its value,
			// which parseInputs zeroed, goes through setValue with false, so results from an
			// earlier pair do not linger.
			if (editedA)
			{
				editedA = false;
				inputHelper.setValue(editA, sideA, false);
			}


			if (editedB) {
				editedB = false;
				inputHelper.setValue(editB, sideB, false);
			}

			if (editedC) {
				editedC = false;
				inputHelper.setValue(editC, sideC, false);
			}

			if (editedH) {
				editedH = false;
				inputHelper.setValue(editH, heightH, false);
			}

			if (editedAlfa) {
				editedAlfa = false;
				inputHelper.setValue(editAlfa, angleAlpha, false);
			}

			if (editedBeta) {
				editedBeta = false;
				inputHelper.setValue(editBeta, angleBeta, false);
			}

			if (editedM) {
				editedM = false;
				inputHelper.setValue(editM, segmentM, false);
			}

			if (editedK) {
				editedK = false;
				inputHelper.setValue(editK, segmentK, false);
			}

			// Complement
			if (angleAlpha > 0 && !emptyAlfa)
			{
				// A single typed angle still fixes the other as its complement, e.g. alfa 30 gives
				// beta 60.
				angleBeta = 90 - angleAlpha;
				updateFieldState("beta");
			}
			else if (angleBeta > 0 && !emptyBeta)
			{
				angleAlpha = 90 - angleBeta;
				updateFieldState("alfa");
			}
			// Skips the shared m/k updates, which would otherwise mark the empty segment fields as
			// computed with a value of 0.
			return;
		}

		// Reached only by scenarios 1 to 14, which compute both segments and write neither.
		updateFieldState("m");
		updateFieldState("k");
	}

	/**
	 * Area is a·b/2, falling back to h·c/2 when that is not positive; !(x > 0) is also true for
	 * NaN, so NaN results give a blank. Perimeter is shown only when all three sides are positive.
	 * Example 3, 4, 5: area 6, perimeter 12.
	 */
	public void updateResults()
	{
		areaAB = sideA * 0.5 * sideB;
		areaHC = heightH * 0.5 * sideC;
		perimeter = sideA + sideB + sideC;
		if (!(areaAB > 0))
		{
			// A blank string rather than a number is shown when neither area formula gives a
			// positive value, or when the leg product is NaN.
			if (!(areaHC > 0) || Double.isNaN(areaAB)) areaView.setText(" ");
			else areaView.setText(numberFormatter.formatDecimal(areaHC));
		}
		else areaView.setText(numberFormatter.formatDecimal(areaAB));

		if (!(perimeter > 0) || sideA <= 0 || sideB <= 0 || sideC <= 0)
		{
			perimeterView.setText(" ");
		}
		else
		{
			perimeterView.setText(numberFormatter.formatDecimal(perimeter));
		}
	}

	/**
	 * Zeroing first means any field that is empty, computed or unparsable counts as 0, and
	 * calculateTriangle's > 0 tests then pass it over. Parse failures keep 0 and put an error on
	 * the field.
	 */
	public void parseInputs() {
		// Empty and edited must be current before deciding which fields to read.
		updateFlags();

		sideA = 0;
		sideB = 0;
		sideC = 0;
		heightH = 0;
		angleAlpha = 0;
		angleBeta = 0;
		segmentM = 0;
		segmentK = 0;

		if (!(emptyA || editedA))
		{
			try
			{
				sideA = Double.parseDouble(getInputText(editA));
			} catch (NumberFormatException e)
			{
				sideA = 0;
				editA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (!(emptyB || editedB))
		{
			try
			{
				sideB = Double.parseDouble(getInputText(editB));
			} catch (NumberFormatException e)
			{
				sideB = 0;
				editB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (!(emptyC || editedC))
		{
			try
			{
				sideC = Double.parseDouble(getInputText(editC));
			} catch (NumberFormatException e)
			{
				sideC = 0;
				editC.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (!(emptyH || editedH))
        {
			try
			{
				heightH = Double.parseDouble(getInputText(editH));
			} catch (NumberFormatException e)
			{
				heightH = 0;
				editH.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

        if (!(emptyAlfa || editedAlfa))
        {
			try
			{
				// In minutes/seconds mode the angle text goes through parseAngle instead of a
				// plain double parse.
				angleAlpha = useMinSec ? parseAngle(editAlfa) : Double.parseDouble(getInputText(editAlfa));
			} catch (NumberFormatException e)
			{
				angleAlpha = 0;
				editAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

        if (!(emptyBeta || editedBeta))
        {
			try
			{
				angleBeta = useMinSec ? parseAngle(editBeta) : Double.parseDouble(getInputText(editBeta));
			} catch (NumberFormatException e)
			{
				angleBeta = 0;
				editBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

        if (!(emptyM || editedM))
        {
			try
			{
				segmentM = Double.parseDouble(getInputText(editM));
			} catch (NumberFormatException e)
			{
				segmentM = 0;
				editM.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

        if (!(emptyK || editedK))
        {
			try
			{
				segmentK = Double.parseDouble(getInputText(editK));
			} catch (NumberFormatException e)
			{
				segmentK = 0;
				editK.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
	}

	/**
	 * Only sets error messages; calculation still runs afterwards whatever is found. Sign checks
	 * apply to every field. Each cross-field check shows only on whichever of its two fields has
	 * focus, and only when neither value is computed.
	 */
	public void validateInputs() {
		editA.setError(null);
		editB.setError(null);
		editC.setError(null);
		editH.setError(null);
		editAlfa.setError(null);
		editBeta.setError(null);
		editM.setError(null);
		editK.setError(null);

		// A negative typed value stays in the double, but the > 0 tests in calculateTriangle skip
		// it.
		if (sideA < 0)
		{
			editA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (sideB < 0)
		{
			editB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (sideC < 0)
		{
			editC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (heightH < 0)
		{
			editH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (angleAlpha < 0)
		{
			editAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (angleBeta < 0)
		{
			editBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (segmentM < 0)
		{
			editM.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		if (segmentK < 0)
		{
			editK.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		// A leg must be longer than the altitude. Example h=5, b=4 with b focused: b gets the
		// message followed by the formatted 5.
		if (heightH >= sideB && focusedB && (heightH > 0 && sideB > 0) && !editedH && !editedB)
		{
			editB.setError(getString(R.string.bok_b_musi_byc_wiekszy_h) + numberFormatter.formatDecimal(heightH));
		}

		if (heightH >= sideB && focusedH && (sideB > 0 && heightH > 0) && !editedH && !editedB)
		{
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_b) + numberFormatter.formatDecimal(sideB));
		}

		if (heightH >= sideA && focusedA && (heightH > 0 && sideA > 0) && !editedH && !editedA)
		{
			editA.setError(getString(R.string.bok_a_musi_byc_wiekszy_h) + numberFormatter.formatDecimal(heightH));
		}

		if (heightH >= sideA && focusedH && (sideA > 0 && heightH > 0) && !editedH && !editedA)
		{
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_a) + numberFormatter.formatDecimal(sideA));
		}

		// The hypotenuse must be longer than each leg; an equal value is also flagged.
		if (sideC <= sideB && focusedB && (sideC > 0 && sideB > 0) && !editedC && !editedB)
		{
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy_c) + numberFormatter.formatDecimal(sideC));
		}

		if (sideC <= sideB && focusedC && (sideB > 0 && sideC > 0) && !editedC && !editedB)
		{
			editC.setError(getString(R.string.bok_c_musi_byc_wiekszy_b) + numberFormatter.formatDecimal(sideB));
		}

		if (sideC <= sideA && focusedA && (sideC > 0 && sideA > 0) && !editedC && !editedA)
		{
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy_c) + numberFormatter.formatDecimal(sideC));
		}

		if (sideC <= sideA && focusedC && (sideA > 0 && sideC > 0) && !editedC && !editedA)
		{
			editC.setError(getString(R.string.bok_c_musi_byc_wiekszy_a) + numberFormatter.formatDecimal(sideA));
		}

		// Both angles must be acute because the other one is derived as 90 minus this one.
		if (angleAlpha >= 90 && focusedAlfa && !editedAlfa)
		{
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_90));
		}

		if (angleBeta >= 90 && focusedBeta && !editedBeta)
		{
			editBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_90));
		}

		// Bound for the real root in scenario 6. Example c=4, h=2.4: 4 < 4.8, so c shows 4.8, or h
		// shows c/2 = 2.
		if (sideC < (2.0d * heightH) && focusedC && (sideC > 0 && heightH > 0) && !editedC && !editedH)
		{
			editC.setError(getString(R.string.bok_c_musi_byc_wiekszyrowny_2h) + numberFormatter.formatDecimal(2.0d * heightH));
		}
		if (sideC < (2.0d * heightH) && focusedH && (heightH > 0 && sideC > 0) && !editedC && !editedH)
		{
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejszyrowny_c2) + numberFormatter.formatDecimal(sideC / 2.0d));
		}

		// Each segment must be shorter than c, m shorter than a and k shorter than b, matching a²
		// = c·m and b² = c·k.
		if (sideC <= segmentM && focusedM && (sideC > 0 && segmentM > 0) && !editedC && !editedM)
		{
			editM.setError(getString(R.string.skladowa_m_musi_byc_mniejsza_c) + numberFormatter.formatDecimal(sideC));
		}
		if (sideC <= segmentM && focusedC && (segmentM > 0 && sideC > 0) && !editedC && !editedM)
		{
			editC.setError(getString(R.string.bok_c_musi_byc_wiekszy_m) + numberFormatter.formatDecimal(segmentM));
		}

		if (sideC <= segmentK && focusedK && (sideC > 0 && segmentK > 0) && !editedC && !editedK)
		{
			editK.setError(getString(R.string.skladowa_k_musi_byc_mniejsza_c) + numberFormatter.formatDecimal(sideC));
		}
		if (sideC <= segmentK && focusedC && (segmentK > 0 && sideC > 0) && !editedC && !editedK)
		{
			editC.setError(getString(R.string.bok_c_musi_byc_wiekszy_k) + numberFormatter.formatDecimal(segmentK));
		}

		if (sideA <= segmentM && focusedM && (sideA > 0 && segmentM > 0) && !editedA && !editedM)
		{
			editM.setError(getString(R.string.skladowa_m_musi_byc_mniejsza_a) + numberFormatter.formatDecimal(sideA));
		}
		if (sideA <= segmentM && focusedA && (segmentM > 0 && sideA > 0) && !editedA && !editedM)
		{
			editA.setError(getString(R.string.bok_a_musi_byc_wiekszy_m) + numberFormatter.formatDecimal(segmentM));
		}

		if (sideB <= segmentK && focusedK && (sideB > 0 && segmentK > 0) && !editedB && !editedK)
		{
			editK.setError(getString(R.string.skladowa_k_musi_byc_mniejsza_b) + numberFormatter.formatDecimal(sideB));
		}
		if (sideB <= segmentK && focusedB && (segmentK > 0 && sideB > 0) && !editedB && !editedK)
		{
			editB.setError(getString(R.string.bok_b_musi_byc_wiekszy_k) + numberFormatter.formatDecimal(segmentK));
		}
	}

	/**
	 * Must run before any flag is read. Edited is not derived here; only updateFieldState, the
	 * fallback in calculateTriangle and onRestoreInstanceState set it.
	 */
	public void updateFlags()
	{
		emptyA = editA.getText().toString().isEmpty();
		emptyB = editB.getText().toString().isEmpty();
		emptyC = editC.getText().toString().isEmpty();
		emptyH = editH.getText().toString().isEmpty();
		emptyAlfa = editAlfa.getText().toString().isEmpty();
		emptyBeta = editBeta.getText().toString().isEmpty();
		emptyM = editM.getText().toString().isEmpty();
		emptyK = editK.getText().toString().isEmpty();

		focusedA = editA.isFocused();
		focusedB = editB.isFocused();
		focusedC = editC.isFocused();
		focusedH = editH.isFocused();
		focusedAlfa = editAlfa.isFocused();
		focusedBeta = editBeta.isFocused();
		focusedM = editM.isFocused();
		focusedK = editK.isFocused();

		// Example: an empty field or one filled by the calculation is locked and may be
		// overwritten; a typed field is not.
		lockedA = emptyA || editedA;
		lockedB = emptyB || editedB;
		lockedC = emptyC || editedC;
		lockedH = emptyH || editedH;
		lockedAlfa = emptyAlfa || editedAlfa;
		lockedBeta = emptyBeta || editedBeta;
		lockedM = emptyM || editedM;
		lockedK = emptyK || editedK;
	}

	/**
	 * Writes one computed value to its field. A locked, unfocused field takes the value and is
	 * marked edited, and only a positive value is passed with true. Since edited implies locked,
	 * the else-if is reached only when a computed field has focus; it is then released and its
	 * flag cleared. An unknown name does nothing.
	 */
	public void updateFieldState(String fieldName)
	{
		switch (fieldName)
		{
			case "a":
				if (lockedA && !focusedA)
				{
					editedA = true;
					// The field is still marked edited when the result is not positive; its text
					// is then cleared.
					if (sideA > 0)
					{
						inputHelper.setValue(editA, sideA, true);
					}
					else
					{
						inputHelper.setValue(editA, sideA, false);
					}
				}
				else if (editedA)
				{
					editedA = false;
					inputHelper.setValue(editA, sideA, false);
				}
				break;
			case "b":
				if (lockedB && !focusedB)
				{
					editedB = true;
					if (sideB > 0)
					{
						inputHelper.setValue(editB, sideB, true);
					}
					else
					{
						inputHelper.setValue(editB, sideB, false);
					}
				}
				else if (editedB)
				{
					editedB = false;
					inputHelper.setValue(editB, sideB, false);
				}
				break;
			case "c":
				if (lockedC && !focusedC)
				{
					editedC = true;
					if (sideC > 0)
					{
						inputHelper.setValue(editC, sideC, true);
					}
					else
					{
						inputHelper.setValue(editC, sideC, false);
					}
				}
				else if (editedC)
				{
					editedC = false;
					inputHelper.setValue(editC, sideC, false);
				}
				break;
			case "h":
				if (lockedH && !focusedH)
				{
					editedH = true;
					if (heightH > 0)
					{
						inputHelper.setValue(editH, heightH, true);
					}
					else
					{
						inputHelper.setValue(editH, heightH, false);
					}
				}
				else if (editedH)
				{
					editedH = false;
					inputHelper.setValue(editH, heightH, false);
				}
				break;
			case "alfa":
				// Angles go through setNumericValue instead of setValue; the flag logic is the
				// same.
				if (lockedAlfa && !focusedAlfa)
				{
					editedAlfa = true;
					if (angleAlpha > 0)
					{
						inputHelper.setNumericValue(editAlfa, angleAlpha, true);
					}
					else
					{
						inputHelper.setNumericValue(editAlfa, angleAlpha, false);
					}
				}
				else if (editedAlfa)
				{
					editedAlfa = false;
					inputHelper.setNumericValue(editAlfa, angleAlpha, false);
				}
				break;
			case "beta":
				if (lockedBeta && !focusedBeta)
				{
					editedBeta = true;
					if (angleBeta > 0)
					{
						inputHelper.setNumericValue(editBeta, angleBeta, true);
					}
					else
					{
						inputHelper.setNumericValue(editBeta, angleBeta, false);
					}
				}
				else if (editedBeta)
				{
					editedBeta = false;
					inputHelper.setNumericValue(editBeta, angleBeta, false);
				}
				break;
			case "m":
				if (lockedM && !focusedM)
				{
					editedM = true;
					if (segmentM > 0)
					{
						inputHelper.setValue(editM, segmentM, true);
					}
					else
					{
						inputHelper.setValue(editM, segmentM, false);
					}
				}
				else if (editedM)
				{
					editedM = false;
					inputHelper.setValue(editM, segmentM, false);
				}
				break;
			case "k":
				if (lockedK && !focusedK)
				{
					editedK = true;
					if (segmentK > 0)
					{
						inputHelper.setValue(editK, segmentK, true);
					}
					else
					{
						inputHelper.setValue(editK, segmentK, false);
					}
				}
				else if (editedK)
				{
					editedK = false;
					inputHelper.setValue(editK, segmentK, false);
				}
				break;
		}
	}

	/**
	 * Back first closes the drawer, then hides the custom keyboard, and only after both leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else if (keyboard.isKeyboardVisible())
		{
			keyboard.hideKeyboard(findViewById(R.id.default_focus));
		} else
		{
			super.onBackPressed();
		}
	}
}
