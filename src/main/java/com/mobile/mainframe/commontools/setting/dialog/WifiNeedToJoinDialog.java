/*
 * Same click flow as WifiDialog, using the wifi_want_to_join_dlag layout with a single text view
 * that setValue fills with a plain string. Each button sends the caller-set type to the
 * WifiDialogDeleget and does not close the dialog itself. Two more type constants (2 and 3) are
 * declared next to the two that WifiDialog has.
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

public class WifiNeedToJoinDialog extends Dialog implements View.OnClickListener {
    /**
     * Type values callers pass to setType. The first two match the numbers in WifiDialog.
     */
    public static int DIALOG_TYPE_5G = 0;
    public static int DIALOG_TYPE_NOWIFI = 1;
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI = 2;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;
    private TextView mDialogTitleTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;
    private WifiSettingDeleget.WifiDialogDeleget deleget;
    /**
     * Delegates receive -1 if setType was never called.
     */
    private int type = -1;

    public WifiNeedToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiNeedToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiNeedToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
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
        setContentView(R.layout.wifi_want_to_join_dlag);
        initView();
    }

    /**
     * The string goes into the text view as given, without being combined with any resource text.
     */
    public void setValue(String ssid) {
        if (mDialogTitleTxtWifi != null) {
            mDialogTitleTxtWifi.setText(ssid);
        }
    }


    private void initView() {
        mDialogTitleTxtWifi = findViewById(R.id.wifi_dialog_title_txt);
        mCancleBtnDialog = findViewById(R.id.dialog_cancle_btn);
        mPostBtnDialog = findViewById(R.id.dialog_post_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no delegate set, a tap is ignored and the dialog remains on screen.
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
