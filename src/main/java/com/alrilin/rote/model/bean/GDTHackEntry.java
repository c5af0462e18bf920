/*
 * Carries one clickid string; GDTHackWrapper nests it under its data field.
 */
package com.alrilin.rote.model.bean;

public class GDTHackEntry {
    public final String clickid = null;
}
