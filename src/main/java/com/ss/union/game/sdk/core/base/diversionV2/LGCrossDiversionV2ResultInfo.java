/*
 * Holds one cross-promotion activity config parsed from a JSON object: icon URLs for the float
 * button, the pop-up, main and end page addresses, the time window, per-day and total pop-up
 * limits, status and an entrance switch. DiversionFloatView reads the icon fields from it. parse
 * reads snake_case keys and falls back to an empty string, 0 or false when a key is absent, and
 * toString gives a one-line dump for logs.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class LGCrossDiversionV2ResultInfo {
    public int activityId;
    public String activityName;
    public String bigIcon;
    /*
    悬浮球气泡图标（右侧）
     */
    public String bubbleIcon;

    /*
    悬浮球气泡图标（左侧）
     */
    public String bubbleIcon2;

    /*
    悬浮球吸边时的小图标
     */
    public String smallIcon;
    /**
     * 弹出页url
     */
    public String popUpUrl;
    /**
     * 授权信息 是 String
     */
    public String authorization;
    /**
     * 活动开始时间 是 Timestamp
     */
    public long startTime;
    /**
     * 活动结束时间
     */
    public long endTime;
    /**
     * 跨端游戏主页
     */
    public String mainPage;
    /**
     * 跨端游戏结束页
     */
    public String endPage;
    /**
     * 用户每天可参与活动的次数
     */
    public int dailyPopupFrequency;

    /**
     * 每个用户可参与活动的总次数
     */
    public int totalPopupFrequency;

    /**
     * 活动状态
     */
    public String activityStatus;

    /**
     * Read from "entrance_enable"; false when the key is absent.
     */
    public boolean entranceEnable;


    public void parse(JSONObject obj) {
        // A null object returns at once and leaves every field at its Java default (0, null or
        // false).
        if (obj == null) {
            return;
        }
        try {
            activityId = obj.optInt("activity_id", 0);
            activityName = obj.optString("activity_name", "");
            bigIcon = obj.optString("big_icon", "");
            bubbleIcon = obj.optString("bubble_icon", "");
            bubbleIcon2 = obj.optString("bubble_icon2","");
            smallIcon = obj.optString("small_icon", "");
            popUpUrl = obj.optString("popup_url", "");
            // optLong with no fallback gives 0 when the key is absent or not a number.
            startTime = obj.optLong("activity_start_time");
            endTime = obj.optLong("activity_end_time");
            JSONObject userInfo = obj.optJSONObject("user_info");
            // authorization is read only when "user_info" is a nested object; otherwise it keeps
            // its previous value, null on a new instance.
            if (userInfo != null) {
                authorization = userInfo.optString("authorization", "");
            }
            mainPage = obj.optString("main_page", "");
            endPage = obj.optString("end_page", "");
            dailyPopupFrequency = obj.optInt("daily_popup_frequency", 0);
            totalPopupFrequency = obj.optInt("total_popup_frequency", 0);
            activityStatus = obj.optString("status", "");
            entranceEnable = obj.optBoolean("entrance_enable", false);

        } catch (Exception exception) {
            LogCoreUtils.log("LGCrossDiversionV2ResultInfo.parse error = " + exception);
        }
    }

    @Override
    public String toString() {
        // Lists every field but authorization and endPage.
        return "LGCrossDiversionV2ResultInfo{" +
                "activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", bigIcon='" + bigIcon + '\'' +
                ", bubbleIcon='" + bubbleIcon + '\'' +
                ", bubbleIcon2='" + bubbleIcon2 + '\'' +
                ", smallIcon='" + smallIcon + '\'' +
                ", popUpUrl='" + popUpUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mainPage='" + mainPage + '\'' +
                ", dailyPopupFrequency=" + dailyPopupFrequency +
                ", totalPopupFrequency=" + totalPopupFrequency +
                ", activityStatus='" + activityStatus + '\'' +
                ", entranceEnable=" + entranceEnable +
                '}';
    }
}
