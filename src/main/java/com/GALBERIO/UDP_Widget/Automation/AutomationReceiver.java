/*
 * Sends a stored packet when a broadcast arrives with ACTION_AUTOMATE_SENDING and a packet id. The
 * packet is loaded by that id and sent only if its automation flag is set; otherwise a message is
 * logged.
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

public class AutomationReceiver extends BroadcastReceiver {
    public static final String ACTION_AUTOMATE_SENDING = "ACTION_AUTOMATE_SENDING";
    private int packetId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (intent.getAction() == null) return;
        if (!intent.getAction().equals(ACTION_AUTOMATE_SENDING)) return;
        // Without the id extra nothing happens. With it, getIntExtra below falls back to -1 when
        // the value is not an int.
        if (!intent.hasExtra(Constants.EXTRA_PACKET_ID)) return;

        packetId = intent.getIntExtra(Constants.EXTRA_PACKET_ID, -1);

        Logger.write("Automation broadcast received for packet id: " + packetId, context);

        try {

            final PacketDao dao = PacketDatabase.getDatabase(context).packetDao();

            Packet packet = dao.getById(packetId);

            // An unknown id (null row) and a row with automation switched off both take the
            // logging branch.
            if (packet != null && packet.getIsAutomated()) {
                packet.send(context);
            } else {
                Logger.write("Couldn't load packet. Please check the id and make sure automation is activated.", context);
            }

        } catch (Exception e) {
            // Database or send failures are logged and swallowed, so the broadcast never crashes
            // the app.
            e.printStackTrace();
            Logger.write("AutomationReceiver: " + e, context);
        }
    }
}
