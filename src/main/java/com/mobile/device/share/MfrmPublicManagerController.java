/*
 * Builds the public-share screen as one tab page per saved share type, plus an "All" tab whose oid
 * is "default", always placed last. The selected tab index is saved to preferences on pause and
 * restored on resume. A restore happens only while AppMacro.FIRST_FLAG is not 1, and onPause and
 * onDestroy reset that flag to 0. Pending TabFragment requests are stopped on pause and destroy,
 * and a logged-in user can open the "my shares" screen.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 类描述：公共视界控制器
 * 
 */
public class MfrmPublicManagerController extends BaseFragmentController
		implements MfrmPublicManagerView.MfrmPublicManagerDegelte {

	/**
	 * Holds the pager and tab views; set in onCreateViewFunc and used by onResume and onPause.
	 */
	private MfrmPublicManagerView mfrmDeviceManagerView;
	private List<ShareType> shareTypes;
	private List<Fragment> mFragments;
	private String[] typeId;
	/**
	 * Tab index saved in onPause and restored in onResume.
	 */
	private int position = 0;

	/**
	 * 该方法中完成所有的控件初始化操作，并注册监听
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// With two parsed types, this yields three tabs whose oids are the two types followed by
		// "default". If parsing throws partway, the types read so far are kept, a toast is shown
		// and "All" is still appended. A null or empty saved value builds no tabs and only shows a
		// toast.
		View view = inflater.inflate(R.layout.fragment_public_manager_controller,
				null);
		mfrmDeviceManagerView = (MfrmPublicManagerView) view
				.findViewById(R.id.device_share_mfrmpublicmanagerview);
		mfrmDeviceManagerView.setDelegate(this);
		String data = ShareSaveUtil.getShareTypeDataForSharedPreferences(
				getActivity(), "ShareTypeData", "shareType");

		if (data != null && !"".equals(data)) {
			shareTypes = new ArrayList<>();
			try {

				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					ShareType temp = new ShareType();
					temp.setOid(array.optJSONObject(i).optString("oid"));
					temp.setNameCN(array.optJSONObject(i).optString("nameCN"));
					temp.setName(array.optJSONObject(i).optString("name"));
					temp.setSelect(false);
					shareTypes.add(temp);
				}

			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(
						context,
						this.getResources().getString(
								R.string.get_share_type_failed));
			}
			ShareType shareType = new ShareType();
			shareType.setOid("default");
			shareType.setNameCN("全部");
			shareType.setName("All");
			shareTypes.add(shareType);

			typeId = new String[shareTypes.size()];
			for (int i = 0; i < shareTypes.size(); i++) {
				typeId[i] = shareTypes.get(i).getOid();
			}
			mFragments = new ArrayList<>();
			for (int i = 0; i < shareTypes.size(); i++) {
				mFragments.add(TabFragment.newInstance(shareTypes.get(i)
						.getOid()));
			}
			mfrmDeviceManagerView.showData(mFragments, shareTypes);
		} else {
			T.showShort(getActivity(), this.getResources()
					.getString(R.string.get_share_type_failed));
		}
		return view;
	}

	/**
	 * 该方法中获取bundle中传递过来的参数；
	 */
	@Override
	protected void getBundleData() {

	}

	/**
	 * 界面显示时，恢复上次选中的分类页；
	 */
	@Override
	public void onResume() {
		// When FIRST_FLAG is 1, the saved index is wiped, so the pager keeps its default page.
		// Otherwise, the saved index is written into ViewPager's private mCurItem by reflection,
		// the adapter is refreshed and setCurrentItem is called. If the reflective write throws,
		// the exception is only printed and setCurrentItem still runs.
		super.onResume();
		MobclickAgent.onPageStart("公共视界");
		MobclickAgent.onResume(context);
		if (AppMacro.FIRST_FLAG == 1) {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"position", Context.MODE_PRIVATE);
			sharedPreferences.edit().clear().apply();
		} else {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"position", Context.MODE_PRIVATE);
			position = sharedPreferences.getInt("positionFlag", 0);
			try {
				Field field = mfrmDeviceManagerView.getCurrentViewPager().getClass()
						.getDeclaredField("mCurItem");
				field.setAccessible(true);
				field.set(mfrmDeviceManagerView.getCurrentViewPager(), position);

				field.setInt(mfrmDeviceManagerView.getCurrentViewPager(), position);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mfrmDeviceManagerView.getFragmentAdapter() != null) {
				mfrmDeviceManagerView.getFragmentAdapter()
						.notifyDataSetChanged();
			}
			mfrmDeviceManagerView.getCurrentViewPager().setCurrentItem(position);
		}

	}

	/**
	 * 该方法中完成界面不显示时，停止网络请求的操作；
	 */
	@Override
	public void onPause() {
		// Saves the pager's current index so onResume can restore it, and sets FIRST_FLAG to 0 so
		// later resumes restore instead of clearing.
		super.onPause();
		MobclickAgent.onPageEnd("公共视界");
		MobclickAgent.onPause(context);
		position = mfrmDeviceManagerView.getViewPagerPosition();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"position", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("positionFlag", position);
		editor.apply();
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG = 0;
	}

	@Override
	public void MessageNotify(long TransactionID, String result,
			int resultcode, int frameIndex) {

	}

	/**
	 * 界面销毁的时候，停止所有的网络请求
	 */
	@Override
	public void onDestroy() {
		TabFragment.stopNohttp();
		AppMacro.FIRST_FLAG = 0;
		super.onDestroy();
	}

	/**
	 * 点击我的发布
	 */
	@Override
	public void onClickToMyShare() {
		// The tap is always logged as an analytics event. A nonzero islogin() result shows the
		// login-status toast and opens nothing; zero starts MfrmMinePublicManagerController.
		MobclickAgent.onEvent(context, "android_share_modify_click",
				ViewMap.view(MfrmPublicManagerController.class));

		if (BusinessController.getInstance().islogin() != 0) {
			T.showShort(context, R.string.alarm_platform_login_status);
			return;
		}
		Intent intent = new Intent(getActivity(),
				MfrmMinePublicManagerController.class);
		startActivity(intent);

	}
}
