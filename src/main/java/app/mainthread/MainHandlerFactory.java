/*
 * Builds the Handler that MainThreadExecutor posts to, asking for an asynchronous one where it
 * can, and holds that handler together with the lock that guards its lazy creation.
 * MainThreadExecutor writes the volatile handler field under that lock, so other threads that read
 * it see a fully built handler.
 */
package app.mainthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.core.TaskExecutor;

import app.threads.WorkerThreadFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class MainHandlerFactory extends TaskExecutor {
   /**
    * Null until the first post, then set once by MainThreadExecutor.postToMain.
    */
   public volatile Handler handler;
   public final Object lock = new Object();


   public MainHandlerFactory() {
      Executors.newFixedThreadPool(4, new WorkerThreadFactory(1));
   }

   // Builds an asynchronous handler, falling back to a plain one when the hidden constructor is not available
   public static Handler createHandler(Looper looper) {
      // On API 28 and up the looper is handed to AsyncHandlers.create.
      if(Build.VERSION.SDK_INT >= 28) {
         return AsyncHandlers.create(looper);
      } else {
         Handler handler = null;

         try {
            // Below API 28 the hidden three-argument constructor is called through reflection,
            // with a null callback and true for async.
            handler = (Handler)Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
         } catch (IllegalAccessException e) {
            ;
         } catch (InstantiationException e) {
            ;
         } catch (NoSuchMethodException e) {
            ;
         } catch (InvocationTargetException e) {
            ;
         }

         // If reflection fails, handler stays null and a plain synchronous Handler on the same
         // looper is returned.
         return (Handler)(handler != null?handler:new Handler(looper));
      }
   }
}
