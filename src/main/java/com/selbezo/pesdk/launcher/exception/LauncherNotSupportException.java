/*
 * Checked exception carrying only a message, such as the name of the start method that is not
 * supported.
 */
package com.selbezo.pesdk.launcher.exception;

/**
 * Thrown when this launcher version does not support the requested start.
 */
public class LauncherNotSupportException extends Exception {
    public LauncherNotSupportException(String msg) {
        super(msg);
    }
}
