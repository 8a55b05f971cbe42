/*
 * Runs a timed local-network device discovery through NetAdminController, filters each reported
 * device against the app's stored hosts and the current results, and lets the user return one host
 * or add several at once. onCreateFunc schedules a start message after one second and a stop
 * message after eleven seconds. FindServerNotifyFun posts accepted hosts to MyHandler, which
 * appends them to hostlist and refreshes the view. For a multi-add, onClickBtnSure fills
 * selectHost, prepares each host with getAddDeviceInfo and passes it to devInfoSave. devInfoSave
 * either adds the host at once or starts a task whose reply arrives in MessageNotify; the shared
 * counter count tracks pending adds, and at zero the surviving hosts are returned with result code
 * 2005.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 自动搜索未添加设备
 */
public class MfrmDeviceAutoSearchController extends BaseController implements MfrmDeviceAutoSearchView.MfrmDeviceAutoSearchDelegate,NetAdminController.NetAdminControllerDelegate {

    private MfrmDeviceAutoSearchView mfrmDeviceAutoSearchView;

    /**
     * True while discovery runs. startSearch and stopSearch check it so the NetAdmin startup and
     * closeup sequences each run once per session, and onDestroy uses it to stop a search still in
     * progress.
     */
    private boolean starDeviceSelfDiscoveryService = false;

    /**
     * Created in onCreateFunc. The delayed start and stop messages and every discovery result pass
     * through it, so hostlist is changed and the view updated on the handler's thread.
     */
    private Handler handler;

    /**
     * Hosts found in this search, kept unique by product id. The view receives this same list, and
     * the selection flags used by the add flow are stored on its elements.
     */
    private List<Host> hostlist;

    /**
     * Read from the "FromType" extra and left at 0 without extras. It picks the duplicate rules in
     * FindServerNotifyFun, the connection setup in onClickAddNow and getAddDeviceInfo, and the
     * result code for a single pick.
     */
    private int addFromType;

    private boolean isMultipleChoice;

    /**
     * Copied into each host as its channel count before saving; nothing in this class assigns it
     * another value.
     */
    private int channelCount=0;

    /**
     * Codes read from the "ret" field of DDNS add replies and from addLocalP2PHost; 0 is success,
     * and the negative values choose which message resource is shown.
     */
    private final static int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;             /*新增设备*/
    private final static int ACTIVE_RET_OPERATE_ADD_EXIST = -30;            /*设备已经存在*/
    private final static int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;               /*修改时的IP或账号密码和其他设备重复*/
    private final static int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;           /*修改时设备已经存在*/

    /**
     * Stored hosts, reloaded on every onResume and used by the duplicate checks in
     * FindServerNotifyFun and onClickBtnSure.
     */
    List<Host> currentHosts;
    /**
     * Product id to DDNS add-task handle. MessageNotify matches a reply's fd against these
     * handles, and onDestroy stops the handles of hosts still listed.
     */
    private Map<String,Long> logonFdMap=new HashMap<String,Long>();

    /**
     * Product id to P2P add-task handle, used the same way as logonFdMap for hosts added through
     * addHostById.
     */
    private Map<String,Long> logonP2pMap=new HashMap<String,Long>();

    /**
     * Hosts in the current add batch. Hosts whose add fails are removed, so what is left when
     * count reaches zero is the list returned to the caller.
     */
    private List<Host> selectHost;
    /**
     * Number of adds still pending in the batch. It is set in onClickBtnSure and lowered by each
     * immediate result, failed start or task reply; zero ends the screen.
     */
    private int count=0;

