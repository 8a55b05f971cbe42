/*
 * Shows the alarm settings of a host's channels in an expandable list with one group per Channel,
 * and passes each user action up to an outer delegate. Callers fill it through showAlarmGroup,
 * which builds the adapter on the first non-null list and refreshes it on later calls. initData
 * and getChannelList both use that adapter, so showAlarmGroup must have run with a list before
 * either is called. The adapter reports switch changes and select-image taps back through the
 * adapter delegate interface this class implements. Switch changes then go on unchanged to the
 * outer delegate, but only when it implements MfrmRemoteSettingAlarmConfigurationDelegate.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationView extends BaseView implements MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate{
    
    private ImageView backImg;
    private TextView titleNameText;
    private ExpandableListView expandableListView;
    /**
     * Stays null until the first non-null showAlarmGroup call builds it, and is reused after that.
     */
    private MfrmRemoteSettingAlarmConfigurationAdapter alarmConfigurationAdapter;
    /**
     * Holds the last non-null list given to showAlarmGroup; the group click listener indexes into
     * it by group position.
     */
    private List<Channel> groupArray;
    /**
     * Public, so code outside this view can show or hide the spinner directly.
     */
    public CircleProgressBarView circleProgressBarView;
    
    public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout with this view as its root, so the ids looked up in initViews resolve
     * inside it.
     */
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remotesettingconfig_alarm_view, this);
    }
    
    /**
     * Expects args[0] to be a Host and puts its caption in the title bar. It dereferences the
     * adapter, so a showAlarmGroup call with a non-null list must come first.
     */
    public void initData(Object ... args) {
        alarmConfigurationAdapter.setDelegate(this);
        Host mHost = (Host) args[0];
        titleNameText.setText(mHost.getStrCaption());
    }
    
    /**
     * Contract for the outer delegate: the four alarm callbacks carry the changed
     * ConfigAlarmEnable plus the group and child positions the adapter reported.
     */
    public interface MfrmRemoteSettingAlarmConfigurationDelegate {
        public void onClickBack();
        public void changeMoveAlarmEnabled(ConfigAlarmEnable mAlarmEnable, int mPosition, int mChildPosition);
        public void changeLoseAlarmEnabled(ConfigAlarmEnable mAlarmEnable, int mPosition, int mChildPosition);
        public void shelterAlarmEnabled(ConfigAlarmEnable mAlarmEnable, int mPosition, int mChildPosition);
        public void intelligentAnalysis(ConfigAlarmEnable mAlarmEnable, int mPosition, int mChildPosition);
    }
    
    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView)findViewById(R.id.remotesetting_expandablelistview);
        // Passing null removes the default expand arrow from each group row.
        expandableListView.setGroupIndicator(null);
        backImg=(ImageView)findViewById(R.id.img_title_back);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
        titleNameText = (TextView)findViewById(R.id.txt_title_alarm);
    }
    
    /**
     * A null list is only logged, and the list already on screen stays. The first call builds the
     * adapter, opens group 0 if it has alarm types and installs the click listener. Later calls
     * reuse the adapter.
     */
    public void showAlarmGroup(List<Channel> channelLists){
        if (channelLists == null) {
            L.e("channelLists == null");
        } else {
            groupArray = channelLists;
            if (alarmConfigurationAdapter == null) {
                alarmConfigurationAdapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, groupArray);
                expandableListView.setAdapter(alarmConfigurationAdapter);
                alarmConfigurationAdapter.setDelegate(this);
                if (!groupArray.isEmpty() && groupArray.get(0).getLists().size() > 0) {
                    expandableListView.expandGroup(0);
                }
                expandableListView.setOnGroupClickListener(new GroupClickListener());
            } else {
                // On a refresh, group 0 is closed when its channel has no alarm types left, so it
                // does not stay open with nothing under it.
                if(groupArray.get(0).getLists().size()<=0){
                    expandableListView.collapseGroup(0);
                }
                alarmConfigurationAdapter.update(groupArray);
                alarmConfigurationAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Returning true consumes the click, so ExpandableListView does not expand a group whose
     * channel has no alarm types and shows a toast instead. Returning false keeps the normal
     * expand and collapse behaviour.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        public boolean onGroupClick(ExpandableListView parent, View v,
                int groupPosition, long id) {
            boolean isDisClick=false;
            if(groupArray.get(groupPosition).getLists().size()<=0){
                isDisClick=true;
                T.showShort(context, R.string.device_channel_alarm_enable_type_no_support);
            }
            return isDisClick;
        }
    }
    
    /**
     * Reads the list back from the adapter rather than from groupArray, so it needs the adapter
     * built by showAlarmGroup.
     */
    public List<Channel> getChannelList() {
        return alarmConfigurationAdapter.getChannelList();
    }
    
    @Override
    public void onClickAlarmSelectImg(int groupPosition) {
        expandableListView.expandGroup(groupPosition);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View mView) {
        switch (mView.getId()) {
        case R.id.img_title_back:
            if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
                ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).onClickBack();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable mAlarmEnable,
            int mPosition, int mChildPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeMoveAlarmEnabled(mAlarmEnable, mPosition, mChildPosition);
        }
    }
    
    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable mAlarmEnable,
            int mPosition, int mChildPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeLoseAlarmEnabled(mAlarmEnable, mPosition, mChildPosition);
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable mAlarmEnable,
            int mPosition, int mChildPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).shelterAlarmEnabled(mAlarmEnable, mPosition, mChildPosition);
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable mAlarmEnable,
            int mPosition, int mChildPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).intelligentAnalysis(mAlarmEnable, mPosition, mChildPosition);
        }
    }
   
}
