/*
 * Reads the text of the form's views into parallel key and value lists and turns them into display
 * lines. collectAll walks the layouts found in the constructor, and collectText sorts each view's
 * text into keys or values. buildResults then pairs them through pairCount and pairText into the
 * shared results list. Call collectAll before buildResults; results keeps growing across
 * buildResults calls until clearAll empties all three lists.
 */
package com.evvelin.geometryx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class InputCollector {

    /**
     * Labels in traversal order: TextView texts without a colon, plus EditText texts inside the
     * mass layout.
     */
    private final ArrayList<String> keys = new ArrayList<>();

    /**
     * Texts of every other EditText in traversal order; pairText joins values[i] with keys[i].
     */
    private final ArrayList<String> values = new ArrayList<>();

    private final ArrayList<String> results = new ArrayList<>();

    private final LinearLayout defaultFocus;

    private final RelativeLayout rlLayout;

    private final LinearLayout layout1;

    private final LinearLayout layout2;

    private final RelativeLayout rlMassLayout;

    InputCollector(Activity activity) {
        defaultFocus = activity.findViewById(R.id.default_focus);
        rlLayout = activity.findViewById(R.id.rl);
        layout1 = activity.findViewById(R.id.default_focus1);
        layout2 = activity.findViewById(R.id.default_focus2);
        rlMassLayout = activity.findViewById(R.id.rl_mass);
    }

    /**
     * Joins key and value with two spaces; past the last value it joins two neighbouring keys, and
     * returns an empty string when key i has no next key. Example with keys [A, B, C] and values
     * [1]: i=0 gives "A  1", i=1 gives "B  C", i=2 gives "".
     */
    private String pairText(int i) {
        if (i < values.size()) {
            return keys.get(i) + "  " + values.get(i);
        }
        if (i >= keys.size() - 1) {
            return "";
        }
        return keys.get(i) + "  " + keys.get(i + 1);
    }

    /**
     * One fewer than the key count when keys outnumber values, otherwise the key count; keys [A,
     * B, C] with values [1] give 2.
     */
    private int pairCount() {
        if (keys.size() > values.size()) {
            return keys.size() - 1;
        }
        return keys.size();
    }

    /**
     * Depth-first, so a nested group is read before the views after it and list order follows the
     * view tree.
     */
    private void collectText(ViewGroup parent) {
        for (int i = 0, anInt = parent.getChildCount(); i < anInt; i++) {
            View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {
                collectText((ViewGroup) child);
            }
            // EditText must be tested before TextView because it is a TextView subclass; in the
            // other order every input would be taken as a label.
            if (child instanceof EditText) {
                // An input whose grandparent is the mass layout is stored as a key, not a value.
                if (child.getParent().getParent() == rlMassLayout) {
                    keys.add(((EditText) child).getText().toString());
                } else {
                    values.add(((EditText) child).getText().toString());
                }
            } else if (child instanceof TextView) {
                if (!((TextView) child).getText().toString().contains(":")) {
                    keys.add(((TextView) child).getText().toString());
                }
            }
        }
    }

    void clearAll() {
        keys.clear();
        values.clear();
        // With both lists empty, buildResults adds nothing, and clearing the list it returns
        // empties results.
        buildResults().clear();
    }

    ArrayList<String> buildResults() {
        for (int i = 0, pairCount = pairCount(); i < pairCount; i++) {
            if (i > values.size()) {
                i++;
            }
            results.add(pairText(i));
        }
        return results;
    }

    void collectAll() {
        // defaultFocus is read with no null check, so the layout must contain it; the mass layout
        // is read only while visible, and this order sets the key and value order.
        collectText(defaultFocus);
        if (rlLayout != null) {
            collectText(rlLayout);
        }
        if (layout1 != null) {
            collectText(layout1);
        }
        if (layout2 != null) {
            collectText(layout2);
        }
        if (rlMassLayout != null && rlMassLayout.getVisibility() == View.VISIBLE) {
            collectText(rlMassLayout);
        }
    }

}
