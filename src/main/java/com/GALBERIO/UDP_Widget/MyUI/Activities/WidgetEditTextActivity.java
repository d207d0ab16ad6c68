package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Small popup opened from a widget. It edits one packet's message and sends it straight away.
 */
public class WidgetEditTextActivity extends AppCompatActivity {

    private Packet packet;
    private Button btnSend;
    private TextInputEditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_edit_text);

        // Get the data from the activity's intent
        packet = getIntent().getExtras().getParcelable(Constants.EXTRA_PACKET);

        // Link the views
        btnSend = findViewById(R.id.btnSend);
        message = findViewById(R.id.tietMarginMiddleLayer);

        // Update the views data
        message.setText(packet.getMessage());
        btnSend.setOnClickListener(v -> {
            // Get the data from the views
            packet.setMessage(String.valueOf(message.getText()));
            // Send out the updated message
            packet.send(this);
            // Close the popup
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any edit not yet sent is dropped when the popup loses focus.
        finish(); // close popup if user navigates away
    }

    /**
     * Returns an intent which opens this activity for the given packet.
     * Activity shows a pop-up, lets user adjust the message and click SEND button to send the packet.
     * @param context context for the intent
     * @param packet whose data should show up in this activity
     * @return the intent
     */
    public static Intent getIntent(Context context, Packet packet) {
        Intent intent = new Intent(context, WidgetEditTextActivity.class);
        intent.setAction(Constants.ACTION_WIDGET_EDIT_TEXT_ACTIVITY);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.EXTRA_PACKET, packet);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Extras are not part of PendingIntent matching. Callers need a distinct requestCode per
     * packet; with FLAG_UPDATE_CURRENT an equal code replaces the packet extra of the earlier
     * intent.
     */
    public static PendingIntent getPendingIntent(Context context, Packet packet, int requestCode) {

        // Pending intent that opens the small popup to edit and send the packet
        Intent intentEditPacket = WidgetEditTextActivity.getIntent(context, packet);
        return PendingIntent.getActivity(
                context,
                requestCode,
                intentEditPacket,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
