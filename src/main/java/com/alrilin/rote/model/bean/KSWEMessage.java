/*
 * Holds a word name and its Collins groups, nested under KSWordExample.message.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWEMessage implements Serializable {
    public final String word_name = null;
    public final KSWEMCollin[] collins = null;
}
