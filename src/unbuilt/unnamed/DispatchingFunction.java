/*
 * Serves as a small callback object for two unrelated jobs behind ResultFunction.invoke. Kind 0
 * cancels a queued HandlerRunnable on a HandlerHolder's handler and takes a Throwable as its
 * argument. Kind 1 chains two ResultFunctions so that one argument reaches both in turn. Both
 * branches return Unit.INSTANCE, and any other kind throws.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One class serves several callbacks. kind picks the branch, and the types of first and second
 * depend on kind, so a mismatch fails with ClassCastException.
 */
public final class DispatchingFunction implements ResultFunction {
    public final byte kind;
    public final Object first;
    public final Object second;

    public DispatchingFunction(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // unnamed.ResultFunction
    public final Object invoke(Object argument) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                HandlerHolder holder = (HandlerHolder) first;
                HandlerRunnable job = (HandlerRunnable) second;
                // The cast still runs, so a non-null argument that is not a Throwable throws
                // ClassCastException before removeCallbacks, and the job stays queued.
                Throwable cause = (Throwable) argument;
                // Cancels the pending job on the holder's handler.
                holder.handler.removeCallbacks(job);
                return unit;
            case 1:
                ResultFunction previous = (ResultFunction) first;
                ResultFunction current = (ResultFunction) second;
                // getClass() throws NullPointerException on a null argument before either function
                // runs.
                argument.getClass();
                // previous may be null. current always runs, and runs after previous.
                if (previous != null) {
                    previous.invoke(argument);
                }
                current.invoke(argument);
                return unit;
        }
        // Any kind other than 0 and 1 ends here with the numeric kind in the message, so kind 2
        // gives "Unknown kind: 2".
        throw new IllegalStateException("Unknown kind: " + kind);
    }
}
