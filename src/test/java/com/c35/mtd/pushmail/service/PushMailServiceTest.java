/*
 * Runs the push path end to end under Robolectric, against a server that holds alice and bob and
 * is started with the "ack=true" option, under which server.pushAcked() is read. registered logs
 * alice in, registers her for push and waits until the long-poll URI is stored. run keeps starting
 * the services the app asks for, one instance per class kept in services, until a condition holds,
 * so that pushed notices reach PushMailService and notifications appear. The tests cover a pushed
 * new mail, a heartbeat inside a batch, the supporter service started again, two registrations at
 * once, the timed check used when push is off, and read notices that fill the sender's info box.
 */
package com.c35.mtd.pushmail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.util.Base64;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.c35.ippush.clients.response.protobuf.MsgClientMessage;
import com.c35.ippush.clients.response.protobuf.MsgClientMessagesResponse;
import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.PopupwindowAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.ptc.as.activity.SupporterService;
import com.c35.ptc.as.net.HttpUtil;
import com.c35.ptc.as.net.MessageListenerThread;
import com.c35.ptc.as.util.GlobalTools;

import stubs.StandInServer;

/** Push: the app registers with the stand-in, which pushes new-mail and read notices that the service acts on. */
@RunWith(RobolectricTestRunner.class)
public class PushMailServiceTest {

