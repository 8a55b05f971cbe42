/*
 * Shows hosts and their channels in an expandable list whose adapter is built once per distinct
 * host list instance. The back and save buttons are forwarded to a delegate implementing
 * MfrmHostChannelViewDelegate, and the adapter reports status changes through onClickChangeStatue,
 * which just redraws the list. Views are inflated and bound by the BaseView hooks setInflate,
 * initViews and addListener, so setHostChannelTitle and showHostChannelGroup need those views in
 * place.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 主机设备列表 展示页面
 */
public class MfrmHostChannelView extends BaseView implements HostChannelExpandableListViewAdapter.HostChannelExpandableListViewAdapterDelegate, View.OnClickListener {

    private HostChannelExpandableListViewAdapter hostChannelExpandableListViewAdapter;
    /*  头部返回  */
    private ImageView backImg;
    private ImageButton saveImgBtn;
    private AttributeSet attributeSet;
    private ExpandableListView expandableListView;
    /**
     * hostsList is the latest list shown or passed to initData; adapterHostsList is the list
     * instance the current adapter was built from, compared by reference to decide whether to
     * rebuild.
     */
    private List<Host> hostsList;
    private List<Host> adapterHostsList;
    private TextView hostChannelTitle;


    /**
     * Needs initViews to have bound the title view first.
     */
    public void setHostChannelTitle(String hostChannelTitle) {
        this.hostChannelTitle.setText(hostChannelTitle);
    }

    public MfrmHostChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }


    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mainframe_host_channel_group_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Unchecked cast: params[0] must be a List of Host, and an empty params array throws.
        hostsList = (List<Host>) params[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview_host_channel);
        backImg = (ImageView) view.findViewById(R.id.imgbtn_host_channel_group_back);
        saveImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_host_channel_save_all);
        hostChannelTitle = (TextView) view.findViewById(R.id.txt_host_channel_title);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
    }


    /**
     * For a null or empty list, only an error is logged; the current adapter and lists stay as
     * they were.
     */
    public void showHostChannelGroup(List<Host> originalHosts, int favouriteChannelLength) {
        if (originalHosts == null || originalHosts.size() == 0) {
            L.e("hostsList == null || hostsList.size() == 0");
        } else {
            hostsList = originalHosts;
            // The test compares references, so a new list with the same contents still builds a
            // new adapter. Example: passing list A and then A again only redraws, while passing a
            // copy of A rebuilds.
            if (hostChannelExpandableListViewAdapter == null || adapterHostsList != originalHosts) {
                // favouriteChannelLength is used only when the adapter is created. Later calls
                // with the same list ignore it.
                adapterHostsList = originalHosts;
                hostChannelExpandableListViewAdapter = new HostChannelExpandableListViewAdapter(context, originalHosts, favouriteChannelLength);
                expandableListView.setAdapter(hostChannelExpandableListViewAdapter);
                hostChannelExpandableListViewAdapter.setDelegate(this);
                // Opens the first host group right after the adapter is set.
                expandableListView.expandGroup(0);
            } else {
                // A later call with the same list only expands group 0 and redraws.
                expandableListView.expandGroup(0);
                hostChannelExpandableListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClickChangeStatue() {
        hostChannelExpandableListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_host_channel_group_back:
                // instanceof is false for a null delegate or one that does not implement the
                // interface, so such clicks do nothing.
                if (delegate instanceof MfrmHostChannelViewDelegate) {
                    ((MfrmHostChannelViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.imgbtn_host_channel_save_all:
                if (delegate instanceof MfrmHostChannelViewDelegate) {
                    ((MfrmHostChannelViewDelegate) delegate).onClickSave();
                }
                break;
            default:
                break;
        }
    }

    public interface MfrmHostChannelViewDelegate {
        public void onClickBack();

        public void onClickSave();
    }

}
