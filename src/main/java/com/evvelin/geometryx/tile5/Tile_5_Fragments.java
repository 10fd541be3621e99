package com.evvelin.geometryx.tile5;

import static java.lang.Math.sqrt;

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

/**
 * Calculator activity for the "Square" (kwadrat) tile.
 *
 * Any one of the following properties, when entered, determines all the others:
 * <ul>
 *   <li>{@code a} &nbsp;&mdash;&nbsp; side length</li>
 *   <li>{@code d} &nbsp;&mdash;&nbsp; diagonal length</li>
 *   <li>{@code A} &nbsp;&mdash;&nbsp; area</li>
 *   <li>{@code U} &nbsp;&mdash;&nbsp; perimeter</li>
 *   <li>{@code xs, ys} &nbsp;&mdash;&nbsp; centroid coordinates, both equal to {a / 2}</li>
 * </ul>
 */

public class Tile_5_Fragments extends BaseActivity {

    // Double
    double diagonal, perimeter, area, sideLength, xCoordinate, yCoordinate;

    // Int
    int precision, transitionPos;

    // EditTexts
    EditText fieldA, fieldD, fieldPerimeter, fieldArea, fieldX, fieldY;

    // Booleans
    boolean aEmpty, dEmpty, perimeterEmpty, areaEmpty, xEmpty, yEmpty, aFocused, dFocused, perimeterFocused, areaFocused, xFocused, yFocused,
            aUpdatePending, dUpdatePending, perimeterUpdatePending, areaUpdatePending, xUpdatePending, yUpdatePending,
            aBlocked, dBlocked, perimeterBlocked, areaBlocked, xBlocked, yBlocked;

    // Preferences
    SharedPreferences preferences;

    // Listener
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    // View handler object
    MainScreenController toolbarHelper;

    // Keyboard input handler object
    KeyboardController keyboardController;

    // Precision manager object
    GeometryFormatter precisionManager;

    // Field value writer object
    FieldStyler fieldController;

    /**
     * Listener fired on changing a shared preference value.
     * Responds only to changes of the {@code "myPrecision"} preference (decimal precision setting).
     *
     * When precision changes, the new value is passed to the precision manager and the
     * full {@link #readInputValues} -> {@link #recalculate} pipeline is run again.
     *
     * @param preferenceManager         the source {@link android.content.SharedPreferences} instance
     * @param changedPreferenceName     name of the preference that changed
     */

    private void onPreferenceChanged(android.content.SharedPreferences preferenceManager, String changedPreferenceName) {
        // Only the precision key is handled here. Other preferences, such as isOn, are read only
        // in onCreate and take effect on the next launch.
        if( changedPreferenceName.equals("myPrecision")) {
            // 3 is the fallback when the preference has never been stored.
            precision = preferenceManager.getInt(changedPreferenceName, 3);

            precisionManager.setPrecision(precision);

            // This runs the same pipeline as a keystroke, so every computed field is written again
            // after the precision changes.
            readInputValues();

            showRangeErrors();

            recalculate();

            onValuesUpdated();
            readInputValues();
        }
    }

    /**
     * Shared {@link TextWatcher} attached to all six edit fields.
     *
     * After every text change it runs the update pipeline:
     * <ol>
     *   <li>Re-read all non-empty, non-pending fields from the UI</li>
     *   <li>Validate ranges and set inline errors (e.g. negative values)</li>
     *   <li>Recalculate all unresolved properties from the updated inputs</li>
     *   <li>Call {@link #onValuesUpdated()}</li>
     *   <li>Re-read the fields once more</li>
     * </ol>
     */

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // The order matters. Values must be parsed before showRangeErrors checks their signs
            // and before recalculate picks a source.
            readInputValues();

            showRangeErrors();

            recalculate();

            onValuesUpdated();

