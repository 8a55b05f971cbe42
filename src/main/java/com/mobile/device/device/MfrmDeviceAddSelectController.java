/*
 * Hosts the add-method selection screen: MfrmDeviceAddSelectView reports taps through its delegate
 * interface, and this controller starts the matching flow. The P2P, IP, DDNS, active and domain
 * choices all open MfrmAddDeviceController with a distinct FromType and the isFormVideoPlay flag,
 * while the smart choice opens the Wi-Fi selection guide. Every flow is started for result with
 * request code 1. onActivityResult passes a saved or previewed host, or a list of hosts, back to
 * the caller and closes. The smart entry's visibility depends on AreaUtils.isCN, while the
 * active-model entry is always shown.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 设备添加方式选择界面
 */
public class MfrmDeviceAddSelectController extends BaseController implements
		MfrmDeviceAddSelectView.MfrmDeviceAddSelectDelegate {

	/**
	 * Result code for a host saved by the child flow; it is forwarded unchanged to this screen's
	 * caller.
	 */
	private final static int BACK_FROM_CLICK_SAVE = 20;
	/**
	 * Result code for a host chosen for preview; it is forwarded the same way as
	 * BACK_FROM_CLICK_SAVE.
	 */
	private final static int BACK_FROM_CLICK_PREVIEW = 30;
	/**
	 * Read as a boolean, unlike the int flag of the same name in MfrmAddDeviceGuideViewController;
	 * it is false when the key is absent.
	 */
	private boolean isFormVideoPlay = false;                      //是否来自于视频播放
	private MfrmDeviceAddSelectView deviceAddSelectView; 




	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_add_select_controller);
		deviceAddSelectView = (MfrmDeviceAddSelectView) findViewById(R.id.device_add_select_view);
		// Must be set before any tap, because the view forwards clicks only to a delegate that
		// implements MfrmDeviceAddSelectDelegate.
		deviceAddSelectView.setDelegate(this);
		initDifferentView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so that analytics can pair the
		// page start and end.
		MobclickAgent.onPageStart("连接类型");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("连接类型");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MessageNotify(long lUserID, String strMessage, int nMessageID,
			int pBuffer) {
	}

	@Override
	public void MainNotifyFun(int LoginID, int msgid, String ip, int port,
			Object param) {
	}

	@Override
	protected void getBundleData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!=null){
			isFormVideoPlay = bundle.getBoolean("isFormVideoPlay");
		}
	}

	/**初始化功能隐藏逻辑*/
	private void initDifferentView(){
		// Only the smart entry depends on region, and setCNView can still hide it for build type
		// 7.
		if(AreaUtils.isCN()){//判断是否为国内
			deviceAddSelectView.setCNView(true);
		}else{
			deviceAddSelectView.setCNView(false);
		}
		deviceAddSelectView.showActiveModel(true);
	}



	@Override
	public void onClickBackBtn() {
		finish();
	}


	@Override
	public void onClickP2PAdd() {
		//友盟计数
		MobclickAgent.onEvent(this, "type_choice_id_click", ViewMap.view(MfrmDeviceAddSelectController.class));
		final Bundle mBundle = new Bundle();
		// FromType tells MfrmAddDeviceController which method was chosen: 2001 P2P, 2002 IP, 2003
		// DDNS, 2006 active and 2007 domain.
		mBundle.putInt("FromType", 2001);
		// Equivalent to putting isFormVideoPlay directly; the key is always written, so the child
		// never finds it missing.
		if(isFormVideoPlay){
			mBundle.putBoolean("isFormVideoPlay",true);
		}else{
			mBundle.putBoolean("isFormVideoPlay",false);
		}
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(MfrmDeviceAddSelectController.this,MfrmAddDeviceController.class);
		// Every launcher here uses request code 1, and onActivityResult ignores the request code
		// and acts only on the result code.
		startActivityForResult(intent, 1);
	}


	@Override
	public void onClickIPAdd() {
		//友盟计数
		MobclickAgent.onEvent(this, "type_choice_ip_click", ViewMap.view(MfrmDeviceAddSelectController.class));
		final Bundle mBundle = new Bundle();
		mBundle.putInt("FromType", 2002);
		if(isFormVideoPlay){
			mBundle.putBoolean("isFormVideoPlay",true);
		}else{
			mBundle.putBoolean("isFormVideoPlay",false);
		}
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(MfrmDeviceAddSelectController.this,MfrmAddDeviceController.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClickDDNSAdd() {
		//友盟计数
		MobclickAgent.onEvent(this, "type_choice_domain_click", ViewMap.view(MfrmDeviceAddSelectController.class));
		final Bundle mBundle = new Bundle();
		mBundle.putInt("FromType", 2003);
		if(isFormVideoPlay){
			mBundle.putBoolean("isFormVideoPlay",true);
		}else{
			mBundle.putBoolean("isFormVideoPlay",false);
		}
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(MfrmDeviceAddSelectController.this,MfrmAddDeviceController.class);
		startActivityForResult(intent, 1);
	}


	@Override
	public void onClickSmartAdd() {
		//友盟计数
		MobclickAgent.onEvent(this, "type_choice_active_click", ViewMap.view(MfrmDeviceAddSelectController.class));
		Intent intent = new Intent(this,MfrmSmartWIFISelectGuideController.class);
		Bundle bundle = new Bundle();
		// from is the constant 1 here whatever isFormVideoPlay holds, sent with an empty barCode
		// and searchType 0.
		bundle.putInt("from", 1); //是否来自于视频播放
		bundle.putString("barCode", "");
		bundle.putInt("searchType", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClickActiveAdd() {
		//友盟计数
		MobclickAgent.onEvent(this, "type_choice_smart_click", ViewMap.view(MfrmDeviceAddSelectController.class));
		final Bundle mBundle = new Bundle();
		mBundle.putInt("FromType", 2006);
		if(isFormVideoPlay){
			mBundle.putBoolean("isFormVideoPlay",true);
		}else{
			mBundle.putBoolean("isFormVideoPlay",false);
		}
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(MfrmDeviceAddSelectController.this,MfrmAddDeviceController.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClickDomainAdd() {
		final Bundle mBundle = new Bundle();
		mBundle.putInt("FromType", 2007);
		if(isFormVideoPlay){
			mBundle.putBoolean("isFormVideoPlay",true);
		}else{
			mBundle.putBoolean("isFormVideoPlay",false);
		}
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(MfrmDeviceAddSelectController.this,MfrmAddDeviceController.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing happens when data is null, as when the child closes without setting a result;
		// unknown result codes are ignored too.
		if (data != null) {
			Host host = (Host) data.getSerializableExtra("host");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch ( resultCode ) {
				case BACK_FROM_CLICK_SAVE:
					intent.putExtra("host", host);
					setResult(BACK_FROM_CLICK_SAVE, intent);
					finish();
					break;
				case BACK_FROM_CLICK_PREVIEW:
					intent.putExtra("host", host);
					setResult(BACK_FROM_CLICK_PREVIEW, intent);
					finish();
					break;
				// 2005 carries a list under SelectHosts. For example, a 2005 result holding three
				// hosts is returned with code 2005 and the same list. If the list is missing, this
				// screen stays open and returns nothing.
				case 2005:
					List<Host> SelectHosts = (List<Host>) data.getSerializableExtra("SelectHosts");
					if(SelectHosts!=null){
						bundle.putSerializable("SelectHosts", (Serializable) SelectHosts);
						intent.putExtras(bundle);
						setResult(2005, intent);
						finish();
					}
					break;
			}

		}
	}

}
