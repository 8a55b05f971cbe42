/*
 * Feeds a list view with favourite groups, one two-line row each: the group name above a channel
 * count. The list given to the constructor or to setFavouriteGroups/showFavoriteGroup is kept by
 * reference and read on every getCount and getView, so edits to it show at the next redraw.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.FavouriteGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favourite-group list: the group's name over its number of channels.
 */
public class FavoriteGroupListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<FavouriteGroup> favouriteGroups;

    public FavoriteGroupListAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
        this.inflater = LayoutInflater.from(context);
        setFavouriteGroups(favouriteGroups);
    }

    /**
     * Keeps the list given, not a copy. The caller redraws.
     */
    public void setFavouriteGroups(List<FavouriteGroup> favouriteGroups) {
        // A null list becomes an empty one, so getCount returns 0 and no other method has to check
        // for null.
        this.favouriteGroups = favouriteGroups == null ? new ArrayList<FavouriteGroup>() : favouriteGroups;
    }

    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroups) {
        setFavouriteGroups(favouriteGroups);
    }

    @Override
    public int getCount() {
        return favouriteGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so they follow the row and not the group when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        FavouriteGroup group = favouriteGroups.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getGroupName());
        // The loaded channels are counted when present; otherwise the stored count is shown. For
        // example, 4 loaded channels show "4" whatever getChannelCount says.
        int count = group.getChannels() != null ? group.getChannels().size() : group.getChannelCount();
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(count));
        return convertView;
    }
}
