/*
 * Shows time zone names from a string array as a full-width list and returns the picked one to the
 * caller. Tapping row n sends back entry n of the name array and entry n of the parallel number
 * array under result code 0, so the two arrays must match in order and length. Back, or a touch
 * the list does not consume, cancels with result code 1. onResume and onPause pair the analytics
 * page start and end under one label.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MdlgRemoteSettingTimerZone extends Activity implements
        AdapterView.OnItemClickListener {

    private ListView                      listView;
    private RemoteSettingTimerZoneAdapter adapter;

    /**
     * Result codes read by the calling activity: 1 means dismissed without a choice, 0 means a
     * zone was picked.
     */
    private int                           CLICK_BACK  = 1;
    private int                           TIME_ZONE   = 0;
    private List<String>                  list        = new ArrayList<String>();
    private List<String>                  listNumber  = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_remote_setting_timer_zone);
        // Views are found first because listener setup and adapter setup both use listView.
        initViews();
        addListener();
        getListData();
        setViewStyle();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-策略模板-时区选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-策略模板-时区选择");
        MobclickAgent.onResume(this);
    }
    
    private void addListener() {
        listView.setOnItemClickListener(this);
    }

    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The factor 1.0 makes the window exactly as wide as the default display.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_remote_setting_timer_zone);
    }

    public void getListData() {
        list = Arrays.asList(getResources().getStringArray(
                R.array.remote_setting_time_zone_list));
        listNumber = Arrays.asList(getResources().getStringArray(
                R.array.remote_setting_time_zone_list_number));
        adapter = new RemoteSettingTimerZoneAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        intent.putExtra("country", (String) list.get(position));
        intent.putExtra("timeZoneNumber", (String) listNumber.get(position));
        setResult(TIME_ZONE, intent);
        finish();
    }

    /**
     * Touches that no child view handles arrive here and close the dialog as a cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setResult(CLICK_BACK);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(CLICK_BACK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
