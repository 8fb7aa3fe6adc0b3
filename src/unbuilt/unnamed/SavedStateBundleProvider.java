/*
 * Collects saved state for the lazily built providers into one Bundle and restores it from the
 * registry. restoreStateFromBundle merges the registry's entry into mRestoredState once and sets
 * mDirty. a() then builds the output from that restored state plus each provider's non-empty
 * bundle and clears mDirty, which allows the next restore.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class SavedStateBundleProvider implements z92 {

    public Bundle mRestoredState;
    public boolean mDirty;
    public final aa2 mRegistry;
    public final tl2 mLazyProviders;

    public SavedStateBundleProvider(aa2 registry, h03 viewModelStoreOwner) {
        registry.getClass();
        this.mRegistry = registry;
        final f4 lazy = new f4(viewModelStoreOwner, (byte) 14);
        mLazyProviders = new tl2(lazy);
    }

    @Override
    public final Bundle a() {
        // Starts from a copy of the restored state, so keys not written by any current provider
        // carry through unchanged.
        Bundle state = j34.g(new xs1[0]);
        Bundle restored = mRestoredState;
        if (restored != null) {
            state.putAll(restored);
        }

        for (Map.Entry entry : (Set<Map.Entry>) ((x92) this.mLazyProviders.getValue()).b.entrySet()) {
            String key = (String) entry.getKey();
            Bundle saved = ((sx) ((t92) entry.getValue()).a.e).a();
            // Empty provider bundles are skipped. A non-empty one replaces any restored entry
            // under the same key.
            if (!saved.isEmpty()) {
                state.putBundle(key, saved);
            }
        }

        mDirty = false;
        return state;
    }

    public final void restoreStateFromBundle() {
        // The restore runs only while mDirty is false, so repeated calls before a() do not merge
        // the registry entry again.
        if (!mDirty) {
            Bundle consumed = mRegistry.E("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle state = j34.g(new xs1[0]);
            Bundle restored = mRestoredState;
            if (restored != null) {
                state.putAll(restored);
            }

            if (consumed != null) {
                // Registry values are added last, so they replace earlier restored values that
                // share a key.
                state.putAll(consumed);
            }

            mRestoredState = state;
            mDirty = true;
            x92 providers = (x92) mLazyProviders.getValue();
        }

    }
}
