/*
 * Checks that the font size chosen on the font screen reaches Market Watch: Large is checked and
 * saved as 3, and the first quote row's name is then 24 units tall once scaled by screen density.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class FontSizeTest extends FeedTest {

	@Test
	public void theChosenSizeReachesTheQuoteList() throws Exception {
		loggedIn();
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol21);
		Activity font = follow(menu);
		click(font, R.id.checkBoxLarge);
		// Checking Large unchecks Medium, so the boxes act as a single choice.
		assertFalse(((CheckBox) font.findViewById(R.id.checkBoxMedium)).isChecked());
		click(font, R.id.btnSaveFontSize);
		assertEquals(3, prefs().getInt("prefChkSelected", 0));

		menu = follow(font);
		click(menu, R.id.linlaycol01);
		ListView quotes = follow(menu).findViewById(R.id.listview);
		await(() -> quotes.getChildCount() > 0);
		TextView name = quotes.getChildAt(0).findViewById(R.id.mw_scrip_row_name);
		float density = font.getResources().getDisplayMetrics().density;
		// getTextSize reports pixels, so 24 units read as 48 at density 2.
		assertEquals(24 * density, name.getTextSize(), 0.01);
	}
}
