/*
 * Holds per-request state: the event source it was built with, its own listener list, and a public
 * cancelled flag that starts false.
 */
package unnamed;

public final class RequestTracker {
    public boolean cancelled = false;
    public final ListenerList listeners = new ListenerList();
    public final EventSource source;

    public RequestTracker(EventSource source) {
        this.source = source;
    }
}
