package updates;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalritix.marsskywheel.widgets.MarsSkyWidget;

/**
 * Serialises the requests to redraw the home-screen widgets: callers hold lock while they build and
 * send an update.
 */
public final class WidgetUpdater {
    /**
     * One lock serves requestUpdate and refresh, so a redraw request and a change to the schedule
     * never interleave.
     */
    public static final Object lock = new Object();

    /** The action MarsSkyWidget redraws all its widgets on. */
    public static final String ACTION_UPDATE = "com.dalritix.marsskywheel.widgets.action.UPDATE";

    /** How often placed widgets are redrawn between the system's own updates. */
    public static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public static final WidgetUpdater instance = new WidgetUpdater();

    public static WidgetUpdater getInstance() {
        return instance;
    }

    /**
     * Asks MarsSkyWidget to redraw every placed widget now.
     */
    public void requestUpdate(Context context) {
        synchronized (lock) {
            context.sendBroadcast(updateIntent(context));
        }
    }

    /**
     * Keeps the periodic redraw in step with the widgets placed: while there is one it is
     * scheduled (left as it is when already scheduled), with none it is cancelled.
     */
    public void refresh(Context context) {
        synchronized (lock) {
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MarsSkyWidget.class));
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            boolean placed = ids != null && ids.length > 0;
            // FLAG_NO_CREATE only looks the intent up. A non-null result means a matching alarm
            // intent exists. A match needs the same request code, 0, and an intent equal to
            // updateIntent.
            PendingIntent scheduled = PendingIntent.getBroadcast(context, 0, updateIntent(context),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (placed && scheduled == null) {
                PendingIntent update = PendingIntent.getBroadcast(context, 0, updateIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The first redraw comes one interval from now. RTC does not wake the device, so a
                // redraw due while it sleeps waits until it wakes.
                alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, INTERVAL, update);
            } else if (!placed && scheduled != null) {
                // Both are cancelled. Then the next NO_CREATE lookup returns null, and placing a
                // widget later schedules the alarm again.
                alarms.cancel(scheduled);
                scheduled.cancel();
            }
        }
    }

    /**
     * The update action, addressed to MarsSkyWidget.
     */
    public static Intent updateIntent(Context context) {
        Intent intent = new Intent(context, MarsSkyWidget.class);
        // The action tells these broadcasts apart from the system's own widget updates and is part
        // of what makes the PendingIntent match.
        intent.setAction(ACTION_UPDATE);
        return intent;
    }
}
