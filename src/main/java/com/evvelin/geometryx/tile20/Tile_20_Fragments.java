/*
 * Drives a calculator screen for a rectangular box with base edges a and b and height h, whose
 * space diagonal d satisfies d² = a² + b² + h², whose angle alfa between d and the base satisfies
 * sin(alfa) = h/d, and where beta = 90 − alfa. Every edit in one of the six input fields runs the
 * text watcher's pipeline: readInputs parses the typed values, validateInputs attaches range
 * errors, solveTriangle picks the first matching set of known values and fills the rest through
 * updateFieldState, and updateResults shows the volume a·b·h and the surface area. The per-field
 * Empty, Focused, Locked and Computed flags are shared state: updateInputStates refreshes the
 * first three kinds, while updateFieldState and the release branch of solveTriangle change the
 * Computed ones. The Computed flags and the field texts survive recreation through the
 * instance-state bundle. A preference listener reformats on precision changes, toggles the mass
 * panel and recreates the screen when the angle format changes.
 */
package com.evvelin.geometryx.tile20;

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

/**
 * Solver state lives in fields rather than locals, so the text watcher, the preference listener
 * and the save and restore callbacks all work on the same values.
 */
public class Tile_20_Fragments extends BaseActivity {
	// object state
	int precision, transitionPos;
	/**
	 * Recomputed by updateResults on every pass; volume is then passed to massAndDensity.
	 */
	double surfaceArea, volume;

	// input values
	double sideA, sideB, diagonalD, angleAlfa, angleBeta, heightH;

	/**
	 * True while a field shows a value the solver wrote rather than one the user typed; readInputs
	 * reads such a field as 0, so a computed value never feeds the next solve as if it were given.
	 */
	boolean aComputed, bComputed, dComputed, alfaComputed, betaComputed, hComputed;
	/**
	 * Refreshed from the field text by updateInputStates at the start of readInputs and
	 * solveTriangle; they are not refreshed while solveTriangle fills fields, so within one pass a
	 * field just filled still counts as empty.
	 */
	boolean aEmpty, bEmpty, dEmpty, alfaEmpty, betaEmpty, hEmpty;
	boolean aFocused, bFocused, dFocused, alfaFocused, betaFocused, hFocused;
	/**
	 * Locked means empty or computed, which is the condition under which updateFieldState may
	 * overwrite the field.
	 */
	boolean aLocked, bLocked, dLocked, alfaLocked, betaLocked, hLocked;
	/**
	 * Read once in onCreate; a change recreates the activity, so the keyboard layout and the angle
	 * parsing in readInputs switch together.
	 */
	boolean angleMinSecOn;

	// views
	EditText editA, editB, editD, editAlfa, editBeta, editH;
	/**
	 * updateResults writes a single space to these to blank them when a result isn't positive.
	 */
	TextView equalsVolume, equalsArea;

