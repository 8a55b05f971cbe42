/*
 * List screen of hosts with alarm-push switches. It owns the adapter, shows a no-data text when
 * the list is empty, and passes back taps and switch taps to its delegate. The controller drives
 * it through showUpdatelist and by showing or hiding circleProgressBarView directly.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class MfrmAlarmPushEnableView extends BaseView implements AlarmPushEnableAdapter.AlarmPushEnableAdapterDelegate {
    private ImageView backImg;
    private ListView hostLv;
    private TextView noDataTxt;
    private List<PushEnableInfo> list;
    private AlarmPushEnableAdapter alarmPushEnableAdapter;
    /**
     * Public so the controller can show and hide the spinner itself.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmAlarmPushEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarmpushenable_view, this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        hostLv = (ListView) findViewById(R.id.lv_host);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmAlarmPushEnableViewDelegate) {
                    ((MfrmAlarmPushEnableViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据列表是否为空显示无数据提示
     *
     * @param list
     */
    public void setTxt(List<PushEnableInfo> list) {
        // A null list leaves the no-data text as it was; an empty list shows it.
        if (list != null) {
            if (list.size() <= 0) {
                noDataTxt.setVisibility(VISIBLE);
            } else {
                noDataTxt.setVisibility(GONE);
            }
        }
    }

    /**
     * 更新列表
     *
     * @param mList
     */
    public void showUpdatelist(List<PushEnableInfo> mList) {
        if (mList != null) {
            list = mList;
            setTxt(list);
            // The first call creates the adapter and attaches it with this view as its delegate;
            // later calls pass the new list to the adapter and refresh.
            if (alarmPushEnableAdapter == null) {
                alarmPushEnableAdapter = new AlarmPushEnableAdapter(context, list);
                hostLv.setAdapter(alarmPushEnableAdapter);
                alarmPushEnableAdapter.setDelegate(this);
            } else {
                alarmPushEnableAdapter.updataList(list);
                alarmPushEnableAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClickAlarmPushSwitch(int position) {
        // The adapter's position is passed on unchanged; the controller uses it as an index into
        // its own list, which is the same list shown here.
        if (delegate instanceof MfrmAlarmPushEnableViewDelegate) {
            ((MfrmAlarmPushEnableViewDelegate) delegate).onClickAlarmPushSwitch(position);
        }
    }


    public interface MfrmAlarmPushEnableViewDelegate {
        /**
         * 返回
         */
        public void onClickBack();

        public void onClickAlarmPushSwitch(int position);

    }
}
