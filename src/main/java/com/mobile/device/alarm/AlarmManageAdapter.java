/*
 * Backs a list view of alarms, each row showing a picture, a type name, a time, a description and
 * an unread dot, with an optional delete-selection mode. setHostList must be called before setData
 * or addData, because those build a host-id map from it and store a description on each alarm from
 * its host. Selection lives in each alarm's isSelect flag: showDeleteSelect and hideDeleteSelect
 * reset every flag, isSelectAll sets them all, and a row click in selection mode flips one flag.
 * After a click, checkIsAllSelect and checkIsSelectAnyone scan the flags and report to the
 * delegate so the hosting screen can update its header and delete button.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据列表适应类
 */
public class AlarmManageAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    // 控件的加载器
    private LayoutInflater layoutInflater;
    /**
     * When true, rows show their selection box and become clickable; it changes only through
     * showDeleteSelect and hideDeleteSelect.
     */
    private boolean isShowDelSelect;
    /**
     * Holds the alarm of the row last bound by getView and is overwritten on every bind.
     */
    private Alarm alarm;
    // 数据展示的集合
    private List<Alarm> alarmsList = new ArrayList<Alarm>();
    private AlarmManagerAdapterDelegate delegate;
    private List<Host> hostList;
    /**
     * Rebuilt from hostList on each setData or addData call and looked up by an alarm's host id.
     */
    private Map<String, Host> hostsMap = new HashMap<String, Host>();
    /**
     * Attached to a row's layout on each bind: the row's position in alarmsList and its selected
     * state at that moment, which a click flips before writing it back to the alarm.
     */
    private class CheckTag {
        private boolean isCheck = false;
        private int id;
        public CheckTag(int id, boolean isCheck) {
            this.id = id;
            this.isCheck = isCheck;
        }
    }

    public AlarmManageAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(AlarmManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only stored here; it takes effect at the next setData or addData call, which rebuilds the
     * host map from it.
     */
    public void setHostList(List<Host> hostList) {
        this.hostList = hostList;
    }
    @Override
    public int getCount() {
        return alarmsList.size();
    }

    @Override
    public Object getItem(int i) {
        return alarmsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AlarmHolderChild child;
        // Reuses the holder of a recycled view, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            child = new AlarmHolderChild();
            convertView = layoutInflater.inflate(R.layout.activity_alarm_list, null);
            child.rl_alarm_list = (RelativeLayout) convertView.findViewById(R.id.rl_alarm_list);
            child.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            child.txt_alarmtype = (TextView) convertView.findViewById(R.id.txt_alarmtype);
            child.txt_alarmdate = (TextView) convertView.findViewById(R.id.txt_alarmdate);
            child.txt_alarmsource = (TextView) convertView.findViewById(R.id.txt_alarmsource);
            child.img_redpoint = (ImageView) convertView.findViewById(R.id.img_redpoint);
            child.img_alarm_child_read = (ImageView) convertView.findViewById(R.id.img_alarm_child_read);
            child.alarm_line_img = (ImageView) convertView.findViewById(R.id.alarm_line);
            child.rl_alarm_child_read = (RelativeLayout)convertView.findViewById(R.id.rl_alarm_child_read);
            convertView.setTag(child);
        } else {
            child = (AlarmHolderChild) convertView.getTag();
        }
        // The divider under a row is hidden for the last row only, e.g. with 5 alarms only
        // position 4 loses it.
        if (i == alarmsList.size() - 1) {
            child.alarm_line_img.setVisibility(View.GONE);
        } else {
            child.alarm_line_img.setVisibility(View.VISIBLE);
        }
        alarm = alarmsList.get(i);
        if(isShowDelSelect){
            child.rl_alarm_child_read.setVisibility(View.VISIBLE);
            child.img_alarm_child_read.setVisibility(View.VISIBLE);
        }else{
            child.rl_alarm_child_read.setVisibility(View.GONE);
            child.img_alarm_child_read.setVisibility(View.GONE);
        }
        // Type 15 takes its picture from the face info's big image and keeps an empty path when
        // that info is null; every other type uses the alarm's own image path.
        String imagePath = "";
        // NVR人脸
        if (alarm.getiAlarmTypeId() == 15){
            if (alarmsList.get(i).getFaceAlarmInfo() != null) {
                imagePath = alarmsList.get(i).getFaceAlarmInfo().getBigStrImg();
            }
        } else {
            imagePath = alarmsList.get(i).getStrImage();
        }
        // A failure while loading is printed and swallowed, so the row still binds with whatever
        // the image view already held.
        try {
            ImageLoader.getInstance().loadImage(imagePath, context, R.drawable.img_list_default,
                    child.img_picture);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type 4 is named from its subtype id and parameter, type 15 from the face alarm type, and
        // any other type from the type id alone.
        if (alarm.getiAlarmTypeId() == 4) {
            child.txt_alarmtype.setText("" + AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam()));

        } else if (alarm.getiAlarmTypeId() == 15){
            if (alarm.getFaceAlarmInfo() != null) {
                child.txt_alarmtype
                        .setText(""
                                + AlarmTypeUtils
                                .getAlarmTypeNVR(context, alarm
                                        .getFaceAlarmInfo()
                                        .getFaceAlarmType()));
            } else {
                child.txt_alarmtype.setText("");
            }
        } else {
            child.txt_alarmtype.setText("" + AlarmTypeUtils.getAlarmTypeName( context,alarm.getiAlarmTypeId()));
        }

        child.txt_alarmdate.setText("" + alarm.getDtTime());
        // This description was stored on the alarm by setData or addData, not built here.
        child.txt_alarmsource.setText(alarm.getMontageAlarmDescription());
        if (alarm.getiHaveRead() == 0) {// 0 未读
            child.img_redpoint.setVisibility(View.VISIBLE);
        } else {
            child.img_redpoint.setVisibility(View.GONE);
        }
        // Selection state is rebuilt from the alarm's flag on every bind, so a recycled row never
        // keeps another alarm's check mark.
        if(alarm.getIsSelect() == 1){
            child.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
            // 将此item的ID、是否被选中
            child.rl_alarm_list.setTag(new CheckTag(i,true));
        }else {
            child.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
            // 将此item的ID、是否被选中
            child.rl_alarm_list.setTag(new CheckTag(i,false));
        }
        // A new listener is attached on each bind in selection mode; it flips the tag, repaints
        // this row's box, writes 0 or 1 back to the alarm at the tagged position, then has both
        // check methods report to the delegate.
        if (isShowDelSelect) {
            child.rl_alarm_list.setClickable(true);
            child.rl_alarm_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当前选中的data的tag
                    CheckTag checkTag = (CheckTag) v.getTag();
                    if(checkTag.isCheck){// 如果这时候被选中、则点击后取消选中并改变控件样式
                        child.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
                        checkTag.isCheck = false;
                    }else {
                        child.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
                        checkTag.isCheck = true;
                    }
                    Alarm alarm = alarmsList.get(checkTag.id);
                    alarm.setIsSelect(checkTag.isCheck == false ? 0 : 1);
                    // 检查是否全部选中，并在头部显示相应的文字
                    checkIsAllSelect();
                    // 检查是否选中了任意一个Item，并改变删除按钮的文字颜色样式
                    checkIsSelectAnyone();
                }
            });
        }else {
            child.rl_alarm_list.setClickable(false);
        }
        return convertView;
    }

    /**
     * Returns the adapter's own list object, so changes made by the caller show at the next
     * refresh.
     */
    public List<Alarm> getList() {
        return alarmsList;
    }

    /**
     * 返回当前数据是否是选择状态
     *
     * @return
     */
    public boolean getSelectState() {
        return isShowDelSelect;
    }

    /**
     * 显示删除选择Item
     */
    public void showDeleteSelect() {
        // Both mode switches clear every selection first, so entering or leaving selection mode
        // always starts with nothing checked.
        isShowDelSelect = true;
        clearHostSelectStatus();
        notifyDataSetChanged();
    }

    /**
     * 隐藏删除选择Item
     */
    public void hideDeleteSelect() {
        isShowDelSelect = false;
        clearHostSelectStatus();
        notifyDataSetChanged();
    }

    /**
     * 清楚选择状态
     */
    private void clearHostSelectStatus() {
        if (alarmsList != null || alarmsList.size() > 0) {
            for (Alarm alarm : alarmsList) {
                alarm.setIsSelect(0);
            }
        }
    }

    public void addData(List<Alarm> alarmList){
        // Hosts are keyed by host id, as the alarms name them; null or empty ids are skipped, and
        // for a duplicate id the later host wins. An alarm whose host id has no match gets a null
        // host.
        hostsMap.clear();
        if(hostList != null){
            for (Host host : hostList) {
                if(host.getStrId() != null && !"".equals(host.getStrId()) ){
                    hostsMap.put(host.getStrId(), host);
                }
            }
        }
        // New alarms are appended, then descriptions are rebuilt for the whole list, earlier
        // entries included, against the fresh host map.
        alarmsList.addAll(alarmList);
        for (Alarm alarm : alarmsList) {
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }

    /**
     * 全选 全不选
     *
     * @param isSelect
     */
    public void isSelectAll(boolean isSelect) {
        // Sets every flag to 1 or 0 and redraws, but does not notify the delegate, so the caller
        // must update its own header.
        if (alarmsList != null || alarmsList.size() > 0) {
            for (Alarm alarm : alarmsList) {
                if (isSelect) {
                    alarm.setIsSelect(1);
                } else {
                    alarm.setIsSelect(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list contents rather than the list object, so the list returned by getList
     * stays the same instance; neither this nor addData redraws, so the caller must call
     * notifyDataSetChanged.
     */
    public void setData(List<Alarm> alarmList) {
        hostsMap.clear();
        if(hostList != null){
            for (Host host : hostList) {
                if(host.getStrId() != null && !"".equals(host.getStrId()) ){
                    hostsMap.put(host.getStrId(), host);
                }
            }
        }
        alarmsList.clear();
        alarmsList.addAll(alarmList);
        for (Alarm alarm : alarmsList) {
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }

    /**
     * Same toggle as the row listener in getView, but it repaints the clicked view itself and
     * needs a CheckTag set on that view.
     */
    @Override
    public void onClick(View v) {
        // 获取当前选中的data的tag
        CheckTag checkTag = (CheckTag) v.getTag();
        if(checkTag.isCheck){// 如果这时候被选中、则点击后取消选中并改变控件样式
            v.setBackgroundResource(R.drawable.device_select_choice_no);
            checkTag.isCheck = false;
        }else {
            v.setBackgroundResource(R.drawable.device_select_choice);
            checkTag.isCheck = true;
        }
        Alarm alarm = alarmsList.get(checkTag.id);
        alarm.setIsSelect(checkTag.isCheck == false ? 0 : 1);
        // 检查是否全部选中，并在头部显示相应的文字
        checkIsAllSelect();
        // 检查是否选中了任意一个Item，并改变删除按钮的文字颜色样式
        checkIsSelectAnyone();
    }

    /**
     * 检查是否选中了任意一个Item
     */
    public void checkIsSelectAnyone() {
        // Stops at the first alarm with flag 1 and reports true; if there is none, an empty list
        // included, it reports false. Nothing is reported when no delegate is set.
        if (alarmsList != null || alarmsList.size() > 0) {
            for (Alarm alarm : alarmsList) {
                if (alarm.getIsSelect() == 1) {
                    if (delegate != null) {
                        delegate.checkIsSelectAnyone(true);
                    }
                    return;
                }
            }
            if (delegate != null) {
                delegate.checkIsSelectAnyone(false);
            }
        } else {
            return;
        }
    }

    /**
     * 检查是否全部选中
     */
    public void checkIsAllSelect() {
        // Reports false as soon as one alarm has flag 0 and true otherwise, so an empty list
        // reports true.
        if (alarmsList != null || alarmsList.size() > 0) {
            boolean isSelectAll = true;
            for (Alarm alarm : alarmsList) {
                if (alarm.getIsSelect() == 0) {
                    isSelectAll = false;
                    break;
                }
            }
            if (delegate != null) {
                delegate.isSelectAll(isSelectAll);
            }
        } else {
            return;
        }
    }

    /**
     * Caches one row's views on its inflated layout through setTag.
     */
    private class AlarmHolderChild {
        private RelativeLayout rl_alarm_list;
        private ImageView img_picture;
        private TextView txt_alarmtype;
        private TextView txt_alarmdate;
        private TextView txt_alarmsource;
        private ImageView img_redpoint;
        private ImageView alarm_line_img;
        private ImageView img_alarm_child_read;
        private RelativeLayout rl_alarm_child_read;
    }

    /**
     * Implemented by the screen hosting the list; isSelectAll and checkIsSelectAnyone receive the
     * results of the two check methods.
     */
    public interface AlarmManagerAdapterDelegate {

        public void signItem(int position, String content, boolean isSelect);

        public void isSelectAll(boolean isSelectAll);

        public void checkIsSelectAnyone(boolean isAnyone);
    }

}
