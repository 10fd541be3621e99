/*
 * Computes area, perimeter and centroid of a shape described by six lengths a, a', b, b', c and t,
 * linked by c = a − a' and b = b' + 2t. It also fills in whichever lengths can be derived from the
 * ones the user typed. Every text change and every precision change runs the same pipeline:
 * readInputs parses the fields, validateInputs marks out-of-range values, recalculate snapshots
 * field state and derives missing lengths, updateResults writes the four labels, and a final
 * readInputs reads the fields again. Fields holding derived values are tracked by the editing
 * flags, read as 0 so they never feed back as inputs, and are carried across instance-state save
 * and restore.
 */
package com.evvelin.geometryx.tile67;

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

public class Tile_67_Fragments extends BaseActivity {

	/**
	 * The six length fields, parsed into the matching length values below; any of them can be
	 * taken over to display a derived value.
	 */
	EditText inputA, inputAp, inputB, inputBp;
	EditText inputC, inputT;
	/**
	 * Result labels; each shows a single space instead of a number when its value cannot be
	 * computed.
	 */
	TextView areaLabel;
	TextView perimeterLabel;
	TextView centroidXLabel;
	TextView centroidYLabel;
	GeometryFormatter numberFormatter;
	SharedPreferences prefs;
	SharedPreferences.OnSharedPreferenceChangeListener listener;

	MainScreenController screenSetup;

	/**
	 * Parsed lengths, zeroed on every read; 0 stands for an empty, claimed or unparsable field,
	 * and the derivation rules overwrite the missing ones.
	 */
	double lengthA = 0;
	double lengthB = 0;
	double lengthC = 0;
	double lengthT = 0;
	double lengthAp = 0;
	double lengthBp = 0;

	/**
	 * Results of the last updateResults call; centroidY is always half of b.
	 */
	double area = 0;
	double perimeter = 0;
	double centroidX = 0;
	double centroidY = 0;
	/**
	 * Set only when the myPrecision preference changes, then handed to numberFormatter.
	 */
	int precision;

