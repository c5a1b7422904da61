/*
 * Checks that a boot broadcast starts PhoneUsageService, that the running service broadcasts an
 * update request every UPDATE_INTERVAL on the main looper, that those requests put up one
 * notification, and that destroying the service stops them.
 */
package kr.mirino.phoneusage.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class PhoneUsageServiceTest {

	private Context context;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		// Stores "end" before every test; without it an update shows the attention notification
		// instead of the usage one, as UsageTrackingTest's second test shows.
		Cons.getSharedPreferences(context).edit().putLong("end", 1).commit();
	}

	/**
	 * The shadow keeps every broadcast sent during the test, so this count is cumulative and only
	 * grows.
	 */
	private int updates() {
		int n = 0;
		for (Intent i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (DataUpdateReceiver.ACTION_REQUEST_UPDATE.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void bootStartsTheServiceWhichRequestsUpdatesUntilStopped() {
		new BootCompleteReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PhoneUsageService.class.getName(), started.getComponent().getClassName());

		ServiceController<PhoneUsageService> service = Robolectric.buildService(PhoneUsageService.class, started).create().startCommand(0, 1);
		// Two intervals of the looper's fake clock give exactly two requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PhoneUsageService.UPDATE_INTERVAL * 2));
		assertEquals(2, updates());
		// DataUpdateReceiver ran: the usage notification is up
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two updates still leave a single notification, so each update replaces it rather than
		// adding one.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		service.destroy();
		// Three more intervals leave the count at 2, so destroy stops the pending requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PhoneUsageService.UPDATE_INTERVAL * 3));
		assertEquals(2, updates());
	}

}
