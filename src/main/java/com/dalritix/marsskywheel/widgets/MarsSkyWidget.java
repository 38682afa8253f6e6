/*
 * Home-screen widget provider that turns its own update broadcast into background rendering and
 * removes per-widget preferences when widgets are deleted. An update broadcast from WidgetUpdater
 * is resolved to the provider's current widget ids and passed to onUpdate, which starts a worker
 * thread holding the broadcast's pending result. When no widgets remain, WidgetUpdater is asked to
 * refresh instead. createComponents builds fresh settings, formatter and renderer objects on each
 * call; onDeleted uses it to reach the settings whose lock guards preference edits.
 */
package com.dalritix.marsskywheel.widgets;

import app.widgets.skymap.Body;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.ValueHolder;

import app.settings.WidgetSettings;

import render.WidgetRenderer;

import format.SkyFormatter;

import java.util.concurrent.locks.ReentrantLock;

import updates.WidgetUpdater;

public class MarsSkyWidget extends AppWidgetProvider {

    // -------------------------------------------------------------------------------- Public Methods
    @Override
    public final void onDeleted(Context context, int[] ids) {
        if (ids != null) {
            for (var id : ids) {
                // Remove every stored setting of the deleted widget
                var settings = (WidgetSettings) ((ValueHolder) createComponents(context).second).value;
                ReentrantLock lock = settings.lock;
                try {
                    lock.lock();
                    SharedPreferences.Editor editor = settings.getPreferences().edit();
                    // Each key comes from the same pattern filled with 1 and the widget id, so the
                    // seven entries tied to that id are dropped together.
                    editor.remove(WidgetSettings.formatKey("%s_%d_configured", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_place_name", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_place_latitude", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_place_longitude", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_place_altitude", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_calendar", 1, id));
                    editor.remove(WidgetSettings.formatKey("%s_%d_use_darian_days", 1, id));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the lock is held only for the edit.
                    editor.apply();
                } finally {
                    // Released in finally so a failing edit does not leave the lock held.
                    lock.unlock();
                }
            }
        }
    }

    @Override
    public final void onDisabled(Context context) {
        WidgetUpdater.getInstance().refresh(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (WidgetUpdater.ACTION_UPDATE.equals(intent.getAction())) {
            var widgetManager = AppWidgetManager.getInstance(context);

            // Ids are looked up from the manager, so the broadcast only has to carry the action.
            var component = new ComponentName(context, MarsSkyWidget.class);
            var ids = widgetManager.getAppWidgetIds(component);

            if (ids != null && ids.length > 0) {
                onUpdate(context, widgetManager, ids);
            }
            else {
                WidgetUpdater.getInstance().refresh(context);
            }
        }
        else {
            // Other actions go to AppWidgetProvider, which dispatches the standard callbacks such
            // as onUpdate and onDeleted.
            super.onReceive(context, intent); // NOPMD -> force call
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        if (ids != null && ids.length > 0) {
            // goAsync keeps the broadcast open after onReceive returns; the pending result goes to
            // the task so it can be finished when the thread's work ends.
            BroadcastReceiver.PendingResult result = this.goAsync();
            var task = new androidx.emoji2.text.l_2(context, ids, result, 1);
            new Thread(task).start();
        }
    }

    // -------------------------------------------------------------------------------- Helper Methods
    public static Body createComponents(Context context) {
        WidgetSettings settings = new WidgetSettings(context);
        ValueHolder holder = new ValueHolder(settings);
        var formatter = new SkyFormatter(context);
        var appSettings = new WidgetRenderer(context);

        return new Body(appSettings, holder, formatter, 0x09);
    }
}
