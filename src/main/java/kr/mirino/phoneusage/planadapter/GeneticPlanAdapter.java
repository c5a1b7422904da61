/*
 * Base plan that holds limits, reset day and notification settings, and builds the usage overview
 * row and the plan info card. init(Context) calls setType to get built-in limits, copies them as
 * originals and then applies custom_* overrides from a SharedPreferences file named after the
 * runtime class, so each subclass keeps its own settings. getOverview pulls monthly usage from
 * UsageManager and lays out tagged items. Taps on these items reach onClick, which switches the
 * activity's usage pager through showUsage. Notification settings are cached in fields on first
 * use until clearNotificationCache empties them.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.AutoResizeTextView;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragment;
import kr.mirino.phoneusage.activity.ui.fragment.UsagePagerAdapter;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.CustomPlanDialogFragment;
import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.msgusage.MessageHistory;
import kr.mirino.phoneusage.service.NotificationService;

/**
 * Base plan holding limits, the reset day and notification settings. It builds the overview and
 * plan info views. NO_LIMIT is the sentinel for a limit the plan does not define.
 */
public class GeneticPlanAdapter extends PlanAdapter implements View.OnClickListener {
    /**
     * Null means not loaded yet. Settings saved after the first notification are not seen until
     * clearNotificationCache nulls these again.
     */
    protected String mTickerContent;
    protected String mTickerContentType;
    protected String mExtraTitle;
    protected Boolean mNotificationIconHide;
    protected Integer mNotificationTheme;

    public void clearNotificationCache() {
        mNotificationIconHide = null;
        mTickerContent = null;
        mTickerContentType = null;
        mNotificationTheme = null;
    }

    /**
     * Both overloads load any missing cached setting before delegating to NotificationService.
     */
    public Notification getNotification(Context context, UsageManager.Usage dataUsage, UsageManager.Usage callUsage, UsageManager.Usage msgUsage) {
        restoreNotificationSetting(context);
        return NotificationService.getNotification(context, dataUsage, callUsage, msgUsage, mNotificationTheme, mTickerContent, mTickerContentType,
                mNotificationIconHide);
    }

    public Notification getNotification(Context context) {
        restoreNotificationSetting(context);
        return NotificationService.getNotification(context, mNotificationTheme, mTickerContent, mTickerContentType, mNotificationIconHide);
    }


    /**
     * Each field is read only while it is null and independently of the others. The ticker content
     * falls back to mTickerContentDefault, which a subclass may change in setType.
     */
    private void restoreNotificationSetting(Context context) {
        if (mNotificationIconHide == null) {
            mNotificationIconHide = getPlanSharedPreferences(context).getBoolean("notification_icon_hide", false);
        }
        if (mTickerContent == null) {
            mTickerContent = getPlanSharedPreferences(context).getString("notification_ticker_content", mTickerContentDefault);
        }
        if (mTickerContentType == null) {
            mTickerContentType = getPlanSharedPreferences(context).getString("notification_ticker_content_type", "");
        }
        if (mNotificationTheme == null) {
            mNotificationTheme = getPlanSharedPreferences(context).getInt("notification_theme", 0);
        }
    }

    /**
     * Used as the plan info title, so it follows whatever toString a subclass returns.
     */
    public String getSimplePlanName() {
        return toString();
    }

    /**
     * One lazily built instance is handed to every item added through getLayoutParam, across all
     * calls.
     */
    private LinearLayout.LayoutParams lp;
    public int type;
    /**
     * NO_LIMIT leaves a limit out of the plan info text. data is in megabytes, since getPlanInfo
     * turns it into bytes with 1024 * 1024, and call is multiplied by 60 before formatting.
     */
    public int data = NO_LIMIT;
    public int call = NO_LIMIT;
    public int message = NO_LIMIT;
    public int extra = NO_LIMIT;
    public int resetDate = 1;

    /**
     * Limits as setType set them, copied in init before custom overrides replace data, call and
     * message.
     */
    public int originalData = NO_LIMIT;
    public int originalCall = NO_LIMIT;
    public int originalMessage = NO_LIMIT;

    public boolean callOutgoingOnly = true;
    public boolean messageOutgoingOnly = true;

    @Override
    public int getResetDate() {
        return resetDate;
    }

