/*
 * Starts the manifest's launcher screen, types user "demo" and a password, and presses login. The
 * known password must store both credentials, finish the login screen and open MainMenu. A wrong
 * password must show the server's refusal in a dialog, start no screen and store no user name.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends FeedTest {

	private static Activity logIn(String password) throws Exception {
		Activity login = launch();
		type(login, R.id.edittextuser, "demo");
		type(login, R.id.edittextpass, password);
		click(login, R.id.btnlogin);
		// Waits for either outcome, the screen finishing or a dialog appearing, so both tests can
		// share this helper.
		await(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return login;
	}

	@Test
	public void aKnownUserLogsInFromTheLauncherAndReachesTheMainMenu() throws Exception {
		Activity login = logIn("demo123");

		assertEquals("demo", prefs().getString("userName", null));
		assertEquals("demo123", prefs().getString("passWord", null));
		assertTrue(login.isFinishing());
		assertTrue(follow(login) instanceof MainMenu);
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Activity login = logIn("wrong");

		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid User Name or Password", shadowOf(refusal).getMessage().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// The default "" comes back, which shows that nothing was stored.
		assertEquals("", prefs().getString("userName", ""));
	}
}
