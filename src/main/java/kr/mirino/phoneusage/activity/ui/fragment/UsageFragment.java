/*
 * Shows one kind of usage (data, call, message or an extra data line) in either a summary or a
 * graph layout, chosen by the type and position passed to the constructor. onCreateView inflates
 * the layout for the position and builds the matching UsageFragmentUpdater over it. updateContent
 * then asks that updater for a summary or graph refresh on each resume and on each data-updated
 * broadcast while resumed.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.callusage.CallUsageFragmentUpdater;
import kr.mirino.phoneusage.datausage.DataUsageFragmentUpdater;
import kr.mirino.phoneusage.msgusage.MessageUsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class UsageFragment extends Fragment {
	/**
	 * Type codes, stored in mType and also passed to the usage adjustment dialog; both data types
	 * use the data updater.
	 */
	public static final int USAGE_DATA = 0;
	public static final int USAGE_CALL = 1;
	public static final int USAGE_MSG = 2;
	public static final int USAGE_DATA_EXTRA = 3;
	
	public static final int VIEW_SUMMARY = 0;
	public static final int VIEW_GRAPH = 1;
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				updateContent();
		}
	};
	
	private ViewGroup mainLayout;
	private UsageFragmentUpdater updater;
	private int mType;
	private int mPosition;
	
	/**
	 * Leaves type and position at 0, which selects the data summary.
	 */
	public UsageFragment() {
		
	}
	
	public UsageFragment(int type, int position) {
		mType = type;
		mPosition = position;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		switch(mPosition) {
		case VIEW_SUMMARY :
			mainLayout = (ViewGroup) inflater.inflate(R.layout.datausage_activity_overview, container, false);
			break;
			
		case VIEW_GRAPH :
			mainLayout = (ViewGroup) inflater.inflate(R.layout.datausage_activity_graph, container, false);

			// Call and message graphs show two legends whose icons use label color 1 for incoming
			// and 0 for outgoing, as read from the graph holder.
			if(mType != USAGE_DATA && mType != USAGE_DATA_EXTRA) {
				mainLayout.findViewById(R.id.label_1).setVisibility(View.VISIBLE);
				mainLayout.findViewById(R.id.label_2).setVisibility(View.VISIBLE);
				
				GraphVerticalHolder gvh = ((GraphVerticalHolder) mainLayout.findViewById(R.id.days));
				int[] labelColor = gvh.getLabelColor();
				
				mainLayout.findViewById(R.id.incoming_icon_1).setBackgroundColor(labelColor[1]);
				mainLayout.findViewById(R.id.outgoing_icon_1).setBackgroundColor(labelColor[0]);
				mainLayout.findViewById(R.id.incoming_icon_2).setBackgroundColor(labelColor[1]);
				mainLayout.findViewById(R.id.outgoing_icon_2).setBackgroundColor(labelColor[0]);
			}
			break;
		}
		
		Cons.log(this, "onCreateView " + this + " t " + mType);
		
		// create updater
		switch(mType) {
		case USAGE_DATA :
			updater = new DataUsageFragmentUpdater(getActivity(), mainLayout);
			break;
		case USAGE_CALL :
			updater = new CallUsageFragmentUpdater(getActivity(), mainLayout);
			break;
		case USAGE_MSG :
			updater = new MessageUsageFragmentUpdater(getActivity(), mainLayout);
			break;
		case USAGE_DATA_EXTRA :
			// The extra type reuses the data updater and gives it the plan adapter's extra title.
			updater = new DataUsageFragmentUpdater(getActivity(), mainLayout);
			((DataUsageFragmentUpdater) updater).setExtra(PlanAdapter.getAdapter(getActivity()).getExtraTitle());
		}
		
		return mainLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// updater is created in onCreateView, which runs before onResume, so it already exists
		// here.
		updateContent();
		this.getActivity().registerReceiver(updateReceiver, new IntentFilter("demo.galmoori.datausage.action.DATA_UPDATED"));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.getActivity().unregisterReceiver(updateReceiver);
	}

	private void updateContent() {
		switch(mPosition) {
		case VIEW_SUMMARY :
			updater.updateSummary();
			break;
		case VIEW_GRAPH :
			updater.updateGraph();
			break;
		}
	}
}
