/*
 * Runs on package broadcasts and logs each action. On package-replaced, it opens
 * FragmentSupportActivity in a new task if setup has not happened.
 */
package kr.mirino.phoneusage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class PackageReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NPG", "Action: " + intent.getAction());
		
		// Setup counts as missing when "end" is absent, since the default is -1, or when it is
		// negative.
		boolean notSetup = Cons.getSharedPreferences(context).getLong("end", -1) < 0;
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && notSetup) {
			Intent intent0 = new Intent(context, FragmentSupportActivity.class);
			intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent0);
		}
	}
}
