/*
 * Renders one example sentence and its translation as an HTML list item.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWEMCEExample implements Serializable {
    public final String ex = null;
    public final String tran = null;

    /**
     * Produces <li>ex<br />tran</li>, which KSWEMCEntry places inside an ordered list.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<li>");
        builder.append(ex);
        builder.append("<br />");
        builder.append(tran);
        builder.append("</li>");
        return builder.toString();
    }
}
