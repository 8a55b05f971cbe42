/*
 * Success-screen view with a back icon and a login button. Each click is forwarded to the delegate
 * only if it implements MfrmResetPasswordSucViewDelegate, and is otherwise ignored.
 */
package com.mobile.mainframe.userLogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class UserResetPasswordSucView extends BaseView {
    private ImageView backImg;
    private TextView loginText;

    /**
     * Implemented by UserResetPasswordSucController, which closes the screen on back and opens the
     * login screen on the login click.
     */
    public interface MfrmResetPasswordSucViewDelegate {
        void onClickBack();

        void onClickLogin();

    }

    public UserResetPasswordSucView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_reset_password_success_view, this);
    }

    /**
     * Ignores its arguments; this view has no data to set up.
     */
    @Override
    public void initData(Object... obj) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_reset_password_success_back);
        loginText = (TextView) findViewById(R.id.text_reset_password_success_login);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        loginText.setOnClickListener( this);
    }

    /**
     * Dispatches by view id; any other id falls through the switch with no effect.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_reset_password_success_back:
                if (delegate instanceof MfrmResetPasswordSucViewDelegate) {
                    ((MfrmResetPasswordSucViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.text_reset_password_success_login:
                if (delegate instanceof MfrmResetPasswordSucViewDelegate) {
                    ((MfrmResetPasswordSucViewDelegate) delegate).onClickLogin();
                }
                break;
        }
    }
}
