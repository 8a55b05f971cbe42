/*
 * Wi-Fi join prompt that builds its question text around a network name and reports button clicks.
 * initVie sets the layout, wires both buttons and keeps the context that setValue later uses to
 * read string resources. Each button sends the caller-set type to the WifiDialogDeleget without
 * closing the dialog. The layout and click handling are the same as WifiNeedToJoinDialog. Only the
 * text building in setValue differs.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiWantToJoinDialog extends Dialog implements View.OnClickListener {
    public static int DIALOG_TYPE_5G = 0;
    public static int DIALOG_TYPE_NOWIFI = 1;
    public static int DIALOG_TYPE_NEED_TO_JOIN_WIFI_ = 2;
    public static int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;
    private TextView mDialogTitleTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;
    private WifiSettingDeleget.WifiDialogDeleget deleget;
    private int type = -1;
    /**
     * Set in initVie rather than in the constructors. Every constructor calls initVie, so the
     * field is ready before setValue can be called.
     */
    private Context context;

    public WifiWantToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }

    public WifiWantToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }

    protected WifiWantToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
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
        this.context = context;
    }

    /**
     * Example: for ssid Home the text is wifi_content_want, then “Home, then
     * wifi_connect_want_how. On Android 8.0 (API 26, VERSION_CODES.O) or later,
     * wifi_set_android10_copy is appended.
     */
    public void setValue(String ssid) {
        if (mDialogTitleTxtWifi != null) {
            // Only the opening quotation mark is added in code. Any closing text comes from the
            // second resource string.
            String string = context.getResources().getString(R.string.wifi_content_want) + "“" + ssid + context.getResources().getString(R.string.wifi_connect_want_how);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                string += context.getString(R.string.wifi_set_android10_copy);
            }
            mDialogTitleTxtWifi.setText(string);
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
        // With no delegate set, taps are ignored, and neither branch dismisses the dialog.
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