    @Override
    protected void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            addFromType = extras.getInt("FromType");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The delegates are registered before the search is scheduled, so view events and
        // discovery reports reach this class. The view stays in its loading state until the stop
        // message arrives.
        setContentView(R.layout.activity_device_auto_search_controller);
        mfrmDeviceAutoSearchView = (MfrmDeviceAutoSearchView) findViewById(R.id.device_auto_search_view);
        mfrmDeviceAutoSearchView.setDelegate(this);
        handler = new MyHandler();
        hostlist = new ArrayList<Host>();
        NetAdminController.GetInstance().setDelegate(this);
        mfrmDeviceAutoSearchView.loading();
        delayedStartAndStopSearch();
    }

    /**
     * Dispatches on msg.what. 0 starts discovery, 2 stops it and shows the empty state if nothing
     * was found, and 1 carries a Host to append.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 搜索
            if (msg.what == 0) {
                startSearch();
            } else if (msg.what == 2) { // 停止搜索
                stopSearch();
                mfrmDeviceAutoSearchView.setSearchStop();
                if (hostlist.size() == 0) {
                    mfrmDeviceAutoSearchView.setNoData(true);
                }
            } else if (msg.what == 1) { // 更新列表
                mfrmDeviceAutoSearchView.setNoData(false);
                Host host = (Host) msg.obj;
                // The first host is added directly. Later hosts are compared by product id, so a
                // second report of the same id returns without touching the list or the view.
                if (hostlist == null || hostlist.size() <= 0) {
                    hostlist.add(host);
                    mfrmDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
                } else {
                    for (Host host2 : hostlist) {
                        if (host2.getStrProductId().equals(host.getStrProductId())) {
                            return;
                        }
                    }
                    hostlist.add(host);
                    mfrmDeviceAutoSearchView.updateSearchList(hostlist, addFromType);
                }
            }
        }
    }

    /* 延迟搜索 */
    public void delayedStartAndStopSearch() {
        // Start is posted at one second and stop at eleven seconds, so discovery lasts about ten
        // seconds. onDestroy removes both messages if the screen closes earlier.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 1 * 1000);
        Message msg1 = new Message();
        msg1.what = 2;
        handler.sendMessageDelayed(msg1, 11 * 1000);
    }

    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets devices added elsewhere be filtered out of later discovery
        // reports.
        currentHosts = BusinessController.getInstance().getAllHosts();
        // umeng begin page
        MobclickAgent.onPageStart("设备搜索");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // umeng end page
        MobclickAgent.onPageEnd("设备搜索");
        MobclickAgent.onPause(this);
    }

    /**
     * 搜索
     */
    public void startSearch() {
        // The list is cleared first so a restarted search begins empty. The NetAdmin calls run in
        // order: startup, search mode 1, enable notifications, then begin seeking. Results come
        // back through FindServerNotifyFun.
        hostlist.clear();
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().NetAdminStartup(); // 开启网络管理器
            NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1); // 设置搜索模式
            NetAdminController.GetInstance().NetAdminSetNotify(); // 开启异步通知
            NetAdminController.GetInstance().NetAdminSeekServers(); // 开启异步搜索
        }
    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        // The closeup call runs only if a startup happened, and the flag reset allows a later
        // startSearch to start discovery again.
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().NetAdminCloseup(); // 关闭网络管理器;
        }
    }

    /**
     * Called once per device report. It builds a P2P host keyed by factoryID with every "ID"
     * substring removed, so "ID123" becomes "123". It returns early for an empty id, a device type
     * other than 4 or 12, or a duplicate; otherwise it posts the host to the handler as what 1.
     */
    @Override
    public void FindServerNotifyFun(String ip, String mac, String mask, String gateway, String dns, int chanNum, int serverPort, int clientPort, int deviceType, int httpPort,
                                    int productModel, String factoryID, String kernelVersion, String ocxVersion) {
        Host host = new Host();
        String deviceId = factoryID.replace("ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (deviceType!=4&&deviceType!=12) {
            return;
        }
        host.setStrId("");
        host.setAddress(ip);
        host.setiPort(serverPort);
        host.setStrCaption(deviceId);
        host.setStrProductId(deviceId);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());

        // Checks against stored hosts depend on addFromType. For 2001 the product id is compared.
        // For 2002 the IP is compared, or the QR code of an active-mode host. For 2006 the QR code
        // of an active P2P host is compared, or, for a non-P2P host, the QR code or the address.
        // Other addFromType values skip all of these checks.
        if (currentHosts !=null&&currentHosts.size()>0)
        {
            for (Host host1 : currentHosts)
            {
                String caption = host1.getStrProductId();
                if (addFromType == 2001 && deviceId.equals(caption))
                {
                    return;
                }
                String ipaddress = host1.getAddress();
                if (addFromType == 2002
                        && (ip.equals(ipaddress)
                        || (host1.getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()
                        && host1.getStrQrcode().equals(deviceId))))
                {
                    return;
                }

                if (addFromType == 2006) {

                    if (host1.getiConnType() == Enum.ConnType.P2P.getValue()) {
                        // P2P
                        if ((host1.getiSubConnType() == Enum.SubConnType.ACTIVE
                                .getValue() && host1.getStrQrcode().equals(deviceId))) {
                            return;
                        }
                    } else {
                        if (host1.getStrQrcode().equals(deviceId)
                                || host1.getAddress().equals(ip)) {
                            // 不可添加同样的UID号
                            return;
                        }
                    }
                }
            }
        }

        // Checks against this search's results: the product id for 2001 and 2006, the IP for 2002.
        // MyHandler also compares product ids, whatever the type.
        for (int i=0;i<hostlist.size();i++){

            String uuid = hostlist.get(i).getStrProductId();
            if (addFromType==2001&&deviceId.equals(uuid))
            {
                return;
            }

            String addressIp=hostlist.get(i).getAddress();

            if (addFromType==2002&&ip.equals(addressIp))
            {
                return;
            }

            if (addFromType==2006&&deviceId.equals(uuid)) {
                // host uid 不可添加同样的UID号
                return;
            }
        }

        // The host is handed to MyHandler rather than added here, so all changes to hostlist and
        // the view happen in handleMessage.
        Message msg = new Message();
        msg.obj = host;
        msg.what = 1;
        handler.sendMessage(msg);
    }


    /**
     * Left empty; this screen takes no action on these notifications.
     */
    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    /**
     * Handles replies to the add tasks started in devInfoSave. For each selected host whose
     * recorded DDNS or P2P handle equals fd, it lowers count and reads the integer "ret" from the
     * JSON body. A nonzero code picks a message and removes the host from selectHost, so it is not
     * returned. When count reaches zero, the remaining hosts are returned with result 2005.
     */
    @Override
    public void MessageNotify(long fd, String body, int type, int user) {

        try {
            // The explicit iterator lets failed hosts be removed from selectHost while the loop is
            // running.
            Iterator<Host> iterator=selectHost.iterator();
            while (iterator.hasNext()){
                Host host=iterator.next();
                // containsKey is checked first because comparing fd with a missing entry would
                // unbox a null Long.
                if (logonFdMap.containsKey(host.getStrProductId())&&fd==logonFdMap.get(host.getStrProductId())){
                    count--;
                    JSONObject jsonObject = new JSONObject(body);
                    int result = jsonObject.getInt("ret");
                    // For example, a body with ret -31 selects the IP-exists message, -30 or -32
                    // selects already-exists, and any other nonzero code selects the generic
                    // failure message.
                    if (result != 0) {
                        if (result == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
                            T.showShort(this,R.string.remote_setting_net_configuration_ip_exists);
                        }
                        else if (result==ACTIVE_RET_OPERATE_ADD_EXIST||result==ACTIVE_RET_OPERATE_DEVICE_EXIST)
                        {
                            T.showShort(this,R.string.device_name_is_already_exist);
                        }
                        else
                        {
                            T.showShort(this,R.string.device_add_failed);
                        }
                    }

                    if (result!=0)
                    {
                        iterator.remove();
                    }

                }

                // P2P replies use their own codes: -10 and -22 each have a specific message, and
                // any other nonzero value uses the generic failure message.
                if (logonP2pMap.containsKey(host.getStrProductId())&&fd==logonP2pMap.get(host.getStrProductId())){
                    count--;
                    JSONObject jsonObject = new JSONObject(body);
                    int result = jsonObject.getInt("ret");
                    if (result != 0) {
                        if (result==-10)
                        {
                            T.showShort(this,R.string.device_notaddtwice);
                        }
                        else if (result==-22)
                        {
                            T.showShort(this,R.string.device_notregister);
                        }
                        else
                        {
                            T.showShort(this,R.string.device_add_failed);
                        }
                    }

                    if (result!=0)
                    {
                        iterator.remove();
                    }
                }

            }

            if (count==0){
                mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SelectHosts", (Serializable) selectHost);
                intent.putExtras(bundle);
                setResult(2005, intent);
                finish();
            }


        } catch (Exception e) {
            // A body that is not JSON, or that lacks an integer "ret", ends up here. The progress
            // bar is hidden only if no adds remain pending; otherwise the screen waits for further
            // replies.
            e.printStackTrace();
            if (count==0){
                mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();
                T.showShort(this,R.string.device_add_failed);
            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickMultipleChoice() {
        // Leaving multi-select clears every flag, so no stale selection is added later.
        // isMultipleChoice changes only if the view reports that it switched modes.
        if (isMultipleChoice) {
            for (int i = 0; i < hostlist.size(); i++) {
                hostlist.get(i).setSelect(false);
            }
            if (mfrmDeviceAutoSearchView.setMultipleChoiceView(false)) {
                isMultipleChoice = false;
            }
        } else {
            if (mfrmDeviceAutoSearchView.setMultipleChoiceView(true)) {
                isMultipleChoice = true;
            }
        }
    }

    @Override
    public void onClickDeviceSearchListItem(Host host, int position) {
        // In single mode, the tapped host is returned with addFromType as the result code. In
        // multi mode, the flag at that position is toggled and the view recounts.
        if (!isMultipleChoice) {
            Intent intent = new Intent();
            intent.putExtra("SelectHost", host);
            setResult(addFromType, intent);
            finish();
        } else {
            if (hostlist.get(position).isSelect()) {
                hostlist.get(position).setSelect(false);
            } else {
                hostlist.get(position).setSelect(true);
            }
            mfrmDeviceAutoSearchView.updateSelectIndex();
        }
    }

    @Override
    public void onClickAddNow() {
        // umeng event 添加设备页面点击
        MobclickAgent.onEvent(this, "android_multi_add_btn_click",ViewMap.view(MfrmDeviceAutoSearchController.class));
        // This local list only counts the selection, and it hides the field of the same name. Each
        // selected host gets the P2P connection type for 2001 and DDNS otherwise, and the
        // credentials dialog opens only if at least one host is selected.
        List<Host> selectHost = new ArrayList<Host>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                if (addFromType==2001){
                    hostlist.get(i).setiConnType(Enum.ConnType.P2P.getValue());
                }
                else {
                    hostlist.get(i).setiConnType(Enum.ConnType.DDNS.getValue());
                }
                selectHost.add(hostlist.get(i));
            }
        }

        if (selectHost.size() == 0) {
            T.showShort(this, getResources().getString(R.string.device_auto_search_not_select));
        } else {
            mfrmDeviceAutoSearchView.showDialog();
        }
    }

    /**
     * Validates the username and password with CheckInput and returns false at the first failure;
     * a host that fails keeps its fields unchanged. When both pass, it fills in the id, caption,
     * address and connection fields for the path chosen by addFromType. For 2002, the caption and
     * UID start as the device address.
     */
    private boolean getAddDeviceInfo(Host host)
    {
        String deviceCaption=host.getStrCaption();
        String deviceUID=host.getStrProductId();
        boolean result=true;
        if (addFromType == 2002)
        {

            deviceCaption=host.getAddress();
            deviceUID=host.getAddress();
            if (TextUtils.isEmpty(String.valueOf(host.getiPort()))) {
                T.showShort(this,R.string.device_input_can_not_be_empty);
            }
        }

        if (!CheckInput.InputName(host.getUsername())) {
            T.showShort(this,getResources().getString(R.string.device_remotesetting_edittext_username));
            result=false;
        }else if (!CheckInput.CheckPassword(host.getPassword())) {
            T.showShort(this,getResources().getString(R.string.device_remotesetting_edittext_password));
            result=false;
        }else {

            // For 2001 the id is the product id and the address is cleared, so the device is
            // reached by its id over P2P.
            if (addFromType== 2001){
                host.setStrId(deviceUID);
                host.setStrCaption(deviceCaption);
                host.setStrProductId(deviceUID);
                host.setAddress("");
                host.setUsername(host.getUsername());
                host.setPassword(host.getPassword());
                host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
                host.setiConnType(Enum.ConnType.P2P.getValue());
                host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
            }
            else {

                // Other types get a fresh random id, the UUID's 36 characters minus four dashes,
                // leaving 32, plus a DDNS connection.
                String uuid= UUID.randomUUID().toString();
                String replace = uuid.replace("-", "");
                host.setStrId(replace);
                host.setAddress(host.getStrAddress());
                host.setiPort(host.getiPort());
                host.setUsername(host.getUsername());
                host.setPassword(host.getPassword());

                host.setiConnType(Enum.ConnType.DDNS.getValue());
                host.setStrDevTypeCaption(Enum.ConnType.DDNS.getName());
                // For 2006 the caption becomes the product id and the sub-type is ACTIVE; any
                // other type uses IPDOMAIN.
                if(addFromType == 2006){
                    deviceCaption=deviceUID;
                }
                host.setStrCaption(deviceCaption);
                host.setiSubConnType(addFromType== 2006 ? Enum.SubConnType.ACTIVE.getValue():Enum.SubConnType.IPDOMAIN .getValue());

                if (addFromType == 2006) {
                    // For 2006, the address, port and server credentials come from the
                    // directory-server settings. The product id is stored as the QR code, which is
                    // the field FindServerNotifyFun compares for active hosts.
                    DirectoryServerCfg directoryServerCfg = AppUtils.getActiveModeParam(InitApplication.getInstance());
                    host.setAddress(directoryServerCfg.getDirectoryServerIp());
                    host.setiPort(directoryServerCfg.getDirectoryServerPort());
                    host.setServerPassword(directoryServerCfg.getDirectoryServerPassword());
                    host.setServerUsername(directoryServerCfg.getDirectoryServerUsername());
                    host.setStrQrcode(deviceUID);

                }
            }

        }
        return result;
    }


    @Override
    public void onClickBtnSure(String username, String password) {
        // Rebuilds selectHost from the selection flags and applies the dialog's credentials to
        // each host. Hosts are then prepared and sent one at a time, each through devInfoSave.
        selectHost= new ArrayList<>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                selectHost.add(hostlist.get(i));
            }
        }
        if (selectHost.size() == 0) {
            T.showShort(this,getResources().getString(R.string.device_auto_search_not_select));
            return;
        }
        count=0;

        int deviceSize=selectHost.size();

        boolean ret;
        for (int i=0;i<selectHost.size();i++) {

            selectHost.get(i).setUsername(username);
            selectHost.get(i).setPassword(password);
            ret=getAddDeviceInfo(selectHost.get(i));

            if (ret)
            {

                // Ids are compared after getAddDeviceInfo has assigned them; for 2001 that id is
                // the product id.
                for (Host host : currentHosts) //处理APP本地设备，已存在的设备不能添加
                {
                    if (host.getStrId().equals(selectHost.get(i).getStrId())) {
                        //已存在一样的UID，不能在添加

                        deviceSize--;

                        T.showShort(this,R.string.device_is_already_exist);

                        // If adds are already pending, the unsent tail from i onward leaves both
                        // count and selectHost. For example, with 4 selected and count set to 4, a
                        // duplicate at i=2 lowers count by 2 and removes hosts 2 and 3.
                        if (count != 0) {
                            count -= selectHost.size() - i;
                            selectHost.subList(i, selectHost.size()).clear();
                            finishAddIfDone();
                        }
                        return;
                    }
                }

                Host curHost=selectHost.get(i);
                if (curHost == null) {
                    L.e("host == null");
                    return;
                }
                curHost.setiChannelCount(channelCount);
                // count is set once, when the first host is sent, to deviceSize, which already
                // excludes hosts that failed validation. The progress bar replaces the dialog at
                // that point.
                if (count==0){
                    count=deviceSize;
                    mfrmDeviceAutoSearchView.circleProgressBarView.showProgressBar();
                    mfrmDeviceAutoSearchView.closeDialog();

                }
                devInfoSave(curHost);
                // devInfoSave may remove curHost after an immediate failure. The next host then
                // moves into slot i, so i is stepped back to avoid skipping it.
                if (!selectHost.contains(curHost)) {
                    i--;
                }
            }
        }
    }

    /**
     * A P2P host goes to addLocalP2PHost when islogin() is nonzero and gets its answer at once.
     * Otherwise a P2P host goes to addHostById, and a DDNS host to addDDNSHost, with
     * messageCallBack. Each task handle is stored by product id so that MessageNotify can match
     * the reply.
     */
    private void devInfoSave(Host curHost)
    {
        // -1 means no task handle; the add calls return -1 when they fail.
        long addHostFd = -1L; // 添加设备Fd
        if (curHost.getiConnType()== Enum.ConnType.P2P.getValue())
        {
            if (BusinessController.getInstance().islogin()!=0)
            {
                int ret=BusinessController.getInstance().addLocalP2PHost(curHost);
                // The result is known at once, so count drops here, and a host with a nonzero code
                // is removed before the zero check.
                count--;
                if (ret != 0)
                {
                    if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        //已存在一样地址的UID，不能在添加
                        T.showShort(this,R.string.device_is_already_exist);
                    } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        T.showShort(this,R.string.device_is_already_exist);
                    }
                    else
                    {
                        T.showShort(this,R.string.device_add_failed);
                    }
                    selectHost.remove(curHost);
                }
                if (count==0){
                    mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelectHosts", (Serializable) selectHost);
                    intent.putExtras(bundle);
                    setResult(2005, intent);
                    finish();
                }
            }
            else
            {
                if (addHostFd != -1) {
                    // 关闭上次添加任务
                    BusinessController.getInstance().stopTask(addHostFd);
                }
                // 添加设备
                addHostFd = BusinessController.getInstance().addHostById(curHost, messageCallBack);
                // Either a -1 handle or a nonzero startTask result counts as a failure. The host
                // then expects no reply, so onAddFailed settles it at once.
                if (addHostFd == -1L) //添加失败，提示用户
                {
                    T.showShort(this,R.string.device_add_failed);
                    onAddFailed(curHost);
                }
                // 开启添加设备任务
                else if (BusinessController.getInstance().startTask(addHostFd) != 0L) {
                    // 启动添加设备任务失败
                    T.showShort(this,R.string.device_add_failed);
                    onAddFailed(curHost);
                }

                // The handle, including -1, is recorded under the product id.
                logonP2pMap.put(curHost.getStrProductId(),addHostFd);

            }
        }
        else if (curHost.getiConnType()==Enum.ConnType.DDNS.getValue())
        {
            if (addHostFd != -1) {
                // 关闭上次添加任务
                BusinessController.getInstance().stopTask(addHostFd);
            }
            addHostFd = BusinessController.getInstance().addDDNSHost(curHost, messageCallBack);
            if (addHostFd == -1L)
            {
                T.showShort(this,R.string.device_add_failed);
                onAddFailed(curHost);
            }
            else if (BusinessController.getInstance().startTask(addHostFd) != 0L)
            {
                T.showShort(this,R.string.device_add_failed);
                // 启动添加设备任务失败
                onAddFailed(curHost);
            }

            logonFdMap.put(curHost.getStrProductId(),addHostFd);

        }

    }

    /**
     * Lowers count for a host that will get no reply, removes it from the returned list, and
     * finishes if it was the last pending add.
     */
    private void onAddFailed(Host curHost)
    {
        count--;
        selectHost.remove(curHost);
        finishAddIfDone();
    }

    /**
     * Produces the same result as the end of MessageNotify: it hides the progress bar and returns
     * the remaining selectHost with code 2005.
     */
    private void finishAddIfDone()
    {
        if (count==0){
            mfrmDeviceAutoSearchView.circleProgressBarView.hideProgressBar();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SelectHosts", (Serializable) selectHost);
            intent.putExtras(bundle);
            setResult(2005, intent);
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops discovery and drops any pending start or stop messages, so neither can run after
        // the screen is gone.
        if (starDeviceSelfDiscoveryService) {
            stopSearch();
        }
        handler.removeCallbacksAndMessages(null);
        long addHostFd = -1L;
        // Stops each recorded task handle of a host still in hostlist and stores -1 in its place,
        // so no handle is stopped twice. Hosts absent from a map are skipped.
        for (int i=0;i<hostlist.size();i++){
            if (!logonFdMap.containsKey(hostlist.get(i).getStrProductId())) {
                continue;
            }
            addHostFd=logonFdMap.get(hostlist.get(i).getStrProductId());
            if (addHostFd!=-1L){
                BusinessController.getInstance().stopTask(addHostFd);
                addHostFd = -1L;
            }
            logonFdMap.put(hostlist.get(i).getStrProductId(),addHostFd);
        }

        for (int i=0;i<hostlist.size();i++){
            if (!logonP2pMap.containsKey(hostlist.get(i).getStrProductId())) {
                continue;
            }
            addHostFd=logonP2pMap.get(hostlist.get(i).getStrProductId());
            if (addHostFd!=-1L){
                BusinessController.getInstance().stopTask(addHostFd);
                addHostFd = -1L;
            }
            logonP2pMap.put(hostlist.get(i).getStrProductId(),addHostFd);
        }
        if (hostlist.size() > 0) {
            hostlist.clear();
        }
    }
}
