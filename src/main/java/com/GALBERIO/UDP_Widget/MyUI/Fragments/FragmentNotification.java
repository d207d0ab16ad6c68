/*
 * Edits how a packet shows its send notification: a top, bottom or hidden style and, for the top
 * style only, a short, medium or long duration. The packet object is shared with the parent
 * EditFragment. onCreateView takes it from the parent, dataIntoViews copies its values into the
 * radio buttons and chips, and addDataToPacket writes the selection back into the same object.
 * onPause calls addDataToPacket, so choices are stored whenever the page is left, and the same
 * method is the public hook of MyPagerAdapter.FragmentCallback.
 */
package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyNotifications.MyNotification;
import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class FragmentNotification extends Fragment implements MyPagerAdapter.FragmentCallback {

    private Packet packet;

    /**
     * Exactly one of these is checked after dataIntoViews, because its switch toggles a button in
     * every case.
     */
    private RadioButton rbNTop, rbNBottom, rbNNone;
    /**
     * The chip group and the duration label are hidden whenever the bottom or hidden style is
     * picked.
     */
    ChipGroup chipGroup;
    Chip chipShort, chipMedium, chipLong;
    RadioGroup radioGroup;
    TextView tvDuration;
    private Button btnPermission;

    public FragmentNotification() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so that the packet holds the latest choice while this
        // fragment's views still exist.
        addDataToPacket();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the fragment view
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Get the packet data from parent fragment
        packet = ((EditFragment) getParentFragment()).packet;

        rbNTop = view.findViewById(R.id.rbNTop);
        rbNBottom = view.findViewById(R.id.rbNBottom);
        rbNNone = view.findViewById(R.id.rbNNone);
        chipGroup = view.findViewById(R.id.chipGroup);
        chipShort = view.findViewById(R.id.chipShort);
        chipMedium = view.findViewById(R.id.chipMedium);
        chipLong = view.findViewById(R.id.chipLong);
        radioGroup = view.findViewById(R.id.radioGroup);
        tvDuration = view.findViewById(R.id.tvDuration);
        btnPermission = view.findViewById(R.id.btnPermission);

        // The permission is requested through the fragment, so the system's answer is delivered to
        // this fragment's onRequestPermissionsResult.
        btnPermission.setOnClickListener((v) ->
                this.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 12345));

        //  Chips and their description are only shown for the top option
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The listener is registered before dataIntoViews, so toggling the saved style also
            // runs it and sets the chip visibility to match.
            if (checkedId == R.id.rbNTop) {
                tvDuration.setVisibility(View.VISIBLE);
                chipGroup.setVisibility(View.VISIBLE);
            }
            else if (checkedId == R.id.rbNBottom) {
                // The bottom and hidden styles give the same result, because only the top style
                // uses a duration.
                tvDuration.setVisibility(View.GONE);
                chipGroup.setVisibility(View.GONE);
            }
            else if (checkedId == R.id.rbNNone) {
                tvDuration.setVisibility(View.GONE);
                chipGroup.setVisibility(View.GONE);
            }
        });

        // State of any fragment view shall always reflect the data of the packet, so:
        dataIntoViews();

        return view;
    }

    private void dataIntoViews() {

        // First set the view which radio button to show selected
        switch (packet.getNotificationStyle()) {
            // Any stored style other than top or bottom, including the hidden style, selects the
            // None button.
            case MyNotification.TOP_STYLE:
                rbNTop.toggle();
                break;
            case MyNotification.BOTTOM_STYLE:
                rbNBottom.toggle();
                break;
            default:
                rbNNone.toggle();
                break;
        }

        // Second, set the view which chip to show selected
        switch (packet.getNotificationDuration()) {
            // An unknown duration falls back to the short chip, so one chip is always checked.
            // Chips are only ever set to true, relying on a fresh view starting with none checked.
            case Constants.DURATION_MEDIUM:
                chipMedium.setChecked(true);
                break;
            case Constants.DURATION_LONG:
                chipLong.setChecked(true);
                break;
            default:
                chipShort.setChecked(true);
                break;
        }
    }

    /**
     * Writes a field only when one of its buttons or chips is checked; if none is, the packet
     * keeps its earlier value. A duration is saved even when the top style is not selected,
     * because hidden chips keep their state.
     */
    @Override
    public void addDataToPacket() {
        // Adds the current data from the fragment to the packet

        try {
            // may only set style according to checked RadioButton
            if (rbNTop.isChecked())
                packet.setNotificationStyle(MyNotification.TOP_STYLE);
            else if (rbNBottom.isChecked())
                packet.setNotificationStyle(MyNotification.BOTTOM_STYLE);
            else if (rbNNone.isChecked())
                packet.setNotificationStyle(MyNotification.HIDDEN_STYLE);

            // may only set duration according to checked Chip
            if (chipShort.isChecked())
                packet.setNotificationDuration(Constants.DURATION_SHORT);
            else if (chipMedium.isChecked())
                packet.setNotificationDuration(Constants.DURATION_MEDIUM);
            else if (chipLong.isChecked())
                packet.setNotificationDuration(Constants.DURATION_LONG);
        }
        catch (IllegalArgumentException e) {
            // A setter that rejects its value ends the method here, so later fields are not
            // written, and its message is shown as a short toast.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
