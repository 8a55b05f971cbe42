/*
 * Shows a list of recorded audio clips, lets the user pick one, and passes back, save, add,
 * audition, delete and rename actions to a delegate that implements the nested interface.
 * showUpdatelist supplies the list, and the same list object is handed to the adapter. Row taps
 * change the select flags on those records in place, and save scans those flags to find the chosen
 * clip. A long press opens a menu dialog that leads to a rename dialog or a delete confirmation.
 * One listener class handles clicks in all three dialogs by view id, using the row position
 * captured when the listener was built.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.AlertDialog;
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

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.util.List;

public class MfrmSmartAudioManageView extends BaseView implements AdapterView.OnItemClickListener, AudioRecordListAdapter.AudioRecordListAdapterDelegate, AdapterView.OnItemLongClickListener {
	private ListView smartAudiolv;
	private AudioRecordListAdapter adapter;
	private ImageView backImg;
	private Button saveBtn;
	private ImageView addAudioImg;
	public CircleProgressBarView circleProgressBarView ;
	/**
	 * Holds the list from the last non-null showUpdatelist call and stays null until then; every
	 * handler checks it for null before reading it.
	 */
	private List<RecordingAudioEx> recordingAudioList = null;
	/**
	 * Each call site checks delegate with instanceof before casting, so a delegate of any other
	 * type gets no callbacks.
	 */
	public interface MfrmSmartAudioManageViewDelegate {
		public abstract void onClickBack();

		public abstract void onClickAudition(RecordingAudioEx record);

		public abstract void onClickSave(RecordingAudioEx record, int position);

		public abstract void onClickAdd();

		public abstract void onClickDelete(String audioName,int position);

		public abstract void onClickConfirm(RecordingAudioEx recordingAudioEx,int position);

	}

	public MfrmSmartAudioManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as the root attaches the inflated layout directly inside this view.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smartaudio_manage_view, this);
	}

	/**
	 * Left empty because the list arrives through showUpdatelist instead.
	 */
	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		smartAudiolv = (ListView) findViewById(R.id.lv_smartaudio_list);
		saveBtn = (Button) findViewById(R.id.btn_save);
		addAudioImg = (ImageView) findViewById(R.id.img_audio_add);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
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
	protected void onClickListener(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.img_back:
			if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
				((MfrmSmartAudioManageViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.btn_save:
			// The value -1 means nothing is selected. The loop keeps the last selected index, so
			// flags [false,true,false] give position 1. With no selection, a toast is shown and
			// the method returns without calling the delegate.
			int position = -1;
			RecordingAudioEx record = null;
			for (int i = 0; null != recordingAudioList && i < recordingAudioList.size(); i++) {
				if (recordingAudioList.get(i).isSelect()) {
					position = i;
					record = recordingAudioList.get(position);
				}
			}
			if (-1 == position) {
				T.showShort(context, R.string.audioSelectToneRequest);
				return;
			}
			if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
				((MfrmSmartAudioManageViewDelegate) delegate).onClickSave(record, position);
			}
			break;
		case R.id.img_audio_add:
			if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
				((MfrmSmartAudioManageViewDelegate) delegate).onClickAdd();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null list is ignored and the previous one is kept. The first call creates the adapter and
	 * registers this view as its delegate, so audition taps inside rows reach onClickAudition.
	 * Later calls give the adapter the new list and refresh it.
	 */
	public void showUpdatelist(List<RecordingAudioEx> recordingList) {
		if (null != recordingList) {
			recordingAudioList = recordingList;
			if (null == adapter) {
				adapter = new AudioRecordListAdapter(context, recordingAudioList);
				smartAudiolv.setAdapter(adapter);
				adapter.setDelegate(this);
			} else {
				adapter.updataList(recordingList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Selects the tapped row and clears every other row, so at most one record is selected
		// afterwards. Tapping row 2 of three gives flags [false,false,true]. Tapping a row that is
		// already selected leaves it selected.
		if (null != recordingAudioList && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
			RecordingAudioEx record = recordingAudioList.get(position);
			if (null != record) {
				if (!record.isSelect()) {
					record.setSelect(true);
				}
				for (int i = 0; i < recordingAudioList.size(); i++) {
					// After the step above the record is always selected, so in effect only the i
					// != position test decides which rows are cleared.
					if (record.isSelect() && i != position) {
						RecordingAudioEx recordAudio = recordingAudioList.get(i);
						recordAudio.setSelect(false);
					}
				}
				adapter.updataList(recordingAudioList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClickAudition(int position) {
		// The adapter calls this with a row position, and the record at that index is forwarded to
		// the delegate for playback.
		if (null != recordingAudioList && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
			RecordingAudioEx record = recordingAudioList.get(position);
			if (null != record) {
				if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
					((MfrmSmartAudioManageViewDelegate) delegate).onClickAudition(record);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// Returning true consumes the long press, so the normal item click does not also select
		// the row.
		showMenuDialog(position);
		return true;
	}

	/**
	 * Each show method overwrites its field, and the shared listener dismisses through these
	 * fields, so it always acts on the most recently shown dialog of each kind.
	 */
	private AlertDialog alertMenuDialog = null;
	private AlertDialog alertRenameDialog = null;
	private AlertDialog alertDeleteDialog = null;
	private EditText newNameEdit = null;
	/** 弹出删除、重命名对话框 **/
	private void showMenuDialog(int position){
		View v = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_rename_view, null);
		alertMenuDialog = new AlertDialog.Builder(getContext()).create();
		alertMenuDialog.show();
		// The custom layout is set on the window after show(), because AlertDialog builds its own
		// content when it is shown and would otherwise replace this view.
		alertMenuDialog.getWindow().setContentView(v);
		RelativeLayout deleteRl = (RelativeLayout)v. findViewById(R.id.rl_delete);
		RelativeLayout reNameRl = (RelativeLayout)v. findViewById(R.id.rl_rename);
		deleteRl.setOnClickListener(new DialogOnClickListener(position));
		reNameRl.setOnClickListener(new DialogOnClickListener(position));
		int dlgWidth= DensityUtil.dip2px(context, 320.0f);
		alertMenuDialog.getWindow().setLayout(dlgWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
		// With outside touches ignored, the menu closes only through one of its rows or the back
		// key.
		alertMenuDialog.setCanceledOnTouchOutside(false);
	}

	/** 弹出重命名对话框 **/
	private void showRenameDialog(int position,String audioName) {
		View v = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);
		alertRenameDialog = new AlertDialog.Builder(getContext()).create();
		alertRenameDialog.show();
		alertRenameDialog.getWindow().setContentView(v);
		newNameEdit = (EditText)v.findViewById(R.id.edit_recodeaudio_newname);
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (CheckInput.checkInput(source.toString()))
					return null;
				else
					return "";
			}
		};
		newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit,
				18));
		newNameEdit.setFilters(new InputFilter[] { filter });
		// This runs after the filter and watcher are attached, so the current name that fills the
		// field also passes through them.
		newNameEdit.setText(audioName);
		ImageView cleanImg = (ImageView)v. findViewById(R.id.img_clean);
		TextView confirmTv = (TextView)v.findViewById(R.id.tv_confirm);
		TextView concelTv = (TextView)v.findViewById(R.id.tv_cancel);
		cleanImg.setOnClickListener(new DialogOnClickListener());
		confirmTv.setOnClickListener(new DialogOnClickListener(position));
		concelTv.setOnClickListener(new DialogOnClickListener(position));
		int dlgWidth= DensityUtil.dip2px(context, 286.0f);
		int dlgHeight= DensityUtil.dip2px(context, 200.0f);
		alertRenameDialog.getWindow().setLayout(dlgWidth, dlgHeight);
		// AlertDialog sets this flag when it has no focusable view at creation time; clearing it
		// lets the soft keyboard appear for the name field.
		alertRenameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/** 弹出二次删除提示对话框 **/
	private void showDeleteTipDialog(int position,String audioName){
		View v = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_view, null);
		alertDeleteDialog = new AlertDialog.Builder(getContext()).create();
		alertDeleteDialog.show();
		alertDeleteDialog.getWindow().setContentView(v);
		TextView confirmDeleteTv = (TextView)v.findViewById(R.id.tv_delete_confirm);
		TextView concelDeleteTv = (TextView)v.findViewById(R.id.tv_delete_cancel);
		confirmDeleteTv.setOnClickListener(new DialogOnClickListener(position));
		concelDeleteTv.setOnClickListener(new DialogOnClickListener(position));
		int dlgWidth= DensityUtil.dip2px(context, 230.0f);
		int dlgHeight= DensityUtil.dip2px(context, 120.0f);
		alertDeleteDialog.getWindow().setLayout(dlgWidth,dlgHeight);
	}

	/**
	 * Built with the row position at the time the dialog opens. On click it reads the record again
	 * from recordingAudioList at that index, then acts on the id of the clicked view.
	 */
	private class DialogOnClickListener implements View.OnClickListener{
		private int position ;
		public DialogOnClickListener(int position){
			this.position = position;
		}
		public DialogOnClickListener(){
		}
		@Override
		public void onClick(View v) {
			if (null != recordingAudioList && recordingAudioList.size() >= 1 && position <= recordingAudioList.size()) {
				RecordingAudioEx record = recordingAudioList.get(position);
				if (null != record) {
					switch (v.getId()) {
						case R.id.tv_delete_cancel:
							alertDeleteDialog.dismiss();
							break;
						case R.id.tv_delete_confirm:
							if(delegate instanceof MfrmSmartAudioManageViewDelegate){
								((MfrmSmartAudioManageViewDelegate)delegate).onClickDelete(record.getAudioName(),position);  //点击删除录音片段
							}
							// The dialog is dismissed after the delegate call, whatever the
							// delegate does with the deletion.
							alertDeleteDialog.dismiss();
							break;
						case R.id.img_clean:
							newNameEdit.setText("");
							break;
						case R.id.tv_cancel:
							alertRenameDialog.dismiss();
							break;
						case R.id.tv_confirm:
							// The name is trimmed, so " a " becomes "a". If nothing is left, a
							// toast is shown and the rename dialog stays open.
							String newName = newNameEdit.getText().toString().trim();
							if(newName.equals("") || newName == null){
								T.showShort(context, R.string.audio_name_isempty);
								break;
							}
							//用新名与已有名字比较，相同则不允许
							for (RecordingAudioEx recordAudio : recordingAudioList) {
								// The check covers every record, including the one being renamed,
								// so keeping the unchanged name is also rejected; returning leaves
								// the dialog open.
								if (newName.equals(recordAudio.getAudioName())) {
									T.showShort(context, R.string.audio_name_issame);
									return;
								}
							}
							// The new name is stored on the record before the delegate sees it,
							// while getAudioName still returns the old name.
							record.setNewName(newName);
							if(delegate instanceof  MfrmSmartAudioManageViewDelegate){
								((MfrmSmartAudioManageViewDelegate)delegate).onClickConfirm(record, position);  //点击修改名字
							}
							alertRenameDialog.dismiss();
							break;
						case R.id.rl_delete:
							alertMenuDialog.dismiss();
							// Clips with recording type 0 cannot be deleted or renamed. The menu
							// is already dismissed, so only the toast appears.
							if(record.getRecordingType() == 0){
								T.showShort(context, R.string.audioCanNotDelete);
								break;
							}
							showDeleteTipDialog(position,record.getAudioName());
							break;
						case R.id.rl_rename:
							alertMenuDialog.dismiss();
							if(record.getRecordingType() == 0){
								T.showShort(context, R.string.audioCanNotRename);
								break;
							}
							showRenameDialog(position,record.getAudioName());
							break;
					}
				}
			}
		}
	}
}