	// helper objects
	MainScreenController inputHelper;
	KeyboardController keyboard;
	GeometryFormatter formatter;
	FieldStyler fieldUpdater;
	/**
	 * Shared by the keyboard controller and the field styler, so every edit, whether typed or
	 * written by the styler, ends in this one recompute path.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void afterTextChanged(Editable s) {
			// readInputs must come first: it resets every value to 0 and refills only the typed
			// ones, which both the validation checks and the case tests in solveTriangle rely on.
			readInputs();
			validateInputs();
			solveTriangle();
			updateResults();
			// Uses the volume just computed by updateResults, so this call must follow it.
			massAndDensity.setDensity(volume);
			// Re-reading after the solve leaves the in-memory values as typed input only again,
			// with fields the solver just marked computed now read as 0 and the Empty, Focused and
			// Locked flags refreshed.
			readInputs();
		}
	};

	SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; a lambda
	 * referenced nowhere else could be collected and stop firing.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	MassAndDensity massAndDensity;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.tile_20_start);

		// Get transition id
		Bundle extras = getIntent().getExtras();
		// Intent extras win over the saved bundle; with neither, transitionPos stays 0.
		if (extras != null) {
			transitionPos = extras.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transitionPos = savedInstanceState.getInt("TRANS_VIEW");
		}
		// Transition names and window transitions need API 21, so older devices skip both the name
		// and the slide animation.
		if (Build.VERSION.SDK_INT >= 21) {
			// Apply transition name
			String name = String.valueOf(transitionPos);
			// The launch position, as text, becomes the image's transition name, so the
			// shared-element transition can pair it by name with the image on the launching
			// screen.
			ImageView iv1 = findViewById(R.id.im);
			iv1.setTransitionName(name);

			// Enter and exit transition animation
			boolean isAnimationOn = prefs.getBoolean("isOn", true);
			// Enter and exit share one bottom slide; the status and navigation bar backgrounds are
			// excluded so they stay still while the content moves.
			if (isAnimationOn) {
				Slide slideTransition = new Slide(Gravity.BOTTOM);
				slideTransition.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
				slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
				slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(slideTransition);
				getWindow().setExitTransition(slideTransition);
			}
		}

        new FormulaView(this, R.string.path_f20);

		// Mass and density panel
		RelativeLayout relLayoutMass = findViewById(R.id.rl_mass);
		// The default here is visible; onPreferenceChanged keeps the panel in sync after later
		// changes.
		boolean isMassOn = prefs.getBoolean("isMassOn", true);
		if (isMassOn) {
			relLayoutMass.setVisibility(View.VISIBLE);
		} else {
			relLayoutMass.setVisibility(View.GONE);
		}

		// Helper objects (no dependencies)
		inputHelper = new MainScreenController(this);
		// Created before the preference listener is registered, because a precision change calls
		// formatter.setPrecision.
		formatter = new GeometryFormatter(this);

		// Listener for changes in preferences
		prefsListener = (sharedPreferences, key) -> onPreferenceChanged(relLayoutMass, sharedPreferences, key);

		// Register the listener
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);

		// Get views
		editA = findViewById(R.id.et_a);
		editB = findViewById(R.id.et_b);
		editD = findViewById(R.id.et_d);
		editH = findViewById(R.id.et_h);
		editAlfa = findViewById(R.id.et_alfa);
		editBeta = findViewById(R.id.et_beta);

		equalsVolume = findViewById(R.id.equals_v);
		equalsArea = findViewById(R.id.equals_pc);

		// Load angle format preference
		angleMinSecOn = prefs.getBoolean("isAngleMinSecOn", false);

		// Init keyboard
		int keyboardResId = angleMinSecOn
				? R.xml.keyboard_minutes
				: R.xml.keyboard;

		// The layout resource is chosen from angleMinSecOn before construction, so only a recreate
		// can switch it; the default-focus view given here is the one onBackPressed passes to
		// hideKeyboard.
		keyboard = new KeyboardController(
				this,
				keyboardResId,
				R.id.keyboard_view,
				textWatcher,
				findViewById(R.id.default_focus),
				inputHelper
		);
		// All six geometry inputs get the custom keyboard; the mass and density fields are handed
		// to MassAndDensity along with the same keyboard instead.
		keyboard.attachTo(editA);
		keyboard.attachTo(editB);
		keyboard.attachTo(editD);
		keyboard.attachTo(editH);
		keyboard.attachTo(editAlfa);
		keyboard.attachTo(editBeta);

		// Init field styler
		fieldUpdater = new FieldStyler(this, textWatcher, formatter);

		// Formula labels
		TextView tvPc = findViewById(R.id.wzor_pc);
		TextView tvAlfa = findViewById(R.id.tv_alfa);
		TextView tvBeta = findViewById(R.id.tv_beta);

		// Labels are built from HTML so the alfa and beta labels show a superscript degree mark;
		// setMinLines(2) below reserves two lines for each.
		tvPc.setText(fieldUpdater.toSpanned(getString(R.string.pc_html)));
		tvAlfa.setText(fieldUpdater.toSpanned("α<sup><small>o</small></sup>="));
		tvBeta.setText(fieldUpdater.toSpanned("β<sup><small>o</small></sup>="));

		tvPc.setMinLines(2);
		tvAlfa.setMinLines(2);
		tvBeta.setMinLines(2);

		inputHelper.playHintAnimation();

		inputHelper.setupTouchEffects();

		inputHelper.showFavouriteButton(25);

		EditText etMass = findViewById(R.id.et_mass);
		EditText etRho = findViewById(R.id.et_rho);
		// Created after keyboard and fieldUpdater, which it takes; both the text watcher and
		// onPreferenceChanged call into it.
		massAndDensity = new MassAndDensity(this, etMass, etRho, keyboard, fieldUpdater);

		new ToolbarController(this);

		inputHelper.updateInstructionText(3);
	}

	/**
	 * Runs for each changed preference key; the keys are tested independently, so only these three
	 * keys have any effect here.
	 */
	private void onPreferenceChanged(RelativeLayout relLayoutMass,
									 SharedPreferences sharedPreferences,
									 String key) {
		if (key.equals("myPrecision")) {
			// 3 is the fallback when the key has no stored value; the whole pipeline then reruns
			// so every computed field and result is rewritten at the new precision.
			precision = sharedPreferences.getInt(key, 3);
			formatter.setPrecision(precision);
			readInputs();
			validateInputs();
			solveTriangle();
			updateResults();
			massAndDensity.setDensity(volume);
			readInputs();
		}

		if (key.equals("isMassOn")) {
			// Here a missing value hides the panel, while onCreate falls back to showing it.
			if (sharedPreferences.getBoolean(key, false)) {
				relLayoutMass.setVisibility(View.VISIBLE);
			} else {
				relLayoutMass.setVisibility(View.GONE);
			}
		}

		if (key.equals("isAngleMinSecOn")) {
			// recreate rebuilds the activity so onCreate picks the other keyboard layout; field
			// texts and Computed flags pass through onSaveInstanceState and
			// onRestoreInstanceState.
			recreate();
		}
	}

