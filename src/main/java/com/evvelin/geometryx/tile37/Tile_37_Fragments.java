/*
 * Runs a calculator screen for V = 4/3·π·a·b·c: the user types any three of a, b, c and V, and the
 * fourth is solved and written back into its field. Each text change goes through inputWatcher,
 * where readInputs parses the fields, showRangeErrors flags negatives, solveMissing finds the
 * missing value and updateFieldState marks its field as computed, and then the volume goes to
 * massAndDensity. The computed flags link these steps: a computed field reads as 0, so its own
 * result is never used as input.
 */
package com.evvelin.geometryx.tile37;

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

public class Tile_37_Fragments extends BaseActivity {

	EditText inputA;
	EditText inputB;
	EditText inputC;
	EditText inputVolume;

	MainScreenController screenHelper;

	KeyboardController keyboardController;
	GeometryFormatter precisionFormatter;
	FieldStyler valueWriter;

	SharedPreferences preferences;
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * Parsed values of the four fields. A field that is empty, computed or unparsable holds 0, and
	 * solveMissing overwrites the one it solves.
	 */
	double aValue, bValue, cValue, volume;

	/**
	 * True while a field shows a solved result rather than user input. These flags are saved and
	 * restored under the keys "ETa", "ETb", "ETc" and "ETV".
	 */
	boolean aComputed, bComputed, cComputed, volumeComputed;

	/**
	 * Snapshots refreshed by updateEmptyFlags on each readInputs. Locked means empty or computed,
	 * so the field may receive a solved value.
	 */
	boolean aEmpty, bEmpty, cEmpty, volumeEmpty;
	boolean aFocused, bFocused, cFocused, volumeFocused;
	boolean aLocked, bLocked, cLocked, volumeLocked;

	int precision;
	int transitionPos;

	MassAndDensity massAndDensity;

