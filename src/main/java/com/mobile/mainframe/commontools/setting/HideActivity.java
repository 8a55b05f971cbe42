package com.mobile.mainframe.commontools.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the Wi-Fi set-up screens when they lose focus to a system window: coming to the front
 * takes that window away, and the activity closes at once, so the set-up screen is back on top.
 */
public class HideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
