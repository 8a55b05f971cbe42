/*
 * A custom view for a voice-recording screen holds a back button, a record/pause image, an
 * elapsed-time label and a circular progress bar, and passes each user action to a delegate that
 * implements the nested interface. Clicks on the record image alternate between start and stop
 * requests, tracked by a flag in the view. After recording, showDialog asks for a name. From there
 * the user can audition, cancel or save, and a save is checked against the recording list given to
 * initData. A second dialog confirms leaving the screen. DialogOnClickListener serves both dialogs
 * and uses the fields those dialog builders set.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RsMfrmSmartAudioRecordView extends BaseView {

    private ImageView imgBack;
    private TextView timeTxt;
    private ImageView imgRecord;
    private TextView recordTxt;
    private AlertDialog alertDialog;
    private EditText textView;
    private AlertDialog alertExitDialog;
    public RsCircleProgressBarView rsCircleProgressBarView;
    private final String initTimeTxt = "00:00";
    /**
     * False means the next click on the record image asks the delegate to start recording. Only
     * onClickListener flips it, so setRecorderState changes the icon without touching it.
     */
    private boolean btnChangeFlag = false;
    /**
     * Set only from outside through setAuditionFlag. It decides whether the dialog's audition
     * button requests stop or start.
     */
    private boolean auditionChangeFlag = false;
    /**
     * Existing recordings, read by fileNameIsExist to reject duplicate names. This is null until
     * initData receives parameters.
     */
    private ArrayList<RecordingAudioEx> recordingAudioList;

    /**
     * True shows the pause icon and false the record icon. Only the image changes.
     */
    public void setRecorderState(boolean recordState) {
        if(recordState){
            imgRecord.setImageResource(R.drawable.rc_recorder_pause);
        }else{
            imgRecord.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }

    public void setAuditionState(boolean isStartStatus) {
        // recordTxt is assigned in showDialog, so before the first dialog this call does nothing.
        if(recordTxt != null){
            if(isStartStatus){
                recordTxt.setText(getResources().getString(R.string.stop_audition));
            }else {
                recordTxt.setText(getResources().getString(R.string.audition));
            }
        }
    }

    public interface MfrmSmartAudioRecordViewDelegate {
        void onClickBack();

        void onClickStartAudition();
        void onClickStopAudition();

        void onClickSave(String fileName);
        void onClickStartRecord();
        void onClickStopRecord();

        void onClickExit();

        void setInitTimeFlag();
    }

    public RsMfrmSmartAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_smartcamera_recorder_view, this);
    }

    @Override
    public void initData(Object... params) {
        if (params != null) {
            // Unchecked cast: the first parameter must be an ArrayList of RecordingAudioEx.
            recordingAudioList =(ArrayList<RecordingAudioEx>) params[0];
        }
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_smartcamera_recorder_back);
        timeTxt = (TextView) findViewById(R.id.text_smartcamera_recorder_time);
        imgRecord = (ImageView) findViewById(R.id.img_smartcamera_recorder_recorder);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_smartcamera_recorder_back) {
            if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                ((MfrmSmartAudioRecordViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_smartcamera_recorder_recorder) {
            if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                // First click: flag false, so onClickStartRecord runs and the flag becomes true.
                // Second click: onClickStopRecord runs and the flag becomes false.
                if(btnChangeFlag){
                    ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopRecord();
                }else {
                    ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartRecord();
                }
                // The flag is flipped only when the delegate has the expected type, so clicks
                // without such a delegate leave the toggle unchanged.
                btnChangeFlag = !btnChangeFlag;
            }
        }
    }

    public void updateTimeView(String tempTxt){
        timeTxt.setText(tempTxt);
    }

    public void initUpdateTimeView(){
        // Resets the label to 00:00 and then tells the delegate, so its own time state matches the
        // display.
        timeTxt.setText(initTimeTxt);
        setInitTimeFlag();
    }

    public void setInitTimeFlag(){
        if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
            ((MfrmSmartAudioRecordViewDelegate) delegate).setInitTimeFlag();
        }
    }

    public void showDialog() {
        // The cast requires this view's context to be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.alertdialog_record_content, null);

        textView = (EditText) view.findViewById(R.id.input_edit);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        // The dialog is shown before its content is set, so the window exists and the custom
        // layout replaces the default dialog content.
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);

        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setOnClickListener(new DialogOnClickListener(alertDialog,null));

        InputFilter filter = new InputFilter() { // 设置输入的限制
            // Any inserted text that fails CheckInput.checkInput is replaced by an empty string
            // and dropped. Returning null keeps the input as typed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean is = CheckInput.checkInput(source.toString());
                if(!is) {
                    return "";
                }
                return null;
            }
        };

        // Passes 18 as the limit to MaxLimitTextWatcher for this field.
        textView.addTextChangedListener(new MaxLimitTextWatcher( textView,18));
        textView.setFilters(new InputFilter[] {filter});

        TextView cancelTxt = (TextView) view.findViewById(R.id.alertdialog_cancelTxt);
        cancelTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));

        // Kept in a field so setAuditionState and setAuditionStatus can relabel the button later.
        recordTxt = (TextView) view.findViewById(R.id.alertdialog_record);
        recordTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        TextView saveTxt = (TextView) view.findViewById(R.id.alertdialog_save);

        String ipContent = textView.getText().toString().trim();

        saveTxt.setOnClickListener(new DialogOnClickListener(alertDialog,ipContent));

        // 286 dp is converted to pixels for the width, and the height wraps the content.
        int w = DensityUtil.dip2px(context, 286);
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;

        alertDialog.getWindow().setLayout(w, h);

        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside the
        // dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The field keeps this dialog so hiddenDialog can dismiss it; the local variable above
        // shadows the field.
        this.alertDialog = alertDialog;
    }

    public void setAuditionFlag(boolean isAuditionFlag){
        this.auditionChangeFlag = isAuditionFlag;
    }

    public void hiddenDialog() {
        // Requires an earlier showDialog call, since the field is otherwise null.
        alertDialog.dismiss();
    }

    private class DialogOnClickListener implements View.OnClickListener{

        /**
         * The dialog that the cancel and save branches dismiss.
         */
        private AlertDialog view;

        public DialogOnClickListener(AlertDialog view,String content){
            this.view = view;
        }
        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Branches by the id of the clicked view, so one class serves the buttons of both
            // dialogs.
            if (id == R.id.alertdialog_cancelTxt) {
                // Cancel resets the time display and delegate before closing the dialog.
                initUpdateTimeView();
                view.dismiss();
            } else if (id == R.id.alertdialog_record) {
                if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
                    if(auditionChangeFlag){
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopAudition();
                    }else {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartAudition();
                    }
                }
            } else if (id == R.id.alertdialog_save) {
                // The name is read when save is clicked, so it reflects what the user typed.
                String ipContent = textView.getText().toString().trim();
                // The name is checked and saved as filtered; the field shows the filtered name.
                String newStr = CheckInput.stringFilter(ipContent.toString());
                if (!ipContent.equals(newStr)) {
                    textView.setText(newStr);
                }
                ipContent = newStr;
                // If the name is empty after filtering, a toast is shown and the dialog stays
                // open. The record image is set to its pause icon.
                if ("".equals(ipContent)) {
                    T.showShort(getContext(),R.string.audio_name_isempty);
                    setRecorderState(true);
                } else if (fileNameIsExist(ipContent)) {
                    T.showShort(getContext(),R.string.audio_name_issame);
                    setRecorderState(true);
                } else {

                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickSave(ipContent);
                    }
                    // The dialog closes only after a name passes both checks and is handed to
                    // onClickSave.
                    view.dismiss();
                }
            } else if (id == R.id.input_edit) {
                // clicks on the input field need no handling
            } else if (id == R.id.tv_delete_cancel) {
                // Uses the alertExitDialog field set by showExitTipDialog, not the dialog stored
                // in this listener.
                alertExitDialog.dismiss();
            } else if (id == R.id.tv_delete_confirm) {
                // Confirm only notifies the delegate; this branch does not dismiss the exit
                // dialog.
                if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
                    ((MfrmSmartAudioRecordViewDelegate)delegate).onClickExit();
                }
            }
        }
    }

    public void showExitTipDialog() {

        View view = View.inflate(context, R.layout.dlg_remotesetting_audio_exit_view, null);
        alertExitDialog = new AlertDialog.Builder(getContext()).create();
        alertExitDialog.show();
        alertExitDialog.getWindow().setContentView(view);

        TextView confirmDeleteTv = (TextView) view.findViewById(R.id.tv_delete_confirm);
        TextView concelDeleteTv = (TextView) view.findViewById(R.id.tv_delete_cancel);

        // The confirm and cancel ids are served through the alertExitDialog field, whatever dialog
        // is passed here.
        confirmDeleteTv.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        concelDeleteTv.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        // Fixed size of 230 by 120 dp, converted to pixels.
        int w = DensityUtil.dip2px(context, 230);
        int h = DensityUtil.dip2px(context, 120);
        alertExitDialog.getWindow().setLayout(w, h);
    }

    public String getAudioRecordFileName() {
        Date now = new Date();
        // The pattern gives fourteen digits, from year down to second, so the path is
        // RECORDFILE_PATH, a dash, those digits and ".amr".
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        return AppMacro.RECORDFILE_PATH + "-" + timeNow + ".amr";
    }

    public void setAuditionStatus(boolean isAuditionStatus) {
        String text;
        // True shows the audition label and false the stop-audition label, the reverse of
        // setAuditionState's mapping. recordTxt must already be set by showDialog.
        if (isAuditionStatus) {
            text = context.getResources().getString(R.string.audition);
        } else {
            text = context.getResources().getString(R.string.stop_audition);
        }
        recordTxt.setText(text);
    }

    //判断文件名是否存在
    private boolean fileNameIsExist(String ipContent) {
        boolean isExist = false;
        for (RecordingAudioEx recordingAudio : recordingAudioList) {
            // Entries with a null or empty name are skipped and never match.
            if (TextUtils.isEmpty(recordingAudio.getAudioName())) {
                continue;
            }
            String fileName = recordingAudio.getAudioName();
            if (fileName.contains(".amr")) {
                // replace removes every ".amr" in the name, not only a trailing one, before the
                // exact, case-sensitive comparison.
                fileName = fileName.replace(".amr", "");
            }
            if (fileName.equals(ipContent)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

}
