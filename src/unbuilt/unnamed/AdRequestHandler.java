/*
 * Contract for objects that handle a request with a parameter map and a continuation, report a
 * response code, and may override the input check, self-conversion, skip flag and fallback key.
 */
package unnamed;

import java.util.Map;

public interface AdRequestHandler {
    /**
     * The only effect is a null check, because getClass on a null input throws
     * NullPointerException.
     */
    default void validateInput(String input) {
        input.getClass();
    }

    Object handleRequest(dramerex.d61 request, Map parameters, w00 continuation);

    default AdRequestHandler asRequestHandler() {
        return this;
    }

    default boolean shouldSkipLoading() {
        return false;
    }

    default String getFallbackKey() {
        return null;
    }

    int getResponseCode();
}
