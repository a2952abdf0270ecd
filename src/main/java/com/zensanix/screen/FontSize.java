/*
 * Activity that lets the user choose one of three font-size options by checkbox and saves the
 * choice. onCreate reads the stored choice (key prefChkSelected, default 2) into the shared
 * SystemParameters.selectedChkBox and ticks the matching box. onClickCheckBox keeps one box ticked
 * per recognised tag and updates that shared value. The save button writes the value back and
 * opens MainMenu. Back opens MainMenu without writing, so the shared value can differ from the
 * stored one.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zensanix.screen.util.SystemParameters;

public class FontSize extends Activity {
 
    private CheckBox chkBoxSmall;
    private CheckBox chkBoxMedium;
    private CheckBox chkBoxLarge;
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fontsize);
 
        chkBoxSmall = (CheckBox) findViewById(R.id.checkBoxSmall);
        chkBoxMedium = (CheckBox) findViewById(R.id.checkBoxMedium);
        chkBoxLarge = (CheckBox) findViewById(R.id.checkBoxLarge);
       
        final Button btnSaveFontSize = (Button) findViewById(R.id.btnSaveFontSize);
       
        SharedPreferences prefreadchkbox = PreferenceManager.getDefaultSharedPreferences(this);
	    // A stored value other than 1, 2 or 3 matches no case, so no box is ticked and the shared
	    // value keeps that number.
	    SystemParameters.selectedChkBox = prefreadchkbox.getInt("prefChkSelected", 2);
	    
	    switch(SystemParameters.selectedChkBox) {
	    case 1:
	    	chkBoxSmall.setChecked(true);
	    	SystemParameters.selectedChkBox =1;
	        break;
	    case 2:
	    	chkBoxMedium.setChecked(true);
	    	SystemParameters.selectedChkBox =2;
	        break;
	    case 3:
	    	chkBoxLarge.setChecked(true);
	    	SystemParameters.selectedChkBox =3;
	        break;
	    }
 
        btnSaveFontSize.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
		        SharedPreferences prefwritechkbox = PreferenceManager.getDefaultSharedPreferences(FontSize.this);
                SharedPreferences.Editor prefwritechkboxEditer = prefwritechkbox.edit();
		        prefwritechkboxEditer.putInt("prefChkSelected", SystemParameters.selectedChkBox);
		        // commit writes synchronously, so the choice is stored before the menu starts.
		        prefwritechkboxEditer.commit();
        		
         		// This screen is closed and a new MainMenu is started in its place.
         		finish();
     			Intent inten = new Intent(FontSize.this, MainMenu.class);
     			startActivity(inten);
            }

        });
    }
    
    public void onClickCheckBox(View v) {
    	// Tags are compared ignoring case; an unrecognised tag leaves the boxes and the shared
    	// value unchanged.
    	String tag = (String) v.getTag();
    	if(tag.equalsIgnoreCase("Small")) {
    		chkBoxSmall.setChecked(true);
			chkBoxMedium.setChecked(false);
    		chkBoxLarge.setChecked(false);
    		SystemParameters.selectedChkBox =1;
    	}else if(tag.equalsIgnoreCase("Medium")) {
    		chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(true);
    		chkBoxLarge.setChecked(false);
    		SystemParameters.selectedChkBox =2;
    	}else if(tag.equalsIgnoreCase("Large")) {
    		chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(false);
    		chkBoxLarge.setChecked(true);
    		SystemParameters.selectedChkBox =3;
    	}
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
			Intent gotomainmenu = new Intent(this, MainMenu.class);
			startActivity(gotomainmenu);
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_HOME) {
        	finish();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
