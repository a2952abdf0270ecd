package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

	static Activity marketWatch() throws Exception {
		Activity menu = start(MainMenu.class, null);
		click(menu, R.id.linlaycol01);
		return follow(menu);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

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
		assertEquals(10, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("ACC", text(first, R.id.mw_scrip_row_name));
		double open = Double.parseDouble(text(first, R.id.mw_scrip_row2_textleft));
		assertEquals(Double.parseDouble(symbols.get(0).split(" ")[1]), open, 0.001);
		double change = Double.parseDouble(text(first, R.id.mw_scrip_row1_textleft)) - open;
		assertEquals(change, Double.parseDouble(text(first, R.id.mw_scrip_row1_textcenter)), 0.001);
		assertEquals("/ 2", text(watch.getWindow().getDecorView(), R.id.txtmktpageshow));

		click(watch, R.id.btnmktnextpage);
		idleFor(1000);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("TATASTEEL", ((Phonebook) list.getAdapter().getItem(0)).getcol0());
		click(watch, R.id.btnmktnextpage);
		assertEquals("You are on Last Page.\nThere is no Next Page available.", ShadowToast.getTextOfLatestToast());

		click(watch, R.id.btnmktprevpage);
		idleFor(1000);
		assertEquals("ACC", ((Phonebook) list.getAdapter().getItem(0)).getcol0());
		click(watch, R.id.btnmktprevpage);
		assertEquals("You are on First Page.\nThere is no Previous Page available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRowOpensMarketDepthAndTheGridSwitchesIt() throws Exception {
		loggedIn();
		Activity watch = marketWatch();
		ListView list = watch.findViewById(R.id.listview);
		touch(list.getChildAt(1).findViewById(R.id.sybllinearlayout));
		Activity depth = follow(watch);
		assertTrue(depth instanceof MarketDepth);
		assertEquals("BHEL", MarketDepth.text[0].getText().toString());
		for (int i = 1; i < 15; i++) {
			Double.parseDouble(MarketDepth.text[i].getText().toString());
		}
		String volume = MarketDepth.text[12].getText().toString();
		idleFor(1000);
		assertNotEquals(volume, MarketDepth.text[12].getText().toString());
		assertEquals(R.drawable.gradient_blue, shadowOf(MarketDepth.text[12].getBackground()).getCreatedFromResId());

		GridView grid = depth.findViewById(R.id.mdgridview);
		assertEquals(10, grid.getAdapter().getCount());
		touch(grid.getChildAt(3).findViewById(R.id.grid_item_image));
		assertEquals("DLF", MarketDepth.text[0].getText().toString());
	}
}
