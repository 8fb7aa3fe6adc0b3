/*
 * Stand-in for Google UMP consent, which no registry here serves: only the members the app calls.
 * Consent needs nothing: ads may always be requested and no form is shown.
 */
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
