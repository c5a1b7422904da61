/*
 * LTE couple plan that stores a partner's name and number next to the tier quotas, with a per-tier
 * partner allowance in coupleDiscount. init(Context) restores the tier and partner from a private
 * preference file named after the class, and saveSetting writes them back. Saving also inserts
 * outgoing-only call and message exceptions for the partner, with the call cap taken from
 * coupleDiscount. getPlanInfo appends the partner and that allowance to the base plan text.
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

public class SKT_LTE_COUPLE extends GeneticPlanAdapter
{

	public static final int	COUPLE52		= 52;
	public static final int	COUPLE62		= 62;
	public static final int	COUPLE72		= 72;
	public static final int	COUPLE85		= 85;
	public static final int	COUPLE100		= 100;

	/**
	 * Per-tier partner figure, used both as the minute count shown in getPlanInfo and as
	 * discountMax of the saved call exception.
	 */
	private int														coupleDiscount;
	private String												coupleName;
	private String												coupleNumber;
	private int														price;

	/**
	 * Public no-argument constructor required by the reflective creation in
	 * PlanAdapter.getAdapter.
	 */
	public SKT_LTE_COUPLE()
	{
	}

	public SKT_LTE_COUPLE(int type)
	{
		setType(type);
	}

	@Override
	public void setType(int type)
	{
		this.type = type;

		// Example: 72 gives price 72000, data 9216, call 300, message 450, coupleDiscount 5000.
		// Unknown codes keep all previous values, including coupleDiscount.
		switch (type)
		{
			case COUPLE52:
				price = 52000;
				data = 2048;
				call = 150;
				message = 250;
				coupleDiscount = 1000;
				break;
			case COUPLE62:
				price = 64000;
				data = 5120;
				call = 200;
				message = 350;
				coupleDiscount = 3000;
				break;
			case COUPLE72:
				price = 72000;
				data = 9216;
				call = 300;
				message = 450;
				coupleDiscount = 5000;
				break;
			case COUPLE85:
				price = 85000;
				data = 23712;
				call = 450;
				message = 650;
				coupleDiscount = 7000;
				break;
			case COUPLE100:
				price = 94000;
				data = 18432;
				call = 850;
				message = 1050;
				coupleDiscount = 10000;
				break;
		}
	}

	@Override
	public View getPlanInfo(Activity activity)
	{
		View view = super.getPlanInfo(activity);
		TextView tv = (TextView) view.getTag();
		// Example: tier 52 appends the partner name, the formatted number and "1000분 통화 무료, 문자
		// 무료"; it relies on the base view's tag being the TextView.
		tv.append("\n- 커플요금제: " + coupleName + " (" + PhoneNumberUtils.formatNumber(coupleNumber) + ")" + " " + coupleDiscount
				+ "분 통화 무료, 문자 무료");
		return view;
	}

	@Override
	public String toString()
	{
		return "LTE 커플 " + type;
	}

	@Override
	public void init(Hashtable<String, String> profile_info)
	{
		// Partner fields come from the profile before delegating; the tier, and so coupleDiscount,
		// is left unchanged.
		coupleName = profile_info.get("couple_name");
		coupleNumber = Cons.stripPhoneNumber(profile_info.get("couple_number"));
		super.init(profile_info);
	}

	@Override
	public void init(Context context)
	{
		// Reads the preference file named after this class; with nothing saved, the tier defaults
		// to COUPLE52 and the partner fields to empty strings.
		SharedPreferences sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// The tier must be restored first, because it sets coupleDiscount, which saveSetting later
		// uses as the call cap, and it fills the quotas before the base init runs.
		setType(sharedPreferences.getInt("type", COUPLE52));

		coupleName = sharedPreferences.getString("couple_name", "");
		coupleNumber = Cons.stripPhoneNumber(sharedPreferences.getString("couple_number", ""));

		super.init(context);
	}

	@Override
	public void saveSetting(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt("type", type);
		editor.putString("couple_name", coupleName);
		editor.putString("couple_number", coupleNumber);
		editor.commit();

		super.saveSetting(context);

		// Each save inserts a new call exception dated now: 100 percent off outgoing calls to the
		// partner, capped at coupleDiscount, for example 3000 for tier 62.
		CallUsageException exception = new CallUsageException();
		exception.date = System.currentTimeMillis();
		exception.number = coupleNumber;
		exception.discountRate = 100;
		exception.discountMax = coupleDiscount;
		exception.type = CallUsageException.TYPE_OUTGOING_ONLY;
		exception.insert(context);

		// Message counterpart of the call exception, using discountMax -1 instead of a tier-based
		// cap.
		MessageUsageException msgException = new MessageUsageException();
		msgException.date = System.currentTimeMillis();
		msgException.number = coupleNumber;
		msgException.discountRate = 100;
		msgException.discountMax = -1;
		msgException.type = MessageUsageException.TYPE_OUTGOING_ONLY;
		msgException.insert(context);
	}

	@Override
	public int getSentMMSWeight()
	{
		return 2;
	}
}
