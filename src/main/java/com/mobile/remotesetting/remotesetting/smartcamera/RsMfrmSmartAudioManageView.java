/*
 * Shows a smart camera's recorded audio clips in a list, keeps at most one of them marked as
 * selected, and passes save, back, add, audition, delete and rename actions to the inherited
 * delegate. The host supplies the list through showUpdatelist, and item taps then change the
 * select flags on that same list. A long press opens a menu dialog, which leads to either a delete
 * confirmation or a rename dialog. Every dialog button uses DialogOnClickListener, which reads the
 * shared list, the dialog fields and newNameEdit. The delegate is called only when it implements
 * MfrmSmartAudioManageViewDelegate.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.util.List;

/**
 * 智能设置-智能音效-录音列表
 */
public class RsMfrmSmartAudioManageView extends BaseView implements AdapterView.OnItemClickListener, AudioRecordListAdapter.AudioRecordListAdapterDelegate ,android.widget.AdapterView.OnItemLongClickListener{
    private ListView smartAudiolv;
    private ImageView backImg;
    private Button saveBtn;
    private ImageView addAudioImg;
    public RsCircleProgressBarView rsCircleProgressBarView;
    private AudioRecordListAdapter adapter;
    /**
     * The list object passed to showUpdatelist, shared with the adapter; it stays null until the
     * first non-null call, so every handler checks for null before reading it.
     */
    private List<RecordingAudioEx> recordingAudioList = null;
    /**
     * The dialog fields are kept so DialogOnClickListener can dismiss the dialog that opened it;
     * newNameEdit is set only by showRenameDialog and is read by the confirm and clean buttons.
     */
    private AlertDialog alertMenuDialog = null;
    private AlertDialog alertRenameDialog = null;
    private AlertDialog alertDeleteDialog = null;
    private EditText newNameEdit = null;

    public RsMfrmSmartAudioManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly under this view.
        view = inflater.inflate(R.layout.rs_activity_smartaudio_manage_view, this);
    }

    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView)findViewById(R.id.img_back);
        smartAudiolv = (ListView)findViewById(R.id.lv_smartaudio_list);
        saveBtn = (Button)findViewById(R.id.btn_save);
        addAudioImg  = (ImageView)findViewById(R.id.img_audio_add);
        rsCircleProgressBarView=(RsCircleProgressBarView)findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addAudioImg.setOnClickListener(this);
        smartAudiolv.setOnItemClickListener(this);
        smartAudiolv.setOnItemLongClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // -1 means nothing is selected; if several items were flagged, the loop keeps the last
            // one, e.g. flags at 1 and 3 give position 3.
            int selectPosition = -1;
            RecordingAudioEx recordingAudio = null;
            for(int i=0;null != recordingAudioList && i<recordingAudioList.size();i++){
                if (recordingAudioList.get(i).isSelect()) {
                    selectPosition = i;
                    recordingAudio = recordingAudioList.get(selectPosition);
                }
            }
            // With no selection the user gets a toast and the delegate is not called.
            if(selectPosition==-1){
                T.showShort(context, R.string.audioSelectToneRequest);
            }else if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickSave(recordingAudio, selectPosition);
            }
        } else if (id == R.id.img_back) {
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_audio_add) {
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickAdd();
            }
        }
    }

    /**
     * 展示录音列表
     * @param list
     */
    public void showUpdatelist(List<RecordingAudioEx> list ) {
        // A null list is ignored, and the previous list and adapter stay in place.
        if(list!=null) {
            recordingAudioList = list;
            // The first call creates and binds the adapter and registers this view for audition
            // callbacks; later calls hand the new list to the existing adapter and refresh it.
            if (adapter == null) {
                adapter = new AudioRecordListAdapter(context, recordingAudioList);
                smartAudiolv.setAdapter(adapter);
                adapter.setDelegate(this);
            } else {
                adapter.updataList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs only when the list is non-null and has at least one item.
        if (recordingAudioList!=null && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
            RecordingAudioEx recordingAudio = recordingAudioList.get(position);
            if (recordingAudio != null) {
                // Tapping an item always leaves it selected, so a second tap never clears it; the
                // loop then clears every other item, e.g. with item 0 selected, tapping item 2
                // leaves only item 2 selected.
                if(!recordingAudio.isSelect()){
                    recordingAudio.setSelect(true);
                }
                for (int i = 0; i < recordingAudioList.size(); i++) {
                    if (recordingAudio.isSelect() && i != position) {
                        recordingAudioList.get(i).setSelect(false);
                    }
                }
                adapter.updataList(recordingAudioList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClickAudition(int position) {
        // Called by the adapter through its delegate interface; it resolves the position to an
        // item and forwards that item to the host.
        if (recordingAudioList!=null && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
            RecordingAudioEx recordingAudio = recordingAudioList.get(position);
            if (recordingAudio != null) {
                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickAudition(recordingAudio);
                }
            }
        }
    }

    @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        //List item 长按事件
        showMenuDialog(position);
        // Returning true consumes the long press, so onItemClick does not also fire and the
        // selection is left unchanged.
        return true;
    }

    /**
     * 录音选择重命名/删除菜单
     */
    private void showMenuDialog(int position) {
        View delete_rename_dialog = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_rename_view, null);
        alertMenuDialog = new AlertDialog.Builder(getContext()).create();
        // The dialog is shown before its window gets the custom layout, because AlertDialog builds
        // its own content when first shown and would replace a layout set earlier.
        alertMenuDialog.show();
        alertMenuDialog.getWindow().setContentView(delete_rename_dialog);
        RelativeLayout rl_delete = (RelativeLayout) delete_rename_dialog.findViewById(R.id.rl_delete);
        RelativeLayout rl_rename = (RelativeLayout) delete_rename_dialog.findViewById(R.id.rl_rename);
        // Both rows share one listener type that carries the long-pressed position; onClick
        // chooses the action from the clicked view's id.
        rl_delete.setOnClickListener(new DialogOnClickListener(position));
        rl_rename.setOnClickListener(new DialogOnClickListener(position));
        int width = DensityUtil.dip2px(context, 320);
        alertMenuDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the menu do not close it, so the user must pick delete or rename, or
        // press back.
        alertMenuDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 录音重命名对话框
     */
    private void showRenameDialog(int position,String audioName){
        View rename_dialog = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);
        alertRenameDialog = new AlertDialog.Builder(getContext()).create();
        alertRenameDialog.show();
        alertRenameDialog.getWindow().setContentView(rename_dialog);
        newNameEdit = (EditText) rename_dialog.findViewById(R.id.edit_recodeaudio_newname);
        // Returning an empty string drops any inserted text that fails CheckInput.checkInput, and
        // returning null keeps the text unchanged.
        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isLineRule  =  CheckInput.checkInput(source.toString());
                if(!isLineRule){
                    return "";
                }else{
                    return null;
                }
            }
        } ;
        newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit,18));
        // Filters also run on setText, so an existing name that fails the check shows up as an
        // empty field.
        newNameEdit.setFilters(new InputFilter[] { inputFilter });
        newNameEdit.setText(audioName);
        ImageView imgClean =  (ImageView)rename_dialog.findViewById(R.id.img_clean);
        TextView btn_confirm = (TextView) rename_dialog.findViewById(R.id.tv_confirm);
        TextView btn_cancel = (TextView) rename_dialog.findViewById(R.id.tv_cancel);
        // The clean button uses the constructor without a position, which leaves position at 0, so
        // it only works while the list has at least one item.
        imgClean.setOnClickListener(new DialogOnClickListener());
        btn_confirm.setOnClickListener(new DialogOnClickListener(position));
        btn_cancel.setOnClickListener(new DialogOnClickListener(position));
        int width = DensityUtil.dip2px(context, 286);
        int height = DensityUtil.dip2px(context, 200);
        alertRenameDialog.getWindow().setLayout(width, height);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this AlertDialog window bring up the
        // soft keyboard.
        alertRenameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 录音删除提示对话框
     */
    private void showDeleteTipDialog(int position,String audioName){
        CommomDialog deleteTipdialog = new CommomDialog(context, R.style.dialog);
        deleteTipdialog.show();
        deleteTipdialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
        deleteTipdialog.setListener(new CommomDialog.OnCloseListener() {
            public void onClick(Dialog dialog) {
                // The item is looked up when the user confirms; only its name and position go to
                // the delegate, and this view does not remove it from the list.
                RecordingAudioEx  recordingAudio = recordingAudioList.get(position);
                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickDelete(recordingAudio.getAudioName(), position);
                }
            }
        });
    }

    /**
     * Each handler checks the delegate against this type before calling it, so a delegate of any
     * other type is ignored without notice.
     */
    public interface MfrmSmartAudioManageViewDelegate {
        void onClickBack();
        void onClickSave(RecordingAudioEx recordingAudio, int position);
        void onClickAudition(RecordingAudioEx recordingAudio);
        void onClickAdd();
        void onClickDelete(String audioName,int position);
        void onClickConfirm(RecordingAudioEx recordingAudio, int position);
    }

    private class DialogOnClickListener implements View.OnClickListener {
        /**
         * Stays 0 when the constructor without arguments is used.
         */
        private int position;

        public DialogOnClickListener() {

        }

        public DialogOnClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            // The same list guard as in onItemClick; if it fails, the click does nothing and no
            // dialog is dismissed.
            if(recordingAudioList!=null && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
                RecordingAudioEx recordingAudio = recordingAudioList.get(position);
                if (recordingAudio != null) {
                    int id = v.getId();
                    if (id == R.id.rl_delete) {
                        // The menu closes before the type check, so it also closes when the action
                        // is refused.
                        alertMenuDialog.dismiss();
                        // Recordings with type 0 cannot be deleted; the user gets a toast instead
                        // of the confirmation dialog.
                        if(recordingAudio.getRecordingType()==0){
                            //该类型录音不能删除
                            T.showShort(context, R.string.audioCanNotDelete);
                        }else {
                            showDeleteTipDialog(position, recordingAudio.getAudioName());
                        }
                    } else if (id == R.id.rl_rename) {
                        alertMenuDialog.dismiss();
                        // Recordings with type 0 cannot be renamed either, and the rename dialog
                        // is not opened for them.
                        if(recordingAudio.getRecordingType()==0){
                            //该类型录音不能重命名
                            T.showShort(context, R.string.audioCanNotRename);
                        }else {
                            showRenameDialog(position, recordingAudio.getAudioName());
                        }
                    } else if (id == R.id.tv_confirm) {
                        // The name is trimmed first, so input made only of spaces counts as empty;
                        // the empty branch shows a toast and leaves the dialog open.
                        String newName = newNameEdit.getText().toString().trim();
                        if(!"".equals(newName)) {
                            // The check compares against every item, including the one being
                            // renamed, and is case-sensitive, so confirming "a" for an item
                            // already named "a" is rejected, but "A" is accepted.
                            for (RecordingAudioEx recordingAudioTemp : recordingAudioList) {
                                if (newName.equals(recordingAudioTemp.getAudioName())) {
                                    T.showShort(context, R.string.audio_name_issame);
                                    return;
                                }
                            }
                            // The new name is stored in the item's new-name field and its current
                            // audio name is left unchanged; the rename dialog closes only after
                            // the delegate has been called.
                            recordingAudio.setNewName(newName);
                            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                                ((MfrmSmartAudioManageViewDelegate) delegate).onClickConfirm(recordingAudio, position);
                            }
                            alertRenameDialog.dismiss();
                        }else {
                            T.showShort(context, R.string.audio_name_isempty);
                        }
                    } else if (id == R.id.tv_cancel) {
                        alertRenameDialog.dismiss();
                    } else if (id == R.id.img_clean) {
                        // Clears the field without closing the dialog.
                        newNameEdit.setText("");
                    }
                }
            }
        }
    }

}
