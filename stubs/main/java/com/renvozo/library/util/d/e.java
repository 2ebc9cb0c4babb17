// Stand-in for the maker's stream utility: open assets, read streams, close quietly.
package com.renvozo.library.util.d;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class e {
    public static InputStream a(Context context, String assetPath) throws IOException {
        return context.getAssets().open(assetPath);
    }

    /** Reads the stream to its end as UTF-8 text. */
    public static String a(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
