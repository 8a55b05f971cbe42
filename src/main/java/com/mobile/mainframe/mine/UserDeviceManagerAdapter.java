/*
 * Backs the login-device list. Each row shows the device name, model and last login time, and
 * either marks the current device or offers a cancel button. The list is held by reference. A tap
 * on cancel is mapped back to its UserDevice through the row position stored on the button, then
 * passed to the delegate set by setDelegate.
 */
package com.mobile.mainframe.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.List;

public class UserDeviceManagerAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<UserDevice> userDevices;
    private UserDeviceManagerAdapterDelegate delegate;

    public UserDeviceManagerAdapter(Context context, List<UserDevice> userDevices) {
        this.context = context;
        this.userDevices = userDevices;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing.
        return userDevices == null ? 0 : userDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return userDevices == null ? null : userDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position.
        return userDevices == null ? 0 : i;
    }

    /**
     * Only swaps the reference; the list redraws with the new data after notifyDataSetChanged is
     * called.
     */
    public void updataList(List<UserDevice> userDevices) {
        this.userDevices = userDevices;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A new row is inflated once and its TextViews are cached in a ViewHolder stored as the
        // row's tag; a recycled row gets the holder back from the tag instead of searching again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.login_device_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mineDeviceAccountTxt = (TextView) view.findViewById(R.id.txt_login_device_account);
            viewHolder.curDeviceTxt = (TextView) view.findViewById(R.id.txt_cur_device);
            viewHolder.loginDeviceTypeTxt = (TextView) view.findViewById(R.id.txt_login_device_type);
            viewHolder.lastLoginTimeTxt = (TextView) view.findViewById(R.id.txt_last_login_time);
            viewHolder.cancelTxt = (TextView) view.findViewById(R.id.txt_cancel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final UserDevice userDevice = userDevices.get(i);
        // Both visibilities are set on every bind because a recycled row keeps the state of the
        // device it showed before; the current device never offers cancel.
        if (userDevice.isCurDevice()) {
            viewHolder.curDeviceTxt.setVisibility(View.VISIBLE);
            viewHolder.cancelTxt.setVisibility(View.GONE);
        } else {
            viewHolder.curDeviceTxt.setVisibility(View.GONE);
            viewHolder.cancelTxt.setVisibility(View.VISIBLE);
        }
        viewHolder.mineDeviceAccountTxt.setText(userDevice.getPhoneName());
        // The label text comes from resources with the value appended, so a null model or time
        // shows as the label followed by null.
        viewHolder.loginDeviceTypeTxt.setText(context.getResources().getString(R.string.user_phone_model) + userDevice.getPhoneModel());
        viewHolder.lastLoginTimeTxt.setText(context.getResources().getString(R.string.user_last_login) + userDevice.getLastLoginTime());
        // The position is stored on every bind so a recycled button points at the row it now
        // shows; onClick reads it back as an Integer.
        viewHolder.cancelTxt.setTag(i);
        viewHolder.cancelTxt.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // Without a delegate the tap is ignored.
                if (null != delegate) {
                    delegate.onClickCancel(userDevices.get((Integer) view.getTag()));
                }
                break;
        }
    }

    public void setDelegate(UserDeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    private class ViewHolder {
        TextView mineDeviceAccountTxt;
        TextView curDeviceTxt;
        TextView loginDeviceTypeTxt;
        TextView lastLoginTimeTxt;
        TextView cancelTxt;
    }

    public interface UserDeviceManagerAdapterDelegate {
        void onClickCancel(UserDevice userDevice);
    }
}
