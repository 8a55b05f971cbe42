/*
 * Shows a preset or cruise control panel in a popup window. The panel inflates its own layout and
 * uses itself as the popup's content. `showStreamView` chooses the mode, sets the labels and
 * disables both buttons. Picking a list row stores a 1-based index and enables the buttons. A
 * button press then sends a fixed command code, speed 3 and that index to the delegate. Call
 * `setDelegate`, `setDataList` and `showStreamView` before the user touches the list or the
 * buttons, because `onItemClick` and `onClick` read the state those calls set.
 */
package com.mobile.device.video;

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

import java.util.List;

public class VideoPresettingSettingView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected View view;

    protected PopupWindow videoParamPopupWindow;

    private Button startBtn, stopBtn;

    private ListView presettingList;

    private MfrmPresettingAdapter presettingAdapter;

    /**
     * Index of the selected row, counted from 1, as sent to the delegate. It stays 0 until a row
     * is picked.
     */
    private int position;


    private VideoPresettingSettingViewDelegate delegate;

    private ImageView backImg;

    private TextView titleTextView;

    private RelativeLayout presettingRl;

    public CircleProgressBarView circleProgressBarView;

    /**
     * Set only by `showStreamView`. It decides the labels in `onItemClick` and which delegate
     * method each button calls in `onClick`.
     */
    private Boolean isPresetting;

    /**
     * Sent as the speed argument with every delegate command. No shown code changes it.
     */
    private int normalSpeed = 3;


    public VideoPresettingSettingView(Context context) {
        super(context);
        // Because `this` is passed as the root, inflate attaches the layout to this view and
        // returns this view. The popup content set in `initView` is therefore this panel itself.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_presetting_settingscreen_view, this);
        initView(view);
        addListener();
    }

    private void initView(View v) {

        presettingRl = (RelativeLayout) findViewById(R.id.rtv_center_presetting);
        presettingList = (ListView) findViewById(R.id.presetting_listview);
        titleTextView = (TextView) findViewById(R.id.dlg_title);
        startBtn = (Button) findViewById(R.id.btnstart);
        stopBtn = (Button) findViewById(R.id.btnstop);

        backImg = (ImageView) findViewById(R.id.back_img);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // The window is neither focusable nor dismissed by outside touches. In the shown code it
        // closes only through the back image, `closeVideoPresettingView` or `hiddenStreamView`.
        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(v);
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        presettingList.setOnItemClickListener(this);
        startBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }


    /**
     * The first call creates the adapter and attaches it to the list. Later calls hand the new
     * list to the same adapter, so the list view keeps its adapter instance.
     */
    public void setDataList(List dataList) {
        if (presettingAdapter == null) {
            presettingAdapter = new MfrmPresettingAdapter(getContext(), dataList);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(dataList);
            presettingAdapter.notifyDataSetChanged();
        }

    }

    public void showCircleProgressBarView() {
        circleProgressBarView.showProgressBar();
    }

    public void hiddenCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();
    }

    public interface VideoPresettingSettingViewDelegate {

        void preSetting(int command, int speed, int position);

        void requestPresetting(int command, int speed, int position);

        void startCruise(int command, int speed, int position);

        void stopCruise(int command, int speed, int position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img: {
                videoParamPopupWindow.dismiss();
            }
            break;
            case R.id.btnstart: {
                // In preset mode the start button calls `preSetting` with 0x73. In cruise mode it
                // calls `startCruise` with 0x7c. Both pass the 1-based index from the last row
                // click.
                if (isPresetting) {
                    delegate.preSetting(0x73, normalSpeed, position);
                } else {
                    delegate.startCruise(0x7c, normalSpeed, position);
                }
            }
            break;

            case R.id.btnstop: {
                if (isPresetting) {
                    // The stop button sends 0x74 to `requestPresetting` in preset mode and 0x00 to
                    // `stopCruise` otherwise.
                    delegate.requestPresetting(0x74, normalSpeed, position);
                } else {
                    delegate.stopCruise(0x00, normalSpeed, position);
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gets the 0-based row for highlighting, while the delegate gets it plus one.
        // For example, tapping the third row gives the adapter 2 and the delegate 3.
        presettingAdapter.recordPosition(position);
        presettingAdapter.notifyDataSetChanged();

        this.position = position + 1;

        if (this.position == 0) {
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            startBtn.setEnabled(false);
            stopBtn.setEnabled(false);
        } else {
            // Labels are set again from the current mode before the buttons are enabled, so they
            // match the mode chosen in the last `showStreamView`.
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

    public void showStreamView(View PointAt, int mheight, int mwidth, int x, int y, boolean isPresetting, boolean isVertical) {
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

        // Both buttons stay disabled after every show until a row is clicked, because
        // `hiddenStreamView` does not reset `position`.
        startBtn.setEnabled(false);
        stopBtn.setEnabled(false);
        int windowX = 0;
        int windowY = 0;
        // For layouts where `LanguageUtil.isNeedTurn` is true, the x offset becomes the full
        // screen width. Only the landscape branch uses it; the vertical branch passes 0.
        if (LanguageUtil.isNeedTurn(getContext())){
            windowX = ScreenUtils.getScreenWidth(getContext());
        }
        // Vertical: the panel takes `mheight` in height and matches its parent's width (-1). The
        // popup is `mheight` by `mwidth`, anchored bottom centre on `PointAt`.
        if(isVertical){
            ViewGroup.LayoutParams requestLayoutParams = getLayoutParams();
            if (requestLayoutParams == null) {
                requestLayoutParams = new ViewGroup.LayoutParams(-1, -1);
            }
            requestLayoutParams.height = mheight;
            requestLayoutParams.width = -1;
            setLayoutParams(requestLayoutParams);
            videoParamPopupWindow.setHeight(mheight);
            videoParamPopupWindow.setWidth(mwidth);
            videoParamPopupWindow.showAtLocation(PointAt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, windowY);
        }else{
            // Landscape: the panel's layout params still get `mheight`, but the popup takes the
            // anchor's height and a third of the screen width. On a 1080-pixel-wide screen that is
            // 1080*1/3 = 360, anchored at the end edge and centred vertically.
            ViewGroup.LayoutParams requestLayoutParams = getLayoutParams();
            if (requestLayoutParams == null) {
                requestLayoutParams = new ViewGroup.LayoutParams(-1, -1);
            }
            requestLayoutParams.height = mheight;
            requestLayoutParams.width = -1;
            setLayoutParams(requestLayoutParams);
            videoParamPopupWindow.setHeight(PointAt.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()) * 1 / 3);
            videoParamPopupWindow.showAtLocation(PointAt, Gravity.END | Gravity.CENTER_VERTICAL, windowX, windowY);
        }
    }

    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }

    public void setDelegate(VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears the list highlight with -1 before dismissing. The adapter check covers a hide that
     * happens before `setDataList` has ever run.
     */
    public void hiddenStreamView() {
        if (presettingAdapter != null) {
            presettingAdapter.recordPosition(-1);
            presettingAdapter.notifyDataSetChanged();
        }
        if (videoParamPopupWindow != null) {
            videoParamPopupWindow.dismiss();
        }

    }

    public void setTitle(int titleId) {
        titleTextView.setText(getResources().getString(titleId));
    }
}
