package com.alrilin.rote.model.util;

import java.nio.charset.Charset;

public class Constants {
    /**
     * The bundled dictionary's files are UTF-16LE: two bytes a char, so a block's byte offsets
     * halve into char offsets.
     */
    public static final Charset CHARSET = Charset.forName("UTF-16LE");

    /**
     * Gives the charset's canonical name, here "UTF-16LE", for APIs that take a name instead of a
     * Charset.
     */
    public static String toCharsetName(Charset charset) {
        return charset.name();
    }
}
