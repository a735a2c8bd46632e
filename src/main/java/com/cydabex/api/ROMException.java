package com.cydabex.api;

/**
 * This exception is thrown by {@link ROM} methods.
 */
public final class ROMException extends Exception {

    /**
     * Checked failure for ROM parsing, validation and worker creation.
     */
    public ROMException(String message) {
        super(message);
    }

    public ROMException(Throwable cause) {
        super(cause);
    }

}
