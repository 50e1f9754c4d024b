/*
 * Compiles one JavaScript source on a Rhino Context and hands the compiled script to
 * ScriptManager, as a Runnable. The context is entered and set up, an optional debug exception
 * observer and a class shutter are installed, then the script is compiled and initialized. Any
 * exception is logged and kept in error instead of being thrown, and Context.exit in the finally
 * block balances the enter.
 */
package com.selbezo.pesdkb.mcpelauncher.async;

import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.security.SandboxClassShutter;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.mojang.minecraftpe.MainActivity;

import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.observe.ExceptionObserve;

public class ParseThread implements Runnable {
	private Reader in;
	private String sourceName;
	public Exception error=null;

	public ParseThread(Reader reader, String sourceName) {
		in = reader;
		this.sourceName = sourceName;
	}

	@Override
	public void run() {
		Context context = Context.enter();
		try {
			ScriptManager.setupContext(context);
			// The observer is installed only when the debugModeSwitch preference is on, and it
			// goes on the global factory rather than on this context.
			if (Utils.getPrefs(0).getBoolean("debugModeSwitch", false)) {
				ContextFactory.getGlobal().setExceptionObserve(new ExceptionObserve() {
					@Override
					public void obtainMessage(final String msg) {
						if (msg != null && MainActivity.currentMainActivity != null) {
							final MainActivity mainActivity = MainActivity.currentMainActivity.get();
							// The activity may already have been collected
							if (mainActivity != null) {
								// The in-game message is shown on the activity, so it is posted to
								// the UI thread instead of being shown from the caller's thread.
								mainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										LauncherManager.getInstance()
												.getLauncherExtend()
												.showMsgInGame(mainActivity, "##" + msg);
									}
								});
							}
						}
					}
				});

			}

			context.setClassShutter(new SandboxClassShutter());
			Script script = context.compileReader(this.in, this.sourceName, 0, null);
			ScriptManager.initJustLoadedScript(context, script, this.sourceName);
		} catch (Exception e) {
			Log.d("Mc/Launcher", "[ParseThread] Fail to load js[" + this.sourceName + "] by reason : "
					+ e.getMessage());
			e.printStackTrace();
			// Callers read error after run returns; it stays null when loading succeeded.
			this.error=e;

		} finally {
			Context.exit();
		}
	}
}
