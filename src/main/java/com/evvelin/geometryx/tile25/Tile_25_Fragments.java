/*
 * Screen that computes base times height divided by three from two numeric fields, shows it, and
 * passes the same value to a MassAndDensity helper. The TextWatcher handed to the keyboard
 * controller and field styler runs readInputs, validateInputs, updateResult and setDensity in that
 * order, so parsing, error marks and the shown result follow the current text. A shared preference
 * listener applies precision changes and mass panel visibility while the screen is open. It is
 * registered in onCreate and removed in onDestroy. Field text, locked flags and the transition
 * position survive recreation through the saved instance state bundle.
 */
package com.evvelin.geometryx.tile25;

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

import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

/**
 * Geometry tile 25 view.
 */
public class Tile_25_Fragments extends BaseActivity
{
    /**
     * Receives each new result through setDensity; it is created last in onCreate because it takes
     * the keyboard and field styler.
     */
    MassAndDensity massDensity;

    //GUI
    EditText baseInput;
    EditText heightInput;

    TextView resultView;

    //Tools
    KeyboardController keyboard;
    GeometryFormatter formatter;
    SharedPreferences preferences;
    FieldStyler textHelper;
    MainScreenController settingsHelper;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * onDestroy needs this same instance to unregister.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Recomputed from the field text by updateFieldStates at the start of every readInputs call.
     */
    boolean baseEmpty, heightEmpty;
    boolean baseFocused, heightFocused;
    /**
     * A locked field is skipped when parsing and counts as zero; within this class these flags are
     * set only from the saved bundle in onRestoreInstanceState.
     */
    boolean baseLocked, heightLocked;
    /**
     * Disabled means empty or locked, the same test readInputs uses to treat a field as zero.
     */
    boolean baseDisabled, heightDisabled;
    /**
     * afterTextChanged uses massDensity, the views and the formatter, so it relies on onCreate
     * having assigned all of them before any text change arrives.
     */
    private final TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {

        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {

        }

        @Override
        public void afterTextChanged( Editable s )
        {
            // validateInputs reads the values parsed here, and updateResult must run before
            // setDensity so the helper gets the new result rather than the previous one.
            readInputs();
            validateInputs();
            updateResult();
            massDensity.setDensity(mass);
            // validateInputs cleared every error mark, so this second pass puts the parse error
            // back on any field whose text still does not parse.
            readInputs();//read inputs again
        }
    };
    /**
     * The parsed inputs are 0 when a field is empty, locked or unparsable; mass holds the last
     * computed result.
     */
    double base;
    double height;
    double mass;
    /**
     * Becomes the transition name of the image view; it comes from the launching intent, else from
     * the saved bundle, else stays 0.
     */
    int transitionPos;
    int precision;