	private final TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Parses, flags negatives, solves, then passes the volume, typed or just solved, on to
		// massAndDensity. The final readInputs parses again against the new computed flags, so a
		// solved field reads back as 0. It also puts back any parse error that showRangeErrors
		// cleared.
		@Override
		public void afterTextChanged(Editable s) {
			readInputs();
			showRangeErrors();
			solveMissing();
			massAndDensity.setDensity(volume);
			readInputs();
		}
	};

	/**
	 * A precision change reruns the same pipeline as a text change, so solved values are written
	 * again through the formatter at the new precision. The default is 3 when the key is absent.
	 */
	private void onPreferenceChanged(RelativeLayout rlMass, SharedPreferences sp, String key) {
		if (key.equals("myPrecision")) {
			precision = sp.getInt(key, 3);
			precisionFormatter.setPrecision(precision);
			readInputs();
			showRangeErrors();
			solveMissing();
			massAndDensity.setDensity(volume);
			readInputs();
		}
		// Shows or hides the mass and density row as this preference flips.
		if (key.equals("isMassOn")) {
			if (sp.getBoolean(key, false))
				rlMass.setVisibility(View.VISIBLE);
			else
				rlMass.setVisibility(View.GONE);
		}
	}

	// Solves V = 4/3 * pi * a * b * c for whichever single value was left out.
	private void solveMissing() {
		// The branches are tried in order, and each needs three positive, non-empty known values.
		// Computed fields read as 0, so they never count as known. For example, a=1, b=2, c=3
		// gives V = 4·1·2·3·π/3 = 8π ≈ 25.13. With V=8π, a=1 and c=3, the second branch gives b =
		// 3·8π/(4π·1·3) = 2.
		String stale = null;

		// This branch is checked first, so when all four values are typed, V is the one treated as
		// stale. updateFieldState then leaves V as it is because it is neither empty nor computed.
		if (aValue > 0 && bValue > 0 && cValue > 0 && !aEmpty && !bEmpty && !cEmpty) {
			volume = aValue * 4 * bValue * cValue * Math.PI / 3;
			stale = "V";
		} else if (aValue > 0 && volume > 0 && cValue > 0 && !aEmpty && !volumeEmpty && !cEmpty) {
			double denom = 4 * Math.PI * aValue * cValue;
			bValue = 3 * volume / denom;
			stale = "b";
		} else if (aValue > 0 && bValue > 0 && volume > 0 && !aEmpty && !bEmpty && !volumeEmpty) {
			double denom = 4 * Math.PI * aValue * bValue;
			cValue = 3 * volume / denom;
			stale = "c";
		} else if (volume > 0 && bValue > 0 && cValue > 0 && !volumeEmpty && !bEmpty && !cEmpty) {
			double denom = 4 * Math.PI * bValue * cValue;
			aValue = 3 * volume / denom;
			stale = "a";
		}

		if (stale != null) {
			updateFieldState(stale);
			return;
		}

		// When no branch matched, each field still marked computed loses that mark. Its value is
		// written back as left by readInputs, which is 0 for a computed field.
		if (aComputed) {
			aComputed = false;
			valueWriter.setValue(inputA, aValue, false);
		}
		if (bComputed) {
			bComputed = false;
			valueWriter.setValue(inputB, bValue, false);
		}
		if (cComputed) {
			cComputed = false;
			valueWriter.setValue(inputC, cValue, false);
		}
		if (volumeComputed) {
			volumeComputed = false;
			valueWriter.setValue(inputVolume, volume, false);
		}
	}

	/**
	 * Empty or computed fields read as 0, so a shown result is not fed back in as input. Text that
	 * fails to parse also reads as 0 and puts an error on its field.
	 */
	public void readInputs() {
		updateEmptyFlags();

		aValue = 0;
		bValue = 0;
		cValue = 0;
		volume = 0;

		if (aEmpty || aComputed) {
			aValue = 0;
		} else {
			try {
				aValue = Double.parseDouble(getInputText(inputA));
			} catch (NumberFormatException e) {
				aValue = 0;
				inputA.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		if (bEmpty || bComputed) {
			bValue = 0;
		} else {
			try {
				bValue = Double.parseDouble(getInputText(inputB));
			} catch (NumberFormatException e) {
				bValue = 0;
				inputB.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		if (cEmpty || cComputed) {
			cValue = 0;
		} else {
			try {
				cValue = Double.parseDouble(getInputText(inputC));
			} catch (NumberFormatException e) {
				cValue = 0;
				inputC.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
		if (volumeEmpty || volumeComputed) {
			volume = 0;
		} else {
			try {
				volume = Double.parseDouble(getInputText(inputVolume));
			} catch (NumberFormatException e) {
				volume = 0;
				inputVolume.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
	}

	/**
	 * All errors are cleared first, so after this call only fields holding a negative value carry
	 * one.
	 */
	public void showRangeErrors() {
		inputA.setError(null);
		inputB.setError(null);
		inputC.setError(null);
		inputVolume.setError(null);

		if (aValue < 0) {
			inputA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (bValue < 0) {
			inputB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (cValue < 0) {
			inputC.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
		if (volume < 0) {
			inputVolume.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
		}
	}

	public void updateEmptyFlags() {
		aEmpty = inputA.getText().toString().isEmpty();
		bEmpty = inputB.getText().toString().isEmpty();
		cEmpty = inputC.getText().toString().isEmpty();
		volumeEmpty = inputVolume.getText().toString().isEmpty();

		// Focus is recorded so that updateFieldState never writes a solved value into the field
		// being edited.
		aFocused = inputA.isFocused();
		bFocused = inputB.isFocused();
		cFocused = inputC.isFocused();
		volumeFocused = inputVolume.isFocused();

		// A locked field may receive a solved value, and a typed one never does.
		aLocked = aEmpty || aComputed;
		bLocked = bEmpty || bComputed;
		cLocked = cEmpty || cComputed;
		volumeLocked = volumeEmpty || volumeComputed;
	}

	/**
	 * Marks the solved field as computed only when it is locked and not focused, so a typed value
	 * or the field in use is never overwritten. When the field fails that test but was computed,
	 * for example when the user focuses a computed b, the mark is dropped and the value is written
	 * with false so it becomes editable input.
	 */
	public void updateFieldState(String staleField) {
		switch (staleField) {
			case "a":
				if (aLocked && !aFocused) {
					aComputed = true;
					valueWriter.setValue(inputA, aValue, true);
				} else if (aComputed) {
					aComputed = false;
					valueWriter.setValue(inputA, aValue, false);
				}
				break;
			case "b":
				if (bLocked && !bFocused) {
					bComputed = true;
					valueWriter.setValue(inputB, bValue, true);
				} else if (bComputed) {
					bComputed = false;
					valueWriter.setValue(inputB, bValue, false);
				}
				break;
			case "c":
				if (cLocked && !cFocused) {
					cComputed = true;
					valueWriter.setValue(inputC, cValue, true);
				} else if (cComputed) {
					cComputed = false;
					valueWriter.setValue(inputC, cValue, false);
				}
				break;
			case "V":
				if (volumeLocked && !volumeFocused) {
					volumeComputed = true;
					valueWriter.setValue(inputVolume, volume, true);
				} else if (volumeComputed) {
					volumeComputed = false;
					valueWriter.setValue(inputVolume, volume, false);
				}
				break;
		}
	}

	/**
	 * Back closes the drawer first, then hides the custom keyboard, and only after that leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else if (keyboardController.isKeyboardVisible()) {
			keyboardController.hideKeyboard(findViewById(R.id.default_focus));
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(Tile_37_Fragments.this);
		setContentView(R.layout.tile_37_start);
		// Intent extras take priority, and the saved bundle is used only when the intent carries
		// none.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			transitionPos = extras.getInt("TRANSITION_POS");
		} else if (savedInstanceState != null) {
			transitionPos = savedInstanceState.getInt("TRANS_VIEW");
		}
		// Transition APIs need Lollipop. The image gets the position as its transition name, so a
		// shared-element transition can match it by that name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String strTransViewTag = String.valueOf(transitionPos);
			ImageView imgTrans = findViewById(R.id.im);
			imgTrans.setTransitionName(strTransViewTag);
			boolean isAnim = preferences.getBoolean("isOn", true);
			if (isAnim) {
				Slide trans = new Slide(Gravity.BOTTOM);
				trans.setInterpolator(AnimationUtils.loadInterpolator(Tile_37_Fragments.this, android.R.interpolator.linear_out_slow_in));
				// The status and navigation bar backgrounds are excluded, so they stay in place
				// while the content slides.
				trans.excludeTarget(android.R.id.statusBarBackground, true);
				trans.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(trans);
				getWindow().setExitTransition(trans);
			}
		}
		new FormulaView(this, R.string.path_f37);
		RelativeLayout rlMass = findViewById(R.id.rl_mass);
		boolean boolMass = preferences.getBoolean("isMassOn", true);
		if (boolMass)
			rlMass.setVisibility(View.VISIBLE);
		else
			rlMass.setVisibility(View.GONE);
		screenHelper = new MainScreenController(Tile_37_Fragments.this);
		precisionFormatter = new GeometryFormatter(Tile_37_Fragments.this);
		// The listener is kept in a field because SharedPreferences holds its listeners only
		// weakly, and it is unregistered in onDestroy.
		preferenceListener = (sp, key) -> onPreferenceChanged(rlMass, sp, key);
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		inputA = findViewById(R.id.et_a);
		inputB = findViewById(R.id.et_b);
		inputC = findViewById(R.id.et_c);
		inputVolume = findViewById(R.id.equals_v);
		keyboardController = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, inputWatcher, findViewById(R.id.default_focus), screenHelper);
		keyboardController.attachTo(inputA);
		keyboardController.attachTo(inputB);
		keyboardController.attachTo(inputC);
		keyboardController.attachTo(inputVolume);
		// valueWriter must exist before massAndDensity is built, since massAndDensity receives it.
		valueWriter = new FieldStyler(this, inputWatcher, precisionFormatter);
		screenHelper.playHintAnimation();
		screenHelper.setupTouchEffects();
		screenHelper.showFavouriteButton(42);
		EditText etMass = findViewById(R.id.et_mass);
		EditText etRho = findViewById(R.id.et_rho);
		massAndDensity = new MassAndDensity(this, etMass, etRho, keyboardController, valueWriter);
		new ToolbarController(this);
		screenHelper.updateInstructionText(3);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Computed fields get no text back here and only typed text is restored. The read-only
		// style follows the restored flags.
		aComputed = savedInstanceState.getBoolean("ETa");
		bComputed = savedInstanceState.getBoolean("ETb");
		cComputed = savedInstanceState.getBoolean("ETc");
		volumeComputed = savedInstanceState.getBoolean("ETV");
		if (!aComputed) inputA.setText(savedInstanceState.getString("ETa_s"));
		if (!bComputed) inputB.setText(savedInstanceState.getString("ETb_s"));
		if (!cComputed) inputC.setText(savedInstanceState.getString("ETc_s"));
		if (!volumeComputed) inputVolume.setText(savedInstanceState.getString("ETV_s"));
		valueWriter.setReadOnlyStyle(inputA, aComputed);
		valueWriter.setReadOnlyStyle(inputB, bComputed);
		valueWriter.setReadOnlyStyle(inputC, cComputed);
		valueWriter.setReadOnlyStyle(inputVolume, volumeComputed);
		massAndDensity.restoreState(savedInstanceState);
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match onRestoreInstanceState, and TRANS_VIEW must also match onCreate.
		// Text is saved for every field, but restore reads it only for fields that were not
		// computed.
		outState.putBoolean("ETa", aComputed);
		outState.putBoolean("ETb", bComputed);
		outState.putBoolean("ETc", cComputed);
		outState.putBoolean("ETV", volumeComputed);
		outState.putString("ETa_s", inputA.getText().toString());
		outState.putString("ETb_s", inputB.getText().toString());
		outState.putString("ETc_s", inputC.getText().toString());
		outState.putString("ETV_s", inputVolume.getText().toString());
		massAndDensity.saveState(outState);
		outState.putInt("TRANS_VIEW", transitionPos);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the destroyed activity gets no further
		// preference callbacks.
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onDestroy();
	}

}
