/*
 * Builds a QR code for a device and lets the user share it or save it to the gallery; the device
 * comes from the "Host" extra. For non-P2P connections the code is made at once from the host's
 * address, port, caption and username. For P2P the device is first asked for its user list, and
 * MessageNotify looks for a user named "normal" plus the last four characters of the device id. If
 * that user is missing, MessageNotify adds it with a random password and asks again, and only then
 * encodes the user into the code. The payload is a URL on the current area's domain carrying
 * URL-encoded JSON, and the bitmap is written to a file under QRCODE_IMAGE_PATH whose path drives
 * display and sharing. Each of the two device task handles is -1 when idle, is stopped before
 * being replaced and is stopped again in onDestroy.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.RandomUtil;
import com.mobile.common.util.T;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmQRCodeShareController extends BaseController implements MfrmQRCodeShareView.MfrmQRCodeShareDelegate {
    private MfrmQRCodeShareView mfrmQRCodeShareView;
    private Host host;
    private TDShareManager tdShareManager;
    /**
     * Path of the saved QR image; it is null or empty until a code is built, and sharing is
     * refused while it is.
     */
    private String qrPtah;
    /**
     * Kept so the save button can write the same bitmap to the gallery.
     */
    private Bitmap qrBitmap;
    /**
     * Handle of the user-list query; -1 means none. MessageNotify compares it with the fd of each
     * reply.
     */
    private long getUserManged = -1;//获取用户信息
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
    /**
     * Handle of the add-user request, used the same way as getUserManged.
     */
    private long setUserMangefd = -1;

    @Override
    protected void getBundleData() {
        // Every later step dereferences host, so the extra must be present.
        host = (Host) getIntent().getSerializableExtra("Host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_qrcode_share_controller);
        mfrmQRCodeShareView = (MfrmQRCodeShareView) findViewById(R.id.mfrm_qrcode_share_view);
        mfrmQRCodeShareView.setDelegate(this);
        tdShareManager = new TDShareManager(this);
        LogonController.getInstance().getLogonStatusById(host.getStrId());
        // P2P devices get a code for a separate ordinary user, fetched asynchronously; other
        // connection types get one built from the host data right away.
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            checkNormalUser();
        } else {
            qrPtah = getDDNSQRCode(host);
            if (qrPtah != null && !"".equals(qrPtah)) {
                mfrmQRCodeShareView.initData(qrPtah);
            }
        }
    }

    /**
     * Starts the user-list query that MessageNotify answers. It runs on create and again after a
     * user was added. An offline device, a task that cannot be created, or one that fails to start
     * each ends the screen with a message.
     */
    private void checkNormalUser(){
        boolean deviceOnline = LogonController.getInstance().getLogonStatus(host.getStrId());
        if (!deviceOnline) {
            T.showShort(this, R.string.device_notonline);
            finish();
        } else {
            // A previous query is stopped first so only the newest handle can match a reply.
            if (getUserManged != -1) {
                BusinessController.getInstance().stopTask(getUserManged);
                getUserManged = -1;
            }
            // The array handed in is sized from list.
            UserManagementParam[] userList = new UserManagementParam[list.size()];
            ConfigUserManagement configUserManagement = new ConfigUserManagement(3,userList);
            // The logon fd for this host and connection type selects the device; the reply arrives
            // through messageCallBack with the returned handle as fd.
            getUserManged = BusinessController.getInstance().sdkGetConfigEx(
                    LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()),
                    0,
                    36,
                    configUserManagement,
                    messageCallBack);
            if (getUserManged == -1) {
                // 获取参数失败
                T.showShort(this,getResources().getString(R.string.remote_setting_get_param_failed));
                finish();
            } else {
                if (0 != BusinessController.getInstance().startTask(getUserManged)) {
                    L.e("!startTask");
                    T.showShort(this,getResources().getString(R.string.remote_setting_get_param_failed));
                    finish();
                } else {
                    // The spinner stays up until MessageNotify has the user list.
                    mfrmQRCodeShareView.getProgress().showProgressBar();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备分享");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备分享");
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the P2P payload: the product id AES-encrypted as address, a caption of the share
     * prefix plus the last four characters of the device id, the ordinary user's name, channel
     * count, smartIpcType and fromShare 1; no password is put in. A device id shorter than four
     * characters makes substring throw, which is caught and leaves the payload null.
     */
    private String getP2PQRCode(Host host,UserManagementParam param) {
        String qrcodes = null;
        String picPath = null;
        try {
            //地址用AESUtil加密
            JSONObject jsonObject = new JSONObject();
            String encrypt =AESUtil.encrypt(host.getStrProductId());
            jsonObject.put("address", encrypt);
            // Caption example: id "AB123456" gives the prefix followed by "3456".
            jsonObject.put("caption", getResources().getString(R.string.share_pre_hint)+host.getStrId().substring(host.getStrId().length() - 4));
            jsonObject.put("username", param.getUsername());
            jsonObject.put("channelCount", host.getiChannelCount());
            jsonObject.put("smartIpcType", host.getSmartIpcType());
            jsonObject.put("fromShare", 1);
            String ip = checkArea();
            String url;
            // One app variant uses the default port and the openapp path; the other uses port 7000
            // and its own download path.
            if(BuildConfig.app_version_type != AppVersionType.AppTypeEasyMobile.getValue()) {
                url = "http://" + ip + "/wsp2p/rest/download/openapp?";
            }else{
                url = "http://" + ip + ":7000/wsp2p/rest/download/openEasyMobileApp?";
            }
            // URL-encoding the JSON keeps its braces, quotes and colons intact inside the query
            // parameter.
            String json = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            qrcodes = url + "qrcode=" + json;
            // Named after the device id, so each share of the same device reuses one path.
            picPath = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The QR bitmap is 300 by 300 pixels.
        int width = 300;
        int height = 300;
        qrBitmap = MakeQrcode.generateQRCode(qrcodes, width, height);
        MakeQrcode.savePicpath(qrBitmap, picPath);
        return picPath;
    }

    /**
     * Builds the non-P2P payload with the plain address and port, the host's own caption and
     * username, and no fromShare flag. A null host is logged and null is returned, so onCreateFunc
     * shows nothing.
     */
    private String getDDNSQRCode(Host host) {
        String qrcodes = null;
        String picPath = null;
        if (host == null) {
            L.e("host == null");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("address", host.getAddress()+":"+host.getiPort());
                jsonObject.put("caption", host.getStrCaption());
                jsonObject.put("username", host.getUsername());
                jsonObject.put("channelCount", host.getiChannelCount());
                jsonObject.put("smartIpcType", host.getSmartIpcType());
                String ip = checkArea();
                String json = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                String url;
                if(BuildConfig.app_version_type != 7) {
                    url = "http://" + ip + "/wsp2p/rest/download/openapp?";
                }else{
                    url = "http://" + ip + ":7000/wsp2p/rest/download/openEasyMobileApp?";
                }
                qrcodes = url + "qrcode=" + json;
                picPath = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int width = 300;
            int height = 300;
            qrBitmap = MakeQrcode.generateQRCode(qrcodes, width, height);
            MakeQrcode.savePicpath(qrBitmap, picPath);
        }
        return picPath;
    }

    /**
     * The QR link points at the domain of the configured area.
     */
    private String checkArea(){
        return AreaUtils.AREA_CONFIG.getDomain();
    }

    @Override
    public void onClickShare(int type) {
        MobclickAgent.onEvent(this, "android_share_device_click", ViewMap.view(MfrmQRCodeShareController.class));
        // For P2P devices the path exists only after the user reply has been handled.
        if (null == qrPtah || "".equals(qrPtah)) {
            L.e("null == qrPtah, type > shareType.length - 1");
        } else {
            // When AreaUtils.isCN() holds, the app's own share dialog gets the local file path.
            // Otherwise the system share sheet is used with an image MIME type, and the share
            // manager is created again if needed.
            if(AreaUtils.isCN()){
                MDlgShareToOtherApplicationView mDlgShareToOtherApplication = new MDlgShareToOtherApplicationView(this);
                mDlgShareToOtherApplication.setShareFilePath(qrPtah, false);    //第一个参数是本地地址
                mDlgShareToOtherApplication.show();
            }else {
                if (null == tdShareManager) {
                    tdShareManager = new TDShareManager(this);
                }
                tdShareManager.showSystemShareBord(qrPtah, "image/*");
            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSaveQrcode() {

        MobclickAgent.onEvent(this, "save_device_qrcode_click", ViewMap.view(MfrmQRCodeShareController.class));

        // The bitmap exists only after a code has been built.
        if (qrBitmap == null) {
            L.e("qrBitmap == null");
        } else {
            saveImageToGallery(this, qrBitmap);
        }

    }


    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }



    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        // Replies are told apart by fd, as either the user-list query or the add-user request; any
        // other fd is ignored.
        if(getUserManged == fd){
            try {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if(ret == 0 ) {
                    JSONArray array = jsonObject.getJSONObject("content").getJSONArray("UserInfo");
                    UserManagementParam userManagementParam = null;
                    for(int  i = 0 ; i < array.length(); i++) {
                        JSONObject userObj = (JSONObject) array.get(i);
                        // Expected name: a device id ending in "5678" gives "normal5678"; the loop
                        // stops at the first match.
                        String username = "normal" + host.getStrId().substring(host.getStrId().length()-4);
                        if(userObj.getString("name").equals(username)){
                            userManagementParam = new UserManagementParam();
                            userManagementParam.setUsername( userObj.getString("name"));
                            userManagementParam.setPassword(userObj.getString("password"));
                            userManagementParam.setAuth(userObj.getInt("auth"));
                            break;
                        }
                    }
                    // No such user yet, so it is added, and the add reply re-runs the query.
                    if(userManagementParam == null){
                        addNormalUser();
                    }else{
                        mfrmQRCodeShareView.getProgress().hideProgressBar();
                        showNormalUserQRCode(userManagementParam);
                    }
                } else {
                    // 获取用户信息失败
                    T.showShort(this,R.string.share_error_failed_get_userinfo);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this,R.string.share_error_failed_get_userinfo);
                finish();
            }
        } else if(setUserMangefd == fd){
            try {
                mfrmQRCodeShareView.getProgress().hideProgressBar();
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if(ret == 0){
                    // Asks for the user list again so the code is built from the user as the
                    // device now reports it.
                    checkNormalUser();
                } else {
                    //添加普通用户失败
                    T.showShort(this,R.string.share_add_normal_user_failed);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this,R.string.share_add_normal_user_failed);
                finish();
            }
        }
    }


    /**
     * Builds the P2P code and, if a file path came back, shows the image and the user's details.
     */
    private void showNormalUserQRCode(UserManagementParam userManagementParam) {
        qrPtah = getP2PQRCode(host,userManagementParam);
        if (qrPtah != null && !"".equals(qrPtah)) {
            mfrmQRCodeShareView.initData(qrPtah);
            mfrmQRCodeShareView.showNormalUserText(userManagementParam);
        }
    }


    /**
     * Adds the ordinary user with the expected name, a password from RandomUtil and auth 1,
     * replacing any earlier add request. Its reply reaches MessageNotify under setUserMangefd; a
     * request that cannot be created or started ends the screen.
     */
    private void addNormalUser(){

        if(setUserMangefd != -1){
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }
        UserManagementParam[] userMangeList = new UserManagementParam[1];
        UserManagementParam user = new UserManagementParam();
        user.setUsername("normal" + host.getStrId().substring(host.getStrId().length()-4));
        String password = RandomUtil.random(6, true, true);
        user.setPassword(password);
        user.setAuth(1);
        userMangeList[0] = user;
        ConfigUserManagement configUserManagement = new ConfigUserManagement(0, userMangeList);
        setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(
                LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()),
                0,
                35,
                configUserManagement,
                messageCallBack);
        if(setUserMangefd != -1){
            if(0 != BusinessController.getInstance().startTask(setUserMangefd)){
                L.e("!startTask");
                T.showShort(this,R.string.share_add_normal_user_failed);
                finish();
            }else{
                mfrmQRCodeShareView.getProgress().hideProgressBar();
            }
        } else {
            T.showShort(this,R.string.share_add_normal_user_failed);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still running so no handle outlives the screen.
        if(getUserManged != -1 ){
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }
        if(setUserMangefd != -1 ){
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the public DCIM folder under the host
     * caption, then registers it with the media store and asks for a media scan. Nothing happens,
     * not even a message, unless external storage is mounted. A write error shows the failure
     * message and returns before registration.
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        if(Environment.getExternalStorageState().equals("mounted")) {
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
            if(!appDir.exists()) {
                appDir.mkdir();
            }

            // The same caption means the same file, so saving twice overwrites it.
            String fileName = host.getStrCaption()+".jpg";
            File file = new File(appDir, fileName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                T.showShort(this, R.string.device_remotesetting_save_failed);
                e.printStackTrace();
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, (String)null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            T.showShort(this, R.string.device_remotesetting_save_successed);
            // The scan broadcast lets gallery apps pick up the file.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果大图二维码显示的
            if(mfrmQRCodeShareView.getShowBigQRcodeRl().getVisibility() == View.VISIBLE){
                mfrmQRCodeShareView.getShowBigQRcodeRl().setVisibility(View.GONE);
                mfrmQRCodeShareView.getShareContentLl().setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
