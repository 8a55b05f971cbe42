package com.mobile.remotesetting.remotesetting.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker bounded by a start and an end date (given as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd").
 * show(TextView) opens it on the date the text view holds, writes the chosen date back into it as
 * "yyyy-MM-dd" and passes it to the result handler, if there is one.
 */
public class RsTimeSelectorByFileManager {
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler resultHandler;
    private Date startDate;
    private Date endDate;

    public RsTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
    }

    public void show(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        Date shown = parse(textView.getText().toString());
        if (shown == null) {
            shown = endDate;
        }
        if (shown != null) {
            calendar.setTime(shown);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                String time = new SimpleDateFormat(FORMAT_DATE).format(chosen.getTime());
                textView.setText(time);
                if (resultHandler != null) {
                    resultHandler.handle(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTime());
        }
        if (endDate != null) {
            // The end day itself stays selectable.
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * Null when the text is neither "yyyy-MM-dd HH:mm" nor "yyyy-MM-dd".
     */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {FORMAT_DATE_TIME, FORMAT_DATE};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
