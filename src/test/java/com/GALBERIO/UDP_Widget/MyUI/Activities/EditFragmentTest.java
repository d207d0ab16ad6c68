/*
 * Robolectric tests of the packet edit screen, an EditFragment shown in MainActivity's fragment
 * container, with its tab fragments held by its child FragmentManager. The helpers find a tab by
 * class, type into text fields, set switches and chips, and press Save on the action bar's custom
 * view. Saves reach the database in the background, so tests poll it with waitFor. The tests cover
 * a full new packet, editing one of two packets across a recreate, leaving through Up, rejected
 * input, and the schedule alarm.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentConnection;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentIntent;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentMessage;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentNotification;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentResponse;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentSchedule;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentWidget;
import com.GALBERIO.UDP_Widget.MyUI.MyTimePicker;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Job 2: a packet created or changed on the seven tabs of the edit screen and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Idles the main looper first so a pending fragment transaction is committed; the cast fails
     * if the list fragment is still in the container.
     */
    public static EditFragment edit(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    /**
     * Returns the first child fragment of the given class, or fails the test. The tests reach
     * every tab without switching pages, so they rely on all tab fragments being in the child
     * manager.
     */
    public static <T extends Fragment> T tab(EditFragment edit, Class<T> type) {
        for (Fragment fragment : edit.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    static <V extends View> V view(Fragment tab, int id) {
        // requireView throws if the tab's view hasn't been created yet; the result is cast to
        // whatever view type the caller expects.
        return tab.requireView().findViewById(id);
    }

    static void type(Fragment tab, int id, String text) {
        ((EditText) view(tab, id)).setText(text);
    }

    /**
     * CompoundButton covers both the switches and the chips; setChecked calls any change listener
     * only when the state actually changes.
     */
    static void check(Fragment tab, int id, boolean checked) {
        ((CompoundButton) view(tab, id)).setChecked(checked);
    }

    static void save(MainActivity activity) {
        // Save is a button in the action bar's custom view, not an options-menu item.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the edit screen of the one saved packet. */
    public static MainActivity editFirst() {
        // Packet 1, "First", on port 5001 is the one the edit tests change.
        savePacket(1, "First", 5001);
        MainActivity activity = ListScreenTest.start();
        ListScreenTest.row(activity, 0).performClick();
        return activity;
    }

    @Test
    public void newPacketFilledOnEveryTabIsSavedAndListed() {
        savePacket(4, "Existing", 5000);
        MainActivity activity = ListScreenTest.start();
        activity.findViewById(R.id.floatingActionButton).performClick();
        EditFragment edit = edit(activity);
        assertEquals(5, edit.packet.getId());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        ((EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.etTitle)).setText("Heater");
        FragmentConnection connection = tab(edit, FragmentConnection.class);
        type(connection, R.id.etIp, "10.1.2.3");
        type(connection, R.id.etPort, "9999");
        view(connection, R.id.rbTcp).performClick();
        check(connection, R.id.swNeedsWiFi, false);
        FragmentMessage message = tab(edit, FragmentMessage.class);
        type(message, R.id.textInputEditText, "0A 0B");
        view(message, R.id.rbTcp).performClick();
        // CR and NUL together are stored as termination 5.
        check(message, R.id.chipCR, true);
        check(message, R.id.chipNUL, true);
        check(message, R.id.swNeedsWiFi2, true);
        FragmentResponse response = tab(edit, FragmentResponse.class);
        check(response, R.id.swListenForResponse, true);
        check(response, R.id.swShowResponse, true);
        type(response, R.id.etTimeout, "2500");
        type(response, R.id.etAttempts, "3");
        view(response, R.id.rbMultiLine).performClick();
        FragmentWidget widget = tab(edit, FragmentWidget.class);
        view(widget, R.id.tCircle).performClick();
        check(widget, R.id.swBorder, true);
        type(widget, R.id.etBorderColor, "#0f0");
        type(widget, R.id.etBackgroundColor, "123456");
        type(widget, R.id.tietMarginLeft, "12");
        type(widget, R.id.tietMarginMiddleLayer, "6");
        FragmentSchedule schedule = tab(edit, FragmentSchedule.class);
        // This switch on the schedule tab sets the packet as scheduled.
        check(schedule, R.id.swBackgroundColor2, true);
        MyTimePicker timePicker = view(schedule, R.id.timePicker);
        timePicker.setHour(7);
        timePicker.setMinute(30);
        // The receive switch on the intent tab sets isAutomated, and the bottom radio button gives
        // notification style 2.
        check(tab(edit, FragmentIntent.class), R.id.swReceive, true);
        view(tab(edit, FragmentNotification.class), R.id.rbNBottom).performClick();
        save(activity);

        // The save is written in the background, so the test polls until row 5 exists.
        waitFor(() -> db().packetDao().getById(5) != null);
        Packet saved = db().packetDao().getById(5);
        assertEquals("Heater", saved.getTitle());
        assertEquals("10.1.2.3", saved.getIp());
        assertEquals(9999, saved.getPort());
        assertEquals("TCP", saved.getProtocol());
        assertFalse(saved.isCheckWiFi());
        assertEquals("0A 0B", saved.getMessage());
        assertEquals(Packet.HEX_FORMAT, saved.getFormat());
        assertEquals(5, saved.getTermination());
        assertTrue(saved.getMessageDialog());
        assertTrue(saved.getAcknowledgement());
        assertTrue(saved.getShowLastReply());
        assertEquals(2500, saved.getTimeout());
        assertEquals(3, saved.getRepeat());
        assertTrue(saved.getMultiLine());
        assertEquals("CIRCLE", saved.getButtonStyle());
        assertTrue(saved.isBorderOn());
        // The 3-digit "#0f0" is stored expanded as "#00ff00", and "123456" gains its leading "#".
        assertEquals("#00ff00", saved.getBorderColor());
        assertEquals("#123456", saved.getButtonColor());
        assertEquals(12, saved.getMarginLeft());
        assertEquals(6, saved.getMarginMiddleLayer());
        assertTrue(saved.isScheduled());
        // Only the hour and minute are compared, read in the default time zone.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(saved.getTime());
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        assertTrue(saved.getIsAutomated());
        assertEquals(2, saved.getNotificationStyle());

        // back on the list, and there again after the app starts anew
        assertEquals("Heater", ListScreenTest.text(ListScreenTest.row(activity, 1), R.id.tvName));
        // A fresh activity reads the list from the database, which shows the packet was persisted
        // and not only kept in memory.
        MainActivity again = ListScreenTest.start();
        assertEquals("10.1.2.3:9999", ListScreenTest.text(ListScreenTest.row(again, 1), R.id.tvIpPort));
        // and it opens again for editing, 3-digit colour and all
        ListScreenTest.row(again, 1).performClick();
        assertEquals("#00ff00", ((EditText) view(tab(edit(again), FragmentWidget.class), R.id.etBorderColor)).getText().toString());
    }

    @Test
    public void editChangesOnlyThatPacket() {
        // Two packets are needed so the test can check that saving the second leaves the first
        // unchanged.
        savePacket(1, "First", 5001);
        savePacket(2, "Second", 5002);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ListScreenTest.row(controller.get(), 1).findViewById(R.id.btnEdit).performClick();
        type(tab(edit(controller.get()), FragmentConnection.class), R.id.etPort, "6002");
        // turning the screen keeps the edit screen and what was typed on it
        MainActivity activity = controller.recreate().get();
        EditFragment edit = edit(activity);
        assertEquals("Second", edit.packet.getTitle());
        save(activity);

        waitFor(() -> db().packetDao().getById(2).getPort() == 6002);
        assertEquals(5001, db().packetDao().getById(1).getPort());
        assertEquals("127.0.0.1:6002", ListScreenTest.text(ListScreenTest.row(activity, 1), R.id.tvIpPort));
        // The edited packet replaces its row in the in-memory list, so the list still holds two
        // packets.
        assertEquals(2, activity.packets.size());
    }

    @Test
    public void upLeavesWithoutSaving() {
        MainActivity activity = editFirst();
        EditFragment edit = edit(activity);
        type(tab(edit, FragmentConnection.class), R.id.etPort, "6001");
        // android.R.id.home is the Up arrow; it goes back to the list without saving the typed
        // port.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView) instanceof SelectionFragment);
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(5001, db().packetDao().getById(1).getPort());
        assertEquals(5001, activity.packets.get(0).getPort());
    }

    @Test
    public void badInputShowsTheSettersMessageAndKeepsTheOldValue() {
        MainActivity activity = editFirst();
        EditFragment edit = edit(activity);
        // Port 70000 is above 65535, a 50 ms timeout is below the 100 ms minimum, and "#12" is too
        // short for a colour; one save reports all three.
        type(tab(edit, FragmentConnection.class), R.id.etPort, "70000");
        type(tab(edit, FragmentResponse.class), R.id.etTimeout, "50");
        type(tab(edit, FragmentWidget.class), R.id.etTextColor, "#12");
        save(activity);
        assertTrue(ShadowToast.showedToast("Error Invalid Port"));
        assertTrue(ShadowToast.showedToast("Timeout has to be above 99 ms."));
        assertTrue(ShadowToast.showedToast("Invalid Hex Color Code"));

        ListScreenTest.row(activity, 0).performClick();
        edit = edit(activity);
        // A second edit with 0 attempts checks the remaining rule, which needs at least one
        // attempt.
        type(tab(edit, FragmentResponse.class), R.id.etAttempts, "0");
        save(activity);
        assertTrue(ShadowToast.showedToast("There has to be at least 1 attempt."));

        waitFor(() -> db().packetDao().getById(1).getPort() == 5001);
        Packet kept = db().packetDao().getById(1);
        // Each rejected field keeps its old value: timeout 3000, 1 attempt and text colour
        // "#ffffff".
        assertEquals(3000, kept.getTimeout());
        assertEquals(1, kept.getRepeat());
        assertEquals("#ffffff", kept.getTextColor());
    }

    @Test
    public void aScheduledPacketGetsItsAlarmAndLosesItWhenUnscheduled() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        MainActivity activity = editFirst();
        // Turning scheduling on and saving must register one alarm whose PendingIntent carries
        // ACTION_ALARM_RECEIVED.
        check(tab(edit(activity), FragmentSchedule.class), R.id.swBackgroundColor2, true);
        save(activity);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("ACTION_ALARM_RECEIVED",
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertEquals(View.VISIBLE, ListScreenTest.row(activity, 0).findViewById(R.id.ivScheduled).getVisibility());

        ListScreenTest.row(activity, 0).performClick();
        check(tab(edit(activity), FragmentSchedule.class), R.id.swBackgroundColor2, false);
        save(activity);
        // Turning it off cancels the alarm at once, while the database flag is cleared in the
        // background and so is polled.
        assertNull(alarms.peekNextScheduledAlarm());
        waitFor(() -> !db().packetDao().getById(1).isScheduled());
    }
}
