package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.remotesetting.R;

/**
 * 录像配置 -模式配置 -星期选择
 * Lists the seven days in the order of the record schedule (cloud_record_strategy_array, Monday
 * first). A tap returns result code 11 + index (11 Monday ... 17 Sunday) with the day's name under
 * "Week".
 */
public class MfrmRemoteSettingRecordModeConfigrationWeekSelect extends Activity implements AdapterView.OnItemClickListener {
    /** result code of the first day; the others follow it */
    private static final int SELECT_WEEK_FIRST = 11;
    private String[] weeks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weeks = getResources().getStringArray(R.array.cloud_record_strategy_array);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, weeks));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("Week", weeks[position]);
        setResult(SELECT_WEEK_FIRST + position, intent);
        finish();
    }
}
