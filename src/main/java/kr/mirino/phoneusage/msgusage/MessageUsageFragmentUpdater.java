/*
 * Fills the message-usage screen with today's and this month's totals, and adds a suggested daily
 * allowance and remaining quota when the plan has a message limit. It also builds two five-bar
 * graphs, one for recent days and one for recent months. Every figure comes from
 * getMessageStatistics, which reads the row stored under a day or month key in
 * MessageUsageProvider and subtracts that period's discount counts. Sent MMS are multiplied by the
 * plan's sent-MMS weight, while received MMS are counted one each. Graph bars are scaled against
 * the largest single value across both series.
 */
package kr.mirino.phoneusage.msgusage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class MessageUsageFragmentUpdater extends UsageFragmentUpdater {
    String mExtra;

    public MessageUsageFragmentUpdater(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public void updateSummary() {
        // Today is computed first, then the month; type and data are reused for the month pass,
        // and the month totals feed the quota block further down.
        int type = Calendar.DAY_OF_MONTH;
        MessageHistory data = getMessageStatistics(Calendar.getInstance(), type);
        // A missing row yields null, so a MessageHistory(0) is used instead to let the summary
        // still render.
        if (data == null) {
            data = new MessageHistory(0);
        }
        long daySendMsg = 0;
        long dayReceviceMsg = 0;

        long MMS_WIGHT = PlanAdapter.getAdapter(mContext).getSentMMSWeight();

        // Example: 3 SMS plus 2 MMS sent with weight 3 gives 3 + 2*3 = 9; receiving 4 SMS and 1
        // MMS gives 5 unweighted, so the total is 14.
        daySendMsg = data.sendCount + (data.sendMMSCount * MMS_WIGHT);
        dayReceviceMsg = data.receiveCount + data.receiveMMSCount;
        long dayTotalMsg = daySendMsg + dayReceviceMsg;

        // getString yields a pair that is used as [0] value text and [1] unit text in every
        // updateItem call.
        String[] totalDay = MessageHistory.getString(mContext, dayTotalMsg);
        String[] sendDay = MessageHistory.getString(mContext, daySendMsg);
        String[] receiveDay = MessageHistory.getString(mContext, dayReceviceMsg);
        updateItem(R.id.day_data, R.string.msgusage_activity_data_used, totalDay[0], totalDay[1]);
        updateItem(R.id.day_data_down, R.string.msgusage_activity_data_down, receiveDay[0], receiveDay[1]);
        updateItem(R.id.day_data_up, R.string.msgusage_activity_data_up, sendDay[0], sendDay[1]);

        type = Calendar.MONTH;
        data = getMessageStatistics(Calendar.getInstance(), type);
        Cons.log("monthData " + data);
        if (data == null) {
            data = new MessageHistory(0);
        }
        long monthSendMsg = 0;
        long monthReceviceMsg = 0;
        long monthTotalMsg = 0;

        monthSendMsg = data.sendCount + (data.sendMMSCount * MMS_WIGHT);
        monthReceviceMsg = data.receiveCount + data.receiveMMSCount;
        monthTotalMsg = monthSendMsg + monthReceviceMsg;

        String[] totalMonth = MessageHistory.getString(mContext, monthTotalMsg);
        String[] sendMonth = MessageHistory.getString(mContext, monthSendMsg);
        String[] receiveMonth = MessageHistory.getString(mContext, monthReceviceMsg);
        updateItem(R.id.month_data, R.string.msgusage_activity_data_used, totalMonth[0], totalMonth[1]);
        updateItem(R.id.month_data_down, R.string.msgusage_activity_data_down, receiveMonth[0], receiveMonth[1]);
        updateItem(R.id.month_data_up, R.string.msgusage_activity_data_up, sendMonth[0], sendMonth[1]);

        GeneticPlanAdapter plan = PlanAdapter.getAdapter(mContext);

        // The suggestion and quota-left views are only filled and made visible when the plan has a
        // limit.
        if (plan.message != PlanAdapter.NO_LIMIT) {
            long quota = plan.message;
            int daysLeft = plan.getResetRemainDays(mContext);
            long todayQuota;
            // For outgoing-only plans, only weighted sent messages count against the quota;
            // otherwise sent and received both count.
            if (plan.messageOutgoingOnly) {
                todayQuota = quota - monthSendMsg;
            } else {
                todayQuota = quota - monthTotalMsg;
            }
            // Integer division rounds toward zero: quota 300, used 120, 6 days left gives 180 / 6
            // = 30. An overrun of -20 over 6 days gives -3, which the check below turns into 0.
            long suggestionQuota = todayQuota / daysLeft;
            if (suggestionQuota < 0) {
                suggestionQuota = 0;
            }
            // The remainder is clamped only after the suggestion has been derived from it, which
            // is harmless because the suggestion is clamped on its own.
            if (todayQuota < 0) {
                todayQuota = 0;
            }

            String[] suggestionQuotaData = MessageHistory.getString(mContext, suggestionQuota);
            LinearLayout daySuggestion = (LinearLayout) findViewById(R.id.day_suggestion);
            TextView titleTextView1 = (TextView) daySuggestion.findViewById(R.id.title);
            titleTextView1.setText(getString(R.string.suggestion));
            TextView valueTextView1 = (TextView) daySuggestion.findViewById(R.id.value);
            valueTextView1.setText(suggestionQuotaData[0]);
            TextView unitTextView1 = (TextView) daySuggestion.findViewById(R.id.unit);
            unitTextView1.setText(suggestionQuotaData[1]);
            daySuggestion.setVisibility(View.VISIBLE);
            findViewById(R.id.day_suggestion_divider).setVisibility(View.VISIBLE);

            String[] todayQuotaData = MessageHistory.getString(mContext, todayQuota);
            LinearLayout monthQuotaLeft = (LinearLayout) findViewById(R.id.month_quota_left);
            TextView titleTextView2 = (TextView) monthQuotaLeft.findViewById(R.id.title);
            titleTextView2.setText(getString(R.string.quota_left));
            TextView valueTextView2 = (TextView) monthQuotaLeft.findViewById(R.id.value);
            valueTextView2.setText(todayQuotaData[0]);
            TextView unitTextView2 = (TextView) monthQuotaLeft.findViewById(R.id.unit);
            unitTextView2.setText(todayQuotaData[1]);
            monthQuotaLeft.setVisibility(View.VISIBLE);
            findViewById(R.id.month_quota_divider).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each graph holder gets five bars from the matching provider table.
     */
    @Override
    public void updateGraph() {
        ((GraphVerticalHolder) findViewById(R.id.days)).updateGraph(getGraphDataFromDB(MessageUsageProvider.URI_MSG_DAY));
        ((GraphVerticalHolder) findViewById(R.id.months)).updateGraph(getGraphDataFromDB(MessageUsageProvider.URI_MSG_MONTH));
    }

    /**
     * Any uri other than URI_MSG_DAY is treated as monthly.
     */
    private GraphData[] getGraphDataFromDB(Uri uri) {
        GraphData[] graphData = new GraphData[5];
        int type;
        if (uri.equals(MessageUsageProvider.URI_MSG_DAY)) {
            type = Calendar.DAY_OF_MONTH;
        } else {
            type = Calendar.MONTH;
        }

        Calendar calendar = Calendar.getInstance();
        // Stepping forward one unit first lets the loop's opening -1 land on the current day or
        // month. The loop then covers that period and the four before it.
        calendar.add(type, 1);

        long MMS_WIGHT;
        float max = 0;
        int i = 0;
        for (; i < graphData.length; i++) {
            calendar.add(type, -1);

            String title;
            MessageHistory data;
            if (type == Calendar.MONTH) {
                Cons.log("calendar " + calendar.getTimeInMillis());
                data = getMessageStatistics(calendar, Calendar.MONTH);
                // For monthly bars the title is the short month name; for daily bars it is the
                // day-of-month number.
                title = DateUtils.getMonthString(calendar.get(type), DateUtils.LENGTH_SHORT);
            } else {
                title = String.valueOf(calendar.get(type));
                data = getMessageStatistics(calendar, Calendar.DAY_OF_MONTH);
            }

            if (data == null) {
                // Bars are written from the array's end, so index 4 is the current period and
                // index 0 the oldest. For example, on the 15th the titles run 11 to 15.
                graphData[graphData.length - i - 1] = new GraphData(title);
            } else {
                MMS_WIGHT = PlanAdapter.getAdapter(mContext).getSentMMSWeight();

                float percent1, percent2;
                String value1, value2;

                percent1 = Float.valueOf(data.sendCount + (data.sendMMSCount * MMS_WIGHT));
                percent2 = Float.valueOf(data.receiveCount + data.receiveMMSCount);

                value1 = String.valueOf(data.sendCount + (data.sendMMSCount * MMS_WIGHT));
                value2 = String.valueOf(data.receiveCount + data.receiveMMSCount);

                // One max covers both series and all five bars, so sent and received bars share a
                // single scale.
                if (max < percent1) {
                    max = percent1;
                }
                if (max < percent2) {
                    max = percent2;
                }
                graphData[graphData.length - i - 1] = new GraphData(title, value1, percent1, value2, percent2);
            }
        }

        // If every bar is empty or zero, max stays 0; setting it to 1 avoids dividing by zero.
        if (max == 0) {
            max = 1;
        }

        // Example: with max 9, a bar of 3 becomes 0.333 and the largest bar becomes 1.0.
        for (i = 0; i < graphData.length; i++) {
            graphData[i].percent1 = graphData[i].percent1 / max;
            graphData[i].percent2 = graphData[i].percent2 / max;
        }
        return graphData;
    }

    /**
     * Only Calendar.MONTH and Calendar.DAY_OF_MONTH are handled. The key from DateUtil.getTime is
     * used both for the provider lookup and for the discount lookup.
     */
    public MessageHistory getMessageStatistics(Calendar cal, int type) {
        Uri uri = null;
        String time = String.valueOf(DateUtil.getTime(cal, type));
        int[] discount = null;
        switch (type) {
            case Calendar.MONTH:
                uri = MessageUsageProvider.URI_MSG_MONTH;
                discount = MessageUsageExceptionUtil.getMonthDiscountMsg(mContext, time);
                break;
            case Calendar.DAY_OF_MONTH:
                uri = MessageUsageProvider.URI_MSG_DAY;
                discount = MessageUsageExceptionUtil.getDayDiscountMsg(mContext, time);
                break;
        }

        String selection = MessageUsageProvider.COL_DATE + " = ? ";
        String[] selectionArgs = {time};

        // Rows are matched exactly on the date column against the computed key.
        Cursor cur = getContentResolver().query(uri, null, selection, selectionArgs, null);

        // The cursor is put on the last matching row before MessageHistory is built from it.
        cur.moveToLast();

        Cons.log("getCallStats " + cal.getTimeInMillis() + " uri " + uri.toString() + " count " + cur.getCount());

        MessageHistory data = null;

        // Null is returned when no row exists; callers substitute zero counts or a title-only bar.
        if (cur.getCount() == 0) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            data = null;
        } else {
            data = new MessageHistory(cur);
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }

            // Discounts reduce only the SMS counts (index 0 sent, index 1 received); the MMS
            // counts are left as read.
            data.sendCount -= discount[0];
            data.receiveCount -= discount[1];

        }
        return data;
    }
}
