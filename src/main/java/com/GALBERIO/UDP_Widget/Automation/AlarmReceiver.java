/*
 * Handles a fired scheduled-send alarm. The broadcast carries a Packet snapshot, and only its id
 * is used to reread the current row. Only if that row is still scheduled is it sent and its next
 * alarm armed through Scheduler.startAlarm, so each firing sets up the following one.
 */
package com.GALBERIO.UDP_Widget.Automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_ALARM_RECEIVED = "ACTION_ALARM_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without this exact action are ignored, so other intents routed here do
        // nothing.
        if (intent == null) return;
        if (intent.getAction() == null) return;
        if (!intent.getAction().equals(ACTION_ALARM_RECEIVED)) return;

        try {

            Logger.logIfDebug("intent.hasExtra: packet after " + intent.hasExtra(Constants.EXTRA_PACKET));
            Logger.logIfDebug("intent.hasExtra: someextra before " + intent.hasExtra("someextra"));

            // Schedule state is taken from the database row below rather than from this extra, so
            // a change made after the alarm was armed wins.
            Packet extraPacket = intent.getExtras().getParcelable(Constants.EXTRA_PACKET);

            Logger.write("Time reached for: " + extraPacket.getTitle(), context);

            final PacketDao DAO = PacketDatabase.getDatabase(context).packetDao();
            final Packet dbPacket = DAO.getById(extraPacket.getId());

            Logger.d("Verifying packet: extra: " + extraPacket.isScheduled() + " db: " + dbPacket.isScheduled(), context);
            Logger.d("Verifying packet: extra: " + extraPacket.getTime() + " db: " + dbPacket.getTime(), context);

            // Scheduler.startAlarm pushes the stored time forward by whole days, so the next
            // firing falls at the same clock time on a later day.
            if (dbPacket.isScheduled()) {

                Logger.d("SCHEDULE");

                dbPacket.send(context);
                Scheduler.startAlarm(dbPacket, context);
            }

        } catch (Exception e) {
            // A null packet from the extra or from the lookup ends here as a logged error instead
            // of escaping the receiver.
            e.printStackTrace();
            Logger.write("AlertReceiver error: " + e, context);
        }
    }
}
