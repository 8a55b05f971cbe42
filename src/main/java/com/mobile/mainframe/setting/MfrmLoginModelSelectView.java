/*
 * View listing the login methods (fingerprint, gesture, account and device verification) plus a
 * cancel text. Each row click goes to the delegate as a MfrmLoginModelSelectDalegate call carrying
 * a UIMacro type constant. The controller sets row visibility through the isShow methods once the
 * view is built.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.base.BaseView;

/**
 * 功能描述：选择登录方式界面
 */
public class MfrmLoginModelSelectView extends BaseView {

  public MfrmLoginModelSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private TextView cancelTxt;
  private RelativeLayout fingerprintRl;
  private RelativeLayout gestureUnLockRl;
  private RelativeLayout userAccountRl;
  private RelativeLayout verifyDeviceRl;
  MfrmLoginModelSelectDalegate dalegate;

  public interface MfrmLoginModelSelectDalegate {
    void onSelectLoginModel(int type);

    void onCancel();
  }

  @Override protected void setInflate() {
    view = LayoutInflater.from(context).inflate(R.layout.activity_login_model_view, this);
  }

  @Override protected void initViews() {
    cancelTxt = (TextView) findViewById(R.id.txt_loginmodel_cancel);
    fingerprintRl = (RelativeLayout) findViewById(R.id.rl_ringerprint);
    gestureUnLockRl = (RelativeLayout) findViewById(R.id.rl_gesture_unlock);
    userAccountRl = (RelativeLayout) findViewById(R.id.rl_useraccount);
    verifyDeviceRl = (RelativeLayout) findViewById(R.id.rl_verify_device);
  }

  @Override protected void addListener() {
    cancelTxt.setOnClickListener(this);
    fingerprintRl.setOnClickListener(this);
    gestureUnLockRl.setOnClickListener(this);
    userAccountRl.setOnClickListener(this);
    verifyDeviceRl.setOnClickListener(this);
  }

  /**
   * The inherited delegate is cast without an instanceof check, so it must be set to a
   * MfrmLoginModelSelectDalegate before any row is clicked.
   */
  @Override protected void onClickListener(View v) {
    switch (v.getId()) {
      case R.id.txt_loginmodel_cancel:
        ((MfrmLoginModelSelectDalegate) delegate).onCancel();
        break;
      case R.id.rl_ringerprint:
        //指纹验证，type=1
        ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(UIMacro.MODEL_SELECT_FINGERPRINT);
        break;
      case R.id.rl_gesture_unlock:
        //手势验证type=2
        ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(UIMacro.MODEL_SELECT_GESTURE_PASSWORD);
        break;
      case R.id.rl_useraccount:
        //普通登录type=3
        ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(UIMacro.MODEL_SELECT_UAER_ACCOUNT);
        break;

      case R.id.rl_verify_device:
        //设备验证type=4
        ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(UIMacro.MODEL_SELECT_DEVICE_VERTIFY);
        break;

    }
  }

  @Override public void initData(Object... data) {
  }

  /**
   * GONE removes the row from the layout, so the remaining rows close up instead of leaving a gap.
   */
  public void isShowFingerPrint(boolean flag) {
    if (flag) {
      fingerprintRl.setVisibility(VISIBLE);
    } else {
      fingerprintRl.setVisibility(GONE);
    }
  }

  public void isShowGesture(boolean flag) {
    if (flag) {
      gestureUnLockRl.setVisibility(VISIBLE);
    } else {
      gestureUnLockRl.setVisibility(GONE);
    }
  }

  /**
   * The account and device-verify rows exclude each other: true shows account and hides verify,
   * false does the reverse.
   */
  public void isShowAccount(boolean flag) {
    if (flag) {
      userAccountRl.setVisibility(VISIBLE);
      verifyDeviceRl.setVisibility(GONE);
    } else {
      userAccountRl.setVisibility(GONE);
      verifyDeviceRl.setVisibility(VISIBLE);
    }
  }
}
