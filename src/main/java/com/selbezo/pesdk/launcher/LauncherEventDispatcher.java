/*
 * One process-wide dispatcher, created at class load and reached through getInstance. The listener
 * is null until setListener is called, and setting null removes it; ScriptManager fetches it at
 * each screenshot and skips the callback when it is null.
 */
package com.selbezo.pesdk.launcher;

/**
 * Holds the one listener that the launcher calls back; a later listener replaces the earlier one.
 */
public class LauncherEventDispatcher {
    private static LauncherEventDispatcher instance = new LauncherEventDispatcher();
    private LauncherEventListener listener;

    public static LauncherEventDispatcher getInstance() {
        return instance;
    }

    public void setListener(LauncherEventListener listener) {
        this.listener = listener;
    }

    public LauncherEventListener getListener() {
        return listener;
    }
}
