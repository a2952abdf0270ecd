/*
 * Lets the user put the symbols chosen in SelectScript into a display order. onCreate fetches the
 * full symbol list on a background thread and picks the entries whose indexes
 * SelectScript.prefsavedlistarry holds. It lists them, back on the UI thread, in a single-choice
 * list. Up and Down swap the checked symbol with its neighbour, and Save stores the order in
 * shared preferences and returns to MainMenu.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zensanix.screen.util.SystemParameters;
import com.zensanix.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Collections;

public class OrderScript extends Activity {
	private ListView list;
	private ArrayAdapter<String> adapter;
	/**
	 * Backing list of the adapter; it changes only on the UI thread, in the fetch's posted
	 * runnable and in move().
	 */
	private ArrayList<String> orderlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderscript);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		list = (ListView) findViewById(R.id.listvieworder);
		Button btnup = (Button) findViewById(R.id.btnup);
		Button btndown = (Button) findViewById(R.id.btndown);
		Button btnsaveorder = (Button) findViewById(R.id.btnsaveorder);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String preUser = sharedPrefs.getString("userName", "");
		String prePass = sharedPrefs.getString("passWord", "");
		String prefIme = sharedPrefs.getString("imEi", "12345678901234");

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, orderlist);
		list.setAdapter(adapter);
		list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// Credentials are read under literal keys and encoded as in the login request; the empty
		// default leaves a parameter empty.
		final String dataToSend = "username=" + Uri.encode(preUser) + "&password=" + Uri.encode(prePass) + "&imei=" + prefIme;
		// the symbols are fetched away from the UI thread and listed back on it
		new Thread() {
			public void run() {
				try {
					// An empty reply throws, and so does an index past the end of the fetched
					// list; either way a toast shows the exception's message and the list stays
					// empty.
					String[] script = Utillity.getSymbols(SystemParameters.symbolReceiverURL + dataToSend);
					final ArrayList<String> selected = new ArrayList<String>();
					// The list follows the order of the saved indexes: with symbols A, B, C, D, E
					// and indexes {4, 1}, it reads E then B.
					for (int index : SelectScript.prefsavedlistarry) {
						selected.add(script[index]);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							orderlist.addAll(selected);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(OrderScript.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();

		btnup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				move(-1);
			}
		});

		btndown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				move(1);
			}
		});

		btnsaveorder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OrderScript.this).edit();
				// The order is stored in ArrayList's text form, e.g. "[E, B]", so any code reading
				// this key has to parse the brackets and ", " separators.
				editor.putString(SystemParameters.PREFS_ORDERARRAY, orderlist.toString());
				editor.commit();
				Toast.makeText(OrderScript.this, "Save Successful", Toast.LENGTH_SHORT).show();
				finish();
				Intent inte = new Intent(OrderScript.this, MainMenu.class);
				startActivity(inte);
			}
		});
	}

	// moves the selected symbol one place up (-1) or down (+1)
	private void move(int step) {
		// With nothing checked, the position is INVALID_POSITION and nothing moves; Up on the
		// first row or Down on the last is also ignored. For example, pos 2 with step +1 in four
		// rows swaps rows 2 and 3 and checks row 3, so repeated clicks keep moving the same
		// symbol.
		int pos = list.getCheckedItemPosition();
		int target = pos + step;
		if (pos == ListView.INVALID_POSITION || target < 0 || target >= orderlist.size()) {
			return;
		}
		Collections.swap(orderlist, pos, target);
		adapter.notifyDataSetChanged();
		list.setItemChecked(target, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves without saving, so a changed order is lost, and opens MainMenu in place
			// of this screen.
			finish();
			Intent inten = new Intent(OrderScript.this, MainMenu.class);
			startActivity(inten);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
