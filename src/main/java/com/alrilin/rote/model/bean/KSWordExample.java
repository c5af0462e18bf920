/*
 * Outer wrapper whose message field carries one word's Collins example data.
 */
package com.alrilin.rote.model.bean;

import java.io.Serializable;

public class KSWordExample implements Serializable {
    public final KSWEMessage message = null;
}
