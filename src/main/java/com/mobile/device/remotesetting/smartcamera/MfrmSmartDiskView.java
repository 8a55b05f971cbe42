/*
 * Custom screen view for disk management: it inflates the layout, finds the title, spinner, disk
 * list and no-disk panel, and forwards back clicks and per-row format clicks to a delegate
 * implementing MfrmTfCardViewDelegate. reloadListData creates the list adapter on first use and
 * updates it afterwards. circleProgressBarView is public so that the controller can show and hide
 * it directly.
 */
package com.mobile.device.remotesetting.smartcamera;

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
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 智能存储卡
 *
 */
public class MfrmSmartDiskView extends BaseView implements SmartDiskListAdapter.SmartDiskAdapterDelegate {

    /**
     * 返回按钮
     */
    private ImageView backImg;
    /**
     * 标题
     */
    private TextView titleTxtView;
    /**
     * listView
     */
    private ListView smartDiskListview;
    /**
     * 适配器
     */
    private SmartDiskListAdapter smartDiskAdapter;
    /**
     * 进度条
     */
    public CircleProgressBarView circleProgressBarView;
    /**
     * noDisk
     */
    private RelativeLayout noDiskRl;

    public MfrmSmartDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_tf_card_format, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        // 标题栏返回
        backImg = (ImageView) findViewById(R.id.img_back);
        titleTxtView = (TextView) findViewById(R.id.tv_title_name);
        // The title is fixed to the disk-management string; setTitle can later replace it with the
        // host caption.
        titleTxtView.setText(R.string.remote_setting_disk_manage);
        // 进度条
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        smartDiskListview = (ListView) findViewById(R.id.smart_disk_listview);
        // 没插入存储卡
        noDiskRl = (RelativeLayout) findViewById(R.id.rl_not_insert_card);

    }

    @Override
    protected void addListener() {
        // Only the back image is listened to here; row clicks arrive through the adapter delegate.
        backImg.setOnClickListener(this);
    }

    /**
     * The no-disk panel and the list are switched together, so exactly one of them is visible.
     */
    public void setNoDiskVIew(boolean tag) {
        if (tag) {
            noDiskRl.setVisibility(VISIBLE);
            smartDiskListview.setVisibility(GONE);
        } else {
            noDiskRl.setVisibility(GONE);
            smartDiskListview.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // When no delegate is set, or it does not implement MfrmTfCardViewDelegate, the
                // click is silently ignored.
                if (delegate instanceof MfrmTfCardViewDelegate) {
                    MfrmTfCardViewDelegate delegate = (MfrmTfCardViewDelegate) this.delegate;
                    delegate.onClickBack();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 刷新列表数据
     *
     * @param diskInfos 硬盘信息
     */
    public void reloadListData(List<DiskInfo> diskInfos) {
        // A null list is ignored. The first non-null list creates the adapter and makes this view
        // its delegate; later lists go through updateDsikList and a data-change notification.
        if (diskInfos != null) {
            if (smartDiskAdapter == null) {
                smartDiskAdapter = new SmartDiskListAdapter(context, diskInfos);
                smartDiskListview.setAdapter(smartDiskAdapter);
                // 设置适配器
                smartDiskAdapter.setDelegate(this);
            } else {
                smartDiskAdapter.updateDsikList(diskInfos);
                // 通知刷新
                smartDiskAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置标题
     *
     * @param host
     */
    public void setTitle(Host host) {
        if (null != host) {
            titleTxtView.setText(host.getStrCaption());
        }
    }


    @Override
    public void onClickFormtDisk(DiskInfo diskInfo, int position) {
        // Forwards the row's position unchanged; the controller uses it as an index into its own
        // diskInfos.
        if (delegate instanceof MfrmTfCardViewDelegate) {
            MfrmTfCardViewDelegate delegate = (MfrmTfCardViewDelegate) this.delegate;
            delegate.onClickFormat(diskInfo, position);
        }
    }

    /**
     * Implemented by the controller; the view calls it only after the instanceof check on its
     * delegate.
     */
    public interface MfrmTfCardViewDelegate {
        /**
         * 返回按钮
         */
        void onClickBack();

        /**
         * 格式化硬盘
         */
        void onClickFormat(DiskInfo diskInfo, int position);

    }
}
