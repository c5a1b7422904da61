/*
 * Sets up ads for a FragmentSupportActivity through the Adlib library. initAds binds five platform
 * names to adapter class names, picks the library key from the device locale and package name,
 * sets ad info, and registers a version-check listener on the manager given to the constructor.
 * When that listener reports a version newer than the installed one, showUpdateDialog asks the
 * user to open the store page. Both constructor arguments must be set before initAds runs, since
 * it reads the activity and calls the manager.
 */
package kr.mirino.phoneusage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class AdLib{
	
	private static final String ADLIB_KEY_BETA = "YOUR_ADLIB_KEY_BETA";
	private static final String ADLIB_KEY_DEMO = "YOUR_ADLIB_KEY_DEMO";
	private static final String ADLIB_KEY_DEMO_NEW = "YOUR_ADLIB_KEY_DEMO_NEW";
	private static final String ADLIB_KEY_DEMO_ADHUB = "YOUR_ADLIB_KEY_INTERNATIONAL";	
	private static final String ADLIB_KEY_DEMO_INTERNATIONAL = "YOUR_ADLIB_KEY_INTERNATIONAL";
	private static final String ADLIB_KEY_DEMO_ADHUB_INTERNATIONAL = "YOUR_ADLIB_KEY_ADHUB_INTERNATIONAL";
	
	//[1]광고AD
	public static final String ADAM_ID = "YOUR_ADAM_ID";	
	//[2]광고애드몹
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";
	//[3]광고카울리
	public static final String CAULY_ID = "YOUR_CAULY_ID";
	//[4]광고애드허브(매체코드)
	public static final String ADHUB_ID = "YOUR_ADHUB_ID";
	
	private AdlibManager adLibManager;
	private FragmentSupportActivity activity;
	public AdLib(FragmentSupportActivity activity, AdlibManager adLibManager){
		this.activity = activity;
		this.adLibManager = adLibManager;		
	}

	public void initAds(){
		// These defaults hold for a non-Korean locale; only adLibKeyInternational is passed to
		// setAdlibKey below.
		String adLibKey = ADLIB_KEY_DEMO;
		String adLibKeyInternational = ADLIB_KEY_DEMO_INTERNATIONAL;
		
		String packageName = activity.getPackageName();
		
		{
			// ADAM,ADMOB,CAULY,TAD,ADHUB 순서
			AdlibConfig.getInstance().bindPlatform("ADAM", "kr.mirino.phoneusage.ads.SubAdlibAdViewAdam");
			// Each platform name is bound to an adapter class by its fully qualified name, so
			// renaming or moving one of those classes needs this string changed to match.
			AdlibConfig.getInstance().bindPlatform("ADMOB", "kr.mirino.phoneusage.ads.SubAdlibAdViewAdmob");
			AdlibConfig.getInstance().bindPlatform("CAULY", "kr.mirino.phoneusage.ads.SubAdlibAdViewCauly");
			AdlibConfig.getInstance().bindPlatform("TAD", "kr.mirino.phoneusage.ads.SubAdlibAdViewTAD");			
			AdlibConfig.getInstance().bindPlatform("ADCUBE", "kr.mirino.phoneusage.ads.SubAdlibAdViewAdHub");
			
		}
		
		// For a Korean locale the package name chooses the demo or beta key, and that key replaces
		// the international one, so setAdlibKey receives it instead.
		if(Cons.isKorean(activity)){
			// 국내
			
			if(packageName.equals("demo.galmoori.datausage")){
				adLibKey = ADLIB_KEY_DEMO;
			}else{
				adLibKey = ADLIB_KEY_BETA;
			}
			adLibKeyInternational = adLibKey;					
		}
		
		Cons.log("Adlib key:"+adLibKeyInternational);
		AdlibConfig.getInstance().setAdlibKey(adLibKeyInternational, true);
		AdlibConfig.getInstance().setAdInfo("M", "10", "31.111", "127.111");

		// The installed version from VersionChecker is compared with the string the manager
		// reports; equal or newer does nothing, and only an older install shows the dialog.
		// Double.parseDouble throws NumberFormatException if the reported string is not numeric.
		adLibManager.setVersionCheckingListner(new AdlibManager.AdlibVersionCheckingListener() {
			@Override
			public void gotCurrentVersion(String currentVersion) {
				double myVersion = VersionChecker.getVersion(activity, activity.getPackageName());
				double newVersion = Double.parseDouble(currentVersion);

				if (myVersion >= newVersion) {
				} else {
					showUpdateDialog(activity);
				}
			}
		});
	}
	
	/**
	 * setCancelable(false) keeps the back key from dismissing the dialog, so the user must pick a
	 * button. The positive button opens the market URI for this package, and the negative one
	 * cancels.
	 */
	public void showUpdateDialog(final Activity activity) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(R.string.update_title)
	           .setMessage(R.string.update_content)
	           .setCancelable(false)
	           .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
		   	 		            .parse("market://details?id=" + activity.getPackageName()));
		   			// Only ActivityNotFoundException is caught here; it is printed and nothing
		   			// else happens.
		   			try {
		   				activity.startActivity(intent);
		   			} catch (ActivityNotFoundException e) {
		   				// No store app on the device.
		   				e.printStackTrace();
		   			}
	               }
	           })
	           .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}	
}
