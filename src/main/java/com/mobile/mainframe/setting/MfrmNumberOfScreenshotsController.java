/*
 * Dialog-style activity for choosing how many screenshots to take, from one to four. The view
 * reports which option was tapped. Each handler returns the count to the caller both as the result
 * code and as a string extra, then finishes. A touch that reaches the activity closes it without
 * setting a result.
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

/**
 * 功能描述：选择截屏张数
 */
public class MfrmNumberOfScreenshotsController extends BaseController implements MfrmNumberOfScreenshotsView.MfrmNumberOfScreenshotsDalegate {

  private MfrmNumberOfScreenshotsView numberOfScreenshotsView;
  /**
   * Each count is a string put under its own key, so the caller must read the key that matches the
   * result code.
   */
  private String SCREENSHOTS_NUMBER_ONE = "1";
  private String SCREENSHOTS_NUMBER_TWO = "2";
  private String SCREENSHOTS_NUMBER_THREE = "3";
  private String SCREENSHOTS_NUMBER_FOUR = "4";

  @Override protected void onCreateFunc(Bundle savedInstance) {
    setContentView(R.layout.activity_number_of_screenshots_controller);
    numberOfScreenshotsView = (MfrmNumberOfScreenshotsView) findViewById(R.id.mfrm_number_of_screenshots_view);
    numberOfScreenshotsView.setDelegate(this);
    setViewStyle();
  }

  @Override protected void getBundleData() {
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("\u672c\u5730\u914d\u7f6e-\u622a\u5c4f\u5f20\u6570\u9009\u62e9\u6846");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("\u672c\u5730\u914d\u7f6e-\u622a\u5c4f\u5f20\u6570\u9009\u62e9\u6846");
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

  /**
   * Any touch the layout does not consume finishes the activity with no result set.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    finish();
    return true;
  }

  @Override public void MessageNotify(long lLoginID, String pBuf, int nBufLen, int nSeq) {
  }

  @Override public void MainNotifyFun(int iType, int iLoginID, String pJson, int nJsonLen, Object obj) {
  }

  /**
   * Returns result code 1 with the extra screenshotsOne set to "1"; the other three handlers
   * follow the same pattern with codes 2 to 4.
   */
  @Override public void onClickNumberOne() {
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("screenshotsOne", SCREENSHOTS_NUMBER_ONE);
    mIntent.putExtras(bundle);
    // The count itself is the result code instead of RESULT_OK, so callers tell the choices apart
    // by resultCode.
    setResult(1, mIntent);
    finish();
  }

  @Override public void onClickNumberTwo() {
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("screenshotsTwo", SCREENSHOTS_NUMBER_TWO);
    mIntent.putExtras(bundle);
    setResult(2, mIntent);
    finish();
  }

  @Override public void onClickNumberThree() {
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("screenshotsThree", SCREENSHOTS_NUMBER_THREE);
    mIntent.putExtras(bundle);
    setResult(3, mIntent);
    finish();
  }

  @Override public void onClickNumberFour() {
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("screenshotsFour", SCREENSHOTS_NUMBER_FOUR);
    mIntent.putExtras(bundle);
    setResult(4, mIntent);
    finish();
  }
}
