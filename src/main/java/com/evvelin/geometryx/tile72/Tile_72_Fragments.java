/*
 * Computes the missing sides and angles of an a-by-b rectangle with one corner cut off along a
 * slanted side d, which leaves shortened sides c and e and a cut right triangle with legs a-c and
 * b-e and acute angles alpha and beta. It then shows the area, perimeter and centroid. The text
 * watcher, handed to the keyboard controller and the field styler, runs a fixed chain: parse the
 * fields, flag out-of-range input on the focused field, solve for the unknowns, refresh the
 * results, then parse again. Lock flags mark fields whose text the solver wrote; readInputs parses
 * those fields as zero, so derived values never count as inputs. Lock flags and field text are
 * saved across recreation, and preference changes either re-run the chain or recreate the
 * activity.
 */
package com.evvelin.geometryx.tile72;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvelin.geometryx.R;

import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.ToolbarController;
import com.evvelin.geometryx.BaseActivity;
import androidx.preference.PreferenceManager;

public class Tile_72_Fragments extends BaseActivity {
	EditText inputA;
	EditText inputB;
	EditText inputC;
	EditText inputD;
	EditText inputE;
	EditText inputAlpha;
	EditText inputBeta;
	FieldStyler fieldStyler;
	/**
	 * Set only when the "myPrecision" preference changes, defaulting to 3 if the key has no value,
	 * and passed straight on to the formatter.
	 */
	int precision;
	/**
	 * Held in a field so onDestroy can unregister the same instance; SharedPreferences keeps only
	 * weak references to its listeners, so a lambda stored nowhere else could be collected.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	SharedPreferences prefs;
	TextView resultA;
	TextView resultPerimeter;
	TextView resultXs;
	TextView resultYs;
	/**
	 * Values shared by every method: readInputs fills them from user-owned fields, solve
	 * overwrites the unknown ones, and updateResults reads them. Angles are in degrees, and zero
	 * means unknown.
	 */
	double sideA;
	double sideB;
	double sideC;
	double sideD;
	double sideE;
	double angleAlpha;
	double angleBeta;
	/**
	 * True while the field shows a value the solver derived rather than one the user typed; such a
	 * field parses as zero and is left out of the geometric checks.
	 */
	boolean lockedA;
	boolean lockedB;
	boolean lockedC;
	boolean lockedD;
	boolean lockedE;
	boolean lockedAlpha;
	boolean lockedBeta;
	/**
	 * True when the field's text is empty, refreshed by updateEmptyFlags; a locked field holding
	 * derived text does not count as empty.
	 */
	boolean emptyA;
	boolean emptyB;
	boolean emptyC;
	boolean emptyD;
	boolean emptyE;
	boolean emptyAlpha;
	boolean emptyBeta;
	/**
	 * Which field has input focus. The geometric errors go only to the focused field, and
	 * setComputed never writes into it.
	 */
	boolean focusA;
	boolean focusB;
	boolean focusC;
	boolean focusD;
	boolean focusE;
	boolean focusAlpha;
	boolean focusBeta;
	/**
	 * Empty or locked, so the field holds no user input and setComputed may fill it.
	 */
	boolean blockedA;
	boolean blockedB;
	boolean blockedC;
	boolean blockedD;
	boolean blockedE;
	boolean blockedAlpha;
	boolean blockedBeta;
	/**
	 * Read once in onCreate from "isAngleMinSecOn"; it picks the keyboard layout and makes
	 * readInputs parse alpha and beta with parseAngle instead of Double.parseDouble.
	 */
	boolean angleMinSecMode;
	GeometryFormatter numberFormatter;
	KeyboardController keyboard;
	/**
	 * Shared-element transition name for the image, taken from the launching intent or the saved
	 * state.
	 */
	int transitionPos;
	MainScreenController menuHelper;

	double area;
	double perimeter;
	/**
	 * Centroid coordinates measured along side a (x) and side b (y).
	 */
	double centroidX;
	double centroidY;

