/*
 * Robolectric tests that drive the app's outside entry points end to end: a pinned shortcut, a
 * share intent, automation broadcasts, the intent tab and alarm schedules. Each test starts from
 * TestSupport.reset. It checks what was sent by popping service start intents through sentPacket,
 * or by receiving the datagram itself, and checks failures through the file log.
 */
package com.GALBERIO.UDP_Widget;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.freePort;
import static com.GALBERIO.UDP_Widget.TestSupport.runStartedServices;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.Automation.AutomationReceiver;
import com.GALBERIO.UDP_Widget.MyNetwork.SenderActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragmentTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.ListScreenTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.ShareActivity;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentIntent;
import com.GALBERIO.UDP_Widget.TestSupport.UdpPeer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/**
 * Jobs 6 to 9: launcher shortcuts, shared text, automation broadcasts and daily schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Clears the stored state shared with the other tests, so every test starts from the same
     * empty state.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        // file logging, so what the app reports can be read back
        app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt("LOG_LEVEL", 2).commit();
    }

    /**
     * Returns an empty string when nothing has been logged yet, so contains checks fail instead of
     * throwing.
     */
    static String log() throws Exception {
        File file = new File(app().getFilesDir(), "Log.txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Each call consumes one started service intent, and returns null when no service was started
     * since the last call.
     */
    static Packet sentPacket() {
        Intent started = shadowOf(app()).getNextStartedService();
        return started == null ? null : started.getParcelableExtra("packet");
    }

    @Test
    public void aPinnedShortcutSendsItsPacket() throws Exception {
        savePacket(5, "Gate", 5005);
        MainActivity main = ListScreenTest.start();
        shadowOf(main).clickMenuItem(R.id.addShortcut);
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        // Pin support is turned on before the picker activity runs, so the click below can pin the
        // shortcut.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        SelectShortcutActivity select = Robolectric.buildActivity(SelectShortcutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // Runs pending main-thread work so the list has bound its rows before row 0 is clicked.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());

        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals("Gate", pinned.get(0).getShortLabel().toString());
        // The pinned shortcut's own intent starts the sender, so this checks that the packet id
        // travels inside the shortcut.
        ActivityController<SenderActivity> sender = Robolectric.buildActivity(SenderActivity.class, pinned.get(0).getIntent()).setup();
        assertTrue(sender.get().isFinishing());
        assertEquals(5, sentPacket().getId());

        // Id 99 is not stored, so no service is started and the failure appears only in the log.
        Robolectric.buildActivity(SenderActivity.class, new Intent().putExtra("EXTRA_PACKET_ID", 99)).setup();
        assertNull(sentPacket());
        assertTrue(log().contains("Couldn't load packet."));
    }

    @Test
    public void sharedTextIsSentWithThePickedPacket() throws Exception {
        int port = freePort();
        savePacket(1, "Display", port);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello there");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        TextView text = activity.findViewById(R.id.textView9);
        assertEquals("Hello there", text.getText().toString());
        // Edits the text after it has been shown, so the assertion below proves the edited text is
        // what gets sent.
        text.setText("Hello there!");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnChoose).performClick();
        assertTrue(activity.isFinishing());

        // The peer is bound before the services run, so the datagram is not sent to a closed port.
        UdpPeer peer = new UdpPeer(port);
        runStartedServices();
        DatagramPacket datagram = peer.receive();
        assertEquals("Hello there!", new String(datagram.getData(), 0, datagram.getLength(), StandardCharsets.UTF_8));
        peer.close();
    }

    @Test
    public void anAutomationBroadcastSendsOnlyAnAutomatedPacket() throws Exception {
        Packet automated = savePacket(7, "Lights", 5007);
        // Only packet 7 is marked automated; packet 8 stays manual.
        automated.setAutomated(true);
        db().packetDao().update(automated);
        savePacket(8, "Manual", 5008);
        Intent broadcast = new Intent(AutomationReceiver.ACTION_AUTOMATE_SENDING).putExtra("EXTRA_PACKET_ID", 7);

        app().sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        assertEquals(7, sentPacket().getId());

        // The same intent is reused with its extra replaced by 8, the manual packet, which must
        // not be sent.
        app().sendBroadcast(broadcast.putExtra("EXTRA_PACKET_ID", 8));
        ShadowLooper.idleMainLooper();
        assertNull(sentPacket());
        assertTrue(log().contains("Couldn't load packet. Please check the id and make sure automation is activated."));
    }

    @Test
    public void theIntentTabShowsAndCopiesWhatTheBroadcastNeeds() {
        savePacket(7, "Lights", 5007);
        MainActivity main = ListScreenTest.start();
        ListScreenTest.row(main, 0).performClick();
        FragmentIntent tab = EditFragmentTest.tab(EditFragmentTest.edit(main), FragmentIntent.class);
        // The tab shows the action name, the extra name, and the packet id as the extra's value: 7
        // here.
        assertEquals("ACTION_AUTOMATE_SENDING", ((TextView) tab.requireView().findViewById(R.id.textInputEditText)).getText().toString());
        assertEquals("EXTRA_PACKET_ID", ((TextView) tab.requireView().findViewById(R.id.tietExtraName)).getText().toString());
        assertEquals("7", ((TextView) tab.requireView().findViewById(R.id.tietExtraValue)).getText().toString());

        // Clicks the copy icon at the end of the value field, which should put "7" on the
        // clipboard.
        tab.requireView().findViewById(R.id.tilExtraValue).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theDailyAlarmSendsAStillScheduledPacketAndArmsTheNextDay() {
        Packet packet = savePacket(3, "Coffee", 5003);
        packet.setScheduled(true);
        // One minute ahead, so the alarm is armed for the future.
        packet.setTime(System.currentTimeMillis() + 60000);
        packet.saveAsync(app(), false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // saveAsync writes on another thread, so this polls until the stored row shows the
        // schedule before the alarm is read.
        TestSupport.waitFor(() -> db().packetDao().getById(3).isScheduled());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals(3, sentPacket().getId());
        // Firing must arm the next alarm at the same minute of day as the one that fired.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        Calendar fired = Calendar.getInstance();
        fired.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar armed = Calendar.getInstance();
        armed.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(fired.get(Calendar.MINUTE), armed.get(Calendar.MINUTE));

        // the stored packet decides: unscheduled since, nothing is sent
        packet.setScheduled(false);
        // Updated directly in the database without re-arming, so the already-armed alarm fires
        // while the stored row says unscheduled.
        db().packetDao().update(packet);
        alarms.fireAlarm(next);
        ShadowLooper.idleMainLooper();
        assertNull(sentPacket());
    }

    @Test
    public void refreshScheduleArmsScheduledPacketsAndCancelsTheRest() {
        Packet scheduled = savePacket(1, "On", 5001);
        scheduled.setScheduled(true);
        db().packetDao().update(scheduled);
        savePacket(2, "Off", 5002);
        MainActivity main = ListScreenTest.start();
        // Refreshing arms alarms only for scheduled packets, so packet 2 gets none.
        shadowOf(main).clickMenuItem(R.id.refreshSchedule);

        List<ShadowAlarmManager.ScheduledAlarm> armed =
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, armed.size());
        // The alarm's pending intent carries the packet itself; its id 1 identifies which packet
        // was armed.
        assertEquals(1, ((Packet) shadowOf(armed.get(0).operation).getSavedIntent().getParcelableExtra("packet")).getId());
    }
}
