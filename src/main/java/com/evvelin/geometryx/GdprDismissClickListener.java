/*
 * Click listener that dismisses the AlertDialog it was built with; each instance is bound to one
 * dialog and one helper.
 */
package com.evvelin.geometryx;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

/**
 * DismissClickListener, dismisses the given dialog.
 */
class GdprDismissClickListener implements View.OnClickListener {
    final GdprHelper gdprHelper;
    final AlertDialog createDialog;

    GdprDismissClickListener(GdprHelper gdprHelper, AlertDialog createDialog) {
        this.gdprHelper = gdprHelper;
        this.createDialog = createDialog;
    }

    @Override
    public void onClick(View v) {
        createDialog.dismiss();
    }
}
