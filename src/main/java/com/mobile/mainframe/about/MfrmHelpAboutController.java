/*
 * Runs the help and about screen. It shows a download QR code and the installed version, asks the
 * server for a download URL and the latest app version, and opens the feedback, manual, help,
 * web-page and update screens. Each server request is a BusinessController task whose handle is
 * kept in a field, where -1 means none is pending. MessageNotify matches each reply's fd against
 * those handles to pick its handler. A new request stops the pending task of its kind first, and
 * onDestroy stops both. A dialog switches the app's test-environment flag on or off and can reset
 * the saved area server.
 */
package com.mobile.mainframe.about;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.UIMacro;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MfrmHelpAboutController extends BaseFragmentController implements MfrmHelpAboutView.MfrmHelpAboutViewDelegate{

    private MfrmHelpAboutView mfrmHelpAboutView;
    private String TAG = "Mf    rmHelpAboutController";

    private String codePathStr;
    /**
     * Handle of the pending latest-version task, or -1. MessageNotify routes a reply to the
     * version branch only when its fd equals this value.
     */
    private long mfrmVersionCheckfd = -1;
    /**
     * Handle of the pending download-URL task, or -1. Replies whose fd equals it can replace the
     * QR image.
     */
    private long getDeviceQRCodefd = -1;
    /**
     * Loaded from stored data in getSysData. MessageNotify updates and saves it only when it is
     * non-null, so a missing record means version replies are logged and dropped.
     */
    private AppVersionInfo appVersionInfo = null;
    private String newVersion;
    private String filePath;
    /**
     * Set when showDialog opens. The confirm listener reads it later, so the switch inverts the
     * state that was current when the dialog appeared.
     */
    boolean isInnerNet = false;

    /**
     * Default QR contents for the two app types. MessageNotify compares the server's URL with
     * these and skips rebuilding an image that setDefaultQrcode already made.
     */
    private static final String DOWNLOAD_EASYLIVE_URL = "http://www.vendor.example/wsp2p/download/download.jsp";
    private static final String DOWNLOAD_MOBILELIVE_URL = "http://www.vendor.example/wsp2p/download/download1.jsp";

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_helpabout_controller, null);

        mfrmHelpAboutView  = (MfrmHelpAboutView)view.findViewById(R.id.mainframe_helpabout_helpaboutview);

        // Must come after mfrmHelpAboutView is found, because getSysData pushes the QR path,
        // version name and new-version marker into it.
        getSysData();

        mfrmHelpAboutView.setDelegate(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("帮助关于");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助关于");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * Picks the default URL from the build type. Any other type leaves content empty, so setQrCode
     * returns null and the view gets a null path.
     */
    private void setDefaultQrcode(){

        String content = "";

        if(BuildConfig.app_version_type ==  Enum.AppVersionType.AppTypeEasyMobile.getValue())
        {
            content = DOWNLOAD_MOBILELIVE_URL;
        }
        else if(BuildConfig.app_version_type ==  Enum.AppVersionType.AppTypeEasyLive.getValue())
        {
            content = DOWNLOAD_EASYLIVE_URL;
        }
        codePathStr=setQrCode(content);
        mfrmHelpAboutView.getQRCodePic(codePathStr);
    }
    /**
     * The default QR image is set before the network request, so a code is visible offline or
     * while waiting. A later server reply may overwrite it.
     */
    private void getSysData(){

        setDefaultQrcode();

        //请求二维码
        getQRCodePic();

        //获取当前软件版本
        getSoftwareVersion();

        // appVersionInfo is read from stored info on every entry; only the first entry compares
        // versions to set the new-version marker.
        if (UIMacro.IS_FIRST_ENTER){
            //判断是否有更新版本---从本地取
            appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(getActivity());

            // Nothing stored yet, so the new-version marker is left as the view set it.
            if(appVersionInfo == null){
                L.e("appVersionInfo == null");
            }else{
                //比较当前版本和新版本
                if(isNewVersion(appVersionInfo.getCurrentVersion(),appVersionInfo.getNewVersion())){
                    mfrmHelpAboutView.getSoftwareNewVersion(true);
                }else{
                    mfrmHelpAboutView.getSoftwareNewVersion(false);
                }
            }
        }else{
            // IS_FIRST_ENTER is cleared only once a newer version has been found, so later entries
            // show the new-version marker without comparing versions again.
            appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(getActivity());
            mfrmHelpAboutView.getSoftwareNewVersion(true);
        }
    }
    /**
     * Does nothing when offline, which leaves the default image. Any earlier request is stopped
     * before a new one, so only one download-URL handle is tracked.
     */
    private void getQRCodePic(){
        if(NetUtils.isConnected(getActivity())){
            if(getDeviceQRCodefd != -1){
                BusinessController.getInstance().stopTask(getDeviceQRCodefd);
                getDeviceQRCodefd = -1;
            }

            // Always 0 for this request. Only the phone type varies.
            int systemType = 0;

            int phoneySstemType = 0;

            // app_version_type 5 or 3 gives phone type 0, and 6 or 4 gives 1. Any other value
            // keeps 0.
            if(BuildConfig.app_version_type == 5 || BuildConfig.app_version_type == 3){
                phoneySstemType = 0;

            }else if(BuildConfig.app_version_type == 6 || BuildConfig.app_version_type == 4){
                phoneySstemType = 1;
            }

            getDeviceQRCodefd = BusinessController.getInstance().getDownLoadurl(systemType, phoneySstemType, messageCallBack);
            // -1 means no task was created, so the user is told the check failed. A non-zero
            // startTask result is only logged, and the handle is kept so onDestroy still stops it.
            if(getDeviceQRCodefd == -1){
                T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
            }else{
                if(BusinessController.getInstance().startTask(getDeviceQRCodefd) != 0){
                    Log.e(TAG, "starTask != 0");
                }
            }

        }
    }

    private void getSoftwareVersion(){
        //获取当前软件版本
        String versionName = AppUtils.getVersionName(getActivity());
        mfrmHelpAboutView.initData(versionName);
    }

    /* 比较两个版本的算法:旧版本1.1.1，新版本1.1.3，原则：从左到右:哪个值大，版本就更新了*/
    private boolean isNewVersion(String oldVersion, String newVersion){
        boolean flag = false;
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)){
            return false;
        }

        String[] oldArray = oldVersion.split("\\.");
        String[] newArray = newVersion.split("\\.");
        int len = 0;
        // len is the shorter length, so index i is valid in both arrays.
        if (oldArray.length <= newArray.length){
            len = oldArray.length;
        }else if ((oldArray.length > newArray.length)){
            len = newArray.length;
        }

        for (int i = 0; i < len; i++){
            if (Integer.parseInt(newArray[i]) > Integer.parseInt(oldArray[i])){
                flag = true;
                break;
            }else if(Integer.parseInt(newArray[i]) < Integer.parseInt(oldArray[i])){
                // An older segment ends the check at once, so later larger segments cannot make it
                // count as newer.
                return false;
            }
        }
        // Runs only when the shared prefix was equal. It stops at the first positive extra
        // segment.
        for (int i = len; i < newArray.length && !flag; i++){
            flag = Integer.parseInt(newArray[i]) > 0;
        }
        return flag;
    }

    /**
     * The image is always written to the same file name, so each call overwrites the previous QR
     * bitmap and returns the same path. A null or empty input writes nothing and returns null.
     */
    private String setQrCode(String qrcode) {
        String qrcode_path = null;

        if (qrcode !=null && !"".equals(qrcode))
        {
            qrcode_path  = AppMacro.QRCODE_IMAGE_PATH +"qrcode.bmp";
            Bitmap bitmap = MakeQrcode.generateQRCode(qrcode,300, 300);
            MakeQrcode.savePicpath(bitmap,qrcode_path);
        }else{
            L.e("qrcode == null");
        }
        return qrcode_path;
    }

    /**
     * Left empty. Task replies for this screen arrive through MessageNotify.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size,Object udata) {

    }

    @Override
    public void onClickFeedBack() {
        Intent intent = new Intent();
        intent.setClass(context, MfrmFeedBackController.class);
        startActivity(intent);
    }

    //查看说明书
    @Override
    public void onClickManual() {
        MobclickAgent.onEvent(context,"about_manual", ViewMap.view(MfrmHelpAboutController.class));
        Intent intent = new Intent();
        intent.setClass(context, ManualActivity.class);
        startActivity(intent);
    }

    //软件检测更新
    @Override
    public void onClickNewVersion() {
        // When offline, only a toast is shown and no task starts. The progress bar is shown before
        // the request, and every failure path below hides it again. After a successful start it
        // stays visible until MessageNotify hides it.
        MobclickAgent.onEvent(context,"android_version_check_click", ViewMap.view(MfrmHelpAboutController.class));
        if(!NetUtils.isConnected(getActivity())){
            T.showLong(getActivity(),R.string.mainframe_helpabout_versioncheckfail);
            return;
        }
        if(mfrmVersionCheckfd != -1){
            BusinessController.getInstance().stopTask(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }
        mfrmHelpAboutView.circleProgressBarView.showProgressBar();
        int systemType = 0;

        // Maps the build type to the server's system type: Tiandy 1, Oem 0, Smart 2, EasyLive 3,
        // EasyMobile 4. Any other type stays 0, and the phone type is always 0.
        if(BuildConfig.app_version_type == Enum.AppVersionType.AppTypeTiandy.getValue()){
            systemType = 1;
        }else if(BuildConfig.app_version_type == Enum.AppVersionType.AppTypeOem.getValue()){
            systemType = 0;
        }else if(BuildConfig.app_version_type == Enum.AppVersionType.AppTypeSmart.getValue()) {
            systemType = 2;
        }else if(BuildConfig.app_version_type == Enum.AppVersionType.AppTypeEasyLive.getValue()) {
            systemType = 3;
        }else if(BuildConfig.app_version_type == Enum.AppVersionType.AppTypeEasyMobile.getValue()) {
            systemType = 4;
        }
        int phoneySstemType = 0;

        mfrmVersionCheckfd = BusinessController.getInstance().getLastestVersion(systemType, phoneySstemType, messageCallBack);
        if(mfrmVersionCheckfd == -1){
            if(mfrmHelpAboutView.circleProgressBarView !=  null){
                mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
        }else{
            if(BusinessController.getInstance().startTask(mfrmVersionCheckfd) != 0){
                if(mfrmHelpAboutView.circleProgressBarView !=  null){
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }
                Log.e(TAG, "starTask != 0");
            }
        }
    }

    @Override
    public void showDialog() {
        isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        String titleInfo = "";
        String title = "";
        if (isInnerNet){
            titleInfo = "关闭App测试环境";
            title = "需要在“本地配置-地区选择”重新选择地区服务器，确定继续吗？";
        }else {
            titleInfo = "切换到App测试环境";
            title = "1、“本地配置-地区选择”将显示“内网”、“测试内网”选项\n2、“设备列表-编辑-设备详情”将显示“设备版本检测(测试)”选项，用于测试设备升级\n3、“本地配置-通用设置”将显示“日志收集使能”、“分享日志”选项，用于分享日志信息";
        }
        final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(title);
        commomDialog.setTitleInfo(titleInfo);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                LogToFile.closeCollectLog();
                CommonUtil.saveCollectLogEnable(context, false);
                CommonUtil.saveStartUpLogEnable(context, false);
                AppTestInnerNetUtil.setAppTestInnerNet(context, !isInnerNet);
                AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(context);
                // Only when leaving the test environment with a last area of type 1000. The area
                // is reset to the automatic default domain with TLS 1 and type 0, and saved as
                // both the last and the real selection.
                if (isInnerNet && areaConfig.getType() == 1000){
                    areaConfig.setDomain("p2pdl.vendor.example");
                    areaConfig.setDomainIp("p2pdl.vendor.example");
                    areaConfig.setTls(1);
                    areaConfig.setType(0);
                    areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
                    areaConfig.setSelect(true);

                    AreaUtils.saveLastSelectAreaConfig(context, areaConfig);
                    AreaUtils.saveRealSelectAreaConfig(context, areaConfig);
                }
            }
        });
    }

    //帮助链接查看
    @Override
    public void onClickLoadHtml(int tag) {
        // The clicked tag is passed under the key "tag" for LoadHtmlController to read.
        Intent intent = new Intent(context, LoadHtmlController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void onClickGetHelpContent(){
        MobclickAgent.onEvent(context,"about_help", ViewMap.view(MfrmHelpAboutController.class));
        Intent intent = new Intent();
        intent.setClass(context, MfrmHelpController.class);
        startActivity(intent);
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {

            if(mfrmVersionCheckfd == fd){
                // Hidden first, so the spinner closes whatever the reply holds.
                if(mfrmHelpAboutView.circleProgressBarView !=  null){
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }
                if(buf != null && !buf.equals("")){
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");

                    if(ret == 0){
                        String content = jsonObject.getString("content");
                        // The server may send the literal text "null" as content, and that is
                        // skipped without any message.
                        if(!"null".equals(content)){
                            JSONObject jsonContent = new JSONObject(content);

                            if(appVersionInfo == null){
                                L.e("appVersionInfo == null");
                            }else{
                                // enable 1 stores the installed version as the new version. A
                                // later isNewVersion(current, current) then returns false and the
                                // marker is cleared.
                                if(jsonContent.optInt("enable") == 1){
                                    String oldVersion = AppUtils.getVersionName(context);
                                    appVersionInfo.setNewVersion(oldVersion);
                                    AppVersionInfoUtils.saveAppVersionInfo(getActivity(), appVersionInfo);
                                    mfrmHelpAboutView.getSoftwareNewVersion(false);
                                    T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                                }else{
                                    // getString throws when a key is missing. Fields already set
                                    // on appVersionInfo stay in memory but are not saved, because
                                    // the exception skips saveAppVersionInfo.
                                    newVersion = jsonContent.getString("version");
                                    appVersionInfo.setNewVersion(newVersion);

                                    filePath = jsonContent.getString("filePath");
                                    appVersionInfo.setFilePath(filePath);

                                    String oldVersion = AppUtils.getVersionName(context);
                                    appVersionInfo.setCurrentVersion(oldVersion);

                                    String param = jsonContent.getString("param");
                                    appVersionInfo.setUpdateContent(param);

                                    AppVersionInfoUtils.saveAppVersionInfo(getActivity(), appVersionInfo);

                                    // A newer version clears IS_FIRST_ENTER, so later visits show
                                    // the marker without comparing again. It then opens the update
                                    // screen with flag 2.
                                    if(isNewVersion(oldVersion,newVersion)){
                                        UIMacro.IS_FIRST_ENTER = false;
                                        Intent intent = new Intent(InitApplication.getInstance(),MfrmAppUpdateController.class);
                                        intent.putExtra("flag",2);
                                        startActivity(intent);
                                    }else{
                                        T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                                    }
                                }
                            }
                        }
                    }else{
                        // A non-zero ret is reported with the same toast as the up-to-date case.
                        T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                    }
                }else{
                    L.e("buf == null ");
                }

            }else if(getDeviceQRCodefd == fd){
                if(buf != null && !buf.equals("")){
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        String content = jsonObject.getString("content");
                        if (!TextUtils.isEmpty(content))
                        {
                            // Only EasyLive and EasyMobile builds rebuild the QR image. Other
                            // build types ignore the returned URL and keep their current image.
                            if (BuildConfig.app_version_type == Enum.AppVersionType.AppTypeEasyLive.getValue())
                            {
                                if (!DOWNLOAD_EASYLIVE_URL.equals(content))
                                {
                                    codePathStr = setQrCode(content);
                                    mfrmHelpAboutView.getQRCodePic(codePathStr);
                                }
                            }
                            else if (BuildConfig.app_version_type == Enum.AppVersionType.AppTypeEasyMobile.getValue())
                            {
                                if(!DOWNLOAD_MOBILELIVE_URL.equals(content))
                                {
                                    codePathStr = setQrCode(content);
                                    mfrmHelpAboutView.getQRCodePic(codePathStr);
                                }
                            }
                        }
                    }
                }else{
                    L.e("buf == null ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopTaskEx ends both pending tasks, and each handle is reset to -1 so a late reply's fd
        // no longer matches either branch.
        if(getDeviceQRCodefd != -1){
            BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
            getDeviceQRCodefd = -1;
        }

        if(mfrmVersionCheckfd != -1){
            BusinessController.getInstance().stopTaskEx(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }
    }
}
