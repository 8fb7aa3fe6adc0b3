/*
 * Each instance holds a list of entries; two statics are shared: lock, an HttpPlugin built with
 * byte 26, and logger, named "HttpSend".
 */
package unnamed;

import java.util.ArrayList;

public final class HttpSendLog {
    public static final HttpPlugin lock = new HttpPlugin((byte)26);
    public static final xe logger;
    public final ArrayList entries = new ArrayList<>();

    static {
        tt staticClass = z32.a(HttpSendLog.class);
        bu2 kotlinType = null;
        try {
            kotlinType = z32.c(HttpSendLog.class);
        }
        catch(Throwable t) {
            // the type stays unset when it cannot be resolved
        }
        // The yt2 given to the logger combines z32.a's result, false and kotlinType, which may be
        // null.
        yt2 typeInfo = new yt2(staticClass, false, kotlinType);
        logger = new xe("HttpSend", typeInfo);
    }

    public HttpSendLog() {
    }
}
