/*
 * Dialog-style activity that lets the user choose a login method and returns the choice to its
 * caller. The "from" value read in getBundleData decides which rows MfrmLoginModelSelectView
 * shows. onSelectLoginModel sends the chosen type back as an extra with RESULT_OK. Cancel or a
 * touch that reaches the activity just finishes it without setting a result.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：登录方式选择控制器
 */
public class MfrmLoginModelSelectController extends BaseController implements MfrmLoginModelSelectView.MfrmLoginModelSelectDalegate {

  private MfrmLoginModelSelectView loginModelSelectView;
  private int from;

  @Override protected void onCreateFunc(Bundle savedInstance) {
    setContentView(R.layout.activity_loginmodel_controller);
    loginModelSelectView = (MfrmLoginModelSelectView) findViewById(R.id.mfrm_loginmodel_view);
    loginModelSelectView.setDelegate(this);
    setViewStyle();
    // With from 1, fingerprint is hidden and gesture is hidden unless a gesture password is set;
    // with from 2, gesture is hidden and fingerprint shows only if it is enabled; any other value
    // hides both.
    if (from == 1) {
      loginModelSelectView.isShowFingerPrint(false);
      if (!CommonUtil.isSetGesturePassword(this)) {
        loginModelSelectView.isShowGesture(false);
      }
    } else if (from == 2) {
      loginModelSelectView.isShowGesture(false);
      if (CommonUtil.getFingerPrintEnable(this)) {
        loginModelSelectView.isShowFingerPrint(true);
      } else {
        loginModelSelectView.isShowFingerPrint(false);
      }
    } else {
      loginModelSelectView.isShowGesture(false);
      loginModelSelectView.isShowFingerPrint(false);
    }
    // The account row is always shown, which also hides the device-verify row.
    loginModelSelectView.isShowAccount(true);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("\u767b\u5f55\u65b9\u5f0f\u9009\u62e9\u6846");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("\u767b\u5f55\u65b9\u5f0f\u9009\u62e9\u6846");
    MobclickAgent.onPause(this);
  }

  private void setViewStyle() {
    WindowManager wm = this.getWindowManager();
    Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
    WindowManager.LayoutParams lp = this.getWindow().getAttributes(); //获取对话框当前的参数
    // The multiplier of 1.0 makes the window exactly the display width.
    lp.width = (int) (d.getWidth() * 1.0);
    this.getWindow().setAttributes(lp);
  }

  @Override protected void getBundleData() {
    Bundle bundle = getIntent().getExtras();
    //assert是确保不为空
    assert bundle != null;
    // A missing key gives 0, which hides both the fingerprint and the gesture rows.
    from = bundle.getInt("from");
  }

  @Override public void MessageNotify(long lLoginID, String pBuf, int nBufLen, int nSeq) {

  }

  @Override public void MainNotifyFun(int iType, int iLoginID, String pJson, int nJsonLen, Object obj) {

  }

  /**
   * Any touch the layout does not consume closes the dialog without setting a result.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    finish();
    return true;
  }

  @Override public void onSelectLoginModel(int type) {//1指纹登录，2手势登录，3账号登录，4设备验证
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();
    // The caller reads the chosen method from the "type" extra.
    bundle.putInt("type", type);
    mIntent.putExtras(bundle);
    setResult(RESULT_OK, mIntent);
    finish();
  }

  @Override public void onCancel() {
    finish();
  }
}
