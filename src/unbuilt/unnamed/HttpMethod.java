/*
 * Value type for an HTTP method name, compared and hashed by its exact string, so two instances
 * with the same name are equal.
 */
package unnamed;

import java.util.List;

public final class HttpMethod {
    public static final List STANDARD_METHODS;

    public static final HttpMethod GET = new HttpMethod("GET");
    public static final HttpMethod HEAD;
    public static final HttpMethod OPTIONS;
    public static final HttpMethod TRACE;
    public final String name;

    static {
        HttpMethod post = new HttpMethod("POST");
        HttpMethod put = new HttpMethod("PUT");
        HttpMethod patch = new HttpMethod("PATCH");
        HttpMethod delete = new HttpMethod("DELETE");
        HEAD = new HttpMethod("HEAD");
        OPTIONS = new HttpMethod("OPTIONS");
        TRACE = new HttpMethod("TRACE");
        // STANDARD_METHODS holds seven methods in this order; TRACE is created but left out of the
        // list.
        STANDARD_METHODS = ParcelUtils.listOf(new HttpMethod[]{GET, post, put, patch, delete, HEAD, OPTIONS});
    }

    public HttpMethod(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpMethod)) {
            return false;
        }
        // The comparison is case-sensitive: a method named get does not equal GET.
        return this.name.equals(((HttpMethod) other).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        // Returns the bare name, for example POST.
        return this.name;
    }
}
