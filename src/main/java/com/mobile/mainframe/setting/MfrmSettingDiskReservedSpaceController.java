/*
 * A dialog-style screen for choosing the disk reserved space from five preset values. It hosts the
 * selection view and acts as its delegate. For each choice it puts the value as a string extra
 * under that choice's own key, sets a distinct result code and finishes. Page and session timing
 * are reported to the analytics agent in onResume and onPause. Any touch that no child view takes
 * closes the screen without a result.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

public class MfrmSettingDiskReservedSpaceController extends BaseController implements MfrmSettingDiskReservedSpaceView.MfrmSettingDiskReservedPaceDalegate{

    private MfrmSettingDiskReservedSpaceView settingDiskReservedPaceView;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_setting_disk_reserved_space_controller);
        settingDiskReservedPaceView = (MfrmSettingDiskReservedSpaceView) findViewById(R.id.mfrm_setting_disk_reserved_pace_view);
        settingDiskReservedPaceView.setDelegate(this);
        setViewStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地配置-磁盘预留空间选择框");    //统计页面
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地配置-磁盘预留空间选择框"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This is the same full-width stretch as the other selection dialogs; writing lp back is
        // what applies it.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClickDiskReservedPaceOne() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Each option uses its own extra key, so the caller must read the key that matches the
        // result code: 5 pairs with diskReservedPaceOne and 9 pairs with diskReservedPaceFive.
        bundle.putString("diskReservedPaceOne","50");
        intent.putExtras(bundle);
        // Result codes 5 through 9 map in order to the five options. These codes and the keys are
        // the only way the caller can tell the options apart.
        setResult(5,intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceTwo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceTwo","100");
        intent.putExtras(bundle);
        setResult(6,intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceThree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceThree","200");
        intent.putExtras(bundle);
        setResult(7, intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceFour() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFour","500");
        intent.putExtras(bundle);
        setResult(8,intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceFive() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The value is passed as a string, not a number, so the caller must parse it before doing
        // any arithmetic with it.
        bundle.putString("diskReservedPaceFive","1024");
        intent.putExtras(bundle);
        setResult(9,intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size,
                              Object udata) {
    }
}
