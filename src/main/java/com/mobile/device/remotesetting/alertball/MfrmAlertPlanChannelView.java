/*
 * Shows a host's channels for alert-plan settings and lets the user arm or disarm alerts, either
 * on every channel at once or on a chosen subset. The owning screen calls initData with an origin
 * flag, then setTitle and showUpdatelist, while the list adapter reports taps, selection-mode
 * changes and its all-checked state back through the adapter delegate methods. Button clicks pick
 * all-channel or selected-channel handling, confirm it in a dialog, and pass the final choice to a
 * registered MfrmChanneitListWithAlarmViewDelegate. The mode flag, the check-all flag and setType
 * are shared between the click handler, the dialog callback and the adapter callbacks.
 */
package com.mobile.device.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.List;

public class MfrmAlertPlanChannelView extends BaseView implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate {


    private ListView alertPlanchannellv;
    public CircleProgressBarView circleProgressBarView;
    private List<Channel> channels = null;
    private AlertPlanChannelAdapter alertPlanChannelAdapter;
    private ImageView backImg;
    private TextView titleNameTxt;
    private TextView cancelTxt;
    private TextView selectAllTxt;
    private TextView setDefenceTxt;
    private TextView revokeDefenceTxt;
    private TextView noChannelTxt;
    private RelativeLayout aKeyToSetDefenseRL;
    private RelativeLayout aKeyToRevokeDefenseRL;
    private RelativeLayout aKeyToDefenseRL;

    /**
     * True while the view is in all-channel mode, where the arm and disarm buttons act on every
     * channel; false while the adapter is in channel-selection mode.
     */
    private boolean isAKeyToDefense = true;
    /**
     * Mirrors the select-all label, so the next tap on it knows whether to select everything or
     * clear the selection.
     */
    private boolean checkAll = false;
    /**
     * Stays -1 unless initData supplies a value; it is handed to the adapter when the adapter is
     * created, and only 0 lets the bulk arm and disarm bar appear.
     */
    private int fromFlag = -1;

    // 1 = set defence, 0 = revoke defence
    private int setType = -1;

