/*
 * Shows a fixed-size panel listing channels, each with a tick state, plus sync, cancel and
 * select-all controls. showUpdatelist passes a channel list to a SyncChannelsAdapter that holds
 * the same list object. Tapping a row flips that Channel's selected flag in place, redraws the
 * list and recounts selections to switch the select-all label. Button taps are forwarded by
 * onClickListener to the delegate only when it implements MfrmSynchronizeViewDelegate.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 同步警锥页面
 */
public class MfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener {
    
    /** 父布局 */
    private RelativeLayout synchronizeViewRl;
    private TextView syncBtn;
    private LinearLayout syncll;
    private TextView cancelBtn;
    private LinearLayout cancelll;
    private ListView channelListView;
    private TextView selectStateTxt;
    private RelativeLayout selectStateRl;
    /**
     * Public, so code outside this view can reach the progress bar directly.
     */
    public CircleProgressBarView circleProgressBarView;
    
    /**
     * Same list object the adapter holds; stays null until showUpdatelist receives a non-null
     * list.
     */
    private List<Channel> channels = null;
    private SyncChannelsAdapter syncChannelsAdapter;
    
    public MfrmSynchronizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    protected void setInflate() {
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_synchronize_view, this);
    }

    @Override
    public void initData(Object... args) {
    }

    @Override
    protected void initViews() {
        
        // Forces the root panel to 320 by 460, passed through DensityUtil.dip2px; the params are
        // set back so the new size takes effect.
        synchronizeViewRl = (RelativeLayout)findViewById(R.id.rl_synchronize_view);
        ViewGroup.LayoutParams param = synchronizeViewRl.getLayoutParams();
        param.width = DensityUtil.dip2px(context, 320);
        param.height = DensityUtil.dip2px(context, 460);
        synchronizeViewRl.setLayoutParams(param);
        
        syncBtn = (TextView)view.findViewById(R.id.btn_sync);
        syncll = (LinearLayout)view.findViewById(R.id.ll_sync);
        cancelBtn = (TextView)view.findViewById(R.id.btn_cancel);
        cancelll = (LinearLayout)view.findViewById(R.id.ll_cancel);
        channelListView = (ListView)view.findViewById(R.id.lv_channel_list);
        selectStateTxt = (TextView)view.findViewById(R.id.txt_select_state);
        selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
        
    }

    /**
     * Shows the check-none text when selectall is true and the check-all text otherwise, so the
     * label offers the opposite of the current state.
     */
    public void setText(boolean selectall){
        if(selectall){
            selectStateTxt.setText(R.string.alert_channel_checknone);
        }else{
            selectStateTxt.setText(R.string.alert_channel_checkall);
        }
    }
    @Override
    protected void addListener() {
        // Each button and its surrounding layout share one listener, so a tap on either reaches
        // the same branch in onClickListener.
        syncBtn.setOnClickListener(this);
        syncll.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        cancelll.setOnClickListener(this);
        selectStateTxt.setOnClickListener(this);
        selectStateRl.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
    }
    
    /**
     * 更新同步页面通道列表
     */
    public void showUpdatelist(List<Channel> channelList){
        // A null list is ignored, keeping whatever list is already shown.
        if(channelList == null){
            return;
        }
        channels = channelList;
        
        // The first call creates the adapter; later calls swap the list into it and refresh.
        if(syncChannelsAdapter == null){
            syncChannelsAdapter = new SyncChannelsAdapter(context, channels);
            channelListView.setAdapter(syncChannelsAdapter);
        }else{
            syncChannelsAdapter.updataList(channelList);
            syncChannelsAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Implemented by the owner of this view to act on the three controls.
     */
    public interface MfrmSynchronizeViewDelegate{
        void onClickCancel();
        void onClickSync();
        void onClickSelectAll();
    }
    
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        case R.id.btn_sync:
        case R.id.ll_sync:
            // If the delegate is unset or does not implement the interface, the tap is dropped;
            // the same holds for the other two cases.
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickSync();
            }
            break;
        case R.id.btn_cancel:
        case R.id.ll_cancel:
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickCancel();
            }
            break;
        case R.id.rl_select_state:
        case R.id.txt_select_state:
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickSelectAll();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        if(channels == null || channels.size() < 0 || channels.size() < position){
            return;
        }
        
        // Flips the flag on the shared Channel object, which the adapter reads when it redraws the
        // row.
        if(channels.get(position).isSelect()){
            channels.get(position).setSelect(false);
        }else{
            channels.get(position).setSelect(true);
        }
        
        if(syncChannelsAdapter != null){
            syncChannelsAdapter.updataList(channels);
            syncChannelsAdapter.notifyDataSetChanged();
        }
        
        // Counts selections after the flip: with three channels of which two were selected,
        // tapping the third gives 3, equal to the size, so the label shows check-none; tapping a
        // selected one instead gives 1 and check-all.
        int selectCount = 0;
        for(Channel item: channels){
            if(item.isSelect()){
                selectCount++;
            }
        }
        
        if(selectCount == channels.size()){
            setText(true);
        }else{
            setText(false);
        }
    }

}
