/*
 * Custom layout that inflates a guide screen, shows an animated searching GIF and starts a
 * countdown as soon as it is built. Clicks on the back area and the help text go through one
 * listener to the delegate. When the countdown reaches zero the timer is cancelled, the counter is
 * reset to 60 and the delegate's onTime is called. setDelegate must be called before either path
 * runs, since both call the delegate directly.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;

import java.util.Timer;
import java.util.TimerTask;

public class MfrmNewSmartConCloudSuccGuide extends LinearLayout {

    private RelativeLayout backRL;
    private TextView newSmartConnectHelpTxt;
    private ImageView newSamrtSearchingImg;

    private Context context;
    private MfrmNewSmartConCloudSuccGuideDelegate cloudSuccguidDelegate;

    //定时器
    private Timer searchTimer;
    /**
     * Ticks left in the countdown, reset to 60 whenever the timer stops.
     */
    private int searchTime = 60;

    public MfrmNewSmartConCloudSuccGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.activity_new_cloud_successguide,this);

        initVaraible();
        addListener();
        startSearchTimer();
    }

    //开启定时器
    public void startSearchTimer() {
        // The null check keeps at most one timer running, so repeated calls while counting do
        // nothing.
        if (searchTimer == null) {
            searchTimer = new Timer();
            // The delay is 0, so the first decrement is immediate: tick one gives 59 and tick
            // sixty gives 0, about 59 seconds after start.
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    searchTime = searchTime - 1;
                    if (searchTime == 0) {
                        if (searchTimer != null) {
                            searchTimer.cancel();
                            searchTimer = null;
                        }
                        searchTime = 60;
                        // Runs on the Timer's background thread, not the UI thread.
                        cloudSuccguidDelegate.onTime();
                    }
                }
            }, 0, 1000);
        }
    }

    //关闭定时器
    public void stopTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        // Reset even when no timer was running, so the next start always counts a full 60 ticks.
        searchTime = 60;
    }

    //初始化变量
    private void initVaraible() {
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
        newSmartConnectHelpTxt = (TextView) findViewById(R.id.txt_new_smart_connect_help);
        newSamrtSearchingImg = (ImageView) findViewById(R.id.img_new_samrt_searching);
        // The placeholder shows until the GIF is decoded, and SOURCE caching keeps the original
        // data on disk.
        Glide.with(context).load(R.mipmap.new_samrt_searching).asGif().placeholder(R.drawable.new_samrt_searching_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(newSamrtSearchingImg);
    }

    //添加事件
    private void addListener() {
        backRL.setOnClickListener(new OnClick());
        newSmartConnectHelpTxt.setOnClickListener(new OnClick());
    }

    //设置代理
    public void setDelegate(MfrmNewSmartConCloudSuccGuideDelegate delegate){
        cloudSuccguidDelegate = delegate;
    }

    public interface MfrmNewSmartConCloudSuccGuideDelegate{
        void onClickCancle();
        void onClickDone();
        void onClickHelp();
        void onTime();
    }

    /**
     * Shared by both clickable views, which are told apart by view id.
     */
    private class OnClick implements OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_title_back:
                    cloudSuccguidDelegate.onClickCancle();
                    break;
                case R.id.txt_new_smart_connect_help:
                    cloudSuccguidDelegate.onClickHelp();
                    break;

                default:
                    break;
            }
        }
    }
}
