/*
 * Lets the user read and switch five face alarm types on a host by exchanging one packed integer
 * of switch states through BusinessController tasks. onCreateFunc sets up the view with the
 * capability array from the intent and starts a read task. Each toggle in the view calls
 * onClickAlarm, which changes alarmStateInt locally and then starts a write task carrying the
 * whole integer. Replies arrive in MessageNotify and are routed by comparing the handle with
 * getFaceAlarmFd or setFaceAlarmFd. A failed start or a nonzero write reply rolls the bit and the
 * view back, using the type and state saved from the last click.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facealarm;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.DataConversionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FaceAlarmEnableController 类描述：人脸报警开启控制类
 *
 */

public class FaceAlarmEnableController extends BaseController implements FaceAlarmEnableView.FaceAlarmEnableDelegate{
    private FaceAlarmEnableView faceAlarmEnableView;
    private Host host;
    /**
     * Handle of the pending write task, -1 when none; MessageNotify matches replies against it and
     * onDestroy stops it.
     */
    private long setFaceAlarmFd=-1;
    /**
     * Handle of the pending read task, -1 when none, used the same way as setFaceAlarmFd.
     */
    private long getFaceAlarmFd=-1;
    /**
     * Packed switch states of all alarm types, sent whole on every write and rebuilt type by type
     * from a read reply.
     */
    private int alarmStateInt;
    private final int ALARM_NUM_MAX = 5;//报警类型的个数
    /**
     * The type and requested state of the latest click are kept so that revertAlarmState and a
     * failed write reply can undo exactly that change.
     */
    private int alarmType;
    private boolean alarmState;
    /**
     * Capability array from the intent. The view shows a switch only where its entry is 1, and a
     * null array leaves the layout as it is.
     */
    private int[] faceAlarmConfigAbilityArr;