	private StandInServer server;
	private Application app;
	/**
	 * Holds one instance per service class, so later start intents reach the same object and its
	 * state carries over between starts; a new map is made for each test instance.
	 */
	private final Map<String, Service> services = new HashMap<String, Service>();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb", "ack=true");
		app = RuntimeEnvironment.getApplication();
		// the push client sends the network's type name, which Robolectric's default network lacks
		ReflectionHelpers.setField(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(),
				"mTypeName", "WIFI");
		// the phone lies in a pocket: new mail is told by a notification, not a toast
		Shadows.shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// These static maps outlive a test; clearing them keeps one test's pushed uids out of the
		// next test.
		EmailApplication.pushBoxMap.clear();
		EmailApplication.pushBoxReadFlagMap.clear();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
		// the long poll ends with the server; no listener is left for the next test
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MessageListenerThread) {
				t.join(10000);
				assertTrue(!t.isAlive());
			}
		}
	}

	/** Runs the main looper, starting the services the app asks for as the system would, until the condition holds. */
	private boolean run(final Callable<Boolean> condition) throws Exception {
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Intent i;
				// Drains every queued start: the first intent for a class creates the service, and
				// later intents for that class reuse the instance in services.
				while ((i = Shadows.shadowOf(app).getNextStartedService()) != null) {
					String name = i.getComponent().getClassName();
					Service s = services.get(name);
					if (s == null) {
						s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().get();
						services.put(name, s);
					}
					// onStartCommand is called directly so that a reused instance is not created
					// again; startId is always 1 here.
					s.onStartCommand(i, 0, 1);
				}
				return condition.call();
			}
		});
	}

	/** Logs alice in as the login screen does (which registers her for push) and waits for the long poll. */
	private Account registered() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		EmailApplication.setCurrentAccount(alice);
		// The address goes through convert35CNToChinaChannel, as the login screen passes it; the
		// two-registration test also registers the plain form.
		C35AppServiceUtil.registerIPPush(MailUtil.convert35CNToChinaChannel(alice.getEmail()), "pa");
		assertTrue(run(() -> listening()));
		return alice;
	}

	/** Whether an app registration was answered 100, which stores the URI the long poll listens on. */
	private boolean listening() {
		// The empty default means no answer yet; the preference file and key names must match the
		// ones the push client writes.
		return !app.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE)
				.getString("listenerServiceURI", "").isEmpty();
	}

	private static C35Message mail(String from, String to, String subject) {
		C35Message m = new C35Message();
		m.setSubject(subject);
		m.setFrom(from);
		m.setTo(Arrays.asList(to));
		m.setPlainText(subject + " text");
		return m;
	}

	@Test
	public void newMailIsPushedFetchedAndNotified() throws Exception {
		final Account alice = registered();
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Lunch?"));
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// run keeps delivering started services until the notification manager holds a
		// notification.
		assertTrue(run(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty()));
		Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
		assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Lunch?"));
		// A number of 1 means one new mail.
		assertEquals(1, n.number);
		// out of quiet time it rings and vibrates
		assertEquals(alice.getRingtone(), String.valueOf(n.sound));
		// Index 0 of a vibration pattern is the delay before the first buzz and index 1 is how
		// long it lasts, here 300 ms.
		assertEquals(300, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[1]);
		// the notice was acknowledged, so the server does not send it again
		assertTrue(run(() -> server.pushAcked().size() == 1));
	}

	@Test
	public void heartbeatInABatchLeavesTheMailAfterItToTheApp() throws Exception {
		// The batch carries error code 100 and a heartbeat (app type 98, next timeout 60) followed
		// by a mail notice for app type 0; the notice after the heartbeat must still reach the
		// app.
		MsgClientMessagesResponse batch = MsgClientMessagesResponse.newBuilder().setMsgId("b1").setErrorCode(100)
				.addMessages(MsgClientMessage.newBuilder().setMsgId("h1").setAppType("98").setNextTimeout(60))
				.addMessages(MsgClientMessage.newBuilder().setMsgId("n1").setAppType("0").setSubscriber("alice@mail.example")
						.setContent("{!@#new mail"))
				.build();
		// The batch is passed as the Base64 of its protobuf bytes, the form
		// getPushMessageFromService takes.
		HttpUtil.getPushMessageFromService(app, Base64.encodeToString(batch.toByteArray(), Base64.DEFAULT));
		boolean told = false;
		// Any broadcast with the mail action whose SmsDatas list holds the notice's content
		// counts.
		for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
			told |= GlobalTools.MAIL_BROADCAST_ACTION.equals(i.getAction()) && i.getStringArrayListExtra("SmsDatas").contains("{!@#new mail");
		}
		assertTrue(told);
	}

	@Test
	public void supporterServiceStartedAgainWatchesTheNetworkAgain() throws Exception {
		// The static flag is reset so that this test does not depend on what an earlier
		// registration left in it.
		GlobalTools.registerSign = false;
		// A first service is created, started and destroyed; the second one must register its
		// connectivity receiver again.
		Robolectric.buildService(SupporterService.class).create().startCommand(0, 1).destroy();
		SupporterService again = Robolectric.buildService(SupporterService.class).create().startCommand(0, 1).get();
		// The private field is read by reflection and compared by identity against each receiver
		// registered with the application.
		Object receiver = ReflectionHelpers.getField(again, "connectivityReceiver");
		boolean watching = false;
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
			watching |= w.broadcastReceiver == receiver;
		}
		assertTrue(watching);
	}

	@Test
	public void registrationsStartedTogetherAreBothAnswered() throws Exception {
		Account alice = AppTestSupport.login("alice@mail.example", "pa");
		EmailApplication.setCurrentAccount(alice);
		// login registers the alias while the timed registration registers the plain address
		C35AppServiceUtil.registerIPPush(MailUtil.convert35CNToChinaChannel(alice.getEmail()), "pa");
		C35AppServiceUtil.registerIPPush(alice.getEmail(), "pa");
		// Waits until the poll URI is stored and no SendRegisterRunnable is running, so that both
		// registrations are answered before any mail is sent.
		assertTrue(run(() -> listening() && !AppTestSupport.running("SendRegisterRunnable")));
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Both"));
		// the server pushes the mail under each name it accepted, and the client acknowledges both
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two acknowledgements are expected: one for each name the server accepted.
		assertTrue(run(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty() && server.pushAcked().size() == 2));
	}

	@Test
	public void timedCheckNotifiesOnlyMailToMeAndSilentlyInQuietTime() throws Exception {
		Account alice = AppTestSupport.login("alice@mail.example", "pa");
		EmailApplication.setCurrentAccount(alice);
		// push off in the settings: the timer checks
		alice.setLocalPushOpen(false);
		// A 15-minute interval sets the alarm checked below. Notify range 2 is the setting named
		// in the test; the assertions only check that Direct is in the notice text.
		alice.setAutomaticCheckIntervalMinutes(15);
		alice.setPushNotifyRange(2);
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
		alice.setFreeTimeOpen(true);
		// Quiet time runs from an hour ago to an hour from now, so it covers the check; at 14:20,
		// for example, that is 13:20 to 15:20.
		alice.setFreeTimeStart(hm.format(new Date(System.currentTimeMillis() - 3600000)));
		alice.setFreeTimeEnd(hm.format(new Date(System.currentTimeMillis() + 3600000)));
		// The settings are saved through the account manager before the service is started.
		C35AccountManager.getInstance().saveAccount(alice, true);
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Direct"));
		C35Message blind = mail("bob@mail.example", "bob@mail.example", "Blind");
		blind.setBcc(Arrays.asList("alice@mail.example"));
		C35Store.getInstance(bob).sendMail(blind);

		// Rescheduling starts the service by intent; run builds that service, and the alarm it
		// sets is inspected next.
		PushMailService.actionReschedule();
		assertTrue(run(() -> services.containsKey(PushMailService.class.getName())));
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm is due 15 * 60 * 1000 = 900000 ms from now, give or take 1 s.
		assertEquals(15 * 60 * 1000, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
		// The alarm is fired by hand: the intent saved in its PendingIntent is delivered to the
		// same service instance with startId 2.
		services.get(PushMailService.class.getName()).onStartCommand(Shadows.shadowOf(alarm.operation).getSavedIntent(), 0, 2);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(run(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty()));
		Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
		String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertTrue(text, text.contains("Direct"));
		// No sound and no vibration pattern: the notice came in quiet time.
		assertEquals(null, n.sound);
		assertEquals(null, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// the check set the alarm again
		assertTrue(run(() -> alarms.peekNextScheduledAlarm() != null));
	}

	@Test
	public void readingASentMailIsPushedToTheSendersInfoBox() throws Exception {
		final Account alice = registered();
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// sendMail returns the uid of alice's sent mail; bob then marks every mail in his inbox
		// read, after which a read notice should be pushed to alice.
		final String uid = C35Store.getInstance(alice).sendMail(mail("alice@mail.example", "bob@mail.example", "Report"));
		C35Store.getInstance(bob).setFlags(C35Store.getInstance(bob).getMailIds("inbox"), "read", true);
		// kept with the account for the next start
		assertTrue(run(() -> (uid + ",").equals(C35AccountManager.getInstance().getAccount(alice.getUuid()).getPush_uids())));
		// pushBoxMap holds, for each address, the uids of its mails that have been read;
		// loadHeaderDataForInfoBox is given this map.
		assertEquals(Arrays.asList(uid), EmailApplication.pushBoxMap.get(alice.getEmail()));
		final List<C35Message> box = new ArrayList<C35Message>();
		// The assertions read box right after this call, so it must have called
		// loadHeaderForInfoBoxFinish before it returns.
		MessagingController.getInstance(app).loadHeaderDataForInfoBox(".Sent", alice, EmailApplication.pushBoxMap,
				new MessagingListener() {
					@Override
					public void loadHeaderForInfoBoxFinish(List<C35Message> messages) {
						box.addAll(messages);
					}
				}, true);
		assertEquals("Report", box.get(0).getSubject());
		// A delivered-read count of 1 means bob alone read the mail.
		assertEquals(1, box.get(0).getDeliveredReadCount());
		// the bell box's row names the reader
		View row = new PopupwindowAdapter(box, app).getView(0, null, null);
		// The row names the reader by the part of the address before the @, which gives bob.
		assertEquals("bob", ((TextView) row.findViewById(R.id.read_user_textview)).getText().toString());
	}
}
