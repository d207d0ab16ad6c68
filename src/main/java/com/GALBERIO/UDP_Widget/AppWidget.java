/*
 * Builds and refreshes the app's home-screen widgets from the app's PacketDatabase. Each widget id
 * maps to a stored WidgetData row that points at a Packet. updateOneWidget shows a styled send
 * button when that packet exists, and otherwise a "Choose Packet" button that opens the configure
 * screen. The framework callbacks (update, options change, delete, restore) either edit the widget
 * table or funnel into updateOneWidget. updateAllWidgets re-broadcasts an update for every placed
 * instance, so any code that changes packets can refresh all widgets through one call.
 */
package com.GALBERIO.UDP_Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyDatabase.WidgetDao;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetConfigureActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.WidgetEditTextActivity;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.FileHelper;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget extends AppWidgetProvider {

    /**
     * Sends ACTION_APPWIDGET_UPDATE to this provider with the ids of all current instances;
     * AppWidgetProvider dispatches that broadcast to onUpdate, so each widget is rebuilt
     * asynchronously rather than within this call.
     */
    public static void updateAllWidgets(Context context) {
        Intent intent = new Intent(context, AppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the number of placed instances of this provider, which is 0 when none are on a home
     * screen.
     */
    public static int getWidgetCount(Context context){
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidget.class)).length;
    }

    /**
     * The host gives restored widgets new ids, so each stored link is moved from old to new by
     * array index. For example, old {5, 9} and new {12, 13} re-save the row for 5 under 12 and the
     * row for 9 under 13.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // Any failure is logged and swallowed so that super.onRestored still runs afterwards.
        try {
            Logger.write(
                    "widget: onRestored", context);
            WidgetDao widgetDao = PacketDatabase.getDatabase(context).widgetDao();
            // Old and new ids are paired by index. An old id without a stored link is skipped.
            for (int i = 0; i < oldWidgetIds.length; i++) {
                WidgetData widgetData = widgetDao.getByWidgetId(oldWidgetIds[i]);
                if (widgetData == null) continue;
                widgetData.setWidgetId(newWidgetIds[i]);
                widgetDao.insert(widgetData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logIfDebug("widget: error in onRestored");
        }
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Removes the link row of each deleted widget, then broadcasts an update so the remaining
        // widgets are rebuilt.
        super.onDeleted(context, appWidgetIds);

        PacketDatabase packetDatabase = PacketDatabase.getDatabase(context);
        WidgetDao widgetDao = packetDatabase.widgetDao();
        for (int appWidgetId : appWidgetIds) {
            widgetDao.deleteByWidgetId(appWidgetId);
        }
        updateAllWidgets(context);
    }

    /**
     * Used both by onUpdate and directly by callers that already hold an AppWidgetManager; it
     * rebuilds exactly one widget.
     */
    public static void updateOneWidget(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId){
        try {

            PacketDatabase packetDatabase = PacketDatabase.getDatabase(context);
            PacketDao packetDao = packetDatabase.packetDao();
            WidgetDao widgetDao = packetDatabase.widgetDao();

            WidgetData widgetData = widgetDao.getByWidgetId(appWidgetId);
            // A widget without a stored row still gets an empty WidgetData, so the packet lookup
            // below can run with whatever id it holds instead of failing on null.
            if (widgetData == null) {
                widgetData = new WidgetData();
            }

            RemoteViews views;
            Packet packet = packetDao.getById(widgetData.getPacketId());
            // A missing packet, for example one deleted after the widget was linked, falls back to
            // the choose button, letting the user pick again.
            if (packet != null) {
                Logger.d("updateOneWidget packet != null widgetData.getPacketId()" + widgetData.getPacketId() + "widgetData.getWidgetId(): "+
                        widgetData.getWidgetId());
                views = buildSendButton(context, packet, appWidgetId);
            } else {
                Logger.d("updateOneWidget packet == null widgetData.getPacketId() " + widgetData.getPacketId() + " widgetData.getWidgetId(): " + widgetData.getWidgetId());
                views = buildChooseButton(context, appWidgetId);
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

            Logger.write("updated widget: " + appWidgetId, context);
        } catch (Exception e) {
            // Any exception, including an invalid color string thrown from buildSendButton, stops
            // before updateAppWidget; the widget keeps its previous look and only a log entry
            // records the failure.
            e.printStackTrace();
            Logger.write("Couldn't update widget " + appWidgetId +":\n" + e, context);
        }
    }

    /**
     * Widgets are rebuilt one by one; because updateOneWidget catches its own exceptions, one
     * broken widget does not stop the others.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.logIfDebug("widget onUpdate started");
        for (int appWidgetId : appWidgetIds) {
            updateOneWidget(context, appWidgetManager, appWidgetId);
        }
        Logger.logIfDebug("widget onUpdate ended");

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    /**
     * Builds the unconfigured look: a rectangular button tinted with the primary color, the border
     * hidden, and white "Choose Packet" text. Tapping it opens WidgetConfigureActivity for this
     * widget id.
     */
    private static RemoteViews buildChooseButton(Context context, int appWidgetId) {
        Logger.d("buildChooseButton widgetId: " + appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setInt(R.id.background, "setBackgroundResource", R.drawable.widget_button);
        views.setImageViewResource(R.id.background, R.drawable.widget_button);
        views.setInt(R.id.background, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));
        views.setViewVisibility(R.id.border,View.INVISIBLE);

        views.setInt(R.id.widgetText, "setTextColor", context.getResources().getColor(R.color.white));
        views.setCharSequence(R.id.widgetText, "setText", "Choose Packet");

        Intent configIntent = new Intent(context, WidgetConfigureActivity.class);
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK replaces
        // any task that is already open, so the screen starts fresh.
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // The request code is the widget id. Extras do not make PendingIntents distinct, so with
        // one shared code every widget would reuse one PendingIntent and FLAG_UPDATE_CURRENT would
        // overwrite its widget id.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetLayout, configPendingIntent);

        return views;
    }

    private static RemoteViews buildSendButton(Context context, Packet packet, int appWidgetId) {
        Logger.d("buildSendButton packet.getId(): " + packet.getId());
        Logger.d("NEW AppWidget" + packet.getMessage());

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        // The style is upper-cased before matching. A style that matches no case keeps the
        // app_widget layout without setting background or border drawables.
        switch (packet.getButtonStyle().toUpperCase()) {
            case Constants.STYLE_CIRCLE:
                views.setInt(R.id.background, "setBackgroundResource", R.drawable.widget_button_round);
                views.setImageViewResource(R.id.background, R.drawable.widget_button_round);

                views.setInt(R.id.border, "setBackgroundResource", R.drawable.round_bordered);
                views.setImageViewResource(R.id.border, R.drawable.round_bordered);
                break;
            case Constants.STYLE_RECTANGLE:
                views.setInt(R.id.background, "setBackgroundResource", R.drawable.widget_button);
                views.setImageViewResource(R.id.background, R.drawable.widget_button);

                views.setInt(R.id.border, "setBackgroundResource", R.drawable.rectangle_bordered);
                views.setImageViewResource(R.id.border, R.drawable.rectangle_bordered);
                break;
            case Constants.STYLE_ICON:
                // The icon style replaces the whole layout with icon_widget and shows the packet's
                // bitmap from file as the background.
                views = new RemoteViews(context.getPackageName(), R.layout.icon_widget);
                views.setInt(R.id.border, "setBackgroundResource", R.drawable.round_bordered);
                views.setImageViewResource(R.id.border, R.drawable.round_bordered);

                views.setImageViewBitmap(R.id.background, FileHelper.getBitmapFromFile(context,packet));
                break;

        }

        // Color.parseColor throws on a malformed string; that exception reaches the catch in
        // updateOneWidget.
        if (packet.isBorderOn()) {
            views.setViewVisibility(R.id.border,View.VISIBLE);
            views.setInt(R.id.border, "setColorFilter",
                    Color.parseColor(packet.getBorderColor()));
        } else {
            views.setViewVisibility(R.id.border,View.INVISIBLE);
        }

        // Text shows only when the flag equals 1, and then it shows either the last reply or the
        // title. Any other value blanks the text.
        if (packet.getTextOnOff()==1){
            if (packet.getShowLastReply()){
                views.setCharSequence(R.id.widgetText, "setText", packet.getLastReply());
            } else {
                views.setCharSequence(R.id.widgetText, "setText", packet.getTitle());
            }
            views.setInt(R.id.widgetText, "setTextColor",
                    Color.parseColor(packet.getTextColor()));
        } else {
            views.setCharSequence(R.id.widgetText, "setText", "");
        }

        if (packet.getColorOnOff()==1){
            views.setInt(R.id.background, "setColorFilter",
                    Color.parseColor(packet.getButtonColor()));
        } else {
            // 0 is fully transparent in ARGB, so the tint has no visible effect and the drawable
            // keeps its own colors.
            views.setInt(R.id.background, "setColorFilter",
                    0);
        }

        // The packet's four margins inset the whole layout, and for non-icon styles they also
        // inset the text.
        views.setViewPadding(R.id.widgetLayout,
                packet.getMarginLeft(),
                packet.getMarginTop(),
                packet.getMarginRight(),
                packet.getMarginBottom());

        if (!packet.getButtonStyle().equals(Constants.STYLE_ICON)) {
            views.setViewPadding(R.id.widgetText,
                    packet.getMarginLeft(),
                    packet.getMarginTop(),
                    packet.getMarginRight(),
                    packet.getMarginBottom());
        }

        // One middle-layer margin insets the background equally on all four sides.
        views.setViewPadding(
                R.id.background,
                packet.getMarginMiddleLayer(),
                packet.getMarginMiddleLayer(),
                packet.getMarginMiddleLayer(),
                packet.getMarginMiddleLayer());

        // With the message-dialog flag set, a tap first opens WidgetEditTextActivity; otherwise
        // the tap fires the packet's own PendingIntent for this widget.
        views.setOnClickPendingIntent(R.id.widgetLayout,
                (packet.getMessageDialog()) ?
                        WidgetEditTextActivity.getPendingIntent(context,packet,appWidgetId) :
                        packet.getPendingIntent(context, appWidgetId));
        return views;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // A resize or other option change rebuilds only this widget, through onUpdate.
        onUpdate( context,  appWidgetManager, new int[]{appWidgetId});

    }


    /**
     * Frees the id of every placed instance through an AppWidgetHost created with host id 0,
     * without touching the stored widget rows.
     */
    @Deprecated
    public static void deleteWidgets(Context context) {
        ComponentName thisWidget = new ComponentName(context, AppWidget.class);
        int[] existingWidgets = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        AppWidgetHost widgetHost = new AppWidgetHost(context, 0);
        for (int widget : existingWidgets) {
            widgetHost.deleteAppWidgetId(widget);
        }
    }
}
