/*
 * Calculates a section made of two rectangles, a by t and c by b, from whichever of six dimensions
 * are given, using the relations a' = (a − c)/2 and H = b + t, then shows its area, perimeter and
 * centroid. Each edit, and each precision change in preferences, runs readValues, updateErrors,
 * solveSides, updateResults and readValues again, in that order. These steps share the val_ fields
 * and four sets of per-field flags. solveSides writes missing fields through syncField, which
 * marks them pending so that later reads treat them as 0 rather than as input. Pending flags and
 * typed text are kept across recreation through the saved instance state.
 */
package com.evvelin.geometryx.tile65;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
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

public class Tile_65_Fragments extends BaseActivity {

	/**
	 * Pending means solveSides wrote the field's value itself; readValues then reads such a field
	 * as 0, so a computed value is never fed back in as if it had been typed.
	 */
	boolean aPending, bPending, apPending, cPending, hPending, tPending;
	boolean aEmpty, bEmpty, apEmpty, cEmpty, hEmpty, tEmpty;
	boolean aFocused, bFocused, apFocused, cFocused, hFocused, tFocused;
	/**
	 * Skip is Empty or Pending, recomputed by updateEmptyFlags; syncField writes into a field only
	 * when its Skip is set and the field is not focused.
	 */
	boolean aSkip, bSkip, apSkip, cSkip, hSkip, tSkip;

	EditText inputA, inputB, inputC, inputAp, inputH, inputT;
	TextView per, are, equalsXs, equalsYs;

	/**
	 * Rewritten from the fields by every readValues call and filled in for missing fields by
	 * solveSides; updateResults reads them after solveSides.
	 */
	double val_a, val_b, val_c, val_a_, val_H, val_t, area, per_meter, x_s, y_s;
	/**
	 * Set only when the myPrecision preference changes; 3 is the fallback when the key has no
	 * stored value.
	 */
	int accuracy;

	SharedPreferences preferences;
	SharedPreferences.OnSharedPreferenceChangeListener myListener;

	MainScreenController statusbar;
	KeyboardController buttons;
	GeometryFormatter geometryFormatter;
	FieldStyler formulaFitter;

