/*
 * Robolectric tests for the Select Script screen, opened from the menu's linlaycol11 tile, and the
 * Order Script screen it leads to. They check which ticks are saved to preferences, how the saved
 * order reaches market watch, and what happens with no ticks, partial saved ticks or no feed.
 * selectAndSave is the shared path through ticking and saving.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScriptTest extends FeedTest {

	/** Opens Select Script from the menu, unticks all with the check box, ticks the given rows and saves. */
	private static Activity selectAndSave(int... rows) throws Exception {
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol11);
		Activity select = follow(menu);
		ListView list = select.findViewById(R.id.listviewscript);
		await(() -> list.getChildCount() > 0);
		// All twelve rows start ticked, and the all box clears them, so only the rows clicked next
		// stay checked.
		assertEquals(12, list.getCheckedItemCount());
		click(select, R.id.checkboxall);
		assertEquals(0, list.getCheckedItemCount());
		for (int row : rows) {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		click(select, R.id.saveall);
		return select;
	}

	@Test
	public void selectedSymbolsAreSavedAndOrderScriptOpens() throws Exception {
		loggedIn();
		Activity select = selectAndSave(4, 1);
		// Rows clicked as 4 then 1 are saved sorted as "1,4", and also as twelve flags with 1 at
		// positions 1 and 4.
		assertEquals("1,4", prefs().getString("chkedarray", null));
		assertEquals("0,1,0,0,1,0,0,0,0,0,0,0", prefs().getString("chkedarraybool", null));
		assertTrue(follow(select) instanceof OrderScript);
	}

	@Test
	public void theNewOrderIsSavedAndMarketWatchFollowsIt() throws Exception {
		loggedIn();
		Activity order = follow(selectAndSave(0, 2, 5));
		ListView list = order.findViewById(R.id.listvieworder);
		await(() -> list.getChildCount() == 3);
		// Picking the third row and pressing up twice moves it to the top: ACC, CIPLA, HDFCBANK
		// becomes ACC, HDFCBANK, CIPLA and then HDFCBANK, ACC, CIPLA.
		list.performItemClick(list.getChildAt(2), 2, 2);
		click(order, R.id.btnup);
		click(order, R.id.btnup);
		click(order, R.id.btnsaveorder);
		assertEquals("[HDFCBANK, ACC, CIPLA]", prefs().getString("orderarray", null));

		Activity menu = follow(order);
		click(menu, R.id.linlaycol01);
		ListView quotes = follow(menu).findViewById(R.id.listview);
		MarketWatchTest.awaitRows(quotes, 3, "HDFCBANK");
		assertEquals("CIPLA", ((Phonebook) quotes.getAdapter().getItem(2)).getcol0());
	}

	@Test
	public void savingWithNothingTickedAsksForAScript() throws Exception {
		loggedIn();
		Activity select = selectAndSave();
		assertEquals("Please select any script to display.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The "" default passes only if chkedarray is left unset or empty.
		assertEquals("", prefs().getString("chkedarray", ""));
	}

	@Test
	public void aSymbolThatTheSavedTicksDoNotCoverOpensUnticked() throws Exception {
		loggedIn();
		// The saved flags cover only three of the twelve symbols; the rest must open unticked,
		// which leaves two checked.
		prefs().edit().putString("chkedarray", "0,2").putString("chkedarraybool", "1,0,1").commit();
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol11);
		ListView list = follow(menu).findViewById(R.id.listviewscript);
		await(() -> list.getChildCount() > 0);
		assertEquals(12, list.getCount());
		assertEquals(2, list.getCheckedItemCount());
	}

	@Test
	public void withNoFeedTheScreenOpensEmptyAndSaysWhy() throws Exception {
		loggedIn();
		feedDown();
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol11);
		ListView list = follow(menu).findViewById(R.id.listviewscript);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No Symbol received from server.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
	}
}
