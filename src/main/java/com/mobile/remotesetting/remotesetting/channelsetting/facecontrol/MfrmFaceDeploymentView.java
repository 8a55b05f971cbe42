/*
 * Drives a face target registration form: it inflates its layout, binds the form widgets and sends
 * every click through onClickListener. Name, ID number, address and company are edited in a text
 * dialog built by this view. The entered text is written back into the matching TextView and
 * reported to a MfrmFaceDeploymentViewDelegate through its update methods. Picker fields are
 * passed to the delegate with a numeric type code, and the host pushes the chosen value back
 * through the set...Text methods. The ID number can be typed only after setCardText runs, because
 * it is the only place that sets idCanInput to true and records cardType, which decides whether
 * the ID is validated.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsUploadProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.IdcardUtils;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.RsTimeSelectorByFileManager;
import com.mobile.common.util.T;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 人脸布控View
 *
 */
public class MfrmFaceDeploymentView extends BaseView implements TouchImageView.TouchImageViewDelegate {

    //出生日期yyyy-MM-dd
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * Inflating with this as the root attaches the layout as children of this view, so view and
     * this share the same widget tree and both findViewById forms used in initViews resolve.
     */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_face_deployment_view, this);
    }

    /**
     * Left empty: the form's values arrive later through the set...Text, setImg and initTypeList
     * calls instead.
     */
    @Override
    public void initData(Object... object) {

    }

    /**
     * Despite its name, this field shows the document type: setCardText writes into it and a click
     * on it goes to onClickType(300).
     */
    private TextView deploymentCaseNumText; // 案(事)件编号文本控件
    private TextView deploymentEthnicText;  // 民族文本控件
    private TextView deploymentBirthText;   // 出生日志文本控件
    /**
     * Shows the region picked after onClickArea, filled in by setAreaText.
     */
    private TextView deploymentWombText;    // 籍贯文本控件
    private ImageView back;                 // 返回按钮
    private ImageView deploymentImg;        // 目标图片
    private ImageView deploymentImg_add;    // 目标小图标
    private ImageView closePhotoImg;        // 关闭图片按钮
    private TextView deploymentTypeText;    //注册库
    private TextView deploymentNameText;    //姓名
    private TextView deploymentCardIdText;  //证件号码
    private TextView countyText;            //国别

    private RelativeLayout deploymentTypeRl;
    private TextView txtSexSelect; //性别选择

    private TouchImageView bgImg; //点击选中的图片ImageView
    private RelativeLayout backgroundRl; //背景
    private LinearLayout deploymentControlSubmitLl;// 提交按钮
    private TextView txtCompany;      //单位
    private TextView txtAddress;      //地址
    private RelativeLayout rl_nations; //民族
    private RelativeLayout rl_area; //区域
    private View line_nations;
    private View line_area;
    /**
     * Public so the host can drive the upload progress display directly.
     */
    public RsUploadProgressBarView faceDeploymentCircleProgressBarView;

    /**
     * ---------------------选择器透传的变量参数----------------------------
     */
    private static final int TYPE_FACE_CHOOSE = 100;

    public MfrmFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        back = (ImageView) view.findViewById(R.id.img_back);
        deploymentImg = (ImageView) view.findViewById(R.id.deploymentImg);
        deploymentTypeText = (TextView) view.findViewById(R.id.deploymentTypeText);
        deploymentNameText = (TextView) view.findViewById(R.id.deploymentNameText);
        deploymentCardIdText = (TextView) view.findViewById(R.id.deploymentCardIdText);
        deploymentBirthText = (TextView) view.findViewById(R.id.deploymentBirthText);
        deploymentWombText = (TextView) view.findViewById(R.id.deploymentWombText);
        deploymentEthnicText = (TextView) view.findViewById(R.id.deploymentEthnicText);
        txtSexSelect = (TextView) view.findViewById(R.id.txt_sex_select);
        deploymentCaseNumText = (TextView) view.findViewById(R.id.edit_case_num);
        closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        deploymentImg_add = (ImageView) findViewById(R.id.deploymentImg_add);
        backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
        bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);
        // The preview overlay gets a black background; it stays hidden until
        // setImgBackground(true).
        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));
        rl_nations = (RelativeLayout) findViewById(R.id.rl_nations);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        line_nations = findViewById(R.id.line_nations);
        line_area = findViewById(R.id.line_area);
        txtCompany = (TextView) findViewById(R.id.txt_company);
        txtAddress = (TextView) findViewById(R.id.txt_address);

        countyText = (TextView) findViewById(R.id.countyText);

        //注册库、国别、民族、案件编码、出生日期、籍贯、性别、证件类型；姓名、证件号。
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        // The birth date picker spans from 1980-01-01 00:00 up to today, with today formatted as
        // yyyy-MM-dd.
        timeSelector = new RsTimeSelectorByFileManager(context, null, "1980-01-01 00:00",
            CommonUtil.format(ca.getTimeInMillis(), FORMAT_DATE));

        //默认
        deploymentBirthText.setText(getCurrentTime());//出生日志


        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);

        faceDeploymentCircleProgressBarView = (RsUploadProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView);

    }

    /**
     * Formats the current time with FORMAT_DATE, giving a ten-character string of the form
     * yyyy-MM-dd.
     */
    private String getCurrentTime() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_DATE);
        return df.format(ca.getTime());
    }

    /**
     * Created in initViews and only shown from showBirthSelectView, so it exists before any click
     * can reach it.
     */
    private RsTimeSelectorByFileManager timeSelector;
    /**
     * Set by setImg and reset to an empty string by clearDeploymentInfo.
     */
    private String targetPicPath;//图片文件

    /**
     * Every clickable widget shares this view as its listener; onClickListener tells them apart by
     * view id.
     */
    @Override
    protected void addListener() {
        //返回
        back.setOnClickListener(this);
        deploymentImg.setOnClickListener(this);

        deploymentTypeText.setOnClickListener(this);

        //出生日期
        deploymentBirthText.setOnClickListener(this);

        //提交
        deploymentControlSubmitLl.setOnClickListener(this);

        deploymentEthnicText.setOnClickListener(this);//民族
        txtSexSelect.setOnClickListener(this);//性别
        deploymentWombText.setOnClickListener(this);//区域
        deploymentCaseNumText.setOnClickListener(this);//案件编码
        closePhotoImg.setOnClickListener(this);//关闭图片
        bgImg.setOnClickListener(this);
        // Besides the click listener, the preview image reports its own gestures back to this view
        // through onClickSingle.
        bgImg.setDelegate(this);
        deploymentNameText.setOnClickListener(this);//姓名
        deploymentCardIdText.setOnClickListener(this);//证件号码
        txtCompany.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        countyText.setOnClickListener(this);

    }

    /**
     * The delegate is looked up on each click. If it is not a MfrmFaceDeploymentViewDelegate,
     * clicks that need it do nothing, while the text dialogs and the birth picker still work.
     */
    @Override
    protected void onClickListener(View v) {
        MfrmFaceDeploymentViewDelegate pViewDelegate = null;
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            pViewDelegate = (MfrmFaceDeploymentViewDelegate) delegate;
        }
        int id = v.getId();
        if (id == R.id.img_back) {//返回
            if (pViewDelegate != null) {
                pViewDelegate.onClickBack();
            }
        } else if (id == R.id.img_photo_clear) { //清除照片
            if (pViewDelegate != null) {
                pViewDelegate.onClickClearPhoto();
            }
        } else if (id == R.id.deploymentImg) {   //获取图片按钮
            // The picture chooser opens only while isTakeGet is false, that is before setImg has
            // run or after setVisibility(false) has reset it.
            if (!isTakeGet) {
                if (pViewDelegate != null) {
                    pViewDelegate.showGetPicDialog(-1, TYPE_FACE_CHOOSE);
                }
            }
        } else if (id == R.id.catchpicturebg) {//黑色背景
            // 点击黑色背景不做处理
        } else if (id == R.id.deploymentNameText) {
            // showDialog codes: 10 is name, 20 is ID number, 30 is address, 40 is company.
            // updateNameOrCardIdData uses the same codes.
            showDialog(10);
        } else if (id == R.id.deploymentCardIdText) {
            // ID entry stays blocked with a toast until setCardText has set a non-zero document
            // type.
            if(idCanInput){
                showDialog(20);
            }else{
                T.showShort(context, R.string.face_input_cartype_can_not_null);
            }
        } else if (id == R.id.deploymentTypeText) {
            if (pViewDelegate != null) {
                // onClickType codes used here: 100 library, 200 ethnicity, 300 document type, 400
                // sex, 500 country.
                pViewDelegate.onClickType(100);
            }
        } else if (id == R.id.deploymentEthnicText) { //民族
            if (pViewDelegate != null) {
                pViewDelegate.onClickType(200);
            }
        } else if (id == R.id.edit_case_num) { //案(事)件编号
            if (pViewDelegate != null) {
                pViewDelegate.onClickType(300);
            }
        } else if (id == R.id.deploymentWombText) { //籍贯
            if (pViewDelegate != null) {
                pViewDelegate.onClickArea();
            }
        } else if (id == R.id.txt_sex_select) { //性别
            if (pViewDelegate != null) {
                pViewDelegate.onClickType(400);
            }
        } else if (id == R.id.deploymentBirthText) { //出生日期
            showBirthSelectView();//出生日期
        } else if (id == R.id.rl_deploymentControlSubmit) {//添加目标提交
            // Submission needs a trimmed name that is neither empty nor the literal text "null".
            // For example, a name of three spaces trims to an empty string and shows the toast
            // instead of reaching onSubmitClicked.
            if(!"null".equals(deploymentNameText.getText().toString().trim())
                    && !"".equals(deploymentNameText.getText().toString().trim())){
                if (pViewDelegate != null) {
                    pViewDelegate.onSubmitClicked();
                }
            }else{
                T.showShort(context, R.string.face_input_deployment_target_name_not_be_null);
            }
        } else if (id == R.id.countyText) { //国别
            if (pViewDelegate != null) {
                pViewDelegate.onClickType(500);
            }
        } else if (id == R.id.txt_address) {//地址
            showDialog(30);
        } else if (id == R.id.txt_company) {//单位
            showDialog(40);
        }
    }

    private Dialog dialog;
    private TextView titleText;//标题
    private TextView sureText; //确定
    private TextView cancleText; //取消
    private EditText inputText;
    /**
     * Builds a fresh dialog on every call and overwrites the dialog, title, button and input
     * fields. The final type parameter is captured by the confirm listener, so each dialog writes
     * back to the field it was opened for. An unknown type leaves the layout's own title and an
     * empty input.
     */
    private void showDialog(final int type) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);

        if (type == 10) {
            titleText.setText(context.getResources().getString(R.string.face_target_name_input));
        }else if(type == 20){
            titleText.setText(context.getResources().getString(R.string.face_target_id_input));
        }else if (type == 30) {
            titleText.setText(context.getResources().getString(R.string.face_target_address_input));
        }else if(type == 40){
            titleText.setText(context.getResources().getString(R.string.face_target_company_input));
        }

        // Fixes the title width at 286 dp, converted to pixels for the current screen density.
        int widht = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams lp = titleText.getLayoutParams();
        lp.width = widht;
        titleText.setLayoutParams(lp);
        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");

        // Prefills the input with the field's current text. The cursor goes to the end when the
        // input holds at least as many characters as the source field, which is the case right
        // after setText. For a name "Li", both lengths are 2, so the cursor lands at 2.
        if (type == 10 && deploymentNameText != null) {
            inputText.setText(deploymentNameText.getText());
            if (inputText.getText().toString().length() >= deploymentNameText.getText().toString().length()) {
                inputText.setSelection(deploymentNameText.getText().toString().length());
            } else {
                if (deploymentNameText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentNameText.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(deploymentNameText.getText().toString().length());
                }
            }
        } else if (type == 20 && deploymentCardIdText != null) {
            inputText.setText(deploymentCardIdText.getText());
            if (inputText.getText().toString().length() >= deploymentCardIdText.getText().toString().length()) {
                inputText.setSelection(deploymentCardIdText.getText().toString().length());
            } else {
                if (deploymentCardIdText.getText().toString().length() > 0) {
                    inputText.setSelection(deploymentCardIdText.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(deploymentCardIdText.getText().toString().length());
                }
            }
        }else if((type == 30) && (txtAddress != null)){
            inputText.setText(txtAddress.getText());
            if (inputText.getText().toString().length() >= txtAddress.getText().toString().length()) {
                inputText.setSelection(txtAddress.getText().toString().length());
            } else {
                if (txtAddress.getText().toString().length() > 0) {
                    inputText.setSelection(txtAddress.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(txtAddress.getText().toString().length());
                }
            }
        }else if(type == 40 && (txtCompany != null)){
            inputText.setText(txtCompany.getText());
            if (inputText.getText().toString().length() >= txtCompany.getText().toString().length()) {
                inputText.setSelection(txtCompany.getText().toString().length());
            } else {
                if (txtCompany.getText().toString().length() > 0) {
                    inputText.setSelection(txtCompany.getText().toString().length() - 1);
                } else {
                    inputText.setSelection(txtCompany.getText().toString().length());
                }
            }
        }

        // Each inserted chunk is checked as a whole. Returning an empty string drops the whole
        // chunk, and null keeps it as typed. A chunk is dropped if StrFilter or
        // LimitInputemojiFilter flags it, or if checkName rejects it, so a pasted string with one
        // rejected character is lost entirely.
        InputFilter einputfiler = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                if (!CheckInput.checkName(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        inputText.setFilters(new InputFilter[]{einputfiler});
        // The filter is set after the prefill above, so it only checks what the user types or
        // pastes. MaxLimitTextWatcher caps the text with a limit of 60.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 60));


        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty trimmed value, or one that fails CheckSpecAsc, shows a toast and keeps
                // the dialog open for correction.
                String caption = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(caption) || !CheckInput.CheckSpecAsc(caption)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                } else {
                    // Only document type 2 runs the ID through IdcardUtils.validateCard. Other
                    // types accept any text that passed the checks above.
                    if(type == 20 && cardType == 2 && !IdcardUtils.validateCard(caption)){
                        T.showShort(context, R.string.please_input_ture_card_id);
                    }else{
                        updateNameOrCardIdData(type, caption.trim());
                        dialog.dismiss();
                    }
                }

            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses the dialog without touching the field or telling the
                // delegate.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * 更新姓名、证件号码、地址或单位
     *
     * @param str
     */
    private void updateNameOrCardIdData(int type, String str) {
        // The visible field is updated first and then the delegate is told, so the view and the
        // host hold the same value. A type code other than 10 to 40 is ignored.
        if (type == 10) {
            deploymentNameText.setText(str);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateName(str);
            }
        } else if (type == 20) {
            deploymentCardIdText.setText(str);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(str);
            }
        }else if(type==30){
            txtAddress.setText(str);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(str);
            }
        } else if(type ==40){
            txtCompany.setText(str);
            if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(str);
            }
        }
    }

    /**
     * 显示籍贯化选择
     *
     * @param s
     */
    public void setAreaText(String s) {
        deploymentWombText.setText(s);
    }

    /**
     * 设置注册库文本
     *
     * @param s
     */
    public void setLibraryText(String s) {
        deploymentTypeText.setText(s);
    }

    /**
     * 设置民族文本
     *
     * @param s
     */
    public void setNationText(String s) {
        deploymentEthnicText.setText(s);
    }

    /**
     * 设置证件类型文本
     *
     * @param s
     */
    public void setCardText(String s, int cardType) {
        // The label is always replaced, but the typed ID number is cleared only when the type code
        // changes. Going from 2 to 1 clears it, while setting 2 again keeps it. The clearing is
        // not reported to the delegate. Because cardType starts at 0, a first call with 0 keeps
        // the ID.
        deploymentCaseNumText.setText(s);
        if(this.cardType != cardType){
            deploymentCardIdText.setText("");
            this.cardType = cardType;
        }

        // Type 0 means no document type, so ID entry is disabled. Any other value enables it.
        if(cardType == 0){
            idCanInput = false;
        }else{
            idCanInput = true;
        }
    }

    /**
     * 设置国别文本
     *
     * @param s
     */
    public void setCountyText(String s) {
        countyText.setText(s);
    }

    /**
     * 设置性别文本
     *
     * @param s
     */
    public void setSexText(String s) {
        txtSexSelect.setText(s);
    }

    /**
     * 是否已选择图片（清除图片按钮是否可见）
     */
    public boolean isFlag() {
        // True only while the clear-photo button is visible, which setVisibility(true) causes and
        // setVisibility(false) undoes.
        return closePhotoImg.getVisibility() == VISIBLE ? true : false;
    }

    /**
     * 控制关闭部分界面
     */
    public void setVisibility(boolean flag) {
        // A boolean overload, separate from View.setVisibility(int), that switches the picture
        // area between "picture chosen" and "empty" states.
        if (flag) {
            closePhotoImg.setVisibility(VISIBLE);
            deploymentImg_add.setVisibility(GONE);
        } else {
            // Resetting isTakeGet lets the picture button open the chooser again.
            isTakeGet = false;
            closePhotoImg.setVisibility(GONE);
            // The placeholder is reloaded with a signature based on the current time and with both
            // caches off, so Glide fetches it anew instead of reusing an earlier image for
            // deploymentImg.
            Glide.with(context).load(R.drawable.face_deployment_add_bg)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true)  // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用掉缓存策略
                .into(deploymentImg);
            deploymentImg_add.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置目标图片
     */
    public void setImg(String path) {
        // The clear button appears only for a non-null path.
        if (path != null) {
            setVisibility(true);

        }
        // isTakeGet becomes true whatever the path is, which stops the picture button from
        // reopening the chooser.
        isTakeGet = true;
        targetPicPath = path;
        // Disk caching is off and the signature changes on each call, so a new file at the same
        // path still reloads. A failed load falls back to the add placeholder.
        Glide.with(context).load(targetPicPath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用掉缓存策略
            .signature(new StringSignature("" + System.currentTimeMillis()))
            .error(R.drawable.face_deployment_add_bg)
            .into(deploymentImg);
    }

    /**
     * 显示图片和隐藏图片的背景
     */
    public void setImgBackground(boolean flag) {
        // While the overlay is shown, the picture under it is made unclickable so taps do not
        // reopen the chooser.
        if (flag) {
            backgroundRl.setVisibility(VISIBLE);//显示黑色背景
            deploymentImg.setClickable(false);//设置为不允许点击
        } else {
            deploymentImg.setClickable(true);//设置为允许点击
            backgroundRl.setVisibility(INVISIBLE);//隐藏背景
        }
    }

    /*
    * 展示出生日志选择框
    */
    private void showBirthSelectView() {
        // The picker is given the birth field as its target view.
        timeSelector.show(deploymentBirthText);
    }


    /**
     * 获取取得出生日志信息
     */
    public String getDeploymentBirthText() {
        // Returns the displayed text: today's date by default, or an empty string after
        // clearDeploymentInfo.
        return deploymentBirthText.getText().toString();
    }


    /**
     * The first library's name becomes the default selection. A null or empty list shows the
     * selection prompt instead.
     */
    public void initTypeList(List<FaceLibraryInfo> list) {
        if (list != null && list.size() > 0) {
            deploymentTypeText.setText(list.get(0).getLibName());
        } else {
            deploymentTypeText.setText(getResources().getString(R.string.face_lib_select));
        }
    }

    /**
     * 清空布控信息
     */
    public void clearDeploymentInfo() {
        // Asks the delegate to clear the photo and empties the person fields, including the birth
        // date, which is not reset to today. ID entry is disabled again. The library, country,
        // address and company texts and cardType keep their values.
        targetPicPath = "";
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            MfrmFaceDeploymentViewDelegate pViewDelegate = (MfrmFaceDeploymentViewDelegate) delegate;
            pViewDelegate.onClickClearPhoto();
        }
        deploymentNameText.setText("");
        txtSexSelect.setText("");
        deploymentEthnicText.setText("");
        deploymentBirthText.setText("");
        deploymentWombText.setText("");
        deploymentCaseNumText.setText("");
        deploymentCardIdText.setText("");
        idCanInput = false;
    }

    /**
     * 其它操作
     */
    public interface MfrmFaceDeploymentViewDelegate {

        /**
         * Called when the back button is tapped.
         */
        public void onClickBack();
        
        /**
         * Called from the clear-photo button and from clearDeploymentInfo.
         */
        public void onClickClearPhoto();

        /**
         * Receives -1 and TYPE_FACE_CHOOSE when this view's picture button is tapped.
         */
        public void showGetPicDialog(int position, int type);

        /**
         * Called with the trimmed name after the dialog's checks pass.
         */
        public void updateName(String str);

        /**
         * Receives the picker codes 100 to 500 listed in onClickListener.
         */
        public void onClickType(int type);

        /**
         * Called when the region field is tapped; the host answers through setAreaText.
         */
        public void onClickArea();

        /**
         * Called only after the ID passes the dialog checks, including IdcardUtils.validateCard
         * when cardType is 2.
         */
        public void updateCardId(String str);

        /**
         * Reached only when the name field holds real text.
         */
        public void onSubmitClicked();
        /**
         * Called with trimmed text confirmed in the type 30 dialog.
         */
        public void updateAddress(String str);
        /**
         * Called with trimmed text confirmed in the type 40 dialog.
         */
        public void updateCompany(String str);
    }

    /**
     * 判断无需输入民族和区域
     */
    public void hideNationAndArea(boolean  flag){
        // The ethnicity and region rows are hidden or shown together with their divider lines, so
        // no stray dividers remain.
        if(flag){//无需输入
            rl_nations.setVisibility(View.GONE);
            rl_area.setVisibility(View.GONE);

            line_nations.setVisibility(View.GONE);
            line_area.setVisibility(View.GONE);
        }else{//需要输入
            rl_nations.setVisibility(View.VISIBLE);
            rl_area.setVisibility(View.VISIBLE);

            line_nations.setVisibility(View.VISIBLE);
            line_area.setVisibility(View.VISIBLE);
        }
    }

     /**
      * Starts at 0 and changes only through setCardText. Value 2 turns on ID number validation.
      */
     private int cardType;//证件类型
     private boolean idCanInput = false;//证件号是否可以录入

    /** Icon是否点击过 **/
    private boolean isTakeGet = false;
    private int selectSex = 0;
    private boolean isOpenBg = false;

    /**
     * TouchImageView gesture callback for the preview image; no action is taken.
     */
    @Override
    public void onClickSingle() {
    }
}