	//======================================================================
    // MAIN LOGIC
	//--------------------------------------------------------------
	// solveTriangle
	public void solveTriangle() {
		// Cases are tried in a fixed order and the first whose three inputs are positive and typed
		// wins; it computes the other three quantities and writes them through updateFieldState.
		// Because readInputs reads computed fields as 0, only typed values can satisfy a case, and
		// 0 always means unknown.
		updateInputStates();

		// case 1: d, b, h known -> compute a, alfa, beta
		if (diagonalD > 0 && sideB > 0 && heightH > 0 && !hEmpty && !dEmpty && !bEmpty) {
			// d² = a² + b² + h². If d² ≤ b² + h², the root is 0 or NaN and the > 0 guard in
			// updateFieldState blanks the field. Example: d=13, b=4, h=12 give a=3.
			sideA      = Math.sqrt(diagonalD*diagonalD - sideB*sideB - heightH*heightH);
			angleAlfa  = Math.toDegrees(Math.atan(heightH / Math.sqrt(sideA*sideA + sideB*sideB)));
			angleBeta  = 90 - angleAlfa;
			// updateFieldState leaves a typed field's text alone, but the value just computed for
			// it stays in memory; so with more than three typed values, updateResults uses the
			// computed number for that quantity.
			updateFieldState("a");
			updateFieldState("alfa");
			updateFieldState("beta");

		// case 2: b, h, alfa known -> compute a, d, beta
		} else if (sideB > 0 && heightH > 0 && angleAlfa > 0 && !bEmpty && !hEmpty && !alfaEmpty) {
			// With alfa the angle between d and the base, h = d·sin(alfa). Example: b=4, h=12,
			// alfa=67.38 gives d≈13 and a≈3; if the given angle makes d² smaller than b² + h², the
			// root gives NaN.
			angleBeta  = 90 - angleAlfa;
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			sideA      = Math.sqrt(diagonalD*diagonalD - sideB*sideB - heightH*heightH);
			updateFieldState("a");
			updateFieldState("d");
			updateFieldState("beta");

		// case 3: b, h, beta known -> compute a, d, alfa
		} else if (sideB > 0 && heightH > 0 && angleBeta > 0 && !bEmpty && !hEmpty && !betaEmpty) {
			// alfa is derived first so the formulas of case 2 apply unchanged.
			angleAlfa  = 90 - angleBeta;
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			sideA      = Math.sqrt(diagonalD*diagonalD - sideB*sideB - heightH*heightH);
			updateFieldState("a");
			updateFieldState("d");
			updateFieldState("alfa");

		// case 4: b, d, alfa known -> compute a, h, beta
		} else if (sideB > 0 && diagonalD > 0 && angleAlfa > 0 && !bEmpty && !dEmpty && !alfaEmpty) {
			angleBeta  = 90 - angleAlfa;
			// Example: b=4, d=13, alfa=67.38 gives h≈12 and a≈3.
			heightH    = diagonalD * Math.sin(Math.toRadians(angleAlfa));
			sideA      = Math.sqrt(diagonalD*diagonalD - sideB*sideB - heightH*heightH);
			updateFieldState("a");
			updateFieldState("h");
			updateFieldState("beta");

		// case 5: b, d, beta known -> compute a, h, alfa
		} else if (sideB > 0 && diagonalD > 0 && angleBeta > 0 && !bEmpty && !dEmpty && !betaEmpty) {
			// alfa is derived first so the formulas of case 4 apply unchanged.
			angleAlfa = 90 - angleBeta;
			heightH   = diagonalD * Math.sin(Math.toRadians(angleAlfa));
			sideA     = Math.sqrt(diagonalD*diagonalD - sideB*sideB - heightH*heightH);
			updateFieldState("a");
			updateFieldState("h");
			updateFieldState("alfa");

		// case 6: a, h, d known -> compute b, alfa, beta
		} else if (sideA > 0 && heightH > 0 && diagonalD > 0 && !aEmpty && !hEmpty && !dEmpty) {
			// alfa depends only on h and d here. Example: a=3, h=12, d=13 gives alfa≈67.38,
			// beta≈22.62 and b=√(169−9−144)=4.
			angleAlfa = Math.toDegrees(Math.asin(heightH / diagonalD));
			angleBeta = 90 - angleAlfa;
			sideB     = Math.sqrt(diagonalD*diagonalD - sideA*sideA - heightH*heightH);
			updateFieldState("b");
			updateFieldState("alfa");
			updateFieldState("beta");

		// case 7: a, h, alfa known -> compute b, d, beta
		} else if (sideA > 0 && heightH > 0 && angleAlfa > 0 && !aEmpty && !hEmpty && !alfaEmpty) {
			angleBeta  = 90 - angleAlfa;
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			sideB      = Math.sqrt(diagonalD*diagonalD - sideA*sideA - heightH*heightH);
			updateFieldState("b");
			updateFieldState("d");
			updateFieldState("beta");

		// case 8: a, h, beta known -> compute b, d, alfa
		} else if (sideA > 0 && heightH > 0 && angleBeta > 0 && !aEmpty && !hEmpty && !betaEmpty) {
			// alfa is derived first so the formulas of case 7 apply unchanged.
			angleAlfa  = 90 - angleBeta;
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			sideB      = Math.sqrt(diagonalD*diagonalD - sideA*sideA - heightH*heightH);
			updateFieldState("b");
			updateFieldState("d");
			updateFieldState("alfa");

		// case 9: a, d, alfa known -> compute b, h, beta
		} else if (sideA > 0 && diagonalD > 0 && angleAlfa > 0 && !aEmpty && !dEmpty && !alfaEmpty) {
			angleBeta  = 90 - angleAlfa;
			heightH    = diagonalD * Math.sin(Math.toRadians(angleAlfa));
			sideB      = Math.sqrt(diagonalD*diagonalD - sideA*sideA - heightH*heightH);
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("beta");

		// case 10: a, d, beta known -> compute b, h, alfa
		} else if (sideA > 0 && diagonalD > 0 && angleBeta > 0 && !aEmpty && !dEmpty && !betaEmpty) {
			// alfa is derived first so the formulas of case 9 apply unchanged.
			angleAlfa = 90 - angleBeta;
			heightH   = diagonalD * Math.sin(Math.toRadians(angleAlfa));
			sideB     = Math.sqrt(diagonalD*diagonalD - sideA*sideA - heightH*heightH);
			updateFieldState("b");
			updateFieldState("h");
			updateFieldState("alfa");

		// case 11: a, b, d known -> compute h, alfa, beta
		} else if (sideA > 0 && sideB > 0 && diagonalD > 0 && !aEmpty && !bEmpty && !dEmpty) {
			// Example: a=3, b=4, d=13 gives h=√(169−9−16)=12 and alfa≈67.38.
			heightH    = Math.sqrt(diagonalD*diagonalD - sideA*sideA - sideB*sideB);
			angleAlfa  = Math.toDegrees(Math.asin(heightH / diagonalD));
			angleBeta  = 90 - angleAlfa;
			updateFieldState("h");
			updateFieldState("alfa");
			updateFieldState("beta");

		// case 12: a, b, alfa known -> compute h, d, beta
		} else if (sideA > 0 && sideB > 0 && angleAlfa > 0 && !aEmpty && !bEmpty && !alfaEmpty) {
			angleBeta  = 90 - angleAlfa;
			// tan(alfa) = h / √(a² + b²), the base diagonal. Example: a=3, b=4, alfa=45 gives h=5
			// and d=5/sin45≈7.07.
			heightH    = Math.sqrt(sideA*sideA + sideB*sideB) * Math.tan(Math.toRadians(angleAlfa));
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			updateFieldState("d");
			updateFieldState("h");
			updateFieldState("beta");

		// case 13: a, b, beta known -> compute h, d, alfa
		} else if (sideA > 0 && sideB > 0 && angleBeta > 0 && !aEmpty && !bEmpty && !betaEmpty) {
			// alfa is derived first so the formulas of case 12 apply unchanged.
			angleAlfa  = 90 - angleBeta;
			heightH    = Math.sqrt(sideA*sideA + sideB*sideB) * Math.tan(Math.toRadians(angleAlfa));
			diagonalD  = heightH / Math.sin(Math.toRadians(angleAlfa));
			updateFieldState("d");
			updateFieldState("h");
			updateFieldState("alfa");

		// case 14: a, b, h known -> compute d, alfa, beta
		} else if (sideA > 0 && sideB > 0 && heightH > 0 && !aEmpty && !bEmpty && !hEmpty) {
			// Example: a=3, b=4, h=12 gives d=13, alfa=asin(12/13)≈67.38 and beta≈22.62.
			diagonalD  = Math.sqrt(sideA*sideA + sideB*sideB + heightH*heightH);
			angleAlfa  = Math.toDegrees(Math.asin(heightH / diagonalD));
			angleBeta  = 90 - angleAlfa;
			updateFieldState("d");
			updateFieldState("alfa");
			updateFieldState("beta");

		} else {
			// In case of incomplete data
			// 1. release computed values
			if (aComputed) {
				// Releasing writes back the in-memory value, which readInputs set to 0 for a
				// computed field, with the flag false; clearing the mark means that field is no
				// longer treated as solver output on later passes.
				aComputed = false;
				fieldUpdater.setValue(editA, sideA, false);
			}
			if (bComputed) {
				bComputed = false;
				fieldUpdater.setValue(editB, sideB, false);
			}
			if (dComputed) {
				dComputed = false;
				fieldUpdater.setValue(editD, diagonalD, false);
			}
			if (hComputed) {
				hComputed = false;
				fieldUpdater.setValue(editH, heightH, false);
			}
			if (alfaComputed) {
				alfaComputed = false;
				fieldUpdater.setValue(editAlfa, angleAlfa, false);
			}
			if (betaComputed) {
				betaComputed = false;
				fieldUpdater.setValue(editBeta, angleBeta, false);
			}

			// 2. use one entered angle to fill the other one
			if (angleAlfa > 0 && !alfaEmpty) {
				angleBeta  = 90 - angleAlfa;
				updateFieldState("beta");
			} else if (angleBeta > 0 && !betaEmpty) {
				angleAlfa  = 90 - angleBeta;
				updateFieldState("alfa");
			}

			// 3. compute what the partial data allows
			if (heightH > 0 && diagonalD > 0 && !hEmpty && !dEmpty) {
				// These blocks are independent ifs, not else-ifs, so several may run and later
				// ones overwrite angleAlfa, angleBeta, diagonalD or heightH set by earlier ones.
				// Example: h=12, d=13 give alfa≈67.38 and beta≈22.62, shown in the angle fields if
				// they are free.
				angleAlfa = Math.toDegrees(Math.asin(heightH / diagonalD));
				angleBeta = 90 - angleAlfa;
				updateFieldState("alfa");
				updateFieldState("beta");
			}

			// Uses the Empty flags captured at the start of the pass, so an alfa just filled by
			// the block above does not trigger this block.
			if (heightH > 0 && angleAlfa > 0 && !hEmpty && !alfaEmpty) {
				angleBeta = 90 - angleAlfa;
				diagonalD = heightH / Math.sin(Math.toRadians(angleAlfa));
				updateFieldState("d");
				updateFieldState("beta");
			}

			if (heightH > 0 && angleBeta > 0 && !hEmpty && !betaEmpty) {
				// sin(90 − beta) is sin(alfa), so this matches the alfa block above it.
				diagonalD = heightH / Math.sin(Math.toRadians(90 - angleBeta));
				angleAlfa  = 90 - angleBeta;
				updateFieldState("d");
				updateFieldState("alfa");
			}

			if (diagonalD > 0 && angleAlfa > 0 && !dEmpty && !alfaEmpty) {
				angleBeta  = 90 - angleAlfa;
				heightH    = diagonalD * Math.sin(Math.toRadians(angleAlfa));
				updateFieldState("h");
				updateFieldState("beta");
			}

			if (diagonalD > 0 && angleBeta > 0 && !dEmpty && !betaEmpty) {
				heightH    = diagonalD * Math.sin(Math.toRadians(90 - angleBeta));
				angleAlfa  = 90 - angleBeta;
				updateFieldState("h");
				updateFieldState("alfa");
			}
		}
	}

