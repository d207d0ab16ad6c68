package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.ByteHelper;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Tab for the message text, its encoding, line terminators, masking and the message dialog option.
 */
public class FragmentMessage extends Fragment implements MyPagerAdapter.FragmentCallback {

    private Packet packet;
    private RadioButton rbUTF8, rbHEX;
    private Chip chipCR, chipLF, chipNUL;
    private TextInputEditText textInputEditText;
    private TextInputLayout textInputLayout;
    private Switch aSwitch;

    public FragmentMessage() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        // Saves the field values before the tab goes off screen.
        addDataToPacket();
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the fragment view
        View view = inflater.inflate(R.layout.fragment_message, container, false);

        // Get the packet data from parent fragment
        packet = ((EditFragment) getParentFragment()).packet;

        // In this layout the UTF-8 and HEX buttons carry the ids rbUdp and rbTcp.
        rbUTF8 = view.findViewById(R.id.rbUdp);
        rbHEX = view.findViewById(R.id.rbTcp);
        chipCR = view.findViewById(R.id.chipCR);
        chipLF = view.findViewById(R.id.chipLF);
        chipNUL = view.findViewById(R.id.chipNUL);
        textInputLayout = view.findViewById(R.id.textInputLayout);
        textInputEditText = view.findViewById(R.id.textInputEditText);
        aSwitch = view.findViewById(R.id.swNeedsWiFi2);

        // State of any fragment view shall always reflect the data of the packet, so:
        dataIntoViews();

        return view;
    }

    private void dataIntoViews() {
        textInputEditText.setText(packet.getMessage());

        // Any format other than UTF-8 or HEX leaves both unchecked and is kept on save.
        if (packet.getFormat() == Packet.UTF_8_FORMAT)
            rbUTF8.toggle();
        else if (packet.getFormat() == Packet.HEX_FORMAT)
            rbHEX.toggle();

        // Termination is a bit mask of CR, LF and NUL, so CR plus LF is stored as 3. Chips are
        // only ever set to checked, relying on a fresh view starting unchecked.
        if ((packet.getTermination() & ByteHelper.CR) == ByteHelper.CR)
            chipCR.setChecked(true);
        if ((packet.getTermination() & ByteHelper.LF) == ByteHelper.LF)
            chipLF.setChecked(true);
        if ((packet.getTermination() & ByteHelper.NUL) == ByteHelper.NUL)
            chipNUL.setChecked(true);

        // End icon toggles whether the message is shown readable or masked
        textInputLayout.getEditText().setTransformationMethod(packet.isMessageReadable() ? null : new PasswordTransformationMethod());
        textInputLayout.setEndIconDrawable(packet.isMessageReadable() ? R.drawable.ic_baseline_visibility_off_24 : R.drawable.ic_baseline_visibility_24);
        textInputLayout.setEndIconOnClickListener(view -> {
            // The toggle writes to the packet at once rather than waiting for onPause.
            packet.setMessageReadable(!packet.isMessageReadable());
            textInputLayout.getEditText().setTransformationMethod(packet.isMessageReadable() ? null : new PasswordTransformationMethod());
            textInputLayout.setEndIconDrawable(packet.isMessageReadable() ? R.drawable.ic_baseline_visibility_off_24 : R.drawable.ic_baseline_visibility_24);
        });

        aSwitch.setChecked(packet.getMessageDialog());
    }

    @Override
    public void addDataToPacket() {
        // Adds the current data from the fragment to the packet

        try {
            packet.setMessage(textInputEditText.getText().toString());

            if (rbUTF8.isChecked())
                packet.setFormat(Packet.UTF_8_FORMAT);
            else if (rbHEX.isChecked())
                packet.setFormat(Packet.HEX_FORMAT);
            
            // Each chip adds a distinct bit, so the sum equals a bitwise OR: all three give 7,
            // none gives 0.
            int termination = 0;
            if (chipCR.isChecked())
                termination += ByteHelper.CR;
            if (chipLF.isChecked())
                termination += ByteHelper.LF;
            if (chipNUL.isChecked())
                termination += ByteHelper.NUL;
            packet.setTermination(termination);

            packet.setMessageDialog(aSwitch.isChecked());
        }
        catch (IllegalArgumentException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
