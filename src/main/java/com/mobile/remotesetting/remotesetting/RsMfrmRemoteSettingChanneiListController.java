/*
 * Channel list screen shown before a per-channel record or channel setting page. It reads fromType
 * and the Host from the intent extras, shows the host's channels, and on a tap opens the page that
 * fromType selects, passing the Host and the tapped position. Only the channel configuration page
 * (type 3) is started for a result, and the caption it returns is written into the list. The back
 * button hands the Host, carrying that list, back to the caller as RESULT_CANCELED.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RsMfrmRemoteSettingChanneiListController extends BaseController implements MfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate {
    /**
     * REQUESTCODE is the request code for the channel configuration page. From-types 1 and 2 are
     * the values the record configuration menu sends (PARAME and MODE), and 3 opens channel
     * configuration.
     */
    private int REQUESTCODE = 0,FROM_TYPE_ONE=1,FROM_TYPE_TWO=2,FROM_TYPE_THREE=3;
    private MfrmRemoteSettingChannelListView channelListView;
    private int fromType;
    private Host host;
    private List<Channel> list;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_channellist_controller);
        channelListView = (MfrmRemoteSettingChannelListView)findViewById(R.id.remotesetting_channellist_view);
        channelListView.setDelegate(this);
        // Needs host and fromType already filled in by getBundleData, since the list and the
        // view's setup both come from them.
        getChannelListData();
        channelListView.initData(fromType, host);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // An unknown fromType records no page name, only the session resume.
        if (fromType==FROM_TYPE_ONE) {
            MobclickAgent.onPageStart("参数配置");
        }else if (fromType==FROM_TYPE_TWO) {
            MobclickAgent.onPageStart("模式配置");
        }else if (fromType==FROM_TYPE_THREE) {
            MobclickAgent.onPageStart("通道列表");
        }
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (fromType==FROM_TYPE_ONE) {
            MobclickAgent.onPageEnd("参数配置");
        }else if (fromType==FROM_TYPE_TWO) {
            MobclickAgent.onPageEnd("模式配置");
        }else if (fromType==FROM_TYPE_THREE) {
            MobclickAgent.onPageEnd("通道列表");
        }
        MobclickAgent.onPause(this);
    }
    
    private void getChannelListData() {
        // Keeps the previous list, which is null at first, when the host or its channel list is
        // null.
        if (host!=null&&host.getChannels()!=null) {
            list=host.getChannels();
        }
        channelListView.showUpdatelist(list);
    }
    
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            fromType=bundle.getInt("fromType");
            host = (Host)bundle.getSerializable("Host");
        }
    }

    @Override
    public void MessageNotify(long id, String pMsgLparam, int pMsgWparam,
            int pMsgId) {
        
    }
    
    @Override
    public void onClickRemoteSettingTopReturn() {
        // Puts the list, with any captions changed by channel configuration, back on the Host
        // before returning it, so the caller sees the new names.
        host.setChannels(list);
        Intent intent =new Intent();
        Bundle bundle =new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
    
    @Override
    public void onClickChannelList(Channel mChannel, int mPosition) {
        if (fromType==FROM_TYPE_ONE) {
            Intent intent =new Intent();
            Bundle bundle =new Bundle();
            bundle.putSerializable("position", mPosition);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmRemoteSettingRecordParamConfigurationController.class);
            startActivity(intent);
        }else if (fromType==FROM_TYPE_TWO) {
            Intent intent = new Intent(this,MfrmRemoteSettingRecordModeConfigurationController.class);
            Bundle bundle =new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", mPosition);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (fromType==FROM_TYPE_THREE) {
            Intent intent = new Intent(this,RsMfrmRemoteSettingChannelConfigurationController.class);
            Bundle bundle =new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", mPosition);
            intent.putExtras(bundle);
            // Only this branch waits for a result, and onActivityResult reads position and
            // strCaption from it.
            startActivityForResult(intent, REQUESTCODE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null&&resultCode==Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // A missing position reads as 0, and positions outside the list are ignored. For
            // example, position 5 with 4 channels changes nothing.
            int position = bundle.getInt("position");
            String strCaption = bundle.getString("strCaption");
            if (position>=0&&position<list.size()) {
                list.get(position).setStrCaption(strCaption);
                channelListView.showUpdatelist(list);
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size,
            Object udata) {
        
    }
}
