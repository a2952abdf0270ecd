/*
 * Main menu activity with eight tiles that open other screens, fetch and show news, share a link
 * or log out. A static context, contmenu, and a static Handler are shared by every instance. The
 * Handler runs runnerlogin, which starts an AlertMessage news check on a worker thread and repeats
 * every 60 seconds, from onResume until onDestroy. Network calls run on worker threads, and their
 * results return to the UI thread through runOnUiThread or a Handler message. Logout sends the
 * saved credentials to SystemParameters.logoutUrl, reports the reply, then closes the menu and
 * moves the task to the background.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zensanix.screen.util.AlertMessage;
import com.zensanix.screen.util.SystemParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MainMenu extends Activity {
	/**
	 * Reset in every onCreate to the newest instance; toasts, the periodic runner and the logout
	 * progress dialog use it.
	 */
	static Context contmenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridmenu);
		contmenu =this;
		
		// On API levels above 9 the thread policy is set to permit all operations on this thread.
		if (Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		LinearLayout linlaycol01 = (LinearLayout) findViewById(R.id.linlaycol01);
		LinearLayout linlaycol02 = (LinearLayout) findViewById(R.id.linlaycol02);
		LinearLayout linlaycol11 = (LinearLayout) findViewById(R.id.linlaycol11);
		LinearLayout linlaycol13 = (LinearLayout) findViewById(R.id.linlaycol13);
		
		LinearLayout linlaycol21 = (LinearLayout) findViewById(R.id.linlaycol21);
		LinearLayout linlaycol22 = (LinearLayout) findViewById(R.id.linlaycol22);
		LinearLayout linlaycol23 = (LinearLayout) findViewById(R.id.linlaycol23);
		LinearLayout linlaycol32 = (LinearLayout) findViewById(R.id.linlaycol32);
		
		
		linlaycol01.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Each navigating tile finishes the menu before starting its target screen.
				finish();
	        	
		        Intent inte = new Intent(MainMenu.this,MarketWatch.class);
				startActivity(inte);
			}
		});
	
		linlaycol02.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The saved prefonoffrotate value (default 1) picks the screen: 1 opens
				// fullMarketWatch, any other value opens fullMarketWatchLand.
				int serverpos = 0;
				   SharedPreferences prefrotate = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
			 	   serverpos = prefrotate.getInt("prefonoffrotate", 1);
			 	   
			 	   if(serverpos == 1) {
			 		  finish();
					   Intent inte = new Intent(MainMenu.this,fullMarketWatch.class);
					   startActivity(inte);
				   } else {
					   finish();
					   Intent inte = new Intent(MainMenu.this,fullMarketWatchLand.class);
					   startActivity(inte);
				   }
			}
		});
		
		linlaycol11.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
	        	
		        Intent inte = new Intent(MainMenu.this,SelectScript.class);
				startActivity(inte);
			}
		});
		
		linlaycol13.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
	        	
		        Intent inte = new Intent(MainMenu.this,Setting.class);
				startActivity(inte);
			}
		});			
		
		linlaycol21.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
	        	
		        Intent inte = new Intent(MainMenu.this,FontSize.class);
				startActivity(inte);
			}
		});

		linlaycol22.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// the news is fetched away from the UI thread and shown back on it
				new Thread() { public void run() {
				String strAlertmsg;
				try {
				    SharedPreferences prefwritachklog = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
				    
				    // Username and password are URL-encoded. The imei value is appended as stored,
				    // with the default used when none is saved.
				    String userLPMM = prefwritachklog.getString("userName", "");
				 	String passLPMM = prefwritachklog.getString("passWord", "");
				 	String imeiLPMM = prefwritachklog.getString("imEi","12345678901234");
				    
				    String userpass = "username="+Uri.encode(userLPMM)+"&password="+Uri.encode(passLPMM)+"&imei="+imeiLPMM;
		
					String allAlert = SystemParameters.getAllAlertsUrl + userpass;
				    String resAllAlert = AlertMessage.readalertfrmserver(allAlert);
					// Each '*' in the reply becomes a dashed separator line.
					resAllAlert = resAllAlert.replace("*", "\n-----------------------\n");
				    // An empty reply shows the fallback text instead of an empty dialog.
				    if(resAllAlert == null || resAllAlert.equals("")) {
				       strAlertmsg="There is no News Message";
				    }
				    else {
				       strAlertmsg = resAllAlert;
				    }
				}catch(Exception e) {
					// On failure a toast shows the message, and the thread returns before the
					// dialog, since strAlertmsg is never set on that path.
					runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(contmenu, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
					}});
					return;
				}
				
				runOnUiThread(new Runnable() { public void run() {
				try {
					// Full-screen dialog that cannot be cancelled; each of its two buttons only
					// dismisses it.
					final Dialog dialog1 = new Dialog(MainMenu.this);
					dialog1.getWindow();
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.customdialog);
					dialog1.setCancelable(false);
					dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				
					
					TextView texttitle =(TextView) dialog1.findViewById(R.id.textViewtitle1);
					TextView textmsg =(TextView) dialog1.findViewById(R.id.textViewmsg1);
					
					texttitle.setText("News Message");
					textmsg.setText(""+strAlertmsg);
					Button negativeBtn =(Button) dialog1.findViewById(R.id.BTN_CANCEL1);
					negativeBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
					Button positiveBtn =(Button) dialog1.findViewById(R.id.BTN_OK1);
					positiveBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
						
					dialog1.show();	
					
				}catch(Exception e) { 
				
				}
				}});
				}}.start();
			}
		});

		linlaycol23.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try{
				        Intent intent = new Intent();
				        intent.setAction(Intent.ACTION_SEND);
				        intent.setType("text/plain");
				        intent.putExtra(Intent.EXTRA_TEXT,SystemParameters.shareurl);
				        startActivity(Intent.createChooser(intent,"Share with..."));                             
				    }
				    catch(Exception e)
				    {
				    	e.printStackTrace();
				    }
						
			}
		});

		linlaycol32.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try{
				  
				  logout();
			}catch(Exception e){
				Toast.makeText(contmenu, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
			}
						
			}
		});

	}	
	
	
	/**
	 * Static handler shared by all instances. onResume removes any pending run before posting, so
	 * only one chain of runs stays scheduled.
	 */
	static public  Handler handlerlogin = new Handler();
	static Runnable runnerlogin = new Runnable(){
		   @Override
		   public void run() {
			   try{
				 // the news check runs away from the UI thread; methodalertmsg shows its pop-up back on it
				 final Context checked = contmenu;
				 new Thread() {
					 public void run() {
						 AlertMessage.methodalertmsg(checked);
					 }
				 }.start();
				 // The runner reschedules itself every 60 000 ms. The chain is cut by
				 // removeCallbacks in onDestroy and restarted in onResume.
				 handlerlogin.postDelayed(runnerlogin, 60000);
			  }catch(Exception ex) {
				  Toast.makeText(contmenu, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
				  ex.printStackTrace();
			  }
		   }
	   };   

	@Override
	protected void onResume() {
		super.onResume();
		
		try{
	  	   handlerlogin.removeCallbacks(runnerlogin);
		   handlerlogin.post(runnerlogin);
		}catch(Exception e){
			Toast.makeText(contmenu, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back logs out instead of just closing the screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	logout();
	    	return true;
	    }else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
	    	return true;
    	}
	    
	    return super.onKeyDown(keyCode, event);
	}
	

	   @Override
	   protected void onDestroy() {
		   handlerlogin.removeCallbacks(runnerlogin);
		   super.onDestroy();
	   }	

	/**
	 * Builds the logout query in the same format as the news request and passes it to
	 * logoutdwnldrsp.
	 */
	private void logout() {
	      
				try{
					
				    SharedPreferences prefwritachklog = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
				 	String preUserMM = prefwritachklog.getString("userName", "");
				 	String prePassMM = prefwritachklog.getString("passWord", "");
				 	String prefImeMM = prefwritachklog.getString("imEi","12345678901234");
				 	
				    String dataTolog = "username="+Uri.encode(preUserMM)+"&password="+Uri.encode(prePassMM)+"&imei="+prefImeMM;
			 	    String urllogout = SystemParameters.logoutUrl+dataTolog;
				 	
					logoutdwnldrsp(urllogout,"logout");
	        
			}catch(Exception e){
				 Toast.makeText(contmenu, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
			}

	}

	private void logoutdwnldrsp(String urllogout,final String forwhich)  {
		
	   	 // Shown on the UI thread before the worker starts; only the handler's case 2 dismisses
	   	 // it.
	   	 final ProgressDialog progressDialog= ProgressDialog.show(contmenu, "Logout!!!","Please Wait...");	    		
		 final String grpsmslink = urllogout;
		
		 new Thread() {
	   		
	   		public void run() {
	   			// The reply is read in chunks of at most 2000 chars and appended to grptext until
	   			// read returns 0 or less. For example, a 4500-char reply needs at least three
	   			// reads.
	   			final int BUFFER_SIZE = 2000;
	  		 	Message grpresp = Message.obtain();
	   	    	// what is set to 2 before any work, so success and failure both reach the single
	   	    	// case the handler acts on.
	   	    	grpresp.what = 2;
	   			
	   			InputStream grpin = null;
	   			try {
	   		     grpin = openHttpConnection(grpsmslink);
	   		     // A null stream means a non-200 status or a connection error in
	   		     // openHttpConnection. It becomes an IOException so that its text still reaches
	   		     // the handler.
	   		     if (grpin == null) throw new IOException("No response from server");
	   		     InputStreamReader grpisr = new InputStreamReader(grpin);
	   		     grptext = "";
	   		     char[] inputBuffer = new char[BUFFER_SIZE];
	   		     while (true) {
	   		     	int charRead = grpisr.read(inputBuffer);
	   		     		if (charRead <= 0) break;
	   		     
	   		        String grpreadString = String.copyValueOf(inputBuffer, 0, charRead);
	   		        grptext += grpreadString;
	   		        inputBuffer = new char[BUFFER_SIZE];
	   		     }
	   		     
	   		     Bundle b = new Bundle();
	   	    	    b.putString("text", grptext);
	   	    	    grpresp.setData(b);
	   	    	
	   			} catch (IOException e) {
	   				e.printStackTrace();
	   				// the handler shows why the server could not be told
	   				Bundle b = new Bundle();
	   				b.putString("text", ""+e.getMessage());
	   				grpresp.setData(b);
	   			} finally {
	   				try {
	   					// The stream is closed in finally whether reading succeeded or not.
	   					if (grpin != null) grpin.close();
	   				} catch (IOException e) {
	   					e.printStackTrace();
	   				}
	   			}
	   			
	   		// Sent after finally, so the stream is already closed when the UI reacts.
	   		grpmessageHandler2.sendMessage(grpresp);
	   		}	
	   		
	   		// Field initialisers run when the Thread object is built on the calling UI thread, so
	   		// this Handler uses that thread's looper and handleMessage runs on the UI thread.
	   		private Handler grpmessageHandler2 = new Handler() {
	   			public void handleMessage(Message grpmsg) {
	    	    	super.handleMessage(grpmsg);
	    	    
	    	    	switch(grpmsg.what) {
		    	    	case 2:
		    	    		progressDialog.dismiss();
		    	    		try {
		    	    		    // A reply containing "Successful" gives a short toast. Any other
		    	    		    // text, including an IOException message, is shown in an OK
		    	    		    // dialog.
		    	    		    String grpsms = (grpmsg.getData().getString("text")).trim();
		    	    		    
								// server response html to plain text
								String grpsms2 = Html.fromHtml(grpsms).toString().trim(); 							
		    	    		    if((""+grpsms2).contains("Successful") ){
		    	    		    	Toast.makeText(MainMenu.this, "Logout Successfully", Toast.LENGTH_SHORT).show();
		    	    		    }else{
		    	            	    new AlertDialog.Builder(MainMenu.this)
		    	            		.setMessage(""+grpsms2)
		    		                .setPositiveButton("OK", null)
		    		                .show();
		    	    		    }
		    	            	
		    	            } catch(Exception t) {
		    	            	t.printStackTrace();
		    	            }
		    	    		
		    	    		// The menu closes and the task moves to the background whatever the
		    	    		// reply was.
		    	    		try{
				    	    		finish();
				    	    		moveTaskToBack(true);
		    	    		}catch(Exception t){
		    	    			t.printStackTrace();
		    	    		}
	    	    	}    
	   	
	   			}    
	   		
	   		};
	   		
	   	private String grptext = "";
	   		
	   		// Returns the body stream only for HTTP 200. A non-HTTP URL, another status or a
	   		// connection error prints a stack trace if one was thrown and returns null.
	   		private InputStream openHttpConnection(String grpStr) {
	   		     InputStream grpin = null;
	   		     int grpresponse = -1;
	   		    
	   		        try {
	   		          URL grpurl = new URL(grpStr);
	   		          URLConnection grpurlConn = grpurl.openConnection();
	   		
		   		      if (!(grpurlConn instanceof HttpURLConnection))
		   		          throw new IOException("URL is not an Http URL");
		   				HttpURLConnection httpConn = (HttpURLConnection) grpurlConn;
		   		
		   		        httpConn.setAllowUserInteraction(false);
		   		        // Redirects are followed, so a 200 reached after a redirect still counts
		   		        // as success.
		   		        httpConn.setInstanceFollowRedirects(true);
		   		        httpConn.setRequestMethod("GET");
		   		        httpConn.connect();
		   		        grpresponse = httpConn.getResponseCode();
		   		        if (grpresponse == HttpURLConnection.HTTP_OK) {
		   		          grpin = httpConn.getInputStream();
		   		        }	
	   		        } catch (MalformedURLException e) {
	   		        	e.printStackTrace();
	   		        } catch (IOException e) {
	   		          e.printStackTrace();
	   		        }
	   		 return grpin;
	   		}
	   	
	   	}.start();
	   	
	   
	} 
}
