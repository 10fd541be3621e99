package com.evvelin.geometryx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens the device's calculator app. A result comes back through the clipboard, which the
 * saved-values dialog offers for pasting.
 */
public class Calculator {

    public Calculator(Activity activity) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No calculator app", Toast.LENGTH_SHORT).show();
        }
    }
}
