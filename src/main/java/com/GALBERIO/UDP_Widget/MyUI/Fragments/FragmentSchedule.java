/*
 * Edits when the parent EditFragment's packet should be sent automatically. A time picker turns
 * the chosen hour and minute into the next matching wall-clock moment in epoch milliseconds. A
 * switch marks the packet as scheduled, and on pause both values are written back into the shared
 * packet. A button opens the system battery-optimisation settings. startAlarm registers an exact
 * wake-up broadcast to AlarmReceiver carrying the packet. The millis field is shared: it is set
 * from the packet, replaced by the picker listener, and read by addDataToPacket and startAlarm.
 */
package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.Automation.AlarmReceiver;
import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.IpsDialog;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.MyUI.MyTimePicker;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.util.Calendar;

public class FragmentSchedule extends Fragment implements MyPagerAdapter.FragmentCallback, IpsDialog.IpsDialogCallback {

    private Switch swScheduled;
    private Packet packet;
    private MyTimePicker timePicker;
    private Button btnNoAction, btnBatteryPermission;
    /**
     * Epoch milliseconds of the trigger time, kept separate from the picker so the derived date
     * (today or tomorrow) is preserved.
     */
    private long millis;

    @Override
    public void onPause() {
        addDataToPacket();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View edit = inflater.inflate(R.layout.fragment_schedule, container, false);
        packet = ((EditFragment) getParentFragment()).packet;
        dataIntoViews();

        timePicker = edit.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        // Starting from the stored time means that leaving the picker untouched writes the
        // packet's original value back unchanged.
        millis = packet.getTime();

        // setHour and setMinute exist only from API 23; on older devices the picker keeps its
        // default time while millis still holds the packet's time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(packet.getTime());
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Builds today's date at the picked hour and minute with seconds and milliseconds
                // zeroed. For example, at 14:30 picking 09:15 gives today 09:15, which is already
                // past, so it moves to tomorrow 09:15. Picking 14:30 at 14:30:20 also moves to
                // tomorrow, because seconds are zeroed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // A time already passed today is scheduled for tomorrow
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DATE, 1);
                }
                millis = calendar.getTimeInMillis();
            }
        });
        btnNoAction = edit.findViewById(R.id.button);
        btnNoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnBatteryPermission = edit.findViewById(R.id.button2);
        btnBatteryPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBatteryPermission();
            }
        });

        swScheduled = edit.findViewById(R.id.swBackgroundColor2);
        swScheduled.setChecked(packet.isScheduled());
        swScheduled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is not stored here; addDataToPacket reads it on pause. Older
                // versions only get a warning, and the toggle still takes effect.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Toast.makeText(getActivity(), "Requires Android Marshmallow or higher. But you can try anyway.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return edit;
    }

    /**
     * Opens the system list of battery-optimisation exemptions so the user can exempt the app;
     * below API 23 only a toast is shown.
     */
    void getBatteryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent powerSaverIntent = new Intent();
            powerSaverIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(powerSaverIntent);
        } else {
            Toast.makeText(getActivity(), "Requires Android Marshmallow or higher. But you can try anyway.", Toast.LENGTH_LONG).show();
        }
    }

    @Deprecated
    private void startAlarm() {
        // Needs the fragment to be attached, since getActivity supplies both the alarm service and
        // the intent context.
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.putExtra(Constants.EXTRA_PACKET, packet);
        intent.putExtra("someextra", "someextra2");
        Logger.logIfDebug("intent.hasExtra: packet before " + (intent.hasExtra(Constants.EXTRA_PACKET)));
        Logger.logIfDebug("intent.hasExtra: someextra before " + (intent.hasExtra("someextra")));
        intent.setAction(AlarmReceiver.ACTION_ALARM_RECEIVED);
        Logger.logIfDebug(String.valueOf(packet.getId()));
        // Using the packet id as request code keeps pending intents for different packets
        // distinct, even though they share the same action and receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), packet.getId(), intent, PendingIntent.FLAG_MUTABLE);
        // Fires at the wall-clock time in millis and wakes the device if it is asleep.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        // The picker's getHour and getMinute also require API 23, so the log entry is written only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.write("Packet scheduled: " + packet.getTitle() + "for: " + timePicker.getHour() + ":" + timePicker.getMinute(), getActivity());
        }
    }

    private void dataIntoViews() {
    }

    @Override
    public void insertIp(String ip) {
    }

    @Override
    public void addDataToPacket() {
        try {
            // The flag is set before the time, so an exception from setScheduled leaves the time
            // unsaved.
            packet.setScheduled(swScheduled.isChecked());
            packet.setTime(millis);
        } catch (IllegalArgumentException ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
