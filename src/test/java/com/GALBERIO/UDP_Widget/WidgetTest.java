/*
 * Robolectric tests of the home-screen widget through ShadowAppWidgetManager. setUp resets shared
 * state and creates one widget from R.layout.app_widget, whose rendered view the helpers read
 * back. A WidgetData row in the database ties a widget to a packet; link inserts that row and asks
 * AppWidget to redraw. The tests check the rendered text, tints, padding and bitmap, the intents a
 * tap starts, redraws after edits made in MainActivity or its menu, and how restore and delete
 * broadcasts change the rows.
 */
package com.GALBERIO.UDP_Widget;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.db;
import static com.GALBERIO.UDP_Widget.TestSupport.savePacket;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyUI.Activities.ListScreenTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.SelectionFragment;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetConfigureActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetEditTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 5: the home-screen widget, from "Choose Packet" through the configure screen to sending.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Shadow of the app's widget manager; createWidget and getViewFor go through it.
     */
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void setUp() {
        TestSupport.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Makes each update rebuild the view from the layout rather than apply changes on top of
        // the previous render.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widgetId = widgets.createWidget(AppWidget.class, R.layout.app_widget);
    }

    /**
     * Fetched anew on each call because updates replace the view.
     */
    private View widget() {
        return widgets.getViewFor(widgetId);
    }

    private String widgetText() {
        return ((TextView) widget().findViewById(R.id.widgetText)).getText().toString();
    }

    /**
     * Stores the row linking the test's widget to the packet and renders the widget at once; it is
     * called again after a packet edit to redraw.
     */
    private void link(int packetId) {
        WidgetData link = new WidgetData();
        link.setWidgetId(widgetId);
        link.setPacketId(packetId);
        db().widgetDao().insert(link);
        AppWidget.updateOneWidget(app(), AppWidgetManager.getInstance(app()), widgetId);
    }

    /**
     * Colour of an ImageView's PorterDuff tint; throws ClassCastException if the view has no such
     * filter.
     */
    private static int tint(View view) {
        return ((PorterDuffColorFilter) ((ImageView) view).getColorFilter()).getColor();
    }

    @Test
    public void anUnlinkedWidgetIsConfiguredWithAPacket() {
        savePacket(3, "Garage", 5003);
        // No link is stored yet.
        assertEquals("Choose Packet", widgetText());
        widget().findViewById(R.id.widgetLayout).performClick();
        // A tap on an unlinked widget starts the configure activity.
        Intent configure = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());

        ActivityController<WidgetConfigureActivity> controller = Robolectric.buildActivity(WidgetConfigureActivity.class, configure).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // Lets the list load so that row 0, the only packet, exists.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnChoose).performClick();

        // Choosing a packet finishes with RESULT_OK and the widget id, stores the link, and
        // redraws the widget with the packet's title.
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(widgetId, shadowOf(controller.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(3, db().widgetDao().getByWidgetId(widgetId).getPacketId());
        assertEquals("Garage", widgetText());
    }

    @Test
    public void aLinkedWidgetShowsThePacketsStyle() {
        Packet packet = savePacket(1, "Lamp", 5001);
        packet.setButtonColor("#112233");
        packet.setTextColor("#445566");
        packet.setBorderOn(true);
        packet.setBorderColor("#778899");
        packet.setMarginTop(4);
        packet.setMarginMiddleLayer(9);
        packet.setButtonStyle("CIRCLE");
        // The style fields are changed on the returned object and written with update before link
        // renders.
        db().packetDao().update(packet);
        link(1);

        assertEquals("Lamp", widgetText());
        assertEquals(Color.parseColor("#445566"), ((TextView) widget().findViewById(R.id.widgetText)).getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"), tint(widget().findViewById(R.id.background)));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.border).getVisibility());
        assertEquals(Color.parseColor("#778899"), tint(widget().findViewById(R.id.border)));
        // The margins become padding: the top margin on the outer layout, the middle-layer margin
        // on the background's left side.
        assertEquals(4, widget().findViewById(R.id.widgetLayout).getPaddingTop());
        assertEquals(9, widget().findViewById(R.id.background).getPaddingLeft());

        packet.setShowLastReply(true);
        packet.setLastReply("42 degrees");
        db().packetDao().update(packet);
        // a resize re-renders it
        new AppWidget().onAppWidgetOptionsChanged(app(), AppWidgetManager.getInstance(app()), widgetId, new Bundle());
        assertEquals("42 degrees", widgetText());
    }

    @Test
    public void theIconStyleShowsTheChosenBitmap() {
        Packet packet = savePacket(1, "Icon", 5001);
        packet.setButtonStyle("ICON");
        packet.setIconPath("icons/red_circle.png");
        db().packetDao().update(packet);
        link(1);

        BitmapDrawable icon = (BitmapDrawable) ((ImageView) widget().findViewById(R.id.background)).getDrawable();
        // The icon is scaled to a tenth of the screen width.
        assertEquals(app().getResources().getDisplayMetrics().widthPixels / 10, icon.getBitmap().getWidth());
        assertEquals(Color.parseColor("#E53935"), icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2, icon.getBitmap().getHeight() / 2));
    }

    @Test
    public void aTapSendsThePacketOrOpensTheMessageDialog() {
        Packet packet = savePacket(1, "Lamp", 5001);
        link(1);
        widget().findViewById(R.id.widgetLayout).performClick();
        // Without the message dialog, a tap queues the sender service with ACTION_START and the
        // packet as the "packet" extra.
        Intent send = shadowOf(app()).getNextStartedService();
        assertEquals("ACTION_START", send.getAction());
        assertEquals("Lamp", ((Packet) send.getParcelableExtra("packet")).getTitle());

        packet.setMessageDialog(true);
        db().packetDao().update(packet);
        // link is called again so that the widget redraws with the changed flag.
        link(1);
        widget().findViewById(R.id.widgetLayout).performClick();
        // With the message dialog on, a tap opens the text entry activity instead of the service.
        assertEquals(WidgetEditTextActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingAnEditedPacketRefreshesItsWidget() {
        savePacket(1, "Lamp", 5001);
        link(1);
        MainActivity activity = ListScreenTest.start();
        // Opens the first row in the editor; the custom action bar holds the title field and the
        // save button.
        ListScreenTest.row(activity, 0).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.etTitle)).setText("Desk lamp");
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btnSave).performClick();

        // The redraw arrives asynchronously, so waitFor idles the looper until the widget shows
        // the new title.
        waitFor(() -> "Desk lamp".equals(widgetText()));
        ShadowLooper.idleMainLooper();
        // After saving, the screen returns to the selection fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView) instanceof SelectionFragment);
    }

    @Test
    public void deletingDropsTheLinkAndRestoringRemapsIt() {
        savePacket(1, "Lamp", 5001);
        link(1);
        int unlinkedId = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        int restoredId = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        // old id 99 has no link stored, the widget after it is still remapped
        Intent restored = new Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, new int[]{99, widgetId})
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{unlinkedId, restoredId});
        // Old and new ids pair by position: 99 with unlinkedId has no row, and widgetId with
        // restoredId moves the link to restoredId.
        new AppWidget().onReceive(app(), restored);
        assertEquals(1, db().widgetDao().getByWidgetId(restoredId).getPacketId());
        assertNull(db().widgetDao().getByWidgetId(widgetId));

        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, restoredId);
        new AppWidget().onReceive(app(), deleted);
        // Deleting the only linked widget leaves no rows.
        assertTrue(db().widgetDao().getAll().isEmpty());
    }

    @Test
    public void menuRefreshesWidgetsAndExplainsAddingThem() {
        Packet packet = savePacket(1, "Lamp", 5001);
        link(1);
        MainActivity activity = ListScreenTest.start();
        packet.setTitle("Renamed");
        db().packetDao().update(packet);
        // Refresh redraws from the database without link being called.
        shadowOf(activity).clickMenuItem(R.id.refreshWidgets);
        ShadowLooper.idleMainLooper();
        assertEquals("Renamed", widgetText());

        // The add item shows an explaining snackbar.
        shadowOf(activity).clickMenuItem(R.id.add);
        ShadowLooper.idleMainLooper();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("On some devices/launchers you have to add widgets manually.", snackbar.getText().toString());
    }
}
