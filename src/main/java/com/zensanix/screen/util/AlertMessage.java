/*
 * Checks a server for a news alert newer than the last one the user saw and, if there is one,
 * shows it in a pop-up. A second pop-up lists every alert on request. methodalertmsg reads the
 * stored user name, PIN, device id and last seen alert number from the default shared preferences,
 * then asks the server for the latest alert number. It fetches and shows the alert text only when
 * that number is larger, and afterwards saves it to preferences and to SystemParameters.altid.
 * Every fetch goes through readalertfrmserver, which uses openHttpConnection and turns the HTML
 * reply into trimmed plain text. Network reads run on the calling thread, and only dialog work is
 * posted to the main looper.
 */
package com.zensanix.screen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zensanix.screen.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * onCreate only calls super; the work is in static methods that take any Context, so callers do
 * not need to start this activity.
 */
public class AlertMessage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * The dialog is built from context, so it needs a context that can show a window. Any
     * exception is caught and printed and nothing is shown, including the NumberFormatException
     * thrown when the reply is not a number.
     */
    public static void methodalertmsg(final Context context) {
        try {
            //for newsalert************************************************************
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String preUser = sharedPrefs.getString(SystemParameters.USER_NAME_EDIT_TEXT_PREFERENCE, "");

            String prePass = sharedPrefs.getString(SystemParameters.PIN_EDIT_TEXT_PREFERENCE, "");
            // The fixed default is used when no device id has been stored.
            String prefIme = sharedPrefs.getString(SystemParameters.PREFS_IMEI, "12345678901234");
            // Reloaded from preferences on every call, so the comparison below uses the stored
            // value even when the static field was lost with the process.
            SystemParameters.altid = sharedPrefs.getInt(SystemParameters.PREFS_ALERTID, 0);

            // User name and PIN are URL-encoded but the device id is not; the result is appended
            // to base URLs that already end in "?".
            String userpassimei = "username=" + Uri.encode(preUser) + "&password=" + Uri.encode(prePass) + "&imei=" + prefIme;

            {

                System.out.println("alert handler run");
                String lastAlertId = SystemParameters.lastAlertIdUrl + userpassimei;
                // the full URL carries the password, so only its base is logged
                System.out.println("lastAlertId=" + SystemParameters.lastAlertIdUrl);
                String alertid = readalertfrmserver(lastAlertId);
                System.out.println("alertid=" + alertid);
                // readalertfrmserver returns null after an I/O failure and an empty string for a
                // non-200 reply, so both skip the check.
                if (alertid != null && !alertid.equals("")) {

                    int artid = Integer.parseInt(alertid);
                    System.out.println("sysid=" + SystemParameters.altid + " ,artid=" + artid);
                    // Example: stored 5 and server 7 fetches and shows the alert; server 5 or 4
                    // does nothing, so each alert number leads to at most one pop-up.
                    if (SystemParameters.altid < artid) {
                        String purchaseAlert = SystemParameters.purchaseAlertUrl;
                        // The template's "<un>" placeholder takes the encoded user name; the other
                        // query values stay as written in the template.
                        purchaseAlert = purchaseAlert.replace("<un>", Uri.encode(preUser));
                        System.out.println("purchaseAlert=" + purchaseAlert);

                        String alertmsg = readalertfrmserver(purchaseAlert);
                        // Literal reply text "null" is treated the same as no message.
                        if (alertmsg != null && !alertmsg.equals("") && !alertmsg.equals("null")) {

                            System.out.println("alert msg=" + alertmsg);

                            // the pop-up is shown on the UI thread; the news counts as seen once it is up
                            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
                            try {
                                final Dialog dialog1 = new Dialog(context);
                                dialog1.getWindow();
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
                                dialog1.setContentView(R.layout.customdialog);
                                dialog1.setCancelable(false); //disable auto dispose when click out of box
                                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                                final TextView texttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
                                final TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
                                texttitle.setText("New News");
                                textmsg.setText("" + alertmsg);

                                Button negativeBtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
                                negativeBtn.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                    }
                                });

                                // The same layout is reused, so the positive button is relabelled.
                                // showalltips does network reads, so it runs on a new thread and
                                // posts its own dialog back.
                                Button positiveBtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
                                positiveBtn.setText("More News");
                                positiveBtn.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        new Thread() {
                                            public void run() {
                                                showalltips(context);
                                            }
                                        }.start();
                                    }
                                });
                                dialog1.show();

                                // The id is saved only after show() returns without an exception,
                                // so a failed pop-up leaves the old id and the alert is offered
                                // again on the next check. commit() writes synchronously.
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putInt(SystemParameters.PREFS_ALERTID, artid);
                                editor.commit();
                                SystemParameters.altid = artid;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            }});


                        }


                    }


                }


            }
            //for news alert****************************************************************************************************************end
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches all alerts. Each "*" that readalertfrmserver put in place of "<br />" becomes a
     * separator line, so "A*B" shows as A, a dashed line, then B. A null or empty reply shows the
     * fallback text. Any exception shows a toast with its message and returns before a dialog is
     * built.
     */
    private static void showalltips(Context contexts) {
        String alertmsg = null;

        try {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contexts);
            String login = sharedPrefs.getString(SystemParameters.USER_NAME_EDIT_TEXT_PREFERENCE, "");

            String upass = sharedPrefs.getString(SystemParameters.PIN_EDIT_TEXT_PREFERENCE, "");
            String imei = sharedPrefs.getString(SystemParameters.PREFS_IMEI, "12345678901234");


            String userpassimei = "username=" + Uri.encode(login) + "&password=" + Uri.encode(upass) + "&imei=" + imei;

            String allAlert = SystemParameters.getAllAlertsUrl + userpassimei;

            String stringdata = readalertfrmserver(allAlert);

            String altmsg = stringdata;
            if (altmsg != null) {
                altmsg = altmsg.replace("*", "\n-----------------------\n");
            }

            if (altmsg != null && !altmsg.equals("")) {
                alertmsg = altmsg;
            } else {
                alertmsg = "There is no News Message";
            }


        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
            Toast.makeText(contexts, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }});
            return;
        }
        final String shownmsg = alertmsg;
        // called away from the UI thread: the dialog is shown back on it
        new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
        try {
            final Dialog dialog1 = new Dialog(contexts);
            dialog1.getWindow();
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
            dialog1.setContentView(R.layout.customdialog);
            dialog1.setCancelable(false); //disable auto dispose when click out of box
            // Unlike the single-alert pop-up, which wraps its content, this one fills the screen
            // height to fit the longer list.
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            final TextView texttitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
            final TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
            texttitle.setText("News Message");
            textmsg.setText("" + shownmsg);

            Button negativeBtn = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

            // Both buttons only dismiss here; there is no further action.
            Button positiveBtn = (Button) dialog1.findViewById(R.id.BTN_OK1);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        }});


    }


    /**
     * Returns null when reading throws an IOException, otherwise plain text. Lines are joined with
     * no separator, each "<br />" becomes "*" before Html.fromHtml so the break survives as a
     * marker, and the result is trimmed. Everything from "Untitled Page" onward is dropped.
     * Example: "Hello<br />World Untitled Page" becomes "Hello*World".
     */
    public static String readalertfrmserver(String grpurl) {

        String total = null;
        InputStream in = null;

        try {

            in = openHttpConnection(grpurl);
            // With no stream (non-200 or a failed connection), the body becomes just "Untitled
            // Page", which the cut below reduces to "", so callers get an empty string.
            if (in == null) {

                String html = "Untitled Page";
                in = new ByteArrayInputStream(html.getBytes());
            }
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);

            StringBuilder totaln = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                totaln.append(line);

            }
            total = totaln.toString();


            System.out.println("bfr response==" + total);

            // Only this exact spelling of the break tag is turned into the marker.
            total = total.replaceAll("<br />", "*");

            Spanned body1 = Html.fromHtml(total);

            total = body1.toString();

            total = total.trim();

            // keep only the text before the page title
            if (total.contains("Untitled Page")) {
                // Example: "7 Untitled Page footer" becomes "7".
                int start = 0;
                int last = total.indexOf("Untitled Page");
                String str = total.substring(start, last);
                total = str.trim();
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // This close covers both the network stream and the substituted in-memory one.
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return total;

    }


    /**
     * Sends a GET that follows redirects and returns the body stream only for HTTP 200. Any other
     * status, a malformed or non-HTTP URL, or an I/O failure returns null after printing the
     * trace. The caller owns the returned stream and must close it.
     */
    public static InputStream openHttpConnection(String urlString) {
        InputStream in = null;
        int response = -1;

        try {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();

            // A URL with a non-HTTP scheme such as file: takes this path and ends with a null
            // return through the catch below.
            if (!(conn instanceof HttpURLConnection))

                throw new IOException("URL is not an Http URL");

            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }
}
