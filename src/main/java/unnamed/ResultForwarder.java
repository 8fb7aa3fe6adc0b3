/*
 * Lets a result listener be registered even when no handler exists; with a null target the result
 * is dropped.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

/**
 * Hands a dialog's fragment result on to a result handler, when there is one.
 */
public final class ResultForwarder implements FragmentResultListener {
    public final FragmentResultListener target;
    public final byte kind;

    public ResultForwarder(FragmentResultListener target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if (target != null) {
            target.onFragmentResult(requestKey, result);
        }
    }
}