	//--------------------------------------------------------------
	// updateInputStates():
	// populate states of input fields required by method updateFieldState()
	public void updateInputStates() {
		// Emptiness and focus come straight from the views; the Locked flags below combine them
		// with the Computed flags as they stand before this pass writes any field.
		aEmpty = editA.getText().toString().isEmpty();
		bEmpty = editB.getText().toString().isEmpty();
		dEmpty = editD.getText().toString().isEmpty();
		hEmpty = editH.getText().toString().isEmpty();
		alfaEmpty = editAlfa.getText().toString().isEmpty();
		betaEmpty = editBeta.getText().toString().isEmpty();
		aFocused = editA.isFocused();
		bFocused = editB.isFocused();
		dFocused = editD.isFocused();
		hFocused = editH.isFocused();
		alfaFocused = editAlfa.isFocused();
		betaFocused = editBeta.isFocused();
		aLocked = aEmpty || aComputed;
		bLocked = bEmpty || bComputed;
		dLocked = dEmpty || dComputed;
		hLocked = hEmpty || hComputed;
		alfaLocked = alfaEmpty || alfaComputed;
		betaLocked = betaEmpty || betaComputed;
	}

	//==============================================================================
	// updateFieldState(); update text field state in GUI 
	public void updateFieldState(String variable) {
		// try lock value
		switch (variable) {
			// Relies on the flags from updateInputStates, so that must run first; a name that
			// matches no case does nothing, as the switch has no default.
			case "a":
				// A field is written only when it is locked and not focused, so text the user is
				// typing is never replaced. A computed field that gains focus is handed back to
				// the user. The value is written only if positive, so a 0, negative or NaN result
				// blanks the field while the flag is still set.
				if ((aLocked) && (!aFocused)) {
					aComputed = true;
					if (sideA > 0) fieldUpdater.setValue(editA, sideA, true);
					else fieldUpdater.setValue(editA, sideA, false);
				} else if (aComputed) {
					aComputed = false;
					fieldUpdater.setValue(editA, sideA, false);
				}
				break;
			case "b":
				if ((bLocked) && (!bFocused)) {
					bComputed = true;
					if (sideB > 0) fieldUpdater.setValue(editB, sideB, true);
					else fieldUpdater.setValue(editB, sideB, false);
				} else if (bComputed) {
					bComputed = false;
					fieldUpdater.setValue(editB, sideB, false);
				}
				break;
			case "d":
				if ((dLocked) && (!dFocused)) {
					dComputed = true;
					if (diagonalD > 0) fieldUpdater.setValue(editD, diagonalD, true);
					else fieldUpdater.setValue(editD, diagonalD, false);
				} else if (dComputed) {
					dComputed = false;
					fieldUpdater.setValue(editD, diagonalD, false);
				}
				break;
			case "h":
				if ((hLocked) && (!hFocused)) {
					hComputed = true;
					if (heightH > 0) fieldUpdater.setValue(editH, heightH, true);
					else fieldUpdater.setValue(editH, heightH, false);
				} else if (hComputed) {
					hComputed = false;
					fieldUpdater.setValue(editH, heightH, false);
				}
				break;
			case "alfa":
				if ((alfaLocked) && (!alfaFocused)) {
					alfaComputed = true;
					// Angles go through setNumericValue instead of setValue; the lock and release
					// rules are the same as for the lengths.
					if (angleAlfa > 0) fieldUpdater.setNumericValue(editAlfa, angleAlfa, true);
					else fieldUpdater.setNumericValue(editAlfa, angleAlfa, false);
				} else if (alfaComputed) {
					alfaComputed = false;
					fieldUpdater.setNumericValue(editAlfa, angleAlfa, false);
				}
				break;
			case "beta":
				if ((betaLocked) && (!betaFocused)) {
					betaComputed = true;
					if (angleBeta > 0) fieldUpdater.setNumericValue(editBeta, angleBeta, true);
					else fieldUpdater.setNumericValue(editBeta, angleBeta, false);
				} else if (betaComputed) {
					betaComputed = false;
					fieldUpdater.setNumericValue(editBeta, angleBeta, false);
				}
				break;
		}
	}

