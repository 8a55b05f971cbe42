/*
 * Shows the app update prompt and, on confirm, hands the new package download to the system
 * DownloadManager. The flag extra, default 0, is passed to MfrmAppUpdateView to choose the visible
 * buttons. The same flag decides whether Back finishes or kills the process, and whether ignoring
 * has any effect. Version info is loaded once in onCreateFunc and used by both confirm and ignore.
 * The enqueued download id is saved in the downloadcomplete preferences under the key refernece.
 */
package com.mobile.mainframe.main;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.mainframe.version.AppVersionInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 升级提示框，flag 为 1 时返回键退出应用，为 0 时可忽略当前版本
 */
public class MfrmAppUpdateController extends BaseController implements
		MfrmAppUpdateView.MfrmAppUpdateViewDelegate {

	private MfrmAppUpdateView mfrmAppUpdateView;
	/**
	 * Values 0 and 2 let Back simply finish. Any other value makes Back end the process.
	 */
	private int flag;
	private AppVersionInfo appVersionInfo = null;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_update_controller);
		mfrmAppUpdateView = (MfrmAppUpdateView) this.findViewById(R.id.mfrm_app_update_view);
		mfrmAppUpdateView.setDelegate(this);
		appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
		mfrmAppUpdateView.setView(flag, appVersionInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("主界面app升级提示框");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("主界面app升级提示框");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getIntExtra("flag", 0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Heights are compared after the window gains or loses focus, when layout has run, rather
		// than in onCreateFunc, where unmeasured views report 0.
		mfrmAppUpdateView.setPullView();
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
	}

	@Override
	public void onClickConfirm() {
		AppMacro.REQUEST_APP_RESOURCE = 0;
		if (appVersionInfo == null) {
			L.e("appVersionInfo == null");
		} else {
			UIMacro.IS_FIRST_ENTER = true;
			DownloadManager dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			final String filePath = appVersionInfo.getFilePath();
			final Uri uri = Uri.parse(filePath);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 设置下载后文件存放的位置
			String folderName;
			// From Android Q the file goes to the public Downloads directory. Earlier versions use
			// a myFile folder under AppMacro.APP_PATH, created here if it is missing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				folderName = Environment.DIRECTORY_DOWNLOADS;
			} else {
				folderName = AppMacro.APP_PATH + "myFile/";
			}
			File folder = new File(folderName);
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}
			// The file name is the last segment of the download path; for example, a path ending
			// in /app.apk gives app.apk. Any file already at the target path is deleted so the new
			// download replaces it.
			String[] strings = filePath.split("/");

			final String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
					? new File(Environment.getExternalStoragePublicDirectory(folderName), strings[strings.length-1]).getPath()
					: folderName + strings[strings.length-1];
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strings[strings.length-1]);
			} else {
				request.setDestinationInExternalPublicDir(folderName, strings[strings.length-1]);
			}
			request.setDescription(getResources().getString(R.string.app_name) + getResources().getString(R.string.mainframe_helpabout_new_versions_download));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");
			request.allowScanningByMediaScanner(); // 添加媒体库
			request.setVisibleInDownloadsUi(true);
			// If the system downloads provider is disabled, nothing is enqueued and the screen
			// stays open.
			int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				// 下载管理器已被禁用
				T.showShort(this,getResources().getString(R.string.mainframe_helpabout_auto_update));
			} else {
				// 将下载请求加入下载队列
				long refernece = dManager.enqueue(request);
				// 把当前下载的ID保存起来
				SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", MODE_PRIVATE);
				sPreferences.edit().putLong("refernece", refernece).apply();
				// With flag 1 the process is ended soon after enqueueing, instead of returning to
				// the app.
				if (flag == 1) {
					ExitApp();
				} else {
					finish();
				}
			}
		}

	}

	private void ExitApp() {
		// The kill runs 500 ms later on a Timer thread, so the current click handling finishes
		// first.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// 完全退出
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		timer.schedule(timerTask, 500);
	}

	@Override
	public void onClickCancel() {
		finish();

	}

	@Override
	public void onClickIngore() {
		// Ignoring has an effect only when flag is 0. Otherwise the click does nothing and the
		// screen stays open.
		if (flag == 0) {
			if (appVersionInfo != null) {
				appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
				AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
			}
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a Back press is consumed here; repeated events go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (flag == 0 || flag == 2) {
				finish();
			} else {
				ExitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,Object udata) {

	}
}
