/*
 * Click listener that forwards every click to its helper's euMoreInfoDialog, so the helper decides
 * what is shown.
 */
package com.evvelin.geometryx;

import android.view.View;

/**
 * MoreInfoButtonClickListener
 * On click send GdprHelper.euMoreInfoDialog();
 */

class GdprMoreInfoClickListener implements View.OnClickListener {
    final GdprHelper gdprHelper;

    GdprMoreInfoClickListener(GdprHelper gdprHelper) {
        this.gdprHelper = gdprHelper;
    }
    @Override
    public void onClick(View v) {
        gdprHelper.euMoreInfoDialog();
    }
}
