/*
 * Shows the password-retrieval confirmation form and forwards its clicks to a delegate. The host
 * sets the delegate, then fills the encrypted-string and contact-info fields through initData. A
 * submit click sends the current text of both fields to onClickSave, and the back image calls
 * onClickBack. initViews looks up views in the layout added by setInflate, and addListener needs
 * those views, so the three must run in that order.
 */
package com.mobile.device.device.retrievepwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

/**
 * @Title DeviceFindInfoView
 * @Description 找回密码信息确认 view
 */
public class DeviceFindInfoView extends BaseView {

    private Button buttonSave;
    private TextView txtEncryptedString;
    private TextView txtContactInfo;
    /**
     * Public so the controller can show and hide it around its network request.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView imageBack;

    public DeviceFindInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @Title setInflate()
     * @Description 从布局文件填充相应的view对象层级结构
     * @return void
     */
    @Override
    protected void setInflate() {
        LayoutInflater  inflater = LayoutInflater.from(context);
        try{
            // Passing this as root attaches the layout to this view, which is what lets
            // findViewById in initViews find the children; an inflation error is only printed.
            view = inflater.inflate(R.layout.fragment_devicefind_info, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @Title initData()
     * @Description 设置数据
     * @return void
     */
    @Override
    public void initData(Object... params) {
        // params[0] is the encrypted string and params[1] the contact info; if either is null,
        // neither field is changed.
        if(params[0] != null && params[1] != null){
            txtEncryptedString.setText(params[0].toString());
            txtContactInfo.setText(params[1].toString());
        }
    }

    /**
     * @Title initViews()
     * @Description 初始化view及数据
     * @return void
     */
    @Override
    protected void initViews() {
        buttonSave = (Button)findViewById(R.id.btn_device_find_submit);
        txtEncryptedString = (TextView) findViewById(R.id.txt_device_encrypted_string);
        txtContactInfo = (TextView) findViewById(R.id.txt_contact_info);
        circleProgressBarView=(CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        imageBack = (ImageView) findViewById(R.id.img_back);
    }

    /**
     * @Title addListener()
     * @Description 添加事件监听
     * @return void
     */
    @Override
    protected void addListener() {
        buttonSave.setOnClickListener(this);
        imageBack.setOnClickListener(this);
    }

    /**
     * @Title onClickListener()
     * @Description 点击事件监听回调
     * @return void
     */
    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.btn_device_find_submit) {
            // Reads the fields as currently shown, so save sends whatever initData last put there.
            String encryptedString = txtEncryptedString.getText().toString();
            String contactInfo = txtContactInfo.getText().toString();
            // Without a delegate of this type the submit click is ignored.
            if (delegate instanceof DeviceFindInfoDelege) {
                ((DeviceFindInfoDelege) delegate).onClickSave(encryptedString, contactInfo);
            }
        }
        else if (v.getId() == R.id.img_back) {
            ((DeviceFindInfoDelege) delegate).onClickBack();
        }
    }

    /**
     * @Description Delegate接口
     */
    interface DeviceFindInfoDelege {
        public void onClickSave(String encryptedString, String contactInfo);
        public void onClickBack();
    }

}
