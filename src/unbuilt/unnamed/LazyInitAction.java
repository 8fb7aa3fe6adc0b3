/*
 * Supplies one of several activity-related values on invoke, picked by kind. Kind 0 reports the
 * activity fully drawn. Kind 1 wraps that action in a Lazy run on the activity's executor. Kind 2
 * registers a new ResultHolder with the registry. Kind 3 builds a ViewModelFactory from the
 * application, the activity and the intent extras. Any other kind creates a LazyValue from an
 * ActivityCallback.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class LazyInitAction implements ZeroArgFunction {
    public final byte kind;
    public final ComponentActivity activity;

    public LazyInitAction(ComponentActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // unnamed.ZeroArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                return new Lazy(this.activity.executor, new LazyInitAction(this.activity, (byte) 0));
            case 2:
                ComponentActivity componentActivity = this.activity;
                ResultHolder holder = new ResultHolder();
                componentActivity.getRegistryOwner().getRegistry().holders.register(holder);
                return holder;
            case 3:
                // The extras argument is null when the activity has no intent.
                return new ViewModelFactory(this.activity.getApplication(), this.activity, this.activity.getIntent() != null ? this.activity.getIntent().getExtras() : null);
            default:
                ComponentActivity dispatcherOwner = this.activity;
                LazyValue lazyValue = new LazyValue(new ActivityCallback(dispatcherOwner, (byte) 0));
                // Below API 33 the lazy value is returned without any lifecycle observer being
                // added.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registration has to happen on the main thread
                    if (!GeometryUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new HandlerRunnable(dispatcherOwner, lazyValue, (byte) 9));
                    } else {
                        dispatcherOwner.lifecycle.addObserver(new LazyRunnable(lazyValue, dispatcherOwner));
                    }
                }
                return lazyValue;
        }
    }
}