    @Override
    protected void getBundleData() {
        Intent mIntent = getIntent();
        // A missing intent or missing extras leave host and the array null; a null host then makes
        // every request log and return early.
        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null) {
                host = (Host) mBundle.getSerializable("host");
                faceAlarmConfigAbilityArr = mBundle.getIntArray("faceAlarmConfigAbilityArr");
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_face_alarm_enable_controller);
        faceAlarmEnableView = (FaceAlarmEnableView) findViewById(R.id.face_alarm_enable_view);
        faceAlarmEnableView.setDelegate(this);
        // The view must be bound before the query starts, because the query shows the view's
        // progress bar.
        faceAlarmEnableView.initData(faceAlarmConfigAbilityArr);
        getFaceAlarmState();
    }

    /**
     * @describe 获取开关
     */
    private void getFaceAlarmState() {
        if(host==null){
            L.e("host == null");
            return;
        }
        // Resolves the login handle for this host's id and connection type through the router
        // service. A value of -1 means there is no usable login, so nothing is sent and no spinner
        // is shown.
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int hostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if(hostfd==-1){
            return ;
        }
        // An earlier read still in flight is stopped and its handle dropped, so a late reply from
        // it no longer matches getFaceAlarmFd.
        if(getFaceAlarmFd !=-1){
            BusinessController.getInstance().stopTaskEx(getFaceAlarmFd);
            getFaceAlarmFd =-1;
        }
        // Channel 0 and count 1. Unlike the write in onClickAlarm, the query carries no status
        // array.
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(0);
        commonSwitch.setCmd(6);
        commonSwitch.setCount(1);
        //查询报警开关状态
        getFaceAlarmFd = BusinessController.getInstance().
                sdkGetConfigEx(hostfd,
                        0,
                        70,
                        commonSwitch,
                        messageCallBack);
        // A return of -1 means no task was created, and the handle stays -1.
        if(getFaceAlarmFd ==-1){
            L.e("getFaceAlarmFd == -1");
            return;
        }
        // The spinner is shown only when startTask returns 0, and MessageNotify hides it when a
        // reply comes.
        if(BusinessController.getInstance().startTask(getFaceAlarmFd)!=0){
            L.e("!startTask");
            return;
        }else{
            if(faceAlarmEnableView.circleProgressBarView!=null){
                faceAlarmEnableView.circleProgressBarView.showProgressBar();
            }
        }
    }

    @Override
    public void onClickBack() {
     finish();
    }

    /**
     * @describe 更新报警的状态
     */
    private void updateAlarmState(int alarmType, boolean alarmState){
        // alarmType is passed through as the view gives it (1 to 5); do1 is used when switching on
        // and do0 when switching off.
        if(alarmState){
            alarmStateInt = DataConversionUtil.do1(alarmStateInt,alarmType);
        }else{
            alarmStateInt = DataConversionUtil.do0(alarmStateInt,alarmType);
        }
    }
    /**
     * Undoes the last click in both alarmStateInt and the switch image. For example, a click that
     * turned type 3 on is turned off again.
     */
    private void revertAlarmState(){
        updateAlarmState(alarmType,!alarmState);
        if(faceAlarmEnableView !=null){
            faceAlarmEnableView.setAlarmStateView(alarmType,!alarmState);
        }
    }
    @Override
    public void onClickAlarm(int alarmType, boolean alarmState) {
     // The local state changes before sending, so statusArr already holds the new value, and every
     // early return below must call revertAlarmState.
     this.alarmType = alarmType;
     this.alarmState = alarmState;
     updateAlarmState(this.alarmType,this.alarmState);
        if(host==null){
            L.e("host == null");
            revertAlarmState();
            return;
        }
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int hostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if(hostfd==-1){
            revertAlarmState();
            return ;
        }
        // A write still in flight is stopped and replaced, so only the newest write's reply is
        // handled.
        if(setFaceAlarmFd !=-1){
            BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
            setFaceAlarmFd =-1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(0);
        commonSwitch.setCmd(6);
        commonSwitch.setCount(1);
        //每一位代表一个报警类型开关
        int statusArr[] ={alarmStateInt};
        commonSwitch.setStatus(statusArr);
        //设置报警开关状态
        setFaceAlarmFd = BusinessController.getInstance().
                sdkSetconfigEx(hostfd,
                        0,
                        69,
                        commonSwitch,
                        messageCallBack);
        if(setFaceAlarmFd ==-1){
            L.e("setFaceAlarmFd == -1");
            revertAlarmState();
            return;
        }
        if(BusinessController.getInstance().startTask(setFaceAlarmFd)!=0){
            L.e("!startTask");
            revertAlarmState();
            return;
        }else{
            if(faceAlarmEnableView.circleProgressBarView!=null){
                faceAlarmEnableView.circleProgressBarView.showProgressBar();
            }
        }

    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long handle, String jsonData, int i, int i1) {
        try{
        // The spinner is hidden for any reply, before the handle is checked.
        if (faceAlarmEnableView.circleProgressBarView != null) {
            faceAlarmEnableView.circleProgressBarView.hideProgressBar();
        }

        if(getFaceAlarmFd==handle){
            // An empty payload is logged and dropped without changing any switch.
            if(jsonData==null||"".equals(jsonData)){
                L.e("MessageNotify buf == null");
                return;
            }
            JSONObject mJsonObject = new JSONObject(jsonData);
            int result = mJsonObject.optInt("ret");
            // A ret of 0 means success. Any other value shows the read error text with the SDK's
            // last error code.
            if (result == 0) {
                JSONObject mJsonObject0 = mJsonObject.getJSONObject("content");
                if(mJsonObject0!=null){
                    JSONArray mJSONArray1 = mJsonObject0.getJSONArray("state");
                    if(mJSONArray1!=null&&mJSONArray1.length()>0) {
                        // Only the first element of state is read, and all five switches come from
                        // it.
                        int state0 = mJSONArray1.optInt(0);
                        /**
                         * @see DataConversionUtil#getPositionNum(int, int)
                         * @describe 工具类提供的获取二进制数中，可以获取取true,false
                         */
                        for (int i3 = 0; i3 < ALARM_NUM_MAX; i3++) {
                            // Position i3 from 0 to 4 maps to alarm type i3+1, so position 2 sets
                            // type 3 (stranger) in both alarmStateInt and the image.
                            int state1 = DataConversionUtil.getPositionNum(state0, i3);
                            if (faceAlarmEnableView != null) {
                                updateAlarmState(i3 + 1, state1 == 1 ? true : false);
                                faceAlarmEnableView.setAlarmStateView(i3 + 1, state1 == 1 ? true : false);
                            }
                        }
                    }
                }

            }else {
                int code = BusinessController.getInstance().getLastErrorCode();
                T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_get_errro)+"("+code+")");
            }

        }else if(setFaceAlarmFd==handle){
            if(jsonData==null||"".equals(jsonData)){
                L.e("MessageNotify buf == null");
                return;
            }
            JSONObject mJsonObject = new JSONObject(jsonData);
            int result1 = mJsonObject.optInt("ret");
            // A successful write only shows a message, and the change already made stays.
            if (result1 == 0) {
                T.showShort(this,getResources().getString(R.string.remote_setting_face_alarm_push_success));
            } else {
                // A rejected write undoes the saved last click in the image and in alarmStateInt,
                // then shows the error code.
                if(faceAlarmEnableView !=null){
                    faceAlarmEnableView.setAlarmStateView(alarmType,!alarmState);
                }
                updateAlarmState(alarmType,!alarmState);
                int code = BusinessController.getInstance().getLastErrorCode();
                T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_error)+"("+code+")");
            }
        }
    }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any read or write task still outstanding when the screen is destroyed and clears
        // its handle.
        if(setFaceAlarmFd != -1){
            BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
            setFaceAlarmFd = -1;
        }
        if(getFaceAlarmFd != -1){
            BusinessController.getInstance().stopTaskEx(getFaceAlarmFd);
            getFaceAlarmFd = -1;
        }
    }
}
