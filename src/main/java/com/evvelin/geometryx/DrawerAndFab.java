/*
 * Drives the shared navigation drawer, the floating buttons, and the settings and saved-results
 * dialogs for one activity, all bound to the Activity passed to the constructor. The constructor
 * finds the drawer, navigation menu and buttons, seeds three menu switches from the default
 * SharedPreferences, and registers listeners. Every later setting change, saved list and dialog
 * then reads or writes those same preference keys through mSharedPrefs. Menu taps reach
 * onNavigationItemSelected, which opens a dialog, starts an external intent, or flips a switch
 * whose listener persists the new value. The save button stores the current results under a title,
 * and onCreateSavedDialog reads them back to fill an EditText, copy them or send them.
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
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

 @SuppressWarnings("ALL")
 public class DrawerAndFab implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Base page for the privacy link; rateIntentForUrl appends ?id= and the package name before
     * the info dialog opens it.
     */
    private static final String PRIVACY_URL = "http://apps-blog.example/privacy-policy.html";

    private DrawerLayout drawer;
    /**
     * fab opens the drawer and slides aside while the drawer moves or the description is touched.
     * fab_s is the optional save button and stays null in layouts without it.
     */
    private final FloatingActionButton fab, fab_s;
    /**
     * Supplies the results list that the save button writes to preferences.
     */
    private SavedData savedData;

    /**
     * Default preferences holding every key this class uses: isOn, isMassOn, isSplitOn,
     * myPrecision, checked, myPrefix, title_saved_data and the mySavedData list. The constructor
     * assigns it, and onCreateSavedDialog and the setters rely on that.
     */
    private SharedPreferences mSharedPrefs;
    /**
     * Application context, used for preferences, system services and toasts. Dialogs and most
     * startActivity calls go through activity instead.
     */
    private Context myContext;
    private Activity activity;
    /**
     * Action views of the animacje, masa and split menu items; their listeners write isOn,
     * isMassOn and isSplitOn.
     */
    private CompoundButton switchView, switchMassDensity, split_2d3d;
    /**
     * Precision label in the precision dialog; the seek bar listener rewrites it as progress + 1.
     */
    private TextView tw;
    /**
     * Trimmed clipboard text captured when the saved dialog is built. The clipboard row's click
     * inserts this captured value, not whatever the clipboard holds at click time.
     */
    private String pasteData;

     /**
      * All wiring happens once here. The activity must already have a content view with
      * drawer_layout, nav_view and fab; fab_save may be absent. The other methods assume this
      * constructor has finished.
      */
     public DrawerAndFab(Activity mActivity){
         activity = mActivity;
         myContext = activity.getApplicationContext();

       drawer = activity.findViewById(R.id.drawer_layout);
       savedData = new SavedData(activity);


       NavigationView navigationView = activity.findViewById(R.id.nav_view);
       // Menu taps come back to onNavigationItemSelected below.
       navigationView.setNavigationItemSelectedListener(this);


      fab = activity.findViewById(R.id.fab);
      fab.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Passing true animates the opening, which drives onDrawerSlide through the whole
              // range of offsets.
              drawer.openDrawer(GravityCompat.START,true);
          }
      });


         fab_s = activity.findViewById(R.id.fab_save);
        // Only layouts that have a save button get this behaviour; otherwise getFab_s returns
        // null.
        if (fab_s != null)
            fab_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(activity.getApplicationContext(), R.string.d_saved, Toast.LENGTH_SHORT).show();
                    // clearData and then runCheck run before the list is read. The result replaces
                    // what the preferences held, because savingDataIntoPreferences overwrites the
                    // title, the count and the indexed entries.
                    savedData.clearData();
                    savedData.runCheck();
                    // The title comes from getTitle with the activity's class name relative to the
                    // package; for example, tile5.Tile_5_Fragments maps to R.string.kwadrat.
                    savingDataIntoPreferences(savedData.getCombinedDataForAdapter(), getTitle(activity.getLocalClassName()));

                    // Pulse: the button grows to 1.3 times its size, and the posted runnable
                    // scales it back to 1 after 400 ms.
                    fab_s.animate().scaleX(1.3f);
                    fab_s.animate().scaleY(1.3f);

                    fab_s.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fab_s.animate().scaleX(1f);
                            fab_s.animate().scaleY(1f);
                        }
                    },400);
                }
            });





         // This must be assigned before the switches read their states below and before any dialog
         // or setter runs.
         mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(myContext);

         // Each of the three items must carry a CompoundButton as its action view; a missing item
         // or action view throws in the casts and calls that follow.
         MenuItem menuItem = navigationView.getMenu().findItem(R.id.animacje);
         MenuItem menuItem2 = navigationView.getMenu().findItem(R.id.masa);
         MenuItem menuItem3 = navigationView.getMenu().findItem(R.id.split);

         switchView = (CompoundButton) menuItem.getActionView();
         // An unset key defaults to true, so a fresh install starts with all three switches on.
         switchView.setChecked(mSharedPrefs.getBoolean("isOn", true));
         switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView,
                                          boolean isChecked) {
                 // The value is persisted at once. The toggle calls in onNavigationItemSelected
                 // also end up here through this listener.
                 settingToggle(isChecked);

             }
         });

         switchMassDensity = (CompoundButton) menuItem2.getActionView();
         switchMassDensity.setChecked(mSharedPrefs.getBoolean("isMassOn", true));
         switchMassDensity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView,
                                          boolean isChecked) {
                 settingToggleMass(isChecked);

             }
         });

         split_2d3d = (CompoundButton) menuItem3.getActionView();
         // isSplitOn is written only by this switch's listener. Its effect on Main is applied when
         // the drawer closes.
         split_2d3d.setChecked(mSharedPrefs.getBoolean("isSplitOn", true));
         split_2d3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView,
                                          boolean isChecked) {
                 settingToggleSplit(isChecked);

             }
         });









       //Drawer Sliding
          drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {


              // Split state captured when the drawer finishes opening; it stays false until the
              // first open.
              boolean splitOldChecked;

              @Override
              public void onDrawerClosed(View drawerView) {
                  super.onDrawerClosed(drawerView);

                  // Only a changed split switch on the Main activity triggers recreate, so the new
                  // layout appears after the drawer closes. Toggling the switch twice while the
                  // drawer is open restores the snapshot value, so no recreate happens.
                  if (splitOldChecked != split_2d3d.isChecked()){
                   if (activity.getLocalClassName().equals("Main")) activity.recreate();
                  }
              }

              @Override
              public void onDrawerOpened(View drawerView) {
                  super.onDrawerOpened(drawerView);

                  // The snapshot is taken here so that onDrawerClosed can compare against it.
                  splitOldChecked = split_2d3d.isChecked();
              }

              // Colour channels, reused across slide callbacks.
              float a, r, g, b;
          public void onDrawerSlide(View drawerView, float slideOffset) {

             // slideOffset runs from 0 (closed) to 1 (open). At 0.5: v = 34, a = 150, r = 36, and
             // g = b = 34. Fully open gives argb(225, 72, 69, 69); closed gives argb(75, 0, 0, 0).
             int v = (int) (69 * slideOffset);

              a = 75 + (150  * slideOffset);
              r = (72 * slideOffset);
              g = v;
              b = v;


              drawerView.setBackgroundColor(Color.argb((int) a,(int) r,(int) g, (int) b));

              // A fab whose left edge is under 100 px counts as being on the left, so it slides
              // and spins to the left; otherwise it goes right. At offset 0.5 it moves 150 px and
              // turns 180 degrees.
              if (fab.getLeft() < 100){
                  fab.setTranslationX(-300 * slideOffset);
                  fab.setRotation(-360 * slideOffset);
              }
              else {
                  fab.setTranslationX(300 * slideOffset);
                  fab.setRotation(360 * slideOffset);
              }



              // Looked up on every slide callback. Either image may be missing from the drawer
              // view, hence the null checks below.
              ImageView imageTextView = drawerView.findViewById(R.id.textView4);
              ImageView rateTextView = drawerView.findViewById(R.id.rate_img);

              // The scale is the reciprocal of the offset and shrinks to 1 as the drawer opens:
              // 0.5 gives 2 and 0.25 gives 4. At offset 0, float division yields Infinity, which
              // is above the limit and becomes 200000. The same clamp applies to any offset below
              // 0.0000005.
              float scale = 1/slideOffset;
              if (scale > 2000000) scale = 200000;

                  if (rateTextView != null) {
                      // Rotation follows the offset, reaching a full turn when the drawer is fully
                      // open.
                      rateTextView.setRotation(360 * slideOffset);

                      rateTextView.setScaleX(scale);
                      rateTextView.setScaleY(scale);
                  }


                  if (imageTextView != null) {
                      imageTextView.setScaleX(scale);
                      imageTextView.setScaleY(scale);
                  }

              super.onDrawerSlide(drawerView, slideOffset);
          }
        });

        }



      /**
       * Builds the precision dialog: a seek bar seeded from myPrecision (default 3) and a label
       * showing progress + 1, so the default reads 4. The raw progress, not progress + 1, is
       * stored when the dialog is dismissed.
       */
      @SuppressWarnings("ConstantConditions")
      @SuppressLint("InflateParams")
      private Dialog onCreateDialog() {

         mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(myContext);

          //Inflating my own layout for the Dialog Window
          final Dialog dialog = new Dialog(activity);
          // The no-title feature is requested before setContentView, as the framework requires for
          // window features.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

          View layout = inflater.inflate(R.layout.dialog_for_precision, (ViewGroup) activity.findViewById(R.id.root_precision_dialog));
          dialog.setContentView(layout);


          final SeekBar myDialogSeekBar = layout.findViewById(R.id.myseekbar);
          myDialogSeekBar.setProgress(mSharedPrefs.getInt("myPrecision", 3));
          tw = layout.findViewById(R.id.textPrecisionDialog);
          // Label text is the count followed by the string resource, such as 4 followed by
          // R.string.miejsc_po_przecinku.
          tw.setText((myDialogSeekBar.getProgress() + 1) + activity.getString(R.string.miejsc_po_przecinku));

          //SeekBar Listener for TextView displayed
          myDialogSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

              @Override
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                  tw.setText((progress + 1) + activity.getString(R.string.miejsc_po_przecinku));

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {

              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {

              }
          });



          // Saving on dismiss covers every way of closing the dialog, including the back key and
          // outside taps.
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialogInterface) {
                  settingMySharedPreferences(myDialogSeekBar.getProgress());
              }
          });



          return dialog;
      }

      /**
       * Returns a builder rather than a dialog, so the caller decides when to create and show it.
       * If the inflater service is missing, no buttons are wired and the builder receives a null
       * view.
       */
      private AlertDialog.Builder onCreateInfoDialog(){

          AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialogTheme);

          LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View layout = null;
          if (inflater != null) {

              layout = inflater.inflate(R.layout.dialog_for_info, (ViewGroup) activity.findViewById(R.id.root_precision_dialog));

              Button button1 = layout.findViewById(R.id.priv_policy_btn);
              Button button2 = layout.findViewById(R.id.consent_btn);

              button1.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Opens the privacy page with ?id=<package> appended, using the same intent
                      // flags as the store links.
                      Intent intent = rateIntentForUrl(PRIVACY_URL);
                      activity.startActivity(intent);
                  }
              });

              // Created when the builder is made; the consent button reads its isNotInEU flag at
              // click time.
              final GdprHelper gdprHelper = new GdprHelper(activity);

              button2.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // The consent dialog is shown only when isNotInEU is false.
                      if (!gdprHelper.isNotInEU)
                      gdprHelper.showMyConsentDialog();
                  }
              });

          }

          builder.setView(layout);

          return builder;
      }



      @SuppressWarnings("CatchMayIgnoreException")
      @SuppressLint("InflateParams")
      Dialog onCreateSavedDialog(final EditText editText) {
        final Dialog myDialog = new Dialog(activity);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_for_saved, (ViewGroup) activity.findViewById(R.id.root_precision_dialog));

        TextView saveText = layout.findViewById(R.id.saved_data);

        LinearLayout copy_btn = layout.findViewById(R.id.copy_button);
        LinearLayout send_btn = layout.findViewById(R.id.send_button);


        // Title written by the save button; it is empty before the first save.
        String savedTitle = mSharedPrefs.getString("title_saved_data", "");
          TextView savedTitleTextView = layout.findViewById(R.id.dialog_title);
          savedTitleTextView.setText(savedTitle);

          final ListView listViewSave = layout.findViewById(R.id.listViewSave);


         // The clipboard is read only once, while the dialog is built. Later clipboard changes are
         // not seen until the dialog is built again.
         final ClipboardManager clipboard = (ClipboardManager) myContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
         TextView sysDescription = layout.findViewById(R.id.system_clipboard_description);
         TextView sysClipboard = layout.findViewById(R.id.data_system_clipboard);


          // The clipboard row appears only for a first item that is plain text and non-empty after
          // trimming; in every other case both views are hidden.
          if (clipboard != null) {
              if (!clipboard.hasPrimaryClip()) {
                  sysDescription.setVisibility(View.GONE);
                  sysClipboard.setVisibility(View.GONE);
              } else
                  // since the clipboard has data but it is not plain text
                  if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                      sysDescription.setVisibility(View.GONE);
                      sysClipboard.setVisibility(View.GONE);

                  } else {
                      // Only the first item of the clip is used.
                      pasteData = clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim();

                      if ("".equals(pasteData) || pasteData.isEmpty() || pasteData.length() == 0) {
                          sysDescription.setVisibility(View.GONE);
                          sysClipboard.setVisibility(View.GONE);
                      } else {
                          sysDescription.setVisibility(View.VISIBLE);
                          sysClipboard.setText(pasteData);
                          sysClipboard.setVisibility(View.VISIBLE);
                          // A tap copies the captured text into editText and closes the dialog.
                          sysClipboard.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  editText.setText(pasteData);
                                  myDialog.dismiss();
                              }
                          });

                      }
                  }
          }


         // The adapter holds the list as loaded now. The item listener reloads from preferences,
         // which yields the same order as long as nothing is saved while the dialog is open.
         final ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.simple_row, loadArray());
         listViewSave.setAdapter(adapter);




          //Check if the Savings exist or not
          if (adapter.isEmpty()) saveText.setText(R.string.schowek_jest_pusty);
          else

          //Multiple spots or single spot saving area
          if (adapter.getCount() > 4){
              // The else after the empty check governs this whole size check, so the list height
              // is set only when entries exist. More than 4 entries get a fixed 180 dp in portrait
              // or 100 dp otherwise, so the list scrolls; 1 to 4 entries wrap their content.
              if (activity.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                  // applyDimension converts dp to pixels; at density 3, 180 dp becomes 540 px.
                  listViewSave.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics())));
              }
              else listViewSave.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics())));
          }
          else listViewSave.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

         //Listener copying data to Editor
         listViewSave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                 // Extracts the number for editText from the tapped entry. An entry with '+' takes
                 // the token after the first space: "x 4.2 + y" gives the remainder "4.2 + y" and
                 // then "4.2". That form needs a space both before and after the number for these
                 // substring calls. Other entries take the text after the last '=', so "P = 25.0"
                 // gives "25.0". With no '=', lastIndexOf returns -1 and the whole entry is kept.
                 String prepare = loadArray().get(position);
                 prepare = prepare.trim();
                 String numString;
                 if (prepare.contains("+")){
                     String remainder = prepare.substring(prepare.indexOf(' '));
                     remainder = remainder.trim();
                     numString= remainder.substring(0,remainder.indexOf(' ')).trim();
                 }
                 else {
                     numString = "0";
                     try {
                         numString = prepare.substring(prepare.lastIndexOf('=') + 1);
                     } catch (Exception ignored){}
                     numString = numString.trim();
                 }

                 editText.setText(numString);
                 // The cursor moves to the end so that typing continues after the inserted number.
                 editText.setSelection(editText.getText().length());
                 myDialog.dismiss();
             }
         });



          copy_btn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The text is the title, a blank line, then one entry per line; the send button
                  // builds the same text.
                  StringBuilder sb = new StringBuilder();
                  sb.append(mSharedPrefs.getString("title_saved_data", ""))
                          .append("\n\n");

                  for (int i = 0; i < adapter.getCount(); i++) {
                      sb.append(adapter.getItem(i)).append("\n");
                  }
                  // CopiedText is only the clip's label. The built text goes onto the system
                  // clipboard, and then the dialog closes.
                  ClipData clip = ClipData.newPlainText("CopiedText", sb.toString());
                  clipboard.setPrimaryClip(clip);
                  myDialog.dismiss();

              }
          });







          send_btn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  StringBuilder sb = new StringBuilder();
                  sb.append(mSharedPrefs.getString("title_saved_data", ""))
                          .append("\n\n");

                  for (int i = 0; i < adapter.getCount(); i++) {
                      sb.append(adapter.getItem(i)).append("\n");
                  }

                  Intent intent = new Intent(Intent.ACTION_SEND);
                  // The message/rfc822 type narrows the chooser toward mail apps.
                  intent.setType("message/rfc822");
                  intent.putExtra(Intent.EXTRA_SUBJECT, myContext.getString(R.string.wyniki));
                  intent.putExtra(Intent.EXTRA_TEXT,(sb.toString()));
                  try {
                      // If no app can take the intent, the ActivityNotFoundException is caught and
                      // reported with a toast.
                      activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                  } catch (android.content.ActivityNotFoundException ex) {
                      Toast.makeText(myContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                  }
              }
          });


          myDialog.setContentView(layout);
        return myDialog;
    }

      /**
       * Builds the language picker. It preselects the radio button stored under checked and
       * scrolls to it. On dismiss it stores the new language and recreates the activity if the
       * choice changed.
       */
      private AlertDialog onCreateLanguageDialog() {

          mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(myContext);

          AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.dialogTheme);
          LayoutInflater inflater = activity.getLayoutInflater();
          View layout = inflater.inflate(R.layout.dialog_for_languages, (ViewGroup) activity.findViewById(R.id.root_language_dialog));
          final ScrollView sv_language = layout.findViewById(R.id.sv_lang);

          final RadioGroup rg = layout.findViewById(R.id.rg);
          final RadioButton rb_sys = layout.findViewById(R.id.rb_sys);
          final AppCompatRadioButton rb_ar = layout.findViewById(R.id.rb_ar);
          final AppCompatRadioButton rb_en = layout.findViewById(R.id.rb_en);
          final AppCompatRadioButton rb_pl = layout.findViewById(R.id.rb_pl);
          final AppCompatRadioButton rb_de = layout.findViewById(R.id.rb_de);
          final AppCompatRadioButton rb_ru = layout.findViewById(R.id.rb_ru);
          final AppCompatRadioButton rb_pt = layout.findViewById(R.id.rb_pt);
          final AppCompatRadioButton rb_es = layout.findViewById(R.id.rb_es);
          final AppCompatRadioButton rb_fr = layout.findViewById(R.id.rb_fr);
          final AppCompatRadioButton rb_in = layout.findViewById(R.id.rb_in);
          final AppCompatRadioButton rb_it = layout.findViewById(R.id.rb_it);
          final AppCompatRadioButton rb_sk = layout.findViewById(R.id.rb_svk);

          // checked stores a radio button id; a missing or unknown value falls back to rb_sys.
          switch(mSharedPrefs.getInt("checked", R.id.rb_sys)){
              case R.id.rb_ar :
                  rb_ar.setChecked(true);
                  break;
              case R.id.rb_en:
                  rb_en.setChecked(true);
                  break;
              case R.id.rb_pl:
                  rb_pl.setChecked(true);
                  break;
              case R.id.rb_de :
                  rb_de.setChecked(true);
                  break;
              case R.id.rb_ru :
                  rb_ru.setChecked(true);
                  break;
              case R.id.rb_pt :
                  rb_pt.setChecked(true);
                  break;
              case R.id.rb_es :
                  rb_es.setChecked(true);
                  break;
              case R.id.rb_fr :
                  rb_fr.setChecked(true);
                  break;
              case R.id.rb_in :
                  rb_in.setChecked(true);
                  break;
              case R.id.rb_it :
                  rb_it.setChecked(true);
                  break;
              case R.id.rb_svk :
                  rb_sk.setChecked(true);
                  break;
              case R.id.rb_sys :
                  rb_sys.setChecked(true);
                  break;
              default:
                  rb_sys.setChecked(true);
                  break;
          }

          dialog.setView(layout);



          // Per-language offset in dp, converted to pixels; for example, rb_pl's 150 dp becomes
          // 300 px at density 2. With nothing stored, the 0 default hits the default case and
          // gives no scroll.
          final int toWhichRB;

              switch (mSharedPrefs.getInt("checked", 0)) {
                  case R.id.rb_ar:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_en:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_pl:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_de:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_ru:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_pt:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_es:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_fr:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_in:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_it:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_svk:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, activity.getResources().getDisplayMetrics());
                      break;
                  case R.id.rb_sys:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
                  default:
                      toWhichRB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, activity.getResources().getDisplayMetrics());
                      break;
              }



          //automatic scrolling in scrollview to the checked language
          sv_language.post(new Runnable() {
              // Posting to the view runs the scroll after the scroll view has been laid out.
              public void run() {
                  sv_language.smoothScrollBy(0, toWhichRB);
              }
          });





          // Dismiss is the only commit point: whichever button is checked at that moment is
          // applied.
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialogInterface) {
                  // Maps the checked button to a language code. rb_sys asks
                  // LocaleManager.checkLanguage for one, and an unmatched id gives en.
                  int rbid = rg.getCheckedRadioButtonId();
                  String lang;

                  switch (rbid){
                      case R.id.rb_ar:
                          lang = "ar";
                          break;
                      case R.id.rb_en:
                          lang = "en";
                          break;
                      case R.id.rb_pl:
                          lang = "pl";
                          break;
                      case R.id.rb_de:
                          lang = "de";
                          break;
                      case R.id.rb_ru:
                          lang = "ru";
                          break;
                      case R.id.rb_pt:
                          lang = "pt";
                          break;
                      case R.id.rb_es:
                          lang = "es";
                          break;
                      case R.id.rb_fr:
                          lang = "fr";
                          break;
                      case R.id.rb_in:
                          lang = "in";
                          break;
                      case R.id.rb_it:
                          lang = "it";
                          break;
                      case R.id.rb_svk:
                          lang = "sk";
                          break;
                      case R.id.rb_sys:
                          lang = LocaleManager.checkLanguage();
                          break;
                      default:
                          lang = "en";
                          break;
                  }

                  // setLocale runs on every dismiss, before any new code is stored.
                  LocaleManager.setLocale(myContext);
                  dialogInterface.dismiss();
                  // The code is stored and the activity recreated only when the choice differs
                  // from the stored id, so opening and closing the dialog without a change does
                  // not restart the activity. Example: with rb_en stored and rb_fr chosen,
                  // myPrefix becomes fr, checked becomes rb_fr's id, and then recreate runs.
                  if (rbid != mSharedPrefs.getInt("checked", R.id.rb_sys)) {
                      settingMySharedPreferencesLang(lang);
                      settingRadioButtonsChecked(rg.getCheckedRadioButtonId());
                      activity.recreate();
                  }
              }
          });


          return dialog.create();
      }

      private Intent rateIntentForUrl(String url) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
          int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
          intent.addFlags(flags);
          return intent;
      }

    /**
     * Tries the market scheme first. If no app handles it, the ActivityNotFoundException falls
     * back to the web store page.
     */
    private void rateThisApp() {
        try {
            Intent intent = rateIntentForUrl("market://details");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
            activity.startActivity(intent);
        }
    }


    /**
     * Maps the activity's class name relative to the package to a localized title for saved
     * results. Each tileN.Tile_N_Fragments has its own string, and any other name gives Saved
     * Data.
     */
    private String getTitle(String act){
        switch (act){
            case "tile1.Tile_1_Fragments":
                return activity.getString(R.string.trojkat_roznoboczny);
            case "tile2.Tile_2_Fragments":
                return activity.getString(R.string.trojkat_rownoramienny);
            case "tile3.Tile_3_Fragments":
                return activity.getString(R.string.trojkat_rownoboczny);
            case "tile4.Tile_4_Fragments":
                return activity.getString(R.string.trojkat_prostokatny);
            case "tile5.Tile_5_Fragments":
                return activity.getString(R.string.kwadrat);
            case "tile6.Tile_6_Fragments":
                return activity.getString(R.string.prostokat);
            case "tile7.Tile_7_Fragments":
                return activity.getString(R.string.rownoleglobok);
            case "tile8.Tile_8_Fragments":
                return activity.getString(R.string.trapez);
            case "tile9.Tile_9_Fragments":
                return activity.getString(R.string.wielokat_foremny);
            case "tile10.Tile_10_Fragments":
                return activity.getString(R.string.wielokat);
            case "tile11.Tile_11_Fragments":
                return activity.getString(R.string.kolo);
            case "tile12.Tile_12_Fragments":
                return activity.getString(R.string.wycinek_pierscienia);
            case "tile13.Tile_13_Fragments":
                return activity.getString(R.string.wycinek_kolowy);
            case "tile14.Tile_14_Fragments":
                return activity.getString(R.string.odcinek_kola);
            case "tile15.Tile_15_Fragments":
                return activity.getString(R.string.elipsa);
            case "tile16.Tile_16_Fragments":
                return activity.getString(R.string.odcinek_elipsy);
            case "tile17.Tile_17_Fragments":
                return activity.getString(R.string.parabola);
            case "tile18.Tile_18_Fragments":
                return activity.getString(R.string.funkcja_kwadratowa);
            case "tile19.Tile_19_Fragments":
                return activity.getString(R.string.szescian);
            case "tile20.Tile_20_Fragments":
                return activity.getString(R.string.prostopadloscian);
            case "tile21.Tile_21_Fragments":
                return activity.getString(R.string.graniastoslup_prosty);
            case "tile22.Tile_22_Fragments":
                return activity.getString(R.string.graniastoslup_pochyly);
            case "tile23.Tile_23_Fragments":
                return activity.getString(R.string.walec_prosty);
            case "tile24.Tile_24_Fragments":
                return activity.getString(R.string.walec_pochyly);
            case "tile25.Tile_25_Fragments":
                return activity.getString(R.string.ostroslup_prosty);
            case "tile26.Tile_26_Fragments":
                return activity.getString(R.string.ostroslup_sciety_prosty);
            case "tile27.Tile_27_Fragments":
                return activity.getString(R.string.stozek_prosty);
            case "tile28.Tile_28_Fragments":
                return activity.getString(R.string.stozek_pochyly);
            case "tile29.Tile_29_Fragments":
                return activity.getString(R.string.stozek_sciety_prosty);
            case "tile30.Tile_30_Fragments":
                return activity.getString(R.string.stozek_sciety_pochyly);
            case "tile31.Tile_31_Fragments":
                return activity.getString(R.string.stozek_eliptyczny);
            case "tile32.Tile_32_Fragments":
                return activity.getString(R.string.stozek_eliptyczny_sciety);
            case "tile33.Tile_33_Fragments":
                return activity.getString(R.string.kula);
            case "tile34.Tile_34_Fragments":
                return activity.getString(R.string.wycinek_kuli);
            case "tile35.Tile_35_Fragments":
                return activity.getString(R.string.odcinek_kuli);
            case "tile36.Tile_36_Fragments":
                return activity.getString(R.string.warstwa_kulista);
            case "tile37.Tile_37_Fragments":
                return activity.getString(R.string.elipsoida);
            case "tile38.Tile_38_Fragments":
                return activity.getString(R.string.paraboloida_obrotowa);
            case "tile39.Tile_39_Fragments":
                return activity.getString(R.string.torus);
            case "tile40.Tile_40_Fragments":
                return activity.getString(R.string.toroid);
            case "tile41.Tile_41_Fragments":
                return activity.getString(R.string.pryzmatoid);
            case "tile42.Tile_42_Fragments":
                return activity.getString(R.string.pryzma);
            case "tile43.Tile_43_Fragments":
                return activity.getString(R.string.odcinek_cylindra);
            case "tile44.Tile_44_Fragments":
                return activity.getString(R.string.rura_cylindryczna);
            case "tile45.Tile_45_Fragments":
                return activity.getString(R.string.pierscien_kolowy);
            case "tile46.Tile_46_Fragments":
                return activity.getString(R.string.twierdzenie_talesa);
            case "tile47.Tile_47_Fragments":
                return activity.getString(R.string.walec_sciety);
            case "tile48.Tile_48_Fragments":
                return activity.getString(R.string.rura_prostokatna);
            case "tile49.Tile_49_Fragments":
                return activity.getString(R.string.deltoid);
            case "tile50.Tile_50_Fragments":
                return activity.getString(R.string.katy_i_trygonometria);
            case "tile51.Tile_51_Fragments":
                return activity.getString(R.string.graniastoslup_prawidlowy);
            case "tile52.Tile_52_Fragments":
                return activity.getString(R.string.ostroslup_prawidlowy);
            case "tile53.Tile_53_Fragments":
                return activity.getString(R.string.walec_eliptyczny);
            case "tile54.Tile_54_Fragments":
                return activity.getString(R.string.spherical_wedge);
            case "tile55.Tile_55_Fragments":
                return activity.getString(R.string.okrag_wpisany_i_opisany);
            case "tile56.Tile_56_Fragments":
                return activity.getString(R.string.romb);
            default:
                return "Saved Data";

        }
    }



    /**
     * Reads the list written by savingDataIntoPreferences: the count under mySavedData, then
     * mySavedData_0 through count − 1. A count of 0 gives an empty list, and a missing entry is
     * added as null.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<String> loadArray()
    {
        ArrayList<String> savedData = new ArrayList<>();

        int size = mSharedPrefs.getInt("mySavedData", 0);

        for(int i = 0; i < size; i++)
        {
            savedData.add(mSharedPrefs.getString("mySavedData_" +i, null));

        }

        return savedData;
    }

    /**
     * Writes the title, the count and the indexed entries in one apply. Keys past the new size are
     * left in place, but loadArray stops at the count, so saving 3 entries after 5 leaves
     * mySavedData_3 and mySavedData_4 unread.
     */
    private void savingDataIntoPreferences(ArrayList<String> arr, String title){
        SharedPreferences.Editor editor = mSharedPrefs.edit();

        editor.putString("title_saved_data", title);

        editor.putInt("mySavedData", arr.size());

        for(int i=0; i<arr.size(); i++) {
            editor.remove("mySavedData_" + i);
            editor.putString("mySavedData_" + i, arr.get(i));
        }
        editor.apply();
    }

    /**
     * Stores the raw seek bar progress; the decimal count shown to the user is this value plus 1.
     */
    private void settingMySharedPreferences(int precision){
        mSharedPrefs.edit().putInt("myPrecision",precision).apply();
    }

    /**
     * myPrefix holds the language code chosen in the language dialog.
     */
    private void settingMySharedPreferencesLang(String lang){
        mSharedPrefs.edit().putString("myPrefix",lang).apply();
    }

    /**
     * Keeps the checked radio id so that the next language dialog preselects it and scrolls to it.
     */
    private void settingRadioButtonsChecked(int checked){
        mSharedPrefs.edit().putInt("checked",checked).apply();
    }

    /**
     * Each toggle setter writes one boolean through apply, which commits asynchronously; the
     * switch listeners in the constructor call them.
     */
    private void settingToggle(boolean toggle){
        mSharedPrefs.edit().putBoolean("isOn",toggle).apply();
    }

    private void settingToggleMass(boolean toggle){
        mSharedPrefs.edit().putBoolean("isMassOn",toggle).apply();
    }

    private void settingToggleSplit(boolean toggle){
        mSharedPrefs.edit().putBoolean("isSplitOn",toggle).apply();
    }

    //Animations managing
    public void animations(){

        // Runs only when the animations switch is on (the default). Four steps are posted at 500,
        // 1000, 1500 and 2000 ms, and each step undoes the previous flip, so everything ends at
        // rotation 0 and scroll position 0.
        if (mSharedPrefs.getBoolean("isOn", true)) {

            // The views title, im and sv_opis must exist in the activity's layout, or the posted
            // runnables throw.
            final TextView title = activity.findViewById(R.id.title);
            final ImageView imageView = activity.findViewById(R.id.im);
            final ScrollView scrollView = activity.findViewById(R.id.sv_opis);

            // In portrait the image and description turn around Y; in other orientations they turn
            // around X.
            if (activity.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {


                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls 200 px down while the title turns 180 degrees around X.
                        scrollView.smoothScrollTo(0, 200);

                        title.animate().rotationX(180);
                    }
                }, 500);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Scrolls back to the top, restores the title and flips the image.
                        scrollView.smoothScrollTo(0, 0);

                        imageView.animate().rotationY(180);

                        title.animate().rotationX(0);

                    }
                }, 1000);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the image and flips the description; the 2000 ms step restores
                        // the description.
                        imageView.animate().rotationY(0);
                        scrollView.animate().rotationY(180);
                    }
                }, 1500);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.animate().rotationY(0);

                    }
                }, 2000);
            }
            else {
                // Same timeline as the portrait branch, with rotationX for the image and the
                // scroll view.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 200);

                        title.animate().rotationX(180);
                    }
                }, 500);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        scrollView.smoothScrollTo(0, 0);

                        imageView.animate().rotationX(180);

                        title.animate().rotationX(0);

                    }
                }, 1000);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.animate().rotationX(0);
                        scrollView.animate().rotationX(180);
                    }
                }, 1500);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.animate().rotationX(0);

                    }
                }, 2000);
            }
        }
    }


        /**
         * Adds touch feedback. Pressing the description scroll view slides the fab 300 px toward
         * its nearer edge, and releasing brings it back. Pressing the image enlarges it and hides
         * its parent's background until release.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void fabMovesWhenDescriptionToched(){

          final ScrollView scrollView = activity.findViewById(R.id.sv_opis);
           final ImageView imageView = activity.findViewById(R.id.im);
           // The image's parent must be a LinearLayout, or this cast throws.
           LinearLayout linear = (LinearLayout) imageView.getParent();

           final Drawable bg = linear.getBackground();



          scrollView.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View view, MotionEvent motionEvent) {


                  // Same side test as onDrawerSlide: a left edge under 100 px means the fab slides
                  // left.
                  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                      if (fab.getLeft() < 100){
                          fab.animate().translationX(-300);
                          fab.animate().rotation(-360);
                      }
                      else {
                          fab.animate().translationX(300);
                          fab.animate().rotation(360);
                      }
                  }


                  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                      fab.animate().translationX(0);
                      fab.animate().rotation(0);

                  }
                  // Returning false leaves the event to the ScrollView, so scrolling still works.
                  return false;
                  
              }

          });



            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        imageView.animate().scaleX(1.15f);
                        imageView.animate().scaleY(1.15f);
                        // Alpha 0 hides the parent's background while the image is pressed; 255 on
                        // release restores it fully.
                        bg.setAlpha(0);
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        imageView.animate().scaleX(1);
                        imageView.animate().scaleY(1);
                        bg.setAlpha(255);
                    }


                    // Returning true consumes the touch, so the image's own touch handling is
                    // skipped and the up event still arrives here.
                    return true;
                }
            });

           }

    /**
     * Handles every drawer menu tap and always returns true, marking the item as handled; ids not
     * listed here do nothing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item){

          Context context = activity;
          if (item.getItemId() == R.id.inform) {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              // The link is stored Base64-encoded and decoded at runtime, then opened in a new
              // task.
              byte[] data = Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT);
              String url = new String(data);

              context.startActivity(intent.setData(Uri.parse(url)));

          }

          else if (item.getItemId() == R.id.rate_app) {
              rateThisApp();

          }
          else if (item.getItemId() == R.id.precision) {
              //precision of the app
              onCreateDialog().show();

          } else if (item.getItemId() == R.id.language){
              //language settings dialog
              onCreateLanguageDialog().show();

          }
          else if (item.getItemId() == R.id.share){
              //sharing via Intent
            shareIt(activity);

             }
          else if (item.getItemId() == R.id.masa){
              // toggle flips the action-view switch, whose listener persists the new value, so
              // tapping the row and tapping the switch end the same way.
              switchMassDensity.toggle();

          }
          else if (item.getItemId() == R.id.animacje){
              switchView.toggle();

          }
          else if (item.getItemId() == R.id.split){
              split_2d3d.toggle();

          }


        return true;
      }


      /**
       * Shares the app's store link as plain text through a chooser, with the app name as the
       * subject.
       */
      private void shareIt(Context context) {
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          String shareBody = "Geometryx";
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
          String shareUrl = "https://play.google.com/store/apps/details?id=com.evvelin.geometryx";
          sharingIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
          context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
      }

      /**
       * Returns null when the layout has no save button.
       */
      FloatingActionButton getFab_s() {
          return fab_s;
      }
  }
