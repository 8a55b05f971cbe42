/*
 * Shows a channel's alarm settings screen, with one on/off switch row for each of the four known
 * alarm types found in the channel's alarm list. initViews binds the widgets, and initData sets
 * the title, the motion label and the port-alarm row. showAlarmGroup hides every switch row, then
 * reveals and colors the rows whose types appear in the list, recording each type's list index in
 * positionToType. A switch click flips that entry's enabled flag in the channel's list, updates
 * the icon, and passes a ConfigAlarmEnable request with the list index to the delegate, so
 * showAlarmGroup must run before any switch is clicked.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.L;

import java.util.HashMap;
import java.util.Map;

public class MfrmChannelSettingAlarmView extends BaseView{

    /**
     * Set only by showAlarmGroup; onClickListener reads and rewrites entries of its alarm list in
     * place.
     */
    private Channel channel;

    private ImageView backImg;
    private ImageView moveAlarm;
    private ImageView lostAlarm;
    private ImageView coverAlarm;
    private ImageView intelAlarm;
    private TextView titleNameText;
    private TextView txtMoveAlarm;
    private RelativeLayout moveALarmRl;
    private RelativeLayout lostAlarmRL;
    private RelativeLayout coverAlarmRL;
    private RelativeLayout intelAlarmRL;
    private RelativeLayout portAlarm;
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * These codes match the getType() values in the channel's alarm list, not the request type
     * codes 1 to 4 that onClickListener puts in ConfigAlarmEnable.
     */
    private static final long  TYPE_MOTION_ALARM = 0;               //移动侦测报警
    private static final long  TYPE_LOST_ALARM = 1;                 //视频丢失报警
    private static final long  TYPE_COVER_ALARM = 2;                //遮挡报警
    private static final long  TYPE_INTEL_ALARM = 3;                //智能分析



    /**
     * Maps an alarm type code to its index in channel.getLists(), e.g. list types [2, 0] give
     * {2→0, 0→1}; a repeated type keeps its last index, and entries are overwritten on each
     * showAlarmGroup call, never cleared.
     */
    private Map<Long,Integer> positionToType = new HashMap<>();

    public MfrmChannelSettingAlarmView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as parent attaches the layout as a child of this view, so the
        // findViewById calls in initViews can find its widgets.
        view = inflater.inflate(R.layout.activity_channel_setting_alarm_view, this);
    }

    @Override
    public void initData(Object... objects) {
        // objects[0] must be a Channel and objects[1] an Integer connection type; this local
        // channel only feeds the title and label and is not stored in the field.
        Channel channel = (Channel) objects[0];
        titleNameText.setText(channel.getStrCaption());
        int iConnType = (Integer) objects[1];
        // The port-alarm row is hidden only for DDNS connections; for any other type it keeps the
        // visibility set in the layout.
        if (iConnType==ConnType.DDNS.getValue()){
            portAlarm.setVisibility(GONE);
        }
        // With intelligent alarm enabled, the motion row takes the advanced-motion label instead
        // of the plain one.
        if (channel.isEnableIntelAlarm()){
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_adv_move));
        }else {
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_move));
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_title_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.rs_channel_progress);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
        moveAlarm = (ImageView) findViewById(R.id.img_movealarm);
        lostAlarm = (ImageView) findViewById(R.id.img_lost_alarm);
        coverAlarm = (ImageView) findViewById(R.id.img_cover_alarm);
        intelAlarm= (ImageView) findViewById(R.id.img_intel_alarm);
        moveALarmRl = (RelativeLayout) findViewById(R.id.rl_move);
        txtMoveAlarm = (TextView) findViewById(R.id.txt_move_alarm);
        lostAlarmRL =  (RelativeLayout) findViewById(R.id.rl_lost);
        coverAlarmRL  =  (RelativeLayout) findViewById(R.id.rl_cover);
        intelAlarmRL = (RelativeLayout) findViewById(R.id.rl_intel);
        portAlarm = (RelativeLayout) findViewById(R.id.ll_port_alarm);
    }

    /**
     * 显示报警相关按钮
     * @param Channels
     */
    public void showAlarmGroup(Channel Channels){
        // A null channel is only logged, so the field and the rows from an earlier call stay as
        // they were.
        if (Channels ==null){
            L.e("channelLists == null");
        }
        else {
            this.channel = Channels;
            // Hiding every row first keeps types from an earlier channel from showing when the new
            // list lacks them.
            resetAllView();
            for (int i = 0; i < channel.getLists().size(); i++) {
                // The key is boxed as Long so that lookups with the long TYPE_ constants find it;
                // an Integer key would never match.
                positionToType.put((long) channel.getLists().get(i).getType(),i);
                showAlarmView(channel.getLists().get(i).getType(),channel.getLists().get(i).getEnable());
            }
        }
    }

    public void resetAllView(){
        moveALarmRl.setVisibility(GONE);
        lostAlarmRL.setVisibility(GONE);
        coverAlarmRL.setVisibility(GONE);
        intelAlarmRL.setVisibility(GONE);
    }

    private void showAlarmView(long type,long enable){
        // A type outside 0 to 3 matches no case and its row stays hidden; an enable value of 1
        // shows turn_on, and any other value shows turn_off.
        switch ((int) type){
            case (int) TYPE_MOTION_ALARM:
                moveALarmRl.setVisibility(VISIBLE);
                moveAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int)TYPE_LOST_ALARM:
                lostAlarmRL.setVisibility(VISIBLE);
                lostAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int)TYPE_COVER_ALARM:
                coverAlarmRL.setVisibility(VISIBLE);
                coverAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
            case (int) TYPE_INTEL_ALARM:
                intelAlarmRL.setVisibility(VISIBLE);
                intelAlarm.setBackgroundResource(enable==1?R.drawable.turn_on:R.drawable.turn_off);
                break;
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        moveAlarm.setOnClickListener(this);
        lostAlarm.setOnClickListener(this);
        coverAlarm.setOnClickListener(this);
        intelAlarm.setOnClickListener(this);
        portAlarm.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View view) {
        // A new request is built on each click and handed to the delegate with the list index.
        ConfigAlarmEnable configAlarm = new ConfigAlarmEnable();
        int position;

        int id = view.getId();
        if (id == R.id.img_title_back) {
            if (this.delegate instanceof MfrmChannelSettingDelegate){
                ((MfrmChannelSettingDelegate) this.delegate).onClickBack();
            }
        } else if (id == R.id.img_movealarm) {
            // The switch row is shown only when showAlarmGroup found this type, which also put its
            // index in the map, so the unboxed lookup has an entry.
            position = positionToType.get(TYPE_MOTION_ALARM);
            // Toggle example: a stored enable of 1 becomes 0 in the list and the request and the
            // icon turns off; any other stored value becomes 1 and the icon turns on.
            if (channel.getLists().get(position).getEnable()==1){
                channel.getLists().get(position).setEnable(0);
                configAlarm.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            }
            else {
                channel.getLists().get(position).setEnable(1);
                configAlarm.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            // Request type codes are the list type plus one: motion 0 sends 1, lost 1 sends 2,
            // cover 2 sends 3 and intelligent 3 sends 4.
            configAlarm.setType(1);
            // The list entry and icon are already changed at this point, so without a matching
            // delegate the screen shows the new state but no request is sent.
            if (!(this.delegate instanceof MfrmChannelSettingDelegate)) return;
            ((MfrmChannelSettingDelegate) this.delegate).changeMoveAlarmEnabled(configAlarm,position);
        } else if (id == R.id.img_lost_alarm) {
            position = positionToType.get(TYPE_LOST_ALARM);
            if (channel.getLists().get(position).getEnable()==1){
                channel.getLists().get(position).setEnable(0);
                configAlarm.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            }
            else {
                channel.getLists().get(position).setEnable(1);
                configAlarm.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarm.setType(2);
            if (!(this.delegate instanceof MfrmChannelSettingDelegate)) return;
            ((MfrmChannelSettingDelegate) this.delegate).changeLoseAlarmEnabled(configAlarm,position);
        } else if (id == R.id.img_cover_alarm) {
            position = positionToType.get(TYPE_COVER_ALARM);
            if (channel.getLists().get(position).getEnable()==1){
                channel.getLists().get(position).setEnable(0);
                configAlarm.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            }
            else {
                channel.getLists().get(position).setEnable(1);
                configAlarm.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarm.setType(3);
            if (!(this.delegate instanceof MfrmChannelSettingDelegate)) return;
            ((MfrmChannelSettingDelegate) this.delegate).shelterAlarmEnabled(configAlarm,position);
        } else if (id == R.id.img_intel_alarm) {
            position = positionToType.get(TYPE_INTEL_ALARM);
            if (channel.getLists().get(position).getEnable()==1){
                channel.getLists().get(position).setEnable(0);
                configAlarm.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            }
            else {
                channel.getLists().get(position).setEnable(1);
                configAlarm.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            configAlarm.setType(4);
            if (!(this.delegate instanceof MfrmChannelSettingDelegate))return;
            ((MfrmChannelSettingDelegate) this.delegate).intelligentAnalysis(configAlarm,position);
        } else if (id == R.id.ll_port_alarm) {
            // The port-alarm row holds no local state and only reports the click.
            if (!(this.delegate instanceof MfrmChannelSettingDelegate)) return;
            ((MfrmChannelSettingDelegate) this.delegate).onClickPortAlarm();
        }
    }

    /**
     * Owner callbacks: each toggle method gets the request and the index of the changed entry in
     * the channel's alarm list.
     */
    public interface MfrmChannelSettingDelegate{
        void onClickBack();                                                            //返回按钮
        void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int position);              //移动侦测状态改变
        void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int position);              //视频丢失状态改变
        void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int position);                 //遮挡报警
        void intelligentAnalysis(ConfigAlarmEnable configIntelAlarmEnable,int position);            //智能分析
        void onClickPortAlarm();                                                                    //报警输入
    }



}
