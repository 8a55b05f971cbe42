/*
 * Android form view for editing one saved device entry (a Host). initData copies the host's fields
 * into the form and picks which rows are shown from its connection type and sub-type. On save,
 * checkModifyInfo validates the text, sorts the address into a P2P ID or a DDNS address plus port
 * through checkDeviceAddress and getDDNSInfo, and writes the results back into the same Host
 * object. That host then goes to the delegate. Back, advanced parameters and both dialogs also
 * report only through the delegate, and only when it implements MfrmModifyDeviceViewDelegate;
 * otherwise those actions do nothing.
 */
package com.mobile.device.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;

import java.util.Objects;

/**
 * 修改设备
 */
public class MfrmModifyDeviceView extends BaseView {
    private TextView titleTxt;
    private EditText productIdEditTxt;

    public CircleProgressBarView circleProgressBarView;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private EditText editDeviceAddPort;
    private RelativeLayout mRlDdnsDomainNameParent;
    private EditText mEdittxtDeviceDdnsDomainName;

    private RelativeLayout mRlDdnsUsernameParent;
    private EditText mEdittxtDeviceDdnsUsername;

    private RelativeLayout mRlDdnsPasswordParent;
    private EditText mEdittxtDeviceDdnsPassword;

    private ImageView imgDeviceAddIDorIP;

    private ImageView imgPasswordLevel;
    private TextView txtPasswordLv;

    private ImageView mImgPasswordLevelDns;
    private TextView mTxtPasswordLvDns;

    private RelativeLayout mRlDnsPassswordLevel;

    private RelativeLayout rlPort;

    private RelativeLayout rl_id_parent;

    private Button saveBtn;
    private ImageView backImg;

    private ImageView passwordImg;

    private ImageView img_ddns_password_end;
    private LinearLayout deviceModifySaveLL;
    /**
     * Tracks whether the main password field currently shows plain text; the img_password click
     * flips it together with the transformation and icon.
     */
    private boolean showPassWord;
    /**
     * Same toggle state as showPassWord, but for the DDNS server password field.
     */
    private boolean showPassWordDDNS;
    /**
     * Mirrors the last hidePort(flag) call; checkModifyInfo reads it to decide whether a port must
     * be entered and passed on to address checking.
     */
    private boolean hidePort;
    /**
     * Host being edited; set by initData and changed in place by checkModifyInfo before it is
     * handed to onClickSaveBtn.
     */
    private Host host;
    /**
     * Non-null only for hosts whose owner ID is the shared marker string; the real product ID is
     * kept here because the on-screen ID is masked.
     */
    private String shareProductId;

    /**
     * Written by getDDNSInfo during validation and read back in checkModifyInfo's plain-DDNS
     * branch, so checkDeviceAddress must run before that branch.
     */
    private String DDNSAddress;
    /**
     * Holds the port accepted by getDDNSInfo; it keeps its old value whenever the port is
     * rejected.
     */
    private int DDNSPort;
    /**
     * Valid ports are 1 to 65535: getDDNSInfo rejects the minimum itself because its lower bound
     * check is strict.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;
    /**
     * A digits-only address of exactly this many characters is classed as a P2P ID by
     * checkDeviceAddress.
     */
    private static final int P2P_ID_LENGTH = 22;
    private RelativeLayout rlAdvancedParameter;
    private TextView txtAdvancedParameter;
    /**
     * Cap for the caption (counted by LimitCharLengthFilter) and the product ID field (counted by
     * the platform LengthFilter).
     */
    private final int MAX_INPUT_LENGTH = 32;

