/*
 * A continuation whose fields hold the state of a suspended FlowPipeline.execute call; resuming it
 * stores the result and re-enters execute.
 */
package unnamed;

public final class SuspendContinuation extends x00 {
    public Object result;
    public int label;
    public ScopeState scope;
    public FlowHandle firstFlow;
    public FlowHandle secondFlow;
    public FlowHandle thirdFlow;
    public DispatcherState dispatcherState;

    public SuspendContinuation(w00 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before execute is re-entered with this object as the only
        // non-null argument.
        this.label |= 0x80000000;
        return FlowPipeline.execute(null, null, null, null, this);
    }
}
