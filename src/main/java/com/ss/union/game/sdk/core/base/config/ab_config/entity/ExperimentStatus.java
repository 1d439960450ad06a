/*
 * Whether an AB experiment is running; AbConfigEntity maps only the text open to OPEN.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum ExperimentStatus {
    OPEN,
    CLOSE
}
