package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's date/time picker (not served by Maven Central): one wheel per field that
 * type[] turns on (year, month, day, hour, minute, second), starting at the given date, years limited to the
 * range; days follow the picked month. 确定 reports the picked date (fields without a wheel keep the start value).
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, int submitColor, OnTimeSelectListener listener,
                          Calendar date, Calendar start, Calendar end, boolean[] type) {
        super(context, submitColor);
        this.listener = listener;
        this.date = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && type[i]) {
                NumberPicker p = addWheel();
                pickers[i] = p;
                int min, max;
                switch (i) {
                    case 0:
                        min = start == null ? 1900 : start.get(Calendar.YEAR);
                        max = end == null ? 2100 : end.get(Calendar.YEAR);
                        break;
                    case 1: min = 1; max = 12; break;
                    case 2: min = 1; max = this.date.getActualMaximum(Calendar.DAY_OF_MONTH); break;
                    case 3: min = 0; max = 23; break;
                    default: min = 0; max = 59; break;
                }
                p.setMinValue(min);
                p.setMaxValue(max);
                int value = this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                p.setValue(Math.max(min, Math.min(max, value)));
                p.setOnValueChangedListener((picker, o, n) -> read());
            }
        }
    }

    /** Copies the wheels into the date and keeps the day wheel within the month. */
    private void read() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) continue;
            if (i == 2) {
                int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
                pickers[2].setMaxValue(max);
            }
            int v = pickers[i].getValue() - (i == 1 ? 1 : 0);
            if (i == 1) date.set(Calendar.DAY_OF_MONTH, 1);
            date.set(FIELDS[i], v);
        }
    }

    @Override
    protected void onSubmit(View v) {
        read();
        listener.onTimeSelect(date.getTime(), v);
    }
}
