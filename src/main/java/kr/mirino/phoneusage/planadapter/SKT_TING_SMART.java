/*
 * Describes a plan with small data allowances and a base allowance in won. setType maps each of
 * three plan codes to data, price and free quota, then sets unlimited calls and 50 messages for
 * every code. Its overview adds a ting usage button using the UsageManager found in the base
 * layout's tag. Its plan info appends the free quota to the base view's content TextView before
 * adding the plan calculator.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

/**
 * 팅스마트
 * 
 */
public class SKT_TING_SMART extends GeneticPlanAdapter{

	public static final int TING_SMART_19 = 19;
	public static final int TING_SMART_24 = 24;
	public static final int TING_SMART_29 = 29;
	
	int price;
	public int freeQuota;	//기본 제공량

	public SKT_TING_SMART() {
	}

	public SKT_TING_SMART(int type) {
		setType(type);
	}
	
	@Override
	public void setType(int type) {
		
		mTickerContentDefault = "tdcm";
		
		this.type = type;
		switch (type) {
		case TING_SMART_19:
			this.data = 100;
			this.price = 19000;
			this.freeQuota = 19000;
			break;
		case TING_SMART_24:
			this.data = 300;
			this.price = 24000;
			this.freeQuota = 29000;
			break;
		case TING_SMART_29:
			this.data = 500;
			this.price = 29000;
			this.freeQuota = 45000;
			break;
		}
		this.call = NO_LIMIT; 
		this.message = 50;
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
		return "팅스마트 " + type;
	}

	
	/**
	 * Returns 2 for sent MMS in place of the base class value, as the other ting plans here do.
	 */
	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
