/*
 * A fragment controller for the file manager screen, which has a picture tab and a video tab. On
 * view creation it builds both tabs, then runs a one-shot Timer task that loads all hosts and
 * record files off the UI thread. It posts the result back to the UI thread, where initData splits
 * the records by type into the two adapters. A keyword search filters by file name. While
 * isFromSeniorSearch is true it searches the last advanced-search result kept in
 * chanageSearchFiles; otherwise it searches every stored record. An advanced search runs either
 * from the in-page form or from a separate screen whose result arrives through onActivityResult.
 * The files and videos lists are handed to the image viewer through the static MainActivity.list.
 */
package com.mobile.mainframe.filemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmFileManageController extends BaseFragmentController implements MfrmFileManageView.MfrmFileManageViewDelegate {
    private MfrmFileManageView fileManageView;

    /**
     * Request code for the image viewer. When the viewer returns, onActivityResult refreshes the
     * list.
     */
    private static final int INTENT_TO_SHOW_IMAGE = 1;
    /**
     * The getiFileType value counted as a picture; any other value is counted as a video.
     */
    private final int PIC = 1;

    /**
     * Request code for the advanced search screen. Only result code 2 from that screen starts a
     * search.
     */
    private final int INTENT_TO_SEARCH = 2;

    private ArrayList<RecodeFile> recodeFiles;
    private ArrayList<RecodeFile> files;
    private ArrayList<RecodeFile> videos;
    /**
     * The last advanced-search result after host filtering. Keyword searches narrow this list
     * while isFromSeniorSearch is true.
     */
    private ArrayList<RecodeFile> chanageSearchFiles;

    private List<TabFileManagerFragment> mFragments;
    private List<ShareType> shareTypes;
    /**
     * Set to true after an advanced search that finds files, and changed from the view through
     * setSeniorSearchStatus. It decides which list a keyword search filters.
     */
    private boolean isFromSeniorSearch;

    private List<Host> listHost;

    /**
     * Runs the one-shot loading task. It is cancelled before being replaced and in onDestroy so
     * that an old task does not outlive the view.
     */
    private Timer timer;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filemanage_controller, null);

        fileManageView = (MfrmFileManageView) view.findViewById(R.id.mainframe_filemanage_filemanageview);

        fileManageView.setDelegate(this);
        mFragments = new ArrayList<>();
        shareTypes = new ArrayList<>();

        // Index 0 becomes the picture tab with oid "0" and index 1 becomes the video tab with oid
        // "1". Each fragment is created with its tab's oid.
        for (int i = 0; i < 2; i++) {
            if (mFragments.size() != 2) {
                ShareType type = new ShareType();
                type.setOid(String.valueOf(i));
                type.setSelect(false);
                if (i == 0) {
                    type.setName(getResources().getString(R.string.filemanage_picture));
                } else {
                    type.setName(getResources().getString(R.string.filemanage_video));
                }
                // the tab shows nameCN in a CN locale; the resource is already localised
                type.setNameCN(type.getName());
                shareTypes.add(type);
                // On first creation recodeFiles has not been loaded yet, because loading happens
                // later in the timer task.
                TabFileManagerFragment fileManagerFragment = TabFileManagerFragment.newInstance(shareTypes.get(i)
                        .getOid(), recodeFiles);
                mFragments.add(fileManagerFragment);
            }
        }
        fileManageView.showData(mFragments, shareTypes);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so the store queries do not block the UI.
                // The results go into fields that the posted Runnable then reads on the UI thread.
                listHost = BusinessController.getInstance().getAllHosts();
                recodeFiles = BusinessController.getInstance().getAllRecordFiles();
                final Activity activity = getActivity();
                // If the fragment is no longer attached, the loaded data is dropped and only a log
                // line is written.
                if (activity == null) {
                    L.e("getActivity() == null");
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData(recodeFiles);
                            fileManageView.initHostData(listHost);
                        }
                    });
                }
            }
        };
        // A zero delay with no period, so the task runs once, straight away.
        timer.schedule(task, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns early for a null list or before the view exists. Otherwise it shows every record,
     * keeps the list, and splits it by type: records of types 1, 2, 1 give two pictures and one
     * video.
     */
    private void initData(ArrayList<RecodeFile> recodeFiles) {
        if (recodeFiles == null || fileManageView == null) {
            return;
        }
        //将查询的数据加入显示
        fileManageView.reloadData(recodeFiles);
        //区分视频图片
        files = new ArrayList<>();
        videos = new ArrayList<>();
        this.recodeFiles = recodeFiles;
        for (RecodeFile file : recodeFiles) {
            if (file.getiFileType() == PIC) {
                files.add(file);
            } else {
                videos.add(file);
            }
        }
        fileManageView.initFileAdapter(files);
        fileManageView.initVideoAdapter(videos);
    }

    @Override
    protected void getBundleData() {
    }


    @Override
    public void onSliding() {
        super.onSliding();
        if (null != fileManageView) {
            fileManageView.closeSoftKeyBoard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文件管理");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文件管理");
        MobclickAgent.onPause(context);
    }

    @Override
    public void MessageNotify(long lFileSize, String strName, int messageId, int iUser) {

    }

    @Override
    public void onClickShowPic(int index, int pagePosition) {
        // Page 0 is the picture tab and any other page uses videos. The chosen list travels
        // through the static MainActivity.list rather than the Intent, and index points into that
        // list.
        if (pagePosition == 0) {
            MainActivity.list = files;
        } else {
            MainActivity.list = videos;
        }
        Intent toView = new Intent();
        Bundle toViewBundle = new Bundle();
        toViewBundle.putInt("index", index);
        toViewBundle.putInt("tag", 1);
        toView.putExtras(toViewBundle);
        toView.setClass(context, MfrmShowImageController.class);
        startActivityForResult(toView, INTENT_TO_SHOW_IMAGE);
    }

    /**
     * Matching is a case-insensitive substring test on the file name. An empty search text is
     * contained in every name, so it matches all files.
     */
    @Override
    public void onChanageSearchFiles(String searchContent) {
        MobclickAgent.onEvent(context, "android_search_btn_click", ViewMap.view(MfrmFileManageController.class));
        ArrayList<RecodeFile> recodeFiles = fileManageView.getRecodesFiles();
        ArrayList<RecodeFile> files = new ArrayList<>();
        if (null == recodeFiles) {
            L.e("recodeFiles == null");

        } else {
            searchContent = searchContent.toLowerCase();
            if (isFromSeniorSearch) {
                // With empty text in advanced mode, the whole filtered list is pushed here. The
                // loop below also matches every file, so the same content is pushed again at the
                // end.
                if ("".equals(searchContent)) {
                    fileManageView.updateListData(chanageSearchFiles);
                }
                for (RecodeFile recodeFile : chanageSearchFiles) {
                    if (recodeFile.getStrFileName().toLowerCase().contains(searchContent)) {
                        files.add(recodeFile);
                    }
                }
            } else {
                // In normal mode all records are read from the store again on each search,
                // replacing the list taken from the view.
                recodeFiles = BusinessController.getInstance().getAllRecordFiles();
                fileManageView.reloadData(recodeFiles);
                for (RecodeFile recodeFile : recodeFiles) {
                    //模糊查询
                    if (recodeFile.getStrFileName().toLowerCase().contains(searchContent)) {
                        files.add(recodeFile);
                    }
                }
            }
            // The matches from either branch go to both reloadData and updateListData.
            fileManageView.reloadData(files);
            fileManageView.updateListData(files);
        }
    }

    /**
     * Called from the in-page form and from onActivityResult. It rejects a start later than the
     * end, then an empty host selection, each with a toast. Otherwise it queries all records in
     * the time range and keeps only those whose channel maps to a host whose caption is in info.
     * Files whose channel maps to no host are dropped.
     */
    @Override
    public void onClickSeniorSearch(String startTime, String endTime, String[] info) {
        MobclickAgent.onEvent(context, "android_search_custom_click", ViewMap.view(MfrmFileManageController.class));
        fileManageView.closeSoftKeyBoard();
        fileManageView.setOnClickSearchTime(startTime, endTime, info);
        fileManageView.setADVSearch(true);
        // The check is true only when the start is strictly after the end, so equal times are
        // accepted.
        boolean isEndTime = getCurrentTime(startTime, endTime);
        if (isEndTime) {
            T.showShort(context, getResources().getString(R.string.filemanage_time_error));
        } else {

            if (info == null || info.length == 0) {
                T.showShort(context, getResources().getString(R.string.filemanage_select_device_please));
            } else {
                //先全部查出，然后用摄像头名去过滤
                String[] hostIds = new String[1];
                hostIds[0] = "_";
                recodeFiles = BusinessController.getInstance().getSeniorSearch(startTime, endTime, hostIds);
                fileManageView.dissPopUpWindow();
                fileManageView.setCannelUpSearch(true);
                if (recodeFiles == null) {
                    L.e("recodeFiles == null");
                } else {
                    // An empty result shows a toast and an empty list, and isFromSeniorSearch
                    // keeps its previous value.
                    if (recodeFiles.size() == 0) {
                        T.showShort(context, getResources().getString(R.string.device_file_manage_no_data));
                        fileManageView.updateListData(recodeFiles);
                    } else {
                        fileManageView.reloadData(recodeFiles);
                        ArrayList<RecodeFile> files = new ArrayList<>();
                        for (RecodeFile recodeFile : recodeFiles) {
                            String channelId = recodeFile.getStrChannelId();
                            Host host = LogonController.getInstance().getHostByChannelId(channelId);
                            if (host == null) {
                                continue;
                            }
                            // Captions are compared exactly and case-sensitively. The break means
                            // each file is added at most once, even if info holds duplicate
                            // captions.
                            for (String hostName : info) {
                                if (host.getStrCaption().equals(hostName)) {
                                    files.add(recodeFile);
                                    break;
                                }
                            }
                        }
                        recodeFiles = files;
                        // Both fields refer to the same list object, so later keyword searches
                        // filter this host-filtered result.
                        chanageSearchFiles = files;
                        fileManageView.updateListData(recodeFiles);
                        //需要过滤数据库查询的数据
                        isFromSeniorSearch = true;
                    }
                }
            }
        }
    }

    @Override
    public void update(ArrayList<RecodeFile> bookmiscs) {
    }

    @Override
    public void onClickAdvSearch(List<Host> hosts) {
        Intent toSearch = new Intent();
        Bundle toSearchBundle = new Bundle();
        // The cast needs the runtime list to implement Serializable, or it throws
        // ClassCastException.
        toSearchBundle.putSerializable("listHost", (Serializable) hosts);
        toSearch.putExtras(toSearchBundle);
        toSearch.setClass(context, MfrmAdvSearchController.class);
        startActivityForResult(toSearch, INTENT_TO_SEARCH);
    }

    @Override
    public void updateDate(ArrayList<RecodeFile> files, ArrayList<RecodeFile> videos) {
        this.files = files;
        this.videos = videos;
    }

    @Override
    public void setSeniorSearchStatus(boolean status) {
        this.isFromSeniorSearch = status;
    }

    /**
     * Parses both strings with the pattern "yyyy-MM-dd HH:mm:ss" and returns true only when the
     * start is later than the end. A parse failure is printed and returns false, so a malformed
     * time passes the check. For example, a start of the same day at 00:00:00 and an end at
     * 23:59:59 give false.
     */
    private boolean getCurrentTime(String startTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1;
        Date dt2;
        try {
            dt1 = df.parse(startTime);
            dt2 = df.parse(endTime);
            if (dt1.getTime() > dt2.getTime()) {

                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_TO_SHOW_IMAGE) {
            if (null != fileManageView) {
                fileManageView.upDateList();

            }
        }
        // The extras are read only for result code 2. They must hold startTime, endTime and a
        // serialized String array under hostInfo.
        if (requestCode == INTENT_TO_SEARCH && resultCode == 2) {
            Bundle bundle = data.getExtras();
            String startTime = bundle.getString("startTime");
            String endTime = bundle.getString("endTime");
            String[] hostInfo = (String[]) bundle.getSerializable("hostInfo");
            onClickSeniorSearch(startTime, endTime, hostInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending load from posting data to a destroyed view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
