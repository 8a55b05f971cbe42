/*
 * Drives the local settings screen: it inflates the settings view, registers itself as the view's
 * delegate, and fills it from the business layer's system configuration, the saved channel style,
 * the one-screen stream flag and the decoder type. User actions come back through the delegate
 * callbacks, which write the system configuration directly, toggle stored preferences, or open
 * picker activities whose results are saved in onActivityResult. When the app's lua type differs
 * from the last saved one, it posts a request for the area list, stores the list with an extra
 * test entry and saves the matching entry as the last selection. The sysConfig field is shared by
 * the toggle handlers, and each of them checks it for null before writing.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.po.User;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.remotesetting.remotesetting.util.LocalSettingConfigUtils;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the view's delegate and as a NoHttp response listener; the listener's onSucceed
 * only acts on the alarmSetKey code.
 */
public class MfrmLocalSettingController extends BaseFragmentController implements
	MfrmLocalSettingView.MfrmLocalSettingViewDelegate, OnResponseListener<String> {
    /**
     * Request code for the channel style picker, matched in onActivityResult; the stream picker
     * uses the literal 10 instead.
     */
    private static final int SELECT_CHANNEL_STYLE = 11;
    /**
     * Request code for the area-config call, checked inside its anonymous listener.
     */
    private static final int GET_AREAS_CONFIG = 100;
    private MfrmLocalSettingView mainFarmSettingView;
    private SystemConfig sysConfig = null;
    /**
     * Holds the 0/1 value read in getSysData, then the return of setSystemConfig after a toggle,
     * where -1 means the save failed.
     */
    private int downLoadPicture;
    private Intent intent;
    private RequestQueue queue;
    /**
     * Read from sysConfig in getSysData; onSucceed writes it back and reSetAlarmStatus inverts it,
     * while the switch handler uses its own local value.
     */
    private int alarm_push;
    /**
     * -1 marks a failed setSystemConfig call.
     */
    private int setScreenshots = -1;
    /**
     * Response code matched by onSucceed.
     */
    private final int alarmSetKey = 1;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_localsetting_controller, null);
	mainFarmSettingView = (MfrmLocalSettingView) view.findViewById(R.id.mainfarm_setting_view);
	mainFarmSettingView.setDelegate(this);
	// The queue is created once per controller and reused if the view is recreated; onDestroy
	// cancels and stops it.
	if (queue == null) {
	    queue = NoHttp.newRequestQueue();
	}
	// Must run after mainFarmSettingView is assigned, because it pushes the config values straight
	// into the view.
	getSysData();
	// 显示通道样式
	showCurrentChannelStyle();

	int streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());
	mainFarmSettingView.setOneScreenStreamType(streamFlag);
	int lastLua = AreaUtils.getLastLua(getActivity());
	int curLua = AreaUtils.getCurAppLuaType();
	// For example, saved lua 1 and current lua 2 trigger a fetch; only a successful fetch saves 2,
	// so a failed one is retried the next time the view is created.
	if (lastLua != curLua) {// app类型有变化，重新获取区域配置数据
	    getAreaConfigs(curLua);
	}

	return view;
    }

    private void getAreaConfigs(int lua) {
	// The host comes from AREA_CONFIG when it is set and falls back to the default domain literal
	// otherwise; the lua type is sent as the luaType form parameter.
	String url = "http://"
		+ (AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "area.cloud.example")
		+ ":7000/wsp2p/rest/system/getAreaConfig";
	Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
	request.add("luaType", lua);
	NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request, new OnResponseListener<String>() {
	    @Override
	    public void onStart(int what) {
		// Shown here and hidden in onFinish, whatever the outcome.
		mainFarmSettingView.circleProgressBarView.showProgressBar();
	    }

	    @Override
	    public void onSucceed(int what, Response<String> response) {
		if (what == GET_AREAS_CONFIG) {
		    if (response.isSucceed()) {
			try {
			    JSONObject object = new JSONObject(response.get().toString());
			    // Only ret 0 is processed; a missing key or wrong type throws, is caught below,
			    // and leaves the stored configs untouched.
			    if (object.has("ret") && object.getInt("ret") == 0) {
				ArrayList<AreaConfig> list = new ArrayList<AreaConfig>();
				JSONArray jsonArray = object.getJSONObject("content").getJSONArray("areaList");
				// Each entry's domainName fills both the domain and the domainIp.
				for (int x = 0; x < jsonArray.length(); x++) {
				    JSONObject jsonObject = (JSONObject) jsonArray.get(x);
				    AreaConfig areaConfig = new AreaConfig();
				    areaConfig.setAreaName(jsonObject.getString("areaName"));
				    areaConfig.setDomain(jsonObject.getString("domainName"));
				    areaConfig.setDomainIp(jsonObject.getString("domainName"));
				    areaConfig.setTls(jsonObject.getInt("tls"));
				    areaConfig.setType(jsonObject.getInt("type"));
				    list.add(areaConfig);
				}

				// 添加区域测试数据
				AreaConfig areaTestConfig = new AreaConfig();
				// 取最近选择的区域配置
				AreaConfig config = AreaUtils.getLastSelectAreaConfig(context);
				// Keeps the last selection's domain only when that selection was itself the
				// type-1000 test entry; otherwise a fixed host literal is used.
				String domin = (config == null || config.getType() != 1000 ? "10.30.50.201" : config.getDomain());
				areaTestConfig.setDomain(domin);
				areaTestConfig.setDomainIp(domin);
				areaTestConfig.setTls(0);
				areaTestConfig.setType(1000);
				areaTestConfig.setAreaName(getResources().getString(R.string.area_notice_area_test));

				// The test entry is appended last, so the saved list has at least one entry even
				// when areaList is empty.
				list.add(areaTestConfig);
				// 保存
				AreaUtils.saveAreaConfigs(context, list);
				// 保存app lua类型
				AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());

				// 如果当前没有选择区域，则取“自动”配置的区域
				if (config == null) {
				    // This fallback of type 0 is only used for matching; the list entry it matches
				    // is what gets saved.
				    config = new AreaConfig();
				    config.setDomain("area.cloud.example");
				    config.setDomainIp("area.cloud.example");
				    config.setTls(1);
				    config.setType(0);
				    config.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
				    config.setSelect(true);
				}

				// 保存区域配置
				for (AreaConfig ac : list) {
				    // The first entry with the same type wins and the break stops later
				    // duplicates; a saved type 1000 matches the appended test entry.
				    if (ac.getType() == config.getType()) {
					// 保存配置
					AreaUtils.saveLastSelectAreaConfig(context, ac);
					// An entry on the default domain is saved only as the last selection, not as
					// the real selection.
					if (!"area.cloud.example".equals(ac.getDomain())) {
					    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), ac);
					}
					break;
				    }
				}
				// Refreshes after saving so the view reads the new configs.
				mainFarmSettingView.updateAreaSet();
			    }
			} catch (Exception e) {
			    // Parse errors are swallowed; the progress bar is still hidden in onFinish.
			    e.printStackTrace();
			}
		    }
		}
	    }

	    // A failure leaves the stored list and lua unchanged, so the fetch repeats on the next
	    // view creation.
	    @Override
	    public void onFailed(int what, Response<String> response) {
	    }

	    @Override
	    public void onFinish(int what) {
		mainFarmSettingView.circleProgressBarView.hideProgressBar();
	    }
	});
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The same page name is passed to onPageEnd in onPause, so start and end pair up.
    	MobclickAgent.onPageStart("本地配置");
    	MobclickAgent.onResume(context);
    	// Refreshed on every resume so that an area chosen in MfrmAreaSet shows after returning.
    	mainFarmSettingView.updateAreaSet();
    	// Any decoder type other than SOFT_DECODER is shown as hardware on.
    	if(HwDecoderUtils.getCurrentDecoderType(context) == AppMacro.SOFT_DECODER){
			mainFarmSettingView.setHwDecoderState(false);
		} else {
			mainFarmSettingView.setHwDecoderState(true);
		}
    }

    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("本地配置");
  		MobclickAgent.onPause(context);
	}

    /**
     * Native notification callbacks are ignored on this screen.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    protected void getBundleData() {
    }

    /**
     * The choice is not returned as an activity result; onResume picks it up through
     * updateAreaSet.
     */
    public void onClickAreaSet() {
    	MobclickAgent.onEvent(getActivity(), "local_setting_area_select", ViewMap.view(MfrmLocalSettingController.class));
	intent = new Intent(context, MfrmAreaSet.class);
	startActivity(intent);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	queue.cancelAll();
	queue.stop();
    }
    

    /**
     * With a null config the view keeps its layout defaults and the toggle handlers return without
     * writing.
     */
    private void getSysData() {
        sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
        } else {
            alarm_push = sysConfig.getAlarm_push();
            downLoadPicture = sysConfig.getDownload_picture();
            // Any nonzero value counts as enabled.
            if (alarm_push == 0) {
                mainFarmSettingView.setAlarmMessageEnable(false);
            } else {
                mainFarmSettingView.setAlarmMessageEnable(true);
            }
            if (downLoadPicture == 0) {
                mainFarmSettingView.setDownLoadPictureState(false);
                mainFarmSettingView.setDownLoadPictureEnable(false);
            } else {
                mainFarmSettingView.setDownLoadPictureState(true);
                mainFarmSettingView.setDownLoadPictureEnable(true);
            }
        }

    }
    
    private void showCurrentChannelStyle() {
    	int channelStyle = LocalSettingSaveUtils.getChannelStyle(getActivity());
		mainFarmSettingView.setChannelStyle(channelStyle);
    }
    
    /**
     * Maps the switch to 1 or 0 and saves it at once; on -1 a toast is shown but the switch is not
     * reverted, and checkAlarmPush runs either way.
     */
    public void onClickAlarmMessageSwitch(Boolean alarmMessageEnable) {
    	MobclickAgent.onEvent(context, "android_receiv_alarm_click", ViewMap.view(MfrmLocalSettingController.class));
        int alarm_push = 0;
        if (alarmMessageEnable) {
            alarm_push = 1;
        }
        // The analytics event is already sent when this early return happens.
        if (sysConfig == null) {
            return;
        }
        sysConfig.setAlarm_push(alarm_push);
        setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setScreenshots == -1) {
            T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
        }
        PushUtil.checkAlarmPush();
    }

    @Override
    public void onStart(int what) {
        mainFarmSettingView.circleProgressBarView.showProgressBar();
    }

    /**
     * Under alarmSetKey, an empty body or unparsable JSON reverts the switch, ret 0 saves the
     * alarm_push field, and any other ret or a missing ret does nothing.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
        case alarmSetKey:
            String result = response.get().toString();
            if ("".equals(result)) {
                reSetAlarmStatus();
                return;
            }
            JSONObject jsonResult;
            try {
                jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        sysConfig.setAlarm_push(alarm_push);
                        setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
                        if (setScreenshots == -1) {
                            T.showShort(context,
                                    getResources().getString(R.string.cloud_account_management_save_failed));
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                reSetAlarmStatus();
                e.printStackTrace();
            }
            break;
        default:
            break;
        }

    }

    /**
     * Sets the switch to the inverse of alarm_push (0 turns it on, anything else turns it off),
     * then shows the save-failed toast.
     */
    private void reSetAlarmStatus() {
        if (alarm_push == 0) {
            mainFarmSettingView.setAlarmMessageEnable(true);
        } else {
            mainFarmSettingView.setAlarmMessageEnable(false);
        }
        T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        reSetAlarmStatus();
    }

    @Override
    public void onFinish(int what) {
        mainFarmSettingView.circleProgressBarView.hideProgressBar();
    }

    /**
     * After a save returns -1 the switch goes back to its previous state; otherwise it shows the
     * requested one. Nothing happens while sysConfig is null.
     */
    @Override
    public void onClickDownLoadPicture(Boolean downLoadPictureEnable) {
    	MobclickAgent.onEvent(context, "android_alarmimage_download_click", ViewMap.view(MfrmLocalSettingController.class));
        if (sysConfig != null) {
            if (downLoadPictureEnable) {
                sysConfig.setDownload_picture(1);
                downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
                if (downLoadPicture == -1) {
                    T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail));
                    mainFarmSettingView.setDownLoadPictureState(false);
                } else {
                    mainFarmSettingView.setDownLoadPictureState(true);
                }
            } else {
                sysConfig.setDownload_picture(0);
                downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
                if (downLoadPicture == -1) {
                    T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail));
                    mainFarmSettingView.setDownLoadPictureState(true);
                } else {
                    mainFarmSettingView.setDownLoadPictureState(false);
                }
            }
        }
    }

	@Override
	public void onClickChannelStyle() {
		Intent intent = new Intent(getActivity(), MfrmChannelStyleSelectController.class);
		// The chosen style comes back in onActivityResult under SELECT_CHANNEL_STYLE.
		startActivityForResult(intent, SELECT_CHANNEL_STYLE);
	}
	
	@Override
	public void onClickHwDecoder() {
		MobclickAgent.onEvent(getActivity(), "local_setting_hw_decoder", ViewMap.view(MfrmLocalSettingController.class));
		// Flips the decoder: SOFT_DECODER becomes HARD_DECODER, and any other type becomes
		// SOFT_DECODER.
		int currentDecoderType = HwDecoderUtils.getCurrentDecoderType(context);
		if(currentDecoderType == AppMacro.SOFT_DECODER)
		{
			HwDecoderUtils.setCurrentDecoderType(context, AppMacro.HARD_DECODER);
			mainFarmSettingView.setHwDecoderState(true);
			// Switching to hardware while the thumbnail style is active adds a second line about
			// thumbnails to a longer toast.
			if(LocalSettingSaveUtils.getChannelStyle(context) == UIMacro.CHANNEL_STYLE_THUMBNAIL) {
				T.showLong(context,getString(R.string.tip_decode_hard_no_support) +"\n"+ getString(R.string.thumbnail_display_when_hard_decoding_starts));
			} else {
				T.showShort(context,getString(R.string.tip_decode_hard_no_support));
			}
		} else {
			HwDecoderUtils.setCurrentDecoderType(context, AppMacro.SOFT_DECODER);
  	  		mainFarmSettingView.setHwDecoderState(false);
		}
	}

	@Override
	public void onClickGeneralSetting() {
		intent = new Intent(context, MfrmLocalSettingGeneralController.class);
		startActivity(intent);
	}

	@Override
	public void onClickStreamFlagSwitch(int streamFlag) {
		MobclickAgent.onEvent(getActivity(), "change_single_split_video_stream", ViewMap.view(MfrmLocalSettingController.class));
		Intent intent = new Intent(getActivity(), MfrmOneScreenVideoStreamSelectController.class);
		// The literal 10 must match the request code checked in onActivityResult.
		startActivityForResult(intent, 10);
	}
	
	@Override
	public void onClickAlarmPlan() {
		User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
		// Requires a stored user with a non-empty id who is not logged out.
		if(userInfo != null && !TextUtils.isEmpty(userInfo.getStrId()) && !userInfo.isLogout()){
			intent = new Intent(context, PushTimePlanController.class);
			startActivity(intent);
		} else {
			T.showShort(context,R.string.alarm_plan_login_first);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a picker returns no intent, neither the stream flag nor the channel style is saved.
		if (data == null) {
			L.e("data == null");
		} else {
			if (requestCode == 10) {
				int streamFlag = -1;
				// Result 12 reads streamFlag_SD (default 0) and result 11 reads streamFlag_HD
				// (default 1); any other result code leaves the stored flag unchanged.
				switch (resultCode) {
				case 12:// Basic Setting 标清 
					streamFlag = data.getIntExtra("streamFlag_SD", 0);
					LocalSettingConfigUtils.saveDefaultOneScreenStreamFlagInfo(InitApplication.getInstance(), streamFlag);
					mainFarmSettingView.setOneScreenStreamType(streamFlag);
					break;
				case 11:// Advanced Setting 高清
					streamFlag = data.getIntExtra("streamFlag_HD", 1);
					LocalSettingConfigUtils.saveDefaultOneScreenStreamFlagInfo(InitApplication.getInstance(), streamFlag);
					mainFarmSettingView.setOneScreenStreamType(streamFlag);
					break;
				default:
					break;
				}
			}
			
			if (requestCode == SELECT_CHANNEL_STYLE) {
				// A missing extra defaults to the thumbnail style.
				int channelStyle = data.getIntExtra("channelStyle", UIMacro.CHANNEL_STYLE_THUMBNAIL);
				// 如果是缩略图 
				if(channelStyle == UIMacro.CHANNEL_STYLE_THUMBNAIL){
					int hwType = HwDecoderUtils.getCurrentDecoderType(context);
					// Only warns; the decoder setting itself is not changed here.
					if(hwType == AppMacro.HARD_DECODER){
						T.showShort(context, R.string.thumbnail_display_when_hard_decoding_starts);
					}
				}
				// The view is updated first, then the style is persisted for the next
				// showCurrentChannelStyle.
				mainFarmSettingView.setChannelStyle(channelStyle);
				LocalSettingSaveUtils.saveChannelStyle(context, channelStyle);
			}
		}
	}
}
