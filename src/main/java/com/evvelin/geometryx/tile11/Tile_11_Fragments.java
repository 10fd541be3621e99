/*
 * Runs a circle calculator screen with four fields, for diameter, radius, area and circumference,
 * typed through a custom keyboard. Each text change runs parseInputs, clearErrors, recalculate,
 * refreshDisplay and then parseInputs again. parseInputs reads only the fields the user filled.
 * recalculate takes the first positive one in the order d, r, A, U and derives the other three,
 * and updateField writes each result into a field that is empty or already auto-filled and not
 * focused. The four AutoFilled flags are the shared state that separates typed input from computed
 * output, and they survive rotation through the saved instance state.
 */
package com.evvelin.geometryx.tile11;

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
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;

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

public class Tile_11_Fragments  extends  BaseActivity {
    //pola tekstowe
    EditText radiusField, diameterField, areaField, circumferenceField;
    //zmienne

    double radius, diameter, area, circumference;

    /**
     * Default shared preferences, read for the slide setting in onCreate and watched for precision
     * changes until onDestroy.
     */
    SharedPreferences prefs;
    //precyzja wyniku, domyślnie 3 miejsca po przecinku
    int _decr;

    //flagi - pole zostało wypełnione obliczoną wartością
    boolean radiusAutoFilled, diameterAutoFilled, areaAutoFilled, circumferenceAutoFilled;

