/*
 * Broadcasts an update request once a minute for as long as the service lives. A single Runnable
 * reposts itself on the main-thread Handler to do this.
 */
package kr.mirino.phoneusage.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import kr.mirino.phoneusage.Cons;

/**
 * Keeps usage up to date in the background: while it runs, it asks DataUpdateReceiver for an
 * update at every interval.
 */
public class PhoneUsageService extends Service {

	public static final long UPDATE_INTERVAL = 60 * 1000;

	private final Handler mHandler = new Handler();

	private final Runnable mRequestUpdate = new Runnable() {
		@Override
		public void run() {
			Cons.log(PhoneUsageService.this, "request update");
			sendBroadcast(new Intent(DataUpdateReceiver.ACTION_REQUEST_UPDATE));
			// Reposting keeps the chain going; onDestroy removes the pending post to stop it.
			mHandler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The first request comes one interval after creation, not at once.
		mHandler.postDelayed(mRequestUpdate, UPDATE_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which restarts
		// the cycle through onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mRequestUpdate);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
