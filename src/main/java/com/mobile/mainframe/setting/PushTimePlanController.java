/*
 * Drives the push-time plan screen. It reads and toggles a per-user switch on a remote REST
 * service, loads that user's list of push time entries, and hands the results to PushTimePlanView.
 * Each network call goes through NetWorkServer with a request code, and this class is its own
 * listener, so onSucceed and onFailed dispatch on that code. The calls chain: onResume fetches the
 * switch state, the view's setPushTimeEnable asks back for the list when the switch is on, and the
 * list response rebuilds pushTimes. The enable field mirrors the server state between the read and
 * a toggle.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class PushTimePlanController extends BaseController implements PushTimePlanView.PushTimePlanViewDelegate, OnResponseListener<String> {
    private PushTimePlanView pushTimePlanView;
    private RequestQueue queue;
    /**
     * Static, so every instance shares it; it is set as the cancel sign on every request this
     * screen sends, which groups them under one sign.
     */
    private static Object cancelObject = new Object();
    /**
     * Request codes passed to NetWorkServer and given back to onStart, onSucceed, onFailed and
     * onFinish to tell the three calls apart.
     */
    private static final int GET_PUSH_TIME_ENABLE = 100;
    private static final int GET_PUSH_TIME_LIST = 101;
    private static final int SET_PUSH_TIME_ENABLE = 102;
    /**
     * Request code for opening PushTimeConfigController, used both when adding an entry and when
     * editing one.
     */
    private static final int PUSH_TIME_CONFIG = 200;
    /**
     * Entries from the last successful list response; its size caps additions at four, and it is
     * the list the view's adapter is given.
     */
    private List<PushTime> pushTimes = new ArrayList<>();
    /**
     * Server switch state, where 1 means on; set from the read response and flipped locally only
     * after the server confirms a toggle.
     */
    private int enable = 0;


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_plan_controller);
        pushTimePlanView = ((PushTimePlanView) findViewById(R.id.push_time_plan_view));
        pushTimePlanView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including on return from PushTimeConfigController, so the switch
        // and, if it is on, the list are reloaded after an edit.
        getPushTimeEnable();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void getPushTimeEnable() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        // Without a logged-in user with a non-empty id nothing is sent, and the view keeps
        // whatever it last showed.
        if (user != null && !TextUtils.isEmpty(user.getStrId()) && !user.isLogout()) {
            // Falls back to a fixed host when no area config is loaded; the service is reached
            // over HTTP on port 7000.
            String domian = AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "service-host.example";
            String getPublicUrl = "http://" + domian + ":7000/wsp2p/rest/PushTime/getPushTimeEnable";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getPublicUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getStrId());
            netWork.add(GET_PUSH_TIME_ENABLE, request, this);
        }
    }

    @Override
    public void setPushTimeEnable() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if (user != null && !TextUtils.isEmpty(user.getStrId()) && !user.isLogout()) {
            String domian = AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "service-host.example";
            String getPublicUrl = "http://" + domian + ":7000/wsp2p/rest/PushTime/setUserPushTimeEnable";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getPublicUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getStrId());
            // Sends the opposite of the current state: enable 0 sends 1 and enable 1 sends 0;
            // enable itself changes only in the success handler.
            request.add("enable", enable == 0 ? 1 : 0);
            netWork.add(SET_PUSH_TIME_ENABLE, request, this);
        }
    }

    @Override
    public void getPushTimeList() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if (user != null && !TextUtil.isEmpty(user.getStrId()) && !user.isLogout()) {
            String domian = AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "service-host.example";
            String getPublicUrl = "http://" + domian + ":7000/wsp2p/rest/PushTime/getPushTimeListByUserId";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getPublicUrl);
            request.setCancelSign(cancelObject);
            request.add("userId", user.getStrId());
            netWork.add(GET_PUSH_TIME_LIST, request, this);
        }
    }

    @Override
    public void onClickAddPushTimeBtn() {
        // Caps the plan at four entries; with four loaded, tapping add shows a toast instead of
        // opening the editor.
        if (pushTimes.size() >= 4) {
            T.showShort(this, R.string.alarm_message_set_time_max);
        } else {
            Intent intent = new Intent(this, PushTimeConfigController.class);
            startActivityForResult(intent, PUSH_TIME_CONFIG);
        }
    }

    @Override
    public void onClickPushTimeItem(int index) {
        // Ignores a position past the end of pushTimes, e.g. index 3 when only three entries are
        // loaded.
        if (pushTimes != null && pushTimes.size() > index) {
            Intent intent = new Intent(this, PushTimeConfigController.class);
            Bundle bundle = new Bundle();
            // The editor receives the tapped entry under the key pushTime; the add path starts it
            // with no extras.
            bundle.putSerializable("pushTime", pushTimes.get(index));
            intent.putExtras(bundle);
            startActivityForResult(intent, PUSH_TIME_CONFIG);
        }
    }

    @Override
    public void MessageNotify(long user, String msg, int parm1, int parm2) {

    }

    @Override
    public void MainNotifyFun(int titleId, int type, String result, int parent, Object object) {

    }

    @Override
    public void onStart(int what) {
        // Every request is wrapped by the progress bar: it is shown here and hidden in onFinish.
        pushTimePlanView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case GET_PUSH_TIME_ENABLE:
                try {
                    // A response not marked as succeeded falls through with no toast; errors
                    // delivered to onFailed show their toast there.
                    if (response.isSucceed()) {
                        JSONObject object = new JSONObject(response.get());
                        // The service signals success with ret equal to 0; a missing ret or any
                        // other value is treated as failure.
                        if (object.has("ret") && object.getInt("ret") == 0) {
                            // keep the local state in step with the server so the next toggle flips it correctly
                            enable = object.getInt("content");
                            if (enable == 1) {
                                // Turning the view on makes it call getPushTimeList, so the list
                                // is fetched only while the plan is enabled.
                                pushTimePlanView.setPushTimeEnable(true);
                            } else {
                                pushTimePlanView.setPushTimeEnable(false);
                            }
                        } else {
                            T.showShort(this, R.string.get_push_time_enable_fail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(this, R.string.get_push_time_enable_fail);
                }
                break;
            case GET_PUSH_TIME_LIST:
                try {
                    if (response.isSucceed()) {
                        JSONObject object = new JSONObject(response.get());
                        if (object.has("ret") && object.getInt("ret") == 0) {
                            // Cleared and refilled in place, so the same List object stays the one
                            // the view's adapter was given.
                            pushTimes.clear();
                            JSONArray timeArray = object.getJSONArray("content");
                            for (int i = 0; i < timeArray.length(); i++) {
                                JSONObject timeItem = (JSONObject) timeArray.get(i);
                                PushTime pushTime = new PushTime();
                                pushTime.setsStartTime(timeItem.getString("startTime"));
                                pushTime.setsEndTime(timeItem.getString("endTime"));
                                pushTime.setsDay(timeItem.getString("day"));
                                // timeZone arrives as a number and is stored as its decimal
                                // string, e.g. 8 becomes "8".
                                pushTime.setiTimeZone(timeItem.getInt("timeZone") + "");
                                pushTime.setsId(timeItem.getString("sId"));
                                pushTime.setsUserId(timeItem.getString("userId"));
                                pushTime.setsCreateTime(timeItem.getString("createTime"));
                                pushTimes.add(pushTime);
                            }
                            pushTimePlanView.showTimeList(pushTimes);
                        } else {
                            T.showShort(this, R.string.get_push_time_enable_fail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(this, R.string.get_push_time_enable_fail);
                }
                break;
            case SET_PUSH_TIME_ENABLE:
                try {
                    if (response.isSucceed()) {
                        JSONObject object = new JSONObject(response.get());
                        if (object.has("ret") && object.getInt("ret") == 0) {
                            T.showShort(this, R.string.alarm_plan_enable_set_success);
                            // Flips the local copy to match the value just sent, e.g. 0 becomes 1,
                            // then redraws; switching on triggers a list reload through the view.
                            enable = enable == 0 ? 1 : 0;
                            pushTimePlanView.setPushTimeEnable(enable == 1);
                        } else {
                            T.showShort(this, R.string.alarm_plan_enable_set_fail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(this, R.string.get_push_time_enable_fail);
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Each request code has its own failure toast; any other code is ignored.
        switch (what) {
            case GET_PUSH_TIME_ENABLE:
                T.showShort(this, R.string.get_push_time_enable_fail);
                break;
            case GET_PUSH_TIME_LIST:
                T.showShort(this, R.string.get_push_time_list_fail);
                break;
            case SET_PUSH_TIME_ENABLE:
                T.showShort(this, R.string.alarm_plan_enable_set_fail);
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        pushTimePlanView.circleProgressBarView.hideProgressBar();
    }
}
