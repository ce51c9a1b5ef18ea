package com.c35.mtd.pushmail.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.C35TrialExpired;
import com.c35.mtd.pushmail.activity.LoginActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.util.GlobalTools;

import stubs.StandInServer;

/**
 * The push registration's answers: to an expired trial the server answers 311 and the expiry screen
 * opens; a failure with a retry code registers again later.
 */
@RunWith(RobolectricTestRunner.class)
public class C35AppServiceReceiverTest {

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("carol@trial.example:pc", "trial=carol@trial.example:0");
		app = RuntimeEnvironment.getApplication();
		// the push client sends the network's type name, which Robolectric's default network lacks
		ReflectionHelpers.setField(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(),
				"mTypeName", "MOBILE");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** The next activity the app starts, running the services it asks for as the system would. */
	private Intent nextStartedActivity() throws Exception {
		final Intent[] started = new Intent[1];
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Intent service;
				while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
					Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
							.create().startCommand(0, 1);
				}
				started[0] = Shadows.shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		}));
		return started[0];
	}

	@Test
	public void loginRegistrationAnswered311OpensTheExpiryScreen() throws Exception {
		Account carol = AppTestSupport.login("carol@trial.example", "pc");
		EmailApplication.setCurrentAccount(carol);
		// the first registration: the client step, then the app step that the server refuses
		C35AppServiceUtil.registerIPPush("carol@trial.example", "pc");
		assertEquals(C35TrialExpired.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertTrue(EmailApplication.getCurrentAccount().isTryaccount());
	}

	@Test
	public void failedRegistrationIsRetriedOnlyForARetryCode() {
		C35AppServiceReceiver receiver = new C35AppServiceReceiver();
		C35AppServiceReceiver.retry = false;
		Intent refused = new Intent("com.c35.ptc.as.intent.SUBSCRIBER").putExtra("subscriber", "carol@trial.example");
		receiver.onReceive(app, refused.putExtra("result_state", GlobalTools.CODE_NOPACKAGENAME));
		assertFalse(C35AppServiceReceiver.retry);
		receiver.onReceive(app, refused.putExtra("result_state", 500));
		assertTrue(C35AppServiceReceiver.retry);
	}

	@Test
	public void result311OpensTheExpiryScreenWhichOnlyExits() throws Exception {
		Account carol = AppTestSupport.login("carol@trial.example", "pc");
		// carol registered for push while her trial ran; the push client registers her again
		ThridAppInfo registered = new ThridAppInfo();
		registered.setMsgType(0);
		registered.setPackageName(app.getPackageName());
		registered.setSubscriber("carol@trial.example");
		registered.setSubscriberPass("pc");
		new DBOperateImpl(app).insertOrUpdateThridAppInfo(registered);
		GlobalTools.reRegisterToServer(app);

		Intent started = nextStartedActivity();
		assertEquals(C35TrialExpired.class.getName(), started.getComponent().getClassName());
		assertTrue(EmailApplication.getCurrentAccount().isTryaccount());
		assertEquals(carol.getUuid(), EmailApplication.getCurrentAccount().getUuid());

		// the expiry screen does not lead back to the mail: back closes every screen of the app
		LoginActivity.actionNewAccount(Robolectric.buildActivity(Activity.class).setup().get());
		Activity login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
		Activity expired = Robolectric.buildActivity(C35TrialExpired.class, started).setup().get();
		expired.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(expired.isFinishing());
		assertTrue(login.isFinishing());
	}
}
