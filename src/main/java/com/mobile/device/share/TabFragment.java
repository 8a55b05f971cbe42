/*
 * Shows one category of public shared channels as a paged grid inside a pager, identified by the
 * typeId given to newInstance. Loads go through the shared NetWorkServer. A full load sends index
 * 0 and replaces the list, while loading more sends the current list size as index and appends the
 * result. lazyLoad runs only once the view is built, the page is visible and no load has finished
 * yet, and onResume reloads when the static myShareChangeMap flags this type. Each instance tags
 * its requests with its own sign, and the signs are collected in a static set so stopNohttp can
 * cancel requests across all tabs.
 */
package com.mobile.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * viewpager Fragment
 */
public class TabFragment extends PublicBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, OnResponseListener {

    private View view = null;
    private MfrmPublicManagerGridViewAdapter adapter;
    /**
     * Offset sent as index; after each successful load it equals the number of items held, so the
     * next page starts right after them.
     */
    private int index = 0;//请求数据的起始位置
    /**
     * Page size sent with every request.
     */
    private int limit = 20;//每次请求的条数
    private GridView gridview;
    private LinearLayout noDataLl;
    private ArrayList<Public> publics = new ArrayList<Public>();//服务器返回的公共数据集合
    public CircleProgressBarView circleProgressBarView;//进度条
    private BGARefreshLayout mRefreshLayout;//下拉刷新
    /**
     * False until onResume or a pull-down sets it; while it is false, a full load shows the
     * central progress bar in onStart.
     */
    private boolean flag = false;
    /**
     * Grid position last opened in onItemClick, used by onResume to redraw just that cell; stays
     * -1 until the first click.
     */
    private int position = -1;//点击公共视界返回刷新当前条目
    //请求数据的标识
    private static final int PUBLIC_DATA = 1;//初次请求公共视界数据
    private static final int PUBLIC_DATA_PULLUPREFRESH = 2;//上拉刷新请求公共视界数据
    private boolean isPrepared;//标志位，标志已经初始化完成
    /**
     * Set by onFinish after any load ends, success or failure, which stops lazyLoad from loading
     * again.
     */
    private boolean mHasLoadedOnce;//是否已被加载过一次，第二次就不再去请求数据了

    //我的分享状态是否改变  key为分类id
    public static Map<String, Boolean> myShareChangeMap = new HashMap<String, Boolean>();
    //分类type
    private String typeId;
    //取消请求的标识
    private static Object cancelObject = new Object();
    //本页请求的标识
    private final Object requestSign = new Object();
    /**
     * Holds the sign of every instance that has sent a request. The synchronized wrapper guards
     * access while the static stopNohttp reads it and instances add or remove their signs.
     */
    private static final Set<Object> requestSigns = Collections.synchronizedSet(new HashSet<Object>());

    /**
     * Stores typeId in the fragment arguments, where onCreateViewFunc reads it back.
     */
    public static TabFragment newInstance(String s) {
        Bundle args = new Bundle();
        args.putString("typeId", s);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        //加载布局文件
        view = inflater.inflate(R.layout.tab_fragment, null);
        //初始化布局文件
        initView();
        //布局文件的监听事件
        addListener();
        // isPrepared and typeId are both set before lazyLoad runs, because the load checks the
        // flag and sends the type.
        isPrepared = true;
        typeId = getArguments().getString("typeId");
        //请求数据
        lazyLoad();
        flag = false;
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {
        // Skips when the view is not built yet, when the inherited isVisible flag is false, or
        // when an earlier load has finished.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //加载数据
        getPublicData();
    }

    @Override
    public void onResume() {
        super.onResume();
        flag = true;
        boolean isChange = false;
        if (myShareChangeMap == null) {
            myShareChangeMap = new HashMap<String, Boolean>();
        }
        if (myShareChangeMap.containsKey(typeId)) {
            isChange = myShareChangeMap.get(typeId);
        }
        // Reloads from index 0 when AppMacro.FIRST_FLAG is non-zero, when this type is flagged in
        // myShareChangeMap, or when the type is default.
        if (AppMacro.FIRST_FLAG != 0 || isChange || "default".equals(typeId)) {
            index = 0;
            getPublicData();
        }
        if (gridview != null) {
            //只刷新有变化的那个条目
            int visiblePosition = gridview.getFirstVisiblePosition();
            // Redraws only the cell of the last clicked item, and only when it is at or past the
            // first visible position. The child index is the offset from that position: clicked 25
            // with first visible 20 updates child 5.
            if (position - visiblePosition >= 0 && publics != null && publics.size() > position) {
                View view = gridview.getChildAt(position - visiblePosition);
                if (adapter != null) {
                    adapter.updateView(view, position);
                }
            }
        }
    }

    private void initView() {
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        gridview = (GridView) view.findViewById(R.id.public_manager);
        noDataLl = (LinearLayout) view.findViewById(R.id.ll_public_no_data);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_complaint_refresh);
        //初始化下拉刷新
        initFresh();
    }

