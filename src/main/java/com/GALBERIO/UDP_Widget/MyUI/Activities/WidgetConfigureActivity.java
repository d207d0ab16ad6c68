/*
 * Lets the user bind a home-screen widget to one stored packet. onCreate reads the widget id from
 * the launching intent, loads any existing widget record and the sorted packet list from the
 * database, and shows that list through a RecyclerView adapter that reports taps back through
 * onClicked. onClicked depends on onCreate having succeeded, because it uses the widget record and
 * DAO set there. It saves the widget-to-packet link, redraws the widget and returns RESULT_OK with
 * the id.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.AppWidget;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyDatabase.WidgetDao;
import com.GALBERIO.UDP_Widget.MyUI.ChoosePacketRecyclerViewAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.GALBERIO.UDP_Widget.WidgetData;

import java.util.Collections;
import java.util.List;

public class WidgetConfigureActivity extends AppCompatActivity implements ChoosePacketRecyclerViewAdapter.RvCallback {

    WidgetData widgetData;
    PacketDatabase packetDatabase;
    WidgetDao widgetDao;
    PacketDao packetDao;
    List<Packet> packets;
    ChoosePacketRecyclerViewAdapter choosePacketRecyclerViewAdapter;
    RecyclerView recyclerView;
    /**
     * Starts at 0, which is the value of AppWidgetManager.INVALID_APPWIDGET_ID, so a launch
     * without extras also ends in the invalid-id branch below.
     */
    int appWidgetId =  0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure);

        // Default result
        setResult(RESULT_CANCELED);

        // Get appWidgetId from this intent (extra)
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Logger.logIfDebug("new app widget with id:" + appWidgetId);
        }

        // Cancelled result carrying the appWidgetId
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The host reads this cancelled result if the user leaves before choosing a packet, so the
        // widget is not placed; the id extra tells the host which widget was dropped.
        setResult(RESULT_CANCELED, resultValue);

        // Close activity if no appWidgetId found
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Logger.write("new app widget: INVALID_APPWIDGET_ID", getApplicationContext());
            finish();
            return;
        }

        // If have appWidgetId, continue.
        try {
            // get the WidgetData which goes with this appWidgetId
            packetDatabase = PacketDatabase.getDatabase(getApplicationContext());
            widgetDao = packetDatabase.widgetDao();
            widgetData = widgetDao.getByWidgetId(appWidgetId);

            // A widget id with no stored record yet gets a fresh WidgetData; onClicked fills in
            // both ids before saving it.
            if(widgetData == null)
                widgetData = new WidgetData();

            // Make a list of all the Packets and sort them
            packetDao = packetDatabase.packetDao();
            packets = packetDao.getAll();
            // The order comes from Packet's own compareTo, and the list is sorted in place before
            // the adapter receives it.
            Collections.sort(packets);

            // With no packets the list stays empty, and only this hint tells the user why.
            if (packets.size() == 0) {
                TextView textView = findViewById(R.id.textView);
                textView.setText("Launch the app first to create some packets.");
            }

            // Create RV adapter & show in recycler view
            choosePacketRecyclerViewAdapter = new ChoosePacketRecyclerViewAdapter(packets, this, this);
            // The adapter was given this activity as its callback, so a tapped row arrives in
            // onClicked with that packet's id.
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setAdapter(choosePacketRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));


        } catch (Exception e) {
            e.printStackTrace();
            Logger.write("new app widget: " + e, getApplicationContext());
            // Any database or view failure closes the screen, leaving the cancelled result from
            // above in place.
            finish();
        }
    }

    /**
     * A packet item was clicked in the RecyclerView
     * @param packetId id of the chosen packet
     */
    @Override
    public void onClicked(int packetId) {
        try {
            widgetData.setWidgetId(appWidgetId);
            widgetData.setPacketId(packetId);
            // The record now pairs this widget's id with the tapped packet's id and is saved
            // before the widget is redrawn below.
            widgetDao.insert(widgetData);

            // It is the responsibility of the configuration activity to update the app widget:
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            AppWidget.updateOneWidget(getApplicationContext(), appWidgetManager, appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logIfDebug("new app widget: " + e);
            finish();
        }

        // Make sure to pass back the original appWidgetId
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Replaces the cancelled result set in onCreate, which tells the host to keep the new
        // widget.
        setResult(RESULT_OK, resultValue);
        Logger.logIfDebug("new app widget: RESULT_OK");

        finish();
    }
}
