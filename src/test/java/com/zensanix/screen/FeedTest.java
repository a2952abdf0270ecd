package com.zensanix.screen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import marketfeed.MarketFeedServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app against the market-feed replacement of stubs/, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTest {
	static MarketFeedServer server;
	static Path data;

	@Before
	public void startFeed() throws Exception {
		if (server == null) {
			data = Files.createTempDirectory("marketfeed");
			for (String file : new String[] {"users.txt", "symbols.txt", "news.txt"}) {
				Files.copy(Paths.get("stubs", file), data.resolve(file));
			}
			server = new MarketFeedServer(0, data);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void loggedIn() {
		prefs().edit().putString("userName", "demo").putString("passWord", "demo123").commit();
	}

	/** Starts the activity that the manifest declares as the launcher. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.zensanix.screen");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertNotNull("no launcher activity", launcher);
		return start(Class.forName(launcher.activityInfo.name), main);
	}

	static Activity start(Class<?> screen, Intent intent) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activity = (Class<? extends Activity>) screen;
		Activity started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	/** Starts the screen that the given one asked for, as Android would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		return start(Class.forName(next.getComponent().getClassName()), next);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the main looper run until the condition holds (work done on other threads posts back to it). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}
}
