/*
 * Shows and edits the alert-plan settings of one device channel. On create it asks the device,
 * through the business SDK, for the channel's alert config. The reply arrives in MessageNotify, is
 * parsed by getAlertPlanList into AlertPlanItem rows, and is handed to MfrmAlertPlanSelectView.
 * The view calls back through the delegate methods to toggle the master switch or to save.
 * setAlertPlanState rebuilds an AlertConfig from the parsed rows plus the raw JSON arrays kept
 * from the fetch, and does nothing until a fetch has set alertPlanItems. Both requests share
 * messageCallBack, and the two task-id fields tell their replies apart.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the screen's controller and the view's delegate; all state below lives for one
 * visit to the screen.
 */
public class MfrmAlertPlanSelectController extends BaseController implements MfrmAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate {

    /**
     * Device and channel list come from the launching intent; position selects which channel in
     * channels is configured and is also echoed back in the result.
     */
    private Host host = null;
    private List<AlertPlanItem> alertPlanItems = null;
    private boolean isOpenAlerPlanSwitch = false;

    private MfrmAlertPlanSelectView mfrmAlertPlanSelectView;

    /**
     * Task ids of the pending fetch and save requests, -1 when none; MessageNotify compares an
     * incoming fd against them to decide which reply it is.
     */
    private long getAlertPlanDetailfd = -1;
    private long setAlertPlanStatefd = -1;
    private List<Channel> channels = null;
    private int position = 0;

    /**
     * Raw arrays from the last fetch reply, kept so the save can send the plan list and enable
     * list back unchanged and size the model-type array.
     */
    private JSONArray alertPlanTypesArray = null;
    private JSONArray guardModelsArray = null;
    private JSONArray setenableArray = null;

    /**
     * alertCount is the plan count from the reply; select_index is the device's 1-based selected
     * plan, reused as the default on save.
     */
    private int alertCount;
    private int select_index;

    /**
     * Values 0 to 7 serve twice: as row positions when labelling plans, and as plan codes read
     * from plan_list, where code 7 is the only one that builds guard-mode choices.
     */
    private final int PLAN_TYPE_ONE = 0;
    private final int PLAN_TYPE_TWO = 1;
    private final int PLAN_TYPE_THREE = 2;
    private final int PLAN_TYPE_FOUR = 3;
    private final int PLAN_TYPE_FIVE = 4;
    private final int PLAN_TYPE_SIX = 5;
    private final int PLAN_TYPE_SEVEN = 6;
    private final int PLAN_TYPE_CHILD_LIST = 7;

    /**
     * Codes in model_type for a code-7 plan: 0 enables the first guard mode, 1 enables the second.
     */
    private final int SELECT_MODEL_ONE = 0;
    private final int SELECT_MODEL_TWO = 1;

    @Override
    protected void getBundleData() {

        // A missing bundle leaves host and channels null, which makes both fetch and save silently
        // do nothing; a missing channelPosition reads as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("host");
            channels = (List<Channel>) bundle.getSerializable("channels");
            position = bundle.getInt("channelPosition");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.rs_activity_alarmplan_select_controller);

        mfrmAlertPlanSelectView = (MfrmAlertPlanSelectView) findViewById(R.id.rsmfrmAlertPlanSelectView);
        // The delegate is set before the fetch starts, so the view's callbacks reach this
        // controller; the fetch then runs at once and shows the spinner.
        mfrmAlertPlanSelectView.setDelegate(this);

