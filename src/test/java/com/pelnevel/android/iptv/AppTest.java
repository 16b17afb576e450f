/*
 * Runs before each test and gives every app test the same start. It binds the content server on
 * port 8080, and a BindException is taken to mean the server is already up. It then swaps the
 * AsyncTask executor for one that runs each task to its end inside execute(). Results those tasks
 * post to the main looper still wait until idle() is called. The helpers build the launcher
 * intent, read and wait for view text, fetch the IptvApplication, and detect whether a Runnable
 * opens a network connection on the main thread.
 */
package com.pelnevel.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.media.ContentServer;

import java.io.IOException;
import java.net.BindException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: the content stand-in serves on 127.0.0.1:8080 and loading tasks run to
 * their end where they are started, so idling the main looper delivers what they send.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startHost() throws Exception {
		try {
			ContentServer.start(8080);
		} catch (BindException alreadyServing) {
			// an earlier sandbox of this run serves it
		}
		// Each task runs on the thread that calls execute, so the background half of an AsyncTask
		// has finished when execute returns.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				task.run();
			}
		});
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher's intent, as the box starts its launcher entries. */
	protected static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Runs action on the main thread; true when it opened a connection there, which a box refuses. */
	protected static boolean connectsOnMainThread(Runnable action) {
		final Thread main = Thread.currentThread();
		// This is a one-element array so the anonymous selector can write the flag that the method
		// returns.
		final boolean[] connected = { false };
		final ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// URL connections ask the default ProxySelector which proxy to use when they open,
				// so a lookup on the calling thread marks a connection made there. The |= keeps
				// the flag true once it has been set.
				connected[0] |= Thread.currentThread() == main;
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			action.run();
		} finally {
			// The selector is restored in finally so that an action that throws does not leave the
			// recording selector installed for later tests.
			ProxySelector.setDefault(proxies);
		}
		return connected[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits (bounded) for the view's text to show, idling the main looper inside the loop. */
	protected static String awaitText(Activity activity, int id) throws InterruptedException {
		// 500 rounds of at least 10 ms cap the wait at about five seconds. After that the text is
		// returned even if it is still empty, and the caller's assertion reports the failure.
		for (int i = 0; i < 500 && text(activity, id).isEmpty(); i++) {
			idle();
			Thread.sleep(10);
		}
		return text(activity, id);
	}

	protected static IptvApplication app() {
		// The cast throws ClassCastException if the test runs under an application that is not
		// IptvApplication.
		return (IptvApplication) RuntimeEnvironment.getApplication();
	}
}
