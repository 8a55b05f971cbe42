/*
 * A form view for an advanced file search. It shows a device list through an adapter, two date
 * fields that start at today's date, and back and search buttons. Tapping a date row opens a date
 * selector for that field. Tapping search collects the captions of the chosen hosts and passes
 * them to the delegate, with the start day padded to 00:00:00 and the end day to 23:59:59 so that
 * both whole days are covered. listHost can be set by setListData or by the adapter's getHostInfo
 * callback, and it is read only when search is tapped.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.TimeSelectorByFileManager;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MfrmAdvSearchView extends BaseView implements MfrmAdvSearchAdapter.MfrmAdvSearchAdapterDelegate {

    /**
     * Both date fields show this pattern. The search appends a time of day to it, giving
     * "yyyy-MM-dd HH:mm:ss" strings for the delegate.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    private ListView deviceList;
    private ImageView backImg;
    private TextView advSearch;

    private MfrmAdvSearchAdapter advSearchAdapter;

    private RelativeLayout startTimeRl;
    private RelativeLayout endTimeRl;

    private TextView startTime;
    private TextView endTime;

    private TimeSelectorByFileManager timeSelector;

    /**
     * The isChoose flag on each entry decides whether that host's caption is sent with the search.
     */
    private List<Host> listHost;

    public MfrmAdvSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanager_advsearch_view, this);
    }

    @Override
    public void initData(Object... args) {

    }

    /**
     * A null list is still stored, so a later search sends no hosts, but the adapter is left
     * untouched. advSearchAdapter is created in initViews, so initViews must have run first.
     */
    public void setListData(List<Host> listHost) {
        this.listHost = listHost;
        if (listHost != null) {
            advSearchAdapter.setList(listHost);
            advSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        deviceList = (ListView) findViewById(R.id.adv_search_listview);
        backImg = (ImageView) findViewById(R.id.img_back_port);
        advSearch = (TextView) findViewById(R.id.filemanager_adv_search);

        startTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_startTime);
        endTimeRl = (RelativeLayout) findViewById(R.id.rl_sdv_search_endTime);

        startTime = (TextView) findViewById(R.id.tv_sdv_search_startTime);
        endTime = (TextView) findViewById(R.id.tv_sdv_search_endTime);

        advSearchAdapter = new MfrmAdvSearchAdapter(context);
        deviceList.setAdapter(advSearchAdapter);
        // The adapter receives this view as its delegate so it can hand its current host list back
        // through getHostInfo.
        advSearchAdapter.setDelegate(this);

        Calendar c = Calendar.getInstance();
        startTime.setText(CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));
        endTime.setText(CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));
        // The selector gets a fixed earliest value and today's date string.
        timeSelector = new TimeSelectorByFileManager(context, null, "1980-01-01 00:00",
                CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        advSearch.setOnClickListener(this);
        startTimeRl.setOnClickListener(this);
        endTimeRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back_port:
                if (delegate instanceof MfrmAdvSearchViewDelegate) {
                    ((MfrmAdvSearchViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.filemanager_adv_search:
                // Captions are gathered before the delegate check, and the array may be empty if
                // no host is chosen.
                String[] hostInfo = getHostIdInfo();
                if (delegate instanceof MfrmAdvSearchViewDelegate) {
                    ((MfrmAdvSearchViewDelegate) delegate).onClickSeniorSearch(startTime.getText().toString().trim() + " 00:00:00",
                            endTime.getText().toString().trim() + " 23:59:59", hostInfo);
                }
                break;
            case R.id.rl_sdv_search_startTime:
                // The second argument is 1 for the start field and 2 for the end field, and the
                // selector is given the TextView it belongs to.
                timeSelector.show(startTime, 1);
                break;
            case R.id.rl_sdv_search_endTime:
                timeSelector.show(endTime, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty array, never null, when the list is null or empty. Otherwise it keeps the
     * captions of chosen hosts in list order and skips null or empty captions. For example, three
     * hosts with only the second chosen give a one-element array.
     */
    private String[] getHostIdInfo() {
        String[] hostInfo;
        List<String> hosts = new ArrayList<>();
        if (listHost != null && listHost.size() != 0) {
            for (int i = 0; i < listHost.size(); i++) {

                if (listHost.get(i).isChoose() && listHost.get(i).getStrCaption() != null
                        && !"".equals(listHost.get(i).getStrCaption())) {
                    hosts.add(listHost.get(i).getStrCaption());
                }
            }
            hostInfo = hosts.toArray(new String[hosts.size()]);
        } else {
            hostInfo = new String[0];
        }
        return hostInfo;
    }

    @Override
    public void getHostInfo(List<Host> listHost) {
        this.listHost = listHost;
    }

    /**
     * Implemented by the hosting screen. onClickSeniorSearch receives full timestamp strings and
     * the chosen host captions.
     */
    public interface MfrmAdvSearchViewDelegate {
        void onClickBack();

        void onClickSeniorSearch(String startTime, String endTime, String[] hostInfo);
    }
}
