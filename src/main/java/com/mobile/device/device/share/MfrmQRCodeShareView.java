/*
 * Builds the QR-code sharing screen: it inflates one layout, looks up its widgets, and turns taps
 * into calls on a MfrmQRCodeShareDelegate held in the inherited delegate field. initData loads a
 * QR image path into both the small preview and the enlarged view. Tapping either the preview or
 * the enlarged panel swaps which of the enlarged panel and the share-channel panel is visible.
 * Callers can switch the channel icons and captions for the abroad case, show a normal user's name
 * and password, and reach the progress bar and the two panels through getters. initViews must run
 * before addListener, because the listeners are attached to the fields initViews fills.
 */
package com.mobile.device.device.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.UserManagementParam;

public class MfrmQRCodeShareView  extends BaseView {
    /* 返回按钮 */
    private ImageView           backImg;
    /* 标题文字 */
    private TextView            titleTxt;
    /* 二维码图片 */
    private ImageView           shareQRCodeImg;
    /* 进度条 */
    private CircleProgressBarView QRCodeShowProgress;
    /* 普通用户账号密码 */
    private LinearLayout showNormalUserText;
    /**
     * Filled by showNormalUserText with the username label text followed directly by the user's
     * name.
     */
    private TextView showNormalUsername;
    /**
     * An EditText rather than a TextView, so the long-press listener set in addListener can copy
     * its text to the clipboard.
     */
    private EditText showNormalPassword;
    /* 分享渠道 图标 */
    private ImageView           shareType1Img;
    /**
     * Icons for share tiles 2 to 8; within this view only the first four tiles get their drawables
     * changed, in showAbroadType.
     */
    private ImageView           shareType2Img;
    private ImageView           shareType3Img;
    private ImageView           shareType4Img;
    private ImageView           shareType5Img;
    private ImageView           shareType6Img;
    private ImageView           shareType7Img;
    private ImageView           shareType8Img;
    /**
     * Enlarged copy of the QR image, loaded from the same path as shareQRCodeImg in initData.
     */
    private ImageView           showBigQRcodeImg;
    /* 分享渠道 文字 */
    private TextView            shareQRCodeTxt;
    private TextView            shareType1Txt;
    private TextView            shareType2Txt;
    private TextView            shareType3Txt;
    private TextView            shareType4Txt;
    private TextView            shareType5Txt;
    private TextView            shareType6Txt;
    private TextView            shareType7Txt;
    private TextView            shareType8Txt;
    /**
     * Clickable text that sends share type 4 to the delegate, the same as the fourth channel tile.
     */
    private TextView            shareOtherCountryText;
    /* 分享渠道的layout */
    private LinearLayout        shareType1RL;
    private LinearLayout        shareType2RL;
    private LinearLayout        shareType3RL;
    private LinearLayout        shareType4RL;
    private LinearLayout        shareType5RL;
    private LinearLayout        shareType6RL;
    private LinearLayout        shareType7RL;
    private LinearLayout        shareType8RL;
    /* 保存二维码 按钮 */
    private Button              saveQRcodeBtn;
    /* 显示大的二维码 layout */
    private RelativeLayout showBigQRcodeRl;
    /* 分享渠道 model layout */
    private LinearLayout        shareContentLl;
    /**
     * Channel block hidden by showAbroadType.
     */
    private LinearLayout        chinaLL;
    /**
     * Channel block made visible by showAbroadType.
     */
    private LinearLayout        otherCountryLL;

