/*
 * Process-wide executor that runs Runnables on the main thread and creates its main-looper Handler
 * on first use.
 */
package app.mainthread;

import android.os.Looper;

import app.core.TaskExecutor;

public final class MainThreadExecutor extends TaskExecutor {
   public static volatile MainThreadExecutor instance;
   public final MainHandlerFactory handlerHolder;

   public MainThreadExecutor() {
      this.handlerHolder = new MainHandlerFactory();
   }

   /**
    * Double-checked locking: once the singleton exists, the volatile field lets callers skip the
    * class lock, and the second null check under the lock stops two racing threads from each
    * building one.
    */
   public static MainThreadExecutor getInstance() {
      if(instance != null) {
         return instance;
      } else {
         synchronized(MainThreadExecutor.class) {
            if(instance == null) {
               instance = new MainThreadExecutor();
            }
         }

         return instance;
      }
   }

   public final void postToMain(Runnable runnable) {
      MainHandlerFactory factory = this.handlerHolder;
      // The handler is built at most once, under the factory lock, and the inner recheck stops a
      // second thread from replacing it.
      if(factory.handler == null) {
         Object lock = factory.lock;
         synchronized(lock) {
            if(factory.handler == null) {
               factory.handler = MainHandlerFactory.createHandler(Looper.getMainLooper());
            }
         }
      }

      factory.handler.post(runnable);
   }
}
