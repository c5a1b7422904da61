/*
 * Shows a banner from the AdHub SDK inside the adlib container view. query attaches the banner
 * with a listener that calls gotAd when an ad arrives, onResume and onPause start and stop it, and
 * clearAdView stops and drops it before the base cleanup.
 */
package kr.mirino.phoneusage.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.mocoplex.adlib.SubAdlibAdViewCore;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdNotificationListener;
import com.sec.android.ad.info.AdSize;

import kr.mirino.phoneusage.Cons;

public class SubAdlibAdViewAdHub extends SubAdlibAdViewCore {

	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	protected AdHubView ad = new AdHubView(getContext(), "YOUR_ADHUB_INVENTORY_ID", AdSize.BANNER);

	public SubAdlibAdViewAdHub(Context context) {
		this(context, null);
	}
	
	public SubAdlibAdViewAdHub(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
	}

	@Override
	public void query() {
		Cons.log(this, "Query ADHUB");
		ad.setListener(new AdNotificationListener() {
			
			@Override
			public void onAdReceived(AdHubView arg0) {
				gotAd();
			}
			
			@Override
			public void onAdFailed(AdHubView arg0, Exception arg1) {
			}
			
		});
		this.addView(ad);
		ad.startAd();
	}
	
	@Override
	public void clearAdView() {
		if(ad != null){
			ad.stopAd();
			// Once it is null, onResume and onPause skip the banner.
			ad = null;
		}
		super.clearAdView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(ad != null){
			ad.startAd();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(ad != null){
			ad.stopAd();
		}
	}
}
