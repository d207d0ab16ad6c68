/*
 * Edits the response settings of the packet owned by the parent EditFragment. When the view is
 * created, the packet's timeout, attempt count, acknowledgement flag, show-reply flag and
 * single-/multi-line choice are loaded into the widgets. On pause the widget values are written
 * back into that same packet object. A rejected value is shown as a toast. onCreateView must run
 * before onPause, because it fills the packet and view fields that addDataToPacket reads.
 */
package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;

public class FragmentResponse extends Fragment implements MyPagerAdapter.FragmentCallback {

    private Switch swShowResponse, swListenForResponse;
    private EditText etTimeout, etAttempts;
    private RadioGroup radioGroup;
    private RadioButton rbSingleLine, rbMultiLine;
    private Packet packet;

    @Override
    public void onPause() {
        // Saving before the superclass pause means switching pages or leaving the screen copies
        // the current widget state into the shared packet.
        addDataToPacket();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View edit = inflater.inflate(R.layout.fragment_response, container, false);
        // The parent must be an EditFragment, or this cast throws ClassCastException; all edits go
        // to the parent's packet instance rather than a copy.
        packet = ((EditFragment)getParentFragment()).packet;

        etTimeout = edit.findViewById(R.id.etTimeout);
        etAttempts = edit.findViewById(R.id.etAttempts);
        swListenForResponse = edit.findViewById(R.id.swListenForResponse);
        swShowResponse = edit.findViewById(R.id.swShowResponse);
        rbSingleLine = edit.findViewById(R.id.rbSingleLine);
        rbMultiLine = edit.findViewById(R.id.rbMultiLine);
        radioGroup = edit.findViewById(R.id.radioGroup);

        dataIntoViews();
        return edit;
    }

    private void dataIntoViews() {
        etTimeout.setText(String.valueOf(packet.getTimeout()));
        etAttempts.setText(String.valueOf(packet.getRepeat()));

        swListenForResponse.setChecked(packet.getAcknowledgement());
        swShowResponse.setChecked(packet.getShowLastReply());

        // The line-mode choice is hidden only when the protocol equals "UDP" ignoring case (for
        // example "udp" gives GONE); any other protocol shows it, and the multi-line flag is saved
        // either way.
        radioGroup.setVisibility(packet.getProtocol().equalsIgnoreCase("UDP") ? View.GONE : View.VISIBLE);

        if (packet.getMultiLine()) {
            rbMultiLine.toggle();
        } else {
            rbSingleLine.toggle();
        }
    }

    @Override
    public void addDataToPacket() {
        try {
            packet.setAcknowledgement(swListenForResponse.isChecked());
            packet.setShowLastReply(swShowResponse.isChecked());
            packet.setTimeout(etTimeout.getText().toString());
            packet.setRepeat(etAttempts.getText().toString());
            packet.setMultiLine(rbMultiLine.isChecked());
        } catch (IllegalArgumentException ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
