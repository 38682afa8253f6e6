package androidx.emoji2.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import app.coordinator.Matrix3;
import app.widgets.skymap.Body;

import com.dalritix.marsskywheel.widgets.MarsSkyWidget;

import java.util.concurrent.ThreadPoolExecutor;

import updates.WidgetUpdater;

/**
 * A task whose role the kind selects. Kind 0 loads the emoji metadata in the background for a
 * Matrix3 (tag 28) holding the application context, and reports to the loader callback. Kind 1
 * (owner a Context, argument the widget ids, executor the broadcast's PendingResult) redraws the
 * home-screen widgets off the broadcast thread, keeps their periodic update in step and then
 * finishes the broadcast.
 */
public final class l_2 implements Runnable {
    public final Object owner;
    public final Object argument;
    public final Object executor;
    public final int kind;

    public l_2(Object owner, Object argument, Object executor, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // owner must be a Matrix3 whose value is a Context, argument the loader callback
                // and executor a ThreadPoolExecutor.
                new EmojiCompatInitializer.BackgroundDefaultLoader((Context) ((Matrix3) owner).value)
                        .doLoad((EmojiCompat.MetadataRepoLoaderCallback) argument, (ThreadPoolExecutor) executor);
                break;
            case 1:
                updateWidgets();
                break;
            default:
                break;
        }
    }

    /**
     * Kind 1: each widget is drawn on its own, so one that fails leaves the others drawn.
     */
    public void updateWidgets() {
        // owner must be a Context and argument a non-null int array. An empty array draws nothing
        // but still refreshes and finishes.
        Context context = (Context) owner;
        try {
            // If this throws, no widget is drawn and refresh is skipped, but the broadcast is
            // still finished.
            Body components = MarsSkyWidget.createComponents(context);
            for (int id : (int[]) argument) {
                try {
                    components.updateWidget(id);
                } catch (RuntimeException e) {
                    Log.e("MarsSkyWidget", "Error updating widget " + id, e);
                }
            }
            // Runs after the loop even when some widgets failed. The finally below ends the
            // broadcast on every path, including a throw from here.
            WidgetUpdater.getInstance().refresh(context);
        } finally {
            // No PendingResult when onUpdate was called outside a broadcast.
            if (executor != null) {
                ((BroadcastReceiver.PendingResult) executor).finish();
            }
        }
    }
}
