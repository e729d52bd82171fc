/*
 * A date picker view with year, month and day wheels that shows the chosen date in a title.
 * setDate fills the wheels from a timestamp, then sends messages to a Handler that refresh the
 * title and move the wheels to the chosen values. When a wheel is picked, its listener updates a
 * field and sends refresh messages. A month change also rebuilds the day wheel to fit that month's
 * length. getData returns the selection as yyyy-MM-dd. setDate needs the wheels from
 * onFinishInflate, and wheel selections need the calendar that setDate creates.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WLQQTimePicker extends LinearLayout {
    private WheelView yearPicker, monthPicker, dayPicker;
    private TextView pickerTitle, confirmButton, cancelButton;

    private Context context;
    private Calendar calendar;
    private String dateText;
    private String weekText;

    /**
     * year is the calendar year, month is 0-based like Calendar.MONTH (0 = January), and day is
     * 1-based. hour and minute are set only by their own listeners.
     */
    private int year, month, day, weekDay, hour, minute;
    /**
     * The year wheel holds 2000 through 2100 inclusive, 101 entries, and a wheel index is year
     * minus minYear, so 2024 sits at index 24.
     */
    private final int minYear = 2000;
    private final int maxYear = 2100;

    /**
     * This day-wheel index is used when a month change leaves the day past the month's end; index
     * 0 is day 1.
     */
    private int defaultIndex = 0;

    /**
     * Returns the title view, which is null until onFinishInflate has run.
     */
    public TextView getmPickerTitle() {
        if (pickerTitle != null) {
            return pickerTitle;
        } else {
            return null;
        }
    }

    public WLQQTimePicker(Context context) {
        this(context, null);
        // A picker built in code is never inflated, so its wheels are set up here.
        onFinishInflate();
    }

    /**
     * Used for XML inflation; the framework then calls onFinishInflate, which builds the wheels.
     */
    public WLQQTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // Inflating with this as the root attaches the layout to the picker, so rootView is the
        // picker itself and the lookups search its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.time_picker, this);
        pickerTitle = rootView.findViewById(R.id.picker_title);
        yearPicker = rootView.findViewById(R.id.year);
        monthPicker = rootView.findViewById(R.id.month);
        dayPicker = rootView.findViewById(R.id.day);
        cancelButton = rootView.findViewById(R.id.cancel);
        confirmButton = rootView.findViewById(R.id.confirm);
        yearPicker.setOnSelectListener(yearListener);
        monthPicker.setOnSelectListener(monthListener);
        dayPicker.setOnSelectListener(dayListener);
    }

    /**
     * Rebuilds the day wheel for the month's length and keeps the day if it still fits. Example:
     * day 31, then a switch to February 2023 gives dayCount 28, so index 0 is selected and day
     * becomes 1; day 15 would stay at index 14.
     */
    private void updateDayWheel(int monthOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, 1);
        // Uses the selected year and day 1, so the month does not roll over.
        int dayCount = (int) calendar.getActualMaximum(Calendar.DATE);
        dayPicker.refreshData(getDayData(dayCount));
        if (day > dayCount) {
            dayPicker.setDefault(defaultIndex);
            day = defaultIndex + 1;
        } else {
            dayPicker.setDefault(day - 1);
        }
    }

    // 用传进来的时间戳来判断
      public void setDate(long date) {
        // Sets year, month, day and weekday from the timestamp, then fills all three wheels. The
        // day list length comes from the timestamp's own month.
        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(date);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);

        yearPicker.setData(getYearData());
        monthPicker.setData(getMonthData());
        dayPicker.setData(getDayData(calendar.getActualMaximum(Calendar.DATE)));
        // Both messages go through the handler, so they run after this call returns, in the order
        // sent.
        handler.sendEmptyMessage(UPDATE_DISPLAY);
        handler.sendEmptyMessage(RESET_WHEELS);
      }

      private static final int RESET_WHEELS = 0X112;
      private static final int UPDATE_DISPLAY = 0X111;
      private static final int UPDATE_DAY = 0X113;
      /**
       * Built with the no-argument constructor, the handler runs on the Looper of the thread that
       * creates the view, and it handles messages from setDate and the listeners in order.
       */
      private Handler handler = new Handler(){
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              switch (msg.what){
                  case RESET_WHEELS:
                       resetWheels();
                       break;
                  case UPDATE_DISPLAY:
                      updateDisplay();
                      break;
                  case UPDATE_DAY:
                      // Uses the month field as it stands when the message is handled.
                      updateDayWheel(month);
                      break;
                  default:
                      break;
              }
          }
      };
      private void updateDisplay() {
        // Month is 0-based, so one is added; for example 2024, 2, 5 gives "2024-3-5", which the
        // yyyy-MM-dd pattern still parses.
        String date = year + "-" + (month+1) + "-" + day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

          try {
              Date date2 = format.parse(date);
              String a[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
              if(date2 != null){
                  calendar.setTime(date2);
              }
              // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
              // the array, which starts with Sunday.
              int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
              if (index < 0) {
                  index = 0;
              }
              weekText = a[index];
          } catch (ParseException e) {
              e.printStackTrace();
          }
          String dayOfMonth = String.valueOf(day);
              // Pads single-digit days, so 5 becomes "05"; the month is passed unpadded.
              if (dayOfMonth.length() < 2) {
                  dayOfMonth = String.format("0%s", day);
              }
        String data = context.getString(R.string.picker_data, year, (month + 1),dayOfMonth);
        String time = context.getString(R.string.picker_time, hour,minute);
        // Only the picker_data string, built from year, 1-based month and padded day, reaches the
        // title.
        pickerTitle.setText(data);
    }

    /**
     * Moves each wheel to the current fields: year by its offset from minYear, month as is, day
     * minus one. A year outside 2000–2100 gives an index outside the year list.
     */
    private void resetWheels() {
        yearPicker.setDefault(year - minYear);
        monthPicker.setDefault(month);
        dayPicker.setDefault(day - 1);
    }

    private WheelView.OnSelectListener yearListener = new WheelView.OnSelectListener() {
        @Override
        public void onSelect(int position, String item) {
            // Position 0 is minYear, so position 24 sets 2024.
            year = position + minYear;
            handler.sendEmptyMessage(UPDATE_DISPLAY);
        }
        @Override
        public void onScroll(int position, String item) {

        }
    };

    private WheelView.OnSelectListener monthListener = new WheelView.OnSelectListener() {
        @Override
        public void onSelect(int position, String item) {
            month = position;
            handler.sendEmptyMessage(UPDATE_DISPLAY);
            // Sent after the month change because month lengths differ and the day wheel must be
            // rebuilt.
            handler.sendEmptyMessage(UPDATE_DAY);
        }

        @Override
        public void onScroll(int position, String item) {
        }
    };
    private WheelView.OnSelectListener dayListener = new WheelView.OnSelectListener() {
        @Override
        public void onSelect(int position, String item) {
            // Wheel positions are 0-based and days are 1-based.
            day = position + 1;
            handler.sendEmptyMessage(UPDATE_DISPLAY);
        }

        @Override
        public void onScroll(int position, String item) {
        }
    };
    private WheelView.OnSelectListener hourListener = new WheelView.OnSelectListener() {
        @Override
        public void onSelect(int position, String item) {
        // Takes the position directly, matching the 0 to 23 hour list.
        hour = position;
        handler.sendEmptyMessage(UPDATE_DISPLAY);
        }

        @Override
        public void onScroll(int position, String item) {
        }
    };
    private WheelView.OnSelectListener minuteListener = new WheelView.OnSelectListener() {
        @Override
        public void onSelect(int position, String item) {
           minute = position;
        handler.sendEmptyMessage(UPDATE_DISPLAY);
        }

        @Override
        public void onScroll(int position, String item) {
        }
    };




    private ArrayList<String> getYearData() {
        ArrayList<String> data = new ArrayList<>();
        // The label order matches position plus minYear.
        for (int i = minYear; i <= maxYear; i++) {
            data.add(i + "年");
        }
        return data;
    }

    private ArrayList<String> getMonthData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            data.add(i + "月");
        }
        return data;
    }

    private ArrayList<String> getDayData(int max) {
        ArrayList<String> data = new ArrayList<>();
        // Builds max entries labelled 1 to max, so position p is day p+1.
        for (int i = 1; i <=max; i++) {
            data.add(i + "日");
        }
        return data;
    }

    private ArrayList<String> getHourData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Zero-pads hours below ten, giving labels from "00时" to "23时".
            if (i < 10) {
                data.add("0" + i + "时");
            } else {
                data.add(i + "时");
            }
        }
        return data;
    }

    private ArrayList<String> getMinData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                data.add("0" + i + "分");
            } else {
                data.add(i + "分");
            }
        }
        return data;
    }

    /**
     * Returns the selection as zero-padded yyyy-MM-dd, so 2024-3-5 becomes "2024-03-05". If
     * parsing fails it returns the last stored dateText, which is null if none was ever stored.
     */
    public String getData() {
        String date = year + "-" + (month + 1) + "-" + day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date2 = format.parse(date);
            dateText = format.format(date2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateText;
    }
}
