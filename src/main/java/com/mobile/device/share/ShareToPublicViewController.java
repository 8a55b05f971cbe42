/*
 * Lets the user publish one channel's snapshot to the public sharing service. getBundleData takes
 * the channel, host and local image path from the launching intent and closes the screen when any
 * of them is missing. onCreateFunc then builds the view from those fields and from share types
 * cached as JSON in shared preferences. onClickSure checks the input and posts a multipart request
 * through its own NoHttp queue. The outcome arrives in onSucceed and onFinish, which use the
 * sharePosition saved before the post, and onDestroy cancels and stops the queue.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view's delegate for the back, confirm and disclaimer clicks, and as the response
 * listener for its own share request, so results return to this activity keyed by WHAT_SHARE.
 */
public class ShareToPublicViewController extends BaseController implements ShareToPublicView.ShareToPublicViewDelegate, OnResponseListener<String> {

    private ShareToPublicView shareToPublicView;
    /**
     * Request id given to the queue and matched in onSucceed; it is the only id this screen sends.
     */
    private static final int WHAT_SHARE = 0;//分享请求
    private RequestQueue queue;// 请求队列
    private Channel channel;//通道信息
    private Host host;//主机信息
    private List<ShareType> shareTypes;//分享类型
    private String imgPath;// 图片路径
    /**
     * Index into shareTypes chosen at confirm time, kept so onSucceed can store it once the server
     * accepts the share.
     */
    private int sharePosition;//分享类型的位置

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        //修改状态栏颜色
        //4.4系统以上
        if (Build.VERSION.SDK_INT >= 19) {
            // Window features must be requested before setContentView adds content, so this block
            // has to stay ahead of it; on API 19 and above the layout is drawn behind a
            // transparent status bar with dark icons.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().getDecorView().setFitsSystemWindows(true);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, 0x00000000);//更改状态栏的颜色为透明
            StatusBarUtil.StatusBarLightMode(this);//黑色的字体
        }
        setContentView(R.layout.activity_share_to_public_controller);
        //分享到公共视界界面
        shareToPublicView = (ShareToPublicView) findViewById(R.id.activity_share_to_public_view);
        //设置委托
        shareToPublicView.setDelegate(this);
        // 请求类的实例化
        queue = NoHttp.newRequestQueue();
        //显示分享通道名字
        if (channel != null && CheckInput.checkInputChannelName(channel.getStrCaption())) {
            // Uses the channel set by getBundleData; the caption is shown only when it passes the
            // channel-name input check.
            shareToPublicView.setChannleName(channel.getStrCaption());
        }
        //判断是否国际版
        if (this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            // Four grid columns when the locale's country is CN, two for every other country.
            shareToPublicView.setGridviewNum(4);
        } else {
            shareToPublicView.setGridviewNum(2);
        }
        //获取类型
        shareTypes = getShareType();
        //显示分享的类型
        if (shareTypes != null) {
            // getShareType always returns a list, possibly empty, so the adapter receives whatever
            // types were cached.
            shareToPublicView.setGridviewAdapter(shareTypes);
        }
        //设置快照
        if (!TextUtils.isEmpty(imgPath)) {
            // imgPath is the local snapshot that onClickSure uploads, shown here as a preview.
            shareToPublicView.setImageSrc(imgPath);
        }
    }

    /**
     * life cycle finction onResume
     */
    protected void onResume() {
        super.onResume();
        // The same page name is passed to the start and end calls in onResume and onPause, so the
        // analytics agent can pair them as one visit.
        MobclickAgent.onPageStart("分享公共视界"); //统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    /**
     * life cycle funciton onPause
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享公共视界");//统计页面
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void getBundleData() {
        // Checks the channel, then the host, then the image path; the first missing one shows the
        // share-failed toast and finishes the activity, leaving the later fields null. A missing
        // intent or extras bundle is only logged and does not finish the screen.
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                L.e("bundle == null");
            } else {
                //获取通道信息
                channel = (Channel) bundle.getSerializable("channel");
                if (channel == null) {
                    T.showShort(this, R.string.share_failed);
                    finish();
                } else {
                    //获取主机信息
                    host = (Host) bundle.getSerializable("host");
                    if (host == null) {
                        T.showShort(this, R.string.share_failed);
                        finish();
                    } else {
                        //本地图片存储的路径
                        imgPath = bundle.getString("image");
                        if (TextUtils.isEmpty(imgPath)) {
                            T.showShort(this, R.string.share_failed);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the share types from a JSON array cached in shared preferences, taking oid, nameCN
     * and name from each element and clearing its selection. For example,
     * [{"oid":"3","name":"Road"}] yields one entry with oid 3 and an empty nameCN. An empty cache
     * or a parse error shows a toast, and after an error the entries parsed before it are kept.
     */
    private List<ShareType> getShareType() {
        List<ShareType> shareTypes = new ArrayList<>();
        //sharedpreference读取分享类型
        String shareTypeData = ShareSaveUtil.getShareTypeDataForSharedPreferences(
                ShareToPublicViewController.this, "ShareTypeData", "shareType");
        //从list中恢复数据
        if (shareTypeData != null && !"".equals(shareTypeData)) {
            try {
                JSONArray jsonArray = new JSONArray(shareTypeData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShareType shareType = new ShareType();
                    shareType.setOid(jsonArray.optJSONObject(i).optString("oid"));
                    shareType.setNameCN(jsonArray.optJSONObject(i).optString("nameCN"));
                    shareType.setName(jsonArray.optJSONObject(i).optString("name"));
                    shareType.setSelect(false);
                    shareTypes.add(shareType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, getResources().getString(R.string.get_share_type_failed));
            }
        } else {
            T.showShort(this, getResources().getString(R.string.get_share_type_failed));
        }
        return shareTypes;
    }

    /**
     * 取消分享到公共视界
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 确定分享到公共视界
     */
    @Override
    public void onClickSure(String channelName,int selectPosition,int duration) {
        // Checks run in a fixed order: share name, then snapshot file present and non-empty, then
        // a selected type with a non-empty oid. Each failure shows its own toast and returns
        // before anything is sent.
        MobclickAgent.onEvent(this, "click_share_public", ViewMap.view(VideoPlayViewController.class));
        if (TextUtils.isEmpty(channelName)) {
            T.showShort(this, R.string.input_share_name);
            return;
        } else {
            //查找主机
            Host host = LogonController.getInstance().getHostById(this.host.getStrId());
            //图片路径
            File file = new File(imgPath);
            //图片不存在或为空
            if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
                T.showShort(this, R.string.device_video_catchpicture_fail);
                return;
            } else {
                // selectPosition indexes shareTypes directly; an empty oid means the entry has no
                // typeId to send.
                String selectType = shareTypes.get(selectPosition).getOid();
                if (TextUtils.isEmpty(selectType)) {
                    T.showShort(this, R.string.select_type);
                    return;
                }
                // Saved only after validation, so onSucceed records the type that was actually
                // posted.
                sharePosition = selectPosition;
                //上传
                try {
                    //显示进度条
                    shareToPublicView.circleProgressBarView.showProgressBar();
                    // Falls back to a built-in address when no web service URL is set, and writes
                    // it back to the shared AppMacro field so later requests reuse it.
                    if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
                        AppMacro.WEB_SERVICE_URL = "http://p2pdl.sharecloud.example:7000";
                    }
                    // Id, username and password come from the host looked up in LogonController by
                    // the passed host's id, not from the passed host itself. The password is
                    // encrypted with AESUtil before it is added, and adding a File makes the POST
                    // a multipart upload.
                    Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL+"/wsp2p/rest/public/shareChannelEx", RequestMethod.POST);
                    request.add("hostId", host.getStrId());//主机id
                    request.add("channelNum", channel.getiNum());//通道号
                    request.add("shareName", channelName);//通道名
                    request.add("username", host.getUsername());//主机用户名
                    request.add("password", AESUtil.encrypt(host.getPassword()));//主机密码
                    request.add("file", file);//图片
                    request.add("versionRuntime", "1505889921000");//服务端版本号
                    request.add("typeId", selectType);                //类型ID
                    request.add("shareDuration", duration);                //过期时间
                    // Runs asynchronously: the result arrives in onSucceed or onFailed, then
                    // onFinish hides the progress bar shown above.
                    queue.add(WHAT_SHARE, request, this);
                } catch (Exception e) {
                    // Only exceptions raised while building or queueing the request land here;
                    // server errors come back through the listener.
                    e.printStackTrace();
                    //隐藏进度条
                    shareToPublicView.circleProgressBarView.hideProgressBar();
                    T.showShort(this, R.string.share_failed);
                }
            }
        }
    }

    /**
     * 查看公共视界免责声明
     */
    @Override
    public void onClickAgreement() {
        MobclickAgent.onEvent(this, "click_view_disclaimer", ViewMap.view(VideoPlayViewController.class));
        //跳转到公共视界免责声明
        Intent intent = new Intent(ShareToPublicViewController.this, DisclaimerViewController.class);
        startActivity(intent);
    }

    /**
     * Required by the base controller; this screen ignores these notifications.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue keeps pending responses from calling back into a
        // destroyed activity.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(int i) {

    }

    @Override
    public void onSucceed(int i, Response<String> response) {
        // Success needs ret equal to 0: the chosen position is stored as typePosition in the
        // positionType preferences and the screen closes. A ret of -10 reports the channel as
        // already shared and leaves the screen open. Any other ret, or a body that is not JSON,
        // shows share failed.
        try {
            switch (i) {
                case WHAT_SHARE:
                    JSONObject json = new JSONObject(response.get());
                    if (json.has("ret") && json.getInt("ret") == 0) {
                        SharedPreferences sharedPreferences= getSharedPreferences("positionType", Context.MODE_PRIVATE);
                        //说明已分享，更改分享列表
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("typePosition", sharePosition);
                        editor.apply();
                        T.showShort(this, R.string.share_success);
                        finish();
                    } else if (json.has("ret") && json.getInt("ret") == -10) {
                        T.showShort(this, R.string.channel_has_been_shared);
                    } else {
                        T.showShort(this, R.string.share_failed);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, R.string.share_failed);
        }
    }

    /**
     * Transport failures show no message here, but onFinish still hides the progress bar.
     */
    @Override
    public void onFailed(int i, Response<String> response) {
    }

    /**
     * Runs after success or failure, so the progress bar from onClickSure is cleared either way.
     */
    @Override
    public void onFinish(int i) {
        //隐藏进度条
        shareToPublicView.circleProgressBarView.hideProgressBar();
    }
}
