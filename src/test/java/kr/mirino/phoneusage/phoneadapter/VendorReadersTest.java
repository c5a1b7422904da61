/*
 * Each test sets Build values through ShadowBuild, mounts DeviceProvider under a vendor authority
 * when the reader needs one, and writes rows in that vendor's column names. messages() and calls()
 * assert which reader class PhoneAdapter.getAdapter chose. They return what its copy over 0 to now
 * produced, as sorted strings, so row order in a provider does not matter. setUp resets Build to
 * generic values, which lets a test call it again to switch readers partway through.
 */
package kr.mirino.phoneusage.phoneadapter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.stubs.DeviceProvider;

/**
 * Each phone model's reader is picked from Build and reads its vendor's provider, in that vendor's
 * columns, into the same call and message records as the generic reader.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorReadersTest {

	private Context context;
	private long now;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		now = System.currentTimeMillis();
		ShadowBuild.setFingerprint("generic/phone");
		ShadowBuild.setManufacturer("unknown");
		// Every test starts from these three values, so what it sets afterwards is what differs
		// between tests.
		ShadowBuild.setDevice("generic");
	}

	/**
	 * Columns come as name and value pairs; each value is put as a Long, an Integer or, for
	 * anything else including null, a String.
	 */
	private void row(String uri, Object... columns) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i += 2) {
			if (columns[i + 1] instanceof Long) {
				cv.put((String) columns[i], (Long) columns[i + 1]);
			} else if (columns[i + 1] instanceof Integer) {
				cv.put((String) columns[i], (Integer) columns[i + 1]);
			} else {
				cv.put((String) columns[i], (String) columns[i + 1]);
			}
		}
		context.getContentResolver().insert(Uri.parse(uri), cv);
	}

	private static void vendor(String authority) {
		// The same DeviceProvider class is registered under each vendor authority a test writes
		// to.
		Robolectric.setupContentProvider(DeviceProvider.class, authority);
	}

	/** "type number" of each message the reader copies, sorted. */
	private List<String> messages(Class<?> reader) throws Exception {
		GeneticPhoneAdapter adapter = PhoneAdapter.getAdapter(context);
		assertEquals(reader, adapter.getClass());
		List<String> found = new ArrayList<String>();
		for (CallMsgLog log : adapter.copyMsgLog(0, now)) {
			// Only type and number are kept, so the assertions do not depend on dates or texts.
			found.add(log.type + " " + log.number);
		}
		Collections.sort(found);
		return found;
	}

	private List<String> calls(Class<?> reader) {
		GeneticPhoneAdapter adapter = PhoneAdapter.getAdapter(context);
		assertEquals(reader, adapter.getClass());
		List<String> found = new ArrayList<String>();
		for (CallMsgLog log : adapter.copyCallLog(0, now)) {
			found.add(log.type + " " + log.number + " " + log.duration);
		}
		Collections.sort(found);
		return found;
	}

	@Test
	public void aPhoneOfNoKnownModelReadsTheStandardProviders() throws Exception {
		TestDevice.sms("0101", 1, "in", now - 2000);
		TestDevice.mms(3, "0102", 2, "photo", now - 1000);
		// The received SMS and sent MMS come back as 21 and 32, the same codes the vendor readers
		// below must produce.
		assertEquals(list("21 0101", "32 0102"), messages(GeneticPhoneAdapter.class));
	}

	@Test
	public void samsungPhonesReadTheirMessageProviders() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		vendor("sec.message.mms-sms");
		row("content://sec.message.mms-sms", "box_id", 2, "main_type", 200, "sub_type", 21, "mdn_1st", "0103", "mdn_2nd", "",
				"snippet", "sent", "creation_time", now - 500);
		// A semicolon-joined mdn_1st becomes one record per number, both with the same type.
		row("content://sec.message.mms-sms", "box_id", 3, "main_type", 100, "sub_type", 11, "mdn_1st", "0104;0105", "mdn_2nd", "",
				"snippet", "mms", "creation_time", now - 400);
		// The row with box_id 1 yields no record.
		row("content://sec.message.mms-sms", "box_id", 1, "main_type", 100, "sub_type", 21, "mdn_1st", "0106", "mdn_2nd", "",
				"snippet", "draft", "creation_time", now - 300);
		assertEquals(list("22 0103", "31 0104", "31 0105"), messages(SamsungGalaxyMmsSmsPhoneAdapter.class));
	}

	@Test
	public void olderSamsungPhonesReadTheSecProvider() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		vendor("com.sec.mms.provider");
		// The second row's title is built from 41 copies of one character.
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 41; i++) {
			longText.append('\uAC00');
		}
		// Each row is MainType, SubType, MDN1st and Title; the fourth has the same types as the
		// second, yet yields no record.
		Object[][] rows = { { 0, 0, "0107", "short" }, { 1, 0, "0108", longText.toString() }, { 1, 1, "0109", "mms" },
				{ 1, 0, "01234567890", "service" } };
		for (int i = 0; i < rows.length; i++) {
			// RegTime grows with the row index and stays before now, inside the copied range.
			row("content://com.sec.mms.provider/message", "RootID", i, "RegTime", now - 100 * (rows.length - i), "MainType", rows[i][0],
					"SubType", rows[i][1], "MDN1st", rows[i][2], "MDN2nd", "", "Title", rows[i][3]);
		}
		assertEquals(list("21 0107", "32 0108", "32 0109"), messages(SamsungGalaxyDefaultPhoneAdapter.class));
	}

	@Test
	public void theLguGalaxyReadsItsOwnProvider() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setDevice("SHW-M130L");
		vendor("com.btb.sec.mms.provider");
		row("content://com.btb.sec.mms.provider/message", "RootID", 1, "RegTime", now - 100, "MainType", 1, "SubType", 1,
				"MDN1st", "0110", "MDN2nd", "", "Title", "mms");
		TestDevice.sms("0111", 2, "hi", now - 50);
		// This reader returns its own provider's row as well as the SMS written to the standard
		// provider.
		assertEquals(list("22 0111", "32 0110"), messages(SamsungGalaxyLGUPhoneAdapter.class));
	}

	@Test
	public void samsungReadersTakeRowsWithNoTitleAndAProviderThatIsGone() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setDevice("SHW-M130L");
		vendor("com.btb.sec.mms.provider");
		vendor("com.sec.mms.provider");
		// A null Title is still read into a record.
		row("content://com.btb.sec.mms.provider/message", "RootID", 1, "RegTime", now - 100, "MainType", 1, "SubType", 1,
				"MDN1st", "0114", "MDN2nd", "", "Title", null);
		assertEquals(list("32 0114"), messages(SamsungGalaxyLGUPhoneAdapter.class));
		row("content://com.sec.mms.provider/message", "RootID", 1, "RegTime", now - 100, "MainType", 1, "SubType", 0,
				"MDN1st", "0115", "MDN2nd", "", "Title", null);
		// Back on the generic device, the same manufacturer picks the other reader, which reads
		// the second provider's row.
		ShadowBuild.setDevice("generic");
		assertEquals(list("22 0115"), messages(SamsungGalaxyDefaultPhoneAdapter.class));

		// the vendor provider is gone: the standard providers are still read
		TestDevice.sms("0116", 1, "in", now - 50);
		// This reader is built directly although its sec.message authority is not mounted in this
		// test; the standard SMS is still its first record.
		CallMsgLog read = new SamsungGalaxyMmsSmsPhoneAdapter(context).copyMsgLog(0, now).get(0);
		assertEquals("21 0116", read.type + " " + read.number);
	}

	@Test
	public void theOptimus2XReadsItsMessageProvider() throws Exception {
		ShadowBuild.setFingerprint("lge/star");
		vendor("com.btb.ums.provider.MessageProvider");
		row("content://com.btb.ums.provider.MessageProvider/sms", "DeliveryTime", now - 100, "MainType", 200, "SubType", 21,
				"MDN1st", "0112", "Title", "hi");
		assertEquals(list("22 0112"), messages(LGEOptimus2XPhoneAdapter.class));
	}

	@Test
	public void theOptimusQReadsTheLgProvider() throws Exception {
		ShadowBuild.setFingerprint("LGE/q");
		ShadowBuild.setDevice("lu2300");
		vendor("com.lge.messageprovider");
		// A row with db_type 0 is read as a received SMS, 21.
		row("content://com.lge.messageprovider/msg/", "modified_time", now - 100, "db_type", 0, "recipient_1", "0113", "body", "in");
		assertEquals(list("21 0113"), messages(LGEOptimusQPhoneAdapter.class));
	}

	@Test
	public void pantechPhonesTellCallsFromMessagesInTheCallLog() throws Exception {
		ShadowBuild.setDevice("s100");
		// On this device the standard call log carries messages too: the row with sms_id 0 is read
		// as a call and the row with sms_id 9 as a message.
		row("content://call_log/calls", "number", "0114", "type", 2, "duration", 30, "date", now - 300, "sms_id", 0);
		row("content://call_log/calls", "number", "0115", "type", 1, "duration", 0, "date", now - 200, "sms_id", 9);
		assertEquals(list("12 0114 30"), calls(PantechTake.class));
		assertEquals(list("21 0115"), messages(PantechTake.class));

		// setUp() resets Build so the manufacturer set next picks another reader; the results
		// below hold none of the earlier rows.
		setUp();
		ShadowBuild.setManufacturer("PANTECH");
		// This row also carries msgid and msgtype and is not read as a call, while the type 1 row
		// with RX02 is.
		row("content://call_log/calls", "number", "0116", "type", 2, "duration", 40, "date", now - 300, "type_ext1", "RX01EXT01TYPE00",
				"msgid", 0, "msgtype", "x");
		row("content://call_log/calls", "number", "0117", "type", 1, "duration", 50, "date", now - 200, "type_ext1", "RX02EXT01TYPE00");
		assertEquals(list("11 0117 50"), calls(PantechMirachA.class));

		setUp();
		ShadowBuild.setManufacturer("PANTECH");
		row("content://call_log/calls", "number", "0118", "type", 2, "duration", 60, "date", now - 300, "type_ext1", "RX01EXT01TYPE00");
		// Under the same manufacturer a different reader class is expected here; it keeps the RX01
		// row as a call and drops the row whose type_ext1 is SMS.
		row("content://call_log/calls", "number", "0119", "type", 2, "duration", 70, "date", now - 200, "type_ext1", "SMS");
		assertEquals(list("12 0118 60"), calls(PantechSirius.class));
	}

	@Test
	public void skTelesysAndSkyPhonesReadMmsDatedInMilliseconds() throws Exception {
		ShadowBuild.setManufacturer("SK telesys");
		vendor("sktelesys-mms");
		// The date is now - 100 in milliseconds and must fall inside the copied range of 0 to now.
		row("content://sktelesys-mms", "date", now - 100, "msg_box", 2, "address", "0120", "subject", "pic");
		assertEquals(list("32 0120"), messages(SKTelesysWynn.class));

		setUp();
		ShadowBuild.setDevice("ef12s");
		row("content://mms", "_id", 4, "msg_box", 1, "date", now - 100);
		// The address row belongs to MMS id 4, the _id written just above.
		row("content://mms/4/addr", "address", "0121", "contact_id", 0, "charset", 106, "type", 137);
		assertEquals(list("31 0121"), messages(SkyVega.class));
	}

	@Test
	public void htcPhonesWithWiBroCountItsInterface() {
		ShadowBuild.setFingerprint("htc/evo");
		Cons.getSharedPreferences(context).edit().putBoolean("wibro", true).commit();
		// With the wibro preference set, this fingerprint picks the WiBro reader; only the choice
		// is checked, not any copying.
		assertEquals(HTCWibroPhoneAdapter.class, PhoneAdapter.getAdapter(context).getClass());
	}

	private static List<String> list(String... items) {
		List<String> list = new ArrayList<String>();
		Collections.addAll(list, items);
		return list;
	}
}
