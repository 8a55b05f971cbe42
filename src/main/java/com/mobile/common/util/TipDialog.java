/*
 * A modal dialog that shows the share-to-user layout and asks the user to confirm. When the dialog
 * is created, its first text line is filled from two string resources, with the second wrapped in
 * a red font tag and rendered by Html.fromHtml. Taps on the confirm text and on the cancel image
 * both go to this class's own onClick. Confirm calls the OnSureListener, if there is one, and then
 * dismisses; cancel only dismisses. The view fields are looked up only in onCreate, so they stay
 * null until the dialog is first shown, and the private setters do nothing while their view is
 * null.
 */
package com.mobile.common.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    private TextView title;
    private TextView content1;
    private TextView content2;
    private TextView content3;
    private TextView sureText;
    private OnSureListener listener;
    private ImageView topImg;
    private ImageView cancelImg;
    private Context mContext;
    private String sureStr;

    /**
     * The theme goes straight to Dialog. The listener may be null, in which case confirm only
     * closes the dialog.
     */
    public TipDialog(Context context,int theme, OnSureListener listener) {
        super(context,theme);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Shows the top image, which can be hidden in the layout, and sets its picture. It has no
     * effect if called before onCreate has run intView.
     */
    private void setTopImage(@DrawableRes int resId){
        if(topImg != null){
            this.topImg.setVisibility(View.VISIBLE);
            this.topImg.setImageResource(resId);
        }
    }

    /**
     * The three content setters each make their line visible and set plain text and color. On
     * content1 this replaces the HTML text that intView put there.
     */
    private void setContent1(String content,@ColorInt int color){
        if(content1 != null){
            this.content1.setVisibility(View.VISIBLE);
            this.content1.setText(content);
            this.content1.setTextColor(color);
        }
    }

    private void setContent2(String content,@ColorInt int color){
        if(content2 != null){
            this.content2.setVisibility(View.VISIBLE);
            this.content2.setText(content);
            this.content2.setTextColor(color);
        }
    }

    private void setContent3(String content,@ColorInt int color){
        if(content3 != null){
            this.content3.setVisibility(View.VISIBLE);
            this.content3.setText(content);
            this.content3.setTextColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intView, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.dialog_share_to_user);
        intView();
        addListener();
    }

    private void intView() {
        this.title = (TextView) findViewById(R.id.dialog_title);
        this.content1 = (TextView) findViewById(R.id.text_content1);
        this.content2 = (TextView) findViewById(R.id.text_content2);
        // The resource strings are joined into markup unescaped, so any markup characters inside
        // them are also parsed by Html.fromHtml.
        String text = mContext.getResources().getString(R.string.share_to_user_sure_tip1) +
                "<font color='#FF0000'>" + mContext.getResources().getString(R.string.share_to_user_sure_tip2) + "</font>";
        content1.setText(Html.fromHtml(text));
        this.content3 = (TextView) findViewById(R.id.text_content3);
        this.sureText = (TextView) findViewById(R.id.txt_share_to_public_sure);
        this.topImg = (ImageView) findViewById(R.id.img_top);
        this.cancelImg = (ImageView)findViewById(R.id.img_share_to_public_cancel);
    }

    /**
     * This must run after intView, which assigns sureText and cancelImg.
     */
    private void addListener() {
        sureText.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_share_to_public_sure:
                if(listener != null){
                    // The listener receives this dialog while it is still showing, because dismiss
                    // is called only after the listener returns.
                    listener.onClick(this);
                }
                dismiss();
                break;
            case R.id.img_share_to_public_cancel:
                dismiss();
                break;
        }
    }

    public interface OnSureListener{
        void onClick(Dialog dialog);
    }
}
