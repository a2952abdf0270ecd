/*
 * Shows a paged, periodically refreshed quote list for a set of symbols. onResume reads the font,
 * page-size, refresh and login preferences and builds the symbol list, either from a stored order
 * or from a server call. It then sets up the page spinner and the list adapter and starts the
 * static runner. runner re-posts itself every reftime milliseconds, and each run spawns a thread
 * that calls methodthread, which fetches the current page and posts its rows back to the UI
 * thread. The buttons and spinner only change the static pagenumber, which the next fetch picks
 * up; onPause and the back key stop the cycle.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zensanix.screen.util.SystemParameters;
import com.zensanix.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class MarketWatch extends Activity {
	/**
	 * Static so that the static runner, methodthread and the listeners can reach the activity and
	 * its settings; each onResume overwrites the settings.
	 */
	private static Context context;
	/**
	 * Refresh period in milliseconds, taken from the "prefseconds" preference given in seconds.
	 */
	private static long reftime;
	private PowerManager.WakeLock wl;
	private String TAG = "R:DoNjfdhotDimScreen";
	private ListView list;
	private String dataTo;
	private static String datalink;
	private static int rowlength;
	private static String strdisporder;
	private static int itemperlist;
	/**
	 * Zero-based index of the last page, so the spinner offers pagelength+1 pages.
	 */
	private int pagelength;
	private TextView txtmktpageshow;
	private Spinner spinnerpage;
	private String prefitem;
	int fontsize;
	/**
	 * Zero-based page shown; background fetches read it when they start and again when posting
	 * results.
	 */
	private static int pagenumber = 0;
	
	public static Handler hand = new Handler();
	/**
	 * Rows the list adapter displays; replaced only on the UI thread.
	 */
	static List<Phonebook> listOfPhonebook;
	static PhonebookAdapter adapter = null;
	/**
	 * Symbols in display order; page p covers indices p*itemperlist up to min((p+1)*itemperlist,
	 * rowlength).
	 */
	public static ArrayList<String> marketwatchlist = new ArrayList();
	public static ArrayList<Integer> pagelist = new ArrayList();

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketwatch);
		context=this;
		// Lifts StrictMode's thread checks on API levels above 9, so calls that StrictMode would
		// flag on the UI thread are not rejected.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		    
		list = (ListView) findViewById(R.id.listview);
		list.setClickable(true);
		try {
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);    
			// A partial wake lock keeps the CPU running so refreshes continue; it is acquired in
			// onResume and released in onPause.
			this.wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final Button btnmktprevpage = (Button) findViewById(R.id.btnmktprevpage);
		final Button btnmktnextpage = (Button) findViewById(R.id.btnmktnextpage);
		txtmktpageshow = (TextView) findViewById(R.id.txtmktpageshow);
		spinnerpage = (Spinner) findViewById(R.id.spinnerpage) ;
		
		spinnerpage.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
				
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// pagelist holds 1..n, so the spinner position is already the zero-based page
				// number.
				pagenumber=arg2;
				
				int pgttl=pagelength+1;
				txtmktpageshow.setText("/ "+pgttl);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
					
			}
		});
		
		btnmktprevpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Keeps pagenumber within 0..pagelength; setSelection then fires onItemSelected,
				// and the next refresh loads the page.
				if (pagenumber == 0) {
					Toast.makeText(context, "You are on First Page.\nThere is no Previous Page available.", Toast.LENGTH_SHORT).show();
				} else {
					pagenumber--;
				}
				int pgttl=pagelength+1;
				txtmktpageshow.setText("/ "+pgttl);
				spinnerpage.setSelection(pagenumber);
			}
		});

		btnmktnextpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pagenumber == pagelength) {
					Toast.makeText(context, "You are on Last Page.\nThere is no Next Page available.", Toast.LENGTH_SHORT).show();
				} else {
					pagenumber ++;
				}
				int pgttl=pagelength+1;
				txtmktpageshow.setText("/ "+pgttl);
				spinnerpage.setSelection(pagenumber);
			}
		});

	}
	
	/**
	 * Empties the shared row list and returns that same list, so the adapter starts with no rows
	 * until the first fetch fills it.
	 */
	public List<Phonebook> getphlistmethodthread() {
			try {
				listOfPhonebook.clear();
				int offset=0,len=0;
				if (strdisporder=="") {
					offset = pagenumber*itemperlist 	+ 2;
				} 
				else {
					offset = pagenumber*itemperlist;
				}
				
				len=offset + itemperlist;
				if(len > rowlength) {
					len=rowlength;
				}
			} catch (Exception e) { e.printStackTrace(); }
				return listOfPhonebook;
	}
	
	/**
	 * Self-rescheduling refresh: each run starts one fetch thread and queues the next run reftime
	 * ms later on hand, so removeCallbacks(runner) is what stops the cycle.
	 */
	static Runnable runner = new Runnable() {
	    public void run() {
		   	try {
				// the quotes are fetched away from the UI thread; methodthread hands them back to it
				new Thread() {
					public void run() {
						methodthread();
					}
				}.start();
				hand.postDelayed(runner, reftime);
			} catch (Exception e) {
					e.printStackTrace();
			}   
	    }
	};

	public static void methodthread() {
		try {
			final List<Phonebook> rows = new ArrayList<Phonebook>();
			int offset, len;
			// Example: 25 symbols, 10 per page; page 1 gives offset 10 and len 20, while page 2
			// gives offset 20 and len capped to 25.
			offset = pagenumber*itemperlist;
			
			len=offset + itemperlist;
			if(len > rowlength) {
				len=rowlength;
			}
			String symbl="&symbol=";
			for(int iii=offset; iii<len; iii++) {
				String sym = marketwatchlist.get(iii)+",";
				symbl=symbl+sym;
			}
			// "&symbol=" is 8 characters, so the trailing comma is cut only when a symbol was
			// appended; A and B give "&symbol=A,B".
			if (symbl.length() > 8 && symbl.contains(",")) {
				symbl = symbl.substring(0, symbl.lastIndexOf(","));
			}
			System.out.println("url=="+SystemParameters.dataReceiverURL+symbl);
			// datalink already carries the login and orientation query, so the page's symbols are
			// appended to it.
			String datareceived = Utillity.getdata(datalink+symbl);
			// Responses of three characters or fewer are ignored, leaving the displayed rows
			// unchanged.
			if (datareceived.length() > 3) {
				String[][][] dataparse = Utillity.parseData(datareceived);
			
					for(int i=offset; i<len; i++) {
						// Parsed rows 2 through length-2 are scanned; the first case-insensitive
						// match is taken, rows follow the list order, and symbols with no match
						// are left out.
						for(int j=2;j<dataparse.length-1; j++) {
							if(marketwatchlist.get(i).equalsIgnoreCase(dataparse[j][0][0])) {
								rows.add(new Phonebook(dataparse[j][0][0]
										,dataparse[j][1][0]
										,dataparse[j][1][1]
										,dataparse[j][2][0]
										,dataparse[j][2][1]
										,dataparse[j][3][0]
										,dataparse[j][3][1]
										,dataparse[j][4][0]
										,dataparse[j][4][1]
										,dataparse[j][5][0]
										,dataparse[j][5][1]
										,dataparse[j][6][0]
										,dataparse[j][6][1]));
								break;
							}
						}
					}
					// the rows are shown only while the page they were fetched for is still the page shown
					hand.post(new Runnable() {
						public void run() {
							if (offset == pagenumber*itemperlist) {
								listOfPhonebook.clear();
								listOfPhonebook.addAll(rows);
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back and Home are consumed; any other key returns false to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the refresh chain before leaving, otherwise the static handler would keep
			// fetching after the activity is gone.
			hand.removeCallbacks(runner);
			finish();
			Intent inten = new Intent(MarketWatch.this,MainMenu.class);
			startActivity(inten);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
		} else {
			result = false;
		}
        return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
		// Clears any pending run left from an earlier resume so that only one refresh chain
		// exists.
		hand.removeCallbacks(runner);
		
		//Initial check for Internet Connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Without an active network, the dialog closes the screen and no refresh is started.
		if (netInfo == null|| !netInfo.isConnectedOrConnecting()){
			AlertDialog internet = new AlertDialog.Builder(MarketWatch.this).create();
		   	internet.setTitle("Error!");
	    	internet.setIcon(R.drawable.alert);
		   	internet.setCancelable(false);
	    	internet.setMessage("Intenet connection is not available.");
		   	internet.setButton("OK", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface arg0, int arg1) {
		        	finish();
		    	}});
		   	internet.show();
		   	return;
		}
		// Each resume restarts at the first page.
		pagenumber=0;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SystemParameters.selectedChkBox = sharedPrefs.getInt("prefChkSelected", 2);
		// Preference 1, 2 and 3 map to 16, 20 and 24; any other value leaves fontsize unchanged.
		switch(SystemParameters.selectedChkBox){
		case 1:
			fontsize = 16;
			break;
		case 2:
			fontsize = 20;
			break;
		case 3:
			fontsize = 24;
			break;

		}
		
		prefitem=sharedPrefs.getString("Itemperpage1", "10").trim();
		// A non-numeric value throws here, and 0 makes the page-count division below throw.
		int intgetcou = Integer.parseInt(prefitem);
		itemperlist=intgetcou;
		
		String refrestime=sharedPrefs.getString("prefseconds", "1");
		// Fractional seconds are allowed: "1.5" becomes 1500 ms.
		reftime = (long) (Float.parseFloat(refrestime) * 1000);
		
		String orientation=sharedPrefs.getString("prefspin", "Standard");
		
		strdisporder=sharedPrefs.getString("orderarray", "");
		
		String preUser=sharedPrefs.getString("userName", "");
		String prePass=sharedPrefs.getString("passWord", "");
		String prefIme = sharedPrefs.getString("imEi","12345678901234");
	
		
		// Only the user name and password are URI-encoded; the device id and orientation are
		// appended as stored.
		dataTo="username="+Uri.encode(preUser)+"&password="+Uri.encode(prePass)+"&imei="+prefIme+"&orientation="+orientation;
		datalink=SystemParameters.dataReceiverURL+dataTo;
		
		// With no saved order, the symbols come from the server; otherwise they are parsed from
		// the saved "orderarray" string.
		if (strdisporder==null || strdisporder.isEmpty()) {
			
			final String dataToSend="username="+Uri.encode(preUser)+"&password="+Uri.encode(prePass)+"&imei="+prefIme;
			// the symbols are fetched away from the UI thread and the page is set up back on it
			new Thread() { public void run() {
			String[] fetched = null;
			Exception failed = null;
			try {
				fetched = Utillity.getSymbols(SystemParameters.symbolReceiverURL+dataToSend);
			} catch (Exception e) {
				failed = e;
			}
			final String[] script = fetched;
			final Exception failure = failed;
			runOnUiThread(new Runnable() { public void run() {
			if (!isResumed()) {
				return; // the screen was left before the symbols came
			}
			try {
				if (failure != null) {
					throw failure;
				}
				// A null result from getSymbols makes Arrays.asList throw, so a failed call and a
				// null result both end in the dialog below.
				ArrayList<String> listscript = new ArrayList<String>(Arrays.asList(script));
				marketwatchlist.clear();
				marketwatchlist=listscript;
				rowlength=marketwatchlist.size();
				// The integer division runs before ceil: 25 symbols at 10 per page gives 24/10 =
				// 2, so there are 3 pages; 20 symbols gives 1, so there are 2 pages.
				pagelength=(int) Math.ceil((rowlength-1)/itemperlist);
				
				int pgttl = pagelength + 1;
				pagelist.clear();
				for(int i=1; i<=pgttl; i++) {
					pagelist.add(i);
				}
				ArrayAdapter<Integer> adapterpage = new ArrayAdapter<Integer>(MarketWatch.this, R.layout.custom_spinner_list, pagelist);
				adapterpage.setDropDownViewResource(R.layout.customer_spinner);
				
				spinnerpage.setAdapter(adapterpage);
				adapterpage.notifyDataSetChanged();
				spinnerpage.setSelection(pagenumber);
				txtmktpageshow.setText("/ "+pgttl);
				
				listOfPhonebook = new ArrayList<Phonebook>();
				adapter = new PhonebookAdapter(MarketWatch.this,getphlistmethodthread(),fontsize);
				adapter.setPhoneList(listOfPhonebook);
				list.setAdapter(adapter);
				// Running runner here starts a fetch at once and queues the next run;
				// removeCallbacks drops that queued run, and the post keeps a single chain going.
				runOnUiThread(runner);
				hand.removeCallbacks(runner);
				hand.post(runner);
			} catch (Exception e) {
				e.printStackTrace();
				hand.removeCallbacks(runner);
				
				new AlertDialog.Builder(context).setTitle("Sorry!!!")
					.setMessage("You haven't select any Symbol to display in MarketWatch.")
					.setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								hand.removeCallbacks(runner);
								finish();
								Intent inten = new Intent(MarketWatch.this,MainMenu.class);
								startActivity(inten);
							}
						}).show();
			}
			}});
			}}.start();
								
		} else {
				
				// The saved order looks like "[A, B, C]"; the brackets are stripped and it is
				// split on commas with each token trimmed.
				String strreplaceorder = strdisporder.replace("[", "");
				strreplaceorder=strreplaceorder.replace("]", "");
				strreplaceorder=strreplaceorder.trim();
				StringTokenizer strordertoken = new StringTokenizer(strreplaceorder,",");
				marketwatchlist.clear();
				while (strordertoken.hasMoreTokens()) {
						String ordersymbol=strordertoken.nextToken().trim();
						marketwatchlist.add(ordersymbol);
					}
				rowlength=marketwatchlist.size();
				pagelength=(int) Math.ceil((rowlength-1)/itemperlist);
				
				int pgttl = pagelength + 1;
				pagelist.clear();
				for(int i=1; i<=pgttl; i++) {
					pagelist.add(i);
				}
				ArrayAdapter<Integer> adapterpage = new ArrayAdapter<Integer>(MarketWatch.this, R.layout.custom_spinner_list, pagelist);
				adapterpage.setDropDownViewResource(R.layout.customer_spinner);
				
				spinnerpage.setAdapter(adapterpage);
				adapterpage.notifyDataSetChanged();
				spinnerpage.setSelection(pagenumber);
				txtmktpageshow.setText("/ "+pgttl);
				
				listOfPhonebook = new ArrayList<Phonebook>();
				adapter = new PhonebookAdapter(MarketWatch.this,this.getphlistmethodthread(),fontsize);
				adapter.setPhoneList(listOfPhonebook);
				list.setAdapter(adapter);
				runOnUiThread(runner);
				hand.removeCallbacks(runner);
				hand.post(runner);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("on pause");
		// Releases the lock taken in onResume and stops the refresh chain while the screen is not
		// in front.
		wl.release();
		hand.removeCallbacks(runner);
	}
}
