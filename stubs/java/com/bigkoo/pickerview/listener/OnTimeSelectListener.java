package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView (not served by Maven Central): the time picker's result. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
