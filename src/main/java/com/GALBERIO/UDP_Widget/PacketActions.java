/*
 * Gives a packet its side effects: sending it through SenderIntentService, building a
 * PendingIntent that sends it later, saving or deleting its database row together with its alarm,
 * and redrawing the widgets bound to it. Every method casts this to Packet, so these methods work
 * only on Packet instances.
 */
package com.GALBERIO.UDP_Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.GALBERIO.UDP_Widget.Automation.Scheduler;
import com.GALBERIO.UDP_Widget.MyDatabase.AsyncDbDeleterOne;
import com.GALBERIO.UDP_Widget.MyDatabase.AsyncDbUpdaterOne;
import com.GALBERIO.UDP_Widget.MyDatabase.AsyncDbWriterOne;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyNetwork.SenderIntentService;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetEditTextActivity;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.util.List;

public class PacketActions {
    public void sendOrDialog(Context context){
        Packet packet = (Packet) this;
        // When messageDialog is set, the packet goes to WidgetEditTextActivity instead of being
        // sent immediately.
        if (packet.getMessageDialog()) {
            context.startActivity(WidgetEditTextActivity.getIntent(context, packet));
        }else{
            send(context);
        }
    };

    public void send(Context context) {
        Logger.logIfDebug("PacketActions send");
        Intent intentgo = new Intent(context, SenderIntentService.class);
        intentgo.putExtra(Constants.EXTRA_PACKET, (Packet) this);
        intentgo.setAction(Constants.ACTION_START);
        intentgo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 8.0 (API 26) on, startForegroundService is used. The platform then requires
        // the started service to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intentgo);
        } else {
            context.startService(intentgo);
        }
        Logger.logIfDebug("Packet started ForegroundService/Service started");
    }

    /**
     * ID is the request code. Calls with the same ID share one PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces its extras with the packet passed last, while different IDs
     * keep separate PendingIntents.
     */
    public PendingIntent getPendingIntent(Context context, int ID){
        Intent intentgo = new Intent(context, SenderIntentService.class);
        intentgo.putExtra(Constants.EXTRA_PACKET, (Packet) this);
        intentgo.setAction(Constants.ACTION_START);
        intentgo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(context, ID, intentgo, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getService(context, ID, intentgo, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return pendingIntent;
    }

    /**
     * newItem chooses insert or update. In either case the alarm is started or stopped so that
     * scheduling follows isScheduled after every save. Toast needs a thread with a Looper, so this
     * is called from the main thread.
     */
    public void saveAsync(Context context, boolean newItem){
        PacketDatabase database = PacketDatabase.getDatabase(context);
        PacketDao packetDao = database.packetDao();

        if(newItem) {
            new AsyncDbWriterOne(packetDao, (Packet) this).execute();
        }else{
            new AsyncDbUpdaterOne(packetDao, (Packet) this).execute();
        }

        if(((Packet) this).isScheduled()){
            Scheduler.startAlarm((Packet) this, context);
            Toast.makeText(context, "Packet scheduled", Toast.LENGTH_SHORT).show();
        }else{
            Scheduler.stopAlarm((Packet) this, context);
        }
        Logger.write("Packet saved to database", context);
    };

    public void delete(Context context){
        Packet packet = (Packet) this;
        // Stops the alarm before removing the row, then redraws every widget, not only the widgets
        // bound to this packet.
        Scheduler.stopAlarm(packet, context);
        PacketDao packetDao = PacketDatabase.getDatabase(context).packetDao();
        new AsyncDbDeleterOne(packetDao, packet).execute();
        AppWidget.updateAllWidgets(context);
    }

    public void updateItsWidgets(Context context){
        try{
            PacketDatabase database = PacketDatabase.getDatabase(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Redraws each widget row bound to this packet's id. Any exception, including one from
            // the database call, is printed and swallowed, which leaves the widgets as they were.
            List<WidgetData> widgetDataList = database.widgetDao().getByPacketId(((Packet) this).getId());
            if(widgetDataList!=null){
                for(WidgetData widgetData : widgetDataList){
                    AppWidget.updateOneWidget(context, appWidgetManager, widgetData.getWidgetId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
