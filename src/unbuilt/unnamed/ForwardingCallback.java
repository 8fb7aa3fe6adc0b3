/*
 * Adapts an EventRouter to EventHandler: each handle call becomes route, with the stored Integer
 * argument placed before the command and the timeline.
 */
package unnamed;

public final class ForwardingCallback implements EventHandler {
    public final EventRouter target;
    public final Integer argument;

    public ForwardingCallback(EventRouter target, Integer argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void handle(Command command, rp2 timeline) {
        this.target.route(this.argument, command, timeline);
    }
}
