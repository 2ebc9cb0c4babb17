/*
 * Passes a response body through unchanged while counting bytes as the consumer reads them,
 * reporting the running total and the content length to a ProgressListener under the request url.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private String url;
    private ResponseBody body;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing but still triggers one more report;
                // reads of 8192, 8192 and 1000 bytes followed by -1 report 8192, 16384, 17384 and
                // 17384.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                if (listener != null) {
                    listener.onProgress(url, totalBytesRead, contentLength(), null);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one counter instead of
        // restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }
}
