/*
 * Backs a list of contact search results. Each ContactSearchItem is shown as a two-line row with
 * its name above its number, and clicking a row shows that name in a short Toast. The adapter
 * keeps the list it was given by reference, so getCount follows that list's current size.
 */
package kr.mirino.phoneusage.callusage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ContactSearchAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	
	
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	private ArrayList<ContactSearchItem> mContactSearchItemList;
	
	public ContactSearchAdapter(Activity activity, ArrayList<ContactSearchItem> result){
		mActivity = activity;
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mContactSearchItemList = result;
	}
			
	@Override
	public int getCount() {		
		return mContactSearchItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its two texts are replaced. Otherwise a new row is
		// inflated from the platform two-line layout, whose root the cast treats as a
		// LinearLayout.
		LinearLayout layout = (LinearLayout)convertView;
		if(layout == null)
			layout = (LinearLayout)mInflater.inflate(android.R.layout.two_line_list_item, null);
		
		((TextView)layout.findViewById(android.R.id.text1)).setText(mContactSearchItemList.get(position).name);
		((TextView)layout.findViewById(android.R.id.text2)).setText(mContactSearchItemList.get(position).number);
		
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This runs only if the adapter is also set as the list's item click listener. position
		// indexes the same list as getView.
		Toast.makeText(mActivity, mContactSearchItemList.get(position).name, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * This is a non-static inner class, so each item must be created through an adapter instance;
	 * rawNumber is not displayed by this adapter.
	 */
	public class ContactSearchItem{
		String name;
		String number;
		String rawNumber;
	}
}