	KeyboardController keyboardController;
	/**
	 * Shared by the custom keyboard and the field styler, so every edit, typed or derived, runs
	 * the full pipeline.
	 */
	private final TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			readInputs();
			validateInputs();
			// recalculate must come after readInputs, because the rules use the lengths it parsed,
			// and before updateResults, which displays the derived lengths.
			recalculate();
			updateResults();
			// Runs after updateResults has used the derived values: claimed fields read as 0
			// again, and parse errors that validateInputs cleared are set once more.
			readInputs();
		}
	};

	/**
	 * Transition name for the shared image, taken from the launching intent or from saved state.
	 */
	int transitionPosition;

	FieldStyler inputSynchronizer;

	/**
	 * True while the field shows a derived value instead of user input; such a field is parsed as
	 * 0 and styled through inputSynchronizer.
	 */
	boolean editingA = false;
	boolean editingB = false;
	boolean editingAp = false;
	boolean editingC = false;
	boolean editingBp = false;
	boolean editingT = false;

	/**
	 * Snapshots refreshed by updateStates: whether each field's text is empty.
	 */
	boolean emptyA = false;
	boolean emptyB = false;
	boolean emptyAp = false;
	boolean emptyC = false;
	boolean emptyBp = false;
	boolean emptyT = false;

	/**
	 * Whether each field had input focus at the last snapshot; a focused field is never claimed
	 * for output.
	 */
	boolean focusedA = false;
	boolean focusedB = false;
	boolean focusedAp = false;
	boolean focusedC = false;
	boolean focusedBp = false;
	boolean focusedT = false;

	/**
	 * Empty or claimed at the last snapshot; only blank fields may be claimed by applyEdit.
	 */
	boolean blankA = false;
	boolean blankB = false;
	boolean blankAp = false;
	boolean blankC = false;
	boolean blankBp = false;
	boolean blankT = false;


	private void onPreferenceChanged(SharedPreferences prefs, String key) {
		// Other keys are ignored; the full pipeline is rerun so every label is reformatted with
		// the new precision.
		if (key.equals("myPrecision")) {
			// Falls back to 3 decimals when the key holds no value.
			precision = prefs.getInt(key, 3);
			numberFormatter.setPrecision(precision);
			readInputs();
			validateInputs();
			recalculate();
			updateResults();
			readInputs();
		}
	}

	/**
	 * updateStates has to run first, because applyEdit decides from the blank and focused
	 * snapshots it takes.
	 */
	public void recalculate() {
		updateStates();
		applyCalculationRules();
	}

	// Derives the missing dimensions from the entered ones and fills the computed fields
	private void applyCalculationRules() {
		// Nine rules are tried in order, and the first match wins; each needs two of a, a', c and
		// two of b, b', t, which pins down both c = a − a' and b = b' + 2t. Claimed fields read as
		// 0, so a derived value never satisfies a condition. Example for rule 1: a=10, b=8, c=3,
		// t=1 gives a'=7 and b'=6.
		if (lengthA > 0 && lengthB > 0 && lengthC > 0 && lengthT > 0 && !emptyT && !emptyB && !emptyA && !emptyC) {
			rule1_aBct();
		} else if (lengthA > 0 && lengthB > 0 && lengthC > 0 && lengthBp > 0 && !emptyA && !emptyB && !emptyC && !emptyBp) {
			rule2_aBcBp();
		} else if (lengthA > 0 && lengthB > 0 && lengthAp > 0 && lengthT > 0 && !emptyA && !emptyB && !emptyAp && !emptyT) {
			rule3_aBApT();
		} else if (lengthA > 0 && lengthB > 0 && lengthAp > 0 && lengthBp > 0 && !emptyA && !emptyB && !emptyAp && !emptyBp) {
			rule4_aBApBp();
		} else if (lengthA > 0 && lengthC > 0 && lengthT > 0 && lengthBp > 0 && !emptyA && !emptyC && !emptyT && !emptyBp) {
			rule5_aCTBp();
		} else if (lengthA > 0 && lengthAp > 0 && lengthT > 0 && lengthBp > 0 && !emptyA && !emptyAp && !emptyT && !emptyBp) {
			rule6_aApTBp();
		} else if (lengthB > 0 && lengthC > 0 && lengthAp > 0 && lengthT > 0 && !emptyAp && !emptyB && !emptyC && !emptyT) {
			rule7_BCApT();
		} else if (lengthB > 0 && lengthC > 0 && lengthAp > 0 && lengthBp > 0 && !emptyAp && !emptyB && !emptyC && !emptyBp) {
			rule8_BCAp_Bp();
		} else if (lengthAp > 0 && lengthT > 0 && lengthC > 0 && lengthBp > 0 && !emptyAp && !emptyT && !emptyC && !emptyBp) {
			rule9_ApTCBp();
		} else {
			// No full set of inputs: release previously computed fields
			if (editingA) {
				// Every claim is dropped first. The branches below can claim a field again,
				// because its blank flag still comes from the snapshot taken before this release.
				editingA = false;
				inputSynchronizer.setValue(inputA, lengthA, false);
			}
			if (editingB) {
				editingB = false;
				inputSynchronizer.setValue(inputB, lengthB, false);
			}
			if (editingC) {
				editingC = false;
				inputSynchronizer.setValue(inputC, lengthC, false);
			}
			if (editingAp) {
				editingAp = false;
				inputSynchronizer.setValue(inputAp, lengthAp, false);
			}
			if (editingBp) {
				editingBp = false;
				inputSynchronizer.setValue(inputBp, lengthBp, false);
			}
			if (editingT) {
				editingT = false;
				inputSynchronizer.setValue(inputT, lengthT, false);
			}
			// With only a partial set, each relation is solved on its own, from any two of its
			// three lengths. Example: a=10 and a'=7 give c=3; b=8 and b'=6 give t=(8−6)/2=1.
			if (lengthAp > 0 && lengthA > 0 && !emptyAp && !emptyA) {
				lengthC = lengthA - lengthAp;
				applyEdit("c");
			} else if (lengthAp > 0 && lengthC > 0 && !emptyAp && !emptyC) {
				lengthA = lengthAp + lengthC;
				applyEdit("a");
			} else if (lengthA > 0 && lengthC > 0 && !emptyA && !emptyC) {
				lengthAp = lengthA - lengthC;
				applyEdit("a_");
			}
			if (lengthBp > 0 && lengthB > 0 && !emptyBp && !emptyB) {
				lengthT = (lengthB - lengthBp) / 2.0;
				applyEdit("t");
			} else if (lengthBp > 0 && lengthT > 0 && !emptyBp && !emptyT) {
				lengthB = lengthBp + (lengthT * 2.0);
				applyEdit("b");
			} else if (lengthB > 0 && lengthT > 0 && !emptyB && !emptyT) {
				lengthBp = lengthB - (lengthT * 2.0);
				applyEdit("b_");
			}
		}
	}

	/**
	 * Each rule stores its two derived lengths first, then lets applyEdit decide whether the
	 * target field may show them; the lengths stay set for updateResults either way.
	 */
	private void rule1_aBct() {
		lengthAp = lengthA - lengthC;
		lengthBp = lengthB - (lengthT * 2);
		applyEdit("a_");
		applyEdit("b_");
	}

	private void rule2_aBcBp() {
		lengthT = (lengthB - lengthBp) / 2.0;
		lengthAp = lengthA - lengthC;
		applyEdit("a_");
		applyEdit("t");
	}

	private void rule3_aBApT() {
		lengthBp = lengthB - (lengthT * 2.0);
		lengthC = lengthA - lengthAp;
		applyEdit("b_");
		applyEdit("c");
	}

	private void rule4_aBApBp() {
		lengthT = (lengthB - lengthBp) / 2.0;
		lengthC = lengthA - lengthAp;
		applyEdit("c");
		applyEdit("t");
	}

	private void rule5_aCTBp() {
		lengthB = lengthBp + (lengthT * 2.0);
		lengthAp = lengthA - lengthC;
		applyEdit("a_");
		applyEdit("b");
	}

	private void rule6_aApTBp() {
		lengthC = lengthA - lengthAp;
		lengthB = lengthBp + (lengthT * 2.0);
		applyEdit("c");
		applyEdit("b");
	}

	private void rule7_BCApT() {
		lengthBp = lengthB - (lengthT * 2.0);
		lengthA = lengthAp + lengthC;
		applyEdit("a");
		applyEdit("b_");
	}

	private void rule8_BCAp_Bp() {
		lengthT = (lengthB - lengthBp) / 2.0;
		lengthA = lengthAp + lengthC;
		applyEdit("a");
		applyEdit("t");
	}

	private void rule9_ApTCBp() {
		lengthB = lengthBp + (lengthT * 2.0);
		lengthA = lengthAp + lengthC;
		applyEdit("a");
		applyEdit("b");
	}

	/**
	 * Uses the lengths as recalculate left them, derived ones included. Example with a=10, b=8,
	 * c=3, t=1, a'=7, b'=6: area 2·10·1+3·6=38, perimeter (7+10+1)·2+8+6=50, centroid x
	 * 254/76≈3.34, centroid y 4.
	 */
	public void updateResults() {
		area = (lengthA * 2.0 * lengthT + lengthC * lengthBp);
		// a·b − a'·b' gives the same 38 in the example, and is shown whenever the first formula is
		// not positive, such as while t is still 0.
		double alternativeArea = lengthA * lengthB - lengthAp * lengthBp;
		perimeter = (lengthAp + lengthA + lengthT) * 2.0 + lengthB + lengthBp;
		double numerator = (lengthA * 2.0 * lengthA * lengthT + lengthBp * lengthC * lengthC);
		// The denominator is twice the area; its 4·a·t term is positive whenever the x label is
		// shown.
		double denominator = (lengthA * 4.0 * lengthT + lengthBp * 2.0 * lengthC);
		centroidX = numerator / denominator;
		centroidY = lengthB / 2.0;


		if (area <= 0) {
			if (alternativeArea <= 0) {

				areaLabel.setText(" ");
			} else {
				areaLabel.setText(numberFormatter.formatDecimal(alternativeArea));
			}
		} else {
			areaLabel.setText(numberFormatter.formatDecimal(area));
		}

		// Perimeter needs all six lengths positive, so it appears only once the shape is fully
		// determined.
		if (perimeter <= 0 || lengthA <= 0 || lengthB <= 0 || lengthT <= 0 || lengthC <= 0 || lengthAp <= 0 || lengthBp <= 0) {
			perimeterLabel.setText(" ");
		} else {
			perimeterLabel.setText(numberFormatter.formatDecimal(perimeter));
		}

		// The x centroid needs a, b, c and t, while the y centroid depends on b alone.
		if (lengthA <= 0 || lengthB <= 0 || lengthC <= 0 || lengthT <= 0) {
			{
				centroidXLabel.setText(" ");
			}
		} else {
			centroidXLabel.setText(numberFormatter.formatDecimal(centroidX));
		}

		if (lengthB <= 0) {
			centroidYLabel.setText(" ");
		} else {
			centroidYLabel.setText(numberFormatter.formatDecimal(centroidY));
		}
	}

	/**
	 * Zeroes all six lengths, then parses each field that is neither empty nor claimed; a claimed
	 * field reads as 0 even though it shows a number.
	 */
	public void readInputs() {
		updateStates();

		lengthA = lengthB = lengthC = lengthT = lengthAp = lengthBp = 0;

		if (emptyA || editingA) {
			lengthA = 0;
		} else {
			try {
				lengthA = Double.parseDouble(getInputText(inputA));
			} catch (NumberFormatException e) {
				lengthA = 0;
				inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (emptyB || editingB) {
			lengthB = 0;
		} else {
			try {
				lengthB = Double.parseDouble(getInputText(inputB));
			} catch (NumberFormatException e) {
				lengthB = 0;
				inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (emptyC || editingC) {
			lengthC = 0;
		} else {
			try {
				lengthC = Double.parseDouble(getInputText(inputC));
			} catch (NumberFormatException e) {
				lengthC = 0;
				inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (emptyAp || editingAp) {
			lengthAp = 0;
		} else {
			try {
				lengthAp = Double.parseDouble(getInputText(inputAp));
			} catch (NumberFormatException e) {
				lengthAp = 0;
				inputAp.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (emptyBp || editingBp) {
			lengthBp = 0;
		} else {
			try {
				lengthBp = Double.parseDouble(getInputText(inputBp));
			} catch (NumberFormatException e) {
				lengthBp = 0;
				inputBp.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (emptyT || editingT) {
			lengthT = 0;
		} else {
			try {
				lengthT = Double.parseDouble(getInputText(inputT));
			} catch (NumberFormatException e) {
				lengthT = 0;
				inputT.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
	}

	public void validateInputs() {
		// All errors are cleared first, so an error stays only while its condition still holds.
		inputA.setError(null);
		inputB.setError(null);
		inputC.setError(null);
		inputAp.setError(null);
		inputBp.setError(null);
		inputT.setError(null);
		// A negative value is flagged on any field, focused or not.
		if (lengthA < 0) {
			inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (lengthB < 0) {
			inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (lengthC < 0) {
			inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (lengthAp < 0) {
			inputAp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (lengthBp < 0) {
			inputBp.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (lengthT < 0) {
			inputT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}

		// Pair checks keep a' and c below a, b' below b, and t below b/2. Each error lands only on
		// the focused field of the pair and is skipped when either side is derived. Example: b=8,
		// t=4 with t focused reports a limit of 4.
		if (lengthAp >= lengthA && focusedA && lengthAp > 0 && lengthA > 0 && !editingAp && !editingA) {
			inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(lengthAp));
		}
		if (lengthAp >= lengthA && focusedAp && lengthAp > 0 && lengthA > 0 && !editingAp && !editingA) {
			inputAp.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(lengthA));
		}
		if (lengthC >= lengthA && focusedA && lengthC > 0 && lengthA > 0 && !editingC && !editingA) {
			inputA.setError(getString(R.string.bok_a_musi_byc_wiekszy) + numberFormatter.formatDecimal(lengthC));
		}
		if (lengthC >= lengthA && focusedC && lengthC > 0 && lengthA > 0 && !editingC && !editingA) {
			inputC.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(lengthA));
		}
		if (lengthBp >= lengthB && focusedBp && lengthBp > 0 && lengthB > 0 && !editingBp && !editingB) {
			inputBp.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(lengthB));
		}
		if (lengthBp >= lengthB && focusedB && lengthBp > 0 && lengthB > 0 && !editingBp && !editingB) {
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(lengthBp));
		}
		// t below b/2 is the same as requiring b' = b − 2t to be positive.
		if (lengthT >= lengthB * .5 && focusedT && lengthT > 0 && lengthB > 0 && !editingT && !editingB) {
			inputT.setError(getString(R.string.wartosc_musi_byc_mniejsza) + numberFormatter.formatDecimal(lengthB * .5));
		}
		if (lengthT >= lengthB * .5 && focusedB && lengthT > 0 && lengthB > 0 && !editingT && !editingB) {
			inputB.setError(getString(R.string.wartosc_musi_byc_wieksza) + numberFormatter.formatDecimal(lengthT * 2));
		}
	}

	/**
	 * The snapshot read by readInputs, applyEdit and validateInputs; it has to be refreshed after
	 * any change before they run.
	 */
	public void updateStates() {
		emptyA = inputA.getText().toString().isEmpty();
		emptyB = inputB.getText().toString().isEmpty();
		emptyC = inputC.getText().toString().isEmpty();
		emptyAp = inputAp.getText().toString().isEmpty();
		emptyBp = inputBp.getText().toString().isEmpty();
		emptyT = inputT.getText().toString().isEmpty();

		focusedA = inputA.isFocused();
		focusedB = inputB.isFocused();
		focusedC = inputC.isFocused();
		focusedAp = inputAp.isFocused();
		focusedBp = inputBp.isFocused();
		focusedT = inputT.isFocused();

		// Blank means empty or already claimed, so a field showing a derived value can keep being
		// updated.
		blankA = emptyA || editingA;
		blankB = emptyB || editingB;
		blankC = emptyC || editingC;
		blankAp = emptyAp || editingAp;
		blankBp = emptyBp || editingBp;
		blankT = emptyT || editingT;
	}

	/**
	 * A field is claimed for output only if it is blank and not focused, so text the user is
	 * typing is never overwritten. A non-positive result marks the field and clears its
	 * text. Unknown tags do nothing.
	 */
	public void applyEdit(String tag) {
		// The tags a, a_, b, b_, c and t select inputA, inputAp, inputB, inputBp, inputC and
		// inputT.
		switch (tag) {
			case "a":
				if (blankA && !focusedA) {
					editingA = true;
					// a and b are derived only as sums of positive lengths, so they never need the
					// non-positive branch.
					if (lengthA > 0) inputSynchronizer.setValue(inputA, lengthA, true);
				} else if (editingA) {
					editingA = false;
					inputSynchronizer.setValue(inputA, lengthA, false);
				}
				break;
			case "a_":
				if (blankAp && !focusedAp) {
					editingAp = true;
					if (lengthAp > 0) inputSynchronizer.setValue(inputAp, lengthAp, true);
					else inputSynchronizer.setValue(inputAp, lengthAp, false);
				} else if (editingAp) {
					editingAp = false;
					inputSynchronizer.setValue(inputAp, lengthAp, false);
				}
				break;
			case "b":
				if (blankB && !focusedB) {
					editingB = true;
					if (lengthB > 0) inputSynchronizer.setValue(inputB, lengthB, true);
				} else if (editingB) {
					editingB = false;
					inputSynchronizer.setValue(inputB, lengthB, false);
				}
				break;
			case "b_":
				if (blankBp && !focusedBp) {
					editingBp = true;
					if (lengthBp > 0) inputSynchronizer.setValue(inputBp, lengthBp, true);
					else inputSynchronizer.setValue(inputBp, lengthBp, false);
				} else if (editingBp) {
					editingBp = false;
					inputSynchronizer.setValue(inputBp, lengthBp, false);
				}
				break;
			case "c":
				if (blankC && !focusedC) {
					editingC = true;
					if (lengthC > 0) inputSynchronizer.setValue(inputC, lengthC, true);
					else inputSynchronizer.setValue(inputC, lengthC, false);
				} else if (editingC) {
					editingC = false;
					inputSynchronizer.setValue(inputC, lengthC, false);
				}
				break;
			case "t":
				if (blankT && !focusedT) {
					editingT = true;
					if (lengthT > 0) inputSynchronizer.setValue(inputT, lengthT, true);
					else inputSynchronizer.setValue(inputT, lengthT, false);
				} else if (editingT) {
					editingT = false;
					inputSynchronizer.setValue(inputT, lengthT, false);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the drawer first, then hides the custom keyboard, and only then leaves the
		// screen.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else if (keyboardController.isKeyboardVisible()) {
			keyboardController.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.tile_67_start);
		Bundle bundle = getIntent().getExtras();

		// Intent extras take priority over saved state for the transition position.
		if (bundle != null) {
			transitionPosition = bundle.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Shared-element transitions match views by name, so the image is named after the
			// transition position.
			String viewPosition = String.valueOf(transitionPosition);
			((ImageView) findViewById(R.id.im)).setTransitionName(viewPosition);

			// Slide animations play unless the isOn preference is false; the system bar
			// backgrounds are excluded so they stay in place.
			if (prefs.getBoolean("isOn", true)) {
				Slide slide = new Slide(Gravity.BOTTOM);
				slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator
					.linear_out_slow_in));
				slide.excludeTarget(android.R.id.statusBarBackground, true);
				slide.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(slide);
				getWindow().setExitTransition(slide);
			}
		}


		new FormulaView(this, R.string.path_f67);
		screenSetup = new MainScreenController(this);
		numberFormatter = new GeometryFormatter(this);

		// Kept in a field because SharedPreferences holds its listeners weakly; it is unregistered
		// in onDestroy.
		listener = (prefs, key) -> onPreferenceChanged(prefs, key);
		prefs.registerOnSharedPreferenceChangeListener(listener);

		inputA = findViewById(R.id.et_a);
		inputAp = findViewById(R.id.et_a_p);
		inputB = findViewById(R.id.et_b);
		inputBp = findViewById(R.id.et_b_p);
		inputC = findViewById(R.id.et_c);
		inputT = findViewById(R.id.et_t);
		areaLabel = findViewById(R.id.equals_a);
		perimeterLabel = findViewById(R.id.equals_u);
		centroidXLabel = findViewById(R.id.equals_xs);
		centroidYLabel = findViewById(R.id.equals_ys);

		// Every length field uses the custom keyboard, which is given the shared watcher.
		keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), screenSetup);
		keyboardController.attachTo(inputA);
		keyboardController.attachTo(inputB);
		keyboardController.attachTo(inputC);
		keyboardController.attachTo(inputAp);
		keyboardController.attachTo(inputBp);
		keyboardController.attachTo(inputT);

		// Every derived value and read-only style goes through this styler, which also receives
		// the watcher.
		inputSynchronizer = new FieldStyler(this, inputWatcher, numberFormatter);

		TextView labelX = findViewById(R.id.wzor_xs);
		TextView labelY = findViewById(R.id.wzor_ys);
		// Subscripted labels for the centroid coordinates, built from HTML markup.
		labelX.setText(inputSynchronizer.toSpanned("x<sub><small>s</small></sub>="));
		labelY.setText(inputSynchronizer.toSpanned("y<sub><small>s</small></sub>="));
		labelX.setMinLines(2);
		labelY.setMinLines(2);

		screenSetup.playHintAnimation();
		screenSetup.setupTouchEffects();
		new ToolbarController(this);
		screenSetup.updateInstructionText(4);
		screenSetup.showFavouriteButton(66);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The claim flags are restored first, because only fields the user typed get their saved
		// text back; each field is then styled to match its flag.
		editingA = savedInstanceState.getBoolean("ETa");
		editingB = savedInstanceState.getBoolean("ETb");
		editingAp = savedInstanceState.getBoolean("ETa_");
		editingBp = savedInstanceState.getBoolean("ETb_");
		editingC = savedInstanceState.getBoolean("ETc");
		editingT = savedInstanceState.getBoolean("ETt");

		if (!editingA) inputA.setText(savedInstanceState.getString("ETa_s"));
		if (!editingB) inputB.setText(savedInstanceState.getString("ETb_s"));
		if (!editingAp) inputAp.setText(savedInstanceState.getString("ETa__s"));
		if (!editingBp) inputBp.setText(savedInstanceState.getString("ETb__s"));
		if (!editingC) inputC.setText(savedInstanceState.getString("ETc_s"));
		if (!editingT) inputT.setText(savedInstanceState.getString("ETt_s"));

		inputSynchronizer.setReadOnlyStyle(inputA, editingA);
		inputSynchronizer.setReadOnlyStyle(inputB, editingB);
		inputSynchronizer.setReadOnlyStyle(inputAp, editingAp);
		inputSynchronizer.setReadOnlyStyle(inputBp, editingBp);
		inputSynchronizer.setReadOnlyStyle(inputC, editingC);
		inputSynchronizer.setReadOnlyStyle(inputT, editingT);

		// onRestoreInstanceState runs after onCreate, so the saved position replaces any value
		// taken from the intent.
		transitionPosition = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match the ones read in onRestoreInstanceState.
		savedInstanceState.putBoolean("ETa", editingA);
		savedInstanceState.putBoolean("ETb", editingB);
		savedInstanceState.putBoolean("ETa_", editingAp);
		savedInstanceState.putBoolean("ETb_", editingBp);
		savedInstanceState.putBoolean("ETc", editingC);
		savedInstanceState.putBoolean("ETt", editingT);

		savedInstanceState.putString("ETa_s", inputA.getText().toString());
		savedInstanceState.putString("ETb_s", inputB.getText().toString());
		savedInstanceState.putString("ETa__s", inputAp.getText().toString());
		savedInstanceState.putString("ETb__s", inputBp.getText().toString());
		savedInstanceState.putString("ETc_s", inputC.getText().toString());
		savedInstanceState.putString("ETt_s", inputT.getText().toString());

		savedInstanceState.putInt("TRANS_VIEW", transitionPosition);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops precision changes from rerunning the pipeline on a destroyed screen.
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
		super.onDestroy();
	}
}
