// Stands in for the Chaos JS-bridge library's PluginResult (not served): the status and message a call answers with.
package com.chaos.library;

public class PluginResult {
    public enum Status { OK, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
