/*
 * Robolectric tests for the market-watch screen reached from the main menu. They cover paging
 * through quotes, a reply for a page already left behind, and opening market depth from a row and
 * switching symbols from its grid. The static helpers are shared, and ScriptTest uses awaitRows to
 * check a saved order. Some checks read static state of the screens (MarketDepth.text,
 * MarketDepth.symbolName) or run MarketWatch.methodthread directly.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MarketWatchTest extends FeedTest {

	/**
	 * Clicks the menu's linlaycol01 tile and returns the activity that click started.
	 */
	static Activity marketWatch() throws Exception {
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol01);
		return follow(menu);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Sends only ACTION_DOWN with no up event, as a finger starting a scroll does, so nothing that
	 * waits for a full click should fire.
	 */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
	}

	@Test
	public void showsTheFirstPageOfQuotesAndPagesThroughThem() throws Exception {
		loggedIn();
		List<String> symbols = Files.readAllLines(data.resolve("symbols.txt"));
		Activity watch = marketWatch();
		ListView list = watch.findViewById(R.id.listview);
		awaitRows(list, 10, "ACC");
		View first = list.getChildAt(0);
		assertEquals("ACC", text(first, R.id.mw_scrip_row_name));
		// Open must equal the second field of the first line of symbols.txt, which is ACC's line.
		double open = Double.parseDouble(text(first, R.id.mw_scrip_row2_textleft));
		assertEquals(Double.parseDouble(symbols.get(0).split(" ")[1]), open, 0.001);
		// Change is derived: row 1's left figure minus open must equal row 1's centre figure.
		double change = Double.parseDouble(text(first, R.id.mw_scrip_row1_textleft)) - open;
		assertEquals(change, Double.parseDouble(text(first, R.id.mw_scrip_row1_textcenter)), 0.001);
		// Twelve symbols at ten a page make two pages, and the second holds two rows starting with
		// TATASTEEL.
		assertEquals("/ 2", text(watch.getWindow().getDecorView(), R.id.txtmktpageshow));

		click(watch, R.id.btnmktnextpage);
		idleFor(1000);
		awaitRows(list, 2, "TATASTEEL");
		click(watch, R.id.btnmktnextpage);
		assertEquals("You are on Last Page.\nThere is no Next Page available.", ShadowToast.getTextOfLatestToast());

		click(watch, R.id.btnmktprevpage);
		idleFor(1000);
		awaitRows(list, 10, "ACC");
		click(watch, R.id.btnmktprevpage);
		assertEquals("You are on First Page.\nThere is no Previous Page available.", ShadowToast.getTextOfLatestToast());

		// The real sleep lets a background request finish, and the second idle runs what it
		// posted, so the check sees the result of the refresh.
		feedDown();
		idleFor(1000);
		Thread.sleep(500);
		idle();
		assertEquals("a failed refresh keeps the page", 10, list.getAdapter().getCount());
	}

	@Test
	public void aLateReplyForAPageSinceLeftLeavesTheNewPageShown() throws Exception {
		loggedIn();
		Activity watch = marketWatch();
		ListView list = watch.findViewById(R.id.listview);
		awaitRows(list, 10, "ACC");
		click(watch, R.id.btnmktnextpage);
		idleFor(1000);
		awaitRows(list, 2, "TATASTEEL");
		// page 1 is fetched, and its reply lands after Next has been pressed again
		watch.findViewById(R.id.btnmktprevpage).performClick();
		// methodthread runs on its own thread and is joined, so page 1's fetch is done before Next
		// is pressed; after idle the list must still hold page 2.
		Thread late = new Thread(MarketWatch::methodthread);
		late.start();
		late.join();
		watch.findViewById(R.id.btnmktnextpage).performClick();
		idle();
		assertEquals("TATASTEEL", ((Phonebook) list.getAdapter().getItem(0)).getcol0());
	}

	/** Waits for the list to show the given number of quotes, the first of the given symbol. */
	static void awaitRows(ListView list, int count, String first) throws InterruptedException {
		// A laid-out child is also required because callers go on to read list.getChildAt; the
		// asserts below show expected and actual values if the wait ends without the condition
		// holding.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0
				&& first.equals(((Phonebook) list.getAdapter().getItem(0)).getcol0()));
		assertEquals(count, list.getAdapter().getCount());
		assertEquals(first, ((Phonebook) list.getAdapter().getItem(0)).getcol0());
	}

	@Test
	public void aRowOpensMarketDepthAndTheGridSwitchesIt() throws Exception {
		loggedIn();
		Activity watch = marketWatch();
		ListView list = watch.findViewById(R.id.listview);
		awaitRows(list, 10, "ACC");
		View row = list.getChildAt(1).findViewById(R.id.sybllinearlayout);
		touch(row);
		assertNull("a finger put down to scroll opens nothing", shadowOf(watch).getNextStartedActivity());
		assertFalse(watch.isFinishing());
		row.performClick();
		Activity depth = follow(watch);
		assertTrue(depth instanceof MarketDepth);
		await(() -> "BHEL".equals(MarketDepth.text[0].getText().toString()));
		assertEquals("BHEL", MarketDepth.text[0].getText().toString());
		// parseDouble throws on any non-number in fields 1 to 14, which fails the test.
		for (int i = 1; i < 15; i++) {
			Double.parseDouble(MarketDepth.text[i].getText().toString());
		}
		// Field 12 must change after time passes, which shows the depth screen refreshes on its
		// own, and the changed field gets the gradient_blue background.
		String volume = MarketDepth.text[12].getText().toString();
		idleFor(1000);
		await(() -> !volume.equals(MarketDepth.text[12].getText().toString()));
		assertNotEquals(volume, MarketDepth.text[12].getText().toString());
		assertEquals(R.drawable.gradient_blue, shadowOf(MarketDepth.text[12].getBackground()).getCreatedFromResId());

		GridView grid = depth.findViewById(R.id.mdgridview);
		assertEquals(10, grid.getAdapter().getCount());
		// Handing in child 0 as the view to reuse for position 3 checks that a recycled cell is
		// rewritten with DLF.
		View recycled = grid.getAdapter().getView(3, grid.getChildAt(0), grid);
		assertEquals("DLF", text(recycled, R.id.grid_item_image));
		View cell = grid.getChildAt(3).findViewById(R.id.grid_item_image);
		touch(cell);
		// A touch alone keeps BHEL; only the click below switches to DLF.
		assertEquals("a finger put down to scroll switches nothing", "BHEL", MarketDepth.symbolName);
		cell.performClick();
		await(() -> "DLF".equals(MarketDepth.text[0].getText().toString()));
		assertEquals("DLF", MarketDepth.text[0].getText().toString());
	}
}
