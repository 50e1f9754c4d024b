/*
 * Trampoline activity: on creation it starts the game activity and finishes itself at once.
 */
package com.selbezo.pesdk.mcfloat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mojang.minecraftpe.MainActivity;

/**
 * Started by LauncherFuncImpl: opens the game activity and steps aside.
 */
public class McLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Mc/Launcher", "[McLauncherActivity] start game");
        startActivity(new Intent(this, MainActivity.class));
        // Finishing right after startActivity keeps this activity from staying beneath the game.
        finish();
    }
}
