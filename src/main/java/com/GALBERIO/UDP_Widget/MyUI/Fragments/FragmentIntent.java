package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.Automation.AutomationReceiver;
import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Tab showing the intent action, extra name and extra value (this packet's id), each with a
 * copy-to-clipboard icon. Only the receive switch is stored in the packet.
 */
public class FragmentIntent extends Fragment implements MyPagerAdapter.FragmentCallback {

    private Packet packet;
    private Switch swReceive;
    private TextInputLayout tilAction, tilExtraName, tilExtraValue;
    private TextInputEditText tietAction, tietExtraName, tietExtraValue;

    public FragmentIntent() {
        // Required empty public constructor
    }


    @Override
    public void onPause() {
        // Saves the switch state before the tab goes off screen.
        addDataToPacket();
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the fragment view
        View view = inflater.inflate(R.layout.fragment_intent, container, false);

        // Get the packet data from parent fragment
        packet = ((EditFragment) getParentFragment()).packet;

        swReceive = view.findViewById(R.id.swReceive);
        tietAction = view.findViewById(R.id.textInputEditText);
        tietExtraName = view.findViewById(R.id.tietExtraName);
        tietExtraValue = view.findViewById(R.id.tietExtraValue);
        tilAction = view.findViewById(R.id.textInputLayout);
        tilExtraName = view.findViewById(R.id.tilExtraName);
        tilExtraValue = view.findViewById(R.id.tilExtraValue);

        // State of any fragment view shall always reflect the data of the packet, so:
        dataIntoViews();

        return view;
    }

    private void dataIntoViews() {
        // The switch mirrors getIsAutomated and is written back in addDataToPacket.
        swReceive.setChecked(packet.getIsAutomated());
        tietAction.setText(AutomationReceiver.ACTION_AUTOMATE_SENDING); // this is the default action for now
        tietAction.setKeyListener(null); // make editText uneditable
        tilAction.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the clipboard
                ClipboardManager clipboard = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
                // Create a new ClipData Object from the text to copy to clipboard
                ClipData clip = ClipData.newPlainText("action:", AutomationReceiver.ACTION_AUTOMATE_SENDING);
                // Copy data to the clipboard
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity(),"Copied to clipboard:\n'" + AutomationReceiver.ACTION_AUTOMATE_SENDING + "'", Toast.LENGTH_SHORT).show();
            }
        });

        tietExtraName.setText(Constants.EXTRA_PACKET_ID); // this is the default extra's name for now
        tietExtraName.setKeyListener(null); // make editText uneditable
        tilExtraName.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the clipboard
                ClipboardManager clipboard = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
                // Create a new ClipData Object from the text to copy to clipboard
                ClipData clip = ClipData.newPlainText("extra name:", Constants.EXTRA_PACKET_ID);
                // Copy data to the clipboard
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity(),"Copied to clipboard:\n'" + Constants.EXTRA_PACKET_ID + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Shows the id the packet has when the view is built.
        tietExtraValue.setText(String.valueOf(packet.getId()));
        tietExtraValue.setKeyListener(null); // make editText uneditable
        tilExtraValue.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the clipboard
                ClipboardManager clipboard = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
                // Create a new ClipData Object from the text to copy to clipboard
                ClipData clip = ClipData.newPlainText("extra value:", String.valueOf(packet.getId()));
                // Copy data to the clipboard
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity(),"Copied to clipboard:\n'" + String.valueOf(packet.getId()) + "'", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only the switch is written back; action, extra name and value are fixed text.
     */
    @Override
    public void addDataToPacket() {
        // Adds the current data from the fragment to the packet

        try {
            packet.setAutomated(swReceive.isChecked());
        }
        catch (IllegalArgumentException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
