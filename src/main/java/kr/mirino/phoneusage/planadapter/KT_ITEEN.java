/*
 * Models KT's i-teen plan, whose fixed allowances are set in the constructor rather than through
 * setType: 4000 messages, 10 GB of Wibro and 29000 al. getOverview stacks an optional Wibro row on
 * top of the base overview, then adds an al-usage row from UsageManager.getAlMonthUsage at
 * dataAlPerMB. getPlanInfo lists the al and Wibro allowances and attaches the plan calculator.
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

public class KT_ITEEN extends GeneticPlanAdapter {

	
	public int totalAl = 29000;
	int callAlPerMin = 150;
	/**
	 * This is the al-per-MB rate passed to getAlMonthUsage when data use is converted into al.
	 */
	public int dataAlPerMB = 41;
	int msgAlPerMsg = 15;
	public KT_ITEEN(){
		mTickerContentDefault = "adcm";
		message = 4000;
		extra = 10*1024;
	}
	
	@Override
	public String toString() {
		return "i-teen";
	}

	@Override
	public View getOverview(final Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager m = (UsageManager) ll.getTag();
		
		
		if(Cons.hasWibro(activity)){
			mExtraTitle = activity.getString(R.string.wibro);
			UsageManager.Usage u = m.getExtraMonthData(extra);
			View wibroview = getOverviewItem(activity, R.drawable.overview_button_wibro, R.string.wibro, u.percent, u.usedString, u.leftString);
			wibroview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showUsage(activity, UsageFragment.USAGE_DATA_EXTRA);
				}
			});
			ll.addView(getDivider(), 0);
			ll.addView(wibroview,0,getLayoutParam());
			
		}
		
		UsageManager.Usage u = m.getAlMonthUsage(dataAlPerMB);
		return addCustomOverview(activity, ll, R.drawable.overview_button_al, u.percent, u.usedString, u.leftString);
	}

	@Override
	public View getPlanInfo(Activity a) {
		View v = super.getPlanInfo(a);
		TextView tv = (TextView) v.getTag();
		tv.append("\n- 기본제공: "+totalAl+" 알 ");
		// The GB line is skipped for NO_LIMIT, so the division never sees that marker; 10240
		// prints as 10.
		if(Cons.hasWibro(a) && extra!=NO_LIMIT){
			tv.append("\n- 와이브로: "+(extra/1024)+" GB");			
		}
		addPlanCalculator(a, v);
		return v;
	}
	@Override
	public int getSentMMSWeight() {
		return 2;
	};
}
