/*
 * Runs the alarm detail screen. It shows an alarm's snapshot and downloads it from the device when
 * no local copy exists. It reads and toggles the alarm's enable switch on the device, marks the
 * alarm read, and opens playback or live view. The alarm arrives either serialized in the intent
 * or as an id that is then fetched from the server. Each tracked request is an SDK task whose
 * handle is held in a long field, which is -1 before a task starts and after it is stopped.
 * Replies come back through MessageNotify, which picks a branch by comparing the reply's handle
 * with those fields, and shared fields such as alarm, bitmap, isHavePic, canClickToDownload,
 * alarmEnable and isEnable carry state between the request methods and that callback.
 */
package com.mobile.device.alarm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.AlarmEnableDecodeUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view reports taps through the delegate methods below, and the results of the SDK tasks
 * started here arrive in MessageNotify.
 */
public class MfrmAlarmDetailController extends BaseController implements
		MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate {
	/**
	 * 异常报警
	 */
	private static final int TYPE_LOST_ALARM = 1;
	/**
	 * 遮挡报警
	 */
	private static final int TYPE_COVER_ALARM = 2;
	/**
	 * 智能报警
	 */
	private static final int TYPE_INTEL_ALARM = 3;
	/**
	 * 动检报警
	 */
	private static final int TYPE_MOTION_ALARM = 0;
	/**
	 * 端口报警
	 */
	private static final int TYPE_PORT_ALARM = 4;

	/**
	 * A new download stops the old one first. Only replies carrying this exact handle are treated
	 * as download results.
	 */
	private long imageDownloadfd = -1;// 下载图片的fd
	private MfrmAlarmDetailView alarmPictureView;
	/**
	 * Image currently handed to the view, either the decoded snapshot or one of the cached
	 * placeholders. The loading helpers overwrite it as a side effect.
	 */
	private Bitmap bitmap = null;

	private Alarm alarm = null;
	private long fd_readAlarm = -1;
	/**
	 * Gates onClickDownAlarmPicture. It is cleared while a download runs or once the picture is
	 * shown, and set again after a failed download so the user can retry.
	 */
	private boolean canClickToDownload = true;

	/**
	 * Handle of the server request that fetches the alarm by id on the push path.
	 */
	private long alarmFd = -1;

	private final String TAG = MfrmAlarmDetailController.class.getSimpleName();// 日志标志

	private String alarmId = "";// 消息中心跳过来的alarmId

	/**
	 * Stays -1 when the intent lacks the extra; neither entry path then runs.
	 */
	private int fromType = -1;// 1、报警管理界面，2、消息中心

	/**
	 * Written by refreshPictrue: true once the alarm's image path names an existing regular file.
	 */
	private boolean isHavePic = false;// 图片是否存在
	private long setMotionAlarmEnabledfd = -1;// 设置动检报警使能的fd
	private long setLoseAlarmEnabledfd = -1;// 设置异常报警使能的fd
	private long setCoverAlarmEnabledfd = -1;// 设置遮挡报警使能的fd
	private long setSmartAlarmEnabledfd = -1;
	private long getChannelConfigFd = -1;// 获取通道报警使能配置的fd
	/**
	 * Handles for reading and writing the port alarm switch. Their replies update isEnable in
	 * MessageNotify.
	 */
	private long getPortAlarmEnableFd = -1;
	private long setPortAlarmEnableFd = -1;
	private boolean isEnable = false;// 端口报警是否开启
	/**
	 * Entry for this alarm's type on this alarm's channel, taken from the decoded channel config.
	 * It is null until that read succeeds, and changeNormalAlarmEnable does nothing while it is
	 * null.
	 */
	private AlarmEnable alarmEnable;
	/**
	 * Holds the host's channel list first, used to size the config request. It is then replaced by
	 * the decoded list from the config reply.
	 */
	private List<Channel> channelinfo;
	private Host alarmHost;
    @Override
    protected void onCreateFunc(
            Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmdetail_controller);
        alarmPictureView = (MfrmAlarmDetailView) findViewById(R.id.device_alarm_alarmdetail_view);
        alarmPictureView.setDelegate(this);
        // Hands this controller to the shared download-image task. The back button, the back key
        // and onDestroy each set it back to null.
        LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(this);
        // Computed before the branch because isHavePic decides whether a download starts. On the
        // push path alarm is still null here, so refreshPictrue catches the failure, leaves
        // isHavePic false and returns the current bitmap.
        bitmap = refreshPictrue();
        if (fromType == FROM_ALARM_MANAGEVIEW) {
			if (alarm != null) {
				alarmHost = LogonController.getInstance().getHostById(
						alarm.getStrHostId());
				this.onMarkRead(alarm.getStrId());
				// An existing local file locks the download button; otherwise the snapshot is
				// requested from the device.
				if (isHavePic == false) {// 没有图像，就下载图像
					downloadImage(alarm, false);
				} else {
					canClickToDownload = false;
				}
				if (alarm != null) {
					alarmPictureView.initData(alarm, bitmap, isHavePic);
					// Type id 5 goes to the port-switch read. Every other type reads the
					// per-channel alarm config, which needs the host's channel list first.
					if (alarm.getiAlarmTypeId() == 5) {
						getP2pPortAlarmEnable();
					} else {
						if (alarmHost != null) {
							channelinfo = alarmHost.getChannels();
							channelGetConfig();
						}
					}
					// No handle or callback from this class is passed, so nothing here waits for
					// its result.
					LogonController.getInstance().getShareChannels(
							alarm.getStrHostId());
				}
			}
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			// Push path: the alarm is fetched by id. Picture, download and enable checks run
			// later, in the alarmFd branch of MessageNotify.
			getAlarmInfo(alarmId);
			onMarkRead(alarmId);
		}
	}
    
    /**
     * Decides whether the enable switch is shown for a port alarm. When the host is owned,
     * administered and logged on, it starts reading the switch's current state. Each early exit
     * hides the switch, and the read's reply sets isEnable in MessageNotify.
     */
    private void getP2pPortAlarmEnable() {
		if (alarmHost == null) {
			alarmPictureView.setAlarmEnableImgVisibility(false);
			return;
		}
		// Hosts whose owner id is the shared-host marker string, or whose share flag is set, never
		// show the switch.
		if (alarmHost.getStrOwnerId().equals(
				"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) {
			alarmPictureView.setAlarmEnableImgVisibility(false);
		} else {
			if (!alarmHost.isAdmin()) {
				alarmPictureView.setAlarmEnableImgVisibility(false);
				return;
			}
			if (alarmHost.getBindStatus() == 2) {
				alarmPictureView.setAlarmEnableImgVisibility(false);
			} else {
				if (alarm.getiAlarmTypeId() == 5) {
					// A host reporting no alarm inputs gets no switch for a type 5 alarm.
					if (alarmHost.getiAlarmInCount() <= 0) {
						alarmPictureView.setAlarmEnableImgVisibility(false);
					} else {
						alarmPictureView.setAlarmEnableImgVisibility(true);
					}
				} else {
					alarmPictureView.setAlarmEnableImgVisibility(true);
				}
				// The visibility set above is overridden here. An offline host hides the switch
				// and a found login shows it, whatever the alarm-input count was.
				int logonHostfd = LogonController.getInstance().getLogonFd(
						alarmHost.getStrId());
				if (logonHostfd == -1) {
					// 主机已离线
					T.showShort(this, getResources().getText(
							R.string.device_had_offline));
					alarmPictureView.setAlarmEnableImgVisibility(false);
				} else {
					alarmPictureView.setAlarmEnableImgVisibility(true);
					// Only a 0 from sdkIsLogon proceeds to the request. Any other value just shows
					// the offline toast and leaves the switch visible.
					int iStatus = BusinessController.getInstance()
							.sdkIsLogon(logonHostfd);
                    if (iStatus != 0)
                    {
                        T.showShort(this, getResources().getText(R.string.device_had_offline));
                    }
                    else {
                        alarmPictureView.alarmCircleView.showProgressBar();
                        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
                        configAlarmEnable.setType(5);
                        // Stops an earlier read so only the newest handle can match in
                        // MessageNotify.
                        if (getPortAlarmEnableFd != -1) {
                            BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
                            getPortAlarmEnableFd = -1;
                        }
                        int channelNum = alarm.getiChannelNum();
                        // IP cameras are always addressed as channel 1. Other devices use the
                        // zero-based alarm channel plus one, so channel 3 becomes 4.
                        int iChannelNo = 1;
                        if (alarmHost != null) {
                            if (alarmHost.getiDevTypeId() == DevType.IpCamera
                                    .getValue()) {
                                iChannelNo = 1;
                            } else {
                                iChannelNo = channelNum + 1;
                            }
                        }
                        getPortAlarmEnableFd = BusinessController.getInstance()
                                .sdkGetConfigEx(logonHostfd, iChannelNo,
                                        2,
                                        configAlarmEnable, messageCallBack);
                        // A -1 handle or a non-zero startTask means no reply will come, so the
                        // spinner is hidden here.
                        if (getPortAlarmEnableFd == -1) {
                            // 获取设备端口报警状态失败
                            T.showShort(this,
                                    getResources().getText(
                                            R.string.remote_setting_menu_get_port_alarm_failed));
                            alarmPictureView.alarmCircleView.hideProgressBar();
                        } else {
                            if (BusinessController.getInstance().startTask(
                                    getPortAlarmEnableFd) != 0) {
                                T.showShort(
                                        this,
                                        getResources()
                                                .getText(
                                                        R.string.remote_setting_menu_get_port_alarm_failed));
                                alarmPictureView.alarmCircleView.hideProgressBar();
                            }
                        }
                    }
				}
			}
		}
	}
    
    
    /**
     * Shows the enable switch for non-port alarms when the user may change it, then asks the
     * device for the alarm enable config. Precondition: alarmHost and channelinfo are set, as both
     * callers ensure before calling.
     */
    private void channelGetConfig() {
		if (alarmHost.getStrOwnerId().equals(
				"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) {
			alarmPictureView.setAlarmEnableImgVisibility(false);
		} else {
			if (!alarmHost.isAdmin()) {
				// 显示没有管理权限
				alarmPictureView.setAlarmEnableImgVisibility(false);
				return;
			}

			if (alarmHost.getBindStatus() == 2) {
				alarmPictureView.setAlarmEnableImgVisibility(false);
			} else {
				// TYPE_PORT_ALARM is compared with the alarm's type id here, not with an enable
				// type. With any subtype other than -1 the switch is hidden.
				if (alarm.getiAlarmTypeId() == TYPE_PORT_ALARM
						&& alarm.getAlarmSubTypeId() != -1) {
					alarmPictureView.setAlarmEnableImgVisibility(false);
				} else {
					// The login handle is looked up by connection type here, while the port path
					// uses getLogonFd.
					int logonHostfd = -1;
					logonHostfd = LogonController
							.getInstance()
							.getLogonFdByConnType(alarmHost.getStrId(),
									alarmHost.getiConnType());
					if (logonHostfd == -1) {
						// 主机已离线
						T.showShort(getApplicationContext(), getResources()
								.getText(R.string.device_had_offline));
						alarmPictureView.setAlarmEnableImgVisibility(false);
					} else {
						alarmPictureView.setAlarmEnableImgVisibility(true);
						alarmPictureView.alarmCircleView.showProgressBar();
						AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
						// The request gets one slot per known channel; a host with 8 channels
						// sends an array of 8.
						alarmChannelInfo.alarmEnabled = new int[channelinfo
								.size()];
						if (getChannelConfigFd != -1) {
							BusinessController.getInstance().stopTask(
									getChannelConfigFd);
							getChannelConfigFd = -1;
						}
						// Channel 0 is passed rather than this alarm's channel. The reply branch
						// in MessageNotify picks this alarm's channel out of the decoded list.
						getChannelConfigFd = BusinessController.getInstance()
								.sdkGetConfigEx(
										logonHostfd,
										0,
										40,
										alarmChannelInfo, messageCallBack);

						if (getChannelConfigFd == -1) {
							T.showShort(
									getApplicationContext(),
									R.string.remote_setting_alarm_configuation_fail);
							
							alarmPictureView.alarmCircleView.hideProgressBar();
						} else {
							if (BusinessController.getInstance().startTask(
									getChannelConfigFd) != 0) {
								L.e("MfrmRemoteSettingAlarmConfigurationController",
										"!startTask");
								
								alarmPictureView.alarmCircleView.hideProgressBar();
							}
						}
					}
				}

			}
		}
	}
	/**
	 * 从底部管理界面跳过来的值
	 */
	private static final int FROM_ALARM_MANAGEVIEW = 1;

	/**
	 * 消息中心跳过来
	 */
	private static final int FROM_JPUSH_MYRECEIVER = 2;// 消息中心跳来

	/**
	 * Path 1 takes the serialized Alarm from the extras and path 2 takes only the alarm id. Any
	 * other value leaves both empty.
	 */
	@Override
	protected void getBundleData() {
		Intent intent = this.getIntent();
		fromType = intent.getIntExtra("fromType", -1);// 从哪个界面过来的
		if (fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				alarm = (Alarm) bundle.getSerializable("alarm");
			}
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {// 从消息中心过来
			alarmId = intent.getStringExtra("id");
		}
	}

	/**
	 * 刷新报警图片
	 */
	public void reflashPic(Alarm alarm) {
		// With no argument, no shown alarm, or an empty image path, the not-exist placeholder and
		// message are shown. Otherwise it acts only when the ids match, so an alarm with another
		// id leaves the screen untouched. On a match it stops this screen's own download, copies
		// the path, reloads the picture and locks the download button.
		if (alarm == null || this.alarm == null
				|| (alarm.getStrImage() == null)
				|| "".equals(alarm.getStrImage())) {
			alarmPictureView.showProgress(false);
			loadingNoExist();
			alarmPictureView.initData(alarm, this.bitmap, false);
			alarmPictureView.setDownPicErrorTxt(getResources().getString(
					R.string.device_alarm_pic_not_exists));
			return;
		}
		if (this.alarm.getStrId().equals(alarm.getStrId())) {
			if (imageDownloadfd != -1) {
				BusinessController.getInstance().stopTaskEx(imageDownloadfd);
				imageDownloadfd = -1;
			}
			alarmPictureView.showProgress(false);
			// The path is copied into the field before refreshPictrue runs, because refreshPictrue
			// reads only the field alarm.
			this.alarm.setStrImage(alarm.getStrImage());
			refreshPictrue();
			alarmPictureView.setDownPicErrorTxt("");
			alarmPictureView.initData(alarm, this.bitmap, isHavePic);
			canClickToDownload = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one given to onPageEnd in onPause so the page
		// time pairs up.
		MobclickAgent.onPageStart("报警图像");  //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警图像"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses the running screen for a new alarm. The view is reset to the default placeholder
		// first so the previous picture is not shown with the new alarm.
		fromType = intent.getIntExtra("fromType", -1);// 从哪个界面过来的
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
				"R.drawable.alarm_detail_default");
		if (bitmap == null) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.img_alarmdetail_default)).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache(
					"R.drawable.alarm_detail_default", bitmap);
		}
	
		alarmPictureView.clearDownPicView(bitmap);
		fromType = intent.getIntExtra("fromType", -1);// 从哪个界面过来的
		// Path 1 here shows the placeholder with isHavePic false and re-runs the enable check. It
		// does not mark the alarm read, reload a local picture or start a download, unlike
		// onCreateFunc.
		if (fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				alarm = (Alarm) bundle.getSerializable("alarm");
				if (alarm != null) {
					alarmPictureView.initData(alarm, bitmap, false);
					alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
					if (alarm.getiAlarmTypeId() == 5) {
						getP2pPortAlarmEnable();
					} else {
						if (alarmHost != null) {
							channelinfo = alarmHost.getChannels();
							channelGetConfig();
						}
					}
					
				}
			}
			return;
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			// Path 2 refetches and marks read exactly as onCreateFunc does.
			alarmId = intent.getStringExtra("id");
			getAlarmInfo(alarmId);
			onMarkRead(alarmId);
		}

	}

	/**
	 * 获取报警详情
	 */
	private void getAlarmInfo(String alarmId) {
		// A null or empty id sends nothing. A previous fetch is stopped first so its late reply
		// cannot match. A -1 handle shows the list-failure toast, while a failed start is only
		// logged.
		if (alarmId != null && !"".equals(alarmId)) {
			if (alarmFd != -1) {
				BusinessController.getInstance().stopTask(alarmFd);
			}
			alarmFd = -1;
			alarmFd = BusinessController.getInstance()
					.getAlarmInfoByAlarmId(alarmId, messageCallBack);
			if (alarmFd == -1) {
				// 获取失败
				T.show(getApplicationContext(),
						getApplicationContext()
								.getResources()
								.getString(
										R.string.device_alarm_getList_fail), 0);
			} else {
				if (BusinessController.getInstance().startTask(alarmFd) != 0) {
					L.e(TAG, "startTask ! " + 0);
				}
			}
		}
	}

	/**
	 * 根据报警图片路径刷新bitmap
	 * */
	private Bitmap refreshPictrue() {
		// The result is also written to the bitmap field and isHavePic. A path naming an existing
		// regular file is served from the memory cache keyed by that path, with the file decoded
		// and cached on a miss. A missing file or empty path yields the default placeholder cached
		// under its own key, with isHavePic false.
		try {
			String imagePath = alarm.getStrImage();
			if (imagePath != null && !imagePath.equals("")) {
				File f = new File(imagePath);
				if (f != null) {
					if (f.exists() && (f.isFile())) {
						bitmap = ImageLoader.getInstance()
								.getBitmapFromMemCache(imagePath);
						if (bitmap == null) {
							// 从文件读取图片
							bitmap = getLoacalBitmap(imagePath);
							ImageLoader.getInstance().addBitmapToMemoryCache(
									imagePath, bitmap);
						}
						isHavePic = true;
					} else {
						bitmap = ImageLoader.getInstance()
								.getBitmapFromMemCache(
										"R.drawable.alarm_detail_default");
						if (bitmap == null) {
							bitmap = ((BitmapDrawable) getResources()
									.getDrawable(
											R.drawable.img_alarmdetail_default))
									.getBitmap();
							ImageLoader.getInstance().addBitmapToMemoryCache(
									"R.drawable.alarm_detail_default", bitmap);
						}
						isHavePic = false;
					}
				}
			} else {
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
						"R.drawable.alarm_detail_default");
				if (bitmap == null) {
					bitmap = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.img_alarmdetail_default)).getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache(
							"R.drawable.alarm_detail_default", bitmap);
				}
				isHavePic = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isHavePic = false;
		}
		return bitmap;
	}

	/**
	 * 设置报警已读
	 * */
	public void onMarkRead(String alarmId) {

		// A null or empty id does nothing. The callback reports success to MainActivity with the
		// alarm's strId on the manage-view path and the alarmId field on the push path.
		if (alarmId != null && !"".equals(alarmId)) {
			// A mark-read still in flight is stopped so the callback matches only the newest
			// handle. Failing to create or to start the task shows the same toast.
			if (fd_readAlarm != -1) {
				BusinessController.getInstance().stopTaskEx(fd_readAlarm);
				fd_readAlarm = -1;
			}

			fd_readAlarm = BusinessController.getInstance()
					.signAlarmsAsReaded(alarmId, messageCallBack);
			if (fd_readAlarm == -1) {
				// 设置失败
				T.show(this, getResources().getString(
						R.string.device_alarm_signread_fail), 0);
			} else {
				if (BusinessController.getInstance().startTask(fd_readAlarm) != 0) {
					T.show(this, getResources().getString(
							R.string.device_alarm_signread_fail), 0);
				}
			}
		}
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Decodes into RGB_565, which takes two bytes per pixel instead of four, to keep snapshots
		// smaller in memory. A missing or unreadable file is caught and yields null, and
		// BitmapFactory also returns null for data that is not an image.
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 从设备下载报警图像
	 */
	private void downloadImage(Alarm midAlarm, boolean delOldPic) {
		// Starts fetching the alarm's snapshot from the device into this alarm id's fixed local
		// path. Nothing is sent for a null alarm, an unknown host, a host without recording, or an
		// alarm without a time. It also returns early when the TCP choice or the login handle is
		// unavailable. On a started task the button is locked and the spinner shown until
		// MessageNotify gets the result.
		if (midAlarm == null) {
			L.e("alarm == null");
			return;
		}
		Host logonHost = LogonController.getInstance().getHostById(
				midAlarm.getStrHostId());
		if (logonHost == null || !logonHost.isRecordEnable()) {
			return;
		}

		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}

		if (midAlarm.getDtTime() != null) {
			Client_DVR_TIME alarmTime = new Client_DVR_TIME(
					midAlarm.getDtTime());
			String path = getMessageImageName(midAlarm);
			// Drops the cached bitmap and the old file so a fresh copy replaces them; both callers
			// shown pass false.
			if (delOldPic) {
				
				ImageLoader.getInstance().removeBitmap(path);
				deleteFiles(path);
			}

			int isUseTcp = LogonController.getInstance()
					.getWhetherUseTcpByHostId(midAlarm.getStrHostId());
			if (isUseTcp == -1) {
				L.e("isUseTcp == -1");
				return;
			}

			int channelNum = -1;

			// 端口报警：高16位为报警通道，低16位为联动抓图通道
			if (midAlarm.getiAlarmTypeId() == 5
					&& midAlarm.getArrayLinkSnap().size() > 0) {
				// Example: alarm channel 2 with first linked snap channel 0 gives ((2+1) << 16) |
				// (0+1) = 196608 | 1 = 196609. Without linked snaps the value is just the channel
				// plus one.
				channelNum = ((midAlarm.getiChannelNum() + 1) << 16)
						| (midAlarm.getArrayLinkSnap().get(0) + 1);
			} else {
				channelNum = midAlarm.getiChannelNum() + 1;
			}
			// One-hole hosts need the current login handle, found by connection type; the other
			// call works from the host id alone.
			if (logonHost.isOneHoleEnable()) { // 一孔设备走sdkGetPictureEx接口

				int logonfd = LogonController.getInstance()
						.getLogonFdByConnType(midAlarm.getStrHostId(),
								logonHost.getiConnType());

				if (logonfd == -1) {
					L.e("logonfd == -1");
					return;
				}

				imageDownloadfd = BusinessController.getInstance()
						.sdkGetPictureEx(logonfd, 1,
								path, "", midAlarm.getStrHostId(), channelNum,
								midAlarm.getiAlarmTypeId(), alarmTime,
								60, isUseTcp,
								messageCallBack);

			} else {
				imageDownloadfd = BusinessController.getInstance()
						.sdkGetPicture(path, "", midAlarm.getStrHostId(),
								channelNum, midAlarm.getiAlarmTypeId(),
								alarmTime, 60,
								isUseTcp, messageCallBack);
			}

			// Either failure reopens the download button, shows the failure placeholder and toast,
			// and resets the handle.
			if (imageDownloadfd == -1) {
				canClickToDownload = true;
				loadingFailure();
				alarmPictureView.initData(midAlarm, bitmap, false);
				T.showShort(
						this,
						getResources().getString(
								R.string.device_alarm_download_fail));
				imageDownloadfd = -1;
			} else {
				if (BusinessController.getInstance()
						.startTask(imageDownloadfd) != 0) {
					canClickToDownload = true;
					loadingFailure();
					alarmPictureView.initData(midAlarm, bitmap, false);
					T.showShort(
							this,
							getResources().getString(
									R.string.device_alarm_download_fail));
					imageDownloadfd = -1;
				} else {
					canClickToDownload = false;
					alarmPictureView.showProgress(true);
				}
			}

		}
	}

	/**
	 * 删除图片
	 */
	private void deleteFiles(String sPath) {
		// Only an existing regular file is deleted; null, empty or directory paths are ignored,
		// and the delete result is not checked.
		if (sPath != null && !sPath.equals("")) {
			File file = new File(sPath);
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 获取 报警 的图片
	 */
	private String getMessageImageName(Alarm alarm) {
		// Builds an alarm's fixed snapshot path; an alarm with id 42 maps to IMAGE_PATH +
		// "42-a.jpg", and a null alarm gives null. The alarmFd branch of MessageNotify builds the
		// same name.
		String result = null;

		if (alarm != null) {
			result = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
		}
		return result;
	}

	@Override
	public void onClickBack() {

		// Stops the download and detaches from the download task before leaving. Path 1 passes the
		// alarm, possibly carrying its new image path, back to MainActivity. On the push path,
		// when OSHelper.isEMUI() and AreaUtils.isCN() both hold, a MainActivity is started if none
		// exists; otherwise its openType is reset to 0.
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
		if (fromType == FROM_ALARM_MANAGEVIEW) {
			MainActivity.getInstanceActivity().setAlarm(alarm);
            finish();
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			if (OSHelper.isEMUI() && AreaUtils.isCN()) {
				if (MainActivity.getInstanceActivity() == null) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					MainActivity.getInstanceActivity().openType = 0;
				}
			}
            finish();
		}
	}

	/**
	 * 回放
	 */
	@Override
	public void onClickRemotePlay() {
		// Opens alarm playback after checking network, alarm, host login, channel playback right
		// and host recording, in that order. The channel checked is the first linked video channel
		// when the alarm has one, otherwise the alarm's own channel, compared with
		// Channel.getiNum() as is. Each failed check shows its toast and stops.
		MobclickAgent.onEvent(this,"android_jump_alarm_playback_click",ViewMap.view(MfrmAlarmDetailController.class));
		boolean isConnected = NetUtils.isConnected(this);
		if (!isConnected) {
			T.showShort(this,
					getResources().getString(R.string.net_fail));
			return;
		}

		if (alarm == null) {
			L.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
			return;
		}

		int logonfd = LogonController.getInstance().getLogonFd(
				alarm.getStrHostId());
		if (logonfd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return ;
		} 

		Host midHost = LogonController.getInstance().getHostById(
				alarm.getStrHostId());
		if (midHost != null && midHost.getChannels() != null) {
			int iChannelNum;

			if (alarm.getArrayLinkVideo().size() == 0) {
				iChannelNum = alarm.getiChannelNum();
			} else {
				iChannelNum = alarm.getArrayLinkVideo().get(0);
			}

			Channel midChannel = null;
			for (Channel temp : midHost.getChannels()) {
				if (temp != null && temp.getiNum() == iChannelNum) {
					midChannel = temp;
					break;
				}
			}

			if (midChannel == null || !(midChannel.getRmtHardplayAuth() == 1)) {
				T.showShort(this, R.string.channel_remoteplay_authority_no);
				return;
			}
		} else {
			T.showShort(this, R.string.no_authority);
			return;
		}

		if (!midHost.isRecordEnable()) {
			T.showShort(this, R.string.not_support);
			return;
		}

		// 进入报警回放界面
		Bundle bundle = new Bundle();
		bundle.putSerializable("Alarm", alarm);
		bundle.putInt("fromType", 1);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, MfrmAlarmRemotePlayController.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	/**
	 * 直播
	 */
	@Override
	public void onClickVidioPlay() {
		// Same checks as playback, except that alarm is checked before the network, the live-view
		// right replaces the playback right, and recording is not checked. The alarm and fromType
		// 2 go to MfrmPublicLiveController.
		MobclickAgent.onEvent(this,"android_jump_alarm_previce_click",ViewMap.view(MfrmAlarmDetailController.class));
		if (alarm == null) {
			L.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
			return;
		}

		boolean isConnected = NetUtils.isConnected(this);
		if (!isConnected) {
			T.showShort(this,
					getResources().getString(R.string.net_fail));
			return;
		}

		int logonfd = LogonController.getInstance().getLogonFd(
				alarm.getStrHostId());
		if (logonfd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		} 

		Host midHost = LogonController.getInstance().getHostById(
				alarm.getStrHostId());
		if (midHost != null) {
			int iChannelNum;

			if (alarm.getArrayLinkVideo().size() == 0) {
				iChannelNum = alarm.getiChannelNum();
			} else {
				iChannelNum = alarm.getArrayLinkVideo().get(0);
			}

			Channel midChannel = null;
			for (Channel temp : midHost.getChannels()) {
				if (temp != null && temp.getiNum() == iChannelNum) {
					midChannel = temp;
					break;
				}
			}

			if (midChannel == null || !(midChannel.getRmtRealplayAuth() == 1)) {
				T.showShort(this, R.string.channel_play_authority_no);
				return;
			}
		} else {
			T.showShort(this, R.string.no_authority);
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("fromType", 2);

		Bundle bundle = new Bundle();
		bundle.putSerializable("Alarm", alarm);
		intent.putExtras(bundle);

		intent.setClass(this, MfrmPublicLiveController.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void changeNormalAlarmEnable() {
		// Needs alarmEnable from a successful config read; until then a tap does nothing. After
		// the offline, sharing, admin and bind checks, a dialog offers to flip the current state.
		// Confirming changes alarmEnable and the icon before the request is sent, and the failure
		// paths that call setAlarmFailedView invert them back.
		if (alarmEnable == null) {
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(
				alarmHost.getStrId());
		if (logonHostfd == -1) {
			// 主机已离线
			T.showShort(this, getResources().getText(
					R.string.device_had_offline));
			return;
		} else {

			Host logonHost = LogonController.getInstance().getHostById(
					alarmHost.getStrId());
			if (alarmHost.getStrOwnerId().equals(
					"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
					|| alarmHost.isShare()) {
				T.showShort(this, R.string.share_device_not_allow_remote_setting);
				return;
			}
			if (!logonHost.isAdmin()) {
				// 非管理员不让修改布防设置
				T.showShort(this, R.string.no_authority);
				return;
			}

			if (alarmHost.getBindStatus() == 2) {
				T.showShort(this,
						R.string.bind_device_not_allow_remote_setting);
				return;
			}
			final ConfigAlarmEnable configAlarm = new ConfigAlarmEnable();
			CommomDialog commomDialog;
			if (alarmEnable.getEnable() == 1) {
				commomDialog = new CommomDialog(this, R.style.dialog);
				commomDialog.show();
				// The close prompt appears when the switch is on and the open prompt otherwise.
				// Both are joined with the alarm's type name and the same tip string.
				commomDialog.setTitle(getResources().getString(
						R.string.alarm_confirm_close_alarm)
						+ AlarmTypeUtils.getAlarmTypeName(this,
								alarm.getiAlarmTypeId()) + getResources().getString(R.string.alarm_confirm_close_alarm_tip));

				commomDialog.setListener(new CommomDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog) {
						// configAlarm is final so the listener can fill it. It carries only the
						// new enable value until changeNormalAlarmEnabled sets its type.
						alarmEnable.setEnable(0);
						configAlarm.setEnable(0);
						alarmPictureView.setAlarmEnableStateImg(false);
						changeNormalAlarmEnabled(configAlarm, alarmEnable);
					}
				});
			} else {
				commomDialog = new CommomDialog(this, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(
						R.string.alarm_confirm_open_alarm)
						+ AlarmTypeUtils.getAlarmTypeName(this,
								alarm.getiAlarmTypeId()) + getResources().getString(R.string.alarm_confirm_close_alarm_tip));
				commomDialog.setListener(new CommomDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog) {
						alarmEnable.setEnable(1);
						configAlarm.setEnable(1);
						alarmPictureView.setAlarmEnableStateImg(true);
						changeNormalAlarmEnabled(configAlarm, alarmEnable);
					}
				});
			}
		}
	}

	private void changeNormalAlarmEnabled(ConfigAlarmEnable configAlarm,
			AlarmEnable alarmEnable) {
		// Sends a device config type one higher than the entry type: 0 sends 1, 1 sends 2, 2 sends
		// 3 and 3 sends 4. Since the entry was chosen as alarm type id minus one, the sent type
		// equals the alarm's type id. Any other entry type sends nothing.
		if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
			// 动检报警
			configAlarm.setType(1);
			changeMoveAlarmEnabled(configAlarm);
		} else if (alarmEnable.getType() == TYPE_LOST_ALARM) {
			// 异常报警
			configAlarm.setType(2);
			changeLoseAlarmEnabled(configAlarm);
		}

		else if (alarmEnable.getType() == TYPE_COVER_ALARM) {
			// 遮挡报警
			configAlarm.setType(3);
			shelterAlarmEnabled(configAlarm);
		}

		else if (alarmEnable.getType() == TYPE_INTEL_ALARM) {
			// 智能报警
			configAlarm.setType(4);
			intelligentAnalysis(configAlarm);
		}
	}

	@Override
	public void changePortAlarmEnable() {
		// Port variant of the toggle. The shown state comes from isEnable, set by the port read,
		// rather than from alarmEnable. Host checks run later in setP2pPortAlarmEnable, and
		// confirming flips isEnable before the request so changeEnableStatus can undo it.
		final ConfigAlarmEnable configAlarm = new ConfigAlarmEnable();
		configAlarm.setType(5);
		CommomDialog commomDialog;
		if (isEnable) {
			commomDialog = new CommomDialog(this, R.style.dialog);
			commomDialog.show();
			commomDialog.setTitle(getResources().getString(
					R.string.alarm_confirm_close_alarm)
					+ AlarmTypeUtils.getAlarmTypeName(this,
							alarm.getiAlarmTypeId()) + getResources().getString(R.string.alarm_confirm_close_alarm_tip));
			commomDialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					isEnable = false;
					configAlarm.setEnable(0);
					alarmPictureView.setAlarmEnableStateImg(isEnable);
					setP2pPortAlarmEnable(configAlarm);
				}
			});
		} else {
			commomDialog = new CommomDialog(this, R.style.dialog);
			commomDialog.show();
			commomDialog.setTitle(getResources().getString(
					R.string.alarm_confirm_open_alarm)
					+ AlarmTypeUtils.getAlarmTypeName(this,
							alarm.getiAlarmTypeId()) + getResources().getString(R.string.alarm_confirm_close_alarm_tip));
			commomDialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					isEnable = true;
					configAlarm.setEnable(1);
					alarmPictureView.setAlarmEnableStateImg(isEnable);
					setP2pPortAlarmEnable(configAlarm);
				}
			});
		}

	}

	/**
	 * Inverts isEnable and the icon. The port path uses it to undo the flip made on confirm when
	 * the set request fails.
	 */
	private void changeEnableStatus() {
		if (isEnable) {
			isEnable = false;
		} else {
			isEnable = true;
		}

		alarmPictureView.setAlarmEnableStateImg(isEnable);
	}

	/**
	 * Requires alarmEnable to be set, as it is whenever the normal toggle ran. It is called when
	 * the host is offline, when the device replies non-zero, and from MessageNotify's exception
	 * handler.
	 */
	private void setAlarmFailedView() {
		// Failure rollback inverts the state set by the dialog, restoring the state before the
		// toggle.
		if (alarmEnable.getEnable() == 0) {
			alarmEnable.setEnable(1);
			alarmPictureView.setAlarmEnableStateImg(true);
		} else {
			alarmEnable.setEnable(0);
			alarmPictureView.setAlarmEnableStateImg(false);
		}
	}

	/* 动检报警 */
	public void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable) {
		// Sends the motion enable for this alarm's channel, numbered 1 for IP cameras and channel
		// plus one otherwise. An offline host rolls the switch back at once, while the device's
		// reply is checked in MessageNotify.
		int logonHostfd = -1;
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
		} else {
			alarmPictureView.alarmCircleView.showProgressBar();
			int channelNum = alarm.getiChannelNum();
			int iChannelNo = 1;
			if (alarmHost != null) {
				if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
					iChannelNo = 1;
				} else {
					iChannelNo = channelNum + 1;
				}
			}
			// Stopping the earlier set keeps only one live handle for this alarm type.
			if (setMotionAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(
						setMotionAlarmEnabledfd);
				setMotionAlarmEnabledfd = -1;
			}

			setMotionAlarmEnabledfd = BusinessController
					.getInstance()
					.sdkSetconfigEx(
							logonHostfd,
							iChannelNo,
							1,
							configAlarmEnable, messageCallBack);
			if (setMotionAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setmovealarmfail);
				alarmPictureView.alarmCircleView.hideProgressBar();
			} else {
				if (BusinessController.getInstance().startTask(
						setMotionAlarmEnabledfd) != 0) {
					L.e("MfrmAlarmDetailController",
							"!startTask");
					alarmPictureView.alarmCircleView.hideProgressBar();
				}
			}
		}

	}

	/* 异常报警 （视频丢失报警） */
	public void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable) {
		// IP cameras are refused before any request, so the rest always uses channel plus one;
		// channel 0 becomes 1.
		if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
			T.showShort(this,
					getResources().getString(R.string.device_not_support));
			return;
		}
		int logonHostfd = -1;
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
		} else {
			alarmPictureView.alarmCircleView.showProgressBar();
			int channelNum = alarm.getiChannelNum();
			int iChannelNo = channelNum + 1;
			if (setLoseAlarmEnabledfd != -1) {
				BusinessController.getInstance()
						.stopTask(setLoseAlarmEnabledfd);
				setLoseAlarmEnabledfd = -1;
			}

			setLoseAlarmEnabledfd = BusinessController
					.getInstance()
					.sdkSetconfigEx(
							logonHostfd,
							iChannelNo,
							1,
							configAlarmEnable, messageCallBack);
			if (setLoseAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setlosealarmfail);
				alarmPictureView.alarmCircleView.hideProgressBar();
			} else {
				if (BusinessController.getInstance().startTask(
						setLoseAlarmEnabledfd) != 0) {
					L.e("MfrmAlarmDetailController",
							"!startTask");
					alarmPictureView.alarmCircleView.hideProgressBar();
				}
			}
		}
	}
	
	/* 遮挡报警 */
	public void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable) {
		// Same flow as the motion setter, with its own handle and failure text.
		int logonHostfd = -1;
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
		} else {
			alarmPictureView.alarmCircleView.showProgressBar();
			int channelNum = alarm.getiChannelNum();
			int iChannelNo = 1;

			if (alarmHost != null) {
				if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
					iChannelNo = 1;
				} else {
					iChannelNo = channelNum + 1;
				}
			}
			if (setCoverAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(
						setCoverAlarmEnabledfd);
				setCoverAlarmEnabledfd = -1;
			}

			setCoverAlarmEnabledfd = BusinessController
					.getInstance()
					.sdkSetconfigEx(
							logonHostfd,
							iChannelNo,
							1,
							configAlarmEnable, messageCallBack);

			if (setCoverAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setshelteralarmfai);
				alarmPictureView.alarmCircleView.hideProgressBar();
			} else {
				if (BusinessController.getInstance().startTask(
						setCoverAlarmEnabledfd) != 0) {
					L.e("MfrmAlarmDetailController",
							"!startTask");
					alarmPictureView.alarmCircleView.hideProgressBar();
				}
			}

		}
		
	}
	
	/* 智能分析报警 */
	private void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable) {
		// Same flow again, with the smart-analysis handle and failure text.
		int logonHostfd = -1;
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
		} else {
			alarmPictureView.alarmCircleView.showProgressBar();
			int channelNum = alarm.getiChannelNum();
			int iChannelNo = 1;
			if (alarmHost != null) {
				if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
					iChannelNo = 1;
				} else {
					iChannelNo = channelNum + 1;
				}
			}
			if (setSmartAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
				setSmartAlarmEnabledfd = -1;
			}
			setSmartAlarmEnabledfd = BusinessController
					.getInstance()
					.sdkSetconfigEx(
							logonHostfd,
							iChannelNo,
							1,
							configAlarmEnable, messageCallBack);

			if (setSmartAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
				alarmPictureView.alarmCircleView.hideProgressBar();
			} else {
				if (BusinessController.getInstance().startTask(
						setSmartAlarmEnabledfd) != 0) {
					L.e("MfrmAlarmDetailController",
							"!startTask");
					alarmPictureView.alarmCircleView.hideProgressBar();
				}
			}
		}
	}
	
	/**
	 * Writes the port switch. If the login handle is missing, sdkIsLogon is non-zero, or the task
	 * cannot be created or started, it calls changeEnableStatus so isEnable and the icon return to
	 * their state before the confirm.
	 */
	private void setP2pPortAlarmEnable(ConfigAlarmEnable configAlarm) {
		int logonHostfd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
		if (logonHostfd == -1) {
			// 主机已离线
			T.showShort(this, getResources().getText(
					R.string.device_had_offline));
			changeEnableStatus();
		} else {
			int iStatus = BusinessController.getInstance().sdkIsLogon(logonHostfd);
			if (iStatus != 0) {
				T.showShort(this, getResources().getText(
						R.string.device_had_offline));
				changeEnableStatus();
				return;
			} else {
				if (setPortAlarmEnableFd != -1) {
					BusinessController.getInstance().stopTask(
							setPortAlarmEnableFd);
					setPortAlarmEnableFd = -1;
				}
				alarmPictureView.alarmCircleView.showProgressBar();
				int channelNum = alarm.getiChannelNum();
				int iChannelNo = 1;
				if (alarmHost != null) {
					if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
						iChannelNo = 1;
					} else {
						iChannelNo = channelNum + 1;
					}
				}
				setPortAlarmEnableFd = BusinessController
						.getInstance()
						.sdkSetconfigEx(
								logonHostfd,
								iChannelNo,
								1,
								configAlarm, messageCallBack);
				if (setPortAlarmEnableFd == -1) {
					// 设置失败
					T.showShort(
							this,
							getResources()
									.getText(
											R.string.remote_setting_menu_set_port_alarm_failed));
					changeEnableStatus();
					alarmPictureView.alarmCircleView.hideProgressBar();
				} else {
					if (BusinessController.getInstance().startTask(
							setPortAlarmEnableFd) != 0) {
						T.showShort(
								this,
								getResources()
										.getText(
												R.string.remote_setting_menu_set_port_alarm_failed));
						changeEnableStatus();
						alarmPictureView.alarmCircleView.hideProgressBar();
					}
				}
			}
		}

	}

	/**
	 * 下载报警详情图像
	 */
	@Override
	public void onClickDownAlarmPicture() {
		// A missing alarm or an offline host stops here, before the gate is checked. With the gate
		// open, the error text is cleared and the default placeholder shown. A download starts
		// only if no local picture exists; with a picture already present the gate just closes.
		MobclickAgent.onEvent(this,"android_alarmimage_download_click",ViewMap.view(MfrmAlarmDetailController.class));
		if (alarm == null || LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}
		if (canClickToDownload) {
			alarmPictureView.setDownPicErrorTxt("");
			// 下载前先显示默认图片
			if (alarm != null) {
				clickMore();
			}

			if (isHavePic == false) {// 没有图像，就下载图像
				downloadImage(alarm, false);
			} else {
				canClickToDownload = false;
			}
		}
	}

	/**
	 * 退出界面
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key cleanup mirrors onClickBack without the EMUI branch. After finish the event
		// still goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监听返回键
			LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
			if (imageDownloadfd != -1) {
				BusinessController.getInstance().stopTaskEx(imageDownloadfd);
				imageDownloadfd = -1;
			}

			if (fromType == FROM_ALARM_MANAGEVIEW) { // 从管理界面过来的
				MainActivity.getInstanceActivity().setAlarm(alarm);
                finish();
			} else if (fromType == FROM_JPUSH_MYRECEIVER) {// 消息中心过来的
                finish();
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the current alarm, which a fetch reply or a new intent may have replaced.
	 */
	public Alarm getAlarm() {
		return alarm;
	}

	/**
	 * SDK任务回调
	 */
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		// Compares each reply's handle with the stored handles in a fixed order; the first match
		// wins, and replies for unknown handles are ignored. Every branch parses buf as JSON with
		// a required "ret". Any JSON or runtime error falls to the catch below, which restores
		// state for the matching handle.
		try {
			if (imageDownloadfd == fd) {
				// Every reply for the download hides the spinner, including the -10000 case below,
				// which keeps the button locked.
				alarmPictureView.showProgress(false);

				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject contentObj = jsonObject
								.getJSONObject("content");
						String picturePath = contentObj.getString("pic_path");
						// optString yields an empty string when md5_num is absent, which selects
						// the unchecked branch.
						String picMD5 = contentObj.optString("md5_num");
						if ("".equals(picMD5)) {// 没有md5则不校验
							alarm.setStrImage(picturePath);
							refreshPictrue();
							alarmPictureView.setDownPicErrorTxt("");
							alarmPictureView.initData(alarm, bitmap, isHavePic);
							canClickToDownload = false;
						} else {
							// The checksum is taken over the file at the reported path. A match
							// shows the picture through showAlarmPic instead of a full initData.
							String localPicpicMD5 = FileUtils
									.getFileMD5(new File(picturePath));
							if (picMD5.equals(localPicpicMD5)) {
								alarm.setStrImage(picturePath);
								refreshPictrue();
								alarmPictureView.setDownPicErrorTxt("");
								alarmPictureView.showAlarmPic(bitmap, isHavePic);
								canClickToDownload = false;
							} else {
								// On a mismatch the file at this alarm's fixed path is removed
								// from cache and disk. The image path is cleared and the button
								// reopened for a retry.
								String path = getMessageImageName(alarm);
								ImageLoader.getInstance().removeBitmap(path);
								deleteFiles(path);
								alarm.setStrImage("");
								canClickToDownload = true;
								if (alarm != null) {
									loadingFailure();
									alarmPictureView.initData(alarm, bitmap,
											false);
									alarmPictureView
											.setDownPicErrorTxt(getResources()
									.getString(
											R.string.device_alarm_pic_download_failed_please_click_retry));
								}
								T.showShort(
										this,
										getResources()
										.getString(
												R.string.device_alarm_download_pic_damage_please_click_retry));
							}
						}
					} else if (ret == 57) {
						// ret 57 shows the not-exist placeholder and message and reopens the
						// button, with no toast.
						alarm.setStrImage("");
						canClickToDownload = true;
						if (alarm != null) {
							loadingNoExist();
							alarmPictureView.initData(alarm, bitmap, false);
							alarmPictureView
									.setDownPicErrorTxt(getResources()
											.getString(
													R.string.device_alarm_pic_not_exists));
						}
					} else if (ret == 486
							|| ret == 406) {
						// 486 and 406 get the failure placeholder and retry text plus their own
						// toast.
						alarm.setStrImage("");
						canClickToDownload = true;
						if (alarm != null) {
							loadingFailure();
							alarmPictureView.initData(alarm, bitmap, false);
							alarmPictureView
									.setDownPicErrorTxt(getResources()
											.getString(
										R.string.device_alarm_pic_download_failed_please_click_retry));
						}
						T.showShort(this, getResources().getString(R.string.device_remoteplay_connect_full));
					} else if (ret == -10000) {
						// Only the in-progress text is shown and the button stays locked. The
						// handle is kept, so a later reply for it lands in this branch again.
						alarmPictureView
								.setDownPicErrorTxt(getString(R.string.device_alarm_pic_downloading));
						canClickToDownload = false;
					} else {
						// For any other code, a reply without "content" throws here and reaches
						// the catch, which only reopens the button. With content present, the
						// failure placeholder, text and toast follow.
						jsonObject.getJSONObject("content");

						alarm.setStrImage("");
						canClickToDownload = true;
						if (alarm != null) {
							loadingFailure();
							alarmPictureView.initData(alarm, bitmap, false);
							alarmPictureView
									.setDownPicErrorTxt(getResources()
											.getString(
										R.string.device_alarm_pic_download_failed_please_click_retry));
						}
						T.showShort(
								this,
								getResources().getString(
										R.string.device_alarm_download_fail));
					}

				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == alarmFd) {
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// Rebuilds the alarm from the server record. Each getInt/getString key is
						// required and a missing one aborts through the outer catch, leaving the
						// field alarm as it was, while "param" is optional. The image path is set
						// to the same name getMessageImageName builds.
						JSONObject alarmObj = jsonObject.getJSONObject("content");
						Alarm alarm = new Alarm();
						alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
						alarm.setId(alarmObj.getString("id"));
						alarm.setStrId(alarmObj.getString("sid"));
						alarm.setStrHostId(alarmObj.getString("hostId"));
						alarm.setiHaveRead(alarmObj.getInt("haveRead"));
						alarm.setStrAlarmType(alarmObj.getString("alarmType"));
						alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
						alarm.setAlarmSubTypeId(alarmObj
								.getInt("alarmSubTypeId"));
						alarm.setAlarmSubParam(alarmObj.getInt("alarmSubParam"));
						alarm.setStrDescription(alarmObj
								.getString("description"));
						alarm.setiChannelNum(alarmObj.getInt("channel"));
						alarm.setRetryTime(alarmObj.getInt("retryTime"));
						final String dtTime = alarmObj.getString("dtTime");
						alarm.setDtTime(dtTime);
						// 添加报警信息中通道编号，通道名称，主机名，好方便设计报警详情上的文字描述
						alarm.setChannelId(alarmObj.getString("channelId"));
						alarm.setChannelCaption(alarmObj
								.getString("channelCaption"));
						alarm.setHostCaption(alarmObj.getString("hostCaption"));
						alarm.setStrImage(AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");
						String strParam = alarmObj.optString("param");
						alarm.getArrayLinkSnap().clear();
						alarm.getArrayLinkVideo().clear();
						if (!"".equals(strParam)) {// 服务器有数据回来
							alarm.setStrParam(strParam);
						}
						this.alarm = alarm;
						Host host = LogonController.getInstance().getHostById(
								alarm.getStrHostId());
						// When the host is known locally, the server's captions are replaced by
						// the local host name and the matching channel's name.
						if (host != null) {
							alarm.setHostCaption(host.getStrCaption());
							for (Channel channel : host.getChannels()) {
								if (channel != null
										&& channel.getiNum() == alarm
												.getiChannelNum()) {
									alarm.setChannelCaption(channel
											.getStrCaption());
									break;
								}
							}
							// This tests the server's caption and runs after the loop. An empty
							// server caption therefore gives the channel plus one even when a
							// local name was found; channel 0 becomes "1".
							if (TextUtils.isEmpty(alarmObj
									.getString("channelCaption"))) {// 没有名字就用通道号代替
								alarm.setChannelCaption(String.valueOf(alarm
										.getiChannelNum() + 1));
							}
						}
						
						// From here the fetched alarm takes the same steps as path 1 in
						// onCreateFunc, except marking read, which was already requested with the
						// id.
						if (alarm != null) {
							bitmap = refreshPictrue();
							alarmPictureView.initData(alarm,
									bitmap, isHavePic);
							if (isHavePic == false) {// 没有图像，就下载图像
								downloadImage(alarm, false);
							} else {
								canClickToDownload = false;
							}
							
							alarmHost = LogonController.getInstance().getHostById(
									alarm.getStrHostId());
							if (alarm.getiAlarmTypeId() == 5) {
								getP2pPortAlarmEnable();
							} else {
								if (alarmHost != null) {
									channelinfo = alarmHost.getChannels();
									channelGetConfig();
								}
							}
						}
					} else {
						T.showShort(getApplicationContext(),
								getApplicationContext()
										.getResources()
										.getString(
												R.string.device_alarm_getList_fail));
					}
				} else {
					L.e(TAG, "MessageNotify buf == null");
				}
			} else if (fd == fd_readAlarm) {
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// A non-zero ret is ignored. Success notifies MainActivity only when an
					// instance exists.
					if (ret == 0) {
						if (null != MainActivity.getInstanceActivity()) {
							MainActivity.getInstanceActivity().setHasReadAlarm(
									(fromType == FROM_ALARM_MANAGEVIEW && alarm != null) ? alarm.getStrId() : alarmId); // 更新底部导航UI
						}
					}
				} else {
					L.e(TAG, "MessageNotify buf == null");
				}
			} else if (getChannelConfigFd == fd) {
				// The spinner is hidden for every reply, success or not.
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					
					if (ret == 0) {
						JSONObject contentObject = jsonObject.getJSONObject("content");
						JSONArray jsonArray = contentObject.getJSONArray("alarm_enable");
						Host logonHost = LogonController.getInstance().getHostById(alarmHost.getStrId());
						// The decoded list replaces channelinfo. Example: alarm type id 1 on
						// channel 2 picks channel 2's entry of type 0. The first match becomes
						// alarmEnable and its value sets the icon; with no match alarmEnable keeps
						// its previous value.
						channelinfo = AlarmEnableDecodeUtils.decode(logonHost, getApplicationContext(), jsonArray);
						if (channelinfo.size() > 0) {
							for (Channel channel : channelinfo) {
								if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
									List<AlarmEnable> alarmEnables = channel.getLists();
									for (int x = 0; x < alarmEnables.size(); x++) {
										AlarmEnable alarmEnable = alarmEnables.get(x);
										if (alarmEnable != null && alarmEnable.getType() == alarm.getiAlarmTypeId() - 1 ) {
											MfrmAlarmDetailController.this.alarmEnable = alarmEnable;
											if (alarmEnable.getEnable() == 1) {
												alarmPictureView.setAlarmEnableStateImg(true);
											} else {
												alarmPictureView.setAlarmEnableStateImg(false);
											}
											break;
										}
									}
									
								}
							}
							
						}
					} else {
						// The toast appends the SDK's last error code in parentheses.
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources().getString(
										R.string.remote_setting_alarm_configuation_fail)
										+ "("
										+ errorCode
										+ ")");
					}

				} else {
					L.e("MfrmAlarmDetailController", "MessageNotify buf == null");
					T.showShort(this, R.string.remote_setting_alarm_configuation_fail);
				}

			} else if (setMotionAlarmEnabledfd == fd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret != 0) {
						// -2 gets its own not-supported text, and any other non-zero code shows
						// the failure text with the last error code. Both roll the switch back. A
						// zero reply changes nothing more, since the switch was already flipped on
						// confirm.
						if (ret == -2) {
							T.showShort(
									getApplicationContext(),
									R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
						} else {
							int errorCode = BusinessController.getInstance()
									.getLastErrorCode();
							T.showShort(
									getApplicationContext(),
									getResources()
											.getString(
													R.string.remote_setting_alarm_configuation_setmovealarmfail)
											+ "(" + errorCode + ")");
						}
						setAlarmFailedView();
					}
				} else {
					L.e("MfrmAlarmDetailController", "MessageNotify buf == null");
				}
			}

			else if (setLoseAlarmEnabledfd == fd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret != 0) {
						if (ret == -2) {
							T.showShort(
									getApplicationContext(),
									R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
						} else {
							int errorCode = BusinessController.getInstance()
									.getLastErrorCode();
							T.showShort(
									getApplicationContext(),
									getResources()
											.getString(
													R.string.remote_setting_alarm_configuation_setlosealarmfail)
											+ "(" + errorCode + ")");
						}

						setAlarmFailedView();
					}
				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			}

			else if (setCoverAlarmEnabledfd == fd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// The cover setter has no separate -2 text. Every non-zero code shows the
					// error code and rolls back.
					if (ret != 0) {
						int errorCode = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_setshelteralarmfai)
										+ "(" + errorCode + ")");
						setAlarmFailedView();
					}

				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			} else if (setSmartAlarmEnabledfd == fd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret != 0) {
						if (ret == -2) {
							T.showShort(
									getApplicationContext(),
									R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
						} else {
							int errorCode = BusinessController.getInstance()
									.getLastErrorCode();
							T.showShort(
									getApplicationContext(),
									getResources()
											.getString(
													R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail)
											+ "(" + errorCode + ")");
						}

						setAlarmFailedView();
					}
				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			} else if (fd == getPortAlarmEnableFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject contentObject = (JSONObject) jsonObject
								.get("content");
						// Only 1 counts as enabled; any other value shows the switch off.
						if (contentObject.getInt("enabled") == 1) {
							isEnable = true;
						} else {
							isEnable = false;
						}

						alarmPictureView.setAlarmEnableStateImg(isEnable);
					} else {
						int errorCode = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								this,
								getResources()
										.getText(
												R.string.remote_setting_menu_get_port_alarm_failed)
										+ "(" + errorCode + ")");
					}

				} else {
					// 获取失败
					T.showShort(
							this,
							getResources().getText(
									R.string.remote_setting_menu_get_port_alarm_failed));
				}
			} else if (fd == setPortAlarmEnableFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// Success only toasts, since isEnable was already flipped on confirm. A
					// non-zero code undoes the flip through changeEnableStatus.
					if (ret == 0) {
						// 设置成功
						T.showShort(
								this,
								getResources()
										.getText(
												R.string.remote_setting_menu_set_port_alarm_successed));
					} else {
						int errorCode = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								this,
								getResources()
										.getText(
												R.string.remote_setting_menu_set_port_alarm_failed)
										+ "(" + errorCode + ")");
						changeEnableStatus();
					}

				} else {
					// 设置失败
					T.showShort(
							this,
							getResources().getText(
									R.string.remote_setting_menu_set_port_alarm_failed));
				}
			}
		} catch (Exception e) {
			L.e(TAG, "MessageNotify exception: " + e.getMessage());
			// Recovery depends on the reply's handle. The download reopens its button, the four
			// normal setters roll back through setAlarmFailedView, and the port setter rolls back
			// through changeEnableStatus. Other handles are only logged.
			if (fd == imageDownloadfd) {
				canClickToDownload = true;
			} else if (fd == setMotionAlarmEnabledfd || fd == setLoseAlarmEnabledfd
					|| fd == setCoverAlarmEnabledfd || fd == setSmartAlarmEnabledfd) {
				setAlarmFailedView();
			} else if (fd == setPortAlarmEnableFd) {
				changeEnableStatus();
			}
		}
	}

	private void clickMore() {
		// Resets the view to the default placeholder with isHavePic false before a manual download
		// starts.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
				"R.drawable.alarm_detail_default");
		if (bitmap == null) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.img_alarmdetail_default)).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache(
					"R.drawable.alarm_detail_default", bitmap);
		}
		alarmPictureView.initData(alarm, bitmap, false);
	}

	/**
	 * Overridden with an empty body, so these notifications have no effect here.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	/**
	 * 下载失败
	 */
	private void loadingFailure() {
		// Only sets the bitmap field; callers pass it to the view. It loads the same drawable as
		// loadingNoExist but caches it under a different key.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
				"R.drawable.alarm_detail_failed");
		if (bitmap == null) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache(
					"R.drawable.alarm_detail_failed", bitmap);
		}
	}

	/**
	 * 报警记录不存在
	 */
	private void loadingNoExist() {
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
				"R.drawable.img_alarm_detail_pic_noexist");
		if (bitmap == null) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache(
					"R.drawable.img_alarm_detail_pic_noexist", bitmap);
		}
	}

	/**
	 * 退出时停止所有未完成的任务
	 */
	@Override
	protected void onDestroy() {
		// Stops every handle still held: the mark-read, download and fetch handles with
		// stopTaskEx, and the config handles with stopTask.
		super.onDestroy();
		// Clears this screen from the download task before the handles are stopped.
		LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
		if (fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}

		if (alarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(alarmFd);
			alarmFd = -1;
		}
		
		if (setLoseAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		if (setMotionAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}
		if (getChannelConfigFd != -1) {
			BusinessController.getInstance().stopTask(getChannelConfigFd);
			getChannelConfigFd = -1;
		}
		
		if (setSmartAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		}
		
		if (setCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
		
		if (getPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		
		if (setPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
	}
}
