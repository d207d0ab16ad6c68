/*
 * Lists the stored packets sorted by position and, when one is tapped, asks the launcher to pin a
 * shortcut that opens SenderActivity with that packet's id. The static helpers build the same
 * ShortcutInfoCompat for a packet and push refreshed shortcuts. Each shortcut id is the packet id
 * as text, which is how updates find the shortcut to replace.
 */
package com.GALBERIO.UDP_Widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyNetwork.SenderActivity;
import com.GALBERIO.UDP_Widget.MyUI.ChoosePacketRecyclerViewAdapter;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.FileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectShortcutActivity extends AppCompatActivity implements ChoosePacketRecyclerViewAdapter.RvCallback {
    List<Packet> packets;
    ChoosePacketRecyclerViewAdapter choosePacketRecyclerViewAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shortcut);
        PacketDatabase packetDatabase = PacketDatabase.getDatabase(getApplicationContext());
        PacketDao packetDao = packetDatabase.packetDao();
        // The query runs on the thread calling onCreate. Sorting uses Packet.compareTo, so a
        // packet with position 0 is placed by its id.
        packets = packetDao.getAll();
        Collections.sort(packets);
        if(packets.size()==0){((TextView)findViewById(R.id.textView)).setText("Launch the app first to create some packets.");}
        choosePacketRecyclerViewAdapter = new ChoosePacketRecyclerViewAdapter(packets, this, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(choosePacketRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Pinning needs Android 8.0 (API 26); older versions only get a toast. In both branches the
     * activity then closes.
     */
    @Override
    public void onClicked(int packetId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Packet clickedPacket = null;
                // The search has no break, so with duplicate ids the last match wins. With no
                // match, clickedPacket stays null, createShortcut throws, and the exception text
                // appears in the toast.
                for(Packet packet : packets) {
                    if (packet.getId() == packetId) {
                        clickedPacket = packet;
                    }
                }
                ShortcutInfoCompat pinShortcutInfo =
                        createShortcut(this, clickedPacket);

                // The IntentSender of this broadcast, which wraps the shortcut's result intent, is
                // what the launcher fires once the user confirms the pin.
                ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo,
                        PendingIntent.getBroadcast(this, 0,
                                ShortcutManagerCompat.createShortcutResultIntent(this, pinShortcutInfo), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            }catch (Exception e){
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Your Android version does not support this feature.", Toast.LENGTH_SHORT).show();
        }
        this.finish();
    }

    /**
     * Rebuilds the info for every given packet. updateShortcuts changes only shortcuts whose ids
     * already exist, so packets that were never pinned are not added.
     */
    public static void updateShortcuts(Context context, List<Packet> packets){
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for(Packet packet: packets){
            shortcuts.add(createShortcut(context, packet));
        }
        ShortcutManagerCompat.updateShortcuts(context, shortcuts);
    }

    public static void updateShortcut(Context context, Packet item){
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
            shortcuts.add(createShortcut(context, item));
        ShortcutManagerCompat.updateShortcuts(context, shortcuts);
    }

    public static ShortcutInfoCompat createShortcut(Context context, Packet item){
        // The intent carries only the packet id and ACTION_START, not the parceled packet.
        Intent shortcutIntent = new Intent(context, SenderActivity.class);
        shortcutIntent.putExtra(Constants.EXTRA_PACKET_ID, item.getId());
        shortcutIntent.setAction(Constants.ACTION_START);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        IconCompat compatIcon = null;
        // Any failure to load the bitmap is printed and leaves the icon null.
        try{
            compatIcon = IconCompat.createWithBitmap(FileHelper.getBitmapFromFile(context, item));
        }catch (Exception e){e.printStackTrace();}
        ShortcutInfoCompat pinShortcutInfo =
        new ShortcutInfoCompat.Builder(context, String.valueOf(item.getId()))
                .setShortLabel(item.getTitle())
                .setLongLabel(item.getTitle())
                .setIcon(compatIcon)
                .setIntent(shortcutIntent)
                .addCapabilityBinding("actions.intent.OPEN_APP_FEATURE")
                .build();
        return pinShortcutInfo;
    }


}
