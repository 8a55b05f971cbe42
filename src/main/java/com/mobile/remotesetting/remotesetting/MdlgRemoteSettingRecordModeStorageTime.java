package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 录像配置 -模式配置 -存储时间
 * Offers storage times of 1 to 30 (the unit is the one the record mode screen shows beside the
 * value). A tap returns result code 20 with the value under "StrageTime".
 */
public class MdlgRemoteSettingRecordModeStorageTime extends Activity implements AdapterView.OnItemClickListener {
    private static final int STRAGE_TIME = 20;
    private static final int MAX_STORAGE_TIME = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer[] times = new Integer[MAX_STORAGE_TIME];
        for (int i = 0; i < MAX_STORAGE_TIME; i++) {
            times[i] = i + 1;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, times));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("StrageTime", (Integer) parent.getItemAtPosition(position));
        setResult(STRAGE_TIME, intent);
        finish();
    }
}
