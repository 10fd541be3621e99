/*
 * Calculator screen for an annular sector, where a = r·α is the inner arc and b = R·α is the outer
 * arc. Each text change runs the watcher pipeline. readInputs parses the typed fields,
 * solveTriangle derives the missing ones, checkConstraints flags impossible combinations, and
 * updateResultLabels shows area, perimeter and centroid. The boolean flag groups are shared state.
 * updateEmptyStates refreshes the empty, focused and active flags, and syncField sets or clears
 * the editing flags that mark a field as derived. Preference changes rerun the pipeline or
 * recreate the screen, and saved state carries flags and texts across recreation.
 */
package com.evvelin.geometryx.tile12;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.evvelin.geometryx.FieldStyler;
import com.evvelin.geometryx.FormulaView;
import com.evvelin.geometryx.GeometryFormatter;
import com.evvelin.geometryx.KeyboardController;
import com.evvelin.geometryx.MainScreenController;
import com.evvelin.geometryx.BaseActivity;
import com.evvelin.geometryx.R;
import com.evvelin.geometryx.ToolbarController;

public class Tile_12_Fragments extends BaseActivity {
	KeyboardController keyboard;
	MainScreenController activityHelper;
	GeometryFormatter formatter;
	
	SharedPreferences prefs;
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	EditText etA, etB, etR,etAlfa,etBigR;
	/**
	 * Values parsed from the fields; alfaRad is always recomputed from alfaDeg or from an
	 * arc/radius ratio before use.
	 */
	double sideA,sideB,radiusR,alfaDeg,radiusBigR,alfaRad;
	double area,perimeter,centroid;
	/**
	 * True means the field shows a value derived by solveTriangle, not one the user typed;
	 * readInputs then reads that field as 0 so derived values never act as inputs.
	 */
	boolean aEditing,bEditing,rEditing,alfaEditing,bigREditing;
	boolean aEmpty,bEmpty,rEmpty,alfaEmpty,bigREmpty;
	boolean aFocused,bFocused,rFocused,alfaFocused,bigRFocused;
	/**
	 * Active means the field is empty or derived, so it may receive a computed value.
	 */
	boolean aActive,bActive,rActive,alfaActive,bigRActive;
	boolean isAngleMinSec;
	/**
	 * Position handed over by the launching screen; it becomes the shared-element transition name
	 * of the header image.
	 */
	int transitionPos;
	int precision;
	