    /**
     * Only two keys are handled and the rest are ignored. A new precision (3 if the key is absent)
     * reruns the same pipeline as the text watcher so the result is reformatted, while isMassOn
     * shows or hides the mass panel passed in as layout.
     */
    private void onPreferenceChanged( RelativeLayout layout, SharedPreferences preferences, String key )
    {
        if( key.equals("myPrecision") )
        {
            precision = preferences.getInt(key, 3);
            formatter.setPrecision(precision);
            readInputs();
            validateInputs();
            updateResult();
            massDensity.setDensity(mass);
            readInputs();//read inputs again
        }
        if( key.equals("isMassOn") )
        {
            if( preferences.getBoolean(key, false) )
            {
                layout.setVisibility(View.VISIBLE);
            }
            else
            {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public void updateResult()
    {
        // Example: base 6 and height 5 give 6 * 5 / 3 = 10. An empty, locked or unparsable field
        // is 0, which makes the result 0.
        mass = height * base / 3;//calculate result

        // A zero or negative result, such as one empty field or one negative input, shows a single
        // space instead of a number.
        if( mass <= 0 )
        {
            resultView.setText(" ");
        }
        else
        {
            resultView.setText(formatter.formatDecimal(mass));
        }
    }

    public void readInputs()
    {
        // Refreshes the empty flags first, because the branches below depend on them.
        updateFieldStates();

        base = height = 0;

        var e = this.getString(R.string.wprowadz_poprawna_liczba);

        if( baseEmpty || baseLocked )
            base = 0;
        else
            try
            {
                // Text that fails to parse becomes 0, and the field is marked with the
                // R.string.wprowadz_poprawna_liczba message.
                base = Double.parseDouble(getInputText(baseInput));
            } catch( NumberFormatException ex )
            {
                base = 0;
                baseInput.setError(e);
            }
        if( heightEmpty || heightLocked )
            height = 0;
        else
            try
            {
                height = Double.parseDouble(getInputText(heightInput));
            } catch( NumberFormatException ex )
            {
                height = 0;
                heightInput.setError(e);
            }
    }

    public void validateInputs()
    {
        // Clears both marks first so errors from an earlier edit disappear once the value is
        // corrected; only negative values are flagged here.
        heightInput.setError(null);
        baseInput.setError(null);

        // The error text is the R.string.wartosc_musi_byc_wiekszarowna string followed by 0.
        var zero = this.getString(R.string.wartosc_musi_byc_wiekszarowna) + "0";

        if( height < 0 )
            heightInput.setError(zero);
        if( base < 0 )
            baseInput.setError(zero);
    }

    public void updateFieldStates()
    {
        baseEmpty = baseInput.getText().toString().isEmpty();
        heightEmpty = heightInput.getText().toString().isEmpty();

        baseFocused = baseInput.isFocused();
        heightFocused = heightInput.isFocused();

        baseDisabled = baseEmpty || baseLocked;
        heightDisabled = heightEmpty || heightLocked;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open navigation drawer first and then hides the custom keyboard. It
        // leaves the screen only when neither is showing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if( drawer.isDrawerOpen(GravityCompat.START) )
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if( keyboard.isKeyboardVisible() )
        {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        }
        else
        {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Must be assigned before the transition and mass panel checks below read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_25_start);//Main view

        //transitions:
        var extras = getIntent().getExtras();
        // Intent extras take priority over the saved bundle. Example: an extra of 4 makes the
        // image view's transition name "4".
        if( extras != null )
        {
            transitionPos = extras.getInt("TRANSITION_POS");
        }
        else if( savedInstanceState != null )
        {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window transitions exist only from LOLLIPOP onward.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            final var view = (ImageView) findViewById(R.id.im);
            var transParam = String.valueOf(transitionPos);
            view.setTransitionName(transParam);//set transition name for the image view
            // The bottom slide runs only when isOn is set or absent. The status and navigation bar
            // backgrounds are excluded so they stay still while the content slides.
            if( preferences.getBoolean("isOn", true) )
            {
                @SuppressWarnings("deprecation") var slide = new Slide(Gravity.BOTTOM);
                var interp = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interp);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }
        //end of transitions

        new FormulaView(this, R.string.path_f25);//set formula images

        var massDensityLayout = (RelativeLayout) findViewById(R.id.rl_mass);
        // Here isMassOn defaults to true when the key is missing.
        if( preferences.getBoolean("isMassOn", true) )
        {
            massDensityLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            massDensityLayout.setVisibility(View.GONE);
        }

        //watch for settings changes
        this.settingsHelper = new MainScreenController(this);
        // formatter must exist before the listener is registered, because a precision change calls
        // formatter.setPrecision.
        this.formatter = new GeometryFormatter(this);
        // The lambda captures massDensityLayout so that later preference changes can toggle it.
        preferenceListener = ( prefs, key ) -> onPreferenceChanged(massDensityLayout, prefs, key);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        //prepare views for calculation:
        baseInput = findViewById(R.id.et_B);
        heightInput = findViewById(R.id.et_h);
        resultView = findViewById(R.id.equals_v);

        //Set up the custom keyboard:
        keyboard = new KeyboardController(
                this,
                R.xml.keyboard,
                R.id.keyboard_view,
                textWatcher,
                findViewById(R.id.default_focus),
                settingsHelper
        );

        // Both inputs use the custom keyboard, which was given the text watcher above.
        keyboard.attachTo(baseInput);
        keyboard.attachTo(heightInput);
        textHelper = new FieldStyler(this, textWatcher, formatter);
        var desc = (TextView) findViewById(R.id.tv_B);
        desc.setText(textHelper.toSpanned(this.getString(R.string.pp_html)));
        desc.setMinLines(2);

        //Play hint animation:
        settingsHelper.playHintAnimation();

        //Request touch animations on some views/cards
        settingsHelper.setupTouchEffects();

        //Init favourites button:
        settingsHelper.showFavouriteButton(30);

        //create the mass and density feature:
        var etm = findViewById(R.id.et_mass);
        var etr = findViewById(R.id.et_rho);
        massDensity = new MassAndDensity(this, (EditText) etm, (EditText) etr, keyboard, textHelper);

        new ToolbarController(this);

        settingsHelper.updateInstructionText(2);
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys match those written in onSaveInstanceState. Only unlocked fields get their saved
        // text back, and every field gets the read-only style that matches its locked flag.
        baseLocked = savedInstanceState.getBoolean("ETB");
        heightLocked = savedInstanceState.getBoolean("ETh");

        if( !baseLocked )
            baseInput.setText(savedInstanceState.getString("ETB_s"));

        if( !heightLocked )
            heightInput.setText(savedInstanceState.getString("ETh_s"));

        textHelper.setReadOnlyStyle(baseInput, baseLocked);
        textHelper.setReadOnlyStyle(heightInput, heightLocked);

        massDensity.restoreState(savedInstanceState);

        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        // These keys must stay in step with onRestoreInstanceState, and TRANS_VIEW also with
        // onCreate.
        outState.putBoolean("ETB", baseLocked);
        outState.putBoolean("ETh", heightLocked);

        outState.putString("ETB_s", baseInput.getText().toString());
        outState.putString("ETh_s", heightInput.getText().toString());

        massDensity.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        // Removes the listener added in onCreate so preference changes no longer reach this
        // activity's views.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
