/*
 * Holds one pronunciation set: meaning parts, phonetic spellings and audio references.
 * Word.applySymbol copies all but ph_other and ph_tts_mp3.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWMSymbol implements Serializable {
    public final KSWMSPart[] parts = null;
    public final String ph_am = null;
    public final String ph_en = null;
    public final String ph_other = null;
    public final String ph_am_mp3 = null;
    public final String ph_en_mp3 = null;
    public final String ph_tts_mp3 = null;
}
