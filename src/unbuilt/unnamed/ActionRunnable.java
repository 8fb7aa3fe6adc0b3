/*
 * Runs one of many small deferred actions chosen by the kind byte, so a single Runnable type can
 * be posted to handlers, executors or choreographers for unrelated jobs. Each case casts target to
 * the type it needs and reads or changes that object's fields. The jobs are lifecycle counts,
 * sheet settling, surface release, view detachment, ad load timeouts, and network and app-op
 * registration. Some cases create new instances of this class: kind 14 reposts itself every second
 * while a load is pending, and kind 17 schedules kind 19.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoEditLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kind selects which action runs on target. The target must be the class the chosen case casts
 * it to.
 */
public final class ActionRunnable implements Runnable {
  public final Object target;
  /**
   * Values 0 to 5 and 8 to 18 have their own case. Every other value, including 6, 7 and 19,
   * reaches the default case.
   */
  public final byte kind;

  public ActionRunnable(Object obj, byte b) {
    this.kind = b;
    this.target = obj;
  }

  @Override
  public final void run() {
    byte b = this.kind;
    Object obj = this.target;
    switch (b) {
      case 0:
        // The counts are read when the action runs, not when it was posted, so a resume or start
        // that happened in between suppresses the events.
        AppLifecycleTracker lifecycleTracker = (AppLifecycleTracker) obj;
        LifecycleEventDispatcher registry = lifecycleTracker.registry;
        int i = lifecycleTracker.resumedCount;
        // ON_PAUSE is sent only when nothing is resumed. ON_STOP follows only after a pause was
        // sent and nothing is started, so stop never comes before pause.
        if (i == 0) {
          lifecycleTracker.pauseSent = true;
          registry.handleEvent(LifecycleEvent.ON_PAUSE);
        }
        if (lifecycleTracker.startedCount == 0 && lifecycleTracker.pauseSent) {
          registry.handleEvent(LifecycleEvent.ON_STOP);
          lifecycleTracker.stopSent = true;
          return;
        }
        return;
      case 1:
        SettlingTracker settlingTracker = (SettlingTracker) obj;
        // The flag is cleared on every run, even when neither branch below is taken, so it never
        // stays set after this posted run ends.
        settlingTracker.posted = false;
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.owner;
        DragHelper dragHelper = sideSheetBehavior.i;
        // Keeps settling while the drag helper reports movement. Otherwise, if the sheet is still
        // in state 2, it finalizes at targetState.
        if (dragHelper != null && dragHelper.continueSettling()) {
          settlingTracker.settleTo(settlingTracker.targetState);
          return;
        } else if (sideSheetBehavior.h == 2) {
          sideSheetBehavior.w(settlingTracker.targetState);
          return;
        }
        return;
      case 2:
        VideoSurfaceHost surfaceHost = (VideoSurfaceHost) obj;
        int flags = VideoSurfaceHost.flags;
        Surface surface = surfaceHost.surface;
        if (surface != null) {
          // Listeners drop their output before the texture and surface are released, so no player
          // is left rendering into a released surface.
          for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>) surfaceHost.surfaceListeners) {
            listener.player.setSurfaceOutput(null);
          }
        }
        SurfaceTexture surfaceTexture = surfaceHost.surfaceTexture;
        if (surfaceTexture != null) {
          surfaceTexture.release();
        }
        if (surface != null) {
          surface.release();
        }
        // Clearing both fields makes a repeated run skip every release.
        surfaceHost.surfaceTexture = null;
        surfaceHost.surface = null;
        return;
      case 3:
        ViewWrapper viewWrapper = (ViewWrapper) obj;
        View view = viewWrapper.view;
        // A view with no parent, or with a parent that is not a ViewGroup, is left alone, so a
        // second run does nothing.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(view);
        }
        return;
      case 4:
        TextInputLayout textInputLayout = (TextInputLayout) obj;
        int[][] stateSets = TextInputLayout.D0;
        textInputLayout.e.requestLayout();
        return;
      case 5:
        FrameVsyncCallback vsyncCallback = (FrameVsyncCallback) obj;
        vsyncCallback.choreographer.postVsyncCallback(vsyncCallback);
        return;
      case 8:
        ((dramerex.sa) obj).onSuccess(new ju1());
        return;
      case 9:
        DialogBinding pendingBinding = (DialogBinding) obj;
        ((TaskExecutor) pendingBinding.fourth).execute(new DeferredAction(pendingBinding, (byte) 8));
        return;
      case 10:
        PendingCallbackHolder callbackHolder = (PendingCallbackHolder) obj;
        LoadCallback loadCallback = (LoadCallback) callbackHolder.callback;
        // If the callback is already null, the run reports nothing.
        if (loadCallback != null) {
          loadCallback.onError(0, new ErrorInfo(ErrorCode.AD_ACTIVITY_LAUNCHER_TIMEOUT, null, null, 14, 0));
          // The callback is cleared after reporting, so the timeout error is delivered at most
          // once.
          callbackHolder.callback = null;
          return;
        }
        return;
      case 11:
        StatefulTask statefulTask = (StatefulTask) obj;
        byte state = statefulTask.state;
        // Moves to state 2 unless the task is already in state 1 or 5.
        if (state != 1 && state != 5) {
          statefulTask.state = 2;
          return;
        }
        return;
      case 12:
        dramerex.a72 adContainer = (dramerex.a72) obj;
        // A full-width, zero-height spacer is created once and reused. It is added to b only if it
        // is not already b's child, and nothing happens once d is set.
        synchronized (adContainer) {
          if (!adContainer.d.get()) {
            Context context = adContainer.b.getContext();
            // A view with no context gets no spacer at all.
            if (context != null) {
              View spacer = adContainer.e;
              if (spacer == null) {
                spacer = new View(context);
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                spacer.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                adContainer.e = spacer;
              }
              if (!adContainer.b.equals(spacer.getParent())) {
                adContainer.b.addView(adContainer.e);
              }
            }
          }
        }
        return;
      case 13:
        dramerex.ae2 networkMonitor = (dramerex.ae2) obj;
        // Any failure to register, such as a missing permission or a null service, is swallowed,
        // so the monitor then simply gets no callbacks.
        DefaultNetworkCallback networkCallback = new DefaultNetworkCallback(networkMonitor, (byte) 2);
        try {
          Object connectivityService = networkMonitor.a.getSystemService("connectivity");
          ((ConnectivityManager) connectivityService).registerDefaultNetworkCallback(networkCallback);
        } catch (Throwable ignored) {
        }
        return;
      case 14:
        ResourceLoadTimer loadTimer = (ResourceLoadTimer) obj;
        // Example: with deadline 5000, a current time of 4200 and an action still pending, a new
        // check is posted for one second later. At 6200 the pending action is taken and its
        // listener gets the timeout error.
        long deadline = loadTimer.deadline;
        long currentTimeMillis = System.currentTimeMillis();
        Object lock = loadTimer.lock;
        DeferredAction timedOutAction;
        // Fail the pending load once its deadline has passed, otherwise check again in a second.
        synchronized (lock) {
          if (deadline < currentTimeMillis) {
            timedOutAction = loadTimer.pending;
            if (timedOutAction == null) {
              return;
            }
            loadTimer.pending = null;
            // The pending action is taken and cleared under the lock, so only one run can report
            // the timeout. The listener is called outside the lock.
            loadTimer.timedOut = true;
          } else if (loadTimer.pending == null) {
            return;
          } else {
            timedOutAction = null;
          }
        }
        if (timedOutAction != null) {
          // The listener sits two levels deep: the taken action's target is another
          // DeferredAction, whose target is the listener.
          DeferredAction innerAction = (DeferredAction) timedOutAction.target;
          ErrorInfo timeoutError = new ErrorInfo(ErrorCode.LOAD_AD_ERROR_RESOURCE_LOAD_TIMEOUT_ERROR, null, null, 14, 0);
          ((LoadListener) innerAction.target).onFailure(timeoutError);
        } else {
          // Not yet expired, so the check is rescheduled one second later.
          loadTimer.handler.postDelayed(new ActionRunnable(loadTimer, (byte) 14), 1000);
        }
        return;
      case 15:
        ((HttpURLConnection) obj).disconnect();
        return;
      case 16:
        WebViewHelper.cleanUp((WebView) obj);
        return;
      case 17:
        dramerex.ty2 scheduledTask = (dramerex.ty2) obj;
        dramerex.z64 task = (dramerex.z64) scheduledTask.a.get();
        long delayMs = scheduledTask.e_2;
        // A positive delay schedules the task through kind 19, which is the default case calling
        // a(). Zero or less runs it now.
        if (delayMs > 0) {
          task.e_2.a(new ActionRunnable(task, (byte) 19), delayMs);
          return;
        } else {
          task.a();
          return;
        }
      case 18:
        dramerex.w84 appOpsWatcher = (dramerex.w84) obj;
        dramerex.v84 activeListener = new dramerex.v84(appOpsWatcher);
        // As with kind 13, any failure to start watching is swallowed, including a missing service
        // or a release without startWatchingActive.
        try {
          Object appOpsService = appOpsWatcher.b.getSystemService("appops");
          ((AppOpsManager) appOpsService).startWatchingActive(dramerex.w84.h, appOpsWatcher.c, activeListener);
        } catch (Throwable ignored) {
        }
        return;
      default:
        ((dramerex.z64) obj).a();
        return;
    }
  }
}
