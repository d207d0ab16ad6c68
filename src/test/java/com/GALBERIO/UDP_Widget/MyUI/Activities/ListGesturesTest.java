/*
 * Tests of the list's drag and swipe handling that call the fragment's itemTouchHelperCallback
 * directly with the RecyclerView's view holders, rather than simulating touches. Each test starts
 * from two stored packets, Alpha with id 1 and Beta with id 2, shown in that order. A drag swaps
 * their stored positions; a swipe opens a delete confirmation whose buttons either remove the
 * packet and its alarm or put the row back.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.Automation.Scheduler;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 4: rows dragged and swiped through the list's ItemTouchHelperCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ListGesturesTest {

    private MainActivity activity;
    private SelectionFragment list;

    @Before
    public void setUp() {
        TestSupport.reset();
        savePacket(1, "Alpha", 5001);
        savePacket(2, "Beta", 5002);
        activity = ListScreenTest.start();
        list = (SelectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Returns null for a position that isn't laid out; both rows fit on the screen, so
        // positions 0 and 1 are always present here.
        return list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private Dialog swipe(int position) {
        // Swiping to the end asks for confirmation first; the dialog is returned so the caller can
        // press one of its buttons.
        list.itemTouchHelperCallback.onSwiped(holder(position), ItemTouchHelper.END);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void dragSwapsTheTwoPacketsPositionsAndSavesTheList() {
        // Moving row 0 onto row 1 swaps the two packets' stored positions: Alpha becomes 2 and
        // Beta becomes 1.
        list.itemTouchHelperCallback.onMove(list.recyclerView, holder(0), holder(1));
        ShadowLooper.idleMainLooper();

        assertEquals(2, db().packetDao().getById(1).getPosition());
        assertEquals(1, db().packetDao().getById(2).getPosition());
        // the moved rows aren't bound again, yet their buttons act on the packet they show
        View alpha = holder(1).itemView;
        assertEquals("Alpha", ListScreenTest.text(alpha, R.id.tvName));
        alpha.findViewById(R.id.btnEdit).performClick();
        assertEquals("Alpha", EditFragmentTest.edit(activity).packet.getTitle());
        // A fresh activity orders rows by stored position, so Beta now comes first.
        assertEquals("Beta", ListScreenTest.text(ListScreenTest.row(ListScreenTest.start(), 0), R.id.tvName));
    }

    @Test
    public void swipeThenDeleteRemovesThePacketAndItsAlarm() {
        Packet beta = db().packetDao().getById(2);
        // Beta is scheduled and given an alarm so the test can check that deleting it cancels the
        // alarm.
        beta.setScheduled(true);
        Scheduler.startAlarm(beta, app());
        Dialog dialog = swipe(1);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Alpha", ListScreenTest.text(ListScreenTest.row(activity, 0), R.id.tvName));
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // The row is removed from the database in the background, so it is polled, and Alpha's row
        // must remain.
        waitFor(() -> db().packetDao().getById(2) == null);
        assertNotNull(db().packetDao().getById(1));
    }

    @Test
    public void swipeThenCancelPutsTheRowBack() {
        Dialog dialog = swipe(0);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Cancelling restores the swiped row in place, and both rows are still in the database.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Alpha", ListScreenTest.text(ListScreenTest.row(activity, 0), R.id.tvName));
        assertEquals(2, db().packetDao().getAll().size());
    }
}
