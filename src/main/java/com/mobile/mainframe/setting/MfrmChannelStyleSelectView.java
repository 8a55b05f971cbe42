/*
 * A view holding three clickable rows, for the number, name and thumbnail channel styles.
 * setInflate inflates the layout into this view, initViews looks up the three rows, and
 * addListener makes this view their click listener. onClickListener maps each row's id to one
 * delegate callback, and skips the call when the delegate does not implement
 * MfrmChannelStyleSelectViewDalegate.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

/**
 * 频道显示风格
 *
 */
public class MfrmChannelStyleSelectView extends BaseView {


    /**
     * 初始化
     */
    public MfrmChannelStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflated with this view as root, so the layout's children become children of this view
        // and initViews can find them with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.activity_channel_style_view, this);

    }


    private LinearLayout channelNumLL;
    private LinearLayout channelNamell;
    private LinearLayout channelThumbnailLL;

    @Override
    protected void initViews() {

        channelNumLL = (LinearLayout) findViewById(R.id.ll_channel_style_number);
        channelNamell = (LinearLayout) findViewById(R.id.ll_channel_style_name);
        channelThumbnailLL = (LinearLayout) findViewById(R.id.ll_channel_style_thumbnail);

    }

    @Override
    protected void addListener() {
        channelNumLL.setOnClickListener(this);
        channelNamell.setOnClickListener(this);
        channelThumbnailLL.setOnClickListener(this);

    }


    @Override
    public void initData(Object... values) {

    }


    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.ll_channel_style_number:
                // Because of the instanceof check, a null delegate or one of another type turns
                // the tap into a no-op instead of an exception.
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate) {
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelNum();
                }
                break;
            case R.id.ll_channel_style_name:
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate) {
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelName();
                }
                break;
            case R.id.ll_channel_style_thumbnail:
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate) {
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelThumbnail();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 委托接口
     */
    public interface MfrmChannelStyleSelectViewDalegate {

        /**
         * Implemented by MfrmChannelStyleSelectController, which turns each callback into a style
         * constant in its result intent.
         */
        void onClickChannelNum();

        void onClickChannelName();

        void onClickChannelThumbnail();
    }


}
