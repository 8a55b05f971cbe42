/*
 * A custom view for publishing a channel publicly. The user edits the channel name, picks one
 * share type from a grid, picks a duration of 3, 7, 15 or 30, and toggles an agreement checkbox.
 * Three flags (agreementSelect, shareTypeSelect, textIsNotNull) are set by the click, grid and
 * text callbacks, and each callback rechecks them to decide whether the confirm button looks
 * enabled and is clickable. Tapping confirm opens a TipDialog. When that dialog's sure callback
 * fires, the trimmed name, selected grid index and duration are passed to a
 * ShareToPublicViewDelegate. The host must supply the grid list through setGridviewAdapter before
 * any grid item can be tapped.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TipDialog;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;

import java.util.List;

public class ShareToPublicView extends BaseView implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, TipDialog.OnSureListener {

    private ImageView backImg;

    private ShareGrideView gridview;
    private List<ShareType> publics;
    private EditText editText;
    private ImageView clearImg;
    private AlertDialog alertDialog;
    private DialogShareTypeGridViewAdapter dialogShareTypeGridViewAdapter;
    public CircleProgressBarView circleProgressBarView;
    private RelativeLayout topRl;
    private ImageView channleImg;

    private TextView sureText;
    private LinearLayout durationThreeLL, durationSevenLL, durationFifteenLL, durationThirtyLL;
    private TextView durationThreeText, durationSevenText, durationFifteenText, durationThirtyText;
    private ImageView shareAgreementImg;
    private TextView shareAgreementText;
    private TextView readText;
    private TipDialog tipDialog;
    private View tipView;

    private static final int DURATION_THREE = 3;
    private static final int DURATION_SEVEN = 7;
    private static final int DURATION_FIFTEEN = 15;
    private static final int DURATION_THIRTY = 30;

    /**
     * Index of the chosen share type in publics. It stays 0 until a grid item is tapped, so
     * onClickSure can still receive 0 when nothing was picked.
     */
    private int selectPosition;

    /**
     * Starts at 3 to match a three-day default; updateDurationTime overwrites it.
     */
    private int duration = DURATION_THREE;
    /**
     * The three flags must all be true for the confirm button to be enabled. The agreement starts
     * accepted, while the type and name start unset.
     */
    private boolean agreementSelect = true;
    private boolean shareTypeSelect = false;
    private boolean textIsNotNull = false;

    public ShareToPublicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_share_to_public_view, this);
    }

    @Override
    public void initData(Object... datas) {

    }


    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.share_to_user);
        gridview = (ShareGrideView) view.findViewById(R.id.public_type);

        editText = (EditText) view.findViewById(R.id.dlg_shareName);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        // The cursor stays hidden until the user taps the field; the dlg_shareName click case
        // turns it on.
        editText.setCursorVisible(false);

            /*过滤特殊字符，表情符号*/
        InputFilter emojiFilter = new InputFilter() {
            // Returning "" discards the inserted text and returning null keeps it unchanged, so a
            // rejected paste or keystroke is dropped whole rather than trimmed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The CheckInput.checkInputChannelName test runs only when the device locale's
                // country is "CN". The emoji test below runs for every locale.
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString()))
                        return "";
                }

                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{emojiFilter});
        // Passes the field and 30 to MaxLimitTextWatcher. This view's own afterTextChanged
        // listener is added later, in addListener.
        editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));

        clearImg = (ImageView) view.findViewById(R.id.img_share_clear);
        channleImg = (ImageView) view.findViewById(R.id.img_channle_picture);

        topRl = (RelativeLayout) view.findViewById(R.id.rl_share_view_back);

        // Must run after topRl is found above, since it sets that view's layout params.
        setImageSize();

        sureText = (TextView) view.findViewById(R.id.text_share_to_public_sure);
        durationThreeLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_three);
        durationSevenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_seven);
        durationFifteenLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_fifteen);
        durationThirtyLL = (LinearLayout) view.findViewById(R.id.ll_share_to_user_duration_thirty);

        durationThreeText = (TextView) view.findViewById(R.id.text_share_to_user_duration_three);
        durationSevenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_seven);
        durationFifteenText = (TextView) view.findViewById(R.id.text_share_to_user_duration_fifteen);
        durationThirtyText = (TextView) view.findViewById(R.id.text_share_to_user_duration_thirty);

        shareAgreementImg = (ImageView) view.findViewById(R.id.img_share_select);
        shareAgreementText = (TextView) view.findViewById(R.id.text_share_agreement);
        readText = (TextView) view.findViewById(R.id.text_read);

        tipDialog = new TipDialog(context, R.style.dialog, this);
    }

    private void setImageSize() {
        // The header is always full screen width. Its height is 3/4 of the width on all-screen
        // devices and 9/16 otherwise, using integer division: a 1080 px wide screen gives 810 or
        // 607 (9720 / 16 = 607.5, truncated). The height passed to the constructor is overwritten
        // below.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 9 / 16);
        linearParams.width = ScreenUtils.getScreenWidth(context);
        if (ScreenUtils.isAllScreenDevice()) {
            linearParams.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        } else {
            linearParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        }
        topRl.setLayoutParams(linearParams);
    }

    /**
     * Empty or null names are only logged, so the field and flag keep their old values. The flag
     * is set before setText, and the afterTextChanged listener, once attached, recomputes it from
     * the trimmed text.
     */
    public void setChannleName(String channleName) {
        if (TextUtils.isEmpty(channleName)) {
            L.e("TextUtils.isEmpty(channleName)");
        } else {
            if (editText == null) {
                L.e("editText == null");
            } else {
                textIsNotNull = true;
                editText.setText(channleName);
            }
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        clearImg.setOnClickListener(this);

        sureText.setOnClickListener(this);
        // View.setOnClickListener makes a view clickable, so this call must come after it to keep
        // the button disabled until all three conditions hold.
        sureText.setClickable(false);

        durationThreeLL.setOnClickListener(this);
        durationSevenLL.setOnClickListener(this);
        durationFifteenLL.setOnClickListener(this);
        durationThirtyLL.setOnClickListener(this);
        shareAgreementImg.setOnClickListener(this);
        shareAgreementText.setOnClickListener(this);
        readText.setOnClickListener(this);
    }

    protected void setGridviewNum(int num) {
        if (gridview == null) {
            L.e("gridview != null");
        } else {
            gridview.setNumColumns(num);
        }
    }

    /**
     * A null list is logged and ignored, leaving publics unchanged. Otherwise the list is kept by
     * reference, and onItemClick later changes the select flags on these same objects.
     */
    protected void setGridviewAdapter(List<ShareType> publics) {
        if (publics == null || publics.size() < 0) {
            L.e("publics == null");
        } else {
            this.publics = publics;

            dialogShareTypeGridViewAdapter = new DialogShareTypeGridViewAdapter(context, publics);
            gridview.setAdapter(dialogShareTypeGridViewAdapter);
            dialogShareTypeGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A fresh signature from the current time, together with DiskCacheStrategy.NONE, means each
     * call reloads the image instead of reusing a cached copy. The default channel image shows
     * while loading and on error.
     */
    protected void setImageSrc(String path) {
        if (channleImg == null) {
            L.e("channleImg == null");
        } else {
            Glide.with(context).load(path).placeholder(R.mipmap.img_channel_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.img_channel_default).signature(new StringSignature(System.currentTimeMillis() + "")).
                    into(channleImg);
        }
    }

    /**
     * The value is stored even if it matches no case. For example, 10 would be saved and later
     * sent to onClickSure while the highlighted box stays unchanged. Each case gives one box the
     * select background and highlight color and resets the other three.
     */
    private void updateDurationTime(int duration) {
        this.duration = duration;
        switch (duration) {
            case DURATION_THREE:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_SEVEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_FIFTEEN:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_select);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                durationThirtyText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                break;
            case DURATION_THIRTY:
                durationThreeLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationSevenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationFifteenLL.setBackgroundResource(R.drawable.share_to_user_duration_normal);
                durationThirtyLL.setBackgroundResource(R.drawable.share_to_user_duration_select);

                durationThreeText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationSevenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationFifteenText.setTextColor(getResources().getColor(R.color.add_device_successed_camera_name_select));
                durationThirtyText.setTextColor(getResources().getColor(R.color.share_to_public_bg_line));
                break;
            default:
                break;
        }
    }

    /**
     * A null image view is skipped. The flag itself is kept by the caller, not here.
     */
    private void updateShareAgreement(boolean agreementSelect) {
        if (shareAgreementImg != null) {
            if (agreementSelect) {
                shareAgreementImg.setImageResource(R.drawable.accept);
            } else {
                shareAgreementImg.setImageResource(R.drawable.no_accept);
            }
        }
    }

    /**
     * Sets the confirm button's color, background and clickability together, so how it looks
     * always matches whether it can be tapped.
     */
    @SuppressLint("ResourceAsColor")
    private void updateShareColor(boolean onClickable) {
        if (onClickable) {
            /**文字颜色*/
            sureText.setTextColor(getResources().getColor(R.color.white));
            /**图片背景*/
            sureText.setBackgroundResource(R.drawable.login_h);
            /**监听*/
            sureText.setClickable(true);
        } else {
            /**文字颜色*/
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            /**图片背景*/
            sureText.setBackgroundResource(R.drawable.login);
            /**监听*/
            sureText.setClickable(false);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            /** 返回页面 */
            case R.id.share_to_user:
                // Delegate callbacks are skipped when the delegate is not a
                // ShareToPublicViewDelegate.
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.dlg_shareName:
                if (editText != null) {
                    editText.setCursorVisible(true);
                }

                break;
            case R.id.img_share_clear:
                if (editText != null) {
                    editText.setText("");
                }
                break;
            // The read label and the checkbox image both toggle the agreement. The button is then
            // re-evaluated, so unchecking always disables confirm.
            case R.id.text_read:
            case R.id.img_share_select:
                agreementSelect = !agreementSelect;
                updateShareAgreement(agreementSelect);
                if (agreementSelect && shareTypeSelect && textIsNotNull) {
                    updateShareColor(true);
                } else {
                    updateShareColor(false);
                }
                break;
            // Duration choice has no effect on whether confirm is enabled.
            case R.id.ll_share_to_user_duration_three:
                updateDurationTime(DURATION_THREE);
                break;
            case R.id.ll_share_to_user_duration_seven:
                updateDurationTime(DURATION_SEVEN);
                break;
            case R.id.ll_share_to_user_duration_fifteen:
                updateDurationTime(DURATION_FIFTEEN);
                break;
            case R.id.ll_share_to_user_duration_thirty:
                updateDurationTime(DURATION_THIRTY);
                break;
            case R.id.text_share_agreement:
                if (delegate instanceof ShareToPublicViewDelegate) {
                    ((ShareToPublicViewDelegate) delegate).onClickAgreement();
                }
                break;
            // Confirm only opens the tip dialog. The actual submission happens in onClick(Dialog)
            // once the dialog reports sure.
            case R.id.text_share_to_public_sure:
                if (tipDialog != null) {
                    tipDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onClickSure receives the trimmed name, the grid index of the chosen share type, and the
     * duration value (3, 7, 15 or 30 when chosen through the boxes).
     */
    public interface ShareToPublicViewDelegate {
        void onClickBack();

        void onClickAgreement();

        void onClickSure(String channleName, int position, int duration);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This reads publics without a null check, so setGridviewAdapter must have run first.
        // Selection is exclusive: the tapped item is marked, every other item is cleared, and the
        // adapter redraws.
        if (publics.size() >= 1) {
            shareTypeSelect = true;
            // This path can only enable the button, never disable it, because tapping another item
            // keeps shareTypeSelect true.
            if (textIsNotNull && agreementSelect) {
                updateShareColor(true);
            }
            publics.get(position).setSelect(true);
            selectPosition = position;
            for (int index = 0; index < publics.size(); index++) {
                if (index != position) {
                    publics.get(index).setSelect(false);
                }
            }
            dialogShareTypeGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the field rather than s and trims it, so a name of only spaces counts as empty. It
     * hides the clear icon and disables confirm. A non-empty name shows the icon and enables
     * confirm only if the other two flags are set.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editText == null || clearImg == null) {
            L.e("editText == null || clearImg == null");
        } else {
            String channleName = editText.getText().toString().trim();
            if (TextUtils.isEmpty(channleName)) {
                textIsNotNull = false;
                clearImg.setVisibility(View.GONE);
                updateShareColor(false);
            } else {
                textIsNotNull = true;
                clearImg.setVisibility(View.VISIBLE);
                if (agreementSelect && shareTypeSelect) {
                    updateShareColor(true);
                }
            }
        }
    }

    /**
     * Called by the TipDialog on confirm. It rechecks the trimmed name, because the dialog can be
     * confirmed after the text changed. An empty name shows a short toast and nothing is sent to
     * the delegate.
     */
    @Override
    public void onClick(Dialog dialog) {
        String name = "";
        if(editText != null){
            name = editText.getText().toString().trim();
        }
        if(TextUtils.isEmpty(name)) {
            T.showShort(context, R.string.input_share_name);
        }else{
            if(delegate instanceof ShareToPublicViewDelegate){
                ((ShareToPublicViewDelegate) delegate).onClickSure(name, selectPosition, duration);
            }
        }
    }
}