    public MfrmModifyDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_modify, this);
    }

    @Override
    public void initData(Object... data) {
        // Only the first argument is used, and it must be a Host; a missing or empty array just
        // logs an error and leaves the form unfilled.
        if (data != null && data.length > 0) {
            // This method writes to views bound in initViews, so those fields must already be set
            // when it runs.
            host = (Host) data[0];
            if (null != host) {
                // A host added through sharing is marked by this owner ID string; its real product
                // ID is saved before the field is masked further down.
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                    shareProductId = host.getStrProductId();
                }
                // The ACTIVE sub-type is tested first, so it wins over the connection type: ID
                // mode, the QR code in the ID field and no advanced parameters row.
                if (host.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
                    hidePort(true);
                    productIdEditTxt.setText(host.getStrQrcode());
                    showAdvancedParameter(false);
                } else if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                    // MYVIDEO DDNS hosts edit a domain, server username and server password
                    // instead of an ID or IP, so the ID row and the port row are hidden.
                    if (host.getiSubConnType() == Enum.SubConnType.MYVIDEO.getValue()) {
                        showDomain();
                        hidePort(true);
                        hideId();
                        mEdittxtDeviceDdnsDomainName.setText(host.getStrAddress());
                        mEdittxtDeviceDdnsUsername.setText(host.getStrServerUsername());
                        mEdittxtDeviceDdnsPassword.setText(host.getStrServerPassword());
                    } else {
                        hidePort(false);
                        productIdEditTxt.setText(host.getAddress());
                        editDeviceAddPort.setText(host.getiPort() + "");
                    }
                } else {
                    hidePort(true);
                    productIdEditTxt.setText(host.getStrProductId());
                }
                productIdEditTxt.setTextColor(context.getResources().getColor(R.color.device_device_id_color));
                deviceCaptionEditTxt.setText(host.getStrCaption());
                deviceUsernameEditTxt.setText(host.getUsername());
                devicePasswordEditTxt.setText(host.getPassword());
                CheckPasswordStrength ck = new CheckPasswordStrength();
                // Shared hosts may not change username or caption, and the ID is shown as its
                // first four and last four characters, e.g. ABCD1234567890WXYZ becomes
                // ABCD****WXYZ.
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                    deviceUsernameEditTxt.setEnabled(false);
                    deviceCaptionEditTxt.setEnabled(false);
                    productIdEditTxt.setText(host.getStrProductId().substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length() - 4));
                }
                // Sets only the strength icon from the stored password; the two rejection results
                // use the same low icon as a weak password.
                switch (ck.checkPassword(host.getPassword())) {
                    case CheckPasswordStrength.LEVEL_WEAK: // 弱
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM: // 中
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG: // 高
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_SHORT: // 弱 较低位admin 弱密码
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_CHAR: // 弱  数字
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        break;
                    default:
                        break;
                }
            }
        } else {
            L.e("data == null");
        }
    }

    private void hideId() {
        rl_id_parent.setVisibility(View.GONE);
    }

    /**
     * Shows the three DDNS input rows and the DDNS password strength row; nothing in this class
     * hides them again.
     */
    private void showDomain() {
        mRlDdnsDomainNameParent.setVisibility(View.VISIBLE);
        mRlDdnsPasswordParent.setVisibility(View.VISIBLE);
        mRlDdnsUsernameParent.setVisibility(View.VISIBLE);
        mRlDnsPassswordLevel.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        titleTxt = findViewById(R.id.txt_title);
        titleTxt.setText(R.string.device_modify_device);
        mRlDdnsDomainNameParent = findViewById(R.id.rl_ddns_domain_name_parent);
        mEdittxtDeviceDdnsDomainName = findViewById(R.id.edittxt_device_ddns_domain_name);
        mRlDdnsUsernameParent = findViewById(R.id.rl_ddns_username_parent);
        mEdittxtDeviceDdnsUsername = findViewById(R.id.edittxt_device_ddns_username);
        mRlDdnsPasswordParent = findViewById(R.id.rl_ddns_password_parent);
        mEdittxtDeviceDdnsPassword = findViewById(R.id.edittxt_device_ddns_password);
        productIdEditTxt = findViewById(R.id.edittxt_device_modify_productid);
        deviceCaptionEditTxt = findViewById(R.id.edittxt_device_modify_caption);
        deviceUsernameEditTxt = findViewById(R.id.edittxt_device_modify_username);
        devicePasswordEditTxt = findViewById(R.id.edittxt_device_modify_password);
        circleProgressBarView = findViewById(R.id.circleProgressBarView);
        imgDeviceAddIDorIP = findViewById(R.id.img_devicemodify_deviceid);
        txtPasswordLv = findViewById(R.id.txt_password_lv);
        rlPort = findViewById(R.id.rl_device_add_port);
        rl_id_parent = findViewById(R.id.rl_id_parent);
        editDeviceAddPort = findViewById(R.id.edittxt_device_add_port);
        // Default port shown for new entries; initData overwrites it only for non-MYVIDEO DDNS
        // hosts.
        editDeviceAddPort.setText("3000");
        imgPasswordLevel = findViewById(R.id.img_password_level);
        mRlDnsPassswordLevel = findViewById(R.id.rl_dns_passsword_level);
        mImgPasswordLevelDns = findViewById(R.id.img_password_level_dns);
        mTxtPasswordLvDns = findViewById(R.id.txt_password_lv_dns);
        saveBtn = findViewById(R.id.imgbtn_save);
        backImg = findViewById(R.id.img_back);
        passwordImg = findViewById(R.id.img_password);
        img_ddns_password_end = findViewById(R.id.img_ddns_password_end);
        deviceModifySaveLL = findViewById(R.id.linearlayout_device_modify_save);
        // Rejects a whole inserted chunk when CheckInput.LimitInputemojiFilter flags it; returning
        // null keeps the input unchanged.
        InputFilter iFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstartt, int dend) {
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so flagged text is dropped before the length cap is counted.
        InputFilter[] filters = {iFilter, new LimitCharLengthFilter(MAX_INPUT_LENGTH)};
        deviceCaptionEditTxt.setFilters(filters);
        // addListener later sets another focus listener on this field, and since a view keeps only
        // one, that later listener is the one in effect.
        devicePasswordEditTxt
                .setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            passwordImg.setVisibility(View.INVISIBLE);
                        } else {
                            passwordImg.setVisibility(View.INVISIBLE);
                        }

                    }
                });
        // Drops any inserted chunk that CheckInput.StrFilter flags for the ID or address field.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // The ID field uses the platform LengthFilter, which counts UTF-16 chars and does not
        // protect surrogate pairs the way LimitCharLengthFilter does.
        productIdEditTxt.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        txtAdvancedParameter = findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = findViewById(R.id.rl_advanced_parameter);
    }

    /**
     * 隐藏端口号
     *
     * @param flag
     */
    public void hidePort(boolean flag) {
        // flag true means ID mode (no port row, ID icon and hint); false means IP mode with a
        // visible port row.
        hidePort = flag;
        if (flag) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
            productIdEditTxt.setHint(this.getResources().getString(R.string.device_add_enter_id));
        } else {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
            productIdEditTxt.setHint(this.getResources().getString(R.string.device_add_enter_ip));
        }
    }

    /**
     * 显示高级参数
     */
    public void showAdvancedParameter(boolean state) {
        if (state) {
            rlAdvancedParameter.setVisibility(View.VISIBLE);
        } else {
            rlAdvancedParameter.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addListener() {
        saveBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        deviceModifySaveLL.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        img_ddns_password_end.setOnClickListener(this);
        // Each password field gets a watcher from MfrmAddDeviceView fed with its own strength icon
        // and label, so the level updates while typing.
        devicePasswordEditTxt
                .addTextChangedListener(new MfrmAddDeviceView.AddUserPasswordChangedListener(
                        devicePasswordEditTxt, imgPasswordLevel, txtPasswordLv));
        mEdittxtDeviceDdnsPassword
                .addTextChangedListener(new MfrmAddDeviceView.AddUserPasswordChangedListener(
                        mEdittxtDeviceDdnsPassword, mImgPasswordLevelDns, mTxtPasswordLvDns));
        // The show/hide eye icon is visible only while the main password field has focus.
        devicePasswordEditTxt
                .setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            passwordImg.setVisibility(View.VISIBLE);
                        } else {
                            passwordImg.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        // Same focus rule for the DDNS password's eye icon.
        mEdittxtDeviceDdnsPassword
                .setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            img_ddns_password_end.setVisibility(View.VISIBLE);
                        } else {
                            img_ddns_password_end.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        txtAdvancedParameter.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_ddns_password_end:
                // HideReturnsTransformationMethod shows the text in clear,
                // PasswordTransformationMethod masks it; the flag and background icon are switched
                // with it so they stay in step.
                if (showPassWordDDNS) {
                    mEdittxtDeviceDdnsPassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    showPassWordDDNS = false;
                    img_ddns_password_end
                            .setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    mEdittxtDeviceDdnsPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    showPassWordDDNS = true;
                    img_ddns_password_end
                            .setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.img_password:
                if (showPassWord) {
                    devicePasswordEditTxt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    showPassWord = false;
                    passwordImg
                            .setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    devicePasswordEditTxt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    showPassWord = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            // Both save controls share one path; checkModifyInfo mutates host before the delegate
            // sees it, so a failed check leaves the delegate uncalled.
            case R.id.imgbtn_save:
            case R.id.linearlayout_device_modify_save:
                if (checkModifyInfo()) {
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickSaveBtn(host);
                    }
                }
                break;
            case R.id.txt_advanced_parameter:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickAdvancedParameter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * admin 默认密码提示Dialog
     */
    public void showDialog(boolean isFlash) {
        CheckPasswordStrength ck = new CheckPasswordStrength();
        // The username is compared case-insensitively with admin, so Admin and ADMIN also trigger
        // the warning when the password is rated NOT_ALLOW_SHORT.
        if (deviceUsernameEditTxt.getText().toString().toLowerCase().equals("admin") &&
                ck.checkPassword(devicePasswordEditTxt.getText().toString()) == CheckPasswordStrength.NOT_ALLOW_SHORT) {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            // Only the confirm button is shown, and its close listener forwards isFlash, so the
            // delegate callback still follows after the user acknowledges.
            commomDialog.setNegativeButtonShow(false);
            commomDialog.setTitle(getResources().getString(R.string.user_password_default));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(isFlash);
                    }
                }
            });
        } else {
            // Without the warning the delegate is called at once with the same isFlash value, so
            // both paths end in onClickDialogSure.
            if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(isFlash);
            }
        }
    }

    /**
     * Callbacks from this view to its controller: save gets the already updated Host, the
     * confirmation dialog passes the trimmed username and password, and the rest report back,
     * cancel, advanced parameters and the admin-warning acknowledgement with its isFlash value.
     */
    public interface MfrmModifyDeviceViewDelegate {

        void onClickDialogSure(boolean isFlash);

        void onClickSaveBtn(Host host);

        void onClickBackBtn();

        void onClickDialogModifyDeviceSure(String username, String password);

        void onClickCancle();

        void onClickAdvancedParameter();
    }

    public void showModifyDeviceDialog() {
        // Custom confirm dialog; it cannot be dismissed by touching outside it.
        final View view = LayoutInflater.from(context).inflate(R.layout.dlg_modifydevice, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM after show lets the soft keyboard open for the custom
        // content view.
        Objects.requireNonNull(alertDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        // Fixed size of 286 by 150 dp, converted to pixels for the current screen density.
        int w = DensityUtil.dip2px(context, 286);
        int h = DensityUtil.dip2px(context, 150);
        alertDialog.getWindow().setLayout(w, h);
        TextView cancelText = view.findViewById(R.id.dlg_text_share_cancel);
        TextView sureText = view.findViewById(R.id.dlg_text_share_sure);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickCancle();
                }
                alertDialog.dismiss();
            }
        });
        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values come from the main form fields, not from the dialog, and are trimmed
                // before being passed on.
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogModifyDeviceSure(deviceUsernameEditTxt.getText().toString().trim(), devicePasswordEditTxt.getText().toString().trim());
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * 检查输入设备信息
     */
    private boolean checkModifyInfo() {
        boolean flag;
        String productId = productIdEditTxt.getText().toString().trim();
        String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
        String deviPort = null;
        // In ID mode deviPort stays null, which getDDNSInfo treats as empty and rejects, so a
        // non-P2P ID fails with the value-check message.
        if (!hidePort) {
            deviPort = editDeviceAddPort.getText().toString().trim();
            if (TextUtils.isEmpty(deviPort)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
        }
        String deviceUsername = deviceUsernameEditTxt.getText().toString().trim();
        String devicePassword = devicePasswordEditTxt.getText().toString().trim();
        String ddnsUsername = mEdittxtDeviceDdnsUsername.getText().toString().trim();
        String ddnsPassword = mEdittxtDeviceDdnsPassword.getText().toString().trim();
        String mDomainName = mEdittxtDeviceDdnsDomainName.getText().toString().trim();
        int type;
        // MYVIDEO DDNS hosts skip address classification: the type is fixed to DDNS and all six
        // fields must be non-empty after trimming.
        if ((host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == Enum.SubConnType.MYVIDEO.getValue())) {
            type = Enum.ConnType.DDNS.getValue();
            if (TextUtils.isEmpty(ddnsUsername)
                    || TextUtils.isEmpty(ddnsPassword)
                    || TextUtils.isEmpty(mDomainName)
                    || TextUtils.isEmpty(deviceCaption)
                    || TextUtils.isEmpty(deviceUsername)
                    || TextUtils.isEmpty(devicePassword)) {
                T.showShort(context,
                        R.string.device_input_can_not_be_empty);
                return false;//设备id，设备名，设备用户名密码都不能为空
            }
        } else {
            // The product ID is required here even for shared hosts, where it holds the masked
            // text rather than the stored ID.
            if (TextUtils.isEmpty(productId)
                    || TextUtils.isEmpty(deviceCaption)
                    || TextUtils.isEmpty(deviceUsername)
                    || TextUtils.isEmpty(devicePassword)) {
                T.showShort(context,
                        R.string.device_input_can_not_be_empty);
                return false;//设备id，设备名，设备用户名密码都不能为空
            }
            // Shared hosts are classified by their saved real ID, since the field only holds the
            // masked form.
            if (shareProductId != null) {
                type = checkDeviceAddress(shareProductId, deviPort);
            } else {
                type = checkDeviceAddress(productId, deviPort);
            }
            // 2 from checkDeviceAddress means the address or port was rejected, e.g. a host name
            // with port 70000.
            if (type == 2) {  //检查模式
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }
        }
        // Username and password rules are checked in this order, and only the first failure is
        // shown.
        if (!CheckInput.checkNumAndLetter(deviceUsername)) {
            flag = false;
            T.showShort(context, this.getResources().getString(R.string.device_remotesetting_edittext_username));
        } else if (!CheckInput.CheckPassword(devicePassword)) {
            flag = false;
            T.showShort(context, this.getResources().getString(R.string.device_remotesetting_edittext_password));
        } else {
            // MYVIDEO DDNS hosts also run the server username and password through the same rules
            // as the device login.
            if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == Enum.SubConnType.MYVIDEO.getValue()) {
                if (!CheckInput.checkNumAndLetter(ddnsUsername)) {
                    T.showShort(context, this.getResources().getString(R.string.device_remotesetting_edittext_username));
                    return false;
                }
                if (!CheckInput.CheckPassword(ddnsPassword)) {
                    T.showShort(context, this.getResources().getString(R.string.device_remotesetting_edittext_password));
                    return false;
                }
            }
            // ACTIVE hosts are always saved as DDNS, whatever checkDeviceAddress returned.
            if (host.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
                type = Enum.ConnType.DDNS.getValue();
            }
            // P2P save: caption, ID, credentials and connection type are written, and the sub-type
            // is left as it was.
            if (type == Enum.ConnType.P2P.getValue()) {
                {
                    host.setStrCaption(deviceCaption);
                    // For shared hosts the saved real ID is written back, so the masked field text
                    // never replaces it.
                    if (shareProductId != null) { //分享设备修改时P2P ID不能修改
                        host.setStrProductId(shareProductId);
                    } else {
                        host.setStrProductId(productId);
                    }
                    host.setPassword(devicePassword);
                    host.setUsername(deviceUsername);
                    host.setiConnType(type);
                }
            } else if (type == Enum.ConnType.DDNS.getValue()) {
                // ACTIVE hosts take address, port and server credentials from the app's
                // active-mode directory server settings, not from the form.
                if (host.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {//主动接入
                    DirectoryServerCfg params = AppUtils.getActiveModeParam(InitApplication.getInstance());
                    host.setStrCaption(deviceCaption);
                    host.setAddress(params.getDirectoryServerIp());
                    host.setiPort(params.getDirectoryServerPort());
                    host.setServerUsername(params.getDirectoryServerUsername());
                    host.setServerPassword(params.getDirectoryServerPassword());
                    host.setiConnType(type);
                    host.setPassword(devicePassword);
                    host.setUsername(deviceUsername);
                    //进入主动接入的逻辑设备类型为 ACTIVE
                    host.setStrDevTypeCaption(Enum.SubConnType.ACTIVE.getName());
                } else if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == Enum.SubConnType.MYVIDEO.getValue()) {
                    // MYVIDEO DDNS hosts keep their connection type and sub-type; credentials are
                    // written through both the Str setters and the plain setters, and the domain
                    // goes to the string address.
                    host.setStrServerUsername(ddnsUsername);
                    host.setStrServerPassword(ddnsPassword);
                    host.setStrUsername(deviceUsername);
                    host.setStrPassword(devicePassword);

                    host.setPassword(devicePassword);
                    host.setUsername(deviceUsername);
                    host.setStrAddress(mDomainName);
                    host.setStrCaption(deviceCaption);
                } else {
                    // Plain DDNS uses the DDNSAddress and DDNSPort captured by getDDNSInfo during
                    // this same check, and the sub-type becomes IPDOMAIN.
                    host.setStrCaption(deviceCaption);
                    host.setAddress(DDNSAddress);
                    host.setiPort(DDNSPort);
                    host.setPassword(devicePassword);
                    host.setUsername(deviceUsername);
                    host.setiConnType(type);
                    host.setiSubConnType(Enum.SubConnType.IPDOMAIN.getValue());
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 返回 0 表示 P2P，1 表示 DDNS，2 表示输入有误
     */
    private int checkDeviceAddress(String deviceAddress, String port) {
        // Example: a 22-digit string returns 0; a 21-digit string or any non-digit text falls
        // through to DDNS parsing.
        if (TextUtils.isDigitsOnly(deviceAddress)) {
            if (deviceAddress.length() == P2P_ID_LENGTH) {
                return 0;
            }
        }
        return getDDNSInfo(deviceAddress, port);
    }

    /**
     * 获取DDNS 信息
     */
    private int getDDNSInfo(String DDNSInfo, String port) {
        int type;
        // The address is stored even when this call returns 2, so DDNSAddress may hold a rejected
        // value.
        DDNSAddress = DDNSInfo;
        if (TextUtils.isEmpty(DDNSAddress)) {
            type = 2;
        } else if (TextUtils.isEmpty(port)) {
            type = 2;
        } else if (TextUtils.isDigitsOnly(port)) {
            int portValue;
            try {
                // Digits too many for an int, e.g. 99999999999, make Integer.valueOf throw, and
                // the fallback to the minimum makes the range check reject it.
                portValue = Integer.valueOf(port);
            } catch (NumberFormatException e) {
                portValue = DDNSPortMin;
            }
            // Example: 3000 gives type 1 and DDNSPort 3000; 0 and 65536 give 2.
            if (DDNSPortMin < portValue && portValue <= DDNSPortMax) {
                type = 1;
                DDNSPort = portValue;
            } else {
                type = 2;
            }
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Caps total field length at mMax UTF-16 chars and trims overlong input instead of dropping it
     * all, without splitting a surrogate pair.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence replaceStr = null;
            int sourceCount = end - start;
            // Room left after the edit: the max minus the text that stays in dest, since the range
            // dstart to dend is being replaced.
            int remainCount = mMax - (dest.length() - (dend - dstart));

            // No room at all: the inserted text is discarded.
            if (remainCount <= 0) {
                replaceStr = "";
            } else if (remainCount >= sourceCount) {
                replaceStr = null;
            } else {
                // Example: max 32, 30 chars kept in dest, 5 chars inserted gives remainCount 2, so
                // the first 2 source chars are kept.
                int newEnd = start + remainCount;
                char tailChar = source.charAt(newEnd - 1);
                // If the cut would keep only the first half of a surrogate pair, that half is
                // dropped too; if nothing is left, the insert becomes empty.
                if (Character.isHighSurrogate(tailChar)) {
                    --newEnd;
                    if (newEnd == start) {
                        replaceStr = "";
                    } else {
                        replaceStr = source.subSequence(start, newEnd);
                    }
                } else {
                    replaceStr = source.subSequence(start, newEnd);
                }
            }
            return replaceStr;

        }
    }
}
