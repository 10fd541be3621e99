/*
 * Drives the shared screen chrome of the geometry screens: the side drawer and its settings
 * switches, the save and favourite buttons, and the saved-results dialog. Settings switches write
 * their state straight to default SharedPreferences, and dialogs for precision and language write
 * theirs when they are dismissed. Saving collects results through InputCollector and stores them
 * as a count plus indexed string keys; createSavedDataDialog reads that same list back so a value
 * can be pasted into an input field. The favourites list lives in an IntSet that uses -1 in slot 0
 * as its empty marker and is persisted as a string under "favourites". Hosting activities build
 * one controller in their setup code and then call the public methods such as showFavouriteButton,
 * setupTouchEffects and playHintAnimation.
 */
package com.evvelin.geometryx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens for drawer menu selections itself and wires all other listeners in its constructor, so a
 * controller is useful only after construction has found every view it needs in the activity's
 * layout.
 */
public class MainScreenController implements NavigationView.OnNavigationItemSelectedListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Context appContext;
    /**
     * Not final because the precision and language dialogs fetch the default preferences again
     * before reading them.
     */
    private SharedPreferences prefs;
    private final FloatingActionButton fab;
    private final FloatingActionButton fabSave;
    private final CompoundButton animationSwitch;
    private final CompoundButton massSwitch;
    private final CompoundButton angleMinSwitch;
    private final CompoundButton splitSwitch;
    /**
     * Whether the current screen is a favourite; set by showFavouriteButton and flipped on each
     * tap of the favourite button.
     */
    private boolean isFavourite;
    /**
     * Filled from the stored "favourites" string only when that key exists, so it stays null until
     * something has been saved there.
     */
    public int[] favouriteIndices;
    private final IntSet favouritesList;
    /**
     * Filled as a side effect of the clipboard check in createSavedDataDialog and read back when
     * the user taps the clipboard row.
     */
    private String clipboardText;
    private TextView precisionText;
    /**
     * Shared by every save tap; each save clears it and collects again before results are built.
     */
    private final InputCollector savedDataStore;

    /**
     * Every view lookup here except fab_save is used without a null check, so the activity's
     * layout must already be inflated and must contain the drawer, the navigation view and the
     * fab.
     */
    public MainScreenController(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        savedDataStore = new InputCollector(activity);

        // The controller itself handles menu taps, so onNavigationItemSelected sees every item in
        // the drawer.
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fab = activity.findViewById(R.id.fab);
        fab.setOnClickListener(this::openDrawer);

        // Some layouts have no save button, so its listener is attached only when the view is
        // found, and getSaveFab may return null.
        fabSave = activity.findViewById(R.id.fab_save);
        if (fabSave != null) {
            fabSave.setOnClickListener(this::onSaveClicked);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        // Each of the four menu items is expected to carry a CompoundButton as its action view;
        // the casts below fail if a layout gives them anything else.
        MenuItem menuItem1 = navigationView.getMenu().findItem(R.id.animacje);
        MenuItem menuItem2 = navigationView.getMenu().findItem(R.id.masa);
        MenuItem menuItem3 = navigationView.getMenu().findItem(R.id.angle_min);
        MenuItem menuItem4 = navigationView.getMenu().findItem(R.id.split);

        // Defaults here (animations on, mass on, angle minutes off, split on) must match the
        // defaults used wherever the same keys are read, for example playHintAnimation also treats
        // a missing "isOn" as true.
        animationSwitch = (CompoundButton) menuItem1.getActionView();
        animationSwitch.setChecked(prefs.getBoolean("isOn", true));
        animationSwitch.setOnCheckedChangeListener(this::onAnimationToggled);
        massSwitch = (CompoundButton) menuItem2.getActionView();
        massSwitch.setChecked(prefs.getBoolean("isMassOn", true));
        massSwitch.setOnCheckedChangeListener(this::onMassToggled);
        angleMinSwitch = (CompoundButton) menuItem3.getActionView();
        angleMinSwitch.setChecked(prefs.getBoolean("isAngleMinSecOn", false));
        angleMinSwitch.setOnCheckedChangeListener(this::onAngleMinToggled);
        splitSwitch = (CompoundButton) menuItem4.getActionView();
        splitSwitch.setChecked(prefs.getBoolean("isSplitOn", true));
        splitSwitch.setOnCheckedChangeListener(this::onSplitToggled);

        // The stored favourites string is parsed only if present; without it the set keeps just
        // the -1 marker.
        var favoriteValue = prefs.getString("favourites", null);
        favouritesList = new IntSet(1);
        // -1 at index 0 marks an empty favourites list
        favouritesList.set(0, -1);
        if (null != favoriteValue) {
            favouriteIndices = favouritesList.parse(favoriteValue);
        }

        // Animates the drawer, the fab and two drawer icons as the drawer moves, and recreates the
        // main activity after a split change once the drawer has closed.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // Snapshot of the split switch when the drawer finished opening, compared on close to
            // see whether the user changed it.
            private boolean splitWasChecked;

            // slideOffset runs from 0 (closed) to 1 (open), and every effect below is scaled by
            // it.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                int r = (int) (69 * slideOffset);
                // Fades the drawer background in from alpha 75 toward a dark tint; at offset 1 the
                // colour is alpha 225, red 72, green 69 and blue 69, and at offset 0.5 it is alpha
                // 150, red 36, green 34 and blue 34.
                drawerView.setBackgroundColor(Color.argb((int) (75 + (150 * slideOffset)), (int) (72 * slideOffset), r, r));
                ImageButton imageButtons;
                // A fab within 100 px of the left edge slides left, and any other fab slides
                // right, spinning one full turn by the time the drawer is open (300 px and 360
                // degrees at offset 1).
                if (fab.getLeft() < 100) {
                    fab.setTranslationX(-300 * slideOffset);
                    imageButtons = fab;
                    imageButtons.setRotation(-360 * slideOffset);
                } else {
                    fab.setTranslationX(300 * slideOffset);
                    imageButtons = fab;
                    imageButtons.setRotation(360 * slideOffset);
                }

                ImageView buttonIcon = drawerView.findViewById(R.id.textView4);
                ImageView imageIcon = drawerView.findViewById(R.id.rate_img);
                // Scale is the inverse of the offset, so the icons shrink from very large to
                // normal size as the drawer opens: offset 0.5 gives 2 and offset 1 gives 1.
                float scale = 1.0F / slideOffset;
                // At offset 0 the float division yields infinity; any value over 2000000 is
                // replaced by 200000, giving a finite scale.
                if (scale > 2000000.0F) {
                    scale = 200000.0F;
                }
                // The rate image also spins one full turn during the slide; both icons are
                // optional in the drawer layout, hence the null checks.
                if (imageIcon != null) {
                    imageIcon.setRotation(360 * slideOffset);
                    imageIcon.setScaleX(scale);
                    imageIcon.setScaleY(scale);
                }
                if (buttonIcon != null) {
                    buttonIcon.setScaleX(scale);
                    buttonIcon.setScaleY(scale);
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Taken on open rather than on each toggle, so toggling the switch on and off
                // again in one visit counts as no change.
                splitWasChecked = splitSwitch.isChecked();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The split switch saves its preference immediately, but the layout change takes
                // effect only through this recreate after the drawer has closed.
                if (splitWasChecked != splitSwitch.isChecked()) {
                    // Only the activity whose local class name is exactly "Main" is recreated;
                    // other screens keep running with their current layout.
                    if (activity.getLocalClassName().equals("Main")) activity.recreate();
                }
            }
        });
    }

    /**
     * Handles the save button: stores the current results under the current screen's title, then
     * gives the button a short pulse.
     */
    private void onSaveClicked(View view) {
        Toast.makeText(activity.getApplicationContext(), R.string.d_saved, Toast.LENGTH_SHORT).show();
        // Clearing before collecting means the built results come only from this pass and not from
        // earlier taps.
        savedDataStore.clearAll();
        savedDataStore.collectAll();

        // The activity's local class name selects the title, so a screen not listed in
        // getTileTitle is saved as "Saved Data".
        writeSavedData(savedDataStore.buildResults(), getTileTitle(activity.getLocalClassName()));

        // The button grows to 1.3 times its size and is set back to 1.0 after 400 ms, giving a
        // visible pulse per tap.
        fabSave.animate().scaleX(1.3F);
        fabSave.animate().scaleY(1.3F);
        fabSave.postDelayed(new Runnable() {

            @Override
            public void run() {
                fabSave.animate().scaleX(1.0F);
                fabSave.animate().scaleY(1.0F);
            }
        }, 400);
    }

    /**
     * The four toggle handlers below only persist the new state; they are also triggered when a
     * drawer row calls toggle() in onNavigationItemSelected.
     */
    private void onAnimationToggled(CompoundButton compoundButton, boolean isChecked) {
        saveOnState(isChecked);
    }

    private void onMassToggled(CompoundButton compoundButton, boolean isChecked) {
        saveMassState(isChecked);
    }

    private void onAngleMinToggled(CompoundButton compoundButton, boolean isChecked) {
        saveAngleMinState(isChecked);
    }

    private void onSplitToggled(CompoundButton compoundButton, boolean isChecked) {
        saveSplitState(isChecked);
    }

    /**
     * Runs on every dismissal, including a back press or an outside tap, so the seek bar's
     * position is always the value saved.
     */
    private void onPrecisionDialogDismissed(SeekBar seekBar, DialogInterface dialogInterface) {
        savePrecision(seekBar.getProgress());
    }

    /**
     * Opens the privacy policy page with the package id appended as a query parameter by
     * buildViewIntent.
     */
    private void openPrivacyPolicy(View view) {
        Intent i = buildViewIntent("http://policy.example/privacy-policy.html");
        activity.startActivity(i);
    }

    /**
     * Runs when the language dialog is dismissed; it maps the checked radio button to a language
     * code and, only if the choice changed, saves it and recreates the activity.
     */
    private void onLanguageSelected(RadioGroup radioGroup, DialogInterface dialogInterface) {
        String prefix;
        // Button ids map to language codes; note rb_svk gives "sk", and rb_sys asks LocaleHelper
        // for the system language.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_ar: {
                prefix = "ar";
                break;
            }
            case R.id.rb_pl: {
                prefix = "pl";
                break;
            }
            case R.id.rb_en: {
                prefix = "en";
                break;
            }
            case R.id.rb_de: {
                prefix = "de";
                break;
            }
            case R.id.rb_ru: {
                prefix = "ru";
                break;
            }
            case R.id.rb_pt: {
                prefix = "pt";
                break;
            }
            case R.id.rb_in: {
                prefix = "in";
                break;
            }
            case R.id.rb_fr: {
                prefix = "fr";
                break;
            }
            case R.id.rb_es: {
                prefix = "es";
                break;
            }
            case R.id.rb_it: {
                prefix = "it";
                break;
            }
            case R.id.rb_tr: {
                prefix = "tr";
                break;
            }
            case R.id.rb_hi: {
                prefix = "hi";
                break;
            }
            case R.id.rb_svk: {
                prefix = "sk";
                break;
            }
            case R.id.rb_sys: {
                prefix = LocaleHelper.getSystemLanguage();
                break;
            }
            // Also reached when no button is checked (id -1), which falls back to "en".
            default: {
                prefix = "en";
            }
        }
        // Called before the new prefix and checked id are saved, so it runs with whatever locale
        // settings are already stored.
        LocaleHelper.applyLocale(appContext);
        dialogInterface.dismiss();
        // Saving and recreating happen only when the selection differs from the stored "checked"
        // id, which defaults to the system option as in createLanguageDialog.
        if (radioGroup.getCheckedRadioButtonId() != prefs.getInt("checked", R.id.rb_sys)) {
            // apply() updates the in-memory preferences at once and writes to disk later, so both
            // values are readable by the time recreate() rebuilds the activity.
            savePrefix(prefix);
            saveCheckedLanguage(radioGroup.getCheckedRadioButtonId());
            activity.recreate();
        }
    }

    /**
     * Pastes the clipboard text captured by createSavedDataDialog into the target field and closes
     * the dialog.
     */
    private void pasteClipboardText(EditText savedXEditText, Dialog dialog, View view) {
        savedXEditText.setText(clipboardText);
        dialog.dismiss();
    }

    /**
     * Fills the target field with the numeric part of the tapped saved line and closes the dialog.
     */
    private void onSavedItemClicked(EditText savedXEditText, Dialog dialog, AdapterView adapterView, View view, int position, long id) {
        // The line is read again from preferences by position instead of from the adapter, so the
        // two must stay in the same order.
        String item = loadSavedData().get(position).trim();
        String savedData;
        // Lines with "+" take the first word after the first space; for example "x 12.5 + 3" gives
        // "12.5" after the trim and the cut at the next space.
        if (item.contains("+")) {
            String calc = item
                    .substring(item.indexOf(' '))
                    .trim();
            savedData = calc
                    .substring(0, calc.indexOf(' '));
        } else {
            try {
                // Other lines take everything after the last '='; for example "P = 12.5" gives "
                // 12.5", trimmed below to "12.5", and a line with no '=' is kept whole.
                savedData = item.substring(item.lastIndexOf('=') + 1);
            } catch (Exception e) {
                // Falls back to "0" if the substring call throws.
                savedData = "0";
            }
        }
        savedXEditText.setText(savedData.trim());
        // Puts the cursor after the inserted text so the user can keep typing.
        savedXEditText.setSelection(savedXEditText.getText().length());
        dialog.dismiss();
    }

    /**
     * Copies the stored title, a blank line and every listed line to the clipboard; for a title
     * "Square" with lines "a = 2" and "P = 4" the text is "Square\n\na = 2\nP = 4\n".
     */
    private void copySavedDataToClipboard(ArrayAdapter<String> adapter, ClipboardManager clipboard, Dialog dialog, View view) {
        StringBuilder copyText = new StringBuilder();
        copyText.append(prefs.getString("title_saved_data", ""))
                .append("\n\n");
        // Iterates the adapter rather than preferences, so the copy matches exactly what the
        // dialog shows.
        for (int i = 0; i < adapter.getCount(); i++) {
            copyText.append(adapter.getItem(i))
                    .append("\n");
        }
        ClipData clip = ClipData.newPlainText("CopiedText", copyText.toString());
        clipboard.setPrimaryClip(clip);
        dialog.dismiss();
    }

    /**
     * Builds the same title-plus-lines text as the copy action and offers it through a send
     * chooser.
     */
    private void shareSavedData(ArrayAdapter<String> adapter, View view) {
        StringBuilder shareText = new StringBuilder();
        shareText.append(prefs.getString("title_saved_data", ""))
                .append("\n\n");
        for (int i = 0; i < adapter.getCount(); i++) {
            shareText.append(adapter.getItem(i))
                    .append("\n");
        }
        var intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that take email-style messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.wyniki));
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        // If no app can handle the intent, a toast replaces the chooser rather than letting the
        // exception end the tap.
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(appContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the list that writeSavedData wrote: "mySavedData" holds the count and "mySavedData_0"
     * onward hold the lines; with no count stored the list is empty.
     */
    private ArrayList<String> loadSavedData() {
        int count = prefs.getInt("mySavedData", 0);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Indexes at or above the stored count are never read, so leftovers from an earlier,
            // longer save stay hidden.
            list.add(prefs.getString("mySavedData_" + i, null));
        }
        return list;
    }

    /**
     * Builds the precision dialog, whose seek bar edits the stored precision; the value is saved
     * only when the dialog is dismissed.
     */
    @SuppressLint("SetTextI18n")
    private Dialog createPrecisionDialog() {
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(1);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_for_precision, activity.findViewById(R.id.root_precision_dialog));
        d.setContentView(view);
        SeekBar seekBar = view.findViewById(R.id.myseekbar);
        // The stored value is the seek bar's zero-based progress, defaulting to 3.
        seekBar.setProgress(prefs.getInt("myPrecision", 3));
        precisionText = view.findViewById(R.id.textPrecisionDialog);
        // The label shows progress plus one; for example the default progress 3 is displayed as 4.
        precisionText.setText((seekBar.getProgress() + 1) + activity.getString(R.string.miejsc_po_przecinku));
        // Only the label follows the thumb while dragging; nothing is saved until the dismiss
        // listener runs.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                precisionText.setText((progress + 1) + activity.getString(R.string.miejsc_po_przecinku));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Saving on dismiss covers every way the dialog can close, since it has no confirm button.
        d.setOnDismissListener(d_i -> onPrecisionDialogDismissed(seekBar, d_i));
        return d;
    }

    /**
     * Builds the info dialog with buttons for the privacy policy and the consent dialog; the
     * caller creates and shows it.
     */
    private AlertDialog.Builder createInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialogTheme);
        View infoLayout;
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available the builder gets a null view and the dialog appears empty.
        if (inflater != null) {
            infoLayout = inflater.inflate(R.layout.dialog_for_info, activity.findViewById(R.id.root_precision_dialog));
            Button privacy = infoLayout.findViewById(R.id.priv_policy_btn);
            Button consent = infoLayout.findViewById(R.id.consent_btn);
            privacy.setOnClickListener(this::openPrivacyPolicy);
            // One ConsentManager is built per info dialog and shared by every tap on the consent
            // button.
            var cm = new ConsentManager(activity);
            // The consent dialog is shown only when gdprRequired is false.
            consent.setOnClickListener(v -> {
                if (!cm.gdprRequired) {
                    cm.showGdprConsentDialog();
                }
            });
        } else infoLayout = null;
        // Returns the builder rather than a dialog, so the caller decides when to create and show
        // it.
        builder.setView(infoLayout);
        return builder;
    }

    /**
     * Builds the language dialog with the stored choice checked and scrolled into view; the choice
     * is acted on in onLanguageSelected when the dialog is dismissed.
     */
    @SuppressLint("NonConstantResourceId")
    private AlertDialog createLanguageDialog() {
        // Preferences are fetched again so the stored choice read below is current.
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, R.style.dialogTheme);
        LayoutInflater inflater3 = activity.getLayoutInflater();
        View inflater1 = inflater3.inflate(R.layout.dialog_for_languages, activity.findViewById(R.id.root_language_dialog));
        ScrollView sv = inflater1.findViewById(R.id.sv_lang);
        RadioGroup rg = inflater1.findViewById(R.id.rg);
        RadioButton rb_sys = inflater1.findViewById(R.id.rb_sys);
        RadioButton rb_ar = inflater1.findViewById(R.id.rb_ar);
        RadioButton rb_en = inflater1.findViewById(R.id.rb_en);
        RadioButton rb_pl = inflater1.findViewById(R.id.rb_pl);
        RadioButton rb_de = inflater1.findViewById(R.id.rb_de);
        RadioButton rb_ru = inflater1.findViewById(R.id.rb_ru);
        RadioButton rb_pt = inflater1.findViewById(R.id.rb_pt);
        RadioButton rb_es = inflater1.findViewById(R.id.rb_es);
        RadioButton rb_fr = inflater1.findViewById(R.id.rb_fr);
        RadioButton rb_in = inflater1.findViewById(R.id.rb_in);
        RadioButton rb_it = inflater1.findViewById(R.id.rb_it);
        RadioButton rb_sk = inflater1.findViewById(R.id.rb_svk);
        RadioButton rb_hi = inflater1.findViewById(R.id.rb_hi);
        RadioButton rb_tr = inflater1.findViewById(R.id.rb_tr);
        // Vertical scroll distance in pixels that brings the checked button into view; languages
        // near the top of the list keep 0.
        int px = 0;
        // Without a stored id the system option is checked, the same default onLanguageSelected
        // compares against.
        int initiallyChecked = prefs.getInt("checked", R.id.rb_sys);
        switch (initiallyChecked) {
            // Covers both the system option and any stored id that no case matches.
            default: {
                rb_sys.setChecked(true);
                break;
            }
            case R.id.rb_ar: {
                rb_ar.setChecked(true);
                // Each offset is given in dp and converted to pixels for the current screen; for
                // example 170 dp on a screen of density 2.0 becomes 340 px.
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_en: {
                rb_en.setChecked(true);
                break;
            }
            case R.id.rb_pl: {
                rb_pl.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_de: {
                rb_de.setChecked(true);
                break;
            }
            case R.id.rb_ru: {
                rb_ru.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_pt: {
                rb_pt.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_in: {
                rb_in.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_es: {
                rb_es.setChecked(true);
                break;
            }
            case R.id.rb_it: {
                rb_it.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_tr: {
                rb_tr.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_fr: {
                rb_fr.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_hi: {
                rb_hi.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
                break;
            }
            case R.id.rb_svk: {
                rb_sk.setChecked(true);
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, activity.getResources().getDisplayMetrics());
                break;
            }
        }
        builder2.setView(inflater1);
        // The lambda needs an effectively final copy of the offset chosen in the switch.
        final int finalPx = px;
        // post() runs the scroll later from the view's queue, once the dialog content has been
        // attached and laid out, so the scroll has a real extent.
        sv.post(() -> sv.smoothScrollBy(0, finalPx));
        // The dialog has no buttons; closing it in any way applies the current selection.
        builder2.setOnDismissListener(di -> onLanguageSelected(rg, di));
        return builder2.create();
    }

    private Intent buildViewIntent(String uriPart) {
        Uri uri = Uri.parse(String.format(Locale.ENGLISH, "%s?id=%s", uriPart, activity.getPackageName()));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return i;
    }

    /**
     * Opens the store listing through the market scheme and, when no app handles that scheme,
     * through the store's web page instead.
     */
    private void rateApp() {
        try {
            Intent rateIntent = buildViewIntent("market://details");
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = buildViewIntent("https://play.google.com/store/apps/details");
            activity.startActivity(rateIntent);
        }
    }

    /**
     * Replaces the saved list with the given lines and title in one editor, so the count and the
     * lines are applied together.
     */
    private void writeSavedData(ArrayList<String> data, String tileTitle) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("title_saved_data", tileTitle);
        // The count written here is the only bound loadSavedData uses, so it must equal the number
        // of lines written below.
        editor.putInt("mySavedData", data.size());
        for (int i = 0; i < data.size(); i++) {
            // Each indexed key is removed and put again in the same editor; the put is what
            // remains after apply.
            editor.remove("mySavedData_" + i);
            editor.putString("mySavedData_" + i, data.get(i));
        }
        editor.apply();
    }

    /**
     * Stores the favourites set in its string form; the constructor reads it back with
     * IntSet.parse.
     */
    private void saveFavourites(String favourite) {
        prefs.edit().putString("favourites", favourite).apply();
    }

    /**
     * Maps the activity's local class name to the title stored with saved data and shown in the
     * saved-data dialog; names not listed give "Saved Data".
     */
    private String getTileTitle(String savedData) {
        return switch (savedData) {
            case "tile1.Tile_1_Fragments" -> activity.getString(R.string.trojkat_roznoboczny);
            case "tile2.Tile_2_Fragments" -> activity.getString(R.string.trojkat_rownoramienny);
            case "tile3.Tile_3_Fragments" -> activity.getString(R.string.trojkat_rownoboczny);
            case "tile4.Tile_4_Fragments" -> activity.getString(R.string.trojkat_prostokatny);
            case "tile5.Tile_5_Fragments" -> activity.getString(R.string.kwadrat);
            case "tile6.Tile_6_Fragments" -> activity.getString(R.string.prostokat);
            case "tile7.Tile_7_Fragments" -> activity.getString(R.string.rownoleglobok);
            case "tile8.Tile_8_Fragments" -> activity.getString(R.string.trapez);
            case "tile9.Tile_9_Fragments" -> activity.getString(R.string.wielokat_foremny);
            case "tile10.Tile_10_Fragments" -> activity.getString(R.string.wielokat);
            case "tile11.Tile_11_Fragments" -> activity.getString(R.string.kolo);
            case "tile12.Tile_12_Fragments" -> activity.getString(R.string.wycinek_pierscienia);
            case "tile13.Tile_13_Fragments" -> activity.getString(R.string.wycinek_kolowy);
            case "tile14.Tile_14_Fragments" -> activity.getString(R.string.odcinek_kola);
            case "tile15.Tile_15_Fragments" -> activity.getString(R.string.elipsa);
            case "tile16.Tile_16_Fragments" -> activity.getString(R.string.odcinek_elipsy);
            case "tile17.Tile_17_Fragments" -> activity.getString(R.string.parabola);
            case "tile18.Tile_18_Fragments" -> activity.getString(R.string.funkcja_kwadratowa);
            case "tile20.Tile_20_Fragments" -> activity.getString(R.string.prostopadloscian);
            case "tile21.Tile_21_Fragments" -> activity.getString(R.string.graniastoslup_prosty);
            case "tile22.Tile_22_Fragments" -> activity.getString(R.string.graniastoslup_pochyly);
            case "tile23.Tile_23_Fragments" -> activity.getString(R.string.walec_prosty);
            case "tile24.Tile_24_Fragments" -> activity.getString(R.string.walec_pochyly);
            case "tile25.Tile_25_Fragments" -> activity.getString(R.string.ostroslup_prosty);
            case "tile26.Tile_26_Fragments" -> activity.getString(R.string.ostroslup_sciety_prosty);
            case "tile27.Tile_27_Fragments" -> activity.getString(R.string.stozek_prosty);
            case "tile28.Tile_28_Fragments" -> activity.getString(R.string.stozek_pochyly);
            case "tile29.Tile_29_Fragments" -> activity.getString(R.string.stozek_sciety_prosty);
            case "tile30.Tile_30_Fragments" -> activity.getString(R.string.stozek_sciety_pochyly);
            case "tile31.Tile_31_Fragments" -> activity.getString(R.string.stozek_eliptyczny);
            case "tile32.Tile_32_Fragments" -> activity.getString(R.string.stozek_eliptyczny_sciety);
            case "tile33.Tile_33_Fragments" -> activity.getString(R.string.kula);
            case "tile34.Tile_34_Fragments" -> activity.getString(R.string.wycinek_kuli);
            case "tile35.Tile_35_Fragments" -> activity.getString(R.string.odcinek_kuli);
            case "tile36.Tile_36_Fragments" -> activity.getString(R.string.warstwa_kulista);
            case "tile37.Tile_37_Fragments" -> activity.getString(R.string.elipsoida);
            case "tile38.Tile_38_Fragments" -> activity.getString(R.string.paraboloida_obrotowa);
            case "tile39.Tile_39_Fragments" -> activity.getString(R.string.torus);
            case "tile40.Tile_40_Fragments" -> activity.getString(R.string.toroid);
            case "tile41.Tile_41_Fragments" -> activity.getString(R.string.pryzmatoid);
            case "tile42.Tile_42_Fragments" -> activity.getString(R.string.pryzma);
            case "tile43.Tile_43_Fragments" -> activity.getString(R.string.odcinek_cylindra);
            case "tile44.Tile_44_Fragments" -> activity.getString(R.string.rura_cylindryczna);
            case "tile45.Tile_45_Fragments" -> activity.getString(R.string.pierscien_kolowy);
            case "tile46.Tile_46_Fragments" -> activity.getString(R.string.twierdzenie_talesa);
            case "tile47.Tile_47_Fragments" -> activity.getString(R.string.walec_sciety);
            case "tile48.Tile_48_Fragments" -> activity.getString(R.string.rura_prostokatna);
            case "tile49.Tile_49_Fragments" -> activity.getString(R.string.deltoid);
            case "tile50.Tile_50_Fragments" -> activity.getString(R.string.katy_i_trygonometria);
            case "tile51.Tile_51_Fragments" -> activity.getString(R.string.graniastoslup_prawidlowy);
            case "tile52.Tile_52_Fragments" -> activity.getString(R.string.ostroslup_prawidlowy);
            case "tile53.Tile_53_Fragments" -> activity.getString(R.string.walec_eliptyczny);
            case "tile54.Tile_54_Fragments" -> activity.getString(R.string.spherical_wedge);
            case "tile55.Tile_55_Fragments" -> activity.getString(R.string.okrag_wpisany_i_opisany);
            case "tile56.Tile_56_Fragments" -> activity.getString(R.string.romb);
            case "tile57.Tile_57_Fragments" -> activity.getString(R.string.czworoscian_foremny);
            case "tile19.Tile_19_Fragments" -> activity.getString(R.string.szescian);
            case "tile58.Tile_58_Fragments" -> activity.getString(R.string.osmioscian_foremny);
            case "tile59.Tile_59_Fragments" -> activity.getString(R.string.dwunastoscian_foremny);
            case "tile60.Tile_60_Fragments" -> activity.getString(R.string.dwudziestoscian_foremny);
            case "tile61.Tile_61_Fragments" -> activity.getString(R.string.beczka);
            case "tile62.Tile_62_Fragments" -> activity.getString(R.string.klin);
            case "tile63.Tile_63_Fragments" -> activity.getString(R.string.spirala_archimedesa);
            case "tile65.Tile_65_Fragments" -> activity.getString(R.string.t_shape);
            case "tile64.Tile_64_Fragments" -> activity.getString(R.string.l_shape);
            case "tile66.Tile_66_Fragments" -> activity.getString(R.string._2t_shape);
            case "tile67.Tile_67_Fragments" -> activity.getString(R.string.six_lengths_shape);
            case "tile68.Tile_68_Fragments" -> activity.getString(R.string.figure_68);
            case "tile69.Tile_69_Fragments" -> activity.getString(R.string.half_disc);
            case "tile70.Tile_70_Fragments" -> activity.getString(R.string.figure_70);
            case "tile71.Tile_71_Fragments" -> activity.getString(R.string.semicircle_two_chords);
            case "tile72.Tile_72_Fragments" -> activity.getString(R.string.cut_corner_rectangle);
            case "tile73.Tile_73_Fragments" -> activity.getString(R.string.solid_73);
            // Names not listed here still save, but under this fixed English title instead of a
            // translated string.
            default -> "Saved Data";
        };
    }

    /**
     * Stores the seek bar's zero-based progress, not the digit count shown in the label.
     */
    private void savePrecision(int which) {
        prefs.edit().putInt("myPrecision", which).apply();
    }

    private void savePrefix(String prefix) {
        prefs.edit().putString("myPrefix", prefix).apply();
    }

    private void saveCheckedLanguage(int which) {
        prefs.edit().putInt("checked", which).apply();
    }

    /**
     * The setters below write one key each and are called only from the switch listeners, matching
     * the keys the constructor reads.
     */
    private void saveOnState(boolean isOn) {
        prefs.edit().putBoolean("isOn", isOn).apply();
    }

    private void saveAngleMinState(boolean isAngleMinSecOn) {
        prefs.edit().putBoolean("isAngleMinSecOn", isAngleMinSecOn).apply();
    }

    private void saveMassState(boolean isMassOn) {
        prefs.edit().putBoolean("isMassOn", isMassOn).apply();
    }

    private void saveSplitState(boolean isSplitOn) {
        prefs.edit().putBoolean("isSplitOn", isSplitOn).apply();
    }

    /**
     * Sends a fixed subject and a store link through a send chooser started from the given
     * context.
     */
    private void shareApp(final Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Geometryx");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evvelin.geometryx");
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Slides the fab aside while the description area is being touched and brings it back on
     * release, using the same left-edge test as the drawer animation.
     */
    private boolean onFabTouch(View view, MotionEvent motionEvent) {
        // A fab within 100 px of the left edge moves left, any other moves right, and both spin
        // one turn.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (fab.getLeft() < 100) {
                fab.animate().translationX(-300);
                fab.animate().rotation(-360);
            } else {
                fab.animate().translationX(300);
                fab.animate().rotation(360);
            }
        }
        // Only ACTION_UP returns the fab to rest.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fab.animate().translationX(0);
            fab.animate().rotation(0);
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
        return false;
    }

    /**
     * Toggles the current screen in the favourites set, updates the icon, saves the set and shows
     * a toast for the new state.
     */
    private void onFavouriteClicked(ImageView fav, int savedPosition, View view) {
        Context context;
        int stringId;
        // Adding: a set holding only the -1 marker has that slot overwritten, so the marker and a
        // real entry never sit together.
        if (!isFavourite) {
            isFavourite = true;
            fav.setImageResource(R.drawable.ic_favorite_full);
            if (favouritesList.contains(-1))
                favouritesList.set(0, savedPosition);
            else
                favouritesList.add(savedPosition);

            // Saved on every tap, so the stored string always follows the in-memory set.
            saveFavourites(favouritesList.asString());
            context = appContext;
            stringId = R.string.dodano_do_ulubionych;
        } else {
            isFavourite = false;
            fav.setImageResource(R.drawable.ic_favorite_empty);
            // Removing: a one-element set is reset to the -1 marker instead of being emptied, so
            // slot 0 always exists for the next add.
            if (favouritesList.size() == 1)
                favouritesList.set(0, -1);
            else favouritesList.remove(savedPosition);

            saveFavourites(favouritesList.asString());
            context = appContext;
            stringId = R.string.usunieto_z_ulubionych;
        }
        Toast.makeText(context, activity.getString(stringId), Toast.LENGTH_SHORT).show();
    }

    private void openDrawer(View view) {
        drawerLayout.openDrawer(GravityCompat.START, true);
    }

    /**
     * Handles every drawer menu item and returns true for all of them.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Dialog dialog;
        if (id == R.id.inform) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens a link held as a Base64 string and decoded when tapped.
            intent.setData(Uri.parse(new String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT))));
            activity.startActivity(intent);
        } else if (id == R.id.rate_app) {
            rateApp();
        } else if (id == R.id.precision) {
            dialog = createPrecisionDialog();
            dialog.show();
        } else if (id == R.id.language) {
            dialog = createLanguageDialog();
            dialog.show();
        } else if (id == R.id.share) {
            shareApp(activity);
        } else if (id == R.id.split) {
            splitSwitch.toggle();
        } else if (id == R.id.animacje) {
            animationSwitch.toggle();
        } else if (id == R.id.angle_min) {
            angleMinSwitch.toggle();
        } else if (id == R.id.masa) {
            massSwitch.toggle();
        }
        return true;
    }

    /**
     * Sets the favourite icon for the screen at savedPosition and wires its click handler; it must
     * run before the icon can be tapped, since it sets isFavourite.
     */
    public void showFavouriteButton(int savedPosition) {
        ImageView favButton = activity.findViewById(R.id.fav);
        // Membership decides the starting state, so the first tap adds a screen that is not yet a
        // favourite and removes one that is.
        isFavourite = favouritesList.contains(savedPosition);
        favButton.setImageResource(isFavourite ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_empty);
        // The handler captures savedPosition, so a later call with another position replaces the
        // listener.
        favButton.setOnClickListener(view -> onFavouriteClicked(favButton, savedPosition, view));
    }

    /**
     * Builds, without showing, the dialog listing saved results plus any plain-text clipboard
     * content; choosing either fills savedXEditText and closes the dialog.
     */
    Dialog createSavedDataDialog(EditText savedXEditText) {
        // The dialog uses the edit text's context, so it follows whatever theme that field was
        // inflated with.
        final Context context = savedXEditText.getContext();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View popupView = inflater.inflate(R.layout.dialog_for_saved, activity.findViewById(R.id.root_precision_dialog));
        TextView noSavedData = popupView.findViewById(R.id.saved_data);
        LinearLayout copyButton = popupView.findViewById(R.id.copy_button);
        LinearLayout shareButton = popupView.findViewById(R.id.send_button);
        TextView title = popupView.findViewById(R.id.dialog_title);
        // The title is the one stored by the last save, or empty when nothing has been saved.
        title.setText(prefs.getString("title_saved_data", ""));
        ListView lv = popupView.findViewById(R.id.listViewSave);
        ClipboardManager clipboard = (ClipboardManager) appContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        TextView systemClipboardDescription = popupView.findViewById(R.id.system_clipboard_description);
        TextView dataSystemClipboard = popupView.findViewById(R.id.data_system_clipboard);
        // A missing clipboard service is treated the same as an empty clipboard.
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        int count = clip != null ? clip.getItemCount() : 0;
        // The clipboard row appears only for a non-empty plain-text first item; clipboardText is
        // assigned inside this condition and only when the earlier checks pass.
        if (count > 0 && clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                && !"".equals(clipboardText = clip.getItemAt(0).getText().
                toString().trim())
                && !clipboardText.isEmpty()) {
            systemClipboardDescription.setVisibility(View.VISIBLE);
            dataSystemClipboard.setText(clipboardText);
            dataSystemClipboard.setVisibility(View.VISIBLE);
            dataSystemClipboard.setOnClickListener(view -> pasteClipboardText(savedXEditText, dialog, view));
        } else {
            systemClipboardDescription.setVisibility(View.GONE);
            dataSystemClipboard.setVisibility(View.GONE);
        }
        // The adapter holds a snapshot of the saved lines taken as the dialog is built.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_row, loadSavedData());
        lv.setAdapter(adapter);
        // An empty list shows the empty-store message in place of lines.
        if (adapter.isEmpty()) {
            noSavedData.setText(R.string.schowek_jest_pusty);
        } else {
            // The fixed list height is 180 dp in portrait and 100 dp in landscape.
            LinearLayout.LayoutParams param = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics())) :
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics()));
            // With more than four lines the list gets that fixed height and scrolls; with four or
            // fewer it wraps its content.
            if (adapter.getCount() > 4) {
                lv.setLayoutParams(param);
            } else {
                lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Item clicks look the line up again by position in onSavedItemClicked rather than reading
        // the adapter.
        lv.setOnItemClickListener((adapterView, view, position, id) -> onSavedItemClicked(savedXEditText, dialog, adapterView, view, position, id));
        copyButton.setOnClickListener(view -> copySavedDataToClipboard(adapter, clipboard, dialog, view));
        shareButton.setOnClickListener(view -> shareSavedData(adapter, view));
        dialog.setContentView(popupView);
        return dialog;
    }

    /**
     * Plays a short hint animation on the description area when the animation setting is on
     * (missing setting counts as on).
     */
    public void playHintAnimation() {
        if (prefs.getBoolean("isOn", true)) {
            TextView textView = activity.findViewById(R.id.title);
            ImageView imageView = activity.findViewById(R.id.im);
            ScrollView sv = activity.findViewById(R.id.sv_opis);
            // Both orientations run the same four steps at 500, 1000, 1500 and 2000 ms: scroll
            // down 200 px and flip the title, scroll back and flip the image, flip the image back
            // and flip the scroll view, then flip the scroll view back.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait flips the image and the scroll view around the Y axis; the landscape
                // branch below uses the X axis for them.
                sv.postDelayed(() -> {
                    sv.smoothScrollTo(0, 200);
                    textView.animate().rotationX(180);
                }, 500);
                sv.postDelayed(() -> {
                    sv.smoothScrollTo(0, 0);
                    imageView.animate().rotationY(180);
                    textView.animate().rotationX(0);
                }, 1000);
                sv.postDelayed(() -> {
                    imageView.animate().rotationY(0);
                    sv.animate().rotationY(180);
                }, 1500);
                sv.postDelayed(() -> sv.animate().rotationY(0), 2000);
            } else {
                sv.postDelayed(() -> {
                    sv.smoothScrollTo(0, 200);
                    textView.animate().rotationX(180);
                }, 500);
                sv.postDelayed(() -> {
                    sv.smoothScrollTo(0, 0);
                    imageView.animate().rotationX(180);
                    textView.animate().rotationX(0);
                }, 1000);
                sv.postDelayed(() -> {
                    imageView.animate().rotationX(0);
                    sv.animate().rotationX(180);
                }, 1500);
                sv.postDelayed(() -> sv.animate().rotationX(0), 2000);
            }
        }
    }

    /**
     * Adds touch feedback to the description area and its image; the image's parent must be a
     * LinearLayout or the cast fails.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchEffects() {
        ScrollView sv = activity.findViewById(R.id.sv_opis);
        ImageView imageView = activity.findViewById(R.id.im);
        LinearLayout scrollLayout = (LinearLayout) imageView.getParent();
        Drawable d = scrollLayout.getBackground();
        // Touches on the scroll view move the fab out of the way through onFabTouch, which leaves
        // the scroll working.
        sv.setOnTouchListener((view, motionEvent) -> onFabTouch(view, motionEvent));
        // While pressed, the image grows to 1.15 times and the parent's background is hidden by
        // setting its alpha to 0; ACTION_UP restores both.
        imageView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                imageView.animate().scaleX(1.15F);
                imageView.animate().scaleY(1.15F);
                d.setAlpha(0);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                imageView.animate().scaleX(1F);
                imageView.animate().scaleY(1F);
                d.setAlpha(255);
            }
            // Returning true consumes every touch on the image, so it gets the full gesture
            // through to ACTION_UP.
            return true;
        });
    }

    /**
     * Null unless a favourites string was stored when the controller was built; it is not updated
     * when favourites change later.
     */
    public int[] getFavouriteIndices() {
        return favouriteIndices;
    }

    /**
     * Null on layouts without a save button.
     */
    FloatingActionButton getSaveFab() {
        return fabSave;
    }

    /**
     * Sets the input prompt with the parameter count between two strings, taking the plural one
     * when the count is over 1: 3 gives the plural ending, and 1 or 0 gives the singular one.
     */
    public void updateInstructionText(int parameters) {
        TextView ins = activity.findViewById(R.id.textOpis);
        String ins1 = activity.getString(R.string.wprowadz_dane);
        String ins2 = activity.getString(R.string.wprowadz_dane_param);
        String ins3 = activity.getString(R.string.wprowadz_dane_param_pl);

        // The current locale formats the number, so locales with other digit sets show the count
        // in those digits.
        ins.setText(parameters > 1 ?
                String.format(Locale.getDefault(), "%s %d %s", ins1, parameters, ins3) :
                String.format(Locale.getDefault(), "%s %d %s", ins1, parameters, ins2));
    }
}
