package com.GALBERIO.UDP_Widget.MyNetwork;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

/**
 * Not meant for the GUI
 * Loads the packet given by id in the intent, sends it and finishes
 */
public class SenderActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // retrieve packet id from intent
        try
        {
            // Falls back to -1 when the extra is absent. The null check below covers an id with no
            // stored packet.
            int id = getIntent().getIntExtra(Constants.EXTRA_PACKET_ID, -1);

            // load packet from db
            Packet p = PacketDatabase.getDatabase(this).packetDao().getById(id);

            // check if just so we don't crash
            if (p != null)
            {
                // send packet or ask for parameters if needed
                p.sendOrDialog(this);
            } else
            {
                Logger.write("Couldn't load packet.", this);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.write("SenderActivity: " + e, this);
        }

        // Runs on every path, including failures, so this activity never stays open.
        finish(); // close this activity after sending packet
    }
}
