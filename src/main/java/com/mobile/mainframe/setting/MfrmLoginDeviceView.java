/*
 * Custom view for the device login screen: it inflates the layout, wires the back arrow, the
 * dropdown arrow and the login button, and forwards clicks to a MfrmLoginDeviceViewDelegate.
 * Before a login is forwarded, getAddDeviceInfo trims and checks the three fields. The id must be
 * either a 22-digit number or an address:port whose port lies inside the bounds. The dropdown
 * opens a MdlgSettingLoginDeviceView popup, which the controller fills through
 * updataMyDeviceListView. A host picked there is written back into the id field in the same form
 * the controller matches on.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 功能描述：设备登录界面
 */
public class MfrmLoginDeviceView extends BaseView implements MdlgSettingLoginDeviceView.MdlgSettingLoginDeviceViewDelegate {

  /**
   * Exact digit count a numeric device id needs in order to be classed as type 0.
   */
  private int P2P_ID_LENGTH = 22;
  /**
   * Both port bounds are exclusive in getDDNSInfo, so accepted ports run from 1 to 65534.
   */
  private int DDNSPortMax = 65535;
  private int DDNSPortMin = 0;

  private ImageView loginDeviceTopBackImg;
  private EditText loginDeviceId;
  private ImageView loginDeviceArrowDown;
  private EditText loginDeviceUsername;
  private EditText loginDevicePassword;
  private Button loginDeviceBottomLogin;
  private MdlgSettingLoginDeviceView mdlgSettingLoginDeviceView;
  private RelativeLayout settingLoginDeviceCaptionLL;
  private RelativeLayout settingLoginDeviceRl;
  private String deviceId;
  private String userName;
  private String userPassword;
  /**
   * Set by getDDNSInfo as a side effect of validation; DDNSAddress is written even when the port
   * check then fails.
   */
  private String DDNSAddress;
  private int DDNSPort;
  /**
   * Last host picked from the popup.
   */
  private Host host;

  public MfrmLoginDeviceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public interface MfrmLoginDeviceViewDelegate {
    void onClickBackBtn();//点击了返回按钮

    void onClickShowMyDeviceList();//点击了下拉

    void onClickLogin(String deviceId, String userName, String userPassword);//点击了登录按钮

  }


  @Override protected void setInflate() {
    view = LayoutInflater.from(context).inflate(R.layout.activity_setting_login_device_view, this);
  }

  @Override public void initData(Object... data) {

  }

  @Override protected void initViews() {
    loginDeviceTopBackImg = (ImageView) findViewById(R.id.img_setting_login_device_top_return);
    loginDeviceArrowDown = (ImageView) findViewById(R.id.img_setting_login_device_arrow_down);
    loginDeviceBottomLogin = (Button) findViewById(R.id.btn_setting_login_device_bottom_login);
    loginDeviceId = (EditText) findViewById(R.id.edittxt_setting_login_device_ip);
    loginDeviceUsername = (EditText) findViewById(R.id.edittxt_setting_login_device_username);
    loginDevicePassword = (EditText) findViewById(R.id.edittxt_setting_login_device_password);
    settingLoginDeviceCaptionLL = (RelativeLayout) findViewById(R.id.relativelayout_setting_login_device_devicecaption);
    settingLoginDeviceRl = (RelativeLayout) findViewById(R.id.rl_setting_login_device);
    // The popup is created once and reused for every dropdown click; this view is its delegate, so
    // item picks come back to onClickMyDeviceListItem.
    mdlgSettingLoginDeviceView = new MdlgSettingLoginDeviceView(context);
    mdlgSettingLoginDeviceView.setDelegate(this);

  }

  @Override protected void addListener() {
    loginDeviceTopBackImg.setOnClickListener(this);
    loginDeviceArrowDown.setOnClickListener(this);
    loginDeviceBottomLogin.setOnClickListener(this);

  }

