/*
 * Lets the user choose which symbols to display. The symbol list is fetched from a server on a
 * background thread, using the stored user name, password and imei, and is then shown as a
 * multiple-choice list whose check states are restored from default SharedPreferences. Save writes
 * the checked indices to "chkedarray", a 1/0 flag per row to "chkedarraybool", and the Check All
 * state to "boolchkbox", then opens OrderScript. The static fields hold the same selection for
 * other screens; Setting clears them on reset. The Check All box ticks or unticks every row but
 * writes nothing until Save.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensanix.screen.util.SystemParameters;
import com.zensanix.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class SelectScript extends Activity 
{
    private ListView list;
    private ArrayList<String> listscript=new ArrayList<String>();
    private String preUserSS,prePassSS,prefImeSS;
    /**
     * After a save with rows 0 and 2 of three checked, fir holds "0,2" (checked indices) and fir2
     * holds "1,0,1" (one flag per row).
     */
    public static String fir,fir2;
    public static ArrayList<Integer> prefsavedlistarry=new ArrayList<Integer>();
    public static ArrayList<Integer> prefsavedlistarrybool=new ArrayList<Integer>();
    /**
     * Kept so the background thread's error toast has a context.
     */
    static Context contsel;

/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);
    setContentView(R.layout.selscript);
    contsel=this;
    
    // Relaxing the thread policy stops StrictMode from flagging disk or network work done on the
    // main thread.
    if (android.os.Build.VERSION.SDK_INT > 9)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    
    Button cancelselectscript=(Button) findViewById(R.id.resetall);
    Button saveselected=(Button) findViewById(R.id.saveall);
    list=(ListView)findViewById(R.id.listviewscript);
    final CheckBox chkall=(CheckBox)findViewById(R.id.checkboxall);
    final TextView tvchk=(TextView)findViewById(R.id.textviewchkbox);
    
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    preUserSS=sharedPrefs.getString("userName", "");
	prePassSS=sharedPrefs.getString("passWord", "");
	prefImeSS=sharedPrefs.getString("imEi", "");
	
	// the symbols are fetched away from the UI thread and listed back on it
	new Thread() { public void run() {
	try
	{
	    // Uri.encode keeps characters such as & or = in the credentials from splitting the query
	    // string.
	    String dataToSend ="username="+ Uri.encode(preUserSS) +"&password="+ Uri.encode(prePassSS) +"&imei="+prefImeSS ;
		String scriplink =SystemParameters.symbolReceiverURL + dataToSend;
		String [] script =Utillity.getSymbols(scriplink);
		// Replaces the field only when the fetch returns; on an exception the earlier, initially
		// empty, list stays in place.
		listscript=new ArrayList <String>(Arrays.asList(script));				
	}
	catch(Exception e)
	{
		runOnUiThread(new Runnable() { public void run() {
		Toast.makeText(contsel, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
		}});
    }
	// Runs whether or not the fetch succeeded, because the adapter and check states may only be
	// touched on the UI thread.
	runOnUiThread(new Runnable() { public void run() {
	list.setAdapter(new ArrayAdapter<String>(SelectScript.this, android.R.layout.simple_list_item_multiple_choice, listscript));
    list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    String edt;
    String edtbool;
    
    // Restore preferences        
    edt = sharedPrefs.getString("chkedarray","");
	// Defaults to true, so a first run shows the box checked and labelled "Remove All".
	boolean rembool = sharedPrefs.getBoolean("boolchkbox", true);
    
	if (rembool)
	{
		chkall.setChecked(true);
		tvchk.setText("Remove All");
	}
	if (!rembool)
	{
		chkall.setChecked(false);
		tvchk.setText("Check All");
	}
	
    edtbool = sharedPrefs.getString("chkedarraybool","");
    // An empty string means nothing was saved yet, or a reset happened, so every row starts
    // checked.
    if("".equals(edtbool))
    {
		for (int i = 0; i < list.getCount(); i++) 
		{
			list.setItemChecked(i, true);
			chkall.setChecked(true);
			tvchk.setText("Remove All");
		}
	}
    else
	{
    	prefsavedlistarrybool.clear();
    	StringTokenizer stbool = new StringTokenizer(edtbool,",");
		while(stbool.hasMoreTokens())
		{
			final int boolValue =Integer.parseInt(stbool.nextToken().trim());
			prefsavedlistarrybool.add(boolValue);
		}
				
		for (int i = 0; i < list.getCount(); i++)
		{
			// Row i is checked only when saved flag i is 1; rows beyond the saved count are
			// unchecked. With "1,0,1" and five rows, only rows 0 and 2 end up checked.
			if(i<prefsavedlistarrybool.size() && prefsavedlistarrybool.get(i)==1)
			{
				list.setItemChecked(i, true);
			}
			else
			{
				list.setItemChecked(i, false);
			}
		}
	}
    
    // Runs after the flag restore, so an empty index string re-checks every row even if flags were
    // restored above.
    if("".equals(edt))
    {
		for (int i = 0; i < list.getCount(); i++) 
		{
			list.setItemChecked(i, true);
		}
	}
    else
	{
    	// Refills the shared index list from the saved string, for example "0,2" gives [0, 2];
    	// check marks are not changed here.
    	prefsavedlistarry.clear();
		StringTokenizer st = new StringTokenizer(edt,",");
		while(st.hasMoreTokens())
		{
			final int value =Integer.parseInt(st.nextToken().trim());
			prefsavedlistarry.add(value);
		}
	}
	}});
	}}.start();
   
   cancelselectscript.setOnClickListener(new View.OnClickListener() 
    {
    public void onClick(View v) 
    {
			// Leaves without saving and returns to the main menu.
			finish();
			Intent inte=new Intent(SelectScript.this,MainMenu.class);
			startActivity(inte);
    } 
    });  
    
   saveselected.setOnClickListener(new View.OnClickListener() 
   {
    public void onClick(View arg0)
    {
    	Toast.makeText(SelectScript.this, "Save Successful", Toast.LENGTH_SHORT).show();
        prefsavedlistarry.clear();
        prefsavedlistarrybool.clear();
    	int len = list.getCount();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbbool = new StringBuilder();
		// Keys missing from the returned array read as false, so unchecked rows append "0,".
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < len; i++)
		{
		if (checked.get(i))
		  {
		   sbbool.append("1,");
		   sb.append(i + ",");
		  }
		else
		    sbbool.append("0,");
		}
		
		String one =  sb.toString();
    	// sb is empty only when no row is checked; substring then drops the trailing comma,
    	// turning "0,2," into "0,2".
    	if (one.length() > 0)
    	{
    		fir=sb.substring(0, sb.length() - 1).trim();
    		fir2=sbbool.substring(0, sbbool.length() - 1).trim();
    		
        	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SelectScript.this);
        	SharedPreferences.Editor editorchkbool = sharedPrefs.edit();
        	
        	//Check Box Saving and retrieving
        	if (chkall.isChecked())
        	{
        		editorchkbool.putBoolean("boolchkbox", true);
        	}
        	else
        		editorchkbool.putBoolean("boolchkbox", false);
         
            editorchkbool.putString("chkedarray", fir);
            // commit writes synchronously, so the value read back just after this already holds
            // the new state.
            editorchkbool.commit();
            
            SharedPreferences savedBoolPrefs = PreferenceManager.getDefaultSharedPreferences(SelectScript.this);
        	boolean rembool= savedBoolPrefs.getBoolean("boolchkbox", true);
        
        	if (rembool)
        	{
        		chkall.setChecked(true);
        		tvchk.setText("Remove All");
        	}
        	if (!rembool)
        	{
        		chkall.setChecked(false);
        		tvchk.setText("Check All");
        	}
        	
        	SharedPreferences arrayBoolPrefs = PreferenceManager.getDefaultSharedPreferences(SelectScript.this);
        	SharedPreferences.Editor editorchkarraybool = arrayBoolPrefs.edit();
        	// The per-row flags are saved in a separate edit and commit after the index string.
        	editorchkarraybool.putString("chkedarraybool", fir2);
            editorchkarraybool.commit();
            
            SharedPreferences arrayPrefs = PreferenceManager.getDefaultSharedPreferences(SelectScript.this);
        	String edt=arrayPrefs.getString("chkedarray","");
        	
            if(edt=="")
            {
        		for (int i = 0; i < list.getCount(); i++) 
        		{
        			list.setItemChecked(i, true);
        		}
        	}
            else 
            {
        		// prefsavedlistarry was cleared above, so after this it holds exactly the indices
        		// just saved.
        		final StringTokenizer st = new StringTokenizer(edt,",");
        		while(st.hasMoreTokens())
        		{
        			final int value =Integer.parseInt(st.nextToken().trim());
        			prefsavedlistarry.add(value);
        		}
        	} 
            if(prefsavedlistarry.size()<=0)
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(SelectScript.this);
                builder.setTitle("Sorry!!!").setIcon(R.drawable.alert)
                .setMessage("Please Save All selected Script before going to Order Script.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() 
                {
                public void onClick(DialogInterface dialog, int which) {}        
                }).show();
            }
            else
            {
            	// Proceeds to OrderScript once at least one saved index has been read back.
            	finish();
            	Intent inte=new Intent(SelectScript.this,OrderScript.class);
            	startActivity(inte);
            } 
    	}
    	else
    	{
    		// Nothing is written in this branch, so the previously saved selection stays in
    		// preferences; OK restarts this screen and shows Check All ticked.
    		AlertDialog.Builder builder = new AlertDialog.Builder(SelectScript.this);
            builder.setTitle("Sorry!!!").setIcon(R.drawable.alert)
            .setMessage("Please select any script to display.")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() 
            {
            public void onClick(DialogInterface dialog, int which)
            {
            	finish();
				Intent inte=new Intent(SelectScript.this,SelectScript.class);
				startActivity(inte);
				chkall.setChecked(true);
				tvchk.setText("Remove All");
            }        
            }).show();
    	} 
    	
    	
       }
       });
    
    chkall.setOnClickListener(new View.OnClickListener() 
    {
    public void onClick(View v) 
    {
      // Only changes the on-screen checks and label; preferences change only when Save is pressed.
      if (((CheckBox) v).isChecked())
      {
    	  for (int i = 0; i < list.getCount(); i++)
    	  {
    		  list.setItemChecked(i, true);
          }
    	  tvchk.setText("Remove All");
      } 
      else
      {
    	  for (int i = 0; i < list.getCount(); i++) 
    	  {
    		  list.setItemChecked(i, false);
          }
    	  tvchk.setText("Check All");
      }
     }
    });
}

@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean result=true;
    	// Back and Home both finish this screen and return true to consume the key; other keys go
    	// to the default handling.
    	if (keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		finish();
    		Intent inten1=new Intent(SelectScript.this,MainMenu.class);
		    startActivity(inten1);
    	}
    	else if (keyCode==KeyEvent.KEYCODE_HOME)
    	{
    		finish();
    		moveTaskToBack(true);
    	}
    	else
    	{
    		result = super.onKeyDown(keyCode, event);
    	}
		return result;
    }
}
