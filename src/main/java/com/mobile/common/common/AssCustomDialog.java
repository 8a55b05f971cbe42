/*
 * Wraps an android Dialog around a caller-supplied layout to show a device version update prompt.
 * The constructor inflates the layout, looks up its views and makes the dialog non-cancelable.
 * setDataView then fills the labels from a JSON string carried by a DeviceVersion. show, dismiss
 * and isShowing forward to the dialog, and each checks that the dialog exists first.
 */
package com.mobile.common.common;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.DeviceVersion;
import com.mobile.mainframe.notify.SmartScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义对话框
 */
public class AssCustomDialog {

    private Context context;
    private View mView;
    private int layoutRes;// 布局资源id

    private TextView ignoreTxt;//忽略版本
    private TextView lastVersionTxt;//显示最大的版本
    private LinearLayout yesLL;//确定更新版本
    private ImageView cancelImg;//取消
    private LinearLayout bottomLl;//下边的布局layout

    private RelativeLayout updateViewRl;
    private DeviceVersion deviceVersion;
    private SmartScrollView scrollView;
    private RelativeLayout rlBottom;

    private TextView txtUpdateTitle, txtDeviceNameTitle, txtVersionTitle, txtUpdateInfoTitle;

    private TextView txtDeviceName, txtVersion, txtUpdateInfo;
    public AssCustomDialog(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        // init runs from the constructor, so the dialog and all view fields exist as soon as the
        // object is built.
        init();
    }

    public void show() {
        if (dialog != null){
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    private Dialog dialog;

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent. The lookups below go through this class's findViewById, which
        // searches mView, so inflation must come first. The layout must contain
        // txt_device_update_info, since setMovementMethod is called on it without a null check.
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        //上面的title
        ignoreTxt = (TextView) findViewById(R.id.txt_app_update_ignore);
        lastVersionTxt = (TextView) findViewById(R.id.txt_app_max_version);
        yesLL = (LinearLayout) findViewById(R.id.ll_app_update_yes);
        cancelImg = (ImageView) findViewById(R.id.img_cancel);
        bottomLl = (LinearLayout) findViewById(R.id.ll_bottom);
        //中间的
        updateViewRl = (RelativeLayout) findViewById(R.id.rl_update_view);
        scrollView = (SmartScrollView) mView.findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout) mView.findViewById(R.id.rl_bottom);

        txtUpdateTitle = (TextView) mView.findViewById(R.id.txt_device_update_title);
        txtDeviceNameTitle = (TextView) mView.findViewById(R.id.txt_device_name_title);
        txtDeviceName = (TextView) mView.findViewById(R.id.txt_device_name);
        txtVersionTitle = (TextView) mView.findViewById(R.id.txt_device_last_version_title);
        txtVersion = (TextView) mView.findViewById(R.id.txt_last_version);
        txtUpdateInfoTitle = (TextView) mView.findViewById(R.id.txt_update_info_title);
        txtUpdateInfo = (TextView) mView.findViewById(R.id.txt_device_update_info);
        // Lets the update text scroll inside its own TextView when it is longer than the view.
        txtUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.setContentView(mView);
        // 触摸弹出框外部不消失
        dialog.setCanceledOnTouchOutside(false);
        // 点击返回键对话框不消失
        dialog.setCancelable(false);

    }

    public View getLayout() {
        return mView;
    }
    public View findViewById(int idRes) {
        return mView.findViewById(idRes);
    }

    public void setCanceledOnTouchOutside(boolean b) {
        // Overrides the false set in init; cancelling with the back key stays off.
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setDataView(DeviceVersion deviceVersion){
        if (deviceVersion != null){
            String updateStr = deviceVersion.getUpdateInfo();
            try {
                // A malformed string throws here, before any label changes, so the catch leaves
                // every view as it was.
                JSONObject jsonObject = new JSONObject(updateStr);
                // Each label is set only when its key is present. For
                // {"title":"A","newVersion":"B"}, the title shows A, the version label shows B and
                // the version text shows deviceVersion.getVersion(). The device name and info
                // views keep their old text.
                if (jsonObject.has("title")){
                    txtUpdateTitle.setText(jsonObject.optString("title"));
                }
                if (jsonObject.has("deviceName")){
                    txtDeviceNameTitle.setText(jsonObject.optString("deviceName"));
                    // The label text comes from the JSON, but the value beside it comes from the
                    // DeviceVersion fields.
                    txtDeviceName.setText(deviceVersion.getDeviceName());
                }
                if (jsonObject.has("newVersion")){
                    txtVersionTitle.setText(jsonObject.optString("newVersion"));
                    txtVersion.setText(deviceVersion.getVersion());
                }
                if (jsonObject.has("updateInfoTitle")){
                    txtUpdateInfoTitle.setText(jsonObject.optString("updateInfoTitle"));
                    // Only the updateInfoTitle key is checked; if updateInfo is absent, optString
                    // gives an empty string.
                    txtUpdateInfo.setText(jsonObject.optString("updateInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