	TextView areaText,perimeterText,centroidText;
	FieldStyler inputHelper;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.tile_12_start);
		
		// Intent extras take priority; saved state supplies the position only when there are no
		// extras.
		Bundle extras = getIntent().getExtras();
		if(extras!=null) { transitionPos = extras.getInt("TRANSITION_POS"); }
		else{if(savedInstanceState!=null)transitionPos = savedInstanceState.getInt("TRANS_VIEW");}
		if(Build.VERSION.SDK_INT >= 21){

			String transitionName = String.valueOf(transitionPos);
			
			ImageView iv = findViewById(R.id.im);
			iv.setTransitionName(transitionName);
			
			// The slide animation is on unless the "isOn" preference has been set to false; status
			// and navigation bar backgrounds are excluded so they do not slide with the content.
			boolean isOn= prefs.getBoolean("isOn", true);
			if(isOn){
				Slide fade=new Slide(Gravity.BOTTOM);
				Interpolator interpolator= AnimationUtils.loadInterpolator(this,android.R.interpolator.linear_out_slow_in);
				fade.setInterpolator(interpolator);fade.excludeTarget(android.R.id.statusBarBackground, true);
				fade.excludeTarget(android.R.id.navigationBarBackground, true);
				getWindow().setEnterTransition(fade);
				getWindow().setExitTransition(fade);
			}
		}
		new FormulaView(this, R.string.path_f12);
		activityHelper = new MainScreenController(this);
		formatter = new GeometryFormatter(this);

		// Kept in a field because SharedPreferences holds registered listeners only weakly; a bare
		// lambda could be collected and stop receiving changes.
		prefsListener=(sharedPreferences, key)->onPreferenceChanged(sharedPreferences, key);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		//--------findById------------------------------------------------------------
		etA = findViewById(R.id.et_a);
		etB = findViewById(R.id.et_b);
		etR = findViewById(R.id.et_r);
		etAlfa = findViewById(R.id.et_alfa);
		etBigR = findViewById(R.id.et_R);
		areaText = findViewById(R.id.equals_a);
		perimeterText = findViewById(R.id.equals_u);
		centroidText = findViewById(R.id.equals_xs);

		// The keyboard layout is fixed here, which is why a change of this preference recreates
		// the activity rather than updating in place.
		isAngleMinSec=prefs.getBoolean("isAngleMinSecOn", false);
		int keyboardLayout = isAngleMinSec ? R.xml.keyboard_minutes : R.xml.keyboard;

		keyboard = new KeyboardController(this, keyboardLayout,R.id.keyboard_view,textWatcher,findViewById(R.id.default_focus),activityHelper);

		keyboard.attachTo(etA);
		keyboard.attachTo(etB);
		keyboard.attachTo(etR);
		keyboard.attachTo(etAlfa);
		keyboard.attachTo(etBigR);

		inputHelper = new FieldStyler(this,textWatcher, formatter);

		TextView wzorXs=findViewById(R.id.wzor_xs);
		TextView tv_alfa=findViewById(R.id.tv_alfa);
		// Labels use HTML sub/superscripts rendered through toSpanned; two minimum lines keep
		// their height equal to that of the other rows.
		wzorXs.setText(inputHelper.toSpanned("x<sub><small>s</small></sub>="));
		tv_alfa.setText(inputHelper.toSpanned("\u03b1<sup><small>o</small></sup>="));
		wzorXs.setMinLines(2);
		tv_alfa.setMinLines(2);
		activityHelper.playHintAnimation();
		activityHelper.setupTouchEffects();
		activityHelper.showFavouriteButton(11);
		new ToolbarController(this);
		activityHelper.updateInstructionText(3);
	}

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
		@Override
		public void afterTextChanged(Editable editable) {

			// The first readInputs resets every value, so derivation starts only from typed
			// fields. The second one, run after the labels are drawn, clears the derived numbers
			// again so stale results cannot leak into the next pass.
			readInputs();
			solveTriangle();
			checkConstraints();
			updateResultLabels();
			readInputs();
		}
	};

	private void onPreferenceChanged(SharedPreferences prefs, String key){
		if (key.equals("myPrecision")) {
			// Precision defaults to 3 when unset; the pipeline reruns so all visible numbers pick
			// up the new formatting.
			precision = prefs.getInt(key, 3);
			formatter.setPrecision(precision);
			readInputs();
			checkConstraints();
			solveTriangle();
			updateResultLabels();
			readInputs();
		}
		if (key.equals("isAngleMinSecOn")) {
			recreate();
		}
	}

	// Derives the missing values of the annular sector from whichever inputs are sufficient.
	public void solveTriangle(){
		updateEmptyStates();

		// The Empty checks matter because derived fields are non-empty yet read as 0, and the >0
		// checks stop them from matching.
		if(radiusBigR>0&&sideA>0&&sideB>0&&!bigREmpty&&!aEmpty&&!bEmpty){

			radiusR=(radiusBigR*sideA)/sideB;
			alfaRad=sideB/radiusBigR;
			alfaDeg=(alfaRad*180/Math.PI);
			syncField("r");
		}
		else if(radiusR>0&&sideA>0&&sideB>0&&!rEmpty&&!aEmpty&&!bEmpty){

			radiusBigR=(radiusR*sideB)/sideA;
			alfaRad=(sideA/radiusR);
			alfaDeg=(alfaRad*180/Math.PI);
			syncField("R");

		}
		else if(radiusR>0&&radiusBigR>0&&sideB>0&&!rEmpty&&!bigREmpty&&!bEmpty){

			sideA =(sideB*radiusR)/radiusBigR;
			alfaRad=sideA/radiusR;
			alfaDeg=(alfaRad*180/Math.PI);
			syncField("a");
		}

		else if(radiusR>0&&radiusBigR>0&&alfaDeg>0&&!rEmpty&&!bigREmpty&&!alfaEmpty){

			// Example: r=2, R=5, α=90° gives α≈1.5708 rad, a≈3.1416 and b≈7.854.
			alfaRad=(alfaDeg*Math.PI/180);
			sideA =radiusR*alfaRad;
			sideB =radiusBigR*alfaRad;
			syncField("a");
			syncField("b");
			return;
		}
		else if(radiusR>0&&radiusBigR>0&&sideA>0&&!rEmpty&&!bigREmpty&&!aEmpty){

			sideB =(radiusBigR*sideA)/radiusR;
			alfaRad=sideA/radiusR;
			alfaDeg=(alfaRad*180/Math.PI);
			syncField("b");
		}

		else{
			
			// No three-field combination is complete, so every derived field is released and gets
			// its current value written back with the flag false before the pair rules below run.
			if(aEditing){ aEditing = false; inputHelper.setValue(etA, sideA, false);}
			if(bEditing){ bEditing = false; inputHelper.setValue(etB, sideB, false); }
			if(rEditing){ rEditing = false; inputHelper.setValue(etR, radiusR, false);}
			if(alfaEditing){ alfaEditing = false; inputHelper.setValue(etAlfa, alfaDeg, false);}
			if(bigREditing){ bigREditing = false; inputHelper.setValue(etBigR, radiusBigR, false);}

			// Pair rules each solve a single unknown from one arc/radius/angle pair, and several
			// may fire in one pass.
			if(sideA>0&&alfaDeg>0&&!aEmpty&&!alfaEmpty){

				alfaRad=alfaDeg*Math.PI/180;
				radiusR=sideA/alfaRad;
				syncField("r");
			}

			if(sideB>0&&alfaDeg>0&&!bEmpty&&!alfaEmpty){

				alfaRad=alfaDeg*Math.PI/180;
				radiusBigR=sideB/alfaRad;
				syncField("R");
			}

			if(radiusR>0&&alfaDeg>0&&!rEmpty&&!alfaEmpty){
				
				alfaRad=alfaDeg*Math.PI/180;
				sideA =radiusR*alfaRad;
				syncField("a");
			}

			if(radiusBigR>0&&alfaDeg>0&&!bigREmpty&&!alfaEmpty){

				alfaRad=alfaDeg*Math.PI/180;
				sideB =radiusBigR*alfaRad;
				syncField("b");
			}

			if(sideA>0&&radiusR>0&&!aEmpty&&!rEmpty){

				alfaRad=sideA/radiusR;
				alfaDeg=(alfaRad*180/Math.PI);
				syncField("alfa");
			}

			// Only the b/R pair, not the a/r pair, decides whether execution continues to the α
			// sync after the block; without it the method returns.
			if(sideB>0&&radiusBigR>0&&!bEmpty&&!bigREmpty){

				alfaRad=sideB/radiusBigR;
				alfaDeg=(alfaRad*180/Math.PI);
			} else {
				return;
			}

		}
		syncField("alfa");
	}

	/**
	 * Example: r=2, R=4, α=90°. Area = 0.5·1.5708·(16−4) ≈ 9.425, perimeter = 6·1.5708 + 2·2 ≈
	 * 13.425, centroid = 4·56·sin45° / (3·12·1.5708) ≈ 2.801.
	 */
	public void updateResultLabels(){

		alfaRad=(alfaDeg*Math.PI/180);
		area = 0.5 * alfaRad * (radiusBigR*radiusBigR - radiusR*radiusR);
		// Below a full turn the two radial edges count toward the perimeter; at exactly 360° only
		// the two circles count. Above 360° the perimeter is set to 0, which is shown as blank.
		if(alfaDeg<360)perimeter=(radiusR+radiusBigR)*alfaRad + (radiusBigR-radiusR)*2;
		if(alfaDeg==360)perimeter=(radiusR+radiusBigR)*alfaRad;
		if(alfaDeg>360)perimeter=0;
		centroid=(4*(radiusBigR*radiusBigR*radiusBigR - 
				radiusR*radiusR*radiusR))
				*Math.sin(Math.toRadians(alfaDeg*0.5))
				/(3*(radiusBigR*radiusBigR-radiusR*radiusR)*alfaRad);

		// A single space instead of an empty string keeps the label's height when no valid result
		// exists, including NaN from 0/0 when R equals r or α is 0.
		if(area<=0||Double.isNaN(area)){areaText.setText(" ");} else {areaText.setText(formatter.formatDecimal(area));}

		if(perimeter<=0||radiusR<=0||radiusBigR<=0||Double.isNaN(perimeter)){perimeterText.setText(" ");}else{perimeterText.setText(formatter.formatDecimal(perimeter));}

		if(centroid<=0||Double.isNaN(centroid)){centroidText.setText(" ");}else{centroidText.setText(formatter.formatDecimal(centroid));}

	}

	/**
	 * All five values are zeroed first, so a field that is empty, derived or unparsable always
	 * contributes 0.
	 */
	public void readInputs() {
		updateEmptyStates();
		sideA=0;
		sideB=0;
		radiusR=0;
		alfaDeg=0;
		radiusBigR=0;

			if(!aEmpty&&!aEditing) {
				// A parse failure sets the value to 0 and shows an error on the field; the
				// pipeline still runs with the remaining inputs.
				try{sideA =Double.parseDouble(getInputText(etA));
			
			} catch(NumberFormatException nfe){ sideA =0; etA.setError(getString(R.string.wprowadz_poprawna_liczba)); } }else {sideA=0;}

			if(!bEmpty&&!bEditing) {
				try{sideB =Double.parseDouble(getInputText(etB));

			} catch(NumberFormatException nfe){ sideB =0; etB.setError(getString(R.string.wprowadz_poprawna_liczba)); } }else {sideB=0;}
		
			if(!rEmpty&&!rEditing) {
				try{radiusR=Double.parseDouble(getInputText(etR));;
			
			} catch(NumberFormatException nfe){ radiusR=0; etR.setError(getString(R.string.wprowadz_poprawna_liczba)); } }else {radiusR=0;}
		
			if(!alfaEmpty&&!alfaEditing) {
				// In minutes/seconds mode the angle is read by parseAngle instead of plain
				// parsing; both paths report failure the same way.
				try{if(isAngleMinSec) {alfaDeg = parseAngle(etAlfa);}else {alfaDeg =Double.parseDouble(getInputText(etAlfa));}
				
			} catch(NumberFormatException nfe){ alfaDeg =0; etAlfa.setError(getString(R.string.wprowadz_poprawna_liczba)); } }else {alfaDeg=0;}
		
			if(!bigREmpty&&!bigREditing) {
				try{radiusBigR=Double.parseDouble(getInputText(etBigR));;
			
			} catch(NumberFormatException nfe){ radiusBigR=0; etBigR.setError(getString(R.string.wprowadz_poprawna_liczba)); } }else {radiusBigR=0;}

	}

	/**
	 * All errors are cleared first so that a fixed input drops its message. Each cross-field rule
	 * is shown only on the focused field, and only when none of the fields involved is derived, so
	 * the user sees the complaint where they are typing.
	 */
	public void checkConstraints(){
		etA.setError(null);
		etB.setError(null);
		etR.setError(null);
		etAlfa.setError(null);
		etBigR.setError(null);

		if(sideA<0)etA.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
		if(sideB<0)etB.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
		if(radiusR<0)etR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
		if(radiusBigR<0)etBigR.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
		if(alfaDeg<0)etAlfa.setError(getString(R.string.wartosc_musi_byc_wiekszarowna)+"0");
		// Inner radius must stay below the outer one; equal radii count as a violation.
		if(radiusR>=radiusBigR&&rFocused&&radiusR>0&&radiusBigR>0&&!rEditing&&!bigREditing){
			etR.setError(getString(R.string.promien_r_musi_byc_mniejszy_R)+formatter.formatDecimal(radiusBigR));
		}
		if(radiusR>=radiusBigR&&bigRFocused&&radiusR>0&&radiusBigR>0&&!rEditing&&!bigREditing){
			etBigR.setError(getString(R.string.promien_R_musi_byc_wiekszy_r)+formatter.formatDecimal(radiusR));
		}
		if(sideA>=sideB&&sideA>0&&sideB>0&&aFocused&&!aEditing&&!bEditing){
			etA.setError((getString(R.string.luk_a_musi_byc_mniejszy_b))+formatter.formatDecimal(sideB));
		}
		if(sideA>=sideB&&sideA>0&&sideB>0&&bFocused&&!aEditing&&!bEditing){
			etB.setError((getString(R.string.luk_b_musi_byc_wiekszy_a))+formatter.formatDecimal(sideA));
		}
		// The angle may be at most one full turn.
		if(alfaDeg>360&&alfaFocused&&!alfaEditing){
			etAlfa.setError(getString(R.string.kat_alfa_musi_byc_mniejszyrowny_360));
		}
		// The outer arc must exceed α·r, using alfaRad as last computed. Example: r=5, α=90° gives
		// the bound 5·1.5708 ≈ 7.854.
		if(sideB<=(alfaRad*radiusR)&&alfaDeg>0&&sideB>0&&radiusR>0&&bFocused&&!alfaEditing&&!bEditing&&!rEditing){
			etB.setError((getString(R.string.luk_b_musi_byc_wiekszy))+formatter.formatDecimal(alfaRad*radiusR));
		}
		if(sideB<=(alfaRad*radiusR)&&alfaDeg>0&&sideB>0&&radiusR>0&&rFocused&&!alfaEditing&&!bEditing&&!rEditing){
			etR.setError((getString(R.string.promien_r_musi_byc_mniejszy))+formatter.formatDecimal(sideB/alfaRad));
		}

		if(sideB<=(alfaRad*radiusR)&&alfaDeg>0&&sideB>0&&radiusR>0&&alfaFocused&&!alfaEditing&&!bEditing&&!rEditing){

			// The angle bound is b/r converted to degrees, i.e. the angle at which the outer arc
			// equals the inner arc.
			etAlfa.setError((getString(R.string.kat_alfa_musi_byc_mniejszy))+formatter.formatAngle(((sideB*180)/(radiusR*Math.PI))));
		}

		// The inner arc must stay below α·R; the R and α messages state the same bound solved for
		// their own quantity.
		if(sideA>=(alfaRad*radiusBigR)&&alfaDeg>0&&sideA>0&&radiusBigR>0&&aFocused&&!alfaEditing&&!aEditing&&!bigREditing){
			etA.setError((getString(R.string.luk_a_musi_byc_mniejszy))+formatter.formatDecimal(alfaRad*radiusBigR));
		}

		if(sideA>=(alfaRad*radiusBigR)&&alfaDeg>0&&sideA>0&&radiusBigR>0&&bigRFocused&&!alfaEditing&&!aEditing&&!bigREditing){
			etBigR.setError((getString(R.string.promien_R_musi_byc_wiekszy))+formatter.formatDecimal(sideA/alfaRad));
		}

		if(sideA>=(alfaRad*radiusBigR)&&alfaDeg>0&&sideA>0&&radiusBigR>0&&alfaFocused&&!alfaEditing&&!aEditing&&!bigREditing){

			etAlfa.setError((getString(R.string.kat_alfa_musi_byc_wiekszy))+formatter.formatAngle(((sideA*180)/(radiusBigR*Math.PI))));
		}
		// An arc longer than its full circle is impossible. Example: r=1 allows a ≤ 2π ≈ 6.283,
		// and the r message shows a/(2π) as the smallest radius.
		if(sideA>(radiusR*2*Math.PI)&&sideA>0&&radiusR>0&&aFocused&& !aEditing&&!rEditing){
			etA.setError((getString(R.string.luk_a_musi_byc_mniejszyrowny))+formatter.formatDecimal(radiusR*2*Math.PI));
		}

		if(sideA>(radiusR*2*Math.PI)&&sideA>0&&radiusR>0&&rFocused&& !aEditing&&!rEditing){
			etR.setError((getString(R.string.promien_r_musi_byc_wiekszyrowny))+formatter.formatDecimal(sideA /(2*Math.PI)));
		}

		if(sideB>(radiusBigR*2*Math.PI)&&sideB>0&&radiusBigR>0&&bFocused&& !bEditing&&!bigREditing){
			etB.setError((getString(R.string.luk_b_musi_byc_mniejszyrowny))+formatter.formatDecimal(radiusBigR*2*Math.PI));
		}

		if(sideB>(radiusBigR*2*Math.PI)&&sideB>0&&radiusBigR>0&&bigRFocused&& !bEditing&&!bigREditing){
			etBigR.setError((getString(R.string.promien_R_musi_byc_wiekszyrowny))+formatter.formatDecimal(sideB/(2*Math.PI)));
		}
	}

	/**
	 * Must run before any use of the empty, focused or active flags; solveTriangle and readInputs
	 * each call it first so the flags match the current views.
	 */
	public void updateEmptyStates() {
		aEmpty = etA.getText().toString().isEmpty();
		bEmpty = etB.getText().toString().isEmpty();
		rEmpty = etR.getText().toString().isEmpty();
		alfaEmpty = etAlfa.getText().toString().isEmpty();
		bigREmpty = etBigR.getText().toString().isEmpty();

		aFocused = etA.isFocused();
		bFocused = etB.isFocused();
		rFocused = etR.isFocused();
		alfaFocused = etAlfa.isFocused();
		bigRFocused = etBigR.isFocused();

		// Active is computed from the editing flags as they stand now, so a field that syncField
		// marks later in the same pass keeps its old active value until the next refresh.
		aActive =aEmpty||aEditing;
		bActive =bEmpty||bEditing;
		rActive =rEmpty||rEditing;
		alfaActive =alfaEmpty||alfaEditing;
		bigRActive =bigREmpty||bigREditing;
	}

	// Marks a field as computed and shows the derived value, or releases it when it is no longer derived.
	public void syncField(String field) {
		switch (field) {
			case "alfa":
				if (alfaActive && !alfaFocused) {
					alfaEditing = true;
					if(alfaDeg>0)inputHelper.setNumericValue(etAlfa, alfaDeg, true );
				} else if (alfaEditing) {
					alfaEditing = false;
					inputHelper.setNumericValue(etAlfa, alfaDeg, false);
				}
				break;
			case "a":
				if (aActive && !aFocused) {
					aEditing = true;
					if(sideA>0)inputHelper.setValue(etA, sideA, true);
				} else if (aEditing) {
					aEditing = false;
					inputHelper.setValue(etA, sideA, false);
				}
				break;
			case "b":
				if (bActive && !bFocused) {
					bEditing = true;
					if(sideB>0)inputHelper.setValue(etB, sideB, true);
				} else if (bEditing) {
					bEditing = false;
					inputHelper.setValue(etB, sideB, false);
				}
				break;
			case "r":
				if (rActive && !rFocused) {
					rEditing = true;
					if(radiusR>0)inputHelper.setValue(etR, radiusR, true);
				} else if (rEditing) {
					rEditing = false;
					inputHelper.setValue(etR, radiusR, false);
				}
				break;
			case "R":
				if (bigRActive && !bigRFocused) {
					bigREditing = true;
					if(radiusBigR>0)inputHelper.setValue(etBigR, radiusBigR, true);
				} else if (bigREditing) {
					bigREditing = false;
					inputHelper.setValue(etBigR, radiusBigR, false);
				}
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Back closes the drawer first, then hides the custom keyboard, and only then leaves the
		// screen.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		}else if(keyboard.isKeyboardVisible()){
			keyboard.hideKeyboard(findViewById(R.id.default_focus));
		}else { super.onBackPressed();}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		aEditing=savedInstanceState.getBoolean("ETa");
		bEditing=savedInstanceState.getBoolean("ETb");
		rEditing=savedInstanceState.getBoolean("ETr");
		alfaEditing=savedInstanceState.getBoolean("ETalfa");
		bigREditing=savedInstanceState.getBoolean("ETR");

		if (aEditing==false){ etA.setText(savedInstanceState.getString("ETa_s"));}
		if (bEditing==false){ etB.setText(savedInstanceState.getString("ETb_s"));}
		if (rEditing==false){ etR.setText(savedInstanceState.getString("ETr_s"));}
		if (alfaEditing==false){ etAlfa.setText(savedInstanceState.getString("ETalfa_s"));}
		if (bigREditing==false){ etBigR.setText(savedInstanceState.getString("ETR_s"));}
		inputHelper.setReadOnlyStyle(etA, aEditing);
		inputHelper.setReadOnlyStyle(etB, bEditing);
		inputHelper.setReadOnlyStyle(etR, rEditing);
		inputHelper.setReadOnlyStyle(etAlfa, alfaEditing);
		inputHelper.setReadOnlyStyle(etBigR, bigREditing);
		transitionPos=savedInstanceState.getInt("TRANS_VIEW");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Keys must match those read in onRestoreInstanceState; the transition position is saved
		// too so that onCreate can recover it when the intent carries no extras.
		outState.putBoolean("ETa", aEditing);
		outState.putBoolean("ETb", bEditing);
		outState.putBoolean("ETr", rEditing);
		outState.putBoolean("ETalfa", alfaEditing);
		outState.putBoolean("ETR", bigREditing);

		outState.putString("ETa_s",etA.getText().toString());
		outState.putString("ETb_s",etB.getText().toString());
		outState.putString("ETr_s",etR.getText().toString());
		outState.putString("ETalfa_s",etAlfa.getText().toString());
		outState.putString("ETR_s",etBigR.getText().toString());
		outState.putInt("TRANS_VIEW",transitionPos);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener registered in onCreate so preference changes stop reaching a
		// destroyed activity.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		super.onDestroy();
	}
}