	//--------------------------------------------------------------
	// Update results (volume and total surface area)
	public void updateResults() {
		// compute results
		volume = sideA*sideB*heightH;
		// Example: a=3, b=4, h=12 gives volume 144 and area 2·(12+36+48)=192.
		surfaceArea = 2*(sideA*sideB + sideA*heightH + sideB*heightH);

		// write values to text views
		if(volume<=0) {
			// A single space rather than empty text is written when the volume isn't positive, for
			// instance whenever any of a, b or h is still 0.
			equalsVolume.setText(" ");
		} else {
			equalsVolume.setText(formatter.formatDecimal(volume));
		}
		// a, b and h are checked separately because with only two of them set, the area would be
		// positive even without the third.
		if((surfaceArea<=0) || (sideA<=0) || (sideB<=0) || (heightH<=0)) {
			equalsArea.setText(" ");
		} else {
			equalsArea.setText(formatter.formatDecimal(surfaceArea));
		}
	}

	//--------------------------------------------------------------
	// Read all inputs
	public void readInputs() {
        // Flags are refreshed first because the Empty and Computed tests below decide which fields
        // get parsed.
        updateInputStates();

		// init values
		sideA = sideB = diagonalD = heightH = angleAlfa = angleBeta = 0;

		// read a
		if((aEmpty) || (aComputed)) {
			// Empty and computed fields both read as 0, so only text the user typed reaches the
			// solver.
			sideA = 0;
		} else {
			try {
				sideA =  Double.parseDouble(getInputText(editA));
			} catch (NumberFormatException ex) {
				sideA = 0;
				// A parse failure falls back to 0, which every case test treats as unknown, and
				// puts an error on the field.
				editA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		// read b
		if((bEmpty) || (bComputed)) {
			sideB = 0;
		} else {
			try {
				sideB =  Double.parseDouble(getInputText(editB));
			} catch (NumberFormatException ex) {
				sideB = 0;
				editB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		// read d
		if((dEmpty) || (dComputed)) {
			diagonalD = 0;
		} else {
			try {
				diagonalD =  Double.parseDouble(getInputText(editD));
			} catch (NumberFormatException ex) {
				diagonalD = 0;
				editD.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		// read h
		if((hEmpty) || (hComputed)) {
			heightH = 0;
		} else {
			try {
				heightH = Double.parseDouble(getInputText(editH));
			} catch (NumberFormatException ex) {
				heightH = 0;
				editH.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		// read alfa
		if((alfaEmpty) || (alfaComputed)) {
			angleAlfa = 0;
		} else {
			try {
				if (angleMinSecOn) {
					// With the minutes and seconds keyboard the angle text is converted by
					// parseAngle; a NumberFormatException from it lands in the same catch as the
					// plain parse.
					angleAlfa = parseAngle(editAlfa);
				} else {
					angleAlfa = Double.parseDouble(getInputText(editAlfa));
				}
			} catch (NumberFormatException ex) {
				angleAlfa = 0;
				editAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		// read beta
		if((betaEmpty) || (betaComputed)) {
			angleBeta = 0;
		} else {
			try {
				if (angleMinSecOn) {
					angleBeta = parseAngle(editBeta);
				} else {
					angleBeta = Double.parseDouble(getInputText(editBeta));
				}
			} catch (NumberFormatException ex) {
				angleBeta = 0;
				editBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
	}

	//--------------------------------------------------------------
	// Input validation
	public void validateInputs() {
		// 0. Clear all previous error messages
		editA.setError(null);
		// Clearing first means each pass shows only errors from the current values; a later
		// setError on the same field replaces an earlier one, so the last failing check decides
		// the message.
		editB.setError(null);
		editD.setError(null);
		editH.setError(null);
		editAlfa.setError(null);
		editBeta.setError(null);

		// 1.Show error for negative values
		if (sideA < 0) {
			// Negative values are flagged on any field regardless of focus, while the relational
			// checks below only mark the focused field.
			editA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (sideB < 0) {
			editB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (diagonalD < 0) {
			editD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (heightH < 0) {
			editH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (angleAlfa < 0) {
			editAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (angleBeta < 0) {
			editBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		// --- 2. Single values compared with the diagonal (focused field only) ---
		//
		// h < d
		if ((diagonalD <= heightH) && (hFocused) && (diagonalD > 0) && (heightH > 0) && (!dComputed) && (!hComputed)) {
			// Each relational check needs the focused field and every value involved to be
			// positive and typed, not computed, so the message lands where the user is typing and
			// names the bound derived from the other values.
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_d)
					+ formatter.formatDecimal(diagonalD));
		}
		// h < d
		if ((diagonalD <= heightH) && (dFocused) && (heightH > 0) && (diagonalD > 0) && (!dComputed) && (!hComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza_h)
					+ formatter.formatDecimal(heightH));
		}
		// a < d
		if ((diagonalD <= sideA) && (aFocused) && (diagonalD > 0) && (sideA > 0) && (!dComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD));
		}
		// a < d
		if ((diagonalD <= sideA) && (dFocused) && (diagonalD > 0) && (sideA > 0) && (!dComputed) && (!aComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideA));
		}

		// b < d
		if ((diagonalD <= sideB) && (bFocused) && (diagonalD > 0) && (sideB > 0) && (!dComputed) && (!bComputed)) {
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD));
		}
		// b < d
		if ((diagonalD <= sideB) && (dFocused) && (diagonalD > 0) && (sideB > 0) && (!dComputed) && (!bComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideB));
		}

		// a_max = √(d² − b²)
		if ((sideA * sideA + sideB * sideB >= diagonalD * diagonalD) && (aFocused) && (diagonalD > 0) && (sideA > 0) && (sideB > 0)
				&& (!dComputed) && (!aComputed) && (!bComputed)) {
			// Example: d=5, b=4, a=3 with a focused: 9+16 ≥ 25, so a gets the bound √(25−16)=3.
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - sideB * sideB)));
		}
		// b_max = √(d² − a²)
		if ((sideA * sideA + sideB * sideB >= diagonalD * diagonalD) && (bFocused) && (diagonalD > 0) && (sideA > 0) && (sideB > 0)
				&& (!dComputed) && (!aComputed) && (!bComputed)) {
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - sideA * sideA)));
		}
		// d_min = √(a² + b²)
		if ((sideA * sideA + sideB * sideB >= diagonalD * diagonalD) && (dFocused) && (diagonalD > 0) && (sideA > 0) && (sideB > 0)
				&& (!dComputed) && (!aComputed) && (!bComputed)) {
			// d_min is the base diagonal √(a² + b²); with a=3 and b=4 the message asks for a
			// diagonal above 5.
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(Math.sqrt(sideA * sideA + sideB * sideB)));
		}

		// --- General angle limits ---
		if (angleAlfa >= 90 && alfaFocused && !alfaComputed) {
			// alfa and beta are complementary, so each must stay below 90.
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_90));
		}
		if (angleBeta >= 90 && betaFocused && !betaComputed) {
			editBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_90));
		}

