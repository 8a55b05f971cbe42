/*
 * Compound view for the search-failed screen. The constructor inflates the layout into this view,
 * looks up the back icon and the two buttons, and attaches listeners, so the view is ready as soon
 * as it is built. Each tap is forwarded to the registered SearchDevFailGuideDelegate as cancel,
 * check-reset or retry.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;

/**
 * 类功能描述：搜索设备失败提示流程
 */

public class MfrmSmartSearchDevFailGuide extends LinearLayout {
    private View view;
    private ImageView imgBack;
    private Button checkResetBtn;
    private Button retryBtn;
    private SearchDevFailGuideDelegate searchDevFailGuideDelegate;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MfrmSmartSearchDevFailGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout to this LinearLayout, so
        // findViewById in initVaraible finds its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_searchdevfailguide, this);
        initVaraible();
        addListener();
    }

    private void initVaraible() {
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
        checkResetBtn = (Button) findViewById(R.id.checkResetBtn);
        retryBtn = (Button) findViewById(R.id.retryBtn);
    }

    private void addListener() {
        imgBack.setOnClickListener(new onClick());
        checkResetBtn.setOnClickListener(new onClick());
        retryBtn.setOnClickListener(new onClick());
    }

    /**
     * Must be called before the user can tap, because onClick calls the delegate without a null
     * check.
     */
    public void setDelegate(SearchDevFailGuideDelegate delegate) {
        this.searchDevFailGuideDelegate = delegate;
    }


    /**
     * One class serves all three buttons and picks the delegate method by view id; an unmatched id
     * does nothing.
     */
    private class onClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancelImgBtn:
                    searchDevFailGuideDelegate.onClickCancel();
                    break;
                case R.id.checkResetBtn:
                    searchDevFailGuideDelegate.onClickCheckRest();
                    break;
                case R.id.retryBtn:
                    searchDevFailGuideDelegate.onClickRetry();
                    break;

            }
        }
    }

    public interface SearchDevFailGuideDelegate {
        public void onClickCancel();

        public void onClickCheckRest();

        public void onClickRetry();
    }
}
