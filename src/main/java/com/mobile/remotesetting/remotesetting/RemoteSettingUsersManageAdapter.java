/*
 * Binds UserManagementParam entries to rows that hold a user name and a tick image, and reuses
 * rows through a ViewHolder in the row tag. Both child views carry the row position as their own
 * tag and share the adapter as click listener. onClick tells them apart by view id: the tick
 * toggles the select flag, and the name passes the user and position to the delegate. updataList
 * swaps the list reference without redrawing, so the rows follow the new data only after
 * notifyDataSetChanged.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * Lists the device's users. The tick on a row marks it for deletion; tapping the name asks the
 * delegate to change that user's password.
 */
public class RemoteSettingUsersManageAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<UserManagementParam> list;
    /**
     * Optional. While it is null, taps on a name do nothing.
     */
    private RemoteSettingUsersManageAdapterDelegate delegate;

    public RemoteSettingUsersManageAdapter(Context context, List<UserManagementParam> list) {
        this.context = context;
        this.list = list;
    }

    public void updataList(List<UserManagementParam> list) {
        this.list = list;
    }

    public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.remotesetting_usersmanage_item, null);
            holder = new ViewHolder();
            holder.userNameText = (TextView) view.findViewById(R.id.txt_usersmanage_item_name);
            holder.selectImg = (ImageView) view.findViewById(R.id.img_usersmanage_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserManagementParam user = list.get(position);
        holder.userNameText.setText(user.getUsername());
        holder.selectImg.setImageResource(user.isSelect() ? R.drawable.img_channel_select : R.drawable.img_channel_normal);
        // Both views carry the row position, which onClick reads back.
        holder.userNameText.setTag(position);
        holder.selectImg.setTag(position);
        holder.userNameText.setOnClickListener(this);
        holder.selectImg.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The plain tag of these child views holds the Integer position. The row's own tag holds
        // the ViewHolder.
        int position = (Integer) v.getTag();
        // Ignores a stale position, e.g. 4 after the list shrank to 2 entries, and a null list.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        UserManagementParam user = list.get(position);
        int id = v.getId();
        if (id == R.id.img_usersmanage_item_select) {
            user.setSelect(!user.isSelect());
            // Redraws so the tick image matches the flag just flipped.
            notifyDataSetChanged();
        } else if (id == R.id.txt_usersmanage_item_name) {
            if (delegate != null) {
                // The position lets the delegate find the same entry in its own copy of the list.
                delegate.onClickModifyUserPassword(user, position);
            }
        }
    }

    private static class ViewHolder {
        TextView userNameText;
        ImageView selectImg;
    }

    public interface RemoteSettingUsersManageAdapterDelegate {
        void onClickModifyUserPassword(UserManagementParam userManagementParam, int position);
    }
}
