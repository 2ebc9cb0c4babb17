/*
 * Base for command classes that MTScriptExecutor instantiates through newInstance on every call,
 * so a subclass needs an accessible no-argument constructor and gets a fresh instance each time.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;

/**
 * One command a page can send; its parameters are the query of the command link.
 */
public abstract class MTScriptCommand {
    public abstract void execute(Activity activity, Uri uri);
}
