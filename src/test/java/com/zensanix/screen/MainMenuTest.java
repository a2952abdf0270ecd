/*
 * Drives MainMenu after storing credentials. Each tile must open its screen, news must pop up and
 * be polled every minute, and Share must wrap the download link in a chooser. Logout or Back must
 * tell the server and close the menu. The news cases write the feed's news file directly, and the
 * empty-news case restores its bytes afterwards.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zensanix.screen.util.SystemParameters;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends FeedTest {

	/**
	 * Credentials are stored before start so the menu's first requests carry them.
	 */
	private Activity menu() {
		loggedIn();
		return start(MainMenu.class, null);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for a dialog other than the given one to be shown. */
	private static Dialog awaitDialog(Dialog before) throws InterruptedException {
		// Dialogs are compared by identity; passing null accepts any dialog, including the first.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachTileOpensItsScreen() {
		// Tiles and screens are paired by index.
		int[] tiles = {R.id.linlaycol01, R.id.linlaycol02, R.id.linlaycol11, R.id.linlaycol13, R.id.linlaycol21};
		Class<?>[] screens = {MarketWatch.class, fullMarketWatch.class, SelectScript.class, Setting.class, FontSize.class};
		Activity menu = menu();
		for (int i = 0; i < tiles.length; i++) {
			click(menu, tiles[i]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void newNewsPopsUpEveryMinuteAndMoreNewsShowsAll() throws Exception {
		Path news = data.resolve("news.txt");
		Activity menu = menu();
		// The first popup comes from the news already on file when the menu opens.
		Dialog popup = awaitDialog(null);
		assertEquals("New News", text(popup, R.id.textViewtitle1));

		Files.write(news, "Rupee ends stronger\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		// Advancing 60000 ms of looper time runs the next news poll, which finds the appended
		// line.
		idleFor(60000);
		popup = awaitDialog(popup);
		assertEquals("Rupee ends stronger", text(popup, R.id.textViewmsg1));
		// The stored alert id must equal the number of lines in the news file.
		assertEquals(Files.readAllLines(news).size(), prefs().getInt(SystemParameters.PREFS_ALERTID, 0));

		// OK on the popup opens the full news list, which must begin with the line just appended
		// followed by a dashed separator.
		popup.findViewById(R.id.BTN_OK1).performClick();
		Dialog all = awaitDialog(popup);
		assertEquals("News Message", text(all, R.id.textViewtitle1));
		assertTrue(text(all, R.id.textViewmsg1).startsWith("Rupee ends stronger\n-----------------------\n"));

		click(menu, R.id.linlaycol22);
		// The News tile must show the same text as the list opened from the popup.
		assertEquals(text(all, R.id.textViewmsg1), text(awaitDialog(all), R.id.textViewmsg1));
	}

	@Test
	public void shareSendsTheDownloadLinkThroughTheChooser() {
		Activity menu = menu();
		click(menu, R.id.linlaycol23);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(SystemParameters.shareurl, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void logoutTellsTheServerAndClosesTheApp() throws Exception {
		Activity menu = menu();
		click(menu, R.id.linlaycol32);
		await(() -> "Logout Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyLogsOutAndShowsTheServersRefusal() throws Exception {
		Activity menu = menu();
		// The password is changed after start, so the logout sent by Back is refused; the menu
		// still finishes and the refusal is shown.
		prefs().edit().putString("passWord", "wrong").commit();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(menu::isFinishing);
		assertTrue(menu.isFinishing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Invalid User Name or Password"));
	}

	@Test
	public void newsTileSaysSoWhenTheServerHasNoNews() throws Exception {
		Path news = data.resolve("news.txt");
		// Every test shares news.txt, so its bytes are kept here and written back in finally even
		// if an assertion fails.
		byte[] kept = Files.readAllBytes(news);
		try {
			Files.write(news, new byte[0]);
			click(menu(), R.id.linlaycol22);
			assertEquals("There is no News Message", text(awaitDialog(null), R.id.textViewmsg1));
		} finally {
			Files.write(news, kept);
		}
	}
}
