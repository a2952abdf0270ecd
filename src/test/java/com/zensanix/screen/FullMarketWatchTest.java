/*
 * Opens the full market watch through Settings and the menu tile, then checks its two side-by-side
 * lists: symbols on the left and value columns on the right inside a scroller. One case picks the
 * first radio button with orientation position 2 and expects fullMarketWatchLand with six columns.
 * The other picks the second radio button with position 0 and expects fullMarketWatch with all
 * sixteen. Both end by cutting the feed and checking that a failed refresh leaves the rows in
 * place.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class FullMarketWatchTest extends FeedTest {

	/** Chooses the full view's rotation and orientation in Settings, saves, and opens the Full Market Watch tile. */
	private static Activity fullView(int radio, int orientation) throws Exception {
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol13);
		Activity setting = follow(menu);
		click(setting, radio);
		((Spinner) setting.findViewById(R.id.spinnerorientation)).setSelection(orientation);
		click(setting, R.id.savesetting);
		menu = follow(setting);
		click(menu, R.id.linlaycol02);
		return follow(menu);
	}

	/** The values get room beside the symbols, and each row of values stands level with its symbol's row. */
	private static void assertBeside(ListView symbols, ListView columns) {
		// The column list's parent is the horizontal scroller, and its left edge must not overlap
		// the symbol list.
		View scroller = (View) columns.getParent();
		assertTrue(scroller.getWidth() > 0);
		assertTrue(scroller.getLeft() >= symbols.getRight());
		// Only rows laid out in both lists are compared, up to the shorter child count.
		for (int i = 0; i < Math.min(symbols.getChildCount(), columns.getChildCount()); i++) {
			assertEquals(symbols.getChildAt(i).getTop(), columns.getChildAt(i).getTop());
		}
	}

	@Test
	public void landscapeSixColumnsShowsTheTitleRowFirstAndHidesTheRest() throws Exception {
		loggedIn();
		Activity full = fullView(R.id.radioButtonServer1, 2);
		assertTrue(full instanceof fullMarketWatchLand);
		ListView symbols = full.findViewById(R.id.listview2);
		ListView columns = full.findViewById(R.id.listview);
		awaitRows(columns, 13);
		assertEquals("Symbol", MarketWatchTest.text(symbols.getChildAt(0), R.id.col0));
		assertEquals("ACC", MarketWatchTest.text(symbols.getChildAt(1), R.id.col0));
		View titles = columns.getChildAt(0);
		assertEquals("LTP", MarketWatchTest.text(titles, R.id.col1));
		assertEquals(View.VISIBLE, titles.findViewById(R.id.col6).getVisibility());
		// In this view col7 onwards are hidden, both in the title row and in the data rows.
		assertEquals(View.GONE, titles.findViewById(R.id.col7).getVisibility());
		assertEquals(View.GONE, columns.getChildAt(1).findViewById(R.id.col16).getVisibility());
		assertBeside(symbols, columns);
		assertAFailedRefreshKeepsThePage(columns);
	}

	@Test
	public void portraitStandardShowsAllSixteenColumns() throws Exception {
		loggedIn();
		Activity full = fullView(R.id.radioButtonServer2, 0);
		assertTrue(full instanceof fullMarketWatch);
		ListView columns = full.findViewById(R.id.listview);
		awaitRows(columns, 13);
		assertBeside(full.findViewById(R.id.listview2), columns);
		View row = columns.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.col16).getVisibility());
		// parseDouble fails the test if col16 holds anything but a number.
		Double.parseDouble(MarketWatchTest.text(row, R.id.col16));
		assertAFailedRefreshKeepsThePage(columns);
	}

	/** The title row and a row for each of the page's twelve symbols. */
	private static void awaitRows(ListView columns, int count) throws InterruptedException {
		// Requiring more than one child also waits for layout, so the rows compared are real
		// views.
		await(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == count && columns.getChildCount() > 1);
		assertEquals(count, columns.getAdapter().getCount());
	}

	private static void assertAFailedRefreshKeepsThePage(ListView columns) throws Exception {
		int rows = columns.getAdapter().getCount();
		// feedDown sends every request to a server that answers 503 with no body. The 1000 ms of
		// looper time let a refresh fire, the real 500 ms sleep lets its thread finish, and the
		// last idle delivers its reply.
		feedDown();
		idleFor(1000);
		Thread.sleep(500);
		idle();
		assertEquals(rows, columns.getAdapter().getCount());
	}
}
