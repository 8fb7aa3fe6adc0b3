package unnamed;

import android.os.SystemClock;

public final class ElapsedNanosClock extends CompatHelper {
  public final byte clockType;

  public ElapsedNanosClock(byte b) {
    super();
    this.clockType = b;
  }

  // Type 0 reads the nanosecond clock directly; any other type scales the millisecond clock.
  @Override
  public final long elapsedNanos() {
    switch (this.clockType) {
      case 0:
        return SystemClock.elapsedRealtimeNanos();
      default:
        // Milliseconds times 1,000,000 gives nanoseconds, but only at millisecond resolution.
        return SystemClock.elapsedRealtime() * 1000000;
    }
  }
}