    public String getResetRemainString(Context context) {
        int daysLeft = getResetRemainDays(context);
        return context.getString(R.string.reset_info, daysLeft);
    }

    /**
     * Counts days until the reset day of the adapter in PlanAdapter.mPlanAdapter, not of this
     * instance. Once today's date reaches the reset day, the target moves to next month. With
     * reset 15, today 20 gives next month's 15th, today 10 gives 5, and the reset day itself
     * counts a full month. Calendar is lenient by default, so day 31 in a 30-day month rolls to
     * the next month's 1st. The difference in milliseconds is divided by 86,400,000 and truncated.
     */
    public int getResetRemainDays(Context context) {

        Calendar resetCal = Calendar.getInstance();
        if (resetCal.get(Calendar.DATE) >= PlanAdapter.mPlanAdapter.getResetDate()) {
            resetCal.add(Calendar.MONTH, 1);
        }
        resetCal.set(Calendar.DATE, PlanAdapter.mPlanAdapter.getResetDate());
        resetCal.set(Calendar.HOUR, 0);
        resetCal.set(Calendar.MINUTE, 0);
        resetCal.set(Calendar.SECOND, 0);
        resetCal.set(Calendar.MILLISECOND, 0);

        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);

        Cons.log("resetDate " + resetCal.getTimeInMillis() + " today " + currentCal.getTimeInMillis());

        int daysLeft = (int) ((resetCal.getTimeInMillis() - currentCal.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        return daysLeft;
    }


    /**
     * Width 0 with weight 1 gives every item added with it an equal share of the row's width.
     */
    public LinearLayout.LayoutParams getLayoutParam() {
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
        }
        return lp;
    }

    @Override
    public View getOverview(Activity activity) {
        // Stored because getDivider and onClick use mContext, so it must be set before the
        // dividers are built.
        mContext = activity;
        Cons.log("LEAK", "getCallMonthUsage getOverview");
        UsageManager usageManager = UsageManager.getInstance(activity);
        UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(null);
        UsageManager.Usage callUsage = usageManager.getCallMonthUsage(null);
        UsageManager.Usage msgUsage = usageManager.getMessageMonthUsage(null);

        LinearLayout ll = new LinearLayout(activity);
        ll.setPadding(5, 15, 5, 15);
        View dataView = getOverviewItem(activity, R.drawable.overview_button_data, R.string.data, dataUsage.percent, Unit.getSimpleButDetailDataSizeArray(
                dataUsage.used, Unit.useGB(mContext)), Unit.getSimpleButDetailDataSizeArray(dataUsage.left, Unit.useGB(mContext)));
        ll.addView(dataView, getLayoutParam());

        // 통화량
        ll.addView(getDivider());
        View callView = getOverviewItem(activity, R.drawable.overview_button_call, R.string.call, callUsage.percent, callUsage.usedString, callUsage.leftString);

        ll.addView(callView, getLayoutParam());
        // 문자 수

        ll.addView(getDivider());
        View msgView = getOverviewItem(activity, R.drawable.overview_button_msg, R.string.msg, msgUsage.percent, msgUsage.usedString, msgUsage.leftString);
        ll.addView(msgView, getLayoutParam());

        // Subclasses read the UsageManager back from this tag to add items without fetching it
        // again.
        ll.setTag(usageManager);
        return ll;
    }

    /**
     * Two pixels wide and full height, built from mContext, so callers must set mContext first.
     */
    protected View getDivider() {
        View iv = new View(mContext);
        iv.setBackgroundResource(R.drawable.divider_vertical);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        return iv;
    }

    protected View getDataOverView(Activity activity) {
        mContext = activity;
        UsageManager usageManager = UsageManager.getInstance(activity);
        UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(null);

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        View dataView = getOverviewItem(activity, R.drawable.overview_button_data, R.string.data, dataUsage.percent, Unit.getSimpleButDetailDataSizeArray(
                dataUsage.used, Unit.useGB(mContext)), Unit.getSimpleButDetailDataSizeArray(dataUsage.left, Unit.useGB(mContext)));
        ll.addView(dataView);

        return ll;
    }

