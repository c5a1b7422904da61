/*
 * Builds and pushes the display for one home-screen widget that uses the 201–204 layout family.
 * updateWidget reads that widget's theme, content and content-type settings from the widget
 * SharedPreferences under keys prefixed with the widget id. It builds the views through
 * getRemoteView, sets the click PendingIntent from the parent provider on the widet view, and
 * passes everything to AppWidgetManager. getRemoteView fills an array of notification items
 * through NotificationService and shows the first three values in the data, call and msg text
 * views.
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

public class UsageAppWidgetProvider21 extends MirinoAppWidgetProvider{

    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int widgetId) {

        SharedPreferences pref = Cons.getWidgetSharedPreferences(context);

        // A widget with no stored theme reads 0. That value hits no case below, so it gets
        // appwidget_201.
        int mNotificationTheme = pref.getInt(String.valueOf(widgetId) + "_theme",
                0);
        String mTickerContent = pref.getString(String.valueOf(widgetId)
                + "_content", "dcm");
        String mTickerContentType = pref.getString(String.valueOf(widgetId)
                + "_content_type", "000");

        RemoteViews rv = getRemoteView(context,
                mNotificationTheme, mTickerContent, mTickerContentType);

        rv.setOnClickPendingIntent(R.id.widet, getPendingIntent(context));
        appWidgetManager.updateAppWidget(widgetId, rv);

    }
    
    public static RemoteViews getRemoteView(Context context, int mNotificationTheme,
            String mTickerContent, String mTickerContentType) {
        
        // getNotificationContent fills this array in place. Any slot it leaves null becomes an
        // empty string below.
        NotificationItem[] notiItems = new NotificationItem[4];
        NotificationService.getNotificationContent(context,
                mTickerContent, mTickerContentType, notiItems);
        
        // The default handles 0 and any theme outside 201–204, including the 10x values used by
        // the other widget size.
        int resId = R.layout.appwidget_201;
        switch (mNotificationTheme) {
        case 201:
            resId = R.layout.appwidget_201;
            break;
        case 202:
            resId = R.layout.appwidget_202;
            break;
        case 203:
            resId = R.layout.appwidget_203;
            break;
        case 204:
            resId = R.layout.appwidget_204;
            break;
        }

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                resId);

        String item0 = "";
        String item1 = "";
        String item2 = "";

        // Only slots 0–2 are displayed. The null checks keep an unfilled slot from throwing.
        if (notiItems.length > 0 && notiItems[0] != null)
            item0 = notiItems[0].value;
        if (notiItems.length > 1 && notiItems[1] != null)
            item1 = notiItems[1].value;
        if (notiItems.length > 2 && notiItems[2] != null)
            item2 = notiItems[2].value;

        updateViews.setTextViewText(R.id.data, item0);
        updateViews.setTextViewText(R.id.call, item1);
        updateViews.setTextViewText(R.id.msg, item2);
        
        return updateViews;
    }
}
