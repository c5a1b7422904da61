/*
 * Refreshes data, call and message usage on each broadcast, then turns the month totals into the
 * current plan's notification and a widget update. While the stored "end" preference is negative,
 * a broadcast without the "init" extra only raises the setup notification. Otherwise the three
 * updates run in order: data, call, message. Any stage that returns nothing new is filled from the
 * static caches or from the current month's provider row, and the results are kept in static
 * fields shared by every instance. Slot 0 of each array, the month history, feeds UsageManager,
 * and a day change or a "clear_cache" extra drops the caches first.
 */
package kr.mirino.phoneusage.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataHistory;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.datausage.LastDataUsage;
import kr.mirino.phoneusage.msgusage.MessageHistory;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.phoneadapter.GeneticPhoneAdapter;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class DataUpdateReceiver extends BroadcastReceiver {
    /**
     * Set from PhoneAdapter at the start of each update pass; updateCallUsage and updateMsgUsage
     * read it, so they must run after it is set.
     */
    private GeneticPhoneAdapter mAdapter;

    /**
     * Last histories from an update pass, shared by all instances and readable from outside. Slot
     * 0 is the month history; when updateDataUsage fills the data array, slots 1 and 2 are day and
     * hour. Null makes the next pass rebuild them.
     */
    public static DataHistory[] lastDataUpdated;
    public static CallHistory[] lastCallUpdated;
    public static MessageHistory[] lastMsgUpdated;

    /**
     * Set once the setup notification has been shown so repeated broadcasts don't show it again;
     * nothing here resets it.
     */
    private static boolean setupNotificationVisibile = false;
    /**
     * Day of month seen on the previous pass; -1 makes the first pass in a process count as a new
     * day and clear the caches.
     */
    private static int lastUpdateDate = -1;

    public static final String ACTION_REQUEST_UPDATE = "demo.galmoori.datausage.action.REQUEST_UPDATE";
    public static final String ACTION_UPDATED = "demo.galmoori.datausage.action.DATA_UPDATED";
    /**
     * Cached "end" preference, -1 when absent; null makes the next pass read it from preferences
     * again.
     */
    public static Long init;

    /**
     * Runs the whole update pass. Every exception is caught at the end and printed, so a failure
     * part way leaves whatever static state was already written and skips the steps after it.
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        long startTime = System.currentTimeMillis();

        try {
            Cons.log("LEAK", "DataUpdate Onrecveive");
            Cons.log(this, "DataUpdate Onrecveive");
            SharedPreferences pref = Cons.getSharedPreferences(context);

            // An initializing run skips the setup check, announces each finished stage by
            // broadcast and does not post the notification.
            boolean initializing = intent.getBooleanExtra("init", false);

            GeneticPlanAdapter planAdapter = PlanAdapter.getAdapter(context);

            if (init == null) {
                init = pref.getLong("end", -1);
                Cons.log(this, "not initialized ? " + init);
            }


            // A negative end value stops the pass here; only an initializing run is let through.
            if (init < 0 && !initializing) {
                Cons.log(this, "not initialized 2");
                //SetupNoti 호출
                if (!setupNotificationVisibile) {
                    NotificationService.showSetupNotification(context);
                    setupNotificationVisibile = true;
                }
            } else {

                Calendar c = Calendar.getInstance();
                int newDate = c.get(Calendar.DATE);
                // Compares only the day of month: last 14 and now 15 marks the intent with
                // clear_cache, so the three caches are dropped below. The sender can also set that
                // flag to force a rebuild on the same day.
                if (lastUpdateDate != newDate) {
                    intent.putExtra("clear_cache", true);
                    Cons.log("lastUpdateDate last " + lastUpdateDate + " new " + newDate);

                    lastUpdateDate = newDate;
                } else {
                    Cons.log("lastUpdateDate last " + lastUpdateDate + " new " + newDate);
                }

                boolean clear = intent.getBooleanExtra("clear_cache", false);
                if (clear) {
                    Cons.log(this, "clear_cache");
                    lastDataUpdated = null;
                    lastCallUpdated = null;
                    lastMsgUpdated = null;
                }

                Log.i(PhoneUsageService.class.getSimpleName(), "onReceive ");
                mAdapter = PhoneAdapter.getAdapter(context);

                //데이터 업데이트
                DataHistory[] dataDatas = updateDataUsage(context);

                // Each stage's done broadcast uses the package name as a prefix, so listeners see
                // data, call and message finish in that order.
                if (initializing) {
                    Intent b = new Intent(context.getPackageName() + ".dataupdate");
                    b.putExtra("done", true);
                    context.sendBroadcast(b);
                }

                //통화업데이트
                CallHistory[] dataCalls = updateCallUsage();

                if (initializing) {
                    Intent b = new Intent(context.getPackageName() + ".callupdate");
                    b.putExtra("done", true);
                    context.sendBroadcast(b);
                }

                //문자업데이트
                MessageHistory[] dataMsgs = updateMsgUsage();
                if (initializing) {
                    Intent b = new Intent(context.getPackageName() + ".msgupdate");
                    b.putExtra("done", true);
                    context.sendBroadcast(b);
                }

                Cons.log(this, "dataddata " + dataDatas);
                Cons.log(this, "datadcall " + dataCalls);
                Cons.log(this, "datadmsg " + dataMsgs);


                // A null result means that stage found nothing new, so DATA_UPDATED goes out only
                // when at least one stage changed.
                if (dataDatas != null || dataCalls != null || dataMsgs != null) {
                    context.sendBroadcast(new Intent("demo.galmoori.datausage.action.DATA_UPDATED"));
                }

                // Fallbacks keep slot 0 usable for the month usage below, taken from the cache if
                // present, otherwise from the month row in the provider.
                if (dataDatas == null) {
                    dataDatas = getLastDataHistory(context);
                }

                if (dataCalls == null) {
                    dataCalls = getLastCallHistory(context);
                }

                if (dataMsgs == null) {
                    dataMsgs = getLastMsgHistory(context);
                }

                Cons.log(this, "dataddata2 " + dataDatas);
                Cons.log(this, "datadcall2 " + dataCalls);
                Cons.log(this, "datadmsg2 " + dataMsgs);

                // 클래스 변수에 저장
                lastDataUpdated = dataDatas;
                lastCallUpdated = dataCalls;
                lastMsgUpdated = dataMsgs;

                // Month usage for each kind is taken from slot 0 of the matching array.
                UsageManager manager = UsageManager.getInstance(context);


            /* 현재 요금제에 따라서 변경 */
                UsageManager.Usage dataMonthUsage = manager.getDataMonthUsage(lastDataUpdated[0]);
                UsageManager.Usage callMonthUsage = manager.getCallMonthUsage(lastCallUpdated[0]);
                UsageManager.Usage msgMonthUsage = manager.getMessageMonthUsage(lastMsgUpdated[0]);

                // The notification is always built, since the widget broadcast carries it. It is
                // posted only when the "notification" preference is on (default true) and this is
                // not an initializing run.
                Notification n = planAdapter.getNotification(context, dataMonthUsage, callMonthUsage,
                    msgMonthUsage);
                if (pref.getBoolean("notification", true) && !initializing) {
                    NotificationService.showNotification(context, n);
                }

                // Widget Update
                intent = new Intent("demo.galmoori.datausage.action.UPDATE_WIDGET");
                // The incoming intent variable is reused for the widget broadcast, which carries
                // the built notification as the "noti" extra.
                intent.putExtra("noti", n);
                context.sendBroadcast(intent);

                Cons.log("start - end " + (System.currentTimeMillis() - startTime));

                // Clearing it makes the next pass read "end" from preferences again instead of
                // keeping the old value.
                if (initializing) {
                    init = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached call array if present. Otherwise it creates a three-slot array, caches it
     * at once and fills only slot 0 from the provider row whose date matches the current month key
     * from DateUtil.getTime.
     */
    private CallHistory[] getLastCallHistory(Context context) {
        CallHistory[] dataCalls;
        if (lastCallUpdated != null) {
            dataCalls = lastCallUpdated;
            Cons.log(this, "calcu call restored from static");
        } else {
            dataCalls = new CallHistory[3];
            lastCallUpdated = dataCalls;
            Uri uri = CallUsageProvider.URI_CALL_MONTH;
            String where = "date = " + DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
            Cursor cursor = context.getContentResolver()
                .query(uri, null, where, null, null);
            // When the month has no row, an empty history of this month stands in so callers can
            // read index 0.
            if (cursor.moveToPosition(0)) {
                dataCalls[0] = new CallHistory(cursor);
                Cons.log(this, "calcu call restored from db");
            } else {
                dataCalls[0] = new CallHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
                Cons.log(this, "calcu call no data");
            }

            cursor.close();
        }
        return dataCalls;
    }

    /**
     * Same steps as getLastCallHistory, applied to message history and its month provider.
     */
    private MessageHistory[] getLastMsgHistory(Context context) {
        MessageHistory[] dataMsgs;
        if (lastMsgUpdated != null) {
            dataMsgs = lastMsgUpdated;
            Cons.log(this, "message restored from static");
        } else {
            dataMsgs = new MessageHistory[3];
            lastMsgUpdated = dataMsgs;
            Uri uri = MessageUsageProvider.URI_MSG_MONTH;
            String where = "date = " + DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
            Cursor cursor = context.getContentResolver()
                .query(uri, null, where, null, null);
            if (cursor.moveToPosition(0)) {
                dataMsgs[0] = new MessageHistory(cursor);
                Cons.log(this, "message restored from db");
            } else {
                dataMsgs[0] = new MessageHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
                Cons.log(this, "message no data");
            }
            cursor.close();
        }
        return dataMsgs;
    }

    /**
     * Same steps for data history: the cache first, else slot 0 from this month's provider row or
     * an empty month entry; slots 1 and 2 stay null here.
     */
    private DataHistory[] getLastDataHistory(Context context) {
        DataHistory[] dataDatas;
        if (lastDataUpdated != null) {
            dataDatas = lastDataUpdated;
            Cons.log(this, "data restored from static");
        } else {
            dataDatas = new DataHistory[3];
            lastDataUpdated = dataDatas;
            Uri uri = DataUsageProvider.URI_DATA_MONTH;
            String where = "date = " + DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
            Cursor cursor = context.getContentResolver()
                .query(uri, null, where, null, null);
            if (cursor.moveToPosition(0)) {
                dataDatas[0] = new DataHistory(cursor);
                Cons.log(this, "data restored from db");
            } else {
                dataDatas[0] = new DataHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
                Cons.log(this, "data no data");
            }
            cursor.close();
        }
        return dataDatas;
    }

    /**
     * Copies call log entries from the provider's last update time up to now through the phone
     * adapter; a null copy result returns null, meaning nothing to report.
     */
    private CallHistory[] updateCallUsage() {
        // 통화 업데이트
        long call = mAdapter.getLastUpdateTimeInMillis(CallUsageProvider.URI_CALL_LOG);
        ArrayList<CallMsgLog> callHis = mAdapter.copyCallLog(call, System.currentTimeMillis());
        CallHistory[] dataCalls = null;
        if (callHis != null) {
            dataCalls = mAdapter.updateCallHistory(callHis);
        }
        return dataCalls;
    }

    /**
     * Works like updateCallUsage for messages. An exception here reaches onReceive's catch and
     * ends the pass before the notification is built.
     */
    private MessageHistory[] updateMsgUsage() throws Exception {
        long msg = mAdapter.getLastUpdateTimeInMillis(MessageUsageProvider.URI_MSG_LOG);
        ArrayList<CallMsgLog> msgHis = mAdapter.copyMsgLog(msg, System.currentTimeMillis());
        Cons.log("msg last update " + msg + " resuntl count  " + (msgHis == null ? "" : msgHis.size()));

        MessageHistory[] dataMsgs = null;
        if (msgHis != null) {
            dataMsgs = mAdapter.updateMsgHistory(msgHis);
        }
        return dataMsgs;
    }

    /**
     * Returns month, day and hour histories in slots 0, 1 and 2, each updated with the same
     * LastDataUsage difference, or null when ld.update() returns false.
     */
    private DataHistory[] updateDataUsage(Context context) {
        LastDataUsage ld = new LastDataUsage(context);
        DataHistory[] datas = null;

        if (ld.update()) {
            Cons.log("update - " + (ld.mobileRxDiff + ld.mobileTxDiff) + " " + ld.totalRxDiff);

            DataHistory month = new DataHistory(context, ld, Calendar.MONTH);
            Cons.log("update - month " + month.update());

            DataHistory day = new DataHistory(context, ld, Calendar.DAY_OF_MONTH);
            Cons.log("update - DAY " + day.update());

            DataHistory hour = new DataHistory(context, ld, Calendar.HOUR_OF_DAY);
            Cons.log("update - HOUR " + hour.update());

            datas = new DataHistory[3];
            datas[0] = month;
            datas[1] = day;
            datas[2] = hour;
        }

        return datas;
    }
}
