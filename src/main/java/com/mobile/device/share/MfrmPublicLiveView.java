/*
 * Builds and drives the live video screen for a shared device, switching between a portrait layout
 * with a bottom toolbar and a landscape layout with overlay bars. After BaseView inflates the
 * layout, initViews looks up the widgets, starts with the controls disabled and sizes the video
 * area. addListener then routes clicks to onClickListener, which forwards them to the
 * MfrmPublicLiveViewDelegate set on the view. The caller updates icons, texts and layout through
 * the public setters and toLand/toPort. Talk popups, the splash animation and the surface
 * lifecycle report back through the implemented callback interfaces, and the talk events are
 * passed on to the same delegate.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.view.HorVideoTianTalkView;
import com.mobile.device.video.mvp.view.MdlgTianTalkView;
import com.mobile.device.video.SplashView;

/**
 * Implements the splash, portrait talk popup, landscape talk panel and SurfaceHolder callbacks
 * itself, so each of those helpers is given this view as its delegate or callback and all events
 * meet here.
 */
public class MfrmPublicLiveView extends BaseView implements SplashView.MdlgSplashViewDelegate, VideoPlayContract.Views.MdlgTianTalkDelegate, VideoPlayContract.Views.HorVideoTianTalkViewDelegate, SurfaceHolder.Callback
{
    private RelativeLayout layoutTitle_Port;
    private ImageView imgBack_Port;
    private TextView textTitle_Port;
    /**
     * Close button for the landscape talk panel; it is visible only while that panel is open, and
     * showHorRightView sets its horizontal position.
     */
    private ImageView closeTalk_Land;

    /**
     * Container of the video area. initSurfaceView, toLand and toPort rewrite its size, and its
     * bottom edge also fixes the height of the portrait talk popup in showTianTalkView.
     */
    private RelativeLayout layoutContent;
    /**
     * Surface the video is drawn on. Its lifecycle sets isSurfaceCreated, and setClickAble
     * switches its enabled state while the landscape talk panel is open.
     */
    private SurfaceView playView;
    /**
     * Landscape bottom bar; its visibility alone is what isLandTitleBottomOnShow reports.
     */
    private RelativeLayout layoutContentBottom_Land;

