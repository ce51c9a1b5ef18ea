/*
 * Host: a stand-in for the phone. It starts the stand-in servers (StandInServer) with the accounts it
 * is given, points the app at them (system property pushmail.server), and runs the app under
 * Robolectric as a phone would: it creates the Application from the manifest, launches the launcher
 * activity, follows the activities and services the app starts, and prints what the screen shows
 * (windows with their visible texts and ids, toasts, notifications). Then it reads one command a line:
 *   tap <id|text>     click a view (an item of a list: performItemClick)
 *   hold <id|text>    long-click a view
 *   type <id> <text>  set the text of a field
 *   back              press back          menu    press the menu key
 *   wait [seconds]    let background work and timers run (default 3)
 *   png <file>        save the top window as a PNG
 *   quit
 * Start: mvn -q test-compile < /dev/null && mvn -q exec:java -Daccounts="alice@mail.example:secret bob@mail.example:secret"
 * (the accounts and options of StandInServer, in -Daccounts or as arguments)
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("host.accounts", args.length > 0 ? String.join(" ", args) : System.getProperty("accounts", ""));
		System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
	}

	/** One activity on the back stack, with who started it for a result. */
	static class Entry {
		ActivityController<? extends Activity> controller;
		Entry caller;
		Intent request;
		int requestCode = -1;
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	private final Map<String, Service> services = new HashMap<String, Service>();
	private Application app;
	private int toastsSeen;
	private int notificationsSeen;

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start(0, System.getProperty("host.accounts", "").trim().split("\\s+"));
		System.setProperty("pushmail.server", "127.0.0.1:" + server.port());
		System.out.println("stand-in servers on 127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		// a phone has the app's folder under the data directory (/data/data/pkg: the update is saved there)
		new java.io.File(Environment.getDataDirectory(), "data/" + app.getPackageName()).mkdirs();
		// a phone's network has a type name (the push client sends it); Robolectric's default one has none
		org.robolectric.util.ReflectionHelpers.setField(((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo(), "mTypeName", "MOBILE");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch, null, -1);
		settle(2000);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in)));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("quit")) {
				break;
			}
			if (line.length() == 0) {
				continue;
			}
			try {
				command(line);
			} catch (Throwable t) {
				System.out.println("! " + t);
			}
			print();
		}
		server.stop();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1).trim();
		if (w[0].equals("tap") || w[0].equals("hold")) {
			View v = find(rest);
			if (v == null) {
				System.out.println("! no view " + rest);
				return;
			}
			click(v, w[0].equals("hold"));
		} else if (w[0].equals("type") && w.length == 3) {
			View v = find(w[1]);
			if (!(v instanceof TextView)) {
				System.out.println("! no field " + w[1]);
				return;
			}
			v.requestFocus();
			((TextView) v).setText(w[2]);
		} else if (w[0].equals("back")) {
			key(KeyEvent.KEYCODE_BACK);
		} else if (w[0].equals("menu")) {
			key(KeyEvent.KEYCODE_MENU);
		} else if (w[0].equals("wait")) {
			settle(1000 * (rest.length() == 0 ? 3 : Integer.parseInt(rest)));
			return;
		} else if (w[0].equals("png")) {
			View root = top();
			Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			FileOutputStream out = new FileOutputStream(rest);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("saved " + rest);
		} else {
			System.out.println("! commands: tap, hold, type, back, menu, wait, png, quit");
			return;
		}
		settle(1500);
	}

	private void click(View v, boolean hold) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (!hold && c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			// a row with its own click listener takes the touch itself, as on a phone
			if (c.getParent() instanceof AdapterView && !(hold ? c.isLongClickable() : c.hasOnClickListeners())) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				if (hold) {
					list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
				} else {
					list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
			// a clickable view takes the touch even when no listener hears it (a check box toggles)
			if (hold ? c.isLongClickable() && c.performLongClick() : c.isClickable() && (c.performClick() || true)) {
				return;
			}
		}
	}

	private void key(int code) {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
		View root = top();
		if (root != null && !root.dispatchKeyEvent(down) | !root.dispatchKeyEvent(up) && code == KeyEvent.KEYCODE_BACK && !stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.get().onBackPressed();
		}
	}

	/** Lets the app's threads and timers run, and follows the activities and services it starts. */
	private void settle(long ms) throws Exception {
		for (long t = 0; t <= ms; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			follow();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		follow();
	}

	private void follow() throws Exception {
		ShadowApplication sa = Shadows.shadowOf(app);
		Intent i;
		while ((i = sa.getNextStartedService()) != null) {
			Class<?> c = inApp(i);
			if (c == null) {
				continue;
			}
			Service s = services.get(c.getName());
			if (s == null) {
				s = (Service) Robolectric.buildService(c.asSubclass(Service.class), i).create().get();
				services.put(c.getName(), s);
			}
			s.onStartCommand(i, 0, 1);
			if (Shadows.shadowOf(s).isStoppedBySelf()) {
				// as the phone does: a service that stopped itself is destroyed, a later start makes a new one
				services.remove(c.getName());
				s.onDestroy();
				System.out.println("-- service stopped: " + c.getSimpleName());
			}
		}
		while ((i = sa.getNextStartedActivity()) != null) {
			Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			int requestCode = -1;
			if (caller != null) {
				ShadowActivity.IntentForResult r = Shadows.shadowOf(caller.controller.get()).peekNextStartedActivityForResult();
				if (r != null && r.intent.filterEquals(i)) {
					requestCode = Shadows.shadowOf(caller.controller.get()).getNextStartedActivityForResult().requestCode;
				}
			}
			if (inApp(i) == null) {
				System.out.println("-> outside the app: " + i);
				continue;
			}
			start(i, caller, requestCode);
		}
		for (int n = stack.size() - 1; n >= 0; n--) {
			Entry e = stack.get(n);
			Activity a = e.controller.get();
			if (a.isFinishing() || a.isDestroyed()) {
				stack.remove(n);
				if (n == stack.size()) {
					e.controller.pause().stop().destroy();
					if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
						ShadowActivity sa2 = Shadows.shadowOf(a);
						Shadows.shadowOf(e.caller.controller.get()).receiveResult(e.request, sa2.getResultCode(), sa2.getResultIntent());
					}
					if (!stack.isEmpty()) {
						stack.get(stack.size() - 1).controller.restart().start().resume();
					}
				} else {
					e.controller.destroy();
				}
			}
		}
	}

	private Class<?> inApp(Intent i) {
		try {
			if (i.getComponent() == null) {
				return null;
			}
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void start(Intent i, Entry caller, int requestCode) {
		Class<?> c = inApp(i);
		if (caller != null) {
			caller.controller.pause().stop();
		}
		Entry e = new Entry();
		e.caller = caller;
		e.request = i;
		e.requestCode = requestCode;
		e.controller = Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup();
		stack.add(e);
	}

	/** The root views of the windows on screen, bottom first. */
	@SuppressWarnings("unchecked")
	private List<View> windows() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			List<View> all = new ArrayList<View>();
			for (View v : (List<View>) f.get(global)) {
				if (v.isShown() || v.getVisibility() == View.VISIBLE) {
					all.add(v);
				}
			}
			return all;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private View top() {
		List<View> w = windows();
		return w.isEmpty() ? null : w.get(w.size() - 1);
	}

	private View find(String key) {
		List<View> w = windows();
		for (int n = w.size() - 1; n >= 0; n--) {
			View v = find(w.get(n), key);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private View find(View v, String key) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (key.equals(idName(v)) || (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				View f = find(((ViewGroup) v).getChildAt(n), key);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void print() {
		System.out.println("==== " + (stack.isEmpty() ? "(no activity)" : stack.get(stack.size() - 1).controller.get().getClass().getSimpleName()));
		List<View> shown = windows();
		int from = stack.isEmpty() ? 0 : Math.max(0, shown.indexOf(stack.get(stack.size() - 1).controller.get().getWindow().getDecorView()));
		for (View root : shown.subList(from, shown.size())) {
			System.out.println("-- window " + ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
			print(root, "  ");
		}
		int toasts = ShadowToast.shownToastCount();
		if (toasts > toastsSeen) {
			Toast t = ShadowToast.getLatestToast();
			StringBuilder b = new StringBuilder();
			if (t.getView() != null) {
				texts(t.getView(), b);
			} else {
				b.append(ShadowToast.getTextOfLatestToast());
			}
			System.out.println("-- toast: " + b.toString().trim());
			toastsSeen = toasts;
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
		for (int n = notificationsSeen; n < all.size(); n++) {
			Notification no = all.get(n);
			System.out.println("-- notification: " + no.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ no.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		notificationsSeen = all.size();
		System.out.println("> ");
	}

	private void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				texts(((ViewGroup) v).getChildAt(n), b);
			}
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String what = null;
		if (v instanceof EditText) {
			CharSequence t = ((EditText) v).getText();
			what = "field \"" + t + "\"" + (t.length() == 0 && ((EditText) v).getHint() != null ? " (" + ((EditText) v).getHint() + ")" : "");
		} else if (v instanceof CompoundButton) {
			what = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((CompoundButton) v).getText();
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			what = "\"" + ((TextView) v).getText() + "\"";
		} else if (v instanceof ImageView && (id != null || v.isClickable())) {
			what = "(image)";
		} else if (v instanceof AdapterView) {
			what = "list of " + ((AdapterView<?>) v).getCount();
		}
		if (what != null) {
			System.out.println(indent + (id != null ? "[" + id + "] " : "") + what + (v.isClickable() ? " *" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				print(((ViewGroup) v).getChildAt(n), v instanceof AdapterView ? indent + "  " + n + ". " : indent);
			}
		}
	}
}
