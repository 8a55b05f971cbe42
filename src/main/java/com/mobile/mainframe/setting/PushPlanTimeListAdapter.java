/*
 * A list adapter for alarm push time periods. Each row shows the start-end time and the days the
 * period applies to, with row views reused through a ViewHolder. The day field is a
 * comma-separated list of numbers from 1 for Monday to 7 for Sunday, which showWeekStr turns into
 * localized day names. The list must be non-null, since getCount calls size on it directly.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.TextUtil;
import com.mobile.mainframe.setting.bean.PushTime;

import java.util.List;

public class PushPlanTimeListAdapter extends BaseAdapter {

    private Context context;
    private List<PushTime> pushTimes;


    public PushPlanTimeListAdapter(Context context, List<PushTime> pushTimes) {
        this.context = context;
        this.pushTimes = pushTimes;
    }

    public List<PushTime> getPushTimes() {
        return pushTimes;
    }

    public void setPushTimes(List<PushTime> pushTimes) {
        this.pushTimes = pushTimes;
    }

    @Override
    public int getCount() {
        return pushTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return pushTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_plan_time, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.week = (TextView) convertView.findViewById(R.id.tv_item_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Start and end are joined with a hyphen; for example, "08:00" and "18:00" give
        // "08:00-18:00".
        holder.time.setText(pushTimes.get(position).getsStartTime() + "-" + pushTimes.get(position).getsEndTime());

        String week = "";
        // An empty day field, as judged by TextUtil.isEmpty, leaves the week text blank.
        if (!TextUtil.isEmpty(pushTimes.get(position).getsDay())) {
            String[] weeks = pushTimes.get(position).getsDay().split(",");
            // Exactly seven entries are shown as the every-day string; only the count is checked,
            // not which days they are. Otherwise the names are joined with commas and no trailing
            // comma, so "1,3,5" becomes the Monday, Wednesday and Friday names separated by
            // commas.
            if (weeks.length != 7) {
                for (int i = 0; i < weeks.length; i++) {
                    if(i==weeks.length-1){
                        week+=  showWeekStr(weeks[i]) ;
                    }else{
                        week += showWeekStr(weeks[i]) + ",";
                    }
                }
            }else{
                week=context.getString(R.string.alarm_message_time_everyday);
            }
        }
        holder.week.setText(week);

        return convertView;
    }

    public String  showWeekStr(String weekNum)
    {
        // Any value outside "1" to "7", including an empty one, maps to an empty string, so "1,8"
        // would display as the Monday name followed by a lone comma.
        String result="";
        if(!TextUtil.isEmpty(weekNum)){
            if(TextUtils.equals(weekNum, "1")){
                result=context.getString(R.string.alarm_plan_time_monday);
            }else if (TextUtils.equals(weekNum, "2")) {
                result=context.getString(R.string.alarm_plan_time_tuesday);
            }else if (TextUtils.equals(weekNum, "3")) {
                result=context.getString(R.string.alarm_plan_time_wednesday);
            }else if (TextUtils.equals(weekNum, "4")) {
                result=context.getString(R.string.alarm_plan_time_thursday);
            }else if (TextUtils.equals(weekNum, "5")) {
                result=context.getString(R.string.alarm_plan_time_friday);
            }else if (TextUtils.equals(weekNum, "6")) {
                result=context.getString(R.string.alarm_plan_time_saturday);
            }else if (TextUtils.equals(weekNum, "7")) {
                result=context.getString(R.string.alarm_plan_time_sunday);

            }
        }
        return result;
    }

    static class ViewHolder {
        TextView time;
        TextView week;

    }


}
