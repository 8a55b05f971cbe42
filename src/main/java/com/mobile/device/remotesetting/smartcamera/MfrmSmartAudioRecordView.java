/*
 * Screen for recording a voice clip, playing it back and saving it under a name the user types.
 * Clicks are sent to a delegate that implements the nested interface. The host must pass the list
 * of already saved recordings through initData so that names can be checked for duplicates. The
 * record button flips between start and stop on each click, and the host updates the icon, timer
 * and audition label through the public setters. The save dialog owns the audition and save
 * buttons, while a separate exit dialog confirms leaving.
 */
package com.mobile.device.remotesetting.smartcamera;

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

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MfrmSmartAudioRecordView extends BaseView {
    private ImageView imgBack;
    private TextView timeTxt;
    private ImageView imgRecord;
    private AlertDialog alertDialog;
    /**
     * Whether the next record-button click stops rather than starts recording; it flips after each
     * click that reaches the delegate.
     */
    private boolean btnChangeFlag = false;
    private EditText textView;
    /**
     * Chooses stop or start audition in the save dialog; only setAuditionFlag changes it, so the
     * host must keep it in step with playback.
     */
    private boolean auditionChangeFlag = false;
    /**
     * Audition button of the save dialog; stays null until showDialog runs, which is why
     * setAuditionState checks it.
     */
    private TextView recordTxt;
    public CircleProgressBarView circleProgressBarView;
    private AlertDialog alertExitDialog;
    private ArrayList<RecordingAudioEx> recordingAudioList;


    public MfrmSmartAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_smartcamera_recorder_view, this);
    }

    @Override
    public void initData(Object... data) {
        if (data != null) {
            // Only the first argument is read, and it must be the list of saved recordings that
            // fileNameIsExist searches.
            recordingAudioList = (ArrayList<RecordingAudioEx>) data[0];
        }
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_smartcamera_recorder_back);
        timeTxt = (TextView) findViewById(R.id.text_smartcamera_recorder_time);
        imgRecord = (ImageView) findViewById(R.id.img_smartcamera_recorder_recorder);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
    }

    /**
     * True shows the pause icon and false the record icon; the save dialog also passes true when
     * it rejects a name.
     */
    public void setRecorderState(boolean state) {
        if (state) {
            imgRecord.setImageResource(R.drawable.rc_recorder_pause);
        } else {
            imgRecord.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }


    public void setAuditionState(boolean state) {
        if (recordTxt != null) {
            if (state) {
                recordTxt.setText(getResources().getString(R.string.stop_audition));
            } else {
                recordTxt.setText(getResources().getString(R.string.audition));
            }
        }
    }

    public void updateTimeView(String time) {
        timeTxt.setText(time);
    }

    /**
     * Resets the timer text and asks the delegate to reset its own time flag, so the counter
     * starts again from zero.
     */
    public void initUpdateTimeView() {
        String initTimeTxt = "00:00";
        timeTxt.setText(initTimeTxt);
        setInitTimeFlag();
    }

    public void setInitTimeFlag() {
        if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
            ((MfrmSmartAudioRecordViewDelegate) delegate).setInitTimeFlag();
        }
    }

    public void showDialog() {
        // The context must be an Activity, because the cast gets the layout inflater from it.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.alertdialog_record_content, null);
        textView = (EditText) view.findViewById(R.id.input_edit);
        // A new dialog is built on each call, and the field is pointed at it further down, so
        // hiddenDialog closes the one shown last.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        // The custom layout is set after show so that it replaces the content the dialog puts in
        // its window when first shown.
        alertDialog.getWindow().setContentView(view);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setOnClickListener(new DialogOnClickListener(alertDialog, null));
        // Rejects a whole inserted chunk when CheckInput.checkInput fails by returning an empty
        // string, while returning null keeps the typed text as it is.
        InputFilter fileterEmoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                boolean checkInput = CheckInput.checkInput(source.toString());
                if (!checkInput) {
                    return "";
                }
                return null;
            }
        };
        // Setting the filter array below replaces any filters on the field, so the emoji filter is
        // the only one left.
        textView.addTextChangedListener(new MaxLimitTextWatcher(textView, 18));
        textView.setFilters(new InputFilter[]{fileterEmoji});
        TextView cancelTxt = (TextView) view.findViewById(R.id.alertdialog_cancelTxt);
        cancelTxt.setOnClickListener(new DialogOnClickListener(alertDialog, null));
        recordTxt = (TextView) view.findViewById(R.id.alertdialog_record);
        recordTxt.setOnClickListener(new DialogOnClickListener(alertDialog, null));
        TextView saveTxt = (TextView) view.findViewById(R.id.alertdialog_save);
        // This value is read when the dialog opens, before the user types, so the save handler
        // reads the field again on click.
        final String inputContent = textView.getText().toString().trim();
        saveTxt.setOnClickListener(new DialogOnClickListener(alertDialog, inputContent));
        // The fixed 286 dp width is turned into pixels for the current screen density, and the
        // height follows the content.
        int screenWidth = DensityUtil.dip2px(context, 286);
        alertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.alertDialog = alertDialog;
        // Touching outside does not close the dialog, so the user leaves through cancel or save.
        alertDialog.setCanceledOnTouchOutside(false);
        // let the soft keyboard show for the input field
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void setAuditionFlag(boolean auditionChangeFlag) {
        this.auditionChangeFlag = auditionChangeFlag;
    }

    /**
     * Precondition: showDialog must have run first, or the field is still null.
     */
    public void hiddenDialog() {
        alertDialog.dismiss();
    }

    /**
     * 显示退出提示Dialog
     */
    public void showExitTipDialog() {
        View view = View.inflate(context, R.layout.dlg_remotesetting_audio_exit_view, null);
        alertExitDialog = new AlertDialog.Builder(getContext()).create();
        alertExitDialog.show();
        alertExitDialog.getWindow().setContentView(view);
        //确定删除
        TextView confirmDeleteTv = (TextView) view.findViewById(R.id.tv_delete_confirm);
        //取消删除
        TextView concelDeleteTv = (TextView) view.findViewById(R.id.tv_delete_cancel);
        // The confirm and cancel handlers act on the delegate and on alertExitDialog directly, so
        // the dialog passed in here is not used by them.
        confirmDeleteTv.setOnClickListener(new DialogOnClickListener(alertDialog, null));
        concelDeleteTv.setOnClickListener(new DialogOnClickListener(alertDialog, null));

        // The exit dialog has a fixed size of 230 by 120 dp, converted to pixels.
        int screenWidth = DensityUtil.dip2px(context, 230);
        int screenHeight = DensityUtil.dip2px(context, 120);
        alertExitDialog.getWindow().setLayout(screenWidth, screenHeight);
    }

    /**
     * Builds the path from the record folder constant, a dash, a 14-digit local timestamp down to
     * the second, and the .amr extension; two calls in the same second give the same name.
     */
    public String getAudioRecordFileName() {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        return AppMacro.RECORDFILE_PATH + "-" + timeNow + ".amr";
    }

    /**
     * True shows the audition label and false the stop-audition label, which is the reverse of
     * setAuditionState.
     */
    public void setAuditionStatus(boolean isAuditionStatus) {
        String text;
        if (isAuditionStatus) {
            text = context.getResources().getString(R.string.audition);
        } else {
            text = context.getResources().getString(R.string.stop_audition);
        }
        recordTxt.setText(text);
    }

    /**
     * 判断文件是否存在
     */
    private boolean fileNameIsExist(String name) {
        boolean isExist = false;
        // Saved names are compared without the extension. For example, a saved "door.amr" becomes
        // "door" and matches the input "door". Entries with empty names are skipped, and the
        // search stops at the first match.
        for (RecordingAudioEx recordingAudio : recordingAudioList) {
            if (TextUtils.isEmpty(recordingAudio.getAudioName())) {
                continue;
            }
            String fileName = recordingAudio.getAudioName();
            if (fileName.contains(".amr")) {
                // replace removes every ".amr" in the name, not only a trailing one.
                fileName = fileName.replace(".amr", "");
            }
            if (fileName.equals(name)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_smartcamera_recorder_back:
                if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                    ((MfrmSmartAudioRecordViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_smartcamera_recorder_recorder:
                // The flag flips only when a delegate of the right type is set, so clicks made
                // without one never change the state.
                if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                    if (btnChangeFlag) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopRecord();
                    } else {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartRecord();
                    }
                    btnChangeFlag = !btnChangeFlag;
                }
                break;
            default:
                break;
        }
    }

    /**
     * One handler class serves every button of both dialogs and switches on the view id. The
     * constructor keeps only the dialog to dismiss.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        private AlertDialog view;

        public DialogOnClickListener(AlertDialog alertDialog, String input) {
            this.view = alertDialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alertdialog_cancelTxt:
                    initUpdateTimeView();
                    // Cancel also resets the timer to 00:00 first, so a later recording starts
                    // again from zero.
                    view.dismiss();
                    break;
                case R.id.alertdialog_record:
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        // The dialog stays open after audition clicks, and the flag itself is left
                        // to the host to update.
                        if (auditionChangeFlag) {
                            ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopAudition();
                        } else {
                            ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartAudition();
                        }
                    }
                    break;
                case R.id.alertdialog_save:
                    // The name is read again at click time, trimmed and passed through
                    // CheckInput.stringFilter. If filtering changed it, the cleaned text is
                    // written back, so the user sees exactly what will be saved.
                    String inputText = textView.getText().toString().trim();
                    String stringFilter = CheckInput.stringFilter(inputText.toString());
                    if (!inputText.equals(stringFilter)) {
                        textView.setText(stringFilter);
                    }
                    inputText = stringFilter;
                    // An empty or duplicate name shows a toast and sets the pause icon without
                    // dismissing, so the user can edit the name and try again.
                    if ("".equals(inputText)) {
                        T.showShort(getContext(), R.string.audio_name_isempty);
                        setRecorderState(true);
                        break;
                    }
                    if (fileNameIsExist(inputText)) {
                        T.showShort(getContext(), R.string.audio_name_issame);
                        setRecorderState(true);
                        break;
                    }
                    // The delegate receives the name without an extension, and the dialog closes
                    // only after this call.
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickSave(inputText);
                    }
                    view.dismiss();

                    break;
                case R.id.tv_delete_confirm:
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickExit();
                    }
                    break;
                case R.id.tv_delete_cancel:
                    alertExitDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Callbacks from the recorder screen. Clicks call the on-methods and setInitTimeFlag is called
     * after each timer reset. onClickSave receives the cleaned, unique name the user entered.
     */
    public interface MfrmSmartAudioRecordViewDelegate {
        void onClickBack();

        void onClickStartRecord();

        void onClickStopRecord();

        void onClickStartAudition();

        void onClickStopAudition();

        void onClickSave(String fileName);

        void onClickExit();

        void setInitTimeFlag();

    }
}