            // The second read zeroes the values recalculate just computed, because those fields
            // are now pending. Only user-entered numbers stay in the doubles, and any parse error
            // messages that showRangeErrors cleared are set again.
            readInputValues();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    };

    /**
     * Calculates all unresolved square properties.
     * <p>
     * A square is fully defined by any single property. All other values are derived from
     * the first valid (non-empty) input found, evaluated in the following priority order:
     * <ol>
     *   <li>{@code d} (diagonal)  -> a = d/{sqrt(2)}, A = a^2, U = 4a</li>
     *   <li>{@code a} (side)      -> d = a{sqrt(2)},  A = a^2, U = 4a</li>
     *   <li>{@code A} (area)      -> a = {sqrt(A)},   d = a{sqrt(2)}, U = 4a</li>
     *   <li>{@code U} (perimeter) -> a = U/4,         d = a{sqrt(2)}, A = a^2</li>
     *   <li>{@code xs}            -> a = 2xs</li>
     *   <li>{@code ys}            -> a = 2ys</li>
     * </ol>
     * The coordinates are {xs = a / 2, ys = a / 2}.
     * <p>
     * If no valid input is available, all pending fields are cleared of their pending
     * state and rewritten as editable fields.
     *
     * @see #readInputValues()
     * @see #syncField(String)
     */

    public void recalculate() {
        // This refreshes the Blocked and Focused flags, so every syncField call below decides on
        // the current text and focus.
        updateInputFlags();

        // The priority is d, a, A, U, xs, ys. The first positive user-entered value wins, and zero
        // or negative values fall through to the next property. Computed fields cannot be a source
        // because readInputValues zeroed them. A second typed value that disagrees stays as typed
        // and unused, since syncField never writes into a non-empty, non-pending field.
        if (diagonal > 0 && !dEmpty) {
            // Example: d = 2 gives a ≈ 1.414, A = 2, U ≈ 5.657 and xs = ys ≈ 0.707.
            sideLength  = diagonal / sqrt(2.0);
            area        = sideLength * sideLength;
            perimeter   = 4.0 * sideLength;
            xCoordinate = sideLength / 2.0;
            yCoordinate = sideLength / 2.0;

            // Each call writes only into a field that is empty or holds a computed value, and is
            // not focused.
            syncField("a");
            syncField("A");
            syncField("U");
            syncField("Xs");
        } else if (sideLength > 0 && !aEmpty) {
            // Example: a = 3 gives d ≈ 4.243, A = 9, U = 12 and xs = ys = 1.5.
            diagonal    = sideLength * sqrt(2.0);
            area        = sideLength * sideLength;
            perimeter   = 4.0 * sideLength;
            xCoordinate = sideLength / 2.0;
            yCoordinate = sideLength / 2.0;

            syncField("d");
            syncField("A");
            syncField("U");
            syncField("Xs");
        } else if (area > 0 && !areaEmpty) {
            // Example: A = 16 gives a = 4, d ≈ 5.657, U = 16 and xs = ys = 2.
            sideLength  = sqrt(area);
            diagonal    = sideLength * sqrt(2.0);
            perimeter   = 4.0 * sideLength;
            xCoordinate = sideLength / 2.0;
            yCoordinate = sideLength / 2.0;

            syncField("a");
            syncField("d");
            syncField("U");
            syncField("Xs");
        } else if (perimeter > 0 && !perimeterEmpty) {
            // Example: U = 10 gives a = 2.5, d ≈ 3.536, A = 6.25 and xs = ys = 1.25.
            sideLength  = perimeter / 4.0;
            diagonal    = sideLength * sqrt(2.0);
            area        = sideLength * sideLength;
            xCoordinate = sideLength / 2.0;
            yCoordinate = sideLength / 2.0;

            syncField("a");
            syncField("d");
            syncField("A");
            syncField("Xs");
        } else if (xCoordinate > 0 && !xEmpty) {
            // Example: xs = 1 gives a = 2, d ≈ 2.828, A = 4, U = 8 and ys = 1. Xs is the source,
            // so it is not synced; Ys is synced after the chain.
            sideLength  = xCoordinate * 2.0;
            diagonal    = sideLength * sqrt(2.0);
            area        = sideLength * sideLength;
            perimeter   = 4.0 * sideLength;
            yCoordinate = sideLength / 2.0;

            syncField("a");
            syncField("d");
            syncField("A");
            syncField("U");
        } else if (yCoordinate > 0 && !yEmpty) {
            // Ys is the source in this branch, so Xs is synced here instead of Ys.
            sideLength  = yCoordinate * 2.0;
            diagonal    = sideLength * sqrt(2.0);
            area        = sideLength * sideLength;
            perimeter   = 4.0 * sideLength;
            xCoordinate = sideLength / 2.0;

            syncField("a");
            syncField("d");
            syncField("A");
            syncField("U");
            syncField("Xs");
            // This skips the trailing syncField("Ys") because ys is the input in this branch.
            return;
        } else {
            // With no usable source, every pending field is released by writing with calculated =
            // false. At the call sites shown these values are 0, because readInputValues zeroes
            // pending fields.
            if (aUpdatePending) {
                aUpdatePending = false;
                fieldController.setValue(fieldA, sideLength, false);
            }

            if (dUpdatePending) {
                dUpdatePending = false;
                fieldController.setValue(fieldD, diagonal, false);
            }

            if (areaUpdatePending) {
                areaUpdatePending = false;
                fieldController.setValue(fieldArea, area, false);
            }

            if (perimeterUpdatePending) {
                perimeterUpdatePending = false;
                fieldController.setValue(fieldPerimeter, perimeter, false);
            }

            if (xUpdatePending) {
                xUpdatePending = false;
                fieldController.setValue(fieldX, xCoordinate, false);
            }

            if (yUpdatePending) {
                yUpdatePending = false;
                fieldController.setValue(fieldY, yCoordinate, false);
            }
            return;
        }

        // Every branch except the ys branch and the no-source case reaches this line, keeping ys
        // equal to xs = a / 2.
        syncField("Ys");
    }

    /**
     * Called after each recalculation; does nothing for this tile.
     */

    public void onValuesUpdated() {

    }

    /**
     * Reads input values from all six edit fields and stores them in instance fields.
     * <p>
     * A field is ignored when it is empty or when its value is pending update (i.e.
     * calculated and not user-entered). Ignored fields, as well as
     * unparseable text, reset the corresponding double to {@code 0} so that
     * {@link #recalculate()} treats them as missing inputs.
     */

    public void readInputValues() {
        // Flags are sampled first because the empty and pending checks below depend on them.
        updateInputFlags();

        // Every pass starts from zero, so no value from an earlier pass reaches recalculate.
        sideLength  = 0.0;
        diagonal    = 0.0;
        area        = 0.0;
        perimeter   = 0.0;
        xCoordinate = 0.0;
        yCoordinate = 0.0;

        // A pending field holds computed text and is skipped. Otherwise a computed value would act
        // as a user input on the next pass.
        if (aEmpty || aUpdatePending) {
            sideLength = 0;
        } else {
            try {
                // Text that Double.parseDouble rejects, such as a lone "-", leaves 0 and sets an
                // error; recalculate then passes over the field.
                sideLength = Double.parseDouble(getInputText(fieldA));
            } catch (NumberFormatException e) {
                sideLength = 0;

                fieldA.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (dEmpty || dUpdatePending) {
            diagonal = 0;
        } else {
            try {
                diagonal = Double.parseDouble(getInputText(fieldD));
            } catch (NumberFormatException e) {
                diagonal = 0;

                fieldD.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (areaEmpty || areaUpdatePending) {
            area = 0;
        } else {
            try {
                area = Double.parseDouble(getInputText(fieldArea));
            } catch (NumberFormatException e) {
                area = 0;

                fieldArea.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (perimeterEmpty || perimeterUpdatePending) {
            perimeter = 0;
        } else {
            try {
                perimeter = Double.parseDouble(getInputText(fieldPerimeter));
            } catch (NumberFormatException e) {
                perimeter = 0;

                fieldPerimeter.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (xEmpty || xUpdatePending) {
            xCoordinate = 0;
        } else {
            try {
                xCoordinate = Double.parseDouble(getInputText(fieldX));
            } catch (NumberFormatException e) {
                xCoordinate = 0;

                fieldX.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }

        if (yEmpty || yUpdatePending) {
            yCoordinate = 0;
        } else {
            try {
                yCoordinate = Double.parseDouble(getInputText(fieldY));
            } catch (NumberFormatException e) {
                yCoordinate = 0;

                fieldY.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Clears all previous errors and marks any field whose parsed value is negative,
     * appending {@code "0"} to the error message.
     */

    public void showRangeErrors() {
        // All errors are cleared first, so a field that became valid loses its message. This also
        // removes parse errors set by readInputValues.
        fieldA.setError(null);
        fieldD.setError(null);
        fieldArea.setError(null);
        fieldPerimeter.setError(null);
        fieldX.setError(null);
        fieldY.setError(null);

        // Only negative values are flagged. Zero raises no error here; recalculate simply does not
        // use it as a source.
        if (sideLength < 0.0) {
            fieldA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (diagonal < 0.0) {
            fieldD.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (area < 0.0) {
            fieldArea.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (perimeter < 0.0) {
            fieldPerimeter.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (xCoordinate < 0.0) {
            fieldX.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }

        if (yCoordinate < 0.0) {
            fieldY.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
    }

    /**
     * Samples the current UI state and stores boolean flags used by {@link #readInputValues()},
     * {@link #recalculate()} and {@link #syncField(String)}.
     *
     * <ul>
     *   <li><b>Empty flags</b> ({@code *Empty})    -> {@code true} if the field has no text.</li>
     *
     *   <li><b>Focused flags</b> ({@code *Focused}) -> {@code true} if the field is currently
     *       in focus; a calculated value is not written into a focused field.</li>
     *   <li><b>Blocked flags</b> ({@code *Blocked}) -> {@code true} if the field is empty <em>or</em>
     *       has a pending calculated value; only a blocked field may receive a calculated value.
     *   </li>
     * </ul>
     */

    public void updateInputFlags() {
        // Empty means zero characters. Any other text counts as present and goes through parsing.
        aEmpty  = fieldA.getText().toString().isEmpty();
        dEmpty  = fieldD.getText().toString().isEmpty();
        areaEmpty  = fieldArea.getText().toString().isEmpty();
        perimeterEmpty  = fieldPerimeter.getText().toString().isEmpty();
        xEmpty  = fieldX.getText().toString().isEmpty();
        yEmpty  = fieldY.getText().toString().isEmpty();

        aFocused = fieldA.isFocused();
        dFocused = fieldD.isFocused();
        areaFocused = fieldArea.isFocused();
        perimeterFocused = fieldPerimeter.isFocused();
        xFocused = fieldX.isFocused();
        yFocused = fieldY.isFocused();

        // Blocked means recalculate may write into the field: either nothing is typed, or the
        // current text is itself a computed value.
        aBlocked = aEmpty || aUpdatePending;
        dBlocked = dEmpty || dUpdatePending;
        areaBlocked = areaEmpty || areaUpdatePending;
        perimeterBlocked = perimeterEmpty || perimeterUpdatePending;
        xBlocked = xEmpty || xUpdatePending;
        yBlocked = yEmpty || yUpdatePending;
    }

    /**
     * Writes a calculated value back to the specified field:
     *
     * <ol>
     *   <li><b>Blocked, field not focused</b> -> sets the pending flag and, if the value is
     *       positive, writes it with {@code calculated = true}.</li>
     *   <li><b>Otherwise, pending flag still set</b> -> clears the flag and writes the value
     *       with {@code calculated = false}.</li>
     * </ol>
     *
     * @param fieldName short identifier of the target field:
     *                          {@code "a"} (side), {@code "d"} (diagonal),
     *                          {@code "A"} (area), {@code "U"} (perimeter),
     *                          {@code "Xs"} (x-coordinate), {@code "Ys"} (y-coordinate)
     */
    public void syncField(String fieldName) {
        // Since pending implies blocked, the else-if branches run only for a focused field.
        // Focusing a computed field clears its pending state and rewrites it with calculated =
        // false. Names are case-sensitive, "a" and "A" are different fields, and an unknown name
        // does nothing.
        switch (fieldName) {
            case "a":
                // Pending is set even when the value is not positive. The text then stays
                // unchanged, but the field is no longer read as input.
                if (aBlocked && !aFocused) {
                    aUpdatePending = true;
                    if (sideLength>0) fieldController.setValue(fieldA, sideLength, true);
                } else if (aUpdatePending) {
                    aUpdatePending = false;
                    fieldController.setValue(fieldA, sideLength, false);
                }
                break;

            case "d":
                if (dBlocked && !dFocused) {
                    dUpdatePending = true;
                    if (diagonal>0) fieldController.setValue(fieldD, diagonal, true);
                } else if (dUpdatePending) {
                    dUpdatePending = false;
                    fieldController.setValue(fieldD, diagonal, false);
                }
                break;

            case "A":
                if (areaBlocked && !areaFocused) {
                    areaUpdatePending = true;
                    if (area>0) fieldController.setValue(fieldArea, area, true);
                } else if (areaUpdatePending) {
                    areaUpdatePending = false;
                    fieldController.setValue(fieldArea, area, false);
                }
                break;

            case "U":
                if (perimeterBlocked && !perimeterFocused) {
                    perimeterUpdatePending = true;
                    if (perimeter>0) fieldController.setValue(fieldPerimeter, perimeter, true);
                } else if (perimeterUpdatePending) {
                    perimeterUpdatePending = false;
                    fieldController.setValue(fieldPerimeter, perimeter, false);
                }
                break;

            case "Xs":
                if (xBlocked && !xFocused) {
                    xUpdatePending = true;
                    if (xCoordinate>0) fieldController.setValue(fieldX, xCoordinate, true);
                } else if (xUpdatePending) {
                    xUpdatePending = false;
                    fieldController.setValue(fieldX, xCoordinate, false);
                }
                break;

            case "Ys":
                if (yBlocked && !yFocused) {
                    yUpdatePending = true;
                    if (yCoordinate>0) fieldController.setValue(fieldY, yCoordinate, true);
                } else if (yUpdatePending) {
                    yUpdatePending = false;
                    fieldController.setValue(fieldY, yCoordinate, false);
                }
                break;
        }
    }

    /**
     * Handles the Android back button press.
     * <p>
     * If the navigation drawer is open it is closed; otherwise if the custom keyboard is visible
     * it is hidden; otherwise the default back behaviour is performed.
     */

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (keyboardController.isKeyboardVisible()) {
            keyboardController.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Initializes the activity, configures transitions, inflates the layout and wires up all
     * controllers and listeners.
     * <p>
     * On API 21+ the transition position is used as the image's transition name, and a
     * {@link Slide} enter/exit transition is set when the {@code isOn} preference is {@code true}.
     *
     * @param savedInstanceState the saved state bundle, or {@code null} on first launch
     */

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_5_start);

        // Intent extras take precedence over saved state. With neither, transitionPos keeps its
        // default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transitions pair views by transition name, so the launching view
            // needs this same string.
            String imageTransitionName = String.valueOf(transitionPos);
            ImageView imageView = findViewById(R.id.im);
            imageView.setTransitionName(imageTransitionName);

            // isOn defaults to true, so the slide runs unless the preference was explicitly stored
            // as false.
            boolean isOn = preferences.getBoolean("isOn", true);
            if (isOn) {

                // Slide transition
                Slide slideTransition = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slideTransition.setInterpolator(interpolator);
                // The status and navigation bar backgrounds are excluded so they stay in place
                // while the content slides.
                slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
                slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slideTransition);
                getWindow().setExitTransition(slideTransition);
            }
        }

        // Load formula
        new FormulaView(this, R.string.path_f5);

        // MainScreenController construct
        toolbarHelper = new MainScreenController(this);

        // GeometryFormatter construct
        precisionManager = new GeometryFormatter(this);

        // On preference changed - listener set
        preferenceListener = this::onPreferenceChanged;
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // weakly. A lambda with no other reference could be collected and stop firing.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Connect edit text fields
        fieldA = findViewById(R.id.et_a);
        fieldD = findViewById(R.id.et_d);
        fieldArea = findViewById(R.id.equals_a);
        fieldPerimeter = findViewById(R.id.equals_u);
        fieldX = findViewById(R.id.equals_xs);
        fieldY = findViewById(R.id.equals_ys);

        // Attach the custom keyboard to all fields
        keyboardController = (new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher, findViewById(R.id.default_focus), toolbarHelper));
        keyboardController.attachTo(fieldA);
        keyboardController.attachTo(fieldD);
        keyboardController.attachTo(fieldArea);
        keyboardController.attachTo(fieldPerimeter);
        keyboardController.attachTo(fieldX);
        keyboardController.attachTo(fieldY);

        // FieldStyler construct
        fieldController = new FieldStyler(this, textWatcher, precisionManager);

        // Variable mathematical symbols
        TextView xsText = findViewById(R.id.wzor_xs);
        TextView ysText = findViewById(R.id.wzor_ys);
        xsText.setText(fieldController.toSpanned("x<sub><small>s</small></sub>="));
        ysText.setText(fieldController.toSpanned("y<sub><small>s</small></sub>="));

        xsText.setMinLines(2);
        ysText.setMinLines(2);

        toolbarHelper.playHintAnimation();

        toolbarHelper.setupTouchEffects();

        toolbarHelper.showFavouriteButton(4);

        // ToolbarController construct
        new ToolbarController(this);

        toolbarHelper.updateInstructionText(1);
    }

    /**
     * Restores the activity state from a previously saved {@link Bundle}.
     * <p>
     * Restores pending-update flags and the text of any field that was not in a pending state
     * at the time the state was saved, then reapplies the field styles.
     *
     * @param savedInstanceState the bundle previously passed to {@link #onSaveInstanceState(android.os.Bundle)}
     */

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Pending flags are restored before any setText below, so text-change handling triggered
        // by setText already sees the saved state. Only text of non-pending fields is put back
        // from the bundle.
        super.onRestoreInstanceState(savedInstanceState);

        // Update fields flags
        aUpdatePending  = savedInstanceState.getBoolean("ETa");
        dUpdatePending = savedInstanceState.getBoolean("ETd");
        areaUpdatePending  = savedInstanceState.getBoolean("ETA");
        perimeterUpdatePending = savedInstanceState.getBoolean("ETU");
        xUpdatePending = savedInstanceState.getBoolean("ETXs");
        yUpdatePending = savedInstanceState.getBoolean("ETYs");

        // Restore texts
        if (!aUpdatePending) fieldA.setText(savedInstanceState.getString("ETa_s"));
        if (!dUpdatePending) fieldD.setText(savedInstanceState.getString("ETd_s"));
        if (!areaUpdatePending) fieldArea.setText(savedInstanceState.getString("ETA_s"));
        if (!perimeterUpdatePending) fieldPerimeter.setText(savedInstanceState.getString("ETU_s"));
        if (!xUpdatePending) fieldX.setText(savedInstanceState.getString("ETXs_s"));
        if (!yUpdatePending) fieldY.setText(savedInstanceState.getString("ETYs_s"));

        // Field styles
        fieldController.setReadOnlyStyle(fieldA, aUpdatePending);
        fieldController.setReadOnlyStyle(fieldD, dUpdatePending);
        fieldController.setReadOnlyStyle(fieldArea, areaUpdatePending);
        fieldController.setReadOnlyStyle(fieldPerimeter, perimeterUpdatePending);
        fieldController.setReadOnlyStyle(fieldX, xUpdatePending);
        fieldController.setReadOnlyStyle(fieldY, yUpdatePending);

        // Transition position
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    /**
     * Saves the activity state into the provided {@link Bundle}.
     * <p>
     * Stores pending-update flags for all fields, the current text of every field, and the
     * transition position used for transition animations.
     *
     * @param savedInstanceState the bundle into which the state is written
     */

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // Update fields flags
        savedInstanceState.putBoolean("ETa", aUpdatePending);
        // Bundle keys are case-sensitive, so "ETa" (side) and "ETA" (area) are separate entries.
        // Every key must match onRestoreInstanceState exactly.
        savedInstanceState.putBoolean("ETd", dUpdatePending);
        savedInstanceState.putBoolean("ETA", areaUpdatePending);
        savedInstanceState.putBoolean("ETU", perimeterUpdatePending);
        savedInstanceState.putBoolean("ETXs", xUpdatePending);
        savedInstanceState.putBoolean("ETYs", yUpdatePending);

        // Save texts
        savedInstanceState.putString("ETa_s", fieldA.getText().toString());
        // Text of pending fields is saved too, but onRestoreInstanceState writes back only the
        // non-pending ones.
        savedInstanceState.putString("ETd_s", fieldD.getText().toString());
        savedInstanceState.putString("ETA_s", fieldArea.getText().toString());
        savedInstanceState.putString("ETU_s", fieldPerimeter.getText().toString());
        savedInstanceState.putString("ETXs_s", fieldX.getText().toString());
        savedInstanceState.putString("ETYs_s", fieldY.getText().toString());

        // Card ID for transitions
        savedInstanceState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
