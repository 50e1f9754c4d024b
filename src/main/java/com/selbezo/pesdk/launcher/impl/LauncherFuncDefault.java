/*
 * Base implementation in which the start method throws LauncherNotSupportException with its own
 * name as the message. A subclass supports a start only by overriding that method.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * A launcher version that supports no start; a version overrides what it supports.
 */
public class LauncherFuncDefault implements LauncherFunc {
    @Override
    public void startMcWithFloatWindow(Activity activity) throws LauncherNotSupportException {
        throw new LauncherNotSupportException("startMcWithFloatWindow");
    }
}
