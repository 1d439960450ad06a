package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * The experiments, each under its key in the init answer's "ab_config".
 */
public enum ExperimentType {
    CROSS_DIVERSION_EXPERIMENT("cross_diversion"),
    CROSS_DIVERSION_V2_EXPERIMENT("cross_diversion_v2");

    /**
     * Must match the key used in the init answer's "ab_config".
     */
    public final String key;

    ExperimentType(String key) {
        this.key = key;
    }
}
