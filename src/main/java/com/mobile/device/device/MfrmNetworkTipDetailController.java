/*
 * Opens a help page explaining why the network is unavailable, loading a bundled HTML file into
 * MfrmNetworkTipDetailView and closing when the view reports a back tap. Analytics page start and
 * end are reported on resume and pause.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

/**
 * @描述：点击网络不可用的提示详情
 */
public class MfrmNetworkTipDetailController extends BaseController implements MfrmNetworkTipDetailView.MfrmNetworkTipDetailViewDelegate{
    
    private MfrmNetworkTipDetailView mfrmNetworkTipDetailView;
    
    private String url;
    
    @Override
    protected void getBundleData() {
        
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_detailtip_controller);
        mfrmNetworkTipDetailView = (MfrmNetworkTipDetailView)findViewById(R.id.mfrmNetworkTipDetailView);
        mfrmNetworkTipDetailView.setDelegate(this);
        // Picks the page by locale country: "CN" loads the Chinese file, any other country, such
        // as "US" or "TW", loads the _en file.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            url = "file:///android_asset/guide/help_networkerror_tip.html";
        } else {
            url = "file:///android_asset/guide/help_networkerror_tip_en.html";
        }
        
        mfrmNetworkTipDetailView.loadLocalHtml(url);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The page end and the pause are reported every time the screen is paused.
        MobclickAgent.onPageEnd("\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void MainNotifyFun(int fd, int id, String buf, int len, Object user) {
        
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        
    }

    /**
     * The view calls this for its back control; finishing returns to the previous screen.
     */
    @Override
    public void onClickBack() {
        finish();
    }

}
