/*
 * Robolectric tests for the export and import menu actions. The content resolver is pointed at a
 * temporary file, and the activity results that carry the chosen document are delivered by hand.
 * Together they show that a successful import replaces the data and re-arms alarms, while a failed
 * one leaves the data and alarms as they were.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyUI.Activities.ListScreenTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Job 10: the database exported into a chosen document and imported back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void exportThenImportKeepsThePackets() throws Exception {
        savePacket(1, "Kept", 5001);
        Packet scheduled = savePacket(2, "Scheduled", 5002);
        scheduled.setScheduled(true);
        db().packetDao().update(scheduled);
        MainActivity activity = ListScreenTest.start();
        // Plays the part of the document the user picks; export writes into it and import reads it
        // back.
        File document = File.createTempFile("Packets Backup", ".db");
        Uri uri = Uri.parse("content://documents/backup");

        shadowOf(activity).clickMenuItem(R.id.exportDb);
        ShadowActivity.IntentForResult export = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.intent.getAction());
        // The request code ties the later result to the export handler.
        assertEquals(22222, export.requestCode);
        // Registered before the result arrives, so the export's write goes into the temporary
        // file.
        shadowOf(app().getContentResolver()).registerOutputStream(uri, new FileOutputStream(document));
        shadowOf(activity).receiveResult(export.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Database exported successfully.", ShadowToast.getTextOfLatestToast());

        // Deletes every packet through the confirmation dialog. waitFor then polls until the table
        // is empty before the next step.
        shadowOf(activity).clickMenuItem(R.id.deleteAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> db().packetDao().getAll().isEmpty());
        // Added after the export, so it must disappear once the backup is imported. That shows the
        // import replaces the data rather than merging into it.
        savePacket(3, "After the backup", 5003);
        shadowOf(activity).clickMenuItem(R.id.importDb);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(document));
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Database imported successfully.", ShadowToast.getTextOfLatestToast());
        // Lets the list rebind to the imported data before its row count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        assertEquals("Kept", db().packetDao().getById(1).getTitle());
        assertEquals("Scheduled", db().packetDao().getById(2).getTitle());
        assertNull(db().packetDao().getById(3));
        // Exactly one alarm after the import, for the scheduled packet 2.
        assertEquals(1, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /**
     * Checks that importing from a file that does not exist shows an error while keeping the
     * stored packet and its armed alarm.
     */
    @Test
    public void anUnreadableDocumentLeavesTheDatabaseAndSaysSo() {
        Packet scheduled = savePacket(1, "Scheduled", 5001);
        scheduled.setScheduled(true);
        db().packetDao().update(scheduled);
        MainActivity activity = ListScreenTest.start();

        shadowOf(activity).clickMenuItem(R.id.importDb);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // The file is never created, so opening it fails.
        Uri missing = Uri.fromFile(new File(app().getCacheDir(), "missing.db"));
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals("Could not import database.", ShadowToast.getTextOfLatestToast());
        assertEquals("Scheduled", db().packetDao().getById(1).getTitle());
        assertEquals(1, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
