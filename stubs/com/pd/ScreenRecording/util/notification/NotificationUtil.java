// Stand-in for com.pd.ScreenRecording.util.notification.NotificationUtil of the screen-recording
// library, which is not served. The app's notification goes with its foreground service, so this
// only logs the call.
package com.pd.ScreenRecording.util.notification;

import android.util.Log;

public class NotificationUtil {

    public static final NotificationUtil INSTANCE = new NotificationUtil();

    private NotificationUtil() {
    }

    public void deleteNotification() {
        Log.i("NotificationUtil", "deleteNotification");
    }
}
