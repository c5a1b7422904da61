/*
 * Holds one row of a usage notification: a title, a display string, the usage fraction, its
 * whole-number percentage and a state derived by NotificationService.getStateFromPercent.
 */
package kr.mirino.phoneusage.service;

import android.content.Context;

import kr.mirino.phoneusage.UsageManager;

public class NotificationItem {
    public String title, value;
    public int percent100, state;
    public float percent;

    public NotificationItem(float percent, String title, String value) {
        this.percent = percent;
        this.state = NotificationService.getStateFromPercent(percent);
        this.title = title;
        this.value = value;
        // The cast truncates the fraction: 0.456 gives 45.
        this.percent100 = (int) (percent * 100);
    }

    public NotificationItem(Context context, String ov, int showPref, UsageManager.Usage usage) {
        percent = usage.percent;
        state = NotificationService.getStateFromPercent(percent);
        title = ov;

        percent100 = (int) (percent * 100);
        // showPref picks the text: the used or left amount from the usage, or percent100 or its
        // complement (45 used shows "55 %" left). Any other value leaves value null.
        switch (showPref) {
            case NotificationService.NOTIFICATION_TYPE_USED:
                value = usage.getUsedString();
                break;
            case NotificationService.NOTIFICATION_TYPE_LEFT:
                value = usage.getLeftString();
                break;
            case NotificationService.NOTIFICATION_TYPE_USED_PERCENT:
                value = percent100 + " %";
                break;
            case NotificationService.NOTIFICATION_TYPE_LEFT_PERCENT:
                value = (100 - percent100) + " %";
                break;
        }
    }
}
