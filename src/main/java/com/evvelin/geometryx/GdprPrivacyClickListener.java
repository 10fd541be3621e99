/*
 * Click listener that asks its helper for a view intent to the fixed privacy-policy address, with
 * the app package appended as an id query, and starts it from the helper's activity.
 */
package com.evvelin.geometryx;

import android.content.Intent;
import android.view.View;

/**
 * PrivacyButtonClickListener
 * On click opens the privacy policy page.
 */
class GdprPrivacyClickListener implements View.OnClickListener {
    final GdprHelper gdprHelper;

    GdprPrivacyClickListener(GdprHelper gdprHelper) {
        this.gdprHelper = gdprHelper;
    }

    @Override
    public void onClick(View v) {
        Intent i = gdprHelper.loadUrlPrivacyProviders("http://privacy.example/privacy-policy.html");
        gdprHelper.mActivity.startActivity(i);
    }
}
