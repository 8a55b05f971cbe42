/*
 * Shows the day names as a multi-choice list with a confirm button below; on confirm it hands the
 * ticked days back to the caller and closes. The names and the indices are taken from the same
 * resource array, so index i in CopyToNum always matches the name weeks[i] in CopyTo.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.remotesetting.R;

import java.util.ArrayList;

/**
 * 录像配置 -模式配置 -复制到
 * Lets the user tick the days the current day's schedule is copied to. Confirming returns result
 * code 30 with the ticked days' names under "CopyTo" and their schedule indices (0 Monday ... 6
 * Sunday) under "CopyToNum".
 */
public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends Activity implements View.OnClickListener {
    private static final int COPY_TO_SAVE = 30;
    private String[] weeks;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weeks = getResources().getStringArray(R.array.cloud_record_strategy_array);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        // Multiple choice makes the list keep its own ticks, which onClick reads back through
        // getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, weeks));
        // Height 0 with weight 1 lets the list fill the space left above the button, which keeps
        // the button on screen however long the list is.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button sureBtn = new Button(this);
        sureBtn.setText(R.string.pt_uesr_dialog_sure);
        sureBtn.setOnClickListener(this);
        layout.addView(sureBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> copyTo = new ArrayList<String>();
        ArrayList<Integer> copyToNum = new ArrayList<Integer>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < weeks.length; i++) {
            // Rows never touched are missing from the sparse array and read as false. Example:
            // ticking rows 1 and 3 gives CopyToNum [1, 3] and the two matching names. With none
            // ticked, both lists are empty but the result is still returned.
            if (checked != null && checked.get(i)) {
                copyTo.add(weeks[i]);
                copyToNum.add(i);
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("CopyTo", copyTo);
        intent.putIntegerArrayListExtra("CopyToNum", copyToNum);
        setResult(COPY_TO_SAVE, intent);
        finish();
    }
}
