package com.evvelin.geometryx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for GDPR Consent.
 */
class GdprHelper {

    /** URL for privacy policy. */
    private static final String PRIVACY_URL = "http://privacy.example/privacy-policy.html"; // <<< replace with your own.
    boolean isNotInEU;
    /** Publisher ID pre-defined in AdMob. */
    private static final String[] PUBLISHER_ID = { "pub-0000000000000000" }; // <<< replace with your own.

    /** List of ad providers. */
    private List adProviders;
    /** Application Context for the current Activity. */
    private final Context context;
    /** Currently running Activity. */
    Activity mActivity;
    /** Custom dialog. */
    private AlertDialog mEuDialog;
    /** Whether or not we need to show Non-Personalized Ads. */
    boolean mShowNonPersonalizedAdRequests = false;

    /**
     * Creates a new GdprHelper.
     * @param activity The Activity we should associate with this class.
     */
    GdprHelper(Activity activity) {
        this.context =  activity.getApplicationContext();
        this.mActivity = activity;
    }

    void checkConsentStatus() {
    }

    final void euMoreInfoDialog() {
    }

    final Intent loadUrlPrivacyProviders(String privacyUrl) {

        // Appends the package as id, for example <privacyUrl>?id=com.evvelin.geometryx.
        Uri uri = Uri.parse(String.format("%s?id=%s", privacyUrl, this.mActivity.getPackageName()));
        // NO_HISTORY keeps the viewer off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /**
     * Returns a new empty list on every call.
     */
    private ArrayList loadArray() {
        return new ArrayList();
    }

    void showMyConsentDialog() { }

}
