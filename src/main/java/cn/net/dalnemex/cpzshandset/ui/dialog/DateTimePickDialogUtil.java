/*
 * Builds and shows an AlertDialog that holds a DatePicker and a TimePicker, both preset from
 * initDateTime; the time picker is hidden when only a date is wanted. On 确定, the picked fields are
 * copied into a cleared Calendar and formatted into the target TextView; 取消 only closes the
 * dialog. The start text and the mode are fixed in the constructor, so every dialog from one
 * instance opens at the same value.
 */
package cn.net.dalnemex.cpzshandset.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.net.dalnemex.cpzshandset.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（时间）选择对话框。选择器从initDateTime（如"2016年11月17日 13:30"）开始，
 * 点“确定”把选中的值按同样的写法写入目标TextView：onlyDate为true时只选日期（如"2016年11月17日"），
 * 否则日期和时间（如"2016年11月17日 13:30"）。
 */
public class DateTimePickDialogUtil {

    private Context ctx;
    private String initDateTime;
    private boolean onlyDate;

    public DateTimePickDialogUtil(Context ctx, String initDateTime, boolean onlyDate) {
        this.ctx = ctx;
        this.initDateTime = initDateTime;
        this.onlyDate = onlyDate;
    }

    /**
     * Returns the dialog already shown, so the caller can only adjust it or dismiss it.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_date_time_pick_layout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_time_pick);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_date_time_pick);

        Calendar calendar = getCalendarByInitData(initDateTime);
        // Calendar months start at 0, the same as DatePicker months, so the value is passed
        // unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        // The 24-hour view matches the HH in the output pattern.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        if (onlyDate) {
            // The picker is hidden rather than removed; its values are read only when onlyDate is
            // false.
            timePicker.setVisibility(View.GONE);
        }

        return new AlertDialog.Builder(ctx)
                .setTitle(onlyDate ? "选择日期" : "选择日期时间")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // clear() zeroes every field, so the Calendar holds only the picked
                        // values; in date-only mode the hour and minute stay at 0.
                        c.clear();
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String format = "yyyy年MM月dd日";
                        if (!onlyDate) {
                            // HOUR_OF_DAY takes 0–23, the same range as the 24-hour picker.
                            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                            format += " HH:mm";
                        }
                        // For 7 November 2016 at 9:05 this writes "2016年11月07日 09:05".
                        inputDate.setText(new SimpleDateFormat(format, Locale.CHINA).format(c.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 把"yyyy年M月d日 HH:mm"形式的字符串转成Calendar，解析不了时用当前时间
     */
    private Calendar getCalendarByInitData(String initDateTime) {
        // Starts at the current time, which stays in place when parsing fails.
        Calendar calendar = Calendar.getInstance();
        try {
            // When parsing, M and d accept one or two digits, so "2016年1月7日 08:05" and this
            // dialog's padded output both parse. Text with no time part, such as the date-only
            // output, does not match this pattern.
            calendar.setTime(new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
