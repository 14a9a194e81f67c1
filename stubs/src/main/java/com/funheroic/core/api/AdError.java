// Stand-in for the Mobpower SDK's error.
package com.funheroic.core.api;

public class AdError {
    public static final int NOT_INITIALIZED = 1;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
