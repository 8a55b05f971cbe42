/*
 * Provides the screen for changing a user name: an edit box that drops emoji input and is capped
 * at 32 characters, a clear icon, a back icon and a confirm button. Text watchers show the clear
 * icon only while the trimmed text is non-blank, and make the confirm button clickable only while
 * the raw text is non-empty. On confirm, the trimmed name is measured in UTF-8 bytes. Only a name
 * of 6 to 32 bytes is passed to the delegate; any other name shows an error message anchored to
 * the field.
 */
package com.mobile.mainframe.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ShowMessage;

import java.io.UnsupportedEncodingException;

public class UserModifyUserNameView extends BaseView implements TextWatcher {
    private TextView sureText;
    private EditText userNameEdit;
    private ImageView backImg;
    private ImageView clearImg;
    private ShowMessage showMessage;
    public CircleProgressBarView circleProgressBarView;

    public UserModifyUserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_modify_user_name_view, this);
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_modify_user_name_title);
        userNameEdit = (EditText) findViewById(R.id.edt_modify_user_name_before);
        sureText = (TextView) findViewById(R.id.text_reset_user_name_success_login);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.modify_user_name_circleProgressBarView);
        showMessage = new ShowMessage(context);

        // Both this watcher and the one added in addListener fire on every edit, including setText
        // from initValue and from the clear icon.
        checkInput(userNameEdit, clearImg);
        // 用户名过滤表情符
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // The emoji filter comes first, so the length filter sees only text that passed it. The
        // length filter counts chars while confirm counts UTF-8 bytes: ten Chinese characters are
        // 30 bytes and pass, but eleven are 33 bytes and are rejected at confirm even though the
        // field accepted them.
        userNameEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(32)});
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, 32));
    }

    private void checkInput(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    // Because of the trim, a name of only spaces hides the clear icon, while
                    // afterTextChanged still enables confirm for it because that check does not
                    // trim.
                    if (editText.getText().toString().trim().equals("")) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initValue(@NonNull String userNameStr) {
        // An empty name is only logged, so the field stays empty and confirm stays unclickable;
        // otherwise setText fires the watchers, which update the icon and button at once.
        if (TextUtils.isEmpty(userNameStr)) {
            L.e("TextUtils.isEmpty(userName)");
        } else {
            userNameEdit.setText(userNameStr);
        }
    }

    /**
     * Switches the confirm button between its active look (white text, highlighted background,
     * clickable) and its inactive look; afterTextChanged is its only caller.
     */
    @SuppressLint("ResourceAsColor")
    private void updateModifyColor(boolean isclick) {
        if (isclick) {
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);

        } else {
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        // This must come after setOnClickListener above, because setting a click listener makes a
        // view clickable again.
        sureText.setClickable(false);
        userNameEdit.addTextChangedListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                userNameEdit.setText("");
                break;
            case R.id.img_modify_user_name_title:
                if (delegate instanceof MfrmModifyUserNameViewDelegate) {
                    ((MfrmModifyUserNameViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.text_reset_user_name_success_login:
                // Trimmed before measuring, so a name of six spaces measures 0 bytes and shows the
                // error.
                String userNameStr = userNameEdit.getText().toString().trim();
                int strLength = 0;
                try {
                    // If the encoding lookup throws, strLength stays 0 and the name falls into the
                    // error branch.
                    strLength = userNameStr.getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (strLength <= 32 && strLength >= 6) {
                    if (delegate instanceof MfrmModifyUserNameViewDelegate) {
                        ((MfrmModifyUserNameViewDelegate) delegate).onClickSure(userNameStr);
                    }
                } else {
                    showMessage.showMessage(userNameEdit);
                    showMessage.setMessageText(getResources().getString(R.string.modify_user_name_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the untrimmed text, so any character, even a space, enables confirm.
        String userNameStr = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userNameStr)) {
            updateModifyColor(false);
        } else {
            updateModifyColor(true);
        }
    }

    /**
     * Implemented by the owning screen; back and confirm clicks are forwarded only when the
     * delegate implements this interface, otherwise they are ignored.
     */
    public interface MfrmModifyUserNameViewDelegate {
        void onClickBack();

        void onClickSure(String usrName);

    }


}
