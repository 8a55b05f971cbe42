/*
 * Shows a device's disks in a list with a circular progress bar and a no-disk panel, and forwards
 * user actions outward. reloadListData builds a SmartDiskListAdapter from the first non-null list
 * and registers this view as the adapter's delegate. Later lists replace the adapter's data in
 * place. Format taps go from a row button through onClickFormtDisk to the owning delegate, and so
 * does the back button, but only when that delegate implements MfrmTfCardViewDelegate. initViews
 * fills the widget fields, so the public setters need it to have run first.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

public class RsMfrmSmartDiskView extends BaseView implements SmartDiskListAdapter.SmartDiskAdapterDelegate{

    private ImageView backImg;
    private TextView titleTxtView;
    /**
     * Public so the owner can drive the progress display directly; this class only assigns it in
     * initViews.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;
    private ListView smartDiskListview;
    private SmartDiskListAdapter smartDiskAdapter;
    private RelativeLayout noDiskRl;
    /**
     * Passed to the adapter only when the adapter is first created. setFromType must therefore be
     * called before the first non-null reloadListData; later changes do not reach an existing
     * adapter.
     */
    private int fromType;

    public RsMfrmSmartDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_tf_card_format, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        titleTxtView = (TextView) findViewById(R.id.tv_title_name);
        titleTxtView.setText(R.string.remote_setting_disk_manage);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
        smartDiskListview = (ListView) findViewById(R.id.smart_disk_listview);
        noDiskRl = (RelativeLayout) findViewById(R.id.rl_not_insert_card);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /**
     * true shows the no-disk panel and hides the list, and false does the reverse, so exactly one
     * of the two is visible.
     */
    public void setNoDiskVIew(boolean tag){
        if(tag){
            noDiskRl.setVisibility(View.VISIBLE);
            smartDiskListview.setVisibility(View.GONE);
        }else {
            noDiskRl.setVisibility(View.GONE);
            smartDiskListview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClickListener(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            if (delegate instanceof MfrmTfCardViewDelegate) {
                ((MfrmTfCardViewDelegate) delegate).onClickBack();
            }

        }
    }

    /**
     * A null list is ignored and the current rows stay. The list reference is handed to the
     * adapter as is.
     */
    public void reloadListData(List<DiskInfo> diskInfos) {
        if (diskInfos != null) {
            if (smartDiskAdapter == null) {
                smartDiskAdapter = new SmartDiskListAdapter(context, diskInfos);
                smartDiskAdapter.setFromType(fromType);
                smartDiskListview.setAdapter(smartDiskAdapter);
                smartDiskAdapter.setDelegate(this);
            } else {
                smartDiskAdapter.updateDsikList(diskInfos);
                smartDiskAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the fixed title set in initViews with the host's caption; a null host keeps the
     * previous title.
     */
    public void setTitle(Host host){
        if(host != null){
            titleTxtView.setText(host.getStrCaption());
        }
    }


    public interface MfrmTfCardViewDelegate {
        void onClickBack();
        void onClickFormat(DiskInfo info,int position);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    public void onClickFormtDisk(DiskInfo info,int position) {
        if (delegate instanceof MfrmTfCardViewDelegate) {
            ((MfrmTfCardViewDelegate) delegate).onClickFormat(info,position);
        }
    }

}
