/*
 * Computes the volume and the base, lateral and total surface areas of a right prism with a
 * regular n-sided base, from the side a, the side count n and the height H. Input comes through a
 * custom keyboard, and there is a mass-and-density section. Every text edit and every precision
 * change runs the same chain: parseInputs reads the fields into a, n and H, validateInputs marks
 * invalid values, refreshState updates the empty and focus flags, and updateResults computes and
 * shows the four results. The volume is then passed to the mass section. Lock flags and field text
 * survive activity recreation through the saved-state bundle.
 */
package com.evvelin.geometryx.tile51;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MassAndDensity;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_51_Fragments extends BaseActivity {

    MainScreenController mC;
    KeyboardController keyboard;

    SharedPreferences pref;

    /**
     * Locked fields are parsed as 0 and do not get their text back on restore, and FieldStyler
     * styles them read-only. In this class the flags are only assigned from the saved-state
     * bundle.
     */
    boolean nLock, hLock, aLock;
    /**
     * Set by refreshState from the current field text and focus. n_focus decides whether
     * validateInputs shows the side-count message.
     */
    boolean n_empty, h_empty, a_empty;
    boolean n_skip, h_skip, a_skip;
    boolean n_focus, h_focus, a_focus;

    /**
     * Position of the tile this screen was opened from. It becomes the image's transition name and
     * is saved across recreation.
     */
    int transitionPos = 0;

    /**
     * Parsed inputs and the last computed results. V is also passed to the mass section after each
     * recalculation.
     */
    double n, a, H, V, Pp, Pb, Pc;

    TextView tV_V, tV_Pp, tV_Pb, tV_Pc;

    EditText aT, nT, hT;

    MassAndDensity md;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    GeometryFormatter gf;
    int precision;

    FieldStyler fieldStyle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.tile_51_start);

        // Intent extras take precedence over saved state. With neither, transitionPos stays 0, and getInt
        // also gives 0 when the key is absent.
        Bundle bundle = this.getIntent().getExtras();

        //przejęcie numeru kafelka z którego wystartowało activity
        if (bundle != null) {
            transitionPos = bundle.getInt("TRANSITION_POS");
        } else if (savedInstanceState != null) {
            transitionPos = savedInstanceState.getInt("TRANS_VIEW");
        }

        //jeśli system obsługuje przejścia
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //przydzielenie odpowiedniego numeru dla odpowiedniego Miniaturka
            String transitionName = String.valueOf(transitionPos);
            ImageView symbolImage = findViewById(R.id.im);
            // Shared-element transitions pair views by transition name, so the tile position as
            // text links this image to the matching view.
            symbolImage.setTransitionName(transitionName);
            //jeśli animacje są włączone
            if (pref.getBoolean("isOn", true) == true) {

                Slide slide = new Slide(Gravity.BOTTOM);

                slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status and navigation bar backgrounds are excluded so they stay in place
                // while the content slides.
                slide.excludeTarget(android.R.id.statusBarBackground, true);
                slide.excludeTarget(android.R.id.navigationBarBackground, true);

                // The same bottom slide is used both for entering and for leaving. When the isOn
                // preference is false, the window keeps its default transitions.
                this.getWindow().setEnterTransition(slide);
                this.getWindow().setExitTransition(slide);
            }
        }

        new FormulaView(this, R.string.path_f51);

        final RelativeLayout rlEM = findViewById(R.id.rl_mass);
        // The mass section is shown unless the isMassOn preference is false. After that, the
        // listener below keeps it in sync.
        rlEM.setVisibility(pref.getBoolean("isMassOn", true) ? RelativeLayout.VISIBLE : RelativeLayout.GONE);

        mC = new MainScreenController(this);
        gf = new GeometryFormatter(this);

        // SharedPreferences holds registered listeners only by weak reference, so the lambda is
        // kept in a field; onDestroy unregisters this same instance.
        preferenceChangeListener = (sharedPrefs, key) -> onPreferenceChanged(rlEM, sharedPrefs, key);
        pref.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        aT = findViewById(R.id.et_a);
        nT = findViewById(R.id.et_n);
        hT = findViewById(R.id.et_h);

        tV_V = findViewById(R.id.equals_v);
        tV_Pc = findViewById(R.id.equals_pc);
        tV_Pb = findViewById(R.id.equals_pb);
        tV_Pp = findViewById(R.id.equals_pp);

        //konfiguracja własnej klawiatury
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view,
                textWatcher, findViewById(R.id.default_focus), mC);

        // textWatcher is set by its field initializer when the object is constructed, so it is
        // already non-null when onCreate hands it to KeyboardController and FieldStyler.
        keyboard.attachTo(aT);
        keyboard.attachTo(nT);
        keyboard.attachTo(hT);

        //ustawienie sposobu wyświetlania liczb

        fieldStyle = new FieldStyler(this, textWatcher, gf);

        TextView tV_Wzor1 = findViewById(R.id.wzor_pc);
        // Each formula caption is an HTML string turned into styled text, and setMinLines(2)
        // reserves two lines for it.
        tV_Wzor1.setText(fieldStyle.toSpanned(getString(R.string.pc_html)));
        tV_Wzor1.setMinLines(2);

        TextView tV_Wzor2 = findViewById(R.id.wzor_pb);
        tV_Wzor2.setText(fieldStyle.toSpanned(getString(R.string.pb_html)));
        tV_Wzor2.setMinLines(2);

        TextView tV_Wzor3 = findViewById(R.id.wzor_pp);
        tV_Wzor3.setText(fieldStyle.toSpanned(getString(R.string.pole_podstawy_html)));
        tV_Wzor3.setMinLines(2);

        mC.playHintAnimation();
        mC.setupTouchEffects();
        mC.showFavouriteButton(52);

        //MASA I GĘSTOŚĆ
        EditText mT_mass = findViewById(R.id.et_mass);
        EditText mT_rho = findViewById(R.id.et_rho);

        // The mass section shares the custom keyboard and the styler. After each recalculation it
        // receives the prism volume through setDensity.
        md = new MassAndDensity(this,
                mT_mass,
                mT_rho,
                keyboard, fieldStyle);

        //---------cała reszta
        new ToolbarController(this);

        mC.updateInstructionText(3);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the fields, fieldStyle and md already exist when it reads
        // the bundle.
        super.onRestoreInstanceState(savedInstanceState);

        aLock = savedInstanceState.getBoolean("ETa");
        nLock = savedInstanceState.getBoolean("ETn");
        hLock = savedInstanceState.getBoolean("ETh");


        // Only unlocked fields get their saved text back; a locked field keeps its current text.
        if (aLock == false) {
            aT.setText(savedInstanceState.getString("ETa_s"));
        }

        if (nLock == false) {
            nT.setText(savedInstanceState.getString("ETn_s"));
        }

        if (hLock == false) {
            hT.setText(savedInstanceState.getString("ETh_s"));
        }

        // The style is applied to every field using its own lock flag, whether true or false.
        fieldStyle.setReadOnlyStyle(aT, aLock);
        fieldStyle.setReadOnlyStyle(nT, nLock);
        fieldStyle.setReadOnlyStyle(hT, hLock);

        md.restoreState(savedInstanceState);

        // Read again here, so the saved value replaces the one onCreate may have taken from the
        // intent extras.
        transitionPos = savedInstanceState.getInt("TRANS_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //zapisz stan blokady pól oraz wprowadzone wartości
        outState.putBoolean("ETa", aLock);
        outState.putBoolean("ETn", nLock);
        outState.putBoolean("ETh", hLock);

        // These keys must match the ones read in onRestoreInstanceState, and TRANS_VIEW must also
        // match the one read in onCreate.
        outState.putString("ETa_s", aT.getText().toString());
        outState.putString("ETn_s", nT.getText().toString());
        outState.putString("ETh_s", hT.getText().toString());

        md.saveState(outState);

        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the instance registered in onCreate, so preference changes no longer reach a
        // destroyed screen.
        pref.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides a visible custom keyboard, and only leaves
        // the screen when neither is showing.
        DrawerLayout v = findViewById(R.id.drawer_layout);
        if (v.isDrawerOpen(GravityCompat.START))
            v.closeDrawer(GravityCompat.START);
        else
            // jeśli klawiatura jest widoczna
            if (keyboard.isKeyboardVisible()) {
                keyboard.hideKeyboard(findViewById(R.id.default_focus));
            } else {
                super.onBackPressed();   // metoda odpowiedzialna za cofanie sie w tle
            }
    }

    //metoda reaguje na zmianę ustawień precyzji oraz widoczności sekcji masy
    private void onPreferenceChanged(RelativeLayout rlM, SharedPreferences prefs, String key) {
        // A precision change reruns the whole recalculation, so the shown results are reformatted
        // with the new number of decimals. The default is 3.
        if (key.equals("myPrecision")) {
            precision = prefs.getInt(key, 3);
            gf.setPrecision(precision);
            parseInputs();
            validateInputs();
            refreshState();
            updateResults();
            md.setDensity(V);
            parseInputs();
        }
        if (key.equals("isMassOn")) {
            if (prefs.getBoolean(key, false)) {
                rlM.setVisibility(RelativeLayout.VISIBLE);
            } else {
                rlM.setVisibility(RelativeLayout.GONE);
            }
        }
    }

    /**
     * One watcher is shared by every input field. Only afterTextChanged does any work, after the
     * text is final.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        // metoda w razie zmiany stanu dowolnego edittext odpowiada za aktualizacje
        // wprowadzonych danych
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }


        @Override
        public void afterTextChanged(final Editable s) {

            // Order matters: parsing fills a, n and H, validation clears and resets error
            // messages, refreshState updates the flags, and updateResults computes V before it
            // goes to md.
            parseInputs();
            validateInputs();
            refreshState();
            updateResults();
            md.setDensity(V);
            // This second parse sets the number-format messages again, because validateInputs
            // removed them with setError(null).
            parseInputs();
        }
    };

    /**
     * Metoda stara się pobrać dane wprowadzone przez użytkownika. W razie niepowodzenia ustawia
     * odpowiedni komunikat błędu w danym polu.
     */
    public void parseInputs() {
        // The flags are refreshed first, so empty and locked fields are skipped according to the
        // current text.
        refreshState();

        // Starting from zero means a skipped or unparsable field counts as 0, and the results that
        // depend on it then show as blank.
        a = 0;
        n = 0;
        H = 0;

        if (a_empty || aLock) {
            a = 0;
        } else {
            try {
                // Text that Double.parseDouble rejects throws, so the value stays 0 and the field
                // shows an error.
                a = Double.parseDouble(getInputText(aT)); //parsujemy wprowadzoną wartość
            } catch (NumberFormatException e) {
                a = 0;
                aT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (n_empty || nLock) {
            n = 0;
        } else {
            try {
                n = Double.parseDouble(getInputText(nT)); //parsujemy wprowadzoną wartość
            } catch (NumberFormatException e) {
                n = 0;
                nT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
        if (h_empty || hLock) {
            H = 0;
        } else {
            try {
                H = Double.parseDouble(getInputText(hT)); //parsujemy wprowadzoną wartość
            } catch (NumberFormatException e) {
                H = 0;
                hT.setError(getString(R.string.wprowadz_poprawna_liczba));
            }
        }
    }

    /**
     * Prosta walidacja wprowadzonych danych. W razie niepowodzenia ustawia
     * odpowiedni komunikat błędu w danym polu.
     */
    public void validateInputs() {
        // Every message is cleared first, including parse errors from parseInputs, so only current
        // problems remain.
        aT.setError(null);
        nT.setError(null);
        hT.setError(null);

        if (a < 0) {
            aT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (n < 0) {
            nT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (H < 0) {
            hT.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        //sprawdzenie czy liczba boków jest liczbą naturalną nie mniejszą niż 3
        if (n != (int) n || n < 3) {
            if (n_focus) {
                if (n > 0 && nLock == false) {
                    nT.setError(getString(R.string.liczba_bokow_n_musi_byc_liczba_naturalna_wiekszarowna_3));
                }
            }
        }
    }

    /**
     * Metoda oblicza stan pól wejściowych:
     * czy pole jest puste, czy pole jest zaznaczone
     * oraz czy pole ma być pominięte przy obliczeniach.
     */
    public void refreshState() {
        //sprawdzenie czy dane pole ma mieć wpisaną wartość
        a_empty = aT.getText().toString().isEmpty();
        n_empty = nT.getText().toString().isEmpty();
        h_empty = hT.getText().toString().isEmpty();

        //sprawdzenie czy dane pole jest zaznaczone
        a_focus = aT.isFocused();
        n_focus = nT.isFocused();
        h_focus = hT.isFocused();

        //sprawdzenie czy pomijamy pole
        a_skip = a_empty || aLock;
        // A field is skipped when it is empty or locked; parseInputs applies the same rule
        // directly.
        n_skip = n_empty || nLock;
        h_skip = h_empty || hLock;
    }

    /**
     * Metoda oblicza objętość oraz pola powierzchni graniastosłupa prawidłowego
     * i wyświetla wyniki.
     **/
    public void updateResults() {
        //obliczanie PC
        Pc = n * a * (H + (a / (2 * Math.tan(Math.PI / n))));

        //obliczanie PB
        Pb = n * a * H;

        //obliczanie PP
        Pp = (n * a * a) / (4 * Math.tan(Math.PI / n));

        //obliczanie V
        V = (n * a * a * H) / (4 * Math.tan(Math.PI / n));

        // Pp = n·a²/(4·tan(π/n)) is the area of the regular n-gon, Pb = n·a·H, Pc = Pb + 2·Pp and
        // V = Pp·H. Example with n = 4, a = 2, H = 3: tan(π/4) = 1, so Pp = 4, Pb = 24, Pc = 32
        // and V = 12. A zero side or height gives 0. A zero n gives NaN, because the tangent of
        // infinity is NaN. Both 0 and NaN are shown as a blank.
        if (V <= 0 || Double.isNaN(V)) {
            tV_V.setText(" ");
        } else {
            tV_V.setText(gf.formatDecimal(V));
        }

        // H is checked separately because with H = 0, Pc still equals 2·Pp, which is positive, and
        // would otherwise be shown.
        if (Pc <= 0 || Double.isNaN(Pc) || H <= 0) {
            tV_Pc.setText(" ");
        } else {
            tV_Pc.setText(gf.formatDecimal(Pc));
        }

        if (Pb <= 0 || Double.isNaN(Pb)) {
            tV_Pb.setText(" ");
        } else {
            tV_Pb.setText(gf.formatDecimal(Pb));
        }

        if (Pp <= 0 || Double.isNaN(Pp)) {
            tV_Pp.setText(" ");
        } else {
            tV_Pp.setText(gf.formatDecimal(Pp));
        }
    }
}
