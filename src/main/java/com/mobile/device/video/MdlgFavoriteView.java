/*
 * Shows the saved favourite groups in a popup list and switches that list between play mode and
 * edit mode. A caller opens it with showPopWindow, which installs a new MdlgFavoriteViewAdapter,
 * and refreshes it later with updateFavouriteView, which reuses that adapter. The flag field holds
 * the edit state: the edit icon toggles it, and an empty list resets it. Clicks on rows reach the
 * adapter, which passes them back here through its delegate interface. They are then relayed to
 * the MdlgFavoriteViewDelegate set by setDelegate, which must be set before any click or row
 * callback arrives.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.ArrayList;
import java.util.List;

public class MdlgFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate,
		View.OnClickListener {

	private ListView listView;

	// 适配器
	private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
	private PopupWindow popupWindow;

	private Context context;

	private MdlgFavoriteViewDelegate delegate;

	/**
	 * Tip panel whose width depends on orientation: full screen width in portrait, 200dp
	 * otherwise.
	 */
	private LinearLayout favoriterGroupViewTipLl;
	/**
	 * Background shown only while the group list is empty; tapping it does the same as tapping the
	 * save image.
	 */
	private LinearLayout favoriterGroupViewLl;
	/**
	 * Last non-null list given to showPopWindow or updateFavouriteView; the edit toggle checks its
	 * size to decide whether edit mode may start.
	 */
	private List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
	
	private TextView saveViewTxt;
	
	private ImageView editFavoriteListImg;
	private RelativeLayout relativeLayout;
	
	/**
	 * True while edit mode is on; it is handed to the adapter to choose which row buttons show,
	 * and forced to false whenever the list is empty.
	 */
	private boolean flag = false;
	
	private ImageView imgSaveView;

	public MdlgFavoriteView(Context context) {
		super();
		this.context = context;
		initViews();
	}

	/**
	 * 功能描述：初始化控件，参数及监听事件
	 */
	private void initViews() {

		relativeLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg_videoplay_favirote, null);

		listView = (ListView) relativeLayout
				.findViewById(R.id.listView_favorite);
		// Empty header row, added before any adapter is set, since older platform versions reject
		// addHeaderView after setAdapter; the adapter's row buttons carry their own positions, so
		// the extra header row does not shift them.
		listView.addHeaderView(new ViewStub(context));

		saveViewTxt = (TextView) relativeLayout.findViewById(R.id.txt_video_viewcollection);
		saveViewTxt.setOnClickListener(this);
		
		editFavoriteListImg = (ImageView) relativeLayout.findViewById(R.id.edit_favorite_list);
		editFavoriteListImg.setOnClickListener(this);

		favoriterGroupViewLl = (LinearLayout) relativeLayout
				.findViewById(R.id.ll_favoriter_group_view_background);
		favoriterGroupViewLl.setOnClickListener(this);

		favoriterGroupViewTipLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background_tip);
		// Portrait check: for example, 1080 wide by 1920 high is portrait, so the tip takes all
		// 1080 pixels.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)favoriterGroupViewTipLl.getLayoutParams();
			params.width = ScreenUtils.getScreenWidth(context);
			favoriterGroupViewTipLl.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)favoriterGroupViewTipLl.getLayoutParams();
			params.width = DensityUtil.dip2px(context, 200.0F);
			favoriterGroupViewTipLl.setLayoutParams(params);
		}
		
		imgSaveView = (ImageView) relativeLayout.findViewById(R.id.img_save_view);
		imgSaveView.setOnClickListener(this);
		
		// The popup wraps the inflated layout once; its size, focus and background are set on each
		// show.
		popupWindow = new PopupWindow(relativeLayout);
		
	}

	/**
	 * 功能描述：显示收藏界面
	 * 
	 * @param parent
	 * @param screenheight
	 * @param horscreenwidth
	 * @param yoff
	 * @param list
	 */
	public void showPopWindow(View parent, int screenheight,
			int horscreenwidth, int yoff, List<FavouriteGroup> list) {
		// 为listview设置adapter
		if (list == null) {
			L.e("list == null");
		} else {
			this.list = list;
			// An empty list leaves nothing to edit, so edit mode is cleared and the save image and
			// empty background are shown.
			if (list.size() <= 0) {
				flag = false;
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				// A non-empty list keeps the current mode and only picks the matching edit icon.
				editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector : R.drawable.videoplay_favorite_list_edit_selector);
				favoriterGroupViewLl.setVisibility(View.GONE);
			}
			// A new adapter is built on every show with the current mode; updateFavouriteView
			// later reuses it.
			mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, list,flag);
			listView.setAdapter(mdlgFavoriteViewAdapter);
			mdlgFavoriteViewAdapter.setDelegate(this);
		}
		// The content is laid out three times as wide as the popup itself, which is horscreenwidth
		// wide.
		int screnwidth = 3 * horscreenwidth;
		ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
		if (params == null) {
			params = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// -1 is MATCH_PARENT.
		params.height = -1;
		params.width = screnwidth;
		relativeLayout.setLayoutParams(params);

		popupWindow.setHeight(screenheight);
		popupWindow.setWidth(horscreenwidth);
		popupWindow.setFocusable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		BitmapDrawable drawable = new BitmapDrawable(null, "");

		popupWindow.setBackgroundDrawable(drawable);
		
		// Integer maths puts the popup two thirds across the screen: on a 1920-pixel-wide screen,
		// 2 * 1920 / 3 = 1280.
		int xoff = 2 * ScreenUtils.getScreenWidth(context) / 3;
		
		// When LanguageUtil.isNeedTurn reports true, the popup opens at the anchor's left edge
		// instead.
		if (LanguageUtil.isNeedTurn(context)) {
			xoff = 0;
		}
		popupWindow.showAsDropDown(parent, xoff, yoff);
	}

	/**
	 * 功能描述：更新数据列表
	 * 
	 * @param list
	 */
	public void updateFavouriteView(List<FavouriteGroup> list) {
		if (list == null) {
			L.e("list == null");
		} else {
			this.list = list;
			if (list.size() <= 0) {
				flag = false;
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				favoriterGroupViewLl.setVisibility(View.GONE);
				editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector : R.drawable.videoplay_favorite_list_edit_selector);
			}
			// Needs an adapter from an earlier showPopWindow call with a non-null list, because
			// only that method creates it.
			mdlgFavoriteViewAdapter.updateFavouriteView(list,flag);
			mdlgFavoriteViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 功能描述：关闭界面
	 */
	public void hidePopWindow() {
		popupWindow.dismiss();
	}

	/**
	 * Relays a row's play request unchanged to the outer delegate.
	 */
	@Override
	public void onClickStartPlayFavoutite(List<Channel> channels, int screencount) {
		delegate.onClickStartPlayFavoutite(channels, screencount);
	}

	public void setDelegate(MdlgFavoriteViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty background and the save image share one action.
		case R.id.ll_favoriter_group_view_background:
		case R.id.img_save_view:
			delegate.onClickFavoriteViewBtn();
			break;
		case R.id.edit_favorite_list:
			// Leaving edit mode always works; entering it needs at least one group.
			if(flag){
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
				flag = false;
			}else{
				if(list.size()>0){
					imgSaveView.setVisibility(View.GONE);
					editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_complete_selector);
					flag = true;
				}else{
					// With no groups, only the icon changes, and the adapter is left untouched.
					editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
					return;
				}
			}
			mdlgFavoriteViewAdapter.updateFavouriteView(list,flag);
			mdlgFavoriteViewAdapter.notifyDataSetChanged();
			
			// Empty background visibility follows the list size after each toggle.
			if(list.size() <= 0){
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				favoriterGroupViewLl.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public interface MdlgFavoriteViewDelegate {
		/**
		 * 切换同一路下开始收藏点
		 */
		void onClickFavoriteViewBtn();

		/**
		 * 功能描述：开始播放收藏的通道
		 * 
		 * @param channels
		 *            需要播放的通道
		 * @param screencount
		 *            当前分屏的数量
		 */
		void onClickStartPlayFavoutite(List<Channel> channels, int screencount);

		/**
		 * 是否保持在线
		 * @return
		 */
		boolean keepOnLine();
		
		/**
		 * 功能描述：删除一个分组
		 * 
		 * @param position
		 *            需要删除的位置信息
		 */
		void onClickDelete(int position);
		
		/**
		 * 功能描述：编辑一个分组
		 * 
		 * @param favouriteGroup
		 *            需要编辑的分组
		 */
		void onclickEditGroupName(FavouriteGroup favouriteGroup);
	}

	@Override
	public boolean keepOnLine() {
		// Relays the adapter's query to the outer delegate and returns that delegate's answer.
		return delegate.keepOnLine();
	}

	@Override
	public void onClickDelete(int position) {
		delegate.onClickDelete(position);
	}

	@Override
	public void onclickEditGroupName(FavouriteGroup favouriteGroup) {
		delegate.onclickEditGroupName(favouriteGroup);
	}
}
