/*
 * Represents one vocabulary entry with its pronunciations, meanings, Collins HTML and review
 * progress. Progress is three ints: intensity adds up the seconds between views, lastViewTime is
 * the epoch second of the latest view, and viewCount counts views. markViewed, markJustViewed and
 * reset update these, and writeTo writes them out as one text line. applySymbol can replace
 * meanings and phonetics later, and both text renderings are cached once built. Identity rests on
 * the key alone.
 */
package com.alrilin.rote.model.bean;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class Word implements Serializable {
    /**
     * Equality and hashing use only this value, so it must be non-null.
     */
    public final String key;
    public String ph_en;
    public String ph_am;
    public String ph_en_mp3;
    public String ph_am_mp3;
    public KSWMSPart[] meanings;
    public String greExample;
    public KSWEMCollin[] collins;
    /**
     * Sum of seconds elapsed between views, or one of the INTENSITY_ constants for special states.
     */
    public int intensity;
    public int lastViewTime;
    public int viewCount;
    public final String classification;
    /**
     * Null or empty means not yet built; the getters rebuild in that case.
     */
    private String meaningsCache;
    private String collinsCache;
    /**
     * Ninety days in seconds, 7,776,000; the value below is 172,800 seconds, two days.
     */
    public static final int MUST_KNOW_INTENSITY = 60 * 60 * 24 * 90;
    public static final int MAYBE_KNOW_INTENSITY = MUST_KNOW_INTENSITY / 45;
    /**
     * Special intensity values: forgotten after reset, never viewed, and viewed once with no gap
     * counted yet.
     */
    public static final int INTENSITY_FORGET = 0;
    public static final int INTENSITY_UN_VIEW = 1;
    public static final int INTENSITY_JUST_NOW_VIEW = 2;

    public Word(String key) {
        this(key, INTENSITY_UN_VIEW, 0, 0);
    }

    /**
     * Text fields start empty and meanings null, so getMeaningsText returns null until applySymbol
     * supplies parts.
     */
    public Word(String key, int intensity, int lastViewTime, int viewCount) {
        this(key, "", "", "", "", "", null, "", intensity, lastViewTime, viewCount);
    }

    public Word(String key, String classification, String ph_en, String ph_am,
                 String ph_en_mp3, String ph_am_mp3, KSWMSPart[] meanings,
                 String greExample, int intensity, int lastViewTime, int viewCount) {
        this.key = key;
        this.classification = classification;
        this.ph_en = ph_en;
        this.ph_am = ph_am;
        this.ph_en_mp3 = ph_en_mp3;
        this.ph_am_mp3 = ph_am_mp3;
        this.meanings = meanings;
        this.collins = null;
        this.meaningsCache = null;
        this.greExample = greExample;
        this.intensity = intensity;
        this.lastViewTime = lastViewTime;
        this.viewCount = viewCount;
    }

    public Word(String _key, String _classification, String _ph_en, String _ph_am,
                KSWMSPart[] _meanings, String _greExample) {
        this(_key, _classification, _ph_en, _ph_am, "", "",
                _meanings, _greExample, INTENSITY_UN_VIEW, 0, 0);
    }

    /**
     * Epoch seconds narrowed to int, the unit of lastViewTime and intensity.
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Adds the gap since the last view, e.g. intensity 2, lastViewTime 1000, now 4600 gives 3602,
     * then stamps the time and counts the view.
     */
    public void markViewed() {
        intensity = intensity + currentTimeSeconds() - lastViewTime;
        lastViewTime = currentTimeSeconds();
        viewCount++;
    }

    /**
     * Values below INTENSITY_JUST_NOW_VIEW are raised to it without crediting the elapsed time;
     * higher values accumulate as in markViewed.
     */
    public void markJustViewed() {
        if (intensity >= INTENSITY_JUST_NOW_VIEW) {
            intensity = intensity + currentTimeSeconds() - lastViewTime;
        } else {
            intensity = INTENSITY_JUST_NOW_VIEW;
        }
        lastViewTime = currentTimeSeconds();
        viewCount++;
    }

    /**
     * Restarts the clock, so the next markJustViewed lifts intensity to INTENSITY_JUST_NOW_VIEW.
     */
    public void reset() {
        intensity = INTENSITY_FORGET;
        lastViewTime = Word.currentTimeSeconds();
        viewCount = 0;
    }

    /**
     * Builds and caches each part's line on first use; an empty result is rebuilt next call, and
     * null comes back while meanings is null.
     */
    public String getMeaningsText() {
        if (this.meanings != null && TextUtils.isEmpty(meaningsCache)) {
            final StringBuilder builder = new StringBuilder();
            for (KSWMSPart _meaning : this.meanings) {
                builder.append(_meaning);
            }
            meaningsCache = builder.toString();
        }
        return meaningsCache;
    }

    /**
     * Writes key(intensity,lastViewTime,viewCount) and a newline in the default charset, e.g.
     * apple(3602,4600,2).
     */
    public void writeTo(OutputStream os) throws IOException {
        os.write((key + "(" + intensity + "," + lastViewTime + ","
                + viewCount + ")\n").getBytes());
    }

    /**
     * Nothing in this class clears collinsCache, so a non-empty page stays as first built.
     */
    public String getCollinsHtml() {
        if (this.collins != null && TextUtils.isEmpty(collinsCache)) {
            final StringBuilder builder = new StringBuilder();
            builder.append("<html><body>");
            for (KSWEMCollin _collin : collins) {
                builder.append(_collin);
            }
            builder.append("</body></html>");
            collinsCache = builder.toString();
        }
        return collinsCache;
    }

    public String getEnPhonetic() {
        return "英[" + ph_en + "]";
    }

    public String getAmPhonetic() {
        return "美[" + ph_am + "]";
    }

    /**
     * A null symbol is ignored; clearing meaningsCache makes getMeaningsText rebuild from the new
     * parts.
     */
    public void applySymbol(KSWMSymbol symbol) {
        if (symbol != null) {
            this.meanings = symbol.parts;
            this.meaningsCache = null;
            this.ph_en = symbol.ph_en;
            this.ph_am = symbol.ph_am;
            this.ph_en_mp3 = symbol.ph_en_mp3;
            this.ph_am_mp3 = symbol.ph_am_mp3;
        }
    }

    /**
     * True only for a Word of the same class with an equal key; progress fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || !(obj == null || getClass() != obj.getClass())
                && key.equals(((Word) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
