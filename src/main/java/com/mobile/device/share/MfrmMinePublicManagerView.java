/*
 * Shows the user's own published channels, grouped by host, in an expandable list, and forwards
 * every toolbar click to a MfrmMyShareViewDelegate. A caller passes data and the selection mode to
 * showPublicDevices, which stores the list and the mode that the click handlers then read. In
 * selection mode, tapping a channel or host toggles selection flags on the list items in place,
 * and the select-all label is kept in step. Otherwise, tapping a channel opens a dialog for
 * editing its name and share type. The dialog's state is kept in fields and read back when the
 * confirm click is routed through onClickListener.
 */
package com.mobile.device.share;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.device.video.DialogShareTypeGridViewAdapter;
import com.mobile.mainframe.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/*
 * 类描述：我的发布管理界面
 */
public class MfrmMinePublicManagerView extends BaseView implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener {

	/**
	 * Progress indicator looked up in initViews and left public so other classes can drive it.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ExpandableListView expandablelistview;
	/**
	 * List last passed to showPublicDevices; the adapter and both click handlers work on these
	 * same objects, so selection changes made here mutate the caller's items.
	 */
	private List<PublicHost> publicHosts = null;
	// 取消分享
	private TextView cancelShareText;
	private RelativeLayout selectAllstatusRl;
	private TextView selectAllstatustv;
	private RelativeLayout cannelRl;
	private TextView cannelTxt;
	private ImageView editMyShareImg;
	private PublicDevicesAdapter adapter;
	private ImageView backImg;
	private RelativeLayout backRL;
	// 没有数据
	private LinearLayout noDataLl;
	private TextView noDataTxt;
	/**
	 * True puts the list in multi-select mode; false makes a channel tap open the edit dialog.
	 */
	private boolean longClick = false;
	/**
	 * Share types shown in the open edit dialog; replaced each time showModifyDialog runs and read
	 * by the confirm branch.
	 */
	private ArrayList<ShareType> data;
	private DialogShareTypeGridViewAdapter modifyAdapter;
	/**
	 * Index into data of the type chosen in the dialog, or -1 when none is chosen.
	 */
	private int shareTypePosition;
	private GridView gridview;
	/**
	 * Channel being edited in the dialog, handed back to the delegate on confirm.
	 */
	private PublicChannel publicChannel;
	private EditText editText;
	private AlertDialog alertDialog;

	public MfrmMinePublicManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 提供此接口去设置各个界面中的控件的点击事件监听，业务处理；
	 */
	public interface MfrmMyShareViewDelegate {
		/**
		 * 取消公共分享
		 */
		void onClickCannelShare();

		/**
		 * 点击全选事件
		 */
		void onClickSelectAll();

		/**
		 * 点击取消事件
		 */
		void onClickSelectCannel();

		/**
		 * 设置可编辑点击事件
		 */
		void onItemEditClick();

		/**
		 * 点击编辑
		 * 
		 * @param shareName
		 * @param oid
		 * @param device
		 */
		void onClickModifyName(String shareName, String oid,
				PublicChannel device);

		/**
		 * 点击返回
		 */
		void onClickBack();
	}

