/*
 * Two-button Wi-Fi prompt that only reports clicks: each button passes the caller-set type to a
 * WifiSettingDeleget.WifiDialogDeleget and leaves closing the dialog to the delegate. Every
 * constructor calls initVie, which sets the layout and wires both buttons to onClick. Callers set
 * the type, the delegate and the texts after construction.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiDialog extends Dialog implements View.OnClickListener {
    /**
     * The type values callers pass to setType so that the delegate can tell which prompt was
     * answered.
     */
    public static int DIALOG_TYPE_5G = 0;
    public static int DIALOG_TYPE_NOWIFI = 1;
    private TextView mDialogTitleTxtWifi;
    private TextView mDialogContentTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;
    private WifiSettingDeleget.WifiDialogDeleget deleget;
    /**
     * Stays -1 if setType is never called, and the delegate then receives -1.
     */
    private int type = -1;

    public WifiDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget) {
        this.deleget = deleget;
    }

    public void initVie(Context context) {
        setContentView(R.layout.wifi_dlag);
        initView();
    }

    /**
     * Both arguments are string resource ids, resolved by TextView.setText(int). Nothing changes
     * unless both text views were found.
     */
    public void setValue(int title, int content) {
        if (mDialogTitleTxtWifi != null && mDialogContentTxtWifi != null) {
            mDialogTitleTxtWifi.setText(title);
            mDialogContentTxtWifi.setText(content);
        }
    }

    /**
     * Also a string resource id. Unlike setValue, this does not check for a missing view.
     */
    public void setCancleValue(int content) {
        mCancleBtnDialog.setText(content);
    }

    public void setPostValue(int content) {
        mPostBtnDialog.setText(content);
    }

    private void initView() {
        mDialogTitleTxtWifi = findViewById(R.id.wifi_dialog_title_txt);
        mDialogContentTxtWifi = findViewById(R.id.wifi_dialog_content_txt);
        mCancleBtnDialog = findViewById(R.id.dialog_cancle_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog = findViewById(R.id.dialog_post_btn);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a delegate, clicks do nothing and the dialog stays open.
        if (deleget != null) {
            switch (v.getId()) {
                case R.id.dialog_cancle_btn:
                    deleget.onClickCancle(type);
                    break;
                case R.id.dialog_post_btn:
                    deleget.onClickPost(type);
                    break;
                default:
                    break;
            }
        }
    }


}
