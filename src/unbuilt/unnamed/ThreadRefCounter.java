/*
 * Counts users of a handler thread. release lowers refCount under lock and, when it reaches zero,
 * quits any existing thread and clears both thread and handler.
 */
package unnamed;

import android.os.HandlerThread;

public final class ThreadRefCounter {
   public int refCount;
   public Object handler;
   public Object thread;
   public Object lock;

   public final void release() {
      synchronized(this.lock) {
         ResourceStrings.checkState(this.refCount > 0);
         if (--this.refCount == 0) {
            HandlerThread handlerThread = (HandlerThread)this.thread;
            if (handlerThread != null) {
               handlerThread.quit();
               this.thread = null;
               this.handler = null;
            }
         }
      }
   }
}
