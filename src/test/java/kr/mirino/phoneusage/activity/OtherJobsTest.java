/*
 * Each test opens the Settings page through Dialogs.openSettings and starts a local
 * TranslationServer stub, which tearDown stops again. The volunteer translation row is driven
 * through its dialog and the result text is compared with the server's recorded requests. Other
 * tests cover the version info dialog, the update dialog after an upgrade, the store's version
 * prompt and the mail sent from the send-to-developer row.
 */
package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.stubs.TranslationServer;

/** Settings' volunteer translation, version info and send-to-developer rows. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

	private Context context;
	private FragmentSupportActivity activity;
	private Dialogs dialogs;
	/**
	 * One stub per test instance; its requests list holds one map per sign-up, keyed by "from" and
	 * "package".
	 */
	private final TranslationServer server = new TranslationServer();

	@Before
	public void setUp() throws Exception {
		TestDevice.setUp();
		context = TestDevice.context();
		dialogs = Dialogs.openSettings();
		activity = dialogs.activity();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
		server.forget();
	}

	/**
	 * Opens the row, passes the first page, and checks that text which is not an address keeps the
	 * send button disabled. Once the address is typed it sends, waits until the button is enabled
	 * again to mark the send as done, and returns the first text in the dialog's content.
	 */
	private String sendTranslationHelp(String email) throws Exception {
		dialogs.setting(R.string.setting_volunteer_translation_title);
		dialogs.positive();
		dialogs.type("my address");
		assertFalse(dialogs.positiveEnabled());
		dialogs.type(email);
		dialogs.positive();
		// At most 20 rounds of settle, about a second each, so a hung send fails on the assertion
		// below instead of looping forever.
		for (int i = 0; i < 20 && !dialogs.positiveEnabled(); i++) {
			Dialogs.settle();
		}
		assertTrue(dialogs.positiveEnabled());
		TextView result = Dialogs.find(dialogs.view().findViewById(R.id.content), TextView.class);
		return result.getText().toString();
	}

	@Test
	public void aVolunteerIsSignedUpWithTheTranslationServer() throws Exception {
		assertEquals(context.getString(R.string.setting_volunteer_translation_enter_email_sending_result_success, "me@example.com"),
				sendTranslationHelp("me@example.com"));
		// Exactly one request, carrying the typed address and the app's package name.
		assertEquals(1, server.requests.size());
		assertEquals("me@example.com", server.requests.get(0).get("from"));
		assertEquals(context.getPackageName(), server.requests.get(0).get("package"));
	}

	@Test
	public void aServerThatIsDownShowsFailure() throws Exception {
		// Stopped before sending, so the request fails and the dialog shows the failure text with
		// the address.
		server.stop();
		assertEquals(context.getString(R.string.setting_volunteer_translation_enter_email_sending_result_fail, "me@example.com"),
				sendTranslationHelp("me@example.com"));
	}

	@Test
	public void versionInfoAndTheFirstMainScreenWithNoPlanShowWhatIsNew() {
		dialogs.setting(R.string.setting_version_info);
		assertEquals("Update", dialogs.title());

		// With no plan setup tried, a new main screen must open the update dialog by itself and
		// then set the flag, so it is shown only once.
		Cons.getSharedPreferences(context).edit().putBoolean("tried_to_setup_plan", false).commit();
		FragmentSupportActivity first = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs.idle();
		assertEquals("Update", new Dialogs(first).title());
		assertTrue(Cons.getSharedPreferences(context).getBoolean("tried_to_setup_plan", false));
	}

	@Test
	public void anUpgradeShowsTheUpdateInfoOnceWithItsTextOnce() {
		// An older stored version makes the next main screen treat this start as an upgrade.
		Cons.getSharedPreferences(context).edit().putInt("version", 61).commit();
		org.robolectric.android.controller.ActivityController<FragmentSupportActivity> upgraded = Robolectric
				.buildActivity(FragmentSupportActivity.class).setup();
		Dialogs.idle();
		Dialogs shown = new Dialogs(upgraded.get());
		assertEquals("Update", shown.title());
		String text = Dialogs.find(shown.view().findViewById(R.id.content), TextView.class).getText().toString();
		// the screen goes off and on with the dialog open
		upgraded.pause().stop().restart().start().resume();
		Dialogs.idle();
		// After the stop and restart the content text is unchanged, so the update notes are not
		// added a second time.
		assertEquals(text, Dialogs.find(shown.view().findViewById(R.id.content), TextView.class).getText().toString());

		// The first launch stored the new version, so a second main screen shows no dialog.
		FragmentSupportActivity next = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs.idle();
		assertEquals(null, next.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void theStoreOffersANewerVersionOnly() throws Exception {
		// Reads the activity's private ad manager by reflection to call its version listener
		// directly.
		java.lang.reflect.Field field = FragmentSupportActivity.class.getDeclaredField("adLibManager");
		field.setAccessible(true);
		com.mocoplex.adlib.AdlibManager ads = (com.mocoplex.adlib.AdlibManager) field.get(activity);
		int installed = kr.mirino.phoneusage.VersionChecker.getVersion(context, context.getPackageName());
		// Reporting the installed version raises no prompt; only a higher number does, as the next
		// call shows.
		ads.versionCheckingListener.gotCurrentVersion(String.valueOf(installed));
		assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		ads.versionCheckingListener.gotCurrentVersion(String.valueOf(installed + 1));
		android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(context.getString(R.string.update_title), org.robolectric.Shadows.shadowOf(prompt).getTitle().toString());
	}

	@Test
	public void sendToDeveloperMailsTheLogToTheDeveloper() {
		dialogs.setting(R.string.setting_to_developer);
		android.content.Intent mail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
		// The mail has one recipient, and its subject starts with the app name in brackets.
		assertEquals(1, mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL).length);
		assertTrue(mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT).startsWith("[" + context.getString(R.string.app_name)));
	}
}
