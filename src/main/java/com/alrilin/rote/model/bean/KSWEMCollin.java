/*
 * Groups Collins senses under an optional headword and renders them as one HTML block;
 * Word.getCollinsHtml joins these blocks inside a page body.
 */
package com.alrilin.rote.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class KSWEMCollin implements Serializable {
    public final String item = null;
    public final String tran = null;
    public final KSWEMCEntry[] entry = null;

    /**
     * Returns empty when there are no entries. The blue header with item(tran) and a rule is added
     * only when item is non-empty, and the two trailing breaks separate this block from the next.
     */
    public String toString() {
        if (this.entry == null || this.entry.length == 0) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item)) {
            builder.append("<font color='#2598cd'>");
            builder.append(item);
            builder.append('(');
            builder.append(tran);
            builder.append(')');
            builder.append("</font><br />");
            builder.append("<hr color=#000000 size=1/>");
        }
        for (KSWEMCEntry _entry : entry) {
            builder.append(_entry);
        }
        builder.append("<br /><br />");
        return builder.toString();
    }
}
