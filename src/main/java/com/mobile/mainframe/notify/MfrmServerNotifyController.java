/*
 * Activity that shows a server upgrade or maintenance notice built from the intent extras
 * ServerTitle, ServerInfo and ServerStatus. The title and info go to MfrmServerNotifyView, and
 * this activity acts as that view's delegate. Dismissing by the confirm icon or the back key
 * writes a status onto the running MainActivity and then finishes with a fade. Page tracking
 * through MobclickAgent starts in onResume and ends in onPause.
 */
package com.mobile.mainframe.notify;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class MfrmServerNotifyController extends BaseController implements MfrmServerNotifyView.MfrmServerNotifyViewDelegate
{
    private MfrmServerNotifyView mfrmServerNotifyView;

    private String serverTitle;
    private String serverInfo;
    private int serverStatus;
    /**
     * Ensures the layout-dependent bottom bar check runs only on the first focus gain, not each
     * time the window regains focus.
     */
    private boolean isBottomViewSet;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_server_notify_controller);
        mfrmServerNotifyView = (MfrmServerNotifyView) this.findViewById(R.id.mfrm_server_notfy_view);
        mfrmServerNotifyView.setDelegate(this);
        mfrmServerNotifyView.setServerView(serverTitle, serverInfo);
    }

    /**
     * View heights are only known after layout, so the bottom bar check runs once, when the window
     * first gains focus, rather than in onCreateFunc.
     */
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) 
    { 
        super.onWindowFocusChanged(hasFocus); 
        if (hasFocus && !isBottomViewSet)
        {
            isBottomViewSet = true;
            mfrmServerNotifyView.setView();
        }
    } 
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, or the page is not
        // tracked as one visit.
        MobclickAgent.onPageStart("服务器升级维护推送信息通知界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("服务器升级维护推送信息通知界面");
        MobclickAgent.onPause(this);  
    }
    
    @Override
    public void MessageNotify(long fd, String buf, int len, int user)
    {

    }

    @Override
    public void MainNotifyFun(int fd, int cid, String buf, int user, Object obj)
    {
    }

    @Override
    protected void getBundleData()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            serverTitle = extras.getString("ServerTitle");
            serverInfo = extras.getString("ServerInfo");
            // getInt yields 0 when the key is absent, which onClickSure treats like any value
            // other than 1.
            serverStatus = extras.getInt("ServerStatus");
        }
    }

    @Override
    public void onClickSure()
    {
        // Status 1 is passed on as 1, and every other value becomes 2; for example, a missing
        // extra (0) or 3 both set 2.
        if (serverStatus == 1)
        {
            if (MainActivity.getInstanceActivity() != null)
            {
                MainActivity.getInstanceActivity().serverStatus = 1;
            }
        }
        else
        {
            if (MainActivity.getInstanceActivity() != null)
            {
                MainActivity.getInstanceActivity().serverStatus = 2;
            }
        }
        finish();
        // Replaces the default closing animation and must follow finish to apply to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed through onClickSure, so the status is recorded exactly as with the
        // confirm icon; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onClickSure();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
