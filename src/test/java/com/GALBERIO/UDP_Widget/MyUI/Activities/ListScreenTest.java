/*
 * Robolectric tests of MainActivity's list screen on a fixed 360x640 dp xhdpi screen, with native
 * graphics so that the window can be drawn into a bitmap. The start, row and text helpers are also
 * used by the other screen tests. The tests cover listing saved packets with their icons and menu,
 * the empty-list hint and the new-packet button, moving old per-field preferences into the
 * database, and the menus for unpaid and paid users.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;
import com.GALBERIO.UDP_Widget.WidgetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 1, the list screen, and the menu of job 15. showsSavedPacketsAndMenu is also the README's
 * start command: it prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListScreenTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    public static MainActivity start() {
        // setup() takes the activity through create, start and resume; idling the looper then runs
        // posted work, such as loading the list, before rows are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Throws NullPointerException if the position isn't laid out, because the view holder is
        // null.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSavedPacketsAndMenu() throws Exception {
        Packet lamp = savePacket(1, "Lamp on", 8888);
        lamp.setIp("192.168.1.20");
        lamp.setMessage("ON");
        // Positions decide the order: Door has position 1 and Lamp has 2, so Door is row 0.
        lamp.setPosition(2);
        db().packetDao().update(lamp);
        Packet door = savePacket(2, "Door", 4210);
        door.setMessage("open sesame");
        door.setMessageReadable(false);
        door.setScheduled(true);
        door.setAutomated(true);
        door.setPosition(1);
        db().packetDao().update(door);
        WidgetData link = new WidgetData();
        // The link to packet 1 puts the widget icon on Lamp's row, even though widget 7 was never
        // placed.
        link.setWidgetId(7);
        link.setPacketId(1);
        db().widgetDao().insert(link);

        MainActivity activity = start();

        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        System.out.println("List screen, " + recyclerView.getAdapter().getItemCount() + " packets:");
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(activity, i);
            TextView message = row.findViewById(R.id.tvMessage);
            // Any transformation method counts as masked when the row is printed.
            System.out.println("  " + text(row, R.id.tvName) + " | " + text(row, R.id.tvIpPort) + " | "
                    + (message.getTransformationMethod() == null ? message.getText() : "(masked)")
                    + (row.findViewById(R.id.ivWidget).getVisibility() == View.VISIBLE ? " [widget]" : "")
                    + (row.findViewById(R.id.ivScheduled).getVisibility() == View.VISIBLE ? " [schedule]" : "")
                    + (row.findViewById(R.id.ivIntent).getVisibility() == View.VISIBLE ? " [automation]" : ""));
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        System.out.print("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.print(" [" + menu.getItem(i).getTitle() + "]");
        }
        System.out.println();

        View first = row(activity, 0);
        assertEquals("Door", text(first, R.id.tvName));
        assertEquals("127.0.0.1:4210", text(first, R.id.tvIpPort));
        assertTrue(((TextView) first.findViewById(R.id.tvMessage)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.GONE, first.findViewById(R.id.ivWidget).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivScheduled).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivIntent).getVisibility());
        View second = row(activity, 1);
        assertEquals("Lamp on", text(second, R.id.tvName));
        assertEquals("192.168.1.20:8888", text(second, R.id.tvIpPort));
        assertEquals("ON", text(second, R.id.tvMessage));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivWidget).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ivScheduled).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvGettingStarted).getVisibility());
        // No no_ads preference was set, so this user gets the no_ads item and not the thanks item.
        assertNotNull(menu.findItem(R.id.no_ads));
        assertNull(menu.findItem(R.id.thanks));

        View decor = activity.getWindow().getDecorView();
        // The decor view is drawn into an ARGB_8888 bitmap the size of the window, which needs the
        // native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/list_screen.png");
        // The directory is created first so that the PNG can be written on a clean checkout.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void emptyListShowsTheHintAndTheFabOpensANewPacket() {
        MainActivity activity = start();
        // With no packets, the getting-started hint is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGettingStarted).getVisibility());

        activity.findViewById(R.id.floatingActionButton).performClick();
        ShadowLooper.idleMainLooper();
        EditFragment edit = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        // The first new packet on an empty list gets id 1.
        assertEquals(1, edit.packet.getId());
    }

    @Test
    public void firstStartMovesOldPreferencesIntoTheDatabase() {
        // Setting firstLaunch to false sends the start-up down the path that moves old preferences
        // into the database.
        app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("firstLaunch", false).commit();
        // The old layout keeps one preferences file per field, keyed "0" to "2" for each slot, so
        // three slots with the same values become three packets.
        String[][] old = {{"name", "Garage"}, {"ip", "10.0.0.9"}, {"port", "5005"}, {"message", "toggle"}, {"color", "CIRCLE"}};
        for (String[] field : old) {
            for (int i = 0; i < 3; i++) {
                app().getSharedPreferences(field[0], Context.MODE_PRIVATE).edit().putString("" + i, field[1]).commit();
            }
        }

        // background tasks are held back, so the first list can't count on their timing
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        MainActivity first = start();
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The migration empties the old per-field files, checked here for "name".
        assertTrue(app().getSharedPreferences("name", Context.MODE_PRIVATE).getAll().isEmpty());
        View row = row(first, 0);
        assertEquals("Garage", text(row, R.id.tvName));
        assertEquals("10.0.0.9:5005", text(row, R.id.tvIpPort));
        assertEquals("CIRCLE", db().packetDao().getAll().get(0).getButtonStyle());

        // the migration runs once
        start();
        // A second start finds no old preferences to move, so the count stays at 3.
        assertEquals(3, db().packetDao().getAll().size());
    }

    @Test
    public void menuForUnpaidUsers() {
        savePacket(1, "Lamp", 8888);
        MainActivity activity = start();
        // no widget is placed, so no row shows the widget icon
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.ivWidget).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.no_ads);
        // The no_ads item shows this network-problem toast in the test environment.
        assertEquals("Network problem. Please try again later", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String shown = ((TextView) aboutActivity.findViewById(R.id.textView)).getText().toString();
        // The about screen's text begins with the version line and includes the privacy policy.
        assertTrue(shown.startsWith("Version 2.30"));
        assertTrue(shown.contains("Privacy policy"));

        shadowOf(activity).clickMenuItem(R.id.rate);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you having a good experience?",
                ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        // Answering yes to the rate dialog shows the review toast and dismisses the dialog.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please write a five star review to help other people find this app.", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        shadowOf(activity).clickMenuItem(R.id.deleteAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGettingStarted).getVisibility());
        waitFor(() -> db().packetDao().getAll().isEmpty());
    }

    @Test
    public void paidUsersGetTheSmileyMenu() {
        // no_ads set to true and a launch count of 2 make the user a paid one, and no dialog
        // fragment tagged "MyDialog.TAG" is shown.
        app().getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).edit().putBoolean("no_ads", true).commit();
        app().getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).edit().putInt("NUMBER_OF_LAUNCHES_KEY", 2).commit();
        MainActivity activity = start();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG"));
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Paid users have no no_ads item, and the thanks item shows a toast instead.
        assertNull(menu.findItem(R.id.no_ads));
        shadowOf(activity).clickMenuItem(R.id.thanks);
        assertEquals("Thanks for your support!", ShadowToast.getTextOfLatestToast());
    }
}
