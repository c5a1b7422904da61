/*
 * Fills the data-usage screen with today's and this month's receive, send and combined totals, the
 * plan-based quota figures, and five-bar graphs of days and months. Every figure comes from
 * getDataHistory, which reads the provider row for a normalized day or month. setExtra switches
 * all of it from the mobile counters and data plan to the extra counters and extra plan, so it
 * must be called before updateSummary or updateGraph for the switch to take effect.
 */
package kr.mirino.phoneusage.datausage;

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
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class DataUsageFragmentUpdater extends UsageFragmentUpdater {

	public DataUsageFragmentUpdater(Context context, ViewGroup container) {
        super(context, container);

    }

	/**
	 * Only whether this is null matters: non-null selects the extra counters.
	 */
	String mExtra;
    
    public void setExtra (String appName) {
    	mExtra = appName;
    }
    
    private boolean isExtraUsage() {
    	return mExtra != null;
    }
    
    public void updateSummary() {
		DataHistory data = getDataHistory(Calendar.getInstance(), Calendar.DATE);
		// A day with no row yet shows as zeros instead of being skipped.
		if(data == null) {
			data = new DataHistory();
		}
		long downSize = 0;
		long upSize = 0;
		
		if(isExtraUsage()) {
			downSize = data.extraRx;
			upSize = data.extraTx;
		}
		else {
			downSize = data.mobileRx;
			upSize = data.mobileTx;
		}
		
		// Each array holds the value string at [0] and its unit at [1].
		String[] dayUsage = Unit.getSimpleButDetailDataSizeArray(downSize + upSize, Unit.useGB(mContext));
		String[] dayDown = Unit.getSimpleButDetailDataSizeArray(downSize, Unit.useGB(mContext));
		String[] dayUp = Unit.getSimpleButDetailDataSizeArray(upSize, Unit.useGB(mContext));
        
        // day
		
        updateItem(R.id.day_data, R.string.datausage_activity_data_used, dayUsage[0], dayUsage[1]);
        updateItem(R.id.day_data_down, R.string.datausage_activity_data_down, dayDown[0], dayDown[1]);
        updateItem(R.id.day_data_up, R.string.datausage_activity_data_up, dayUp[0], dayUp[1]);
		
        // month
		data = getDataHistory(Calendar.getInstance(), Calendar.MONTH);
		// An empty month likewise falls back to zeros.
		if(data == null) {
			data = new DataHistory();
		}
		
		// This overwrites downSize and upSize with the monthly figures, and the plan block below
		// depends on that.
		if(isExtraUsage()) {
			downSize = data.extraRx;
			upSize = data.extraTx;
		}
		else {
			downSize = data.mobileRx;
			upSize = data.mobileTx;
		}
		
		String[] monthUsage = Unit.getSimpleButDetailDataSizeArray(downSize + upSize, Unit.useGB(mContext));
		String[] monthDown = Unit.getSimpleButDetailDataSizeArray(downSize, Unit.useGB(mContext));
		String[] monthUp = Unit.getSimpleButDetailDataSizeArray(upSize, Unit.useGB(mContext));

		updateItem(R.id.month_data, R.string.datausage_activity_data_used, monthUsage[0], monthUsage[1]);
		updateItem(R.id.month_data_down, R.string.datausage_activity_data_down, monthDown[0], monthDown[1]);
		updateItem(R.id.month_data_up, R.string.datausage_activity_data_up, monthUp[0], monthUp[1]);
		
		// plan  
        GeneticPlanAdapter planAdapter = PlanAdapter.getAdapter(mContext);
        // The plan size is in megabytes and is turned into bytes through a long, so large plans do
        // not overflow int.
        int dataPlan = isExtraUsage() ? planAdapter.extra : planAdapter.data;
        
        if(dataPlan != PlanAdapter.NO_LIMIT) {
	        // quota left
	        long quotaTotal = (long) dataPlan * 1024 * 1024;
	        // This is the month's usage, left over from the month block above.
	        long usedData = downSize + upSize;
	        int remainDays = planAdapter.getResetRemainDays(mContext);
	        long leftQuota = quotaTotal - usedData;
	        // Divides before clamping, so usage over the quota gives a negative share that becomes
	        // 0. For example, a 1024 MB plan (1073741824 bytes) with 536870912 used and 16 days
	        // left gives 33554432 bytes a day. This relies on getResetRemainDays returning a
	        // positive count.
	        long suggestionData = leftQuota / remainDays;

	        if(suggestionData < 0) {
	        	suggestionData = 0;
	        }
	        if(leftQuota < 0) {
	        	leftQuota = 0;
	        }
	        String[] daySuggestionData = Unit.getSimpleButDetailDataSizeArray(suggestionData, Unit.useGB(mContext));
	        
	        LinearLayout daySuggestion = (LinearLayout) findViewById(R.id.day_suggestion); 
	        ((TextView)daySuggestion.findViewById(R.id.title)).setText(getString(R.string.suggestion));
	        ((TextView)daySuggestion.findViewById(R.id.value)).setText(daySuggestionData[0]);
	        ((TextView)daySuggestion.findViewById(R.id.unit)).setText(daySuggestionData[1]);
	        // The suggestion and quota-left rows, with their dividers, are made visible only for a
	        // limited plan.
	        daySuggestion.setVisibility(View.VISIBLE);
	        findViewById(R.id.day_suggestion_divider).setVisibility(View.VISIBLE);
	        
	        String[] monthQuotaLeftData = Unit.getSimpleButDetailDataSizeArray(leftQuota, Unit.useGB(mContext));
	        LinearLayout monthQuotaLeft = (LinearLayout) findViewById(R.id.month_quota_left);
	        ((TextView)monthQuotaLeft.findViewById(R.id.title)).setText(getString(R.string.quota_left));
	        ((TextView)monthQuotaLeft.findViewById(R.id.value)).setText(monthQuotaLeftData[0]);
	        ((TextView)monthQuotaLeft.findViewById(R.id.unit)).setText(monthQuotaLeftData[1]);
	        monthQuotaLeft.setVisibility(View.VISIBLE);
	        findViewById(R.id.month_quota_divider).setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Each graph shows five periods, ending with the current one.
	 */
	public void updateGraph() {
		((GraphVerticalHolder)findViewById(R.id.days)).updateGraph(getDataFromDB(DataUsageProvider.URI_DATA_DAY)); 
		((GraphVerticalHolder)findViewById(R.id.months)).updateGraph(getDataFromDB(DataUsageProvider.URI_DATA_MONTH));
		
	}
	
	private GraphData[] getDataFromDB(Uri type) {
		int GRAPH_COUNT = 5;
		GraphData[] dayGraphData = new GraphData[GRAPH_COUNT];
		
		int calType = Calendar.DATE;
		// Any URI other than the day table is treated as monthly.
		if(type.equals(DataUsageProvider.URI_DATA_DAY)) {
			calType = Calendar.DATE;
		}
		else {
			calType = Calendar.MONTH;
		}
		
		// db 자료 추출 
		Calendar c = Calendar.getInstance();
		// Stepping one period forward first means the -1 at the top of each pass makes the first
		// pass land on the current period.
		c.add(calType, 1); // +1
		float maxPercent = 0.0f;
		for(int i=0;i<dayGraphData.length;i++) {
			c.add(calType, -1);
			String label = "";
			DataHistory data = null;
			
			if(calType == Calendar.MONTH) {
				Cons.log("calendar " + c.getTimeInMillis());
				data = getDataHistory(c, Calendar.MONTH);
				// Months are labeled with the short month name and days with the day-of-month
				// number.
				label = DateUtils.getMonthString(c.get(calType), DateUtils.LENGTH_SHORT);
			}
			else {
				label = String.valueOf(c.get(calType));
				data  = getDataHistory(c, Calendar.DATE);
			}
			
			if(data == null) {
				// i = 0 is the current period and goes in the last slot, so bars run from oldest
				// to newest.
				dayGraphData[dayGraphData.length-i-1] = new GraphData(label);
			}
			else {
				long datad = 0;
				if(isExtraUsage()) {
					datad = data.extraRx + data.extraTx;
				}
				else {
					datad = data.mobileRx + data.mobileTx;
				}
				
				String[] datas = Unit.getSimpleButDetailDataSizeArray(datad, Unit.useGB(mContext));
				String desc = datas[0] + " " + datas[1];
				
				// The raw byte count is scaled later so the largest bar becomes 1.0. For example,
				// 100, 200 and 400 bytes become 0.25, 0.5 and 1.0.
				float percent = Float.valueOf(datad);
				if(maxPercent < percent) {
					maxPercent = percent;
				}
				dayGraphData[dayGraphData.length-i-1] = new GraphData(label, desc, percent);
				
			}
		}
		
		// When every period is empty the maximum stays 0, and using 1 avoids dividing by zero.
		if(maxPercent == 0) {
			maxPercent = 1;
		}
		
		for(int i=0;i<dayGraphData.length;i++) {
			dayGraphData[i].percent1 = dayGraphData[i].percent1 / maxPercent;
		}
		
		
		
		return dayGraphData;
	}

	/**
	 * @param type Calendar.DATE or Calendar.MONTH
	 */
	public DataHistory getDataHistory(final Calendar cal, int type) {
		DataHistory ret = null;
		Uri uri = null;
		// Uses the same normalization that DataHistory applies when it writes, so the key matches
		// stored rows.
		String date = String.valueOf(DateUtil.getTime(cal, type));
		
		// Only DATE and MONTH select a table.
		switch(type) {
			case Calendar.DATE:
				uri = DataUsageProvider.URI_DATA_DAY;
				break;
				
			case Calendar.MONTH:
				uri = DataUsageProvider.URI_DATA_MONTH;
				break;
		}
		
		String condition = "date = ? ";
		String[] values = new String[] {date};
		
		Cursor cur = getContentResolver().query(uri, null, condition, values, null);
		// If several rows share the key, the last one is read.
		cur.moveToLast();
		Cons.log("getCallStats " + cal.getTimeInMillis() + " uri " + uri.toString() + " count " + cur.getCount());
				
		// Returns null when no row exists, and callers substitute an empty DataHistory or an empty
		// bar.
		if(cur.getCount() == 0) {
			if (cur != null && !cur.isClosed())  {
				cur.close();
			}
		}
		else {
			ret = new DataHistory(cur);
			Cons.log("data usage " + ret.date + " cal " + cal.getTimeInMillis());
			if (cur != null && !cur.isClosed())  {
				cur.close();
			}
		}
		
		return ret;

	}
	
}
