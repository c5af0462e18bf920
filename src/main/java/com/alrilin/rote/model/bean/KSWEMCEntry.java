/*
 * Models one Collins sense with part of speech, translation, definition and examples, and renders
 * it as an HTML fragment that KSWEMCollin concatenates.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWEMCEntry implements Serializable {
    public final String def = null;
    public final String posp = null;
    public final String tran = null;
    public final KSWEMCEExample[] example = null;

    /**
     * Gives an empty string when there are no examples, so such a sense is left off the page even
     * if def is set. Otherwise it gives posp(tran);def followed by an <ol> of example items.
     */
    public String toString() {
        if (this.example == null || this.example.length == 0) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(posp);
        builder.append('(');
        builder.append(tran);
        builder.append(')');
        builder.append(';');
        builder.append(def);

        builder.append("<ol>");
        for (KSWEMCEExample ex : example) {
            builder.append(ex);
        }
        builder.append("</ol>");

        return builder.toString();
    }
}
