/*
 * Signs a user in. The typed name and password, with the stored device identifier, are sent as
 * query parameters to the login URL on a background thread, and the reply is handled back on the
 * UI thread. A reply containing "Successful" stores the credentials and replaces this screen with
 * MainMenu. Any other reply is shown in a dialog and the user stays here.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensanix.screen.util.SystemParameters;
import com.zensanix.screen.util.Utillity;

public class Login extends Activity {
	private EditText edtuser, edtpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Relaxes the thread policy on API levels above 9, so network or disk access on the
		// calling thread is not reported.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		edtuser = (EditText) findViewById(R.id.edittextuser);
		edtpass = (EditText) findViewById(R.id.edittextpass);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);

		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Both fields are trimmed, so leading or trailing spaces typed in the password are neither
		// sent nor stored.
		final String user = edtuser.getText().toString().trim();
		final String pass = edtpass.getText().toString().trim();
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When no identifier is stored, a fixed default string is sent instead.
		String prefIme = sharedPrefs.getString(SystemParameters.PREFS_IMEI, "12345678901234");

		// Uri.encode escapes reserved characters, so a password such as "trade+4&56" reaches the
		// server as one value instead of splitting at '&' or turning '+' into a space; the
		// identifier is appended as stored, without encoding.
		final String dataToSend = "username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&imei=" + prefIme;
		// the server is asked away from the UI thread and its answer is shown back on it
		new Thread() {
			public void run() {
				final String response = Utillity.getdata(SystemParameters.loginUrl + dataToSend);
				runOnUiThread(new Runnable() {
					public void run() {
						// The check is a substring test, so any reply that contains the word
						// counts as success; an empty reply falls through to the dialog with a
						// fixed message.
						if (response.contains("Successful")) {
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString(SystemParameters.USER_NAME_EDIT_TEXT_PREFERENCE, user);
							editor.putString(SystemParameters.PIN_EDIT_TEXT_PREFERENCE, pass);
							// commit writes synchronously, so the credentials are stored before
							// MainMenu starts and reads them.
							editor.commit();

							// Finishing first keeps this screen out of the back stack once
							// MainMenu opens.
							finish();
							Intent inte = new Intent(Login.this, MainMenu.class);
							startActivity(inte);
						} else {
							new AlertDialog.Builder(Login.this)
								.setMessage(response.length() > 0 ? response : "No response from server")
								.setPositiveButton("OK", null)
								.show();
						}
					}
				});
			}
		}.start();
	}
}
