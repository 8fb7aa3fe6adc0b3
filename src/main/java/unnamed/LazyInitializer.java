/*
 * Creates a new main-thread coroutine scope on each invoke. As a Function0 it can be handed to
 * Kotlin's lazy, which keeps the first scope it gets.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.jvm.functions.Function0;

/**
 * Lazy coroutine scopes of VontActivity: 15 for saving projects, 16 for loading and rendering
 * videos. Both resume on the main thread, where their jobs update the views.
 */
public final class LazyInitializer implements Function0<Object> {
    public final byte kind;

    public LazyInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // MainScope pairs a SupervisorJob with Dispatchers.Main, so one failed job does not cancel
        // the other jobs.
        return CoroutineScopeKt.MainScope();
    }
}