	/**
	 * Used as the transition name of the image and saved under TRANS_VIEW so it survives
	 * recreation.
	 */
	int transPos;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.tile_65_start);
		
		// Intent extras take priority; the saved value is used only when the intent carries no
		// extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			transPos = extras.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transPos = savedInstanceState.getInt("TRANS_VIEW");
		}

		// setTransitionName and window enter and exit transitions need API 21, so older devices
		// get neither.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			String transPos_str = String.valueOf(transPos);
			ImageView im = findViewById(R.id.im);
			im.setTransitionName(transPos_str);

			// isOn defaults to true, so the slide runs unless the preference has been switched
			// off.
			if (preferences.getBoolean("isOn", true)) {
				Slide slide = new Slide(Gravity.BOTTOM);
				Interpolator myI
					= AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
				slide.setInterpolator(myI);
				// Excluding the system bar backgrounds keeps them in place while the content
				// slides.
				slide.excludeTarget(android.R.id.statusBarBackground, true);
				slide.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(slide);
				getWindow().setExitTransition(slide);
			}
		}

		new FormulaView (this, R.string.path_f65);
		statusbar = new MainScreenController(this);
		geometryFormatter = new GeometryFormatter(this);

		// listens to pref changes
		myListener = (sharedPreferences, key) -> onPrefChanged(sharedPreferences, key);
		// The listener is held in a field because SharedPreferences keeps registered listeners
		// only weakly; an inline lambda could be collected and stop receiving changes.
		preferences.registerOnSharedPreferenceChangeListener(myListener);

		inputA = findViewById(R.id.et_a);
		inputB = findViewById(R.id.et_b);
		inputC = findViewById(R.id.et_c);
		inputAp = findViewById(R.id.et_a_p);
		inputH = findViewById(R.id.et_H);
		inputT = findViewById(R.id.et_t);
		are = findViewById(R.id.equals_a);
		per = findViewById(R.id.equals_u);
		equalsXs = findViewById(R.id.equals_xs);
		equalsYs = findViewById(R.id.equals_ys);

		// textWatcher is already set here because field initializers run when the activity is
		// constructed, before onCreate.
		buttons = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), statusbar);
		buttons.attachTo(inputA);
		buttons.attachTo(inputB);
		buttons.attachTo(inputC);
		buttons.attachTo(inputAp);
		buttons.attachTo(inputH);
		buttons.attachTo(inputT);

		formulaFitter = new FieldStyler(this, textWatcher, geometryFormatter);

		TextView x_s_symbol = findViewById(R.id.wzor_xs);
		TextView y_s_symbol = findViewById(R.id.wzor_ys);

		x_s_symbol.setText(formulaFitter.toSpanned("x<sub><small>s</small></sub>="));
		y_s_symbol.setText(formulaFitter.toSpanned("y<sub><small>s</small></sub>="));

		x_s_symbol.setMinLines(2);
		y_s_symbol.setMinLines(2);

		statusbar.playHintAnimation();
		statusbar.setupTouchEffects();
		new ToolbarController(this);
		statusbar.updateInstructionText(4);
		statusbar.showFavouriteButton(64);

	}
	
	private void onPrefChanged (SharedPreferences sharedPreferences, String key) {
		// Reruns the same sequence as afterTextChanged, so every shown number is reformatted with
		// the new precision.
		if (key.equals("myPrecision")) {
			accuracy = sharedPreferences.getInt(key, 3);
			geometryFormatter.setPrecision(accuracy);
			readValues();
			updateErrors();
			solveSides();
			updateResults();
			readValues();
		}
	}

	private final TextWatcher textWatcher = new TextWatcher ()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// readValues must come first so that updateErrors and solveSides see the current
			// input, and updateResults must follow solveSides so that it uses the computed values.
			readValues();
			updateErrors();
			solveSides();
			updateResults();
			// updateErrors clears every error, so a parse error set by the first readValues stays
			// visible only because this second call sets it again; it also rereads the texts that
			// solveSides rewrote.
			readValues();
		}

	};

	/**
	 * Tries nine four-field combinations in a fixed order; the first whose fields are all positive
	 * and non-empty computes the remaining two. Because pending fields read as 0, only typed
	 * values can satisfy a test. Example: a=10, b=5, c=4, t=3 gives a' = (10 − 4)/2 = 3 and H = 5
	 * + 3 = 8. When several combinations match, the earlier one wins, and syncField leaves any
	 * field the user filled untouched.
	 */
	public void solveSides () {
		updateEmptyFlags();

		if(val_a > 0 && val_b > 0 && val_c > 0 && val_t > 0
			&& !aEmpty && !bEmpty && !cEmpty && !tEmpty) {
			val_a_ = (val_a - val_c) / 2;
			val_H = val_b + val_t;

			// This branch has no return, so it goes on to the syncField("H") at the end, which
			// writes the H computed above.
			syncField("a_");
		}
		else if(val_a > 0 && val_b > 0 && val_c > 0 && val_H > 0
			&& !aEmpty && !bEmpty && !cEmpty && !hEmpty) {
			// t = H − b is zero or negative when b ≥ H; syncField then marks t pending without
			// showing a positive value.
			val_t = val_H - val_b;
			val_a_ = (val_a - val_c) / 2;

			syncField("a_");
			syncField("t");
			return;
		}
		else if(val_a > 0 && val_b > 0 && val_a_ > 0 && val_t > 0
			&& !aEmpty && !bEmpty && !apEmpty && !tEmpty) {
			val_H = val_b + val_t;
			// With a=10 and a'=3 this gives c = 4; any a' ≥ a/2 makes c zero or negative.
			val_c = val_a - (2 * val_a_);

			syncField("H");
			syncField("c");
			return;
		}
		else if(val_a > 0 && val_b > 0 && val_a_ > 0 && val_H > 0
			&& !aEmpty && !bEmpty && !apEmpty && !hEmpty) {
			val_t = val_H - val_b;
			val_c = val_a - (2 * val_a_);

			syncField("c");
			syncField("t");
			return;
		}
		else if(val_a > 0 && val_c > 0 && val_t > 0 && val_H > 0
			&& !aEmpty && !cEmpty && !tEmpty && !hEmpty) {
			val_b = val_H - val_t;
			val_a_ = (val_a - val_c)/2;

			syncField("a_");
			syncField("b");
			return;
		}
		else if(val_a > 0 && val_a_ > 0 && val_t > 0 && val_H > 0
			&& !aEmpty && !apEmpty && !tEmpty && !hEmpty) {
			val_c = val_a - (val_a_*2);
			val_b = val_H - val_t;

			syncField("c");
			syncField("b");
			return;
		}

		else if(val_b > 0 && val_c > 0 && val_a_ > 0 && val_t > 0
			&& !apEmpty && !bEmpty && !cEmpty && !tEmpty) {
			val_H = val_b + val_t;
			val_a = (val_a_*2) + val_c;

			// Like the first branch, this one falls through to the final syncField("H") for the H
			// set above.
			syncField("a");
		}
		else if(val_a_ > 0 && val_b > 0 && val_c > 0 && val_H > 0
			&& !apEmpty && !bEmpty && !cEmpty && !hEmpty) {
			val_t = val_H - val_b;
			val_a = (val_a_*2) + val_c;

			syncField("a");
			syncField("t");
			return;
		}
		else if(val_a_>0 && val_t > 0 && val_c > 0 && val_H > 0
			&& !apEmpty && !tEmpty && !cEmpty && !hEmpty) {
			val_b = val_H - val_t;
			val_a = (val_a_*2) + val_c;

			syncField("a");
			syncField("b");
			return;
		}

		else {

			// reset fields that were filled in automatically
			if (aPending) {
				aPending = false;
				// readValues reads pending fields as 0, so this writes 0 with the false flag and
				// hands the field back to the user; the same holds for the five blocks below.
				formulaFitter.setValue(inputA, val_a, false);
			}
			if (bPending) {
				bPending = false;
				formulaFitter.setValue(inputB, val_b, false);
			}
			if (cPending) {
				cPending = false;
				formulaFitter.setValue(inputC, val_c, false);
			}
			if (apPending) {
				apPending = false;
				formulaFitter.setValue(inputAp, val_a_, false);
			}

			if (hPending) {
				hPending = false;
				formulaFitter.setValue(inputH, val_H, false);
			}
			if (tPending) {
				tPending = false;
				formulaFitter.setValue(inputT, val_t, false);
			}

			//obliczenia
			if (val_a_ > 0 && val_a > 0 && !apEmpty && !aEmpty) {
				// The three horizontal cases try a' with a, then a' with c, then a with c; the
				// first pair present gives the third. Example: a'=3 and c=4 give a = 2·3 + 4 = 10.
				val_c = val_a - (2 * val_a_);
				syncField("c");
			} else if (val_a_ > 0 && val_c > 0 && !apEmpty && !cEmpty) {
				val_a = (2 * val_a_) + val_c;
				syncField("a");
			} else if (val_a > 0 && val_c > 0 && !aEmpty && !cEmpty) {
				val_a_ = (val_a - val_c) / 2;
				syncField("a_");
			}
			
			// The vertical pair is solved separately from the horizontal one. Its returns skip the
			// final syncField("H"), which runs only after the b and t case has computed H.
			// Example: H=8 and b=5 give t = 3.
			if (val_H > 0 && val_b > 0 && !hEmpty && !bEmpty) {
				val_t = val_H - val_b;
				syncField("t");
				return;
			} else if (val_H > 0 && val_t > 0 && !hEmpty && !tEmpty) {
				val_b = val_H - val_t;
				syncField("b");
				return;
			} else if (val_b > 0 && val_t > 0 && !bEmpty && !tEmpty) {
				val_H = val_b + val_t;
			} else {
				// Fewer than two vertical values are known, so H is left untouched.
				return;
			}
		}
		syncField("H");
	}

	/**
	 * Works from whatever the val_ fields hold after solveSides, typed plus computed. Example:
	 * a=10, b=5, c=4, t=3, a'=3 gives area 30 + 20 = 50, perimeter 2·(3+5+3) + 14 = 36, x_s 5 and
	 * y_s (30·6.5 + 20·2.5)/50 = 4.9.
	 */
	public void updateResults () {

		area = val_a*val_t + val_c*val_b;
		// The same area written through a' and the c strip over the full height b + t: 2·3·3 + 4·8
		// = 50 in the example. It is shown only when the first form is not positive.
		double area2 = val_a_*val_t*2 + val_c*(val_b+val_t);

		per_meter = 2*(val_a_+val_b+val_t) + (val_a + val_c);

		x_s = val_a/2;
		// Area-weighted mean of the two rectangle centres, which lie at heights b + t/2 and b/2.
		y_s = (2*val_a*val_t*(val_b+val_t/2) + val_b*val_b*val_c) / (2*(val_a*val_t + val_b*val_c));

		if (area <= 0 && area2 <= 0) {
			are.setText(" ");
		}
		else if (area <= 0) {
			are.setText(geometryFormatter.formatDecimal(area2));
		}
		else {
			are.setText(geometryFormatter.formatDecimal(area));
		}
		if (per_meter <= 0 || val_a <= 0 || val_b <= 0 || val_t <= 0) {
			per.setText(" ");
		}
		else {
			per.setText(geometryFormatter.formatDecimal(per_meter));
		}
		if (val_a <= 0) {
			equalsXs.setText(" ");
		}
		else equalsXs.setText(geometryFormatter.formatDecimal(x_s));

		// With a, b, c and t all positive the denominator a·t + b·c is positive, so a NaN or
		// infinite y_s is never shown.
		if (val_a <= 0 || val_b <= 0 || val_c <= 0 || val_t <= 0) {
			equalsYs.setText(" ");
		}
		else equalsYs.setText(geometryFormatter.formatDecimal(y_s));


	}

	/**
	 * Refreshes the flags, then parses each field that is neither empty nor pending. Every other
	 * field, computed ones included, reads as 0, and unparseable text also gives 0 and puts an
	 * error on its field.
	 */
	public void readValues () {

		updateEmptyFlags();
		val_a = val_b = val_c = val_a_ = val_H = val_t = 0;


		if(!aEmpty && !aPending) {
			try {
				val_a = Double.parseDouble(getInputText(inputA));
			} catch (NumberFormatException e) {
				val_a = 0;
				inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_a = 0;

		if(!bEmpty && !bPending) {
			try {
				val_b = Double.parseDouble(getInputText(inputB));
			} catch (NumberFormatException e) {
				val_b = 0;
				inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_b = 0;

		if(!cEmpty && !cPending) {
			try {
				val_c = Double.parseDouble(getInputText(inputC));
			} catch (NumberFormatException e) {
				val_c = 0;
				inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_c = 0;

		if(!apEmpty && !apPending) {
			try {
				val_a_ = Double.parseDouble(getInputText(inputAp));
			} catch (NumberFormatException e) {
				val_a_ = 0;
				inputAp.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_a_ = 0;

		if(!hEmpty && !hPending) {
			try {
				val_H = Double.parseDouble(getInputText(inputH));
			} catch (NumberFormatException e) {
				val_H = 0;
				inputH.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_H = 0;

		if(!tEmpty && !tPending) {
			try {
				val_t = Double.parseDouble(getInputText(inputT));
			} catch (NumberFormatException e) {
				val_t = 0;
				inputT.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		else val_t = 0;

	}
	
	/**
	 * Clears every error, then flags negative values and the ordering rules a' < a/2, c < a, b < H
	 * and t < H. An ordering error appears only on the focused field, and only when both values
	 * are positive and typed. Example: a=10 and a'=5 break a' < 5; the error on a shows 2·a' = 10,
	 * and the one on a' shows a/2 = 5.
	 */
	public void updateErrors() {
		inputA.setError(null);
		inputB.setError(null);
		inputC.setError(null);
		inputAp.setError(null);
		inputH.setError(null);
		inputT.setError(null);
		if (val_a < 0) inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (val_b < 0) inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (val_c < 0) inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (val_a_ < 0) inputAp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (val_H < 0) inputH.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (val_t < 0) inputT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		
		if (val_a_ >= val_a/2 && aFocused && val_a_>0 && val_a>0 && !apPending && !aPending) {
			inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + geometryFormatter.formatDecimal(val_a_*2));
		}
		if (val_a_ >= val_a/2 && apFocused && val_a_>0 && val_a>0 && !apPending && !aPending) {
			inputAp.setError(getString(R.string.wartosc_musi_byc_mniejsza) + geometryFormatter.formatDecimal(val_a/2));
		}		

		if (val_c >= val_a && aFocused && val_c>0 && val_a>0 && !cPending && !aPending) {
			inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + geometryFormatter.formatDecimal(val_c));
		}
		if (val_c >= val_a && cFocused && val_c>0 && val_a>0 && !cPending && !aPending) {
			inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + geometryFormatter.formatDecimal(val_a));
		}

		if (val_b >= val_H && bFocused && val_b>0 && val_H>0 && !bPending && !hPending) {
			inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + geometryFormatter.formatDecimal(val_H));
		}
		if (val_b >= val_H && hFocused && val_b>0 && val_H>0 && !bPending && !hPending) {
			inputH.setError(getString(R.string.wartosc_musi_byc_wieksza) + geometryFormatter.formatDecimal(val_b));
		}

		if (val_t >= val_H && tFocused && val_t>0 && val_H>0 && !tPending && !hPending) {
			inputT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + geometryFormatter.formatDecimal(val_H));
		}
		if (val_t >= val_H && hFocused && val_t>0 && val_H>0 && !tPending && !hPending) {
			inputH.setError(getString(R.string.wartosc_musi_byc_wieksza) + geometryFormatter.formatDecimal(val_t));
		}
	}

	/**
	 * Takes a snapshot of text emptiness, focus and Skip for all six fields; solveSides and
	 * syncField decide only from these copies, so this must run before them.
	 */
	public void updateEmptyFlags() {
		aEmpty = inputA.getText().toString().isEmpty();
		bEmpty = inputB.getText().toString().isEmpty();
		cEmpty = inputC.getText().toString().isEmpty();
		apEmpty = inputAp.getText().toString().isEmpty();
		hEmpty = inputH.getText().toString().isEmpty();
		tEmpty = inputT.getText().toString().isEmpty();

		aFocused = inputA.isFocused();
		bFocused = inputB.isFocused();
		cFocused = inputC.isFocused();
		apFocused = inputAp.isFocused();
		hFocused = inputH.isFocused();
		tFocused = inputT.isFocused();

		aSkip = aEmpty || aPending;
		bSkip = bEmpty || bPending;
		cSkip = cEmpty || cPending;
		apSkip = apEmpty || apPending;
		hSkip = hEmpty || hPending;
		tSkip = tEmpty || tPending;
	}

	/**
	 * A field that is empty or pending and not focused becomes pending and shows the value if it
	 * is positive. A non-positive value clears the text but still marks it pending. A focused
	 * pending field goes back to the user: pending is cleared and the value rewritten with a false
	 * flag. Unknown tags do nothing.
	 */
	public void syncField(String tag) {
		switch (tag) {
			case "a":
				// The focus test stops a field the user is typing in from being overwritten, even
				// when that field is empty.
				if (aSkip && !aFocused) {
					aPending = true;
					// Unlike b, c, a' and t, a non-positive a is only marked pending and its text
					// is left as it was.
					if (val_a > 0) {
						formulaFitter.setValue(inputA, val_a, true);
					}
					break;
				}
				if(aPending) {
					aPending = false;
					formulaFitter.setValue(inputA, val_a, false);
				}
				break;
			case "b":
				if (bSkip && !bFocused) {
					bPending = true;
					if (val_b > 0) {
						formulaFitter.setValue(inputB, val_b, true);
					} else {
						formulaFitter.setValue(inputB, val_b, false);
					}
					break;
				}
				if(bPending) {
					bPending = false;
					formulaFitter.setValue(inputB, val_b, false);
				}
				break;
			case "c":
				if (cSkip && !cFocused) {
					cPending = true;
					if (val_c > 0) {
						formulaFitter.setValue(inputC, val_c, true);
					} else {
						formulaFitter.setValue(inputC, val_c, false);
					}
					break;
				}
				if(cPending) {
					cPending = false;
					formulaFitter.setValue(inputC, val_c, false);
				}
				break;
			case "a_":
				if (apSkip && !apFocused) {
					apPending = true;
					if (val_a_ > 0) {
						formulaFitter.setValue(inputAp, val_a_, true);
					} else {
						formulaFitter.setValue(inputAp, val_a_, false);
					}
					break;
				}
				if(apPending) {
					apPending = false;
					formulaFitter.setValue(inputAp, val_a_, false);
				}
				break;
			case "H":
				if (hSkip && !hFocused) {
					hPending = true;
					// As with a, a non-positive H only sets the pending flag and does not touch
					// the text.
					if (val_H > 0) {
						formulaFitter.setValue(inputH, val_H, true);
					}
					break;
				}
				if(hPending) {
					hPending = false;
					formulaFitter.setValue(inputH, val_H, false);
				}
				break;
			case "t":
				if (tSkip && !tFocused) {
					tPending = true;
					if (val_t > 0) {
						formulaFitter.setValue(inputT, val_t, true);
					} else {
						formulaFitter.setValue(inputT, val_t, false);
					}
					break;
				}
				if(tPending) {
					tPending = false;
					formulaFitter.setValue(inputT, val_t, false);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		// Back first closes the drawer, then hides the custom keyboard, and only after that leaves
		// the screen.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else if (buttons.isKeyboardVisible()) {
			buttons.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		// Saving each pending flag alongside every field's text lets the restore tell computed
		// text from typed text.
		outState.putBoolean("ETa", aPending);
		outState.putBoolean("ETb", bPending);
		outState.putBoolean("ETc", cPending);
		outState.putBoolean("ETa_", apPending);
		outState.putBoolean("ETH", hPending);
		outState.putBoolean("ETt", tPending);

		outState.putString("ETa_s", inputA.getText().toString());
		outState.putString("ETb_s", inputB.getText().toString());
		outState.putString("ETc_s", inputC.getText().toString());
		outState.putString("ETa__s", inputAp.getText().toString());
		outState.putString("ETH_s", inputH.getText().toString());
		outState.putString("ETt_s", inputT.getText().toString());

		outState.putInt("TRANS_VIEW", transPos);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle state){
		super.onRestoreInstanceState(state);
		aPending = state.getBoolean("ETa");
		bPending = state.getBoolean("ETb");
		cPending = state.getBoolean("ETc");
		apPending = state.getBoolean("ETa_");
		hPending = state.getBoolean("ETH");
		tPending = state.getBoolean("ETt");
		
		// Only typed text is written back; a pending field keeps whatever text it already has at
		// this point.
		if(!aPending) inputA.setText(state.getString("ETa_s"));
		if(!bPending) inputB.setText(state.getString("ETb_s"));
		if(!cPending) inputC.setText(state.getString("ETc_s"));
		if(!apPending) inputAp.setText(state.getString("ETa__s"));
		if(!hPending) inputH.setText(state.getString("ETH_s"));
		if(!tPending) inputT.setText(state.getString("ETt_s"));

		formulaFitter.setReadOnlyStyle(inputA, aPending);
		formulaFitter.setReadOnlyStyle(inputB, bPending);
		formulaFitter.setReadOnlyStyle(inputC, cPending);
		formulaFitter.setReadOnlyStyle(inputAp, apPending);
		formulaFitter.setReadOnlyStyle(inputH, hPending);
		formulaFitter.setReadOnlyStyle(inputT, tPending);

		transPos = state.getInt("TRANS_VIEW");

	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so preference changes stop reaching this activity
		// once it is destroyed.
		preferences.unregisterOnSharedPreferenceChangeListener(myListener);
		super.onDestroy();
	}
}
