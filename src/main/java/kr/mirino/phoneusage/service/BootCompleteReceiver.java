/*
 * Starts PhoneUsageService for any broadcast this receiver gets, after logging the broadcast's
 * action; it filters nothing itself.
 */
package kr.mirino.phoneusage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.mirino.phoneusage.Cons;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Cons.log("restarts receiver " + intent.getAction());
		context.startService(new Intent(context, PhoneUsageService.class));
	}
}
