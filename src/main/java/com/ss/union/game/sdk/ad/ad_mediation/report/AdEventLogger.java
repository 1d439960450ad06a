/*
 * Turns ad lifecycle events into analytics events sent through PageStater.onEvent. Each method
 * builds a new map with an ad_action name, unit_ad_id and unit_ad_type, adds error or reward
 * fields where its parameters call for them, and posts it. Ordinary events go under the event name
 * ohayoo_sdk_ad. The two repeat methods reuse the load and show action names but post under
 * ohayoo_sdk_ad_repeat_click, so the event name alone marks a repeat. The class holds no state, so
 * calls are independent and can come in any order.
 */
package com.ss.union.game.sdk.ad.ad_mediation.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class AdEventLogger {

    /**
     * Negative codes counting up from -99999, for failures that carry no real code. The
     * interstitial wrapper's video error path uses ERROR_CODE_UNKNOWN together with
     * ERROR_MESSAGE_UNKNOWN.
     */
    public static final int ERROR_CODE_PRIMARY = -99999;
    public static final int ERROR_CODE_SECONDARY = -99998;
    public static final int ERROR_CODE_UNKNOWN = -99997;
    public static final String ERROR_MESSAGE_UNKNOWN = "未知错误";

    /**
     * Values written to unit_ad_type. Each must match downstream filters exactly, including case:
     * fullScreen is camel case and interstitialfull is all lowercase.
     */
    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_FULL_SCREEN = "fullScreen";
    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_SPLASH = "splash";
    public static final String  AD_TYPE_INTERSTITIAL_FULL = "interstitialfull";

    /**
     * Every report method starts with a fresh HashMap, so events never share fields. Null
     * arguments are stored as null values.
     */
    public static void reportAdLoad(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdLoadSuccess(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load_success");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdLoadCached(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load_cached");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    /**
     * Error fields are strings, so callers turn int codes into text first, as the wrappers do with
     * String.valueOf.
     */
    public static void reportAdLoadFailure(String adCodeId, String adType, String errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load_failure");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        map.put("ad_err_code", errCode);
        map.put("ad_err_msg",errMsg);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdShow(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdShowSuccess(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show_success");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    /**
     * The wrappers call this both for real show failures and for video errors, so show_failure
     * counts mix the two.
     */
    public static void reportAdShowFailure(String adCodeId, String adType, String errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show_failure");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        map.put("ad_err_code", errCode);
        map.put("ad_err_msg",errMsg);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdClick(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_click");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdSkip(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_skip");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdClose(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_close");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportAdComplete(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_complete");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    /**
     * All reward values arrive as strings; the caller decides how the amount and the verified flag
     * are written.
     */
    public static void reportAdReward(String adCodeId, String adType, String rewardName, String rewardAmount, String rewardVerified) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_rewarded");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type",adType);
        map.put("unit_ad_reward_name",  rewardName);
        map.put("unit_ad_reward_amount", rewardAmount);
        map.put("unit_ad_reward_verified", rewardVerified);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    /**
     * Sends the same ad_action as reportAdLoad, so consumers must check the event name to tell a
     * repeat from a first load.
     */
    public static void reportAdRepeatLoad(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type", adType);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", map);
    }

    /**
     * The wrappers send this in addition to reportAdShow, so one repeated show produces two
     * events: one under each event name.
     */
    public static void reportAdRepeatShow(String adCodeId, String adType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show");
        map.put("unit_ad_id", adCodeId);
        map.put("unit_ad_type", adType);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", map);
    }
}
