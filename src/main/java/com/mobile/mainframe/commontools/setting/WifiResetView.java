/*
 * Inflates the layout for the device-reset instruction step and shows its image through Glide. It
 * routes three taps to a WifiSettingDeleget.WifiRestView: the back area to onClickBack, the next
 * row to onClickNext, and the middle text to onClickRest. The owning activity sets the delegate
 * after finding the view. initData has no content here, so every text comes from the layout.
 */
package com.mobile.mainframe.commontools.setting;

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
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiResetView extends BaseView {

	private TextView mMiddleTxtWifi, mSettingTopTxtWifi, mSettingBottomTxtWifi,title;
	private ImageView mMiddleImgWifi;
	private RelativeLayout mWifiBackRl;
	private LinearLayout mWifiSettingNextLin;
	private WifiSettingDeleget.WifiRestView deleget;

	public void setDeleget(WifiSettingDeleget.WifiRestView deleget){
		this.deleget = deleget;
	}
	public WifiResetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest, this);
	}

	@Override
	public void initData(Object... datas) {

	}

	@Override
	protected void initViews() {
		mWifiBackRl = (RelativeLayout)findViewById(R.id.rl_wifi_back);
		mSettingTopTxtWifi = (TextView)findViewById(R.id.wifi_setting_top_txt);
		mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
		mMiddleTxtWifi = (TextView)findViewById(R.id.wifi_middle_txt);
		mSettingBottomTxtWifi = (TextView)findViewById(R.id.wifi_setting_bottom_txt);
		mWifiSettingNextLin = (LinearLayout)findViewById(R.id.lin_wifi_setting_next);
		title = (TextView)findViewById(R.id.wifi_title_txt);
		// DiskCacheStrategy.SOURCE makes Glide keep the original source data in its disk cache
		// instead of resized copies.
		Glide.with(context).load(R.mipmap.wifi_rest_qiang).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);
		initData();
	}

	@Override
	protected void addListener() {
		mWifiBackRl.setOnClickListener(this);
		mWifiSettingNextLin.setOnClickListener(this);
		// The middle text is clickable too, which gives this screen a third action, the reset
		// path, besides back and next.
		mMiddleTxtWifi.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
        // With no delegate, none of the three taps does anything.
        if(deleget != null){
            switch (v.getId()){
                case R.id.rl_wifi_back:
                    deleget.onClickBack();
                    break;
                case R.id.lin_wifi_setting_next:
                    deleget.onClickNext();
                    break;
                case R.id.wifi_middle_txt:
                    deleget.onClickRest();
                    break;
                default:
	                break;
            }
        }
	}

}
