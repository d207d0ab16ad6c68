/*
 * Arms and cancels exact wake-up alarms that deliver a Packet to AlarmReceiver. Each alarm is a
 * broadcast PendingIntent keyed by the packet id, so starting again for the same packet replaces
 * the earlier alarm and stopping cancels it. The bulk methods walk either the whole database or a
 * given list and choose start or stop by each packet's scheduled flag.
 */
package com.GALBERIO.UDP_Widget.Automation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.util.Calendar;
import java.util.List;

public class Scheduler {

    /**
     * The request code is the packet id, and the action and target class are fixed, so the same
     * packet always yields a matching PendingIntent. This is what lets stopAlarm cancel an alarm
     * that startAlarm built.
     */
    private static PendingIntent buildPendingIntent(Packet alarmPacket, Context context) {

        Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
        alarmReceiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmReceiverIntent.putExtra(Constants.EXTRA_PACKET, alarmPacket);
        alarmReceiverIntent.setAction(AlarmReceiver.ACTION_ALARM_RECEIVED);

        return PendingIntent.getBroadcast(context, alarmPacket.getId(), alarmReceiverIntent, PendingIntent.FLAG_MUTABLE);

    }

    public static void stopAlarm(Packet packet, Context context) {

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmMgr.cancel(buildPendingIntent(packet, context));

        Logger.write(packet.getTitle() + " not on schedule", context);
    }

    public static void startAlarm(Packet packet, Context context) {

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        // Only the time of day survives the loop below. Example: a stored time three days ago at
        // 08:30, with now 10:00, is pushed forward four days to tomorrow 08:30.
        calendar.setTimeInMillis(packet.getTime());

        // move the alarm forward day by day until it lies in the future
        while (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 1);

        // RTC_WAKEUP fires at wall-clock time even while the device sleeps. The alarm fires once;
        // AlarmReceiver arms the next one.
        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), buildPendingIntent(packet, context));

        Logger.write(packet.getTitle() + " added to schedule: " +
                calendar.get(Calendar.DAY_OF_MONTH) + ". " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), context);
    }

    /**
     * With stopAllOthers false, unscheduled packets keep any alarm they already have; with true
     * they are cancelled too.
     */
    public static void loadAndRefreshAlarms(Context context, boolean stopAllOthers) {

        final PacketDao DAO = PacketDatabase.getDatabase(context).packetDao();

        for (Packet packet : DAO.getAll()) {
            if (packet.isScheduled()) startAlarm(packet, context);
            else if (stopAllOthers) stopAlarm(packet, context);
        }


    }

    /**
     * Unlike loadAndRefreshAlarms, every unscheduled packet in the given list is cancelled here.
     */
    public static void startAlarms(Context context, List<Packet> packets) {

        for (Packet packet : packets) {
            if (packet.isScheduled()) startAlarm(packet, context);
            else stopAlarm(packet, context);
        }
    }

    public static void stopAlarms(Context context, List<Packet> packets) {

        for (Packet packet : packets) {
            stopAlarm(packet, context);
        }
    }

}
