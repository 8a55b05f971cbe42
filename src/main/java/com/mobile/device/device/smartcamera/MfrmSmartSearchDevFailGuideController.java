/*
 * Shows the screen for a failed camera search or connection, and handles the choices that the
 * MfrmSmartSearchDevFailGuide view passes back through its delegate interface. onCreate reads
 * searchType, from, barCode and type from the launching intent, and type 1 swaps the tip text for
 * the connection-failed message. Retry sends searchType, from and barCode back to the Wi-Fi
 * selection screen, and the reset button opens the reset guide. Cancel or the back key asks for
 * confirmation before going to the main screen, and onResume and onPause report the page to Umeng
 * analytics.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索小天失败界面控制器
 *
 */
public class MfrmSmartSearchDevFailGuideController extends Activity implements MfrmSmartSearchDevFailGuide.SearchDevFailGuideDelegate {

    private String TAG = "MfrmSmartSearchDevFailGuideController";
    private MfrmSmartSearchDevFailGuide mfrmSmartSearchDevFailGuide;
    private Integer searchType;
    private String barCode;
    private int fromTag;
    private Integer type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdevfailguide_controller);
        // The window also gets a white status bar color only when StatusBarLightMode returns
        // nonzero; a zero result skips that.
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        mfrmSmartSearchDevFailGuide = (MfrmSmartSearchDevFailGuide) findViewById(R.id.SearchDevFail);
        mfrmSmartSearchDevFailGuide.setDelegate(this);
        // The extras must be read before the type check below, because type is set only inside
        // getBundleData.
        getBundleData();
        if (type == 1) {
            ((TextView) mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString)).setText(getResources().getString(R.string.smart_camera_connect_device_failed));
        }
    }


    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(TAG, "bundle == null");
            return;
        }
        // A missing key gives getInt's default of 0 and getString's null, and type asks for 0
        // explicitly.
        searchType = bundle.getInt("searchType");
        type = getIntent().getExtras().getInt("type", 0);
        fromTag = bundle.getInt("from");
        barCode = bundle.getString("barCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that the analytics
        // visit is closed.
        MobclickAgent.onPageStart("配置向导-搜索小天失败");
        MobclickAgent.onResume(this);
        // Reads the extras again and repeats the type 1 text swap each time the screen comes back
        // to the foreground.
        if (getIntent().getExtras().getInt("type", 0) == 1) {
            ((TextView) mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString)).setText(getResources().getString(R.string.smart_camera_connect_device_failed));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-搜索小天失败");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickCancel() {
        // The dialog's listener runs only on confirm, so until then the user stays on this screen.
        final CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(fromTag);
            }
        });

    }

    @Override
    public void onClickCheckRest() {
        Intent intent = new Intent(this, MfrmSmartResetDevGuide.class);
        startActivity(intent);
    }

    @Override
    public void onClickRetry() {
        Bundle bundle = new Bundle();
        // Sends back the same three values this screen received, so the Wi-Fi step restarts with
        // the original search mode, origin and bar code; type is not forwarded.
        bundle.putInt("searchType", searchType);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        // Finishing here removes this screen, so going back from the Wi-Fi step does not return to
        // it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event becomes the cancel confirmation and is consumed; repeat
        // events and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回到主界面
     */
    private void activitySkipToMain(int FromType) {
        Intent intent = new Intent(this, MainActivity.class);
        // fromTag 1 sets MainActivity's static switch value to 1, and any other value, including
        // the default 0 from a missing extra, sets 10. The value is set before startActivity, so
        // it is already in place when MainActivity runs.
        if (FromType == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
