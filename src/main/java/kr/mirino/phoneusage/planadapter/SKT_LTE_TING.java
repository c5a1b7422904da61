/*
 * Describes an LTE plan with a base allowance counted in won. setType fills data, price and free
 * quota for the two known codes, and the overview and plan-info screens extend the base class
 * views. The overview reads the UsageManager stored in the base layout's tag and adds a ting usage
 * button. Plan info appends the free quota to the TextView held in the base view's tag, then adds
 * the plan calculator.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

public class SKT_LTE_TING extends GeneticPlanAdapter{

	public static final int TING_34 = 34;
	public static final int TING_42 = 42;
	
	int price;
	public int freeQuota;	//기본 제공량

	public SKT_LTE_TING() {
	}

	public SKT_LTE_TING(int type) {
		setType(type);
	}
	
	@Override
	public void setType(int type) {
		
		// Set on every call, whatever the code; an unknown code leaves data, price and free quota
		// as they were.
		mTickerContentDefault = "dcm";
		
		this.type = type;
		switch (type) {
		case TING_34:
			this.data = 500; 
			this.price = 34000;
			this.freeQuota = 34000;
			break;
		case TING_42:
			this.data = 1024;  
			this.price = 42000;
			this.freeQuota = 52000;
			break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager usageManager = (UsageManager)ll.getTag();
		UsageManager.Usage tingUsage = usageManager.getTingMonthUsage();
		return addCustomOverview(activity, ll, R.drawable.overview_button_ting, tingUsage.percent, tingUsage.usedString, tingUsage.leftString);
	}
	
	@Override
	public View getPlanInfo(Activity activity) {
		
		View view = super.getPlanInfo(activity);
		TextView content = (TextView)view.getTag();
		content.append("\n- 기본제공: " + freeQuota + " 원 ");
		addPlanCalculator(activity, view);
		
		return view;
	}
	
	@Override
	public String toString() {
		return "LTE 팅 " + type;
	}

	
	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
