package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the mediation SDK's constants: the ready state an adapter reports.
 */
public class GMAdConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
