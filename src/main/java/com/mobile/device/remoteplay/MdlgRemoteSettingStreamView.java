/*
 * Shows a popup with two stream-quality choices and reports the pick to a delegate. The popup
 * content is inflated once in the constructor and reused on every showStream. Tapping 标清 sends 1
 * and tapping 高清 sends 0; the tapped entry is then highlighted and the popup dismissed. The
 * delegate must be set before the first tap, because onClick calls it without a null check.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;

/**
 * 远程回看设置码流
 */
public class MdlgRemoteSettingStreamView implements View.OnClickListener {

    private MfrmRemoteSettingStreamViewDelegate delegate;
    public interface MfrmRemoteSettingStreamViewDelegate {
        public void onClickSettingStream(int value);
    }
    private Context context;
    private LinearLayout linearLayoutSetStream;
    private PopupWindow popupWindow;
    private TextView txtMiddleDefinition, txtSuperDefinition;
    public MdlgRemoteSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }
    private void initViews() {
        linearLayoutSetStream = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_remoteplay_settingstream_view, null);
        // 标清
        this.txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);
        // 高清
        this.txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);
        this.txtMiddleDefinition.setOnClickListener(this);
        this.txtSuperDefinition.setOnClickListener(this);

        // Created without a size; showStream sets height and width before every show.
        popupWindow = new PopupWindow(linearLayoutSetStream);
    }
    public void showStream(View v, int popupHeight, int popupWidth, int height, int width) {
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        // Focusable, so the popup takes key focus while shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // showAsDropDown takes (anchor, xoff, yoff), so the argument named height becomes the
        // horizontal offset and width becomes the vertical offset.
        popupWindow.showAsDropDown(v, height, width);
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // 标清
            case R.id.txt_middle_definition:
                // Order: report to the delegate, then highlight the choice, then dismiss. The
                // highlight persists on the reused popup for the next showStream.
                delegate.onClickSettingStream(1);
                setTextHighlighting(1);
                dissMissStream();
                break;
            // 高清
            case R.id.txt_super_definition:
                delegate.onClickSettingStream(0);
                setTextHighlighting(0);
                dissMissStream();
                break;

            default:
                break;
        }

    }
    public void dissMissStream() {
        popupWindow.dismiss();
    }
    public void setTextHighlighting(int position) {
        // 0 colors the 高清 entry with button_nomorl_bg and the 标清 entry black, and 1 does the
        // reverse. Any other value leaves both colors unchanged.
        switch (position) {
            case 0:
                txtSuperDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                txtMiddleDefinition.setTextColor(Color.BLACK);
                break;
            case 1:
                txtSuperDefinition.setTextColor(Color.BLACK);
                txtMiddleDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                break;
            default:
                break;
        }
    }

    public void setDelegate(
            MfrmRemoteSettingStreamViewDelegate delegate) {
        this.delegate = delegate;
    }
}
