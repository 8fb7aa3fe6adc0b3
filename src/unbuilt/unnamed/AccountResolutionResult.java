/*
 * Parcel-written result of an account resolution holding a version, an account-accessor binder, a
 * connection result and two flags, all final. CREATOR is a g53 built with the byte 13, and
 * writeToParcel emits the fields as numbered entries 1 to 5 between the ov.Y and ov.b0 calls.
 * equals ignores the version and both flags, comparing only the connection result and the accessor
 * interfaces the binders resolve to.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResolutionResult extends d1 {
  public static final Parcelable.Creator<AccountResolutionResult> CREATOR = new g53((byte) 13);
  public final boolean fromCrossClientAuth;
  public final IBinder accountAccessorBinder;
  public final vy connectionResult;
  public final boolean saveDefaultAccount;
  public final int version;

  public AccountResolutionResult(
      int version,
      IBinder accountAccessorBinder,
      vy connectionResult,
      boolean saveDefaultAccount,
      boolean fromCrossClientAuth) {
    this.version = version;
    this.accountAccessorBinder = accountAccessorBinder;
    this.connectionResult = connectionResult;
    this.saveDefaultAccount = saveDefaultAccount;
    this.fromCrossClientAuth = fromCrossClientAuth;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this != obj) {
      if (!(obj instanceof AccountResolutionResult)) {
        return false;
      }
      AccountResolutionResult accountResolutionResult = (AccountResolutionResult) obj;
      // Two results match when their connection results are equal and m63.i accepts the two
      // adapted accessors; a null binder adapts to null.
      return this.connectionResult.equals(accountResolutionResult.connectionResult)
          && m63.i(
              adaptBinderToIAccountAccessor(this.accountAccessorBinder),
              adaptBinderToIAccountAccessor(accountResolutionResult.accountAccessorBinder));
    }
    return true;
  }

  /** Returns the local account accessor of the binder, or a proxy for it; null for a null binder. */
  private static lz0 adaptBinderToIAccountAccessor(IBinder binder) {
    if (binder == null) {
      return null;
    }
    int stubField = j2.j;
    // queryLocalInterface returns a local object only when the binder lives in this process and
    // registered that descriptor; every other case, including a local object of another type,
    // falls to the ji4 wrapper.
    IInterface localInterface =
        binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
    return localInterface instanceof lz0
        ? (lz0) localInterface
        : new ji4(binder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 2);
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int tokenObjectHeader = ov.Y(out, 20293);
    ov.X(out, 1, 4);
    out.writeInt(this.version);
    ov.P(out, 2, this.accountAccessorBinder);
    ov.Q(out, 3, this.connectionResult, flags);
    // Booleans go out as int 1 or 0, each after an ov.X call with its field number and 4, as for
    // the version.
    ov.X(out, 4, 4);
    out.writeInt(this.saveDefaultAccount ? 1 : 0);
    ov.X(out, 5, 4);
    out.writeInt(this.fromCrossClientAuth ? 1 : 0);
    // The token returned by ov.Y at the start is passed back here after the last field.
    ov.b0(out, tokenObjectHeader);
  }
}
