/*
 * Opens the port alarm list for one device. It inflates the layout, binds the list view and fills
 * it with one row per alarm input of the Host passed in the launch extras under "Host". The view
 * reports clicks back through its delegate. A row click starts MfrmRemoteSettingPortAlarmEnableSet
 * with the same Host and the chosen port index, and the back button finishes this screen.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Desp: 远程设置-端口报警配置-控制器 <br/>
 */
public class MfrmRemoteSettingPortAlarmConfigurationController extends BaseController
        implements MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
    private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView ; // 视图
    private Host host ;

    @Override
    protected void onCreateFunc(Bundle arg0) {
        setContentView(R.layout.rs_activity_remotesetting_device_port_alarm_controller);
        portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) findViewById(R.id.rs_remotesetting_device_port_alarm_view);
        portAlarmConfigurationView.setDelegate(this);
        // Both calls read host, so host must already hold the Host taken from the extras before
        // this point.
        getPortAlarmData();
        portAlarmConfigurationView.initData(host);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("端口报警使能");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("端口报警使能");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        if(bundle != null && !"".equals(bundle)) {
            host = (Host) bundle.getSerializable("Host");
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

    }

    @Override
    public void MainNotifyFun(int fd, int msgType, String xml, int len, Object pCusPtr) {

    }

    /**
     * Builds zero-based indices, one per alarm input. A count of 4 gives [0, 1, 2, 3], and a count
     * of 0 gives an empty list and an empty screen.
     */
    private void getPortAlarmData() {
        List<Integer> list = new ArrayList<>();
        for(int i = 0 ; i < host.getiAlarmInCount() ; i++) {
            list.add(i);
        }
        portAlarmConfigurationView.initListView(list);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPortAlarmName(int portNum) {
        Intent intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", this.host);
        // portNum is the zero-based list index. The next screen adds 1 to it for its title and for
        // the device request.
        bundle.putInt("PortNum", portNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
