/*
 * Gathers the texts shown on the current screen into a value list and a label list, then pairs
 * them into lines for a list adapter. The constructor looks up the containers, runCheck walks
 * them, getCombinedDataForAdapter joins the lists and clearData empties them. The lists grow with
 * each runCheck until clearData is called.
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

class SavedData {

    private LinearLayout ll;
    private RelativeLayout rl, rl_masa;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private ArrayList<String> data_description = new ArrayList<>();
    private ArrayList<String> data_value = new ArrayList<>();
    private ArrayList<String> combined = new ArrayList<>();

    /**
     * Containers absent from the current layout come back null, and runCheck skips the null ones
     * apart from ll.
     */
    SavedData(Activity activity) {
        ll = activity.findViewById(R.id.default_focus);
        rl = activity.findViewById(R.id.rl);
        ll_1 = activity.findViewById(R.id.default_focus1);
        ll_2 = activity.findViewById(R.id.default_focus2);
        rl_masa = activity.findViewById(R.id.rl_mass);
    }

    void runCheck(){
        getTheViewsInTile(ll);
        if(rl != null){
            getTheViewsInTile(rl);
        }
        if(ll_1 != null){
            getTheViewsInTile(ll_1);
        }
        if(ll_2 != null){
            getTheViewsInTile(ll_2);
        }
        // The mass container counts only while it is visible.
        if(rl_masa != null){
            if(rl_masa.getVisibility() == View.VISIBLE){
                getTheViewsInTile(rl_masa);
            }
        }
    }

    /**
     * Nested groups are searched before the child itself is classified. An EditText outside the
     * mass container adds a value, and a TextView without ':' adds a label. An EditText inside the
     * mass container, found by its grandparent, also adds a label.
     */
    private void getTheViewsInTile(ViewGroup v){
        View child;
        for (int i = 0; i < v.getChildCount() ; i++) {
            child = v.getChildAt(i);
            if(child instanceof ViewGroup){
                getTheViewsInTile((ViewGroup) child );
            }
            if((child instanceof EditText) && (child.getParent().getParent() != rl_masa)){          //Check every viewgroup if its edittext
                data_value.add(((EditText) child).getText().toString());
            } else if (((child instanceof TextView) && !((TextView) child).getText().toString().contains(":"))
                    || ((child instanceof EditText) && (child.getParent().getParent() == rl_masa))) {    //Check every viewgroup if its text
                if(child instanceof EditText)
                    data_description.add(((EditText) child).getText().toString());
                else
                    data_description.add(((TextView) child).getText().toString());
            }
        }
    }

    ArrayList<String> getCombinedDataForAdapter(){
        for(int i = 0; i < getSavedDataCount(); i++){
            if(i > data_value.size()){
                i++;
                combined.add(getLineFromArray(i));
            }else{
                combined.add(getLineFromArray(i));
            }
        }

        return combined;
    }

    void clearData(){
        data_description.clear();
        data_value.clear();
        getCombinedDataForAdapter().clear();
    }

    /**
     * Pairs description i with value i while values last, then description i with description i +
     * 1, and otherwise returns an empty string. Example: descriptions [A, B, C] and values [1]
     * give 'A  1' and 'B  C'.
     */
    private String getLineFromArray(int i){
        if(i < data_value.size()) {
            return data_description.get(i) + "  " + data_value.get(i);
        }else if (i >= data_value.size() && i < (data_description.size()-1)){
            return data_description.get(i) + "  " + data_description.get(i + 1);
        }
        return "";
    }

    /**
     * This is one fewer than the descriptions when they outnumber the values, so the example
     * yields two lines.
     */
    private int getSavedDataCount(){
        if(data_description.size() > data_value.size()){
            return data_description.size()-1;
        }else{
            return data_description.size();
        }
    }

}
