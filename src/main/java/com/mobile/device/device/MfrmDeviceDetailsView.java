/*
 * Custom Android view for a device's details screen. It shows the device's name, product id and a
 * connection-type label, plus firmware version rows and an auto-time toggle. `setHost` stores a
 * `Host` and fills the text fields, and `getDeviceType` builds the label from the host's
 * configured and current connection types. Widgets are looked up in `initViews` and must exist
 * before `setHost` or the other setters run. Clicks on registered widgets are forwarded to the
 * base class's delegate only when it implements `MfrmDeviceDetailsDelegate`.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

/**
 * Screen logic lives in the delegate; this class only shows state pushed in through its public
 * setters and reports clicks.
 */
public class MfrmDeviceDetailsView extends BaseView {

    private ImageView deviceDetailsBackImg;
    private TextView deviceNameText;
    private TextView deviceTypeNameText;
    private TextView deviceIdText;
    private ImageButton autoTimeImgBtn;
    private RelativeLayout checkNewVersionLayout;
    private RelativeLayout checkNewVersionLayoutTest;
    public CircleProgressBarView circleProgressBarView;
    MfrmDeviceDetailsDelegate delegate;
    private RelativeLayout rlDeviceIdfather;
    private RelativeLayout rlDeviceDetailsAutotime;
    private TextView deviceIsNewVersion;
    private TextView DeviceIsNewVersionBytest;
    private TextView deviceVersion;
    private TextView deviceVersionTxt;
    /**
     * Stays null until `setHost` receives a non-null host; `setDeviceDetailInfo` does nothing
     * while it is null.
     */
    private Host host = null;
    private DeviceVersion latestVersion = null;
    private ImageView deviceIdLineImg;
    private ImageView deviceTimingLineImg;
    private ImageView deviceVersionLineImg;

