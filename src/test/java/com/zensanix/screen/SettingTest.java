/*
 * Robolectric tests for the settings screen behind the menu's linlaycol13 tile. Saving writes the
 * entered values and choices to preferences, reset clears the saved script choices, and a bad
 * refresh interval is refused with a toast and nothing saved.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends FeedTest {

	private static Activity setting() throws Exception {
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol13);
		return follow(menu);
	}

	@Test
	public void savesTheSettingsAndResetClearsTheChoices() throws Exception {
		Activity setting = setting();
		type(setting, R.id.edittextsec, "2.5");
		type(setting, R.id.edittextitem1, "5");
		type(setting, R.id.edittextitem2, "8");
		click(setting, R.id.radioButtonServer1);
		click(setting, R.id.savesetting);
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("2.5", prefs().getString("prefseconds", null));
		assertEquals("5", prefs().getString("Itemperpage1", null));
		assertEquals("8", prefs().getString("Itemperpage2", null));
		// Standard is saved though never picked, so it is the spinner's starting choice.
		assertEquals("Standard", prefs().getString("prefspin", null));
		// The read's default, 1, is the opposite of the expected 0, so the assert proves the value
		// was written; the reset check below uses an opposite default the same way.
		assertEquals(0, prefs().getInt("prefonoffrotate", 1));
		assertTrue(follow(setting) instanceof MainMenu);

		prefs().edit().putString("orderarray", "[ACC]").putString("chkedarray", "0").commit();
		setting = setting();
		click(setting, R.id.resetsetting);
		assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("orderarray", null));
		assertEquals("", prefs().getString("chkedarray", null));
		assertEquals(1, prefs().getInt("prefonoffrotate", 0));
	}

	@Test
	public void refusesABlankZeroOrNonNumberRefreshInterval() throws Exception {
		String[][] cases = {
			{"", "Refresh Interval should not be blank."},
			{"0", "Refresh Interval should not be 0 Second."},
			{"abc", "Please check Refresh Interval."}};
		Activity setting = setting();
		// All three cases run in turn on one screen; each must keep the screen open and leave
		// prefseconds unwritten.
		for (String[] refusal : cases) {
			type(setting, R.id.edittextsec, refusal[0]);
			click(setting, R.id.savesetting);
			assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
			assertFalse(setting.isFinishing());
			assertFalse(prefs().contains("prefseconds"));
		}
	}
}
