/*
 * Shows the detail screen for one face alarm, with a snapshot ("small") slot and a panorama
 * ("big") slot, plus a "base" slot when the alarm is a comparison alarm. The alarm arrives either
 * serialized in the launch intent (fromType 1) or only as an id (fromType 2), in which case it is
 * fetched and parsed from JSON in MessageNotify. Every network action starts a BusinessController
 * task whose handle is kept in a long field; replies come back through MessageNotify, which
 * dispatches by matching the handle against those fields. Picture downloads run one at a time and
 * chain small, then big, then base, steered by currentDownLoad. The screen also reads and toggles
 * the per-type face-alarm push switch, packing the five type flags into the alarmStateInt bitmask.
 */
package com.mobile.device.alarm.facealarm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.alarm.MfrmAlarmRemotePlayController;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.remotesetting.remotesetting.util.DataConversionUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the view's delegate, so user actions come in through the onClick and
 * changeNormalAlarmEnable callbacks. Results of every task it starts are delivered to
 * MessageNotify.
 */
public class MfrmFaceAlarmDetailController extends BaseController implements MfrmFaceAlarmDetailView.MfrmFaceAlarmDetailViewDelegate {
	private static final String TAG = "MfrmFaceAlarmDetailController";
	/**
	 * Values of the "fromType" intent extra: 1 carries a serialized Alarm under "alarm", 2 carries
	 * only the alarm id under "id".
	 */
	private final static int FROM_ALARM_MANAGEVIEW = 1;
	private final static int FROM_JPUSH_MYRECEIVER = 2;
	private MfrmFaceAlarmDetailView mfrmFaceAlarmDetailView;
	private Host alarmHost;
	private int fromType = -1;
	private Alarm alarm;
	/**
	 * Task handles; -1 means no task of that kind is outstanding. MessageNotify compares each
	 * incoming factor with these, so a handle must be reset or replaced when its task is stopped.
	 */
	private long fd_readAlarm = -1;
	private long alarmFd = -1;
	private long getAlarmEnableFd = -1;
	private long imageDownloadfd = -1;
	/**
	 * Only set on the push path; it is used for mark-read and for the details request.
	 */
	private String alarmId;
	
	/**
	 * Current bitmaps of the three slots. Each holds either a picture decoded from the local file
	 * or one of the shared placeholders kept in ImageLoader's memory cache.
	 */
	private Bitmap smalBitmap;
	private Bitmap bigBitmap;
	private Bitmap baseBitmap;
	/**
	 * Slot that downloadImage fills next and whose progress MessageNotify hides: 0 small, 1 big, 2
	 * base. The field default of 0 makes the first download on create the small picture.
	 */
	private int currentDownLoad;
	/**
	 * Set by a user retry so that MessageNotify stops after that one picture instead of continuing
	 * the download chain; reDownLoadType keeps the view's type (1 small, 2 big, other base).
	 */
	private boolean isReDownload;
	private int reDownLoadType;
	/**
	 * 0 selects the single-picture layout (small and big); 1 selects the comparison layout, which
	 * also shows the base picture.
	 */
	private int alarmType;
	private FaceAlarmInfo faceAlarmInfo;
	/**
	 * Set by the refresh methods according to whether the slot's local file exists; they decide
	 * whether a download is needed.
	 */
	private boolean isHaveSmallPic;
	private boolean isHaveBigPic;
	private boolean isHaveBasePic;
	/**
	 * Whether a tap on the slot may start a download. Cleared once the picture is present; set
	 * back to true by loadingFailure and loadingNoExist.
	 */
	private boolean canSmallClickToDownload = true;
	private boolean canBigClickToDownload = true;
	private boolean canBaseClickToDownload = true;
	private long setFaceAlarmFd = -1;
	/**
	 * Switch state last requested by changeAlarmEnabled, kept so a failed set reply can restore
	 * the opposite image.
	 */
	private boolean alarmState;
	/**
	 * Face push type of this alarm; used as the 1-based position in alarmStateInt and for the
	 * dialog's type name.
	 */
	private int faceAlarmType;
	/**
	 * Packed on/off flags of the five face push types; filled from the get reply and sent whole in
	 * each set request.
	 */
	private int alarmStateInt;

	@Override
	protected void getBundleData() {
		// A missing extra yields -1, which matches neither constant, so no alarm is loaded and no
		// request is started.
		fromType = this.getIntent().getIntExtra("fromType", -1);
		if(fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = this.getIntent().getExtras();
			if(bundle != null) {
				alarm = (Alarm) bundle.getSerializable("alarm");
				if(alarm != null) {
					faceAlarmInfo = alarm.getFaceAlarmInfo();
					// Only a faceAlarmType of 2 selects the comparison layout here; every other
					// value gives the single layout.
					if(faceAlarmInfo.getFaceAlarmType()  == 2) {
						alarmType = 1;
					} else {
						alarmType = 0;
					}
				}
			}
		} else if(fromType == FROM_JPUSH_MYRECEIVER) {
			// The push extra carries no alarm object; the full alarm is requested later with
			// getAlarmInfo.
			alarmId = this.getIntent().getStringExtra("id");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_face_alarmdetail_controller);
		// Registers this screen with the shared image download task; onClickBack, onKeyDown and
		// onDestroy all unregister it with null.
		LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(this);
		mfrmFaceAlarmDetailView = (MfrmFaceAlarmDetailView) findViewById(R.id.face_alarm_detail_view);
		mfrmFaceAlarmDetailView.setDelegate(this);
		
		// Both branches load the small and big pictures; the comparison branch adds the base
		// picture. On the push path faceAlarmInfo is still null here, so each refresh lands in its
		// catch block and marks the picture as missing.
		if(alarmType == 0) {
			smalBitmap = refreshSmallPictrue();
			bigBitmap = refreshBigPictrue();
		} else {
			smalBitmap = refreshSmallPictrue();
			bigBitmap = refreshBigPictrue();
			baseBitmap = refreshBasePictrue();
		}
		
		if(fromType == FROM_ALARM_MANAGEVIEW) {
			if(alarm != null) {
				// The host may be unknown; the push-switch check below runs only when the lookup
				// succeeds.
				alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
				onMarkRead(alarm.getStrId());
				
				// Only the small picture is requested here; when its reply arrives MessageNotify
				// moves on to big and, for comparison alarms, base.
				if(!isHaveSmallPic) {
					downloadImage(false);
				} else {
					canSmallClickToDownload = false;
				}
				
				if(alarm != null) {
					initFaceViewData();
					if(alarmHost != null) {
			    		// On this path the type comes straight from faceAlarmInfo, whereas
			    		// onNewIntent and the push reply compute it through AlarmTypeUtils from
			    		// the alarm's sub type.
			    		faceAlarmType = faceAlarmInfo.getFaceAlarmType();
						getFaceAlarmEnable();
					}
					LogonController.getInstance().getShareChannels(alarm.getStrHostId());
				}
			}
		} else if(fromType == FROM_JPUSH_MYRECEIVER) {
				//根据ID讲告警置为已读，并且获取告警详细
			getAlarmInfo(alarmId);
			// Mark-read is sent by id straight away, without waiting for the details reply.
			onMarkRead(alarmId);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a new launch while the screen already exists and refreshes the fields from the
		// new intent.
		fromType = intent.getIntExtra("fromType", -1);
		if(fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				alarm = (Alarm) bundle.getSerializable("alarm");
				if(alarm != null) {
					faceAlarmInfo = alarm.getFaceAlarmInfo();
					// Here the comparison layout is picked by comparing the alarm's sub type id
					// with a fixed value, not by faceAlarmInfo's type.
					if(alarm.getAlarmSubTypeId() == 1376258) {
						alarmType = 1;
					} else {
						alarmType = 0;
					}
					// On this path a comparison alarm also refreshes the base picture.
					if(alarmType == 0) {
						smalBitmap = refreshSmallPictrue();
						bigBitmap = refreshBigPictrue();
					} else {
						smalBitmap = refreshSmallPictrue();
						bigBitmap = refreshBigPictrue();
						baseBitmap = refreshBasePictrue();
					}
					// This path renders only from local files and the memory cache; it starts no
					// picture download.
					initFaceViewData();
					alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
					if(alarmHost != null) {
			    		faceAlarmType = AlarmTypeUtils.getAlarmSubType(this, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam());
						getFaceAlarmEnable();
					}
				}
			}
		} else if(fromType == FROM_JPUSH_MYRECEIVER) {
	            alarmId = intent.getStringExtra("id");
			    getAlarmInfo(alarmId);
			    onMarkRead(alarmId);
		}
	}
	
