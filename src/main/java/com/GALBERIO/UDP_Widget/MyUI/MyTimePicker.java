package com.GALBERIO.UDP_Widget.MyUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The schedule tab's time picker, inflated from fragment_schedule.
 */
public class MyTimePicker extends TimePicker {

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
