/*
 * Searches the phone-number rows of the contacts provider for display names that match a query, on
 * a background thread, and returns the matches to the dialog fragment. doInBackground passes the
 * first query string to getSuggestions, which scans every row and filters in memory, and
 * onPostExecute hands the list to updateList. The cursor is kept in a field so that onCancelled
 * can close it.
 */
package kr.mirino.phoneusage.callusage;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;

import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.ExceptionPeopleDialogFragment;

public class ContactSearchAsyncTask extends AsyncTask<String, Boolean, ArrayList<KeyValue>> {
	private ExceptionPeopleDialogFragment mFragment;
	/**
	 * Shared by getSuggestions on the worker thread and onCancelled, so a cancelled task can still
	 * close the open query.
	 */
	private Cursor cur;
	
	public ContactSearchAsyncTask(ExceptionPeopleDialogFragment fragment) { 
		mFragment = fragment;
	}
	
	protected void onCancelled () {
		super.onCancelled();
		
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		
	}
	
	@Override
	protected void onPostExecute(ArrayList<KeyValue> result) { 
		// AsyncTask runs this on the UI thread, and only if the task was not cancelled.
		mFragment.updateList(result);
		
	}
	
	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
	}
	
	@Override
	protected ArrayList<KeyValue> doInBackground(String... query) {
		// Only the first argument is read, so execute must be given at least one string.
		return getSuggestions(query[0]);
	}
	
	// 자소 search 포함 
	private ArrayList<KeyValue> getSuggestions(String query) {
		
		ArrayList<KeyValue> itemList = new ArrayList<KeyValue>();
		
		// A null query becomes "". isChosungSearch accepts "" as all initials, and compareChosung
		// then rejects it, so an empty search returns nothing.
		String currentSearch = query == null ? "" : query.toLowerCase();
		
		String[] projection = new String[] {  
				Contacts._ID,
				Contacts.DISPLAY_NAME, 
				Phone.NUMBER,
				Phone.NUMBER 
			}; 
          
		// There is one Phone row per number, so a contact with two numbers can appear twice.
		String selection = Phone.NUMBER + " IS NOT NULL";  
		
        cur = mFragment.getActivity().getContentResolver().query(Phone.CONTENT_URI, projection, selection, null, null);
        cur.moveToFirst();

        // looping through the cursor
        if (!cur.isAfterLast()) {  
        	do {  
        		
        		String name = cur.getString(1).toLowerCase();
        		// A query made only of Hangul initial consonants is matched against the initials
        		// of the name. Any other query is a plain lowercase substring match.
        		if(Jaso.isChosungSearch(currentSearch)) {
        			boolean result = Jaso.compareChosung(currentSearch, name);
                	if(result) {
                		// add contact to the list
                		String contact = cur.getString(1);
                		String no = cur.getString(2);
                		contact += "\n";
                		contact += PhoneNumberUtils.formatNumber(no);

                		// The key shows the name and the formatted number on two lines, and the
                		// value keeps the raw number.
                		KeyValue kv = new KeyValue(contact, no);
                		itemList.add(kv);	
                	}
        		}
        		else {
        			if (name.contains(currentSearch)) { 
                		// add contact to the list
                		String contact = cur.getString(1);
                		String no = cur.getString(2);
                		contact += "\n";
                		contact += PhoneNumberUtils.formatNumber(no);
                		KeyValue kv = new KeyValue(contact, no);
                		itemList.add(kv);
                	}
        		}
        		
        		cur.moveToNext();  
            }  
        	while (!cur.isAfterLast());
        }
        
        if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		
      
        return itemList;
	}
}