	/**
	 * Only afterTextChanged does any work; the other two callbacks are empty.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Values must be parsed before the range checks and the solver use them, and results
			// are computed only after solve has filled the unknowns.
			readInputs();
			showValidationErrors();
			solve();
			updateResults();

			// showValidationErrors starts by clearing every error, which also wipes a parse error
			// set by the first readInputs. Parsing again restores that error and leaves the side
			// and angle fields holding only user-entered values, with locked fields at zero.
			readInputs();
		}
	};

	/**
	 * Handles only two keys; any other preference change is ignored.
	 */
	private void onPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("myPrecision")) {
			// A new precision re-runs the whole edit chain so every displayed value is reformatted
			// at once.
			precision = prefs.getInt(key, 3);
			numberFormatter.setPrecision(precision);
			readInputs();
			showValidationErrors();
			solve();
			updateResults();
			readInputs();
		}

		// The keyboard layout and the angle parser are fixed in onCreate, so a change of angle
		// format needs a fresh activity.
		if (key.equals("isAngleMinSecOn")) {
			recreate();
		}
	}

	// Derives the missing dimensions from the entered ones; derived fields are marked as computed.
	public void solve() {
		// Refreshes the empty, focus and blocked flags so the branch tests and setComputed see the
		// current field state.
		updateEmptyFlags();

		// Each branch needs four values the user typed, each positive and non-empty. Locked fields
		// read as zero, so derived values can never trigger a branch, and the first matching
		// branch wins. Here sin alpha = (a-c)/d, and the other leg is sqrt(d²-(a-c)²). Example
		// a=10, b=8, c=7, d=5: a-c=3, alpha=asin(0.6)≈36.87°, beta≈53.13°, e=8-sqrt(25-9)=4.
		if (sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0 && !emptyA && !emptyB && !emptyC && !emptyD) {
			angleAlpha = Math.toDegrees(Math.asin((sideA - sideC) / sideD));
			angleBeta = 90 - angleAlpha;
			sideE = sideB - Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC));
			setComputed("e");
			setComputed("alfa");
			setComputed("beta");
		} else if (sideA > 0 && sideB > 0 && sideC > 0 && sideE > 0 && !emptyA && !emptyB && !emptyC && !emptyE) {
			sideD = Math.sqrt((sideA - sideC) * (sideA - sideC) + (sideB - sideE) * (sideB - sideE));
			angleAlpha = Math.toDegrees(Math.asin((sideA - sideC) / sideD));
			angleBeta = 90 - angleAlpha;
			setComputed("d");
			setComputed("alfa");
			setComputed("beta");
		} else if (sideA > 0 && sideB > 0 && sideC > 0 && angleAlpha > 0 && !emptyA && !emptyB && !emptyC && !emptyAlpha) {
			sideD = (sideA - sideC) / Math.sin(Math.toRadians(angleAlpha));
			sideE = sideB - (sideA - sideC) / Math.tan(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("d");
			setComputed("e");
			setComputed("beta");
		} else if (sideA > 0 && sideB > 0 && sideC > 0 && angleBeta > 0 && !emptyA && !emptyB && !emptyC && !emptyBeta) {
			sideD = (sideA - sideC) / Math.cos(Math.toRadians(angleBeta));
			sideE = sideB - (sideA - sideC) * Math.tan(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("d");
			setComputed("e");
			setComputed("alfa");
		} else if (sideA > 0 && sideB > 0 && sideD > 0 && sideE > 0 && !emptyA && !emptyB && !emptyD && !emptyE) {
			sideC = sideA - Math.sqrt(sideD * sideD - (sideB - sideE) * (sideB - sideE));
			angleBeta = Math.toDegrees(Math.asin((sideB - sideE) / sideD));
			angleAlpha = 90 - angleBeta;
			setComputed("c");
			setComputed("beta");
			setComputed("alfa");
		} else if (sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0 && !emptyA && !emptyB && !emptyD && !emptyAlpha) {
			sideE = sideB - sideD * Math.cos(Math.toRadians(angleAlpha));
			sideC = sideA - sideD * Math.sin(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("e");
			setComputed("c");
			setComputed("beta");
		} else if (sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0 && !emptyA && !emptyB && !emptyD && !emptyBeta) {
			sideE = sideB - sideD * Math.sin(Math.toRadians(angleBeta));
			sideC = sideA - sideD * Math.cos(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("e");
			setComputed("c");
			setComputed("alfa");
		} else if (sideA > 0 && sideB > 0 && sideE > 0 && angleAlpha > 0 && !emptyA && !emptyB && !emptyE && !emptyAlpha) {
			sideD = (sideB - sideE) / Math.cos(Math.toRadians(angleAlpha));
			sideC = sideA - (sideB - sideE) * Math.tan(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("d");
			setComputed("c");
			setComputed("beta");
		} else if (sideA > 0 && sideB > 0 && sideE > 0 && angleBeta > 0 && !emptyA && !emptyB && !emptyE && !emptyBeta) {
			sideD = (sideB - sideE) / Math.sin(Math.toRadians(angleBeta));
			sideC = sideA - (sideB - sideE) / Math.tan(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("d");
			setComputed("c");
			setComputed("alfa");
		} else if (sideA > 0 && sideC > 0 && sideD > 0 && sideE > 0 && !emptyA && !emptyC && !emptyD && !emptyE) {
			sideB = sideE + Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC));
			angleAlpha = Math.toDegrees(Math.asin((sideA - sideC) / sideD));
			angleBeta = 90 - angleAlpha;
			setComputed("b");
			setComputed("alfa");
			setComputed("beta");
		} else if (sideA > 0 && sideC > 0 && sideE > 0 && angleAlpha > 0 && !emptyA && !emptyC && !emptyE && !emptyAlpha) {
			sideD = (sideA - sideC) / Math.sin(Math.toRadians(angleAlpha));
			sideB = sideE + (sideA - sideC) / Math.tan(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("d");
			setComputed("b");
			setComputed("beta");
		} else if (sideA > 0 && sideC > 0 && sideE > 0 && angleBeta > 0 && !emptyA && !emptyC && !emptyE && !emptyBeta) {
			sideD = (sideA - sideC) / Math.cos(Math.toRadians(angleBeta));
			sideB = sideE + (sideA - sideC) * Math.tan(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("d");
			setComputed("b");
			setComputed("alfa");
		} else if (sideA > 0 && sideD > 0 && sideE > 0 && angleAlpha > 0 && !emptyA && !emptyD && !emptyE && !emptyAlpha) {
			sideC = sideA - sideD * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideE + sideD * Math.cos(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("c");
			setComputed("b");
			setComputed("beta");
		} else if (sideA > 0 && sideD > 0 && sideE > 0 && angleBeta > 0 && !emptyA && !emptyD && !emptyE && !emptyBeta) {
			sideC = sideA - sideD * Math.cos(Math.toRadians(angleBeta));
			sideB = sideE + sideD * Math.sin(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("c");
			setComputed("b");
			setComputed("alfa");
		} else if (sideB > 0 && sideC > 0 && sideD > 0 && sideE > 0 && !emptyB && !emptyC && !emptyD && !emptyE) {
			sideA = sideC + Math.sqrt(sideD * sideD - (sideB - sideE) * (sideB - sideE));
			angleAlpha = Math.toDegrees(Math.acos((sideB - sideE) / sideD));
			angleBeta = 90 - angleAlpha;
			setComputed("a");
			setComputed("alfa");
			setComputed("beta");
		} else if (sideB > 0 && sideC > 0 && sideD > 0 && angleAlpha > 0 && !emptyB && !emptyC && !emptyD && !emptyAlpha) {
			sideA = sideC + sideD * Math.sin(Math.toRadians(angleAlpha));
			sideE = sideB - sideD * Math.cos(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("a");
			setComputed("e");
			setComputed("beta");
		} else if (sideB > 0 && sideC > 0 && sideD > 0 && angleBeta > 0 && !emptyB && !emptyC && !emptyD && !emptyBeta) {
			sideA = sideC + sideD * Math.cos(Math.toRadians(angleBeta));
			sideE = sideB - sideD * Math.sin(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("a");
			setComputed("e");
			setComputed("alfa");
		} else if (sideB > 0 && sideC > 0 && sideE > 0 && angleAlpha > 0 && !emptyB && !emptyC && !emptyE && !emptyAlpha) {
			sideD = (sideB - sideE) / Math.cos(Math.toRadians(angleAlpha));
			sideA = sideC + (sideB - sideE) * Math.tan(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("a");
			setComputed("d");
			setComputed("beta");
		} else if (sideB > 0 && sideC > 0 && sideE > 0 && angleBeta > 0 && !emptyB && !emptyC && !emptyE && !emptyBeta) {
			sideD = (sideB - sideE) / Math.sin(Math.toRadians(angleBeta));
			sideA = sideC + (sideB - sideE) / Math.tan(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("a");
			setComputed("d");
			setComputed("alfa");
		} else if (sideD > 0 && sideC > 0 && sideE > 0 && angleAlpha > 0 && !emptyD && !emptyC && !emptyE && !emptyAlpha) {
			sideA = sideC + sideD * Math.sin(Math.toRadians(angleAlpha));
			sideB = sideE + sideD * Math.cos(Math.toRadians(angleAlpha));
			angleBeta = 90 - angleAlpha;
			setComputed("a");
			setComputed("b");
			setComputed("beta");
		} else if (sideD > 0 && sideC > 0 && sideE > 0 && angleBeta > 0 && !emptyD && !emptyC && !emptyE && !emptyBeta) {
			sideA = sideC + sideD * Math.cos(Math.toRadians(angleBeta));
			sideB = sideE + sideD * Math.sin(Math.toRadians(angleBeta));
			angleAlpha = 90 - angleBeta;
			setComputed("a");
			setComputed("b");
			setComputed("alfa");
		} else {
			if (lockedA) {
				lockedA = false;
				fieldStyler.setValue(inputA, sideA, false);
			}
			if (lockedB) {
				lockedB = false;
				fieldStyler.setValue(inputB, sideB, false);
			}
			if (lockedC) {
				lockedC = false;
				fieldStyler.setValue(inputC, sideC, false);
			}
			if (lockedD) {
				lockedD = false;
				fieldStyler.setValue(inputD, sideD, false);
			}
			if (lockedE) {
				lockedE = false;
				fieldStyler.setValue(inputE, sideE, false);
			}
			if (lockedAlpha) {
				lockedAlpha = false;
				fieldStyler.setValue(inputAlpha, angleAlpha, false);
			}
			if (lockedBeta) {
				lockedBeta = false;
				fieldStyler.setValue(inputBeta, angleBeta, false);
			}
			// With only one angle known, the other is its complement; for example, alpha 30 gives
			// beta 60.
			if (angleAlpha > 0 && !emptyAlpha) {
				angleBeta = 90 - angleAlpha;
				setComputed("beta");
			} else if (angleBeta > 0 && !emptyBeta) {
				angleAlpha = 90 - angleBeta;
				setComputed("alfa");
			}
			// Relations linking leg a-c, d and alpha, where a-c = d·sin alpha.
			if (sideA > 0 && sideC > 0 && angleAlpha > 0 && !emptyA && !emptyC && !emptyAlpha) {
				angleBeta = 90 - angleAlpha;
				sideD = (sideA - sideC) / Math.sin(Math.toRadians(angleAlpha));
				setComputed("beta");
				setComputed("d");
			} else if (sideA > 0 && sideC > 0 && sideD > 0 && !emptyA && !emptyC && !emptyD) {
				angleAlpha = Math.toDegrees(Math.asin((sideA - sideC) / sideD));
				angleBeta = 90 - angleAlpha;
				setComputed("alfa");
				setComputed("beta");
			} else if (angleAlpha > 0 && sideC > 0 && sideD > 0 && !emptyAlpha && !emptyC && !emptyD) {
				sideA = sideC + sideD * Math.sin(Math.toRadians(angleAlpha));
				angleBeta = 90 - angleAlpha;
				setComputed("a");
				setComputed("beta");
			} else if (angleAlpha > 0 && sideA > 0 && sideD > 0 && !emptyAlpha && !emptyA && !emptyD) {
				sideC = sideA - sideD * Math.sin(Math.toRadians(angleAlpha));
				angleBeta = 90 - angleAlpha;
				setComputed("c");
				setComputed("beta");
			}
			// The same leg a-c with beta, where cos beta replaces sin alpha.
			if (sideA > 0 && sideC > 0 && angleBeta > 0 && !emptyA && !emptyC && !emptyBeta) {
				angleAlpha = 90 - angleBeta;
				sideD = (sideA - sideC) / Math.cos(Math.toRadians(angleBeta));
				setComputed("alfa");
				setComputed("d");
			} else if (angleBeta > 0 && sideC > 0 && sideD > 0 && !emptyBeta && !emptyC && !emptyD) {
				sideA = sideC + sideD * Math.cos(Math.toRadians(angleBeta));
				angleAlpha = 90 - angleBeta;
				setComputed("a");
				setComputed("alfa");
			} else if (angleBeta > 0 && sideA > 0 && sideD > 0 && !emptyBeta && !emptyA && !emptyD) {
				sideC = sideA - sideD * Math.cos(Math.toRadians(angleBeta));
				angleAlpha = 90 - angleBeta;
				setComputed("c");
				setComputed("alfa");
			}
			// Leg b-e with d and alpha, where b-e = d·cos alpha. The last case recovers alpha via
			// acos when only b, d and e are known.
			if (sideB > 0 && sideE > 0 && angleAlpha > 0 && !emptyB && !emptyE && !emptyAlpha) {
				angleBeta = 90 - angleAlpha;
				sideD = (sideB - sideE) / Math.cos(Math.toRadians(angleAlpha));
				setComputed("beta");
				setComputed("d");
			} else if (sideD > 0 && sideE > 0 && angleAlpha > 0 && !emptyD && !emptyE && !emptyAlpha) {
				angleBeta = 90 - angleAlpha;
				sideB = sideE + sideD * Math.cos(Math.toRadians(angleAlpha));
				setComputed("beta");
				setComputed("b");
			} else if (sideD > 0 && sideB > 0 && angleAlpha > 0 && !emptyD && !emptyB && !emptyAlpha) {
				angleBeta = 90 - angleAlpha;
				sideE = sideB - sideD * Math.cos(Math.toRadians(angleAlpha));
				setComputed("beta");
				setComputed("e");
			} else if (sideB > 0 && sideD > 0 && sideE > 0 && !emptyD && !emptyE && !emptyB) {
				angleAlpha = Math.toDegrees(Math.acos((sideB - sideE) / sideD));
				angleBeta = 90 - angleAlpha;
				setComputed("beta");
				setComputed("alfa");
			}
			// Leg b-e with beta, where b-e = d·sin beta.
			if (sideB > 0 && sideE > 0 && angleBeta > 0 && !emptyB && !emptyE && !emptyBeta) {
				angleAlpha = 90 - angleBeta;
				sideD = (sideB - sideE) / Math.sin(Math.toRadians(angleBeta));
				setComputed("alfa");
				setComputed("d");
			} else if (sideB > 0 && sideD > 0 && angleBeta > 0 && !emptyB && !emptyD && !emptyBeta) {
				angleAlpha = 90 - angleBeta;
				sideE = sideB - sideD * Math.sin(Math.toRadians(angleBeta));
				setComputed("alfa");
				setComputed("e");
			} else if (sideE > 0 && sideD > 0 && angleBeta > 0 && !emptyE && !emptyD && !emptyBeta) {
				angleAlpha = 90 - angleBeta;
				sideB = sideE + sideD * Math.sin(Math.toRadians(angleBeta));
				setComputed("alfa");
				setComputed("b");
			}
		}
	}

	/**
	 * Computes area, perimeter and centroid from the current fields and writes them to the result
	 * views; it runs after solve so that derived sides are included.
	 */
	public void updateResults() {
		// The a-by-b rectangle minus the cut triangle with legs a-c and b-e. Example a=10, b=8,
		// c=7, e=4: 80 - 3·0.5·4 = 74.
		area = sideA * sideB - (sideA - sideC) * 0.5 * (sideB - sideE);
		perimeter = sideA + sideB + sideC + sideD + sideE;

		// Composite centroid of a rectangle spanning 0..a by 0..b with the corner triangle at
		// (a,b) removed; the denominator is six times the area. Example above: x = (1200 +
		// 4·219)/444 ≈ 4.676, matching (80·5 - 6·9)/74.
		centroidX = (3 * sideA * sideA * sideE + (sideB - sideE) * (sideC * sideC + sideA * sideC + sideA * sideA)) / (6 * sideA * sideB - 3 * (sideA - sideC) * (sideB - sideE));
		// Same form with a and c swapped for b and e. Example: (1344 + 3·112)/444 ≈ 3.784,
		// matching (80·4 - 6·6.67)/74.
		centroidY = (3 * sideB * sideB * sideC + (sideA - sideC) * (sideE * sideE + sideB * sideE + sideB * sideB)) / (6 * sideA * sideB - 3 * (sideA - sideC) * (sideB - sideE));

		// A result that is not positive (or is NaN) is shown as a single space.
		if (!(area > 0)) {
			resultA.setText(" ");
		} else {
			resultA.setText(numberFormatter.formatDecimal(area));
		}

		// Perimeter, and both centroid values below, also need a, b, c and e to be positive, while
		// area is gated only by its own sign.
		if (!(perimeter > 0) || sideA <= 0 || sideB <= 0 || sideC <= 0 || sideE <= 0) {
			resultPerimeter.setText(" ");
		} else {
			resultPerimeter.setText(numberFormatter.formatDecimal(perimeter));
		}

		if (!(centroidX > 0) || sideA <= 0 || sideB <= 0 || sideC <= 0 || sideE <= 0) {
			resultXs.setText(" ");
		} else {
			resultXs.setText(numberFormatter.formatDecimal(centroidX));
		}

		if (!(centroidY > 0) || sideA <= 0 || sideB <= 0 || sideC <= 0 || sideE <= 0) {
			resultYs.setText(" ");
		} else {
			resultYs.setText(numberFormatter.formatDecimal(centroidY));
		}
	}

	/**
	 * Parses every user-owned field into the side and angle fields; empty, locked or unparsable
	 * fields become 0, which the solver reads as unknown.
	 */
	public void readInputs() {
		// The empty flags must be current before deciding which fields to parse.
		updateEmptyFlags();
		// Reset first, so a field that has become empty or locked does not keep its previous
		// value.
		sideA = 0;
		sideB = 0;
		sideC = 0;
		sideD = 0;
		sideE = 0;
		angleAlpha = 0;
		angleBeta = 0;

		if (!emptyA && !lockedA) {
			try {
				sideA = Double.parseDouble(getInputText(inputA));
			} catch (NumberFormatException e) {
				sideA = 0;
				inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			sideA = 0;
		}

		if (!emptyB && !lockedB) {
			try {
				sideB = Double.parseDouble(getInputText(inputB));
			} catch (NumberFormatException e) {
				sideB = 0;
				inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			sideB = 0;
		}

		if (!emptyC && !lockedC) {
			try {
				sideC = Double.parseDouble(getInputText(inputC));
			} catch (NumberFormatException e) {
				sideC = 0;
				inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			sideC = 0;
		}

		if (!emptyD && !lockedD) {
			try {
				sideD = Double.parseDouble(getInputText(inputD));
			} catch (NumberFormatException e) {
				sideD = 0;
				inputD.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			sideD = 0;
		}

		if (!emptyE && !lockedE) {
			try {
				sideE = Double.parseDouble(getInputText(inputE));
			} catch (NumberFormatException e) {
				sideE = 0;
				inputE.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			sideE = 0;
		}

		if (!emptyAlpha && !lockedAlpha) {
			try {
				// In the angle mode parseAngle reads the field; a NumberFormatException from
				// either parser is handled the same way.
				angleAlpha = angleMinSecMode ? parseAngle(inputAlpha) : Double.parseDouble(getInputText(inputAlpha));
			} catch (NumberFormatException e) {
				angleAlpha = 0;
				inputAlpha.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			angleAlpha = 0;
		}

		if (!emptyBeta && !lockedBeta) {
			try {
				angleBeta = angleMinSecMode ? parseAngle(inputBeta) : Double.parseDouble(getInputText(inputBeta));
			} catch (NumberFormatException e) {
				angleBeta = 0;
				inputBeta.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		} else {
			angleBeta = 0;
		}
	}

	/**
	 * Rebuilds all messages from scratch: each error is cleared, then negative values and
	 * geometric limits are checked. Setting an error again on the same field replaces the earlier
	 * message, so when several checks fail for one field, the last one in this method is what
	 * shows.
	 */
	public void showValidationErrors() {
		inputA.setError(null);
		inputB.setError(null);
		inputC.setError(null);
		inputD.setError(null);
		inputE.setError(null);
		inputAlpha.setError(null);
		inputBeta.setError(null);

		// Negative values are flagged on any field, focused or not.
		if (sideA < 0) inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (sideB < 0) inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (sideC < 0) inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (sideD < 0) inputD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (sideE < 0) inputE.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (angleAlpha < 0) inputAlpha.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		if (angleBeta < 0) inputBeta.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");

		// The geometric checks flag only the focused field, and only when every value involved was
		// typed rather than derived. Leg a-c must be positive, so a must exceed c; for example,
		// c=7 with a=6 focused shows the bound 7.
		if (sideC >= sideA && focusA && sideC > 0 && sideA > 0 && !lockedC && !lockedA)
			inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(sideC));

		if (sideC >= sideA && focusC && sideC > 0 && sideA > 0 && !lockedC && !lockedA)
			inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA));

		// Likewise the other leg b-e needs b to exceed e.
		if (sideE >= sideB && focusB && sideB > 0 && sideE > 0 && !lockedB && !lockedE)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideE));

		if (sideE >= sideB && focusE && sideB > 0 && sideE > 0 && !lockedB && !lockedE)
			inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB));

		// The slanted side is the hypotenuse and must exceed leg a-c. Example a=10, c=7, d=2: a
		// focused d gets the bound 3, a focused a gets 9 (d+c), and a focused c gets 8 (a-d).
		if (sideD <= sideA - sideC && focusD && sideD > 0 && sideA > 0 && sideC > 0 && !lockedD && !lockedA && !lockedC)
			inputD.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideC));

		if (sideD <= sideA - sideC && focusA && sideD > 0 && sideA > 0 && sideC > 0 && !lockedD && !lockedA && !lockedC)
			inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideD + sideC));

		if (sideD <= sideA - sideC && focusC && sideD > 0 && sideA > 0 && sideC > 0 && !lockedD && !lockedA && !lockedC)
			inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideD));

		// The same hypotenuse rule, checked against leg b-e.
		if (sideD <= sideB - sideE && focusD && sideD > 0 && sideB > 0 && sideE > 0 && !lockedD && !lockedB && !lockedE)
			inputD.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideE));

		if (sideD <= sideB - sideE && focusB && sideD > 0 && sideB > 0 && sideE > 0 && !lockedD && !lockedB && !lockedE)
			inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideD + sideE));

		if (sideD <= sideB - sideE && focusE && sideD > 0 && sideB > 0 && sideE > 0 && !lockedD && !lockedB && !lockedE)
			inputE.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideD));

		// b must exceed the leg d·cos alpha, or e would not be positive; b, d and alpha each get
		// the bound solved for themselves.
		if (sideB <= sideD * Math.cos(Math.toRadians(angleAlpha)) && focusB && sideD > 0 && sideB > 0 && angleAlpha > 0 && !lockedD && !lockedB && !lockedAlpha)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideD * Math.cos(Math.toRadians(angleAlpha))));

		if (sideB <= sideD * Math.cos(Math.toRadians(angleAlpha)) && focusD && sideD > 0 && sideB > 0 && angleAlpha > 0 && !lockedD && !lockedB && !lockedAlpha)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB / Math.cos(Math.toRadians(angleAlpha))));

		if (sideB <= sideD * Math.cos(Math.toRadians(angleAlpha)) && focusAlpha && sideD > 0 && sideB > 0 && angleAlpha > 0 && !lockedD && !lockedB && !lockedAlpha)
			inputAlpha.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.toDegrees(Math.acos(sideB / sideD))));

		// The same limit for beta, where leg b-e equals d·sin beta.
		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusB && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideD * Math.sin(Math.toRadians(angleBeta))));

		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusD && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB / Math.sin(Math.toRadians(angleBeta))));

		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusBeta && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.toDegrees(Math.asin(sideB / sideD))));

		// Alpha and beta are the acute angles of the cut triangle, so each must stay below 90.
		if (90 <= angleAlpha && focusAlpha && angleAlpha > 0 && !lockedAlpha)
			inputAlpha.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(90));

		if (90 <= angleBeta && focusBeta && angleBeta > 0 && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(90));

		// With alpha given, leg b-e = (a-c)/tan alpha must stay below b, so b·tan alpha must
		// exceed a-c or e would not be positive.
		if (sideB * Math.tan(Math.toRadians(angleAlpha)) <= sideA - sideC && focusC && sideB > 0 && sideA > 0 && sideC > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedC && !lockedAlpha)
			inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideB * Math.tan(Math.toRadians(angleAlpha))));

		if (sideB * Math.tan(Math.toRadians(angleAlpha)) <= sideA - sideC && focusA && sideB > 0 && sideA > 0 && sideC > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedC && !lockedAlpha)
			inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideC + sideB * Math.tan(Math.toRadians(angleAlpha))));

		if (sideB * Math.tan(Math.toRadians(angleAlpha)) <= sideA - sideC && focusB && sideB > 0 && sideA > 0 && sideC > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedC && !lockedAlpha)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA - sideC) / Math.tan(Math.toRadians(angleAlpha))));

		if (sideB * Math.tan(Math.toRadians(angleAlpha)) <= sideA - sideC && focusAlpha && sideB > 0 && sideA > 0 && sideC > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedC && !lockedAlpha)
			inputAlpha.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.toDegrees(Math.atan((sideA - sideC) / sideB))));

		// The beta form of the same limit: (a-c)·tan beta must stay below b.
		if (sideB <= (sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && focusC && sideB > 0 && sideA > 0 && sideC > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedC && !lockedBeta)
			inputC.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideA - sideB / Math.tan(Math.toRadians(angleBeta))));

		if (sideB <= (sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && focusA && sideB > 0 && sideA > 0 && sideC > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedC && !lockedBeta)
			inputA.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideC + sideB / Math.tan(Math.toRadians(angleBeta))));

		if (sideB <= (sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && focusB && sideB > 0 && sideA > 0 && sideC > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedC && !lockedBeta)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal((sideA - sideC) * Math.tan(Math.toRadians(angleBeta))));

		if (sideB <= (sideA - sideC) * Math.tan(Math.toRadians(angleBeta)) && focusBeta && sideB > 0 && sideA > 0 && sideC > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedC && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.toDegrees(Math.atan(sideB / (sideA - sideC)))));

		// If d² ≥ a² + (b-e)², leg a-c would be at least a and c would not be positive; the bounds
		// come from d² = (a-c)² + (b-e)² with c set to zero.
		if ((sideB - sideE) * (sideB - sideE) <= sideD * sideD - sideA * sideA && focusA && sideB > 0 && sideA > 0 && sideE > 0 && sideD > 0 && !lockedB && !lockedA && !lockedE && !lockedD)
			inputA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.sqrt(sideD * sideD - (sideB - sideE) * (sideB - sideE))));

		if ((sideB - sideE) * (sideB - sideE) <= sideD * sideD - sideA * sideA && focusD && sideB > 0 && sideA > 0 && sideE > 0 && sideD > 0 && !lockedB && !lockedA && !lockedE && !lockedD)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.sqrt(sideA * sideA + (sideB - sideE) * (sideB - sideE))));

		if ((sideB - sideE) * (sideB - sideE) <= sideD * sideD - sideA * sideA && focusE && sideB > 0 && sideA > 0 && sideE > 0 && sideD > 0 && !lockedB && !lockedA && !lockedE && !lockedD)
			inputE.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB - Math.sqrt(sideD * sideD - sideA * sideA)));

		if ((sideB - sideE) * (sideB - sideE) <= sideD * sideD - sideA * sideA && focusB && sideB > 0 && sideA > 0 && sideE > 0 && sideD > 0 && !lockedB && !lockedA && !lockedE && !lockedD)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideE + Math.sqrt(sideD * sideD - sideA * sideA)));

		// Leg a-c = d·sin alpha must stay below a so that c stays positive.
		if (sideA <= sideD * Math.sin(Math.toRadians(angleAlpha)) && focusD && sideD > 0 && sideA > 0 && angleAlpha > 0 && !lockedD && !lockedA && !lockedAlpha)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA / Math.sin(Math.toRadians(angleAlpha))));

		if (sideA <= sideD * Math.sin(Math.toRadians(angleAlpha)) && focusA && sideD > 0 && sideA > 0 && angleAlpha > 0 && !lockedD && !lockedA && !lockedAlpha)
			inputA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideD * Math.sin(Math.toRadians(angleAlpha))));

		if (sideA <= sideD * Math.sin(Math.toRadians(angleAlpha)) && focusAlpha && sideD > 0 && sideA > 0 && angleAlpha > 0 && !lockedD && !lockedA && !lockedAlpha)
			inputAlpha.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.toDegrees(Math.asin(sideA / sideD))));

		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusB && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideD * Math.sin(Math.toRadians(angleBeta))));

		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusD && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideB / Math.sin(Math.toRadians(angleBeta))));

		if (sideB <= sideD * Math.sin(Math.toRadians(angleBeta)) && focusBeta && sideD > 0 && sideB > 0 && angleBeta > 0 && !lockedD && !lockedB && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.toDegrees(Math.asin(sideB / sideD))));

		// The beta form: leg a-c = d·cos beta must stay below a.
		if (sideA <= sideD * Math.cos(Math.toRadians(angleBeta)) && focusA && sideD > 0 && sideA > 0 && angleBeta > 0 && !lockedD && !lockedA && !lockedBeta)
			inputA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideD * Math.cos(Math.toRadians(angleBeta))));

		if (sideA <= sideD * Math.cos(Math.toRadians(angleBeta)) && focusD && sideD > 0 && sideA > 0 && angleBeta > 0 && !lockedD && !lockedA && !lockedBeta)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideA / Math.cos(Math.toRadians(angleBeta))));

		if (sideA <= sideD * Math.cos(Math.toRadians(angleBeta)) && focusBeta && sideD > 0 && sideA > 0 && angleBeta > 0 && !lockedD && !lockedA && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.toDegrees(Math.acos(sideA / sideD))));

		// With b and e fixed, leg a-c = (b-e)·tan alpha must stay below a.
		if ((sideB - sideE) * Math.tan(Math.toRadians(angleAlpha)) >= sideA && focusA && sideB > 0 && sideA > 0 && sideE > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedE && !lockedAlpha)
			inputA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB - sideE) * Math.tan(Math.toRadians(angleAlpha))));

		if ((sideB - sideE) * Math.tan(Math.toRadians(angleAlpha)) >= sideA && focusB && sideB > 0 && sideA > 0 && sideE > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedE && !lockedAlpha)
			inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideE + sideA / Math.tan(Math.toRadians(angleAlpha))));

		if ((sideB - sideE) * Math.tan(Math.toRadians(angleAlpha)) >= sideA && focusE && sideB > 0 && sideA > 0 && sideE > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedE && !lockedAlpha)
			inputE.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideA / Math.tan(Math.toRadians(angleAlpha))));

		if ((sideB - sideE) * Math.tan(Math.toRadians(angleAlpha)) >= sideA && focusAlpha && sideB > 0 && sideA > 0 && sideE > 0 && angleAlpha > 0 && !lockedB && !lockedA && !lockedE && !lockedAlpha)
			inputAlpha.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.toDegrees(Math.atan(sideA / (sideB - sideE)))));

		// The beta form: a-c = (b-e)/tan beta must stay below a.
		if ((sideB - sideE) / Math.tan(Math.toRadians(angleBeta)) >= sideA && focusA && sideB > 0 && sideA > 0 && sideE > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedE && !lockedBeta)
			inputA.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal((sideB - sideE) / Math.tan(Math.toRadians(angleBeta))));

		if ((sideB - sideE) / Math.tan(Math.toRadians(angleBeta)) >= sideA && focusB && sideB > 0 && sideA > 0 && sideE > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedE && !lockedBeta)
			inputB.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(sideE + sideA * Math.tan(Math.toRadians(angleBeta))));

		if ((sideB - sideE) / Math.tan(Math.toRadians(angleBeta)) >= sideA && focusE && sideB > 0 && sideA > 0 && sideE > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedE && !lockedBeta)
			inputE.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(sideB - sideA * Math.tan(Math.toRadians(angleBeta))));

		if ((sideB - sideE) / Math.tan(Math.toRadians(angleBeta)) >= sideA && focusBeta && sideB > 0 && sideA > 0 && sideE > 0 && angleBeta > 0 && !lockedB && !lockedA && !lockedE && !lockedBeta)
			inputBeta.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.toDegrees(Math.atan((sideB - sideE) / sideA))));

		// If d² ≥ (a-c)² + b², leg b-e would be at least b and e would not be positive; each bound
		// is that hypotenuse relation with e set to zero.
		if ((sideA - sideC) * (sideA - sideC) + sideB * sideB <= sideD * sideD && focusD && sideB > 0 && sideA > 0 && sideC > 0 && sideD > 0 && !lockedB && !lockedA && !lockedC && !lockedD)
			inputD.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(Math.sqrt(sideB * sideB + (sideA - sideC) * (sideA - sideC))));

		if ((sideA - sideC) * (sideA - sideC) + sideB * sideB <= sideD * sideD && focusB && sideB > 0 && sideA > 0 && sideC > 0 && sideD > 0 && !lockedB && !lockedA && !lockedC && !lockedD)
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(Math.sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC))));

		if ((sideA - sideC) * (sideA - sideC) + sideB * sideB <= sideD * sideD && focusA && sideB > 0 && sideA > 0 && sideC > 0 && sideD > 0 && !lockedB && !lockedA && !lockedC && !lockedD)
			inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + numberFormatter.formatDecimal(sideC + Math.sqrt(sideD * sideD - sideB * sideB)));

		if ((sideA - sideC) * (sideA - sideC) + sideB * sideB <= sideD * sideD && focusC && sideB > 0 && sideA > 0 && sideC > 0 && sideD > 0 && !lockedB && !lockedA && !lockedC && !lockedD)
			inputC.setError(getString(R.string.wartosc_musi_byc_mniejszarowna) + numberFormatter.formatDecimal(sideA - Math.sqrt(sideD * sideD - sideB * sideB)));
	}

	/**
	 * Snapshots each field's empty state, focus and blocked state. readInputs and
	 * showValidationErrors read these flags, and setComputed uses the ones taken at the start of
	 * solve.
	 */
	public void updateEmptyFlags() {
		emptyA = inputA.getText().toString().isEmpty();
		emptyB = inputB.getText().toString().isEmpty();
		emptyC = inputC.getText().toString().isEmpty();
		emptyD = inputD.getText().toString().isEmpty();
		emptyE = inputE.getText().toString().isEmpty();
		emptyAlpha = inputAlpha.getText().toString().isEmpty();
		emptyBeta = inputBeta.getText().toString().isEmpty();

		focusA = inputA.isFocused();
		focusB = inputB.isFocused();
		focusC = inputC.isFocused();
		focusD = inputD.isFocused();
		focusE = inputE.isFocused();
		focusAlpha = inputAlpha.isFocused();
		focusBeta = inputBeta.isFocused();

		// Blocked fields hold no user input, so setComputed may overwrite them.
		blockedA = (emptyA || lockedA);
		blockedB = (emptyB || lockedB);
		blockedC = (emptyC || lockedC);
		blockedD = (emptyD || lockedD);
		blockedE = (emptyE || lockedE);
		blockedAlpha = (emptyAlpha || lockedAlpha);
		blockedBeta = (emptyBeta || lockedBeta);
	}

	// Shows a derived value in its field, or releases the field once the user takes it over.
	public void setComputed(String varName) {
		// A field is filled and locked only if it is blocked (empty or already locked) and not
		// focused, so the field being typed into is never overwritten. Since blocked includes
		// locked, the unlock branch runs only for a locked field that has gained focus. A
		// non-positive result leaves the field locked and clears it.
		switch (varName) {
			case "a":
				if (blockedA && !focusA) {
					lockedA = true;
					if (sideA > 0) fieldStyler.setValue(inputA, sideA, true);
					else fieldStyler.setValue(inputA, sideA, false);
				} else if (lockedA) {
					lockedA = false;
					fieldStyler.setValue(inputA, sideA, false);
				}
				break;
			case "b":
				if (blockedB && !focusB) {
					lockedB = true;
					if (sideB > 0) fieldStyler.setValue(inputB, sideB, true);
					else fieldStyler.setValue(inputB, sideB, false);
				} else if (lockedB) {
					lockedB = false;
					fieldStyler.setValue(inputB, sideB, false);
				}
				break;
			case "c":
				if (blockedC && !focusC) {
					lockedC = true;
					if (sideC > 0) fieldStyler.setValue(inputC, sideC, true);
					else fieldStyler.setValue(inputC, sideC, false);
				} else if (lockedC) {
					lockedC = false;
					fieldStyler.setValue(inputC, sideC, false);
				}
				break;
			case "d":
				if (blockedD && !focusD) {
					lockedD = true;
					if (sideD > 0) fieldStyler.setValue(inputD, sideD, true);
					else fieldStyler.setValue(inputD, sideD, false);
				} else if (lockedD) {
					lockedD = false;
					fieldStyler.setValue(inputD, sideD, false);
				}
				break;
			case "e":
				if (blockedE && !focusE) {
					lockedE = true;
					if (sideE > 0) fieldStyler.setValue(inputE, sideE, true);
					else fieldStyler.setValue(inputE, sideE, false);
				} else if (lockedE) {
					lockedE = false;
					fieldStyler.setValue(inputE, sideE, false);
				}
				break;
			case "alfa":
				if (blockedAlpha && !focusAlpha) {
					lockedAlpha = true;
					if (angleAlpha > 0) fieldStyler.setNumericValue(inputAlpha, angleAlpha, true);
					else fieldStyler.setNumericValue(inputAlpha, angleAlpha, false);
				} else if (lockedAlpha) {
					lockedAlpha = false;
					fieldStyler.setNumericValue(inputAlpha, angleAlpha, false);
				}
				break;
			case "beta":
				if (blockedBeta && !focusBeta) {
					lockedBeta = true;
					if (angleBeta > 0) fieldStyler.setNumericValue(inputBeta, angleBeta, true);
					else fieldStyler.setNumericValue(inputBeta, angleBeta, false);
				} else if (lockedBeta) {
					lockedBeta = false;
					fieldStyler.setNumericValue(inputBeta, angleBeta, false);
				}
				break;
		}
	}

	/**
	 * Back closes the navigation drawer first, then hides the custom keyboard, and only after that
	 * leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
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

		// Preferences are loaded first so the listener and the angle mode below can use them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.tile_72_start);

		// Launch extras take priority; the saved-state value is used only when the intent carries
		// no extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) transitionPos = bundle.getInt("TRANSITION_POS");
		else if (savedInstanceState != null) transitionPos = savedInstanceState.getInt("TRANS_VIEW");

		String imageTransitionName = String.valueOf(transitionPos);
		ImageView imageView = findViewById(R.id.im);
		imageView.setTransitionName(imageTransitionName);

		// Slide transitions apply only when "isOn" is true, which is the default when the key is
		// unset.
		if (prefs.getBoolean("isOn", true)) {
			Transition transitionEnter = new Slide(Gravity.BOTTOM);
			transitionEnter.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
			transitionEnter.excludeTarget(android.R.id.statusBarBackground, true);
			transitionEnter.excludeTarget(android.R.id.navigationBarBackground, true);
			getWindow().setEnterTransition(transitionEnter);
			getWindow().setExitTransition(transitionEnter);
		}

		new FormulaView(this, R.string.path_f72);
		menuHelper = new MainScreenController(this);
		numberFormatter = new GeometryFormatter(this);
		// The method reference is kept in a field so onDestroy unregisters the same instance.
		prefsListener = this::onPreferenceChanged;
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);

		inputA = findViewById(R.id.et_a);
		inputB = findViewById(R.id.et_b);
		inputC = findViewById(R.id.et_c);
		inputD = findViewById(R.id.et_d);
		inputE = findViewById(R.id.et_e);
		inputAlpha = findViewById(R.id.et_alfa);
		inputBeta = findViewById(R.id.et_beta);

		resultA = findViewById(R.id.equals_a);
		resultPerimeter = findViewById(R.id.equals_u);
		resultXs = findViewById(R.id.equals_xs);
		resultYs = findViewById(R.id.equals_ys);

		// The angle format is fixed for this instance; onPreferenceChanged recreates the activity
		// when it changes.
		angleMinSecMode = prefs.getBoolean("isAngleMinSecOn", false);
		int layoutId = angleMinSecMode ? R.xml.keyboard_minutes : R.xml.keyboard;
		// The keyboard controller receives the shared text watcher along with the default-focus
		// view used to hide it.
		keyboard = new KeyboardController(this, layoutId, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), menuHelper);
		keyboard.attachTo(inputA);
		keyboard.attachTo(inputB);
		keyboard.attachTo(inputC);
		keyboard.attachTo(inputD);
		keyboard.attachTo(inputE);
		keyboard.attachTo(inputAlpha);
		keyboard.attachTo(inputBeta);

		// The field styler gets the same watcher and the formatter whose precision
		// onPreferenceChanged updates.
		fieldStyler = new FieldStyler(this, textWatcher, numberFormatter);

		TextView wzor_xs = findViewById(R.id.wzor_xs);
		TextView wzor_ys = findViewById(R.id.wzor_ys);
		TextView tv_alfa = findViewById(R.id.tv_alfa);
		TextView tv_beta = findViewById(R.id.tv_beta);

		// Labels are built from HTML-style markup turned into styled text, with subscripts on the
		// centroid symbols and superscripts on the angle labels.
		wzor_xs.setText(fieldStyler.toSpanned("x<sub><small>s</small></sub>="));
		wzor_ys.setText(fieldStyler.toSpanned("y<sub><small>s</small></sub>="));
		tv_alfa.setText(fieldStyler.toSpanned("\u03b1<sup><small>o</small></sup>="));
		tv_beta.setText(fieldStyler.toSpanned("\u03b2<sup><small>o</small></sup>="));

		wzor_xs.setMinLines(2);
		wzor_ys.setMinLines(2);
		tv_alfa.setMinLines(2);
		tv_beta.setMinLines(2);

		menuHelper.playHintAnimation();
		menuHelper.setupTouchEffects();
		new ToolbarController(this);
		menuHelper.updateInstructionText(4);
		menuHelper.showFavouriteButton(71);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener registered in onCreate, so preference changes stop reaching
		// this activity once it is destroyed.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys match those written in onSaveInstanceState; the lock flags are restored before any
		// text is set.
		lockedA = savedInstanceState.getBoolean("ETa");
		lockedB = savedInstanceState.getBoolean("ETb");
		lockedC = savedInstanceState.getBoolean("ETc");
		lockedD = savedInstanceState.getBoolean("ETd");
		lockedE = savedInstanceState.getBoolean("ETe");
		lockedAlpha = savedInstanceState.getBoolean("ETalfa");
		lockedBeta = savedInstanceState.getBoolean("ETbeta");

		// Only text the user owned is written back; the saved text of a locked field, which was a
		// derived value, is not restored here.
		if (!lockedA) inputA.setText(savedInstanceState.getString("ETa_s"));
		if (!lockedB) inputB.setText(savedInstanceState.getString("ETb_s"));
		if (!lockedC) inputC.setText(savedInstanceState.getString("ETc_s"));
		if (!lockedD) inputD.setText(savedInstanceState.getString("ETd_s"));
		if (!lockedE) inputE.setText(savedInstanceState.getString("ETe_s"));
		if (!lockedAlpha) inputAlpha.setText(savedInstanceState.getString("ETalfa_s"));
		if (!lockedBeta) inputBeta.setText(savedInstanceState.getString("ETbeta_s"));

		// Each field is styled to match its restored lock flag.
		fieldStyler.setReadOnlyStyle(inputA, lockedA);
		fieldStyler.setReadOnlyStyle(inputB, lockedB);
		fieldStyler.setReadOnlyStyle(inputC, lockedC);
		fieldStyler.setReadOnlyStyle(inputD, lockedD);
		fieldStyler.setReadOnlyStyle(inputE, lockedE);
		fieldStyler.setReadOnlyStyle(inputAlpha, lockedAlpha);
		fieldStyler.setReadOnlyStyle(inputBeta, lockedBeta);

		// The same key that onCreate falls back to when the intent has no extras.
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the lock flags and raw text of every field, plus the transition name, under the
		// keys onRestoreInstanceState reads.
		outState.putBoolean("ETa", lockedA);
		outState.putBoolean("ETb", lockedB);
		outState.putBoolean("ETc", lockedC);
		outState.putBoolean("ETd", lockedD);
		outState.putBoolean("ETe", lockedE);
		outState.putBoolean("ETalfa", lockedAlpha);
		outState.putBoolean("ETbeta", lockedBeta);

		outState.putString("ETa_s", inputA.getText().toString());
		outState.putString("ETb_s", inputB.getText().toString());
		outState.putString("ETc_s", inputC.getText().toString());
		outState.putString("ETd_s", inputD.getText().toString());
		outState.putString("ETe_s", inputE.getText().toString());
		outState.putString("ETalfa_s", inputAlpha.getText().toString());
		outState.putString("ETbeta_s", inputBeta.getText().toString());

		outState.putInt("TRANS_VIEW", transitionPos);
		super.onSaveInstanceState(outState);
	}
}
