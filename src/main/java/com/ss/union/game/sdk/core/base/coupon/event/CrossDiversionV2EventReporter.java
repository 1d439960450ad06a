/*
 * Reports lucky-draw traffic-exchange events through PageStater.onEvent under the single event
 * name LUCK_DRAW_EXCHANGE. Each method builds a small map, and most maps have one entry. The
 * group, entrance button, share and download-stage reports are told apart by their keys. Download
 * stages use the same status-prefix-plus-package format as the first reporter, but under a
 * different event name.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 跨量V2事件上报
 */
public class CrossDiversionV2EventReporter {

    public static final String LUCK_DRAW_EXCHANGE = "luck_draw_exchange";
    public static final String EVENT_KEY_GROUP = "group";
    public static final String EVENT_KEY_ENTRANCE_BUTTON = "entrance_button";
    /**
     * Used as a key whose value is always "download_succeeded", paired with EVENT_TARGET_PACKAGE
     * in reportShare.
     */
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_TARGET_PACKAGE = "target_package";
    /**
     * Same key text as in CrossDiversionEventReporter; only the event name separates the two
     * download streams.
     */
    public static final String EVENT_DOWNLOAD = "download";

    public static void reportGroup(String group) {
        String valueGroup;
        // Only the exact string "A" maps to experiment_group. Every other value, including "B",
        // lowercase "a" and null, is reported as control_group.
        if ("A".equals(group)) {
            valueGroup = "experiment_group";
        } else {
            valueGroup = "control_group";
        }

        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_KEY_GROUP, valueGroup);
        PageStater.onEvent(CrossDiversionV2EventReporter.LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportEntryButtonShow() {
        Map<String, String> map = new HashMap<>();
        // The show and click reports share the entrance_button key and differ only in its value:
        // "display" here, "click" in the next method.
        map.put(CrossDiversionV2EventReporter.EVENT_KEY_ENTRANCE_BUTTON, "display");
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportEntryButtonClick() {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_KEY_ENTRANCE_BUTTON, "click");
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportShare(String targetPackage) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_SHARE, "download_succeeded");
        // This is the only report that sends two entries, so the target package travels beside the
        // fixed share value.
        map.put(CrossDiversionV2EventReporter.EVENT_TARGET_PACKAGE, targetPackage);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportDownloadStart(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        // For example, "com.x.game" produces "start_com.x.game"; the finished, failed, canceled
        // and installed variants below change only the prefix.
        map.put(CrossDiversionV2EventReporter.EVENT_DOWNLOAD, "start_" + appPackageName);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportDownloadFinished(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_DOWNLOAD, "finished_" + appPackageName);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportDownloadFailed(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_DOWNLOAD, "failed_" + appPackageName);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    public static void reportDownloadCanceled(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_DOWNLOAD, "canceled_" + appPackageName);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }

    /**
     * "installed_" is the last stage in this set of download status prefixes.
     */
    public static void reportDownloadInstalled(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionV2EventReporter.EVENT_DOWNLOAD, "installed_" + appPackageName);
        PageStater.onEvent(LUCK_DRAW_EXCHANGE, map);
    }
}
