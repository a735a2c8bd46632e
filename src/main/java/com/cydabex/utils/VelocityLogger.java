/*
 * Bridges Velocity's LogChute logging into the project's Logger, with this instance as the source
 * of every message. Both log overloads forward the level and message to send, which picks the
 * Logger call for that level.
 */
package com.cydabex.utils;

import com.cydabex.api.Logger;
import com.cydabex.api.RuntimeProblem;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

public final class VelocityLogger implements LogChute {
    @Override
    public void init(RuntimeServices rsvc) {
    }

    @Override
    public void log(int level, String message) {
        send(level, message);
    }

    @Override
    public void log(int level, String message, Throwable thr) {
        send(level, message);
    }

    /**
     * Trace and debug defer to Logger's settings. Info, warn, error and any other level always
     * report enabled.
     */
    @Override
    public boolean isLevelEnabled(int level) {
        boolean enabled;
        switch (level) {
            case LogChute.TRACE_ID:
                enabled = Logger.isTraceEnabled(this);
                break;
            case LogChute.DEBUG_ID:
                enabled = Logger.isDebugEnabled(this);
                break;
            default:
                enabled = true;
                break;
        }
        return enabled;
    }

    private void send(int level, String message) {
        switch (level) {
            case LogChute.TRACE_ID:
                Logger.trace(this, message);
                break;
            case LogChute.DEBUG_ID:
                Logger.debug(this, message);
                break;
            case LogChute.INFO_ID:
                Logger.info(this, message);
                break;
            case LogChute.WARN_ID:
                Logger.warn(this, message);
                break;
            case LogChute.ERROR_ID:
                Logger.error(this, message);
                break;
            default:
                // Levels other than Velocity's five named ones are rejected with a RuntimeProblem,
                // so log calls with such a level throw.
                throw RuntimeProblem.make("Unknown log level %d", level);
        }
    }
}
