/*
 * Draws the device search screen and its credential dialog, and turns taps into calls on the
 * owner's delegate. The controller drives the screen through loading, updateSearchList,
 * setSearchStop and setNoData. Tapping a row stores that Host and opens the dialog built in
 * showDialog. The confirm button validates the inputs and, depending on isLogon, asks the delegate
 * either to log on with them or only to fetch the activation state again; changeActivationStatus
 * sets isLogon after a failure to make that choice. The dialog's spinner is exposed as
 * circleProgressBarView for the controller.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

public class MfrmDevActivationAutoSearchView extends BaseView implements AdapterView.OnItemClickListener {

    private ImageView imgBack;
    private RelativeLayout rlSelectAll;
    private TextView txtAutoSearchNoData;
    private RelativeLayout rlLoading;
    private RelativeLayout rlLoadingEnd;
    private ImageView imgAutoSearchGif;
    private ListView listSearchDevice;
    private ImageView imgAutoSearchSelectAll;
    /**
     * The list last passed to updateSearchList, kept as the same object, so row positions in
     * onItemClick index the controller's list.
     */
    private List<Host> hostlist;
    private DeviceSearchAdapter deviceSearchAdapter;
    private TextView txtBtnSure;
    /**
     * Chooses what the confirm button does: false logs on with the entered credentials, true only
     * fetches the activation state again over the existing session. Reset to false whenever the
     * dialog is built.
     */
    private boolean isLogon;
    /**
     * Host of the row tapped last; set only in onItemClick and passed with the credentials to
     * onClickVerify.
     */
    private Host host;
    private LinearLayout llVerfiyFailed;
    private TextView txtVerfifyFailedMsg;
    private TextView txtVerifyInfoTip;
    private Animation myAlphaAnimation;
    private EditText editDeviceUsername;
    private EditText editDevicePwd;
    private ImageView userPasswordImg;
    private String userName;
    private String password;
    private TextView txtIp;
    private Dialog dialog;
    /**
     * Spinner inside the verify dialog; null until showDialog first runs and replaced each time a
     * new dialog is built.
     */
    public CircleProgressBarView circleProgressBarView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap when no list is bound yet or the position lies past its end.
        if (hostlist == null || position >= hostlist.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }

        host = hostlist.get(position);
        showDialog();
    }

    public MfrmDevActivationAutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_auto_search_view, this);
    }

    @Override
    public void initData(Object... values) {

    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
        // The select-all row starts hidden.
        rlSelectAll.setVisibility(GONE);
        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);

        imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
        txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
    }

    /**
     * Shows the searching layout and spins the icon about its centre, one full turn every 1000 ms
     * at constant speed, repeating without end. Must run before setSearchStop, which cancels this
     * animation.
     */
    public void loading() {
        rlLoading.setVisibility(VISIBLE);
        rlLoadingEnd.setVisibility(GONE);
        imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);
        myAlphaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAlphaAnimation.setRepeatCount(Animation.INFINITE);
        myAlphaAnimation.setDuration(1000);
        myAlphaAnimation.setInterpolator(new LinearInterpolator());
        imgAutoSearchGif.setAnimation(myAlphaAnimation);
        myAlphaAnimation.startNow();
    }

    public void setSearchStop() {
        myAlphaAnimation.cancel();
        rlLoading.setVisibility(GONE);
        rlLoadingEnd.setVisibility(VISIBLE);
    }

    public void setNoData(boolean falg) {
        if (falg) {
            txtAutoSearchNoData.setVisibility(VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
    }

    /**
     * On the first call this creates the adapter and binds the list; later calls hand the adapter
     * the list and refresh it. A null list is logged and ignored, and type reaches the adapter
     * only when it is created.
     */
    public void updateSearchList(List<Host> hostlist, int type) {

        if (hostlist == null) {
            L.e("hostList == null");
            return;
        }

        this.hostlist = hostlist;

        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new DeviceSearchAdapter(context, this.hostlist, type);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            deviceSearchAdapter.updataList(this.hostlist);
            deviceSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置批量添加模式（是否可多选）的切换
     * @param isOpen
     */
    public boolean setMultipleChoiceView(boolean isOpen) {
        // Returns false with a toast while no adapter exists, meaning no device has been listed
        // yet, so the caller can leave its own mode flag unchanged.
        if(deviceSearchAdapter == null){
            T.showShort(context, getResources().getString(R.string.device_auto_search_not_found));
            return false;
        }
        deviceSearchAdapter.openMultipleChoice(isOpen);
        deviceSearchAdapter.notifyDataSetChanged();
        return true;
    }

    //展示信息提示框
    public void showDialog( ) {
        // Builds a new dialog on every call, shows the last tapped host's IP, and resets isLogon
        // so the confirm button starts by logging on. Tapping outside does not dismiss it.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_verify_device_information_tips);
        txtIp = (TextView) dialog.findViewById(R.id.txt_ip);
        circleProgressBarView = (CircleProgressBarView) dialog.findViewById(R.id.dev_activation_auto_search_circleProgressBarView);

        editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
        editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtVerifyInfoTip = (TextView) dialog.findViewById(R.id.verify_info_tip);
        txtVerfifyFailedMsg = (TextView) dialog.findViewById(R.id.verify_failed_msg);
        llVerfiyFailed = (LinearLayout) dialog.findViewById(R.id.ll_verify_failed_tip);
        txtVerifyInfoTip.setText(Html.fromHtml(String.format(context.getString(R.string.verify_tip),
                context.getResources().getString(R.string.active_state))));
        if (host != null) {
            txtIp.setText(host.getAddress());
        }
        txtBtnSure.setOnClickListener(this);
        dialog.findViewById(R.id.txt_btn_cancel).setOnClickListener(this);
        isLogon = false;

        // Each typed or pasted chunk is kept (null) when CheckInput.checkInputChannelName accepts
        // it and dropped (empty result) otherwise; the length filter then caps the username at 16
        // characters.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return (CheckInput.checkInputChannelName(source.toString())) ? null : "";
            }
        };
        editDeviceUsername.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        dialog.show();
    }

    public void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    //在登录或获取激活状态失败的时候改变界面
    public void changeActivationStatus(final int stutusCode) {

        // Replaces the tip with the failure message. Code 2 means the credentials were refused:
        // the button goes back to verifying and isLogon becomes false. Any other code, such as -1
        // from the controller, means the status fetch failed: the button becomes a retry and
        // isLogon becomes true. It uses the dialog's views, so showDialog must have run.
        txtVerifyInfoTip.setVisibility(GONE);
        llVerfiyFailed.setVisibility(VISIBLE);
        if (dialog != null) {
            if (stutusCode == 2) {
                isLogon = false;
                txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.device_verify_failed));
                txtBtnSure.setText(context.getResources().getString(R.string.verify));
            } else {
                isLogon = true;
                txtBtnSure.setText(context.getResources().getString(R.string.vertify_retry));
                txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.get_activation_status_failed));
            }
        }
    }

    /**
     * Returns true only when both fields are non-blank after trimming and pass CheckInput's name
     * and password checks; the trimmed values are stored in userName and password. Each failure
     * shows its own toast and stops at the first problem.
     */
    private boolean getEditInformation() {
        boolean ret = false;

        if (editDeviceUsername.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.device_auto_search_user_error));
        } else if (editDevicePwd.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.device_auto_search_password_error));
        } else {
            userName = editDeviceUsername.getText().toString().trim();
            password = editDevicePwd.getText().toString().trim();

            if (!CheckInput.InputName(userName)) {
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_username));
                return ret;
            }

            if (!CheckInput.CheckPassword(password)) {
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_password));
                return ret;
            }

            ret = true;
        }
        return ret;
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_auto_search_back:
                // Each delegate call is made only when the delegate implements
                // MfrmDeviceAutoSearchDelegate; otherwise the tap has no effect.
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
                }
                break;

            case R.id.rl_auto_search_select_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickMultipleChoice();
                }
                break;

            case R.id.rl_auto_search_add_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
                }
                break;

            case R.id.txt_btn_cancel:

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.txt_btn_sure:
                // Nothing is sent unless the inputs pass; isLogon then picks between a fresh logon
                // and a repeat of the status request.
                if (getEditInformation()) {
                    if (isLogon) {
                        if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                            ((MfrmDeviceAutoSearchDelegate) delegate).getDevctivationStatus();
                        }
                    } else {
                        if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                            ((MfrmDeviceAutoSearchDelegate) delegate).onClickVerify(host, userName, password);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Callbacks the view sends to its owner; the search controller implements them.
     */
    public interface MfrmDeviceAutoSearchDelegate {

        void onClickBack();

        void onClickMultipleChoice();

        // 设备搜索列表 条目选择事件
        void onClickDeviceSearchListItem(Host host, int position);

        void onClickAddNow();

        void onClickVerify(Host host, String userName, String password);

        /**
         * Repeats the activation-status request over the session already logged on, without new
         * credentials.
         */
        void getDevctivationStatus();
    }
}
