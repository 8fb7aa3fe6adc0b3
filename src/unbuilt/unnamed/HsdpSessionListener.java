/*
 * Wraps a DeepLinkCallback for one HsdpDeepLinkService session and filters its events before
 * passing them on. Shown, dismissed, error and affordance events reach delegate only while
 * isForwardingStopped is false, and dismissals and errors only while the session is open. A
 * dismissal or error also removes the session's context from activeSessions. A dismissal with HPOA
 * support and a pending link posts a DeepLinkTask, and an error whose code is not 8 can post a
 * FallbackTask with the stored link data. The mode byte, set by the seven-argument constructor
 * that is used, decides whether SessionUiTasks are posted to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public final class HsdpSessionListener implements DeepLinkCallback {
    /**
     * The first seven-argument constructor sets 0 and the second sets 1; the two-argument
     * constructor leaves the default 0.
     */
    public byte mode;
    public final DeepLinkCallback delegate;
    public DeepLinkCallback fallbackDelegate;
    public Activity activity;
    public String deepLinkUrl;
    public String deepLinkId;
    public Map params;
    /**
     * The handle and forward methods read session, while the on callbacks read sessionRef; the
     * seven-argument constructors set both to the same object, and only they set sessionRef.
     */
    public final HsdpDeepLinkService session;
    public HsdpDeepLinkService sessionRef;
    /**
     * hasBeenShown becomes true in handleShown and gates handleDismissed. Nothing in this class
     * sets isForwardingStopped; once it is true, every handle and forward method returns early.
     */
    public boolean hasBeenShown, isForwardingStopped;

    public HsdpSessionListener(HsdpDeepLinkService session, DeepLinkCallback delegate, DeepLinkCallback fallbackDelegate, Activity activity, String deepLinkUrl, String deepLinkId, Map params) {
        // This chains to the two-argument constructor for session, delegate and the cleared flags,
        // and then stores the fallback data.
        this(session, delegate);
        this.mode = 0;
        this.fallbackDelegate = fallbackDelegate;
        this.activity = activity;
        this.deepLinkUrl = deepLinkUrl;
        this.deepLinkId = deepLinkId;
        this.params = params;
        this.sessionRef = session;
    }

    public HsdpSessionListener(HsdpDeepLinkService session, DeepLinkCallback delegate) {
        this.session = session;
        this.hasBeenShown = false;
        this.isForwardingStopped = false;
        this.delegate = delegate;
    }

    /**
     * This stores the same fields as the constructor above, with activity and fallbackDelegate in
     * swapped argument order, but selects mode 1.
     */
    public HsdpSessionListener(HsdpDeepLinkService session, DeepLinkCallback delegate, Activity activity, DeepLinkCallback fallbackDelegate, String deepLinkUrl, String deepLinkId, Map params) {
        this(session, delegate);
        this.mode = 1;
        this.activity = activity;
        this.fallbackDelegate = fallbackDelegate;
        this.deepLinkUrl = deepLinkUrl;
        this.deepLinkId = deepLinkId;
        this.params = params;
        this.sessionRef = session;
    }

    public final void forwardAffordanceEnded() {
        // Level 4 is Log.INFO, so the flag is logged only when INFO is loggable for this tag.
        if (Log.isLoggable("HsdpDeepLinkServiceImpl", 4)) {
            StringBuilder sb = new StringBuilder();
            sb.append("onAffordanceEnded: isForwardingStopped=");
            sb.append(this.isForwardingStopped);
            Log.i("HsdpDeepLinkServiceImpl", sb.toString());
        }
        if (this.isForwardingStopped) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onAffordanceEnded();
        }
    }

    public final void forwardAffordanceStarted() {
        if (this.isForwardingStopped) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.onAffordanceStarted();
        }
    }

    public final void handleDismissed(Bundle dismissEventParams) {
        HsdpDeepLinkService session = this.session;
        // HPOA support is read on entry; after the delegate is told, it decides whether the
        // pending link is replayed.
        boolean isHpoaSupported = session.isHpoaSupported;
        if (Log.isLoggable("HsdpDeepLinkServiceImpl", 4)) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDismissed: isForwardingStopped=");
            sb.append(this.isForwardingStopped);
            sb.append(", hasBeenShown=");
            sb.append(this.hasBeenShown);
            sb.append(", isHpoaSupported=");
            sb.append(isHpoaSupported);
            Log.i("HsdpDeepLinkServiceImpl", sb.toString());
        }
        if (this.isForwardingStopped) {
            return;
        }
        // A dismissal that arrives before any shown event is dropped without touching
        // activeSessions or the delegate.
        if (!this.hasBeenShown) {
            Log.i("HsdpDeepLinkServiceImpl", "Ignoring onDismissed callback received before onShown (likely late callback from previous session).");
            return;
        }
        if (HsdpDeepLinkService.isSessionClosed(session)) {
            return;
        }
        Context context = session.context;
        ActiveSessions activeSessions = session.activeSessions;
        if (activeSessions != null) {
            Log.i("HsdpDeepLinkServiceImpl", "Removing session from activeSessions onDismissed");
            // session.context serves as the Activity key, and the same context later runs the
            // DeepLinkTask on its UI thread.
            activeSessions.remove((Activity) context);
        }
        DeepLinkCallback delegate = this.delegate;
        if (delegate != null) {
            delegate.onDismissed(dismissEventParams);
        }
        String pendingLink = session.pendingLink;
        // Without HPOA support, or with no pending link, handling ends after the delegate call.
        if (isHpoaSupported) {
            if (pendingLink == null) {
                return;
            }
            Activity activity = (Activity) context;
            // The DeepLinkTask, with mode byte 9, gets this listener, the pending link and the
            // activity.
            activity.runOnUiThread(new DeepLinkTask(this, pendingLink, activity, (byte)9));
        }
    }

    public final void handleError(Bundle errorEventParams) {
        if (Log.isLoggable("HsdpDeepLinkServiceImpl", 4)) {
            StringBuilder sb = new StringBuilder();
            sb.append("onError: isForwardingStopped=");
            sb.append(this.isForwardingStopped);
            sb.append(", event=");
            sb.append(errorEventParams);
            Log.i("HsdpDeepLinkServiceImpl", sb.toString());
        }
        if (this.isForwardingStopped) {
            return;
        }
        HsdpDeepLinkService session = this.session;
        // Unlike handleDismissed, this forwards errors even before any shown event.
        if (HsdpDeepLinkService.isSessionClosed(session)) {
            return;
        }
        ActiveSessions activeSessions = session.activeSessions;
        if (activeSessions != null) {
            Log.i("HsdpDeepLinkServiceImpl", "Removing session from activeSessions onError");
            activeSessions.remove((Activity) session.context);
        }
        DeepLinkCallback delegate = this.delegate;
        if (delegate != null) {
            delegate.onError(errorEventParams);
        }
    }

    public final void handleShown(Bundle eventParams) {
        if (this.isForwardingStopped) {
            return;
        }
        // The flag is set before the delegate check, so later dismissals are accepted even when
        // there is no delegate.
        this.hasBeenShown = true;
        DeepLinkCallback delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.onShown(eventParams);
    }

    @Override
    public final void onAffordanceEnded() {
        byte mode = this.mode;
        HsdpDeepLinkService session = this.sessionRef;
        // Both modes behave the same: they forward when the session supports HPOA and otherwise
        // report through Failures.report.
        switch(mode) {
            case 0: {
                if(session.isHpoaSupported) {
                    this.forwardAffordanceEnded();
                }
                else {
                    Failures.report("HPOA service should not be called in service based HSDP.");
                }
                break;
            }
            default: {
                if(session.isHpoaSupported) {
                    this.forwardAffordanceEnded();
                }
                else {
                    Failures.report("HPOA service should not be called in service based HSDP.");
                }
                break;
            }
        }
    }

    @Override
    public final void onAffordanceStarted() {
        byte mode = this.mode;
        HsdpDeepLinkService session = this.sessionRef;
        switch(mode) {
            case 0: {
                if(session.isHpoaSupported) {
                    this.forwardAffordanceStarted();
                }
                else {
                    Failures.report("HPOA service should not be called in service based HSDP.");
                }
                break;
            }
            default: {
                if(session.isHpoaSupported) {
                    this.forwardAffordanceStarted();
                }
                else {
                    Failures.report("HPOA service should not be called in service based HSDP.");
                }
                break;
            }
        }
    }

    @Override
    public final void onDeepLinkStarted() {
        byte mode = this.mode;
        switch(mode) {
            case 0:
            default: {
                // Every mode throws UnsupportedOperationException.
                throw new UnsupportedOperationException("HSDP Activity should not be started in service based HSDP.");
            }
        }
    }

    @Override
    public final void onDismissed(Bundle dismissEventParams) {
        byte mode = this.mode;
        // Mode 0 relies on handleDismissed's own checks. Mode 1 tests for a closed session first
        // and posts SessionUiTask 0 before handleDismissed runs. runOnUiThread runs the task at
        // once when already on the UI thread and otherwise queues it, so the task may run before
        // or after the delegate is told.
        switch(mode) {
            case 0: {
                this.handleDismissed(dismissEventParams);
                break;
            }
            default: {
                if(!HsdpDeepLinkService.isSessionClosed(this.sessionRef)) {
                    SessionUiTask uiTask = new SessionUiTask(this, (byte)0);
                    this.activity.runOnUiThread(uiTask);
                    this.handleDismissed(dismissEventParams);
                    return;
                }
                break;
            }
        }
    }

    @Override
    public final void onError(Bundle errorEventParams) {
        byte mode = this.mode;
        HsdpDeepLinkService session = this.sessionRef;
        switch(mode) {
            case 0: {
                if(!HsdpDeepLinkService.isSessionClosed(session)) {
                    // A bundle without errorCode counts as 6. Code 8 skips the fallback; any other
                    // code, such as the default 6, posts a FallbackTask first, and in mode 0 only
                    // when fallbackDelegate is set.
                    int errorCode = errorEventParams.getInt("errorCode", 6);
                    if(errorCode == 8) {
                        this.handleError(errorEventParams);
                    }
                    else {
                        DeepLinkCallback fallbackDelegate = this.fallbackDelegate;
                        if(fallbackDelegate != null) {
                            Activity activity = this.activity;
                            String deepLinkUrl = this.deepLinkUrl;
                            String deepLinkId = this.deepLinkId;
                            Map params = this.params;
                            // The two modes use FallbackTask constructors with different argument
                            // orders.
                            activity.runOnUiThread(new FallbackTask(this, activity, deepLinkUrl, deepLinkId, fallbackDelegate, params));
                        }
                        this.handleError(errorEventParams);
                    }
                }
                break;
            }
            default: {
                if(!HsdpDeepLinkService.isSessionClosed(session)) {
                    int errorCode = errorEventParams.getInt("errorCode", 6);
                    if(errorCode == 8) {
                        // In mode 1, code 8 posts SessionUiTask 1 instead of a fallback.
                        SessionUiTask uiTask = new SessionUiTask(this, (byte)1);
                        this.activity.runOnUiThread(uiTask);
                        this.handleError(errorEventParams);
                    }
                    else {
                        DeepLinkCallback fallbackDelegate = this.fallbackDelegate;
                        Activity activity = this.activity;
                        String deepLinkUrl = this.deepLinkUrl;
                        String deepLinkId = this.deepLinkId;
                        Map params = this.params;
                        // Mode 1 posts the FallbackTask even when fallbackDelegate is null.
                        activity.runOnUiThread(new FallbackTask(this, fallbackDelegate, activity, deepLinkUrl, deepLinkId, params));
                        this.handleError(errorEventParams);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onShown(Bundle eventParams) {
        byte mode = this.mode;
        switch(mode) {
            case 0: {
                this.handleShown(eventParams);
                break;
            }
            default: {
                // Unlike dismissal and error, a shown event posts SessionUiTask 2 without any
                // closed-session check.
                SessionUiTask uiTask = new SessionUiTask(this, (byte)2);
                this.activity.runOnUiThread(uiTask);
                this.handleShown(eventParams);
                break;
            }
        }
    }
}