    /**
     * Set by readFieldStates from the current text; true means the field holds no characters at
     * all, not that its value is zero.
     */
    boolean radiusEmpty;
    boolean diameterEmpty;
    boolean areaEmpty;
    boolean circumferenceEmpty;
    /**
     * Focus snapshot from readFieldStates; updateField never writes into a focused field, so the
     * value the user is editing stays as typed.
     */
    boolean radiusFocused, diameterFocused, areaFocused, circumferenceFocused;
    /**
     * True when a field may receive a computed value because it is empty or already auto-filled;
     * recomputed only in readFieldStates, so flag changes made later in the same pass are not
     * reflected.
     */
    boolean radiusBlocked, diameterBlocked, areaBlocked, circumferenceBlocked;
    //klawiatura
    KeyboardController _keyboard;
    // przejście
    int _pos;
    /**
     * One instance is handed to both KeyboardController and FieldStyler, so edits from either run
     * the same sequence below.
     */
    private final TextWatcher _fieldTextListener = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            parseInputs();
            clearErrors();
            recalculate();
            refreshDisplay();
            // The second parse puts back the error marks that clearErrors just removed, and leaves
            // the values of auto-filled fields at zero again.
            parseInputs();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };
    FieldStyler valueFieldBinder;
    /**
     * Holds the output precision; it is passed to valueFieldBinder and updated from
     * onPreferenceChanged.
     */
    private GeometryFormatter precisionManager;
    MainScreenController navigationHelper;
    // nasłuchiwacz potrzebny do zmiany precyzji wyniku
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    // wywoływana przy zmianie ustawień; dostaje obiekt SharedPreferences oraz klucz, który wywołał zdarzenie
    private void onPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Any other key is ignored, and 3 decimal places apply when the preference was never
        // stored. Errors are cleared before parsing here, so marks set by parseInputs stay
        // visible, and recalculate writes computed values again through the formatter with the new
        // precision.
        if (key.equals("myPrecision")) {
            // rejestrowanie nasłuchiwacza odbywa się w onCreate()
            // przypisanie wartości domyślnej 3, jeżeli nie zdefiniowano precyzji
            _decr = sharedPrefs.getInt(key, 3);
            precisionManager.setPrecision(_decr);
            clearErrors();
            parseInputs();
            recalculate();
            refreshDisplay();
        }
    }

    // rotacja możliwa
    @Override
    public void onBackPressed(){
        // The checks run in priority order, so one back press closes only the drawer, or only
        // hides the keyboard, before a later press leaves the screen.
        final View currentView=findViewById(R.id.default_focus);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // są 3 przypadki

        //1. szuflada nawigacji jest otwarta

        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // 2. klawiatura ekranowa jest wyświetlona

        else if(_keyboard.isKeyboardVisible()){
            _keyboard.hideKeyboard(currentView);
        }
        // 3. klawiatura ekranowa nie jest wyświetlona
        else{
            super.onBackPressed();
        }
    }

    /**
     * Derives all four quantities from one typed value: the first positive, non-empty one in the
     * order d, r, A, U wins. With d=10 and a typed r=3, A and U come from r=5 while the typed 3
     * stays, because updateField skips non-blocked fields. parseInputs has zeroed auto-filled
     * fields, so computed output never feeds back in as input.
     */
    public void recalculate(){
        readFieldStates();
        //cztery przypadki, co zostało wypełnione:
        // d, r, A lub U

        if (diameter > 0 && !diameterEmpty) {
            // Example: d=10 gives r=5, A=25π≈78.54, U=10π≈31.42.
            radius = diameter /2;
            area = Math.PI * radius * radius;
            circumference = 2 * Math.PI * radius;
            updateField("r");
            updateField("A");

        } else if (radius > 0 && !radiusEmpty) {
            diameter = 2 * radius;
            area = Math.PI * radius * radius;
            circumference = radius * 2 * Math.PI;
            updateField("d");
            updateField("A");

        } else if (area > 0 && !areaEmpty) {
            // Inverse of A=πr²: A=78.54 gives r≈5.00, d≈10.00 and U≈31.42.
            radius = Math.sqrt(area / Math.PI);
            diameter = 2 * radius;
            circumference = radius * 2 * Math.PI;
            updateField("r");
            updateField("d");


        } else if (circumference > 0 && !circumferenceEmpty) {
            // U=31.42 gives r≈5.00; the early return below keeps the source field out of the final
            // updateField("U").
            radius = circumference / (2 * Math.PI);
            diameter = 2 * radius;
            area = Math.PI * radius * radius;
            updateField("r");
            updateField("d");
            updateField("A");
            return;
        } else {
            // przypadek, że dane wejściowe nie są prawidłowymi liczbami lub są puste;
            // należy też cofnąć EDITTEXTOM ustawienia BLOCK
            if(radiusAutoFilled){
                radiusAutoFilled=false;
                valueFieldBinder.setValue(radiusField, radius, false);
            }
            if (diameterAutoFilled){
                diameterAutoFilled=false;
                valueFieldBinder.setValue(diameterField, diameter, false);
            }

            if(areaAutoFilled){
                areaAutoFilled=false;
                valueFieldBinder.setValue(areaField, area, false);
            }
            if(circumferenceAutoFilled){
                circumferenceAutoFilled=false;
                valueFieldBinder.setValue(circumferenceField, circumference, false);
            }
            return;
        }
        // długość okręgu uzupełniana na końcu
        updateField("U");
    }
    public void refreshDisplay(){}

    /**
     * Resets all four values to zero, then parses only fields that are non-empty and typed by the
     * user, so empty and auto-filled fields stay zero. Text that Double.parseDouble rejects, such
     * as "1.2.3", also gives zero and an error mark on that field. Negative numbers parse, but
     * recalculate's positive checks skip them.
     */
    public void parseInputs() {

        // Refreshes the empty and auto-filled snapshot that the conditions below rely on.
        readFieldStates();

        diameter = 0;
        radius = 0;
        area = 0;
        circumference = 0;
        if (!diameterEmpty && !diameterAutoFilled){
            try{
                diameter = Double.parseDouble(getInputText(diameterField));
            }
            catch (NumberFormatException e){
                diameter = 0;
                diameterField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            diameter = 0;
        }


        if(!radiusEmpty && !radiusAutoFilled){
            try{
                radius = Double.parseDouble(getInputText(radiusField));
            }
            catch (NumberFormatException e){
                radius = 0;
                radiusField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
    } else {
            radius = 0;
        }


        if (!areaEmpty && !areaAutoFilled){
            try{
                area = Double.parseDouble(getInputText(areaField));
            }
            catch (NumberFormatException e){
                area = 0;
                areaField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            area = 0;
        }

        if(!circumferenceEmpty && !circumferenceAutoFilled) {
            try {
                circumference = Double.parseDouble(getInputText(circumferenceField));
            } catch (NumberFormatException e) {
                circumference = 0;
                circumferenceField.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        } else {
            circumference = 0;
        }

    }
    /**
     * setError(null) removes both the message and the error icon from each field.
     */
    public void clearErrors() {
        diameterField.setError(null);
        radiusField.setError(null);
        areaField.setError(null);
        circumferenceField.setError(null);
    }


    /**
     * Callers must run this before reading the Empty, Focused or Blocked flags, and Blocked is
     * only correct if the AutoFilled flags are current at that moment.
     */
    public void readFieldStates(){
        radiusEmpty=(radiusField.getText().toString().isEmpty());
        diameterEmpty=(diameterField.getText().toString().isEmpty());
        areaEmpty=(areaField.getText().toString().isEmpty());
        circumferenceEmpty=(circumferenceField.getText().toString().isEmpty());

        //focus
        radiusFocused=radiusField.isFocused();
        diameterFocused=diameterField.isFocused();
        areaFocused=areaField.isFocused();
        circumferenceFocused=circumferenceField.isFocused();
        //block
        radiusBlocked= radiusEmpty || radiusAutoFilled;
        diameterBlocked=diameterEmpty || diameterAutoFilled;
        areaBlocked=areaEmpty || areaAutoFilled;
        circumferenceBlocked=circumferenceEmpty || circumferenceAutoFilled;


    }


        /**
         * Example: after d=10 is typed, an empty, unfocused radius field is marked auto-filled and
         * shows 5. A zero value marks the field but writes nothing. Blocked includes auto-filled,
         * so the else branch runs only for a focused auto-filled field, which loses its flag and
         * becomes an input. An unknown key does nothing.
         */
        public void updateField(final String whichField) {
        // pole puste lub wypełnione automatycznie i bez fokusu dostaje obliczoną wartość;
        // w przeciwnym razie zdejmowane jest oznaczenie wypełnienia automatycznego

        switch(whichField){

                case "d": {
                    if (diameterBlocked && !diameterFocused) {
                        diameterAutoFilled = true;
                        if(diameter>0){
                            valueFieldBinder.setValue(diameterField, diameter, true);
                        }

                    } else if (diameterAutoFilled){
                        diameterAutoFilled = false;
                        valueFieldBinder.setValue(diameterField, diameter, false);
                    }
                    break;
                }

            case "r": {
                if (radiusBlocked && !radiusFocused) {
                    radiusAutoFilled = true;
                    if(radius>0){
                    valueFieldBinder.setValue(radiusField, radius, true);
                    }

                } else if (radiusAutoFilled){
                    radiusAutoFilled = false;
                    valueFieldBinder.setValue(radiusField, radius, false);
                }
                break;
            }
                case "A":{
                    if (areaBlocked&& !areaFocused) {
                        areaAutoFilled = true;
                        if(area>0){
                            valueFieldBinder.setValue(areaField, area, true);
                        }

                    } else if (areaAutoFilled){
                        areaAutoFilled = false;
                        valueFieldBinder.setValue(areaField, area, false);
                    }
                    break;
                }
                case "U":{
                    if (circumferenceBlocked && !circumferenceFocused) {
                        circumferenceAutoFilled = true;
                        if(circumference>0){
                            valueFieldBinder.setValue(circumferenceField, circumference, true);
                        }

                    } else if (circumferenceAutoFilled){
                        circumferenceAutoFilled = false;
                        valueFieldBinder.setValue(circumferenceField, circumference, false);
                    }
                    break;
                }
        }

        }

    @SuppressLint("SetJavaScriptEnabled")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById. The transition position comes from the
        // intent extras first and only otherwise from the saved state; onRestoreInstanceState sets
        // it again from the saved state afterwards.
        super.onCreate(savedInstanceState);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_11_start);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            _pos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            _pos = savedInstanceState.getInt("TRANS_VIEW");
        }
        // Transition names and window enter and exit transitions need API 21; the image's name is
        // the position as text, so 4 becomes "4".
        if(Build.VERSION.SDK_INT>=21){
            String tn = String.valueOf(_pos); //pozycja jako ciąg
            ImageView im = findViewById(R.id.im);
            im.setTransitionName(tn);
            // The slide is used unless the isOn preference is false; the status and navigation bar
            // backgrounds are excluded so they do not slide with the content.
            if (prefs.getBoolean("isOn", true)){
                Slide slide = new Slide(Gravity.BOTTOM);
                Interpolator interpolator = AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.linear_out_slow_in);
                slide.setInterpolator(interpolator);
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(slide);
                getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f11);

        navigationHelper = new MainScreenController(this);

        // Must exist before FieldStyler is built below, because it is passed to its constructor.
        precisionManager = new GeometryFormatter(this);
        // Kept in a field because SharedPreferences holds registered listeners only weakly, so a
        // listener with no other strong reference could be collected and stop firing.
        preferenceListener = this::onPreferenceChanged;
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);


        radiusField = findViewById(R.id.et_r);
        diameterField = findViewById(R.id.et_d);
        areaField = findViewById(R.id.equals_a);
        circumferenceField = findViewById(R.id.equals_u);

        // navigationHelper must already exist here; all four fields share one keyboard and the
        // same text listener.
        _keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, _fieldTextListener, findViewById(R.id.default_focus), navigationHelper);
        _keyboard.attachTo(radiusField);
        _keyboard.attachTo(diameterField);
        _keyboard.attachTo(areaField);
        _keyboard.attachTo(circumferenceField);

        //valueFieldBinder -- wpisuje wartości w pola tekstowe z uwzględnieniem precyzji wyniku
        valueFieldBinder = new FieldStyler(this, _fieldTextListener, precisionManager);

        navigationHelper.playHintAnimation();
        navigationHelper.setupTouchEffects();

        navigationHelper.showFavouriteButton(10);

        new ToolbarController(this);

        navigationHelper.updateInstructionText(1);

    }
        //bezwzględnie niezbędne do obsługi zmiany konfiguracji
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the fields and valueFieldBinder already exist. The flags are
        // restored before the text so the checks below know which fields held computed values; the
        // saved text of those fields is not restored.
        super.onRestoreInstanceState(savedInstanceState);

        radiusAutoFilled = savedInstanceState.getBoolean("ETr");
        diameterAutoFilled = savedInstanceState.getBoolean("ETd");
        areaAutoFilled = savedInstanceState.getBoolean("ETA");
        circumferenceAutoFilled = savedInstanceState.getBoolean("ETU");


        // tekst przywracany tylko w polach wypełnionych ręcznie
        if(!radiusAutoFilled) radiusField.setText(savedInstanceState.getString("ETr_s"));
        if(!diameterAutoFilled) diameterField.setText(savedInstanceState.getString("ETd_s"));
        if(!areaAutoFilled) areaField.setText(savedInstanceState.getString("ETA_s"));
        if(!circumferenceAutoFilled) circumferenceField.setText(savedInstanceState.getString("ETU_s"));
        
        // Reapplies each field's style from the restored flags, which are the only saved record of
        // which fields were auto-filled.
        valueFieldBinder.setReadOnlyStyle(radiusField, radiusAutoFilled);
        valueFieldBinder.setReadOnlyStyle(diameterField, diameterAutoFilled);
        valueFieldBinder.setReadOnlyStyle(areaField, areaAutoFilled);
        valueFieldBinder.setReadOnlyStyle(circumferenceField, circumferenceAutoFilled);

        _pos = savedInstanceState.getInt("TRANS_VIEW");

    }

    //bezwzględnie niezbędne do obsługi zmiany konfiguracji

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Each key is read back by onRestoreInstanceState; text is saved for all four fields,
        // although only typed ones are restored.
        savedInstanceState.putBoolean("ETr", radiusAutoFilled);
        savedInstanceState.putBoolean("ETd", diameterAutoFilled);
        savedInstanceState.putBoolean("ETA", areaAutoFilled);
        savedInstanceState.putBoolean("ETU", circumferenceAutoFilled);
        savedInstanceState.putString("ETr_s", radiusField.getText().toString());
        savedInstanceState.putString("ETd_s", diameterField.getText().toString());
        savedInstanceState.putString("ETA_s", areaField.getText().toString());
        savedInstanceState.putString("ETU_s", circumferenceField.getText().toString());
        savedInstanceState.putInt("TRANS_VIEW", _pos);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so preference changes stop calling into this
        // activity once it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
