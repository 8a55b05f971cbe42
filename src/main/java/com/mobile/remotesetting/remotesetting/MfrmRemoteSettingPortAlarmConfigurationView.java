/*
 * Shows the port alarm screen: a title with the device caption, a back button and a list whose
 * rows come from HostPortAlarmListViewAdapter. Clicks are forwarded outward. The back button goes
 * through onClickListener, and row clicks arrive from the adapter's delegate. Both reach the
 * controller only when the delegate set on BaseView implements
 * MfrmRemoteSettingPortAlarmConfigurationViewDelegate. initData and initListView use fields looked
 * up in initViews, so those lookups must have run first.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;

import java.util.List;

/**
 * Desp: 远程设置-端口报警配置-视图 <br/>
 */
public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView
        implements HostPortAlarmListViewAdapter.HostPortAlarmListViewAdapterDelegate {
    private ListView listView ; // 列表
    private ImageView backImg ; // 返回
    private HostPortAlarmListViewAdapter adapter ;
    private TextView titleNameText ; // 标题名称

    public MfrmRemoteSettingPortAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.rs_activity_remotesetting_device_port_alarm_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Expects a Host as the first argument and uses only its caption.
        Host host = (Host) params[0] ;

        titleNameText.setText(host.getStrCaption());
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_remotesetting_device_port_alarm_list) ;
        backImg = (ImageView) findViewById(R.id.img_remotesetting_device_top_return) ;
        titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name) ;
    }

    public void initListView(List<Integer> list) {
        // Each call builds a fresh adapter and replaces the previous one, so the list shows
        // exactly the indices passed in.
        adapter = new HostPortAlarmListViewAdapter(context, list) ;
        adapter.setDelegate(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_remotesetting_device_top_return) {
            // If the delegate does not implement the interface, the click is dropped with no
            // effect.
            if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
                ((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickBack();
            }
        }
    }

    public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
        void onClickBack() ;
        void onClickPortAlarmName(int num) ;
    }

    @Override
    public void onClickPortAlarmName(int num) {
        if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
            ((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickPortAlarmName(num);
        }
    }
}
