/*
 * Shows a list of recorded files, grouped and expandable, and passes the list's tap, long-press
 * and selection events up to an outer delegate. newInstance puts a type id and the file list into
 * the arguments bundle. onCreateViewFunc finds the views, reads those arguments back and binds the
 * files to a ListViewAdapter, which reports its events to this fragment. The fragment then
 * forwards each event unchanged to the TabFileManagerFragmentDelegate set by its owner. Tapping a
 * grid item opens the live-view screen for the matching Public entry.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.device.share.Public;
import com.mobile.device.share.PublicBaseFragment;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件管理
 */
public class TabFileManagerFragment extends PublicBaseFragment implements AdapterView.OnItemClickListener, ListViewAdapter.ListViewAdapterDelegate
{
    public static Map<String,Boolean> myShareChangeMap = new HashMap<>();

	private View view = null;

	private GridView gridview;
	private ExpandableListView exPandListView;
	private ListViewAdapter expandListViewAdapter;
	private LinearLayout noDataLl;
	/**
	 * Backs the grid: onItemClick uses the tapped position as an index into this list.
	 */
	private ArrayList<Public> publics = new ArrayList<Public>();
    public CircleProgressBarView circleProgressBarView;


    private String typeId;
    private ArrayList<RecodeFile> recodeFiles;

	private boolean flag ;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;


	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.tab_filemanagerfragment, null);
		initView();
		addListener();
        // Set only after initView and addListener have run, so lazyLoad never acts on views that
        // are not yet found or wired.
        isPrepared = true;//懒加载

        // Needs arguments set by newInstance. A fragment created any other way has no bundle, and
        // this call fails.
        typeId = getArguments().getString("typeId");
        recodeFiles = (ArrayList<RecodeFile>) getArguments().getSerializable("recodeFiles");
        lazyLoad();

		flag=false;

        // Has to come after initView, because it uses the list view and the adapter that initView
        // creates.
        initAdapter(recodeFiles);
		return view;
	}

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {
        // Proceeds only when the views exist, the fragment is visible and mHasLoadedOnce is true;
        // otherwise it returns at once.
        if(!isPrepared || !isVisible || !mHasLoadedOnce) {
            return;
        }



    }


    @Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		gridview = (GridView) view.findViewById(R.id.public_manager);
		exPandListView = (ExpandableListView) view.findViewById(R.id.listView);
        noDataLl = (LinearLayout) view.findViewById(R.id.ll_file_no_data);
        // The adapter is built with the application context and reports its events back to this
        // fragment, which forwards them to the outer delegate.
        expandListViewAdapter = new ListViewAdapter(InitApplication.getInstance().getApplicationContext());
        expandListViewAdapter.setDelegate(this);
	}
    /**
     * If this is called before onCreateViewFunc has run, the view is not there yet, so it only
     * logs and returns. Hiding uses GONE, so the empty-state view takes no layout space.
     */
    public void setNoDataView(boolean isShow){
        if(noDataLl==null){
            L.e("noDataLl == null");
          return;
        }
        if(isShow)
            noDataLl.setVisibility(View.VISIBLE);
        else noDataLl.setVisibility(View.GONE);
    }
	/**
	 * Loads the data into the adapter, attaches it, then expands the groups. openGroup comes after
	 * setAdapter because the list can only expand groups once it has its adapter. Owners may call
	 * this again later to show a new file list.
	 */
	public void initAdapter(ArrayList<RecodeFile> recodeFiles) {
        expandListViewAdapter.update(recodeFiles);
        exPandListView.setAdapter(expandListViewAdapter);
        expandListViewAdapter.openGroup(exPandListView);
	}
    public ExpandableListView getExPandListView(){
        return exPandListView;
    }

	public ListViewAdapter getListViewAdapter() {
		return expandListViewAdapter;
	}

	private void addListener() {
		gridview.setOnItemClickListener(this);
	}




	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        MobclickAgent.onEvent(context, "android_share_preview_click", ViewMap.view(TabFileManagerFragment.class));
        if ((publics == null) || (position >= publics.size())) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.share_channel_list_details_error);
            return;
        }
        Public publicItem = publics.get(position);

        // The activity is opened from MainActivity's instance, with fromType 1 and the host,
        // channel and login fields of the tapped entry.
        Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmPublicLiveController.class);
        intent.putExtra("hostId", publicItem.getHostId());
        intent.putExtra("fromType", 1);
        intent.putExtra("channelNum", publicItem.getChannelNum());
        intent.putExtra("username", publicItem.getUserName());
        intent.putExtra("password", publicItem.getPassword());
        intent.putExtra("shareName", publicItem.getShareName());
        startActivity(intent);

	}

	/**
	 * Sets the image URL only when the path is non-empty, the file exists and its size is at least
	 * 1, so a zero-byte file is ignored. path must not be null, because isEmpty is called on it
	 * first.
	 */
	private void getPicUrl(Public p, String path) {
		if (path.isEmpty())
			return;
		if (!FileUtils.isFileExists(path))
			return;
		// 文件过小视为虚假图片
		if (FileUtils.getFileSize(path) < 1) {
			return;
		}
		p.setImageUrl(path);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}



    /**
     * Each of these four callbacks passes its argument to the delegate unchanged; when no delegate
     * is set, the event is dropped.
     */
    @Override
    public void onClickRecodeFileDetails(int position) {
        if(this.delegate !=null){
            this.delegate.onClickRecodeFileDetails(position);
        }
    }

    @Override
    public void onLongClickRecodeFile() {
        if(this.delegate !=null){
            this.delegate.onLongClickRecodeFile();
        }
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelectedStatus) {
        if(this.delegate !=null){
            this.delegate.onClickChangeSelectStatus(isSelectedStatus);
        }
    }
    @Override
    public void onClickChangeDeleteStatus(boolean isSelectedStatus) {
        if(this.delegate !=null){
            this.delegate.onClickChangeDeleteStatus(isSelectedStatus);
        }
    }

    /**
     * Implemented by the owner of this fragment to receive the file-list events that the adapter
     * raises.
     */
    public static interface TabFileManagerFragmentDelegate{
        public void onClickRecodeFileDetails(int position);
        public void onLongClickRecodeFile();
        public void onClickChangeSelectStatus(boolean isSelectedStatus);
        public void onClickChangeDeleteStatus(boolean isSelectedStatus);
    }
    private TabFileManagerFragmentDelegate delegate;
    public void setDelegate(TabFileManagerFragmentDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * param1 is stored under "typeId" and param2 under "recodeFiles", the keys that
     * onCreateViewFunc reads back.
     */
    public static TabFileManagerFragment newInstance(String param1, ArrayList<RecodeFile> param2){
        Bundle args = new Bundle();
        args.putString("typeId",param1);
        args.putSerializable("recodeFiles",param2);
        TabFileManagerFragment tout = new TabFileManagerFragment();
        tout.setArguments(args);
        return tout;
    }
}
