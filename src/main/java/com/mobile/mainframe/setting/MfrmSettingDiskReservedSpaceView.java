/*
 * A five-row view for the disk reserved space choice. It inflates its layout under itself, finds
 * the rows, makes itself their click listener and routes each click to the matching delegate
 * method. The delegate is the one held in BaseView's field and is set by the hosting controller.
 * Clicks are ignored when that delegate does not implement the nested interface. initViews must
 * run before addListener, because addListener uses the row fields.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmSettingDiskReservedSpaceView extends BaseView {

    MfrmSettingDiskReservedPaceDalegate dalegate;
    private LinearLayout llSettingDiskReservedPaceOne;
    private LinearLayout llSettingDiskReservedPaceTwo;
    private LinearLayout llSettingDiskReservedPaceThree;
    private LinearLayout llSettingDiskReservedPaceFour;
    private LinearLayout llSettingDiskReservedPaceFive;

    public MfrmSettingDiskReservedSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Using this as the root attaches the inflated rows to this view, which is why
        // findViewById can locate them afterwards.
        view = LayoutInflater.from(context).inflate(R.layout.activity_setting_disk_reserved_space_view, this);

    }

    @Override
    protected void initViews() {
        // Rows are looked up once here. addListener relies on these fields being non-null, so a
        // layout missing one of these ids would fail there.
        llSettingDiskReservedPaceOne = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_one);
        llSettingDiskReservedPaceTwo = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_two);
        llSettingDiskReservedPaceThree = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_three);
        llSettingDiskReservedPaceFour = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_four);
        llSettingDiskReservedPaceFive = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_five);
    }

    @Override
    protected void addListener() {
        llSettingDiskReservedPaceOne.setOnClickListener(this);
        llSettingDiskReservedPaceTwo.setOnClickListener(this);
        llSettingDiskReservedPaceThree.setOnClickListener(this);
        llSettingDiskReservedPaceFour.setOnClickListener(this);
        llSettingDiskReservedPaceFive.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Row ids map one-to-one and in order onto the five delegate methods. The instanceof test
        // guards the cast, so a missing delegate or one of the wrong type leaves the click without
        // effect. There is no default branch, so clicks on any other id match nothing.
        switch (v.getId()) {
        case R.id.ll_setting_disk_reserved_pace_one:
            if (super.delegate != null && super.delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceOne();
            }
            break;
        case R.id.ll_setting_disk_reserved_pace_two:
            if (super.delegate != null && super.delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceTwo();
            }
            break;
        case R.id.ll_setting_disk_reserved_pace_three:
            if (super.delegate != null && super.delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceThree();
            }
            break;
        case R.id.ll_setting_disk_reserved_pace_four:
            if (super.delegate != null && super.delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFour();
            }
            break;
        case R.id.ll_setting_disk_reserved_pace_five:
            if (super.delegate != null && super.delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFive();
            }
            break;
        }
    }

    @Override
    public void initData(Object... params) {

    }

    /**
     * Contract for the five reserved-space choices; the controller implements each method to
     * return a different preset value and result code.
     */
    public interface MfrmSettingDiskReservedPaceDalegate {
        public void onClickDiskReservedPaceOne();

        public void onClickDiskReservedPaceTwo();

        public void onClickDiskReservedPaceThree();

        public void onClickDiskReservedPaceFour();

        public void onClickDiskReservedPaceFive();
    }
}
