/*
 * Seeds the call usage provider with 500 synthetic call records for testing. Monthly call usage is
 * regenerated both before and after the bulk insert, and the inserted count is logged under the
 * ddtest tag.
 */
package kr.mirino.phoneusage;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class Tester {

	public static void addLogs(Context context) {
        PlanAdapter.getAdapter(context);

		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);

        Calendar cal = Calendar.getInstance();

		// The calendar steps back one hour before each record, so the entries run hourly from one
		// hour ago to 500 hours ago; the first argument cycles 11, 12, 13 and each duration is 60.
		for(int i=0;i<500;i++){
                cal.add(Calendar.HOUR_OF_DAY, -1);
				CallMsgLog data = new CallMsgLog(i%3+11, "114", cal.getTimeInMillis(), 60L);
                ContentValues cv = data.getContentValuesForCall();
                cvs.add(cv);
		}

        PhoneAdapter.getAdapter(context).regenerateCallMonthUsage(context);

        ContentValues[] cvsArray = new ContentValues[cvs.size()];
        int updateCount = context.getContentResolver().bulkInsert(CallUsageProvider.URI_CALL_LOG, cvs.toArray(cvsArray));
        log("updateCount "+ updateCount);

        PhoneAdapter.getAdapter(context).regenerateCallMonthUsage(context);
	}

    static void log(String m) {
        Log.v("ddtest", m);
    }

}
