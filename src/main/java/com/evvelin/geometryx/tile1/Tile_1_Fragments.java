/*
 * Solves a triangle from any three of seven inputs the user types: sides a, b, c, the height h
 * dropped onto a, and the angles alfa (between a and c), beta (between a and b) and gamma (between
 * b and c, opposite a). Each text edit runs the same pass: read the typed values, flag the focused
 * field if it breaks a triangle rule, derive the missing values, then show area, perimeter and
 * centroid. Values the solver fills in are marked fixed and written back read-only, so later reads
 * skip them and only typed values drive the next pass. Preference changes either rerun the pass or
 * recreate the screen, and the fixed flags and field texts are carried through instance-state
 * saves.
 */
package com.evvelin.geometryx.tile1;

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

/**
 * All screen state lives in plain fields shared by every method, and the pass methods read and
 * write these fields instead of passing values, so they only give correct results when called in
 * the order the text watcher uses.
 */
public class Tile_1_Fragments extends BaseActivity {
	MainScreenController viewHelper;
	KeyboardController keyboard;
	FieldStyler inputWriter;
	SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, and
	 * because onDestroy needs the same instance to unregister it.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	GeometryFormatter formatter;
	/**
	 * Read once in onCreate; it picks both the keyboard layout and whether angle fields go through
	 * parseAngle, which is why a change to it recreates the screen instead of rerunning the pass.
	 */
	boolean angleMinSec;
	TextView areaView;
	EditText etA, etB, etC, etH, etAlfa, etBeta, etGamma;
	/**
	 * One flag of each kind per input. fixed means the solver wrote the value and readInputs
	 * ignores it; empty and focus record the field's text emptiness and focus at the last
	 * updateInputStates; blocked is empty or fixed, meaning the solver may overwrite the field as
	 * long as it is not focused.
	 */
	boolean fixedA, fixedB, fixedC, fixedH, fixedAlfa, fixedBeta, fixedGamma, emptyA, emptyB, emptyC, emptyH, emptyAlfa, emptyBeta, emptyGamma, focusA, focusB, focusC, focusH, focusAlfa, focusBeta, focusGamma, blockedA, blockedB, blockedC, blockedH, blockedAlfa, blockedBeta, blockedGamma;
	/**
	 * Working values: the seven inputs, heightA and heightB as scratch products of a side and a
	 * sine used by some solver branches, and the results showResults displays. heightH is the
	 * height onto a, since the three-sides case sets it to twice the area divided by a. Angles are
	 * kept in degrees and converted with Math.toRadians only for trig calls.
	 */
	double sideA, sideB, sideC, heightA, heightB, heightH, angleAlfa, angleBeta, angleGamma, xs, ys, ysAlt, areaFirst, areaSecond, perimeter;
	/**
	 * Mirrors the "myPrecision" preference, default 3, and is handed to the formatter whenever
	 * that preference changes.
	 */
	int precision;
	/**
	 * Taken from the launching intent or from saved state and used as the transition name of the
	 * header image.
	 */
	int transitionPos;
	TextView xsView, ysView, perimeterView;
	// recalculates everything whenever an input changes
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			// Order matters: validateInputs must see only the values just typed, before
			// solveTriangle writes derived ones, and showResults must run before the trailing
			// readInputs, because that call sets every fixed field's value back to 0.
			readInputs();
			validateInputs();
			solveTriangle();
			showResults();
			// Reading again leaves the fields holding only typed values for the next edit. It also
			// reapplies the number-format errors that validateInputs cleared at its start, so an
			// unparsable field still shows its error after the pass.
			readInputs();
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
	};
	/**
	 * Runs for every preference write while the screen is registered. A precision change reformats
	 * and reruns the whole pass in the same order the text watcher uses; an angle-format change
	 * recreates the activity because the keyboard layout and angle parsing are chosen in onCreate.
	 * Other keys are ignored.
	 */
	private void onPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("myPrecision")) {
			precision = prefs.getInt(key, 3);
			formatter.setPrecision(precision);
			readInputs();
			validateInputs();
			solveTriangle();
			showResults();
			readInputs();
		}
		if (key.equals("isAngleMinSecOn")) {
			recreate();
		}
	}
	@Override
	public void onBackPressed() {
		// Each back press does at most one thing: close the navigation drawer if open, otherwise
		// hide the custom keyboard if visible, and only when neither is showing fall through to
		// the default back handling.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else if (keyboard.isKeyboardVisible()) {
			keyboard.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setContentView(R.layout.tile_1_start);		/* Content View */
		// Intent extras win over saved state; saved state is read only when the intent carries no
		// extras at all, and with neither transitionPos keeps its default of 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			transitionPos = extras.getInt("TRANSITION_POS");
		else if (savedInstanceState != null)
			transitionPos = savedInstanceState.getInt("TRANS_VIEW");
		// Transition names and window Slide transitions need API 21, so older devices skip this
		// block. The slide runs only while the "isOn" preference is true, which it is by default,
		// and excludes the status and navigation bar backgrounds so they do not slide with the
		// content.
		if (Build.VERSION.SDK_INT >= 21) {
			String imageTransitionName = String.valueOf(transitionPos);
			ImageView imageView = findViewById(R.id.im);
			imageView.setTransitionName(imageTransitionName);
			if (prefs.getBoolean("isOn", true) ) {
				Slide slide = new Slide(Gravity.BOTTOM);
				slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
				slide.excludeTarget(android.R.id.statusBarBackground, true);
				slide.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(slide);
				getWindow().setExitTransition(slide);
			}
		}
		FormulaView formulaViewFactory = new FormulaView(this, R.string.path_f1);
		formatter = new GeometryFormatter(getApplicationContext());
		viewHelper = new MainScreenController(this);
		prefsListener = this::onPreferenceChanged;
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		etA = findViewById(R.id.et_a);
		etB = findViewById(R.id.et_b);
		etC = findViewById(R.id.et_c);
		etH = findViewById(R.id.et_h);
		etAlfa = findViewById(R.id.et_alfa);
		etBeta = findViewById(R.id.et_beta);
		etGamma = findViewById(R.id.et_gamma);
		areaView = findViewById(R.id.equals_a);
		perimeterView = findViewById(R.id.equals_u);
		xsView = findViewById(R.id.equals_xs);
		ysView = findViewById(R.id.equals_ys);
		angleMinSec = prefs.getBoolean("isAngleMinSecOn", false);
		// The layout is chosen only here, which is why onPreferenceChanged recreates the activity
		// when this preference flips.
		int keyboardLayout = angleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;
		// The keyboard controller receives the same textWatcher that drives the solver pass, plus
		// the default_focus view that onBackPressed also passes to hideKeyboard.
		keyboard = new KeyboardController(
			this, keyboardLayout, R.id.keyboard_view, textWatcher,
			findViewById(R.id.default_focus), viewHelper);
		keyboard.attachTo(etA);
		keyboard.attachTo(etB);
		keyboard.attachTo(etC);
		keyboard.attachTo(etH);
		keyboard.attachTo(etAlfa);
		keyboard.attachTo(etBeta);
		keyboard.attachTo(etGamma);
		/* INPUT WRITER */
		inputWriter = new FieldStyler(getApplicationContext(), textWatcher, formatter);
		TextView wzorBS = findViewById(R.id.wzor_xs);
		TextView wzorHS = findViewById(R.id.wzor_ys);
		TextView wzorAlfa = findViewById(R.id.tv_alfa);
		TextView wzorBeta = findViewById(R.id.tv_beta);
		TextView wzorGamma = findViewById(R.id.tv_gamma);
		// Labels are built from HTML-style markup: a subscript s on the centroid coordinates and a
		// small superscript o as a degree mark after each Greek angle letter.
		wzorBS.setText(inputWriter.toSpanned("x<sub><small>s</small></sub>="));
		wzorHS.setText(inputWriter.toSpanned("y<sub><small>s</small></sub>="));
		wzorAlfa.setText(inputWriter.toSpanned("\u03b1<sup><small>o</small></sup>="));
		wzorBeta.setText(inputWriter.toSpanned("\u03b2<sup><small>o</small></sup>="));
		wzorGamma.setText(inputWriter.toSpanned("\u03b3<sup><small>o</small></sup>="));
		wzorBS.setMinLines(2);
		wzorHS.setMinLines(2);
		wzorAlfa.setMinLines(2);
		wzorBeta.setMinLines(2);
		wzorGamma.setMinLines(2);
		viewHelper.playHintAnimation();
		viewHelper.setupTouchEffects();
		viewHelper.showFavouriteButton(0);
		ToolbarController toolbar = new ToolbarController(this);
		viewHelper.updateInstructionText(3);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so the fields and inputWriter already exist. The keys must match
		// those written in onSaveInstanceState.
		super.onRestoreInstanceState(savedInstanceState);
		fixedA = savedInstanceState.getBoolean("ETa");
		fixedB = savedInstanceState.getBoolean("ETb");
		fixedC = savedInstanceState.getBoolean("ETc");
		fixedH = savedInstanceState.getBoolean("ETh");
		fixedAlfa = savedInstanceState.getBoolean("ETalfa");
		fixedBeta = savedInstanceState.getBoolean("ETbeta");
		fixedGamma = savedInstanceState.getBoolean("ETgamma");
		// Text is restored only for fields the user typed; a fixed field gets only its read-only
		// style below, not its saved text.
		if (!fixedA) etA.setText(savedInstanceState.getString("ETa_s"));
		if (!fixedB) etB.setText(savedInstanceState.getString("ETb_s"));
		if (!fixedC) etC.setText(savedInstanceState.getString("ETc_s"));
		if (!fixedH) etH.setText(savedInstanceState.getString("ETh_s"));
		if (!fixedAlfa) etAlfa.setText(savedInstanceState.getString("ETalfa_s"));
		if (!fixedBeta) etBeta.setText(savedInstanceState.getString("ETbeta_s"));
		if (!fixedGamma) etGamma.setText(savedInstanceState.getString("ETgamma_s"));
		inputWriter.setReadOnlyStyle(etA, fixedA);
		inputWriter.setReadOnlyStyle(etB, fixedB);
		inputWriter.setReadOnlyStyle(etC, fixedC);
		inputWriter.setReadOnlyStyle(etH, fixedH);
		inputWriter.setReadOnlyStyle(etAlfa, fixedAlfa);
		inputWriter.setReadOnlyStyle(etBeta, fixedBeta);
		inputWriter.setReadOnlyStyle(etGamma, fixedGamma);
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}
	@Override
	protected void onSaveInstanceState(Bundle savedState) {
		// Text is saved for every field, fixed or not, although onRestoreInstanceState uses only
		// the texts of non-fixed fields.
		savedState.putBoolean("ETa", fixedA);
		savedState.putBoolean("ETb", fixedB);
		savedState.putBoolean("ETc", fixedC);
		savedState.putBoolean("ETh", fixedH);
		savedState.putBoolean("ETalfa", fixedAlfa);
		savedState.putBoolean("ETbeta", fixedBeta);
		savedState.putBoolean("ETgamma", fixedGamma);
		savedState.putString("ETa_s", etA.getText().toString());
		savedState.putString("ETb_s", etB.getText().toString());
		savedState.putString("ETc_s", etC.getText().toString());
		savedState.putString("ETh_s", etH.getText().toString());
		savedState.putString("ETalfa_s", etAlfa.getText().toString());
		savedState.putString("ETbeta_s", etBeta.getText().toString());
		savedState.putString("ETgamma_s", etGamma.getText().toString());
		savedState.putInt("TRANS_VIEW", transitionPos);
		super.onSaveInstanceState(savedState);
	}
	@Override
	protected void onDestroy() {
		// Uses the same listener instance registered in onCreate, so preference writes after the
		// screen is gone no longer reach it.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		super.onDestroy();
	}
	/**
	 * Tries three-value combinations in a fixed order and applies only the first whose three
	 * values are positive and whose fields are non-empty; since readInputs sets fixed fields to 0,
	 * only typed values can select a branch. Each branch computes the other four values and passes
	 * each to applyFieldState. With no complete combination the final else releases fixed fields
	 * and derives single values. asin only returns 0 to 90 degrees, so several branches choose
	 * between an angle and its supplement explicitly.
	 */
	public void solveTriangle() {
		// Refreshes the empty and focus flags tested below and the blocked flags applyFieldState
		// relies on.
		updateInputStates();
		if (heightH > 0 && sideB > 0 && angleAlfa > 0 && !emptyH && !emptyB && !emptyAlfa) {
			//h, b, alfa
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			angleGamma = 180 - angleAlfa - angleBeta;
			// The ternary takes the sine of 180−alfa for an obtuse alfa, which equals sin(alfa),
			// so c is h/sin(alfa) either way; the same pattern recurs in later branches.
			sideC = (heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa)));
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("c");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideC > 0 && sideB > 0 && angleAlfa > 0 && !emptyC && !emptyB && !emptyAlfa) {
			//c, b, alfa
			heightH = (sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa)));
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			angleGamma = 180 - angleAlfa - angleBeta;
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("h");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideC > 0 && sideB > 0 && heightH > 0 && !emptyC && !emptyB && !emptyH) {
			//c, b, h
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			angleGamma = 180 - angleAlfa - angleBeta;
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("alfa");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideC > 0 && sideB > 0 && angleBeta > 0 && !emptyC && !emptyB && !emptyBeta) {
			//c, b, beta
			heightH = (sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta)));
			angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			angleGamma = 180 - angleAlfa - angleBeta;
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("gamma");
		}
		else if (heightH > 0 && angleBeta > 0 && angleAlfa > 0 && !emptyH && !emptyBeta && !emptyAlfa) {
			//h, beta, alfa
			sideC = (heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa)));
			sideB = (heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta)));
			angleGamma = 180 - angleAlfa - angleBeta;
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("gamma");
		}
		else if (sideB > 0 && angleBeta > 0 && angleAlfa > 0 && !emptyB && !emptyBeta && !emptyAlfa) {
			//b, beta, alfa
			angleGamma = 180 - angleAlfa - angleBeta;
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("gamma");
		}
		else if (sideC > 0 && angleBeta > 0 && angleAlfa > 0 && !emptyC && !emptyBeta && !emptyAlfa) {
			//c, beta, alfa
			angleGamma = 180 - angleAlfa - angleBeta;
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideB = heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("gamma");
		}
		else if (heightH > 0 && angleGamma > 0 && angleAlfa > 0 && !emptyH && !emptyGamma && !emptyAlfa) {
			//h, gamma, alfa
			angleBeta = 180 - angleAlfa - angleGamma;
			sideC = (heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa)));
			sideB = (heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta)));
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("beta");
		}
		else if (sideB > 0 && angleGamma > 0 && angleAlfa > 0 && !emptyB && !emptyGamma && !emptyAlfa) {
			//b, gamma, alfa
			angleBeta = 180 - angleAlfa - angleGamma;
			// Law of sines through a height: a = b·sin(gamma)/sin(alfa), then c by the law of
			// cosines around beta. Example b=10, gamma=60, alfa=30: beta=90, a≈17.32, h=10,
			// c=√(300+100)=20.
			heightB = sideB * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			sideA = heightB / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB*Math.cos(Math.toRadians(angleBeta)));
			applyFieldState("a");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("beta");
		}
		else if (sideC > 0 && angleGamma > 0 && angleAlfa > 0 && !emptyC && !emptyGamma && !emptyAlfa) {
			//c, gamma, alfa
			angleBeta = 180 - angleAlfa - angleGamma;
			// No law of cosines here: a = c·sin(gamma)/sin(beta) and b = c·sin(alfa)/sin(beta),
			// with h = c·sin(alfa) as the intermediate.
			heightA = sideC * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			sideA = (heightA / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta)));
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideB = (heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("beta");
		}
		else if (sideC > 0 && sideB > 0 && angleGamma > 0 && !emptyC && !emptyB && !emptyGamma) {
			//c, b, gamma
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			heightH = (sideB * sideC * Math.sin(Math.toRadians(angleGamma))/ 2 * 2) / sideA;
			// When gamma is obtuse the other angles are acute, so the plain asin result is used.
			// Otherwise alfa is taken as the supplement when b·cos(gamma) > c and c·cos(gamma) <
			// b. Example b=10, c=4, gamma=30: 8.66 > 4 and 3.46 < 10, a≈6.835, asin(5/6.835)≈47.0,
			// so alfa≈133.0.
			if (angleGamma > 90) {
				heightB = sideB * Math.sin(Math.toRadians(180 - angleGamma));
				angleAlfa = Math.toDegrees(Math.asin(heightB / sideA));
			} else {
				heightB = sideB * Math.sin(Math.toRadians(angleGamma));
				if (sideC * Math.cos(Math.toRadians(angleGamma)) > sideB && sideB * Math.cos(Math.toRadians(angleGamma)) < sideC) {
					angleAlfa = Math.toDegrees(Math.asin(heightB / sideA));
				} else if (sideC * Math.cos(Math.toRadians(angleGamma)) < sideB && sideB * Math.cos(Math.toRadians(angleGamma)) > sideC) {
					angleAlfa = 180 - Math.toDegrees(Math.asin(heightB / sideA));
				} else {
					angleAlfa = Math.toDegrees(Math.asin(heightB / sideA));
				}
			}
			angleBeta = 180 - angleAlfa - angleGamma;
			applyFieldState("a");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("beta");
		}
		else if (heightH > 0 && angleGamma > 0 && angleBeta > 0 && !emptyH && !emptyGamma && !emptyBeta) {
			//h, gamma, beta
			angleAlfa = 180 - angleBeta - angleGamma;
			sideC = heightH / Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideB = heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("alfa");
		}
		else if (sideB > 0 && angleGamma > 0 && angleBeta > 0 && !emptyB && !emptyGamma && !emptyBeta) {
			//b, gamma, beta
			angleAlfa = 180 - angleBeta - angleGamma;
			// a = b·sin(gamma)/sin(alfa) and c = b·sin(beta)/sin(alfa). Example b=10, gamma=30,
			// beta=60: alfa=90, a=5, h≈8.66, c≈8.66.
			heightB = sideB * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			if (angleAlfa > 90) {
				sideA = heightB / Math.sin(Math.toRadians(180 - angleAlfa));
				sideC = heightH / Math.sin(Math.toRadians(180 - angleAlfa));
			} else {
				sideA = heightB / Math.sin(Math.toRadians(angleAlfa));
				sideC = heightH / Math.sin(Math.toRadians(angleAlfa));
			}
			applyFieldState("a");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("alfa");
		}
		else if (sideC > 0 && angleGamma > 0 && angleBeta > 0 && !emptyC && !emptyGamma && !emptyBeta) {
			//c, gamma, beta
			angleAlfa = 180 - angleBeta - angleGamma;
			heightA = sideC * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			sideA = heightA / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC*Math.cos(Math.toRadians(angleAlfa)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("alfa");
		}
		else if (heightH > 0 && sideB > 0 && angleGamma > 0 && !emptyH && !emptyB && !emptyGamma) {
			//h, b, gamma
			heightB = sideB * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			angleAlfa = 180 - angleGamma - angleBeta;
			if (angleAlfa > 90) {
				sideA = heightB / Math.sin(Math.toRadians(180 - angleAlfa));
				sideC = heightH / Math.sin(Math.toRadians(180 - angleAlfa));
			} else {
				sideA = heightB / Math.sin(Math.toRadians(angleAlfa));
				sideC = heightH / Math.sin(Math.toRadians(angleAlfa));
			}
			applyFieldState("a");
			applyFieldState("c");
			applyFieldState("alfa");
			applyFieldState("beta");
		}
		else if (heightH > 0 && sideC > 0 && angleGamma > 0 && !emptyH && !emptyC && !emptyGamma) {
			//h, c, gamma
			heightA = sideC * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			angleBeta = 180 - angleGamma - angleAlfa;
			if (angleBeta > 90) {
				sideA = heightA / Math.sin(Math.toRadians(180 - angleBeta));
				sideB = heightH / Math.sin(Math.toRadians(180 - angleBeta));
			} else {
				sideA = heightA / Math.sin(Math.toRadians(angleBeta));
				sideB = heightH / Math.sin(Math.toRadians(angleBeta));
			}
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("alfa");
			applyFieldState("beta");
		}
		else if (heightH > 0 && sideC > 0 && angleBeta > 0 && !emptyH && !emptyC && !emptyBeta) {
			//h, c, beta
			sideB = heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			angleGamma = 180 - angleBeta - angleAlfa;
			sideA = Math.sqrt(sideB*sideB + sideC*sideC - 2*sideB*sideC*Math.cos(Math.toRadians(angleGamma)));
			applyFieldState("a");
			applyFieldState("b");
			applyFieldState("alfa");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleAlfa > 0 && sideC > 0 && !emptyA && !emptyAlfa && !emptyC) {
			//a, alfa, c
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			if (angleAlfa > 90) {
				heightH = sideC * Math.sin(Math.toRadians(180 - angleAlfa));
				heightB = sideA * Math.sin(Math.toRadians(180 - angleAlfa));
			} else {
				heightH = sideC * Math.sin(Math.toRadians(angleAlfa));
				heightB = sideA * Math.sin(Math.toRadians(angleAlfa));
			}
			// beta is obtuse exactly when c·cos(alfa), the projection of c onto a, runs past a;
			// then the supplement of asin(h/b) is used. Example a=2, c=10, alfa=60: 5 > 2,
			// b=√84≈9.165, h≈8.66, asin≈70.9, so beta≈109.1 and gamma≈10.9.
			if (sideC * Math.cos(Math.toRadians(angleAlfa)) > sideA) {
				angleBeta = 180 - Math.toDegrees(Math.asin(heightH / sideB));
			} else {
				angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleAlfa > 0 && heightH > 0 && !emptyA && !emptyAlfa && !emptyH) {
			//a, alfa, h
			if (angleAlfa > 90) {
				sideC = heightH / Math.sin(Math.toRadians(180 - angleAlfa));
				heightB = sideA * Math.sin(Math.toRadians(180 - angleAlfa));
			} else {
				sideC = heightH / Math.sin(Math.toRadians(angleAlfa));
				heightB = sideA * Math.sin(Math.toRadians(angleAlfa));
			}
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			if (sideC * Math.cos(Math.toRadians(angleAlfa)) > sideA) {
				angleBeta = 180 - Math.toDegrees(Math.asin(heightH / sideB));
			} else {
				angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && sideC > 0 && heightH > 0 && !emptyA && !emptyC && !emptyH) {
			//a, c, h
			angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			if (sideC * Math.cos(Math.toRadians(angleAlfa)) > sideA) {
				angleBeta = 180 - Math.toDegrees(Math.asin(heightH / sideB));
			} else {
				angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("b");
			applyFieldState("alfa");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideC > 0 && sideA > 0 && angleBeta > 0 && !emptyC && !emptyA && !emptyBeta) {
			//c, a, beta
			heightA = sideA * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			angleGamma = Math.toDegrees(Math.asin(heightA / sideC));
			angleAlfa = 180 - angleGamma - angleBeta;
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleBeta > 0 && angleAlfa > 0 && !emptyA && !emptyBeta && !emptyAlfa) {
			//a, beta, alfa
			angleGamma = 180 - angleAlfa - angleBeta;
			// b = a·sin(alfa)/sin(gamma) and c = a·sin(beta)/sin(gamma). Example a=10, alfa=30,
			// beta=60: gamma=90, b=5, c≈8.66, h≈4.33.
			heightB = sideA * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			heightA = sideA * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			if (angleGamma > 90) {
				sideB = heightB / Math.sin(Math.toRadians(180 - angleGamma));
				sideC = heightA / Math.sin(Math.toRadians(180 - angleGamma));
			} else {
				sideB = heightB / Math.sin(Math.toRadians(angleGamma));
				sideC = heightA / Math.sin(Math.toRadians(angleGamma));
			}
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleGamma > 0 && angleAlfa > 0 && !emptyA && !emptyGamma && !emptyAlfa) {
			//a, gamma, alfa
			heightB = sideA * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			sideB = heightB / Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleBeta = 180 - angleAlfa - angleGamma;
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("beta");
		}
		else if (sideC > 0 && sideA > 0 && angleGamma > 0 && !emptyC && !emptyA && !emptyGamma) {
			//c, a, gamma
			heightA = sideC * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleBeta = Math.toDegrees(Math.asin(heightA / sideA));
			angleAlfa = 180 - angleBeta - angleGamma;
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			applyFieldState("b");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("beta");
		}
		else if (sideA > 0 && angleGamma > 0 && angleBeta > 0 && !emptyA && !emptyGamma && !emptyBeta) {
			//a, gamma, beta
			heightA = sideA * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = heightA / Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleAlfa = 180 - angleBeta - angleGamma;
			sideB = Math.sqrt(sideA*sideA + sideC*sideC - 2*sideA*sideC* Math.cos(Math.toRadians(angleAlfa)));
			heightH = sideC * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("alfa");
		}
		else if (heightH > 0 && sideA > 0 && sideB > 0 && !emptyH && !emptyA && !emptyB) {
			//h, a, b
			angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			if (sideB * Math.cos(Math.toRadians(angleBeta)) > sideA) {
				angleAlfa = 180 - Math.toDegrees(Math.asin(heightH / sideC));
			} else {
				angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("c");
			applyFieldState("alfa");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleAlfa > 0 && sideB > 0 && !emptyA && !emptyAlfa && !emptyB) {
			//a, alfa, b
			heightB = sideA * Math.sin(angleAlfa > 90 ? Math.toRadians(180 - angleAlfa) : Math.toRadians(angleAlfa));
			angleGamma = Math.toDegrees(Math.asin(heightB / sideB));
			angleBeta = 180 - angleAlfa - angleGamma;
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleBeta > 0 && sideB > 0 && !emptyA && !emptyBeta && !emptyB) {
			//a, beta, b
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			if (sideB * Math.cos(Math.toRadians(angleBeta)) > sideA) {
				angleAlfa = 180 - Math.toDegrees(Math.asin(heightH / sideC));
			} else {
				angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && angleGamma > 0 && sideB > 0 && !emptyA && !emptyGamma && !emptyB) {
			//a, gamma, b
			heightB = sideB * Math.sin(angleGamma > 90 ? Math.toRadians(180 - angleGamma) : Math.toRadians(angleGamma));
			angleAlfa = Math.toDegrees(Math.asin(heightB / sideA));
			angleBeta = 180 - angleAlfa - angleGamma;
			heightH = sideB * Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			applyFieldState("c");
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("beta");
		}
		else if (sideA > 0 && angleBeta > 0 && heightH > 0 && !emptyA && !emptyBeta && !emptyH) {
			//a, beta, h
			sideB = heightH / Math.sin(angleBeta > 90 ? Math.toRadians(180 - angleBeta) : Math.toRadians(angleBeta));
			sideC = Math.sqrt(sideA*sideA + sideB*sideB - 2*sideA*sideB* Math.cos(Math.toRadians(angleBeta)));
			if (sideB * Math.cos(Math.toRadians(angleBeta)) > sideA) {
				angleAlfa = 180 - Math.toDegrees(Math.asin(heightH / sideC));
			} else {
				angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
			}
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("b");
			applyFieldState("c");
			applyFieldState("alfa");
			applyFieldState("gamma");
		}
		else if (sideA > 0 && sideB > 0 && sideC > 0 && !emptyC && !emptyA && !emptyB) {
			//a, b, c (Heron's formula for the height)
			double halfPerimeter = (sideA + sideB + sideC) / 2;
			double doubleArea = 2 * Math.sqrt((halfPerimeter - sideA) * halfPerimeter * (halfPerimeter - sideB) * (halfPerimeter - sideC));
			heightH = doubleArea / sideA;
			// acos spans 0 to 180, so unlike the asin branches no supplement choice is needed.
			angleAlfa = Math.toDegrees(Math.acos((sideA * sideA + sideC * sideC - sideB * sideB) / (2 * sideA * sideC)));
			angleBeta = Math.toDegrees(Math.acos((sideA * sideA + sideB * sideB - sideC * sideC) / (2 * sideA * sideB)));
			angleGamma = 180 - angleAlfa - angleBeta;
			applyFieldState("h");
			applyFieldState("alfa");
			applyFieldState("beta");
			applyFieldState("gamma");
		}
		else {
			// Reached when no full combination matched, such as with only two values typed. Every
			// fixed field is released and written back non-read-only with its current value, which
			// readInputs left at 0, so results from an earlier complete pass stop being marked as
			// computed.
			if (fixedA) {
				fixedA = false;
				inputWriter.setValue(etA, sideA, false);
			}
			if (fixedB) {
				fixedB = false;
				inputWriter.setValue(etB, sideB, false);
			}
			if (fixedC) {
				fixedC = false;
				inputWriter.setValue(etC, sideC, false);
			}
			if (fixedH) {
				fixedH = false;
				inputWriter.setValue(etH, heightH, false);
			}
			if (fixedAlfa) {
				fixedAlfa = false;
				inputWriter.setValue(etAlfa, angleAlfa, false);
			}
			if (fixedBeta) {
				fixedBeta = false;
				inputWriter.setValue(etBeta, angleBeta, false);
			}
			if (fixedGamma) {
				fixedGamma = false;
				inputWriter.setValue(etGamma, angleGamma, false);
			}
			// angle from the height and a side
			if (heightH > 0 && sideB > 0 && !emptyH && !emptyB) {
				angleBeta = Math.toDegrees(Math.asin(heightH / sideB));
				applyFieldState("beta");
			} else if (heightH > 0 && sideC > 0 && !emptyH && !emptyC) {
				angleAlfa = Math.toDegrees(Math.asin(heightH / sideC));
				applyFieldState("alfa");
			}
			// side from the height and an angle
			if (heightH > 0 && angleAlfa > 0 && !emptyH && !emptyAlfa) {
				sideC = heightH / Math.sin(Math.toRadians(angleAlfa));
				applyFieldState("c");
			} else if (heightH > 0 && angleBeta > 0 && !emptyH && !emptyBeta) {
				sideB = heightH / Math.sin(Math.toRadians(angleBeta));
				applyFieldState("b");
			}
			// height from a side and an angle
			if (sideC > 0 && angleAlfa > 0 && !emptyC && !emptyAlfa) {
				heightH = sideC * Math.sin(Math.toRadians(angleAlfa));
				applyFieldState("h");
			} else if (sideB > 0 && angleBeta > 0 && !emptyB && !emptyBeta) {
				heightH = sideB * Math.sin(Math.toRadians(angleBeta));
				applyFieldState("h");
			}
			// third angle from the other two
			if (angleBeta > 0 && angleGamma > 0 && !emptyBeta && !emptyGamma) {
				angleAlfa = 180 - angleBeta - angleGamma;
				applyFieldState("alfa");
			} else if (angleAlfa > 0 && angleGamma > 0 && !emptyAlfa && !emptyGamma) {
				angleBeta = 180 - angleAlfa - angleGamma;
				applyFieldState("beta");
			} else if (angleAlfa > 0 && angleBeta > 0 && !emptyAlfa && !emptyBeta) {
				angleGamma = 180 - angleAlfa - angleBeta;
				applyFieldState("gamma");
			}
		}
	}
	/**
	 * Area prefers a·h/2 and falls back to a·c·sin(alfa)/2 when that is not positive. xs and ys
	 * are the centroid with the alfa vertex at the origin and a on the x axis, vertices (0,0),
	 * (a,0), (c·cos alfa, c·sin alfa); ysAlt is b·sin(beta)/3, which equals h/3. Example a=4, c=3,
	 * alfa=90: xs≈1.333, ys=1. A single space blanks a result.
	 */
	public void showResults() {
		areaFirst = 0.5 * sideA * heightH;
		areaSecond = 0.5 * sideA * sideC * Math.sin(Math.toRadians(angleAlfa));
		perimeter = sideA + sideB + sideC;
		xs = (sideA + sideC * Math.cos(Math.toRadians(angleAlfa)))/3;
		ys = sideC * Math.sin(Math.toRadians(angleAlfa))/3;
		ysAlt = sideB * Math.sin(Math.toRadians(angleBeta))/3;
		if (areaFirst <= 0 && areaSecond <= 0) areaView.setText(" ");
		else areaView.setText(formatter.formatDecimal(areaFirst <= 0 ? areaSecond : areaFirst));
		if (perimeter <= 0 || sideA <= 0 || sideB <= 0 || sideC <= 0) perimeterView.setText(" ");
		else perimeterView.setText(formatter.formatDecimal(perimeter));
		if (sideA <= 0 || sideB <= 0 || sideC <= 0) xsView.setText(" ");
		else xsView.setText(formatter.formatDecimal(xs));
		if (ys <= 0 && ysAlt <= 0) ysView.setText(" ");
		else ysView.setText(formatter.formatDecimal(ys <= 0 ? ysAlt : ys));
	}
	/**
	 * Refreshes flags and zeroes all seven values, so a field that is empty, fixed or unparsable
	 * contributes 0, which the solver's "> 0" tests treat as absent. Angles go through parseAngle
	 * when minute and second entry is on, otherwise through Double.parseDouble.
	 */
	public void readInputs() {
		updateInputStates();
		sideA = 0; sideB = 0; sideC = 0; heightH = 0; angleAlfa = 0; angleBeta = 0; angleGamma = 0;
		// Text that Double.parseDouble rejects, such as "1.2.3", throws NumberFormatException; the
		// value becomes 0 and the field shows an error.
		try { if (!emptyA && !fixedA) sideA = Double.parseDouble(getInputText(etA)); else sideA = 0; } catch (NumberFormatException e) {sideA = 0; etA.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyB && !fixedB) sideB = Double.parseDouble(getInputText(etB)); else sideB = 0; } catch (NumberFormatException e) {sideB = 0; etB.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyC && !fixedC) sideC = Double.parseDouble(getInputText(etC)); else sideC = 0; } catch (NumberFormatException e) {sideC = 0; etC.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyH && !fixedH) heightH = Double.parseDouble(getInputText(etH)); else heightH = 0; } catch (NumberFormatException e) {heightH = 0; etH.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyAlfa && !fixedAlfa) angleAlfa = angleMinSec ? parseAngle(etAlfa) : Double.parseDouble(getInputText(etAlfa)); else angleAlfa = 0; } catch (NumberFormatException e) {angleAlfa = 0; etAlfa.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyBeta && !fixedBeta) angleBeta = angleMinSec ? parseAngle(etBeta) : Double.parseDouble(getInputText(etBeta)); else angleBeta = 0; } catch (NumberFormatException e) {angleBeta = 0; etBeta.setError(getString(R.string.wprowadz_poprawna_liczba));}
		try { if (!emptyGamma && !fixedGamma) angleGamma = angleMinSec ? parseAngle(etGamma) : Double.parseDouble(getInputText(etGamma)); else angleGamma = 0; } catch (NumberFormatException e) {angleGamma = 0; etGamma.setError(getString(R.string.wprowadz_poprawna_liczba));}
	}
	/**
	 * Clears every error, then runs a fixed list of checks. Apart from the negative-value checks,
	 * each one sets an error only on the focused field and only when none of the fields involved
	 * is fixed, so the message lands on the field being edited with the bound it must meet. When
	 * several checks hit one field, the last message remains because setError replaces the earlier
	 * one.
	 */
	public void validateInputs() {
		etA.setError(null); etB.setError(null); etC.setError(null); etH.setError(null); etAlfa.setError(null); etBeta.setError(null); etGamma.setError(null);
		// Negative values are flagged on any field, focused or not; the appended 0 is the bound
		// shown.
		if (sideA < 0) {etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (sideB < 0) {etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (sideC < 0) {etC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (heightH < 0) {etH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (angleAlfa < 0) {etAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (angleBeta < 0) {etBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		if (angleGamma < 0) {etGamma.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + 0);}
		// h = b·sin(beta) = c·sin(alfa), so neither b nor c may be shorter than h. Each rule
		// appears once per field it involves, so only the focused field gets the message.
		if (heightH > sideB && focusB && heightH > 0 && sideB > 0 && !fixedH && !fixedB) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy_h) + formatter.formatDecimal(heightH));}
		if (heightH > sideB && focusH && sideB > 0 && heightH > 0 && !fixedH && !fixedB) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_b) + formatter.formatDecimal(sideB));}
		if (heightH > sideC && focusC && heightH > 0 && sideC > 0 && !fixedH && !fixedC) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy_h) + formatter.formatDecimal(heightH));}
		if (heightH > sideC && focusH && sideC > 0 && heightH > 0 && !fixedH && !fixedC) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza_c) + formatter.formatDecimal(sideC));}
		// Each side must be shorter than the other two together; for example a=2, b=3, c=6 with c
		// focused shows the bound 5.
		if (sideA + sideB <= sideC && sideA > 0 && sideB > 0 && sideC > 0 && focusC && !fixedA && !fixedB && !fixedC) {etC.setError(getString(R.string.bok_c_musi_byc_mniejszy_a_plus_b) + formatter.formatDecimal(sideA+sideB));}
		if (sideA + sideC <= sideB && sideA > 0 && sideB > 0 && sideC > 0 && focusB && !fixedA && !fixedB && !fixedC) {etB.setError(getString(R.string.bok_b_musi_byc_mniejszy_a_plus_b) + formatter.formatDecimal(sideA + sideC));}
		if (sideB + sideC <= sideA && sideA > 0 && sideB > 0 && sideC > 0 && focusA && !fixedA && !fixedB && !fixedC) {etA.setError(getString(R.string.bok_a_musi_byc_mniejszy_b_plus_c) + formatter.formatDecimal(sideB+sideC));}
		// These bounds tie a, b and alfa, and a, c and beta, through the sine of the angle; the
		// angle limits are shown through formatAngle.
		if (sideB < (sideA * Math.sin(Math.toRadians(angleAlfa))) && sideB > 0 && sideA > 0 && angleAlfa > 0 && focusB && !fixedA && !fixedB && !fixedAlfa) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy)+ formatter.formatDecimal(sideA * Math.sin(Math.toRadians(angleAlfa))));}
		if (sideA > (sideB / Math.sin(Math.toRadians(angleAlfa))) && sideB > 0 && sideA > 0 && angleAlfa > 0 && focusA && !fixedA && !fixedB && !fixedAlfa) {etA.setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)+ formatter.formatDecimal(sideB / Math.sin(Math.toRadians(angleAlfa))));}
		if (angleAlfa > Math.toDegrees(Math.asin(sideB / sideA)) && sideB > 0 && sideA > 0 && angleAlfa > 0 && focusAlfa && !fixedA && !fixedB && !fixedAlfa) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny)+ formatter.formatAngle(Math.toDegrees(Math.asin(sideB / sideA))));}
		if (sideC < (sideA * Math.sin(Math.toRadians(angleBeta))) && sideC > 0 && sideA > 0 && angleBeta > 0 && focusC && !fixedA && !fixedC && !fixedBeta) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszyrowny)+ formatter.formatDecimal(sideA * Math.sin(Math.toRadians(angleBeta))));}
		if (sideA > (sideC / Math.sin(Math.toRadians(angleBeta))) && sideC > 0 && sideA > 0 && angleBeta > 0 && focusA && !fixedA && !fixedC && !fixedBeta) {etA.setError(getString(R.string.bok_a_musi_byc_mniejszyrowny)+ formatter.formatDecimal(sideC / Math.sin(Math.toRadians(angleBeta))));}
		if (angleBeta > Math.toDegrees(Math.asin(sideC / sideA)) && sideC > 0 && sideA > 0 && angleBeta > 0 && focusBeta && !fixedA && !fixedC && !fixedBeta) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszyrowny)+ formatter.formatAngle(Math.toDegrees(Math.asin(sideC / sideA))));}
		// Any single angle of 180 or more is rejected on its own field.
		if (angleAlfa >= 180 && focusAlfa && !fixedAlfa) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy_180));}
		if (angleBeta >= 180 && focusBeta && !fixedBeta) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy_180));}
		if (angleGamma >= 180 && focusGamma && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy_180));}
		// Each side must also exceed the difference of the other two; for example a=7, c=3 needs b
		// above 4.
		if (Math.abs(sideB) <= Math.abs(sideA - sideC) && sideA > 0 && sideB > 0 && sideC > 0 && focusB && !fixedA && !fixedB && !fixedC) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(sideA - sideC)));}
		if (Math.abs(sideC) <= Math.abs(sideA - sideB) && sideA > 0 && sideB > 0 && sideC > 0 && focusC && !fixedA && !fixedB && !fixedC) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(sideA - sideB)));}
		if (Math.abs(sideA) <= Math.abs(sideB - sideC) && sideA > 0 && sideB > 0 && sideC > 0 && focusA && !fixedA && !fixedB && !fixedC) {etA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + formatter.formatDecimal(Math.abs(sideB - sideC)));}
		// Two angles together must stay under 180, so the focused angle is capped at 180 minus the
		// other; alfa=100 limits gamma to under 80.
		if (angleGamma >= 180 - angleAlfa && angleGamma > 0 && angleAlfa > 0 && focusGamma && !fixedAlfa && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(180 - angleAlfa));}
		if (angleGamma >= 180 - angleBeta && angleGamma > 0 && angleBeta > 0 && focusGamma && !fixedBeta && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(180 - angleBeta));}
		if (angleAlfa >= 180 - angleGamma && angleGamma > 0 && angleAlfa > 0 && focusAlfa && !fixedAlfa && !fixedGamma) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(180 - angleGamma));}
		if (angleAlfa >= 180 - angleBeta && angleBeta > 0 && angleAlfa > 0 && focusAlfa && !fixedAlfa && !fixedBeta) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(180 - angleBeta));}
		if (angleBeta >= 180 - angleGamma && angleGamma > 0 && angleBeta > 0 && focusBeta && !fixedBeta && !fixedGamma) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - angleGamma));}
		if (angleBeta >= 180 - angleAlfa && angleAlfa > 0 && angleBeta > 0 && focusBeta && !fixedBeta && !fixedAlfa) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - angleAlfa));}
		// Rules for gamma of 90 or more, relating b, c and h through sin(180−gamma), with an upper
		// limit on gamma from asin(h/b) or asin(h/c).
		if (sideB < heightH/Math.sin(Math.toRadians(180 - angleGamma)) && angleGamma >= 90 && sideB > 0 && heightH > 0 && angleGamma > 0 && focusB && !fixedB && !fixedH && !fixedGamma) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(heightH/Math.sin(Math.toRadians(180 - angleGamma))));}
		if (sideC < heightH/Math.sin(Math.toRadians(180 - angleGamma)) && angleGamma >= 90 && sideC > 0 && heightH > 0 && angleGamma > 0 && focusC && !fixedC && !fixedH && !fixedGamma) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(heightH/Math.sin(Math.toRadians(180 - angleGamma))));}
		if (heightH > sideB*Math.sin(Math.toRadians(180 - angleGamma)) && angleGamma >= 90 && heightH > 0 && sideB > 0 && angleGamma > 0 && focusH && !fixedB && !fixedH && !fixedGamma) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(sideB*Math.sin(Math.toRadians(180 - angleGamma))));}
		if (heightH > sideC*Math.sin(Math.toRadians(180 - angleGamma)) && angleGamma >= 90 && heightH > 0 && sideC > 0 && angleGamma > 0 && focusH && !fixedC && !fixedH && !fixedGamma) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(sideC*Math.sin(Math.toRadians(180 - angleGamma))));}
		if (angleGamma > 180 - Math.toDegrees(Math.asin(heightH/sideB)) && heightH > 0 && sideB > 0 && angleGamma > 0 && focusGamma && !fixedH && !fixedB && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(heightH/sideB))));}
		if (angleGamma > 180 - Math.toDegrees(Math.asin(heightH/sideC)) && heightH > 0 && sideC > 0 && angleGamma > 0 && focusGamma && !fixedC && !fixedH && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(heightH/sideC))));}
		// gamma is opposite a, so once gamma reaches 90, a must be the longest side; the lines
		// below enforce that from each field involved.
		if (sideA <= sideB && angleGamma >= 90 && sideA > 0 && sideB > 0 && angleGamma > 0 && focusA && !fixedA && !fixedB && !fixedGamma) {etA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideB));}
		if (sideA <= sideC && angleGamma >= 90 && sideA > 0 && sideC > 0 && angleGamma > 0 && focusA && !fixedC && !fixedA && !fixedGamma) {etA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideC));}
		if (sideC >= sideA && angleGamma >= 90 && sideC > 0 && sideA > 0 && angleGamma > 0 && focusC && !fixedC && !fixedA && !fixedGamma) {etC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA));}
		if (sideB >= sideA && angleGamma >= 90 && sideB > 0 && sideA > 0 && angleGamma > 0 && focusB && !fixedB && !fixedA && !fixedGamma) {etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideA));}
		// When b or c is at least a, gamma is capped at asin(a/b) or asin(a/c).
		if (angleGamma > Math.toDegrees(Math.asin(sideA/sideB)) && sideB >= sideA && sideA > 0 && sideB > 0 && angleGamma > 0 && focusGamma && !fixedB && !fixedA && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideA/sideB))));}
		if (angleGamma > Math.toDegrees(Math.asin(sideA/sideC)) && sideC >= sideA && sideA > 0 && sideC > 0 && angleGamma > 0 && focusGamma && !fixedC && !fixedA && !fixedGamma) {etGamma.setError(getString(R.string.kat_gamma_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideA/sideC))));}
		// For acute gamma, a must exceed b or c times sin(180−gamma), and b and c must stay below
		// a divided by it.
		if (sideA <= sideB*Math.sin(Math.toRadians(180 - angleGamma)) && sideA > 0 && sideB > 0 && angleGamma < 90 && angleGamma > 0 && focusA && !fixedB && !fixedA && !fixedGamma) {etA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideB*Math.sin(Math.toRadians(180 - angleGamma))));}
		if (sideA <= sideC*Math.sin(Math.toRadians(180 - angleGamma)) && sideA > 0 && sideC > 0 && angleGamma < 90 && angleGamma > 0 && focusA && !fixedC && !fixedA && !fixedGamma) {etA.setError(getString(R.string.podstawa_a_musi_byc_wieksza) + formatter.formatDecimal(sideC*Math.sin(Math.toRadians(180 - angleGamma))));}
		if (sideB >= sideA / Math.sin(Math.toRadians(180 - angleGamma)) && sideB > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90 && focusB && !fixedB && !fixedA && !fixedGamma) {etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideA/Math.sin(Math.toRadians(180 - angleGamma))));}
		if (sideC >= sideA / Math.sin(Math.toRadians(180 - angleGamma)) && sideC > 0 && sideA > 0 && angleGamma > 0 && angleGamma < 90 && focusC && !fixedC && !fixedA && !fixedGamma) {etC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideA/Math.sin(Math.toRadians(180 - angleGamma))));}
		// Only a b shorter than c constrains alfa here: alfa is rejected if sin(alfa) exceeds b/c
		// or alfa is over 90. Example b=3, c=6, alfa=45: 0.5 < 0.707, so the limit shown is
		// asin(0.5)=30.
		if (sideB / sideC < Math.sin(Math.toRadians(angleAlfa)) || angleAlfa > 90) {if (sideB > 0 && sideC > 0 && sideB < sideC && angleAlfa > 0 && focusAlfa && !fixedB && !fixedC && !fixedAlfa) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideB / sideC))));}}
		if (sideB / sideC < Math.sin(Math.toRadians(angleAlfa)) && angleAlfa < 90 && sideB > 0 && sideC > 0 && sideB < sideC && angleAlfa > 0 && focusB && !fixedB && !fixedC && !fixedAlfa) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(sideC*Math.sin(Math.toRadians(angleAlfa))));}
		if (angleAlfa >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC && angleAlfa > 0 && focusB && !fixedB && !fixedC && !fixedAlfa) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(sideC));}
		if (sideB / sideC < Math.sin(Math.toRadians(angleAlfa)) && angleAlfa < 90 && sideB > 0 && sideC > 0 && sideB < sideC && angleAlfa > 0 && focusC && !fixedB && !fixedC && !fixedAlfa) {etC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideB/Math.sin(Math.toRadians(angleAlfa))));}
		if (angleAlfa >= 90 && sideB > 0 && sideC > 0 && sideB <= sideC && angleAlfa > 0 && focusC && !fixedB && !fixedC && !fixedAlfa) {etC.setError(getString(R.string.bok_c_musi_byc_mniejszy) + formatter.formatDecimal(sideB));}
		// The mirror rule for beta when c is shorter than b, with the limit asin(c/b).
		if (sideC / sideB < Math.sin(Math.toRadians(angleBeta)) || angleBeta > 90) {if (sideB > 0 && sideC > 0 && sideB > sideC && angleBeta > 0 && focusBeta && !fixedB && !fixedC && !fixedBeta) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(Math.toDegrees(Math.asin(sideC / sideB))));}}
		if (sideC / sideB < Math.sin(Math.toRadians(angleBeta)) && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC && angleBeta > 0 && focusB && !fixedB && !fixedC && !fixedBeta) {etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideC/Math.sin(Math.toRadians(angleBeta))));}
		if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC && angleBeta > 0 && focusB && !fixedB && !fixedC && !fixedBeta) {etB.setError(getString(R.string.bok_b_musi_byc_mniejszy) + formatter.formatDecimal(sideC));}
		if (sideC / sideB < Math.sin(Math.toRadians(angleBeta)) && angleBeta < 90 && sideB > 0 && sideC > 0 && sideB > sideC && angleBeta > 0 && focusC && !fixedB && !fixedC && !fixedBeta) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideB*Math.sin(Math.toRadians(angleBeta))));}
		if (angleBeta >= 90 && sideB > 0 && sideC > 0 && sideB >= sideC && angleBeta > 0 && focusC && !fixedB && !fixedC && !fixedBeta) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideB));}
		// alfa is opposite b, so an alfa over 90 requires b longer than a; the message goes to
		// whichever of alfa, a or b has focus.
		if (sideA >= sideB && angleAlfa > 90 && sideA > 0 && sideB > 0 && angleAlfa > 0 && focusAlfa && !fixedA && !fixedB && !fixedAlfa) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(90));}
		if (sideA >= sideB && angleAlfa > 90 && sideA > 0 && sideB > 0 && angleAlfa > 0 && focusA && !fixedA && !fixedB && !fixedAlfa) {etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(sideB));}
		if (sideA >= sideB && angleAlfa > 90 && sideA > 0 && sideB > 0 && angleAlfa > 0 && focusB && !fixedA && !fixedB && !fixedAlfa) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(sideA));}
		// beta is opposite c, so a beta over 90 requires c longer than a.
		if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0 && angleBeta > 0 && focusBeta && !fixedA && !fixedC && !fixedBeta) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(90));}
		if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0 && angleBeta > 0 && focusA && !fixedA && !fixedC && !fixedBeta) {etA.setError(getString(R.string.bok_a_musi_byc_mniejszy) + formatter.formatDecimal(sideC));}
		if (sideA >= sideC && angleBeta > 90 && sideA > 0 && sideC > 0 && angleBeta > 0 && focusC && !fixedA && !fixedC && !fixedBeta) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(sideA));}
		// With an obtuse alfa, h/b may not exceed sin(alfa); the limits shown for alfa, b and h
		// come from that ratio.
		if (heightH / sideB > Math.sin(Math.toRadians(angleAlfa)) && heightH > 0 && sideB > 0 && angleAlfa > 90 && focusAlfa && !fixedH && !fixedB && !fixedAlfa) {etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(heightH/sideB))));}
		if (heightH / sideB > Math.sin(Math.toRadians(angleAlfa)) && heightH > 0 && sideB > 0 && angleAlfa > 90 && focusB && !fixedH && !fixedB && !fixedAlfa) {etB.setError(getString(R.string.bok_b_musi_byc_wiekszy) + formatter.formatDecimal(heightH/Math.sin(Math.toRadians(angleAlfa))));}
		if (heightH / sideB > Math.sin(Math.toRadians(angleAlfa)) && heightH > 0 && sideB > 0 && angleAlfa > 90 && focusH && !fixedH && !fixedB && !fixedAlfa) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(sideB*Math.sin(Math.toRadians(angleAlfa))));}
		// The same ratio rule for an obtuse beta with h and c.
		if (heightH / sideC > Math.sin(Math.toRadians(angleBeta)) && heightH > 0 && sideC > 0 && angleBeta > 90 && focusBeta && !fixedH && !fixedC && !fixedBeta) {etBeta.setError(getString(R.string.kat_beta_musi_byc_mniejszy) + formatter.formatAngle(180 - Math.toDegrees(Math.asin(heightH/sideC))));}
		if (heightH / sideC > Math.sin(Math.toRadians(angleBeta)) && heightH > 0 && sideC > 0 && angleBeta > 90 && focusC && !fixedH && !fixedC && !fixedBeta) {etC.setError(getString(R.string.bok_c_musi_byc_wiekszy) + formatter.formatDecimal(heightH/Math.sin(Math.toRadians(angleBeta))));}
		if (heightH / sideC > Math.sin(Math.toRadians(angleBeta)) && heightH > 0 && sideC > 0 && angleBeta > 90 && focusH && !fixedH && !fixedC && !fixedBeta) {etH.setError(getString(R.string.wysokosc_h_musi_byc_mniejsza) + formatter.formatDecimal(sideC*Math.sin(Math.toRadians(angleBeta))));}
	}
	/**
	 * Snapshots text emptiness and focus for all seven fields and derives blocked. It does not
	 * change fixed, so blocked reflects the fixed flags as they stand when it runs.
	 */
	public void updateInputStates() {
		emptyA = etA.getText().toString().isEmpty();
		emptyB = etB.getText().toString().isEmpty();
		emptyC = etC.getText().toString().isEmpty();
		emptyH = etH.getText().toString().isEmpty();
		emptyAlfa = etAlfa.getText().toString().isEmpty();
		emptyBeta = etBeta.getText().toString().isEmpty();
		emptyGamma = etGamma.getText().toString().isEmpty();
		focusA = etA.isFocused();
		focusB = etB.isFocused();
		focusC = etC.isFocused();
		focusH = etH.isFocused();
		focusAlfa = etAlfa.isFocused();
		focusBeta = etBeta.isFocused();
		focusGamma = etGamma.isFocused();
		blockedA = emptyA || fixedA;
		blockedB = emptyB || fixedB;
		blockedC = emptyC || fixedC;
		blockedH = emptyH || fixedH;
		blockedAlfa = emptyAlfa || fixedAlfa;
		blockedBeta = emptyBeta || fixedBeta;
		blockedGamma = emptyGamma || fixedGamma;
	}
	/**
	 * Decides whether the value solveTriangle just computed is written into one field, named "a",
	 * "b", "c", "h", "alfa", "beta" or "gamma"; any other name does nothing. While fixed is
	 * unchanged since updateInputStates, blocked already includes fixed, so the second branch runs
	 * only for a fixed field that has focus, releasing it as editable with the value left in it.
	 */
	public void applyFieldState(String field) {
		switch (field) {
			case "a":
				// A field that is empty or already fixed, and not focused, becomes fixed. The
				// value is written styled read-only only if it is positive, so NaN or non-positive
				// results blank the field, which is still marked fixed.
				if (blockedA && !focusA) {
					fixedA = true;
 					if (sideA > 0) inputWriter.setValue(etA, sideA, true);
					else inputWriter.setValue(etA, sideA, false);
				} else if (fixedA) {
 					fixedA = false;
					inputWriter.setValue(etA, sideA, false);
				}
				break;
			case "b":
				if (blockedB && !focusB) {
					fixedB = true;
 					if (sideB > 0) inputWriter.setValue(etB, sideB, true);
					else inputWriter.setValue(etB, sideB, false);
				} else if (fixedB) {
					fixedB = false;
					inputWriter.setValue(etB, sideB, false);
				}
				break;
			case "c":
				if (blockedC && !focusC) {
					fixedC = true;
 					if (sideC > 0) inputWriter.setValue(etC, sideC, true);
					else inputWriter.setValue(etC, sideC, false);
				} else if (fixedC) {
					fixedC = false;
					inputWriter.setValue(etC, sideC, false);
				}
				break;
			case "h":
				if (blockedH && !focusH) {
					fixedH = true;
 					if (heightH > 0) inputWriter.setValue(etH, heightH, true);
					else inputWriter.setValue(etH, heightH, false);
				} else if (fixedH) {
					fixedH = false;
					inputWriter.setValue(etH, heightH, false);
				}
				break;
			// Angle fields go through setNumericValue where sides and height use setValue; the
			// fixed and release rules are otherwise the same.
			case "alfa":
				if (blockedAlfa && !focusAlfa) {
					fixedAlfa = true;
 					if (angleAlfa > 0) inputWriter.setNumericValue(etAlfa, angleAlfa, true);
					else inputWriter.setNumericValue(etAlfa, angleAlfa, false);
				} else if (fixedAlfa) {
					fixedAlfa = false;
					inputWriter.setNumericValue(etAlfa, angleAlfa, false);
				}
				break;
			case "beta":
				if (blockedBeta && !focusBeta) {
					fixedBeta = true;
 					if (angleBeta > 0) inputWriter.setNumericValue(etBeta, angleBeta, true);
					else inputWriter.setNumericValue(etBeta, angleBeta, false);
				} else if (fixedBeta) {
					fixedBeta = false;
					inputWriter.setNumericValue(etBeta, angleBeta, false);
				}
				break;
			case "gamma":
				if (blockedGamma && !focusGamma) {
					fixedGamma = true;
 					if (angleGamma > 0) inputWriter.setNumericValue(etGamma, angleGamma, true);
					else inputWriter.setNumericValue(etGamma, angleGamma, false);
				} else if (fixedGamma) {
					fixedGamma = false;
					inputWriter.setNumericValue(etGamma, angleGamma, false);
				}
				break;
		}
	}
}
