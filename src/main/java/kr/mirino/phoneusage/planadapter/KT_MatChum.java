/*
 * Models KT's adjustable plans. Each tier gives a won credit, totalWon, while data and message are
 * fixed at 50 and Wibro at 10 GB for every tier. getOverview reads won usage from the UsageManager
 * singleton, adds an optional Wibro row on top using the manager tagged on the base layout, and
 * then appends a won-usage row. getPlanInfo lists the credit and Wibro allowance and adds the plan
 * calculator.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragment;

public class KT_MatChum extends GeneticPlanAdapter{

	public static final int KT_MACHUM_340 = 340,
							KT_MACHUM_440 = 440,
							KT_MACHUM_540 = 540,
							KT_MACHUM_640 = 640,
							KT_MACHUM_790 = 790;
	
	public int totalWon;
	int callWonPerMin = 108;
	/**
	 * 0.5f × 1024 is exactly 512, so the int cast loses nothing.
	 */
	int dataWonPerMB = (int) (0.5f*1024);
	int msgWonPerMsg = 20;
	
	
	
	public KT_MatChum() {
	}
	
	public KT_MatChum(int plan) {
		setType(plan);
	}


	@Override
	public void setType(int type) {
		mTickerContentDefault = "udcm";
		extra = 10 * 1024;
		this.type = type;
		// A code with no case keeps the previous totalWon, while data and message are still set to
		// 50 below.
		switch(type){
			case KT_MACHUM_340:
				totalWon = 25000;break;
			case KT_MACHUM_440:
				totalWon = 36000;break;
			case KT_MACHUM_540:
				totalWon = 48000;break;
			case KT_MACHUM_640:
				totalWon = 67000;break;
			case KT_MACHUM_790:
				totalWon = 96000;break;
		}	

		data = 50;
		message = 50;
	}
	@Override
	public View getOverview(final Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager m = UsageManager.getInstance(activity);
		// Won usage comes from getInstance here, whereas the Wibro row below uses the manager
		// stored in the base layout's tag.
		UsageManager.Usage u = m.getMatChumMonthUsage();
		
		if(Cons.hasWibro(activity)){
			mExtraTitle = activity.getString(R.string.wibro);
			UsageManager wibroManager = (UsageManager) ll.getTag();
			UsageManager.Usage wibroUsage = wibroManager.getExtraMonthData(extra);
			View wibroview = getOverviewItem(activity, R.drawable.overview_button_wibro, R.string.wibro, wibroUsage.percent, wibroUsage.usedString, wibroUsage.leftString);
			wibroview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showUsage(activity, UsageFragment.USAGE_DATA_EXTRA);
				}
			});
			// The divider is inserted first, so the Wibro row lands above it at the top.
			ll.addView(getDivider(), 0);
			ll.addView(wibroview,0,getLayoutParam());
			
		}
		
		return addCustomOverview(activity, ll, R.drawable.overview_button_al, u.percent, u.usedString, u.leftString);
	}
	
	@Override
	public View getPlanInfo(Activity a) {
		View v = super.getPlanInfo(a);
		TextView tv = (TextView) v.getTag();
		tv.append("\n- 기본제공: "+(totalWon)+"원");
		if(Cons.hasWibro(a) && extra!=NO_LIMIT){
			tv.append("\n- 와이브로: "+(extra/1024)+" GB");			
		}
		addPlanCalculator(a, v);



		return v;
	}
	@Override
	public String toString() {
		return "맞춤조절 "+type;
	}
}
