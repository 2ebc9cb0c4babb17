// Stand-in for the maker's HTTP client: hands every request on to OkHttp (sync, async and file download).
package com.obtelio.grace.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile OkHttpClient client = new OkHttpClient();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b_2 config) {
        client = client.newBuilder()
                .connectTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Sends the request and waits for the response. */
    public d a(c_2 request) throws IOException {
        try (Response response = client.newCall(request.build()).execute()) {
            return new d(response);
        }
    }

    /** Sends the request; the callback gets status, headers and body, or the failure. */
    public void b(final c_2 request, final com.obtelio.grace.http.a.c_2 callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    callback.a(request, e);
                    return;
                }
                callback.a(response.code(), response.headers().toMultimap(), body);
            }
        });
    }

    /** Downloads the response body of the request into the callback's path. */
    public void a(final c_2 request, final com.obtelio.grace.http.a.a_2 callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(request, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.a(request, response.code(), null);
                        return;
                    }
                    long total = body.contentLength();
                    long start = System.currentTimeMillis();
                    long done = 0;
                    callback.a(0, total);
                    File file = new File(callback.getPath());
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            callback.b(done, total, done * 1000 / elapsed);
                        }
                    }
                    callback.c(done, total, System.currentTimeMillis() - start);
                } catch (IOException e) {
                    callback.a(request, response.code(), e);
                }
            }
        });
    }
}
