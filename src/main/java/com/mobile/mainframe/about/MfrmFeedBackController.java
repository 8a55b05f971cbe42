/*
 * Activity behind the feedback form: it fills the module choices, starts a feedback upload through
 * BusinessController on submit, and handles the reply in MessageNotify. feedbackfd holds the one
 * task in flight. A new submit stops the old task first, a reply is handled only when its fd
 * matches, and onDestroy stops any task still open. Umeng page timing brackets each resume and
 * pause.
 */
package com.mobile.mainframe.about;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFeedBackController extends BaseController implements
        MfrmFeedBack.MfrmFeedBackDelegate {
    private MfrmFeedBack mfrmFeedBack;

    /**
     * -1 means no task; any other value is the fd returned by addFeedback.
     */
    private long feedbackfd = -1;

    private static final String phoneySstemType ="android";

    private List<String> list =null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_controller);
        mfrmFeedBack = (MfrmFeedBack) findViewById(R.id.setting_edit_group);
        mfrmFeedBack.setDelegate(this);
        list = getFuctionalModules();
        // The first entry, the default string, is shown until the user picks a module.
        mfrmFeedBack.setfuctionalModuleText(list.get(0));

        // 设置输入模式, 进入页面时隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void onClickBack() {
        mfrmFeedBack.closeSoftKeyBoard();
        finish();
    }

    @Override
    public void onClicksubmit(String content) {
        //点击发送的时候，要向服务器发送反馈信息。
        try {
            MobclickAgent.onEvent(this,
                    "android_feedback_btn_click", ViewMap.view(getClass()));
            // Stops an earlier submit that is still running, so only the newest task's reply is
            // matched.
            if (feedbackfd != -1) {
                BusinessController.getInstance().stopTask(feedbackfd);
                feedbackfd = -1;
            }
            String fuctionalModuleStr =mfrmFeedBack.getfuctionalModuleText();
            // The default entry means no module was chosen, so an empty string is sent in its
            // place.
            if (fuctionalModuleStr.equals(getResources().getString(R.string.device_videoplay_videoparamset_default))){
                fuctionalModuleStr = "";
            }
            // The contact is encoded once in the addFeedback call, like content.
            // Example: "a@b" becomes "a%40b".
            String usercontact = mfrmFeedBack.getUserContact();
            String userNameStr = AppUtils.getVersionName(this);
            String snStr = SystemUtil.getSystemVersion();
            String systemType = SystemUtil.getSystemModel();
            // Arguments go in this order: encoded content, encoded contact, "android", module,
            // version name, system model and system version. Only the first two are URL-encoded.
            feedbackfd = BusinessController.getInstance().addFeedback(URLEncoder.encode(content.trim(), "UTF-8"),
                    URLEncoder.encode(usercontact, "UTF-8"),phoneySstemType,
                    fuctionalModuleStr, userNameStr,systemType,snStr,
                    messageCallBack);
            mfrmFeedBack.circleProgressBarView.showProgressBar();
            // When addFeedback returns -1, the user sees the feed_content_long message and the
            // progress shown just before is hidden again.
            if (feedbackfd == -1) {
                mfrmFeedBack.circleProgressBarView.hideProgressBar();
                T.showShort(this, R.string.feed_content_long);
            } else {
                long starTask = BusinessController.getInstance().startTask(feedbackfd);
                // A non-zero startTask result only hides the progress and logs. feedbackfd keeps
                // its value, so onDestroy still stops that task.
                if (starTask != 0) {
                    mfrmFeedBack.circleProgressBarView.hideProgressBar();
                    L.e("starTask != 0");
                }
            }
        } catch (UnsupportedEncodingException e1) {
            // Raised by URLEncoder.encode before addFeedback runs, so nothing is sent and the
            // progress is hidden.
            mfrmFeedBack.circleProgressBarView.hideProgressBar();
            e1.printStackTrace();
        }
    }

    @Override
    public void onClickArrow() {
        if (isSoftShowing()) {
            mfrmFeedBack.closeSoftKeyBoard();
        }
        // Builds a fresh list each time, which also replaces the list field.
        mfrmFeedBack.showFuctionalModuleView(getFuctionalModules());
    }

    /**
     * 用于判断软键盘是否弹出，点击箭头的时候，及时的隐藏掉软键盘。
     */
    private boolean isSoftShowing(){
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取整个view的visibleframe
        Rect rect = new Rect();
        // Compares the decor view height with the visible frame's bottom. A height of 1920 with a
        // bottom of 1100 gives 820, read as keyboard shown; equal values give 0, read as hidden.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return (screenHeight - rect.bottom) != 0;
    }


    private List<String> getFuctionalModules(){
        list = new ArrayList<String>();
        list.add(getResources().getString(R.string.device_videoplay_videoparamset_default));
        list.add(getResources().getString(R.string.main_menu_live_preview));
        list.add(getResources().getString(R.string.main_menu_device_manager));
        // When AreaUtils.isCN is true, one extra entry follows device management, giving 10
        // entries instead of 9.
        if (AreaUtils.isCN()){
            list.add(getResources().getString(R.string.main_menu_public));
        }
        list.add(getResources().getString(R.string.device_remoteplay_title));
        list.add(getResources().getString(R.string.main_menu_alarm_management));
        list.add(getResources().getString(R.string.device_alarm_remote_play));
        list.add(getResources().getString(R.string.main_menu_file_management));
        list.add(getResources().getString(R.string.main_menu_remote_configuration));
        list.add(getResources().getString(R.string.main_menu_local_configuration));
        return list;
    }


    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            // Replies for any other fd are ignored, including one from a stopped earlier task.
            if (feedbackfd ==fd){
                mfrmFeedBack.circleProgressBarView.hideProgressBar();
                // Progress is hidden first, so an empty or unparsable reply does not leave it
                // spinning.
                if (buf == null || "".equals(buf)){
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                int ret = json.getInt("ret");
                // A ret of 0 thanks the user and leaves through onClickBack, which closes the
                // keyboard and finishes. Any other ret keeps the form open for another try.
                if (ret == 0){
                    T.showShort(this, R.string.feed_back_thank);
                    onClickBack();
                }else{
                    T.showShort(this, R.string.feed_back_error);
                    L.e("feedback ret !=0");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            L.e("MessageNotify JSONException");
        }

    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object user) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在销毁的时候，如果链接未关闭，要强制关闭链接。
        if (feedbackfd != -1) {
            BusinessController.
                    getInstance().stopTaskEx(feedbackfd);
            feedbackfd = -1;
        }
    }

}
