/*
 * Callback that receives a view and an integer action id.
 */
package com.evvelin.geometryx;

import android.view.View;

public interface ViewActionListener {
    public void onAction(View v, int id);
}
