/*
 * Wraps a drop-down popup holding a list of Host entries. The caller fills it with updateHostlist
 * and shows it under an anchor view. The tapped Host is handed to a delegate, after which the
 * popup closes itself. The adapter is created on the first non-null list and updated in place
 * afterwards.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面设置登陆设备选择列表弹窗
 * 
 */

public class MdlgSettingLoginDeviceView implements AdapterView.OnItemClickListener {
    private LinearLayout linearLayout;
    private PopupWindow myDeviceListPopupWindow;
    private ListView myDeviceListView;
    /**
     * Starts empty, so onItemClick has a list to check before any update; each updateHostlist
     * replaces it by reference.
     */
    private List<Host> hostlist = new ArrayList<Host>();
    private MyDeviceAdapter myDeviceAdapter;
    private MdlgSettingLoginDeviceViewDelegate delegate;
    private Context context;

    public MdlgSettingLoginDeviceView(Context context) {
        this.context = context;
        initViews();
        addListener();
    }

    private void initViews() {
        this.linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dlg_setting_login_my_device_view, null);
        this.myDeviceListView = (ListView) this.linearLayout.findViewById(R.id.lv_setting_my_device);
        // Full width and as tall as the list content, unless setPopuwindowsWidth changes the
        // width.
        myDeviceListPopupWindow = new PopupWindow(this.linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myDeviceListPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the list close the popup.
        myDeviceListPopupWindow.setOutsideTouchable(true);
        myDeviceListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        myDeviceListView.setOnItemClickListener(this);
    }

    public void showPopuwindow(View parent) {
        // Places the popup directly below the anchor view.
        this.myDeviceListPopupWindow.showAsDropDown(parent);
    }

    public void setPopuwindowsWidth(int width) {
        this.myDeviceListPopupWindow.setWidth(width);
    }

    public void updateHostlist(List<Host> hostlist) {
        // A null list is logged and ignored, keeping the previous entries on screen.
        if (null == hostlist) {
            L.e("hostlist == null");
            return;
        }
        this.hostlist = hostlist;
        if (null == this.myDeviceAdapter) {
            this.myDeviceAdapter = new MyDeviceAdapter(context, hostlist);
            this.myDeviceListView.setAdapter(myDeviceAdapter);
        } else {
            this.myDeviceAdapter.updataList(hostlist);
            this.myDeviceAdapter.notifyDataSetChanged();
        }
    }

    public void dissPopuwindow() {
        if (null != this.myDeviceListPopupWindow) {
            this.myDeviceListPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position beyond the stored list is logged and ignored, and the popup stays open.
        if (null == this.hostlist || position >= this.hostlist.size()) {
            L.e("hostlist == null || poistion >= this.hostlist.size()");
            return;
        }

        // setDelegate must have been called before a row is tapped, since the delegate is used
        // without a null check. The popup closes only after the delegate returns.
        this.delegate.onClickMyDeviceListItem(this.hostlist.get(position));
        dissPopuwindow();
    }
    
    public PopupWindow getPopupWindow(){
    	return myDeviceListPopupWindow;
    }

    public void setDelegate(MdlgSettingLoginDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MdlgSettingLoginDeviceViewDelegate {
        public void onClickMyDeviceListItem(Host host);
    }
}
