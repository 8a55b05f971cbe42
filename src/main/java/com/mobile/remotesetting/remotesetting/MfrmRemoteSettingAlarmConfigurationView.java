/*
 * Shows one host's alarm settings as an expandable list, where each group is a channel and an
 * empty getLists() means that channel offers no alarm types. showAlarmGroup builds the adapter on
 * its first non-null list and refreshes it on later calls. The adapter reports expand requests and
 * switch changes back to this view. Switch changes and the back button are passed on to the view's
 * delegate only when it implements MfrmRemoteSettingAlarmConfigurationDelegate. initData sets the
 * adapter's delegate, so showAlarmGroup must have created the adapter before initData runs.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.util.T;

import java.util.List;

/**
 * Plays two roles: it is the adapter's delegate, receiving expand and switch callbacks from list
 * rows, and it reports user actions upward through the inherited delegate field.
 */
public class MfrmRemoteSettingAlarmConfigurationView extends BaseView implements
        MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate {

    /**
     * The list created in initViews; showAlarmGroup attaches the adapter to it, and group
     * expansion is driven from three places: the first load, group taps and adapter callbacks.
     */
    private ExpandableListView expandableListView;
    public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remotesettingconfig_alarm_view,this);
    }

    @Override
    public void initData(Object... data) {
        // Dereferences the adapter, which only showAlarmGroup creates, so this call depends on a
        // prior showAlarmGroup with a non-null list.
        alarmConfigurationAdapter.setDelegate(this);
        // data[0] must be a Host; its caption becomes the screen title.
        Host host = (Host) data[0];
        titleNameText.setText(host.getStrCaption());
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.remotesetting_expandablelistview);
        // Passing null removes the list's default group arrow, so rows show only what the adapter
        // draws.
        expandableListView.setGroupIndicator(null);
        backImg = (ImageView) findViewById(R.id.img_title_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
    }
    /**
     * A null list is logged and ignored, so the previously shown groups stay. Later calls read
     * group 0, so the list is expected to hold at least one channel.
     */
    public void showAlarmGroup(List<Channel> Channels) {
        if(Channels == null){
            L.e("channelLists == null");
        }else {
            groupArray = Channels;
            // The first call creates the adapter and expands group 0 if it has alarm types. Later
            // calls reuse that adapter and only swap its data.
            if (alarmConfigurationAdapter == null) {
                alarmConfigurationAdapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, groupArray);
                expandableListView.setAdapter(alarmConfigurationAdapter);
                alarmConfigurationAdapter.setDelegate(this);
                if (!groupArray.isEmpty() && groupArray.get(0).getLists().size() > 0) {
                    expandableListView.expandGroup(0);
                }
                expandableListView.setOnGroupClickListener(new MfrmRemoteSettingAlarmConfigurationView.GroupClickListener());
            } else {
                // Collapsing first keeps group 0 from staying open after the fresh data gives it
                // no alarm types; a refresh never auto-expands it again.
                if(groupArray.get(0).getLists().size() <= 0){
                    expandableListView.collapseGroup(0);
                }
                alarmConfigurationAdapter.update(groupArray);
                alarmConfigurationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returning false lets ExpandableListView toggle the group as usual, and returning true
     * consumes the tap. A channel with no alarm types therefore never opens and shows a "not
     * supported" toast instead.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Reads the shared groupArray, so positions match whatever list showAlarmGroup stored
            // last.
            if(groupArray.get(groupPosition).getLists().size() > 0){
                return false;
            }else{
                T.showShort(context,R.string.device_channel_alarm_enable_type_no_support);
            }

            return true;
        }
    }

    /**
     * Returns the adapter's list rather than groupArray, so the result is whatever the adapter
     * holds; it needs the adapter to exist.
     */
    public List<Channel> getChannelList(){
        return alarmConfigurationAdapter.getChannelList();
    }


    private ImageView backImg;
    private MfrmRemoteSettingAlarmConfigurationAdapter alarmConfigurationAdapter;
    /**
     * The last list passed to showAlarmGroup, shared with GroupClickListener for its size checks.
     */
    private List<Channel> groupArray;
    public RsCircleProgressBarView rsCircleProgressBarView;//圆圈滚动球
    private TextView titleNameText;


    @Override
    public void onClickAlarmSelectImg(int groupPosition) {
        expandableListView.expandGroup(groupPosition);
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int resId = v.getId();
        if (resId == R.id.img_title_back) {
            // If no delegate is set, or it does not implement the interface, the tap is ignored.
            if (delegate instanceof MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate) {
                ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).onClickBack();
            }
        }
    }

    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // Forwards the setting object with the group and child positions unchanged, so the
        // receiver can index into the same channel list. The next three callbacks follow the same
        // rule and are dropped when the delegate does not match.
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).changeMoveAlarmEnabled( alarmEnable,groupPosition,childPosition);
        }
    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).changeLoseAlarmEnabled( alarmEnable,groupPosition,childPosition);
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).shelterAlarmEnabled( alarmEnable, groupPosition, childPosition);
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).intelligentAnalysis( alarmEnable,groupPosition,childPosition);
        }
    }

    /**
     * Implemented by the screen that owns this view, and set through the inherited delegate field.
     * Each change callback carries the edited setting plus its group (channel) and child
     * positions.
     */
    public interface MfrmRemoteSettingAlarmConfigurationDelegate {
        void onClickBack();
        void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition, int childPosition);
        void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition, int childPosition);
        void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition, int childPosition);
        void intelligentAnalysis(ConfigAlarmEnable alarmEnable,int groupPosition, int childPosition);
    }
}