    public MfrmDeviceDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing `this` as the root attaches the inflated layout directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_details, this);
    }

    public void setHost(Host ihost) {
        // A null argument keeps any earlier host and only logs, so the screen keeps showing the
        // previous device.
        if (ihost == null) {
            L.e("host==null");
            return;
        }
        host = ihost;
        setDeviceDetailInfo();
    }

    public void setDeviceDetailInfo() {
        if (host == null) {
            L.e("host==null");
            return;
        }
        // Hides the auto-time row on every refresh, so callers that change it must do so after
        // this runs.
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
        deviceNameText.setText(host.getStrCaption());
        deviceIdText.setText(host.getStrProductId());
        deviceTypeNameText.setText(getDeviceType(host));
    }

    /**
     * Picks a label from the configured type (`getiConnType`) and the current type
     * (`getiCurConntype`), and handles four P2P/DDNS pairs. Any other pair falls back to the
     * host's own type caption.
     */
    public String getDeviceType(Host ihost) {

        String strTypeName;
        int strType = ihost.getiConnType();
        int strTypeCurrent = ihost.getiCurConntype();
        if (strType == ConnType.P2P.getValue() && strTypeCurrent == ConnType.P2P.getValue()) {
            strTypeName = ConnType.P2P.getName();

        } else if (strType == ConnType.P2P.getValue()
                && strTypeCurrent == ConnType.DDNS.getValue()) {
            // Configured for P2P but currently reached by DDNS, so the result is the P2P name
            // followed by the IP-connection string in parentheses.
            strTypeName = ConnType.P2P.getName() + "(" + context.getResources().getString(R.string.ip_connection) + ")";

        } else if (strType == ConnType.DDNS.getValue()
                && strTypeCurrent == ConnType.DDNS.getValue()) {
            // Only a host whose address passes `CheckIP` gets a sub-type label (active, EasyDDNS
            // or plain IP); any other address shows the DDNS name.
            if (CheckInput.CheckIP(ihost.getAddress())) {

                if (ihost.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    strTypeName = context.getResources().getString(R.string.active_modle);
                } else if (ihost.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                    strTypeName = context.getResources().getString(R.string.EasyDDNS);
                } else {
                    strTypeName = context.getResources().getString(R.string.ip_connection);
                }
            } else {
                strTypeName = ConnType.DDNS.getName();
            }

        } else if (strType == ConnType.DDNS.getValue()
                && strTypeCurrent == ConnType.P2P.getValue()) {
            // Same sub-type choice as the DDNS/DDNS case, but the P2P suffix is added afterwards.
            if (CheckInput.CheckIP(ihost.getAddress())) {
                if (ihost.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    strTypeName = context.getResources().getString(R.string.active_modle);
                } else if (ihost.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {

                    strTypeName = context.getResources().getString(R.string.EasyDDNS);
                } else {
                    strTypeName = context.getResources().getString(R.string.ip_connection);
                }
            } else {
                strTypeName = ConnType.DDNS.getName();
            }
            // Appended in either branch. For example, DDNS configured, P2P current, an IP address
            // and sub-type `ACTIVE` give the active-mode string followed by "(" plus the P2P name
            // plus ")".
            strTypeName += "(" + ConnType.P2P.getName() + ")";
        } else {
            // Covers every combination not matched above, including a type value that is neither
            // P2P nor DDNS.
            strTypeName = ihost.getStrDevTypeCaption();
        }
        return strTypeName;
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        deviceDetailsBackImg = (ImageView) findViewById(R.id.img_device_back);
        deviceNameText = (TextView) findViewById(R.id.txt_device_name);
        deviceTypeNameText = (TextView) findViewById(R.id.txt_device_typename);
        deviceIdText = (TextView) findViewById(R.id.txt_device_id);
        autoTimeImgBtn = (ImageButton) findViewById(R.id.imgbtn_device_autotime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device);
        checkNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);
        checkNewVersionLayoutTest = (RelativeLayout) findViewById(R.id.rl_device_checknewversiontest);
        rlDeviceIdfather = (RelativeLayout) findViewById(R.id.rl_device_idfather);
        rlDeviceDetailsAutotime = (RelativeLayout) findViewById(R.id.rl_device_details_autotime);
        deviceIsNewVersion = (TextView) findViewById(R.id.txt_device_isnewversion);
        DeviceIsNewVersionBytest = (TextView) findViewById(R.id.txt_device_isnewversiontest);
        deviceVersion = (TextView) findViewById(R.id.txt_device_version);
        deviceVersionTxt = (TextView) findViewById(R.id.text_tedt);
        deviceIdLineImg = (ImageView) findViewById(R.id.deviceid_line);
        deviceTimingLineImg = (ImageView) findViewById(R.id.timing_line);
        deviceVersionLineImg = (ImageView) findViewById(R.id.deviceversion_line);
        // Starts with no pending update each time the widgets are looked up.
        latestVersion = new DeviceVersion();
        latestVersion.setUpdate(false);
    }

    /**
     * `true` shows the test version-check row and `false` hides it; the regular version row is not
     * touched.
     */
    public void setDeviceVersionInfo(boolean flag) {
        if(flag){
            checkNewVersionLayoutTest.setVisibility(VISIBLE);
        }else{
            checkNewVersionLayoutTest.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // All four registrations route to `onClickListener`, which tells the widgets apart by view
        // id.
        deviceDetailsBackImg.setOnClickListener(this);
        autoTimeImgBtn.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
        checkNewVersionLayoutTest.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_device_back:
                // The `instanceof` check is also false for a null delegate, so a click with no
                // delegate set is ignored.
                if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                    ((MfrmDeviceDetailsDelegate) super.delegate).onClickBack();
                }
                break;
            case R.id.imgbtn_device_autotime:
                if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                    ((MfrmDeviceDetailsDelegate) super.delegate).onClickAutoTimeImgBtn();
                }
                break;
            case R.id.rl_device_checknewversion:
            // Both ids ask for a regular version check, passing `false`.
            case R.id.imgbtn_device_isnewversion:
                if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                    ((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion(false);
                }
                break;
            case R.id.rl_device_checknewversiontest:
                // Only the test row passes `true` to the version callback.
                if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                    ((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides the id, auto-time and version rows and their separator lines; the test version row
     * keeps its current visibility.
     */
    public void setDDNSDisaper() {
        rlDeviceIdfather.setVisibility(View.GONE);
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
        checkNewVersionLayout.setVisibility(View.GONE);
        deviceIdLineImg.setVisibility(View.GONE);
        deviceTimingLineImg.setVisibility(View.GONE);
        deviceVersionLineImg.setVisibility(View.GONE);
    }

    public void setAutoTimeisaper() {
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
    }

    /**
     * `isOpen` is auto-unboxed, so it must not be null. `true` shows the on drawable and `false`
     * shows the off drawable.
     */
    public void setAutoTimeImgBtn(Boolean isOpen) {
        if (isOpen) {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
        } else {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }

    /**
     * Sets the version text as given, with no formatting.
     */
    public void setDeviceInfo(String version) {
        deviceVersion.setText(version);
    }

    /**
     * Marks the regular row as having a newer version, in red.
     */
    public void setDeviceUpdateTrue() {
        deviceIsNewVersion.setText(R.string.device_discover_new_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Marks the regular row as up to date, using the selected-text color.
     */
    public void setDeviceUpdateFalse() {
        deviceIsNewVersion.setText(R.string.device_latest_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.selectedtext_color));
    }

    /**
     * Same as `setDeviceUpdateTrue`, but for the test version row.
     */
    public void setDeviceUpdateTrueByTest() {
        DeviceIsNewVersionBytest.setText(R.string.device_discover_new_version);
        DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Same as `setDeviceUpdateFalse`, but for the test version row.
     */
    public void setDeviceUpdateFalseByTest() {
        DeviceIsNewVersionBytest.setText(R.string.device_latest_version);
        DeviceIsNewVersionBytest.setTextColor(getResources().getColor(R.color.selectedtext_color));
    }

    /**
     * Callbacks for the screen's clicks; `onClickListener` calls back, auto-time and version.
     */
    public interface MfrmDeviceDetailsDelegate {
        public void onClickBack();

        public void onClickDeviceName();

        public void onClickAutoTimeImgBtn();

        /**
         * `httpRequest` is `true` when the test row was clicked and `false` for the regular
         * version row.
         */
        public void onClickDeviceVersion(boolean httpRequest);
    }
}
