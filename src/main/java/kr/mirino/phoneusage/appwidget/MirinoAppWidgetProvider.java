/*
 * Base widget provider that refreshes every placed widget of its concrete subclass on each update
 * and each received broadcast. It does this by calling the static updateWidget of whichever of the
 * four subclasses matches the runtime class. When the first widget is enabled it broadcasts an
 * update request that asks for the cache to be cleared. On deletion it removes each widget's
 * stored settings.
 */
package kr.mirino.phoneusage.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class MirinoAppWidgetProvider extends AppWidgetProvider {

	public final static String ACTION_UPDATE_WIDGET = "demo.galmoori.datausage.action.UPDATE_WIDGET";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateAllWidget(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// super.onReceive forwards the standard update broadcast to onUpdate, so for that intent
		// updateAllWidget runs twice.
		updateAllWidget(context);
	}

	private void updateAllWidget(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Ids are looked up for the runtime class, so each subclass refreshes only its own
		// widgets.
		int[] widegetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
		Cons.log("LEAK", "updateAllWidget " + widegetIds.length);
		
		for(int i=0 ; i<widegetIds.length ;i++){
			
			// Exact class comparison: a class outside these four updates nothing.
			if(this.getClass() == UsageAppWidgetProvider.class){
				UsageAppWidgetProvider.updateWidget(context, appWidgetManager, widegetIds[i]);
			}
			
			if(this.getClass() == UsageAppWidgetProvider11.class){
				UsageAppWidgetProvider11.updateWidget(context, appWidgetManager, widegetIds[i]);
			}
			
			if(this.getClass() == UsageAppWidgetProvider21.class){
				UsageAppWidgetProvider21.updateWidget(context, appWidgetManager, widegetIds[i]);
			}
			
			if(this.getClass() == UsageAppWidgetProvider31.class){
				UsageAppWidgetProvider31.updateWidget(context, appWidgetManager, widegetIds[i]);
			}
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
		intent.putExtra("clear_cache", true);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SharedPreferences sharedPreferences = Cons.getWidgetSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Keys are the widget id plus a suffix; widget 42 has "42_content", "42_theme" and
			// "42_content_type".
			editor.remove(appWidgetIds[i] + "_content");
			editor.remove(appWidgetIds[i] + "_theme");
			editor.remove(appWidgetIds[i] + "_content_type");

			editor.commit();
		}

	}
	
	protected static PendingIntent getPendingIntent(Context context) {
		Intent mIntent = new Intent(context, FragmentSupportActivity.class);
		// Request code 0 and no flags; tapping the widget opens FragmentSupportActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
		return contentIntent;
	}
}
