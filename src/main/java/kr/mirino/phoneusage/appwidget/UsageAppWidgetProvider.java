/*
 * Draws the usage widget from settings saved per widget id, reusing the content view of the usage
 * notification as the widget's layout. updateWidget reads the theme, the item letters and the mode
 * digits that the configure screen saved, falling back to 0, "dcm" and "000" for a widget that was
 * never configured. It builds the views through getRemoteView, makes a tap on the main layout fire
 * a pending intent, and pushes the result to the widget manager.
 */
package kr.mirino.phoneusage.appwidget;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.service.NotificationService;

public class UsageAppWidgetProvider extends MirinoAppWidgetProvider {
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final SharedPreferences pref = Cons.getWidgetSharedPreferences(context);
        int  mNotificationTheme = pref.getInt(appWidgetId+"_theme", 0);
        String mTickerContent = pref.getString(appWidgetId+"_content", "dcm");
        String mTickerContentType = pref.getString(appWidgetId+"_content_type", "000");

        RemoteViews rv = getRemoteView(context, mNotificationTheme, mTickerContent, mTickerContentType);
        rv.setOnClickPendingIntent(R.id.main_layout, getPendingIntent(context));
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    public static RemoteViews getRemoteView(Context context,int mNotificationTheme,String mTickerContent,String mTickerContentType){
        Notification noti = NotificationService.getNotification(context, mNotificationTheme, mTickerContent, mTickerContentType, false);
        return noti.contentView;
    }

}