    protected View getOverviewItem(Context context, int iconResId, int stringResId, float dataPercent, String[] used, String[] left) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.plan_overview, null);

        int max = 100;
        // dataPercent is a fraction, so 0.455 gives 45. Nonzero usage that rounds to 0, such as
        // 0.004 with used "12", is raised to 1 so a sliver still shows.
        int progress = (int) (max * dataPercent);
        if (progress <= 0 && !used[0].equals("0")) {
            progress = 1;
        }

        // Under 40 is green, 40 to 79 is blue, and 80 and over is red, so 45 picks blue.
        int resId;
        if (progress < 40) {
            resId = R.drawable.overview_horizontal_graph_green;
        } else if (progress < 80) {
            resId = R.drawable.overview_horizontal_graph_blue;
        } else {
            resId = R.drawable.overview_horizontal_graph_red;
        }

        ProgressBar prog = (ProgressBar) rl.findViewById(R.id.progress);
        prog.setProgressDrawable(context.getResources().getDrawable(resId));
        prog.setMax(max);
        Cons.log("msgcount " + progress + " max " + max);
        prog.setProgress(progress);

        {
            // 클릭 리스너
            ImageView icon = (ImageView) rl.findViewById(R.id.icon);

            icon.setImageResource(iconResId);
            // The icon and the whole item both carry the string id as an Integer tag and use this
            // as listener, so onClick can tell which usage was tapped.
            icon.setTag(Integer.valueOf(stringResId));
            icon.setOnClickListener(this);
            rl.setTag(Integer.valueOf(stringResId));
            rl.setOnClickListener(this);
        }

        AutoResizeTextView tv = (AutoResizeTextView) rl.findViewById(R.id.used);
        tv.setText(used[0] + used[1]);

        return rl;
    }

    // extra가 있을 경우 show하기 위한 method
    protected View addCustomOverview(Context context, LinearLayout others, int iconResId, float dataPercent, String[] used, String[] left) {
        // Both inserts go to index 0, so the new item lands first with the divider after it. Its
        // tag is 0, which onClick ignores, so a tap on it does nothing unless the caller sets
        // another listener.
        others.addView(getDivider(), 0);
        others.addView(getOverviewItem(context, iconResId, 0, dataPercent, used, left), 0, getLayoutParam());
        return others;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener is tagged by getOverviewItem with an Integer. wibro maps
        // to the extra data page, and mContext must be a FragmentSupportActivity for showUsage.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case R.string.call:
                showUsage(mContext, UsageFragment.USAGE_CALL);
                break;
            case R.string.data:
                showUsage(mContext, UsageFragment.USAGE_DATA);
                break;
            case R.string.msg:
                showUsage(mContext, UsageFragment.USAGE_MSG);
                break;
            case R.string.wibro:
                showUsage(mContext, UsageFragment.USAGE_DATA_EXTRA);
                break;
            default:
                break;
        }

    }

    @Override
    public View getPlanInfo(final Activity activity) {
        LinearLayout rl = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.plan_info, null);

        Cons.log("readd datad " + data);
        // The long cast keeps the byte count from overflowing int, because 4096 MB is
        // 4,294,967,296 bytes.
        String[] dataUsedString = Unit.getSimpleButDetailDataSizeArray((long) data * 1024 * 1024, Unit.GB);
        String[] callUsedString = CallHistory.getString(activity, call * 60);
        String[] messageUsedString = MessageHistory.getString(activity, message);

        String dataString = (dataUsedString[0] + dataUsedString[1]);
        String callString = (callUsedString[0] + callUsedString[1]);
        String msgString = (messageUsedString[0] + messageUsedString[1]);
        TextView title = (TextView) rl.findViewById(R.id.title);
        title.setText(getSimplePlanName());
        String resetString = DateUtil.getEveryDayOfMonthString(activity, getResetDate());
        TextView content = (TextView) rl.findViewById(R.id.content);
        String text = "";

        // Each listed limit is prefixed with ", " and the first one is repaired afterwards. With
        // data and message set and call not, "- , Data: X, Msg: Y" becomes "- Data: X, Msg: Y". If
        // all three are NO_LIMIT, only the reset line is written.
        if (!(data == NO_LIMIT && call == NO_LIMIT && message == NO_LIMIT)) {// 요금제가 하나이상 있으면
            text += "- ";
            if (data != NO_LIMIT) {
                text += ", " + activity.getString(R.string.data) + ": " + dataString;
            }
            if (call != NO_LIMIT) {
                text += ", " + activity.getString(R.string.call) + ": " + callString;
            }
            if (message != NO_LIMIT) {
                text += ", " + activity.getString(R.string.msg) + ": " + msgString;
            }
            text = text.replace("- ,", "-") + "\n";
        }

        text += "- " + activity.getString(R.string.monthly_reset) + ": " + resetString;
        content.setText(text);
        // The content TextView is the tag so subclasses can append lines or replace the text.
        rl.setTag(content);
        return rl;
    }


    @Override
    public void showPlanSetup(Context context){
    }

    /**
     * Writes only the reset day and type. Limits the user changes are kept through saveCustomLimit
     * instead.
     */
    public void saveSetting(Context context) {
        SharedPreferences pref = getPlanSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("resetDate", resetDate);
        edit.putInt("type", type);
        edit.commit();
    }

    /**
     * setType runs first so the originals hold the built-in limits before custom_* values replace
     * them. Without a stored type, -1 reaches setType, which does nothing here. The reset day is
     * read after setType, so the stored value wins.
     */
    public void init(Context context) {
        SharedPreferences pref = getPlanSharedPreferences(context);
        setType(pref.getInt("type", -1));
        originalData = data;
        originalCall = call;
        originalMessage = message;
        resetDate = pref.getInt("resetDate", 1);
        if (pref.contains("custom_data")) {
            data = pref.getInt("custom_data", 0);
        }

        if (pref.contains("custom_call")) {
            call = pref.getInt("custom_call", 0);
        }
        if (pref.contains("custom_msg")) {
            message = pref.getInt("custom_msg", 0);
        }
    }

    /**
     * A negative argument leaves that limit and its stored key untouched, so (1024, -1, -1)
     * changes only data. New values apply at once and init reads them back on the next load.
     */
    public void saveCustomLimit(Context context, int data, int call, int msg) {
        SharedPreferences pref = getPlanSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        if(data >= 0){
            this.data = data;
            edit.putInt("custom_data", data);
        }

        if(call >= 0){
            this.call = call;
            edit.putInt("custom_call", call);
        }

        if(msg >= 0){
            this.message = msg;
            edit.putInt("custom_msg", msg);
        }

        edit.commit();
    }

    /**
     * Only the reset day is taken, and a missing or non-numeric value throws
     * NumberFormatException.
     */
    public void init(Hashtable<String, String> series) {
        resetDate = Integer.valueOf(series.get("resetDate"));
    }

    protected int mTickerType = -1;
    /**
     * Ticker content used when none is saved. KT_AL_SMART replaces it in setType, which matters
     * only before the cache is filled.
     */
    public String mTickerContentDefault = "dcm";

    public int getSentMMSWeight() {
        return 1;
    }

    public String getExtraTitle() {
        return mExtraTitle;
    }

    /**
     * The file name is the runtime class's simple name, so each subclass reads and writes its own
     * file.
     */
    public SharedPreferences getPlanSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        return pref;
    }


    /**
     * Casts the context, so it must be a FragmentSupportActivity. The new pager opens on the given
     * usage type.
     */
    public void showUsage(Context activity, int type) {
        FragmentSupportActivity fragmentActivity = (FragmentSupportActivity) activity;
        fragmentActivity.setSubFragmentPager(new UsagePagerAdapter(fragmentActivity.getSupportFragmentManager(), activity, type));
    }

    @Override
    public void setType(int type) {
    }


    //custom Plan 계산기를 넣을때 사용.
    public void addPlanCalculator(final Activity activity, View parentView){
        // The button is added only when the currently selected adapter is exactly this class.
        // parentView must be a LinearLayout, which getPlanInfo returns.
        GeneticPlanAdapter plan = PlanAdapter.getAdapter(activity);
        if(plan.getClass().equals(getClass())){
            LinearLayout ll = (LinearLayout) parentView;
            Button button = new Button(activity);
            button.setText(plan.toString() + " 요금제 계산기");
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomPlanDialogFragment dial = new CustomPlanDialogFragment();
                    ((FragmentSupportActivity)activity).showDialog(dial);

                }
            });


            ll.addView(button);
        }
    }
}
