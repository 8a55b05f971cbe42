/*
 * Runs the password-retrieval confirmation: the "result" extra from the launching intent is split
 * into contact info and a key, shown in DeviceFindInfoView, and on save both are posted to the
 * reset-password web service. The extra is either JSON with "userinfo" and "key" fields, whose
 * userinfo is decoded through BusinessController, or plain "info:key" text. The view's progress
 * bar is shown when the request starts and hidden when it finishes. The "ret" code of the reply
 * either opens DeviceFindSuccessController or picks a failure message. Pending requests share one
 * cancel sign and are cancelled in onDestroy.
 */
package com.mobile.device.device.retrievepwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceFindInfoController extends BaseController implements
        DeviceFindInfoView.DeviceFindInfoDelege, OnResponseListener {

    private static final int FIND_INFO = 1;
    private DeviceFindInfoView deviceFindInfoView;
    /**
     * Raw "result" extra; it stays null when the intent has no extras, in which case onResume
     * passes two nulls and the view keeps its text.
     */
    private String qresult;    //用户信息、加密串
    private static Object cancelObject = new Object();

    /**
     * @Title onCreateFunc()
     * @Description 上下文创建回调函数
     * @param savedInstanceState
     * @return void
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_device_find_info_controller);
        // 初始化view组件
        deviceFindInfoView = (DeviceFindInfoView)findViewById(R.id.device_find_info_view);
        // Routes the view's save and back clicks to this controller.
        deviceFindInfoView.setDelegate(this);
        messageCallBack = new MessageCallBackController(this);
    }

    /**
     * @Description 获取从相关activity传过来的数据
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            qresult = bundle.getString("result");
        }
    }

    /**
     * @Title onResume()
     * @Description 四大组件回调方法
     * @param
     * @return void
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("找回密码");
        MobclickAgent.onResume(this);
        String userInfo = null;
        String ime = null;
        // JSON is tried first. If the parse or the decode throws, whatever was assigned before the
        // throw is kept, so a failed decode leaves userInfo still encoded, and a non-object JSON
        // value leaves both null.
        if(isGoodJson(qresult)){
            try {
                JSONObject jsonObject = new JSONObject(qresult);
                userInfo = jsonObject.optString("userinfo");
                ime = jsonObject.optString("key");
                //对用户信息进行解码
                userInfo = BusinessController.getInstance().buss_decode_base64_to_des_to_src(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (qresult != null && qresult.contains(":")){
            // Splits at the first colon: "info:K1:x" gives userInfo "info" and ime "K1:x".
            userInfo = qresult.substring(0,qresult.indexOf(":"));
            ime = qresult.substring(qresult.indexOf(":") + 1,qresult.length());
        }
        // The argument order matches initData: ime fills the encrypted-string field and userInfo
        // the contact field.
        deviceFindInfoView.initData(ime,userInfo);
    }

    //判断json
    public static boolean isGoodJson(String json) {
        // Null or empty counts as not JSON; onResume's colon branch then sees null or an empty
        // string without a colon and sets nothing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Only syntax is checked, so a JSON array or number also passes here and then fails in
            // the JSONObject constructor in onResume.
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {

            return false;
        }
    }
    /**
     * @Title MainNotifyFun()
     * @Description 消息通知
     * @param fd
     * @param cmd
     * @param buf
     * @param len
     * @param user
     * @return void
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int len, Object user) {
    }

    /**
     * @Title onPause()
     * @Description  四大组件回调方法
     * @param
     * @return
     */
    @Override
    public void onPause() {
        super.onPause();
        // Same page name as in onResume so start and end pair up.
        MobclickAgent.onPageEnd("找回密码");
        MobclickAgent.onPause(this);
    }

    /**
     * @Title onDestroy()
     * @Description 退出应用返回相关业务处理
     * @param
     * @return void
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
    /**
     * @Title MessageNotify()
     * @Description 消息通知
     * @param video_fd
     * @param buf
     * @param nLen
     * @param nUser
     * @return void
     */
    @Override
    public  void MessageNotify(long video_fd, String buf, int nLen, int nUser) {    }

    /**
     * @Title onClickSave
     * @Description 点击保存按钮
     * @param encryptedString   加密串
     * @param contactInfo 联系方式
     * @return void
     */
    @Override
    public void onClickSave(String encryptedString, String contactInfo) {
        //手机找回密码后台
        String deviceFindInfo = AppMacro.WEB_SERVICE_URL +"/wsp2p/rest/resetPasswordForphone";
        NetWorkServer netWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(deviceFindInfo);
        // The cancel sign lets onDestroy drop this request if the screen closes first; FIND_INFO
        // comes back as what in the callbacks.
        request.setCancelSign(cancelObject);
        // Contact info goes as userInfo and the encrypted string as seriaNumber.
        request.add("userInfo",contactInfo);
        request.add("seriaNumber",encryptedString);
        netWorkServer.add(FIND_INFO, request,this);
    }

    /**
     * @Title onClickBack
     * @Description 点击返回按钮
     * @return void
     */
    @Override
    public void onClickBack() {
        finish();
    }


    /**
     * 找回密码请求成功
     * @param what
     * @param response
     */
    @Override
    public void onSucceed(int what, Response response) {
        // If the response is not marked succeeded, nothing is shown here.
        boolean bCollect = response.isSucceed();
        try {
            if (bCollect) {
                JSONObject jsonObject = new JSONObject((String) response.get());
                // optInt gives 0 when "ret" is missing or not a number, which takes the success
                // branch.
                int status = jsonObject.optInt("ret");
                if (status == 0) {
                    Intent intent = new Intent();
                    intent.setClass(MfrmDeviceFindInfoController.this, DeviceFindSuccessController.class);
                    startActivity(intent);
                    // Finishing here means back from the success screen does not return to this
                    // form.
                    finish();
                }
                else if(status == -35){
                    T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_send_email_fail);
                }
                else if (status == 17){
                    T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_send_info_fail);
                }
                else if (status == -34){
                    T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_no_match);
                }
                else if(status == -36){
                    T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_encrypted_string_fail);
                    } else{
                    T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_send_info_fail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_send_info_fail);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
            T.showShort(MfrmDeviceFindInfoController.this, R.string.device_find_send_info_fail);

    }

    @Override
    public void onFinish(int what) {
        deviceFindInfoView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onStart(int what) {
        deviceFindInfoView.circleProgressBarView.showProgressBar();
    }
}
