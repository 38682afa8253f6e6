package tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.dalritix.marsskywheel.widgets.MarsSkyWidget;

/**
 * Work a widget click starts off the broadcast thread; the kind selects it. Kind 1 (the update
 * button) redraws the clicked widget. The broadcast's PendingResult is finished in every case.
 */
public final class WidgetClickTask implements Runnable {
    public final Context context;
    public final int widgetId;
    public final BroadcastReceiver.PendingResult result;
    public final int kind;

    public WidgetClickTask(Context context, int widgetId, BroadcastReceiver.PendingResult result, int kind) {
        this.context = context;
        this.widgetId = widgetId;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 1:
                    MarsSkyWidget.createComponents(context).updateWidget(widgetId);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            Log.e("WidgetClickTask", "Error updating widget " + widgetId, e);
        } finally {
            // Without finish the async broadcast stays pending; a null result leaves nothing to
            // finish.
            if (result != null) {
                result.finish();
            }
        }
    }
}
