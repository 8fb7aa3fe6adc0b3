/*
 * Client-side binder proxy for a billing service. Each method writes its arguments into a parcel
 * in the order the remote side expects, sends it with a transaction code that picks the remote
 * method, and reads back either an int or a Bundle. Argument order matters more than names, since
 * the remote side reads fields by position. Every two-way call recycles its reply parcel after
 * reading it, and the one-way callback request recycles its own data parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class BillingServiceProxy extends BinderProxyBase implements BillingService {
    public BillingServiceProxy(IBinder binder, String descriptor, byte flag) {
        super(binder, descriptor, flag);
    }

    public final int isBillingSupported(String first, int apiVersion, String second) throws RemoteException {
        // apiVersion is written first, ahead of the strings, even though it is the second
        // parameter.
        Parcel data = obtainData();
        data.writeInt(apiVersion);
        data.writeString(first);
        data.writeString(second);
        Parcel reply = transactAndRead(data, 1);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final Bundle getSkuDetailsBundle(String first, String second, Bundle extras) throws RemoteException {
        Parcel data = obtainData();
        // Other methods write a fixed int in the slot where isBillingSupported and the
        // extras-taking methods pass apiVersion.
        data.writeInt(9);
        data.writeString(first);
        data.writeString(second);
        int unusedFlag = ParcelHelper.FLAG;
        // The 1 marks that a non-null parcelable follows, matching the usual AIDL layout; extras
        // must not be null, since writeToParcel is called on it directly.
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 902);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final Bundle getBuyIntent(String first, String second, String third) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        // A null string fills the slot the remote layout expects after the three arguments.
        data.writeString(null);
        Parcel reply = transactAndRead(data, 3);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final Bundle getBuyIntentWithExtras(int apiVersion, String first, String second, String third, Bundle extras) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(apiVersion);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        data.writeString(null);
        int unusedFlag = ParcelHelper.FLAG;
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 8);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final Bundle getPurchasesInApp(String first, String second) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(first);
        // The item type is fixed to the literal inapp, so these two methods query only that type.
        data.writeString("inapp");
        data.writeString(second);
        Parcel reply = transactAndRead(data, 4);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final Bundle getPurchasesWithExtras(int apiVersion, String first, String second, Bundle extras) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(apiVersion);
        data.writeString(first);
        data.writeString("inapp");
        data.writeString(second);
        int unusedFlag = ParcelHelper.FLAG;
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 11);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final Bundle getPurchaseHistoryExtras(int apiVersion, String first, String second, Bundle extras, Bundle moreExtras) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(apiVersion);
        data.writeString(first);
        data.writeString(second);
        int unusedFlag = ParcelHelper.FLAG;
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        // Each Bundle gets its own presence marker before its contents.
        data.writeInt(1);
        moreExtras.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 901);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return result;
    }

    public final void requestAsyncCallback(String first, Bundle extras, CallbackBinder callback) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(25);
        data.writeString(first);
        int unusedFlag = ParcelHelper.FLAG;
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call returns
            // without waiting; results arrive through the callback binder.
            this.remote.transact(2101, data, null, 1);
        } finally {
            // The finally block recycles the data parcel even when transact throws.
            data.recycle();
        }
    }
}
