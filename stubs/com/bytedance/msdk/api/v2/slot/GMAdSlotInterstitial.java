package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the mediation SDK's interstitial ad slot; the adapters need nothing from it but
 * its presence.
 */
public class GMAdSlotInterstitial {
}
