/*
 * Solves for the eight segment lengths of a figure in which D lies on AB and E lies on AC, using
 * the ratios of the parts and the sums AD + DB = AB and AE + EC = AC, with one EditText for each
 * segment. Every edit goes through the shared text watcher, which runs one pass: readInputs parses
 * the fields, validateInputs sets error messages, solve computes the missing lengths, and
 * readInputs parses again. solve writes each result through updateFieldState, which marks the
 * field as fixed, and readInputs reads fixed fields as 0, so computed values never act as inputs.
 * Fixed flags and field texts survive recreation through the saved-state bundle, and a change to
 * the precision preference reruns the same pass. onCreate must run before any of this, since it
 * binds the fields, the keyboard controller and the styler that all the passes use.
 */
package com.evvelin.geometryx.tile46;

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

public class Tile_46_Fragments extends BaseActivity {

    // Pola tekstowe z długościami odcinków
    EditText adInput, dbInput, abInput, aeInput, ecInput, acInput, edInput, cbInput;

    GeometryFormatter lengthFormatter;

    /**
     * Every write of a computed or released length goes through its setValue, and
     * onRestoreInstanceState uses it to apply the read-only style that matches each field's fixed
     * flag. It is built with the shared text watcher and lengthFormatter.
     */
    FieldStyler lengthFieldHelper;

    /**
     * Custom keyboard built with the shared text watcher; all eight length fields are passed to
     * its attachTo in onCreate, and onBackPressed asks whether it is visible before leaving the
     * screen.
     */
    KeyboardController keyboard;

    /**
     * Screen helper that onCreate calls for playHintAnimation, setupTouchEffects,
     * showFavouriteButton and updateInstructionText; it is also passed to the keyboard controller.
     */
    MainScreenController adManager;

    // precision jest liczbą przechowującą informację o ilości wyświetanych cyfr po przecinku
    int precision;

    // Objekt umożliwiający pracę z preferencjami aplikacji
    SharedPreferences prefs;

    // Listener służący do śledzenia zmian wartości preferencji
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    // Długości odcinków
    double lengthAD, lengthDB, lengthAB, lengthAE, lengthEC, lengthAC, lengthED, lengthCB;
    // Pola wypełnione wynikiem obliczeń
    boolean adFixed, dbFixed, abFixed, aeFixed, ecFixed, acFixed, edFixed, cbFixed;
    // Stan pól: puste, z fokusem, niedostępne do obliczeń
    boolean adEmpty, dbEmpty, abEmpty, aeEmpty, ecEmpty, acEmpty, edEmpty, cbEmpty;
    /**
     * Focus snapshots taken by updateEmptyFlags. updateFieldState never writes a result into a
     * focused field, and validateInputs shows a range error only on the focused field of a pair.
     */
    boolean adFocused, dbFocused, abFocused, aeFocused, ecFocused, acFocused, edFocused, cbFocused;
    /**
     * A field is blocked when it is empty or holds a computed value, and only then may
     * updateFieldState write a result into it. The value is derived from the fixed flags, so it is
     * current only after updateEmptyFlags has run.
     */
    boolean adBlocked, dbBlocked, abBlocked, aeBlocked, ecBlocked, acBlocked, edBlocked, cbBlocked;

    // Pozycja widoku używana w animacji przejścia
    int transitionPos;

