package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * An experiment's test group: A is the experiment group, B the control group.
 */
public enum Group {
    A,
    B
}