    public MfrmAlertPlanChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alert_plan_channel_view, this);
    }

    @Override
    public void initData(Object... obj) {
        // A missing or null first argument keeps the default of -1, and a non-Integer value fails
        // the cast; this must run before the first list update, because the adapter reads fromFlag
        // only when it is created.
        if (obj != null && obj.length > 0 && obj[0] != null) {
            fromFlag = (int) obj[0];
        }
    }

    @Override
    protected void initViews() {
        backImg=(ImageView) findViewById(R.id.img_back);
        alertPlanchannellv=(ListView) findViewById(R.id.lv_alert_plan_channel);
        titleNameTxt=(TextView) findViewById(R.id.tv_title_name);
        cancelTxt=(TextView) findViewById(R.id.txt_defense_cancel);
        selectAllTxt=(TextView) findViewById(R.id.txt_defense_select_All);
        setDefenceTxt=(TextView) findViewById(R.id.txt_a_key_to_set_defence);
        revokeDefenceTxt=(TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
        noChannelTxt=(TextView) findViewById(R.id.txt_no_channel);
        aKeyToDefenseRL=(RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
        aKeyToSetDefenseRL=(RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
        aKeyToRevokeDefenseRL=(RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
        circleProgressBarView=(CircleProgressBarView) findViewById(R.id.circleProgressBarView);

    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        selectAllTxt.setOnClickListener(this);
        aKeyToSetDefenseRL.setOnClickListener(this);
        aKeyToRevokeDefenseRL.setOnClickListener(this);
    }

    public void showNoChannelTxt(){
        noChannelTxt.setVisibility(VISIBLE);
    }

    public void setTitle(Host host) {

        if (host != null) {
            titleNameTxt.setText(host.getStrCaption());
        }
    }

    public void showUpdatelist(List<Channel> channel) {
        // A null list is ignored and the previous contents stay on screen; the first non-null list
        // creates and wires the adapter, and later lists only refresh it.
        if (channel != null) {
            channels = channel;
            if (alertPlanChannelAdapter == null) {
                alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channels, fromFlag);
                alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
                alertPlanChannelAdapter.setDelegate(this);
            } else {
                alertPlanChannelAdapter.updataList(channel);
                alertPlanChannelAdapter.notifyDataSetChanged();
            }
            // The bulk bar shows only for more than one channel with fromFlag 0, so a single
            // channel or an origin of -1 or 1 hides it.
            if (channels.size()>1&&fromFlag==0){
                aKeyToDefenseRL.setVisibility(VISIBLE);
            }else {
                aKeyToDefenseRL.setVisibility(GONE);
            }
        }
    }

    /**
     * Refreshes the adapter like showUpdatelist but skips the null check, does not store the list
     * in channels and leaves the bulk bar's visibility unchanged.
     */
    public void updateList(List<Channel> channel ){
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channel, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(channel);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }

    }
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_back:
                if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
                    ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.txt_defense_cancel:
                // Clears the adapter's selection before the mode switch restores the all-channel
                // labels and the back button.
                alertPlanChannelAdapter.cancelChannelSelect();
                isShowChannelSelectView(false);
                break;
            case R.id.rl_a_key_to_set_defence:
                // setType is stored before the dialog opens because the dialog's confirm callback
                // reads it later.
                setType = 1;
                // In all-channel mode the confirmation covers every channel (dialog 1). In
                // selection mode it needs at least one checked channel (dialog 2), and otherwise
                // only a short toast appears and the delegate is never called.
                if (isAKeyToDefense) {
                    showDefenceDialog(1);
                } else {
                    if (alertPlanChannelAdapter.isHaveSlectChannel()) {
                        showDefenceDialog(2);
                    }else {
                        T.showShort(getContext(), R.string.alert_channel_not_select);
                    }
                }
                break;
            case R.id.rl_a_key_to_revoke_defence:
                // Mirrors the arm case with setType 0 and dialogs 3 and 4.
                setType = 0;
                if (isAKeyToDefense) {
                    showDefenceDialog(3);
                } else {
                    if (alertPlanChannelAdapter.isHaveSlectChannel()) {
                        showDefenceDialog(4);
                    }else {
                        T.showShort(getContext(), R.string.alert_channel_not_select);
                    }
                }
                break;
            case R.id.txt_defense_select_All:
                // Toggles between selecting all and selecting none, swapping the label so it
                // always names the action the next tap will take.
                if (checkAll) {
                    alertPlanChannelAdapter.channelSelectNone();
                    selectAllTxt.setText(R.string.record_select_all);
                    checkAll = false;
                } else {
                    alertPlanChannelAdapter.channelSelectAll();
                    selectAllTxt.setText(R.string.alert_channel_checknone);
                    checkAll = true;
                }
                break;

        }
    }




    // flag: 1/2 = set defence (all / selected), 3/4 = revoke defence (all / selected)
    private void showDefenceDialog(int flag) {
        // The dialog is shown first and titled afterwards, and a flag outside 1 to 4 leaves its
        // default title.
        CommomDialog commonDialog = new CommomDialog(getContext(), R.style.dialog);
        commonDialog.show();
        switch (flag) {
            case 1:
                commonDialog.setTitle(getResources().getString(R.string.alert_channel_protect_all));
                break;
            case 2:
                commonDialog.setTitle(getResources().getString(R.string.alert_channel_protect));
                break;
            case 3:
                commonDialog.setTitle(getResources().getString(R.string.alert_channel_removal_all));
                break;
            case 4:
                commonDialog.setTitle(getResources().getString(R.string.alert_channel_removal));
                break;
        }
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // isAKeyToDefense and setType are read when the user confirms, not when the dialog
                // opens, and the delegate alone decides which channels a false mode flag means.
                if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
                    ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
                }
            }
        });
    }

    /**
     * The owning screen implements this to handle going back, the confirmed bulk or selected arm
     * and disarm action, and plain channel taps.
     */
    public interface MfrmChanneitListWithAlarmViewDelegate {
        void onClickBack();

        void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);

        void onClickChannel(Channel channel, int position);
    }

    @Override
    public void onClickChannel(Channel channel, int position) {
        if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
            ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickChannel(channel, position);
        }
    }

    @Override
    public void isShowChannelSelectView(boolean isShow) {
        if (isShow) {
            selectAllTxt.setVisibility(VISIBLE);
            cancelTxt.setVisibility(VISIBLE);
            backImg.setVisibility(GONE);
            setDefenceTxt.setText(R.string.alert_channel_protect_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);
            isAKeyToDefense = false;
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;
        } else {
            selectAllTxt.setVisibility(GONE);
            cancelTxt.setVisibility(GONE);
            backImg.setVisibility(VISIBLE);
            setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);
            isAKeyToDefense = true;
            alertPlanChannelAdapter.cancelChannelSelect();
        }
    }

    @Override
    public void changeCheckAllStatus(boolean ischeckAll) {
        if (ischeckAll) {
            selectAllTxt.setText(R.string.alert_channel_checknone);
            checkAll = true;
        } else {
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;
        }
    }

}
