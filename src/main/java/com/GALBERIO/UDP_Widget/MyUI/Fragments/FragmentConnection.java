package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.IpsDialog;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;

/**
 * Editor tab for IP, port, protocol and the Wi-Fi check. It edits the parent EditFragment's packet
 * object directly, so the other tabs see the changes.
 */
public class FragmentConnection extends Fragment implements MyPagerAdapter.FragmentCallback, IpsDialog.IpsDialogCallback {

    private Packet packet;
    private EditText etIp, etPort;
    private RadioButton rbUdp, rbTcp;
    private ImageButton btnScanIps;
    private Switch aSwitch;

    public FragmentConnection() {
        // Required empty public constructor
    }


    @Override
    public void onPause() {
        // Saves the field values before the tab goes off screen, so switching tabs keeps edits.
        addDataToPacket();
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the fragment view
        View view = inflater.inflate(R.layout.fragment_connection, container, false);

        // Get the packet data from parent fragment
        packet = ((EditFragment) getParentFragment()).packet;

        etIp = view.findViewById(R.id.etIp);
        etPort = view.findViewById(R.id.etPort);
        rbUdp = view.findViewById(R.id.rbUdp);
        rbTcp = view.findViewById(R.id.rbTcp);
        btnScanIps = view.findViewById(R.id.btnScanIps);
        aSwitch = view.findViewById(R.id.swNeedsWiFi);

        // State of any fragment view shall always reflect the data of the packet, so:
        dataIntoViews();

        // Listener for the scan IPs button
        btnScanIps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IpsDialog(getActivity(), FragmentConnection.this).showDialog();
            }
        });

        // skip Method "setOnCheckedChangeListener" of "RadioGroup" to directly add listeners to RadioButtons
        rbUdp.setOnClickListener(v -> addDataToPacket());
        rbTcp.setOnClickListener(v -> addDataToPacket());

        return view;
    }

    private void dataIntoViews() {
        etIp.setText(packet.getIp());
        etPort.setText(String.valueOf(packet.getPort()));

        // A protocol other than UDP or TCP leaves both buttons unchecked. addDataToPacket then
        // keeps the stored value.
        if (packet.getProtocol().equalsIgnoreCase("UDP"))
            rbUdp.toggle();
        else if (packet.getProtocol().equalsIgnoreCase("TCP"))
            rbTcp.toggle();

        aSwitch.setChecked(packet.isCheckWiFi());
    }


    @Override
    public void addDataToPacket() {
        // Adds the current data from the fragment to the packet

        try {
            packet.setIp(etIp.getText().toString());
            // An empty or non-numeric port throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it reaches the toast below. The IP is already set by
            // then, but the protocol and Wi-Fi flag are skipped.
            packet.setPort(Integer.valueOf(etPort.getText().toString()));

            if (rbUdp.isChecked())
                packet.setProtocol("UDP");
            else if (rbTcp.isChecked())
                packet.setProtocol("TCP");

            packet.setCheckWiFi(aSwitch.isChecked());
        }
        catch (IllegalArgumentException e) {
            Toast.makeText(getActivity(),"Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void insertIp(String ip) {
        // Method of IpsDialog.IpsDialogCallback, inserts the IP chosen from Dialog in this fragments IP view
        etIp.setText(ip);
    }
}
