package com.ss.union.game.sdk.core.diversion.entity;

import org.json.JSONObject;

/**
 * The entrances of the cross-diversion experiment, from its "activity_point": the active entrance
 * button ("entry_button") and the passive popup ("popup"), each with whether it is on and the URL
 * of its page.
 */
public class LGCrossDiversionResultInfo {
    public boolean entryButtonEnable;
    public String entryButtonIcon;
    public String entryButtonUrl;
    public boolean popupEnable;
    public String popupUrl;

    /**
     * A missing entrance is off, with empty strings.
     */
    public void parse(JSONObject activityPoint) {
        // optJSONObject gives null for a missing or non-object entry; an empty object then makes
        // every field fall back to its default.
        JSONObject entry = activityPoint.optJSONObject("entry_button");
        entry = entry == null ? new JSONObject() : entry;
        // A string "true" is also read as on, since optBoolean coerces strings.
        entryButtonEnable = entry.optBoolean("enable", false);
        entryButtonIcon = entry.optString("icon", "");
        entryButtonUrl = entry.optString("jump_url", "");
        JSONObject popup = activityPoint.optJSONObject("popup");
        popup = popup == null ? new JSONObject() : popup;
        popupEnable = popup.optBoolean("enable", false);
        popupUrl = popup.optString("jump_url", "");
    }
}
