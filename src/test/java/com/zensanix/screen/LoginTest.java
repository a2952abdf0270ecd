package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends FeedTest {

	@Test
	public void aKnownUserLogsInFromTheLauncherAndReachesTheMainMenu() throws Exception {
		Activity login = launch();
		type(login, R.id.edittextuser, "demo");
		type(login, R.id.edittextpass, "demo123");
		click(login, R.id.btnlogin);

		assertEquals("demo", prefs().getString("userName", null));
		assertEquals("demo123", prefs().getString("passWord", null));
		assertTrue(login.isFinishing());
		assertTrue(follow(login) instanceof MainMenu);
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Activity login = launch();
		type(login, R.id.edittextuser, "demo");
		type(login, R.id.edittextpass, "wrong");
		click(login, R.id.btnlogin);

		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid User Name or Password", shadowOf(refusal).getMessage().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs().getString("userName", ""));
	}
}
