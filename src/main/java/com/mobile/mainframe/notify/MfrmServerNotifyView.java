/*
 * Displays a notice title and body inside a SmartScrollView, with a bottom bar (rlBottom) that is
 * visible only while the body may extend below the visible area. setView sets the bar's first
 * state by comparing the body's height with the scroll view's height, which is valid only after
 * layout. After that, scroll callbacks hide the bar at the bottom and restore it at the top when
 * the body overflows. The confirm icon forwards to a MfrmServerNotifyViewDelegate.
 */
package com.mobile.mainframe.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmServerNotifyView extends BaseView implements SmartScrollView.ISmartScrollChangedListener
{

    private ImageView serverSure;
    private TextView txtServerNotifyTitle;
    private TextView txtServerNotifyInfo;
    private SmartScrollView scrollView;
    private RelativeLayout rlBottom;
    public MfrmServerNotifyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view  = LayoutInflater.from(context).inflate(R.layout.activity_server_notify_view, this);
    }

    @Override
    public void initData(Object... params)
    {

    }
    
    public void setServerView(String title, String info)
    {
        // If either string is null or empty, neither text is set and both views keep their layout
        // defaults.
        if (title == null || "".equals(title) || info == null || "".equals(info))
        {
            return;
        }
        txtServerNotifyTitle.setText(title);
        txtServerNotifyInfo.setText(info);

    }

    @Override
    protected void initViews()
    {
        serverSure = (ImageView) this.findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle = (TextView) this.findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo = (TextView) this.findViewById(R.id.txt_server_notify_info);
        scrollView = (SmartScrollView)this.findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout)this.findViewById(R.id.rl_bottom);
    }
    
    public void setView()
    {
        // For example, a 1200 px body in an 800 px scroll view shows the bar, while a 600 px body
        // hides it. Before layout both heights are 0, which would hide the bar.
        if (txtServerNotifyInfo.getHeight() <= scrollView.getHeight())
        {
            rlBottom.setVisibility(View.GONE);
        }else{
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void addListener() 
    {
        serverSure.setOnClickListener(this);
        // This view receives its own scroll-to-top and scroll-to-bottom callbacks.
        scrollView.setScanScrollChangedListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId()) 
        {
            case R.id.img_server_notify_sure:
                if (delegate instanceof MfrmServerNotifyViewDelegate) 
                {
                    ((MfrmServerNotifyViewDelegate)delegate).onClickSure();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Implemented by the controller hosting the notice, which decides what confirming does.
     */
    public interface MfrmServerNotifyViewDelegate
    {  
        public void onClickSure();
    }

    @Override
    public void onScrolledToBottom()
    {
        // At the bottom there is nothing more to read, so the bar always hides.
        rlBottom.setVisibility(View.GONE);
    }

    @Override
    public void onScrolledToTop()
    {
        // The height check keeps the bar hidden for a body that fits without scrolling, even if a
        // top callback arrives.
        if (txtServerNotifyInfo.getHeight() > scrollView.getHeight())
        {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }
    
    
}
