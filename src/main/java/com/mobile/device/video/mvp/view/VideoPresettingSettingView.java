/*
 * Shows a list of preset points or cruise routes in a popup and forwards the start and stop button
 * presses to a delegate. The layout is inflated into this LinearLayout, which then serves as the
 * popup's content, so showing or hiding the popup shows or hides this view. setDataList fills the
 * list and setDelegate supplies the receiver of the commands. showStreamView sets the mode and
 * opens the popup. A row tap records a 1-based position that every command carries. onClick reads
 * the mode, so showStreamView must have run before a button can be pressed.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.List;

public class VideoPresettingSettingView  extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;

    protected View view;
    protected PopupWindow videoParamPopupWindow;
    //适配器
    private MfrmPresettingAdapter presettingAdapter;
    private ListView presettingList;
    private Button startBtn;
    private ImageView backImg;
    private Button stopBtn;
    private TextView titleTextView;
    //请求进度
    public CircleProgressBarView circleProgressBarView;
    /**
     * 1-based index of the selected row, written by onItemClick and sent with every delegate
     * command; it stays 0 until a row is tapped.
     */
    private  int position;
    private RelativeLayout presettingRl;
    /**
     * Speed sent unchanged with every delegate command; nothing in this class modifies it.
     */
    private int normalSpeed = 3;
    /**
     * Chooses between preset mode (true) and cruise mode (false); it is null until showStreamView
     * assigns it.
     */
    private Boolean isPresetting;  //预设置的时候为true

    private VideoPlayContract.Views.VideoPresettingSettingViewDelegate delegate;
    public VideoPresettingSettingView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // view refers to this same object.
        view = inflater.inflate(R.layout.dlg_videoplay_presetting_settingscreen_view, this);

        // initView must come first because addListener attaches listeners to the widgets it looks
        // up.
        initView(view);
        addListener();
    }

    private void initView(View view)
    {
        presettingRl = (RelativeLayout) findViewById(R.id.rtv_center_presetting);
        presettingList = (ListView) findViewById(R.id.presetting_listview);
        titleTextView = (TextView) findViewById(R.id.dlg_title);
        startBtn = (Button) findViewById(R.id.btnstart);
        stopBtn = (Button) findViewById(R.id.btnstop);
        backImg = (ImageView) findViewById(R.id.back_img);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);
        // The popup is neither focusable nor outside-touchable, so touches outside it do not
        // dismiss it. Only the back image, closeVideoPresettingView or hiddenStreamView close it.
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

    }

    private void addListener()
    {
        presettingList.setOnItemClickListener(this);
        startBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setDataList(List list) {

        // The first call creates the adapter and binds it to the list. Later calls reuse the same
        // adapter and only swap its data.
        if (presettingAdapter == null) {
            presettingAdapter = new MfrmPresettingAdapter(getContext(), list);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(list);
            presettingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 开启旋转进度条
     */
    public void showCircleProgressBarView() {

        circleProgressBarView.showProgressBar();

    }

    /**
     * 结束旋转进度条
     */
    public void hiddenCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                videoParamPopupWindow.dismiss();
                break;
            case R.id.btnstart:
                // Each action passes its own fixed first argument to the delegate, followed by the
                // speed and the 1-based selected position.
                if (isPresetting) {
                    /*设置预设点*/
                    delegate.preSetting(115, normalSpeed, position);
                } else {
                    /*启动巡航*/
                    delegate.startCruise(124, normalSpeed, position);
                }
                break;
            case R.id.btnstop:
                if (isPresetting) {
                    /*调用预设点*/
                    delegate.requestPresetting(116, normalSpeed, position);
                } else {
                    /*停止巡航*/
                    delegate.stopCruise(0, normalSpeed, position);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the 0-based row so it can redraw the highlight; notifyDataSetChanged
        // triggers that redraw.
        presettingAdapter.recordPosition(position);
        presettingAdapter.notifyDataSetChanged();
        // Converts to the 1-based numbering the delegate expects: tapping the first row stores 1,
        // the third row stores 3.
        this.position = position + 1;
        if (this.position == 0) {
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            startBtn.setEnabled(false);
            stopBtn.setEnabled(false);
        } else {
            // Sets the labels again for the current mode and enables both buttons, which
            // showStreamView left disabled.
            if (isPresetting) {
                titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            } else {
                titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
                startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
                stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
            }
            startBtn.setEnabled(true);
            stopBtn.setEnabled(true);
        }
    }


    /**
     * 显示预设点/巡航视图
     */
    public void showStreamView(View view, int height, int width, int x, int y, boolean isPresetting, boolean isVertical) {
        // Stores the mode that onClick and onItemClick later branch on.
        this.isPresetting = isPresetting;
        if (isPresetting) {
            titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
        } else {
            titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
            startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
            stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
        }
        // The buttons stay disabled until a row is picked, so no command can be sent without a
        // position.
        startBtn.setEnabled(false);
        stopBtn.setEnabled(false);
        // Horizontal offset used only in the landscape branch: the full screen width from
        // ScreenUtils when LanguageUtil.isNeedTurn is true, otherwise 0.
        int screenOffset = 0;
        if (LanguageUtil.isNeedTurn(mContext)) {
            screenOffset = ScreenUtils.getScreenWidth(getContext());
        }

        if (isVertical) {
            ViewGroup.LayoutParams lpGroup = getLayoutParams();
            // getLayoutParams returns null while the view has no parent, so fresh params are
            // created before the height is set.
            if (lpGroup == null) {
                lpGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lpGroup.height = height;
            lpGroup.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lpGroup);
            // In portrait the popup takes the given height and width and sits at the bottom centre
            // of the anchor's window.
            videoParamPopupWindow.setHeight(height);
            videoParamPopupWindow.setWidth(width);
            videoParamPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ViewGroup.LayoutParams lpGroup = getLayoutParams();

            if (lpGroup == null) {
                lpGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lpGroup.height =  height;//根据父控件的高度设置预设点弹窗的高度
            lpGroup.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lpGroup);
            // In landscape the popup matches the anchor view's height and takes a third of the
            // screen width; for example, a 1920-pixel screen gives 640. It is placed at the end
            // edge, centred vertically.
            videoParamPopupWindow.setHeight(view.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()) * 1 / 3);
            videoParamPopupWindow.showAtLocation(view, Gravity.END | Gravity.CENTER_VERTICAL, screenOffset, 0);
        }

    }


    /**
     * 关闭预设置弹窗
     */
    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }

    public void setDelegate(VideoPlayContract.Views.VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 隐藏视图
     */
    public void hiddenStreamView() {

        // The adapter exists only after setDataList has run. Resetting the recorded row to -1
        // means no row is highlighted the next time the popup opens.
        if (presettingAdapter != null){
            presettingAdapter.recordPosition(-1);

            presettingAdapter.notifyDataSetChanged();
        }


        if (videoParamPopupWindow != null) {
            videoParamPopupWindow.dismiss();
        }
    }

    /**
     * //设置预设置或者设置巡航标题
     */
    public void setTitle(int TitleString){
        // TitleString is a string resource id, resolved through getResources.
        titleTextView.setText(getResources().getString(TitleString));
    }
}
