/*
 * Runs the step where the user picks whose calls or messages get an exception, either by choosing
 * a contact from a list or by typing a number. Typed text that is only digits, `*` and `+` is
 * taken as the number itself. Any other text starts a `ContactSearchAsyncTask`, and `updateList`
 * fills the list. Next opens `ExceptionSettingDialogFragment` when `data` is null. Otherwise it
 * writes `couple_name` and `couple_number` into the shared `data` table and moves on to
 * `ResetDateDialogFragment`.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.ContactUtil;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.callusage.ContactSearchAsyncTask;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class ExceptionPeopleDialogFragment extends GeneticDialogFragment {
	
	private ArrayList<CallUsageException> callUsageExceptionList;
	private GeneticPlanAdapter plan;
	private SelectListView list;
	private boolean isCallException;
	private String mPhoneNumber;
	private FragmentActivity activity;

	/**
	 * Leaves `data` null, so Next leads to `ExceptionSettingDialogFragment` for the chosen call or
	 * message target.
	 */
	public ExceptionPeopleDialogFragment(boolean isCallException) {
		activity = getActivity();
		this.isCallException = isCallException;
	}
	
	/**
	 * Used inside the plan flow: a non-null `data` sends Next to `ResetDateDialogFragment`.
	 * `isCallException` keeps its default false here, so the message title is shown.
	 */
	public ExceptionPeopleDialogFragment(Hashtable<String, String> data,
			GeneticPlanAdapter plan) {
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read again here because by `onStart` the fragment is attached and `getActivity()`
		// returns the host.
		activity = getActivity();

		if (isCallException) {
			setTitle(R.string.dialog_title_exception_call_new);
		} else {
			setTitle(R.string.dialog_title_exception_msg_new);
		}

		setPositiveButton(activity.getString(R.string.popup_next),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GeneticDialogFragment nextDialog;
						if (data == null) {
							// A typed number wins over any list row; `mPhoneNumber` is non-null
							// only while the edit box holds digit-like text.
							if(mPhoneNumber != null){
								nextDialog = new ExceptionSettingDialogFragment(isCallException, mPhoneNumber, mPhoneNumber);
							}else{
								nextDialog = new ExceptionSettingDialogFragment(isCallException, list.getKey(), list.getValue());
							}
						} else {
							if(mPhoneNumber != null){
								data.put("couple_name", Cons.stripPhoneNumber(mPhoneNumber));						
								data.put("couple_number", Cons.stripPhoneNumber(mPhoneNumber));	
							}else{
								// When no contact name matches, the number itself is stored as the
								// name, so `couple_name` is never empty for a picked row.
								String name = ContactUtil.getName(getActivity(), list.getValue());
								if(TextUtils.isEmpty(name)){
									name = list.getValue();
								}
								data.put("couple_name", name);						
								data.put("couple_number", Cons.stripPhoneNumber(list.getValue()));	
							}
							nextDialog = new ResetDateDialogFragment(data, plan);
						}
						FragmentSupportActivity.showDialog(ExceptionPeopleDialogFragment.this, nextDialog);
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		// Next stays disabled until a row is clicked or a digit-like number is typed.
		setEnablePositiveButton(false);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);

		// Contact list
		list = new SelectListView(activity);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setEnablePositiveButton(true);
			}
		});
		EditText et = new EditText(activity);
		et.setHint(R.string.setting_call_exception_enter_name_or_number_hint);
		et.addTextChangedListener(editEvent);
		TextView tv = new TextView(activity);
		tv.setText(R.string.setting_exception_wildcard);
		tv.setPadding(10, 10, 10, 10);
		ll.addView(tv);
		ll.addView(et);
		ll.addView(list);
		setView(ll);

	}

	/**
	 * New search results clear the old selection, so Next is disabled again until a fresh row is
	 * clicked.
	 */
	public void updateList(ArrayList<KeyValue> result) {
		setEnablePositiveButton(false);
		list.setItems(result);
	}
	
	

	/**
	 * The latest search is kept so that the next keystroke can cancel it before starting another.
	 */
	protected ContactSearchAsyncTask searchTask;

	private TextWatcher editEvent = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.v("para","ontextchaged");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.v("para","beforeTextChanged");

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Log.v("para","afterTextChanged "+s.toString());
			// Emptying the box drops any typed number and disables Next.
			if (TextUtils.isEmpty(s.toString())) {
				mPhoneNumber = null;
				setEnablePositiveButton(false);
			} else {
				if (searchTask != null) {
					searchTask.cancel(true);
				}
				// `*` and `+` are ignored for the test, so `+8210` counts as a number and `kim`
				// starts a search; a lone `*` leaves an empty string, which `isDigitsOnly`
				// accepts.
				if(TextUtils.isDigitsOnly(s.toString().replace("*", "").replace("+", ""))){
					mPhoneNumber = s.toString();
					setEnablePositiveButton(true);
				}else{
					// The search path leaves Next as it was; clicking a result row is what enables
					// it.
					mPhoneNumber = null;
					searchTask = new ContactSearchAsyncTask(ExceptionPeopleDialogFragment.this);
					searchTask.execute(s.toString());
				}

			}
		}
	};

}
