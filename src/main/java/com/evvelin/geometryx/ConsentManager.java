/*
 * Builds and shows a two-step ad-consent flow on the given activity. The first dialog has Yes and
 * No buttons that set nonPersonalizedAds, plus a learn-more text that opens a second dialog. The
 * second dialog holds a partner list, a privacy-policy link and a close button. Both dialogs are
 * inflated with the activity's inflater and use the same theme. The privacy link leaves the app
 * through the view intent built by buildPolicyIntent.
 */
package com.evvelin.geometryx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

class ConsentManager {

    boolean gdprRequired;
    /**
     * The activity supplies the dialog theme context, the inflater, the resources and
     * startActivity; the application context is only captured in the constructor.
     */
    private final Activity activity;
    private final Context appContext;
    private AlertDialog consentDialog;
    /**
     * Starts false, so personalized ads stay selected until No is tapped; Yes sets it back to
     * false.
     */
    boolean nonPersonalizedAds = false;
    private static final String[] publisherIds = {"pub-0000000000000000"};
    private List partnerList;

    ConsentManager(Activity activity) {
        appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    void onConsentDismissed() {
    }

    /**
     * Each call builds a fresh dialog and overwrites consentDialog, so only the most recently
     * shown consent dialog stays referenced.
     */
    void showGdprConsentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView =
                inflater.inflate(R.layout.dialog_gdpr_consent, (ViewGroup) activity.findViewById(R.id.root_consent_dialog));
        builder.setView(dialogView);

        Button yesButton = dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button noButton = dialogView.findViewById(R.id.btn_eu_consent_no);

        // Method references bind the buttons to this instance, so the flag they set is the one
        // other classes read through the package-visible field.
        yesButton.setOnClickListener(this::onYesClicked);
        noButton.setOnClickListener(this::onNoClicked);

        TextView learnMoreBtn = dialogView.findViewById(R.id.tv_eu_learn_more);
        learnMoreBtn.setOnClickListener(this::onLearnMoreClicked);

        consentDialog = builder.create();
        consentDialog.show();
    }

    private void onYesClicked(View view) {
        // request personalized ads
        nonPersonalizedAds = false;
    }

    private void onNoClicked(View view) {
        // request non-personalized ads
        nonPersonalizedAds = true;
    }

    private void onLearnMoreClicked(View view) {
        showMoreInfoDialog();
    }

    private void showMoreInfoDialog() {

        // Rebuilt on every learn-more tap; nothing from an earlier info dialog is reused.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView =
                inflater.inflate(R.layout.dialog_eu_consent, (ViewGroup) activity.findViewById(R.id.root_more_info_dialog));
        builder.setView(dialogView);

        TextView btnPrivPolicyLearnMore = dialogView.findViewById(R.id.priv_policy);
        btnPrivPolicyLearnMore.setOnClickListener(v -> {
            openPrivacyPolicy(v);
        });

        ListView listView = dialogView.findViewById(R.id.list_google_partners);
        // The adapter's count decides the list height below; with the list from createPartnerList
        // it is 0, so the wrap-content branch applies.
        ArrayAdapter arrayAdapter =
                new ArrayAdapter<String>(activity, R.layout.simple_row, createPartnerList());

        listView.setAdapter(arrayAdapter);

        LinearLayout.LayoutParams lp;
        // Above four rows the list gets a fixed height so it scrolls inside the dialog. The height
        // is converted from dp to pixels and truncated: at density 2.0, 180 dp becomes 360 px in
        // portrait and 100 dp becomes 200 px in landscape.
        if (arrayAdapter.getCount() > 4) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics()));
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics()));
            }
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        listView.setLayoutParams(lp);

        listView.setOnItemClickListener((parent, view, position, id) -> onPartnerClick(parent, view, position, id));

        // The dialog must exist before the close listener is wired, because that lambda captures
        // this local to dismiss it.
        AlertDialog moreInfoDialog = builder.create();

        TextView closeButton = dialogView.findViewById(R.id.consent_close);
        closeButton.setOnClickListener(v -> {
            moreInfoDialog.dismiss();
        });

        moreInfoDialog.show();
    }

    private void onPartnerClick(AdapterView<?> parent, View view, int position, long id) {
    }


    private void openPrivacyPolicy(View view) {
        String privacyUrl = "http://policy.example/privacy-policy.html";
        Intent i = buildPolicyIntent(privacyUrl);
        // Opens outside the app; if no activity can handle a view intent, startActivity throws.
        activity.startActivity(i);
    }

    private ArrayList createPartnerList() {
        // Returns a new empty list on each call.
        ArrayList returnList = new ArrayList<>();
        return returnList;
    }

    private Intent buildPolicyIntent(String policyUrl) {
        // Appends the app's package name as an id query parameter: a package name p turns
        // policyUrl into policyUrl?id=p.
        String url = String.format("%s?id=%s", policyUrl, activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY drops the opened page from the back stack once the user leaves it.
        // MULTIPLE_TASK together with NEW_DOCUMENT opens it in a separate document task each time.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

}
