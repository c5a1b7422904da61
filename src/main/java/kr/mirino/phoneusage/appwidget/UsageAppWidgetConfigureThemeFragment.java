/*
 * Shows a dialog with one live preview per widget theme, built for the widget kind of the
 * configuring activity, and hands the tapped theme back to that activity. Each preview is a new
 * view from widget host 10224, drawn through the activity's updateWidget with its theme number,
 * and that number is also stored as the view's tag. Two swatches above the list switch the list's
 * background between black and light grey, so the previews can be judged against either. Tapping a
 * preview dismisses the dialog and calls setWidgetTheme, which rebuilds the activity's screen.
 */
package kr.mirino.phoneusage.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.ui.fragment.dialog.GeneticDialogFragment;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class UsageAppWidgetConfigureThemeFragment extends GeneticDialogFragment implements OnClickListener  {

    private String mTickerContentType;
    private String mDisplayType;
    private int mNotificationTheme;
    private LinearLayout widgetHolderLinearLayout;
    private UsageAppWidgetConfigureActivity configureActivity;
    private AppWidgetProviderInfo widgetProviderInfo;
    private String widgetClassName;

    /**
     * Leaves configureActivity and widgetClassName unset; onStart reads both, so only an instance
     * made through the other constructor can build its content.
     */
    public UsageAppWidgetConfigureThemeFragment() {
    }

    /**
     * Copies the widget kind and the provider metadata from the activity when the dialog is
     * created.
     */
    public UsageAppWidgetConfigureThemeFragment(UsageAppWidgetConfigureActivity configureActivity) {
        this();
        activity = this.getActivity();
        this.configureActivity = configureActivity;
        widgetClassName = configureActivity.getWidgetClassName();
        widgetProviderInfo = configureActivity.getWidgetProviderInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The body is built here, once the fragment is attached, so getContext and getActivity
        // return the host.
        activity = this.getActivity();
        setTitle(R.string.select_theme);
        setNegativeButton(getString(R.string.popup_close), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDetached())
                    dismiss();
            }
        });
        LinearLayout mainLayout = new LinearLayout(this.getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView sv = new ScrollView(this.getContext());
        sv.setScrollbarFadingEnabled(false);
        widgetHolderLinearLayout = new LinearLayout(this.getContext());
        widgetHolderLinearLayout.setOrientation(LinearLayout.VERTICAL);
        widgetHolderLinearLayout.setPadding(0, 0, 15, 0);
        // The two swatches share the row equally, each 75 px tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 75);
        lp.weight = 1;
        LinearLayout bgColor = new LinearLayout(this.getContext());
        OnClickListener bgClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped swatch's own background becomes the list background; the previews'
                // themes are not changed.
                widgetHolderLinearLayout.setBackgroundDrawable(v.getBackground());

            }
        };
        TextView blackView = new TextView(this.getContext());
        blackView.setBackgroundColor(Color.BLACK);
        blackView.setTextColor(Color.LTGRAY);
        blackView.setOnClickListener(bgClick);
        blackView.setText(R.string.bg_color_black);
        blackView.setGravity(Gravity.CENTER);
        bgColor.addView(blackView, lp);
        TextView greyView = new TextView(this.getContext());
        greyView.setBackgroundColor(Color.LTGRAY);
        greyView.setTextColor(Color.BLACK);
        greyView.setText(R.string.bg_color_grey);
        greyView.setOnClickListener(bgClick);
        greyView.setGravity(Gravity.CENTER);
        bgColor.addView(greyView, lp);
        mainLayout.addView(bgColor);
        mainLayout.addView(sv);

        AppWidgetHost appWidgetHost=new AppWidgetHost(this.getActivity(),10224);

        GeneticPlanAdapter plan = PlanAdapter.getAdapter(this.getContext());
        mDisplayType = plan.getPlanSharedPreferences(this.getContext()).getString("notification_ticker_content", "dcm");
        mTickerContentType = plan.getPlanSharedPreferences(this.getContext()).getString("notification_ticker_content_type", "000");
        mNotificationTheme = plan.getPlanSharedPreferences(this.getContext()).getInt("notification_theme", 0);

        if (widgetClassName.contains("11")) {
            // The activity's hostViewLp object is reused and mutated for every preview, so the
            // margins also apply to the activity's own preview.
            LinearLayout.LayoutParams widgetLp = configureActivity.getWidgetLayoutParams();
            widgetLp.setMargins(5,5,5,5);
            // Five themes, numbered 101 to 105, are shown for the "11" kind.
            for (int i=0;i<5;i++) {
                int theme = (i + 1) + 100;
                AppWidgetHostView hostView = appWidgetHost.createView(this.getContext(),appWidgetHost.allocateAppWidgetId(),widgetProviderInfo);
                configureActivity.updateWidget(hostView, theme);
                // The tag carries the theme number to onClick.
                hostView.setTag(theme);
                hostView.setPadding(0, 0, 0, 15);
                hostView.setOnClickListener(this);
                hostView.setLayoutParams(widgetLp);
                widgetHolderLinearLayout.setGravity(Gravity.CENTER);
                widgetHolderLinearLayout.addView(hostView);
            }
        } else if (widgetClassName.contains("21")) {
            LinearLayout.LayoutParams widgetLp = configureActivity.getWidgetLayoutParams();
            widgetLp.setMargins(5,5,5,5);
            // Four themes, numbered 201 to 204, are shown for the "21" kind.
            for (int i=0;i<4;i++) {
                int theme = (i + 1) + 200;
                AppWidgetHostView hostView = appWidgetHost.createView(this.getContext(),appWidgetHost.allocateAppWidgetId(),widgetProviderInfo);
                configureActivity.updateWidget(hostView, theme);
                hostView.setTag(theme);
                hostView.setPadding(0, 0, 0, 15);
                hostView.setOnClickListener(this);
                hostView.setLayoutParams(widgetLp);
                widgetHolderLinearLayout.setGravity(Gravity.CENTER);
                widgetHolderLinearLayout.addView(hostView);
            }
        } else {
            // Other kinds get themes 0 to 6 with no fixed layout params, so each preview keeps its
            // default size.
            for (int i = 0; i <= 6; i++) {
                AppWidgetHostView hostView = appWidgetHost.createView(this.getContext(),appWidgetHost.allocateAppWidgetId(),widgetProviderInfo);
                configureActivity.updateWidget(hostView, i);
                hostView.setPadding(0, 0, 0, 15);
                hostView.setTag(i);
                hostView.setOnClickListener(this);
                widgetHolderLinearLayout.setGravity(Gravity.CENTER);
                widgetHolderLinearLayout.addView(hostView);
            }
        }
        sv.addView(widgetHolderLinearLayout);
        setView(mainLayout);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the theme is applied; setWidgetTheme then rebuilds the
        // activity's preview and rows, and the theme is saved only when done is pressed there.
        if (!isDetached())
            dismiss();
        // The tag is the Integer theme set when the preview was created.
        int theme = (Integer)v.getTag();
        configureActivity.setWidgetTheme(theme);
    }
}
