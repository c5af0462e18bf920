/*
 * Holds a word name together with its pronunciation and meaning symbol sets.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWordMeaning implements Serializable {
    public final String word_name = null;
    public final KSWMSymbol[] symbols = null;
}
