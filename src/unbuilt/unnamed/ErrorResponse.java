/*
 * Carries an error's bc1 code, its message and an optional g62 response info, with value equality
 * over all three fields. toString builds a wt0 from a configured xt0 builder and passes this
 * object to its g method.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.Objects;

public final class ErrorResponse extends m63 {
    @vc2("Code")
    private final bc1 code;

    @vc2("Message")
    private final String message;

    @vc2("Response Info")
    private final g62 responseInfo;

    public ErrorResponse(bc1 code, String message, g62 responseInfo) {
        this.code = code;
        // Calling getClass makes a null message fail here with a NullPointerException, so message
        // is never null afterwards.
        message.getClass();
        this.message = message;
        this.responseInfo = responseInfo;
    }

    public final bc1 getCode() {
        return this.code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResponse)) {
            return false;
        }
        ErrorResponse errorResponse = (ErrorResponse) obj;
        // The code is compared by identity, while message and responseInfo go through
        // Objects.equals, so a null responseInfo equals only another null.
        if (this.code != errorResponse.code) {
            return false;
        }
        if (!Objects.equals(this.message, errorResponse.message)) {
            return false;
        }
        return Objects.equals(this.responseInfo, errorResponse.responseInfo);
    }

    @Override
    public final int hashCode() {
        // code must be non-null here or hashCode throws; a null responseInfo adds 0 to the result.
        int result = a5.a(this.code.hashCode() * 31, this.message);
        g62 responseInfo = this.responseInfo;
        return result + (responseInfo == null ? 0 : responseInfo.hashCode());
    }

    @Override
    public final String toString() {
        // A fresh builder and serializer are made on every call. Before g runs, they get the
        // AndroidBundleTypeAdapterFactory, an ac1 adapter registered for bc1, naming policy zo0.e
        // and flag e set to true.
        xt0 builder = new xt0();
        builder.c(new AndroidBundleTypeAdapterFactory());
        ac1 codeAdapter = new ac1();
        cu2 codeType = new cu2<>(bc1.class);
        boolean exactType = codeType.b == codeType.a;
        ur2 codeFactory = new ur2(codeAdapter, codeType, exactType);
        builder.c.add(codeFactory);
        zo0 namingPolicy = zo0.e;
        Objects.requireNonNull(namingPolicy);
        builder.f = namingPolicy;
        builder.e = true;
        return new wt0(builder).g(this);
    }
}
