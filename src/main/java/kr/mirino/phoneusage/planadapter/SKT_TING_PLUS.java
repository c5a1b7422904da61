/*
 * Describes a plan billed against a base allowance in won. setType picks price and free quota by
 * plan code, and the overview and plan-info screens build on the base class views. The overview
 * pulls the UsageManager from the base layout's tag and adds a button showing the month's ting
 * usage. Plan info appends the free quota line to the content TextView kept in the base view's
 * tag, then attaches the plan calculator.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

public class SKT_TING_PLUS extends GeneticPlanAdapter{

	public static final int TING_PLUS_14 = 14;
	public static final int TING_PLUS_19 = 19;
	public static final int TING_PLUS_24 = 24;
	public static final int TING_PLUS_29 = 29;
	
	int price;
	public int freeQuota;	//기본 제공량

	public SKT_TING_PLUS() {
	}

	public SKT_TING_PLUS(int type) {
		setType(type);
	}
	
	@Override
	public void setType(int type) {
		
		mTickerContentDefault = "tdcm";
		
		this.type = type;
		switch (type) {
		case TING_PLUS_14:
			this.price = 14000;
			this.freeQuota = 20000;
			break;
		case TING_PLUS_19:
			this.price = 19000;
			this.freeQuota = 30000;
			break;
		case TING_PLUS_24:
			this.price = 24000;
			this.freeQuota = 50000;
			break;
		case TING_PLUS_29:
			this.price = 29000;
			this.freeQuota = 75000;
			break;
		}
		// Applied for every code, known or not; this plan sets no data allowance in setType.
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
		return "팅플러스 " + type;
	}

	
	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
