/*
 * Shows the IP filter list for one device and lets the user pick a filter mode, add and delete
 * addresses, and ask to save or go back. The mode is an int kept in type (0 no network, 1 black
 * list, 2 white list). Changing it redraws the three mode buttons and stamps the mode on every
 * entry. The entry list is shared with the caller through initData, and every edit changes it in
 * place and then notifies the adapter. Save and back are passed to the delegate, which receives
 * the current list and mode.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络配置
 * 
 */
public class MfrmRemoteSettingNetworkConfigurationView extends BaseView {

	/**
	 * Entries shown and edited. When initData gets a non-null list it keeps the caller's object,
	 * and the list is not replaced afterwards.
	 */
	private List<RemoteSettingNetwork> list;
	private RemoteSettingNetworkListViewAdapter adapter;

	private Host host;

	/**
	 * Current filter mode: 0 no network, 1 black list, 2 white list. It starts at 2, and its value
	 * is what onClickSave receives.
	 */
	private int type;

	private ImageView backImg;
	private Button saveBtn;
	private ImageView saveImg;
	
	private ImageButton addImgBtn;
	private ImageButton deleteImgBtn;

	private ListView dataListView;

	private RelativeLayout networkWhiteListRL;
	private RelativeLayout networkBlackListRL;
	private RelativeLayout networkDisableListRL;

	private ImageButton networkWhiteListImgBtn;
	private ImageButton networkBlackListImgBtn;
	private ImageButton networkDisableListImgBtn;
	
	/**
	 * Public so that the controller can show and hide it around its requests.
	 */
	public RsCircleProgressBarView rsCircleProgressBarView;

	/**
	 * Implemented by the screen that owns this view; it is called only if the delegate set on the
	 * base view implements this interface.
	 */
	public interface MfrmRemoteSettingNetworkConfigurationViewDelegate {
		void onClickSave(List<RemoteSettingNetwork> list, int type);

		void onClickBack();
	}

	public MfrmRemoteSettingNetworkConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);

		view = inflater.inflate(R.layout.rs_activity_remote_setting_network_configuration_view, this);
	}

	@Override
	public void initData(Object... values) {
		if (null != values[0]) {
			this.list = (List<RemoteSettingNetwork>) values[0];
			this.type = 2;
		} else {
			this.list = new ArrayList<RemoteSettingNetwork>();
			this.type = 2;
		}

		if (null != values[1]) {
			host = (Host) values[1];
		}

		initListView();
		
		updateViewType(this.type);
	}

	/**
	 * 初始化列表相关组件
	 */
	private void initListView(){
		if (null == adapter) {
			adapter = new RemoteSettingNetworkListViewAdapter(context, this.list);
		}

		dataListView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		this.networkWhiteListRL = (RelativeLayout) findViewById(R.id.rl_network_white_list);
		this.networkBlackListRL = (RelativeLayout) findViewById(R.id.rl_network_black_list);
		this.networkDisableListRL = (RelativeLayout) findViewById(R.id.rl_network_disable_list);

		this.networkWhiteListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_white_list);
		this.networkBlackListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_black_list);
		this.networkDisableListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_disable_list);

		this.backImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_back);
		this.addImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_add);
		this.deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);
		this.saveBtn = (Button) findViewById(R.id.btn_remote_setting_network_configuration_save);
		this.saveImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_save);
		
		rsCircleProgressBarView = (RsCircleProgressBarView)findViewById(R.id.RscircleProgressBarView);
		
		this.dataListView = (ListView) findViewById(R.id.listview_network_name_list);
	}

	@Override
	protected void addListener() {
		this.networkWhiteListRL.setOnClickListener(this);
		this.networkBlackListRL.setOnClickListener(this);
		this.networkDisableListRL.setOnClickListener(this);

		this.networkWhiteListImgBtn.setOnClickListener(this);
		this.networkBlackListImgBtn.setOnClickListener(this);
		this.networkDisableListImgBtn.setOnClickListener(this);

		this.backImg.setOnClickListener(this);
		this.addImgBtn.setOnClickListener(this);
		this.deleteImgBtn.setOnClickListener(this);
		this.saveBtn.setOnClickListener(this);
		this.saveImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// 网络白名单
		if (id == R.id.imgbtn_network_white_list || id == R.id.rl_network_white_list) {
			type = 2;
			updateViewType(type);
			updateListViewType(type);
		// 网络黑名单
		} else if (id == R.id.imgbtn_network_black_list || id == R.id.rl_network_black_list) {
			type = 1;
			updateViewType(type);
			updateListViewType(type);
		// 禁止网络
		} else if (id == R.id.imgbtn_network_disable_list || id == R.id.rl_network_disable_list) {
			type = 0;
			updateViewType(type);
			updateListViewType(type);
		} else if (id == R.id.img_remote_setting_network_configuration_back) {
			if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
				((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.imgbtn_remote_setting_network_configuration_add) {
			showAddDialog();
		} else if (id == R.id.imgbtn_remote_setting_network_configuration_delete) {
			if (0 == list.size()) {
				T.showShort(context, context.getResources().getString(R.string.remote_setting_network_configuration_no_ip_delete));
			} else {
				// Example: three entries with two selected give selectCount 2 and open the dialog;
				// with none selected, a hint is shown instead.
				int selectCount = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isSelect()) {
						selectCount += 1;
					}
				}

				if (0 != selectCount) {
					showDeleteDialog();
				} else {
					T.showShort(context, getResources().getString(R.string.device_alarm_delete_plz_select));
				}
			}
		} else if (id == R.id.btn_remote_setting_network_configuration_save
				|| id == R.id.img_remote_setting_network_configuration_save) {
			if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
				((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickSave(list, type);
			}
		}
	}

	/**
	 * Confirmation dialog; deleteIp runs only from its listener, so nothing is removed unless the
	 * user confirms.
	 */
	private void showDeleteDialog() {
		CommomDialog deleteDialog = new CommomDialog(context, R.style.dialog);
		deleteDialog.show();
		deleteDialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
		deleteDialog.setListener(new CommomDialog.OnCloseListener() {

			@Override
			public void onClick(Dialog dialog) {
				deleteIp();
			}
		});
	}

	/**
	 * Asks for one IP and adds it only if it passes CheckInput.CheckIP, is not already in the
	 * list, and the list holds fewer than 16 entries. On any rejection a hint is shown and the
	 * dialog stays open. Cancel or a successful add dismisses it.
	 */
	private void showAddDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.remote_setting_network_dialog_add);
		dialog.setCanceledOnTouchOutside(false);

		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
		txt_title.setText(context.getResources().getString(R.string.remote_setting_network_configuration_ip));

		// Fixes the title width at 286 dp, converted to pixels for the screen density.
		int x = DensityUtil.dip2px(context, 286);
		ViewGroup.LayoutParams params = txt_title.getLayoutParams();
		params.width=x;
		txt_title.setLayoutParams(params);

		final EditText inputEditText = (EditText) dialog.findViewById(R.id.edittxt_input_ip);
		inputEditText.setSingleLine(true);

		TextView dlg_sure = (TextView) dialog.findViewById(R.id.dlg_sure);
		dlg_sure.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
		dlg_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String ip = inputEditText.getText().toString().trim();
				if(TextUtils.isEmpty(ip)||!CheckInput.CheckIP(ip)){
					T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
					return;
				}
				
				// Duplicates are found by exact string match of the trimmed input against the
				// stored IPs.
				if(list.size()>0){
					for(int index=0;index<list.size();index++){
						RemoteSettingNetwork tmp = list.get(index);
						if(ip.trim().equals(tmp.getIp())){
							T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_exists));
							return;
						}
					}
				}
				// Example: with 16 entries, a 17th distinct address is refused; with 15 entries,
				// it is added, making 16.
				if(list.size()>=16){
					T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_max_16));
					return;
				}else{
					addIp(ip.trim());
					dialog.dismiss();
				}
			}
		});

		TextView dlg_cancel = (TextView) dialog.findViewById(R.id.dlg_cancel);
		dlg_cancel.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
		dlg_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Highlights the button of the given mode and shows the other two plain; any other value
	 * leaves all three unchanged.
	 */
	private void updateViewType(int type) {
		switch (type) {
		// 禁止网络
		case 0:
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list_press));

			break;

		// 网络黑名单
		case 1:
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list_press));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));

			break;

		// 网络白名单
		case 2:
			networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list_press));
			networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
			networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));

			break;
		}
	}

	/**
	 * Public so that the controller can apply the mode read from the device. Switching mode clears
	 * all selections, so a delete after switching needs a fresh selection.
	 */
	public void updateListViewType(int type) {
		this.type = type;
		updateViewType(type);

		for (RemoteSettingNetwork tmp : list) {
			tmp.setType(type);
			tmp.setSelect(false);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * New entries take the current mode and start unselected.
	 */
	private void addIp(String ip) {
		RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
		remoteSettingNetwork.setIp(ip);
		remoteSettingNetwork.setType(type);
		remoteSettingNetwork.setSelect(false);
		list.add(remoteSettingNetwork);

		adapter.notifyDataSetChanged();
	}

	private void deleteIp() {
		// Iterator.remove lets selected entries be dropped while walking the list without a
		// ConcurrentModificationException.
		Iterator<RemoteSettingNetwork> it = list.iterator();
		while (it.hasNext()) {
			RemoteSettingNetwork tmp = it.next();
			if (tmp.isSelect()) {
				it.remove();
			}
		}

		adapter.notifyDataSetChanged();
	}
}
