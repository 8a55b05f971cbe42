/*
 * Renders the network filter screen: three selectors for the filter mode, a ListView of IP
 * entries, add and delete dialogs, and save and back controls forwarded to a delegate. The field
 * type holds the selected mode, with 2 for the white list, 1 for the black list and 0 for disabled
 * filtering, and it is sent with the list on save. The list is the object passed to initData, so
 * the controller and this view edit the same entries. Each change to the list or to an entry's
 * type or selection ends with notifyDataSetChanged on the adapter bound to that list.
 */
package com.mobile.device.remotesetting;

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

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 远程设置网络配置界面view
 */
public class MfrmRemoteSettingNetworkConfigurationView extends BaseView {

	/**
	 * Entries shown and saved; each carries an IP, a type and a selection flag.
	 */
	private List<RemoteSettingNetwork> list;

	private ListView dataListView;
	/**
	 * Current filter mode; it starts at 2 in initData and changes through the selectors or
	 * updateListViewType.
	 */
	private int type;
	private RelativeLayout networkWhiteListRL;
	private RelativeLayout networkBlackListRL;
	private RelativeLayout networkDisableListRL;

	private ImageButton networkWhiteListImgBtn;
	private ImageButton networkBlackListImgBtn;
	private ImageButton networkDisableListImgBtn;
	private Host host;

	private ImageView backImg;
	private ImageButton addImgBtn;
	private ImageButton deleteImgBtn;
	private Button saveBtn;
	private ImageView saveImg;

	/**
	 * Public so the controller can show and hide it around its SDK tasks.
	 */
	public CircleProgressBarView circleProgressBarView;

	private RemoteSettingNetworkListViewAdapter adapter;

	public MfrmRemoteSettingNetworkConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
		        R.layout.activity_remote_setting_network_configuration_view, this);
	}

	@Override
	public void initData(Object... params) {

		// params[0] is the entry list and params[1] the Host, and a null list is replaced by a new
		// empty one. Either way the mode starts at 2 until the controller reports the device's
		// type.
		if (params[0] != null) {
			list = (List<RemoteSettingNetwork>) params[0];
			type = 2;
		} else {
			list = new ArrayList<RemoteSettingNetwork>();
			type = 2;
		}

		if (params[1] != null) {
			host = (Host) params[1];
		}

		// initListView and updateViewType use the views found in initViews, so those fields must
		// already be set.
		this.initListView();
		this.updateViewType(type);
		
	}

	private void initListView() {
		// The adapter is created only on the first call and stays bound to the list given at that
		// time.
		if (adapter == null) {
			adapter = new RemoteSettingNetworkListViewAdapter(context, list);
		}
		dataListView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		// The fields found here are used by addListener, initListView and updateViewType.
		networkWhiteListRL = (RelativeLayout) this.findViewById(R.id.rl_network_white_list);
		networkBlackListRL = (RelativeLayout) this.findViewById(R.id.rl_network_black_list);
		networkDisableListRL = (RelativeLayout) this.findViewById(R.id.rl_network_disable_list);
		networkWhiteListImgBtn = (ImageButton) this.findViewById(R.id.imgbtn_network_white_list);
		networkBlackListImgBtn = (ImageButton) this.findViewById(R.id.imgbtn_network_black_list);
		networkDisableListImgBtn = (ImageButton) this
		        .findViewById(R.id.imgbtn_network_disable_list);

		backImg = (ImageView) this
		        .findViewById(R.id.img_remote_setting_network_configuration_back);
		addImgBtn = (ImageButton) this
				.findViewById(R.id.imgbtn_remote_setting_network_configuration_add);
		deleteImgBtn = (ImageButton) this
				.findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);
		saveBtn = (Button) this.findViewById(R.id.btn_remote_setting_network_configuration_save);
		saveImg = (ImageView) this.findViewById(R.id.img_remote_setting_network_configuration_save);

		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);

		dataListView = (ListView) this.findViewById(R.id.listview_network_name_list);
	}

	@Override
	protected void addListener() {
		// Each mode has both a row and an image button wired to the same handling, and the two
		// save controls are also handled alike.
		networkWhiteListRL.setOnClickListener(this);
		networkBlackListRL.setOnClickListener(this);
		networkDisableListRL.setOnClickListener(this);
		networkWhiteListImgBtn.setOnClickListener(this);
		networkBlackListImgBtn.setOnClickListener(this);
		networkDisableListImgBtn.setOnClickListener(this);

		backImg.setOnClickListener(this);
		addImgBtn.setOnClickListener(this);
		deleteImgBtn.setOnClickListener(this);
		
		saveBtn.setOnClickListener(this);
		saveImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {

		switch (v.getId()) {
			// 保存
			case R.id.btn_remote_setting_network_configuration_save:
			case R.id.img_remote_setting_network_configuration_save:
				// The delegate receives the live list and current mode; nothing happens if the
				// delegate does not implement this interface.
				if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
					((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickSave(
							list, type);
				}
				break;
			// 返回
			case R.id.img_remote_setting_network_configuration_back:
				if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
					((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickBack();
				}
				break;
			// 黑名单
			case R.id.rl_network_black_list:
			case R.id.imgbtn_network_black_list:
				// Switching mode rewrites the type of every entry and clears all selections, not
				// only the highlighted selector.
				type = 1;
				this.updateViewType(type);
				this.updateListViewType(type);
				break;
			// 禁用名单过滤
			case R.id.rl_network_disable_list:
			case R.id.imgbtn_network_disable_list:
				type = 0;
				this.updateViewType(type);
				this.updateListViewType(type);
				break;
			// 白名单
			case R.id.rl_network_white_list:
			case R.id.imgbtn_network_white_list:
				type = 2;
				this.updateViewType(type);
				this.updateListViewType(type);
				break;
			// 增加
			case R.id.imgbtn_remote_setting_network_configuration_add:
				this.showAddDialog();
				break;
			case R.id.imgbtn_remote_setting_network_configuration_delete:
					// 判断是否有可删除ip
				if (list.size() == 0) {
					T.showShort(context, context.getResources().getString(R.string.remote_setting_network_configuration_no_ip_delete));
					break;
				}

				int count = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isSelect()) {
						count++;
					}
				}
				if (count == 0) {
					T.showShort(
							context,
							getResources().getString(
									R.string.device_alarm_delete_plz_select));
					break;
				} else {
					this.showDeleteDialog();
				}

				break;
			default:
				break;
		}
	}

	private void showDeleteDialog() {
		// deleteIp runs when the dialog's close listener fires, and nothing here dismisses the
		// dialog.
		CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
		commomDialog.show();
		commomDialog.setTitle(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
		commomDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				deleteIp();
			}
		});
	}

	private void showAddDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.remote_setting_network_dialog_add);
		dialog.setCanceledOnTouchOutside(false);

		TextView title = (TextView) dialog.findViewById(R.id.txt_title);
		title.setText(context.getResources()
				.getString(
						R.string.remote_setting_network_configuration_ip));
		// The title is fixed at 286 dp, converted to pixels for the current screen density.
		int dialogW = DensityUtil.dip2px(context, 286.0F);
		ViewGroup.LayoutParams params = title.getLayoutParams();
		params.width = dialogW;
		title.setLayoutParams(params);
		final EditText inputTxt = (EditText) dialog.findViewById(R.id.edittxt_input_ip);
		inputTxt.setSingleLine(true);
		TextView sureTxt = (TextView) dialog.findViewById(R.id.dlg_sure);
		sureTxt.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
		sureTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed and must be non-empty and pass CheckIP; it must also not
				// exactly equal an existing entry's IP, and the list must hold fewer than 16
				// entries. For example, with 16 entries an otherwise valid new IP is rejected with
				// the limit message and the dialog stays open; only a successful add dismisses it.
				String addText = inputTxt.getText().toString().trim();
				if (!TextUtils.isEmpty(addText) && CheckInput.CheckIP(addText)) {
					if(list.size() > 0) {
						for(int i = 0;i<list.size();i++) {
							if(addText.trim().equals(list.get(i).getIp())) {
								T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_exists));
								return;
							}
						}
					}
					if(list.size() >= 16) {
						T.showShort(context, context.getResources().getString(R.string.remote_setting_net_configuration_ip_max_16));
					} else {
						addIp(addText.trim());
						dialog.dismiss();
					}
				} else {
					T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
				}
			}
		});
		TextView cancelTxt = (TextView) dialog.findViewById(R.id.dlg_cancel);
		cancelTxt.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
		cancelTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 根据过滤类型更新设置
	 */
	private void updateViewType(int type) {
		// Shows the pressed drawable on the selector for the given mode and the normal drawable on
		// the other two; a value other than 0, 1 or 2 leaves all three unchanged.
		switch (type) {
			case 0:
				networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_white_list));
				networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_black_list));
				networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_disable_list_press));
				break;
			case 1:
				networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_white_list));
				networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_black_list_press));
				networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_disable_list));
				break;
			case 2:
				networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_white_list_press));
				networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_black_list));
				networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
				        R.drawable.network_disable_list));
				break;
			default:
				break;
		}
	}

	/**
	 * Called by the controller after parsing the device's reply and by the selectors. It stores
	 * the mode, updates the selectors and resets every entry to the new type with no selection
	 * before refreshing the list.
	 */
	public void updateListViewType(int type) {
		this.type = type;
		this.updateViewType(type);
		for (RemoteSettingNetwork info : list) {
			info.setType(type);
			info.setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}

	private void addIp(String ip) {
		// New entries take the current mode and start unselected; the add dialog has already
		// checked the format, duplicates and the limit of 16.
		RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
		remoteSettingNetwork.setIp(ip);
		remoteSettingNetwork.setType(type);
		remoteSettingNetwork.setSelect(false);
		list.add(remoteSettingNetwork);
		adapter.notifyDataSetChanged();
	}
	
	private void deleteIp() {
		// Removes through the iterator so entries can be dropped during traversal without a
		// ConcurrentModificationException; all selected entries go in one pass.
		Iterator<RemoteSettingNetwork> it = list.iterator();
		while (it.hasNext()) {
			RemoteSettingNetwork im = it.next();
			if (im.isSelect()) {
				it.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Implemented by the controller; onClickSave receives the view's own list object and its
	 * current mode.
	 */
	public interface MfrmRemoteSettingNetworkConfigurationViewDelegate {

		public void onClickSave(List<RemoteSettingNetwork> list, int type);

		public void onClickBack();
	}
}
