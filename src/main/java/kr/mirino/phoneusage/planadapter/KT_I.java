/*
 * Models KT's "i" plans. setType turns one of eight codes into data, call and message allowances,
 * a display name, and a Wibro allowance in extra, all in MB. When Cons.hasWibro is true,
 * getOverview puts a Wibro usage row above the base overview that opens the extra-data usage
 * screen, and getPlanInfo adds a matching Wibro line.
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

public class KT_I extends GeneticPlanAdapter {

	public static final int SLIM = 0,
							LITE = 1,
							VALUE = 2,
							MEDIUM = 3,
							SPECIAL = 4,
							PREMIUM = 5,
							TALK = 6,
							VALUEW = 7;
	
	private String planName;
	
	public KT_I() {
	}
	
	public KT_I(int type){
		setType(type);
	}
	

	@Override
	public void setType(int type) {
		// extra is reset to 10 GB (10 × 1024 MB) before the switch, so leaving VALUEW, which sets
		// NO_LIMIT, restores the default. A code with no case keeps the old data, call, message
		// and planName.
		extra = 10*1024;
		this.type = type;
		// NO_LIMIT marks an unlimited allowance
		switch(type){
			case SLIM:
				data = 100;call = 150;message = 250;planName="i-슬림";break;
			case LITE:
				data = 500;call = 200;message = 350;planName="i-라이트";break;
			case VALUE:
				data = NO_LIMIT;call = 300;message = 350;planName="i-밸류";break;
			case MEDIUM:
				data = NO_LIMIT;call = 400;message = 450;planName="i-미디엄";break;
			case SPECIAL:
				data = NO_LIMIT;call = 600;message = 600;planName="i-스페셜";break;
			case PREMIUM:
				data = NO_LIMIT;call = 800;message = 1000;planName="i-프리미엄";break;
			case TALK:
				data = 100;call = 250;message = 300;planName="i-talk";break;
			case VALUEW:
				data = NO_LIMIT;call = 300;message = 350;planName="i-밸류(3W)";extra=NO_LIMIT;break;
				
		}
	}

	@Override
	public String toString() {
		return planName;
	}

	@Override
	public View getOverview(final Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		
		if(Cons.hasWibro(activity)){
			mTickerContentDefault = "wdcm";
			mExtraTitle = activity.getString(R.string.wibro);
			UsageManager m = (UsageManager) ll.getTag();
			UsageManager.Usage u = m.getExtraMonthData(extra);
			View wibroview = getOverviewItem(activity, R.drawable.overview_button_wibro, R.string.wibro, u.percent, u.usedString, u.leftString);
			wibroview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showUsage(activity, UsageFragment.USAGE_DATA_EXTRA);
				}
			});
			// Both views are inserted at index 0 with the divider first, so the Wibro row ends up
			// on top with the divider just under it.
			ll.addView(getDivider(), 0);
			ll.addView(wibroview,0,getLayoutParam());

		}
		return ll;
	}

	@Override
	public int getResetDate() {
		return resetDate;
	}

	@Override
	public String getExtraTitle() {
		return "Wibro";
	}
	
	

	@Override
	public View getPlanInfo(Activity a) {
		View v = super.getPlanInfo(a);
		TextView tv = (TextView) v.getTag();
		if(Cons.hasWibro(a)){
			// NO_LIMIT prints as 무제한. Any other value prints in whole GB by integer division, so
			// 10240 shows 10.
			tv.append("\n- 와이브로: "+((extra==NO_LIMIT)?"무제한":(extra/1024))+" GB");			
		}
		return v;
	};
}