		// --- Pythagorean relationships with h ---
		// h_max = √(d² − b²)
		if ((diagonalD * diagonalD - sideB * sideB - heightH * heightH <= 0) && (hFocused) && (diagonalD > 0) && (heightH > 0) && (sideB > 0)
				&& (!dComputed) && (!hComputed) && (!bComputed)) {
			// These repeat the diagonal checks with h in place of one base edge. Example: d=13,
			// b=4, h=12 leaves 169−16−144=9 > 0 and no error, while d=12 fails and h gets the
			// bound √(144−16)≈11.31.
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - sideB * sideB)));
		}
		// b_max = √(d² − h²)
		if ((diagonalD * diagonalD - sideB * sideB - heightH * heightH <= 0) && (bFocused) && (diagonalD > 0) && (heightH > 0) && (sideB > 0)
				&& (!dComputed) && (!hComputed) && (!bComputed)) {
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - heightH * heightH)));
		}
		// d_min = √(b² + h²)
		if ((diagonalD * diagonalD - sideB * sideB - heightH * heightH <= 0) && (dFocused) && (diagonalD > 0) && (heightH > 0) && (sideB > 0)
				&& (!dComputed) && (!hComputed) && (!bComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(Math.sqrt(sideB * sideB + heightH * heightH)));
		}
		// h_max = √(d² − a²)
		if ((diagonalD * diagonalD - sideA * sideA - heightH * heightH <= 0) && (hFocused) && (diagonalD > 0) && (heightH > 0) && (sideA > 0)
				&& (!dComputed) && (!hComputed) && (!aComputed)) {
			editH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - sideA * sideA)));
		}
		// a_max = √(d² − h²)
		if ((diagonalD * diagonalD - sideA * sideA - heightH * heightH <= 0) && (aFocused) && (diagonalD > 0) && (heightH > 0) && (sideA > 0)
				&& (!dComputed) && (!hComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(Math.sqrt(diagonalD * diagonalD - heightH * heightH)));
		}
		// d_min = √(a² + h²)
		if ((diagonalD * diagonalD - sideA * sideA - heightH * heightH <= 0) && (dFocused) && (diagonalD > 0) && (heightH > 0) && (sideA > 0)
				&& (!dComputed) && (!hComputed) && (!aComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(Math.sqrt(sideA * sideA + heightH * heightH)));
		}

		// =============================================
		//
		// 1) Limits for h
		//    error when h ≤ a·tan(alfa)
		// h
		if ((heightH <= sideA * Math.tan(Math.toRadians(angleAlfa))) && (hFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideA > 0) && (!alfaComputed) && (!hComputed) && (!aComputed)) {
			// Since tan(alfa) = h / √(a² + b²) and the base diagonal is longer than a, h must
			// exceed a·tan(alfa). Example: a=3, alfa=45 means h must be above 3.
			editH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza)
					+ formatter.formatDecimal(sideA * Math.tan(Math.toRadians(angleAlfa))));
		}
		// a
		if ((heightH <= sideA * Math.tan(Math.toRadians(angleAlfa))) && (aFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideA > 0) && (!alfaComputed) && (!hComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(heightH / Math.tan(Math.toRadians(angleAlfa))));
		}
		// alfa
		if ((heightH <= sideA * Math.tan(Math.toRadians(angleAlfa))) && (alfaFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideA > 0) && (!alfaComputed) && (!hComputed) && (!aComputed)) {
			// atan(h/a) is the angle the box would reach with b at 0, so alfa must stay below it.
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
					+ formatter.formatAngle(Math.toDegrees(Math.atan(heightH / sideA))));
		}

		//    error when h ≤ b·tan(alfa)
		// h
		if ((heightH <= sideB * Math.tan(Math.toRadians(angleAlfa))) && (hFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideB > 0) && (!alfaComputed) && (!hComputed) && (!bComputed)) {
			editH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza)
					+ formatter.formatDecimal(sideB * Math.tan(Math.toRadians(angleAlfa))));
		}
		// b
		if ((heightH <= sideB * Math.tan(Math.toRadians(angleAlfa))) && (bFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideB > 0) && (!alfaComputed) && (!hComputed) && (!bComputed)) {
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(heightH / Math.tan(Math.toRadians(angleAlfa))));
		}
		// alfa
		if ((heightH <= sideB * Math.tan(Math.toRadians(angleAlfa))) && (alfaFocused) && (angleAlfa > 0) && (heightH > 0)
				&& (sideB > 0) && (!alfaComputed) && (!hComputed) && (!bComputed)) {
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
					+ formatter.formatAngle(Math.toDegrees(Math.atan(heightH / sideB))));
		}

		// error when h ≤ a / tan(beta)
		// h
		if ((heightH <= sideA / Math.tan(Math.toRadians(angleBeta))) && (hFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideA > 0) && (!betaComputed) && (!hComputed) && (!aComputed)) {
			// tan(beta) = 1/tan(alfa), so dividing by tan(beta) gives the same bound as
			// multiplying by tan(alfa) above.
			editH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza)
					+ formatter.formatDecimal(sideA / Math.tan(Math.toRadians(angleBeta))));
		}
		// a
		if ((heightH <= sideA / Math.tan(Math.toRadians(angleBeta))) && (aFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideA > 0) && (!betaComputed) && (!hComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(heightH * Math.tan(Math.toRadians(angleBeta))));
		}
		// beta
		if ((heightH <= sideA / Math.tan(Math.toRadians(angleBeta))) && (betaFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideA > 0) && (!betaComputed) && (!hComputed) && (!aComputed)) {
			// For beta the bound is a lower one, atan(a/h), hence the different message.
			editBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy)
					+ formatter.formatAngle(Math.toDegrees(Math.atan(sideA / heightH))));
		}
		// error when h ≤ b / tan(beta)
		// h
		if ((heightH <= sideB / Math.tan(Math.toRadians(angleBeta))) && (hFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideB > 0) && (!betaComputed) && (!hComputed) && (!bComputed)) {
			editH.setError(getString(R.string.wysokosc_h_musi_byc_wieksza)
					+ formatter.formatDecimal(sideB / Math.tan(Math.toRadians(angleBeta))));
		}
		// b
		if ((heightH <= sideB / Math.tan(Math.toRadians(angleBeta))) && (bFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideB > 0) && (!betaComputed) && (!hComputed) && (!bComputed)) {
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(heightH * Math.tan(Math.toRadians(angleBeta))));
		}
		// beta
		if ((heightH <= sideB / Math.tan(Math.toRadians(angleBeta))) && (betaFocused) && (angleBeta > 0) && (heightH > 0)
				&& (sideB > 0) && (!betaComputed) && (!hComputed) && (!bComputed)) {
			editBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy)
					+ formatter.formatAngle(Math.toDegrees(Math.atan(sideB / heightH))));
		}

		// =============================================
		//
		// 2) error when b ≥ d·cos(alfa)
		// b
		if ((sideB >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (bFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!alfaComputed) && (!dComputed) && (!bComputed)) {
			// d·cos(alfa) is the base diagonal √(a² + b²), which must exceed each base edge.
			// Example: d=10, alfa=60 gives a base diagonal of 5, so b must be below 5.
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD * Math.cos(Math.toRadians(angleAlfa))));
		}
		// d
		if ((sideB >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (dFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!alfaComputed) && (!dComputed) && (!bComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideB / Math.cos(Math.toRadians(angleAlfa))));
		}
		//  alfa
		if ((sideB >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (alfaFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!alfaComputed) && (!dComputed) && (!bComputed)) {
			// acos(b/d) is the largest alfa that the given b and d allow.
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
					+ formatter.formatAngle(Math.toDegrees(Math.acos(sideB / diagonalD))));
		}

		// error when a ≥ d·cos(alfa)
		// a
		if ((sideA >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (aFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!alfaComputed) && (!dComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD * Math.cos(Math.toRadians(angleAlfa))));
		}
		// d
		if ((sideA >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (dFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!alfaComputed) && (!dComputed) && (!aComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideA / Math.cos(Math.toRadians(angleAlfa))));
		}
		// alfa
		if ((sideA >= diagonalD * Math.cos(Math.toRadians(angleAlfa))) && (alfaFocused) && (angleAlfa > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!alfaComputed) && (!dComputed) && (!aComputed)) {
			editAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy)
					+ formatter.formatAngle(Math.toDegrees(Math.acos(sideA / diagonalD))));
		}

		// =============================================
		//
		// 3) error when b ≥ d·sin(beta)
		// b
		if ((sideB >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (bFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!betaComputed) && (!dComputed) && (!bComputed)) {
			// sin(beta) equals cos(alfa), so this section repeats section 2 for a typed beta.
			editB.setError(getString(R.string.bok_b_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD * Math.sin(Math.toRadians(angleBeta))));
		}
		// d
		if ((sideB >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (dFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!betaComputed) && (!dComputed) && (!bComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideB / Math.sin(Math.toRadians(angleBeta))));
		}
		// beta
		if ((sideB >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (betaFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideB > 0) && (!betaComputed) && (!dComputed) && (!bComputed)) {
			// asin(b/d) is the smallest beta that the given b and d allow.
			editBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy)
					+ formatter.formatAngle(Math.toDegrees(Math.asin(sideB / diagonalD))));
		}
		// error when a ≥ d·sin(beta)
		// a
		if ((sideA >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (aFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!betaComputed) && (!dComputed) && (!aComputed)) {
			editA.setError(getString(R.string.bok_a_musi_byc_mniejszy)
					+ formatter.formatDecimal(diagonalD * Math.sin(Math.toRadians(angleBeta))));
		}
		// d
		if ((sideA >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (dFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!betaComputed) && (!dComputed) && (!aComputed)) {
			editD.setError(getString(R.string.przekatna_d_musi_byc_wieksza)
					+ formatter.formatDecimal(sideA / Math.sin(Math.toRadians(angleBeta))));
		}
		// beta
		if ((sideA >= diagonalD * Math.sin(Math.toRadians(angleBeta))) && (betaFocused) && (angleBeta > 0) && (diagonalD > 0)
				&& (sideA > 0) && (!betaComputed) && (!dComputed) && (!aComputed)) {
			editBeta.setError(getString(R.string.kat_beta_musi_byc_wiekszy)
					+ formatter.formatAngle(Math.toDegrees(Math.asin(sideA / diagonalD))));
		}
	}


	//======================================================================
	// DRAWER AND KEYBOARD:
	//--------------------------------------------------------------
    // Close the drawer or hide the keyboard after pressing Back
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides the custom keyboard, and only then leaves
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }


	//======================================================================
	// SAVE AND RESTORE INSTANCE STATE:
	//--------------------------------------------------------------
	// Restore instance state
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// read computed states
		aComputed = savedInstanceState.getBoolean("ETa");
		bComputed = savedInstanceState.getBoolean("ETb");
		dComputed = savedInstanceState.getBoolean("ETd");
		hComputed = savedInstanceState.getBoolean("ETh");
		alfaComputed = savedInstanceState.getBoolean("ETalfa");
		betaComputed = savedInstanceState.getBoolean("ETbeta");
		// read current data
		if(!aComputed) {
			// Only typed texts are put back; computed fields keep just their restored flag, and
			// setReadOnlyStyle below styles them as solver output.
			editA.setText(savedInstanceState.getString("ETa_s"));
		}
		if(!bComputed) {
			editB.setText(savedInstanceState.getString("ETb_s"));
		}
		if(!dComputed) {
			editD.setText(savedInstanceState.getString("ETd_s"));
		}
		if(!hComputed) {
			editH.setText(savedInstanceState.getString("ETh_s"));
		}
		if(!alfaComputed) {
			editAlfa.setText(savedInstanceState.getString("ETalfa_s"));
		}
		if(!betaComputed) {
			editBeta.setText(savedInstanceState.getString("ETbeta_s"));
		}
		// apply read-only field style
		fieldUpdater.setReadOnlyStyle(editA,aComputed);
		fieldUpdater.setReadOnlyStyle(editB,bComputed);
		fieldUpdater.setReadOnlyStyle(editD,dComputed);
		fieldUpdater.setReadOnlyStyle(editH,hComputed);
		fieldUpdater.setReadOnlyStyle(editAlfa,alfaComputed);
		fieldUpdater.setReadOnlyStyle(editBeta,betaComputed);
		// Restore data in mass and density views
		massAndDensity.restoreState(savedInstanceState);
		// Replaces the value onCreate took from the intent extras with the saved one.
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}

	//--------------------------------------------------------------
	// Save instance state
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// save computed states
		savedInstanceState.putBoolean("ETa", aComputed);
		savedInstanceState.putBoolean("ETb", bComputed);
		savedInstanceState.putBoolean("ETd", dComputed);
		savedInstanceState.putBoolean("ETh", hComputed);
		savedInstanceState.putBoolean("ETalfa", alfaComputed);
		savedInstanceState.putBoolean("ETbeta", betaComputed);
		// save current data
		savedInstanceState.putString("ETa_s", editA.getText().toString());
		savedInstanceState.putString("ETb_s", editB.getText().toString());
		savedInstanceState.putString("ETd_s", editD.getText().toString());
		savedInstanceState.putString("ETh_s", editH.getText().toString());
		savedInstanceState.putString("ETalfa_s", editAlfa.getText().toString());
		savedInstanceState.putString("ETbeta_s", editBeta.getText().toString());
		// Save mass and density values
		massAndDensity.saveState(savedInstanceState);
		// Read back in onRestoreInstanceState and, when the intent carries no extras, in onCreate.
		savedInstanceState.putInt("TRANS_VIEW", transitionPos);
		// calling super class
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so a destroyed instance, such as one replaced
		// by recreate, stops reacting to preference changes.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		super.onDestroy();
	}

}
