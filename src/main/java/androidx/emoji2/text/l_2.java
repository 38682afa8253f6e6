package androidx.emoji2.text;

import android.content.Context;

import app.coordinator.Matrix3;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A task whose role the kind selects. Kind 0 loads the emoji metadata in the background for a
 * Matrix3 (tag 28) holding the application context, and reports to the loader callback.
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
                new EmojiCompatInitializer.BackgroundDefaultLoader((Context) ((Matrix3) owner).value)
                        .doLoad((EmojiCompat.MetadataRepoLoaderCallback) argument, (ThreadPoolExecutor) executor);
                break;
            default:
                break;
        }
    }
}