    public MfrmPublicLiveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        // Inflating with this as the root attaches the layout to this view, which is what lets the
        // findViewById calls in initViews resolve.
        view = LayoutInflater.from(context).inflate(R.layout.layout_public_live_view, this);
    }

    @Override
    public void initData(Object... data)
    {
        // The first element must be an Integer, because the cast unboxes it. A null array leaves
        // fromType at -1 and skips setPortView, so the layout keeps its default styling.
        if (data != null)
        {
            fromType = (int) data[0];
            // Only FROM_PUBLICMANAGER_VIEW and FROM_PUSHMESSAGE_VIEW change anything; any other
            // value leaves the portrait styling as inflated.
            setPortView(fromType);
        }
    }

    /**
     * Recording marker, shown by setRecorderImage(true) and hidden again by
     * setRecorderImage(false).
     */
    private ImageView imgRedPoint;
    private RelativeLayout layoutContentBottom_Port;
    private ImageView imgToLand_Port;
    private TextView textSpeed_Port;
    /**
     * Host for the landscape talk panel. showHorTianTalk empties and refills it, and
     * showHorRightView and hideHorRightView resize it.
     */
    private LinearLayout horRightLL;

    private LinearLayout layoutBottom_Port;
    private ImageView imgVoice_Port;
    private ImageView imgRecorder_Port;
    private ImageView imgTalk_Port;
    private ImageView imgPicture_Port;
    private ImageView imgRate_Port;

    private RelativeLayout layoutTitle_Land;
    private ImageView imgBack_Land;
    private TextView textTitle_Land;
    private ImageView imgCapture_Land;
    private ImageView imgVoice_Land;
    private ImageView imgRecorder_Land;
    private ImageView imgTalk_Land;
    private ImageView imgRate_Land;
    private TextView textSpeed_Land;
    private ImageView imgExit_Land;
    private TextView textStatus;
    private TextView txtVoice_Port;
    private TextView txtPicture_Port;

    /**
     * Overlay that is shown only for the length of its animation; onSetAnimationEnd hides it
     * again.
     */
    private SplashView flashView;
    private TextView txtRate_Port;
    private TextView txtRecorder_Port;
    private TextView textTalk_Port;


    @Override
    protected void initViews()
    {
        previewCircle = (CircleProgressBarView) findViewById(R.id.preview_circle);
        layoutTitle_Port = (RelativeLayout) findViewById(R.id.layout_public_live_title_port);
        imgBack_Port = (ImageView) findViewById(R.id.img_public_live_back_port);
        textTitle_Port = (TextView) findViewById(R.id.text_public_live_title_port);
        closeTalk_Land = (ImageView) findViewById(R.id.img_close_talk_land);

        layoutContent = (RelativeLayout) findViewById(R.id.layout_public_live_content);
        playView = (SurfaceView) findViewById(R.id.view_public_live_view);
        // The callback is registered here so that isSurfaceCreated follows the surface from its
        // first creation.
        playView.getHolder().addCallback(this);

        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        // The delegate lets the splash report the end of its animation back to onSetAnimationEnd.
        flashView.setDelegate(this);

        imgRedPoint = (ImageView) findViewById(R.id.img_public_live_red_point);
        layoutContentBottom_Port = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_port);
        imgToLand_Port = (ImageView) findViewById(R.id.img_public_live_toLand_port);
        textSpeed_Port = (TextView) findViewById(R.id.text_public_live_speed_port);
        horRightLL = (LinearLayout) findViewById(R.id.ll_hor_right);

        layoutBottom_Port = (LinearLayout) findViewById(R.id.layout_public_live_bottom_port);
        imgVoice_Port = (ImageView) findViewById(R.id.img_public_live_bottom_voice_port);
        imgRecorder_Port = (ImageView) findViewById(R.id.img_public_live_bottom_record_port);
        imgTalk_Port = (ImageView) findViewById(R.id.img_public_live_bottom_talk_port);
        imgPicture_Port = (ImageView) findViewById(R.id.img_public_live_bottom_picture_port);
        imgRate_Port = (ImageView) findViewById(R.id.img_public_live_bottom_rate_port);

        llVoice_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_voice_port);
        llRecorder_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_record_port);
        llTalk_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_talk_port);
        llPicture_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_picture_port);
        llRate_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_rate_port);
        llPlayback_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_playback_port);

        txtRate_Port = (TextView) findViewById(R.id.txt_public_live_bottom_rate_port);
        txtRecorder_Port = (TextView) findViewById(R.id.txt_public_live_bottom_record_port);
        textTalk_Port = (TextView) findViewById(R.id.text_talk);


        layoutTitle_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_title_land);
        imgBack_Land = (ImageView) findViewById(R.id.img_public_live_back_land);
        textTitle_Land = (TextView) findViewById(R.id.text_public_live_title_land);
        imgCapture_Land = (ImageView) findViewById(R.id.img_public_live_capture_land);

        layoutContentBottom_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_land);
        imgVoice_Land = (ImageView) findViewById(R.id.img_public_live_bottom_voice_land);
        imgRecorder_Land = (ImageView) findViewById(R.id.img_public_live_bottom_record_land);
        imgTalk_Land = (ImageView) findViewById(R.id.img_public_live_bottom_talk_land);
        imgRate_Land = (ImageView) findViewById(R.id.img_public_live_bottom_rate_land);
        textSpeed_Land = (TextView) findViewById(R.id.text_public_live_speed_land);

        imgExit_Land = (ImageView) findViewById(R.id.img_public_live_bottom_back_port);

        textStatus = (TextView) findViewById(R.id.text_public_live_status);
        txtVoice_Port = (TextView) findViewById(R.id.txt_public_live_bottom_voice_port);
        txtPicture_Port = (TextView) findViewById(R.id.txt_public_live_bottom_picture_port);
        publicLiveViewRl = (RelativeLayout) findViewById(R.id.rl_public_live_view);
        // This must run after the lookups above, because it writes to those fields. It leaves the
        // controls disabled until the caller calls setButtonsClickAble.
        setButtonsUnClickAble();
        // Gives the video area its portrait size before anything is shown.
        initSurfaceView();


    }

    private LinearLayout llVoice_Port;
    private LinearLayout llRecorder_Port;
    private LinearLayout llTalk_Port;
    private LinearLayout llPicture_Port;
    private LinearLayout llRate_Port;
    private LinearLayout llPlayback_Port;

    /**
     * Affects only the video surface. While it is disabled, taps on it no longer reach
     * onClickListener, so onClickPlayview is not sent while the landscape talk panel covers part
     * of the screen.
     */
    private void setClickAble(boolean flag)
    {
        if (flag)
        {
            playView.setEnabled(true);
        } else
        {
            playView.setEnabled(false);
        }
    }

    /**
     * Values read from initData that choose the styling in setPortView. fromType stays -1 until
     * initData supplies one.
     */
    private static final int FROM_PUBLICMANAGER_VIEW = 1;
    private static final int FROM_PUSHMESSAGE_VIEW = 2;

    private int fromType = -1;

    /**
     * Type 1 restyles the title, back button, bottom toolbar and icons. Type 2 only turns the
     * portrait title white. Any other value changes nothing.
     */
    private void setPortView(int type)
    {
        if (type == FROM_PUBLICMANAGER_VIEW)
        {
            layoutTitle_Port.setBackgroundResource(R.color.mainframe_videoplay_bg);
            publicLiveViewRl.setBackgroundResource(R.color.white);
            // The back button becomes 46x50dp with 15dp padding on every side, which leaves a
            // 16x20dp area for the selector icon.
            ViewGroup.LayoutParams layoutParams = imgBack_Port.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context, 46);
            layoutParams.height = DensityUtil.dip2px(context, 50);
            imgBack_Port.setLayoutParams(layoutParams);
            imgBack_Port.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15),
                    DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
            imgBack_Port.setImageResource(R.drawable.video_btn_hor_back_selector);
            layoutBottom_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_bg);

            llPicture_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llRecorder_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llVoice_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llRate_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            txtRate_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtVoice_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtPicture_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

            // The icons start in their disabled look, which matches the state that
            // setButtonsUnClickAble put them in during initViews.
            imgVoice_Port.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
            imgPicture_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
        } else if (type == FROM_PUSHMESSAGE_VIEW)
        {
            layoutTitle_Port.setBackgroundResource(R.color.white);
        }
    }

    private RelativeLayout publicLiveViewRl;

    /**
     * Fits a 4:3 video area to the full screen width, 130dp below the top. For example, a screen
     * width of 1080px gives a height of 1080*3/4 = 810px. toPort repeats the same numbers, so a
     * change here should be made there too.
     */
    public void initSurfaceView()
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 3 / 4;
        layoutParams.topMargin = DensityUtil.dip2px(context, 130);
        layoutContent.setLayoutParams(layoutParams);
    }

    /**
     * The playback entry exists only in the portrait toolbar; there is no landscape button to
     * toggle with it.
     */
    public void setRemotePlayBtnOnShow(boolean isShow)
    {
        if (isShow)
        {
            llPlayback_Port.setVisibility(View.VISIBLE);
        } else
        {
            llPlayback_Port.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener()
    {
        // Every listener is this view. The portrait actions are registered on the LinearLayout
        // containers, not on their icons, so a tap anywhere in a toolbar cell counts.
        playView.setOnClickListener(this);
        closeTalk_Land.setOnClickListener(this);
        imgToLand_Port.setOnClickListener(this);
        imgBack_Port.setOnClickListener(this);

        llVoice_Port.setOnClickListener(this);
        llRecorder_Port.setOnClickListener(this);
        llPicture_Port.setOnClickListener(this);
        llRate_Port.setOnClickListener(this);
        llPlayback_Port.setOnClickListener(this);

        imgBack_Land.setOnClickListener(this);
        imgVoice_Land.setOnClickListener(this);
        imgRecorder_Land.setOnClickListener(this);
        imgRate_Land.setOnClickListener(this);
        imgCapture_Land.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);
        llTalk_Port.setOnClickListener(this);
        imgTalk_Land.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v)
    {

        // Each case checks the delegate's type first, so with no delegate, or a delegate of
        // another type, the click does nothing.
        switch (v.getId())
        {
            case R.id.img_public_live_back_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_public_live_toLand_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClick2Land();
                }
                break;
            // Both this landscape back icon and the view held in imgExit_Land, whose id is handled
            // further down, lead to onClick2Port.
            case R.id.img_public_live_back_land:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClick2Port();
                }
                break;
            case R.id.view_public_live_view:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickPlayview();
                }
                break;
            // The landscape icon and the portrait container share a case, so both orientations
            // trigger the same delegate action; the same holds for record, capture, rate and talk.
            case R.id.img_public_live_bottom_voice_land:
            case R.id.ll_public_live_bottom_voice_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickVoice();
                }
                break;
            case R.id.img_public_live_bottom_record_land:
            case R.id.ll_public_live_bottom_record_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickRecorder();
                }
                break;
            case R.id.img_public_live_capture_land:
            case R.id.ll_public_live_bottom_picture_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickPicture();
                }
                break;
            case R.id.img_public_live_bottom_rate_land:
            case R.id.ll_public_live_bottom_rate_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickRate();
                }
                break;
            case R.id.ll_public_live_bottom_playback_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickPlayback();
                }
                break;
            case R.id.img_public_live_bottom_back_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClick2Port();
                }
                break;
            case R.id.img_public_live_bottom_talk_land:
            case R.id.ll_public_live_bottom_talk_port:
                if (delegate instanceof MfrmPublicLiveViewDelegate)
                {
                    ((MfrmPublicLiveViewDelegate) delegate).onClickTalk();
                }
                break;
            // Handled here rather than by the delegate: onClickHorTianTouchClosePop notifies the
            // delegate and then removes the landscape talk panel.
            case R.id.img_close_talk_land:
                onClickHorTianTouchClosePop();
                break;
        }
    }

    /**
     * The portrait talk popup is closed first because its height was computed from the portrait
     * position of layoutContent. The portrait title and toolbars are hidden here as well.
     */
    public void toLand()
    {
        layoutTitle_Port.setVisibility(View.GONE);
        layoutBottom_Port.setVisibility(View.GONE);
        layoutContentBottom_Port.setVisibility(View.GONE);
        layoutContentBottom_Land.setVisibility(View.VISIBLE);
        closeTianTalkView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In landscape the content fills the parent with no top margin. The landscape title bar is
        // made visible here.
        layoutParams.topMargin = DensityUtil.dip2px(context, 0);
        layoutContent.setLayoutParams(layoutParams);
        layoutTitle_Land.setVisibility(View.VISIBLE);
    }

    public void toPort()
    {
        layoutTitle_Port.setVisibility(View.VISIBLE);
        layoutBottom_Port.setVisibility(View.VISIBLE);
        layoutContentBottom_Port.setVisibility(View.VISIBLE);
        layoutTitle_Land.setVisibility(View.GONE);
        layoutContentBottom_Land.setVisibility(View.GONE);
        // The landscape talk panel is hidden here, and the video surface is restored and
        // re-enabled.
        hideHorRightView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 3 / 4;
        layoutParams.topMargin = DensityUtil.dip2px(context, 130);
        layoutContent.setLayoutParams(layoutParams);
        // This tells the delegate that talk has closed. hideHorRightView above has already sent
        // onTouchTianTalkClose when a delegate is set, so the delegate receives that call twice on
        // the way back to portrait.
        onClickTianTouchClosePop();
    }

    /**
     * Shows or hides the talk action in both orientations together, so their visibility stays in
     * step.
     */
    public void setTalkBtnOnShow(boolean isShow)
    {
        if (isShow)
        {
            llTalk_Port.setVisibility(View.VISIBLE);
            imgTalk_Land.setVisibility(View.VISIBLE);
        } else
        {
            llTalk_Port.setVisibility(View.GONE);
            imgTalk_Land.setVisibility(View.GONE);
        }

    }

    /**
     * Only the landscape bottom bar is checked; the landscape title bar's visibility is not
     * considered.
     */
    public boolean isLandTitleBottomOnShow()
    {
        return layoutContentBottom_Land.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * The two branches are not symmetric. Showing makes only the bottom bar visible and leaves the
     * title as it was, while hiding removes both the title and the bottom bar.
     */
    public void setLandTitleBottomOnShow(boolean isShow)
    {
        if (isShow)
        {
            layoutContentBottom_Land.setVisibility(View.VISIBLE);
        } else
        {
            layoutTitle_Land.setVisibility(View.GONE);
            layoutContentBottom_Land.setVisibility(View.GONE);
        }
    }

    /**
     * This reports the bar over the video (speed text and landscape switch), not the portrait
     * toolbar below it.
     */
    public boolean isPortTitleBottomOnShow()
    {
        return layoutContentBottom_Port.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setPortTitleBottomOnShow(boolean isShow)
    {
        if (isShow)
        {
            layoutContentBottom_Port.setVisibility(View.VISIBLE);
        } else
        {
            layoutContentBottom_Port.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the same name in both title bars, so switching orientation needs no further title
     * update.
     */
    public void setTitle(String shareName)
    {
        textTitle_Port.setText(shareName);
        textTitle_Land.setText(shareName);
    }

    /**
     * Callers draw video into this surface. The holder callbacks stay with this view, so
     * isSurfaceCreated shows whether drawing is possible yet.
     */
    public SurfaceView getSurfaceView()
    {
        return playView;
    }

    /**
     * Writes the same speed text to both orientations, so the hidden label is already current
     * after a rotation.
     */
    public void updateSpeed(String speed)
    {
        textSpeed_Land.setText(speed);
        textSpeed_Port.setText(speed);
    }

    public void updateStatus(String status)
    {
        textStatus.setText(status);
    }

    /**
     * Only the portrait containers are disabled; the landscape icons are merely tinted grey and
     * keep their click listeners. The rate and playback entries are left untouched.
     */
    public void setButtonsUnClickAble()
    {
        llPicture_Port.setEnabled(false);
        setCapPicImage(false);

        llVoice_Port.setEnabled(false);
        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        llTalk_Port.setEnabled(false);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
        imgVoice_Port.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        // The landscape voice icon is reset to its normal image, while the portrait one changes
        // through its background, the same layer that setVoiceImage uses.
        imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        llRecorder_Port.setEnabled(false);
        txtRecorder_Port.setText(R.string.device_remoteplay_record);
        imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);
        imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);

        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

    }

    /**
     * This does not restore the capture or voice icons; setCapPicImage and setVoiceImage set those
     * separately.
     */
    public void setButtonsClickAble()
    {
        llPicture_Port.setEnabled(true);

        llVoice_Port.setEnabled(true);

        llRecorder_Port.setEnabled(true);
        llTalk_Port.setEnabled(true);
        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);

        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }

    /**
     * The portrait voice icon is switched through its background and the landscape one through its
     * image source, so calls that change one layer leave the other showing.
     */
    public void setVoiceImage(boolean isOpen)
    {
        if (isOpen)
        {
            imgVoice_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            imgVoice_Land.setImageResource(R.drawable.video_img_sound_press_new);
        } else
        {
            imgVoice_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        }
    }

    /**
     * Only the portrait capture icon follows this flag; the landscape capture icon changes only
     * through the color filters in the two button-state methods.
     */
    public void setCapPicImage(boolean isEnable)
    {
        if (isEnable)
        {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        } else
        {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        }
    }

    /**
     * Portrait talk popup, created on the first showTianTalkView call and reused from then on.
     */
    private MdlgTianTalkView mdlgTianTalkView;

    /**
     * With true, the popup is created if needed and shown below the video area. With false, it is
     * only hidden and stays available for reuse.
     */
    public void showTianTalkView(boolean flag)
    {

        if (mdlgTianTalkView == null)
        {
            mdlgTianTalkView = new MdlgTianTalkView(context);
            mdlgTianTalkView.setDelegate(this);
        }
        if (flag)
        {
            // If the platform has no status_bar_height dimension, the value stays -1, and the
            // subtraction below then adds one pixel.
            int statusBarHeight = -1;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            // The popup fills the space between the bottom of the video area and the bottom of the
            // screen. For example, a 1920px screen, a content bottom at 1150px and a 60px status
            // bar give 1920 - 1150 - 60 = 710px.
            int height = ScreenUtils.getScreenHeight(context) - layoutContent.getBottom() - statusBarHeight;
            mdlgTianTalkView.showPop(layoutContent, height);
        } else
        {
            if (mdlgTianTalkView != null)
            {
                mdlgTianTalkView.hidePop();
            }
        }

    }

    /**
     * Landscape talk panel. Each showHorTianTalk call replaces it with a new one,
     * onClickHorTianTouchClosePop clears it, and setAreaView updates it only while it is set.
     */
    private HorVideoTianTalkView horVideoTianTalkView;

    /**
     * Removes any earlier panel before adding the new one, so the right-hand area never holds two
     * panels. The video surface is disabled while the panel is open.
     */
    public void showHorTianTalk()
    {
        horVideoTianTalkView = new HorVideoTianTalkView(context);
        horVideoTianTalkView.setDelegate(this);

        horRightLL.removeAllViews();
        horRightLL.addView(horVideoTianTalkView);

        showHorRightView();
        setClickAble(false);
    }

    /**
     * Splits the screen between the video and the panel. For example, on a 1920x1080 screen the
     * video becomes 1280x1080, the panel 640x1080, and the close button starts at 1280px minus
     * 50dp, inside the right edge of the video.
     */
    private void showHorRightView()
    {
        horRightLL.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams playViewLayoutParams = playView.getLayoutParams();
        playViewLayoutParams.width = ScreenUtils.getScreenWidth(context) * 2 / 3;
        playViewLayoutParams.height = ScreenUtils.getScreenHeight(context);
        playView.setLayoutParams(playViewLayoutParams);

        ViewGroup.LayoutParams horRightLLLayoutParams = horRightLL.getLayoutParams();
        horRightLLLayoutParams.width = ScreenUtils.getScreenWidth(context) * 1 / 3;
        horRightLLLayoutParams.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(horRightLLLayoutParams);
        closeTalk_Land.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams imgcloseTalk_LandParams = (RelativeLayout.LayoutParams) closeTalk_Land.getLayoutParams();
        imgcloseTalk_LandParams.setMarginStart(ScreenUtils.getScreenWidth(context) * 2 / 3 - DensityUtil.dip2px(context, 50));
        closeTalk_Land.setLayoutParams(imgcloseTalk_LandParams);
    }

    /**
     * Called both when the landscape panel closes and from toPort. It notifies the delegate,
     * re-enables the surface and lets the video return to its wrapped size.
     */
    public void hideHorRightView()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkClose();
        }
        setClickAble(true);
        horRightLL.setVisibility(View.GONE);

        ViewGroup.LayoutParams playViewLayoutParams = playView.getLayoutParams();
        playViewLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        playViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        playView.setLayoutParams(playViewLayoutParams);

        horRightLL.setVisibility(View.GONE);

        ViewGroup.LayoutParams horRightLLLayoutParams = horRightLL.getLayoutParams();
        // The panel is given full-screen size even though it is hidden; showHorRightView sets the
        // one-third width again before the panel is next shown.
        horRightLLLayoutParams.width = ScreenUtils.getScreenWidth(context);
        horRightLLLayoutParams.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(horRightLLLayoutParams);
        closeTalk_Land.setVisibility(View.GONE);


    }

    /**
     * Does nothing if the portrait popup has never been created.
     */
    public void closeTianTalkView()
    {
        if (mdlgTianTalkView != null)
        {
            mdlgTianTalkView.hidePop();
        }

    }

    /**
     * Returns false before the first showTianTalkView call, because no popup exists yet.
     */
    public boolean isTianTalkShow()
    {
        return mdlgTianTalkView != null ? mdlgTianTalkView.isShowCutVideoView() : false;
    }

    /**
     * Toggles the text labels under the portrait icons, plus the labels in whichever talk views
     * currently exist; a talk view created later is not updated by an earlier call.
     */
    public void setAreaView(boolean flag)
    {
        if (flag)
        {
            txtRate_Port.setVisibility(View.VISIBLE);
            txtRecorder_Port.setVisibility(View.VISIBLE);
            textTalk_Port.setVisibility(View.VISIBLE);
            txtPicture_Port.setVisibility(View.VISIBLE);
            txtVoice_Port.setVisibility(View.VISIBLE);
            if (mdlgTianTalkView != null)
            {
                mdlgTianTalkView.showText();
            }
            if (horVideoTianTalkView != null)
            {
                horVideoTianTalkView.showText();
            }

        } else
        {
            txtRate_Port.setVisibility(View.GONE);
            txtRecorder_Port.setVisibility(View.GONE);
            textTalk_Port.setVisibility(View.GONE);
            txtPicture_Port.setVisibility(View.GONE);
            txtVoice_Port.setVisibility(View.GONE);
            if (mdlgTianTalkView != null)
            {
                mdlgTianTalkView.hideText();
            }
            if (horVideoTianTalkView != null)
            {
                horVideoTianTalkView.hideText();
            }


        }
    }

    /**
     * In the off branch the second setColorFilter replaces the first, so the landscape talk icon
     * ends with the pressed-button tint.
     */
    public void setTalkImage(boolean isTalking)
    {
        if (isTalking)
        {
            imgTalk_Port.setImageResource(R.drawable.video_img_speaking_new);
            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_press);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            textTalk_Port.setText(R.string.videoplay_talking);
            textTalk_Port.setTextColor(getResources().getColor(R.color.device_state_online));
        } else
        {
            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

            imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);
            textTalk_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            textTalk_Port.setText(R.string.device_video_play_talk);
        }
    }

    /**
     * Switches the recording look in both orientations and shows the red marker while recording.
     * As in setTalkImage, the second color filter in the off branch is the one that stays.
     */
    public void setRecorderImage(boolean isRecording)
    {
        if (isRecording)
        {
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            imgRecorder_Land.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            txtRecorder_Port.setText(R.string.device_remoteplay_recording);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.red));
            imgRedPoint.setVisibility(View.VISIBLE);
        } else
        {
            imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtRecorder_Port.setText(R.string.device_remoteplay_record);
            imgRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * true selects the HD icon and label and false the SD ones, in both orientations at once.
     */
    public void setRateImage(boolean rateOn)
    {
        if (rateOn)
        {
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            txtRate_Port.setText(R.string.device_remoteplay_hd);
        } else
        {
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            txtRate_Port.setText(R.string.device_remoteplay_sd);
        }
    }

    /**
     * Makes the overlay visible before starting the animation; onSetAnimationEnd hides it when the
     * animation finishes.
     */
    public void showFlashViewAnimator()
    {
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    /**
     * Hides the overlay whatever index the animation reports.
     */
    @Override
    public void onSetAnimationEnd(int index)
    {
        flashView.setVisibility(View.GONE);
    }


    /**
     * The portrait and landscape talk views forward their touch events to the same delegate
     * methods, so the call alone does not tell the delegate which orientation it came from.
     */
    @Override
    public void onTianTouchDown()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianTouchCannel()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkCannel();
        }
    }

    @Override
    public void onClickTianTouchClosePop()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkClose();
        }
    }

    @Override
    public void onHorTianTouchDown()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianHorTouchCannel()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkCannel();
        }
    }

    /**
     * Clearing the reference keeps setAreaView from touching a removed panel, and the next
     * showHorTianTalk creates a new one. hideHorRightView sends onTouchTianTalkClose again when a
     * delegate is set.
     */
    @Override
    public void onClickHorTianTouchClosePop()
    {
        if (null != delegate)
        {
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkClose();
        }
        horVideoTianTalkView = null;
        hideHorRightView();
    }

    /**
     * isSurfaceCreated is set to true here and again on surfaceChanged, and set to false only on
     * surfaceDestroyed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        isSurfaceCreated = true;
    }

    /**
     * After this, the surface returned by getSurfaceView can no longer be drawn on until it is
     * created again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        isSurfaceCreated = false;
    }

    /**
     * Actions this view reports to its owner. The click actions come from onClickListener, and the
     * talk events from the portrait and landscape talk callbacks.
     */
    public interface MfrmPublicLiveViewDelegate
    {
        void onClickPlayview();

        void onClickTalk();

        void onClickVoice();

        void onClickPicture();

        void onClickRecorder();

        void onClickRate();

        void onClickBack();

        void onClick2Land();

        void onClick2Port();

        //点击录像回放
        void onClickPlayback();

        /**
         * Sent from the touch-down callbacks of both the portrait popup and the landscape panel.
         */
        void onTouchTianTalkDown();

        /**
         * Sent from the cancel callbacks of both the portrait popup and the landscape panel.
         */
        void onTouchTianTalkCannel();

        /**
         * Sent by hideHorRightView, onClickTianTouchClosePop and onClickHorTianTouchClosePop, so
         * one close can reach the delegate more than once.
         */
        void onTouchTianTalkClose();
    }

    /**
     * Looked up in initViews and public so the owner can drive it; this class does not otherwise
     * touch it.
     */
    public CircleProgressBarView previewCircle;

    /**
     * Starts false and follows the SurfaceHolder callbacks above.
     */
    public boolean isSurfaceCreated;

}
