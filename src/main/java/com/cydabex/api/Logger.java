package com.cydabex.api;

import org.slf4j.LoggerFactory;

/**
 * Logging facade: hands every message on to SLF4J, under the class of its source.
 */
public final class Logger {

    /**
     * Private constructor, the class has static methods only.
     */
    private Logger() { };

    /**
     * Log a trace message.
     *
     * @param source The object or class that logs
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     */
    public static void trace(final Object source, final String format, final Object... args) {
        final org.slf4j.Logger logger = Logger.logger(source);
        // The level is checked first, so that nothing is formatted when the message would be
        // dropped.
        if (logger.isTraceEnabled()) {
            logger.trace(Logger.format(format, args));
        }
    }

    /**
     * Log a debug message.
     *
     * @param source The object or class that logs
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     */
    public static void debug(final Object source, final String format, final Object... args) {
        final org.slf4j.Logger logger = Logger.logger(source);
        if (logger.isDebugEnabled()) {
            logger.debug(Logger.format(format, args));
        }
    }

    /**
     * Log an info message.
     *
     * @param source The object or class that logs
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     */
    public static void info(final Object source, final String format, final Object... args) {
        final org.slf4j.Logger logger = Logger.logger(source);
        if (logger.isInfoEnabled()) {
            logger.info(Logger.format(format, args));
        }
    }

    /**
     * Log a warning.
     *
     * @param source The object or class that logs
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     */
    public static void warn(final Object source, final String format, final Object... args) {
        final org.slf4j.Logger logger = Logger.logger(source);
        if (logger.isWarnEnabled()) {
            logger.warn(Logger.format(format, args));
        }
    }

    /**
     * Log an error.
     *
     * @param source The object or class that logs
     * @param format Format of the message, as in String.format()
     * @param args Arguments of the format
     */
    public static void error(final Object source, final String format, final Object... args) {
        final org.slf4j.Logger logger = Logger.logger(source);
        if (logger.isErrorEnabled()) {
            logger.error(Logger.format(format, args));
        }
    }

    /**
     * Is trace enabled for this source?
     *
     * @param source The object or class that logs
     * @return TRUE if trace messages are logged
     */
    public static boolean isTraceEnabled(final Object source) {
        // Lets callers skip building costly arguments when trace is off.
        return Logger.logger(source).isTraceEnabled();
    }

    /**
     * Is debug enabled for this source?
     *
     * @param source The object or class that logs
     * @return TRUE if debug messages are logged
     */
    public static boolean isDebugEnabled(final Object source) {
        // Lets callers skip building costly arguments when debug is off.
        return Logger.logger(source).isDebugEnabled();
    }

    /**
     * SLF4J logger of the source's class.
     *
     * @param source An object, or a Class
     * @return The logger
     */
    private static org.slf4j.Logger logger(final Object source) {
        final Class<?> type;
        // A Class given as the source logs under that class itself, not under java.lang.Class.
        // This is what static methods pass.
        if (source instanceof Class) {
            type = (Class<?>) source;
        } else {
            // The source must not be null, since getClass() on null throws NullPointerException.
            type = source.getClass();
        }
        return LoggerFactory.getLogger(type);
    }

    /**
     * Make the message; with no arguments the format is the message as it is.
     *
     * @param format The format
     * @param args Its arguments
     * @return The message
     */
    static String format(final String format, final Object... args) {
        final String message;
        // With no arguments the format isn't parsed, so a text holding '%', such as "100% done",
        // is kept as it is instead of making String.format throw.
        if (args.length == 0) {
            message = format;
        } else {
            // With arguments, a format that doesn't match them makes String.format throw
            // IllegalFormatException.
            message = String.format(format, args);
        }
        return message;
    }

}
