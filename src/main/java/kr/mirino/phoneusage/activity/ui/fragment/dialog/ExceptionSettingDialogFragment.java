/*
 * Collects the discount terms for one call or message exception and saves them. The fields are a
 * rate (shown for calls only), an optional quota behind a limit checkbox, and whether incoming
 * traffic also counts. `watcher` checks the fields on every edit and turns the Add button on or
 * off. `watchingCheckBox` keeps it idle until `onStart` has built every view. On Add, the record
 * is inserted, the month usage is rebuilt, a `REQUEST_UPDATE` broadcast is sent and the dialog
 * closes.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.TitleUnitEditText;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageException;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;

public class ExceptionSettingDialogFragment extends GeneticDialogFragment {
	
	public static final int TYPE_DATA = 0;
	public static final int TYPE_CALL = 1;
	public static final int TYPE_MSG = 2;

	private TitleUnitEditText rate;
	private TitleUnitEditText quota;
	private CheckBox quotaLimitCheckBox;
	private CheckBox discountOutgoingAndIncomingCall;
	
	
	private String target;
	private String number;
	private boolean isCallException;
	private Activity activity;
	
	/**
	 * `target` is only shown as the heading; `number` is what gets stored, after
	 * `Cons.stripPhoneNumber`.
	 */
	public ExceptionSettingDialogFragment(boolean isCallException, String target, String number) {
		this.target =target;
		this.number =Cons.stripPhoneNumber(number);
		this.activity = getActivity();
		this.isCallException = isCallException;
	}

	/**
	 * Any parse failure throws into the catch block and disables Add. For example, rate `150`, an
	 * empty rate, or an empty quota while the limit box is checked all disable it, while rate
	 * `100` with the box unchecked enables it.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// While the views are still being built, `rate.setText("100")` fires this before
			// `quotaLimitCheckBox` exists; the flag skips validation so that null is never read.
			if(watchingCheckBox){
				try {
					// Message exceptions never show the rate field, so only calls check its range.
					if(isCallException){
						int discountRate = Integer.valueOf(rate.getText());
						if (discountRate < 0 || discountRate > 100) {
							throw new Exception();
						}
					}
					
					Cons.log("posit 4 "+quotaLimitCheckBox);
					if(quotaLimitCheckBox.isChecked()){
						int discountQuota = Integer.valueOf(quota.getText());
						if (discountQuota < 0) {
							throw new Exception();
						}
					}
					setEnablePositiveButton(true);
				} catch (Exception e) {
					setEnablePositiveButton(false);
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	

	@Override
	public void onStart() {
		super.onStart();
		// A restart, such as coming back to the app, keeps the fields as the user left them.
		if (builtInto == mLayout) {
			return;
		}
		// Recorded first so a later `onStart` on the same view returns early.
		builtInto = mLayout;
		activity = getActivity();

		if ( isCallException ) {
			setTitle(R.string.dialog_title_exception_call_new);
		} else {
			setTitle(R.string.dialog_title_exception_msg_new);
		}

		setPositiveButton(activity.getString(R.string.dialog_add_new),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if ( isCallException ) {
							CallUsageException news = new CallUsageException();
							news.date = System.currentTimeMillis();
							news.number = number;
							news.discountRate = Integer.valueOf(rate.getText());
							// A discountMax of 0 stores "no limit" when the limit box is
							// unchecked.
							news.discountMax = !quotaLimitCheckBox.isChecked()?0:Integer.parseInt(quota.getText());
							// Checked means both directions count; unchecked stores outgoing only.
							news.type = discountOutgoingAndIncomingCall.isChecked() ? CallUsageException.TYPE_INCOMING_AND_OUTGOING : CallUsageException.TYPE_OUTGOING_ONLY;
							news.insert(activity);
							// Rebuilt after the insert so the month totals include the new rule.
							CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(getActivity());
						} else {
							MessageUsageException news2 = new MessageUsageException();
							news2.date = System.currentTimeMillis();
							news2.number = number;
							// The rate field is hidden for messages but still holds its initial
							// `100`, so message exceptions store a 100 percent rate.
							news2.discountRate = Integer.valueOf(rate.getText());
							news2.discountMax = !quotaLimitCheckBox.isChecked()?0:Integer.parseInt(quota.getText());
							news2.type = discountOutgoingAndIncomingCall.isChecked() ? MessageUsageException.TYPE_INCOMING_AND_OUTGOING : MessageUsageException.TYPE_OUTGOING_ONLY;
							news2.insert(activity);
							MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(getActivity());
						}
						
						// Tells other parts of the app to refresh their usage display after the
						// change.
						activity.sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
						dismiss();
					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		// Enabled at start because the defaults, rate `100` with no limit, already pass
		// validation.
		setEnablePositiveButton(true);
		
		
		Cons.log("posit "+(!isCallException));
		
		rate = new TitleUnitEditText(activity);
		rate.setInputType(InputType.TYPE_CLASS_NUMBER);
		rate.setTitle(R.string.call_exception_discount_rate);
		rate.setUnit(R.string.call_exception_discount_rate_unit);
		rate.setTextWatcher(watcher );
		rate.setText("100");
		
		quota = new TitleUnitEditText(activity);
		// Hidden until the limit box is checked; its value is read only when the box is checked.
		quota.setVisibility(View.GONE);
		quota.setInputType(InputType.TYPE_CLASS_NUMBER);
		quota.setTitle(R.string.call_exception_discount_max);
		if ( isCallException ) {
			quota.setUnit(R.string.unit_call_min);
		} else {
			quota.setUnit(R.string.unit_msg_count);
		}
		quota.setTextWatcher(watcher );
		
		
		quotaLimitCheckBox = new CheckBox(activity);
		quotaLimitCheckBox.setText(R.string.call_exception_discount_limit);
		quotaLimitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				quota.setVisibility(isChecked?View.VISIBLE:View.GONE);
				// Re-validates on toggle: checking the box with an empty quota disables Add, and
				// unchecking it re-enables Add. The listener ignores the null and zero arguments.
				watcher.onTextChanged(null, 0, 0, 0);
			}
		});
		
		Cons.log("posit 44 "+quotaLimitCheckBox);
		
		discountOutgoingAndIncomingCall = new CheckBox(activity);
		if (isCallException) {
			discountOutgoingAndIncomingCall.setText(R.string.setting_exception_discount_call_type_outgoing_incoming);
		} else {
			discountOutgoingAndIncomingCall.setText(R.string.setting_exception_discount_msg_type_outgoing_incoming);
		}
		
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(activity);
		tv.setGravity(Gravity.CENTER);
		tv.setText(target);
		tv.setTextSize(20);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setPadding(10, 10, 10, 10);
		ll.addView(tv);
		if(isCallException){
			ll.addView(rate);
		}
		ll.addView(quota);
		
		ll.addView(quotaLimitCheckBox);
		ll.addView(discountOutgoingAndIncomingCall);
		setView(ll);
		
		// Set last, once every field the watcher reads exists.
		watchingCheckBox = true;
		
	}
	
	private boolean watchingCheckBox;
	/** The dialog view that the fields were built into. */
	private View builtInto;
	
	
	
}
