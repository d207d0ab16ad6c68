/*
 * Robolectric tests of the log screen and of the log file's size cap, both working through
 * Logger.write and Log.txt in the app's files directory. setUp resets shared state and stores
 * LOG_LEVEL 2 in the "PREFERENCES" store, which the screen shows as the File button checked. The
 * first test reads the log on screen, switches the level through the toggle group, and deletes the
 * file twice through the confirmation dialog. The second test measures the file's length on both
 * sides of the cap.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job 11: Log.txt shown, its level chosen, and the file deleted after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsActivityTest {

    /**
     * The same path the activity shows and deletes; read() and the size test inspect it directly.
     */
    private final File file = new File(app().getFilesDir(), "Log.txt");

    @Before
    public void setUp() {
        TestSupport.reset();
        app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt("LOG_LEVEL", 2).commit();
    }

    /**
     * Returns the file's bytes as text in the platform default charset, or an empty string if the
     * file is missing or can't be read, so checks after deletion don't throw.
     */
    private String read() {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void showsTheLogSetsTheLevelAndDeletesAfterConfirmation() {
        Logger.write("Packet has been sent: Lamp", app());
        LogsActivity activity = Robolectric.buildActivity(LogsActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.textView);
        assertTrue(text.getText().toString().contains("Packet has been sent: Lamp"));
        // Level 2, set in setUp, shows as the File button checked.
        assertEquals(R.id.tbFile, activity.materialButtonToggleGroup.getCheckedButtonId());

        // Choosing USB stores level 1, after which Logger.write no longer appends to the file.
        activity.findViewById(R.id.tbUsb).performClick();
        assertEquals(1, app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getInt("LOG_LEVEL", 0));
        Logger.write("only on USB", app());
        assertFalse(read().contains("only on USB"));
        activity.findViewById(R.id.btnScroll).performClick();

        activity.findViewById(R.id.btnSend).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the deletion and the cleared text view have taken effect
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertEquals("", text.getText().toString());

        // A second delete, with the file already gone, ends in the error toast.
        activity.findViewById(R.id.btnSend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Error Deleting File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFileStopsGrowingPastItsCap() {
        // a timestamp of 23 characters, the entry and three line breaks: 100010 bytes
        Logger.write("x".repeat(99984), app());
        assertEquals(100010, file.length());
        // The write that would pass the cap leaves the stop marker right after the x's instead of
        // its own entry.
        Logger.write("one more", app());
        assertTrue(read().endsWith("xx\n\nLOGGING STOPPED - MAXIMUM FILE SIZE EXCEEDED"));
        Logger.write("and another", app());
        // 100054 is 44 bytes past the 100010 reached above: the file grew only to take the marker,
        // and "and another" was not appended.
        assertEquals(100054, file.length());
    }
}
