/*
 * Feeds nine message logs of mixed types into one MessageHistory and checks its four tallies.
 */
package kr.mirino.phoneusage.msgusage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.mirino.phoneusage.phoneadapter.CallMsgLog;

@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

	@Test
	public void talliesSentAndReceivedSmsAndMms() {
		MessageHistory history = new MessageHistory(0);
		// 21 counts as a received SMS and 22 as a sent one, 31 and 32 as received and sent MMS; 23
		// and 12 count in none of the four.
		int[] types = { 21, 22, 22, 31, 32, 32, 32, 23, 12 };
		for (int type : types) {
			history.add(new CallMsgLog(type, "0101", 0, "x"));
		}
		assertEquals(1, history.receiveCount);
		assertEquals(2, history.sendCount);
		assertEquals(1, history.receiveMMSCount);
		assertEquals(3, history.sendMMSCount);
	}
}