    // Listener zmiany wartości w polu TextView
    private final TextWatcher textWatcher = new TextWatcher() {

        // One full pass for each edit. The first readInputs fills the lengths. validateInputs
        // clears every error, including a parse error that readInputs just set, and then adds
        // range errors. solve computes and writes the other lengths. The closing readInputs parses
        // again with the fixed flags that solve just changed, so computed fields read as 0 until
        // the next edit, and a parse error removed by validateInputs is set again.
        public void afterTextChanged(Editable s) {
            readInputs();
            validateInputs();
            solve();
            onSolved();
            readInputs();
        }

        // Nothing is done before or during a change; the pass runs only in afterTextChanged, once
        // the new text is in place.
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}
    };

    // Metoda wywoływana po zmianie jednej z preferencji.
    private void onPreferenceChanged(SharedPreferences prefs, String key) {

        // Only the precision key reruns the pass; other preference keys are ignored here. After
        // setPrecision the pass writes the computed fields again, now through a formatter that
        // holds the new precision.
        if (key.equals("myPrecision")) {
            // 3 is the value used when no precision has been stored yet.
            precision = prefs.getInt(key,3);
            lengthFormatter.setPrecision(precision);
            readInputs();
            validateInputs();
            solve();
            onSolved();
            readInputs();
        }
    }

    // Wylicza brakujące długości z proporcji AD/AB = AE/AC = ED/CB
    public void solve () {
        // Refreshes the empty, focus and blocked flags, so the branch conditions and
        // updateFieldState see the current texts and fixed flags.
        updateEmptyFlags();
        // Every branch of this chain needs four segments that are both positive and non-empty.
        // Fixed fields read as 0, so only typed values qualify. The first branch that matches
        // computes the other four lengths; if more than four values are typed, the order of the
        // branches decides which ones are used. A typed field is neither blocked nor fixed, so
        // updateFieldState leaves it alone. The examples below use AD=2, DB=4, AB=6, AE=3, EC=6,
        // AC=9, ED=5, CB=15, a set that meets every relation.
        if (lengthAD > 0 && lengthAE > 0 && lengthDB > 0 && lengthED > 0 && !adEmpty && !aeEmpty && !dbEmpty && !edEmpty) {
            // EC comes from AD/DB = AE/EC: DB=4, AE=3, AD=2 give EC=6, then AC=9 and AB=6.
            lengthEC = lengthDB * lengthAE / lengthAD;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthDB + lengthAD;
            // CB = AB·ED/AD depends on the AB computed one line above, so the sum has to come
            // first: 6·5/2 gives 15.
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ec");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthEC > 0 && lengthED > 0 && !adEmpty && !aeEmpty && !ecEmpty && !edEmpty) {
            // DB from the same part ratio solved for DB: EC=6, AD=2, AE=3 give DB=4.
            lengthDB = lengthEC * lengthAD / lengthAE;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthDB + lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("db");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthDB > 0 && lengthEC > 0 && lengthED > 0 && !adEmpty && !dbEmpty && !ecEmpty && !edEmpty) {
            // AE = EC·AD/DB: 6·2/4 gives 3, then AC=9, AB=6 and CB=15.
            lengthAE = lengthEC * lengthAD / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthDB + lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAE > 0 && lengthDB > 0 && lengthEC > 0 && lengthED > 0 && !aeEmpty && !dbEmpty && !ecEmpty && !edEmpty) {
            // AD = AE·DB/EC: 3·4/6 gives 2, and AB=6 is needed before CB is scaled from it.
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthDB + lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ad");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthDB > 0 && lengthCB > 0 && !adEmpty && !aeEmpty && !dbEmpty && !cbEmpty) {
            lengthEC = lengthDB * lengthAE / lengthAD;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthAD + lengthDB;
            // CB is known in this group, so the last step solves the outer ratio for ED instead:
            // AD=2, CB=15, AB=6 give ED=5.
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ec");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthEC > 0 && lengthCB > 0 && !adEmpty && !aeEmpty && !ecEmpty && !cbEmpty) {
            // DB = EC·AD/AE gives 4, and AB must exist before ED = AD·CB/AB can be computed.
            lengthDB = lengthEC * lengthAD / lengthAE;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthAD + lengthDB;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("db");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthDB > 0 && lengthEC > 0 && lengthCB > 0 && !adEmpty && !dbEmpty && !ecEmpty && !cbEmpty) {
            // AE = EC·AD/DB gives 3; ED is again taken from CB scaled by AD/AB.
            lengthAE = lengthEC * lengthAD / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthAD + lengthDB;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthAE > 0 && lengthDB > 0 && lengthEC > 0 && lengthCB > 0 && !aeEmpty && !dbEmpty && !ecEmpty && !cbEmpty) {
            // AD = AE·DB/EC gives 2; AB=6 then feeds ED = 2·15/6 = 5.
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAC = lengthAE + lengthEC;
            lengthAB = lengthDB + lengthAD;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ad");
            updateFieldState("ac");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthAB > 0 && lengthCB > 0 && !adEmpty && !aeEmpty && !abEmpty && !cbEmpty) {
            // AC follows from AD/AB = AE/AC, and EC and DB come from subtraction. Example: AD=2,
            // AE=3, AB=6 gives AC=9, EC=6 and DB=4. If AB ≤ AD, DB comes out zero or negative, and
            // updateFieldState then leaves that field blank.
            lengthAC = lengthAB * lengthAE / lengthAD;
            lengthEC = lengthAC - lengthAE;
            lengthDB = lengthAB - lengthAD;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ec");
            updateFieldState("ac");
            updateFieldState("db");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthAC > 0 && lengthCB > 0 && !adEmpty && !aeEmpty && !acEmpty && !cbEmpty) {
            // AB from AD/AB = AE/AC, then DB and EC by subtraction: AD=2, AE=3, AC=9 give AB=6,
            // EC=6 and DB=4. Since DB works out to AD·(AC−AE)/AE, DB and EC are both zero or
            // negative exactly when AC ≤ AE.
            lengthAB = lengthAC * lengthAD / lengthAE;
            lengthEC = lengthAC - lengthAE;
            lengthDB = lengthAB - lengthAD;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("db");
            updateFieldState("ec");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAB > 0 && lengthAC > 0 && lengthCB > 0 && !adEmpty && !abEmpty && !acEmpty && !cbEmpty) {
            // DB by subtraction, then AE = AD·AC/AB: AD=2, AB=6, AC=9 give DB=4, AE=3 and EC=6.
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("db");
            updateFieldState("ed");
        } else if (lengthAE > 0 && lengthAB > 0 && lengthAC > 0 && lengthCB > 0 && !aeEmpty && !abEmpty && !acEmpty && !cbEmpty) {
            // AD = AE·AB/AC: AE=3, AB=6, AC=9 give AD=2, and from that DB=4 and ED=5.
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ad");
            updateFieldState("ec");
            updateFieldState("db");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthAB > 0 && lengthED > 0 && !adEmpty && !aeEmpty && !abEmpty && !edEmpty) {
            // Same as the branch with CB known, but the outer ratio is applied forward: CB =
            // AB·ED/AD = 6·5/2 = 15.
            lengthAC = lengthAB * lengthAE / lengthAD;
            lengthEC = lengthAC - lengthAE;
            lengthDB = lengthAB - lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ec");
            updateFieldState("ac");
            updateFieldState("db");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthAE > 0 && lengthAC > 0 && lengthED > 0 && !adEmpty && !aeEmpty && !acEmpty && !edEmpty) {
            // AB = AC·AD/AE = 9·2/3 = 6 has to come first, because DB and CB both use it.
            lengthAB = lengthAC * lengthAD / lengthAE;
            lengthEC = lengthAC - lengthAE;
            lengthDB = lengthAB - lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("db");
            updateFieldState("ec");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthAB > 0 && lengthAC > 0 && lengthED > 0 && !adEmpty && !abEmpty && !acEmpty && !edEmpty) {
            // AE = AD·AC/AB uses AB as typed, and CB = 6·5/2 = 15.
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("db");
            updateFieldState("cb");
        } else if (lengthAE > 0 && lengthAB > 0 && lengthAC > 0 && lengthED > 0 && !aeEmpty && !abEmpty && !acEmpty && !edEmpty) {
            // AD = AE·AB/AC must be known before both DB and the CB division.
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ad");
            updateFieldState("ec");
            updateFieldState("db");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthEC > 0 && lengthAB > 0 && lengthED > 0 && !dbEmpty && !ecEmpty && !abEmpty && !edEmpty) {
            // AD by subtraction has to come before AE, which scales it by EC/DB: AB=6, DB=4, EC=6
            // give AD=2 and AE=2·6/4=3.
            lengthAD = lengthAB - lengthDB;
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ad");
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthEC > 0 && lengthAC > 0 && lengthED > 0 && !dbEmpty && !ecEmpty && !acEmpty && !edEmpty) {
            // AE by subtraction, and AB from DB/AB = EC/AC: AC=9, DB=4, EC=6 give AE=3, AB=6 and
            // AD=2.
            lengthAE = lengthAC - lengthEC;
            lengthAB = lengthAC * lengthDB / lengthEC;
            lengthAD = lengthAB - lengthDB;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ae");
            updateFieldState("ab");
            updateFieldState("ad");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthAB > 0 && lengthAC > 0 && lengthED > 0 && !dbEmpty && !abEmpty && !acEmpty && !edEmpty) {
            // AD = AB − DB = 2, then AE = 2·9/6 = 3, EC = 6 and CB = 15.
            lengthAD = lengthAB - lengthDB;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ad");
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("cb");
        } else if (lengthEC > 0 && lengthAB > 0 && lengthAC > 0 && lengthED > 0 && !ecEmpty && !abEmpty && !acEmpty && !edEmpty) {
            // AE by subtraction first, because AD = AE·AB/AC needs it: 3·6/9 gives 2.
            lengthAE = lengthAC - lengthEC;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthCB = lengthAB * lengthED / lengthAD;
            updateFieldState("ae");
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthEC > 0 && lengthAB > 0 && lengthCB > 0 && !dbEmpty && !ecEmpty && !abEmpty && !cbEmpty) {
            // Same start as the branch with ED known; this time ED = AD·CB/AB = 2·15/6 = 5.
            lengthAD = lengthAB - lengthDB;
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ad");
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("ed");
        } else if (lengthDB > 0 && lengthEC > 0 && lengthAC > 0 && lengthCB > 0 && !dbEmpty && !ecEmpty && !acEmpty && !cbEmpty) {
            // AB = DB·AC/EC = 4·9/6 = 6, and then AD = 2 gives ED.
            lengthAE = lengthAC - lengthEC;
            lengthAB = lengthDB * lengthAC / lengthEC;
            lengthAD = lengthAB - lengthDB;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ae");
            updateFieldState("ab");
            updateFieldState("ad");
            updateFieldState("ed");
        } else if (lengthDB > 0 && lengthAB > 0 && lengthAC > 0 && lengthCB > 0 && !dbEmpty && !abEmpty && !acEmpty && !cbEmpty) {
            // AD = AB − DB, then AE from AD/AB = AE/AC.
            lengthAD = lengthAB - lengthDB;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ad");
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("ed");
        } else if (lengthEC > 0 && lengthAB > 0 && lengthAC > 0 && lengthCB > 0 && !ecEmpty && !abEmpty && !acEmpty && !cbEmpty) {
            // AE = AC − EC = 3, AD = 3·6/9 = 2, DB = 4 and ED = 5.
            lengthAE = lengthAC - lengthEC;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ae");
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthED > 0 && lengthCB > 0 && lengthAE > 0 && !adEmpty && !edEmpty && !cbEmpty && !aeEmpty) {
            // The branches from here start from the outer ratio. AB = AD·CB/ED and AC = AE·CB/ED:
            // AD=2, ED=5, CB=15, AE=3 give AB=6, DB=4, AC=9 and EC=6.
            lengthAB = lengthAD * lengthCB / lengthED;
            lengthDB = lengthAB - lengthAD;
            lengthAC = lengthAE * lengthCB / lengthED;
            lengthEC = lengthAC - lengthAE;
            updateFieldState("ab");
            updateFieldState("db");
            updateFieldState("ac");
            updateFieldState("ec");
        } else if (lengthAD > 0 && lengthED > 0 && lengthCB > 0 && lengthAC > 0 && !adEmpty && !edEmpty && !cbEmpty && !acEmpty) {
            // AB from the outer ratio as above; AE = ED·AC/CB = 5·9/15 = 3.
            lengthAB = lengthAD * lengthCB / lengthED;
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthED * lengthAC / lengthCB;
            lengthEC = lengthAC - lengthAE;
            updateFieldState("ab");
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ec");
        } else if (lengthAD > 0 && lengthED > 0 && lengthCB > 0 && lengthEC > 0 && !adEmpty && !edEmpty && !cbEmpty && !ecEmpty) {
            lengthAB = lengthAD * lengthCB / lengthED;
            lengthDB = lengthAB - lengthAD;
            // AE divides by the DB computed two lines above; AD=2, EC=6, DB=4 give AE=3.
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            updateFieldState("ab");
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ac");
        } else if (lengthAB > 0 && lengthED > 0 && lengthCB > 0 && lengthAE > 0 && !abEmpty && !edEmpty && !cbEmpty && !aeEmpty) {
            // AD = ED·AB/CB: 5·6/15 gives 2, then DB=4 and EC=4·3/2=6.
            lengthAD = lengthED * lengthAB / lengthCB;
            lengthDB = lengthAB - lengthAD;
            lengthEC = lengthDB * lengthAE / lengthAD;
            lengthAC = lengthAE + lengthEC;
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("ec");
            updateFieldState("ac");
        } else if (lengthAB > 0 && lengthED > 0 && lengthCB > 0 && lengthAC > 0 && !abEmpty && !edEmpty && !cbEmpty && !acEmpty) {
            // AD from the outer ratio, then AE = AD·AC/AB = 2·9/6 = 3.
            lengthAD = lengthED * lengthAB / lengthCB;
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ec");
        } else if (lengthAB > 0 && lengthED > 0 && lengthCB > 0 && lengthEC > 0 && !abEmpty && !edEmpty && !cbEmpty && !ecEmpty) {
            // AD = 2 and DB = 4 come first, because AE = AD·EC/DB divides by DB.
            lengthAD = lengthED * lengthAB / lengthCB;
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ac");
        } else if (lengthAE > 0 && lengthED > 0 && lengthCB > 0 && lengthDB > 0 && !aeEmpty && !edEmpty && !cbEmpty && !dbEmpty) {
            // AC = AE·CB/ED, then AD from AE/EC = AD/DB: AE=3, ED=5, CB=15, DB=4 give AC=9, EC=6,
            // AD=2 and AB=6.
            lengthAC = lengthAE * lengthCB / lengthED;
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAB = lengthAD + lengthDB;
            updateFieldState("ac");
            updateFieldState("ec");
            updateFieldState("ad");
            updateFieldState("ab");
        } else if (lengthAC > 0 && lengthED > 0 && lengthCB > 0 && lengthDB > 0 && !acEmpty && !edEmpty && !cbEmpty && !dbEmpty) {
            // AE = ED·AC/CB = 3, then AD = AE·DB/EC, whose divisor EC is computed just before.
            lengthAE = lengthED * lengthAC / lengthCB;
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAB = lengthAD + lengthDB;
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("ad");
            updateFieldState("ab");
        } else if (lengthAD > 0 && lengthDB > 0 && lengthAC > 0 && lengthED > 0 && !adEmpty && !dbEmpty && !acEmpty && !edEmpty) {
            // AB is the plain sum, and both ratios use it: AD=2, DB=4, AC=9, ED=5 give AB=6, AE=3,
            // EC=6 and CB=15.
            lengthAB = lengthAD + lengthDB;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("ab");
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthDB > 0 && lengthAC > 0 && lengthCB > 0 && !adEmpty && !dbEmpty && !acEmpty && !cbEmpty) {
            // Same as above with CB known, so ED = AD·CB/AB = 5.
            lengthAB = lengthAD + lengthDB;
            lengthAE = lengthAD * lengthAC / lengthAB;
            lengthEC = lengthAC - lengthAE;
            lengthED = lengthAD * lengthCB / lengthAB;
            updateFieldState("ab");
            updateFieldState("ae");
            updateFieldState("ec");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthAB > 0 && lengthEC > 0 && lengthED > 0 && !adEmpty && !abEmpty && !ecEmpty && !edEmpty) {
            // DB by subtraction first, because AE divides by it: AD=2, AB=6, EC=6 give DB=4 and
            // AE=3.
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthAB > 0 && lengthEC > 0 && lengthCB > 0 && !adEmpty && !abEmpty && !ecEmpty && !cbEmpty) {
            // Same as above, with ED = CB·AD/AB at the end.
            lengthDB = lengthAB - lengthAD;
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAC = lengthAE + lengthEC;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ac");
            updateFieldState("ed");
        } else if (lengthAD > 0 && lengthEC > 0 && lengthAC > 0 && lengthED > 0 && !adEmpty && !ecEmpty && !acEmpty && !edEmpty) {
            // AE = AC − EC has to come before DB, which divides by AE: AC=9, EC=6, AD=2 give AE=3
            // and DB=4.
            lengthAE = lengthAC - lengthEC;
            lengthDB = lengthEC * lengthAD / lengthAE;
            lengthAB = lengthAD + lengthDB;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthAD > 0 && lengthEC > 0 && lengthAC > 0 && lengthCB > 0 && !adEmpty && !ecEmpty && !acEmpty && !cbEmpty) {
            // Same order as above; ED = 15·2/6 = 5.
            lengthAE = lengthAC - lengthEC;
            lengthDB = lengthEC * lengthAD / lengthAE;
            lengthAB = lengthAD + lengthDB;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("db");
            updateFieldState("ae");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthDB > 0 && lengthAB > 0 && lengthAE > 0 && lengthED > 0 && !dbEmpty && !abEmpty && !aeEmpty && !edEmpty) {
            // AD = AB − DB = 2, then AC = AE·AB/AD = 3·6/2 = 9.
            lengthAD = lengthAB - lengthDB;
            lengthAC = lengthAE * lengthAB / lengthAD;
            lengthEC = lengthAC - lengthAE;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("ad");
            updateFieldState("ac");
            updateFieldState("ec");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthAB > 0 && lengthAE > 0 && lengthCB > 0 && !dbEmpty && !abEmpty && !aeEmpty && !cbEmpty) {
            // Same as above; ED comes from CB scaled by AD/AB.
            lengthAD = lengthAB - lengthDB;
            lengthAC = lengthAE * lengthAB / lengthAD;
            lengthEC = lengthAC - lengthAE;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("ad");
            updateFieldState("ac");
            updateFieldState("ec");
            updateFieldState("ed");
        } else if (lengthDB > 0 && lengthAE > 0 && lengthAC > 0 && lengthED > 0 && !dbEmpty && !aeEmpty && !acEmpty && !edEmpty) {
            // EC by subtraction first, because AD = AE·DB/EC divides by it: AC=9, AE=3, DB=4 give
            // EC=6 and AD=2.
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAB = lengthAD + lengthDB;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("ec");
            updateFieldState("ad");
            updateFieldState("ab");
            updateFieldState("cb");
        } else if (lengthDB > 0 && lengthAE > 0 && lengthAC > 0 && lengthCB > 0 && !dbEmpty && !aeEmpty && !acEmpty && !cbEmpty) {
            // Same as above, with ED = CB·AD/AB.
            lengthEC = lengthAC - lengthAE;
            lengthAD = lengthAE * lengthDB / lengthEC;
            lengthAB = lengthAD + lengthDB;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("ec");
            updateFieldState("ad");
            updateFieldState("ab");
            updateFieldState("ed");
        } else if (lengthDB > 0 && lengthEC > 0 && lengthED > 0 && lengthCB > 0 && !dbEmpty && !ecEmpty && !edEmpty && !cbEmpty) {
            // With AB = AD + DB, the ratio ED/CB = AD/AB solves to AD = ED·DB/(CB − ED): DB=4,
            // ED=5, CB=15 give AD=20/10=2, then AE=2·6/4=3, AB=6 and AC=9.
            lengthAD = lengthED * lengthDB / (lengthCB - lengthED);
            lengthAE = lengthAD * lengthEC / lengthDB;
            lengthAB = lengthAD + lengthDB;
            lengthAC = lengthAE + lengthEC;
            updateFieldState("ad");
            updateFieldState("ae");
            updateFieldState("ab");
            updateFieldState("ac");
        } else if (lengthAB > 0 && lengthAE > 0 && lengthEC > 0 && lengthED > 0 && !abEmpty && !aeEmpty && !ecEmpty && !edEmpty) {
            // AC is the sum, then AD = AE·AB/AC: AB=6, AE=3, EC=6, ED=5 give AC=9, AD=2, DB=4 and
            // CB=15.
            lengthAC = lengthAE + lengthEC;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthCB = lengthED * lengthAB / lengthAD;
            updateFieldState("ac");
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("cb");
        } else if (lengthAB > 0 && lengthAE > 0 && lengthEC > 0 && lengthCB > 0 && !abEmpty && !aeEmpty && !ecEmpty && !cbEmpty) {
            // Same as above with CB known, so ED = 15·2/6 = 5.
            lengthAC = lengthAE + lengthEC;
            lengthAD = lengthAE * lengthAB / lengthAC;
            lengthDB = lengthAB - lengthAD;
            lengthED = lengthCB * lengthAD / lengthAB;
            updateFieldState("ac");
            updateFieldState("ad");
            updateFieldState("db");
            updateFieldState("ed");
        } else {
            // Za mało danych do pełnego rozwiązania: zwolnienie pól wyliczonych wcześniej
            if (adFixed) {
                // Releases each field that held a computed value, since no full solution applies
                // now. The length passed is the one readInputs stored, which is 0 for a fixed
                // field. The empty and blocked flags are not refreshed afterwards, so a released
                // field still counts as blocked and can be written again by the rules below.
                adFixed = false;
                lengthFieldHelper.setValue(adInput, lengthAD, false);
            }
            if (dbFixed) {
                dbFixed = false;
                lengthFieldHelper.setValue(dbInput, lengthDB, false);
            }
            if (abFixed) {
                abFixed = false;
                lengthFieldHelper.setValue(abInput, lengthAB, false);
            }
            if (aeFixed) {
                aeFixed = false;
                lengthFieldHelper.setValue(aeInput, lengthAE, false);
            }
            if (ecFixed) {
                ecFixed = false;
                lengthFieldHelper.setValue(ecInput, lengthEC, false);
            }
            if (acFixed) {
                acFixed = false;
                lengthFieldHelper.setValue(acInput, lengthAC, false);
            }
            if (edFixed) {
                edFixed = false;
                lengthFieldHelper.setValue(edInput, lengthED, false);
            }
            if (cbFixed) {
                cbFixed = false;
                lengthFieldHelper.setValue(cbInput, lengthCB, false);
            }

            // Częściowe obliczenia z dwóch lub trzech znanych długości
            if (lengthAD > 0 && lengthAB > 0 && !adEmpty && !abEmpty) {
                // Only one sum relation per side runs, picked by the if/else-if chain: AD and AB
                // give DB (2 and 6 give 4); failing that, AD and DB give AB; failing that, AB and
                // DB give AD.
                lengthDB = lengthAB - lengthAD;
                updateFieldState("db");
            } else if (lengthAD > 0 && lengthDB > 0 && !adEmpty && !dbEmpty) {
                // AB = AD + DB, e.g. 2 + 4 = 6.
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ab");
            } else if (lengthAB > 0 && lengthDB > 0 && !abEmpty && !dbEmpty) {
                // AD = AB − DB, e.g. 6 − 4 = 2.
                lengthAD = lengthAB - lengthDB;
                updateFieldState("ad");
            }
            if (lengthAE > 0 && lengthAC > 0 && !aeEmpty && !acEmpty) {
                // The same three-way choice on side AC: AE=3 and AC=9 give EC=6.
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ec");
            } else if (lengthAE > 0 && lengthEC > 0 && !aeEmpty && !ecEmpty) {
                // AC = AE + EC, e.g. 3 + 6 = 9.
                lengthAC = lengthAE + lengthEC;
                updateFieldState("ac");
            } else if (lengthAC > 0 && lengthEC > 0 && !acEmpty && !ecEmpty) {
                // AE = AC − EC, e.g. 9 − 6 = 3.
                lengthAE = lengthAC - lengthEC;
                updateFieldState("ae");
            }
            // From here each rule is a separate if, so several can run in one pass, each
            // overwriting lengths and rewriting fields set by earlier ones. The conditions read
            // lengths that earlier rules may have changed, but empty flags taken at the start of
            // solve. A computed value can therefore feed a later rule only for a field whose text
            // was non-empty then, such as one released above.
            if (lengthAD > 0 && lengthAE > 0 && lengthDB > 0 && !adEmpty && !aeEmpty && !dbEmpty) {
                // EC = AE·DB/AD: AD=2, AE=3, DB=4 give EC=6, AC=9 and AB=6. ED and CB are not
                // touched, because neither is known.
                lengthEC = lengthAE * lengthDB / lengthAD;
                lengthAC = lengthAE + lengthEC;
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ec");
                updateFieldState("ac");
                updateFieldState("ab");
            }
            if (lengthAD > 0 && lengthAE > 0 && lengthEC > 0 && !adEmpty && !aeEmpty && !ecEmpty) {
                // DB = EC·AD/AE: 6·2/3 gives 4, and from it AC=9 and AB=6.
                lengthDB = lengthEC * lengthAD / lengthAE;
                lengthAC = lengthAE + lengthEC;
                lengthAB = lengthAD + lengthDB;
                updateFieldState("db");
                updateFieldState("ac");
                updateFieldState("ab");
            }
            if (lengthAD > 0 && lengthDB > 0 && lengthEC > 0 && !adEmpty && !dbEmpty && !ecEmpty) {
                // AE = EC·AD/DB = 6·2/4 = 3.
                lengthAE = lengthEC * lengthAD / lengthDB;
                lengthAC = lengthAE + lengthEC;
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ae");
                updateFieldState("ac");
                updateFieldState("ab");
            }
            if (lengthAE > 0 && lengthDB > 0 && lengthEC > 0 && !aeEmpty && !dbEmpty && !ecEmpty) {
                // AD = AE·DB/EC = 3·4/6 = 2, and AB is then the sum 6.
                lengthAD = lengthAE * lengthDB / lengthEC;
                lengthAC = lengthAE + lengthEC;
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ad");
                updateFieldState("ac");
                updateFieldState("ab");
            }
            if (lengthAD > 0 && lengthAE > 0 && lengthAB > 0 && !adEmpty && !aeEmpty && !abEmpty) {
                // AC = AB·AE/AD = 6·3/2 = 9; EC and DB follow by subtraction.
                lengthAC = lengthAB * lengthAE / lengthAD;
                lengthEC = lengthAC - lengthAE;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ec");
                updateFieldState("ac");
                updateFieldState("db");
            }
            if (lengthAD > 0 && lengthAE > 0 && lengthAC > 0 && !adEmpty && !aeEmpty && !acEmpty) {
                // AB = AC·AD/AE = 9·2/3 = 6, before DB subtracts AD from it.
                lengthAB = lengthAC * lengthAD / lengthAE;
                lengthEC = lengthAC - lengthAE;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("db");
                updateFieldState("ec");
                updateFieldState("ab");
            }
            if (lengthAD > 0 && lengthAB > 0 && lengthAC > 0 && !adEmpty && !abEmpty && !acEmpty) {
                // AE = AD·AC/AB = 2·9/6 = 3, then EC = 6.
                lengthDB = lengthAB - lengthAD;
                lengthAE = lengthAD * lengthAC / lengthAB;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ae");
                updateFieldState("ec");
                updateFieldState("db");
            }
            if (lengthAE > 0 && lengthAB > 0 && lengthAC > 0 && !aeEmpty && !abEmpty && !acEmpty) {
                // AD = AE·AB/AC = 3·6/9 = 2, which DB needs.
                lengthEC = lengthAC - lengthAE;
                lengthAD = lengthAE * lengthAB / lengthAC;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ad");
                updateFieldState("ec");
                updateFieldState("db");
            }
            if (lengthDB > 0 && lengthEC > 0 && lengthAB > 0 && !dbEmpty && !ecEmpty && !abEmpty) {
                // AD by subtraction, then AE = AD·EC/DB = 2·6/4 = 3.
                lengthAD = lengthAB - lengthDB;
                lengthAE = lengthAD * lengthEC / lengthDB;
                lengthAC = lengthAE + lengthEC;
                updateFieldState("ad");
                updateFieldState("ae");
                updateFieldState("ac");
            }
            if (lengthDB > 0 && lengthEC > 0 && lengthAC > 0 && !dbEmpty && !ecEmpty && !acEmpty) {
                // AB = AC·DB/EC = 9·4/6 = 6, then AD = 2.
                lengthAE = lengthAC - lengthEC;
                lengthAB = lengthAC * lengthDB / lengthEC;
                lengthAD = lengthAB - lengthDB;
                updateFieldState("ae");
                updateFieldState("ab");
                updateFieldState("ad");
            }
            if (lengthDB > 0 && lengthAB > 0 && lengthAC > 0 && !dbEmpty && !abEmpty && !acEmpty) {
                // AD = AB − DB = 2, then AE = 2·9/6 = 3 and EC = 6.
                lengthAD = lengthAB - lengthDB;
                lengthAE = lengthAD * lengthAC / lengthAB;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ad");
                updateFieldState("ae");
                updateFieldState("ec");
            }
            if (lengthEC > 0 && lengthAB > 0 && lengthAC > 0 && !ecEmpty && !abEmpty && !acEmpty) {
                // AE = AC − EC = 3, then AD = 3·6/9 = 2 and DB = 4.
                lengthAE = lengthAC - lengthEC;
                lengthAD = lengthAE * lengthAB / lengthAC;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ae");
                updateFieldState("ad");
                updateFieldState("db");
            }
            // The rules from here bring in ED or CB. With AD and AB known, CB = ED·AB/AD: AD=2,
            // AB=6, ED=5 give CB=15.
            if (lengthAD > 0 && lengthAB > 0 && lengthED > 0 && !adEmpty && !abEmpty && !edEmpty) {
                lengthDB = lengthAB - lengthAD;
                lengthCB = lengthED * lengthAB / lengthAD;
                updateFieldState("cb");
                updateFieldState("db");
            }
            if (lengthAD > 0 && lengthAB > 0 && lengthCB > 0 && !adEmpty && !abEmpty && !cbEmpty) {
                // ED = CB·AD/AB: 15·2/6 gives 5.
                lengthDB = lengthAB - lengthAD;
                lengthED = lengthCB * lengthAD / lengthAB;
                updateFieldState("ed");
                updateFieldState("db");
            }
            if (lengthAD > 0 && lengthED > 0 && lengthCB > 0 && !adEmpty && !edEmpty && !cbEmpty) {
                // AB = CB·AD/ED: AD=2, ED=5, CB=15 give AB=6 and DB=4.
                lengthAB = lengthCB * lengthAD / lengthED;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ab");
                updateFieldState("db");
            }
            if (lengthAE > 0 && lengthAC > 0 && lengthED > 0 && !aeEmpty && !acEmpty && !edEmpty) {
                // The outer ratio on side AC: CB = ED·AC/AE, so AE=3, AC=9, ED=5 give CB=15.
                lengthEC = lengthAC - lengthAE;
                lengthCB = lengthED * lengthAC / lengthAE;
                updateFieldState("ec");
                updateFieldState("cb");
            }
            if (lengthAE > 0 && lengthAC > 0 && lengthCB > 0 && !aeEmpty && !acEmpty && !cbEmpty) {
                // ED = AE·CB/AC = 3·15/9 = 5.
                lengthEC = lengthAC - lengthAE;
                lengthED = lengthAE * lengthCB / lengthAC;
                updateFieldState("ec");
                updateFieldState("ed");
            }
            if (lengthAE > 0 && lengthED > 0 && lengthCB > 0 && !aeEmpty && !edEmpty && !cbEmpty) {
                // AC = CB·AE/ED = 15·3/5 = 9, then EC = 6.
                lengthAC = lengthCB * lengthAE / lengthED;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ac");
                updateFieldState("ec");
            }
            if (lengthAC > 0 && lengthED > 0 && lengthCB > 0 && !acEmpty && !edEmpty && !cbEmpty) {
                // AE = ED·AC/CB = 5·9/15 = 3.
                lengthAE = lengthED * lengthAC / lengthCB;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ae");
                updateFieldState("ec");
            }
            if (lengthDB > 0 && lengthAB > 0 && lengthED > 0 && !dbEmpty && !abEmpty && !edEmpty) {
                // AD = AB − DB comes first, because CB divides by it.
                lengthAD = lengthAB - lengthDB;
                lengthCB = lengthED * lengthAB / lengthAD;
                updateFieldState("ad");
                updateFieldState("cb");
            }
            if (lengthDB > 0 && lengthAB > 0 && lengthCB > 0 && !dbEmpty && !abEmpty && !cbEmpty) {
                // AD = 6 − 4 = 2, then ED = 2·15/6 = 5.
                lengthAD = lengthAB - lengthDB;
                lengthED = lengthAD * lengthCB / lengthAB;
                updateFieldState("ad");
                updateFieldState("ed");
            }
            if (lengthAB > 0 && lengthED > 0 && lengthCB > 0 && !abEmpty && !edEmpty && !cbEmpty) {
                // AD = ED·AB/CB = 5·6/15 = 2, then DB = 4.
                lengthAD = lengthED * lengthAB / lengthCB;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ad");
                updateFieldState("db");
            }
            if (lengthDB > 0 && lengthED > 0 && lengthCB > 0 && !dbEmpty && !edEmpty && !cbEmpty) {
                // The same solved form as in the chain above, AD = ED·DB/(CB − ED): DB=4, ED=5,
                // CB=15 give AD=2 and AB=6.
                lengthAD = lengthED * lengthDB / (lengthCB - lengthED);
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ad");
                updateFieldState("ab");
            }
            if (lengthEC > 0 && lengthAC > 0 && lengthED > 0 && !ecEmpty && !acEmpty && !edEmpty) {
                // AE by subtraction comes first, because CB divides by it: AC=9, EC=6, ED=5 give
                // AE=3 and CB=15.
                lengthAE = lengthAC - lengthEC;
                lengthCB = lengthAC * lengthED / lengthAE;
                updateFieldState("ae");
                updateFieldState("cb");
            }
            if (lengthEC > 0 && lengthAC > 0 && lengthCB > 0 && !ecEmpty && !acEmpty && !cbEmpty) {
                // AE = 3 first, then ED = AE·CB/AC = 3·15/9 = 5.
                lengthAE = lengthAC - lengthEC;
                lengthED = lengthAE * lengthCB / lengthAC;
                updateFieldState("ae");
                updateFieldState("ed");
            }
            if (lengthEC > 0 && lengthED > 0 && lengthCB > 0 && !ecEmpty && !edEmpty && !cbEmpty) {
                // The side-AC form of the solved ratio: AE = ED·EC/(CB − ED), so ED=5, EC=6, CB=15
                // give AE=3 and AC=9.
                lengthAE = lengthED * lengthEC / (lengthCB - lengthED);
                lengthAC = lengthAE + lengthEC;
                updateFieldState("ae");
                updateFieldState("ac");
            }
            if (lengthAC > 0 && lengthED > 0 && lengthCB > 0 && !acEmpty && !edEmpty && !cbEmpty) {
                // AE = ED·AC/CB = 3, then EC = 6.
                lengthAE = lengthED * lengthAC / lengthCB;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ae");
                updateFieldState("ec");
            }
            if (lengthAD > 0 && lengthDB > 0 && lengthAC > 0 && !adEmpty && !dbEmpty && !acEmpty) {
                // AB is the sum, and AE = AD·AC/AB = 2·9/6 = 3.
                lengthAB = lengthDB + lengthAD;
                lengthAE = lengthAD * lengthAC / lengthAB;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ab");
                updateFieldState("ae");
                updateFieldState("ec");
            }
            if (lengthAD > 0 && lengthDB > 0 && lengthED > 0 && !adEmpty && !dbEmpty && !edEmpty) {
                // AB = 6, then CB = AB·ED/AD = 15.
                lengthAB = lengthDB + lengthAD;
                lengthCB = lengthAB * lengthED / lengthAD;
                updateFieldState("ab");
                updateFieldState("cb");
            }
            if (lengthAD > 0 && lengthDB > 0 && lengthCB > 0 && !adEmpty && !dbEmpty && !cbEmpty) {
                // AB = 6, then ED = AD·CB/AB = 5.
                lengthAB = lengthDB + lengthAD;
                lengthED = lengthAD * lengthCB / lengthAB;
                updateFieldState("ab");
                updateFieldState("ed");
            }
            if (lengthAD > 0 && lengthAB > 0 && lengthEC > 0 && !adEmpty && !abEmpty && !ecEmpty) {
                // DB by subtraction first, because AE divides by it.
                lengthDB = lengthAB - lengthAD;
                lengthAE = lengthAD * lengthEC / lengthDB;
                lengthAC = lengthAE + lengthEC;
                updateFieldState("db");
                updateFieldState("ae");
                updateFieldState("ac");
            }
            if (lengthAD > 0 && lengthEC > 0 && lengthAC > 0 && !adEmpty && !ecEmpty && !acEmpty) {
                // AE = AC − EC = 3 comes before AB = AC·AD/AE = 6.
                lengthAE = lengthAC - lengthEC;
                lengthAB = lengthAC * lengthAD / lengthAE;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ae");
                updateFieldState("ab");
                updateFieldState("db");
            }
            if (lengthDB > 0 && lengthAB > 0 && lengthAE > 0 && !dbEmpty && !abEmpty && !aeEmpty) {
                // AD = AB − DB = 2 is the divisor for AC = 6·3/2 = 9.
                lengthAD = lengthAB - lengthDB;
                lengthAC = lengthAB * lengthAE / lengthAD;
                lengthEC = lengthAC - lengthAE;
                updateFieldState("ad");
                updateFieldState("ac");
                updateFieldState("ec");
            }
            if (lengthDB > 0 && lengthAE > 0 && lengthAC > 0 && !dbEmpty && !aeEmpty && !acEmpty) {
                // EC = AC − AE = 6 is the divisor for AD = 3·4/6 = 2.
                lengthEC = lengthAC - lengthAE;
                lengthAD = lengthAE * lengthDB / lengthEC;
                lengthAB = lengthAD + lengthDB;
                updateFieldState("ec");
                updateFieldState("ad");
                updateFieldState("ab");
            }
            if (lengthAB > 0 && lengthAE > 0 && lengthEC > 0 && !abEmpty && !aeEmpty && !ecEmpty) {
                // AC = 9 first, then AD = AE·AB/AC = 2.
                lengthAC = lengthEC + lengthAE;
                lengthAD = lengthAE * lengthAB / lengthAC;
                lengthDB = lengthAB - lengthAD;
                updateFieldState("ac");
                updateFieldState("ad");
                updateFieldState("db");
            }
            if (lengthAE > 0 && lengthEC > 0 && lengthED > 0 && !aeEmpty && !ecEmpty && !edEmpty) {
                // AC = 9, then CB = AC·ED/AE = 9·5/3 = 15.
                lengthAC = lengthEC + lengthAE;
                lengthCB = lengthAC * lengthED / lengthAE;
                updateFieldState("ac");
                updateFieldState("cb");
            }
            if (lengthAE > 0 && lengthEC > 0 && lengthCB > 0 && !aeEmpty && !ecEmpty && !cbEmpty) {
                // AC = 9, then ED = AE·CB/AC = 3·15/9 = 5.
                lengthAC = lengthEC + lengthAE;
                lengthED = lengthAE * lengthCB / lengthAC;
                updateFieldState("ac");
                updateFieldState("ed");
            }
        }
    }

    // Wywoływana po obliczeniach; w tym widoku nie wykonuje dodatkowych działań
    public void onSolved() {}

    /**
     * Refreshes the flags, sets every length to 0, and then parses only the fields that are
     * neither empty nor fixed, so computed values never become inputs. Text that
     * Double.parseDouble rejects leaves the length at 0 and puts an error on the field. Negative
     * numbers parse normally and are flagged later by validateInputs.
     */
    public void readInputs() {
        updateEmptyFlags();
        lengthAD = 0.0;
        lengthDB = 0.0;
        lengthAB = 0.0;
        lengthAE = 0.0;
        lengthEC = 0.0;
        lengthAC = 0.0;
        lengthED = 0.0;
        lengthCB = 0.0;

        // Each field has its own try block, so one unreadable entry does not stop the other fields
        // from being read.
        try {
            if (adEmpty || adFixed) {
                lengthAD = 0.0;
            } else {
                lengthAD = Double.parseDouble(getInputText(adInput));
            }
        } catch (NumberFormatException e) {
            lengthAD = 0.0;
            adInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (dbEmpty || dbFixed) {
                lengthDB = 0.0;
            } else {
                lengthDB = Double.parseDouble(getInputText(dbInput));
            }
        } catch (NumberFormatException e) {
            lengthDB = 0.0;
            dbInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (abEmpty || abFixed) {
                lengthAB = 0.0;
            } else {
                lengthAB = Double.parseDouble(getInputText(abInput));
            }
        } catch (NumberFormatException e) {
            lengthAB = 0.0;
            abInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (aeEmpty || aeFixed) {
                lengthAE = 0.0;
            } else {
                lengthAE = Double.parseDouble(getInputText(aeInput));
            }
        } catch (NumberFormatException e) {
            lengthAE = 0.0;
            aeInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (ecEmpty || ecFixed) {
                lengthEC = 0.0;
            } else {
                lengthEC = Double.parseDouble(getInputText(ecInput));
            }
        } catch (NumberFormatException e) {
            lengthEC = 0.0;
            ecInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (acEmpty || acFixed) {
                lengthAC = 0.0;
            } else {
                lengthAC = Double.parseDouble(getInputText(acInput));
            }
        } catch (NumberFormatException e) {
            lengthAC = 0.0;
            acInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (edEmpty || edFixed) {
                lengthED = 0.0;
            } else {
                lengthED = Double.parseDouble(getInputText(edInput));
            }
        } catch (NumberFormatException e) {
            lengthED = 0.0;
            edInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
        try {
            if (cbEmpty || cbFixed) {
                lengthCB = 0.0;
            } else {
                lengthCB = Double.parseDouble(getInputText(cbInput));
            }
        } catch (NumberFormatException e) {
            lengthCB = 0.0;
            cbInput.setError(getString(R.string.wprowadz_poprawna_liczba));
        }
    }

    /**
     * Clears every error and then sets messages again. When several checks hit the same field, the
     * later setError replaces the earlier one. Range checks apply only to the focused field, and
     * only when every length in the check is positive and none of the fields involved is fixed, so
     * empty and computed fields never trigger them.
     */
    public void validateInputs() {
        adInput.setError(null);
        dbInput.setError(null);
        abInput.setError(null);
        aeInput.setError(null);
        ecInput.setError(null);
        acInput.setError(null);
        edInput.setError(null);
        cbInput.setError(null);

        // Negative values pass readInputs without an error, so they are caught here; the message
        // ends with the literal 0 appended to the resource string.
        if (lengthAD < 0) {
            adInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthDB < 0) {
            dbInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthAB < 0) {
            abInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthAE < 0) {
            aeInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthEC < 0) {
            ecInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthAC < 0) {
            acInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthED < 0) {
            edInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        if (lengthCB < 0) {
            cbInput.setError(getString(R.string.wartosc_musi_byc_wiekszarowna) + "0");
        }
        // A part must be shorter than its whole: AD=5 and AB=4 with AD focused show the message
        // followed by AB formatted at the current precision.
        if (lengthAD>=lengthAB && adFocused && lengthAD>0 && lengthAB>0) {
            if (!adFixed && !abFixed) {
                adInput.setError(getString(R.string.dlugosc_odcinka_ad_musi_byc_mniejszy) + lengthFormatter.formatDecimal(lengthAB));
            }
        }
        if (lengthAD>=lengthAB && abFocused && lengthAD>0 && lengthAB>0) {
            if (!adFixed && !abFixed) {
                abInput.setError(getString(R.string.dlugosc_odcinka_ab_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthAD));
            }
        }
        if (lengthDB>=lengthAB && dbFocused && lengthDB>0 && lengthAB>0) {
            if (!dbFixed && !abFixed) {
                dbInput.setError(getString(R.string.dlugosc_odcinka_db_musi_byc_mniejsza) + lengthFormatter.formatDecimal(lengthAB));
            }
        }
        if (lengthDB>=lengthAB && abFocused && lengthDB>0 && lengthAB>0) {
            if (!dbFixed && !abFixed) {
                abInput.setError(getString(R.string.dlugosc_odcinka_ab_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthDB));
            }
        }
        // Sum check on side AB: AD=2, DB=5, AB=6 give 7 > 6, so a focused AD gets the limit AB −
        // DB = 1, AB gets AD + DB = 7, and DB gets AB − AD = 4. An exact sum passes this check.
        if ((lengthAD+lengthDB)>lengthAB && adFocused && lengthAD>0 && lengthDB>0 && lengthAB>0) {
            if (!adFixed && !dbFixed && !abFixed) {
                adInput.setError(getString(R.string.dlugosc_odcinka_ad_musi_byc_mniejszy) + lengthFormatter.formatDecimal(lengthAB - lengthDB));
            }
        }
        if ((lengthAD+lengthDB)>lengthAB && abFocused && lengthAD>0 && lengthDB>0 && lengthAB>0) {
            if (!adFixed && !dbFixed && !abFixed) {
                abInput.setError(getString(R.string.dlugosc_odcinka_ab_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthAD + lengthDB));
            }
        }
        if ((lengthAD+lengthDB)>lengthAB && dbFocused && lengthAD>0 && lengthDB>0 && lengthAB>0) {
            if (!adFixed && !dbFixed && !abFixed) {
                dbInput.setError(getString(R.string.dlugosc_odcinka_db_musi_byc_mniejsza) + lengthFormatter.formatDecimal(lengthAB - lengthAD));
            }
        }
        // The same part-versus-whole and sum checks for AE, EC and AC on side AC.
        if (lengthAE>=lengthAC && aeFocused && lengthAE>0 && lengthAC>0) {
            if (!aeFixed && !acFixed) {
                aeInput.setError(getString(R.string.dlugosc_odcinka_ae_musi_byc_mniejszy) + lengthFormatter.formatDecimal(lengthAC));
            }
        }
        if (lengthAE>=lengthAC && acFocused && lengthAE>0 && lengthAC>0) {
            if (!aeFixed && !acFixed) {
                acInput.setError(getString(R.string.dlugosc_odcinka_ac_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthAE));
            }
        }
        if (lengthEC>=lengthAC && ecFocused && lengthEC>0 && lengthAC>0) {
            if (!ecFixed && !acFixed) {
                ecInput.setError(getString(R.string.dlugosc_odcinka_ec_musi_byc_mniejsza) + lengthFormatter.formatDecimal(lengthAC));
            }
        }
        if (lengthEC>=lengthAC && acFocused && lengthEC>0 && lengthAC>0) {
            if (!ecFixed && !acFixed) {
                acInput.setError(getString(R.string.dlugosc_odcinka_ac_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthEC));
            }
        }
        if ((lengthAE+lengthEC)>lengthAC && aeFocused && lengthAE>0 && lengthEC>0 && lengthAC>0) {
            if (!aeFixed && !ecFixed && !acFixed) {
                aeInput.setError(getString(R.string.dlugosc_odcinka_ae_musi_byc_mniejszy) + lengthFormatter.formatDecimal(lengthAC - lengthEC));
            }
        }
        if ((lengthAE+lengthEC)>lengthAC && acFocused && lengthAE>0 && lengthEC>0 && lengthAC>0) {
            if (!aeFixed && !ecFixed && !acFixed) {
                acInput.setError(getString(R.string.dlugosc_odcinka_ac_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthAE + lengthEC));
            }
        }
        if ((lengthAE+lengthEC)>lengthAC && ecFocused && lengthAE>0 && lengthEC>0 && lengthAC>0) {
            if (!aeFixed && !ecFixed && !acFixed) {
                ecInput.setError(getString(R.string.dlugosc_odcinka_ec_musi_byc_mniejsza) + lengthFormatter.formatDecimal(lengthAC - lengthAE));
            }
        }
        // ED and CB get only the part-versus-whole check, with ED required to be shorter than CB.
        if (lengthED>=lengthCB && edFocused && lengthED>0 && lengthCB>0) {
            if (!edFixed && !cbFixed) {
                edInput.setError(getString(R.string.dlugosc_odcinka_ed_musi_byc_mniejszy) + lengthFormatter.formatDecimal(lengthCB));
            }
        }
        if (lengthED>=lengthCB && cbFocused && lengthED>0 && lengthCB>0) {
            if (!edFixed && !cbFixed) {
                cbInput.setError(getString(R.string.dlugosc_odcinka_cb_musi_byc_wieksza) + lengthFormatter.formatDecimal(lengthED));
            }
        }


    }

    /**
     * Recomputes all three sets of flags from the widgets. The blocked flags depend on the fixed
     * flags, so they are current only if this runs after the fixed flags change. readInputs and
     * solve both call it at their start.
     */
    public void updateEmptyFlags() {
        adEmpty = adInput.getText().toString().isEmpty();
        dbEmpty = dbInput.getText().toString().isEmpty();
        abEmpty = abInput.getText().toString().isEmpty();
        aeEmpty = aeInput.getText().toString().isEmpty();
        ecEmpty = ecInput.getText().toString().isEmpty();
        acEmpty = acInput.getText().toString().isEmpty();
        edEmpty = edInput.getText().toString().isEmpty();
        cbEmpty = cbInput.getText().toString().isEmpty();
        adFocused = adInput.isFocused();
        dbFocused = dbInput.isFocused();
        abFocused = abInput.isFocused();
        aeFocused = aeInput.isFocused();
        ecFocused = ecInput.isFocused();
        acFocused = acInput.isFocused();
        edFocused = edInput.isFocused();
        cbFocused = cbInput.isFocused();
        adBlocked = adEmpty || adFixed;
        dbBlocked = dbEmpty || dbFixed;
        abBlocked = abEmpty || abFixed;
        aeBlocked = aeEmpty || aeFixed;
        ecBlocked = ecEmpty || ecFixed;
        acBlocked = acEmpty || acFixed;
        edBlocked = edEmpty || edFixed;
        cbBlocked = cbEmpty || cbFixed;
    }

    /**
     * Writes a derived length into a field only if the field is blocked and not focused; it then
     * marks the field fixed and passes true to setValue only for a positive value. A field that is
     * fixed but focused is released with false instead, so the user can type into it. A typed
     * field is neither blocked nor fixed, so it stays unchanged. A name that matches no case does
     * nothing.
     */
    public void updateFieldState(String field) {
        switch (field) {
            case "ad":
                if (adBlocked && !adFocused) {
                    adFixed = true;
                    // The flag is set even when the derived value is zero or negative, but in that
                    // case the field is left blank, so no earlier result stays in it.
                    if (lengthAD > 0) {
                        lengthFieldHelper.setValue(adInput, lengthAD, true);
                    } else {
                        lengthFieldHelper.setValue(adInput, lengthAD, false);
                    }
                } else if (adFixed) {
                    adFixed = false;
                    lengthFieldHelper.setValue(adInput, lengthAD, false);
                }
                break;

            case "ab":
                if (abBlocked && !abFocused) {
                    abFixed = true;
                    if (lengthAB > 0) {
                        lengthFieldHelper.setValue(abInput, lengthAB, true);
                    } else {
                        lengthFieldHelper.setValue(abInput, lengthAB, false);
                    }
                } else if (abFixed) {
                    abFixed = false;
                    lengthFieldHelper.setValue(abInput, lengthAB, false);
                }
                break;

            case "db":
                if (dbBlocked && !dbFocused) {
                    dbFixed = true;
                    if (lengthDB > 0) {
                        lengthFieldHelper.setValue(dbInput, lengthDB, true);
                    } else {
                        lengthFieldHelper.setValue(dbInput, lengthDB, false);
                    }
                } else if (dbFixed) {
                    dbFixed = false;
                    lengthFieldHelper.setValue(dbInput, lengthDB, false);
                }
                break;

            case "ae":
                if (aeBlocked && !aeFocused) {
                    aeFixed = true;
                    if (lengthAE > 0) {
                        lengthFieldHelper.setValue(aeInput, lengthAE, true);
                    } else {
                        lengthFieldHelper.setValue(aeInput, lengthAE, false);
                    }
                } else if (aeFixed) {
                    aeFixed = false;
                    lengthFieldHelper.setValue(aeInput, lengthAE, false);
                }
                break;

            case "ec":
                if (ecBlocked && !ecFocused) {
                    ecFixed = true;
                    if (lengthEC > 0) {
                        lengthFieldHelper.setValue(ecInput, lengthEC, true);
                    } else {
                        lengthFieldHelper.setValue(ecInput, lengthEC, false);
                    }
                } else if (ecFixed) {
                    ecFixed = false;
                    lengthFieldHelper.setValue(ecInput, lengthEC, false);
                }
                break;

            case "ac":
                if (acBlocked && !acFocused) {
                    acFixed = true;
                    if (lengthAC > 0) { lengthFieldHelper.setValue(acInput, lengthAC, true); } else { lengthFieldHelper.setValue(acInput, lengthAC, false); }
                } else if (acFixed) {
                    acFixed = false;
                    lengthFieldHelper.setValue(acInput, lengthAC, false);
                }
                break;

            case "ed":
                if (edBlocked && !edFocused) {
                    edFixed = true;
                    if (lengthED > 0) {
                        lengthFieldHelper.setValue(edInput, lengthED, true);
                    } else {
                        lengthFieldHelper.setValue(edInput, lengthED, false);
                    }
                } else if (edFixed) {
                    edFixed = false;
                    lengthFieldHelper.setValue(edInput, lengthED, false);
                }
                break;

            case "cb":
                if (cbBlocked && !cbFocused) {
                    cbFixed = true;
                    if (lengthCB > 0) {
                        lengthFieldHelper.setValue(cbInput, lengthCB, true);
                    } else {
                        lengthFieldHelper.setValue(cbInput, lengthCB, false);
                    }
                } else if (cbFixed) {
                    cbFixed = false;
                    lengthFieldHelper.setValue(cbInput, lengthCB, false);
                }
                break;

        }
    }

    /**
     * Back closes the navigation drawer first, then hides the custom keyboard, and runs the normal
     * back handling only when neither is open.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer =
                (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (keyboard.isKeyboardVisible()) {
            keyboard.hideKeyboard(findViewById(R.id.default_focus));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: preferences are loaded before the layout is read, the formatter is
     * built before the listener that calls it is registered, and the eight fields are bound before
     * the keyboard controller and lengthFieldHelper are given them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.tile_46_start);
        // The position comes from the launching intent when it has extras, otherwise from saved
        // state; with neither, it stays 0.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            transitionPos = extras.getInt("TRANSITION_POS");
        }
        else if(savedInstanceState !=null)
        {
            transitionPos= savedInstanceState.getInt("TRANS_VIEW");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ImageView transitionImage = findViewById(R.id.im);
            // The position becomes the image's transition name, so 5 becomes "5".
            // setTransitionName needs API 21, hence the version check.
            String mVTag = String.valueOf(transitionPos);
            transitionImage.setTransitionName(mVTag);

            // The slide animation is skipped when the isOn preference is false; a missing entry
            // counts as true.
            boolean animationOn = prefs.getBoolean("isOn", true);

            if (animationOn) {
                Slide transition = new Slide(Gravity.BOTTOM);
                transition.setInterpolator
                        (AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in));
                // The status bar and navigation bar backgrounds are excluded from the slide.
                transition.excludeTarget(android.R.id.statusBarBackground, true);
                transition.excludeTarget(android.R.id.navigationBarBackground, true);
                getWindow().setEnterTransition(transition);
                getWindow().setExitTransition(transition);
            }
        }

        // FormulaView is built with this screen's formula resource and is not kept in a field.
        new FormulaView(this, R.string.path_f46);

        // Tworzenie objektu MainScreenController
        adManager = new MainScreenController(this);

        //Tworzenie objektu GeometryFormatter.
        lengthFormatter = new GeometryFormatter(this);

        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly, so a lambda passed directly could be collected and stop receiving changes.
        preferenceListener = (prefs, key) -> Tile_46_Fragments.this.onPreferenceChanged(prefs, key);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Tworzenie objektów EditText

        adInput = findViewById(R.id.et_ad);
        dbInput = findViewById(R.id.et_db);
        abInput = findViewById(R.id.et_ab);
        aeInput = findViewById(R.id.et_ae);
        ecInput = findViewById(R.id.et_ec);
        acInput = findViewById(R.id.et_ac);
        edInput = findViewById(R.id.et_ed);
        cbInput = findViewById(R.id.et_cb);

        // The controller receives the same text watcher that runs the pass, the default focus
        // view, and the screen helper; each length field is then passed to attachTo.
        keyboard = new KeyboardController(this, R.xml.keyboard, R.id.keyboard_view, textWatcher,
                findViewById(R.id.default_focus), adManager);

        keyboard.attachTo(adInput);
        keyboard.attachTo(dbInput);
        keyboard.attachTo(abInput);
        keyboard.attachTo(aeInput);
        keyboard.attachTo(ecInput);
        keyboard.attachTo(acInput);
        keyboard.attachTo(edInput);
        keyboard.attachTo(cbInput);

        // The styler gets the same watcher and formatter as the rest of the screen; every write
        // made by updateFieldState and solve goes through it.
        lengthFieldHelper = new FieldStyler(this, textWatcher, lengthFormatter);
        adManager.playHintAnimation();
        adManager.setupTouchEffects();
        adManager.showFavouriteButton(19);
        new ToolbarController(this);
        adManager.updateInstructionText(4);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The fixed flags are restored before the texts, so saved text is put back only into
        // fields the user typed; computed fields are not refilled from the bundle.
        adFixed = savedInstanceState.getBoolean("ETad");
        dbFixed = savedInstanceState.getBoolean("ETdb");
        abFixed = savedInstanceState.getBoolean("ETab");
        aeFixed = savedInstanceState.getBoolean("ETae");
        ecFixed = savedInstanceState.getBoolean("ETec");
        acFixed = savedInstanceState.getBoolean("ETac");
        edFixed = savedInstanceState.getBoolean("ETed");
        cbFixed = savedInstanceState.getBoolean("ETcb");

        if (!adFixed) {
            adInput.setText(savedInstanceState.getString("ETad_s"));
        }
        if (!dbFixed) {
            dbInput.setText(savedInstanceState.getString("ETdb_s"));
        }
        if (!abFixed) {
            abInput.setText(savedInstanceState.getString("ETab_s"));
        }
        if (!aeFixed) {
            aeInput.setText(savedInstanceState.getString("ETae_s"));
        }
        if (!ecFixed) {
            ecInput.setText(savedInstanceState.getString("ETec_s"));
        }
        if (!acFixed) {
            acInput.setText(savedInstanceState.getString("ETac_s"));
        }
        if (!edFixed) {
            edInput.setText(savedInstanceState.getString("ETed_s"));
        }
        if (!cbFixed) {
            cbInput.setText(savedInstanceState.getString("ETcb_s"));
        }

        // Each field gets the read-only style that matches its restored fixed flag.
        lengthFieldHelper.setReadOnlyStyle(adInput, adFixed);
        lengthFieldHelper.setReadOnlyStyle(dbInput, dbFixed);
        lengthFieldHelper.setReadOnlyStyle(abInput, abFixed);
        lengthFieldHelper.setReadOnlyStyle(aeInput, aeFixed);
        lengthFieldHelper.setReadOnlyStyle(ecInput, ecFixed);
        lengthFieldHelper.setReadOnlyStyle(acInput, acFixed);
        lengthFieldHelper.setReadOnlyStyle(edInput, edFixed);
        lengthFieldHelper.setReadOnlyStyle(cbInput, cbFixed);
        // Read again here, so a restored activity keeps the position saved by onSaveInstanceState.
        transitionPos=savedInstanceState.getInt("TRANS_VIEW");
    }

    // Zapisywanie stanu aktywności
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match onRestoreInstanceState: the fixed flag is stored under ET plus the
        // field name, and the text under the same key with _s appended.
        outState.putBoolean("ETad", adFixed);
        outState.putBoolean("ETdb", dbFixed);
        outState.putBoolean("ETab", abFixed);
        outState.putBoolean("ETae", aeFixed);
        outState.putBoolean("ETec", ecFixed);
        outState.putBoolean("ETac", acFixed);
        outState.putBoolean("ETed", edFixed);
        outState.putBoolean("ETcb", cbFixed);

        // All texts are saved, computed ones included, although onRestoreInstanceState puts back
        // only those of fields that are not fixed.
        outState.putString("ETad_s", adInput.getText().toString());
        outState.putString("ETdb_s", dbInput.getText().toString());
        outState.putString("ETab_s", abInput.getText().toString());
        outState.putString("ETae_s", aeInput.getText().toString());
        outState.putString("ETec_s", ecInput.getText().toString());
        outState.putString("ETac_s", acInput.getText().toString());
        outState.putString("ETed_s", edInput.getText().toString());
        outState.putString("ETcb_s", cbInput.getText().toString());
        outState.putInt("TRANS_VIEW", transitionPos);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener registered in onCreate, so preference changes no longer call
        // into this activity after it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
