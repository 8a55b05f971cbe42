/*
 * Drives the add-device screen: it reads an optional code, share JSON and flags from the launching
 * intent, fills the form view and picks an input mode. It then turns the view's save or preview
 * clicks into a host add. P2P hosts go either to an asynchronous add task or to a direct local
 * add, and DDNS hosts (IP or domain) go to an asynchronous task. The task handles are kept in
 * fields so that MessageNotify can match replies to them and onDestroy can stop them.
 * jumpToDeviceListView, a view delegate callback, then either returns a result code to the caller
 * or opens MainActivity.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAddDeviceController extends BaseController implements MfrmAddDeviceView.MfrmAddDeviceViewDelegate {
    /** 手动输入，二维码 */
    private int addFromType;
    /**
     * Result code passed straight back to this screen's caller when a child screen returns it; it
     * has the same value as BACK_FROM_SYNC_SUCCESS.
     */
    private static final int ACTIVITY_RESULT_SUCCESS = 10;

    /**
     * Request code shared by the auto-search, sync and advanced-parameter screens;
     * onActivityResult never reads it and tells their results apart by result code instead.
     */
    private static final int SYNC_JUMP_REQUEST_CODE = 15;

    /** 同步成功之后，跳转回来的Code */
    private static final int BACK_FROM_SYNC_SUCCESS = 10;

    /** 点击保存，返回 */
    private static final int BACK_FROM_CLICK_SAVE = 20;

    /** 点击预览，返回 */
    private static final int BACK_FROM_CLICK_PREVIEW = 30;

    /**
     * Form view this controller drives; toasts and the progress bar are shown through it.
     */
    private MfrmAddDeviceView mfrmAddDeviceView;
    /** 区分是否是保存之后跳回列表页 */
    private boolean isFromPriviewBtn = false;

    /**
     * Raw "Code" extra: either a numeric QR string of at least 22 characters or a JSON object with
     * an address key, and null when it is not supplied.
     */
    private String data;
    /**
     * Taken from the "isFormVideoPlay" extra; when it is true, jumpToDeviceListView returns
     * BACK_FROM_CLICK_PREVIEW whichever button started the add.
     */
    private boolean isFormVideoPlay = false;

    /** 是否直接跳转到 MainActivity */
    private Boolean isOpenApp = false;

    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    /** 激活添加时平台存在该 SN */
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    /** 激活添加时平台存在该设备 */
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST  = -31;
    /** 激活添加时平台存在该设备 */
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;

    /** ddns addhost fd*/
    private long addDDNSFd = -1;
    /**
     * -1 means no P2P add task is held; any other value is the handle that MessageNotify compares
     * replies against.
     */
    private long addP2PFd  = -1;

    /**
     * Channel count read from the QR code or share JSON and copied onto the host before saving; it
     * stays 0 when neither source provides one.
     */
    private int channelCount = 0;
    /**
     * Host being added, set by the save and preview handlers and sent back to the caller as the
     * "host" extra.
     */
    private Host host;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_add_controller);
        mfrmAddDeviceView = (MfrmAddDeviceView) findViewById(R.id.device_device_mfrmadddeviceview);
        mfrmAddDeviceView.setDelegate(this);
        isFromPriviewBtn = false;
        // Without a code, the screen keeps the addFromType that came from the intent extras.
        if (data != null) {
    		// A QR string selects ID mode and asks the native layer for the device's channel
    		// count.
    		if (checkIELength(data)) {
    			addFromType = 2001;
    			mfrmAddDeviceView.setID(data);
    			channelCount = getChannelCountQRcode(data);
    		} else if (isShareJson(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mfrmAddDeviceView.hideAutoSearch(true);
                    String address = jsonObject.getString("address");
                    // Turns spaces back into '+' before decryption or parsing, so "ab cd" becomes
                    // "ab+cd".
                    address = address.replace(" ", "+");;
                    // Only payloads marked with fromShare == 1 carry an encrypted address.
                    if (jsonObject.has("fromShare") && jsonObject.getInt("fromShare") == 1) {
                        address = AESUtil.decrypt(address);
                    }
                    // An address that passes the device-id check is treated as ID mode with no
                    // port; anything else is split on ':' as host[:port].
                    if (CheckInput.checkDeviceId(address)) {
                        addFromType             = 2001;
                        mfrmAddDeviceView.setText4Share(address, -1, jsonObject.getString("caption"), jsonObject.getString("username"), jsonObject.optInt("smartIpcType"));
                        mfrmAddDeviceView.hidePortAndImg(true);
                    } else {
                        String[] list = address.split(":");
                        if (list[0] != null && TextUtils.isDigitsOnly(list[0]) && list[0].length() == 22) {
                            addFromType = 2003;
                        } else if (CheckInput.CheckIP(list[0])) {
                            addFromType = 2002;
                        } else {
                            addFromType = 2003;
                        }
                        // The port defaults to 3000 and keeps that value when the part after ':'
                        // is missing or not a number; "host.example.org" gives 3000 and "x:8000"
                        // gives 8000.
                        int port = 3000;
                        if (list[0] != null) {
                            if (list.length > 1) {
                                try {
                                    port = Integer.parseInt(list[1]);
                                } catch (Exception e) {
                                }
                            }
                        }

                        mfrmAddDeviceView.hidePortAndImg(false);
                        mfrmAddDeviceView.setText(list[0], port, jsonObject.getString("caption"), jsonObject.getString("username"), jsonObject.optInt("smartIpcType"));
                    }
                    // Read last, so a payload without channelCount throws here after the form is
                    // already filled; channelCount keeps its old value and the catch only logs.
                    channelCount = jsonObject.getInt("channelCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
		// Runs even when no code was given, so the mode from the FromType extra still sets the
		// form layout.
		setAddEditView();
		checkSyncState();
	}

	/**
	 * 检测是否是二维码字串
	 */
	private boolean checkIELength(String result) {
		boolean flag = false;
		if(result != null && !"".equals(result.trim())) {
			if(result.length() >= 22) {
				flag = MfrmZxingQRCode.isNumeric(result);
			}
		}
		return flag;
	}

	/**
	 * Any JSON object with an "address" key counts as share data; a parse failure is logged and
	 * returns false.
	 */
	private boolean isShareJson(String result) {
	    boolean flag = false;
	    if (result != null && !"".equals(result.trim())) {
	        try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("address")) {
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
	    }
	    return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Page and session tracking, paired with onPause so analytics records both the start and
	    // the end of this screen.
	    MobclickAgent.onPageStart("添加设备");
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("添加设备");
	    MobclickAgent.onPause(this);
	}

	/**
	 * Maps the mode code to the form layout. 2001 and 2006 hide the port, 2002 shows it, and 2003
	 * shows the port but hides search. 2007 hides the port, search and IP row and shows the domain
	 * field, and 2006 also hides the advanced parameter entry. Unknown codes leave the layout as
	 * it is but are still passed to the view.
	 */
	private void setAddEditView() {
		switch (addFromType) {
			case 2001:
				mfrmAddDeviceView.hidePortAndImg(true);
				mfrmAddDeviceView.hideAutoSearch(false);
				mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(R.string.device_add_enter_id));
				break;
			case 2002:
				mfrmAddDeviceView.hidePortAndImg(false);
				mfrmAddDeviceView.hideAutoSearch(false);
				mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(R.string.device_add_enter_ip));
				break;

			case 2003:
				mfrmAddDeviceView.hidePortAndImg(false);
				mfrmAddDeviceView.hideAutoSearch(true);
				mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(R.string.device_add_enter_domain));
				break;
			case 2006:
				mfrmAddDeviceView.hidePortAndImg(true);
				mfrmAddDeviceView.hideAutoSearch(false);
				mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(R.string.device_add_enter_id));
				mfrmAddDeviceView.showAdvancedParameter(false);
				break;
			case 2007:
			    mfrmAddDeviceView.hidePortAndImg(true);
			    mfrmAddDeviceView.hideAutoSearch(true);
			    mfrmAddDeviceView.hideIpAndImg(true);
				mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(R.string.device_add_enter_ip));
				mfrmAddDeviceView.showDomain();
				break;
			default:
				break;
		}
		mfrmAddDeviceView.setFromType(addFromType);
	}

	/**
	 * Copies the main screen's sync setting into the sync button; this is skipped when
	 * MainActivity has no live instance.
	 */
	private void checkSyncState(){
		if (MainActivity.getInstanceActivity() != null) {
			mfrmAddDeviceView.setSyncBtnState(MainActivity.getInstanceActivity().isSyncEasyCloud());
		}
	}

	@Override
	protected void getBundleData() {
		// Fills data, isFormVideoPlay, addFromType and isOpenApp, which onCreateFunc reads;
		// missing keys give null, false, 0 and false respectively.
		Bundle b = getIntent().getExtras();
		if(b != null){
			data = b.getString("Code");
			isFormVideoPlay = b.getBoolean("isFormVideoPlay");
	    	addFromType 	= b.getInt("FromType");
	    	isOpenApp 		= b.getBoolean("isOpen");
		}
	}

	//------------------------------------ delegate ------------------------------------//

	@Override
	public void onClickBackBtn() {
		// When the screen was launched to open the app directly, it makes sure the main screen
		// exists, or resets that screen's openType, before closing.
		if (isOpenApp) {
			if (MainActivity.getInstanceActivity() == null) {
				Intent intent=new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				MainActivity.getInstanceActivity().openType = 0;
			}
		}
		finish();
	}

	@Override
	public void onClickAutoSearch() {
	    // Results from the search screen come back through onActivityResult and are sorted by
	    // result code.
	    MobclickAgent.onEvent(this, "android_search_btn_click", ViewMap.view(MfrmAddDeviceController.class));
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("FromType", addFromType);
        intent.putExtras(mBundle);
        intent.setClass(this, MfrmDeviceAutoSearchController.class);
        this.startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	public void onClickSaveBtn(Host host) {
		MobclickAgent.onEvent(this, "android_save_btn_click", ViewMap.view(MfrmAddDeviceController.class));
		// Duplicate check before saving. A matching id always rejects the host. For DDNS hosts,
		// the ACTIVE sub-type compares QR codes and other sub-types compare addresses. A null host
		// list aborts without any message.
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hosts != null) {
			for (Host item : hosts) {
				if (item.getStrId().equals(host.getStrId())) {
					T.showShort(this, R.string.device_is_already_exist);
					return;
				} else {
					if (host.getiConnType() == ConnType.DDNS.getValue()) {
						if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
							if (item.getStrQrcode().equals(host.getStrQrcode())) {
								T.showShort(this, R.string.device_is_already_exist);
								return;
							}
						} else {
							if (item.getStrAddress().equals(host.getStrAddress())) {
								T.showShort(this, R.string.device_is_already_exist);
								return;
							}
						}
					}
				}
			}
		} else {
			return;
		}
		// An empty id aborts with only a log line.
		if (host != null && !"".equals(host.getStrId())) {
			this.host = host;
			this.host.setiChannelCount(channelCount);
			String caption = this.host.getStrCaption();
			// Doubles each single quote, so "Bob's cam" becomes "Bob''s cam", which is the escape
			// SQL string literals use.
			caption=caption.replace("'", "''");
			this.host.setStrCaption(caption);
			devInfoSave();
		} else{
			L.e("host == null");
		}
	}

	private void devInfoSave(){
		// Chooses the add path by connection type; hosts of any other connection type are not
		// added.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			// The asynchronous add runs only when islogin() returns 0 and the host is not marked
			// as added by share; otherwise the host is added locally and synchronously.
			if (BusinessController.getInstance().islogin() == 0 && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {

				// Stops any previous task first, so only one P2P add is held and replies carrying
				// the old handle no longer match addP2PFd.
				if (addP2PFd != -1) {
					BusinessController.getInstance().stopTask(addP2PFd);
					addP2PFd = -1;
				}
                // Creating and starting the task are separate steps. A -1 handle or a nonzero
                // start result both end in a failure toast, and the progress bar appears only
                // after both steps succeed.
                addP2PFd = BusinessController.getInstance().addHostById(host, messageCallBack);
				if (addP2PFd == -1) {
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
					return;
				} else {
					if (BusinessController.getInstance().startTask(addP2PFd) != 0) {
						T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
						return;
					}
				}
				mfrmAddDeviceView.circleProgressBarView.showProgressBar();
			} else {
				// The local path uses the product id as the QR code. -30 and -32 report a name
				// clash, any other nonzero code reports a generic failure, and 0 shows the hint
				// dialog at once because no task reply follows.
				host.setStrQrcode(host.getStrProductId());
				int addFlag = BusinessController.getInstance().addLocalP2PHost(host);
				if (addFlag != 0) {
					if (addFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(), R.string.device_name_is_already_exist);
					} else if (addFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(), R.string.device_name_is_already_exist);
					} else {
						T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
					}
				} else {
					mfrmAddDeviceView.showHintDialog();
				}
			}
		} else if (host.getiConnType() == ConnType.DDNS.getValue() ) {//IP DDNS
			// Same stop, create and start sequence as the P2P path, using the DDNS handle.
			if (addDDNSFd != -1) {
				BusinessController.getInstance().stopTask(addDDNSFd);
				addDDNSFd = -1;
			}
			addDDNSFd = BusinessController.getInstance().addDDNSHost(host, messageCallBack);
			if (addDDNSFd == -1) {
				T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
				return;
			} else {
				if (BusinessController.getInstance().startTask(addDDNSFd) != 0) {
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
					return;
				}
			}
			mfrmAddDeviceView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onClickPreViewBtn(Host host) {
		MobclickAgent.onEvent(this, "android_preview_btn_click", ViewMap.view(MfrmAddDeviceController.class));
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		// Unlike save, preview compares only ids when checking for duplicates.
		for (Host item : hosts) {
			if (item.getStrId().equals(host.getStrId())) {
				T.showShort(this, R.string.device_is_already_exist);
				return;
			}
		}
		// Set before the add starts, so jumpToDeviceListView later knows that preview, not save,
		// was clicked.
		isFromPriviewBtn = true;
		if (host == null) {
			L.e("host == null");
		} else {
			this.host = host;
			this.host.setiChannelCount(channelCount);
			String caption = this.host.getStrCaption();
			caption=caption.replace("'", "''");
			this.host.setStrCaption(caption);
			devInfoSave();
		}
	}

	/**
	 * Native notifications are not handled on this screen; add results arrive through
	 * MessageNotify instead.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

	}

	@Override
	public void onClickSync() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmDeviceSyncController.class);
		this.startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	public void jumpToDeviceListView() {
		// Picks how to leave after an add. Coming from video play returns 30. A preview click
		// either opens MainActivity with switch code 1 and hands the host to the video player, or
		// returns 30. A save click either opens MainActivity with switch code 10 after a host-list
		// refresh and network check, or returns 20.
		Intent intent = new Intent();
		intent.putExtra("host", host);
		if(isFormVideoPlay){
			setResult(BACK_FROM_CLICK_PREVIEW,intent);
		} else {
			if (isFromPriviewBtn) {
				// Cleared so that a later add on the same screen is not treated as a preview.
				isFromPriviewBtn = false;
				if (isOpenApp) {
					LogonController.getInstance().updateHostList();
					Intent in=new Intent(this, MainActivity.class);
					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().openType = 0;
					}
					MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		            VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					this.startActivity(in);
		            this.finish();
		            return;
				} else {
					setResult(BACK_FROM_CLICK_PREVIEW, intent);
				}
			} else {
				if (isOpenApp) {
					LogonController.getInstance().updateHostList();
					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().openType = 0;
					}
					MainActivity.getInstanceActivity();
                    MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
					Intent in=new Intent(this, MainActivity.class);
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);//设置为轮循状态
					LogonController.getInstance().checkNetWorkStatus();
					this.startActivity(in);
					this.finish();
					return;
				} else {
					setResult(BACK_FROM_CLICK_SAVE,intent);
				}
			}
		}
		finish();
	}

	@Override
	public void onClickAdvancedParameter() {
		// Reuses the search button's analytics event name.
		MobclickAgent.onEvent(this, "android_search_btn_click", ViewMap.view(MfrmAddDeviceController.class));
		Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("FromType", addFromType);
        intent.putExtras(mBundle);
        intent.setClass(this, MfrmActiveModelAdvancedController.class);
        this.startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 2001, 2002 and 2006 carry one selected host that prefills the form; 2005
		// carries a list that is forwarded to this screen's caller under the same code.
		if (data != null) {
            Serializable ser = data.getSerializableExtra("SelectHost");
            Host host;
            switch (resultCode) {
                case 2001:
                    host = (Host) ser;
                    // ID entry: the product id is filled in with no port (-1).
                    mfrmAddDeviceView.setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), host.getSmartIpcType());
                    break;
                case 2002:
                    host = (Host) ser;
                    // IP entry: the address fills both the address and caption fields, together
                    // with the host's port.
                    mfrmAddDeviceView.setText(host.getStrAddress(), host.getiPort(), host.getStrAddress(), host.getUsername(), host.getSmartIpcType());
                    break;
                case 2005:
                    List<Host> listHost = (List<Host>) data.getSerializableExtra("SelectHosts");
                    if (listHost != null) {
                        for (Host item : listHost) {
                            // P2P hosts in the batch get their address cleared before the list is
                            // forwarded.
                            if (item.getiConnType() == ConnType.P2P.getValue()) {
                                item.setAddress("");
                            }
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SelectHosts", (Serializable) listHost);
                        intent.putExtras(bundle);
                        this.setResult(2005, intent);
                        finish();
                    }
                    break;
                case 2006:
                    host = (Host) ser;
                    mfrmAddDeviceView.setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), host.getSmartIpcType());
					break;
				default:
					break;
			}
		}

		// Runs after the switch. Result 10 is passed straight through to the caller, and RESULT_OK
		// carries a scanned "Code" string.
		if(resultCode == ACTIVITY_RESULT_SUCCESS){
			setResult(ACTIVITY_RESULT_SUCCESS);
			finish();
		}else if(resultCode == Activity.RESULT_OK){
			String returnData = data.getStringExtra("Code");
			try {
                // A JSON payload fills the form with port 3000. A non-JSON string lands in the
                // catch and is taken as a raw QR code, with its channel count looked up natively.
                // A failed decrypt is logged and the undecrypted address is used.
                JSONObject jsonObject = new JSONObject(returnData);
                String address = jsonObject.getString("address").replace(" ", "+");
                if (jsonObject.has("fromShare") && jsonObject.getInt("fromShare") == 1) {
                    try {
                        address = AESUtil.decrypt(address);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mfrmAddDeviceView.setText(address, 3000, jsonObject.getString("caption"), jsonObject.getString("username"), jsonObject.optInt("smartIpcType"));
                channelCount = jsonObject.getInt("channelCount");
            } catch (JSONException e) {
                mfrmAddDeviceView.setID(returnData);
                channelCount = getChannelCountQRcode(returnData);
            }
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same handling as the back button, and super still receives the
		// event afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onClickBackBtn();
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getChannelCountQRcode(String qrcode){
        // Asks the native layer for host info as JSON and reads channel_count; a null reply, or a
        // missing or non-integer key, yields 0.
        String strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(qrcode);
        int channelCount = 0;
        if (strJson == null) {
            L.e("strJson == null");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                channelCount = jsonObject.getInt("channel_count");
            } catch (JSONException e) {
            }
        }
		return channelCount;
    }

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		try {
			// Replies from the asynchronous add tasks, matched by handle; replies for any other fd
			// are ignored. buf is JSON with an integer "ret", and every matched reply hides the
			// progress bar first.
			if (fd == addDDNSFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				} else if (ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_is_already_exist);
				} else if(ret == ACTIVE_RET_OPERATE_ADD_EXIST || ret == ACTIVE_RET_OPERATE_DEVICE_EXIST){
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_name_is_already_exist);
                } else {
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
				}
			} else if (fd == addP2PFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
                JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				}  else if(ret == -10){
					JSONObject contentObj = jsonObject.getJSONObject("content");
					String  ownerCaption = contentObj.getString("ownerCaption");
					if(TextUtils.isEmpty(ownerCaption)){
						T.showShort(mfrmAddDeviceView.getContext(), R.string.device_notaddtwice);
					}else{
						String str = getResources().getString(R.string.device_notaddtwice_one)+ownerCaption+getResources().getString(R.string.device_notaddtwice_two)+getResources().getString(R.string.device_notaddtwice_three);
						mfrmAddDeviceView.setBindTipTxt(str);
					}
				}else if(ret == -22){
					// -22 reports that the device is not registered.
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_notregister);
				}else {
					T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
				}
			}

		} catch (Exception e) {
			// Malformed JSON or missing keys end here and show the generic failure toast.
			e.printStackTrace();
			T.showShort(this, R.string.device_add_failed);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any add task still held, using stopTaskEx, and clears its handle.
		if (addDDNSFd != -1) {
			BusinessController.getInstance().stopTaskEx(addDDNSFd);
			addDDNSFd = -1;
		}
		if (addP2PFd != -1) {
			BusinessController.getInstance().stopTaskEx(addP2PFd);
			addP2PFd = -1;
		}
	}
}
