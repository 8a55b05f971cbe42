/*
 * Runs a file manager screen with two pager pages, pictures at index 0 and videos at index 1, plus
 * a search box, an advanced time and host search, and an edit mode for selecting and deleting
 * files. Record files come from BusinessController or from the delegate through updateListData.
 * reloadData renames each one from its host and channel captions. The list is then split by file
 * type, written into each page fragment's arguments and adapter, and reported back through
 * updateDate. Search state is shared across methods: the text, the time range, the hosts and the
 * advanced flag. After a delete, upDateList reads that state to decide which search to run again.
 * showData must run before the adapter methods, since they index the fragment list it stores.
 */
package com.mobile.mainframe.filemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the delegate of the advanced search dialog and of both tab fragments, and listens to the
 * pager. Every edit and selection action works on the fragment at selectPagePosition.
 */
public class MfrmFileManageView extends BaseView implements
		MdlgSeniorSearch.MdlgSeniorSearchDelegate, TabFileManagerFragment.TabFileManagerFragmentDelegate,
		ViewPager.OnPageChangeListener {

	/**
	 * Callbacks to the owner of this view. Each call is guarded by an instanceof check on the
	 * delegate, so a delegate of another type receives nothing.
	 */
	public interface MfrmFileManageViewDelegate {
		public abstract void update(ArrayList<RecodeFile> recodeFiles);
		public abstract void onClickSeniorSearch(String startTime,
				String endTime, String[] host);
		public abstract void onChanageSearchFiles(String s);
		public abstract void onClickAdvSearch(List<Host> listHost);
		public abstract void updateDate(ArrayList<RecodeFile> files, ArrayList<RecodeFile> videos);
		public abstract void onClickShowPic(int position, int selectPagePosition);
		public abstract void setSeniorSearchStatus(boolean isADVSearch);
	}

	protected ImageView seniotSearchImg;
	private MdlgSeniorSearch dlgSeniorSearch;
	private EditText searchEdt;
	private ImageView selectAllImg;
	private ImageView seletcInvertImg;
	protected ImageView showAllFileImg;
	private RelativeLayout seniotSearchRL;
	private RelativeLayout relativeRL;
	private RelativeLayout filemanageRL;
	/**
	 * Trimmed text of the search box. It is lowercased only when forwarded to the delegate.
	 */
	private String searchStr;
	private String[] searchHosts;
	/**
	 * An empty string means no time filter. upDateList treats a non-empty start time as an
	 * advanced search to run again.
	 */
	private String searchStartTime;
	private String searchEndTime;
	private ImageView deleteSelectedImg;
	private Handler mHandler;
	private ImageView clearAllImg;
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout bottomEditRl;
	private ImageView bottomfileSelectDeleteImg;
	private RelativeLayout rlTitleMenu;
	private ImageView bottomfileSelectAllImg;
	private LinearLayout bottomfileSelectAllLl;
	private TabLayout tablayout;
	private ScrollViewPager viewPager;
	private FragmentFileManagerAdapter fragmentAdapter;
	private List<TabFileManagerFragment> fragments;
	
	/**
	 * File type value taken as a picture. Every other type goes to the video list.
	 */
	private final int PIC = 0x01;

	/**
	 * 0 for the pictures page, 1 for the videos page. onPageSelected updates it.
	 */
	private int selectPagePosition;

	/**
	 * Last list stored by updateListData, resetSearchStatus, onClickEdit or the full-reload branch
	 * of upDateList. upDateList splits whatever this holds.
	 */
	private ArrayList<RecodeFile> recodeFiles;

	private List<Host> listHost;

	private boolean isADVSearch = false;
	
	/**
	 * Picture and video lists as last pushed to the pages. getRecodesFiles and onClickEdit read
	 * them.
	 */
	private ArrayList<RecodeFile> files;
	
	private ArrayList<RecodeFile> videos;

	public MfrmFileManageView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void setInflate() {
		// Inflating with this as the root makes the layout's views children of this view, so the
		// findViewById calls in initViews find them.
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_filemanage, this);
	}

	@Override
	protected void initViews() {
		filemanageRL = (RelativeLayout) findViewById(R.id.relative_filemanage_layout);
		searchEdt = (EditText) findViewById(R.id.edt_filemanage_search_input);
		selectAllImg = (ImageView) findViewById(R.id.img_filemanage_selected_all);
		seletcInvertImg = (ImageView) findViewById(R.id.img_filemanage_selected_invert);
		showAllFileImg = (ImageView) findViewById(R.id.img_filemanage_show_all);
		deleteSelectedImg = (ImageView) findViewById(R.id.img_filemanage_delete_file);
		seniotSearchImg = (ImageView) findViewById(R.id.img_filemanage_up_seach);
		seniotSearchRL = (RelativeLayout) findViewById(R.id.rl_filemanage_up_seach);
		relativeRL = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
		clearAllImg = (ImageView) findViewById(R.id.img_filemanage_search_delete);
		// Created once. The dialog reports its choice back through onClickSeniorSearch.
		dlgSeniorSearch = new MdlgSeniorSearch(context);
		dlgSeniorSearch.setDelegate(this);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		bottomEditRl = (RelativeLayout) findViewById(R.id.rl_bottom_edit);
		bottomfileSelectAllImg = (ImageView) findViewById(R.id.img_file_select_all);
		bottomfileSelectAllLl = (LinearLayout) findViewById(R.id.ll_file_select_all);
		bottomfileSelectDeleteImg = (ImageView) findViewById(R.id.img_file_select_del);
		rlTitleMenu = (RelativeLayout) findViewById(R.id.rl_title_menu);
		tablayout = (TabLayout) findViewById(R.id.filemanager_tablayout);
		viewPager = (ScrollViewPager)findViewById(R.id.filemanager_viewpager);
		viewPager.addOnPageChangeListener(this);
		// With two pages, a limit of 2 keeps both fragments created, so the adapters reached
		// through the fragments stay alive while switching tabs.
		viewPager.setOffscreenPageLimit(2);
		// Must follow the lookup of searchEdt, since it attaches the text watcher to it.
		checkInput();
	}
	
	/**
	 * Expects at least two fragments, in order pictures then videos. Fragments are added to the
	 * fragment manager of the static MainActivity instance, and both report back to this view.
	 */
	public void showData(List<TabFileManagerFragment> fragments, List<ShareType> shareTypeList) {
		this.fragments = fragments;
		fragmentAdapter = new FragmentFileManagerAdapter(context, MainActivity.getInstanceActivity().getSupportFragmentManager(), fragments, shareTypeList);
		viewPager.setAdapter(fragmentAdapter);
		tablayout.setupWithViewPager(viewPager);
		fragments.get(0).setDelegate(this);
		fragments.get(1).setDelegate(this);
		// Insets each tab by 35 dp on both sides.
		setUpIndicatorWidth(tablayout,35,35);
	}

	/**
	 * Reads TabLayout's private "slidingTabIndicator" field (design library 28) by reflection to get the LinearLayout holding
	 * the tab views. Each tab is then resized so the indicator is inset by the given dp margins.
	 */
	private void setUpIndicatorWidth(TabLayout tabLayout,int leftWith,int rightWith) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
        	  if (tabStrip != null)
                  layout = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the row evenly among the tabs. For example, two
                // tabs on a 360 dp row get 180 dp each, and 35 dp margins on each side leave 110
                // dp of tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // Margin start and end need API 17, so older devices only get the even split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(DensityUtil.dip2px(context,leftWith));
                    params.setMarginEnd(DensityUtil.dip2px(context,rightWith));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Renames each file in place as host caption, dash, channel caption, then the start time in
	 * parentheses, using the first channel whose id equals the file's channel id. Host Lobby with
	 * channel Cam1 and start 10:00:00 gives Lobby-Cam1(10:00:00). Files with no matching channel
	 * keep their name, and a null list does nothing.
	 */
	public void reloadData(ArrayList<RecodeFile> recodeFiles){
		if(recodeFiles!=null){
			List<Host> list = LogonController.getInstance().getAllHostList();
			for(RecodeFile recodeFile:recodeFiles){
				if(recodeFile!=null){
					boolean blHasFound = false;
					for(Host host:list){
						if(host!=null){
							for(Channel channel:host.getChannels()){
								if(channel!=null&&recodeFile.getStrChannelId().equals(channel.getStrId())){
									recodeFile.setStrFileName(host.getStrCaption()+"-"+channel.getStrCaption()+"("+recodeFile.getStrStartTime()+")");
									blHasFound = true;
									break;
								}
							}
							// Stops scanning further hosts once a channel matched, so the first
							// matching host wins.
							if(blHasFound){
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores the list before the guard, so files is kept even when showData has not yet run.
	 */
	public void initFileAdapter(ArrayList<RecodeFile> recodeFiles) {
		this.files = recodeFiles;
		if (fragments == null || fragments.size() == 0) {
			return;
		}
		// a page whose view the pager makes after the load shows the files from its arguments
		fragments.get(0).getArguments().putSerializable("recodeFiles", recodeFiles);
		// A null or empty list switches the page to its no-data view.
		if(recodeFiles != null && recodeFiles.size() > 0){
			fragments.get(0).setNoDataView(false);
		}else{
			fragments.get(0).setNoDataView(true);
		}
		// The adapter and list view exist only once the page's view was made. Until then the page
		// relies on the arguments set above.
		if(fragments.get(0).getListViewAdapter()!=null && fragments.get(0).getExPandListView() != null){
			fragments.get(0).getListViewAdapter().update(recodeFiles);
			fragments.get(0).getExPandListView().setAdapter(fragments.get(0).getListViewAdapter());
			// Expands the groups after the adapter is reattached.
			fragments.get(0).getListViewAdapter().openGroup(fragments.get(0).getExPandListView());
		}
	}

	/**
	 * Requires showData to have run, since it indexes fragments directly.
	 */
	public void initVideoAdapter(ArrayList<RecodeFile> recodeFiles) {
		this.videos = recodeFiles;
		fragments.get(1).getArguments().putSerializable("recodeFiles", recodeFiles);
		if(recodeFiles != null && recodeFiles.size() > 0){
			fragments.get(1).setNoDataView(false);
		}else{
			fragments.get(1).setNoDataView(true);
		}
		if(fragments.get(1).getListViewAdapter()!=null){
			fragments.get(1).getListViewAdapter().update(recodeFiles);
			fragments.get(1).getExPandListView().setAdapter(fragments.get(1).getListViewAdapter());
			fragments.get(1).getListViewAdapter().openGroup(fragments.get(1).getExPandListView());
		}
	}

	/**
	 * Waits 300 ms on a new thread, then posts to mHandler. mHandler is created on the first call,
	 * from the page-change callback, so the post runs on the UI thread.
	 */
	private void setInputInfo() {
		if(mHandler==null){
			mHandler = new Handler();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(300);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// selectPagePosition is read when the post runs, so quick page
							// switches all use the latest page.
							if(selectPagePosition == 0){
								searchEdt
								.setHint(getResources()
										.getString(
												R.string.filemanage_search_picture_hint));
							}else{
								searchEdt
								.setHint(getResources()
										.getString(
												R.string.filemanage_search_video_hint));
							}
							// Resetting also reloads the full list into both pages, dropping any
							// search made on the previous page.
							resetSearchStatus();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Fires on every change, including setText("") from the clear button, clearNormalSearch and
	 * resetSearchStatus. Each of those therefore sends a search for the empty string to the
	 * delegate.
	 */
	private void checkInput() {
		searchEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 0) {
					searchStr = searchEdt.getText().toString().trim();
					if(searchStr.equals("")){
						// An empty box shows the plain icon, and any text shows the delete icon.
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
					}else{
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchdelete);
					}
					OnChanageSearchFiles(searchStr);
				}
			}
		});

	}

	/**
	 * A null list is logged and the previous host list is kept. That list is handed to the
	 * delegate when advanced search is opened.
	 */
	public void initHostData(List<Host> hosts) {
		if (hosts == null) {
			L.e("hosts == null");
		} else {
			this.listHost = hosts;
		}
	}
	
	/**
	 * Lowercases before forwarding, so "Cam" is sent as "cam". Outside advanced mode it also
	 * clears the time range, so a later upDateList reruns a text search rather than a time search.
	 */
	private void OnChanageSearchFiles(String searchStr){
		searchStr = searchStr.toLowerCase();
		if(!isADVSearch){
			searchStartTime = "";
			searchEndTime = "";
		}
  		if(searchStr != null && delegate instanceof MfrmFileManageViewDelegate){
			((MfrmFileManageViewDelegate)delegate).onChanageSearchFiles(searchStr);
		}
	}
	public void closeSoftKeyBoard(){
  		InputMethodManager imm = (InputMethodManager) context
  				.getSystemService(Context.INPUT_METHOD_SERVICE);
  		// Uses the search box's window token, so it hides the keyboard opened for that box.
  		imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
	}

	@Override
	protected void addListener() {
		selectAllImg.setOnClickListener(this);
		seletcInvertImg.setOnClickListener(this);
		deleteSelectedImg.setOnClickListener(this);
		seniotSearchImg.setOnClickListener(this);
		seniotSearchRL.setOnClickListener(this);
		clearAllImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		showAllFileImg.setOnClickListener(this);
		bottomfileSelectAllLl.setOnClickListener(this);
		bottomfileSelectDeleteImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		// Tapping the background only hides the keyboard.
		case R.id.relative_filemanage_layout:
			closeSoftKeyBoard();
			break;
		case R.id.img_filemanage_selected_all:
			break;
		case R.id.img_filemanage_selected_invert:
			closeSoftKeyBoard();
			selectInvertView();
			break;
		case R.id.img_filemanage_delete_file:
			onClickEdit();
			break;
		case R.id.img_filemanage_up_seach:
		case R.id.rl_filemanage_up_seach:
			closeSoftKeyBoard();
			// Clearing the text goes through the watcher, so a plain text search is dropped before
			// the advanced search dialog is requested.
			clearNormalSearch();
			if(delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate) delegate).onClickAdvSearch(listHost);
			}
			break;
		case R.id.img_filemanage_search_delete:
			searchEdt.setText("");
			break;
		case R.id.img_filemanage_show_all:
			// Leaves advanced mode, tells the delegate, then clears every filter and reloads the
			// full list.
			isADVSearch = false;
			if(delegate instanceof MfrmFileManageViewDelegate){
				((MfrmFileManageViewDelegate) delegate).setSeniorSearchStatus(isADVSearch);
			}
			resetSearchStatus();
			break;
		case R.id.img_file_select_del:
			deleteFileManage();
			break;
		case R.id.ll_file_select_all:
			closeSoftKeyBoard();
			// Toggles on the adapter's all-selected flag. The delete icon is highlighted only when
			// everything ends up selected.
			if(fragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()){
				selectCancelAll();
				onClickChangeDeleteStatus(false);
			}else{
				selectAllView();
				onClickChangeDeleteStatus(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles edit mode on the current page. Leaving it clears the selection, resets both bottom
	 * icons, shows the tabs and unlocks swiping. Entering it hides the tabs and locks the pager,
	 * so the selection stays on one page.
	 */
	private void onClickEdit(){
		closeSoftKeyBoard();
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		reloadData(recodeFiles);
		if(fragments.get(selectPagePosition).getListViewAdapter().getEdit()){
			fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			closeEditStatus();
		}else{
			tablayout.setVisibility(View.INVISIBLE);
			viewPager.setNoScroll(true);
			// An empty list on the current page shows a toast and restores the tabs and swiping
			// without entering edit mode.
			if(selectPagePosition == 0){
				if(files == null || files.size() == 0){
					T.showShort(context, R.string.file_manage_can_not_edit);
					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
				}
			}else{
				if(videos == null || videos.size() == 0){
					T.showShort(context, R.string.file_manage_can_not_edit);
					viewPager.addOnPageChangeListener(this);
					tablayout.setVisibility(View.VISIBLE);
					viewPager.setNoScroll(false);
					return;
				}
			}
			openEditStatus();
		}
	}
	
	public void setADVSearch(boolean isADVSearch){
		this.isADVSearch = isADVSearch;
	}
	
	
	
	public void clearNormalSearch(){
		if(searchEdt != null){
			searchEdt.setText("");
		}
	}
	
	/**
	 * setText("") sends an empty search through the watcher. The time range and hosts are then
	 * cleared, the show-all button is hidden, and the full list from BusinessController is pushed
	 * into both pages.
	 */
	private void resetSearchStatus(){
		searchEdt.setText("");
		clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
		searchStartTime = "";
		searchEndTime = "";
		searchHosts = null;
		setCannelUpSearch(false);
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		updateListData(recodeFiles);
		reloadData(recodeFiles);
	}

	private void selectCancelAll(){
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice_no);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}

	/**
	 * Acts only when the current page's adapter is in edit mode. It restores the title menu and
	 * search bar and hides the bottom edit bar.
	 */
	private void closeEditStatus(){
		if(fragments.get(selectPagePosition).getListViewAdapter().getEdit()){
			bottomEditRl.setVisibility(View.GONE);
			rlTitleMenu.setVisibility(View.VISIBLE);
			relativeRL.setVisibility(View.VISIBLE);
			deleteSelectedImg.setImageResource(R.drawable.device_list_edit_delete);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Does nothing when nothing is selected. Otherwise it asks for confirmation first, and the
	 * files are deleted only from the dialog's listener.
	 */
	private void deleteFileManage() {
		if(fragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() > 0){
			final CommomDialog commomDialog = new CommomDialog(context,
					R.style.dialog);
			commomDialog.show();
			commomDialog.setTitle(getResources().getString(
					R.string.filemanage_delete_file_issure));
			commomDialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					deleteItems(fragments.get(selectPagePosition).getListViewAdapter().getSelectList());
					onClickChangeDeleteStatus(false);
				}
			});
		}
	}
	
	/**
	 * Records an analytics event, shows the progress bar, then deletes on the Timer thread. The
	 * context is cast to Activity so the refresh can run on the UI thread.
	 */
	protected void deleteItems(final List<RecodeFile> selectList) {
		MobclickAgent.onEvent(context,"android_delete_btn_click", ViewMap.view(MfrmFileManageController.class));
		circleProgressBarView.showProgressBar(); // 显示进度条
		final Timer timer = new Timer();
		final Activity activity = (Activity) context;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				for (int i = 0; i < selectList.size(); i++) {
					// Each id is parsed as an int. A non-zero result is logged as a failure and
					// the loop goes on with the next file.
					if (BusinessController.getInstance()
							.deleteRecordFile(
									Integer.parseInt(selectList.get(i).getStrId()))
							!= 0) {
						L.e("delete"
								+ selectList.get(i).getStrFileName() + "fail");
					}
				}
				// The task runs once with zero delay, and cancelling ends the timer's thread after
				// it.
				timer.cancel();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						circleProgressBarView.hideProgressBar();
						// Runs on the UI thread, since upDateList touches views.
						upDateList();
					}
				});
			}
		};
		timer.schedule(timerTask, 0);
	}
	
	/**
	 * Picks the refresh after a delete. A set time range, with empty text or advanced mode on,
	 * exits edit mode and reruns the advanced search, then the text filter if text is set. Text
	 * with no time range reruns the text search. Otherwise the full list is reloaded. For example,
	 * text "cam" with start time "" takes the second branch.
	 */
	public void upDateList() {
		if ((searchStartTime != null && !"".equals(searchStartTime)) && (searchStr == null || searchStr.equals("") || isADVSearch)) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();
			setCannelUpSearch(false);
			if(delegate instanceof MfrmFileManageViewDelegate){
				((MfrmFileManageViewDelegate)delegate).onClickSeniorSearch(searchStartTime,
						searchEndTime, searchHosts);
			}
			if(searchStr != null && !"".equals(searchStr)){
				((MfrmFileManageViewDelegate)delegate).onChanageSearchFiles(searchStr);
			}
		} else if((searchStr != null && !searchStr.equals(""))&& (searchStartTime == null || searchStartTime.equals(""))){
			if(delegate instanceof MfrmFileManageViewDelegate){
				((MfrmFileManageViewDelegate)delegate).onChanageSearchFiles(searchStr);
			}
		} else {
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			reloadData(recodeFiles);
		}
		// An empty list leaves edit mode.
		if (recodeFiles == null || recodeFiles.size() == 0) {
			onClickChangeDeleteStatus(false);
			onClickChangeSelectStatus(false);
			closeEditStatus();
		}
		ArrayList<RecodeFile> files = new ArrayList<RecodeFile>();
		ArrayList<RecodeFile> videos = new ArrayList<RecodeFile>();
		if(recodeFiles != null){
			for(RecodeFile recodeFile:recodeFiles){
				if(recodeFile.getiFileType() == PIC){
					files.add(recodeFile);
				}else{
					videos.add(recodeFile);
				}
			}
		}
		// If either kind is empty, the tabs and swiping are restored and edit mode is closed on
		// the current page.
		if(files.size() == 0 || videos.size() == 0){
			viewPager.addOnPageChangeListener(this);
			tablayout.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(false);
			closeEditStatus();
		}
		initFileAdapter(files);
		initVideoAdapter(videos);
		if(delegate instanceof MfrmFileManageViewDelegate){
			((MfrmFileManageViewDelegate)delegate).updateDate(files, videos);
		}
	}
	
	private void selectAllView(){
		bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice);
		fragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}
	
	private void selectInvertView(){
		fragments.get(selectPagePosition).getListViewAdapter().selectInvert();
		fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Entry point for new results. For example, files of types 1, 2 and 1 give two pictures and
	 * one video. A null list gives two empty lists, so both pages show no data.
	 */
	public void updateListData(ArrayList<RecodeFile> recodeFiles2) {
		reloadData(recodeFiles2);
		this.recodeFiles = recodeFiles2;
		ArrayList<RecodeFile> files = new ArrayList<RecodeFile>();
		ArrayList<RecodeFile> videos = new ArrayList<RecodeFile>();
		if(recodeFiles2 != null){
			for(RecodeFile recodeFile:recodeFiles2){
				if(recodeFile.getiFileType() == PIC){
					files.add(recodeFile);
				}else{
					videos.add(recodeFile);
				}
			}
		}
		initFileAdapter(files);
		initVideoAdapter(videos);
		if(delegate instanceof MfrmFileManageViewDelegate){
			((MfrmFileManageViewDelegate)delegate).updateDate(files, videos);
		}
	}
	

	/**
	 * Returns the list of the page currently shown, 0 for pictures and anything else for videos.
	 */
	public ArrayList<RecodeFile> getRecodesFiles() {
		if(selectPagePosition == 0){
			return files;
		}else{
			return videos;
		}
	}
	
	/**
	 * Shows the show-all button when the filtered count differs from the total. For example, 4 of
	 * 10 files makes it visible.
	 */
	private void checkCannelUpSearch(ArrayList<RecodeFile> recodeFiles2) {
		ArrayList<RecodeFile> recodeFilesAll = BusinessController
				.getInstance().getAllRecordFiles();
		if(recodeFilesAll.size() != recodeFiles2.size()){
			showAllFileImg.setVisibility(View.VISIBLE);
		}else{
			showAllFileImg.setVisibility(View.GONE);
		}
	}
	public void setCannelUpSearch(boolean status) {
			if(status){
				showAllFileImg.setVisibility(View.VISIBLE);
			}else{
				showAllFileImg.setVisibility(View.GONE);
			}
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	public void onClickRecodeFileDetails(int position) {
		if(delegate instanceof MfrmFileManageViewDelegate){
			((MfrmFileManageViewDelegate)delegate).onClickShowPic(position,selectPagePosition);
		}
	}

	@Override
	public void onLongClickRecodeFile() {
		// A long press enters edit mode only when the current page is not already in it.
		if(!fragments.get(selectPagePosition).getListViewAdapter().getEdit()){
			onClickEdit();
		}
	}
	
	@Override
	public void onClickChangeSelectStatus(boolean status) {
		if (status) {
			bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice);
		}else{
			bottomfileSelectAllImg.setImageResource(R.drawable.device_select_choice_no);
		}
	}
	
	@Override
	public void onClickChangeDeleteStatus(boolean status) {
		if (status) {
			bottomfileSelectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
		}else{
			bottomfileSelectDeleteImg.setImageResource(R.drawable.device_list_select_delete_normal);
		}
	}
	
	/**
	 * Mirror of closeEditStatus. It acts only when not already editing, shows the bottom bar and
	 * hides the title menu and search bar.
	 */
	private void openEditStatus(){
		if(!fragments.get(selectPagePosition).getListViewAdapter().getEdit()){
			bottomEditRl.setVisibility(View.VISIBLE);
			rlTitleMenu.setVisibility(View.GONE);
			relativeRL.setVisibility(View.GONE);
			deleteSelectedImg.setImageResource(R.drawable.device_list_delete_select_cancel);
			fragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
			fragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
		}
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] host) {
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = host;
		searchStr = "";
		if(delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate)delegate).onClickSeniorSearch(startTime, endTime, host);
		}
	}
	
	/**
	 * Stores the advanced search parameters without running a search, so a later upDateList can
	 * rerun them.
	 */
	public void setOnClickSearchTime(String startTime, String endTime, String[] host){
		searchStartTime = startTime;
		searchEndTime = endTime;
		searchHosts = host;
	}
	
	
	
	public void dissPopUpWindow(){
		dlgSeniorSearch.dissPopupWindow();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		selectPagePosition = arg0;
		setInputInfo();
		if(delegate instanceof MfrmFileManageViewDelegate){
			((MfrmFileManageViewDelegate)delegate).setSeniorSearchStatus(false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
