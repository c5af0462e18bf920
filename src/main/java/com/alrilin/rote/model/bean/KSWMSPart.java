/*
 * Pairs a part-of-speech label with its meanings and renders them as one text line;
 * Word.getMeaningsText concatenates these lines.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWMSPart implements Serializable {
    public final String part;
    public final String[] means;

    public KSWMSPart() {
        this(null, null);
    }

    public KSWMSPart(String _part, String[] _means) {
        this.part = _part;
        this.means = _means;
    }

    /**
     * Joins the label and meanings with ';' and ends with a newline, e.g. part "n." with means
     * {"apple","fruit"} gives "n.apple;fruit\n".
     */
    public String toString() {
        final StringBuilder builder = new StringBuilder(part);
        boolean appended = false;
        for (String mean : means) {
            builder.append(mean).append(';');
            appended = true;
        }
        // Drops the separator after the last meaning; with no meanings nothing is removed.
        if (appended) {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append('\n');

        return builder.toString();
    }
}
