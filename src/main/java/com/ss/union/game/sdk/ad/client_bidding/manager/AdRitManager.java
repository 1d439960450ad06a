package com.ss.union.game.sdk.ad.client_bidding.manager;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The client bidding part of the ad config from the init answer:
 * {"client_bidding": {"load_timeout": ms, "rits": {adnSlotId: [{"adn_rit_id", "adn"}, ...]}}}.
 */
public class AdRitManager {
    private static final long DEFAULT_LOAD_TIMEOUT = 3000;

    private static JSONObject clientBidding() {
        JSONObject config = ConfigManager.AdConfig.get().optJSONObject("client_bidding");
        // A missing section reads as empty, so every getter falls back to its default.
        return config == null ? new JSONObject() : config;
    }

    /**
     * The rits of the ADN slot in config order; empty when the slot has none.
     */
    public static List<CBAdRitBean.Rit> getRits(String adnSlotId) {
        List<CBAdRitBean.Rit> rits = new ArrayList<>();
        JSONObject all = clientBidding().optJSONObject("rits");
        // A null slot id or a missing rits map gives an empty list, not an error.
        JSONArray array = all == null || adnSlotId == null ? null : all.optJSONArray(adnSlotId);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Items that are not objects are skipped. An unknown adn keeps the rit with a null
                // adnType.
                if (item != null) {
                    CBAdRitBean.Rit rit = new CBAdRitBean.Rit();
                    rit.adn_rit_id = item.optString("adn_rit_id");
                    rit.adnType = CBAdnType.find(item.optString("adn"));
                    rits.add(rit);
                }
            }
        }
        return rits;
    }

    /**
     * How long a load waits for all rits, in milliseconds.
     */
    public static long getLoadTimeout() {
        // Gives 3000 ms when absent; a value that cannot be read as a number also gives the
        // default.
        return clientBidding().optLong("load_timeout", DEFAULT_LOAD_TIMEOUT);
    }
}
