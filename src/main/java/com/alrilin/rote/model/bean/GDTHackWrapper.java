/*
 * Serializable envelope whose data field holds one GDTHackEntry and its clickid.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class GDTHackWrapper implements Serializable {
    public final GDTHackEntry data = null;
}
