// Stand-in for the maker's share platform: hands a share on with ACTION_SEND and reports the outcome to the listener.
package com.obtelio.libmtsns.framwork.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obtelio.libmtsns.framwork.bean.ResultMsg;
import com.obtelio.libmtsns.framwork.i.e;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class Platform {
    private static int nextRequestCode = 0x5300;
    private final WeakReference<Activity> activity;
    private final String packageName;
    private final int requestCode;
    private e listener;
    private boolean loggedIn;

    protected Platform(Activity activity, String packageName) {
        this.activity = new WeakReference<>(activity);
        this.packageName = packageName;
        synchronized (Platform.class) {
            requestCode = nextRequestCode++;
        }
    }

    public Activity h() {
        return activity.get();
    }

    public void a(e listener) {
        setPlatformActionListener(listener);
    }

    public void setPlatformActionListener(e listener) {
        this.listener = listener;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login() {
        loggedIn = true;
        report(0, "login");
    }

    public void logout() {
        loggedIn = false;
    }

    /** Shares the text and/or the image file; returns false when there is no activity. */
    public boolean share(String text, String imagePath) {
        Activity host = h();
        if (host == null) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType(imagePath == null ? "text/plain" : "image/*");
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (imagePath != null) {
            Uri uri = FileProvider.getUriForFile(host, host.getPackageName() + ".ownfileprovider", new File(imagePath));
            send.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        send.setPackage(packageName);
        if (send.resolveActivity(host.getPackageManager()) == null) {
            send = Intent.createChooser(send.setPackage(null), null);
        }
        host.startActivityForResult(send, requestCode);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            report(resultCode == Activity.RESULT_OK ? 0 : -1, resultCode == Activity.RESULT_OK ? "shared" : "cancelled");
        }
    }

    protected void report(int code, String message) {
        if (listener != null) {
            listener.onStatus(this, code, new ResultMsg(code, message));
        }
    }
}
