package com.alrilin.rote.model.net;

/**
 * Stand-in for the ad network's traffic hook: ad services are not rebuilt here, so installing it
 * changes nothing.
 */
public class NetworkClientHook {

    /**
     * Has no body, so calling it at any point changes no state.
     */
    public static void install() {
    }
}
