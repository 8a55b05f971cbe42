/*
 * Feeds a ListView one text row per string of the list it holds. updataList swaps that list, and
 * getCount, getItem and getView all read whichever list is current.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the feedback screen's module picker: one name each.
 */
public class FunctionalModuleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> list;

    public FunctionalModuleAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        updataList(list);
    }

    /**
     * Keeps the list given, not a copy. The caller redraws.
     */
    public void updataList(List<String> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and only its text is set again below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}
