/*
 * Edits display settings kept in default SharedPreferences: a refresh interval, two items-per-page
 * counts, an orientation spinner with a preview image, and a two-way radio choice. Fields load
 * with defaults of "1" second, "10" and "15" items, spinner position 0 and radio value 1. Save
 * accepts only a positive numeric interval, stores every field and returns to MainMenu. Reset
 * clears the symbol selection shared with SelectScript, plus "orderarray", and does not touch the
 * interval or page counts.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

public class Setting extends Activity 
{
	private EditText edtsec,edtitem1,edtitem2;
	private Button btnsave,btnresetsetting;
	private Spinner spinorientation;
	private ImageView ori;
	private RadioButton radioButtonServer1,radioButtonServer2;
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        edtsec=(EditText) findViewById(R.id.edittextsec);
        edtitem1=(EditText) findViewById(R.id.edittextitem1);
        edtitem2=(EditText) findViewById(R.id.edittextitem2);
        btnsave=(Button) findViewById(R.id.savesetting);
        btnresetsetting=(Button) findViewById(R.id.resetsetting);
        ori=(ImageView) findViewById(R.id.imageorientation);
        spinorientation=(Spinner)findViewById(R.id.spinnerorientation);
        radioButtonServer1 = (RadioButton) findViewById(R.id.radioButtonServer1);
        radioButtonServer2 = (RadioButton) findViewById(R.id.radioButtonServer2);
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String edtitm1=sharedPrefs.getString("Itemperpage1","10");
    	edtitem1.setText(edtitm1);
    	String edtitm2=sharedPrefs.getString("Itemperpage2","15");
    	edtitem2.setText(edtitm2);        
        String edts=sharedPrefs.getString("prefseconds","1");
        edtsec.setText(edts);
        int pos=sharedPrefs.getInt("prefspinpos", 0);
        // Stored as 0 for the first radio button and 1 for the second, so the default of 1 checks
        // the second one.
        int serverpos=sharedPrefs.getInt("prefonoffrotate", 1);
        
		if(serverpos==1)
		{
			radioButtonServer1.setChecked(false);
			radioButtonServer2.setChecked(true);
		}
		else
		{
			radioButtonServer1.setChecked(true);
			radioButtonServer2.setChecked(false);
		}
        
        btnresetsetting.setOnClickListener(new View.OnClickListener() 
	    {			
			@Override
			public void onClick(View v)
			{
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Setting.this);
				SharedPreferences.Editor editororderarray=sharedPrefs.edit();
				
				// Empty "chkedarray" and "chkedarraybool" make SelectScript check every row on its
				// next open; the static list and fir2 are cleared too, so in-memory state matches.
				editororderarray.putString("orderarray","");
		        editororderarray.putString("chkedarray", "");
		        SelectScript.prefsavedlistarry.clear();
		        SelectScript.fir2="";
		        editororderarray.putString("chkedarraybool", SelectScript.fir2);		        
		        editororderarray.putBoolean("boolchkbox", true);
		        editororderarray.putInt("prefonoffrotate", 1);
		        
		        editororderarray.commit();
		        Toast.makeText(Setting.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
			}
		});
        
        btnsave.setOnClickListener(new View.OnClickListener() 
	    {			
			@Override
			public void onClick(View v)
			{
				String refsec=edtsec.getText().toString().trim();
				
				// The interval is checked in three steps: blank text such as "" shows one message,
				// a parsed value of 0 or less such as "0" or "-2" another, and text such as "abc"
				// throws inside parseFloat and is reported by the catch. A value such as "0.5"
				// passes.
				if(refsec.length()<=0)
				{
					Toast.makeText(Setting.this, "Refresh Interval should not be blank.", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					try
					{
						if(Float.parseFloat(refsec) <= 0 )
						{
							Toast.makeText(Setting.this, "Refresh Interval should not be 0 Second.", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					catch(Exception e)
					{
						Toast.makeText(Setting.this, "Please check Refresh Interval.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
					
					int onoff;
					
					// The radio choice becomes 0 for the first button and 1 for the second,
					// matching how it is read back when the screen loads.
					if(radioButtonServer1.isChecked())
					{
						onoff=0;
					}
					else
					{
						onoff=1;
					}
					
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Setting.this);
					SharedPreferences.Editor editororderarray=sharedPrefs.edit();
					
				    // Both the label and the position are stored; the position is what restores
				    // the spinner next time.
				    editororderarray.putString("prefspin",spinorientation.getSelectedItem().toString());
				    editororderarray.putInt("prefspinpos", spinorientation.getSelectedItemPosition());
		            editororderarray.putString("prefseconds",edtsec.getText().toString());
		            editororderarray.putString("Itemperpage1", edtitem1.getText().toString());
		            editororderarray.putString("Itemperpage2", edtitem2.getText().toString());
		            editororderarray.putInt("prefonoffrotate", onoff);
		          
		            editororderarray.commit();
		            Toast.makeText(Setting.this, "Save Successfully", Toast.LENGTH_SHORT).show();
		            finish();
		            Intent gotomainmenu = new Intent(Setting.this,MainMenu.class);
	    	        startActivity(gotomainmenu);
				}
			}
		});
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        this, R.array.orient, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinorientation.setAdapter(adapter);
        // Applied only after the adapter is set, since a selection needs items to index into.
        spinorientation.setSelection(pos);
        
        spinorientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
       {
    	@Override
    	public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) 
    	{
            // Positions 0, 1 and 2 each show their own preview image; any other position leaves
            // the current image.
            switch(pos)
            {
            case 0:
            	ori.setBackgroundResource(R.drawable.radhikalivestandard);
            	break;
            case 1:
            	ori.setBackgroundResource(R.drawable.radhikalivecustone);
            	break;
            case 2:
            	ori.setBackgroundResource(R.drawable.radhikalivecusttwo);
            	break;
            default:
                break;
            }
    	}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
		}
      });
    }
	
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean result=true;
    	if (keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		finish();
    		Intent inten=new Intent(Setting.this,MainMenu.class);
			startActivity(inten);
    	}
    	else if (keyCode==KeyEvent.KEYCODE_HOME)
    	{
    		finish();
    		moveTaskToBack(true);
    	}
    	else
    	{
    		// Unlike Back and Home, other keys return false here rather than going to the default
    		// handler.
    		result=false;
    	}
		return result;
    }
}
