/*
 * Shows which channels of the user's own devices are shared publicly, and lets the user cancel
 * shares or rename them. onResume calls getPublicDevice, which builds a colon-joined host id list
 * and queues a fetch. onSucceed routes each reply by its request code: the list reply goes through
 * checkGetShareChannelResult and getPublicHosts into publicHosts, which the view then draws.
 * Cancel and rename replies are handled by their own check methods. The selection flags inside
 * publicHosts, the edit-mode flag longClick and TabFragment.myShareChangeMap are shared state that
 * the click handlers change; every request carries cancelObject so onDestroy can drop them
 * together.
 */
package com.mobile.device.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的分享管理；
 */

public class MfrmMinePublicManagerController extends BaseController implements MfrmMinePublicManagerView.MfrmMyShareViewDelegate, OnResponseListener<String> {
    /**
     * View that draws the grouped host/channel list; it reports user actions back through the
     * delegate methods below.
     */
    private MfrmMinePublicManagerView mfrmMinePublicManagerView;

    /**
     * Created in onCreateFunc and used for the list fetch and the cancel requests; onDestroy stops
     * it.
     */
    private RequestQueue queue;
    /**
     * Result of the last list fetch, null until one succeeds. The select-all and cancel-selection
     * handlers change the flags of the hosts and channels it holds.
     */
    private List<PublicHost> publicHosts = null;
    /**
     * Edit mode passed to showPublicDevices: onItemEditClick sets it true, onClickSelectCannel
     * sets it false.
     */
    private boolean longClick = false;//是否显示checkbox
    /**
     * Request codes (this one, WHAT_CANNEL_SHARE and MODIFY_PUBLIC_SHARE_DATA) let onSucceed and
     * onFailed tell the three requests apart, so each value must stay unique.
     */
    private final int WHAT_GET_SHARECHANNEL = 0;
    private final int WHAT_CANNEL_SHARE = 1;
    /**
     * Owned hosts saved by getAllHostIds. getPublicHosts reads them to attach host names, so they
     * must be set before a list reply is parsed.
     */
    private List<Host> allHosts = null;
    /**
     * Single cancel sign put on every request so that onDestroy can cancel them all in one call.
     */
    private Object cancelObject = new Object();
    private final int MODIFY_PUBLIC_SHARE_DATA = 2;
    /**
     * The rename request goes through NetWorkServer instead of queue, so it is kept here to be
     * cancelled on its own in onDestroy.
     */
    private Request<String> modifyRequest;
    //版本
    private final String versionRuntime = "1505889921000";
    //独立ID
    private final String DEFAULT_TYPE_ID = "not_other_but_this_as_empty";

    @Override
    protected void getBundleData() {
        // Clearing the map when the screen opens means it only holds changes made during this
        // visit.
        if (TabFragment.myShareChangeMap != null) {
            TabFragment.myShareChangeMap.clear();
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_share_controller);
        mfrmMinePublicManagerView = ((MfrmMinePublicManagerView) this.findViewById(R.id.mfrmMinePublicManagerView));
        mfrmMinePublicManagerView.setDelegate(this);
        // The queue has to exist before getPublicDevice adds to it from onResume.
        queue = NoHttp.newRequestQueue();
    }

