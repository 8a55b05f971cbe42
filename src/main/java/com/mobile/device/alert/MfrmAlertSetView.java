/*
 * Drives an alert-setup screen for a camera: a 4:3 video area with a drawing overlay for guard
 * lines or rectangles, a plan/child-plan picker, and a PTZ rocker. User clicks are handled here
 * only when they change local state (plan choice, popup display); saving, enabling, switching
 * tools and camera moves are handed to the delegate as MfrmAlertSetViewDelegate calls. The plan
 * list passed to initMdlgAlertTypeList is shared with the popup and edited in place, so
 * onClickSave hands the delegate the same list with its enable flags updated. After
 * setAlterTypeNoEnable the view turns read-only: drawing is locked and every click except back is
 * ignored.
 */
package com.mobile.device.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.remotesetting.remotesetting.alertball.AlertPlanItem;
import com.mobile.remotesetting.remotesetting.alertball.GuardModel;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.view.MfrmPTZRockerView;
import com.mobile.device.video.mvp.view.PTZControlView;
import com.mobile.device.video.mvp.view.VideoPresettingSettingView;
import com.mobile.mainframe.main.AreaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName: MfrmAlertSetView
 * @Description: 告警设置
 *
 */
public class MfrmAlertSetView extends BaseView implements MdlgAlertTypeList.OnItemClickListener,
		VideoPlayContract.Views.MfrmPTZRockerViewDelegate, VideoPlayContract.Views.VideoPresettingSettingViewDelegate {
	/**
	 * Dialog built and shown by setAlterTypeNoEnable; kept as a field so its OK button listener
	 * can dismiss it.
	 */
	private AlertDialog ad;
	/**
	 * 告警设置
	 */
	private DrawViewSurface drawViewSurface;
	/**
	 * 返回
	 */
	private ImageView backImg;
	/**
	 * 保存
	 */
	private ImageView saveImg;
	/**
	 * 告警使能按钮
	 */
	private ImageView alertEnableImg;
	/**
	 * 告警设置总布局
	 */
	private LinearLayout alertAbleLl;
	/**
	 * 启用告警布局
	 */
	private LinearLayout alertEnableLl;
	/**
	 * 告警计划
	 */
	private LinearLayout alertPlanLl;
	/**
	 * PTZ
	 */
	private LinearLayout alertPtzLl;
	/**
	 * 计划文字
	 */
	private TextView alertPlanTxt;
	/**
	 * PTZ文字
	 */
	private TextView alertPtzTxt;
	/**
	 * 警戒区域
	 */
	private LinearLayout alertLineARecLl;
	/**
	 * 直线
	 */
	private ImageView alertLineImg;
	/**
	 * 矩形
	 */
	private ImageView alertRectangleImg;
	/**
	 * 联动计划按钮布局
	 */
	private LinearLayout planRl;
	/**
	 * ptz控制
	 */
	private RelativeLayout ptzRl;
	/**
	 * 主告警
	 */
	private TextView alertPlanMainTxt;
	/**
	 * 次告警
	 */
	private TextView alertPlanChildTxt;
	/**
	 * 视频画面
	 */
	private SurfaceView surfaceView;
	/**
	 * videoViewRL
	 */
	private RelativeLayout videoViewRL;
	/**
	 * 主告警布局
	 */
	private RelativeLayout mainPlanRL;
	/**
	 * 次告警布局
	 */
	private RelativeLayout childPlanRL;
	/**
	 * 告警类型
	 */
	private MdlgAlertTypeList mdlgAlertTypeList = null;
	/**
	 * 当前选择报警计划
	 */
	private int currentSelectPlan = -1;
	/**
	 * 当前选择报警次计划
	 */
	private int currentSelectChildPlan = -1;
	/**
	 * 主子告警切换
	 */
	private boolean isSelectMainOrChild;
	/**
	 * alertPlanItemList
	 */
	private List<AlertPlanItem> alertPlanItemList = null;
	/**
	 * 告警计划底部布局
	 */
	private LinearLayout videoViewBottomLL;
	/**
	 * 是否点击计划或者ptz
	 */
	private boolean isPlanOrPtz = false;
	/**
	 * circleProgressBarView
	 */
	public CircleProgressBarView circleProgressBarView;

	/**
	 * mfrmPTZRockerView
	 */
	private MfrmPTZRockerView ptzRockerView = null;
	/**
	 * ptzControlView
	 */
	private PTZControlView ptzControlView;

	/**
	 * dlgVideoParamPresettingView
	 */
	private VideoPresettingSettingView dlgVideoParamPresettingView;

	/**
	 * isFirstFrame
	 */
	private boolean isFirstFrame = false;
	/**
	 * stopVideoSuc
	 */
	private boolean stopVideoSuc = true;

	/**
	 * isReadOnly
	 */
	private boolean isReadOnly = false;

	/**
	 * Sizes the PTZ rocker from the height left below the 4:3 video area, then attaches it to the
	 * PTZ layout. addPTZView needs ptzRl to have been found already; if it has not, it only logs
	 * and the rocker is never added.
	 */
	public MfrmAlertSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (null != ptzRockerView){
			ptzRockerView = null;
		}

		ptzRockerView = new MfrmPTZRockerView(context,attrs,true);
		// Space left for the rocker: screen height minus the 4:3 video height, a 160dp margin and
		// the status bar. For example, on a 1080x1920 screen the video takes 1080*3/4 = 810 px, so
		// 1920 - 810 - 160dp - status bar remains.
		ptzRockerView.setPtzViewAdjust(ScreenUtils.getScreenHeight(context)
                - ScreenUtils.getScreenWidth(context) * 3 / 4
                - DensityUtil.dip2px(context, 160) - ScreenUtils.getStatusHeight(context));
		ptzRockerView.setDelegate(this);
		addPTZView();
		// The result of the region check is passed directly to the rocker's control-text setting.
		if (AreaUtils.isCN()){
			showPTZText(true);
		}else {
			showPTZText(false);
		}
	}

	/**
	 * 
	 * @see com.mobile.common.base.BaseView#setInflate()
	 */
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alert_view, this);
	}

	/**
	 * 
	 * @see com.mobile.common.base.BaseView#initData(java.lang.Object[])
	 */
	@Override
	public void initData(Object... objects) {

	}

	/**
	 * setPresetEnable
	 * @param flag
	 */
	public void setPresetEnable(boolean flag){
		// Passes the flag to the rocker; needs the rocker built in the constructor.
		ptzRockerView.setPresettingState(flag);
	}

	/**
	 * 
	 * @see com.mobile.common.base.BaseView#initViews()
	 */
	@Override
	protected void initViews() {
		// Each lookup expects the id in activity_alert_view; a missing id leaves that field null,
		// and several methods below null-check before use.
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		backImg = (ImageView) findViewById(R.id.img_back);
		saveImg = (ImageView) findViewById(R.id.img_save);
		alertAbleLl = (LinearLayout) findViewById(R.id.ll_alert_able);
		alertEnableLl = (LinearLayout) findViewById(R.id.ll_alert_enable);
		alertEnableImg = (ImageView) findViewById(R.id.imgbtn_alert_enable);
		alertPlanLl = (LinearLayout) findViewById(R.id.ll_plan_set);
		alertPtzLl = (LinearLayout) findViewById(R.id.ll_ptz_set);
		alertPlanTxt = (TextView) findViewById(R.id.text_plan_set);
		alertPtzTxt = (TextView) findViewById(R.id.text_ptz_set);
		alertLineARecLl = (LinearLayout) findViewById(R.id.rl_line_and_rectangle);
		alertLineImg = (ImageView) findViewById(R.id.img_line_set);
		alertRectangleImg = (ImageView) findViewById(R.id.img_rectangle_set);
		planRl = (LinearLayout) findViewById(R.id.rl_link_plan_set);
		ptzRl = (RelativeLayout) findViewById(R.id.rl_alert_ptz);
		alertPlanMainTxt = (TextView) findViewById(R.id.txt_alert_plan_main);
		alertPlanChildTxt = (TextView) findViewById(R.id.txt_alert_plan_child);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view_alert_view);
		drawViewSurface = (DrawViewSurface) findViewById(R.id.draw_line_alert_view);
		videoViewRL = (RelativeLayout) findViewById(R.id.alert_video_view_rl);
		ptzControlView = (PTZControlView) findViewById(R.id.ptz_control_alert_view);
		videoViewBottomLL = (LinearLayout) findViewById(R.id.ll_bottom_video_view);
		mainPlanRL = (RelativeLayout) findViewById(R.id.rl_alert_plan_main);
		childPlanRL = (RelativeLayout) findViewById(R.id.rl_alert_plan_child);

		// Must run after videoViewRL is found, since the size is set on its layout params.
		setSurfaceViewSize();

		dlgVideoParamPresettingView = new VideoPresettingSettingView(context);
		dlgVideoParamPresettingView.setDelegate(this);
	}

	/**
	 * 
	 * @param alertPlanItems
	 */
	public void initMdlgAlertTypeList(List<AlertPlanItem> alertPlanItems, boolean isNewVersion) {
		this.alertPlanItemList = alertPlanItems;
		mdlgAlertTypeList = new MdlgAlertTypeList(context, alertPlanItems);
		boolean isConstom = true;
		currentSelectPlan = -1;
		for (int i = 0; i < alertPlanItems.size(); i++) {
			if (alertPlanItems.get(i).getPlanEnable() == 1) {
				alertPlanMainTxt.setText(alertPlanItems.get(i).getPlanDetail());
				currentSelectPlan = i;
				isConstom = false;
				// Only in the old mode is a child row shown; in the new mode child models are
				// ignored here.
				if (isNewVersion == false) { // 旧版球
					if (alertPlanItems.get(i).getGuardModels().size() > 0){
						isShowChildPlanRl(true);
						alertPlanChildTxt.setEnabled(true);
						// Same rule as for plans: the last enabled guard model wins, and the
						// popup's child list is refreshed for the chosen plan each time one is
						// found.
						for (int j = 0; j < alertPlanItems.get(i)
								.getGuardModels().size(); j++) {
							if (alertPlanItems.get(i).getGuardModels().get(j)
									.getModelEnable() == 1) {
								alertPlanChildTxt.setText(alertPlanItems.get(i)
										.getGuardModels().get(j).getModelDesc());
								currentSelectChildPlan = j;
								mdlgAlertTypeList.dynamicChildList(currentSelectPlan);
							}
						}
					}
				}
			}
		}
		if (isConstom){
			alertPlanMainTxt.setText(getResources().getString(R.string.device_videoplay_custom));
		}
		mdlgAlertTypeList.setOnItemClickListener(this);
	}

	/**
	 * 
	 * @param plan
	 *
	 */
	public void setAlertPlanMainTxt(String plan) {
		alertPlanMainTxt.setText(plan);
	}

	/**
	 * 
	 * @see com.mobile.common.base.BaseView#addListener()
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		saveImg.setOnClickListener(this);
		alertEnableImg.setOnClickListener(this);
		alertPlanLl.setOnClickListener(this);
		alertPtzLl.setOnClickListener(this);
		alertLineImg.setOnClickListener(this);
		alertRectangleImg.setOnClickListener(this);
		alertPlanMainTxt.setOnClickListener(this);
		alertPlanChildTxt.setOnClickListener(this);
	}

	/**
	 * 
	 * @see com.mobile.common.base.BaseView#onClickListener(android.view.View)
	 */
	@Override
	protected void onClickListener(View view) {
		// Once stopVideoSuc is false (set by setAlterTypeNoEnable), only the back button still
		// gets through; every other click is dropped.
		if (stopVideoSuc || view.getId() == R.id.img_back) {
			switch (view.getId()) {
			case R.id.img_back:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate).onClickBack();
				break;

			case R.id.img_save:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate)
							.onClickSave(alertPlanItemList);
				break;

			case R.id.imgbtn_alert_enable:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate).onClickAlertEnable();
				break;

			case R.id.ll_plan_set:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate).onClickAlertPlan();
				break;

			case R.id.ll_ptz_set:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate).onClickAlertPtz();
				break;

			case R.id.img_line_set:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate).onClickAlertLine();
				break;

			case R.id.img_rectangle_set:
				if (delegate instanceof MfrmAlertSetViewDelegate)
					((MfrmAlertSetViewDelegate) delegate)
							.onClickAlertRectangle();
				break;

			case R.id.txt_alert_plan_main:
				// With no plans there is nothing to choose, so the popup is not opened.
				if (alertPlanItemList == null
						|| alertPlanItemList.size() == 0) // 没有值
					return;
				if (mdlgAlertTypeList == null) {
					L.e("mdlgAlertTypeList == null!");
					return;
				}
				// Marks the popup as picking a main plan, which setOnItemClick reads to know how
				// to treat the clicked id.
				isSelectMainOrChild = true;
				mdlgAlertTypeList.setOldAlertDisplay(isSelectMainOrChild);
				// Opens the popup from the bottom edge, lifted by the alert-settings layout's Y
				// position plus 50dp.
				mdlgAlertTypeList.showAtLocation(view, Gravity.BOTTOM, 0, (int) alertAbleLl.getY() + DensityUtil.dip2px(context, 50));
				break;

			case R.id.txt_alert_plan_child:
				// Marks the popup as picking a child model; unlike the main case there is no
				// empty-list check before opening.
				isSelectMainOrChild = false;
				if (mdlgAlertTypeList == null) {
					L.e("mdlgAlertTypeList == null!");
					return;
				}
				mdlgAlertTypeList.setOldAlertDisplay(isSelectMainOrChild);
				mdlgAlertTypeList.showAtLocation(view, Gravity.BOTTOM, 0, (int) alertAbleLl.getY() + DensityUtil.dip2px(context, 50));
				break;
			}
		}
	}

	/**
	 * 
	 * @param isShow
	 * 
	 */
	public void showOrHiddenCircle(boolean isShow) {
		// circleProgressBarView is only set by initViews, so calls before that just log.
		if (circleProgressBarView == null) {
			L.e("circleProgressBarView == null");
			return;
		}
		if (isShow) {
			circleProgressBarView.showProgressBar();
		} else {
			circleProgressBarView.hideProgressBar();
		}
	}

	/**
	 * 
	 * @param temp
	 * 
	 */
	public void alertEnableState(boolean temp) {
		if (temp) {
			alertEnableImg.setBackgroundResource(R.drawable.turn_on);
			alertAbleLl.setVisibility(View.VISIBLE);
			alertEnableLl.setVisibility(View.GONE);
			saveImg.setImageResource(R.drawable.img_alert_save);
			saveImg.setClickable(true);
			if (isReadOnly) {
				drawViewSurface.setOntouchEnable(false);
			}else {
				drawViewSurface.setOntouchEnable(true);
			}
		} else {
			alertEnableImg.setBackgroundResource(R.drawable.turn_off);
			alertAbleLl.setVisibility(View.GONE);
			alertEnableLl.setVisibility(View.VISIBLE);
			saveImg.setImageResource(R.drawable.img_alert_save_unable);
			saveImg.setClickable(false);
			drawViewSurface.setOntouchEnable(false);
		}
	}

	/**
	 *
	 * @param isNewVersion
	 */
	public void isNewOrOldVersion(boolean isNewVersion) {
		// Both modes show the main plan row and hide the child row; only the line/rectangle tool
		// row depends on the flag. The child row is shown later by isShowChildPlanRl when a plan
		// has guard models.
		if (isNewVersion) {
			alertLineARecLl.setVisibility(View.VISIBLE);
			mainPlanRL.setVisibility(View.VISIBLE);
			childPlanRL.setVisibility(View.GONE);
		} else {
			alertLineARecLl.setVisibility(View.GONE);
			mainPlanRL.setVisibility(View.VISIBLE);
			childPlanRL.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 * @param isAlert
	 */
	public void isShowChildPlanRl(boolean isAlert) {
		if (isAlert){
			childPlanRL.setVisibility(View.VISIBLE);
		}else {
			childPlanRL.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param isPlan
	 * 
	 */
	public void isPlanOrPtz(boolean isPlan) {
		if (isPlan) {
			planRl.setVisibility(View.VISIBLE);
			ptzRl.setVisibility(View.GONE);
			alertPlanLl.setBackground(getResources().getDrawable(
					R.drawable.alert_set_function_plan_bg_selected));
			alertPtzLl.setBackground(getResources().getDrawable(
					R.drawable.alert_set_function_ptz_bg));
			alertPlanTxt.setTextColor(getResources().getColor(
					R.color.device_state_online));
			alertPtzTxt.setTextColor(getResources().getColor(
					R.color.selectedtext_color));
			setPTZView(false);
			isPlanOrPtz = true;
			((MfrmAlertSetViewDelegate) delegate).setPTZIsOpen(false);
		} else {
			planRl.setVisibility(View.GONE);
			ptzRl.setVisibility(View.VISIBLE);
			alertPlanLl.setBackground(getResources().getDrawable(
					R.drawable.alert_set_function_plan_bg));
			alertPtzLl.setBackground(getResources().getDrawable(
					R.drawable.alert_set_function_ptz_bg_selected));
			alertPlanTxt.setTextColor(getResources().getColor(
					R.color.selectedtext_color));
			alertPtzTxt.setTextColor(getResources().getColor(
					R.color.device_state_online));
			setPTZView(true);
			isPlanOrPtz = false;
			((MfrmAlertSetViewDelegate) delegate).setPTZIsOpen(true);
		}
	}

	/**
	 * 计划选择界面监听器
	 */
	@Override
	public void setOnItemClick(View view) {
		// Ignores picks while read-only, the same gate as onClickListener.
		if (!stopVideoSuc) {
			return;
		}
		if (mdlgAlertTypeList == null) {
			L.e("mdlgAlertTypeList == null!");
			return;
		}
		// The popup is dismissed before the same-item check, so picking the current item still
		// closes it.
		mdlgAlertTypeList.dismiss();
		if (isSelectMainOrChild) {
			// The clicked view's id is used as the index into alertPlanItemList or the guard model
			// list.
			if (view.getId() == currentSelectPlan) {
				return;
			}
			// For example, with plans A, B, C and B enabled (index 1), picking id 2 clears all
			// three flags below, enables C only, and shows C's first guard model in the child
			// label.
			currentSelectPlan = view.getId();
			alertPlanMainTxt.setText(alertPlanItemList.get(currentSelectPlan).getPlanDetail());

			for (int i = 0; i < alertPlanItemList.size(); i++) {
				alertPlanItemList.get(i).setPlanEnable(0);
			}

			// 只选中这一种计划
			alertPlanItemList.get(currentSelectPlan).setPlanEnable(1);
			List<GuardModel> models = alertPlanItemList.get(currentSelectPlan).getGuardModels();
			// A plan with no guard models hides the child row and disables its label so it cannot
			// be tapped.
			if (models == null || models.size() <= 0){
				isShowChildPlanRl(false);
				alertPlanChildTxt.setEnabled(false);
			}else {
				isShowChildPlanRl(true);
				alertPlanChildTxt.setEnabled(true);
				// A newly picked plan always starts at its first guard model; the others are
				// turned off so exactly one is enabled.
				currentSelectChildPlan = 0;
				alertPlanChildTxt.setText(models.get(0).getModelDesc());
				models.get(0).setModelEnable(1);
				for (int i = 1; i < models.size(); i++ ){
					models.get(i).setModelEnable(0);
				}
				// Refreshes the popup's child list so the next child pick shows this plan's
				// models.
				mdlgAlertTypeList.dynamicChildList(currentSelectPlan);
			}
		} else {
			if (view.getId() == currentSelectChildPlan) {
				return;
			}
			currentSelectChildPlan = view.getId();
			// Child picks belong to the current main plan, so they rely on currentSelectPlan
			// having been set by initMdlgAlertTypeList or a main pick.
			List<GuardModel> models = alertPlanItemList.get(currentSelectPlan).getGuardModels();
			if ( models != null && models.size() > 0){
				for (int i = 0; i < models.size(); i++ ){
					models.get(i).setModelEnable(0);
				}
				// Clears every model first, then enables only the picked index.
				models.get(currentSelectChildPlan).setModelEnable(1);
				alertPlanChildTxt.setText(models.get(currentSelectChildPlan).getModelDesc());
			}else {
				L.e("guardModels == null || guardModels.size() < 0");
			}
		}
	}

	/**
	 * 
	 * @param isLine
	 * 
	 */
	public void setLineOrRectangle(boolean isLine) {
		if (drawViewSurface == null) {
			L.e("drawViewSurface == null");
			return;
		}
		drawViewSurface.setType(isLine);
		if (isLine) {
			alertLineImg.setBackgroundResource(R.drawable.img_alert_line_selc);
			alertRectangleImg
					.setBackgroundResource(R.drawable.img_alert_rectangle);
		} else {
			alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
			alertRectangleImg
					.setBackgroundResource(R.drawable.img_alert_rectangle_selc);
		}
	}

	/**
	 * Clears the drawing and shows both tool icons unselected, without changing the drawing view's
	 * type.
	 */
	public void setLineOrRectangleAllNoSelect() {
		if (drawViewSurface == null) {
			L.e("drawViewSurface == null");
			return;
		}
		drawViewSurface.clearCanvas();
		alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
		alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
	}

	/**
	 * Index of the enabled plan, or -1 when none was enabled at load time.
	 */
	public int getSelectedAlertPlan() {
		return currentSelectPlan;
	}

	/**
	 * Index of the enabled guard model of the current plan; -1 until one is found or picked.
	 */
	public int getSelectedAlertPlan2() {
		return currentSelectChildPlan;
	}

	/**
	 * 
	 * @Title: setSurfaceViewSize
	 * @Description: 按屏幕宽度以4:3设置视频区域大小
	 * 
	 */
	private void setSurfaceViewSize() {
		if (videoViewRL == null) {
			L.e("frameLayout == null");
			return;
		}
		// The cast requires videoViewRL's parent to be a LinearLayout. Height is three quarters of
		// the screen width, e.g. 1080 px wide gives 810 px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoViewRL.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(context);
		params.height = params.width * 3 / 4;
		videoViewRL.setLayoutParams(params);
	}

	/**
	 * 
	 * @Title: addPTZView
	 * @Description: 将摇杆视图加入ptz布局
	 * 
	 */
	private void addPTZView() {
		if (null == ptzRl || null == ptzRockerView){
			L.e("ptzRl == null || ptzRockerView == null");
			return;
		}
		// Clearing first keeps the rocker as the layout's only child if this runs more than once.
		ptzRl.removeAllViews();
		ptzRl.addView(ptzRockerView);
	}

	/**
	 *
	 * @param status
	 */
	private void showPTZText(boolean status){
		if (ptzRockerView == null){
			L.e("ptzRockerView == null");
			return;
		}
		ptzRockerView.hideControlText(status);
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	/**
	 * 显示或隐藏云台控制视图
	 * 
	 * @param isLandSacpe
	 *            true为显示 false为隐藏
	 */
	private void setPTZView(boolean isLandSacpe) {
		if (ptzControlView == null) {
			L.e("setPTZOritation == null");
			return;
		}
		if (isLandSacpe) {
			ptzControlView.setVisibility(VISIBLE);
			ptzControlView.showPTZControlView();
		} else {
			ptzControlView.setVisibility(GONE);
			ptzControlView.hidePTZControlView();
		}

	}

	/**
	 * 设置云台方向
	 */
	private void setPTZOritation(int msgSpecial) {
		if (ptzControlView == null) {
			L.e("setPTZOritation == null");
			return;
		}
		ptzControlView.setOritation(msgSpecial);
	}

	/**
	 * 
	 * @param isFirstFrame
	 * 
	 */
	public void setFirstFrame(boolean isFirstFrame) {
		// Only stored here for callers to read back through getFirstFrame.
		this.isFirstFrame = isFirstFrame;
	}

	public boolean getFirstFrame() {
		return isFirstFrame;
	}

	/**
	 * 
	 * 释放view中的资源
	 */
	public void destroyThread() {
		// Stops the drawing thread, hides the PTZ overlay and releases the rocker's images and
		// views; each part is skipped if it was never created.
		if (drawViewSurface != null){
			drawViewSurface.closeThread();
		}
		if (ptzControlView != null){
			ptzControlView.hidePTZControlView();
		}
		if (ptzRockerView != null){
			ptzRockerView.clearImageView();
			ptzRockerView.destroyView();
		}
	}

	/**
	 * 
	 * @Title: clearDraw
	 * @Description: 清除画线
	 * 
	 */
	public void clearDraw() {
		if (drawViewSurface != null) {
			drawViewSurface.clearCanvas();
		}
	}

	/**
	 * Returns null when there is no drawing view, so callers must handle null.
	 */
	public List<Point> getCopyListPoint() {
		if (drawViewSurface == null) {
			L.e("drawViewSurface == null");
			return null;
		}
		return drawViewSurface.getCopyListPoint();
	}


	@Override
	public void startCruise(int messageId, int dwSpeed, int pushCount) {

	}

	@Override
	public void stopCruise(int messageId, int dwSpeed, int pushCount) {

	}

	@Override
	public void preSetting(int dwSpeed, int pushCount, int messageId) {
		// Preset actions from the rocker go to the same delegate call; this one passes true as the
		// last argument, requestPresetting passes false.
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onPreSettingCruise(dwSpeed, pushCount, messageId, true);
	}

	@Override
	public void requestPresetting(int dwSpeed, int pushCount, int messageId) {
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onPreSettingCruise(dwSpeed, pushCount, messageId, false);
	}


	@Override
	public void onMoveRockerEventPTZ(int msgSpecial,int parLength){
		// The rocker's msgSpecial and parLength fill the delegate's messageid and msgSpecial
		// slots; the same msgSpecial then sets the direction shown on the PTZ overlay.
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onMoveEventPTZ(msgSpecial,parLength);
		setPTZOritation(msgSpecial);

	}

	@Override
	public void onClickClose() {

	}

	@Override
	public void onClickZoomUp(int messageid,int msgSpecial){
		// Zoom and focus buttons forward their two codes unchanged to onMoveEventPTZ, without
		// updating the PTZ overlay.
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onMoveEventPTZ(messageid,msgSpecial);

	}

	@Override
	public void onClickZoomDown(int messageid,int msgSpecial){
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onMoveEventPTZ(messageid,msgSpecial);

	}

	@Override
	public void onClickFocusUp(int messageid,int msgSpecial){
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onMoveEventPTZ(messageid,msgSpecial);

	}

	@Override
	public void onClickFocusDown(int messageid,int msgSpecial){
		if (delegate instanceof MfrmAlertSetViewDelegate)
			((MfrmAlertSetViewDelegate) delegate).onMoveEventPTZ(messageid,msgSpecial);

	}

	@Override
	public void onClickClosePtzChangeView() {

	}

	@Override
	public void onClick3DPositional(){
	}

	@Override
	public void setPresetting(boolean isSquareMode){
		// The preset list always holds the 64 values 0 to 63.
		List<Integer> listPresetData = new ArrayList<>();
		for (int i = 0; i < 64; i ++) {
			listPresetData.add(i);
		}
		// Height of the bottom layout at call time; it is 0 if the layout has not been measured
		// yet.
		int viewHeight = videoViewBottomLL.getHeight();

		// Hides any stream view already shown before opening it again against the video surface.
		dlgVideoParamPresettingView.hiddenStreamView();
		dlgVideoParamPresettingView.showStreamView(surfaceView, viewHeight, -1, 0 , 0, true, isSquareMode);
		dlgVideoParamPresettingView.setDataList(listPresetData);
	}

	public void closeVideoPresettingView() {
		if (dlgVideoParamPresettingView == null) {
			L.e("dlgVideoParamPresettingView == null");
			return;
		}
		dlgVideoParamPresettingView.closeVideoPresettingView();
	}

	public void initDraw(List<Point> listPoint) {
		// A null point list is also rejected here, even though the log names only the drawing
		// view.
		if (drawViewSurface == null || listPoint == null) {
			L.e("drawViewSurface == null");
			return;
		}
		drawViewSurface.setVisibility(VISIBLE);
		// The drawing thread is started before the points are loaded.
		drawViewSurface.startThread();
		drawViewSurface.initDraw(listPoint);
	}

	/**
	 * 用新的画线视图替换当前视图，保留类型与触摸状态
	 */
	public void newDraw() {
		// Type and touch state are read before removal, because the new DrawViewSurface starts
		// with its own defaults. The new view is appended last, so it is drawn above the other
		// children of videoViewRL; the drawing thread is not started here.
		boolean drawType = drawViewSurface.getType();
		boolean ontouEnable = drawViewSurface.getOntouchEnable();
		videoViewRL.removeView(drawViewSurface);
		drawViewSurface = new DrawViewSurface(context);
		videoViewRL.addView(drawViewSurface);
		drawViewSurface.setType(drawType);
		drawViewSurface.setOntouchEnable(ontouEnable);
	}

	/**
	 * Returns false when there is no drawing view.
	 */
	public boolean isHaveInterSection(){
		if (drawViewSurface == null) {
			L.e("drawViewSurface == null");
			return false;
		}
		return drawViewSurface.isHaveInterSection();
	}

	@Override
	public void setCruise(boolean isSquareMode){

	}

	/**
	 * 只读模式：禁止画线并弹出提示框
	 */
	public void setAlterTypeNoEnable(){
		// stopVideoSuc = false blocks clicks and popup picks from here on; isReadOnly keeps
		// alertEnableState(true) from unlocking drawing later.
		stopVideoSuc = false;
		isReadOnly = true;
		drawViewSurface.setOntouchEnable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_alert_pause, null);
		ad = new AlertDialog.Builder(context).create();
		// The content view is set on the dialog's window after show(), replacing the default alert
		// layout with alertdialog_alert_pause.
		ad.show();
		ad.getWindow().setContentView(view);
		TextView txt_alert_ok = (TextView) view.findViewById(R.id.txt_alert_ok);
		txt_alert_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		// Dialog is four fifths of the screen width and 120dp tall, e.g. 864 px on a 1080 px wide
		// screen.
		ad.getWindow().setLayout(ScreenUtils.getScreenWidth(context)*4/5, DensityUtil.dip2px(context, 120));
		// Both tool icons are reset to unselected, since neither tool can be used now.
		alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
		alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);

	}

	/**
	 * This is the same list given to initMdlgAlertTypeList, carrying any enable flags changed by
	 * popup picks.
	 */
	public List<AlertPlanItem> getAlertPlanItemList() {
		return alertPlanItemList;
	}

	/**
	 * Callbacks this view sends to its delegate: the screen's buttons (back, save, enable, plan or
	 * PTZ tab, line or rectangle) and PTZ moves and preset actions. Each call is made only when
	 * the delegate is an instance of this interface, except setPTZIsOpen, which isPlanOrPtz calls
	 * through a plain cast.
	 */
	public interface MfrmAlertSetViewDelegate {
		/**
		 * 返回
		 */
		public void onClickBack();

		/**
		 * 保存
		 */
		public void onClickSave(List<AlertPlanItem> listPlan);

		/**
		 * 启动告警
		 */
		public void onClickAlertEnable();

		/**
		 * 联动计划
		 */
		public void onClickAlertPlan();

		/**
		 * 联动PTZ
		 */
		public void onClickAlertPtz();

		/**
		 * 直线
		 */
		public void onClickAlertLine();

		/**
		 * 矩形
		 */
		public void onClickAlertRectangle();

		/**
		 * 设置PTZ控制按钮是否显示
		 * 
		 * @param isOpen
		 *            true:显示；false:不显示
		 * 
		 */
		void setPTZIsOpen(boolean isOpen);

		/**
		 * 预置位
		 * @param dwSpeed
		 * @param pushCount
		 * @param messageId
		 * @param isCurise
		 */
		void onPreSettingCruise(int dwSpeed, int pushCount, int messageId, boolean isCurise);
		/**
		 * 云台移动
		 * @param messageid
		 * @param msgSpecial
		 */
		void onMoveEventPTZ(int messageid, int msgSpecial);


	}
}