    public MfrmQRCodeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls in initViews can find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_qrcode_share_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Only the first argument is read, and it is cast to a String path; a null array or a null
        // first item leaves both image views unchanged.
        if (data != null && data[0] != null) {
            String qrPath = (String) data[0];
            showQRcodeImg(shareQRCodeImg, qrPath);
            showQRcodeImg(showBigQRcodeImg, qrPath);
        }
    }

    public void showQRcodeImg(ImageView imageview, String path) {
        // The signature is built from the current time, so each call gets a new Glide cache key
        // and the image at path is loaded again instead of being served from cache. If the load
        // fails, img_qrcode_default is shown instead.
        Glide.with(context).load(path).signature(new StringSignature(""+System.currentTimeMillis())).error(R.drawable.img_qrcode_default).into(imageview);
    }


    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(getResources().getString(R.string.device_share_qrcode));
        shareQRCodeImg = (ImageView) findViewById(R.id.img_share_qrcode);
        shareType1Img = (ImageView) findViewById(R.id.img_share_type1);
        shareType2Img = (ImageView) findViewById(R.id.img_share_type2);
        shareType3Img = (ImageView) findViewById(R.id.img_share_type3);
        shareType4Img = (ImageView) findViewById(R.id.img_share_type4);
        shareType5Img = (ImageView) findViewById(R.id.img_share_type5);
        shareType6Img = (ImageView) findViewById(R.id.img_share_type6);
        shareType7Img = (ImageView) findViewById(R.id.img_share_type7);
        shareType8Img = (ImageView) findViewById(R.id.img_share_type8);
        shareQRCodeTxt = (TextView) findViewById(R.id.txt_share_qrcode);
        shareType1Txt = (TextView) findViewById(R.id.txt_share_type1);
        shareType2Txt = (TextView) findViewById(R.id.txt_share_type2);
        shareType3Txt = (TextView) findViewById(R.id.txt_share_type3);
        shareType4Txt = (TextView) findViewById(R.id.txt_share_type4);
        shareType5Txt = (TextView) findViewById(R.id.txt_share_type5);
        shareType6Txt = (TextView) findViewById(R.id.txt_share_type6);
        shareType7Txt = (TextView) findViewById(R.id.txt_share_type7);
        shareType8Txt = (TextView) findViewById(R.id.txt_share_type8);
        shareType1RL = (LinearLayout) findViewById(R.id.rl_share_type1);
        shareType2RL = (LinearLayout) findViewById(R.id.rl_share_type2);
        shareType3RL = (LinearLayout) findViewById(R.id.rl_share_type3);
        shareType4RL = (LinearLayout) findViewById(R.id.rl_share_type4);
        shareType5RL = (LinearLayout) findViewById(R.id.rl_share_type5);
        shareType6RL = (LinearLayout) findViewById(R.id.rl_share_type6);
        shareType7RL = (LinearLayout) findViewById(R.id.rl_share_type7);
        shareType8RL = (LinearLayout) findViewById(R.id.rl_share_type8);
        QRCodeShowProgress = (CircleProgressBarView) findViewById(R.id.QRCodeShowProgress);
        showNormalUserText = (LinearLayout) findViewById(R.id.showNormalUserText);
        showNormalUsername = (TextView) findViewById(R.id.showNormalUsername);
        showNormalPassword = (EditText) findViewById(R.id.showNormalPassword);
        showBigQRcodeRl = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
        saveQRcodeBtn = (Button) findViewById(R.id.btn_save_qrcode);
        showBigQRcodeImg = (ImageView) findViewById(R.id.img_show_big_qrcode);
        shareContentLl = (LinearLayout) findViewById(R.id.ll_share_content);
        chinaLL = (LinearLayout) findViewById(R.id.ll_share_china);
        otherCountryLL = (LinearLayout) findViewById(R.id.ll_share_other_country);
        shareOtherCountryText = (TextView) findViewById(R.id.text_share_other_country);
    }

    /**
     * 获取进度条控件
     */
    public CircleProgressBarView getProgress() {
        // Handed out so the owner can drive the progress display; nothing in this view changes it
        // after lookup.
        return QRCodeShowProgress;
    }

    @Override
    protected void addListener() {
        // This view is the click listener for each of these widgets, and the handling is chosen by
        // widget id in onClickListener.
        backImg.setOnClickListener(this);
        shareType1RL.setOnClickListener(this);
        shareType2RL.setOnClickListener(this);
        shareType3RL.setOnClickListener(this);
        shareType4RL.setOnClickListener(this);
        shareType5RL.setOnClickListener(this);
        shareType6RL.setOnClickListener(this);
        shareType7RL.setOnClickListener(this);
        shareType8RL.setOnClickListener(this);
        shareQRCodeImg.setOnClickListener(this);
        showBigQRcodeRl.setOnClickListener(this);
        saveQRcodeBtn.setOnClickListener(this);
        shareOtherCountryText.setOnClickListener(this);

        // Long-pressing the password field copies its whole current text to the system clipboard.
        // Returning false leaves the event unconsumed, so the EditText's own long-press handling
        // still runs afterwards.
        showNormalPassword.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager)MfrmQRCodeShareView.this.getContext().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // 复制密码文本到剪贴板
                cm.setText(showNormalPassword.getText().toString());
                return false;
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        // Each share tile sends its own number, 1 to 8, to the delegate. Every delegate call is
        // guarded by instanceof, so a null delegate or one of another type makes these taps do
        // nothing.
        switch (v.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickBack();
                }
                break;

            case R.id.rl_share_type1:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(1);
                }
                break;

            case R.id.rl_share_type2:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(2);
                }
                break;

            case R.id.rl_share_type3:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(3);
                }
                break;
            // There is no break here: the fourth tile falls through into the other-country text
            // case, so both of them send share type 4.
            case R.id.rl_share_type4:
                //更多 通道
            case R.id.text_share_other_country:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(4);
                }

                break;
            case R.id.rl_share_type5:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(5);
                }

                break;
            case R.id.rl_share_type6:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(6);
                }
                break;
            case R.id.rl_share_type7:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(7);
                }
                break;
            case R.id.rl_share_type8:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickShare(8);
                }
                break;

            // Tapping the small QR image toggles the two panels. If the enlarged panel is VISIBLE,
            // it becomes GONE and the share channels come back; otherwise the enlarged panel shows
            // and the channels are hidden.
            case R.id.img_share_qrcode:
                if (showBigQRcodeRl.getVisibility() == VISIBLE) {
                    showBigQRcodeRl.setVisibility(GONE);
                    shareContentLl.setVisibility(VISIBLE);
                } else {
                    showBigQRcodeRl.setVisibility(VISIBLE);
                    shareContentLl.setVisibility(GONE);
                }
                break;

            // Tapping the enlarged panel runs the same toggle, so a tap anywhere on it closes it
            // and brings the channels back.
            case R.id.rl_show_qrcode:
                if (showBigQRcodeRl.getVisibility() == VISIBLE) {
                    showBigQRcodeRl.setVisibility(GONE);
                    shareContentLl.setVisibility(VISIBLE);
                } else {
                    showBigQRcodeRl.setVisibility(VISIBLE);
                    shareContentLl.setVisibility(GONE);
                }
                break;

            case R.id.btn_save_qrcode:
                if (delegate instanceof MfrmQRCodeShareDelegate) {
                    ((MfrmQRCodeShareDelegate) delegate).onClickSaveQrcode();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Long-press listener that sends share type 1 to the delegate. It returns true so the press is
     * consumed.
     */
    private class onLongClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (delegate instanceof MfrmQRCodeShareDelegate) {
                ((MfrmQRCodeShareDelegate) delegate).onClickShare(1);
            }
            return true;
        }
    }


    /**
     * When isAbroad is true, hides the China channel block, shows the other-country block, and
     * sets the icons and captions of the first four tiles to the WeChat, WeChat friend, QQ and
     * more resources.
     */
    public void showAbroadType(boolean isAbroad) {
        if (isAbroad) {
            chinaLL.setVisibility(View.GONE);
            otherCountryLL.setVisibility(View.VISIBLE);
            shareType1Img.setBackground(getResources().getDrawable(R.drawable.logo_wechat));
            shareType2Img.setBackground(getResources().getDrawable(R.drawable.logo_weichat_friend));
            shareType3Img.setBackground(getResources().getDrawable(R.drawable.logo_qq));
            shareType4Img.setBackground(getResources().getDrawable(R.drawable.logo_other));
            shareType1Txt.setText(getResources().getString(R.string.device_share_qrcode_wechat));
            shareType2Txt.setText(getResources().getString(R.string.device_share_qrcode_wechat_friend));
            shareType3Txt.setText(getResources().getString(R.string.device_share_qrcode_qq));
            shareType4Txt.setText(getResources().getString(R.string.device_list_more));

        } else {
            chinaLL.setVisibility(View.GONE);
            otherCountryLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取显示大的二维码图片view 完整的layout
     */
    public RelativeLayout getShowBigQRcodeRl() {
        return showBigQRcodeRl;
    }

    /**
     * 获取显示分享渠道的layout
     */
    public LinearLayout getShareContentLl() {
        return shareContentLl;
    }

    /**
     * Replaces the share caption with the credential block. Each field shows its label resource
     * text directly followed by the value, with no separator added here. userManagementParam must
     * not be null, because both of its getters are called without a check.
     */
    public void showNormalUserText(UserManagementParam userManagementParam){
        shareQRCodeTxt.setVisibility(View.GONE);
        showNormalUserText.setVisibility(View.VISIBLE);
        showNormalUsername.setText(getResources().getString(R.string.device_remotesetting_usersmanage_username)+userManagementParam.getUsername());
        showNormalPassword.setText(getResources().getString(R.string.device_remotesetting_usersmanage_userpassword)+userManagementParam.getPassword());
    }

    /**
     * MfrmQRCodeShare 代理方法
     */
    public interface MfrmQRCodeShareDelegate {

        /**
         * type is the tile number from 1 to 8; the other-country text also sends 4.
         */
        void onClickShare(int type);
        /**
         * Sent when the save button is tapped.
         */
        void onClickSaveQrcode();
        /**
         * Sent when the back image is tapped.
         */
        void onClickBack();
    }



}