	/**
	 * 该方法中加载界面布局；
	 */
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_my_share_view, this);

	}

	/**
	 * 赋数据的方法。
	 */
	@Override
	public void initData(Object... data) {

	}

	/**
	 * 该方法中进行所有的控件初始化
	 */
	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
		cancelShareText = (TextView) findViewById(R.id.text_mine_cancel_share);
		selectAllstatusRl = (RelativeLayout) findViewById(R.id.rl_select_state);
		selectAllstatustv = (TextView) findViewById(R.id.txt_select_state);
		cannelRl = (RelativeLayout) findViewById(R.id.rl_cannel);
		cannelTxt = (TextView) findViewById(R.id.txt_cannel);
		noDataLl = (LinearLayout) findViewById(R.id.ll_public_no_data);
		noDataTxt = (TextView) findViewById(R.id.txt_no_data);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		editMyShareImg = (ImageView) findViewById(R.id.img_edit_myshare_select);
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
	}

	/**
	 * 该方法中完成所有控件的点击事件监听
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		expandablelistview.setOnChildClickListener(this);
		expandablelistview.setOnGroupClickListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		expandablelistview.setOnChildClickListener(this);
		cancelShareText.setOnClickListener(this);
		selectAllstatustv.setOnClickListener(this);
		selectAllstatusRl.setOnClickListener(this);
		cannelRl.setOnClickListener(this);
		cannelTxt.setOnClickListener(this);
		editMyShareImg.setOnClickListener(this);
		backRL.setOnClickListener(this);

	}

	/**
	 * Shows the empty-state panel with the given text and disables the edit icon, dimming it to
	 * 30% opacity; the list itself is not hidden.
	 */
	public void setNoDataText(String str) {
		noDataLl.setVisibility(View.VISIBLE);
		noDataTxt.setText(str);

		editMyShareImg.setAlpha(0.3f);
		editMyShareImg.setClickable(false);
	}

	/**
	 * Swaps between two toolbars: true shows cancel-share, cancel and select-all and hides back
	 * and edit; false does the reverse, so the two sets are never visible together.
	 */
	public void isShowBtn(boolean isShow) {
		if (isShow) {
			cancelShareText.setVisibility(View.VISIBLE);
			cannelRl.setVisibility(View.VISIBLE);
			selectAllstatusRl.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
			editMyShareImg.setVisibility(View.GONE);

		} else {
			cancelShareText.setVisibility(View.GONE);
			cannelRl.setVisibility(View.GONE);
			selectAllstatusRl.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			editMyShareImg.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * True means everything is already selected, so the label offers "check none"; false offers
	 * "check all".
	 */
	public void setText(boolean flag) {
		if (flag) {
			selectAllstatustv.setText(R.string.alert_channel_checknone);
		} else {
			selectAllstatustv.setText(R.string.alert_channel_checkall);
		}
	}

	/**
	 * A null list is ignored and the previous data stays. The first call creates the adapter and
	 * expands every group; later calls only push the new list and mode into the existing adapter,
	 * so they expand nothing.
	 */
	public void showPublicDevices(List<PublicHost> list, boolean longClick) {

		if (list == null) {
			return;
		}
		publicHosts = list;
		this.longClick = longClick;

		if (adapter == null) {
			adapter = new PublicDevicesAdapter(context, publicHosts, longClick);
			expandablelistview.setAdapter(adapter);
			for (int i = 0; i < publicHosts.size(); i++) {
				expandablelistview.expandGroup(i);
			}

		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Also handles the dialog's confirm button, because showModifyDialog registers this view as
	 * its click listener.
	 */
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		// 处理编辑分类
		case R.id.dlg_text_share_sure:
			// Both failure toasts leave the dialog open. A -1 index (no type tapped) or an empty
			// type list fails the range check. The dialog is dismissed only after the delegate
			// accepts the call.
			if (editText != null) {
				String shareName = editText.getText().toString().trim();
				if (shareName.length() < 1) {
					T.showShort(context, R.string.input_share_name);
				} else if (shareTypePosition < 0
						|| shareTypePosition >= data.size()) {
					T.showShort(context, R.string.get_share_type_failed);
				} else {
					if (delegate instanceof MfrmMyShareViewDelegate) {
						((MfrmMyShareViewDelegate) delegate).onClickModifyName(
								editText.getText().toString().trim(),
								data.get(shareTypePosition).getOid(),
								publicChannel);
						alertDialog.dismiss();
					}
				}

			}
			break;

		case R.id.img_back:
		case R.id.rl_back:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_edit_myshare_select:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onItemEditClick();
			}

			break;
		case R.id.rl_cannel:
		case R.id.txt_cannel:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectCannel();
			}
			break;
		case R.id.rl_select_state:
		case R.id.txt_select_state:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickSelectAll();
			}
			break;
		case R.id.text_mine_cancel_share:
			if (delegate instanceof MfrmMyShareViewDelegate) {
				((MfrmMyShareViewDelegate) delegate).onClickCannelShare();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until showPublicDevices has created the adapter.
	 */
	private void notifyDataSetChanged() {

		if (adapter != null) {
			adapter.updataList(publicHosts, longClick);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With 3 of 3 hosts fully selected, the label becomes "check none"; with 2 of 3, it becomes
	 * "check all".
	 */
	public void updateText(int count, final int length) {
		if (count == length) {
			setText(true);
		} else {
			setText(false);
		}
	}

	/**
	 * 计算大组 选中的个数
	 * 
	 * @return
	 */
	public int getSelectGroupItemCount() {
		int count = 0;
		for (PublicHost publicHostTemp : publicHosts) {
			if (publicHostTemp.isHostPublic()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 计算子组选中的个数
	 * 
	 * @return
	 */
	private int getSelectChildItemCount(List<PublicChannel> list) {
		int count = 0;
		for (PublicChannel publicChannelTemp : list) {
			if (publicChannelTemp.isChannelSelect()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * In selection mode, the tapped channel's flag is flipped, and the host is flagged only if all
	 * its channels are now selected. With 3 channels, selecting the third of them sets the host
	 * flag, and deselecting any one clears it. The label and the list are refreshed, and true
	 * consumes the tap. Outside selection mode, the channel opens the edit dialog and false is
	 * returned.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (longClick) {
			if (publicHosts == null || publicHosts.size() < groupPosition) {
				return true;
			}
			PublicHost publicHost = publicHosts.get(groupPosition);
			if (publicHost == null) {
				return true;
			}
			List<PublicChannel> publicChannels = publicHost.getPublicChannels();
			if (publicChannels == null
					|| publicChannels.size() < childPosition) {
				return true;
			}
			PublicChannel publicChannel = publicChannels.get(childPosition);
			if (publicChannel == null) {
				return true;
			}
			if (publicChannel.isChannelSelect()) {
				publicChannel.setChannelSelect(false);
			} else {
				publicChannel.setChannelSelect(true);
			}
			int selectChildItemCount = getSelectChildItemCount(publicChannels);

			if (selectChildItemCount == publicChannels.size()) {
				publicHost.setHostPublic(true);
			} else {
				publicHost.setHostPublic(false);
			}

			// 判断外层是否全选
			int selectCount = getSelectGroupItemCount();
			// 判断外层是否全选
			int arrayCount = publicHosts.size();

			updateText(selectCount, arrayCount);
			// 刷新
			notifyDataSetChanged();

		} else {
			showModifyDialog(publicHosts.get(groupPosition).getPublicChannels()
					.get(childPosition));
			return false;
		}

		return true;
	}

	/**
	 * Builds the edit dialog for one channel. It parses the saved share types, shows them in a
	 * grid, preselects the channel's current type and prefills its name. It also wires the
	 * confirm, cancel and clear buttons. A null channel opens nothing.
	 */
	private void showModifyDialog(PublicChannel publicChanne) {

		if (null == publicChanne) {
			return;
		}
		// Share types are rebuilt from the saved JSON on every open. data always refers to this
		// dialog's list; if parsing fails a toast is shown and the list keeps what parsed.
		publicChannel = publicChanne;
		// 构建分享类型的数据
		String typeData = ShareSaveUtil.getShareTypeDataForSharedPreferences(
				context, "ShareTypeData", "shareType");
		ArrayList<ShareType> publicTemp = new ArrayList<ShareType>();
		data = publicTemp;
		JSONArray array;
		try {
			array = new JSONArray(typeData);
			for (int i = 0; i < array.length(); i++) {
				ShareType temp = new ShareType();
				temp.setOid(array.optJSONObject(i).optString("oid"));
				temp.setNameCN(array.optJSONObject(i).optString("nameCN"));
				temp.setName(array.optJSONObject(i).optString("name"));
				temp.setSelect(false);
				publicTemp.add(temp);
			}
			data = publicTemp;
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(context,
					this.getResources().getString(R.string.get_share_type_failed));
		}

		View dialog = LayoutInflater.from(context).inflate(
				R.layout.dlg_share2public, null);
		// Kept as a final local for the cancel listener and also stored in the field so the
		// confirm branch can dismiss it.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside an
		// AlertDialog.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(dialog);
		// Dialog width is fixed at 286dp converted to pixels; the height wraps its content.
		int width = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow()
				.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.alertDialog = alertDialog;
		GridView gridview = (GridView) dialog.findViewById(R.id.public_type);
		// Grid uses 3 columns when the locale's country is CN and 2 otherwise.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(2);
		}
		this.gridview = gridview;
		// The listener and the grid adapter share publicTemp, so selection flags set by a tap show
		// up when the grid refreshes.
		gridview.setOnItemClickListener(new OnItemTypeClick(publicTemp));
		// 设置添加数据的适配器
		setGridviewAdapter(publicTemp);
		TextView shareTitle = (TextView) dialog.findViewById(R.id.share_title);
		shareTitle.setText(R.string.modify_public);

		final EditText editText = (EditText) dialog
				.findViewById(R.id.dlg_shareName);
		// Only the first type whose oid equals the channel's typeId is preselected. The name is
		// prefilled only when that type matches and the channel address passes
		// checkInputChannelName.
		for (int i = 0; i < publicTemp.size(); i++) {
			if (publicChanne.getTypeId().equals(publicTemp.get(i).getOid())) {
				publicTemp.get(i).setSelect(true);
				if (CheckInput.checkInputChannelName(publicChanne
						.getChannelAddress())) {
					editText.setText(publicChanne.getChannelAddress());
				}
				break;
			}
		}

		// Cursor stays hidden until the field is tapped.
		editText.setCursorVisible(false);
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setCursorVisible(true);
			}
		});
		this.editText = editText;

		// 限制输入的字符及表情
		InputFilter limitInputChinadFilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (getResources().getConfiguration().locale.getCountry()
						.equals("CN")) {
					Boolean isInpuString;
					isInpuString = CheckInput.checkInputChannelName(source
							.toString());
					if (isInpuString == false) {
						return "";
					}
				}
				if (CheckInput.LimitInputemojiFilter(source.toString())) {
					return "";
				}

				return null;
			}
		};
		// setFilters replaces any filters already on the field, leaving this one as the only
		// filter.
		editText.setFilters(new InputFilter[] { limitInputChinadFilter });
		// 添加文本监听器
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));
		ImageView clear = (ImageView) dialog.findViewById(R.id.dlg_share_clear);
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editText.setText("");
			}
		});
		TextView sure = (TextView) dialog.findViewById(R.id.dlg_text_share_sure);
		sure.setOnClickListener(MfrmMinePublicManagerView.this);
		TextView cancel = (TextView) dialog
				.findViewById(R.id.dlg_text_share_cancel);
		// Keyboard is hidden before dismissing so it does not stay open over the list.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeSoftKeyBoard(editText);
				alertDialog.dismiss();
			}
		});
		// Touches outside the dialog do not close it, so only cancel or a successful confirm ends
		// it.
		alertDialog.setCanceledOnTouchOutside(false);
		// The confirm index starts at the preselected type. If none matched, it stays -1 until a
		// type is tapped.
		shareTypePosition = -1;
		for (int i = 0; i < publicTemp.size(); i++) {
			if (publicTemp.get(i).isSelect()) {
				shareTypePosition = i;
				break;
			}
		}
	}

	/**
	 * Makes the dialog's type grid single-select: the tapped entry is marked, every other entry is
	 * cleared, its index is stored in shareTypePosition and the grid is refreshed. Tapping
	 * position 2 of 4 types leaves only index 2 selected and sets shareTypePosition to 2. An empty
	 * list ignores taps.
	 */
	private class OnItemTypeClick implements AdapterView.OnItemClickListener {

		private ArrayList<ShareType> list;

		public OnItemTypeClick(ArrayList<ShareType> publics) {
			this.list = publics;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (list.size() >= 1) {
				list.get(position).setSelect(true);
				shareTypePosition = position;
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {

					} else {
						list.get(i).setSelect(false);
					}
				}
				modifyAdapter.notifyDataSetChanged();
			}
		}
	}

	private class LimitInputemojiFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence charSequence, int i, int i1,
				Spanned spanned, int i2, int i3) {
			Pattern emojiFilter = Pattern
					.compile(
							"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			Matcher emojiMatcher = emojiFilter.matcher(charSequence);
			if (emojiMatcher.find()) {
				T.showShort(context, R.string.share_name_not_support_emoticons);
				return "";
			}

			return null;
		}
	}

	/**
	 * Hides the keyboard through the input method service taken from MainActivity's current
	 * instance.
	 */
	public void closeSoftKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) MainActivity
				.getInstanceActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Needs the gridview field set first, which showModifyDialog does just before calling it. It
	 * creates a new grid adapter on each call and also refreshes the channel list adapter.
	 */
	public void setGridviewAdapter(ArrayList<ShareType> data) {
		if (data != null && data.size() >= 0) {
			// 设置添加数据的适配器
			modifyAdapter = new DialogShareTypeGridViewAdapter(context, data);
			gridview.setAdapter(modifyAdapter);
			adapter.notifyDataSetChanged();
		} else {
			L.e("publics == null");
		}

	}

	/**
	 * 全选组
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// In selection mode, a flagged host is cleared along with all its channels, and an
		// unflagged host is flagged with all its channels selected. The label and list are then
		// refreshed. Returning true consumes every group tap, so groups never collapse or expand
		// on click. If the channel list is null, or a null channel is met while clearing, the
		// method returns before the label is updated.
		if (longClick) {
			if (publicHosts == null || publicHosts.size() < groupPosition) {
				return true;
			}
			PublicHost publicHost = publicHosts.get(groupPosition);
			if (publicHost == null) {
				return true;
			}
			List<PublicChannel> publicChannels = publicHost.getPublicChannels();
			if (publicHost.isHostPublic()) {
				publicHost.setHostPublic(false);
				if (publicChannels == null || publicChannels.size() < 0) {
					return true;
				}
				for (PublicChannel publicChannel : publicChannels) {
					if (publicChannel != null) {
						publicChannel.setChannelSelect(false);
					} else {
						return true;
					}
				}

			} else {
				publicHost.setHostPublic(true);
				for (PublicChannel publicChannel : publicChannels) {
					publicChannel.setChannelSelect(true);
				}
			}

			// 判断外层是否全选
			int selectCount = getSelectGroupItemCount();
			// 判断外层是否全选
			int arrayCount = publicHosts.size();

			updateText(selectCount, arrayCount);
			notifyDataSetChanged();
		}

		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

}