  @Override protected void onClickListener(View v) {
    switch (v.getId()) {
      case R.id.img_setting_login_device_top_return:
        if (delegate instanceof MfrmLoginDeviceViewDelegate) {
          ((MfrmLoginDeviceViewDelegate) delegate).onClickBackBtn();
        }
        break;
      case R.id.img_setting_login_device_arrow_down:
        // The popup takes the input row's width and is shown anchored to that row; the delegate
        // then loads the hosts into it.
        mdlgSettingLoginDeviceView.setPopuwindowsWidth(settingLoginDeviceRl.getWidth());
        mdlgSettingLoginDeviceView.showPopuwindow(settingLoginDeviceRl);
        if (delegate instanceof MfrmLoginDeviceViewDelegate) {
          ((MfrmLoginDeviceViewDelegate) delegate).onClickShowMyDeviceList();//显示设备列表
        }
        break;
      case R.id.btn_setting_login_device_bottom_login:
        // The delegate hears about a login only once every check passes, and it receives the
        // trimmed values stored in the fields.
        if (getAddDeviceInfo()) {
          if (delegate instanceof MfrmLoginDeviceViewDelegate) {
            ((MfrmLoginDeviceViewDelegate) delegate).onClickLogin(deviceId, userName, userPassword);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Returns true only when all three fields are non-empty and the id, the user name and the
   * password pass their checks; each failed check shows its own toast, and only the first failure
   * is reported.
   */
  private boolean getAddDeviceInfo() {
    boolean isOk = false;
    deviceId = loginDeviceId.getText().toString().trim();
    userName = loginDeviceUsername.getText().toString().trim();
    // The password is trimmed as well, so leading or trailing spaces are dropped before validation
    // and before the controller compares it with the stored password.
    userPassword = loginDevicePassword.getText().toString().trim();
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
      T.showShort(context, R.string.device_input_can_not_be_empty);
    } else {
      // Only type 2 is rejected here; types 0 and 1 both pass.
      int deviceType = checkDeviceAddress(deviceId);
      if (deviceType == 2) {
        T.showShort(context, R.string.device_valuecheck);
      } else if (!CheckInput.InputName(userName)) {
        T.showShort(context, context.getResources()
            .getString(R.string.device_remotesetting_edittext_username));
      } else if (!CheckInput.CheckPassword(userPassword)) {
        T.showShort(context, context.getResources()
            .getString(R.string.device_remotesetting_edittext_password));
      } else {
        isOk = true;
      }
    }
    return isOk;
  }

  /**
   * function：判断设备是否是纯数字或ip类型
   * pm1：deviceId
   * return：0为纯数字编号，1为地址:端口，2为无效
   */
  private int checkDeviceAddress(String deviceId) {
    int failed = 2;
    // A 22-digit number such as "1234567890123456789012" gives 0; a 21-digit number falls through
    // to the address check and, having no colon, gives 2.
    if (TextUtils.isDigitsOnly(deviceId) && deviceId.length() == P2P_ID_LENGTH) {
      return 0;
    } else {
      failed = getDDNSInfo(deviceId);
    }
    return failed;
  }

  /**
   * function：获取服务器地址ip:端口
   * para1:sInfo
   * return int
   */
  private int getDDNSInfo(String sInfo) {
    int failed = 2;
    if (sInfo.contains(":")) {
      DDNSAddress = sInfo.substring(0, sInfo.lastIndexOf(":"));
      String port = sInfo.substring(sInfo.lastIndexOf(":") + 1);
      try {
        // An empty port ("host:"), non-digits or a value outside the bounds returns 2; digits too
        // long for an int throw NumberFormatException, which the catch below turns into 2.
        if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port) && DDNSPortMin < Integer.valueOf(port) && Integer.valueOf(port) < DDNSPortMax) {
          DDNSPort = Integer.valueOf(port);
          return 1;
        }
      } catch (NumberFormatException e) {
        return failed;
      }
    }
    return failed;
  }

  /**
   * Passes the host list straight to the popup for display.
   */
  public void updataMyDeviceListView(List<Host> hostlist) {
    mdlgSettingLoginDeviceView.updateHostlist(hostlist);
  }

  @Override public void onClickMyDeviceListItem(Host mHost) {
    if (mHost == null) {
      L.e("host == null");
    }
    host = mHost;
    // Connection type 1 fills the id field with address:port; any other type fills it with the
    // product id.
    if (host.getiConnType() == 1) {
      loginDeviceId.setText(host.getAddress() + ":" + host.getiPort());
    } else {
      loginDeviceId.setText(host.getStrProductId());
    }

  }

  public void setDelegate(MfrmLoginDeviceViewDelegate delegate) {
    this.delegate = delegate;
  }
}
