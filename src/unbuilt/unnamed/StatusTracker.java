/*
 * Tracks the latest severity from status events and the latest result, both guarded by one lock
 * object so event delivery, result delivery and isSuccess can run on different threads. Severity
 * starts at FATAL until an event replaces it, and isSuccess reports true only after a result with
 * code 1 has been set.
 */
package unnamed;

public final class StatusTracker implements StatusEventListener, ResultConsumer {

    public static final int CLASS_VERSION;
    public final LogSink logger;
    public final Object lock;
    public ResultHolder result;
    public Severity severity;
    public final TrackerSettings settings;
    public final KeyValueStore store;
    public final MessageChannel channel;

    static {
        CLASS_VERSION = 0;
        StatusTracker.class.toString();
    }

    public StatusTracker(TrackerSettings settings, KeyValueStore store, MessageChannel channel, LogSink logger) {
        this.settings = settings;
        this.store = store;
        this.channel = channel;
        this.logger = logger;
        this.lock = new Object();
        this.severity = Severity.FATAL;
    }

    @Override
    public final void onEvent(StatusEvent event) {
        synchronized (this.lock) {
            // The event payload must be a StatusConfig; its severity replaces the current one.
            this.severity = ((StatusConfig) event.payload).severity;
        }
    }

    @Override
    public final void setResult(ResultHolder result) {
        synchronized (this.lock) {
            this.result = result;
        }
    }

    public final boolean isSuccess() {
        synchronized (this.lock) {
            // No result yet, a null code or any code other than 1 all count as not successful.
            ResultHolder current = this.result;
            if (current != null) {
                Integer code = current.code;
                if (code != null && code == 1) {
                    return true;
                }
            }

            return false;
        }
    }
}
