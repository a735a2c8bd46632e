package com.cydabex.api;

/**
 * This exception is thrown by {@link Loader#load(com.cydabex.api.Artifact)} methods.
 */
public final class LoadingException extends Exception {

    /**
     * One checked type for resolution, IO and class lookup failures seen by Loader callers.
     */
    public LoadingException(String message) {
        super(message);
    }

    public LoadingException(Throwable cause) {
        super(cause);
    }

    public LoadingException(String message, Throwable cause) {
        super(message, cause);
    }

}
