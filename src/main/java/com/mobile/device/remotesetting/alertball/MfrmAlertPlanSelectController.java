/*
 * Lets the user view and change one device channel's alert plan setup. It fetches the channel's
 * config over the logged-in session, turns the reply into AlertPlanItem rows for
 * MfrmAlertPlanSelectView, and uploads an AlertConfig built from those rows on save. Both requests
 * run as BusinessController tasks whose ids are kept in fields, and MessageNotify routes each
 * reply by comparing its fd with those ids. JSON arrays cached while parsing the fetch reply are
 * reused by the save, so a save goes out only after a fetch has parsed. A successful save returns
 * the channel position and switch state to the caller and closes the screen.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.util.NetUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of its own view, so switch toggles, save clicks and back clicks arrive here
 * as callbacks.
 */
public class MfrmAlertPlanSelectController extends BaseController
    implements MfrmAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate
{
    /**
     * Found in onCreateFunc; its circleProgressBarView is checked for null before every show or
     * hide.
     */
    private MfrmAlertPlanSelectView mfrmAlertPlanSelectView;
    
    /**
     * Device whose id and connection type select the login fd; when null, both requests return
     * without any message.
     */
    private Host host = null;
    
    /**
     * Parsed plan rows, null until a fetch parses and set back to null when parsing fails, which
     * keeps setAlertPlanState from sending.
     */
    private List<AlertPlanItem> alertPlanItems = null;
    
    // 布防开关是否打开
    private boolean isOpenAlerPlanSwitch = false;
    
    // 获取布防状态接口ID(防止重复获取布防状态)
    private long getAlertPlanDetailfd = -1;
    
    // 设置布防状态接口ID(防止重复设置布防状态)
    private long setAlertPlanStatefd = -1;
    
    /**
     * Channel list passed in by the launching screen; only the entry at position is used, and its
     * iNum is the channel number in both requests.
     */
    private List<Channel> channels = null;
    
    /**
     * Index into channels, read from "channelPosition" and echoed back as "position" in the result
     * after a save.
     */
    private int position = 0;
    
    // 预案设置
    private JSONArray alertPlanTypesArray = null;
    
    // 布撤防模式
    private JSONArray guardModelArray = null;
    
    // 外置设置开关
    private JSONArray setenableArray = null;
    
    /**
     * Value of the reply's "count"; it sets how many rows are built and is also the plan count in
     * the upload.
     */
    private int alertCount;
    
    /**
     * One-based index of the selected plan as the device reports it; for example 3 marks
     * alertPlanItems.get(2) as enabled. It is sent back unchanged unless some row has planEnable
     * 1.
     */
    private int select_index;
    
    // 第一种预案
    private final int PLAN_TYPE_ONE = 0;
    
    // 第二种预案
    private final int PLAN_TYPE_TWO = 1;
    
    // 第三种预案
    private final int PLAN_TYPE_THREE = 2;
    
    // 第四种预案
    private final int PLAN_TYPE_FOUR = 3;
    
    // 第五种预案
    private final int PLAN_TYPE_FIVE = 4;
    
    // 第六种预案
    private final int PLAN_TYPE_SIX = 5;
    
    // 第七种预案
    private final int PLAN_TYPE_SEVEN = 6;
    
    // 第七种预案子布防模式预案
    private final int PLAN_TYPE_CHILD_LIST = 7;
    
    // 选择一级预案
    private final int SELECT_MODEL_ONE = 0;
    
    // 选择二级预案
    private final int SELECT_MODEL_TWO = 1;
    
    @Override
    protected void getBundleData()
    {
        // Without extras all three fields keep their defaults, and getAlertPlanState then returns
        // silently because host is null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            host = (Host)bundle.getSerializable("host");
            channels = (List<Channel>)bundle.getSerializable("channels");
            // getInt gives 0 when the key is absent, so the first channel is used.
            position = bundle.getInt("channelPosition");
        }
    }
    
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_alarmplan_select_controller);
        mfrmAlertPlanSelectView = (MfrmAlertPlanSelectView)findViewById(R.id.mfrmAlertPlanSelectView);
        mfrmAlertPlanSelectView.setDelegate(this);
        // The fetch starts only after the view is found and its delegate set, because the reply
        // handler draws into mfrmAlertPlanSelectView.
        getAlertPlanState();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Page tracking pairs onPageStart here with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("警戒预案管理");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("警戒预案管理");
        MobclickAgent.onPause(this);
    }
    
    /**
     * 
     * 功能描述: 获取布防状态
     */
    private void getAlertPlanState()
    {
        // 判断网络连接
        if (!NetUtils.isConnected(this))
        {
            com.mobile.common.util.T.showShort(this, R.string.net_fail);
            return;
        }
        
        // 判断参数是否合法
        if (host == null || channels == null || channels.size() <= 0)
        {
            // Missing host or an empty channel list ends the fetch with no message and no spinner.
            return;
        }
        
        // Login fd for this host and connection type; -1 means there is no active login to send
        // through.
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        
        // 判断是否注册
        if (-1 == logonfd)
        {
            com.mobile.common.util.T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        
        if (mfrmAlertPlanSelectView.circleProgressBarView != null)
        {
            mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
        }
        
        // 去重
        if (getAlertPlanDetailfd != -1)
        {
            // Stops a still-running fetch before its id is replaced, so a late reply from it no
            // longer matches getAlertPlanDetailfd in MessageNotify.
            BusinessController.getInstance().stopTaskEx(getAlertPlanDetailfd);
            getAlertPlanDetailfd = -1;
        }
        
        // 获取布防状态
        getAlertPlanDetailfd =
            BusinessController.getInstance().sdkGetAlertChannelConfig(logonfd,
                channels.get(position).getiNum(),
                this.messageCallBack);
        // -1 means the task could not be created; this path and the start failure below both hide
        // the spinner shown above.
        if (getAlertPlanDetailfd == -1)
        {
            if (mfrmAlertPlanSelectView.circleProgressBarView != null)
            {
                mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
            }
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
            return;
        }
        
        // A nonzero return from startTask is treated as a failure to start.
        if (BusinessController.getInstance().startTask(getAlertPlanDetailfd) != 0)
        {
            if (mfrmAlertPlanSelectView.circleProgressBarView != null)
            {
                mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
            }
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
            return;
        }
    }
    
    /**
     * Left empty; replies for this screen are handled in MessageNotify.
     */
    @Override
    public void MainNotifyFun(final int type, final int result, String message, int ID, Object data)
    {
        
    }
    
    /**
     * Called for each task reply; fd is compared with the two stored ids to pick a branch, and a
     * reply matching neither is ignored.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user)
    {
        try
        {
            // 获取布防状态
            if (fd == getAlertPlanDetailfd)
            {
                // The spinner is hidden before the body is checked, so even an empty reply ends
                // the loading state.
                if (mfrmAlertPlanSelectView.circleProgressBarView != null)
                {
                    mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
                }
                
                // An empty body, or one without "ret", is dropped with no message.
                if (null == buf || "".equals(buf))
                {
                    return;
                }
                
                JSONObject jsonObject = new JSONObject(buf);
                if (!jsonObject.has("ret"))
                {
                    return;
                }
                
                int ret = jsonObject.getInt("ret");
                // ret 0 is success; any other value shows the fetch failed message.
                if (ret == 0)
                {
                    // 获取状态成功返回
                    JSONObject jsonObject2 = jsonObject.getJSONObject("content");
                    // Any nonzero "enable" counts as switched on.
                    if (jsonObject2.getInt("enable") == 0)
                    {
                        this.isOpenAlerPlanSwitch = false;
                    }
                    else
                    {
                        this.isOpenAlerPlanSwitch = true;
                    }
                    // getAlertPlanList also caches the three JSON arrays that setAlertPlanState
                    // reads later; if it throws, the catch below shows the fetch failed message
                    // and the view is not redrawn.
                    this.alertPlanItems = getAlertPlanList(jsonObject2);
                    mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
                }
                else
                {
                    com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
                    return;
                }
            } // 设置布防状态
            else if (fd == setAlertPlanStatefd)
            {
                if (mfrmAlertPlanSelectView.circleProgressBarView != null)
                {
                    mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
                }
                
                if (null == buf || "".equals(buf))
                {
                    return;
                }
                
                JSONObject jobj = new JSONObject(buf);
                if (!jobj.has("ret"))
                {
                    return;
                }
                
                int ret = jobj.getInt("ret");
                if (ret == 0)
                {
                    // The result is put into this activity's own launch intent, so the caller gets
                    // its original extras plus position and status, which is 1 when the switch is
                    // on and 0 otherwise.
                    Intent intent = getIntent();
                    Bundle bd = new Bundle();
                    bd.putInt("position", position);
                    if (isOpenAlerPlanSwitch)
                    {
                        bd.putInt("status", 1);
                    }
                    else
                    {
                        bd.putInt("status", 0);
                    }
                    intent.putExtras(bd);
                    setResult(RESULT_OK, intent);
                    com.mobile.common.util.T.showShort(getApplicationContext(),
                        R.string.remote_setting_network_configuration_save_successed);
                    finish();
                }
                else
                {
                    com.mobile.common.util.T.showShort(getApplicationContext(),
                        R.string.remote_setting_network_configuration_save_failed);
                }
            }
        }
        catch (Exception e)
        {
            // Both JSON errors and the IllegalStateException from getAlertPlanList land here, and
            // the message shown depends on which request the fd belongs to.
            e.printStackTrace();
            if (fd == getAlertPlanDetailfd)
            {
                com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
            }
            else if (fd == setAlertPlanStatefd)
            {
                com.mobile.common.util.T.showShort(getApplicationContext(),
                    R.string.remote_setting_network_configuration_save_failed);
            }
        }
    }
    
    /**
     * 
     * 功能描述: 解析，将数据分装到实体类中
     * 
     */
    private List<AlertPlanItem> getAlertPlanList(JSONObject jsonObject2)
    {
        // Null content yields null, which the caller passes straight to showAlarmGroup.
        if (jsonObject2 == null)
        {
            return null;
        }
        
        List<AlertPlanItem> alertPlanslist = new ArrayList<AlertPlanItem>();
        // The field points at this list before parsing starts; if a JSON field is missing, the
        // field is cleared again.
        alertPlanItems = alertPlanslist;
        try
        {
            // The three arrays are read before "count", so a reply missing any of them fails the
            // whole parse through the catch below.
            guardModelArray = jsonObject2.getJSONArray("model_type");
            alertPlanTypesArray = jsonObject2.getJSONArray("plan_list");
            setenableArray = jsonObject2.getJSONArray("setenable");
            // Without "count", or with count 0, no rows are built, but "select_index" is still
            // read and must be present.
            if (jsonObject2.has("count"))
            {
                if (jsonObject2.getInt("count") != 0)
                {
                    alertCount = jsonObject2.getInt("count");
                    // One row is built per count; for example count 3 builds rows 0 to 2, and each
                    // reads plan_list and model_type at its own index.
                    for (int i = 0; i < alertCount; i++)
                    {
                        AlertPlanItem alertPlanitem = new AlertPlanItem();
                        // Row labels exist only for indexes 0 to 6; rows from index 7 on get no
                        // plan type text.
                        switch (i)
                        {
                            case 0:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
                                break;
                            case 1:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
                                break;
                            case 2:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
                                break;
                            case 3:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
                                break;
                            case 4:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
                                break;
                            case 5:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
                                break;
                            case 6:
                                alertPlanitem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
                                break;
                        }
                        // 保存预案制式设置布防模式/解析预案详细内容
                        switch ((Integer)alertPlanTypesArray.get(i))
                        {
                            case PLAN_TYPE_ONE:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            
                            case PLAN_TYPE_TWO:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                                
                            case PLAN_TYPE_THREE:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                                
                            case PLAN_TYPE_FOUR:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                                
                            case PLAN_TYPE_FIVE:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                                
                            case PLAN_TYPE_SIX:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case PLAN_TYPE_SEVEN:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
                                alertPlanitem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                                
                            // Only plan type 7 carries sub-modes. model_type 0 enables the
                            // prohibited entry, 1 enables the warning entry, and any other value
                            // leaves the list empty. setAlertPlanState writes back the index of
                            // the enabled entry, so the order of prohibited then warning decides
                            // the saved value.
                            case PLAN_TYPE_CHILD_LIST:
                                alertPlanitem.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
                                List<GuardModel> sublist = new ArrayList<GuardModel>();
                                if ((Integer)guardModelArray.get(i) == 0)
                                {
                                    GuardModel guardModel1 = new GuardModel();
                                    guardModel1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    guardModel1.setModelEnable(1);
                                    sublist.add(guardModel1);
                                    
                                    GuardModel guardModel2 = new GuardModel();
                                    guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    guardModel2.setModelEnable(0);
                                    sublist.add(guardModel2);
                                }
                                else if ((Integer)guardModelArray.get(i) == 1)
                                {
                                    GuardModel guardModel1 = new GuardModel();
                                    guardModel1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    guardModel1.setModelEnable(0);
                                    sublist.add(guardModel1);
                                    
                                    GuardModel guardModel2 = new GuardModel();
                                    guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    guardModel2.setModelEnable(1);
                                    sublist.add(guardModel2);
                                }
                                alertPlanitem.setGuardModels(sublist);
                                break;
                        }
                        alertPlanslist.add(alertPlanitem);
                    } // for循环结束
                }
            }
            // Values out of range, such as 0 or one above the row count, mark no row.
            select_index = jsonObject2.getInt("select_index");
            if (select_index >= 1 && select_index <= alertPlanslist.size())
            {
                alertPlanslist.get(select_index - 1).setPlanEnable(1);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Rethrowing unchecked lets MessageNotify's catch report the failure, and the null
            // field makes setAlertPlanState refuse to save.
            alertPlanItems = null;
            throw new IllegalStateException(e);
        }
        return alertPlanslist;
    }
    
    @Override
    public void onClickBack()
    {
        // No result is set here, so the caller receives none of the local changes.
        finish();
    }
    
    @Override
    public void onAlertPlanSwitchSetting()
    {
        MobclickAgent.onEvent(this,
            "android_remote_alertplan_switch",
            ViewMap.view(MfrmAlertPlanSelectController.class));
        // Only the local flag flips and the view redraws; nothing reaches the device until save.
        if (isOpenAlerPlanSwitch)
        {
            isOpenAlerPlanSwitch = false;
        }
        else
        {
            isOpenAlerPlanSwitch = true;
        }
        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
    }
    
    @Override
    public void onClickSave()
    {
        MobclickAgent.onEvent(this,
            "android_remote_alertplan_save",
            ViewMap.view(MfrmAlertPlanSelectController.class));
        setAlertPlanState();
    }
    
    private void setAlertPlanState()
    {
        // 判断网络连接
        if (!NetUtils.isConnected(this))
        {
            com.mobile.common.util.T.showShort(this, R.string.net_fail);
            return;
        }
        
        // 判断参数是否合法
        if (host == null || channels == null || channels.size() <= 0 || alertPlanItems == null
            || alertPlanItems.size() < 0)
        {
            return;
        }
        
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        
        // 判断是否注册
        if (-1 == logonfd)
        {
            com.mobile.common.util.T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        
        if (mfrmAlertPlanSelectView.circleProgressBarView != null)
        {
            mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
        }
        
        // 去重
        if (setAlertPlanStatefd != -1)
        {
            // Stops an earlier save still in flight, so its reply no longer matches
            // setAlertPlanStatefd.
            BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }
        AlertConfig alertConfig = new AlertConfig();
        alertConfig.setResult(0);
        if (isOpenAlerPlanSwitch)
        {
            alertConfig.setEnable(1);
        }
        else
        {
            alertConfig.setEnable(0);
        }
        alertConfig.setChanNo(channels.get(position).getiNum());
        // Starts from the index the device reported; the loop below replaces it with the last row
        // whose planEnable is 1, so a row enabled at i = 1 gives 2.
        alertConfig.setSelectIndex(select_index);
        // 保存预案索引号
        for (int i = 0; i < alertPlanItems.size(); i++)
        {
            if (alertPlanItems.get(i).getPlanEnable() == 1)
            {
                alertConfig.setSelectIndex(i + 1);
            }
        }
        // Set from plan_list's length here, then replaced by alertCount further down.
        alertConfig.setPlanCount(alertPlanTypesArray.length());
        // 保存预案制式
        int[] planlist = new int[alertPlanTypesArray.length()];
        for (int i = 0; i < alertPlanTypesArray.length(); i++)
        {
            try
            {
                // An entry that raises JSONException stays 0 in the array.
                planlist[i] = (Integer)alertPlanTypesArray.get(i);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        alertConfig.setPlanList(planlist);
        alertConfig.setModelCount(guardModelArray.length());
        // 保存布防模式
        int[] guardModeldlist = new int[guardModelArray.length()];
        // The array is sized from model_type but filled per row. A row with no guard models writes
        // 0, and any other row writes the index of its last enabled sub-mode, so a type 7 row with
        // warning enabled writes 1.
        for (int i = 0; i < alertPlanItems.size(); i++)
        {
            if (alertPlanItems.get(i).getGuardModels().size() == 0)
            {
                guardModeldlist[i] = 0;
            }
            else
            {
                for (int j = 0; j < alertPlanItems.get(i).getGuardModels().size(); j++)
                {
                    if (((GuardModel)alertPlanItems.get(i).getGuardModels().get(j)).getModelEnable() == 1)
                    {
                        guardModeldlist[i] = j;
                    }
                }
            }
        }
        alertConfig.setModelType(guardModeldlist);
        // Replaces the earlier plan count, so the upload carries the device's "count" rather than
        // plan_list's length.
        alertConfig.setPlanCount(alertCount);
        alertConfig.setSetenableCount(setenableArray.length());
        // 保存外置设置
        int[] setEnableList = new int[setenableArray.length()];
        for (int i = 0; i < setenableArray.length(); i++)
        {
            try
            {
                // An entry that raises JSONException stays 0, as with the plan list above.
                setEnableList[i] = (Integer)setenableArray.get(i);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        alertConfig.setSetEnable(setEnableList);
        // The reply comes to MessageNotify's save branch, which on ret 0 sets the result and
        // finishes the activity.
        setAlertPlanStatefd =
            BusinessController.getInstance().sdkUploadAlertChannelConfig(logonfd,
                alertConfig,
                this.messageCallBack);
        if (setAlertPlanStatefd == -1)
        {
            if (mfrmAlertPlanSelectView.circleProgressBarView != null)
            {
                mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
            }
            com.mobile.common.util.T.showShort(getApplicationContext(),
                R.string.remote_setting_network_configuration_save_failed);
            return;
        }
        
        // A nonzero return is a start failure, handled like a failure to create the task.
        if (BusinessController.getInstance().startTask(setAlertPlanStatefd) != 0)
        {
            if (mfrmAlertPlanSelectView.circleProgressBarView != null)
            {
                mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
            }
            com.mobile.common.util.T.showShort(getApplicationContext(),
                R.string.remote_setting_network_configuration_save_failed);
            return;
        }
    }
}