    private void getPublicDevice() {
        // Also refreshes allHosts as a side effect; getPublicHosts later relies on that.
        String ids = getAllHostIds();
        // Falls back to a default base URL when none is configured. It writes the shared AppMacro
        // field, so other code sees the value too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://cloud.example:7000";
        }
        // The same base-URL fallback appears in cannelShare and modifyShareTypeData.
        String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareStatusByHostIdList";
        Request<String> request = NoHttp.createStringRequest(uri);
        request.setCancelSign(cancelObject);
        request.add("ids", ids);
        request.add("versionRuntime", versionRuntime);
        // The reply arrives in onSucceed with WHAT_GET_SHARECHANNEL.
        queue.add(WHAT_GET_SHARECHANNEL, request, this);
    }

    private String getAllHostIds() {
        String ids = null;
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null && hosts.size() >= 0) {
            List<Host> mineHosts = new ArrayList<Host>();
            for (Host host : hosts) {
                // Keeps hosts that are not shared to this account and whose bind status is 0 or 1;
                // all other hosts are left out of the query.
                if (!host.isShare() && (host.getBindStatus() == 0 || host.getBindStatus() == 1)) {
                    mineHosts.add(host);
                }
            }
            allHosts = mineHosts;
            // Joins the ids with ':', for example hosts "a", "b", "c" give "a:b:c"; an empty list
            // gives "".
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < allHosts.size(); i++) {
                if (i != 0) {
                    builder.append(":");
                }
                builder.append(allHosts.get(i).getStrId());
            }

            ids = builder.toString();
        }
        // Returns null only when getAllHosts returns null, and in that case allHosts keeps its
        // earlier value.
        return ids;
    }

    @Override
    public void MainNotifyFun(int majorCMD, int minorCMD, String buf, int status, Object obj) {
    }

    @Override
    public void MessageNotify(long what, String jsonStr, int dataSize, int udata) {
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    /**
     * Each element of the array is {hostId, channels:[channel numbers]}, as built by
     * onClickCannelShare.
     */
    public void cannelShare(final JSONArray array) {
        // An empty selection shows a hint toast instead of the confirmation dialog.
        if (array != null && array.length() > 0) {
            CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.public_sure_cancel_share));
            // The cancel request is sent only after the user confirms in the dialog.
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
                        AppMacro.WEB_SERVICE_URL = "http://cloud.example:7000";
                    }
                    String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelCancel";
                    Request<String> request = NoHttp.createStringRequest(uri, RequestMethod.POST);
                    request.setCancelSign(cancelObject);
                    // The whole selection goes as one parameter, for example
                    // [{"hostId":"h1","channels":[1,3]}].
                    request.add("channels", array.toString());
                    queue.add(WHAT_CANNEL_SHARE, request, MfrmMinePublicManagerController.this);
                }
            });
        } else {
            T.showShort(this, R.string.public_select_host_channel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("\u516c\u5171\u89c6\u754c-\u6211\u7684\u5206\u4eab");
        MobclickAgent.onResume(this);

        // The list is fetched again on every resume, so it reflects changes made while the screen
        // was away.
        getPublicDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("\u516c\u5171\u89c6\u754c-\u6211\u7684\u5206\u4eab");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickCannelShare() {
        MobclickAgent.onEvent(this, "android_share_cancel_click",
                ViewMap.view(MfrmMinePublicManagerController.class));
        try {
            JSONArray array = new JSONArray();
            // Expects publicHosts to have been filled by a list fetch.
            for (int i = 0; i < publicHosts.size(); i++) {
                JSONObject host = new JSONObject();
                PublicHost publicHost = publicHosts.get(i);
                if (publicHost != null) {
                    List<PublicChannel> publicChannels = publicHost.getPublicChannels();
                    if (publicChannels != null && publicChannels.size() >= 0) {
                        JSONArray channels = new JSONArray();
                        for (PublicChannel channel : publicChannels) {
                            if (channel.isChannelSelect()) {
                                channels.put(channel.getChannelNum());
                                // The map is created on first use. The typeId of each selected
                                // channel is marked true to record that this share type changed.
                                if (TabFragment.myShareChangeMap == null) {
                                    TabFragment.myShareChangeMap = new HashMap<String, Boolean>();
                                }
                                TabFragment.myShareChangeMap.put(channel.getTypeId(), true);
                            }
                        }
                        // Hosts with no selected channel are left out of the request.
                        if (channels.length() != 0) {
                            host.put("hostId", publicHost.getHostId());
                            host.put("channels", channels);
                            array.put(host);
                        }
                    }
                }
            }
            // An empty array is passed on too; cannelShare then shows the hint.
            cannelShare(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickSelectAll() {
        // Counts the hosts whose channels are all selected. A host with no channels counts as
        // fully selected, since 0 equals 0.
        if (publicHosts != null && publicHosts.size() > 0) {
            int groupItemSelectCount = 0;
            for (int i = 0; i < publicHosts.size(); i++) {
                PublicHost publicHost = publicHosts.get(i);
                List<PublicChannel> childs = publicHost.getPublicChannels();
                int itemSelectCount = 0;
                for (PublicChannel ch : childs) {
                    if (ch.isChannelSelect()) {
                        itemSelectCount += 1;
                    }
                }
                if (itemSelectCount == childs.size()) {
                    groupItemSelectCount += 1;
                }
            }
            // Works as a toggle. Example: with 3 hosts, 2 of them fully selected, 2 != 3, so
            // everything gets selected; a second press then finds 3 == 3 and clears everything.
            if (groupItemSelectCount == publicHosts.size()) {//全部已勾选，全部不选中；
                mfrmMinePublicManagerView.setText(false);
                for (PublicHost publicHost : publicHosts) {
                    publicHost.setHostPublic(false);
                    List<PublicChannel> childs = publicHost.getPublicChannels();
                    for (PublicChannel ch : childs) {
                        ch.setChannelSelect(false);
                    }
                }
            } else {//部分选中，全选；
                mfrmMinePublicManagerView.setText(true);
                for (PublicHost publicHost : publicHosts) {
                    publicHost.setHostPublic(true);
                    List<PublicChannel> childs = publicHost.getPublicChannels();
                    for (PublicChannel ch : childs) {
                        ch.setChannelSelect(true);
                    }
                }
            }
            // Redraws with the changed flags and keeps the current edit mode.
            mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
        }
    }

    @Override
    public void onItemEditClick() {
        if (publicHosts != null && publicHosts.size() > 0) {
            longClick = true;
            mfrmMinePublicManagerView.isShowBtn(longClick);
            // The number of selected groups comes from the view and sets the select-all label when
            // edit mode starts.
            int checkCount = mfrmMinePublicManagerView.getSelectGroupItemCount();
            int sum = publicHosts.size();
            //更新全选、取消全选的状态
            mfrmMinePublicManagerView.updateText(checkCount, sum);
            mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
        }
    }

    @Override
    public void onClickSelectCannel() {
        // Leaving edit mode also clears every host and channel selection, so no stale ticks show
        // the next time edit mode starts.
        longClick = false;
        mfrmMinePublicManagerView.isShowBtn(longClick);
        for (int i = 0; i < publicHosts.size(); i++) {
            PublicHost ht = publicHosts.get(i);
            if (ht.isHostPublic()) {
                ht.setHostPublic(false);
            }
            List<PublicChannel> chs = publicHosts.get(i).getPublicChannels();
            for (PublicChannel publicChannel : chs) {
                if (publicChannel.isChannelSelect()) {
                    publicChannel.setChannelSelect(false);
                }
            }
        }
        mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
    }

    //修改分享名称
    @Override
    public void onClickModifyName(String inputContent, String typeId, PublicChannel channel) {
        MobclickAgent.onEvent(this, "android_edit_btn_click",
                ViewMap.view(MfrmMinePublicManagerController.class));
        // A null or empty name is only logged and no request is sent.
        if (inputContent != null && !"".equals(inputContent)) {
            modifyShareTypeData(inputContent, typeId, channel);
        } else {
            L.e("inputContent == null");
        }
    }

    /**
     * 修改分享后的数据
     *
     * @param inputContent
     * @param typeId
     * @param channel
     */
    private void modifyShareTypeData(String inputContent, String typeId, PublicChannel channel) {
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://cloud.example:7000";
        }
        String getPublicTypeUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModify";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPublicTypeUrl);
        // The parameters identify the channel by host id and channel number, and carry the new
        // share name and the chosen typeId.
        if (publicHosts != null && publicHosts.size() >= 0) {
            request.add("hostId", channel.getHostId());
            request.add("channelNum", channel.getChannelNum());
            request.add("shareName", inputContent);
            request.add("typeId", typeId);
            request.setCancelSign(cancelObject);
            if (TabFragment.myShareChangeMap == null) {
                TabFragment.myShareChangeMap = new HashMap<String, Boolean>();
            }
            // Both the typeId being sent and the typeId the channel had before are marked as
            // changed.
            TabFragment.myShareChangeMap.put(typeId, true);
            TabFragment.myShareChangeMap.put(channel.getTypeId(), true);
            // Kept so onDestroy can cancel it, because it does not go through queue.
            modifyRequest = request;
            // The reply comes back to this controller's onSucceed with MODIFY_PUBLIC_SHARE_DATA.
            netWork.add(MODIFY_PUBLIC_SHARE_DATA, request, this);
        }
    }

    /**
     * 检查公共设备结果
     *
     * @param result
     */
    private void checkGetShareChannelResult(String result) {
        // A null or empty body is ignored with no message.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    // ret 0 means success. Any other ret shows a fail toast, and a reply with no
                    // ret shows nothing.
                    if (ret == 0) {
                        if (jsonResult.has("content")) {
                            JSONObject jsonContent = jsonResult.getJSONObject("content");
                            if (jsonContent.has("hostList")) {
                                JSONArray array = jsonContent.getJSONArray("hostList");
                                // publicHosts is replaced only when hostList is present; otherwise
                                // the previous list stays.
                                publicHosts = getPublicHosts(array);
                            }
                        }
                        if (publicHosts != null && publicHosts.size() > 0) {
                            int count = 0;
                            for (int i = 0; i < publicHosts.size(); i++) {
                                PublicHost ht = publicHosts.get(i);
                                List<PublicChannel> list = ht.getPublicChannels();
                                // A host with a null channel list ends the method before anything
                                // is drawn.
                                if (list != null && list.size() >= 0) {
                                    if (list.size() == 0) {
                                        count++;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // If every host has an empty channel list, the no-data text is shown
                            // instead of the list.
                            if (count == publicHosts.size()) {
                                mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
                            } else {
                                mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
                            }
                        } else {
                            mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
                        }
                    } else {
                        T.showShort(this, R.string.get_data_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this, R.string.get_data_fail);
            }
        }
    }

    /**
     * Turns hostList into PublicHost objects and drops hosts left with no visible channels. A null
     * array returns null, and a JSON error goes to the caller.
     */
    private List<PublicHost> getPublicHosts(JSONArray array) throws JSONException {
        List<PublicHost> list = null;
        if (array == null) {
            return null;
        } else {
            list = new ArrayList<PublicHost>();
            for (int i = 0; i < array.length(); i++) {
                PublicHost host = new PublicHost();
                JSONObject ht = array.getJSONObject(i);
                if (ht.has("hostId")) {
                    host.setHostId(ht.getString("hostId"));
                }
                // The host name comes from the matching allHosts entry by id. If there is no match
                // the name stays unset; if several match, the last one wins.
                for (Host ht1 : allHosts) {
                    if (host.getHostId().equals(ht1.getStrId())) {
                        host.setHostName(ht1.getStrCaption());
                    }
                }
                if (ht.has("channels")) {
                    JSONArray chs = ht.getJSONArray("channels");
                    List<PublicChannel> channels = new ArrayList<PublicChannel>();
                    for (int j = 0; j < chs.length(); j++) {
                        PublicChannel channel = new PublicChannel();
                        JSONObject ch = chs.getJSONObject(j);
                        if (ch.has("channelNum")) {
                            channel.setChannelNum(ch.getInt("channelNum"));
                        }
                        // Looks up the local host to get channel captions, the admin flag and the
                        // login username.
                        Host host1 = LogonController.getInstance().getHostById(host.getHostId());
                        for (Channel chl : host1.getChannels()) {
                            // The channel caption is taken from the local channel with the same
                            // number.
                            if (chl.getiNum() == channel.getChannelNum()) {
                                channel.setChannelName(chl.getStrCaption());
                            }
                        }
                        if (ch.has("shareName")) {
                            // The server's shareName is stored as the channel address; this is the
                            // value that onClickModifyName edits.
                            channel.setChannelAddress(ch.getString("shareName"));
                        }
                        if (ch.has("username")) {
                            channel.setUserName(ch.getString("username"));
                        }
                        if (ch.has("shareEndTime")) {
                            long endTime = ch.getLong("shareEndTime");
                            // shareEndTime arrives as a number and is turned into display text by
                            // DateUtils.formatTimeStamp.
                            String time = DateUtils.formatTimeStamp(endTime);
                            channel.setShareEndTime(time);
                        }
                        if (ch.has("typeId")) {
                            ch.getString("typeId");
                            // An empty typeId is replaced by the same text as DEFAULT_TYPE_ID, so
                            // every channel has a non-empty type key for myShareChangeMap.
                            if ("".equals(ch.getString("typeId"))) {
                                channel.setTypeId("not_other_but_this_as_empty");
                            } else {
                                channel.setTypeId(ch.getString("typeId"));
                            }

                        }
                        if (ch.has("hostId")) {
                            channel.setHostId(ch.getString("hostId"));
                        }
                        // An admin host shows every shared channel. Otherwise only channels whose
                        // username equals the host's login name are kept.
                        if (host1.isAdmin()) {//管理员账号，显示所有；
                            channels.add(channel);
                        } else { //非管理员，判断登录名是否一致即可；
                            if (channel.getUserName().equals(host1.getUsername())) {//一致，属于当前用户分享的；
                                channels.add(channel);
                            }
                        }
                    }
                    host.setPublicChannels(channels);
                }
                // Hosts with no channels left after filtering are not added.
                if (host.getPublicChannels().size() > 0) {
                    list.add(host);
                }
            }
            return list;
        }
    }

    @Override
    public void onStart(int what) {
        // The progress bar appears when each request starts and onFinish hides it.
        mfrmMinePublicManagerView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A non-200 code shows a network error and the body is not parsed.
        if (response.responseCode() == 200) {
            String result = response.get().toString();
            switch (what) {
                // Routes the body to the parser that matches the request code.
                case WHAT_GET_SHARECHANNEL:
                    checkGetShareChannelResult(result);
                    break;
                case WHAT_CANNEL_SHARE:
                    checkCannelShareResult(result);
                    break;
                case MODIFY_PUBLIC_SHARE_DATA:
                    checkChannelShareModifyResult(result);
                    break;
                default:
                    break;
            }
        } else {
            T.showShort(this, R.string.network_error);
        }
    }

    /**
     * On success the list is fetched again so the new name shows. On failure it reuses the
     * cancel-fail message. Parse errors are only printed.
     */
    private void checkChannelShareModifyResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    getPublicDevice();
                } else {
                    T.showShort(this, R.string.public_cancel_fail);
                }
            } else {
                T.showShort(this, R.string.public_cancel_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查取消分享的结果
     *
     * @param result
     */
    private void checkCannelShareResult(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    // On success it shows a toast and closes the screen instead of fetching the
                    // list again.
                    if (ret == 0) {
                        T.showShort(this, R.string.public_cancel_suc);
                        this.finish();
                    } else {
                        T.showShort(this, R.string.public_cancel_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Transport errors map to specific messages first. Only other failures fall through to a
        // message chosen by request code.
        Exception e = response.getException();
        if (e instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (e instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (e instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (e instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            switch (what) {
                case WHAT_GET_SHARECHANNEL:
                    T.showShort(this, R.string.get_data_fail);
                    break;
                case WHAT_CANNEL_SHARE:
                    T.showShort(this, R.string.public_cancel_fail);
                    break;
                case MODIFY_PUBLIC_SHARE_DATA:
                    T.showShort(this, R.string.public_cancel_fail);
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Hides the progress bar whether the request succeeded or failed.
        mfrmMinePublicManagerView.circleProgressBarView.hideProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Cancels all queued requests marked with cancelObject, then stops the queue. The rename
        // request is cancelled separately because it was sent through NetWorkServer.
        queue.cancelBySign(cancelObject);
        queue.stop();
        if (modifyRequest != null) {
            modifyRequest.cancel();
        }
        super.onDestroy();
    }
}
