package com.cydabex.api;

/**
 * Unchecked problem, made here and thrown by the caller.
 */
public final class RuntimeProblem extends RuntimeException {

    /**
     * Serialization marker.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Private ctor, use make().
     * @param message The message
     * @param cause The cause, or null
     */
    private RuntimeProblem(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Make a problem with a message.
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     * @return The problem, to throw
     */
    public static RuntimeProblem make(final String format, final Object... args) {
        // make() returns rather than throws, so callers write "throw RuntimeProblem.make(...)" and
        // the compiler sees that the method ends there. With no arguments the text is taken as it
        // is, as in Logger.format.
        return new RuntimeProblem(Logger.format(format, args), null);
    }

    /**
     * Make a problem out of its cause.
     * @param cause The cause
     * @return The problem, to throw
     */
    public static RuntimeProblem make(final Throwable cause) {
        // The message is cause.toString(), class name and message, e.g. "java.io.IOException: disk
        // full". The cause must not be null.
        return new RuntimeProblem(cause.toString(), cause);
    }

}
