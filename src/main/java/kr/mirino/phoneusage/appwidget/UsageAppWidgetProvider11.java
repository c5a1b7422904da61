/*
 * Builds and pushes the display for one home-screen widget that uses the 101–105 layout family.
 * updateWidget reads that widget's theme, content and content-type settings from the widget
 * SharedPreferences, using keys prefixed with the widget id. It passes them to getRemoteView,
 * attaches the click PendingIntent from the parent provider, and hands the result to
 * AppWidgetManager. getRemoteView has NotificationService fill an array of notification items and
 * copies the first three values into the data, call and msg text views.
 */
package kr.mirino.phoneusage.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.service.NotificationItem;
import kr.mirino.phoneusage.service.NotificationService;

public class UsageAppWidgetProvider11 extends MirinoAppWidgetProvider {

    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int widgetId) {

        SharedPreferences pref = Cons.getWidgetSharedPreferences(context);

        // Keys take the form "<widgetId>_theme". For example, widget 7 reads "7_theme". A missing
        // theme yields 0, which matches no case below and falls back to appwidget_101.
        int mNotificationTheme = pref
                .getInt(String.valueOf(widgetId) + "_theme", 0);
        String mTickerContent = pref.getString(
                String.valueOf(widgetId) + "_content", "dcm");
        String mTickerContentType = pref.getString(
                String.valueOf(widgetId) + "_content_type", "000");

        RemoteViews rv = getRemoteView(context, mNotificationTheme,
                mTickerContent, mTickerContentType);

        rv.setOnClickPendingIntent(R.id.widet, getPendingIntent(context));
        appWidgetManager.updateAppWidget(widgetId, rv);

    }

    public static RemoteViews getRemoteView(Context context,
            int mNotificationTheme, String mTickerContent, String mTickerContentType) {

        // getNotificationContent fills this array in place. Any of the first three slots it leaves
        // null is shown as empty text.
        NotificationItem[] notiItems = new NotificationItem[4];
        NotificationService.getNotificationContent(context, mTickerContent,
                mTickerContentType, notiItems);

        // The default covers theme 0 and every value outside 101–105, so resId always names a
        // valid layout.
        int resId = R.layout.appwidget_101;
        switch (mNotificationTheme) {
        case 101:
            resId = R.layout.appwidget_101;
            break;
        case 102:
            resId = R.layout.appwidget_102;
            break;
        case 103:
            resId = R.layout.appwidget_103;
            break;
        case 104:
            resId = R.layout.appwidget_104;
            break;
        case 105:
            resId = R.layout.appwidget_105;
            break;
        }

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                resId);

        String item0 = "";
        String item1 = "";
        String item2 = "";

        // Only slots 0–2 reach the views. The null checks keep an unfilled slot from throwing when
        // value is read.
        if (notiItems.length > 0 && notiItems[0] != null)
            item0 = notiItems[0].value;
        if (notiItems.length > 1 && notiItems[1] != null)
            item1 = notiItems[1].value;
        if (notiItems.length > 2 && notiItems[2] != null)
            item2 = notiItems[2].value;

        // The layout chosen above must contain the data, call and msg ids, or these updates have
        // no target.
        updateViews.setTextViewText(R.id.data, item0);
        updateViews.setTextViewText(R.id.call, item1);
        updateViews.setTextViewText(R.id.msg, item2);

        return updateViews;

    }
}