        getAlertPlanState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the same literal in onPause, so the analytics page start and end pair
        // up.
        MobclickAgent.onPageStart("\u8b66\u6212\u9884\u6848\u7ba1\u7406");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8b66\u6212\u9884\u6848\u7ba1\u7406");
        MobclickAgent.onPause(this);
    }

    private void getAlertPlanState() {
        // When offline, only a toast is shown and no request is made.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            // Without host or channels nothing happens at all, not even a toast; position must be
            // a valid index into channels.
            if (host != null && channels != null && channels.size() > 0) {
                // Looks up the app-wide router service to get the logon handle for this device; -1
                // means there is no usable session.
                ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
                if (fd == -1) {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                } else {
                    if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                        mfrmAlertPlanSelectView.rsCircleProgressBarView.showProgressBar();
                    }

                    // Stops any fetch still running from an earlier call before starting a new
                    // one, so only one fetch task id is tracked.
                    if (getAlertPlanDetailfd != -1L) {
                        BusinessController.getInstance().stopTaskEx(getAlertPlanDetailfd);
                        getAlertPlanDetailfd = -1L;
                    }

                    // Creating the task does not send it; startTask below does, and the reply
                    // arrives later through messageCallBack into MessageNotify.
                    getAlertPlanDetailfd = BusinessController.getInstance().sdkGetAlertChannelConfig(
                            fd, channels.get(position).getiNum(), messageCallBack);
                    if (getAlertPlanDetailfd == (long) -1) {
                        if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                            mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                        }
                        T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
                    } else {
                        // A nonzero start result means the task never ran, so the spinner is
                        // hidden here because no reply will come.
                        long result = BusinessController.getInstance().startTask(getAlertPlanDetailfd);
                        if (result != 0L) {
                            if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                            }
                            T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void MessageNotify(long fd, String data, int type, int size) {
        try {
            if (fd == getAlertPlanDetailfd) {
                if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                }
                if (data == null || "".equals(data)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(data);

                // A reply without ret is ignored silently; ret 0 means success.
                if (jsonObject.has("ret")) {
                    int result = jsonObject.getInt("ret");
                    if (result == 0) {
                        JSONObject allJson = jsonObject.getJSONObject("content");
                        // Any nonzero enable value counts as switched on.
                        isOpenAlerPlanSwitch = allJson.getInt("enable") == 0 ? false : true;
                        // The parsed rows and the switch state are what the view draws and what a
                        // later save encodes.
                        alertPlanItems = getAlertPlanList(allJson);

                        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
                    } else {
                        T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
                    }
                }
            } else if (fd == setAlertPlanStatefd) {
                if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                }

                if (data == null || "".equals(data)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(data);

                if (jsonObject.has("ret")) {
                    int alertType = jsonObject.getInt("ret");
                    if (alertType == 0) {
                        // Reuses the launching intent as the result, adding the channel position
                        // and the new switch state (1 on, 0 off) for the caller.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        if (isOpenAlerPlanSwitch) {
                            bundle.putInt("status", 1);
                        } else {
                            bundle.putInt("status", 0);
                        }
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);
                        finish();
                    } else {
                        // On a device-side failure the screen stays open so the user can try
                        // again.
                        T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fd == getAlertPlanDetailfd) {
                T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
            } else if (fd == setAlertPlanStatefd) {
                T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
            }
        }
    }

    /**
     * Builds one row per plan: its label comes from its position, its detail and guard modes from
     * its code in plan_list. Null input returns null. Example: count 2, plan_list [3, 7],
     * model_type [0, 1] gives row one labelled typeone with detail name_three and no guard modes,
     * and row two labelled typetwo with detail name_seven and two guard modes, the second enabled.
     */
    private List<AlertPlanItem> getAlertPlanList(JSONObject allJson) {

        if (allJson == null) {
            return null;
        }

        List<AlertPlanItem> alertPlanslist = new ArrayList<AlertPlanItem>();

        // The field is bound to this list before parsing starts. If a JSONException stops parsing
        // partway, the field is cleared again and the fetch counts as failed.
        this.alertPlanItems = alertPlanslist;

        try {
            // All three arrays are required; a missing one throws JSONException before any row is
            // built.
            guardModelsArray = allJson.getJSONArray("model_type");
            alertPlanTypesArray = allJson.getJSONArray("plan_list");
            setenableArray = allJson.getJSONArray("setenable");

            // A missing or zero count yields an empty list, but select_index is still read.
            if (allJson.has("count") && allJson.getInt("count") != 0) {
                alertCount = allJson.getInt("count");
                // count drives the loop, so plan_list and model_type must hold at least count
                // entries or get throws.
                for (int i = 0; i < alertCount; i++) {

                    AlertPlanItem alertPlanItem = new AlertPlanItem();

                    // Rows from the eighth on get no plan-type label, since no case matches.
                    switch (i) {
                        case PLAN_TYPE_ONE:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
                            break;
                        case PLAN_TYPE_TWO:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
                            break;
                        case PLAN_TYPE_THREE:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
                            break;
                        case PLAN_TYPE_FOUR:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
                            break;
                        case PLAN_TYPE_FIVE:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
                            break;
                        case PLAN_TYPE_SIX:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
                            break;
                        case PLAN_TYPE_SEVEN:
                            alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
                            break;
                    }

                    int object = (int)alertPlanTypesArray.get(i);

                    // Codes outside 0 to 7 leave the detail and guard modes unset.
                    switch (object) {
                        case PLAN_TYPE_ONE:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_TWO:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_THREE:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_FOUR:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_FIVE:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_SIX:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_SEVEN:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
                            alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_CHILD_LIST:
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
                            List<GuardModel> guardModels = new ArrayList<GuardModel>();
                            // The two guard modes act as a radio pair: exactly one gets enable 1,
                            // chosen by this row's model_type entry; any other value leaves the
                            // list empty.
                            if ((int)guardModelsArray.get(i) == SELECT_MODEL_ONE) {
                                GuardModel guardModelOne = new GuardModel();
                                guardModelOne.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                guardModelOne.setModelEnable(1);
                                guardModels.add(guardModelOne);

                                GuardModel guardModelTwo = new GuardModel();
                                guardModelTwo.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                guardModelTwo.setModelEnable(0);
                                guardModels.add(guardModelTwo);
                            }else if((int)guardModelsArray.get(i) == SELECT_MODEL_TWO){
                                GuardModel guardModelOne = new GuardModel();
                                guardModelOne.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                guardModelOne.setModelEnable(0);
                                guardModels.add(guardModelOne);

                                GuardModel guardModelTwo = new GuardModel();
                                guardModelTwo.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                guardModelTwo.setModelEnable(1);
                                guardModels.add(guardModelTwo);
                            }

                            alertPlanItem.setGuardModels(guardModels);
                            break;
                    }

                    alertPlanslist.add(alertPlanItem);
                }
            }

            // select_index is 1-based
            select_index = allJson.getInt("select_index");
            // An out-of-range index marks no row, and the save then falls back to the raw
            // select_index.
            if(select_index >= 1 && select_index <= alertPlanslist.size()) {
                alertPlanslist.get(select_index - 1).setPlanEnable(1);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            this.alertPlanItems = null;
            // Rethrown unchecked so the caller's catch handles it.
            throw new IllegalStateException(e);
        }

        return alertPlanslist;
    }


    @Override
    public void MainNotifyFun(int arg1, int arg2, String arg3, int arg4, Object arg5) {

    }

    /**
     * Leaves without setting a result, so the caller gets no RESULT_OK.
     */
    @Override
    public void onClickBack() {

        finish();
    }

    @Override
    public void onAlertPlanSwitchSetting() {
        // Only flips the local flag and redraws; the device is unchanged until a save succeeds.
        MobclickAgent.onEvent(this, "android_remote_alertplan_switch", ViewMap.view(MfrmAlertPlanSelectController.class));
        if (isOpenAlerPlanSwitch) {
            isOpenAlerPlanSwitch = false;
        } else {
            isOpenAlerPlanSwitch = true;
        }

        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
    }

    @Override
    public void onClickSave() {
        MobclickAgent.onEvent(this, "android_remote_alertplan_save", ViewMap.view(MfrmAlertPlanSelectController.class));
        setAlertPlanState();
    }

    private void setAlertPlanState() {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            // Requires a fetched list; before the fetch reply arrives a save does nothing.
            if (host != null && channels != null && channels.size() > 0 && (alertPlanItems != null) && (alertPlanItems.size() >= 0)) {
                ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
                if (fd == -1) {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                } else {

                    if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                        mfrmAlertPlanSelectView.rsCircleProgressBarView.showProgressBar();
                    }

                    // Cancels an earlier save still pending, so repeated taps track only the
                    // newest task.
                    if (setAlertPlanStatefd != -1L) {
                        BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
                        setAlertPlanStatefd = -1L;
                    }

                    AlertConfig alertConfig = new AlertConfig();
                    alertConfig.setResult(0);
                    if (isOpenAlerPlanSwitch) {
                        alertConfig.setEnable(1);
                    } else {
                        alertConfig.setEnable(0);
                    }

                    alertConfig.setChanNo(channels.get(position).getiNum());

                    // Starts from the fetched index, then takes the last row marked enabled,
                    // converted back to 1-based. Example: if only the row at i = 2 is enabled,
                    // index 3 is sent.
                    alertConfig.setSelectIndex(select_index);
                    for (int i = 0; i < alertPlanItems.size(); i++) {
                        if (alertPlanItems.get(i).getPlanEnable() == 1) {
                            alertConfig.setSelectIndex(i + 1);
                        }
                    }

                    // Plan codes are echoed back unchanged from the fetch; an entry that fails to
                    // read stays 0.
                    alertConfig.setPlanCount(alertPlanTypesArray.length());

                    int[] plan_list = new int[alertPlanTypesArray.length()];
                    for (int i = 0; i < alertPlanTypesArray.length(); i++) {
                        try {
                            plan_list[i] = (int)alertPlanTypesArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    alertConfig.setPlanList(plan_list);

                    // For each row, sends the position of its enabled guard mode, so a code-7 row
                    // built from model_type 1 sends 1 again; rows with no guard modes send 0.
                    alertConfig.setModelCount(guardModelsArray.length());
                    int[] model_type = new int[guardModelsArray.length()];
                    for (int i = 0; i < alertPlanItems.size(); i++) {
                        if (alertPlanItems.get(i).getGuardModels().size() == 0) {
                            model_type[i] = 0;
                        } else {
                            for (int j = 0; j < alertPlanItems.get(i).getGuardModels().size(); j++) {
                                if (alertPlanItems.get(i).getGuardModels().get(j).getModelEnable() == 1) {
                                    model_type[i] = j;
                                }
                            }
                        }
                    }

                    alertConfig.setModelType(model_type);


                    // This later call sets the plan count to the fetched count, replacing the
                    // array length set above.
                    alertConfig.setPlanCount(alertCount);

                    // The enable flags are also echoed back as fetched; an entry that fails to
                    // read stays 0.
                    alertConfig.setSetenableCount(setenableArray.length());
                    int[] setEnable = new int[setenableArray.length()];
                    for (int i = 0; i < setenableArray.length(); i++) {
                        try {
                            setEnable[i] = (int)setenableArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    alertConfig.setSetEnable(setEnable);

                    // Same create-then-start pattern as the fetch; the outcome arrives in
                    // MessageNotify under setAlertPlanStatefd.
                    setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(fd, alertConfig, messageCallBack);
                    if (setAlertPlanStatefd == -1L) {
                        if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                            mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                        }
                        T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
                    } else {
                        if (BusinessController.getInstance().startTask(setAlertPlanStatefd) != 0L) {
                            if (mfrmAlertPlanSelectView.rsCircleProgressBarView != null) {
                                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                            }
                            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
                        }
                    }
                }
            }
        }
    }

}
