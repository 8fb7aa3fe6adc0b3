/*
 * A cancellation signal that carries the aborting collector and a fixed message.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient hm0 consumer;

    public FlowAbortException(hm0 collector) {
        super("Flow was aborted, no more elements needed");
        this.consumer = collector;
    }

    /**
     * Sets an empty stack trace instead of capturing one, so creating and throwing it stays cheap.
     */
    @Override
    public final Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return ((Throwable)this);
    }
}
