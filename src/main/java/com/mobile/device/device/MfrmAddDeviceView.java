/*
 * A form view for adding a device: it collects a device ID, IP or domain, a port, a caption,
 * device credentials and, in one mode, a second set of server credentials, then validates them and
 * turns them into a Host. The caller sets the mode first through setFromType, hidePortAndImg,
 * setText or setText4Share and the show/hide methods, which store addFromType, hidePort,
 * shareProductId and smartIpcType in fields. A save or preview tap runs getAddDeviceInfo, which
 * reads those fields and the inputs, shows a toast and stops at the first failed check, or else
 * builds host. host is then passed to the delegate, but only if the delegate implements
 * MfrmAddDeviceViewDelegate. getDDNSInfo writes DDNSAddress and DDNSPort as side effects, and
 * getAddDeviceInfo reads them later when it fills in an IP or domain host.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;

import java.util.UUID;

public class MfrmAddDeviceView extends BaseView {

    private ImageView backImg, imgPasswordLevel,imgDeviceAddIDorIP
                      ,imgbtnSync;
    private EditText productIdEditTxt, deviceCaptionEditTxt
            , deviceUsernameEditTxt, devicePasswordEditTxt, editDeviceAddPort;
    private RelativeLayout rlPort;
    private RelativeLayout rlIp;
    private LinearLayout deviceSaveLL, devicePreviewLL;
    private TextView titleTxt,txtPasswordLv;
    private Button addDeviceSaveBtn, addDevicePreviewBtn;
    /**
     * Rebuilt on every successful getAddDeviceInfo call and handed to the delegate right after, so
     * it always holds the last validated input.
     */
    private Host host;
    private TextView bindTipTxt;
    /**
     * Compared with the literal codes 2001, 2002, 2003, 2006 and 2007 in getAddDeviceInfo. Any
     * other value takes the generic ID/IP classification path.
     */
    private int addFromType;
    private RelativeLayout rlSelectAutoSearch;
    public CircleProgressBarView circleProgressBarView;

    private RelativeLayout mRlDnsPassswordLevel;
    private ImageView mImgPasswordLevelDns;
    private TextView mTxtPasswordLvDns;
    private RelativeLayout mRl_ddns_username_parent;
    private RelativeLayout mRl_ddns_password_parent;
    private RelativeLayout mRl_ddns_domain_name_parent;
    private EditText edittxt_device_ddns_username;
    private EditText edittxt_device_ddns_password;
    private EditText mEdittxt_device_ddns_domain_name;
    /**
     * Non-null only after setText4Share. It holds the full ID that the ID field shows masked, and
     * it also marks the host as shared when the host is built.
     */
    private String shareProductId;
    /**
     * Written by getDDNSInfo, or by the 2003 branch of getAddDeviceInfo, and read when building an
     * IP/domain host, so it holds whatever the most recent classification stored.
     */
    private String DDNSAddress;
    private int DDNSPort;

    /**
     * When true, getAddDeviceInfo skips all port checks and leaves port null; getDDNSInfo then
     * always returns 2, because the port it receives is empty.
     */
    private boolean hidePort;
    private ImageView passwordImg;
    private ImageView img_ddns_password_end;
    /**
     * Tracks whether the device password is shown in plain text; each tap on the reveal icon flips
     * it.
     */
    private boolean showPassWord;
    private boolean showPassWordDDNS;

    //P2P ID长度固定
    private int P2P_ID_LENGTH = 22;
    private RelativeLayout rlAdvancedParameter;
    private TextView txtAdvancedParameter;
    //SmartIPC
    private int smartIpcType;
    private final int MAX_INPUT_LENGTH = 32;

    /**
     * Caps the total text at mMax UTF-16 chars without leaving a high surrogate as the last kept
     * char, so an emoji or other supplementary char is never cut in half.
     */
    private static class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;
        private LimitCharLengthFilter(int maxLen) {
            this.mMax = maxLen;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left = max minus the text that stays after the replaced range is removed.
            // Example: max 32, dest 30 chars, nothing selected (dend == dstart) gives keep 2.
            int keep = mMax - (dest.length() - (dend - dstart));
            CharSequence ret = null;

            // Returning an empty string rejects the whole insertion.
            if (keep <= 0) { // reach the limit
                ret = "";
            } else if (keep >= (end - start)) {
                // Returning null tells the framework to accept the source unchanged.
                ret = null; // keep original
            } else {

                // check for surrogate pair
                keep += start;

                // If the last kept char is the first half of a surrogate pair, drop it too. In the
                // example, if char 1 were a high surrogate, only "a" would be kept. If nothing is
                // left after stepping back, the insert is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        ret = "";
                    }
                }

                if (ret == null) {
                    ret = source.subSequence(start, keep);
                }
            }

            return ret;
        }
    }
    public MfrmAddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Valid ports are 1..65535. The checks are strict on the low side, so 0 itself is rejected.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_add, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        //初始化 View
        titleTxt = (TextView) findViewById(R.id.txt_device_add_modify_tittle);

        rlSelectAutoSearch = (RelativeLayout) findViewById(R.id.rl_select_auto_search);
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        rlIp = (RelativeLayout) findViewById(R.id.rl_ip);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // Preset default port; setText and setText4Share replace it only when given a port other
        // than -1.
        editDeviceAddPort.setText("3000");
        titleTxt.setText(R.string.device_add);

        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);

        edittxt_device_ddns_username = (EditText) findViewById(R.id.edittxt_device_ddns_username);
        edittxt_device_ddns_password = (EditText) findViewById(R.id.edittxt_device_ddns_password);
        mEdittxt_device_ddns_domain_name = (EditText) findViewById(R.id.edittxt_device_ddns_domain_name);
        // Setting the default typeface on the password field gives it the same font as the other
        // inputs when it uses a password input type.
        devicePasswordEditTxt.setTypeface(Typeface.DEFAULT);
        backImg = (ImageView) findViewById(R.id.img_add_back);
        addDeviceSaveBtn = (Button) findViewById(R.id.btn_deviceadd_save);
        addDevicePreviewBtn = (Button) findViewById(R.id.btn_deviceadd_preview);

        deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
        devicePreviewLL = (LinearLayout) findViewById(R.id.linearlayout_device_preview);

        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);

        mRlDnsPassswordLevel = (RelativeLayout) findViewById(R.id.rl_dns_passsword_level);
        mImgPasswordLevelDns = (ImageView) findViewById(R.id.img_password_level_dns);
        mTxtPasswordLvDns = (TextView) findViewById(R.id.txt_password_lv_dns);

        mRl_ddns_username_parent = (RelativeLayout) findViewById(R.id.rl_ddns_username_parent);
        mRl_ddns_password_parent = (RelativeLayout) findViewById(R.id.rl_ddns_password_parent);
        mRl_ddns_domain_name_parent = (RelativeLayout) findViewById(R.id.rl_ddns_domain_name_parent);

        /*
         * 当为添加设备时  显示添加方式图标，其余不显示
         * 给予用户提示：当前是以什么方式添加设备的
         */
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_deviceadd_deviceid);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_levelv);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        img_ddns_password_end = (ImageView) findViewById(R.id.img_ddns_password_end);
        // The DDNS password reveal icon gets its click listener here rather than in addListener;
        // its case is handled in onClickListener like the others.
        img_ddns_password_end.setOnClickListener(this);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.add_device_circleProgressBarView);
        imgbtnSync = (ImageView) findViewById(R.id.imgbtn_sync);
        bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);

        // Limits the caption to 32 UTF-16 chars using the surrogate-aware filter above.
        InputFilter[] filters = {new LimitCharLengthFilter(32)};
        deviceCaptionEditTxt.setFilters(filters);

        //修改密码监听
        devicePasswordEditTxt.addTextChangedListener(
                new AddUserPasswordChangedListener(devicePasswordEditTxt,
                        imgPasswordLevel,
                        txtPasswordLv));
        // The reveal icon is visible only while the password field has focus.
        devicePasswordEditTxt.setOnFocusChangeListener(new OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    passwordImg.setVisibility(VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }

        });
        // Same strength indicator wiring, for the DDNS server password with its own icon and
        // label.
        edittxt_device_ddns_password.addTextChangedListener(
                new AddUserPasswordChangedListener(edittxt_device_ddns_password,
                        mImgPasswordLevelDns,
                        mTxtPasswordLvDns));
        edittxt_device_ddns_password.setOnFocusChangeListener(new OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    img_ddns_password_end.setVisibility(VISIBLE);
                } else {
                    img_ddns_password_end.setVisibility(View.INVISIBLE);
                }
            }

        });

        // Drops the whole inserted chunk (returns "") when CheckInput.StrFilter flags it, and
        // otherwise keeps it (null). One pasted string with a single flagged char is therefore
        // rejected entirely.
        InputFilter ignoreFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return CheckInput.StrFilter(source.toString()) ? "" : null;

            }
        };

        //从本地添加的过滤;监听是否有特殊的字符的输入
        productIdEditTxt.setFilters(new InputFilter[]{ignoreFilter, new InputFilter.LengthFilter(32)});

        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = (RelativeLayout) findViewById(R.id.rl_advanced_parameter);
    }

    /**
     * Only reveals the DDNS rows; nothing in this class hides them again.
     */
    public void showDomain() {
        mRl_ddns_username_parent.setVisibility(VISIBLE);
        mRl_ddns_password_parent.setVisibility(VISIBLE);
        mRl_ddns_domain_name_parent.setVisibility(VISIBLE);
        mRlDnsPassswordLevel.setVisibility(VISIBLE);
    }

    /**
     * true removes the IP row from the layout (GONE), false shows it.
     */
    public void hideIpAndImg(boolean flag) {
        rlIp.setVisibility(flag ? GONE : VISIBLE);
    }

    public void setBindTipTxt(String str) {
        bindTipTxt.setText(str);
    }

    /**
     * Besides the port row, this switches the leading icon between the ID and IP pictures and
     * stores the flag that getAddDeviceInfo uses to skip port validation.
     */
    public void hidePortAndImg(boolean flag) {
        hidePort = flag;
        if (flag) {
            rlPort.setVisibility(GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
        } else {
            rlPort.setVisibility(VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
        }
    }

    public void setFromType(int type) {
        addFromType = type;
    }

    /**
     * Changes only the hint of the address field, not its text.
     */
    public void setIDorIPorDDNSText(String str) {
        productIdEditTxt.setHint(str);
    }

    public void hideAutoSearch(boolean flag) {
        if (flag) {
            rlSelectAutoSearch.setVisibility(GONE);
        } else {
            rlSelectAutoSearch.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        deviceSaveLL.setOnClickListener(this);
        devicePreviewLL.setOnClickListener(this);
        addDeviceSaveBtn.setOnClickListener(this);
        addDevicePreviewBtn.setOnClickListener(this);
        imgbtnSync.setOnClickListener(this);
        rlSelectAutoSearch.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        txtAdvancedParameter.setOnClickListener(this);
    }

    /**
     * Ignores null or too-short input. A longer value is cut to 22 chars, for example 25 chars
     * become the first 22. The result fills the ID and caption fields, and the username is set to
     * "admin".
     */
    public void setID(String id) {
        if (id == null || id.length() < P2P_ID_LENGTH) {
            return;
        }
        id = id.substring(0, P2P_ID_LENGTH);
        productIdEditTxt.setText(id);
        deviceCaptionEditTxt.setText(id);
        deviceUsernameEditTxt.setText(ADMIN);
    }

    private final String ADMIN = "admin";
    /**
     * A port of -1 means "keep the current port text". smartIpcType is copied onto the host when
     * it is built.
     */
    public void setText(String deviceId, int port, String name, String username, int smartIpcType) {
        productIdEditTxt.setText(deviceId);
        if(port != -1)
            editDeviceAddPort.setText(port+"");
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setText(name);
        this.smartIpcType = smartIpcType;
    }

    /**
     * Shows a shared device read-only, with the ID masked as its first 4 chars, "****" and its
     * last 4 chars. For example, "ABCD1234567890WXYZ" becomes "ABCD****WXYZ". deviceId must be
     * non-null and at least 4 chars long, or substring throws. getAddDeviceInfo swaps
     * shareProductId back in when it sees the mask.
     */
    public void setText4Share(String deviceId, int port, String name, String username, int smartIpcType) {
        shareProductId = deviceId;
        productIdEditTxt.setEnabled(false);
        productIdEditTxt.setText(deviceId.substring(0, 4) + "****" + deviceId.substring(deviceId.length() - 4));
        if(port != -1)
            editDeviceAddPort.setText(port+"");
        deviceUsernameEditTxt.setEnabled(false);
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setEnabled(false);
        deviceCaptionEditTxt.setText(name);
        this.smartIpcType = smartIpcType;
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_deviceadd_save:
            case R.id.linearlayout_device_save:
                // Validation and Host building happen together, and the delegate is called only
                // when both succeed. On failure a toast has already been shown.
                if (getAddDeviceInfo()) {
                    if (delegate instanceof MfrmAddDeviceViewDelegate) {
                        ((MfrmAddDeviceViewDelegate) delegate).onClickSaveBtn(host);
                    }
                }
                break;
            case R.id.btn_deviceadd_preview:
            case R.id.linearlayout_device_preview:
                if (getAddDeviceInfo()) {
                    if (delegate instanceof MfrmAddDeviceViewDelegate) {
                        ((MfrmAddDeviceViewDelegate) delegate).onClickPreViewBtn(host);
                    }
                }
                break;
            case R.id.img_add_back:
                // Hides the keyboard for each main input before the delegate handles navigation.
                // hideSoftInputFromWindow has no effect for a field that does not hold the IME.
                closeSoftKeyBoard(deviceCaptionEditTxt);
                closeSoftKeyBoard(editDeviceAddPort);
                closeSoftKeyBoard(devicePasswordEditTxt);
                closeSoftKeyBoard(deviceUsernameEditTxt);
                closeSoftKeyBoard(productIdEditTxt);
                if (delegate instanceof MfrmAddDeviceViewDelegate) {
                    ((MfrmAddDeviceViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_ddns_password_end:
                /**
                 * 修改密码显示状态，既隐藏状态和显示状态，只作用于显示在editText中的密码
                 */
                if (showPassWordDDNS) {
                    //隐藏状态
                    edittxt_device_ddns_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showPassWordDDNS = false;
                    img_ddns_password_end
                            .setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    //显示状态
                    edittxt_device_ddns_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    showPassWordDDNS = true;
                    img_ddns_password_end
                            .setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.img_password:
                /**
                 * 修改密码显示状态，既隐藏状态和显示状态，只作用于显示在editText中的密码
                 */
                if (showPassWord) {
                    //隐藏状态
                    devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showPassWord = false;
                    passwordImg
                            .setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    //显示状态
                    devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    showPassWord = true;
                    passwordImg
                            .setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.imgbtn_sync:
                if(delegate instanceof MfrmAddDeviceViewDelegate) {
                    ((MfrmAddDeviceViewDelegate) delegate).onClickSync();
                }
                break;
            case R.id.rl_select_auto_search:
                if(delegate instanceof MfrmAddDeviceViewDelegate){
                    ((MfrmAddDeviceViewDelegate) delegate).onClickAutoSearch();
                }
                break;
            case R.id.txt_advanced_parameter:
                if(delegate instanceof MfrmAddDeviceViewDelegate){
                    ((MfrmAddDeviceViewDelegate) delegate).onClickAdvancedParameter();
                }
                break;
        }
    }

    /**
     * 是否跳转列表页面
     */
    public void showHintDialog() {
        // Only the pair "admin" (any case) with a password rated NOT_ALLOW_SHORT triggers the
        // warning dialog. In that case navigation to the list waits until the dialog's button is
        // tapped; every other pair navigates at once.
        CheckPasswordStrength ck = new CheckPasswordStrength();
        if (ADMIN.equals(deviceUsernameEditTxt.getText().toString().toLowerCase()) &&
                ck.checkPassword(devicePasswordEditTxt.getText().toString()) == CheckPasswordStrength.NOT_ALLOW_SHORT) {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            // With the negative button hidden, the only way out the code handles is the listener
            // below, which always goes on to the device list.
            commomDialog.setNegativeButtonShow(false);
            commomDialog.setTitle(getResources().getString(R.string.user_password_default));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof MfrmAddDeviceViewDelegate) {
                        ((MfrmAddDeviceViewDelegate) delegate).jumpToDeviceListView();
                    }
                }
            });
        } else {
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).jumpToDeviceListView();
            }
        }
    }

    public void closeSoftKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means no special hide behaviour; the window token tells the IME which window to
        // close from.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 获取添加设备所需的信息并对各控件的合法性进行检测
     */
    private boolean getAddDeviceInfo() {
        String strDeviceAddressDisplay = productIdEditTxt.getText().toString().trim();
        String strCaption = deviceCaptionEditTxt.getText().toString().trim();
        String port = null;
        if(!hidePort) {
            port = editDeviceAddPort.getText().toString().trim();
            if(TextUtils.isEmpty(port)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }else if(!TextUtils.isDigitsOnly(port)) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            } else {
                try {
                    // The port is parsed inside try because isDigitsOnly accepts values too large
                    // for an int, such as "99999999999"; the parse failure is caught as a value
                    // error. "3000" passes, while "0" and "70000" fail the range check.
                    if(DDNSPortMin >= Integer.parseInt(port) || Integer.parseInt(port) > DDNSPortMax) {
                        T.showShort(context, R.string.device_valuecheck);
                        return false;
                    }
                } catch (NumberFormatException e) {
                    T.showShort(context, R.string.device_valuecheck);
                    return false;
                }
            }
        }
        String strUsername = deviceUsernameEditTxt.getText().toString().trim();
        String strPassword = devicePasswordEditTxt.getText().toString().trim();
        String edittxt_device_ddns_usernames = edittxt_device_ddns_username.getText().toString().trim();
        String edittxt_device_ddns_passwords = edittxt_device_ddns_password.getText().toString().trim();
        String edittxt_device_ddns_domain_names = mEdittxt_device_ddns_domain_name.getText().toString().trim();
        // Mode 2007 does not require the address field, since its host address comes from the DDNS
        // domain field instead.
        if (addFromType == 2007) {
            if (TextUtils.isEmpty(strCaption) ||
                    TextUtils.isEmpty(strUsername) || TextUtils.isEmpty(strPassword)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(strDeviceAddressDisplay) || TextUtils.isEmpty(strCaption) ||
                    TextUtils.isEmpty(strUsername) || TextUtils.isEmpty(strPassword)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
        }

        // A masked shared ID from setText4Share is swapped back to the full ID before any format
        // check, so the checks never see the "****" text.
        if(strDeviceAddressDisplay.contains("****")){
            strDeviceAddressDisplay = shareProductId;
        }

        if (addFromType == 2002 && !CheckInput.CheckIP(strDeviceAddressDisplay)) {
            T.showShort(context, R.string.device_enter_correct_ip);
            return false;
        }
        int checkResult;
        if (addFromType != 2007) {
            // Classifies the text as an ID (0), an address with a valid port (1) or invalid (2).
            // Modes 2006 and 2003 then override the result, and the default branch rejects 2.
            checkResult = checkDeviceAddress(strDeviceAddressDisplay, port);
            switch (addFromType) {
                case 2006:
                    checkResult = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                    break;
                case 2003: {
                    // In mode 2003 a plain IP is rejected, so only a domain is accepted. The
                    // address and port are stored here because this path bypasses getDDNSInfo's
                    // own storage.
                    if (CheckInput.CheckIP(strDeviceAddressDisplay)) {
                        T.showShort(context, R.string.device_enter_correct_domain);
                        return false;
                    }
                    checkResult = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                    DDNSAddress = strDeviceAddressDisplay;
                    DDNSPort = Integer.valueOf(port);
                }
                break;
                default:
                    // Result 2 is always rejected, but only modes 2001 and 2002 get a specific
                    // toast; other modes return false silently.
                    if (checkResult == 2) {
                        switch (addFromType) {
                            case 2001:
                                T.showShort(context, R.string.device_enter_correct_id);
                                break;
                            case 2002:
                                T.showShort(context, R.string.device_enter_correct_ip);
                                break;
                        }
                        return false;
                    }
                    break;
            }
        } else {
            checkResult = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
        }

        // Username and password format checks apply in every mode, after the connection type is
        // known.
        if (!CheckInput.checkNumAndLetter(strUsername)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(strPassword)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
            return false;
        }

        if (addFromType == 2007) {
            if (TextUtils.isEmpty(edittxt_device_ddns_usernames) ||
                    TextUtils.isEmpty(edittxt_device_ddns_passwords) ||
                    TextUtils.isEmpty(edittxt_device_ddns_domain_names)) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }
            // The DDNS password must pass the same format check as the device password.
            if (!CheckInput.CheckPassword(edittxt_device_ddns_passwords)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
                return false;
            }
        }
        host = new Host();

        // An ID host uses the typed (or unmasked) ID as both its ID and product ID, and has an
        // empty address. The owner ID is set to a marker string for shared devices and to
        // AppMacro.APP_DEVICE_ID otherwise.
        if (checkResult == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            host.setStrId(strDeviceAddressDisplay);
            host.setStrCaption(strCaption);
            host.setStrProductId(strDeviceAddressDisplay);
            host.setPassword(strPassword);
            host.setUsername(strUsername);
            host.setAddress("");
            if(shareProductId != null){
                host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
            }else{
                host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            }
            host.setiConnType(checkResult);
            host.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.P2P.getName());
        } else if (checkResult == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
            if (addFromType == 2006) {
                // Mode 2006 stores the typed text as a QR code value. It takes the address, port
                // and server credentials from the active directory-server settings rather than
                // from the form.
                DirectoryServerCfg directoryServerCfg = AppUtils.getActiveModeParam(InitApplication.getInstance());

                // A random UUID with its four dashes removed gives a 32-char hex host ID, since
                // this kind of host has no device ID of its own.
                String str = UUID.randomUUID().toString().replace("-", "");
                host.setStrId(str);
                host.setiSubConnType(com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue());
                host.setStrQrcode(strDeviceAddressDisplay);
                host.setStrCaption(strCaption);


                host.setAddress(directoryServerCfg.getDirectoryServerIp());
                host.setiPort(directoryServerCfg.getDirectoryServerPort());
                host.setServerPassword(directoryServerCfg.getDirectoryServerPassword());
                host.setServerUsername(directoryServerCfg.getDirectoryServerUsername());

                host.setiConnType(checkResult);
                host.setPassword(strPassword);
                host.setUsername(strUsername);
                host.setStrDevTypeCaption(com.mobile.common.macro.Enum.SubConnType.ACTIVE.getName());
            } else if (addFromType == 2007) {
                String str = UUID.randomUUID().toString().replace("-", "");
                host.setStrId(str);
                host.setiConnType(checkResult);
                host.setiSubConnType(com.mobile.common.macro.Enum.SubConnType.MYVIDEO
                        .getValue());

                // Credentials are written through both the Str-prefixed setters and the plain
                // setters, so both fields on Host carry the same values.
                host.setStrServerUsername(edittxt_device_ddns_usernames);
                host.setStrServerPassword(edittxt_device_ddns_passwords);
                host.setStrUsername(strUsername);
                host.setStrPassword(strPassword);

                host.setPassword(strPassword);
                host.setUsername(strUsername);

                host.setStrAddress(edittxt_device_ddns_domain_names);

                host.setStrCaption(strCaption);
                host.setStrDevTypeCaption(com.mobile.common.macro.Enum.SubConnType.MYVIDEO.getName());
            } else {
                String str = UUID.randomUUID().toString().replace("-", "");
                host.setStrId(str);
                host.setStrCaption(strCaption);

                // Address and port come from the fields set during classification: by getDDNSInfo,
                // or by the 2003 branch.
                host.setAddress(DDNSAddress);
                host.setiPort(DDNSPort);

                host.setPassword(strPassword);
                host.setUsername(strUsername);
                host.setiConnType(checkResult);
                host.setiSubConnType(com.mobile.common.macro.Enum.SubConnType.IPDOMAIN.getValue());

            }
            // Written after the inner branches, so for every DDNS host this type caption replaces
            // the sub-type caption set in the 2006 and 2007 branches.
            host.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.DDNS.getName());
        }
        host.setSmartIpcType(smartIpcType);
        return true;
    }

    /*
     * 检查添加的设备的ID/IP信息的合法性
     */
    private int checkDeviceAddress(String text, String port) {
        // Any non-digit text goes straight to the address check. Digits-only text is an ID only at
        // exactly 22 chars; other lengths are checked as an address, for example a 10-digit
        // string.
        if (!TextUtils.isDigitsOnly(text)) {
            return getDDNSInfo(text, port);
        } else {
            if(text.length() == P2P_ID_LENGTH) {
                return 0;
            } else {
                return getDDNSInfo(text, port);
            }

        }
    }

    /**
     * 判断是否IP地址或者是域名
     */
    private int getDDNSInfo(String ip, String port) {
        // 2 means invalid. The result becomes 1 only when the text contains ':' or passes CheckIP,
        // and the port is digits-only and between 1 and 65535.
        int result = 2;
        if (ip.contains(":") || CheckInput.CheckIP(ip)) {
            // DDNSAddress is stored even when the port check below fails; DDNSPort changes only on
            // success.
            DDNSAddress = ip;

            if (!TextUtils.isEmpty(DDNSAddress) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port) && DDNSPortMin < Integer.valueOf(port) && Integer.valueOf(port) <= DDNSPortMax) {
                DDNSPort = Integer.valueOf(port);
                result = 1;
            }
        }
        return result;
    }


    /**
     * One instance is created for each password field. It reads the bound EditText, not the
     * Editable, and writes the matching strength icon and label.
     */
    static class AddUserPasswordChangedListener implements TextWatcher {
		EditText editText;
		ImageView mImageView;
		TextView mTextView;

		public AddUserPasswordChangedListener(EditText editText, ImageView mImageView,TextView textView) {
				this.editText = editText;
				this.mImageView = mImageView;
				this.mTextView = textView;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
				// An empty field resets the icon to the default and hides the label, so no
				// strength is shown for nothing.
				if ("".equals(editText.getText().toString())) {
						mImageView.setImageResource(R.drawable.password_lv_default);
						mTextView.setVisibility(View.GONE);
				} else {
						mTextView.setVisibility(View.VISIBLE);
						CheckPasswordStrength ck = new CheckPasswordStrength();
						switch (ck.checkPassword(editText.getText().toString())) {
							case CheckPasswordStrength.LEVEL_STRONG:
									mImageView.setImageResource(R.drawable.password_lv_hi);
									mTextView.setText(mTextView.getContext().getResources().getText(R.string.strength_status_strong));
									mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.password_blue));
									break;
							case CheckPasswordStrength.LEVEL_MEDIUM:
									mImageView.setImageResource(R.drawable.password_lv_mi);
									mTextView.setText(mTextView.getContext().getResources().getText(R.string.strength_status_medium));
									mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.password_yellow));
									break;
							case CheckPasswordStrength.LEVEL_WEAK:
									mImageView.setImageResource(R.drawable.password_lv_low);
									mTextView.setText(mTextView.getContext().getResources().getText(R.string.strength_status_weak));
									mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.red));
									break;
							//分开错误码给予不同的错误提示，但是此次添加功能错误提示统一显示为密码最弱
							case CheckPasswordStrength.NOT_ALLOW_SHORT:
									mImageView.setImageResource(R.drawable.password_lv_low);
									mTextView.setText(mTextView.getContext().getResources().getText(R.string.strength_status_weak));
									mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.red));
									break;
							case CheckPasswordStrength.NOT_ALLOW_CHAR:
									mImageView.setImageResource(R.drawable.password_lv_low);
									mTextView.setText(mTextView.getContext().getResources().getText(R.string.strength_status_weak));
									mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.red));
									break;
							default:
									break;
						}
				}
		}
	}

	/**
	 * 定义View与Activity之间的接口
	 */
	public static interface MfrmAddDeviceViewDelegate {

        /**
         * Receives the host just built by getAddDeviceInfo, after all checks passed.
         */
        void onClickPreViewBtn(Host host);

        void onClickSaveBtn(Host host);

        void onClickBackBtn();

        /**
         * Called from showHintDialog, either at once or after the default-password dialog is
         * closed.
         */
        void jumpToDeviceListView();

        void onClickSync();

        void onClickAutoSearch();
        void onClickAdvancedParameter();
    }

    /**
     * true shows the sync button and false removes it from the layout (GONE).
     */
    public void setSyncBtnState(boolean visibility) {
        if (!visibility) {
            imgbtnSync.setVisibility(GONE);
        } else {
            imgbtnSync.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the row holding the advanced-parameter entry; taps on that entry are
     * forwarded to onClickAdvancedParameter.
     */
    public void showAdvancedParameter(boolean isShow){
        if(isShow){
            rlAdvancedParameter.setVisibility(VISIBLE);
        }else{
            rlAdvancedParameter.setVisibility(GONE);
        }
    }

}
