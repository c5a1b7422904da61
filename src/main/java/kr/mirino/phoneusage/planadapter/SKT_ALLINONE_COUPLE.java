/*
 * Couple variant of the all-in-one plan that keeps a partner's name and number alongside the tier
 * quotas. State lives in a private preference file named after the class: init(Context) restores
 * the tier and partner from it, and saveSetting writes them back. Saving also records
 * outgoing-only call and message discount exceptions for the partner number. getPlanInfo appends a
 * partner line to the base plan text.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.msgusage.MessageUsageException;

public class SKT_ALLINONE_COUPLE extends GeneticPlanAdapter {
	public static final int COUPLE44 = 44;
	public static final int COUPLE54 = 54;
	public static final int COUPLE64 = 64;
	public static final int COUPLE79 = 79;
	public static final int COUPLE94 = 94;

	private String oldName;

	private String coupleName;
	/**
	 * Partner number, kept as returned by Cons.stripPhoneNumber and formatted only when displayed.
	 */
	private String coupleNumber;

	private int price;

	/**
	 * Public no-argument constructor required by the reflective creation in
	 * PlanAdapter.getAdapter.
	 */
	public SKT_ALLINONE_COUPLE() {
	}

	public SKT_ALLINONE_COUPLE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		// Example: 64 gives price 64000, data NO_LIMIT, call 300, message 450; unknown codes leave
		// the quota fields unchanged.
		switch (type) {
		case COUPLE44:
			price = 44000;
			data = 500;
			call = 100;
			message = 250;
			oldName = "올인원 커플 45";
			break;
		case COUPLE54:
			price = 54000;
			data = NO_LIMIT;
			call = 200;
			message = 250;
			oldName = "올인원 커플 55";
			break;
		case COUPLE64:
			price = 64000;
			data = NO_LIMIT;
			call = 300;
			message = 450;
			oldName = "올인원 커플65";
			break;
		case COUPLE79:
			price = 79000;
			data = NO_LIMIT;
			call = 500;
			message = 650;
			oldName = "올인원 커플 80";
			break;
		case COUPLE94:
			price = 94000;
			data = NO_LIMIT;
			call = 900;
			message = 1050;
			oldName = "올인원 커플 95";
			break;
		}
	}

	@Override
	public View getPlanInfo(Activity activity) {
		// Relies on the base view's tag being the plan-text TextView; the appended line always
		// states 600 minutes, matching the discountMax written in saveSetting.
		View view = super.getPlanInfo(activity);
		TextView tv = (TextView) view.getTag();
		tv.append("\n- 커플요금제: " + coupleName + " (" + PhoneNumberUtils.formatNumber(coupleNumber) + ")" + " 600분 통화 무료, 문자 무료");
		return view;
	}

	@Override
	public String toString() {
		return "올인원 커플 " + type;
	}

	@Override
	public void init(Hashtable<String, String> profile_info) {
		// Partner fields are read from the profile before delegating; the tier is not changed
		// here.
		coupleName = profile_info.get("couple_name");
		coupleNumber = Cons.stripPhoneNumber(profile_info.get("couple_number"));
		super.init(profile_info);

	}

	@Override
	public void init(Context context) {
		// The file name is the simple class name, so this state is kept apart from other plans.
		// With nothing saved, the tier defaults to COUPLE54 and the partner fields to empty
		// strings.
		SharedPreferences sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// The tier is restored before the base init runs, so the quotas are already filled when it
		// does.
		setType(sharedPreferences.getInt("type", COUPLE54));

		coupleName = sharedPreferences.getString("couple_name", "");
		coupleNumber = Cons.stripPhoneNumber(sharedPreferences.getString("couple_number", ""));

		super.init(context);
	}

	@Override
	public void saveSetting(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt("type", type);
		editor.putString("couple_name", coupleName);
		editor.putString("couple_number", coupleNumber);
		editor.commit();

		super.saveSetting(context);

		// Each save inserts a new call exception dated now: a 100 percent discount capped at 600
		// for outgoing calls to the partner.
		CallUsageException exception = new CallUsageException();
		exception.date = System.currentTimeMillis();
		exception.number = coupleNumber;
		exception.discountRate = 100;
		exception.discountMax = 600;
		exception.type = CallUsageException.TYPE_OUTGOING_ONLY;
		exception.insert(context);

		// Message counterpart of the call exception, with discountMax -1 where the call record
		// uses a cap of 600.
		MessageUsageException msgException = new MessageUsageException();
		msgException.date = System.currentTimeMillis();
		msgException.number = coupleNumber;
		msgException.discountRate = 100;
		msgException.discountMax = -1;
		msgException.type = MessageUsageException.TYPE_OUTGOING_ONLY;
		msgException.insert(context);
	}

	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
