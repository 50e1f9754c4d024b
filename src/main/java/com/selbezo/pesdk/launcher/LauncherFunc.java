/*
 * Single-method contract for starting the game; an implementation that cannot start it throws
 * LauncherNotSupportException instead.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;

import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * How the tool app starts the game.
 */
public interface LauncherFunc {
    void startMcWithFloatWindow(Activity activity) throws LauncherNotSupportException;
}
