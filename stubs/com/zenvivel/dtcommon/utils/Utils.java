// Stand-in for com.zenvivel.dtcommon.utils.Utils of the dtcommon library, which is not served:
// sends an e-mail through a mailto intent.
package com.zenvivel.dtcommon.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    public void sendEmail(Activity activity, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }
}
