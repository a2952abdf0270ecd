package com.zensanix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import marketfeed.MarketFeedServer;

import org.junit.After;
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
	static HttpServer down;
	/** The feed requests made on the main thread, where a slow network would freeze the screen. */
	static final List<String> onMainThread = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startFeed() throws Exception {
		if (server == null) {
			data = Files.createTempDirectory("marketfeed");
			for (String file : new String[] {"users.txt", "symbols.txt", "news.txt"}) {
				Files.copy(Paths.get("stubs", file), data.resolve(file));
			}
			server = new MarketFeedServer(0, data);
			final ProxySelector proxies = ProxySelector.getDefault();
			ProxySelector.setDefault(new ProxySelector() {
				public List<Proxy> select(URI uri) {
					if (Looper.getMainLooper().isCurrentThread()) {
						onMainThread.add(uri.getPath());
					}
					return proxies.select(uri);
				}

				public void connectFailed(URI uri, SocketAddress address, IOException e) {
					proxies.connectFailed(uri, address, e);
				}
			});
		}
		onMainThread.clear();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ConnectionPool.getDefault().evictAll();
	}

	/** The app's fetches of this test answer in it, and not in the next test's screens. */
	@After
	public void fetchesAnswered() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				thread.join(5000);
			}
		}
		idle();
	}

	@After
	public void noFeedRequestOnTheMainThread() {
		assertEquals("[]", onMainThread.toString());
	}

	/** Until the next test, every feed request is answered with a server error and no data. */
	static void feedDown() throws IOException {
		if (down == null) {
			down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			down.createContext("/", exchange -> {
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
			});
			down.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
		ConnectionPool.getDefault().evictAll();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** A user whose password holds characters that a query string reserves. */
	static void loggedIn() {
		prefs().edit().putString("userName", "trader").putString("passWord", "trade+4&56").commit();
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
