/*
 * Acts as an invisible launch step. It draws no layout and makes the status bar transparent with
 * light-mode icons. When it is not the root of its task it just finishes, so entering an app that
 * is already running adds no second welcome screen. Otherwise it starts MfrmWelcome and finishes.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.util.StatusBarUtil;

public class GuiderEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen never sets a content view, so the window background is cleared before
        // super.onCreate and no default background is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏透明
            StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        if (!isTaskRoot()) {
            finish();
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(GuiderEmptyActivity.this, MfrmWelcome.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
