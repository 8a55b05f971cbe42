/*
 * Decides, touch by touch, whether the sliding side pane may start a drag. The decision depends on
 * screen orientation, on which content fragment MainActivity shows, and on where the touch lands.
 * Layout heights are measured lazily from the activity given to setActivity, cached, and measured
 * again when the screen height changes. When a drag must be blocked, the parent SlidingPaneLayout
 * receives an ACTION_CANCEL copy of the event instead of the real one.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.share.MfrmPublicManagerController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.filemanage.MfrmFileManageController;

/**
 * 滑动方向设置
 * @ClassName: SlidingPaneFramework
 *
 */
public class SlidingPaneFramework extends SlidingPaneLayout {
	/**
	 * Becomes true after the first touch. From then on, the sizes below are measured again only
	 * when the screen height changes, such as after rotation.
	 */
	private boolean isDipos=false;
	/**
     * 记录坐标标题栏高度、时间轴高度、和视频显示高度的高度值
     */
    private int statusBar,titleBar,screenHeight,remoteScreenHeight,bottomHeight,timeShaftHeight,middleMenuHeight;
    /**
     * Must be set through setActivity before the first touch, because interception reads sizes and
     * orientation from it.
     */
    private Activity activity;
    public SlidingPaneFramework(Context context) {
		super(context);
	}
	
	public SlidingPaneFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SlidingPaneFramework(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setActivity(Activity activity) {
	    this.activity=activity;
	}
    
    
	/**
	 * 根据屏幕方向和触摸位置决定是否拦截滑动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    if(!this.isDipos || this.remoteScreenHeight != ScreenUtils.getScreenHeight(activity)){
	        this.statusBar = ScreenUtils.getStatusHeight(activity);//状态栏高度
	        this.titleBar = DensityUtil.dip2px(activity, 50);//标题栏高度
	        // The video area is taken as a 4:3 frame across the screen width, so a 1080 px wide
	        // screen gives 810 px.
	        this.screenHeight = ScreenUtils.getScreenWidth(activity) * 3 / 4;//视频的高度
	        this.remoteScreenHeight = ScreenUtils.getScreenHeight(activity);//视频的全屏高度
	        this.bottomHeight = DensityUtil.dip2px(activity, 60);//底部高度
	        this.timeShaftHeight = DensityUtil.dip2px(activity, 100);//时间轴高度
	        this.middleMenuHeight = VideoPlayViewController.getInstance().getMiddleMenuView();//快捷功能菜单高度
	        this.isDipos = true;
	    }
		// Copy whose action is forced to ACTION_CANCEL. Passing it to the parent instead of the
		// real event keeps the pane from opening for this touch, and finally recycles it on every
		// path.
		MotionEvent motionEvent = MotionEvent.obtain(event);
		motionEvent.setAction(MotionEvent.ACTION_CANCEL);
		try {
			if (activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
				// In landscape, only an already open pane sees the real event, so a swipe can
				// close it but never open it.
				if(isOpen())return super.onInterceptTouchEvent(event);
				return super.onInterceptTouchEvent(motionEvent);
			}else if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_SENSOR){
				int width=activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
				int height=activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
				if (width>height) { //手机横屏
					if(isOpen()) {
						return super.onInterceptTouchEvent(event);
					}
					return super.onInterceptTouchEvent(motionEvent);
				}else {//手机竖屏
					if(!touchInVideoScreen(event.getY())&&!touchInTimeShaft(event.getY())&&!touchInPublicManagerView()&&!touchInFileManagerView()){
						// Outside the video, the time axis and the sharing or file screens, the
						// real event reaches the parent only while UIMacro.IS_INTERCEPT_TOUCH is
						// on.
						if(UIMacro.IS_INTERCEPT_TOUCH){
							return super.onInterceptTouchEvent(event); 
						}else {
							return super.onInterceptTouchEvent(motionEvent); 
						}
					}
					return super.onInterceptTouchEvent(motionEvent); 
				}
			}
			else { //竖屏
			    // Unlike the sensor branch, here the sharing and file screens block the drag only
			    // while the pane is closed.
			    if(!touchInVideoScreen(event.getY())&&!touchInTimeShaft(event.getY())&&((!touchInPublicManagerView()||isOpen())&&(!touchInFileManagerView()||isOpen()))){
			        if(UIMacro.IS_INTERCEPT_TOUCH){
			            return super.onInterceptTouchEvent(event); 
			        }else {
			            return super.onInterceptTouchEvent(motionEvent); 
			        }
			    }
				return super.onInterceptTouchEvent(motionEvent);
			}
			
		} catch (Exception e) {
		} finally {
			motionEvent.recycle();
		}
		// Reached only when an exception escapes a branch. Returning true intercepts the touch.
		return true;
	}
	
	/**
	  * 判断触摸点是否在共享管理界面
	  * @Title: touchInPublicManagerView
	  * @return boolean 返回类型
	  */
	private boolean touchInPublicManagerView() {
	    if (MainActivity.contentFragment==null){return false;}
        return  MainActivity.contentFragment instanceof MfrmPublicManagerController;
    }
	 
    /**
      * 判断触摸点是否在文件管理界面
      * @Title: touchInFileManagerView
      * @return boolean 返回类型
      */
    private boolean touchInFileManagerView() {
        if (MainActivity.contentFragment==null){return false;}
        return  MainActivity.contentFragment instanceof MfrmFileManageController;
    }

    /**
     * @Description:判断触摸点是否在视频屏幕内
     * @param y
     * @return boolean
     */
    private boolean touchInVideoScreen(float y){
        // Applies only while no content fragment is set or a live or remote playback screen is
        // shown.
        if (MainActivity.contentFragment==null||MainActivity.contentFragment instanceof VideoPlayViewController||MainActivity.contentFragment instanceof MfrmRemotePlayController) {
            if(VideoPlayViewController.getInstance().isPtzOpen()&&ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){//云台展开时
                // With the PTZ panel open in portrait, the blocked top band also covers the middle
                // menu. With statusBar 72, titleBar 150 and screenHeight 810, the top band ends at
                // y 1032 plus the menu height. The last 71 dp of the screen also counts as video.
                if (y<this.statusBar+this.titleBar+this.screenHeight+this.middleMenuHeight||y>ScreenUtils.getScreenHeight(getContext())-DensityUtil.dip2px(getContext(), 71)) {
                    return true;
                }
            }else {
                if (y<this.statusBar+this.titleBar+this.screenHeight||y>ScreenUtils.getScreenHeight(getContext())-DensityUtil.dip2px(getContext(), 71)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * @Description: 判断触摸点是否在时间轴上
     * @param y
     * @return boolean
     */
    private boolean touchInTimeShaft(float y){
        if (MainActivity.contentFragment==null||MainActivity.contentFragment instanceof MfrmRemotePlayController) {
            // The time axis band sits directly above the bottom bar. With screen height 1920,
            // bottomHeight 180 and timeShaftHeight 300, it matches 1440 < y < 1740.
            if (y<this.remoteScreenHeight-this.bottomHeight&&y>this.remoteScreenHeight-this.bottomHeight-this.timeShaftHeight) {
                return true;
            }
        }
        return false;
    }
}
