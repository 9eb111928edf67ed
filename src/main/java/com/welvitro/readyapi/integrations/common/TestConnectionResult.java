package com.welvitro.readyapi.integrations.common;

/**
 * Outcome of testing the connection to an integrated service.
 */
public enum TestConnectionResult {
    SUCCESS("Connected"),
    UNAUTHORIZED("The service did not accept the credentials"),
    FAILED("Could not connect to the service");

    private final String message;

    TestConnectionResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
