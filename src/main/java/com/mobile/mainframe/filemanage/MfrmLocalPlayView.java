/*
 * Implements the local recording playback screen: it inflates the layout, looks up the transport
 * buttons, title labels, surface and seek bar, and forwards every user action to a delegate
 * implementing MfrmLocalPlayViewDelegate. Control flows one way. Clicks, surface creation and
 * finished seek-bar drags become delegate calls, and the delegate then pushes state back through
 * setVideoPlayState, setVoiceBtnImg, updatePlayTime and refreshTimeShaft. The play/pause flag and
 * the sound flag are shared between the click handler and these setters, so each click reports
 * whatever the last setter call left behind.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;

import java.text.ParseException;
import java.util.List;

/**
 * The view acts as its own surface and seek-bar listener, so surface lifecycle and drag events
 * reach the delegate through the same delegate field as button clicks.
 */
public class MfrmLocalPlayView extends BaseView implements SurfaceHolder.Callback,
                                                            SeekBar.OnSeekBarChangeListener {

    /** 截图按钮 */
    private ImageButton catchPicureImgBtn;

    /** 视频暂停播放按钮 */
    private ImageView playPauseImgBtn;

    /** 逐帧播放按钮 */
    private ImageButton stepImgBtn;

    /** 快退按钮 */
    private ImageButton fastQuickImgBtn;

    /** 快进 **/
    private ImageButton fastForwardImgBtn;

    /** 声音按钮 */
    private ImageButton voiceBtn;

    /** 视频画面播放位置控件 */
    private SurfaceView surfaceView;

    /** 视频时间控件 */
    private TextView dateText;

    /** 视频名称控件 */
    private TextView nameText;

    /** 返回按钮 */
    private ImageView titleBackImg;

    /** 返回点击区域 */
    private RelativeLayout backRL;

    /** 视频暂停播放状态 */
    private boolean isPlayState = true;

    /** 音量开关*/
    private boolean isOpen = false;

    /** 时间轴 */
    private SeekBar seekBar;

    /**
     * Scaled play icon installed as the seek-bar thumb in initViews.
     */
    private Drawable thumb;

    /** 当前时间 */
    private TextView tv_left;

    /** 结束时间 */
    private TextView tv_right;

    /** 滚动条位置 */
    int pos;

    /**
     * Whole-number progress last applied to the seek bar; updatePlayTime drops any fraction when
     * it stores this.
     */
    int percentage;
    int time;

    private AttributeSet attrs;

    public MfrmLocalPlayView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to this view and returns it, so view and
        // this search the same tree in the findViewById calls below.
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_localplay, this);
    }

    @Override
    protected void onClickListener(View v) {
        // Both the back image and its surrounding area map to onClickBack. Unknown ids fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.filemanage_localplay_img:
            case R.id.rl_showimgview_titlemenu_back:
                // Each branch checks the delegate type first, so a null delegate or one of another
                // type makes the click a no-op.
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickBack();
                }
                break;
            case R.id.img_remoteplay_singleframeremoteplay:
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickStepping();
                }
                break;
            case R.id.img_remoteplay_rew:
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickFastBackward();
                }
                break;
            case R.id.img_remoteplay_speed:
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickFastForward();
                }
                break;
            // The flag sent here is inverted by setVideoPlayState. After setVideoPlayState(true),
            // isPlayState is false, so the next tap reports false. Before any setter runs it
            // reports the initial true.
            case R.id.img_remoteplay_videoplay:
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickPlayPause(this.isPlayState);
                }
                break;
            case R.id.img_bottom_localplay_partscreen:
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickCatchPicture();
                }
                break;
            case R.id.img_bottom_localplay_voice:
                // The flag is flipped before the delegate is told, so the delegate receives the
                // new state. For example, a first tap sends true because the flag starts false.
                this.isOpen = !this.isOpen;
                if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
                    ((MfrmLocalPlayViewDelegate) this.delegate).onClickSound(isOpen);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        // These helpers must run first, because addListener dereferences the buttons they look up.
        initPortraitLocalPlayView();
        initTimeShaftViews();

        titleBackImg = (ImageView) this.view.findViewById(R.id.filemanage_localplay_img);
        backRL = (RelativeLayout) this.view.findViewById(R.id.rl_showimgview_titlemenu_back);
        surfaceView = (SurfaceView) view.findViewById(R.id.filemanage_localplay_surfaceview);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);

        tv_left = (TextView) view.findViewById(R.id.filemanage_tv_satrt_time);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        seekBar.setOnSeekBarChangeListener(this);
        // The drawable is resized to 12 by 20 dp, converted to pixels for the current density,
        // before becoming the thumb.
        thumb = BitmapZipUtils.getNewDrawable(context, R.drawable.play,
                DensityUtil.dip2px(context, 12),
                DensityUtil.dip2px(context, 20));
        this.seekBar.setThumb(thumb);
    }

    @Override
    protected void addListener() {
        // This method calls methods on the fields assigned in initViews, so it must run after
        // initViews. Any button missing from the layout would throw here.
        this.stepImgBtn.setOnClickListener(this);
        this.fastQuickImgBtn.setOnClickListener(this);
        this.fastForwardImgBtn.setOnClickListener(this);
        this.playPauseImgBtn.setOnClickListener(this);
        this.catchPicureImgBtn.setOnClickListener(this);
        this.voiceBtn.setOnClickListener(this);
        this.titleBackImg.setOnClickListener(this);
        this.backRL.setOnClickListener(this);
        // Without a surface the holder callback is never registered, so surfaceCreated never fires
        // and the delegate is never asked to start playback.
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public SurfaceView getSurfaceView(){
        // Returns the field unchanged, which is null when the layout has no matching surface.
        return surfaceView == null ? null : surfaceView;
    }

    /**
     * <br> name : public boolean isPlayState()
     * <br> description : 返回当前播放状态
     * <br> @return
     */
    public boolean isPlayState() {
        return isPlayState;
    }

    /**
     * <br> name : void surfaceCreated(SurfaceHolder holder){}
     * <br> description : 当画面创建的时候执行
     * <br> @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts only once the drawing surface exists, which gives the delegate a valid
        // holder to render into.
        if (this.delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) this.delegate).startPlayVideo();
        }
    }

    /**
     * <br> name : void surfaceChanged(SurfaceHolder holder, int format, int width,
                       int height)
     * <br> description : 当视频画面发生变化的时候执行 横竖竖屏切换会执行
     * <br> @param holder
     * <br> @param format
     * <br> @param width
     * <br> @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * <br> name : void surfaceDestroyed(SurfaceHolder holder)
     * <br> description : 当视频画面销毁的时候执行
     * <br> @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records every change, including those made by updatePlayTime through setProgress, so pos
        // always holds the bar's latest value.
        pos = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The delegate receives only the final position when the drag ends, not each intermediate
        // step.
        if (delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(pos);
        }
    }

    /**
     * <br> name : private void initPortraitLocalPlayView()
     * <br> description : 初始化视频控制按钮
     * <br>
     */
    private void initPortraitLocalPlayView() {
        // These lookups use this while the voice button uses view; both reach the same inflated
        // tree.
        this.stepImgBtn = (ImageButton) this.findViewById(R.id.img_remoteplay_singleframeremoteplay);
        this.fastQuickImgBtn = (ImageButton) this.findViewById(R.id.img_remoteplay_rew);
        this.fastForwardImgBtn = (ImageButton) this.findViewById(R.id.img_remoteplay_speed);
        this.playPauseImgBtn = (ImageView) this.findViewById(R.id.img_remoteplay_videoplay);
        this.catchPicureImgBtn = (ImageButton) this.findViewById(R.id.img_bottom_localplay_partscreen);
        this.voiceBtn = (ImageButton) view.findViewById(R.id.img_bottom_localplay_voice);
    }

    /**
     * <br> name : public void setVideoPlayState(boolean isPlay)
     * <br> description : 设置按钮状态  true 时 播放 ,false 时 暂停
     * <br>
     * <br> @param isPlay
     */
    public void setVideoPlayState(boolean isPlay) {
        if (isPlay) {
            this.playPauseImgBtn.setImageResource(R.drawable.localstartpause);
            this.fastQuickImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
            this.fastQuickImgBtn.setClickable(true);
            this.fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
            this.fastForwardImgBtn.setClickable(true);
            // Stores the opposite of isPlay, so isPlayState ends up false while playing and true
            // while paused. The click handler passes that value to onClickPlayPause.
            isPlayState = isPlay ? false : true;
        } else {
            this.playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
            this.fastQuickImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
            this.fastQuickImgBtn.setClickable(false);
            this.fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
            this.fastForwardImgBtn.setClickable(false);
            isPlayState = isPlay ? false : true;
        }
    }
    /**
     * <br> name : public void setVoiceBtnImg(boolean statue)
     * <br> description : 设置声音按钮的状态
     * <br> @param statue
     */
    public void setVoiceBtnImg(boolean statue) {
        // Keeps isOpen in step with the icon, so the next sound tap toggles from the state the
        // delegate last set.
        if (statue == true) {
            this.voiceBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            isOpen = statue;
        } else {
            this.voiceBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            isOpen = statue;
        }
    }

    /**
     * <br> name : public void setVideoPlayBtnState(boolean state)
     * <br> @param state  为true则为播放
     */
    public void setVideoPlayBtnState(boolean state) {
        // Produces the same visuals and clickability as setVideoPlayState but leaves isPlayState
        // untouched, so the value reported on the next play/pause tap does not change.
        if (state) {
            this.playPauseImgBtn.setImageResource(R.drawable.localstartpause);
            this.fastQuickImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
            this.fastQuickImgBtn.setClickable(true);
            this.fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
            this.fastForwardImgBtn.setClickable(true);
        } else {
            this.playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
            this.fastQuickImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
            this.fastQuickImgBtn.setClickable(false);
            this.fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
            this.fastForwardImgBtn.setClickable(false);
        }
    }

    /**
     * <br> name : private void initTimeShaftViews()
     * <br> description : 初始化时间横轴控件
     * <br>
     */
    private void initTimeShaftViews() {
        this.dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        this.nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
    }

    public void setTitleInfo(RecodeFile recodeFile) throws ParseException {
        if (recodeFile != null) {
            //串联日期视频名称 为dataText赋值
            this.dateText.setText((recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime()));
            String name = recodeFile.getStrFileName();
            // Keeps the text before the first "(". For example, "clip(1).mp4" becomes "clip". A
            // name with no "(" gives an index of -1 and substring throws
            // StringIndexOutOfBoundsException.
            String filename = name.substring(0, name.indexOf("("));
            this.nameText.setText(filename);
        }
    }

    public void updatePlayTime(long allTime, float persent, int okTime) throws ParseException {
        // The cast truncates, so 57.9 becomes 57 and the bar never shows a partial percent.
        percentage = (int) persent;
        time = (int) allTime;
        tv_left.setText("" + CommonUtil.timeToData(okTime));
        // At 100 or more, the left label shows the total length instead of okTime, so a finished
        // clip shows its full duration.
        if (percentage >= 100) {
            tv_left.setText("" + CommonUtil.timeToData(allTime));
        }
        //滚动条移动
        seekBar.setProgress(percentage);
    }

    public void refreshTimeShaft(List<HardPlayFile> recordFileTag, long date) {
        // Resets the elapsed label to zero and shows the formatted total length on the right. The
        // seek bar itself keeps its current progress.
        tv_left.setText("00:00:00");
        tv_right.setText("" + CommonUtil.timeToData(date));
    }

    /**
     * <br>@describe 接口
     */
    public interface MfrmLocalPlayViewDelegate {
        public void onClickBack();
        public void onClickCatchPicture();
        public void onMoveTimeShaftChange(int position);
        public void onClickPlayPause(boolean playState);
        public void startPlayVideo();
        public void onClickFastForward();
        public void onClickFastBackward();
        public void onClickStepping();
        public void onClickSound(boolean isOpen);
    }
}
