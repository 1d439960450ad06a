package com.ss.union.game.sdk.core.base.config.ab_config.entity;

import org.json.JSONObject;

/**
 * One experiment of the init answer. With no answer it is closed, with no group and empty
 * objects.
 */
public class AbConfigEntity {
    /**
     * Defaults stand for an experiment the answer lacks.
     */
    public ExperimentStatus status = ExperimentStatus.CLOSE;
    public Group group_name;
    public String diversion_group_name;
    public JSONObject activity_point = new JSONObject();
    public JSONObject config = new JSONObject();

    /**
     * "open" opens the experiment; a group other than "A" counts as B, a missing one as no group.
     */
    public static AbConfigEntity parse(JSONObject obj) {
        AbConfigEntity entity = new AbConfigEntity();
        if (obj == null) {
            return entity;
        }
        // Case-sensitive: any status other than "open", or none, counts as closed.
        entity.status = "open".equals(obj.optString("status")) ? ExperimentStatus.OPEN : ExperimentStatus.CLOSE;
        String group = obj.optString("group_name");
        // Also case-sensitive, so "a" counts as B.
        entity.group_name = group.isEmpty() ? null : ("A".equals(group) ? Group.A : Group.B);
        // Null, not "", when the key is missing.
        entity.diversion_group_name = obj.optString("diversion_group_name", null);
        JSONObject activityPoint = obj.optJSONObject("activity_point");
        // A value that is not an object keeps the empty default.
        if (activityPoint != null) {
            entity.activity_point = activityPoint;
        }
        JSONObject config = obj.optJSONObject("config");
        if (config != null) {
            entity.config = config;
        }
        return entity;
    }
}
