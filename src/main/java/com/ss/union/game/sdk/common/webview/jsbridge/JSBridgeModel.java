package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message between the page and the SDK: {"type": ..., "payload": {...}}.
 */
public class JSBridgeModel {
    public String type;
    /**
     * Never null for a received message: a message without payload gets an empty one.
     */
    public JSONObject payload;

    /**
     * Null when the text is not a JSON object.
     */
    static JSBridgeModel parse(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            JSBridgeModel model = new JSBridgeModel();
            // A missing type gives "" rather than null.
            model.type = obj.optString("type");
            // A payload that is not a JSON object is treated as missing.
            model.payload = obj.optJSONObject("payload");
            if (model.payload == null) {
                model.payload = new JSONObject();
            }
            return model;
        } catch (Exception e) {
            // Any parse error gives null; callers drop the message.
            return null;
        }
    }

    String toJson() throws JSONException {
        // In org.json, putting null removes the key, so a null type or payload leaves that key
        // out.
        return new JSONObject().put("type", type).put("payload", payload).toString();
    }
}
