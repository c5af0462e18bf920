/*
 * Collects written characters in an in-memory StringBuilder and exposes them through toString;
 * IoUtils uses it to capture the line separator and to read streams into strings.
 */
package com.alrilin.rote.model.util;

import java.io.Serializable;
import java.io.Writer;

public class BufferWriter extends Writer implements Serializable {
    private final StringBuilder buffer;

    public BufferWriter() {
        this.buffer = new StringBuilder();
    }

    public BufferWriter(int size) {
        this.buffer = new StringBuilder(size);
    }

    /**
     * Close and flush do nothing, so toString still returns the text after closing.
     */
    public void close() {
    }

    public void flush() {
    }

    /**
     * Null strings are skipped; inherited Writer overloads such as write(int) route through
     * write(char[], int, int).
     */
    public void write(String str) {
        if (str != null) {
            this.buffer.append(str);
        }
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        if (chars != null) {
            this.buffer.append(chars, offset, length);
        }
    }

    /**
     * Unlike write(String), a null sequence is appended as the text null by StringBuilder.
     */
    @Override
    public Writer append(CharSequence csq) {
        this.buffer.append(csq);
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) {
        this.buffer.append(csq, start, end);
        return this;
    }

    @Override
    public Writer append(char c) {
        this.buffer.append(c);
        return this;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }
}
