/*
 * Shows a device's current and available core and plugin versions and walks the user through an
 * upgrade, handing every user decision to a MfrmDeviceVersionDelegate set by the owner. The update
 * button opens a confirmation dialog whose OK button calls onClickUpdate. The owner then calls
 * showProgressVisiable(true) to swap the button for the progress block, feeds updateProgress with
 * percentages, and calls showUpdateSuccess, whose locked dialog reports back through
 * onClickSuccess. showVersionInfo fills both version columns and the release notes from
 * DeviceVersion objects, and the back image reports through onClickBack.
 */
package com.mobile.device.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.DeviceVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 描 述：设备版本信息更新
 */
public class MfrmDeviceVersionView extends BaseView {
    private Button updateImgBtn;
    private TextView devCoreVersionNumTxt;
    private TextView devPluginsVersionNumTxt;

    private TextView devNewCoreVersionNumTxt;
    private TextView devNewPluginsVersionNumTxt;
    private TextView devNewPluginsVersionInfoTxt;

    private TextView updateProgressTxt;

    private MfrmDeviceVersionDelegate delegate;
    private ProgressBar updateProgress;

    //圆形进度条
    public CircleProgressBarView circleProgressBarView;

    private TextView progressUpdateTxt;
    private LinearLayout progressLL;
    private ImageView backImg;
    /**
     * Holds whichever dialog was built most recently, the upgrade confirmation or the success
     * notice, because both methods assign it; the confirmation's cancel listener reads this field
     * when it is clicked.
     */
    private Dialog dialog;

    public static final int SHOW_PROGRESS = 0;//进度条
    public static final int SHOW_UPDATE = 1;//新版本信息
    public static final int SHOW_SUCCESS = 2;//升级成功


    public interface MfrmDeviceVersionDelegate {
        // 设备版本升级
        void onClickUpdate();
        //版本升级成功
        void onClickSuccess();
        //点击返回
        void onClickBack();
    }

    public void setDelegate(MfrmDeviceVersionDelegate delegate) {
        this.delegate = delegate;
    }

    public MfrmDeviceVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates straight into this view, so the findViewById calls in initViews only find
        // children after this has run.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_update,this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.imgbtn_version_back);

        updateImgBtn = (Button) findViewById(R.id.btn_version_update);

        devCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_core_version_number);
        devPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_version_number);

        devNewCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_new_core_number);
        devNewPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_number);
        devNewPluginsVersionInfoTxt = (TextView) findViewById(R.id.txt_device_new_plugins_info);

        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView_device_version);

        // Lets release notes longer than the TextView's height scroll inside it instead of being
        // cut off.
        devNewPluginsVersionInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 升级进度
        updateProgressTxt = (TextView) findViewById(R.id.txt_device_progress);
        updateProgress = (ProgressBar) findViewById(R.id.progress_device_update);
        progressLL = (LinearLayout) findViewById(R.id.ll_update_progress);
        progressUpdateTxt = (TextView) findViewById(R.id.txt_device_update);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        updateImgBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_version_update:
                // The delegate is only called from the OK button, so setDelegate must have run
                // before the user taps update, or the call throws a NullPointerException.
                dialog = new AlertDialog.Builder(context).setTitle(R.string.device_detail_version_update)
                        .setMessage(R.string.device_detail_sure_update_device_version)
                        .setPositiveButton(R.string.device_delete_dialog_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                delegate.onClickUpdate();
                            }
                        })
                        .setNegativeButton(R.string.smart_camera_activate_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Hiding keeps the dialog object alive; the next tap on update
                                // builds and assigns a new one anyway.
                                dialog.hide();
                            }
                        })
                        .create();
                dialog.show();
                break;
            case R.id.imgbtn_version_back:
                delegate.onClickBack();
                break;
        }
    }

    /**
     * 显示进度条
     * @param tag true 显示进度  false 显示新版本信息
     */
    public void showProgressVisiable(boolean tag) {
        // Progress block and update button are mutually exclusive: true shows the progress and
        // removes the button from layout (GONE), false does the reverse.
        if(tag) {
            progressLL.setVisibility(View.VISIBLE);
            updateImgBtn.setVisibility(View.GONE);
        }else {
            progressLL.setVisibility(View.GONE);
            updateImgBtn.setVisibility(View.VISIBLE);
        }
    }

    /*
     * @功能注释 升级成功提示
     */
    public void showUpdateSuccess() {
        // Replaces the progress caption with the success text and removes the percentage line, so
        // the finished screen no longer shows a stale percentage.
        progressUpdateTxt.setText(R.string.device_update_success);
        updateProgressTxt.setVisibility(View.GONE);

        dialog = new AlertDialog.Builder(context).setTitle(R.string.device_update_success)
                .setPositiveButton(R.string.device_delete_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        delegate.onClickSuccess();
                    }
                })
                .create();
        dialog.show();
        // Made non-cancelable after show, so back or an outside tap cannot dismiss it; only the OK
        // button closes it, and that always reaches onClickSuccess.
        dialog.setCancelable(false);
    }

    /**
     * 更新进度条
     * @param progress
     */

    public void updateProgress(int progress) {
        // The value goes to the bar unchanged, so its scale must match the bar's max set in the
        // layout.
        updateProgress.setProgress(progress);
        // The caption is unit1 + number + unit2; for progress 45 it reads unit1 text, then "45",
        // then unit2 text, letting each language place the number and unit itself.
        updateProgressTxt.setText(context.getResources().getString(R.string.device_update_progress_unit1) + progress + context.getResources().getString(R.string.device_update_progress_unit2));

    }

    /**
     * 显示版本信息
     * @param curVersion
     * @param newVersion
     */
    public void showVersionInfo(DeviceVersion curVersion, DeviceVersion newVersion) {
        // Either version may be null; a null argument leaves that column's previous text in place.
        if (curVersion != null) {
            devCoreVersionNumTxt.setText(curVersion.getVersion());
            devPluginsVersionNumTxt.setText(curVersion.getWgVersion());
        }
        if (newVersion != null) {
            devNewCoreVersionNumTxt.setText(newVersion.getVersion());
            devNewPluginsVersionNumTxt.setText(newVersion.getWgVersion());
            String updateInfo = newVersion.getUpdateInfo();
            // updateInfo is expected to be a JSON object; the notes field is shown only when the
            // key updateInfoTitle is present, and optString yields an empty string if updateInfo
            // itself is absent.
            try {
                JSONObject  jsonObject = new JSONObject(updateInfo);
                if(jsonObject.has("updateInfoTitle")){
                    devNewPluginsVersionInfoTxt.setText(jsonObject.optString("updateInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
