/*
 * Broadcast receiver that turns widget click intents into background work for the sky map widget.
 * Only intents with the click action and both the id and type extras are acted on. A widget type
 * other than MarsSkyMapWidget is dropped without a log entry, while a wrong action or missing
 * extras is logged and ignored.
 */
package com.dalritix.marsskywheel.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import tasks.WidgetClickTask;

/**
 * Receiver for widget clicks
 */
public class WidgetClickReceiver extends BroadcastReceiver {

    // ------------------------------------------------------------------ Constants
    public static final int DEFAULT_ID = AppWidgetManager.INVALID_APPWIDGET_ID;

    // ------------------------------------------------------------------ Public Methods
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "com.dalritix.marsskywheel.widget.CLICK".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Both extras must be present, because getInt would otherwise return 0 for a missing
            // id.
            if (extras != null &&
                    extras.containsKey("com.dalritix.marsskywheel.widget.receiver.param.WIDGET_ID") &&
                    extras.containsKey("com.dalritix.marskywheel.widget.receiver.param.WIDGET_TYPE")) {

                int appWidgetId = extras.getInt("com.dalritix.marsskywheel.widget.receiver.param.WIDGET_ID");
                String widgetType = extras.getString("com.dalritix.marskywheel.widget.receiver.param.WIDGET_TYPE");

                if ("MarsSkyMapWidget".equals(widgetType)) {
                    // The pending result keeps the broadcast open after onReceive returns and is
                    // handed to WidgetClickTask, which runs on its own thread.
                    BroadcastReceiver.PendingResult result = this.goAsync();
                    var task = new WidgetClickTask(context, appWidgetId, result, 1);
                    new Thread(task).start();
                }
            }
            else {
                Log.w("WidgetClickReceiver", "No widget id / type provided. Ignored!");
            }
        }
        else {
            Log.w("WidgetClickReceiver", "Called with invalid intent. Ignored!");
        }
    }
}
