/*
 * Shows the signed-in devices as a list with a count line and an empty-state panel. The owner
 * passes a device list to showData, which picks the empty or filled look, updates the count and
 * then creates or refreshes the list adapter. Back clicks and each row's cancel request are passed
 * to the view's delegate, but only when it implements UserDeviceManagerViewDelegate; otherwise
 * they are dropped.
 */
package com.mobile.mainframe.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class UserDeviceManagerView extends BaseView implements UserDeviceManagerAdapter.UserDeviceManagerAdapterDelegate {

    private TextView mineDeviceCountTxt; //我的设备数量
    private ImageView backImg;
    private ListView mineDeviceListView;
    public CircleProgressBarView mineDeviceCircleView;
    private LinearLayout noDataLL;

    /**
     * Holds the last non-null list given to showData; the adapter is built on this list the first
     * time.
     */
    private List<UserDevice> userDevices;
    private UserDeviceManagerAdapter adapter;

    public UserDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mine_device_manager_view, this);
    }

    @Override
    public void initData(Object... value) {

    }

    @Override
    protected void initViews() {
        mineDeviceCountTxt=(TextView)findViewById(R.id.txt_mine_device_count);
        backImg=(ImageView)findViewById(R.id.img_back);
        mineDeviceListView=(ListView)findViewById(R.id.lv_mine_device);
        mineDeviceCircleView = (CircleProgressBarView) findViewById(R.id.login_device_circle);
        noDataLL=(LinearLayout)findViewById(R.id.ll_no_data);

        // The count line reads zero until showData supplies a non-empty list.
        setDeviceCountTxt(0);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /**
     * A null list shows the empty state and leaves the stored list, the adapter and the count text
     * as they were. An empty list shows the empty state and a zero count, but it still goes to the
     * adapter, so the rows that were showing are cleared.
     */
    public void showData(List<UserDevice> userDeviceList) {
        if (userDeviceList == null) {
            setNoDataView(true);
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            this.userDevices = userDeviceList;
            if (this.userDevices.size() > 0) {
                setNoDataView(false);
                setDeviceCountTxt(this.userDevices.size());
                mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                setNoDataView(true);
                setDeviceCountTxt(0);
                mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            // The adapter and its delegate are set up once, on the first non-null list; later
            // lists reuse the same adapter and tell it to redraw.
            if (adapter == null) {
                adapter= new UserDeviceManagerAdapter(context,this.userDevices);
                mineDeviceListView.setAdapter(adapter);
                adapter.setDelegate(this);
            } else {
                adapter.updataList(userDeviceList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setNoDataView(boolean showNoDataView) {
        if (showNoDataView) {
            noDataLL.setVisibility(VISIBLE);
        } else {
            noDataLL.setVisibility(GONE);
        }
    }

    public void setDeviceCountTxt(int countNum) {
        // Joins three string resources around the number, so a count of 3 gives the first two
        // strings, then "3", then the third string.
        mineDeviceCountTxt.setText(getResources().getString(R.string.user_login_device)+getResources().getString(R.string.device_update_progress_unit1)+countNum+getResources().getString(R.string.pt_device_list_title_right));
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back click is ignored when no delegate is set or the delegate lacks this
                // interface.
                if (delegate instanceof UserDeviceManagerViewDelegate) {
                    ((UserDeviceManagerViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCancel(UserDevice userDevice) {
        if (delegate instanceof UserDeviceManagerViewDelegate) {
            ((UserDeviceManagerViewDelegate) delegate).onClickCancel(userDevice);
        }
    }

    public interface UserDeviceManagerViewDelegate {
        void onClickBack();
        void onClickCancel(UserDevice userDevice);
    }

}
