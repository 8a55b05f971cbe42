/*
 * Shows a channel's name and a title built from the host and channel captions, hides the flip row
 * for smart cameras, and passes user actions to the delegate set by the controller. Tapping the
 * name row opens a rename dialog; its input filter drops disallowed text, and its confirm button
 * checks the trimmed name before passing it on. The controller calls initData once it has data and
 * calls updateChannelNameView after a successful rename, and both write to views looked up in
 * initViews.
 */
package com.mobile.remotesetting.remotesetting;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

public class RsMfrmRemoteSettingChannelConfigurationView extends BaseView {
    private Host host;
    private Channel channel;

    private TextView channelNameTxt;
    private RelativeLayout rl;
    private ImageView backImg;
    private TextView channelTitleText;
    private RelativeLayout channelFilpRl;
    private Button channelFilpBtn;

    /**
     * Public so the controller can show and hide it around each device request.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * A new dialog is created on each tap of the name row, and its confirm and cancel listeners
     * dismiss the latest one.
     */
    private Dialog dialog;

    private TextView titleText;
    private EditText inputText;
    private TextView sureText;
    private TextView cancleText;


    public RsMfrmRemoteSettingChannelConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remote_setting_channel_configuration_view, this);
    }

    @Override
    public void initData(Object... obj) {
        // obj[0] must be a Channel and obj[1] a Host.
        if (obj[0] != null) {
            // Only obj[0] is checked for null. With a null host the title is left unset and the
            // flip row is shown; a SmartCamera host hides the flip row, and any other type shows
            // it.
            channel = (Channel) obj[0];
            host = (Host) obj[1];
            channelNameTxt.setText(channel.getStrCaption());
            if (host != null) {
                if (channel != null) {
                    channelTitleText.setText(host.getStrCaption() + " - " + channel.getStrCaption());
                }
            }
            if (host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                channelFilpRl.setVisibility(View.GONE);
            } else {
                channelFilpRl.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_configuration_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
        channelTitleText = (TextView) findViewById(R.id.txt_remote_setting_channel_configuration_title);
        channelFilpRl = (RelativeLayout) findViewById(R.id.rl_channel_video_filp);
    }

    @Override
    protected void addListener() {
        rl.setOnClickListener(this);
        channelFilpBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Rename is handled here by opening the dialog. Flip and back are passed on only when the
        // delegate implements the interface; otherwise the tap does nothing.
        int id = v.getId();
        if (id == R.id.rl_modify_channel_name) {
            showDialog();
        } else if (id == R.id.btn_channel_video_filp) {
            if (delegate instanceof RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) {
                ((RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickChannelFilp();
            }
        } else if (id == R.id.img_remote_setting_channel_configuration_back) {
            if (delegate instanceof RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) {
                ((RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBack();
            }
        }

    }

    private void showDialog(){
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        // The title width is fixed at 286 dp, converted to pixels for the screen's density.
        int ss = DensityUtil.dip2px(context,286);
        ViewGroup.LayoutParams linearParams = titleText.getLayoutParams();
        linearParams.width = ss;
        titleText.setLayoutParams(linearParams);

        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // The input is prefilled with the name currently shown on screen.
        if (channelNameTxt != null){
            inputText.setText(channelNameTxt.getText());
        }
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isCN = getResources().getConfiguration().locale.getCountry().equals("CN");
                if (isCN) {
                    boolean b = CheckInput.checkInputChannelName(source
                            .toString());
                    if (b == false) {
                        return ""; 
                    }
                }
                boolean rec = CheckInput.LimitInputemojiFilter(source.toString());
                if (rec) {
                    return "";
                }
                return null;
            }
        };
        inputText.setFilters(new InputFilter[]{filter});
        // A MaxLimitTextWatcher with a limit of 30 watches each edit, in addition to the filter
        // above.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));

        //listener
        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are removed. If the result is empty or fails the
                // special-character check, the dialog stays open and an error toast is shown, so
                // only accepted names reach the delegate.
                String caption = inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(caption) && CheckInput.CheckSpecAsc(caption)){
                    onClickModifyChannelName(caption.trim());
                    dialog.dismiss();
                }else{
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the caption from channel, not the argument, which only decides whether to update;
     * channel is the same object the controller renames before calling this.
     */
    public void updateChannelNameView(String channelNamse){
        if (!TextUtils.isEmpty(channelNamse)){
            channelNameTxt.setText(channel.getStrCaption());
        }
    }

    /**
     * Sends the confirmed name to the delegate if it implements the interface; otherwise the name
     * is dropped.
     */
    private void onClickModifyChannelName(String name ){
        if (delegate instanceof RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) {
            ((RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickModifyChannelName(name);
        }
    }


    public class TextWatcherLintener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Callbacks the view expects from its delegate; the controller implements them to start device
     * requests and to close the screen.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {
        void onClickModifyChannelName(String name);

        void onClickChannelFilp();

        void onClickBack();
    }
}
