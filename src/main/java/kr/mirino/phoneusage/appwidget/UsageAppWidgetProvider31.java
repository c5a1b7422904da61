/*
 * Builds a widget view that reuses the layout of a full notification instead of a dedicated widget
 * layout. updateWidget reads the same per-widget theme and content settings from the widget
 * SharedPreferences. getRemoteView asks NotificationService for a complete Notification and
 * returns its contentView. The click intent goes on main_layout, so every layout that
 * getNotification can produce must contain that id.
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

public class UsageAppWidgetProvider31 extends MirinoAppWidgetProvider{
 
    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int widgetId) {

        SharedPreferences pref = Cons.getWidgetSharedPreferences(context);

        int mNotificationTheme = pref.getInt(String.valueOf(widgetId) + "_theme",
                0);
        String mTickerContent = pref.getString(String.valueOf(widgetId)
                + "_content", "dcm");
        String mTickerContentType = pref.getString(String.valueOf(widgetId)
                + "_content_type", "000");

        RemoteViews rv = getRemoteView(context, mNotificationTheme,
                mTickerContent, mTickerContentType); 
        rv.setOnClickPendingIntent(R.id.main_layout, getPendingIntent(context));
        appWidgetManager.updateAppWidget(widgetId, rv);
    }

    public static RemoteViews getRemoteView(Context context, int mNotificationTheme,
            String mTickerContent, String mTickerContentType) {
        
        
        // The stored theme is passed straight through with no fallback. The views for a theme of 0
        // depend entirely on getNotification.
        Notification noti = NotificationService.getNotification(context, mNotificationTheme, mTickerContent, mTickerContentType,false);
        return noti.contentView;
    }
    
}
