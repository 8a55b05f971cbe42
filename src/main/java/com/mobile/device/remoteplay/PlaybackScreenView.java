/*
 * Runs a touch-driven grid of up to sixteen video tiles for remote playback, laid out in a square
 * pattern inside an absolute layout. The constructor inflates the layout and builds every tile
 * once. setScreenViewLayout then sets the pixel size, and setScreenNum positions the visible tiles
 * and hides the rest. Touches on a tile go through onTouch into a double-tap/long-press detector
 * and, for a single tile showing live video, a pinch detector; dragging a tile onto another swaps
 * their array slots. The selected index iIndexNum and the drag origin poistionxy are shared by
 * these paths, and the host hears of selections, swaps, layout changes and button taps through
 * PlaybackScreenViewDelegate, which showMoveView and onClick call directly.
 */
package com.mobile.device.remoteplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.SplashView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, SplashView.MdlgSplashViewDelegate{

	private Context context = null;
	private GestureDetector doubleTouchGD;
	/**
	 * View ids for the floating buttons: creatLevitationIV gives button i the id FULL_SCREEN + i,
	 * and onClick switches on these values.
	 */
	private final int FULL_SCREEN =100;
	private final int HARDWARE_DECODE =104;
	//视频窗口类
	public class VideoplayHolder {
		public RelativeLayout videoPlayRelativeLayout;   //单个屏绑定
		public RelativeLayout channelTextRelativeLayout; //通道显示区域
		public SurfaceView videoplayGroupSV;             //绑定surfaceview
		public RelativeLayout relativeLayoutGroup;       //显示区域
		public TextView textGroupTV;                     //显示状态
		public ImageView recordGroupImg;                 //录像标志图片
		public TextView channelTV;                       //通道名称视图
		/**
		 * Value 2 enables pinch zoom and the plain selection frame; any nonzero value makes drags
		 * and drops report to onMoveUpDestroy.
		 */
		public int typeVideoplayOnline;                  //视频是否在线的标记(0目标不在线 2目标在线)
		public SplashView mdlgSplashView;
	}
	
	/**
	 * Slot i is the tile's grid position, not its creation order: exchangeView swaps holders, and
	 * each SurfaceView keeps its id (300 + creation index) when it moves.
	 */
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16]; //屏类
	private SplashView[] mdlgSplashViews = new SplashView[16];
	protected PlaybackScreenViewDelegate delegate;
	protected int iScreenNum = 1;		  							 //当前出现视频窗口个数
	/**
	 * Starts at 4, so a double tap in single-tile mode before any multi-tile layout returns to a
	 * 2x2 grid.
	 */
	protected int iBeforeNum = 4;										 //修改之间现实窗口个数(用于双击后恢复原窗口个数)
	protected int iBeforePoistionx = 1,iBeforePoistiony = 1;         //修改之间选中窗口的位置(用于双击后恢复)
	private int iIndexNum;										 //视频视图播放中的选中窗口索引
	/**
	 * Origin of the tile being dragged: exchangeView puts the dragged tile back here when there is
	 * no drop target, or moves the target tile here when the two swap.
	 */
	private int[] poistionxy = new int[2]; 							 //保存当前选中窗口的原始XY位置
	private int xDownPosition = 0,yDownPosition = 0;  				 //保存长按时候的的XY位置(用于移动时候的位置偏差)，
	private int xRawPosition,yRawPosition;                           //记录移动之前的位置
	
	/**
	 * onTouch re-reads this on every touch and moveView subtracts it to turn raw screen
	 * coordinates into coordinates inside the grid.
	 */
	private int[] videoPlayPosition = new int[2];  		   			//用于保存AbsoluteLayout左上角坐标
	
	private ImageView[] videoplaylevitationIV = new ImageView[1];   //全屏恢复图标
	private int iScreenWidth,iScreenHight;							//显示设备屏幕宽高
	private int scaleWidth,scaleHight;
	private boolean isHideSteam;
	private boolean isPtVersion;
	private boolean isClickSameView;                                //是否连续点击同一个view
	
	public int getiScreenNum() {
		return iScreenNum;
	}

	public int getiIndexNum() {
		return iIndexNum;
	}

	protected View view;
	private AbsoluteLayout videoWindownAL;
	
	/**
	 * Milliseconds before showLevitationBtn's timer hides the floating button.
	 */
	private final int DELAY_GONE = 3000;
	private Timer levitationBtnTimer;  					    //全屏图标显示时间线程
	private boolean isDoubleFinger = false;            		//标记用户双指操作
	private boolean isDoubleClick = false;         			//单屏手势操作时屏蔽移动 长按操作
	private boolean isOpenZoom = false;     				//标记是否启用大图模式
	private boolean isLongPress = false;                    //长按事件不触发同view单击事件
	private View doubleClickView = null;                    //用于判断是否是同一个view 的判断
	private Vibrator vibrator = null;                       //手机震动用于实现长按效果
	/**
	 * Counts onScale calls made while the surface sits at the origin; the first two keep it pinned
	 * at (0,0). closeZoomBig resets the count.
	 */
	private int zoomFlag;									//缩放开始时位置复位的计数
	private SurfaceViewEx surfaceViewEx;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Only sets up views; tile sizes stay unknown until setScreenViewLayout supplies the area.
	 */
	public PlaybackScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		initViews();                             //初始化View
	}
	
	/**
	 * Inflation must come first because every later step looks up or adds to the absolute layout.
	 * The button is created after the tiles so it is a later child and is drawn above them.
	 */
	private void initViews() {
		
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view,this);
		videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
		
		//获取视频窗口左上角屏幕位置
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		
		//初始化视频窗口
		initVideoPlayWindow();
		
		//增加控制图标
		creatLevitationIV();
		
		//添加监听器
		doubleTouchGD = new GestureDetector(context,new OnGestureListener());
		
		//获取单击振动类
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	
	}
	
	//设置类成员长宽
	public void setScreenViewLayout(int iWidth,int iHight){
		
		// Tile sizes in setScreenNum are derived from these two values, so this should run before
		// the grid is shown; rerunning setScreenNum relays out the current count at the new size.
		iScreenWidth = iWidth;
		iScreenHight = iHight;
		
		videoWindownAL.setLayoutParams(new LinearLayout.LayoutParams(iScreenWidth, iScreenHight));
		setScreenNum(iScreenNum);
		
	}
	
	//创建控制图标
	private void creatLevitationIV() {
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			
			videoplaylevitationIV[i] = new ImageView(context);

			videoplaylevitationIV[i].setVisibility(View.GONE);

			videoWindownAL.addView(videoplaylevitationIV[i]);
			
			// addView has already attached default layout params, which is why getLayoutParams is
			// non-null here. The height is forced to 24dp only in portrait; otherwise it keeps
			// what addView set.
			ViewGroup.LayoutParams lp = videoplaylevitationIV[i].getLayoutParams();	
			lp.width = DensityUtil.dip2px(context, 24);
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				lp.height = DensityUtil.dip2px(context, 24);
			}
			videoplaylevitationIV[i].setLayoutParams(lp);			

			videoplaylevitationIV[i].setId(i + FULL_SCREEN);
			videoplaylevitationIV[i].setOnClickListener(this);

		}

		videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
	}
	
	
	@SuppressLint("NewApi")
	private void initVideoPlayWindow(){
			
			
			for(int i=0;i<16;i++){
				
				//单个窗口初始化
				videoplayScreens[i] = new VideoplayHolder();
				videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
				int pad = DensityUtil.dip2px(context, 1);
				videoplayScreens[i].videoPlayRelativeLayout.setPadding(pad, pad, pad, pad);//四周间距
				videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
				videoplayScreens[i].channelTV = new TextView(context);
				
				videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
				videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
				videoplayScreens[i].textGroupTV = new TextView(context);
				videoplayScreens[i].recordGroupImg = new ImageView(context);
				videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
				videoplayScreens[i].videoplayGroupSV.setId(i+300);
				videoplayScreens[i].typeVideoplayOnline = 0;
				iIndexNum = 0;
				//添加触摸监听器
				videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
				
				videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
				videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
				videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
				
				videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
			    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
			    															ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);			
				videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, lp);
				videoplayScreens[i].channelTextRelativeLayout.setId(1000 + i);
				
				RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT);
				// Places the video group above the channel bar by the id just given to it, so the
				// video stops where the bar begins; each tile's bar gets a distinct id 1000 + i.
				relativeparams.addRule(RelativeLayout.ABOVE, 1000 + i);
				
				videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,relativeparams);
				
				videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
				mdlgSplashViews[i] = new SplashView(context);
			}

	}
	
	// 获取所有显示视图
	public SurfaceView[] getShowScreenSurfaceView(){
		
		SurfaceView[] surfaceViewGroup = new SurfaceView[iScreenNum]; // 屏类
		
		if (iScreenNum == 1) {
			surfaceViewGroup[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		}else {
			for (int i = 0; i < iScreenNum; i++) {
				surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
			}		
		}
		
		return surfaceViewGroup;
		
	}
	
	//获取当前选中的SurfaceView
	public SurfaceView getCurSurfaceView(){
		 return  videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	
	//获取指定窗口的SurfaceView
	public SurfaceView getCurSurfaceView(int index){
		 return  videoplayScreens[index].videoplayGroupSV;
	}
	
	//获取当前选中屏的type类
	public int getVideoplayOnline(){
		
		return  videoplayScreens[iIndexNum].typeVideoplayOnline;
		
	}

	//获取当前选中屏号
	public int getCurSelectScreenNum(){
		
		return iIndexNum;
		
	}

	/**
	 * 功能：全屏时隐藏左右顶部控制面板
	 * @param status: true显示 false 隐藏
	 */
	public void changeFullScreenLevitation(boolean status){
		if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		}else {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_exitfs);
		}
		if(status){
			if (null != levitationBtnTimer){
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			int x = iScreenWidth - DensityUtil.dip2px(context, 30) -10;
			if(LanguageUtil.isNeedTurn(context)){
				x = DensityUtil.dip2px(context, 10);
			}
			videoplaylevitationIV[0].setX(x);
			videoplaylevitationIV[0].setY(DensityUtil.dip2px(context, 10));
		}else{
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}

	//改变窗口个数
	public void setScreenNum(int screenNum) {
		
		iScreenNum =  screenNum; 
		// Kept because iIndexNum may be reset to 0 below, while the loop still needs the tile
		// selected before the change.
		int indexNum = iIndexNum; 		//更新索引位置(当进行窗口个数修改时备份)
		int index = 0; 					//窗口视图显示开始索引  全屏 索引开始位置为当前选择位置
		
		if (0<=iScreenNum&&iScreenNum<=16) {
			
			// Removes the surface backgrounds that showMoveView sets on a selected tile without
			// video.
			clearSurfViewColor();
			
			if (iScreenNum == 1) { 		//当前屏幕个数为1
				index = iIndexNum;
				//不隐藏当前选择区域
				for (int i = 0; i < 16; i++) {
					if (index != i) {
						//隐藏不显示窗口
						videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
						//设置窗口位置
						videoplayScreens[i].videoPlayRelativeLayout.setX(0);
						videoplayScreens[i].videoPlayRelativeLayout.setY(0);
						videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
					}
				}
				
				if (null != delegate) {
					delegate.setOneFourScreen(1); 	//设置全屏
				}
				
			}else{					   
				//隐藏单屏与全屏
				if (iScreenNum <= iIndexNum) {
					iIndexNum = 0;
				}
				
				for (int i = iScreenNum; i < 16; i++) {
					//隐藏不显示窗口
					videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
					//设置窗口位置
					videoplayScreens[i].videoPlayRelativeLayout.setX(0);
					videoplayScreens[i].videoPlayRelativeLayout.setY(0);
					videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
					
				}
				
				if (null != delegate) {
					delegate.setOneFourScreen(screenNum);
				}
				
				// Leaving single mode drops any pinch zoom so the tile's surface returns to its
				// unzoomed size.
				closeZoomBig(); 					//关闭放大
				
			}
			
			// Columns and rows are the integer square root of the count. For 4 tiles in a 1080x720
			// area, each cell is 540x360; slot 3 gets left 3%2*540+1 = 541, top 3/2*360+1 = 361
			// and size 538x358, leaving a 1px gap at each edge.
			int iVideoNum = (int)Math.sqrt(iScreenNum);   
			int iVideoCount = iScreenNum;
			int i;
			int iWidth = iScreenWidth/iVideoNum;            //屏宽
			int iHeight = iScreenHight/iVideoNum;   	     //屏高
			
			float iLeft,iTop;
			for (i = index; i < (iVideoCount+index); i++) {
				iLeft = ((i-index) % iVideoNum* iWidth+1);
				iTop = ((i-index) / iVideoNum* iHeight+1);
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE); //显示单屏屏幕

				// Records where the previously selected tile now sits, used as the drag-restore
				// point; in single mode this is (1,1).
				if (i == indexNum) {
					// 保存前一次选中的位置
					poistionxy[0] = (int) iLeft;
					poistionxy[1] = (int) iTop;
				}
				
				//设置窗口大小
				ViewGroup.LayoutParams lp = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
				lp.width = iWidth-2;
				lp.height = iHeight-2;
				
				//设置显示位置
				videoplayScreens[i].videoPlayRelativeLayout.setX(iLeft);
				videoplayScreens[i].videoPlayRelativeLayout.setY(iTop);
				videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(lp);

				//绑定视频窗口
				lp = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.MATCH_PARENT;
				videoplayScreens[i].relativeLayoutGroup.setLayoutParams(lp);

				//绑定通道名称
				lp = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.WRAP_CONTENT;
				videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(lp);
			    videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);
			    
			    int channelSize = 13 ;
			    videoplayScreens[i].channelTV.setTextSize(channelSize);
			    videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			    videoplayScreens[i].channelTV.setSingleLine(true);
			    videoplayScreens[i].channelTV.setGravity(Gravity.END);
			    videoplayScreens[i].channelTV.setLines(1);
			    videoplayScreens[i].channelTV.setEllipsize(TextUtils.TruncateAt.END);

				//绑定视频
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
				lp = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.MATCH_PARENT;
				videoplayScreens[i].videoplayGroupSV.setLayoutParams(lp);
				videoplayScreens[i].videoplayGroupSV.setX(0);
				videoplayScreens[i].videoplayGroupSV.setY(0);
				
				// The pinch detector is rebuilt only for a single tile and is bound to that slot;
				// onTouch feeds it only while the count is 1.
				if(iScreenNum == 1){
					mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i)); 
				}
				
				
				lp = videoplayScreens[i].textGroupTV.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.MATCH_PARENT;
				videoplayScreens[i].textGroupTV.setLayoutParams(lp);
				
				if(iScreenNum == 1){
					videoplayScreens[i].textGroupTV.setTextSize(16);
				}else {
					videoplayScreens[i].textGroupTV.setTextSize(10);
				}
				
				videoplayScreens[i].textGroupTV.setX(0);
				videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));

				videoplayScreens[i].textGroupTV.setY(0);
				videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
				
				lp = videoplayScreens[i].recordGroupImg.getLayoutParams();
				int size = DensityUtil.dip2px(context, 15);
				lp.width = size;
				lp.height = size;
				videoplayScreens[i].recordGroupImg.setLayoutParams(lp);
				
				videoplayScreens[i].recordGroupImg.setY(0);
				videoplayScreens[i].recordGroupImg.setY(0);
				videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);

			}

			// Every visible tile was given the normal frame above, so only the selected one ends
			// up highlighted.
			videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
			
			// In portrait a layout change reshows the floating button with its auto-hide timer and
			// keeps it above the tiles.
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				hideLevitation();
				showLevitationBtn();
				topLevitation();
			}
		}
	}
	
	
	//获取当前窗口数
	public int getScreenCount(){
		
		return iScreenNum;
		
	}
	
	//更新制定屏的状态
	public void setPlayStatus(int index,int type,String str){
		
		videoplayScreens[index].typeVideoplayOnline = type;
		videoplayScreens[index].textGroupTV.setText(str);
		
	}
	

	//更新制定屏的通道名称状态
	public void setPlayChannelText(int index,String str){
		

		videoplayScreens[index].channelTV.setText(str);
		
	}
	
	//获取制定窗口的播放状态
	public  int getPlayStatus(int index){
		
		return videoplayScreens[index].typeVideoplayOnline;
		
	}
	
	//设置指定屏录像状态
	public void setRecordStatus(Boolean recordStatus,int index){
		
		if (recordStatus != null) {
			if (recordStatus) {
				videoplayScreens[index].recordGroupImg.setVisibility(View.VISIBLE);
			}else {
			videoplayScreens[index].recordGroupImg.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		int index = 0;
		index = v.getId();
		 switch (index) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
             break;
             
		case HARDWARE_DECODE:
			delegate.onClickHardwareDecode();
			break;

		default:
			break;
		}
		
	}
	
	//视图窗口监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		getParent().requestDisallowInterceptTouchEvent(true);
		isDoubleClick(v);
		int left = 0;
		int top = 0;
		
		//获取单击窗口左上角屏幕位置
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		
		//单屏缩放手势
		if(mScaleGestureDetector!=null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline==2){
			mScaleGestureDetector.onTouchEvent(event);
		}
		
		//记录切换之前的位置
		if(iScreenNum != 1){
			iBeforePoistionx = (int) v.getX();
			iBeforePoistiony= (int) v.getY();
		}
		//添加双击判断
		boolean result = doubleTouchGD.onTouchEvent(event);

		if(!result){

			int action = event.getAction();
			int xPosition = (int) event.getX();
			int yPosition = (int) event.getY();
			// The screen offset is applied only when the grid's top is nonzero; with a top of 0
			// both offsets stay 0.
			if(videoPlayPosition[1]!=0){
				left = videoPlayPosition[0];
				top = videoPlayPosition[1];
			}
	
				//单屏未长按时不处理移动
				if (!isLongPress && iScreenNum == 1){
					isDoubleClick = false;
				}
				else {
					 switch (action) {
						//点击按下
					case MotionEvent.ACTION_DOWN:
				
						// A press selects the tile and records its origin, the raw touch point for
						// the movement thresholds and the touch offset inside the tile.
						showMoveView(v);
						poistionxy[0] = (int) v.getX(); //存储按下位置
						poistionxy[1] = (int) v.getY();
						
						xRawPosition = (int) event.getRawX();
						yRawPosition = (int) event.getRawY();
						
						xDownPosition = xPosition;
						yDownPosition = yPosition;
						isLongPress =false;
						break;

					//点击移动
					case MotionEvent.ACTION_MOVE:
						
						// Moves are ignored right after a double tap changed the layout and while
						// a second finger is down.
						if (isDoubleClick == false && isDoubleFinger == false) {
							moveView(v, event,left,top);	
						}
	
						break;
						
					case 	MotionEvent.ACTION_UP:			 	    //抬起事件
					case  MotionEvent.ACTION_CANCEL:	                 //触发条件：双击时
										
						// The first release after a double tap only clears the flag. Any other
						// release ends multi-touch, reselects the tile and resolves the drop.
						if(isDoubleClick){
							isDoubleClick = false;
						}
						else {
							isDoubleFinger = false;  //取消多点触控
							showMoveView(v);
							exchangeView(v);   //松开手指后交换位置
						}
						
						break;
					
					// getAction keeps the pointer index bits, so this constant matches pointer
					// index 1 going down.
					case MotionEvent.ACTION_POINTER_2_DOWN:		//第二个手指按下
						isDoubleFinger = true;
						break;
	
					default:
						break;
					  }
				  }
					
			}
		// Every event is consumed so the tile keeps receiving the rest of the gesture stream.
		return true;

	}
	
	//显示全屏恢复切换的图片
	private void  showLevitationBtn(){
		
		if (null != levitationBtnTimer){
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		
		List<Integer> list = getShowLevitation();
		
		if (null != list) {
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
			}
			
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].setVisibility(View.VISIBLE);
				videoplaylevitationIV[list.get(i)].bringToFront();

				int x = iScreenWidth - DensityUtil.dip2px(context, 24 * (i + 1))-20;
				if(list.get(i) == 0){
					if(LanguageUtil.isNeedTurn(context)){
						x = DensityUtil.dip2px(context, 4);
					}
				}
				videoplaylevitationIV[list.get(i)].setX(x);
				videoplaylevitationIV[list.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, 24* (i + 1))-20);

			}
			
			levitationBtnTimer = new Timer();
			levitationBtnTimer.schedule(new TimerTask() {   //如果用户没有点击 默认3s后隐藏浮层
				@Override
				public void run() {
					// The timer runs on its own thread, so the views are changed through
					// runOnUiThread; this requires the context to be an Activity.
					Activity activity = (Activity)context;
					activity.runOnUiThread(new Runnable() {
						public void run(){
							hideLevitation();
							if (null != levitationBtnTimer){
								levitationBtnTimer.cancel();
							}
							levitationBtnTimer = null;
						}
					});
				}
			}, DELAY_GONE);			
		}
		
	}
	
	
	/**
	 *　隐藏全屏恢复图标
	 */
	public void hideLevitation(){
		
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			if (videoplaylevitationIV[i].getVisibility() == View.VISIBLE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
		
	}
	
	//全屏或横屏情况下添加全屏控制图标
	public void topLevitation(){
		
		List<Integer> list = getShowLevitation();
		
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].bringToFront();
			}		
		}
	
	}
	
	/**
	 * 功能：
	 * 说明：获取当前需要显示的图标
	 * @return List<Integer>
	 */
	
	public List<Integer> getShowLevitation(){
		
		// Button 0 is listed in portrait, or whenever it is already visible; otherwise the list is
		// empty.
		List<Integer> list = new ArrayList<Integer>();
		
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context) || videoplaylevitationIV[0].getVisibility() == View.VISIBLE){
			
			list.add(0);
			
		}
		return list;
		
	}

	
	/**
	 * @Description:  交换视图切换动作 
	 * @param v
	 * @return void
	 */
	public void exchangeView(View v){

		int xViewCentrePosition = (int)v.getX()+v.getWidth()/2;
		int yViewCentrePosition = (int)v.getY()+v.getHeight()/2;
		boolean flag = true;
		int viewIndex = -1;
		int iBar = 0;
		// In landscape a 20dp strip at the top counts as the bar area; a centre there cancels the
		// swap and is reported with code 3.
		if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
			iBar = DensityUtil.dip2px(context, 20);

		for (int i = 0; i < 0+iScreenNum; i++) {   //获取点击选中的视图
			if(v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				viewIndex = i;
				break;
			}
		}
		
		for (int i = 0; i < iScreenNum; i++) {
			
			if(getIsInView(v,xViewCentrePosition,yViewCentrePosition,i)){  //判断中心点是否在对应的视图内
				
				  //判断是否中心点是否移动到顶部停止工具栏
				if(yViewCentrePosition <= iBar){	
					break;
				}
				
                flag = false; 
				
				// When v is not among the visible slots, slot 0 is selected and the host is told
				// with code 2 instead of swapping.
				if(viewIndex == -1){
					View v1 = videoplayScreens[0].videoPlayRelativeLayout;
					showMoveView(v1);   //未找到选中视图时选中第一个窗口
					delegate.onMoveUpDestroy(2,iIndexNum); //删除控制面板通知主界面
					break;
				}
				
				v.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());        //交换前后两个视图的位置
				v.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
				
				if(viewIndex != -1){					
                  //交换两个屏
					VideoplayHolder tempVH = new VideoplayHolder();
					tempVH = videoplayScreens[viewIndex];
					videoplayScreens[viewIndex] = videoplayScreens[i];
					videoplayScreens[i] = tempVH;
					if (null != delegate) {
						delegate.onMoveChangeScreenView(iIndexNum,i);
					}
					iIndexNum = i;
				}
				

			}
		}
		   
		// No target was hit, so the dragged tile returns to where it started.
		if(flag){
			v.setX(poistionxy[0]);
			v.setY(poistionxy[1]);
		}
		//当前选中的视图播放状态发生变化后触发
		if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0){
			
			if(yViewCentrePosition <= iBar){
				delegate.onMoveUpDestroy(3,iIndexNum);
			}else {
				delegate.onMoveUpDestroy(2,iIndexNum);
			}
		}
		
		clearSurfViewColor();
		
	}
	
	//清除多余的红框
	private void clearSurfViewColor(){		
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
		
	}
	
	/**
	 * 
	 * @Description: 移动过程动作 
	 * @param v 触发视图 点击位置 
	 * @param event 触发类属性
	 * @param left 视图左位置
	 * @param top 视图顶部位置
	 * @return void
	 */
	public void moveView(View v,MotionEvent event,int left,int top){
		
		int xMovePosition = (int)event.getRawX();
		int yMovePosition = (int)event.getRawY();
		// The centre is read before this event's move is applied, so hit tests use the previous
		// position.
		int xViewCentrePosition = (int)v.getX() + v.getWidth()/2;  //算中心位置
		int yViewCentrePosition = (int)v.getY() + v.getHeight()/2;
		
		//判断切换间隔是否大于3dp
		if(Math.abs(xMovePosition - xRawPosition)>DensityUtil.dip2px(context, 3) || Math.abs(yMovePosition - yRawPosition)>DensityUtil.dip2px(context, 3)){
			
			//只有在多屏模式下移动x坐标（单屏模式把视图固定在X轴）		
			if(iScreenNum != 1){
				v.setX(xMovePosition - xDownPosition -left);
			}		
			v.setY(yMovePosition - yDownPosition -top);
		}
		
		/*平时屏内移动几个像素是正常，不产生交换任务*/
		if(Math.abs(xMovePosition - xRawPosition)>DensityUtil.dip2px(context, 10) || Math.abs(yMovePosition - yRawPosition)>DensityUtil.dip2px(context, 10)){

			int index = -1;
			for (int i = 0; i < 16; i++) {
	
				if(getIsInView(v,xViewCentrePosition,yViewCentrePosition,i)){   //判断移动的时候是否在对应的位置位置
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);  //显示对应此时所包含的背景
				}
				else if(!v.equals(videoplayScreens[i].videoPlayRelativeLayout)){                                                             
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}
	
				if(v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
					index = i;
				}
			}
			
			if(videoplayScreens[index].typeVideoplayOnline != 0){
				int iBar = 0;   //顶部状态栏高度
				
				if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
					iBar = DensityUtil.dip2px(context, 20);
				
				if(yViewCentrePosition <= iBar && index != -1){
					delegate.onMoveUpDestroy(1,index);  //中心点移入顶部区域
				}
				if(yViewCentrePosition > iBar && index != -1){
					delegate.onMoveUpDestroy(0,index);  //中心点在顶部区域之外

				}
			}

		}

	}
	

	/**
	 * @Description:  显示点击或长按效果
	 * @param v
	 * @return void
	 */
	public void showMoveView(View v){
		
		for (int i = 0; i < 16; i++) {
			if(!v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}else{
				if(videoplayScreens[i].typeVideoplayOnline == 2 || iScreenNum == 1){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}
				else{
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}
				iIndexNum = i;
			}
			
		}
		v.bringToFront();
		topLevitation();
		delegate.onClickScreenView(iIndexNum);
	}
	/**
	 * @Description: 判断传入的点是否在对应的视图内
	 * @param v 
	 * @param xViewCentrePosition
	 * @param yViewCentrePosition
	 * @param i
	 * @return boolean
	 */
	public boolean getIsInView(View v,int xViewCentrePosition,int yViewCentrePosition,int i){
		boolean isInView = false ;
		if(v != null){
			isInView = !v.equals(videoplayScreens[i].videoPlayRelativeLayout) & xViewCentrePosition>videoplayScreens[i].videoPlayRelativeLayout.getX() & 
					xViewCentrePosition<videoplayScreens[i].videoPlayRelativeLayout.getX() +videoplayScreens[i].videoPlayRelativeLayout.getWidth() & 
					yViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout.getY() & 
					yViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout.getY() +videoplayScreens[i].videoPlayRelativeLayout.getHeight();
		}
		return isInView;
		
	}
	
	//放大拖动
	private void ZoomMove(int moveX,int moveY){	
		
		if(surfaceViewEx !=null && videoWindownAL!=null){
			
			SW_VideoPlayerByOpenGL pl = surfaceViewEx.getSw_videoPlayerByOpenGL();
			int x_limit,y_limit;
			int openGLMax = pl.getOpenGLMaxSize();
			int width = (surfaceViewEx.getWidth()>openGLMax ? openGLMax:surfaceViewEx.getWidth());
			x_limit = (videoWindownAL.getLayoutParams().width-width);
			
			int height = (surfaceViewEx.getHeight()>openGLMax ? openGLMax:surfaceViewEx.getHeight());
			y_limit = (videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight() - height);
			
			int x_Pre = surfaceViewEx.getX();
			int y_Pre = surfaceViewEx.getY();		
			int x_After = x_Pre + moveX;
			// onScroll passes negated distances, so both x and y are added here.
			int y_After = y_Pre + moveY;
			x_After = (x_After >= 0? 0 : x_After);
			y_After = (y_After >= 0? 0 : y_After);
			x_After = (x_After <= x_limit? x_limit : x_After);
			y_After = (y_After <= y_limit? y_limit : y_After);
			surfaceViewEx.setX(x_After);
			surfaceViewEx.setY(y_After);
			
			if(pl!=null){
				pl.updateSurfaceChange(surfaceViewEx.getWidth(),surfaceViewEx.getHeight(),x_After,y_After);
			}
		}		
		
	}
	
	/**
	 * 视图切换动作回调
	 * @Fields PlaybackScreenViewDelegate :动作通知主界面
	 */
	public interface PlaybackScreenViewDelegate{

		//移动屏幕时候，显示不同窗口
		public void onMoveUpDestroy(int i,int index);  
		
		//移动屏幕时候，切换屏幕通知主界面更新数据
		public void onMoveChangeScreenView(int beforeIndex,int indexNum);
		
		//点击屏幕时候的回调
		public void onClickScreenView(int indexNum);	
		
		//点击全屏按钮的回调
		public void onClickFullScreen();
		
		//设置窗口个数的回调
		public void setOneFourScreen(int i);
		
		
		//横屏单击屏幕时的回调
		public void onClickChangeLevitationView();
		
		//点击屏幕时候的双击回调
		public void onDoubleClickScreenView(int curNum,int indexNum);

		//点击硬解码按钮的回调
		public void onClickHardwareDecode();
	}
	
	public void setDelegate(PlaybackScreenViewDelegate delegate){
		
		this.delegate = delegate;
		
	}
		
	//双击为单屏时切换到多屏模式时，点击原来未放大的屏，放大视图还原
	public boolean closeZoomBig(){

		zoomFlag = 0;
		if(isOpenZoom){
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());	
			if ( surfaceViewEx== null) {
				return false;
			}
			isOpenZoom = false;
			int width = videoWindownAL.getLayoutParams().width;
			int hight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(width);
			surfaceViewEx.setHeight(hight);
			surfaceViewEx.setOpenZoom(isOpenZoom);
			
			SW_VideoPlayerByOpenGL pl = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if(pl!=null){
				pl.updateSurfaceChange(width,hight,0,0);
			}
		}
		return true;
	}
	
	/**
	 * Runs on every touch event so a double tap counts only when both taps land on the same tile.
	 */
	private void isDoubleClick(View view){
		
		if (view.equals(doubleClickView)) {
			isClickSameView = true;
		}else {
			isClickSameView = false;
			doubleClickView = view;

		}

	}
	
	
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onDoubleTap(MotionEvent event){   //双击处理
			
			boolean isHandle = false;
			
			if (isClickSameView) { //同视图可是双击生效
				
				if(isOpenZoom){
					closeZoomBig();	
					
				}else {
					
					isClickSameView = false;
					
					if(iScreenNum == 1){
						poistionxy[0] = iBeforePoistionx;
						poistionxy[1] = iBeforePoistiony;
						isDoubleClick = true;
						// The host is told before the layout changes, so the index passed is the
						// selection from before the switch.
						delegate.onDoubleClickScreenView(iBeforeNum,getCurSelectScreenNum());
						setScreenNum(iBeforeNum);
					}
					else {
						poistionxy[0] = 1;
						poistionxy[1] = 1;
						iBeforeNum = iScreenNum;
						delegate.onDoubleClickScreenView(1,getCurSelectScreenNum());
						setScreenNum(1);
						isDoubleClick = true;
					}	
					
					isHandle = true;

				}
			}
		
			return isHandle;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			if(!isOpenZoom){
				if(iScreenNum == 1 && isDoubleClick == false){  //屏蔽双击时效果
					vibrator.vibrate(300);   //振动0.3s
					poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
					poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
				}
				
				xDownPosition = (int) e.getX();
				yDownPosition = (int) e.getY();
				isLongPress =true;
			}
			
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				showLevitationBtn();
			}else {
				delegate.onClickChangeLevitationView();					
			}
			
			return super.onSingleTapConfirmed(event);
		}
		
		//滑动手势事件
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            
			if(!isDoubleFinger){
				if(isOpenZoom){
					ZoomMove((int)distanceX*-1,(int)distanceY*-1);
				}
			}
			return false;
		}
		
	}
    

	
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{  
		
		int index;
		
		public ScaleGestureListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());	
			if ( surfaceViewEx== null) { 
				return false;     
			}
			
			if (!surfaceViewEx.isOpenZoom()) {
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();				
			}
			
			float scale = detector.getScaleFactor();
			int preMiddleX = (int)detector.getFocusX();
			int preMiddleY = (int)detector.getFocusY();
			int distanceToX = Math.abs(surfaceViewEx.getX());
			int distanceToY = Math.abs(surfaceViewEx.getY());
			
			// Growth is damped by base size: below 2x the container width the full factor applies,
			// from 2x to 4x only half the change, and at 4x or more it cannot grow. For a 1080
			// container and base 2400, a factor of 1.2 becomes 1.1, giving width 2640.
			if(scaleWidth<videoWindownAL.getLayoutParams().width*2){
				scale = detector.getScaleFactor();
			}
			else if(videoWindownAL.getLayoutParams().width*2<=scaleWidth && scaleWidth<videoWindownAL.getLayoutParams().width*4){
				scale = 1+(detector.getScaleFactor()-1)/2;
			}
			else if(scale>1) {
				scale = 1;
			}
			
			int width = (int) (scaleWidth * scale);
			int hight = (int) (scaleHight * scale);
				
			boolean openZoom = true;
			// Results below the container size snap back to the unzoomed size and mark zoom off;
			// results above 4x the width are capped at four times the unzoomed size.
			if(width < videoWindownAL.getLayoutParams().width) {
				width = videoWindownAL.getLayoutParams().width;
				hight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				openZoom = false;
			}
			else if(width > videoWindownAL.getLayoutParams().width*4) {
				width = videoWindownAL.getLayoutParams().width*4;
				hight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				hight = hight * 4;
			}

			// Keeps the point under the fingers fixed: its relative position in the current
			// surface is reapplied to the new size. With a surface 1080 wide at x 0 and focus 540,
			// the ratio is 0.5, so for width 1620 the new x is 540 - 810 = -270.
			int distance_X = preMiddleX + distanceToX;
			int distance_Y = preMiddleY +distanceToY;
			float ratioX = (float) (1.0*distance_X/surfaceViewEx.getWidth());
			float ratioY = (float) (1.0*distance_Y/surfaceViewEx.getHeight());
			int end_x = (int)(width*ratioX);
			int end_y = (int)(hight*ratioY);
			int cha_x=preMiddleX-end_x;
			int cha_y=preMiddleY-end_y;
			
			// While the surface is still at the origin, the first two calls after closeZoomBig
			// leave it there instead of applying the focus offset.
			if(distanceToX ==0 && distanceToY ==0){
				if(zoomFlag<2){
					surfaceViewEx.setX(0);      	
					surfaceViewEx.setY(0);
					zoomFlag++;
				}else{
					surfaceViewEx.setX(cha_x);      	
					surfaceViewEx.setY(cha_y);
				}
				
			}
			else {
				surfaceViewEx.setX(cha_x);       
				surfaceViewEx.setY(cha_y);
			}
			
			surfaceViewEx.setWidth(width);
			surfaceViewEx.setHeight(hight);
			surfaceViewEx.setOpenZoom(openZoom);

			SW_VideoPlayerByOpenGL pl = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if(pl!=null){
				pl.updateSurfaceChange(width,hight,cha_x,cha_y);
			}
			return false;
			
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {    
			
			boolean isBegin = false;
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());	
			if ( surfaceViewEx!= null) { 
				int decodeType = surfaceViewEx.getDecodeType();
				if (decodeType == 0) {
					isOpenZoom = false;
				}else {
					isBegin = true;
				}
			}
		
			return isBegin;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) { 
			
			float scale = detector.getScaleFactor();
			if(scaleWidth<videoWindownAL.getLayoutParams().width*2){
				scale = detector.getScaleFactor();
			}
			else if(videoWindownAL.getLayoutParams().width*2<=scaleWidth && scaleWidth<=videoWindownAL.getLayoutParams().width*4){
				scale = 1+(detector.getScaleFactor()-1)/2;
			}
			else if(scale>1) {
				scale = 1;
			}
			
			scaleWidth = (int) (scaleWidth * scale);
			scaleHight = (int) (scaleHight * scale);
			
			//缩小时全屏显示
			if(scaleWidth < videoWindownAL.getLayoutParams().width + 10) {
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				SW_VideoPlayerByOpenGL pl = surfaceViewEx.getSw_videoPlayerByOpenGL();
				if(pl!=null){
					pl.updateSurfaceChange(scaleWidth,scaleHight,0,0);
				}
				isOpenZoom = false;
			}
			else if(scaleWidth > videoWindownAL.getLayoutParams().width*4) {
				scaleWidth = videoWindownAL.getLayoutParams().width*4;
				scaleHight = videoWindownAL.getLayoutParams().height-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				scaleHight = scaleHight * 4;
				isOpenZoom = true;
			}else{
				isOpenZoom = true;
			}
			
		}  
	}  

	/**
	 * Replaces any splash already on that tile with a new one that reports back through
	 * onSetAnimationEnd; positions outside 0 to 15 are ignored.
	 */
	public void showAnimation(int position){

		if(position >= 0 && position <16){
			if(null != this.videoplayScreens[position].mdlgSplashView ){
				this.videoplayScreens[position].videoPlayRelativeLayout.removeView(this.videoplayScreens[position].mdlgSplashView);
				videoplayScreens[position].mdlgSplashView = null;
			}
			this.videoplayScreens[position].mdlgSplashView = new SplashView(context);
			this.videoplayScreens[position].mdlgSplashView.setDelegate(this);
			this.videoplayScreens[position].videoPlayRelativeLayout.addView(videoplayScreens[position].mdlgSplashView);
			this.videoplayScreens[position].mdlgSplashView.showAnimation(position);
		}
	}
	
	public void setIsPtVersion(boolean isPtVersion) {
		this.isPtVersion = isPtVersion;
	}
	
	@Override
	public void onSetAnimationEnd(int position) {
		if(position>=0 && position <16 && null != videoplayScreens[position].mdlgSplashView ){
			videoplayScreens[position].videoPlayRelativeLayout.removeView(videoplayScreens[position].mdlgSplashView);
			videoplayScreens[position].mdlgSplashView = null;
			
		}
	}
	
	public void setIsHideSteam(boolean isHideSteam) {
		this.isHideSteam = isHideSteam;
	}
	
	/**
	 * Mirrors the last request so dispatchTouchEvent knows whether interception is blocked.
	 */
	private boolean mIsDisallowIntercept;
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	    mIsDisallowIntercept = disallowIntercept;
	    super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    boolean returnValue;
	    if (event.getPointerCount() > 1 && mIsDisallowIntercept) {
	        //获取外层父布局的索要拦截事件
	        getParent().requestDisallowInterceptTouchEvent(false);
	        returnValue = super.dispatchTouchEvent(event);
	        //恢复原来设置
	        getParent().requestDisallowInterceptTouchEvent(true);
	    } else {
	        returnValue = super.dispatchTouchEvent(event);
	    }
	    return returnValue;
	}
}
