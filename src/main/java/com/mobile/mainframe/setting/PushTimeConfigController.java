/*
 * Runs the screen that adds, edits or deletes one push-time schedule, which is a set of weekday
 * numbers plus a start and an end time. An optional PushTime comes in through the intent extras.
 * Without one the screen is in add mode; with one it is in edit mode and shows delete. The view
 * reports back, weekday, save and delete taps through its delegate interface, and this class keeps
 * the chosen days in a list. Save and delete send an HTTP request through NetWorkServer, and its
 * results come back here keyed by a request code that picks the toast and whether the screen
 * closes.
 */
package com.mobile.mainframe.setting;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TextUtil;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.setting.bean.PushTime;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PushTimeConfigController extends BaseController implements PushTimeConfigView.PushTimeConfigViewDelegate
        ,OnResponseListener<String> {
    private PushTimeConfigView pushTimeConfigView;
    /**
     * Weekday numbers 1 to 7, in the order they were loaded or tapped; that order is the order
     * they are joined into the "day" parameter.
     */
    private List<Integer> selectDays = new ArrayList<>();
    /**
     * True only when no PushTime was supplied; it picks addPushTime over modifyPushTime and hides
     * the delete row.
     */
    private boolean isAdd ;
    private PushTime pushTime;
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            // Edit mode depends on this extra; its sId is what modify and delete send to the
            // server.
            pushTime = (PushTime) bundle.getSerializable("pushTime");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_alarm_plan_config_controller);
        pushTimeConfigView = (PushTimeConfigView) findViewById(R.id.push_time_config_view);
        pushTimeConfigView.setDelegate(this);
        queue = NoHttp.newRequestQueue();

        // A missing PushTime becomes an empty one, so initInfo can read it without null checks and
        // finds no days or times to show.
        if(pushTime ==null){
            pushTime = new PushTime();
            isAdd= true;
        }
        // Must run after the view is found and the delegate is set, because it writes the
        // selection marks and times into the view.
        initInfo();
    }

    private void initInfo() {

        if(selectDays == null){
            selectDays = new ArrayList<>();
        }
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // days.
        selectDays.clear();
        if(!TextUtil.isEmpty(pushTime.getsDay())){
            // sDay is a comma-separated list of weekday numbers. For example, "1,3,5" ticks marks
            // 1, 3 and 5 and leaves selectDays as [1,3,5]. A part that is not a number throws
            // NumberFormatException.
            String[] days = pushTime.getsDay().split(",");
            if(days.length>0){
                for(int i=0;i<days.length;i++){
                    pushTimeConfigView.setWeekSelect(Integer.parseInt(days[i]),true);
                    selectDays.add(Integer.parseInt(days[i]));
                }
            }
        }
        // Times are shown only when both are present, so a half-filled record leaves both fields
        // blank.
        if(!TextUtil.isEmpty(pushTime.getsStartTime()) && !TextUtil.isEmpty(pushTime.getsEndTime())) {
            pushTimeConfigView.showTimeInfo(pushTime.getsStartTime(),pushTime.getsEndTime());
        }

        pushTimeConfigView.showDelete(isAdd?false:true);
    }

    @Override
    public void MessageNotify(long seq, String path, int result, int ex_result) {

    }

    @Override
    public void MainNotifyFun(final int msg_id, int param1, String param2, int param3, Object param4) {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the activity is torn down.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * 接口1存储时间
     */
    private static final int SAVE_PUSH_TIME = 100;
    /**
     * 接口，修改时间
     */
    private static final int MODIFY_PUSH_TIME = 101;
    /**
     * 接口，删除时间
     */
    private static final int DELETE_PUSH_TIME = 102;

    /**
     * Uniquely identifies the request.
     */
    private static Object cancelObject = new Object();

    /**
     * Be responsible for the queue to join the request.
     */
    private com.yanzhenjie.nohttp.rest.RequestQueue queue;

    /**
     * 存储推送时间
     * @param sTime
     * @param eTime
     */
    @Override
    public void savePushTime(String sTime, String eTime) {
        // Edit mode takes the modify path, which makes its own empty-days check.
        if(!isAdd ){
            modifyPushTime(sTime,eTime);
            return ;
        }else {
            // Add mode needs at least one day; weekToString also depends on the list not being
            // empty.
            if(selectDays.size()<=0){
                T.showShort(this,R.string.alarm_message_set_time_select_week);
                return ;
            }
        }

        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        // Without a logged-in user with a non-empty id, nothing is sent and no message is shown.
        if(user !=null && !TextUtil.isEmpty(user.getStrId()) && !user.isLogout()){
            // The host is the area domain when AreaUtils.AREA_CONFIG is set, otherwise a fixed
            // fallback, always on port 7000.
            String url = "http://"+ ((AreaUtils.AREA_CONFIG !=null ) ? AreaUtils.AREA_CONFIG.getDomain():"push.service.example") + ":7000/wsp2p/rest/PushTime/addPushTime";
            NetWorkServer net = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            // All three requests share one static cancel sign.
            request.setCancelSign(cancelObject);
            request.add("userId",user.getStrId());
            request.add("day",weekToString());
            request.add("startTime",sTime);
            request.add("endTime",eTime);
            request.add("timeZone",getTimeZone());
            // The request code comes back in onStart, onSucceed, onFailed and onFinish and picks
            // the branch there.
            net.add(SAVE_PUSH_TIME,request,this);
        }

    }

    /**
     * 获取时区
     * @return
     */
    public String getTimeZone(){
        // The offset is in minutes at the current moment, so it includes daylight saving, and only
        // whole hours are kept. UTC+5:30 gives 330 minutes and "5"; UTC-3:30 gives -210, which
        // becomes "-" followed by 210/60 = 3, so "-3".
        StringBuilder sb = new StringBuilder(3);
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(System.currentTimeMillis())/60000;
        if(offset < 0) {
            sb.append('-');
            offset = -offset;
        }

        sb.append(Integer.toString(offset/60));
        return sb.toString();
    }


    /**
     * Joins the days with commas, so [2,5] builds "2,5," and the trailing comma is cut to give
     * "2,5". Callers check that the list is non-empty first, because for an empty list
     * substring(0,-1) would throw.
     */
    public String weekToString(){
        String days = "";

        for(Integer i:selectDays){
            days += i+",";
        }
        days = days.substring(0,days.length()-1);
        return days;
    }

    /**
     * 修改推送时间
     * @param sTime
     * @param eTime
     */
    public void modifyPushTime(String sTime,String eTime){
        if(selectDays.size()<=0){
            T.showShort(this,R.string.alarm_message_set_time_select_week);
            return ;
        }
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if(user !=null && !TextUtil.isEmpty(user.getStrId()) && !user.isLogout()){
            String url = "http://"+ ((AreaUtils.AREA_CONFIG !=null ) ? AreaUtils.AREA_CONFIG.getDomain():"push.service.example") + ":7000/wsp2p/rest/PushTime/modifyPushTime";
            NetWorkServer net = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            request.setCancelSign(cancelObject);
            request.add("userId",user.getStrId());
            // sId from the loaded PushTime tells the server which entry to replace.
            request.add("sId",pushTime.getsId());
            request.add("day",weekToString());
            request.add("startTime",sTime);
            request.add("endTime",eTime);
            request.add("timeZone",getTimeZone());
            net.add(MODIFY_PUSH_TIME,request,this);
        }

    }


    @Override
    public void deletePushTime() {
        // Delete sends only the user id and the sId. The delete row is visible only in edit mode,
        // so pushTime is normally a loaded record here.
        if(pushTime == null)return;
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if(user !=null && !TextUtil.isEmpty(user.getStrId()) && !user.isLogout()){
            String url = "http://"+ ((AreaUtils.AREA_CONFIG !=null ) ? AreaUtils.AREA_CONFIG.getDomain():"push.service.example") + ":7000/wsp2p/rest/PushTime/deletePushTime";
            NetWorkServer net = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            request.setCancelSign(cancelObject);
            request.add("userId",user.getStrId());
            request.add("sId",pushTime.getsId());
            net.add(DELETE_PUSH_TIME,request,this);
        }
    }

    @Override
    public void onClickWeek(int i) {
        // Toggles day i. A linear search finds it, the comparison unboxes the Integer, and a found
        // day is removed by index while a missing one is appended. For example, [1,3] with a tap
        // on 3 removes index 1 to leave [1], and mark 3 is hidden.
        boolean isSelcet = false;
        int index =0;
        if(selectDays !=null){
            for(int j=0;j<selectDays.size();j++){
                if(selectDays.get(j) == i){
                    isSelcet =true;
                    index = j;
                    break;
                }
            }
            if(isSelcet){
                selectDays.remove(index);
            }else{
                selectDays.add(i);
            }
        }

        // Sets the mark to the new state, which is the opposite of whether the day was found.
        pushTimeConfigView.setWeekSelect(i,!isSelcet);
    }

    @Override
    public void onStart(int what) {
        // Together with onFinish, this brackets every request with the progress bar.
        pushTimeConfigView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Any success shows its toast and closes the screen.
        switch (what){
            case  SAVE_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_add_success);
                finish();
                break;
            case MODIFY_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_modify_success);
                finish();
                break;
            case DELETE_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_delete_success);
                finish();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // On failure the screen stays open, so the user can retry with the same input.
        switch (what){
            case SAVE_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_add_failed);
                break;
            case MODIFY_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_modify_failed);
                break;
            case DELETE_PUSH_TIME:
                T.showShort(this,R.string.alarm_message_plan_delete_failed);
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        pushTimeConfigView.circleProgressBarView.hideProgressBar();
    }
}
