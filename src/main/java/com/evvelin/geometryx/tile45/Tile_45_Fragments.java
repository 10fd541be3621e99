/*
 * Computes an annulus from four linked fields (inner and outer radius, inner and outer diameter)
 * and shows its area π(R²−r²) and perimeter 2π(R+r). Every edit, and every change of the
 * "myPrecision" preference, runs the same pipeline in order: readInputs parses only user-typed
 * fields, showValidationErrors flags bad combinations, balanceDimensions derives missing fields
 * and marks them computed, updateResults draws the totals, and readInputs runs again. The empty,
 * focused, blocked and computed flags are state shared between these steps. The computed flags and
 * the field text also survive activity recreation through the saved-instance bundle.
 */
package com.evvelin.geometryx.tile45;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Tile_45_Fragments extends BaseActivity {

	KeyboardController keyboard;

	GeometryFormatter numberFormatter;
	FieldStyler fieldBinder;
	MainScreenController activityHelper;
	/**
	 * Position taken from the launching intent or from saved state, used as the transition name of
	 * the image.
	 */
	int transitionPos;
	SharedPreferences prefs;
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	/**
	 * Decimal places read from the "myPrecision" preference, defaulting to 3, and passed to
	 * numberFormatter; it is set only when that preference changes.
	 */
	int            precision;
	EditText       rEdit, REdit, DEdit, dEdit;
	TextView       areaView, perimeterView;
	double         innerRadius, outerRadius, innerDiameter, outerDiameter, area, perimeter;
	/**
	 * True while a field shows a value derived by balanceDimensions rather than typed by the user;
	 * readInputs treats such a field as 0, and the flag is saved across recreation.
	 */
	boolean        rComputed, RComputed, dComputed, DComputed;
	/**
	 * Snapshots of each field's emptiness and focus, taken by updateEmptyFlags at the start of
	 * readInputs and balanceDimensions.
	 */
	boolean        rEmpty, REmpty, dEmpty, DEmpty, rFocused, RFocused, dFocused, DFocused;
	/**
	 * Empty or computed at snapshot time; updateFieldState only takes over a field that is blocked
	 * and not focused.
	 */
	boolean        rBlocked, RBlocked, dBlocked, DBlocked;
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Not used
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Not used
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The closing readInputs re-parses after balanceDimensions may have changed the
			// computed flags, so the numeric fields again hold only user-typed values, and it
			// re-applies parse errors that showValidationErrors cleared.
			readInputs();
			showValidationErrors();
			balanceDimensions();
			updateResults();
			readInputs();
		}
	};

	private void onPrecisionChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys are ignored; on a precision change the whole edit pipeline reruns, so values
		// written by balanceDimensions and updateResults pick up the new number of decimals.
		if (key.equals("myPrecision")) {
			precision = sharedPreferences.getInt(key, 3);
			numberFormatter.setPrecision(precision);
			readInputs();
			showValidationErrors();
			balanceDimensions();
			updateResults();
			readInputs();
		}
	}

	// Derives the missing radii and diameters from the values the user entered.
	public void balanceDimensions() {
		// The blocked flags taken here still reflect the computed states from before this call,
		// which updateFieldState relies on.
		updateEmptyFlags();

		// Pairs are tried in a fixed order, one inner and one outer value each, so r with R wins
		// over r with D when three fields are typed. Example: r=2 and R=5 give d=4 and D=10, and
		// this branch falls through to the final D update.
		if (innerRadius > 0.0d && outerRadius > 0.0d && !rEmpty && !REmpty) {
			innerDiameter = innerRadius * 2.0d;
			outerDiameter = outerRadius * 2.0d;
			updateFieldState("d");
		} else if (innerRadius > 0.0d && outerDiameter > 0.0d && !rEmpty && !DEmpty) {
			innerDiameter = innerRadius * 2.0d;
			outerRadius   = outerDiameter / 2.0d;
			updateFieldState("d");
			updateFieldState("R");
			return;
		} else if (innerDiameter > 0.0d && outerRadius > 0.0d && !dEmpty && !REmpty) {
			innerRadius   = innerDiameter / 2.0d;
			outerDiameter = outerRadius * 2.0d;
			updateFieldState("r");
		} else if (innerDiameter > 0.0d && outerDiameter > 0.0d && !dEmpty && !DEmpty) {
			innerRadius   = innerDiameter / 2.0d;
			outerRadius   = outerDiameter / 2.0d;
			updateFieldState("r");
			updateFieldState("R");
			return;
		} else {
			// No inner/outer pair is usable, so every computed field is handed back as an ordinary
			// field, holding the value readInputs left for it, which is 0.
			if (rComputed) {
				rComputed = false;
				fieldBinder.setValue(rEdit, innerRadius, false);
			}
			if (dComputed) {
				dComputed = false;
				fieldBinder.setValue(dEdit, innerDiameter, false);
			}
			if (RComputed) {
				RComputed = false;
				fieldBinder.setValue(REdit, outerRadius, false);
			}
			if (DComputed) {
				DComputed = false;
				fieldBinder.setValue(DEdit, outerDiameter, false);
			}

			// With single values only the partner in the same circle is derived, inner first; e.g.
			// d=8 alone gives r=4.
			if (innerDiameter > 0.0d && !dEmpty) {
				innerRadius = innerDiameter / 2.0d;
				updateFieldState("r");
				return;
			} else if (innerRadius > 0.0d && !rEmpty) {
				innerDiameter = innerRadius * 2.0d;
				updateFieldState("d");
				return;
			} else if (outerRadius > 0.0d && !REmpty) {
				outerDiameter = outerRadius * 2.0d;
				updateFieldState("D");
			} else if (outerDiameter > 0.0d && !DEmpty) {
				outerRadius = outerDiameter / 2.0d;
				updateFieldState("R");
			}
			return;
		}
		// Reached only from the r-and-R and d-and-R branches, both of which have just set
		// outerDiameter.
		updateFieldState("D");
	}

    public void updateResults() {
        // Uses the radii as balanceDimensions left them, so diameters entered alone still count;
        // with no inner value this is the full disc, e.g. R=5 gives area ≈78.54 and perimeter
        // ≈31.42.
        area = Math.PI * (outerRadius * outerRadius - innerRadius * innerRadius);
        perimeter = 2.0d * Math.PI * (outerRadius + innerRadius);

        // A non-positive value shows as a single space; e.g. r=5 with R=4 blanks the area while
        // the perimeter 2π·9 ≈ 56.55 still shows.
        if (area <= 0.0d) areaView.setText(" ");
        else areaView.setText(numberFormatter.formatDecimal(area));

        if (perimeter <= 0.0d) perimeterView.setText(" ");
        else perimeterView.setText(numberFormatter.formatDecimal(perimeter));
    }

	public void readInputs() {
		updateEmptyFlags();

		// All four restart at 0, so a field that is empty, computed or unparsable contributes 0
		// and never a stale value.
		innerRadius   = outerRadius = innerDiameter = outerDiameter = 0.0;

		if (rEmpty || rComputed) {
			innerRadius = 0.0;
		} else {
			try {
				// A parse failure leaves 0 and puts an error message on the field.
				innerRadius = Double.parseDouble(getInputText(rEdit));
			} catch (NumberFormatException e) {
				innerRadius = 0.0;
				rEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (REmpty || RComputed) {
			outerRadius = 0.0;
		} else {
			try {
				outerRadius = Double.parseDouble(getInputText(REdit));
			} catch (NumberFormatException e) {
				outerRadius = 0.0;
				REdit.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (dEmpty || dComputed) {
			innerDiameter = 0.0;
		} else {
			try {
				innerDiameter = Double.parseDouble(getInputText(dEdit));
			} catch (NumberFormatException e) {
				innerDiameter = 0.0;
				dEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}

		if (DEmpty || DComputed) {
			outerDiameter = 0.0;
		} else {
			try {
				outerDiameter = Double.parseDouble(getInputText(DEdit));
			} catch (NumberFormatException e) {
				outerDiameter = 0.0;
				DEdit.setError(getString(R.string.wprowadz_poprawna_liczba));
			}
		}
	}

    public void showValidationErrors() {
        // Clearing first means only the checks below decide the shown errors; this also removes
        // parse errors that readInputs has just set.
        dEdit.setError(null);
        DEdit.setError(null);
        rEdit.setError(null);
        REdit.setError(null);

        // The message is followed by a literal "0" as the bound.
        if (innerRadius < 0.0d)  rEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        if (outerRadius < 0.0d)  REdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        if (innerDiameter < 0.0d) dEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
        if (outerDiameter < 0.0d) DEdit.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");

        // Inner-versus-outer checks report only on the focused field, and only when both sides are
        // positive and user-typed. Example: r=5 and R=4 with r focused put the formatted 4 into
        // rEdit's error.
        if (innerRadius >= outerRadius && rFocused && innerRadius > 0.0d && outerRadius > 0.0d && !rComputed && !RComputed)
            rEdit.setError(getString(R.string.promien_r_musi_byc_mniejszy_R) + numberFormatter.formatDecimal(outerRadius));

        if (innerRadius >= outerRadius && RFocused && innerRadius > 0.0d && outerRadius > 0.0d && !rComputed && !RComputed)
            REdit.setError(getString(R.string.promien_R_musi_byc_wiekszy_r) + numberFormatter.formatDecimal(innerRadius));

        if (innerDiameter >= outerDiameter && dFocused && innerDiameter > 0.0d && outerDiameter > 0.0d && !dComputed && !DComputed)
            dEdit.setError(getString(R.string.srednica_d_musi_byc_mniejsza) + numberFormatter.formatDecimal(outerDiameter));

        if (innerDiameter >= outerDiameter && DFocused && innerDiameter > 0.0d && outerDiameter > 0.0d && !dComputed && !DComputed)
            DEdit.setError(getString(R.string.srednica_D_musi_byc_wieksza) + numberFormatter.formatDecimal(innerDiameter));

        // Mixed checks compare a diameter with twice the other radius; e.g. d=10 against R=4 fails
        // because 10 ≥ 8, showing the bound 8. A later check on the same field replaces an earlier
        // message.
        if (innerDiameter >= outerRadius * 2.0d && dFocused && innerDiameter > 0.0d && outerRadius > 0.0d && !dComputed && !RComputed)
            dEdit.setError(getString(R.string.srednica_d_musi_byc_mniejsza) + numberFormatter.formatDecimal(outerRadius * 2.0d));

        if (innerDiameter >= outerRadius * 2.0d && RFocused && innerDiameter > 0.0d && outerRadius > 0.0d && !dComputed && !RComputed)
            REdit.setError(getString(R.string.promien_R_musi_byc_wiekszy) + numberFormatter.formatDecimal(innerDiameter / 2.0d));

        if (outerDiameter <= innerRadius * 2.0d && DFocused && outerDiameter > 0.0d && innerRadius > 0.0d && !DComputed && !rComputed)
            DEdit.setError(getString(R.string.srednica_D_musi_byc_wieksza) + numberFormatter.formatDecimal(innerRadius * 2.0d));

        if (outerDiameter <= innerRadius * 2.0d && rFocused && outerDiameter > 0.0d && innerRadius > 0.0d && !DComputed && !rComputed)
            rEdit.setError(getString(R.string.promien_r_musi_byc_mniejszy) + numberFormatter.formatDecimal(outerDiameter / 2.0d));
    }

    public void updateEmptyFlags() {
        // Emptiness is tested on the raw text, so any text, even unparsable, counts as entered.
        rEmpty = rEdit.getText().toString().isEmpty();
        REmpty = REdit.getText().toString().isEmpty();
        dEmpty = dEdit.getText().toString().isEmpty();
        DEmpty = DEdit.getText().toString().isEmpty();

        rFocused = rEdit.isFocused();
        RFocused = REdit.isFocused();
        dFocused = dEdit.isFocused();
        DFocused = DEdit.isFocused();

        // Blocked means the field holds no user value, so balanceDimensions may fill it.
        rBlocked = rEmpty || rComputed;
        RBlocked = REmpty || RComputed;
        dBlocked = dEmpty || dComputed;
        DBlocked = DEmpty || DComputed;
    }

    // Marks a field as computed and fills in its value, or hands it back to the user.
    public void updateFieldState(String itemID) {
        // Takeover needs the field blocked and not focused; a positive value is written in
        // computed style, while 0 only sets the flag. A field already computed at the snapshot is
        // blocked, so it reaches the else-if only when focused, and is released with its value in
        // normal style. Any other id does nothing.
        switch (itemID) {
            case "r":
                if (rBlocked && !rFocused) {
                    rComputed = true;
                    if (innerRadius > 0.0d) fieldBinder.setValue(rEdit, innerRadius, true);
                } else if (rComputed) {
                    rComputed = false;
                    fieldBinder.setValue(rEdit, innerRadius, false);
                }
                break;
            case "R":
                if (RBlocked && !RFocused) {
                    RComputed = true;
                    if (outerRadius > 0.0d) fieldBinder.setValue(REdit, outerRadius, true);
                } else if (RComputed) {
                    RComputed = false;
                    fieldBinder.setValue(REdit, outerRadius, false);
                }
                break;
            case "d":
                if (dBlocked && !dFocused) {
                    dComputed = true;
                    if (innerDiameter > 0.0d) fieldBinder.setValue(dEdit, innerDiameter, true);
                } else if (dComputed) {
                    dComputed = false;
                    fieldBinder.setValue(dEdit, innerDiameter, false);
                }
                break;
            case "D":
                if (DBlocked && !DFocused) {
                    DComputed = true;
                    if (outerDiameter > 0.0d) fieldBinder.setValue(DEdit, outerDiameter, true);
                } else if (DComputed) {
                    DComputed = false;
                    fieldBinder.setValue(DEdit, outerDiameter, false);
                }
                break;
        }
    }
	@Override
	public void onBackPressed() {
		// Back first closes an open navigation drawer, then hides a visible on-screen keyboard,
		// and only otherwise leaves the screen.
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
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.tile_45_start);

        android.os.Bundle extras;
        // Intent extras take precedence over saved state; with neither, the position stays 0.
        if ((extras = getIntent().getExtras()) != null)
            transitionPos = extras.getInt("TRANSITION_POS");
        else if (savedInstanceState != null)
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");

        // Transition APIs exist from level 21; the slide from the bottom, excluding the status and
        // navigation bar backgrounds, is used only if the "isOn" preference is true, its default.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            String transitionName = String.valueOf(transitionPos);
            ((ImageView) findViewById(R.id.im)).setTransitionName(transitionName);

            if (prefs.getBoolean("isOn", true)) {
                android.transition.Slide slideTransition = new android.transition.Slide(android.view.Gravity.BOTTOM);
                slideTransition.setInterpolator(android.view.animation.AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }
        new FormulaView(this, R.string.path_f45);
        this.activityHelper = new MainScreenController(this);
        this.numberFormatter = new GeometryFormatter(this);

        // Held in a field so the same listener instance can be unregistered in onDestroy.
        prefListener = (sharedPreferences, key) -> onPrecisionChanged(sharedPreferences, key);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        // 3. Witzoby (Views)
        rEdit = findViewById(R.id.et_r);
        REdit = findViewById(R.id.et_R);
        dEdit = findViewById(R.id.et_d);
        DEdit = findViewById(R.id.et_D);
        areaView = findViewById(R.id.equals_a);
        perimeterView = findViewById(R.id.equals_u);

        // 4. Konfiguracja klawiatury i pól
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), activityHelper);
        keyboard.attachTo(rEdit);
        keyboard.attachTo(REdit);
        keyboard.attachTo(dEdit);
        keyboard.attachTo(DEdit);
        // Receives the same textWatcher that the keyboard controller was given.
        fieldBinder = new FieldStyler(this, textWatcher, numberFormatter);

        // 5. Uruchomienie animacji i dodatków
        activityHelper.playHintAnimation();
        activityHelper.setupTouchEffects();
        activityHelper.showFavouriteButton(18);

        // 6. NAGŁÓWEK / TOOLBAR / ULUBIONE
        new ToolbarController(this);

        // 7. Instrukcje
        activityHelper.updateInstructionText(2);

    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Flags are restored before the text so only user-typed fields get their saved text back;
		// each field's read-only style then follows its flag.
		rComputed = savedInstanceState.getBoolean("ETr");
		RComputed = savedInstanceState.getBoolean("ETR");
		dComputed = savedInstanceState.getBoolean("ETd");
		DComputed = savedInstanceState.getBoolean("ETD");

		if (!rComputed)
			rEdit.setText(savedInstanceState.getString("ETr_s"));
		if (!RComputed)
			REdit.setText(savedInstanceState.getString("ETR_s"));
		if (!dComputed)
			dEdit.setText(savedInstanceState.getString("ETd_s"));
		if (!DComputed)
			DEdit.setText(savedInstanceState.getString("ETD_s"));

		fieldBinder.setReadOnlyStyle(rEdit, rComputed);
		fieldBinder.setReadOnlyStyle(REdit, RComputed);
		fieldBinder.setReadOnlyStyle(dEdit, dComputed);
		fieldBinder.setReadOnlyStyle(DEdit, DComputed);

		// Replaces the position chosen in onCreate with the saved one.
		transitionPos = savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onRestoreInstanceState and in onCreate.
		outState.putBoolean("ETr", rComputed);
		outState.putBoolean("ETR", RComputed);
		outState.putBoolean("ETd", dComputed);
		outState.putBoolean("ETD", DComputed);
		outState.putString("ETr_s", rEdit.getText().toString());
		outState.putString("ETR_s", REdit.getText().toString());
		outState.putString("ETd_s", dEdit.getText().toString());
		outState.putString("ETD_s", DEdit.getText().toString());
		outState.putInt("TRANS_VIEW", transitionPos);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops preference changes from reaching this activity once it is destroyed.
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		super.onDestroy();
	}


}
