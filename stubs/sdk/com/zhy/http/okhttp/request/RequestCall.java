/*
 * Stand-in for com.zhy.http.okhttp.request.RequestCall of okhttputils 2.5.x, on okhttp3 3.14.9.
 * execute(callback) enqueues the request on a shared OkHttpClient. parseNetworkResponse runs on the
 * okhttp worker thread; onBefore, inProgress, onResponse/onError and then onAfter are delivered on
 * the Android main thread. When the system property funsclub.server (e.g. http://127.0.0.1:38080)
 * is set, the request's scheme, host and port are replaced by it; path, query, headers and body
 * stay as built.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class RequestCall {

    private static OkHttpClient client;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Replaces scheme, host and port with those of the funsclub.server property, when it is set.
     */
    private static HttpUrl serverUrl(HttpUrl url) {
        String server = System.getProperty("funsclub.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request.Builder builder = request.newBuilder().url(serverUrl(request.url()));
        if (request.body() != null && callback != null) {
            builder.method(request.method(), new CountingRequestBody(request.body(), mainHandler, callback));
        }
        final Request sent = builder.build();

        // onBefore sees the request as it was built
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onBefore(request);
            } else {
                mainHandler.post(() -> callback.onBefore(request));
            }
        }

        client().newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(mainHandler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() >= 400 && response.code() <= 599) {
                        // the error body becomes the exception's message
                        sendError(mainHandler, callback, call, new RuntimeException(response.body().string()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    mainHandler.post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    sendError(mainHandler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler mainHandler, final Callback callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            callback.onError(call, e);
            callback.onAfter();
        });
    }

    /**
     * Passes the body through and reports the written share to Callback.inProgress.
     */
    private static class CountingRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final Handler mainHandler;
        private final Callback callback;

        CountingRequestBody(RequestBody delegate, Handler mainHandler, Callback callback) {
            this.delegate = delegate;
            this.mainHandler = mainHandler;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long contentLength = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long bytesWritten = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    final float progress = bytesWritten * 1.0f / contentLength;
                    mainHandler.post(() -> callback.inProgress(progress));
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
