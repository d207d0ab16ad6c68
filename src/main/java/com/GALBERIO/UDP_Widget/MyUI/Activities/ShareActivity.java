/*
 * Receives text shared from another app, lets the user edit it, and sends it with a packet the
 * user picks. onCreate fills the text field from an ACTION_SEND text/plain intent. It then loads
 * and sorts all stored packets into a ShareRecyclerViewAdapter with this activity as callback. If
 * loading or setup throws, it logs the error and finishes. A tap in onClicked sets the chosen
 * packet's message to the field's current text, sends it and closes the activity.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyUI.ShareRecyclerViewAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Collections;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements ShareRecyclerViewAdapter.RvCallback {
    TextInputEditText editText;
    List<Packet> packets;
    RecyclerView recyclerView;
    PacketDao packetDao;
    ShareRecyclerViewAdapter shareRecyclerViewAdapter;
    String sharedText = "";
    PacketDatabase packetDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        editText = findViewById(R.id.textView9);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Any other action or type, or a null EXTRA_TEXT, leaves the field empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    editText.setText(sharedText);
                }
            }
        }

        try {
            packetDatabase = PacketDatabase.getDatabase(getApplicationContext());
            packetDao = packetDatabase.packetDao();
            packets = packetDao.getAll();
            Collections.sort(packets);
            // With no packets, a hint replaces the label text, and the adapter is still built over
            // the empty list.
            if (packets.size() == 0) {
                ((TextView) findViewById(R.id.textView)).setText("Launch the app first to setup some packets.");
            }

            shareRecyclerViewAdapter = new ShareRecyclerViewAdapter(packets, this, this);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setAdapter(shareRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));


        } catch (Exception e) {
            e.printStackTrace();
            Logger.write("new app widget: " + e, getApplicationContext());
            finish();
        }
    }

    @Override
    public void onClicked(int index) {
        Packet packet = packets.get(index);
        // The field is read at tap time, so edits made after sharing are used. Only the in-memory
        // packet gets the text, and this method writes nothing back through packetDao.
        sharedText = editText.getText().toString();
        packet.setMessage(sharedText);
        packet.send(this);
        // The activity closes after a single send.
        finish();
    }
}