    private void addListener() {
        gridview.setOnItemClickListener(this);
    }

    /**
     * Toggles the empty view by size. On the first call it builds the adapter with the application
     * context; on later calls it hands the list to updateList.
     */
    public void setGridviewAdapter(ArrayList<Public> publics) {
        if (publics == null) {
            L.e("publics == null || publics.size() < 0");
        } else {
            setNoDataTxt(publics.size());
            if (adapter == null) {
                adapter = new MfrmPublicManagerGridViewAdapter(InitApplication.getInstance().getApplicationContext(), publics);
                gridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.updateList(publics);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取公共视界数据
     */
    public void getPublicData() {
        // Full load: sends the current index, so callers set index to 0 when they want a reset,
        // and the PUBLIC_DATA handler replaces the list. The instance sign is added to the shared
        // set on every call, and the set ignores duplicates.
        String getPublicUrl;
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2pdl.sharecloud.example:7000";
        }
        getPublicUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> stringRequest = new StringRequest(getPublicUrl);
        stringRequest.setCancelSign(requestSign);
        requestSigns.add(requestSign);
        stringRequest.add("index", index);
        stringRequest.add("limit", limit);
        stringRequest.add("typeId", typeId);//typeId
        netWork.add(PUBLIC_DATA, stringRequest, this);
    }

    /**
     * 上拉刷新获得公共视界数据
     */
    private void getPublicDataPullUpRefresh() {
        // Same request as getPublicData, but tagged PUBLIC_DATA_PULLUPREFRESH so onSucceed appends
        // the result instead of replacing the list.
        String getPublicUrl;
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2pdl.sharecloud.example:7000";
        }
        getPublicUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> stringRequest = new StringRequest(getPublicUrl);
        stringRequest.setCancelSign(requestSign);
        requestSigns.add(requestSign);
        stringRequest.add("index", index);
        stringRequest.add("limit", limit);
        stringRequest.add("typeId", typeId);//typeId
        netWork.add(PUBLIC_DATA_PULLUPREFRESH, stringRequest, this);
    }

    /**
     * 设置无数据提醒
     *
     * @param size
     */
    public void setNoDataTxt(int size) {
        // Any size below 1 shows the no-data layout.
        if (size < 1) {
            noDataLl.setVisibility(View.VISIBLE);
        } else {
            noDataLl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下拉刷新,上拉加载更多
     *
     */
    private void initFresh() {
        mRefreshLayout.setDelegate(this);
        // 设置刷新样式
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }

    /**
     * Ends both the load-more footer and the pull-down header, since onFinish cannot tell which
     * gesture started the request.
     */
    public void endRefreshLayout() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    /**
     * BGA下拉刷新
     *
     * @param refreshLayout 该控件
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Sets flag so the central spinner stays hidden behind the refresh header, and resets
        // index for a full reload.
        flag = true;
        index = 0;
        getPublicData();
    }

    /**
     * BGA上拉刷新
     *
     * @param refreshLayout 该控件
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        getPublicDataPullUpRefresh();
        // Returning true keeps the load-more footer showing until endRefreshLayout runs in
        // onFinish.
        return true;
    }

    /**
     * 点击了公共管理中的条目
     *
     * @param adapterView
     * @param view
     * @param position
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        MobclickAgent.onEvent(context, "android_share_preview_click", ViewMap.view(TabFragment.class));
        // A position past the end of publics shows an error toast instead of opening the details.
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.share_channel_list_details_error);
        } else {
            //跳到分享细节界面
            this.position = position;
            Public pu = publics.get(position);
            Intent intent = new Intent(MainActivity.getInstanceActivity(), MfrmPublicLiveController.class);
            // All connection details, including the password decrypted during parsing, are passed
            // as extras to the live screen.
            intent.putExtra("hostId", pu.getHostId());
            intent.putExtra("fromType", 1);
            intent.putExtra("channelNum", pu.getChannelNum());
            intent.putExtra("username", pu.getUserName());
            intent.putExtra("password", pu.getPassword());
            intent.putExtra("shareName", pu.getShareName());
            intent.putExtra("shareEndTime", pu.getShareEndTime());
            intent.putExtra("sipServerId", pu.getSipServerId());
            intent.putExtra("haveImage", pu.isHaveImage());
            startActivity(intent);
        }
    }

    /**
     * Called before the request is started.
     *
     * @param i
     */
    @Override
    public void onStart(int i) {
        // Only full loads show the central progress bar, and only while flag is false.
        switch (i) {
            case PUBLIC_DATA:
                if (!flag) {
                    circleProgressBarView.showProgressBar();
                }
                break;
        }
    }

    /**
     * 解析公共视界数据，生成数据集合publics
     *
     * @param result
     * @return
     */
    private ArrayList<Public> analyzePublicListData(String result) {
        // Returns null for an empty body or a missing content object, and an empty list when ret
        // is absent or non-zero. After a parse error it returns whatever entries were added before
        // the error. Every failure shows the load-failed toast.
        ArrayList<Public> publics = null;
        if (result != null && !("".equals(result))) {
            publics = new ArrayList<Public>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        //获得JSONObject对象
                        JSONObject jsonContent = jsonObject.optJSONObject("content");
                        //如果接口中的content对象为空,弹出获取数据失败提示,否则执行下列代码
                        if (jsonContent == null) {
                            T.showShort(getActivity(), R.string.get_public_data_failed);
                            publics = null;
                        } else {
                            //获得对象为channels的JSONArray对象
                            JSONArray jsonPublics = jsonContent.optJSONArray("channels");
                            // When the channels array is missing, jsonPublics is null, and the
                            // exception this raises is caught below.
                            for (int i = 0; i < jsonPublics.length(); i++) {
                                Public pu = new Public();
                                //channels中每个JSONOBject对象
                                JSONObject jsonPublic = (JSONObject) jsonPublics.get(i);
                                pu.setHostId(jsonPublic.optString("hostId"));//hostid
                                pu.setChannelNum(jsonPublic.optInt("channelNum"));//channelnum
                                pu.setUserName(jsonPublic.optString("username"));//username
                                // Passwords arrive encrypted and are decrypted with AESUtil before
                                // they are stored.
                                pu.setPassword(AESUtil.decrypt(jsonPublic.optString("password")));//password
                                pu.setShareName(jsonPublic.optString("shareName"));//sharename
                                pu.setImageUrl(jsonPublic.optString("imgUrl"));//imgurl
                                pu.setShareEndTime(jsonPublic.optLong("shareEndTime"));//分享时间
                                pu.setSipServerId(jsonPublic.optString("sipServerId"));
                                // The local cache name is the hostId, a dash and the channel
                                // number: host H1 on channel 2 gives H1-2.jpg under
                                // SHARE_IMAGE_PATH.
                                String pic_path = AppMacro.SHARE_IMAGE_PATH + pu.getHostId() + "-" + pu.getChannelNum() + ".jpg";
                                getPicUrl(pu, pic_path);
                                publics.add(pu);
                            }
                        }
                    } else {
                        T.showShort(getActivity(), R.string.get_public_data_failed);
                    }
                } else {
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(getActivity(), R.string.get_public_data_failed);
            }
        } else {
            L.e("result == null");
            T.showShort(getActivity(), R.string.get_public_data_failed);
        }
        return publics;
    }

    //如果图片存在则返回图片的路径
    private void getPicUrl(Public pu, String pic_path) {
        // Swaps in the local file only when it exists and holds at least one byte; otherwise the
        // imgUrl from the response stays.
        if (!pic_path.isEmpty() && FileUtils.isFileExists(pic_path) && FileUtils.getFileSize(pic_path) >= 1) {
            pu.setImageUrl(pic_path);
        }
    }

    /**
     * 得到应答后回调的方法
     *
     * @param i
     * @param response
     */
    public void onSucceed(int i, Response response) {
        switch (i) {
            case PUBLIC_DATA:
                try {
                    // Non-200 codes are ignored here; onFinish still ends the refresh and hides
                    // the spinner.
                    if (response.responseCode() == 200) {
                        //获得数据的String值
                        String result = (String) response.get();
                        //解析数据
                        if (publics != null) {
                            // The old list is cleared, then replaced by the parsed one. A null or
                            // empty result shows the no-data layout and does not call
                            // setGridviewAdapter.
                            publics.clear();//清除集合
                        }
                        publics = analyzePublicListData(result);
                        if (publics == null || publics.size() < 1) {
                            setNoDataTxt(0);
                        } else {
                            setGridviewAdapter(publics);
                            // For example, loading 20 items sets index to 20, so the next
                            // load-more asks for items from 20 onward.
                            index = publics.size();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
                break;
            case PUBLIC_DATA_PULLUPREFRESH:
                try {
                    if (response.responseCode() == 200) {
                        //获得数据的String值
                        String result = (String) response.get();
                        ArrayList<Public> list = analyzePublicListData(result);
                        // Appends only when both lists exist; a null parse result leaves the list
                        // and index as they were. For example, 20 items held plus 15 returned
                        // gives 35 items and index 35.
                        if (publics != null && list != null) {
                            publics.addAll(list);
                            index = publics.size();
                            //开始设置适配器
                            setGridviewAdapter(publics);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(getActivity(), R.string.get_public_data_failed);
                }
                break;
        }
    }

    /**
     * 错误回调的方法
     *
     * @param i
     * @param response
     */
    public void onFailed(int i, Response response) {
        // The no-data layout shows only when nothing is held, so a failed load-more keeps the
        // items already on screen. The message depends on the exception type, and NetworkError and
        // ConnectException share the network message. Any other error gets the same load-failed
        // message for both request kinds.
        Exception exception = response.getException();
        if (publics == null || publics.size() < 1) {
            setNoDataTxt(0);
        }
        if (exception instanceof NetworkError) {// 网络错误
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {// 请求超时
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.network_error);
        } else {
            switch (i) {
                case PUBLIC_DATA:
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);//失败
                    break;
                case PUBLIC_DATA_PULLUPREFRESH:
                    T.showShort(InitApplication.getInstance().getApplicationContext(), R.string.get_public_data_failed);//失败
                    break;
            }
        }
    }

    /**
     * 结束请求的回调方法，成功失败都会回调
     *
     * @param i
     */
    public void onFinish(int i) {
        // Runs after success or failure, so mHasLoadedOnce is set even when the first load fails,
        // and lazyLoad will not try again.
        endRefreshLayout();
        circleProgressBarView.hideProgressBar();
        mHasLoadedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels this tab's pending requests so no callback reaches views that are gone, removes its
     * sign from the shared set, and clears the change flag for its type.
     */
    @Override
    public void onDestroy() {
        //取消请求
        NetWorkServer.getInstance().cancelBySign(requestSign);
        requestSigns.remove(requestSign);
        if (myShareChangeMap != null) {
            myShareChangeMap.remove(typeId);
        }
        super.onDestroy();
    }

    /**
     * 停止nohttp
     */
    public static void stopNohttp() {
        //取消请求
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        // Iterating a synchronized set requires holding its lock; without it, a concurrent add or
        // remove could break the loop.
        synchronized (requestSigns) {
            for (Object sign : requestSigns) {
                NetWorkServer.getInstance().cancelBySign(sign);
            }
        }
    }
}
