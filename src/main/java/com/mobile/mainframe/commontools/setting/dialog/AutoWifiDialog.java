/*
 * Two-button dialog on the common layout, with a title, an optional info line, button labels and
 * listeners set through chainable setters. Every constructor stores its arguments and then calls
 * initVie, which sets the content view and looks up the views. Setters that touch views therefore
 * work as soon as construction is done. Either button dismisses the dialog first. The confirm
 * button then notifies listener, and the cancel button notifies leftClickListener.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.LanguageUtil;

public class AutoWifiDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private String content;
    private OnCloseListener listener;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText updateEdit;
    private String positiveName;
    private String negativeName;
    private View lineView;
    private TextView titleInfoTxt;
    private String titleInfo;
    private AutoWifiDialog.OnLeftClickListener leftClickListener;

    public AutoWifiDialog(Context context) {
        super(context);
        mContext = context;
        initVie(mContext);
    }

    public AutoWifiDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initVie(mContext);
    }

    public AutoWifiDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        initVie(mContext);
    }

    public AutoWifiDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.listener = listener;
        initVie(mContext);
    }

    protected AutoWifiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initVie(mContext);
    }

    /**
     * This is a String overload next to Dialog's setTitle(CharSequence), so a String argument
     * resolves here and the call can be chained.
     */
    public AutoWifiDialog setTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
        return this;
    }

    public AutoWifiDialog setOnLeftClickListener(AutoWifiDialog.OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public AutoWifiDialog setTitleInfo(String title) {
        this.titleInfo = title;
        titleInfoTxt.setText(title);
        return this;
    }

    /**
     * Does nothing if the layout has no title_info view.
     */
    public void isShowTitleInfo(boolean isShow) {
        if (titleInfoTxt != null) {
            if (isShow) {
                titleInfoTxt.setVisibility(View.VISIBLE);
            } else {
                titleInfoTxt.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleSize(int size) {
        if (titleTxt != null) {
            // TextView.setTextSize with a single number treats it as scaled pixels (sp).
            titleTxt.setTextSize(size);
        }
    }

    public void setTitleThickening() {
        if (titleTxt != null) {
            // Fake bold thickens the glyphs through the paint, without needing a bold typeface.
            titleTxt.getPaint().setFakeBoldText(true);
        }

    }

    /**
     * Same as setTitle, but it does not return the dialog for chaining.
     */
    public void updateTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
    }

    /**
     * With the cancel button hidden, the confirm button gets the bottom-shaped background so that
     * it fills the whole button row. This replaces any backgrounds chosen in initView.
     */
    public AutoWifiDialog setNegativeButtonShow(boolean flag) {
        if (flag) {
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        } else {
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

    public AutoWifiDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoWifiDialog setPositiveButton(String name) {
        positiveName = name;
        submitTxt.setText(positiveName);
        return this;
    }

    public AutoWifiDialog setNegativeButton(String name) {
        negativeName = name;
        cancelTxt.setText(negativeName);
        return this;
    }

    /**
     * The context parameter is not read. The dialog's own context comes from getContext.
     */
    public void initVie(Context context) {
        setContentView(R.layout.dialog_common);
        // A touch outside the dialog does not close it. The back key still follows the Dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.dialog_ok);
        cancelTxt = findViewById(R.id.cancel);
        lineView = findViewById(R.id.bottom_min_line);
        titleInfoTxt = findViewById(R.id.title_info);
        // When LanguageUtil.isNeedTurn reports true, the two button backgrounds are swapped:
        // confirm gets the left-side drawable and cancel the right-side one.
        if (LanguageUtil.isNeedTurn(getContext())) {
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
            cancelTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
        }
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        if (!TextUtils.isEmpty(positiveName)) submitTxt.setText(positiveName);
        if (!TextUtils.isEmpty(negativeName)) cancelTxt.setText(negativeName);
        // A title passed to the constructor is assigned before initVie runs, so it is already set
        // here and gets shown.
        if (!TextUtils.isEmpty(this.title)) titleTxt.setText(this.title);
    }

    @Override
    public void onClick(View v) {
        // Both cases dismiss before calling back, so a callback can show the dialog again.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                if (leftClickListener != null) leftClickListener.onClick(AutoWifiDialog.this);
                break;
            case R.id.dialog_ok:
                dismiss();
                if (listener != null) listener.onClick(AutoWifiDialog.this);
                break;
            default:
                break;

        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }
}
