/*
 * Linked NumberPicker wheels: refresh() rebuilds the later wheels' lists from the current indices,
 * and submit reports zero for any absent wheel.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView's linked options picker (not served by Maven Central): up to three wheels,
 * each item shown by its toString(); the second wheel lists options2Items[first], the third
 * options3Items[first][second]. 确定 reports the three indices.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, int submitColor, OnOptionsSelectListener listener) {
        super(context, submitColor);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel();
        setEntries(wheel1, names(items1));
        wheel1.setOnValueChangedListener((p, o, n) -> refresh());
        if (items2 != null) {
            wheel2 = addWheel();
            wheel2.setOnValueChangedListener((p, o, n) -> refresh());
        }
        if (items2 != null && items3 != null) wheel3 = addWheel();
        refresh();
    }

    private void refresh() {
        int i1 = wheel1.getValue();
        if (wheel2 != null) {
            setEntries(wheel2, names(i1 < items2.size() ? items2.get(i1) : null));
        }
        if (wheel3 != null) {
            int i2 = wheel2.getValue();
            List<List<T>> second = i1 < items3.size() ? items3.get(i1) : null;
            setEntries(wheel3, names(second != null && i2 < second.size() ? second.get(i2) : null));
        }
    }

    private static String[] names(List<?> list) {
        if (list == null) return new String[0];
        String[] out = new String[list.size()];
        // Labels always use String.valueOf, unlike the library, which shows getPickerViewText()
        // for IPickerViewData items.
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(list.get(i));
        return out;
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }
}
