package com.c35.mtd.pushmail;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.Environment;

import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/**
 * What the tests share: the stand-in servers on a free loopback port (the app pointed at them by
 * its one setting), a mounted SD card, an account logged in the way the login screen does it, and
 * the app's singletons cleared between tests (Robolectric keeps static fields from test to test,
 * while each test gets a new application and data folder).
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stand-in with "address:password" accounts and points the app at it. */
	public static StandInServer startServer(String... accounts) throws Exception {
		reset();
		StandInServer server = StandInServer.start(0, accounts);
		System.setProperty("pushmail.server", "127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Validates the login against the server and saves the account as the login screen does. */
	public static Account login(String email, String password) throws Exception {
		Account account = AccountUtil.getProxyDomainToAccountFromDP(email, password, null);
		C35AccountManager manager = C35AccountManager.getInstance();
		manager.saveAccount(account, manager.getDefaultAccountUuid() == null);
		((LocalStore) Store.getInstance(account.getLocalStoreUri())).saveAccount(account);
		return account;
	}

	/**
	 * Stops the stand-in and lets the app's background work end (its pools idle, the main looper run),
	 * so that none of it reaches the next test's application.
	 */
	public static void stop(StandInServer server) throws Exception {
		server.stop();
		settle();
	}

	/** Waits (up to ten seconds) until the app's thread pools are idle, running the main looper. */
	public static void settle() throws Exception {
		for (int i = 0; i < 100 && (busy(ENUM_Thread_Level.TL_common) || busy(ENUM_Thread_Level.TL_AtOnce)); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	private static boolean busy(ENUM_Thread_Level level) throws Exception {
		Field f = C35MailThreadPool.class.getDeclaredField("mExecutor");
		f.setAccessible(true);
		return ((ThreadPoolExecutor) f.get(C35MailThreadPool.getInstance(level))).getActiveCount() > 0;
	}

	/** Whether a thread is running code of the class whose name ends so. */
	public static boolean running(String className) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().endsWith(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds or thirty seconds pass. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Clears the singletons and caches that would carry one test's application into the next. */
	public static void reset() throws Exception {
		clear(Store.class, "mStores");
		clear(LocalStore.class, "mDatabases");
		clear(AccountUtil.class, "mSupportCommands");
		set(MessagingController.class, "mInstance", null);
		set(C35AccountManager.class, "mInstance", null);
		set(EmailApplication.class, "mCurrentAccount", null);
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
