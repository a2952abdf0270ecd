/*
 * Shows one symbol's fifteen quote fields, refreshed every reftime milliseconds, beside a grid of
 * the symbols MarketWatch has loaded. All state is static and shared with the refresh runnable:
 * the text views, the previous reply in stack, the symbol, the data link and the interval.
 * onResume builds the link from stored credentials and restarts the loop, while onPause and the
 * Back key remove it. Each tick fetches on its own thread and posts the reply to mktdepthhandler.
 * show() then colours each field by comparing it with the previous reply.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.zensanix.screen.util.SystemParameters;
import com.zensanix.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Arrays;

public class MarketDepth extends Activity {
	/**
	 * Holds the fields of the last reply shown, which are compared field by field with the next
	 * reply; onCreate clears it, so the first reply for a newly opened symbol sets no colours.
	 */
	public static ArrayList<String> stack = new ArrayList<String>();
	/**
	 * Created when the class is loaded, on that thread's looper; show() touches views, so the
	 * posts it receives must run on the main thread.
	 */
	public static Handler mktdepthhandler = new Handler();
	public static String symbolName;
	public static TextView[] text = new TextView[15];
	private static String datalink;
	private static long reftime;
	private static final int[] textids = { R.id.mdtext0, R.id.mdtext1, R.id.mdtext2, R.id.mdtext3, R.id.mdtext4,
			R.id.mdtext5, R.id.mdtext6, R.id.mdtext7, R.id.mdtext8, R.id.mdtext9, R.id.mdtext10, R.id.mdtext11,
			R.id.mdtext12, R.id.mdtext13, R.id.mdtext14 };

	/**
	 * Each run reschedules itself after reftime milliseconds, so the loop continues until
	 * removeCallbacks is called; the fetch thread is not waited for, so a slow reply can overlap
	 * the next tick.
	 */
	public static Runnable mktdepthrunner = new Runnable() {
		public void run() {
			// The symbol is captured here so that a reply arriving after symbolName has changed is
			// dropped instead of being shown for the new symbol.
			final String symbol = symbolName;
			final String link = datalink + "&symbol=" + symbol;
			// the figures are fetched away from the UI thread and shown back on it, unless another symbol was chosen meanwhile
			new Thread() {
				public void run() {
					final String datareceived = Utillity.getdata(link);
					mktdepthhandler.post(new Runnable() {
						public void run() {
							if (symbol.equals(symbolName)) {
								show(datareceived);
							}
						}
					});
				}
			}.start();
			mktdepthhandler.postDelayed(mktdepthrunner, reftime);
		}
	};

	/**
	 * A reply needs at least fifteen ';'-separated fields, otherwise nothing changes. Field 0 is
	 * only displayed. Fields 1 to 14 are parsed as numbers and compared with the same field of the
	 * previous reply: with "101.5" before and "102" now the field turns blue, a lower value turns
	 * it red, and an equal one clears it. A field that does not parse throws; the exception is
	 * caught and printed, later fields stay as they were and stack is not replaced.
	 */
	private static void show(String datareceived) {
		try {
			String[] values = datareceived.split(";");
			if (values.length >= 15) {
				for (int i = 0; i < 15; i++) {
					text[i].setText(values[i].trim());
					if (i > 0 && stack.size() >= 15) {
						double now = Double.parseDouble(values[i]);
						double before = Double.parseDouble(stack.get(i));
						if (now > before) {
							text[i].setBackgroundResource(R.drawable.gradient_blue);
						} else if (now < before) {
							text[i].setBackgroundResource(R.drawable.gradient_red);
						} else {
							text[i].setBackgroundResource(R.drawable.gradient_transparent);
						}
					}
				}
				// All fields are kept, including any beyond the fifteenth, although only the first
				// fifteen are compared.
				stack.clear();
				stack.addAll(Arrays.asList(values));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketdepth);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The static array is rebound to this instance's views on every create, so updates posted
		// later go to the current screen.
		for (int i = 0; i < 15; i++) {
			text[i] = (TextView) findViewById(textids[i]);
		}
		symbolName = getIntent().getStringExtra("sentsymbol");
		stack.clear();

		// the symbols of the current Market Watch page, with their last price and its status
		ArrayList<String> mdsymbol = new ArrayList<String>();
		ArrayList<String> mdsymbolltp = new ArrayList<String>();
		ArrayList<String> mdltpstatus = new ArrayList<String>();
		// When the list is null, the grid gets three empty lists and shows nothing.
		if (MarketWatch.listOfPhonebook != null) {
			for (Phonebook entry : MarketWatch.listOfPhonebook) {
				mdsymbol.add(entry.getcol0());
				mdsymbolltp.add(entry.getcol1());
				mdltpstatus.add(entry.getcol1st());
			}
		}
		GridView gridview = (GridView) findViewById(R.id.mdgridview);
		gridview.setAdapter(new ImageAdapter(this, mdsymbol, mdsymbolltp, mdltpstatus));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String preUser = sharedPrefs.getString("userName", "");
		String prePass = sharedPrefs.getString("passWord", "");
		String prefIme = sharedPrefs.getString("imEi", "12345678901234");
		datalink = SystemParameters.singleSymbolDataReceiverURL + "username=" + Uri.encode(preUser) + "&password=" + Uri.encode(prePass) + "&imei=" + prefIme;
		// The interval is stored as seconds in text, so "2.5" becomes 2500 ms and the default "1"
		// gives 1000 ms; text that is not a number throws here.
		reftime = (long) (Float.parseFloat(sharedPrefs.getString("prefseconds", "1")) * 1000);

		// Removing first stops a second resume from starting a second loop alongside the first.
		mktdepthhandler.removeCallbacks(mktdepthrunner);
		mktdepthhandler.post(mktdepthrunner);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mktdepthhandler.removeCallbacks(mktdepthrunner);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops the refresh loop and opens MarketWatch in place of this screen, instead
			// of returning through the back stack.
			mktdepthhandler.removeCallbacks(mktdepthrunner);
			finish();
			Intent inten = new Intent(MarketDepth.this, MarketWatch.class);
			startActivity(inten);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
