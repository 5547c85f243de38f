// Stand-in for com.zenvivel.dtcommon.privacy.ICPActivity of the privacy library, which is not
// served: a plain screen showing the app's ICP filing line.
package com.zenvivel.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ICPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView tv = new TextView(this);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n备案号：京ICP备18060885号-16A");
        setContentView(tv);
    }
}
