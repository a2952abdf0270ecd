/*
 * Shows a paged table of market rows for a list of symbols and refreshes it on a timer. onResume
 * reads the preferences and builds the symbol list, either from the saved order or from a symbol
 * fetch. It then sizes the pages, attaches two adapters that share one static row list, and starts
 * runner. Every reftime ms, runner starts a thread that runs methodthread, which requests the
 * current page's symbols, parses the reply into rows and posts them to handfull, where they
 * replace the shared list's contents. The buttons and spinner only change pagenumber, which the
 * next refresh reads; onPause and the back key stop the refresh chain.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

/**
 * Most state is static, so the static methodthread, which has no instance, can read the paging
 * values and reach the adapters and the handler.
 */
public class fullMarketWatch  extends Activity{
	 /**
	  * Partial wake lock acquired in onResume and released in onPause, keeping the CPU running
	  * while this screen is between those calls.
	  */
	 private PowerManager.WakeLock wl;
	/**
	 * Tag passed to newWakeLock.
	 */
	private String TAG="R:DoNjfdhotDimScreen";
	/**
	 * strdisporder holds the saved symbol order read from preferences as one bracketed,
	 * comma-separated string; datalink is the data URL with the login query, to which methodthread
	 * appends the page's symbols.
	 */
	private static String strdisporder,datalink;
	/**
	 * Set to this activity in onCreate; used by the button toasts and by the no-symbol dialog.
	 */
	private static Context context;
	/**
	 * pagenumber is the zero-based page shown; pagelength is the index of the last page, not the
	 * page count; rowlength is the symbol count; itemperlist is the page size. Example: 31 symbols
	 * at 15 per page give pagelength 2, so pages 0 to 2.
	 */
	private static int pagenumber=0,pagelength,rowlength,itemperlist;
	private String dataTo,prefitem;
	private TextView txtmktpageshow;
	private Spinner spinnerpage;
	/**
	 * Rows read by both adapters. Both hold this exact instance, so methodthread updates it
	 * through clear and addAll; it is only replaced in onResume, right before the adapters are
	 * rebuilt on it.
	 */
	static List<Phonebookfull> listOfPhonebookfull = new ArrayList<Phonebookfull>();
	private static ListView list,list2;
	int fontsize;
	/**
	 * Handler() binds to the looper of the thread that initializes this class; runner reschedules
	 * itself on it and methodthread posts its list update through it.
	 */
	public static Handler handfull = new Handler();
	/**
	 * Milliseconds between refreshes, from the seconds preference.
	 */
	private static long reftime;
	static fullPhonebookAdapter adapter = null;
    static fullPhonebookAdapter2 adapter2 = null;
	/**
	 * Symbols in display order; a page covers indexes pagenumber*itemperlist up to, but not
	 * including, that plus itemperlist, cut at rowlength.
	 */
	public static ArrayList<String> marketwatchlist = new ArrayList<String>();
	/**
	 * Page numbers 1 to pagelength+1 shown in the spinner.
	 */
	public static ArrayList<Integer> pagelist = new ArrayList<Integer>();
	private TextView coltitle0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullmarketwatch);
		
		
		
		
		// Above API 9, this thread policy with permitAll lifts the StrictMode thread checks,
		// network access on the main thread among them, for the calling thread.
		if (Build.VERSION.SDK_INT > 9)
	    {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
		
		context=this;
		
		System.out.println("on create----------------");
		list = (ListView) findViewById(R.id.listview);
		list.setClickable(true);
		list2 = (ListView) findViewById(R.id.listview2);
			list2.setClickable(true);
			
			// A failure to get the wake lock is only printed.
			try{
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				
				 this.wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			{
				Button btnmktprevpage=(Button)findViewById(R.id.btnmktprevpage);
				Button btnmktnextpage=(Button)findViewById(R.id.btnmktnextpage);
				txtmktpageshow=(TextView)findViewById(R.id.txtmktpageshow);
				spinnerpage=(Spinner)findViewById(R.id.spinnerpage);
				coltitle0=(TextView)findViewById(R.id.coltitle0);
				// Picking a page only stores its zero-based position; no fetch starts here, so the
				// next scheduled refresh loads that page. Position 0 is the entry labelled 1.
				spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    
				    @Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	
				    	pagenumber=position;
						// Total page count is the last page index plus one.
						int pgttl=pagelength+1;
						
						txtmktpageshow.setText("/ "+(pgttl));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				    
				});

			
				// On page 0 a toast is shown and the page stays; otherwise it steps back.
				// setSelection then moves the spinner, whose listener writes the same position
				// back to pagenumber.
				btnmktprevpage.setOnClickListener(new View.OnClickListener() {
					
					
					
					@Override
					public void onClick(View v) {
						

						if(pagenumber==0){
							Toast.makeText(context, "You are on First Page.\nThere is no Previous Page available.", Toast.LENGTH_SHORT).show();
						}else{
							pagenumber--;
						}
						int pgttl=pagelength+1;
						txtmktpageshow.setText("/ "+(pgttl));
						spinnerpage.setSelection(pagenumber);
						
						
					}
				});

				
				// pagelength is the last valid index, so equality means the last page is shown.
				btnmktnextpage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						

						if(pagenumber==pagelength){
							Toast.makeText(context, "You are on Last Page.\nThere is no Next Page available.", Toast.LENGTH_SHORT).show();
							
						}else{
							pagenumber++;
						}	
						int pgttl=pagelength+1;
						txtmktpageshow.setText("/ "+(pgttl));
						spinnerpage.setSelection(pagenumber);
					
					}
				});

			}
			
	}
	/**
	 * Runs on a worker thread started by runner and fetches one page of rows. Every exception is
	 * caught and printed, so that refresh leaves the shown rows unchanged. This includes an index
	 * error from a reply row with fewer than seven columns.
	 */
	public static void methodthread(){
		   try{
			 
			    
			    final List<Phonebookfull> rows = new ArrayList<Phonebookfull>();
				 // k is the first symbol index of the page and len is one past the last, capped at
				 // rowlength. Example: page 2 at 15 per page with 40 symbols gives k 30 and len
				 // 40, so 10 symbols.
				 int k=pagenumber*itemperlist;
				 int len=k+itemperlist; 
				 
				 if(len>rowlength){
					 len=rowlength;
				 }
				 
				 
				 // Builds a fragment like &symbol=A,B,C from the page's symbols, each followed by
				 // a comma.
				 String symbl="&symbol=";
				 for(int iii=k;iii<len;iii++){
					 
					
					 
					String sym=marketwatchlist.get(iii)+",";
					symbl=symbl+sym;
					
				 }
				 
				 // The prefix is 8 characters long, so a longer string means at least one symbol
				 // was added and it ends in a trailing comma, which is cut off. An empty page
				 // leaves the bare prefix.
				 if(symbl.length()>8 ){
					 if(symbl.contains(",")){
						 symbl= symbl.substring(0,symbl.lastIndexOf(","));
					 }
				 }
				 System.out.println("fullmkt="+symbl);
				 String datareceived= Utillity.getdata(datalink+symbl);
				 System.out.println("fullmktresp="+datareceived);
				 // Replies of three characters or fewer are ignored and nothing is posted.
				 if(datareceived.length()>3){
					 // dataparse is indexed as [row][column][0 for the value, 1 for the status];
					 // the status selects the cell colour in fullPhonebookAdapter.
					 String[][][] dataparse =Utillity.parseData(datareceived);
						// Needs at least two rows. This loop takes only row 1 and puts it first in
						// the list. Columns 0 to 6 must exist, and 7 to 16 are copied only when
						// the row is long enough.
						if (dataparse.length > 1) {
							for (int j = 1; j < 2; j++) {
								Phonebookfull pb = new Phonebookfull();
								pb.setCol0(dataparse[j][0][0]);
								pb.setCol1(dataparse[j][1][0]);
								pb.setCol1st(dataparse[j][1][1]);
								pb.setCol2(dataparse[j][2][0]);
								pb.setCol2st(dataparse[j][2][1]);
								pb.setCol3(dataparse[j][3][0]);
								pb.setCol3st(dataparse[j][3][1]);
								pb.setCol4(dataparse[j][4][0]);
								pb.setCol4st(dataparse[j][4][1]);
								pb.setCol5(dataparse[j][5][0]);
								pb.setCol5st(dataparse[j][5][1]);
								pb.setCol6(dataparse[j][6][0]);
								pb.setCol6st(dataparse[j][6][1]);
								if (dataparse[j].length >= 8) {
									pb.setCol7(dataparse[j][7][0]);
									pb.setCol7st(dataparse[j][7][1]);
								}
								if (dataparse[j].length >= 9) {
									pb.setCol8(dataparse[j][8][0]);
									pb.setCol8st(dataparse[j][8][1]);
								}
								if (dataparse[j].length >= 10) {
									pb.setCol9(dataparse[j][9][0]);
									pb.setCol9st(dataparse[j][9][1]);
								}
								if (dataparse[j].length >= 11) {
									pb.setCol10(dataparse[j][10][0]);
									pb.setCol10st(dataparse[j][10][1]);
								}
								if (dataparse[j].length >= 12) {
									pb.setCol11(dataparse[j][11][0]);
									pb.setCol11st(dataparse[j][11][1]);
								}
								if (dataparse[j].length >= 13) {
									pb.setCol12(dataparse[j][12][0]);
									pb.setCol12st(dataparse[j][12][1]);
								}
								if (dataparse[j].length >= 14) {
									pb.setCol13(dataparse[j][13][0]);
									pb.setCol13st(dataparse[j][13][1]);
								}
								if (dataparse[j].length >= 15) {
									pb.setCol14(dataparse[j][14][0]);
									pb.setCol14st(dataparse[j][14][1]);
								}
								if (dataparse[j].length >= 16) {
									pb.setCol15(dataparse[j][15][0]);
									pb.setCol15st(dataparse[j][15][1]);
								}
								if (dataparse[j].length >= 17) {
									pb.setCol16(dataparse[j][16][0]);
									pb.setCol16st(dataparse[j][16][1]);
								}
								rows.add(pb);
							}
							// add the rows of the current page in the order of the symbol list
							for (int i = k; i < len; i++) {
								// Searches rows 2 to length-2, so row 0 and the last row are never
								// shown. Matching is case-insensitive and every match is added. A
								// symbol listed twice or replied twice therefore appears more than
								// once, and a symbol with no reply row is skipped.
								for (int j = 2; j < dataparse.length - 1; j++) {
									System.out.println("mk="
											+ marketwatchlist.get(i) + "=="
											+ dataparse[j][0][0]);
									if (marketwatchlist.get(i).equalsIgnoreCase(
											dataparse[j][0][0])) {
										Phonebookfull pb = new Phonebookfull();
										pb.setCol0(dataparse[j][0][0]);
										pb.setCol1(dataparse[j][1][0]);
										pb.setCol1st(dataparse[j][1][1]);
										pb.setCol2(dataparse[j][2][0]);
										pb.setCol2st(dataparse[j][2][1]);
										pb.setCol3(dataparse[j][3][0]);
										pb.setCol3st(dataparse[j][3][1]);
										pb.setCol4(dataparse[j][4][0]);
										pb.setCol4st(dataparse[j][4][1]);
										pb.setCol5(dataparse[j][5][0]);
										pb.setCol5st(dataparse[j][5][1]);
										pb.setCol6(dataparse[j][6][0]);
										pb.setCol6st(dataparse[j][6][1]);
										if (dataparse[j].length >= 8) {
											pb.setCol7(dataparse[j][7][0]);
											pb.setCol7st(dataparse[j][7][1]);
										}
										if (dataparse[j].length >= 9) {
											pb.setCol8(dataparse[j][8][0]);
											pb.setCol8st(dataparse[j][8][1]);
										}
										if (dataparse[j].length >= 10) {
											pb.setCol9(dataparse[j][9][0]);
											pb.setCol9st(dataparse[j][9][1]);
										}
										if (dataparse[j].length >= 11) {
											pb.setCol10(dataparse[j][10][0]);
											pb.setCol10st(dataparse[j][10][1]);
										}
										if (dataparse[j].length >= 12) {
											pb.setCol11(dataparse[j][11][0]);
											pb.setCol11st(dataparse[j][11][1]);
										}
										if (dataparse[j].length >= 13) {
											pb.setCol12(dataparse[j][12][0]);
											pb.setCol12st(dataparse[j][12][1]);
										}
										if (dataparse[j].length >= 14) {
											pb.setCol13(dataparse[j][13][0]);
											pb.setCol13st(dataparse[j][13][1]);
										}
										if (dataparse[j].length >= 15) {
											pb.setCol14(dataparse[j][14][0]);
											pb.setCol14st(dataparse[j][14][1]);
										}
										if (dataparse[j].length >= 16) {
											pb.setCol15(dataparse[j][15][0]);
											pb.setCol15st(dataparse[j][15][1]);
										}
										if (dataparse[j].length >= 17) {
											pb.setCol16(dataparse[j][16][0]);
											pb.setCol16st(dataparse[j][16][1]);
										}
										rows.add(pb);
									}
								}

							}
							// the rows are shown only while the page they were fetched for is still the page shown
							handfull.post(new Runnable() {
								public void run() {
									// k was fixed when this fetch began while pagenumber may have
									// moved since; on a mismatch the rows are dropped and the next
									// refresh fetches the new page.
									if (k == pagenumber*itemperlist) {
										// clear and addAll keep the instance the adapters hold, so
										// both see the new rows.
										listOfPhonebookfull.clear();
										listOfPhonebookfull.addAll(rows);
										adapter.notifyDataSetChanged();
										adapter2.notifyDataSetChanged();
									}
								}
							});
						}
					}
			   }catch(Exception e){
				   e.printStackTrace();
			   }
		   
	   }
	
	/**
	 * Back stops the refresh chain, closes this screen and opens MainMenu; the home branch
	 * finishes and moves the task to the back; any other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handfull.removeCallbacks(runner);

			finish();
			Intent inten=new Intent(fullMarketWatch.this,MainMenu.class);
			startActivity(inten);
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	
	}
	
	/**
	 * Each run starts one fetch thread and schedules the next run reftime ms later without waiting
	 * for that fetch. Fetches can therefore overlap when one takes longer than reftime, and the
	 * page check in methodthread drops rows fetched for a page no longer shown.
	 */
	Runnable runner = new Runnable() {
		@Override
		public void run() {
		
			try {
				// the rows are fetched away from the UI thread; methodthread hands them back to it
				new Thread() {
					public void run() {
						methodthread();
					}
				}.start();
				{
					handfull.postDelayed(runner,reftime);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * Rebuilds the screen each time it comes to the front: page 0, preferences, symbol list,
	 * paging and adapters, then it restarts the refresh chain.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Acquired before the connectivity check, so it is held even while the error dialog shows;
		// onPause releases it.
		wl.acquire();
	
		// Drops any pending run left from before, so only the chain started below remains.
		handfull.removeCallbacks(runner);
	
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// With no active or connecting network, an uncancellable dialog is shown whose OK closes
		// the screen, and nothing else is set up.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

			final AlertDialog internet = new AlertDialog.Builder(fullMarketWatch.this).create();
			internet.setTitle("Error!");
			internet.setIcon(R.drawable.alert);
			internet.setCancelable(false);
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
					finish();
				
				}
			});

			internet.show();
			return;
		}
			pagenumber=0;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			 SystemParameters.selectedChkBox =sharedPrefs
						.getInt("prefChkSelected",2);
			// Choices 1, 2 and 3 give 16, 20 and 24 dip; any other value keeps fontsize as it was,
			// which is 0 on the first resume.
			switch (SystemParameters.selectedChkBox) {
	
			case 1:
				fontsize=16;
				break;
	
			case 2:
				fontsize=20;
				break;
	
			case 3:
				fontsize=24;
				break;
			}
				coltitle0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			 // Parsed as an int, so a non-numeric value throws here; a value of 0 makes the
			 // page-count division below throw ArithmeticException.
			 prefitem = sharedPrefs.getString("Itemperpage2", "15").trim();
			 int intgetcou=Integer.parseInt(prefitem);
			 itemperlist=intgetcou;
			 String refrestime = sharedPrefs.getString("prefseconds", "1");
				 // Seconds may be fractional: "1.5" gives 1500 ms.
				 reftime = (long) (Float.parseFloat(refrestime) * 1000);
					
			 String orientation = sharedPrefs.getString("prefspin", "Standard");
			 strdisporder = sharedPrefs.getString("orderarray","");
		String preUser = sharedPrefs.getString("userName", "");
			String prePass = sharedPrefs.getString("passWord", "");
			String prefIme = sharedPrefs.getString("imEi", "12345678901234");
			
				// User name and password are URL-encoded; the imei and orientation values are
				// appended as they are.
				dataTo="username="+Uri.encode(preUser)+"&password="+Uri.encode(prePass)+"&imei="+prefIme+"&orientation="+orientation;
			datalink= SystemParameters.dataReceiverURLfull+dataTo;
			
			// A saved order sets the symbols directly; without one they are fetched from the
			// symbol URL below.
			if(strdisporder!=null && !strdisporder.isEmpty()){
				
	    		marketwatchlist.clear();
	    		 // A value such as [A, B, C] loses its brackets and splits on commas into the
	    		 // trimmed tokens A, B and C.
	    		 String strreplaceorder = strdisporder.replace("[","").replace("]","").trim();
	    		  StringTokenizer strordertoken=new StringTokenizer(strreplaceorder,","); 
	    		while(strordertoken.hasMoreTokens()) 
	    		  { 
	    		  String ordersymbol = strordertoken.nextToken().trim(); 
	    		  marketwatchlist.add(ordersymbol);
	    		  } 
	    		  
	    		  rowlength=marketwatchlist.size();
				// Integer division runs before Math.ceil, so this is
				// floor((rowlength-1)/itemperlist), the zero-based last page index. Example: 30
				// symbols at 15 per page give 29/15 = 1, two pages, and 31 give 2, three pages. An
				// empty list gives -1/15 = 0 in Java, one page.
				pagelength=(int) Math.ceil((rowlength-1)/itemperlist);
			

			
			int pgttl=pagelength+1;
			
			pagelist.clear();
			for(int i=1;i<=pgttl;i++){
				pagelist.add(i);
			}
			// The spinner lists the 1-based page numbers; selection 0 is the first page.
			ArrayAdapter<Integer> adapterpage = new ArrayAdapter<Integer>(this,R.layout.custom_spinner_list,pagelist);
			adapterpage.setDropDownViewResource(R.layout.customer_spinner);
			spinnerpage.setAdapter(adapterpage);
			adapterpage.notifyDataSetChanged();
			spinnerpage.setSelection(pagenumber);
			txtmktpageshow.setText("/ "+(pgttl));
			// A new shared list is made first, and getphlistmethodthread then clears and returns
			// this same list. Each adapter therefore holds it, and later updates from methodthread
			// reach both.
			listOfPhonebookfull = new ArrayList<Phonebookfull>();
			
				adapter = new fullPhonebookAdapter(this,getphlistmethodthread(),fontsize);
				adapter.setPhoneList(listOfPhonebookfull);

				list.setAdapter(adapter);
				
				adapter2 = new fullPhonebookAdapter2(this,getphlistmethodthread(),fontsize);
				adapter2.setPhoneList(listOfPhonebookfull);

				list2.setAdapter(adapter2);

				// onResume runs on the UI thread, so runOnUiThread runs runner at once: it starts
				// a fetch and schedules the next run. removeCallbacks drops that scheduled run and
				// post queues a new one, leaving one chain.
				runOnUiThread(runner);
				 handfull.removeCallbacks(runner); handfull.post(runner);
				
			
			
		}else{

			// Unlike datalink, this request carries no orientation value.
			final String dataToSend="username="+Uri.encode(preUser)+"&password="+Uri.encode(prePass)+"&imei="+prefIme;
			// the symbols are fetched away from the UI thread and the page is set up back on it
			new Thread() { public void run() {
			String[] fetched = null;
			// An exception from the fetch is kept and rethrown on the UI thread, so it ends in the
			// same dialog as any other setup error.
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
    		try
			{
			// A failed fetch and a null result both reach the catch below, because Arrays.asList
			// throws on a null array. The catch stops the refresh and offers the way back to
			// MainMenu.
			if (failure != null) {
				throw failure;
			}
			  ArrayList<String> listscript= new ArrayList<String>(Arrays.asList(script));
			
			// The old list is emptied and then the field is pointed at the fetched list.
			marketwatchlist.clear();
    		marketwatchlist=listscript;
    		  
    		  rowlength=marketwatchlist.size();
			// Same page arithmetic as the saved-order branch: the zero-based last page index.
			pagelength=(int) Math.ceil((rowlength-1)/itemperlist);
		

		
		int pgttl=pagelength+1;
		
		pagelist.clear();
		for(int i=1;i<=pgttl;i++){
			pagelist.add(i);
		}
		ArrayAdapter<Integer> adapterpage = new ArrayAdapter<Integer>(fullMarketWatch.this,R.layout.custom_spinner_list,pagelist);
		adapterpage.setDropDownViewResource(R.layout.customer_spinner);
		spinnerpage.setAdapter(adapterpage);
		adapterpage.notifyDataSetChanged();
		spinnerpage.setSelection(pagenumber);
		txtmktpageshow.setText("/ "+(pgttl));
	
			listOfPhonebookfull = new ArrayList<Phonebookfull>();
			
				adapter = new fullPhonebookAdapter(fullMarketWatch.this,getphlistmethodthread(),fontsize);
				adapter.setPhoneList(listOfPhonebookfull);

				list.setAdapter(adapter);
				
				adapter2 = new fullPhonebookAdapter2(fullMarketWatch.this,getphlistmethodthread(),fontsize);
				adapter2.setPhoneList(listOfPhonebookfull);

				list2.setAdapter(adapter2);

				// Called on the UI thread here too, so runner runs at once; the two calls after it
				// leave one refresh chain.
				runOnUiThread(runner);
				handfull.removeCallbacks(runner); handfull.post(runner);
			}catch(Exception e)
			{
				e.printStackTrace();
				handfull.removeCallbacks(runner);
				// Built on the static context, which onCreate set to this activity.
				new AlertDialog.Builder(context)
						
				.setTitle("Sorry!!!").setMessage("You haven't select any Symbol to display in MarketWatch.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog, int which) {
								handfull.removeCallbacks(runner);

								finish();
								 Intent inten=new Intent(fullMarketWatch.this,MainMenu.class);
								 startActivity(inten);
							}
	
						}).show();
			}
			}});
			}}.start();
    }
	}
	
	/**
	 * Empties the shared row list and returns that same instance, so an adapter built on it starts
	 * with no rows and later shows what methodthread adds.
	 */
	public List<Phonebookfull> getphlistmethodthread() {

		try{
			 
			    
				listOfPhonebookfull.clear();
				

				int k;
				  if(strdisporder==""){
					    k=(pagenumber*itemperlist)+2;  
					   }else{
						k=pagenumber*itemperlist;   
					   }
				
				 int len=k+itemperlist; 
				 
				 if(len>rowlength){
					 len=rowlength;
				 }
				
	    	}catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		      
		return listOfPhonebookfull;
	}
	/**
	 * Releases the wake lock and stops the refresh chain; a fetch thread already running still
	 * finishes and may post its rows.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	
		
		wl.release();
		System.out.println("on pause----------------");
		handfull.removeCallbacks(runner);
	}
	
	
	/**
	 * Shows columns 1 to 16 of each row in the fulllistscrip layout and reuses row views through
	 * ViewHolder.
	 */
	public class fullPhonebookAdapter extends BaseAdapter {

		private List<Phonebookfull> listPhonebook;
		private LayoutInflater inflater;
		private int fontsize;

		/**
		 * fontsize is fixed for the adapter's life; onResume builds new adapters, which is how a
		 * changed setting takes effect.
		 */
		public fullPhonebookAdapter(Context context,List<Phonebookfull> listPhonebook,int fontsize) {
			this.listPhonebook = listPhonebook;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.fontsize=fontsize;
			
		}
		
		@Override
		public int getCount() {
			return listPhonebook.size();
		}

		@Override
		public Object getItem(int position) {
			return listPhonebook.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Replaces the list reference and redraws; onResume passes the shared list here.
		 */
		public void setPhoneList(List<Phonebookfull> listPhonebook) {
			this.listPhonebook = listPhonebook;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Phonebookfull entry = listPhonebook.get(position);
			ViewHolder holder;
			// A row view is inflated once and its 16 text views are cached in its tag; recycled
			// views reuse them.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.fulllistscrip, viewGroup,false);
				holder = new ViewHolder();
				holder.column1= (TextView)convertView.findViewById(R.id.col1);
				holder.column2= (TextView)convertView.findViewById(R.id.col2);
				holder.column3 = (TextView)convertView.findViewById(R.id.col3);
				holder.column4 = (TextView)convertView.findViewById(R.id.col4);
				holder.column5 = (TextView)convertView.findViewById(R.id.col5);
				holder.column6 = (TextView)convertView.findViewById(R.id.col6);
				holder.column7 = (TextView)convertView.findViewById(R.id.col7);
				holder.column8= (TextView)convertView.findViewById(R.id.col8);
				holder.column9 = (TextView)convertView.findViewById(R.id.col9);
				holder.column10= (TextView)convertView.findViewById(R.id.col10);
				holder.column11 = (TextView)convertView.findViewById(R.id.col11);
				holder.column12 = (TextView)convertView.findViewById(R.id.col12);
				holder.column13= (TextView)convertView.findViewById(R.id.col13);
				holder.column14 = (TextView)convertView.findViewById(R.id.col14);
				holder.column15 = (TextView)convertView.findViewById(R.id.col15);
				holder.column16= (TextView)convertView.findViewById(R.id.col16);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			// Applied on every bind to all 16 columns, hidden ones included.
			holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			
			holder.column7.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			
			holder.column9.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column10.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column11.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column12.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column13.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column14.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column15.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			holder.column16.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
			
			
			// Columns 1 to 6 always get their text. Their status picks the background: 0 blue, 1
			// red, 2 transparent, and a null or non-numeric status gives blue. Any other number
			// leaves the background as it was, which on a recycled view is the earlier row's
			// colour.
			holder.column1.setText(entry.getCol1());
			try{
			switch(Integer.parseInt(entry.getCol1st())){
			case 0:holder.column1.setBackgroundColor(Color.BLUE);		break;
			case 1:holder.column1.setBackgroundColor(Color.RED);    	break;
			case 2:holder.column1.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column1.setBackgroundColor(Color.BLUE);	
			}
			holder.column2.setText(entry.getCol2());
			try{
			switch(Integer.parseInt(entry.getCol2st())){
			case 0:holder.column2.setBackgroundColor(Color.BLUE);		break;
			case 1:holder.column2.setBackgroundColor(Color.RED);    	break;
			case 2:holder.column2.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column2.setBackgroundColor(Color.BLUE);	
			}
			holder.column3.setText(entry.getCol3());
			try{
				switch(Integer.parseInt(entry.getCol3st())){
				case 0:holder.column3.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column3.setBackgroundColor(Color.RED); break;
				case 2: holder.column3.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column3.setBackgroundColor(Color.BLUE);	
			}
			holder.column4.setText(entry.getCol4());
			try{
				switch(Integer.parseInt(entry.getCol4st())){
				case 0:holder.column4.setBackgroundColor(Color.BLUE); break;
				case 1:holder.column4.setBackgroundColor(Color.RED); break;
				case 2: holder.column4.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
				holder.column4.setBackgroundColor(Color.BLUE);	
			}
			holder.column5.setText(entry.getCol5());
			try{
			switch(Integer.parseInt(entry.getCol5st())){
			case 0:holder.column5.setBackgroundColor(Color.BLUE); break;
			case 1: holder.column5.setBackgroundColor(Color.RED); break;
			case 2: holder.column5.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column5.setBackgroundColor(Color.BLUE);	
			}
			holder.column6.setText(entry.getCol6());
			try{
			switch(Integer.parseInt(entry.getCol6st())){
			case 0:holder.column6.setBackgroundColor(Color.BLUE); break;
			case 1:holder.column6.setBackgroundColor(Color.RED); break;
			case 2: holder.column6.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column6.setBackgroundColor(Color.BLUE);	
			}
			
			// Columns 7 to 16 show only when their text is non-null and non-empty. They are set
			// back to VISIBLE because a recycled view may have hidden them, and GONE removes their
			// space. Colours follow the rules of columns 1 to 6.
			if(entry.getCol7()!= null && !(entry.getCol7().equalsIgnoreCase(""))){
				holder.column7.setVisibility(View.VISIBLE);
				
				holder.column7.setText(entry.getCol7());
			try{
			switch(Integer.parseInt(entry.getCol7st())){
			case 0:holder.column7.setBackgroundColor(Color.BLUE); break;
			case 1: holder.column7.setBackgroundColor(Color.RED); break;
			case 2: holder.column7.setBackgroundColor(Color.TRANSPARENT); break; 
			}}catch (Exception e) {
				holder.column7.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column7.setVisibility(View.GONE);
			}
			if(entry.getCol8()!= null && !(entry.getCol8().equalsIgnoreCase(""))){
				holder.column8.setVisibility(View.VISIBLE);
				holder.column8.setText(entry.getCol8());
			try{
				switch(Integer.parseInt(entry.getCol8st())){
				case 0: holder.column8.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column8.setBackgroundColor(Color.RED); break;
				case 2: holder.column8.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column8.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column8.setVisibility(View.GONE);
			}
			if(entry.getCol9()!= null && !(entry.getCol9().equalsIgnoreCase(""))){
				holder.column9.setVisibility(View.VISIBLE);
				holder.column9.setText(entry.getCol9());
			try{
				switch(Integer.parseInt(entry.getCol9st())){
				case 0: holder.column9.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column9.setBackgroundColor(Color.RED); break;
				case 2: holder.column9.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column9.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column9.setVisibility(View.GONE);
			}
			
			if(entry.getCol10()!= null && !(entry.getCol10().equalsIgnoreCase(""))){
				holder.column10.setVisibility(View.VISIBLE);
				holder.column10.setText(entry.getCol10());
			try{
				switch(Integer.parseInt(entry.getCol10st())){
				case 0: holder.column10.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column10.setBackgroundColor(Color.RED); break;
				case 2: holder.column10.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column10.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column10.setVisibility(View.GONE);
			}
			
			if(entry.getCol11()!= null && !(entry.getCol11().equalsIgnoreCase(""))){
				holder.column11.setVisibility(View.VISIBLE);
				holder.column11.setText(entry.getCol11());
			try{
				switch(Integer.parseInt(entry.getCol11st())){
				case 0: holder.column11.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column11.setBackgroundColor(Color.RED); break;
				case 2: holder.column11.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column11.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column11.setVisibility(View.GONE);
			}
			
			if(entry.getCol12()!= null && !(entry.getCol12().equalsIgnoreCase(""))){
				holder.column12.setVisibility(View.VISIBLE);
				holder.column12.setText(entry.getCol12());
			try{
				switch(Integer.parseInt(entry.getCol12st())){
				case 0: holder.column12.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column12.setBackgroundColor(Color.RED); break;
				case 2: holder.column12.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column12.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column12.setVisibility(View.GONE);
			}
			
			if(entry.getCol13()!= null && !(entry.getCol13().equalsIgnoreCase(""))){
				holder.column13.setVisibility(View.VISIBLE);
				holder.column13.setText(entry.getCol13());
			try{
				switch(Integer.parseInt(entry.getCol13st())){
				case 0: holder.column13.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column13.setBackgroundColor(Color.RED); break;
				case 2: holder.column13.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column13.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column13.setVisibility(View.GONE);
			}
			if(entry.getCol14()!= null && !(entry.getCol14().equalsIgnoreCase(""))){
				holder.column14.setVisibility(View.VISIBLE);
				holder.column14.setText(entry.getCol14());
			try{
				switch(Integer.parseInt(entry.getCol14st())){
				case 0: holder.column14.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column14.setBackgroundColor(Color.RED); break;
				case 2: holder.column14.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column14.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column14.setVisibility(View.GONE);
			}
			
			if(entry.getCol15()!= null && !(entry.getCol15().equalsIgnoreCase(""))){
				holder.column15.setVisibility(View.VISIBLE);
				holder.column15.setText(entry.getCol15());
			try{
				switch(Integer.parseInt(entry.getCol15st())){
				case 0: holder.column15.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column15.setBackgroundColor(Color.RED); break;
				case 2: holder.column15.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column15.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column15.setVisibility(View.GONE);
			}
			
			if(entry.getCol16()!= null && !(entry.getCol16().equalsIgnoreCase(""))){
				holder.column16.setVisibility(View.VISIBLE);
				holder.column16.setText(entry.getCol16());
			try{
				switch(Integer.parseInt(entry.getCol16st())){
				case 0: holder.column16.setBackgroundColor(Color.BLUE); break;
				case 1: holder.column16.setBackgroundColor(Color.RED); break;
				case 2: holder.column16.setBackgroundColor(Color.TRANSPARENT); break;
				}}catch (Exception e) {
					holder.column16.setBackgroundColor(Color.BLUE);	
			}
			}else{
				holder.column16.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}

	    /**
	     * Cached text views of one inflated row.
	     */
	    public class ViewHolder { 
	        public TextView column1,column2,column3,column4,column5,column6,column7,column8,column9,column10,column11,column12,column13,column14,column15,column16;
	    }
	
	}

	/**
	 * Shows only column 0 of the same rows in the fulllistscripnext layout, so both lists hold one
	 * entry per row at matching positions.
	 */
	public class fullPhonebookAdapter2 extends BaseAdapter {

		private final Context context;
		private List<Phonebookfull> listPhonebook;
		private LayoutInflater inflater = null;
		private int fontsize;

		public fullPhonebookAdapter2(Context context,List<Phonebookfull> listPhonebook,int fontsize) {
			this.context = context;
			this.listPhonebook = listPhonebook;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.fontsize=fontsize;
		}
		
		@Override
		public int getCount() {
			return listPhonebook.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position instead of the row.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		public void setPhoneList(List<Phonebookfull> listPhonebook) {
			this.listPhonebook = listPhonebook;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Phonebookfull entry = listPhonebook.get(position);
			ViewHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.fulllistscripnext, viewGroup,false);
				holder = new ViewHolder();
				holder.column0= (TextView)convertView.findViewById(R.id.col0);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			
			
			holder.column0.setText(entry.getCol0());
			// Font size is applied on each bind.
			holder.column0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);


			return convertView;
		}
	
	    /**
	     * Caches the single text view of a row.
	     */
	    protected class ViewHolder { 
	        protected TextView column0;
	        
	    }
	
	}

}