	/**
	 * Pushes the alarm and the current small/base bitmaps to the view. The big bitmap is not
	 * passed here; refreshBigPictrue sets its visibility through setFullImageView.
	 */
	private void initFaceViewData() {
		mfrmFaceAlarmDetailView.initData(alarm);
		if(alarmType == 0) {
			mfrmFaceAlarmDetailView.showOtherAlarmPic(smalBitmap, isHaveSmallPic);
		} else {
			mfrmFaceAlarmDetailView.showCompareAlarmPicLeft(smalBitmap, isHaveSmallPic);
			mfrmFaceAlarmDetailView.showCompareAlarmPicRight(baseBitmap, isHaveBasePic);
		}
	}
	
	/**
	 * Hides the push switch for shared hosts, non-admin users and hosts whose bind status is 2.
	 * Otherwise it needs a live logon handle and requests the current switch flags; the reply is
	 * handled in MessageNotify's getAlarmEnableFd branch.
	 */
	private void getFaceAlarmEnable() {
		if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || alarmHost.isShare()) {
			mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
		} else if (!alarmHost.isAdmin()) {
			mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
		} else if (alarmHost.getBindStatus() == 2) {
			mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
		} else {
			int logonHostfd = LogonController.getInstance()
					.getLogonFdByConnType(alarmHost.getStrId(),
							alarmHost.getiConnType());
			if (logonHostfd == -1) {
				T.showShort(getApplicationContext(),
						getResources().getText(R.string.device_had_offline));
				mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
				return;
			}
			mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(true);
			// The progress bar is shown before the request and is hidden on each early failure
			// below and in the reply handler.
			mfrmFaceAlarmDetailView.faceAlarmCircleView.showProgressBar();
			// Stops any earlier get, so only the newest reply matches getAlarmEnableFd.
			if (getAlarmEnableFd != -1) {
				BusinessController.getInstance().stopTask(getAlarmEnableFd);
				getAlarmEnableFd = -1;
			}
			// This local variable shadows the alarm field; it is only the request object, with
			// channel 0, command 6 and one entry.
			CommonSwitch alarm = new CommonSwitch();
			alarm.setChnNum(0);
			alarm.setCmd(6);
			alarm.setCount(1);
		    //发送报警推送请求时应该get 70，获取当前报警状态
			getAlarmEnableFd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, 0, 70, alarm,
							messageCallBack);
			if (getAlarmEnableFd == -1) {
				T.showShort(getApplicationContext(),
						R.string.remote_setting_alarm_configuation_fail);
				mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
				return;
			}
			if (BusinessController.getInstance().startTask(getAlarmEnableFd) != 0) {
				L.e(TAG,"!startTask");
				mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
			}
		}
	}
	
	/**
	 * Downloads the picture chosen by currentDownLoad into its local cache path. If the alarm,
	 * host, record support, alarm time, transport flag or logon handle is missing, it returns
	 * without showing progress, so the download chain stops there.
	 */
	private void downloadImage(boolean isDelfile) {
		if(alarm == null) {
			L.e( "alarm == null");
			return;
		}
		Host mhost = LogonController.getInstance().getHostById(alarm.getStrHostId());
		if(mhost == null || !mhost.isRecordEnable()) {
			return;
		}
		// Only one picture download runs at a time; a new one stops the previous task so that its
		// reply no longer matches imageDownloadfd.
		if(imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		if(alarm.getDtTime() == null) {
			return ;
		}
		Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());
		String sPic = "";
		String filePath = "";
		// sPic is the local file to write and filePath is the device-side name from faceAlarmInfo;
		// a currentDownLoad outside 0–2 leaves both empty.
		if(currentDownLoad == 0) {
			sPic = getSmaleImageName();
			filePath = faceAlarmInfo.getSmlFileName();
		} else if(currentDownLoad == 1){
			sPic = getBigImageName();
			filePath = faceAlarmInfo.getBigFileName();
		} else if(currentDownLoad == 2){
			sPic = getBaseImageName();
			filePath = faceAlarmInfo.getBaseFileName();
		}
		// In the shown callers isDelfile is always false, so the cached bitmap and file are left
		// in place before the download.
		if(isDelfile) {
			ImageLoader.getInstance().removeBitmap(sPic);
			deleteFiles(sPic);
		}
		int isUseTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
		if(isUseTcp == -1) {
			L.e("isUseTcp == -1");
			return;
		}
		// The channel argument is 1-based. For alarm type 5 on a NetVideoServer with linked snaps,
		// the channel goes in the high 16 bits and the first linked snap in the low 16: channel 2
		// and snap 3 give (3<<16)|4 = 196612. In every other case channel 2 gives 3.
		int ireal  = 0;
		if(alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() >0 && mhost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
				ireal = ((alarm.getiChannelNum()+1)<<16)|(alarm.getArrayLinkSnap().get(0)+1);
		} else {
				ireal = alarm.getiChannelNum()+1;
		}
		int logonfd = LogonController.getInstance().getLogonFdByConnType(alarm.getStrHostId(),mhost.getiConnType());
		if(logonfd == -1) {
			L.e("logonfd == -1");
			return ;
		}
		imageDownloadfd = BusinessController.getInstance().sdkGetPictureEx(logonfd, 1, sPic, filePath, 
				alarm.getStrHostId(), ireal, alarm.getiAlarmTypeId(), alarmTime, 20, isUseTcp, messageCallBack);
		// If the task cannot be created or started, the slot gets the failure placeholder and
		// becomes tappable again. The view is re-rendered and the chain does not continue, because
		// no reply will arrive.
		if(imageDownloadfd == -1) {
			loadingFailure();
			initFaceViewData();
			T.showShort(this,getResources().getString(R.string.device_alarm_download_fail));
			imageDownloadfd = -1;
			return;
		}
		if(BusinessController.getInstance().startTask(imageDownloadfd) != 0) {
			loadingFailure();
			initFaceViewData();
			T.showShort(this,getResources().getString(R.string.device_alarm_download_fail));
			imageDownloadfd = -1;
			return;
		} 
		// Shows the spinner of the slot being downloaded; MessageNotify hides the same spinner
		// when the reply comes.
		if(alarmType == 0) {
			if(currentDownLoad == 0) {
				mfrmFaceAlarmDetailView.showotherAlarmProgress(true);
			} else if(currentDownLoad == 1) {
				mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, true);
			}
		} else {
			if(currentDownLoad == 0) {
				mfrmFaceAlarmDetailView.showCatchProgressAlarmProgress(true);
			}
			if(currentDownLoad == 1) {
				mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, true);
			}
			if(currentDownLoad == 2) {
				mfrmFaceAlarmDetailView.showControlProgressAlarmProgress(true);
			}
		}
	}
	
	/**
	 * Does nothing for a null or empty path and removes only regular files; the result of delete
	 * is ignored.
	 */
	private void deleteFiles(String sPath) {		
		if(sPath == null || sPath.equals("")) return;
		File file = new File(sPath);
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}
	/**
	 * Cancels any earlier mark-read and starts a new one. On success the reply updates
	 * MainActivity's read state; a failure only shows a toast and is not retried.
	 */
	public void onMarkRead(String id) {
		if(id == null || "".equals(id)) return;
		if(fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		fd_readAlarm = BusinessController.getInstance().signAlarmsAsReaded(id, messageCallBack);
		if (fd_readAlarm == -1) {
			T.show(this,getResources().getString(R.string.device_alarm_signread_fail),0);
			return;
		}else if(BusinessController.getInstance().startTask(fd_readAlarm) != 0) {
			T.show(this,getResources().getString(R.string.device_alarm_signread_fail),0);
			return;
		}
	}

	/**
	 * Local cache paths are IMAGE_PATH plus the alarm id plus a suffix, for example id "42" gives
	 * IMAGE_PATH + "42-small.jpg". The push-reply parser builds the same three paths by hand, so
	 * the suffixes must stay in step. Each returns null when there is no alarm.
	 */
	private String getSmaleImageName() {
		return (alarm == null ? null :(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg"));
	}
	
	private String getBigImageName() {
		return (alarm == null ? null :(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg"));
	}
	
	private String getBaseImageName() {
		return (alarm == null ? null :(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg"));
	}
	
	private void getAlarmInfo(String strId) {
		if(strId == null || "".equals(strId)) return ;
		if(alarmFd != -1) {
			BusinessController.getInstance().stopTask(alarmFd);
		}
		// Reset before the new request, so that a failed request leaves -1 and a late reply from
		// the stopped task no longer matches.
		alarmFd = -1;
	    alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strId, messageCallBack);
	    if(alarmFd == -1) {
	    	  T.show(getApplicationContext(),getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail),0);
	    	  return;
	    }
	    if(BusinessController.getInstance().startTask(alarmFd) != 0) {
	    	L.e(TAG,"startTask ! 0");
	    	return;
	    }
	}  
	
	@Override
	public void onClickBack() {
		if(imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);
		if(fromType == FROM_ALARM_MANAGEVIEW) {
			MainActivity.getInstanceActivity().setAlarm(alarm);
			this.finish();
		} else if(fromType == FROM_JPUSH_MYRECEIVER) {
			// For a push launch, when both OSHelper.isEMUI() and AreaUtils.isCN() hold, it starts
			// MainActivity if none exists, or else sets its openType to 0, before finishing.
			if(OSHelper.isEMUI() && AreaUtils.isCN()) {
				if(MainActivity.getInstanceActivity() == null) {
					Intent intent = new Intent(this,
							MainActivity.class);
					startActivity(intent);
				} else {
					MainActivity.getInstanceActivity().openType = 0;
				}
			}
			this.finish();
		}
	}

	@Override
	public void onCLickPalyBack() {
		MobclickAgent.onEvent(this, "jump_face_alarm_playback_click",
				ViewMap.view(MfrmFaceAlarmDetailController.class));
		if(!NetUtils.isConnected(this)) {
			T.showShort(this, getResources().getString(R.string.net_fail));
			return;
		}
		if(alarm == null) {
			L.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
			return;
		} 
		int fd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
		if (fd == -1) {
			T.showShort(this, R .string.device_had_offline);
			return;
		}
		Host m_LogonHost = LogonController.getInstance().getHostById( alarm.getStrHostId());
		if (m_LogonHost == null || m_LogonHost.getChannels() == null) {
			T.showShort(this, R.string.no_authority);
			return;
		}
		// Picks the first linked video channel when there is one, otherwise the alarm's own
		// channel; for example, linked [4] picks channel 4 and an empty list with alarm channel 1
		// picks 1.
		int mChl = 0;
		if (alarm.getArrayLinkVideo().size() == 0) {
			mChl = alarm.getiChannelNum();
		} else {
			mChl = alarm.getArrayLinkVideo().get(0);
		}
		Channel mChannels = null;
		for (Channel ch : m_LogonHost.getChannels()) {
			if (ch != null && ch.getiNum() == mChl) {
				mChannels = ch;
				break;
			}
		}
		// 通道权限
		if (mChannels == null || mChannels.getRmtHardplayAuth() != 1) {
			T.showShort(this, R.string.channel_remoteplay_authority_no);
			return;
		}
		if(!m_LogonHost.isRecordEnable()) {
			T.showShort(this, R.string.not_support);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("Alarm", alarm);
		// The playback screen reads the alarm under the key "Alarm" and is told it was opened with
		// fromType 1.
		bundle.putInt("fromType", 1);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, MfrmAlarmRemotePlayController.class);
		startActivity(intent);
		       MfrmFaceAlarmDetailController.this.overridePendingTransition(
				R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void onCLickRealPlay() {
		MobclickAgent.onEvent(this, "jump_face_alarm_previce_click",
				ViewMap.view(MfrmFaceAlarmDetailController.class));
		if(alarm == null) {
			L.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
			return;
		} 
		if(!NetUtils.isConnected(this)) {
			T.showShort(this, getResources().getString(R.string.net_fail));
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
		if (fd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}
		Host midHost = LogonController.getInstance().getHostById(
				alarm.getStrHostId());
		if (midHost != null) {
			int chl = 0;
			if (alarm.getArrayLinkVideo().size() == 0) {
				chl = alarm.getiChannelNum();
			} else {
				chl = alarm.getArrayLinkVideo().get(0);
			}
			Channel midChannel = null;
			for (Channel channel : midHost.getChannels()) {
				if (channel != null && channel.getiNum() == chl) {
					midChannel = channel;
					break;
				}
			}
			// 通道权限
			if (midChannel == null || midChannel.getRmtRealplayAuth() != 1) { // 远程预览 普通用户无此权限
				T.showShort(this, R.string.channel_play_authority_no);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("fromType", 2);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Alarm", alarm);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmPublicLiveController.class);
			startActivity(intent);
			MfrmFaceAlarmDetailController.this.overridePendingTransition(
					R.anim.zoomin, R.anim.zoomout);
		} else {
			T.showShort(this, R.string.no_authority);
		}
	}

	@Override
	public void onClickPreviewBigPic(int type) {
		Drawable bitmap = null;
		if(type == 1) {
			if(!FileUtils.isFileExists(getSmaleImageName())) {
				L.e("!isFileExists(getSmaleImageName())");
				return;
			}
			bitmap = bitmap2Drawable(smalBitmap);
		} else if(type == 2){
			if(!FileUtils.isFileExists(getBigImageName())) {
				L.e( "!isFileExists(getBigImageName())");
				return;
			}
			bitmap = bitmap2Drawable(bigBitmap);
		} else if(type == 3) {
			if(!FileUtils.isFileExists(getBaseImageName())) {
				L.e("!FileUtils.isFileExists(getBaseImageName())");
				return;
			}
			bitmap = bitmap2Drawable(baseBitmap);
		}
		mfrmFaceAlarmDetailView.showBigPic(bitmap, true);
	}
	
	@SuppressWarnings("deprecation")
	private Drawable bitmap2Drawable(Bitmap bm) {
		return new BitmapDrawable(bm);
	}

	@Override
	public void onClickReDownLoad(int type) {
		MobclickAgent.onEvent(this, "android_alarmimage_download_click",
				ViewMap.view(MfrmFaceAlarmDetailController.class));
		if (alarm == null || LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}
		reDownLoadType = type;
		isReDownload = true;
		if(type == 1) {
			if(canSmallClickToDownload) {
				if(alarm != null) {
					// Shows the default placeholder in the slot before the download starts, so the
					// old failure image does not remain on screen.
					clickReDownload(type);
					if(alarmType == 0) {
						mfrmFaceAlarmDetailView.showOtherAlarmPic(smalBitmap,isHaveSmallPic);
					} else {
						mfrmFaceAlarmDetailView.showCompareAlarmPicLeft(smalBitmap, isHaveSmallPic);
					}
				}
				if(!isHaveSmallPic) {
					currentDownLoad = 0;
					downloadImage(false);
				} else {
					canSmallClickToDownload = false;
				}
			}
		} else if(type == 2) {
			if(canBigClickToDownload) {
				if(alarm != null) {
					// The big slot is not re-rendered here; refreshBigPictrue updates its
					// visibility once the download succeeds.
					clickReDownload(type);
				}
				if(!isHaveBigPic) {
					currentDownLoad = 1;
					downloadImage(false);
				} else {
					canBigClickToDownload = false;
				}
			}
		} else {
			if(canBaseClickToDownload) {
				if(alarm != null) {
					clickReDownload(type);
					mfrmFaceAlarmDetailView.showCompareAlarmPicRight(baseBitmap, isHaveBasePic);
				}
				if(!isHaveBasePic) {
					currentDownLoad = 2;
					downloadImage(false);
				} else {
					canBaseClickToDownload = false;
				}
			}
		}
	}	
	
	/**
	 * Sets the chosen slot's bitmap to the default placeholder. The placeholder is cached under
	 * one fixed key, so all slots share the same Bitmap object.
	 */
	private void clickReDownload(int type) {
		if(type == 1) {
			smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
			if(smalBitmap == null) {
				smalBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
			}
		} else if(type == 2) {
			bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
			if(bigBitmap == null) {
				bigBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
			}
		} else {
			baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
			if(baseBitmap == null) {
				baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
			}
		}
	}

	@Override
	public void changeNormalAlarmEnable(final boolean state) {
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if(logonHostfd == -1) {
			T.showShort(this,
					getResources().getText(R.string.device_had_offline));
			return;
		}
		// The admin check uses a fresh host lookup, while the share and bind checks use the cached
		// alarmHost.
		Host Mhost = LogonController.getInstance().getHostById(
				alarmHost.getStrId());
		if (alarmHost.getStrOwnerId().equals(
				"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) { // 添加成分享的设备没有权限进行远程设置
			T.showShort(this, R.string.share_device_not_allow_remote_setting);
		} else if (!Mhost.isAdmin()) {
			T.showShort(this, R.string.no_authority);
		} else if (alarmHost.getBindStatus() == 2) {
			T.showShort(this, R.string.bind_device_not_allow_remote_setting);
		} else {
			if (state) {
				final CommomDialog commomDialog = new CommomDialog(
						MfrmFaceAlarmDetailController.this, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(
						R.string.alarm_confirm_close_face_alarm)
						+ AlarmTypeUtils.getAlarmTypeNVR(this, faceAlarmType)
						+ getResources().getString(R.string.push)
						+ getResources().getString(
								R.string.alarm_confirm_close_alarm_tip));
				commomDialog
						.setListener(new CommomDialog.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog) {
								mfrmFaceAlarmDetailView
										.setAlarmEnableStateImg(false);
								changeAlarmEnabled(!state);
							}
						});
			} else {
				final CommomDialog commomDialog = new CommomDialog(
						MfrmFaceAlarmDetailController.this, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(
						R.string.alarm_confirm_open_alarm)
						+ AlarmTypeUtils.getAlarmTypeNVR(this, faceAlarmType)
						+ getResources().getString(R.string.push)
						+ getResources().getString(
								R.string.alarm_confirm_close_alarm_tip));
				commomDialog
						.setListener(new CommomDialog.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog) {
								mfrmFaceAlarmDetailView
										.setAlarmEnableStateImg(true);
								changeAlarmEnabled(!state);
							}
						});
			}
		}
	}

	/**
	 * Updates the type's flag in alarmStateInt before sending, then sends the whole mask as the
	 * only status entry. If the task cannot be created or started, both the flag and the switch
	 * image are reverted; otherwise MessageNotify handles the reply.
	 */
	private void changeAlarmEnabled(boolean state) {
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if(logonHostfd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.device_had_offline));
			return;
		}
		alarmState = state;
		updateAlarmState(faceAlarmType, state);
		mfrmFaceAlarmDetailView.faceAlarmCircleView.showProgressBar();
		// Stops an earlier set task, so only the newest reply matches setFaceAlarmFd.
		if (setFaceAlarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
			setFaceAlarmFd = -1;
		}
		CommonSwitch serviceSwitch = new CommonSwitch();
		serviceSwitch.setChnNum(0);
		serviceSwitch.setCmd(6);
		serviceSwitch.setCount(1); // 当前实际长度
		int[] status = new int[1];
		status[0] = alarmStateInt;// 各人脸推送类型的开关状态位
		serviceSwitch.setStatus(status);
		setFaceAlarmFd = BusinessController.getInstance()
			.sdkSetconfigEx(logonHostfd, 0, 69, serviceSwitch, messageCallBack);
		if (setFaceAlarmFd == -1) {
			T.showShort(
					getApplicationContext(),
					R.string.remote_setting_alarm_configuation_setlosealarmfail);
			mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
			updateAlarmState(faceAlarmType, !state);
			mfrmFaceAlarmDetailView.setAlarmEnableStateImg(!state);
			return;
		} else {
			if (BusinessController.getInstance().startTask(setFaceAlarmFd) != 0) {
				L.e("MfrmAlarmDetailController","!startTask");
				mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
				updateAlarmState(faceAlarmType, !state);
				mfrmFaceAlarmDetailView.setAlarmEnableStateImg(!state);
				return;
			}
		}
	}
	
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
		
	}

	@Override
	public void MessageNotify(long factor, String buf, int len, int user) {
		try {
			/*------------------------------------报警图片下载------------------------------------------*/
			if (imageDownloadfd == factor) {
				// Hides the spinner of the slot that was downloading, whatever the outcome.
				if(alarmType == 0) {
					if(currentDownLoad == 0) {
						mfrmFaceAlarmDetailView.showotherAlarmProgress(false);
					} 
					if(currentDownLoad == 1) {
						mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, false);
					}
				} else {
					if(currentDownLoad == 0) {
						mfrmFaceAlarmDetailView.showCatchProgressAlarmProgress(false);
					} 
					if(currentDownLoad == 1) {
						mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, false);
					}
					if(currentDownLoad == 2) {
						mfrmFaceAlarmDetailView.showControlProgressAlarmProgress(false);
					}
				}
			if(buf == null || buf.equals("")) {
				L.e("buf == null || buf.equals()");
				return;
			}
				JSONObject jsonObject = new JSONObject(buf);
				int ret3 = jsonObject.getInt("ret");
				if (ret3 == 0) {
					JSONObject contentObj = jsonObject.getJSONObject("content");
					String strPicturePath = contentObj.getString("pic_path");
					String md5Num = contentObj.optString("md5_num");
			    	// With no checksum in the reply, an existing file is accepted as it is. The
			    	// slot's path is updated, its picture reloaded and the slot made non-tappable.
			    	if((md5Num == null || "".equals(md5Num)) && FileUtils.isFileExists(strPicturePath)) {
			    		//校验码为空且图片已下载，直接加载
						if(currentDownLoad == 0) {
							faceAlarmInfo.setSmallStrImg(strPicturePath);
							refreshSmallPictrue();
							canSmallClickToDownload = false;
						} else if(currentDownLoad == 1) {
							faceAlarmInfo.setBigStrImg(strPicturePath);
							refreshBigPictrue();
							canBigClickToDownload = false;
						} else {
							faceAlarmInfo.setBaseStrImg(strPicturePath);
							refreshBasePictrue();
							canBaseClickToDownload = false;
						}
						initFaceViewData();
						// A retry handles only its own picture; the automatic chain is skipped.
						if(isReDownload) {
							isReDownload = false;
							return;
						}
						// Chain step: small leads to big, big leads to base only in the comparison
						// layout, base ends the chain. For a comparison alarm with nothing cached,
						// the requests run 0, 1, 2 and then stop.
						if(currentDownLoad == 0) {
							currentDownLoad = 1;
							downloadImage(false);
							return;
						} 
						if(currentDownLoad == 1 && alarmType == 1) {
							currentDownLoad = 2;
							downloadImage(false);
						} 
						return;
			    	}
		    		//校验两个码是否相同
		    		String md5 = FileUtils.getFileMD5(new File(strPicturePath));
		    		if(md5Num.equals(md5)) {
						if(currentDownLoad == 0) {
							faceAlarmInfo.setSmallStrImg(strPicturePath);
						} else if(currentDownLoad == 1) {
							faceAlarmInfo.setBigStrImg(strPicturePath);
						} else {
							faceAlarmInfo.setBaseStrImg(strPicturePath);
						}
						//验证一致则直接显示
						if(currentDownLoad == 0) {
							refreshSmallPictrue();
							canSmallClickToDownload = false;
						} else if(currentDownLoad == 1) {
							refreshBigPictrue();
							canBigClickToDownload = false;
						} else {
							refreshBasePictrue();
							canBaseClickToDownload = false;
						}
						initFaceViewData();
						if(isReDownload) {
							isReDownload = false;
							//md5校验一致且是重复下载大图，放大显示大图
							if(reDownLoadType == 2) {
								onClickPreviewBigPic(2);
							}
							return;
						}
						if(currentDownLoad == 0) {
							currentDownLoad = 1;
							downloadImage(false);
							return;
						} //后边的是下载其他的操作
						if(currentDownLoad == 1 && alarmType == 1) {
							currentDownLoad = 2;
							downloadImage(false);
							return;
						} 
						return;
		    		}
	    			//校验码不一致则删除
	    			if(currentDownLoad == 0) {
	    				String path = getSmaleImageName();
	  					ImageLoader.getInstance().removeBitmap(path);
	  					deleteFiles(path);
	  					faceAlarmInfo.setSmallStrImg("");
	  				} else if(currentDownLoad == 1){
	  					String path = getBigImageName();
	  					ImageLoader.getInstance().removeBitmap(path);
	  					deleteFiles(path);
	  					faceAlarmInfo.setBigStrImg("");
	  				} else {
	  					String path = getBaseImageName();
	  					ImageLoader.getInstance().removeBitmap(path);
	  					deleteFiles(path);
	  					faceAlarmInfo.setBaseStrImg("");
	  				}
	  				if(alarm != null) {
	  					loadingFailure();
	  					mfrmFaceAlarmDetailView.initData(alarm);
	  				}
	  				T.showShort(this,getResources().getString(R.string.device_alarm_download_pic_damage_please_click_retry));
						
				} else if(ret3 == 57){//图片不存在
					if(alarm != null) {
						// This uses the not-exist placeholder rather than the failure one; both
						// make the slot tappable again.
						loadingNoExist();
						T.showShort(this,getResources().getString(R.string.device_alarm_pic_not_exists));
						mfrmFaceAlarmDetailView.initData(alarm);
					}
				} else if(ret3 == Integer.valueOf("486")
						|| ret3 == Integer.valueOf("406")) {//486该错误为服务器超出连接最大值
					if(alarm != null) {
						loadingFailure();
						mfrmFaceAlarmDetailView.initData(alarm);
					}
					T.showShort(this,getResources().getString(R.string.device_remoteplay_connect_full));
				} else {
					// For this code the slot is only made non-tappable; no placeholder is set, the
					// view is not re-rendered and no toast is shown.
					if(ret3 == -10000) {
						if(currentDownLoad == 0) {
							canSmallClickToDownload = false;
						} else if(currentDownLoad == 1){
							canBigClickToDownload = false;
						} else {
							canBaseClickToDownload = false;
						}
					} else {
						jsonObject.getJSONObject("content");
						if(alarm != null) {
							loadingFailure();
							mfrmFaceAlarmDetailView.initData(alarm);
						}
						T.showShort(this,getResources().getString(R.string.device_alarm_download_fail));
					}
				}
			// Shared continuation for every outcome that did not return above: a retry stops here,
			// otherwise the chain moves on even after a failed picture.
			if(isReDownload) {
				isReDownload = false;
				return;
			}
			if(currentDownLoad == 0) {
				currentDownLoad = 1;
				downloadImage(false);
				return;
			} 
			if(currentDownLoad == 1 && alarmType == 1) {
				currentDownLoad = 2;
				downloadImage(false);
			} 
			return;
			}//end if(factor == imageDownloadfd)
			
			/*--------------------按照告警ID得到某条告警的信息返回------------------------------*/
			else if(factor == alarmFd) {
		    if(buf == null || buf.equals("")) {
		    	L.e(TAG,"MessageNotify buf == null");
		    	return;
		    }
		    // Rebuilds the alarm from the details reply. The getString and getInt keys are
		    // required, so one missing key throws and the whole reply is dropped; face fields use
		    // opt and get defaults instead.
		    JSONObject jsonObject = new JSONObject(buf);
			int ret1 = jsonObject.getInt("ret");
			if (ret1 == 0) {
				JSONObject jsonContent = jsonObject.getJSONObject("content");
				alarm = new Alarm();
				alarm.setiAlarmStatus(jsonContent.getInt("alarmStatus"));
				alarm.setStrId(jsonContent.getString("sid"));
				alarm.setId(jsonContent.getString("id"));
				alarm.setStrHostId(jsonContent.getString("hostId"));
				alarm.setiHaveRead(jsonContent.getInt("haveRead"));
				alarm.setStrAlarmType(jsonContent.getString("alarmType"));
				alarm.setiAlarmTypeId(jsonContent.getInt("alarmTypeId"));
				alarm.setAlarmSubTypeId(jsonContent.getInt("alarmSubTypeId"));
				alarm.setAlarmSubParam(jsonContent.getInt("alarmSubParam"));
				alarm.setStrDescription(jsonContent.getString("description"));
				alarm.setiChannelNum(jsonContent.getInt("channel"));
				alarm.setRetryTime(jsonContent.getInt("retryTime"));
				String s = jsonContent.getString("dtTime");
				alarm.setDtTime(s);
				alarm.setChannelId(jsonContent.getString("channelId"));
				alarm.setChannelCaption(jsonContent.getString("channelCaption"));
				alarm.setHostCaption(jsonContent.getString("hostCaption"));
				String strParam = jsonContent.optString("param");
				alarm.getArrayLinkSnap().clear();
				alarm.getArrayLinkVideo().clear();
				if(!"".equals(strParam)) {
					alarm.setStrParam(strParam);
				}
				JSONObject jsonObject2 = jsonContent.optJSONObject("faceAlarmInfo");
				// faceAlarmInfo is replaced only when the reply contains it; the local paths are
				// set to the same values the image-name getters produce.
				if(jsonObject2 != null) {
					faceAlarmInfo = new FaceAlarmInfo();
					faceAlarmInfo.setBaseLibName(jsonObject2.optString("baseLibName"));
					faceAlarmInfo.setBigFileName(jsonObject2.optString("bigFileName"));
					faceAlarmInfo.setBirthdayEnd(jsonObject2.optString("birthdayEnd"));
					faceAlarmInfo.setBirthdayStart(jsonObject2.optString("birthdayStart"));
					faceAlarmInfo.setCertificateType(jsonObject2.optInt("certificateType"));
					faceAlarmInfo.setChnName(jsonObject2.optString("chnName"));
					faceAlarmInfo.setDsp(jsonObject2.optInt("dsp"));
					faceAlarmInfo.setFaceAlarmTime(jsonObject2.optString("faceAlarmTime"));
					faceAlarmInfo.setFaceAlarmType(jsonObject2.optInt("faceAlarmType"));
					faceAlarmInfo.setFaceAttr(jsonObject2.optString("faceAttr"));
					faceAlarmInfo.setFaceAttrSize(jsonObject2.optInt("faceAttrSize"));
					faceAlarmInfo.setFaceFileSize(jsonObject2.optInt("faceFileSize"));
					faceAlarmInfo.setFaceId(jsonObject2.optString("faceId"));
					faceAlarmInfo.setFaceUuid(jsonObject2.optString("faceUuid"));
					faceAlarmInfo.setLenth(jsonObject2.optInt("lenth"));
					faceAlarmInfo.setLibId(jsonObject2.optString("libId"));
					faceAlarmInfo.setLibUuid(jsonObject2.optString("libUuid"));
					faceAlarmInfo.setLibVersion(jsonObject2.optString("libVersion"));
					faceAlarmInfo.setLicenseNum(jsonObject2.optString("licenseNum"));
					faceAlarmInfo.setName(jsonObject2.optString("name"));
					faceAlarmInfo.setNation(jsonObject2.optInt("nation"));
					faceAlarmInfo.setPicName(jsonObject2.optString("picName"));
					faceAlarmInfo.setBaseFileName(jsonObject2.optString("baseFileName"));
					faceAlarmInfo.setPlace(jsonObject2.optInt("place"));
					faceAlarmInfo.setReserved(jsonObject2.optString("reserved"));
					faceAlarmInfo.setSId(jsonObject2.optString("sId"));
					faceAlarmInfo.setSex(jsonObject2.optInt("sex"));
					faceAlarmInfo.setSimilar(jsonObject2.optInt("similar"));
					faceAlarmInfo.setSmlFileName(jsonObject2.optString("smlFileName"));
					faceAlarmInfo.setStrDesc(jsonObject2.optString("strDesc"));
					faceAlarmInfo.setStrName(jsonObject2.optString("strName"));
					faceAlarmInfo.setStrReserved(jsonObject2.optString("strReserved"));
					
					faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg");
					faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg");
					faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg");
					
					alarm.setFaceAlarmInfo(faceAlarmInfo);
				}
				// As in getBundleData, a faceAlarmType of 2 selects the comparison layout.
				if(faceAlarmInfo.getFaceAlarmType() == 2) {
					alarmType = 1;
				} else {
					alarmType = 0;
				}
				Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
				// With a known host, the local host caption and matching channel caption override
				// the server's. If the server's channel caption is empty, the 1-based channel
				// number is used instead, so channel 0 is shown as "1".
				if (host != null) {
					alarm.setHostCaption(host.getStrCaption());
					for (Channel channel : host.getChannels()) {
						if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
							alarm.setChannelCaption(channel.getStrCaption());
							break;
						}
					}
					if(TextUtils.isEmpty(jsonContent.getString("channelCaption"))) {
						alarm.setChannelCaption(String.valueOf((alarm.getiChannelNum() + 1)));
					}
				}
				
				if(alarm != null) {
					if(alarmType == 0) {
						smalBitmap = refreshSmallPictrue();
						bigBitmap = refreshBigPictrue();
					} else {
						smalBitmap = refreshSmallPictrue();
						bigBitmap = refreshBigPictrue();
						baseBitmap = refreshBasePictrue();
					}
					initFaceViewData();
					// currentDownLoad is reset to 0 so the chain starts from the small picture
					// even if an earlier alarm left it at 1 or 2.
					if(!isHaveSmallPic) {
						currentDownLoad = 0;
						downloadImage(false);
					} else {
						canSmallClickToDownload = false;
					}
					alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
					if(alarmHost != null) {
			    		// The push type comes from the sub type id and sub param, as in
			    		// onNewIntent.
			    		faceAlarmType = AlarmTypeUtils.getAlarmSubType(this, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam());
						getFaceAlarmEnable();
					}
				}
			} else {
				T.showShort(getApplicationContext(),getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
			    return;
			}
				/*--------------------------------标记告警为已读--------------------------------------*/
			} else if (factor == fd_readAlarm) {
				if (buf == null || buf.equals("")) {
					L.e(TAG,"MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret2 = jsonObject.getInt("ret");
				if (ret2 == 0) {
					if (MainActivity.getInstanceActivity() != null) {
						// Reports the read id to MainActivity: the loaded alarm's id for a list
						// launch, otherwise the pushed alarmId. A non-zero ret is ignored.
						MainActivity.getInstanceActivity().setHasReadAlarm((fromType == FROM_ALARM_MANAGEVIEW && alarm != null) ? alarm.getStrId() : alarmId);
					}
				}
			} else if(getAlarmEnableFd == factor) {
				// The progress bar is hidden before the reply is checked, so it also disappears on
				// an empty or failed reply.
				mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e(TAG,"MessageNotify buf == null");
					T.showShort(this,R.string.remote_setting_alarm_configuation_fail);
					return;
				}
				JSONObject object = new JSONObject(buf);
				int msgReturn = object.getInt("ret");
				if (msgReturn == 0) {// 服务器返回正确
					JSONObject contentObject = object.getJSONObject("content");
					if (contentObject != null) {
							JSONArray array = contentObject
									.getJSONArray("state");
							if (array != null) {
								if (array.length() > 0) {
									// The first state entry packs all five face push types.
									// Positions 0–4 read through getPositionNum are stored as
									// types 1–5, and the switch image follows the position that
									// matches this alarm's faceAlarmType.
									int allAlarmState = array.optInt(0);
									//所有人脸推送类型的状态值都存起来
									for(int j = 0; j < 5; j++) {
										int state = DataConversionUtil.getPositionNum(allAlarmState, j);
										updateAlarmState(j + 1, state == 1);
										if((j + 1) == faceAlarmType) {
											mfrmFaceAlarmDetailView.setAlarmEnableStateImg(state == 1);
										}
									}
								}
							}
					}
				} else {// 服务器返回错误
					// On a server error the toast appends BusinessController's last error code in
					// parentheses.
					int nError = BusinessController.getInstance()
							.getLastErrorCode();
					T.showShort(
							this,
							(getResources()
									.getString(R.string.remote_setting_face_alarm_push_get_errro))
									+ "(" + nError + ")");
				}
			
			} else if(setFaceAlarmFd == factor) {
				mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject object = new JSONObject(buf);
				int msgReturn = object.optInt("ret");
				// On failure only the switch image is restored to the state before the request;
				// alarmStateInt keeps the flag that changeAlarmEnabled set.
				if (msgReturn != 0) {// 服务器返回错误
					if(mfrmFaceAlarmDetailView != null) {
						mfrmFaceAlarmDetailView.setAlarmEnableStateImg(!alarmState);
					}
					int nError = BusinessController.getInstance()
							.getLastErrorCode();
					T.showShort(
							this,
							(getResources()
									.getString(R.string.remote_setting_face_alarm_push_error))
									+ "("
									+ nError + ")");
					return;
				}
				T.showShort(
						this,
						(getResources()
								.getString(R.string.remote_setting_face_alarm_push_success)));
			}
		} catch (Exception e) {
		}
	}
		
	/**
	 * Sets or clears this type's position in alarmStateInt through DataConversionUtil. The
	 * parameter shadows the faceAlarmType field, so the get handler can update all five types in
	 * turn.
	 */
	private void updateAlarmState(int faceAlarmType, boolean state) {
		  if(state) {
			  alarmStateInt = DataConversionUtil.do1(alarmStateInt, faceAlarmType);
		  } else {
			  alarmStateInt = DataConversionUtil.do0(alarmStateInt, faceAlarmType);
		  }
	  }

	/**
	 * Loads the small picture from the memory cache, keyed by its file path, or decodes the file
	 * and caches it when it exists; otherwise it uses the default placeholder. It sets smalBitmap
	 * itself and also returns it, so the callers' assignments store the same object.
	 */
	private Bitmap refreshSmallPictrue() {
		try {
			String imagePath = faceAlarmInfo.getSmallStrImg();
    		if(imagePath != null && !imagePath.equals("")) {
    			File f = new File(imagePath);
				if (f.exists() && f.isFile()) {//判断本地该图片是否已经下载
					smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);
					if (smalBitmap == null) {
						smalBitmap = getLoacalBitmap(imagePath);
						ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, smalBitmap);
						
					}
					isHaveSmallPic = true;
				} else {
					smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
					if(smalBitmap == null) {
						smalBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
					}
					isHaveSmallPic = false;
				}
    		}else {
	    			smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
    			if(smalBitmap == null) {
    				smalBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
    				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
    			}
    			isHaveSmallPic = false;
    		} 
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		isHaveSmallPic = false;
    	} 
		return smalBitmap;
	}
	
	/**
	 * Same lookup as for the small picture; it also tells the view whether to show the full-image
	 * area, which is how the big slot's state reaches the view.
	 */
	private Bitmap refreshBigPictrue() {
		try {
			String imagePath = faceAlarmInfo.getBigStrImg();
	    		if(imagePath != null && !imagePath.equals("")) {
	    				File f = new File(imagePath);
				if (f.exists() && f.isFile()) {//判断本地该图片是否已经下载
	    					mfrmFaceAlarmDetailView.setFullImageView(alarmType, true);
					bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);
					if (bigBitmap == null) {
						bigBitmap = getLoacalBitmap(imagePath);
						ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, bigBitmap);
						
					}
					isHaveBigPic = true;
				} else {
					mfrmFaceAlarmDetailView.setFullImageView(alarmType, false);
					bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
					if(bigBitmap == null) {
						bigBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
					}
					isHaveBigPic = false;
				}
	    		}else {
	    			mfrmFaceAlarmDetailView.setFullImageView(alarmType, false);
	    			bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
    			if(bigBitmap == null) {
    				bigBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
    				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
    			}
    			isHaveBigPic = false;
    		} 
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		isHaveBigPic = false;
    	}
		return bigBitmap;
	}
	
	/**
	 * Same lookup for the base picture, which only the comparison layout shows.
	 */
	private Bitmap refreshBasePictrue() {
		try {
			String imagePath = faceAlarmInfo.getBaseStrImg();
	    		if(imagePath != null && !imagePath.equals("")) {
	    				File f = new File(imagePath);
				if (f.exists() && f.isFile()) {//判断本地该图片是否已经下载
					baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);
					if (baseBitmap == null) {
						baseBitmap = getLoacalBitmap(imagePath);
						ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, baseBitmap);
						
					}
					isHaveBasePic = true;
				} else {
					baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
					if(baseBitmap == null) {
						baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
					}
					isHaveBasePic = false;
				}
	    		}else {
	    			baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
    			if(baseBitmap == null) {
    				baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
    				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
    			}
    			isHaveBasePic = false;
    		} 
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		isHaveBasePic = false;
    	} 
		return baseBitmap;
	}
  
	 /**
	  * Decodes a local file using RGB_565, at 2 bytes per pixel instead of 4, so a 1920×1080
	  * picture takes about 4.1 MB rather than 8.3 MB. inPurgeable and inInputShareable only take
	  * effect on older Android releases. It returns null when the file is missing or cannot be
	  * decoded.
	  */
	 public static Bitmap getLoacalBitmap(String url) {
		 Bitmap bitmap = null;
    	 BitmapFactory.Options opt  = new BitmapFactory.Options();
    	 opt.inPreferredConfig = Bitmap.Config.RGB_565;            
    	 opt.inPurgeable = true;  
    	 opt.inInputShareable = true;  
    	 FileInputStream fis = null;
    	 try {  
    		 fis = new FileInputStream(url);
    		 bitmap = BitmapFactory.decodeStream(fis, null, opt);  
    		 } catch (FileNotFoundException e) {
    		 e.printStackTrace();  
    	 } finally {
    		 // The stream is closed in finally, so it is released whether or not decoding
    		 // succeeds.
    		 if (fis != null) {
    			 try {
    				 fis.close();
    			 } catch (IOException e) {
    				 e.printStackTrace();
    			 }
    		 }
    	 }  
    	 return bitmap;
	}
	
	/**
	 * Puts the failure image into the current slot and makes it tappable again. Only the big slot
	 * updates the view here; callers re-render with initFaceViewData or initData.
	 */
	private void loadingFailure() {
		if(currentDownLoad == 0) {
			smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
			if(smalBitmap == null) {
				// The failure image uses the same drawable as loadingNoExist but a different cache
				// key, so each key holds its own Bitmap.
				smalBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", smalBitmap);
			}
			canSmallClickToDownload = true;
		} else if(currentDownLoad == 1){
    			mfrmFaceAlarmDetailView.setFullImageView(alarmType, false);
			bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
			if(bigBitmap == null) {
				bigBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", bigBitmap);
			}
			canBigClickToDownload = true;
		} else {
			baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
			if(baseBitmap == null) {
				baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", baseBitmap);
			}
			canBaseClickToDownload = true;
		}
	}
	
	/**
	 * Same as loadingFailure but caches under the not-exist key; it is used when the reply says
	 * the picture does not exist.
	 */
	private void loadingNoExist() {
		if(currentDownLoad == 0) {
			smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
			if(smalBitmap == null) {
				smalBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", smalBitmap);
			}
			canSmallClickToDownload = true;
		} else if(currentDownLoad == 1){
    			mfrmFaceAlarmDetailView.setFullImageView(alarmType, false);
			bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
			if(bigBitmap == null) {
				bigBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", bigBitmap);
			}
			canBigClickToDownload = true;
		} else {
			baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
			if(baseBitmap == null) {
				baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
				ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", baseBitmap);
			}
			canBaseClickToDownload = true;
		}
	}
	

	@Override
	protected void onDestroy() {
		// Unregisters from the download task and stops all five possible tasks, resetting each
		// handle so that no late reply matches.
		super.onDestroy();
		LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);
		if(fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		if(imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		if(alarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(alarmFd);
			alarmFd = -1;
		}
		if (getAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(getAlarmEnableFd);
			getAlarmEnableFd = -1;
		}
		if (setFaceAlarmFd != -1) {
			BusinessController.getInstance().stopTask(setFaceAlarmFd);
			setFaceAlarmFd = -1;
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);
			if(fromType == FROM_ALARM_MANAGEVIEW) {
				MainActivity.getInstanceActivity().setAlarm(alarm);
				this.finish();
			} else if(fromType == FROM_JPUSH_MYRECEIVER) {
				this.finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
