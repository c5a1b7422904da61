/*
 * Builds the home screen: on each resume and on each data-updated broadcast, updateContent empties
 * the main_layout container and refills it with a title, the plan adapter's overview view, the
 * time left until reset, a spacer and the plan info box. The receiver is registered in onResume
 * and unregistered in onPause, so updates arrive only while the fragment is resumed. Two buttons
 * created inside updateContent carry handlers that either flush the call and message provider
 * tables or replace the message log with generated sample rows.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.FlushDB;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class MainFragment extends Fragment {
	/**
	 * Rebuilds the whole screen whenever the data-updated action is broadcast; it is registered
	 * only between onResume and onPause.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Cons.log("usage updated");
			updateContent();
		}
	};

	/**
	 * Root view from onCreateView; updateContent searches it for main_layout, so it must be set
	 * before the first onResume.
	 */
	private ViewGroup mainLayout;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainLayout= (ViewGroup) inflater.inflate(R.layout.main_fragment, container, false);
		return mainLayout;
	}

	public void onResume() {
		super.onResume();
		// Content is refreshed before registering, so the screen is current even if no broadcast
		// arrives while the fragment is resumed.
		updateContent();
		this.getActivity().registerReceiver(updateReceiver, new IntentFilter("demo.galmoori.datausage.action.DATA_UPDATED"));
	}
	
	public void onPause() {
		super.onPause();
		// Must stay paired with the register call in onResume; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		this.getActivity().unregisterReceiver(updateReceiver);
	}

	public void updateContent() {
		Cons.log(this, "updateContent " + getActivity() + " " + this);
		// getActivity() is null once the fragment is detached, and every view below needs the
		// activity as its context, so nothing is built then.
		if(getActivity() != null) {
			UsageManager.clear();
			LinearLayout ll = (LinearLayout) mainLayout.findViewById(R.id.main_layout);
			// Each call rebuilds from scratch, so clearing first keeps repeated resumes and
			// broadcasts from stacking duplicate rows.
			ll.removeAllViews();
			
			// Shared params that stretch the title across the full width while keeping its natural
			// height.
			LinearLayout.LayoutParams fillParentWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView phoneusageTitle = new TextView(getActivity());
			phoneusageTitle.setText(R.string.phoneusage);
			phoneusageTitle.setPadding(20, 7, 10, 7);
			phoneusageTitle.setTextColor(0xFF2565AD);
			phoneusageTitle.setBackgroundColor(0xFFBAD8F0);
			phoneusageTitle.setTextSize(16);
			ll.addView(phoneusageTitle, fillParentWidth);

			// ////////////////////////////// overview
			ll.addView(PlanAdapter.getAdapter(getActivity()).getOverview(getActivity()));

			// ////////////////////////////// reset date
			TextView tv = new TextView(getActivity());
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#2565AD"));
			tv.setTextSize(17);
			tv.setText(PlanAdapter.getAdapter(getActivity()).getResetRemainString(getActivity()));
			tv.setBackgroundResource(R.drawable.overview_bg_reset);

			ll.addView(tv);
			
			View view = new View(getActivity());
			// A 1-pixel-wide, 15-pixel-tall empty view used only as vertical spacing.
			view.setLayoutParams(new LinearLayout.LayoutParams(1, 15));
			ll.addView(view); // space
			
			// ////////////////////////////// phone plan
			LinearLayout planView = (LinearLayout) PlanAdapter.getAdapter(getActivity()).getPlanInfo(getActivity());
			planView.setBackgroundResource(R.drawable.overview_box);
			planView.setPadding(50, 5, 30, 15);
			((TextView) planView.findViewById(R.id.title)).setTextColor(0xFF266DBF);
			((TextView) planView.findViewById(R.id.content)).setTextColor(0xFF7F7F7F);
			
			ll.addView(planView);
			
			// debug button, not added to the layout
			Button copy = new Button(getActivity());
			copy.setText("Copy");
			copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Flushes the five call provider tables and then the five message provider
					// tables through FlushDB, one URI at a time.
					FlushDB.flush(getActivity(), CallUsageProvider.URI_EXCEPTION_MONTH);
					FlushDB.flush(getActivity(), CallUsageProvider.URI_EXCEPTION);
					FlushDB.flush(getActivity(), CallUsageProvider.URI_CALL_LOG);
					FlushDB.flush(getActivity(), CallUsageProvider.URI_CALL_DAY);
					FlushDB.flush(getActivity(), CallUsageProvider.URI_CALL_MONTH);
					
					FlushDB.flush(getActivity(), MessageUsageProvider.URI_EXCEPTION_MONTH);
					FlushDB.flush(getActivity(), MessageUsageProvider.URI_EXCEPTION);
					FlushDB.flush(getActivity(), MessageUsageProvider.URI_MSG_LOG);
					FlushDB.flush(getActivity(), MessageUsageProvider.URI_MSG_DAY);
					FlushDB.flush(getActivity(), MessageUsageProvider.URI_MSG_MONTH);
				}
			});
			
			View view2 = new View(getActivity());
			view2.setLayoutParams(new LinearLayout.LayoutParams(1, 15));
			ll.addView(view2); // space
			
			// debug button, not added to the layout
			Button dummy = new Button(getActivity());
			dummy.setText("dummy data");
			dummy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
					long time = System.currentTimeMillis();
					// This builds 60 days of sample entries, six per day at the same timestamp,
					// stepping back one day each pass, so the 60 passes give
					// 360 rows ending 59 days before now.
					for(int i = 0; i < 60; i++) {
						phoneDataList.add(new CallMsgLog(21, "114", time, 100));
						phoneDataList.add(new CallMsgLog(31, "114", time, 100));
						phoneDataList.add(new CallMsgLog(21, "114", time, 100));
						phoneDataList.add(new CallMsgLog(31, "114", time, 100));
						phoneDataList.add(new CallMsgLog(22, "114", time, 100));
						phoneDataList.add(new CallMsgLog(32, "114", time, 100));
						
						time -= CallUsageProvider.DAY_IN_MILLIES;
					}
					
					// Clears the message log and its day, month and exception-month tables before
					// inserting, so the log ends up holding only the generated rows; j counts
					// deleted log rows only.
					int j = getActivity().getContentResolver().delete(MessageUsageProvider.URI_MSG_LOG, null, null);
					
					getActivity().getContentResolver().delete(MessageUsageProvider.URI_MSG_MONTH, null, null);
					getActivity().getContentResolver().delete(MessageUsageProvider.URI_MSG_DAY, null, null);
					getActivity().getContentResolver().delete(MessageUsageProvider.URI_EXCEPTION_MONTH, null, null);
					
					// One ContentValues per sample entry, in list order, so the bulkInsert count
					// shown in the toast can be compared with the list size.
					ContentValues[] cvsArray = new ContentValues[phoneDataList.size()];
					for(int g = 0; g < phoneDataList.size(); g++) {
						cvsArray[g] = phoneDataList.get(g).getContentValuesForSMS();
					}
					int update = getActivity().getContentResolver().bulkInsert(MessageUsageProvider.URI_MSG_LOG, cvsArray);
					Toast.makeText(getActivity(), "delete " + j + " insert " + update, Toast.LENGTH_SHORT).show();
					
					// The same in-memory list is then handed to the phone adapter's message
					// history update.
					PhoneAdapter.getAdapter(getActivity()).updateMsgHistory(phoneDataList);
				}
			});
		}
	}
}
