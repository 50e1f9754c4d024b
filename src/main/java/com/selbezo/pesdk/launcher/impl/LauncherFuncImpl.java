/*
 * Opens the floating-window launcher screen: startMcWithFloatWindow starts McLauncherActivity from
 * the given activity through an explicit intent, and the remaining launcher behaviour is inherited
 * from LauncherFuncDefault.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

public class LauncherFuncImpl extends LauncherFuncDefault implements LauncherFunc{
    
    
    
    public void startMcWithFloatWindow(Activity activity) throws LauncherNotSupportException {
        Log.d("Mc/Launcher", "startMcWithFloatWindow(015)");
        Intent intent = new Intent(activity, McLauncherActivity.class);
        activity.startActivity(intent);
    }
}
