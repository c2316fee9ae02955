package com.ellelor.lnkfun.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and reports the bytes written so far to the listener (none when the
 * listener is null).
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody requestBody;
    private final UploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // With no listener, the body is written straight through without the counting wrapper.
        if (listener == null) {
            requestBody.writeTo(sink);
            return;
        }
        // This is -1 when the wrapped body's length is unknown, and the listener receives it as
        // is.
        final long contentLength = contentLength();
        // A new counter is made per writeTo call, so a repeated write starts again from zero.
        Sink countingSink = new ForwardingSink(sink) {
            private long bytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, contentLength);
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        // The flush is required: bytes still buffered would be neither passed on nor counted.
        bufferedSink.flush();
    }
}
