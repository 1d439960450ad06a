/*
 * Keeps the ab_config object of the init answer in one shared instance and turns each experiment's
 * entry into an AbConfigEntity on request.
 */
package com.ss.union.game.sdk.core.base.config.ab_config;

import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;

import org.json.JSONObject;

/**
 * The AB experiments of the init answer's "ab_config".
 */
public class SDKAbConfigManager {
    private static final SDKAbConfigManager INSTANCE = new SDKAbConfigManager();
    private JSONObject abConfig = new JSONObject();

    public static SDKAbConfigManager getInstance() {
        return INSTANCE;
    }

    public void parse(JSONObject data) {
        JSONObject config = data == null ? null : data.optJSONObject("ab_config");
        // A missing ab_config replaces the earlier one with an empty object, so every experiment
        // then reads as closed.
        abConfig = config == null ? new JSONObject() : config;
    }

    /**
     * Never null: an experiment the answer lacks is closed.
     */
    public AbConfigEntity getAbConfig(ExperimentType type) {
        // Each call parses again, so callers get a fresh entity that reflects the latest parse.
        return AbConfigEntity.parse(abConfig.optJSONObject(type.key));
    }
}
