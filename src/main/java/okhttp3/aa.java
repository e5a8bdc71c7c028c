/*
 * Abstract body that reports a media type through a(), a byte length through b(), and writes its
 * bytes to a BufferedSink through a(BufferedSink). The static factories wrap a String, a
 * ByteString, a byte range or a File. Each one captures its arguments in an anonymous subclass, so
 * nothing is read or written until a(BufferedSink) runs. The String factory encodes the text and
 * hands the bytes to the byte-array factories. The memory-backed bodies wrap an IOException from
 * the sink in a RuntimeException. The file body rethrows the IOException subtypes it declares and
 * wraps any other IOException.
 */
package okhttp3;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.nio.charset.Charset;

import okhttp3.internal.Util;
import okhttp3.internal.http2.StreamResetException;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public abstract class aa {
    public abstract MediaType a();

    /** 바디 내용의 바이트 수. {@code -1} (알수없음) 일 수 있습니다. */
    public long b() throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException, StreamResetException {
        return -1;
    }

    public abstract void a(BufferedSink sink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException, StreamResetException;

    /**
     * With no charset on the given type, UTF-8 is used and appended to the type, so "text/plain"
     * becomes "text/plain; charset=utf-8". A null type stays null and the text is encoded as
     * UTF-8.
     */
    public static aa a(MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return a(contentType, bytes);
    }


    public static aa a(final MediaType contentType, final ByteString content) {
        return new aa() {
            @Override public MediaType a() {
                return contentType;
            }

            @Override public long b() {
                return content.size();
            }

            @Override public void a(BufferedSink sink) {
                try {
                    sink.write(content);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * Delegates with offset 0 and the whole array length, so b() reports content.length.
     */
    public static aa a(final MediaType contentType, byte[] content) {
        return a(contentType, content, 0, content.length);
    }

    /**
     * The array is captured, not copied, so changes made to it before the write are what gets
     * sent. The offset and count are checked against the array length before the body is created.
     */
    public static aa a(final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new aa() {
            @Override public MediaType a() {
                return contentType;
            }

            @Override public long b() {
                return byteCount;
            }

            @Override public void a(BufferedSink sink) {
                try {
                    sink.write(content, offset, byteCount);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * b() calls file.length() each time it is asked, so the reported size follows the file as it
     * changes on disk.
     */
    public static aa a(final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("content == null");

        return new aa() {
            @Override public MediaType a() {
                return contentType;
            }

            @Override public long b() {
                return file.length();
            }

            @Override public void a(BufferedSink sink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException, StreamResetException {
                // Starts as null so the finally block can run even if opening the file fails.
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } catch (EOFException | FileNotFoundException | InterruptedIOException | ProtocolException | StreamResetException e) {
                    throw e;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    // Runs on success and on every exception path, so the file source is released
                    // even when the write fails midway.
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
