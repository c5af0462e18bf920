/*
 * Copying helpers for streams and readers built on one loop: the int copy methods delegate to
 * copyLarge, which reads into a 4096-element buffer until end of input. toByteArray, toCharArray
 * and readToString pick an in-memory sink and copy into it, and the charset variants decode
 * through an InputStreamReader first. None of these methods closes its arguments, so the caller
 * keeps ownership of both ends.
 */
package com.alrilin.rote.model.util;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils {
    public final static char SEPARATOR = File.separatorChar;
    public final static String LINE_SEPARATOR;

    static {
        // A capacity of 4 holds either separator without growing.
        BufferWriter buf = new BufferWriter(4);
        PrintWriter out = new PrintWriter(buf);
        //out.println()会根据具体操作系统使用特定的换行符（Windows上是"\r\n",Solaris上是"\n"）
        out.println();
        LINE_SEPARATOR = buf.toString();
        // Closing after reading the text loses nothing, because BufferWriter.close does nothing.
        out.close();
    }

    /**
     * Returns -1 rather than a wrapped negative value when more than Integer.MAX_VALUE units were
     * copied; the data is still copied in full.
     */
    public static final int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static final int copy(Reader input, Writer output)
            throws IOException {
        long count = copyLarge(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * Writes exactly the n units each read returned and sums them; an IOException propagates with
     * earlier chunks already written.
     */
    public static final long copyLarge(InputStream input, OutputStream output,
            byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static final long copyLarge(Reader input, Writer output, char[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static final long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        return copyLarge(input, output, new byte[4096]);
    }

    public static final long copyLarge(Reader input, Writer output) throws IOException {
        return copyLarge(input, output, new char[4096]);
    }

    public static final byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static final char[] toCharArray(InputStream input, Charset charset)
            throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        copy(input, output, charset);
        return output.toCharArray();
    }

    /**
     * Decodes with the charset named by Constants.toCharsetName; the wrapping reader is left open.
     */
    public static final void copy(InputStream input, Writer output, Charset charset)
            throws IOException {
        copy(new InputStreamReader(input, Constants.toCharsetName(charset)), output);
    }

    /**
     * Holds the whole input in memory before returning it.
     */
    public static final String readToString(InputStream input, Charset charset)
            throws IOException {
        BufferWriter writer = new BufferWriter();
        IoUtils.copy(input, writer, charset);
        return writer.toString();
    }

    public static final String readToString(Reader input) throws IOException {
        BufferWriter writer = new BufferWriter();
        IoUtils.copy(input, writer);
        return writer.toString();
    }
}
