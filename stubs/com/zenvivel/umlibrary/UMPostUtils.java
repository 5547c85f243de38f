// Stand-in for com.zenvivel.umlibrary.UMPostUtils of the analytics library, which is not
// served: it only logs what it is given.
package com.zenvivel.umlibrary;

import android.content.Context;
import android.util.Log;

public class UMPostUtils {

    public static final UMPostUtils INSTANCE = new UMPostUtils();

    private static final String TAG = "UMPostUtils";

    private UMPostUtils() {
    }

    public void init(Context context, String appKey) {
        Log.i(TAG, "init: " + appKey);
    }

    public void submitPolicyGrant(Context context, boolean granted) {
        Log.i(TAG, "submitPolicyGrant: " + granted);
    }

    public void onActivityResume(Context context) {
        Log.i(TAG, "onActivityResume: " + context.getClass().getSimpleName());
    }

    public void onActivityPause(Context context) {
        Log.i(TAG, "onActivityPause: " + context.getClass().getSimpleName());
    }

    public void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent: " + eventId + " " + label);
    }

    public void onPageEvent(Context context, String pageId, String label) {
        Log.i(TAG, "onPageEvent: " + pageId + " " + label);
    }
}
