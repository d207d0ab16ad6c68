/*
 * Builds the app's shared dialogs from one context: a rating prompt, delete confirmations and a
 * color picker. Each method only creates its dialog; the Delete callback and the positive button
 * of deleteAllDialog do the work, and only when the user confirms.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.GALBERIO.UDP_Widget.MyUI.Activities.SelectionFragment;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.ReviewHelper;

import java.util.List;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Dialogs shared by the screens. Each method returns the dialog for the caller to show.
 */
public class MyAlertDialogs {

    /**
     * doYouLikeThisApp and myColorPicker cast this context to Activity, and deleteAllDialog casts
     * it to FragmentActivity. Any other context makes those calls throw ClassCastException.
     */
    private final Context context;

    public MyAlertDialogs(Context context) {
        this.context = context;
    }

    public AlertDialog doYouLikeThisApp() {
        return new ReviewHelper((Activity) context).buildDialog();
    }

    /**
     * Deletes every packet as PacketActions.delete does, then shows the emptied list again.
     */
    public AlertDialog deleteAllDialog(List<Packet> packets) {
        return new AlertDialog.Builder(context)
                .setMessage("Are you sure you want to delete all packets?")
                .setPositiveButton("Delete all", (dialogInterface, i) -> {
                    // Each packet deletes itself before the list is touched, so the loop never
                    // runs over a list that is changing.
                    for (Packet packet : packets) {
                        packet.delete(context);
                    }
                    // Clears the caller's list in place, so every holder of that same list sees it
                    // empty.
                    packets.clear();
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContainerView, new SelectionFragment())
                            .commit();
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    /**
     * The callback runs only on the positive button. Cancel has a null listener and simply
     * dismisses the dialog.
     */
    public AlertDialog delete(Delete delete) {
        return new AlertDialog.Builder(context)
                .setMessage("Are you sure you want to delete this?")
                .setPositiveButton("Delete", (dialogInterface, i) -> delete.delete())
                .setNegativeButton("Cancel", null)
                .create();
    }

    public ColorPicker myColorPicker() {
        return new ColorPicker((Activity) context);
    }

    /**
     * Implemented by callers that perform the removal after confirmation.
     */
    public interface Delete {
        void delete();
    }
}
