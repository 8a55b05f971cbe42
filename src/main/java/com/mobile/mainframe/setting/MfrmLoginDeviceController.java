/*
 * Activity that checks a typed device id and credentials against the locally stored hosts and, on
 * a match, turns the gesture lock off and leaves. MfrmLoginDeviceView validates the input and
 * calls back through the delegate. The controller fetches the hosts from BusinessController again
 * on every dropdown or login click. The "from" extra read at creation decides where a successful
 * login goes: a result back to the caller, the gesture-lock menu, or MainActivity.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：设备登录控制器
 */
public class MfrmLoginDeviceController extends BaseController implements MfrmLoginDeviceView.MfrmLoginDeviceViewDelegate {

  private MfrmLoginDeviceView mfrmLoginDeviceView;
  private List<Host> hostlist;
  private int from;

  @Override protected void onCreateFunc(Bundle savedInstance) {
    setContentView(R.layout.activity_setting_login_device_controller);
    mfrmLoginDeviceView = (MfrmLoginDeviceView) findViewById(R.id.setting_login_device_mfrmadddeviceview);
    mfrmLoginDeviceView.setDelegate(this);
    hostlist = new ArrayList<>();
    // A missing extra gives 0, which takes the MainActivity branch after a successful login.
    from = getIntent().getIntExtra("from", 0);
  }

  @Override protected void getBundleData() {

  }

  @Override public void MessageNotify(long lLoginID, String pBuf, int nBufLen, int nSeq) {

  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("\u8bbe\u5907\u9a8c\u8bc1");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("\u8bbe\u5907\u9a8c\u8bc1");
    MobclickAgent.onPause(this);
  }

  @Override public void MainNotifyFun(int iType, int iLoginID, String pJson, int nJsonLen, Object obj) {

  }

  @Override public void onClickBackBtn() {
    finish();
  }

  @Override public void onClickShowMyDeviceList() {
    // Fresh list from BusinessController, handed to the view, which passes it on to its popup.
    hostlist = BusinessController.getInstance().getAllHosts();
    mfrmLoginDeviceView.updataMyDeviceListView(hostlist);
  }

  @Override public void onClickLogin(String deviceId, String userName, String userPassword) {
    boolean isExist = false;//设备是否存在标志位
    hostlist = BusinessController.getInstance().getAllHosts();
    Host hlist = new Host();
    if (hostlist != null && hostlist.size() != 0) {
      for (int i = 0; i < hostlist.size(); i++) {
        if (hostlist.get(i).getStrProductId().equals(deviceId) || ((hostlist.get(i).getAddress().trim() + ":" + hostlist.get(i).getiPort()).equals(deviceId))) {
          isExist = true;//设备存在
          hlist = hostlist.get(i);
          // The user name must match exactly, except that if both the input and the stored name
          // equal UIMacro.Username ignoring case, they count as equal; the password comparison
          // below stays case sensitive.
          if (userName.equals(hlist.getUsername()) || (userName.toLowerCase().equals(UIMacro.Username.toLowerCase()) && hlist.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase()))) {
            if (userPassword.equals(hlist.getPassword())) {
              // A successful check turns the gesture lock setting off before navigating.
              CommonUtil.setGestureLock(MfrmLoginDeviceController.this, false);
              // from == 2 returns RESULT_OK to the caller, 3 opens the gesture-lock menu, and any
              // other value opens MainActivity.
              if (from == 2) {
                setResult(RESULT_OK);
                finish();
                return;
              } else {
                if (from == 3) {
                  Intent mIntent = new Intent(MfrmLoginDeviceController.this, MfrmGesturePasswordLockMenuActivity.class);
                  startActivity(mIntent);
                  finish();
                  return;
                } else {
                  Intent intent = new Intent(MfrmLoginDeviceController.this, MainActivity.class);
                  startActivity(intent);
                  finish();
                  return;
                }
              }
            } else {
              // Wrong password on a matching host; the loop goes on, so a later host with the same
              // id can still succeed.
              T.showShort(MfrmLoginDeviceController.this, getResources().getString(R.string.setting_login_device_login_fail_tip));
            }

          } else {
            T.showShort(MfrmLoginDeviceController.this, getResources().getString(R.string.setting_login_device_login_fail_tip));
          }
        }
      }
      //所有设备都与输入的内容不相匹配
      if (!isExist) {
        // Reached only when no host matched the id or address; a match with wrong credentials
        // shows only the failure tip above.
        T.showShort(MfrmLoginDeviceController.this, getResources().getString(R.string.setting_login_device_not_exist_tip));
        return;
      }

    } else {//用户的设备列表为空
      // A null or empty host list gives the same not-exist tip.
      T.showShort(MfrmLoginDeviceController.this, getResources().getString(R.string.setting_login_device_not_exist_tip));
    }

  }
}
