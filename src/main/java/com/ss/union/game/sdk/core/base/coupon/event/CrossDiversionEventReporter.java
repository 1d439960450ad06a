/*
 * Sends traffic-exchange A/B test events through PageStater.onEvent, all under the single event
 * name TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE. Each method builds a one-entry map. The download methods
 * encode the stage as a prefix on the package name under the "download" key.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class CrossDiversionEventReporter {

    /**
     * Event name shared by every report in this class; the entries in the map tell the reports
     * apart.
     */
    public static final String TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE = "traffic_exchange_ab_test";
    public static final String EVENT_KEY_TEST_GROUP = "test_group";
    public static final String EVENT_KEY_ADVERTISEMENT_VOUCHER = "advertisement_voucher";
    public static final String EVENT_DOWNLOAD = "download";

    /**
     * The group is passed through unchanged, with no mapping, unlike reportGroup in the V2
     * reporter.
     */
    public static void reportTestGroup(String group) {
        Map<String, String> map = new HashMap<>();
        map.put(EVENT_KEY_TEST_GROUP, group);
        PageStater.onEvent(TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    /**
     * Sends the voucher under its own key, so it is told apart from the other reports only by that
     * key.
     */
    public static void reportConsumeFail(String advertisementVoucher) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionEventReporter.EVENT_KEY_ADVERTISEMENT_VOUCHER, advertisementVoucher);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    public static void reportDownloadStart(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        // Package "com.x.game" produces the value "start_com.x.game"; a null package yields
        // "start_null" through string concatenation.
        map.put(CrossDiversionEventReporter.EVENT_DOWNLOAD, "start_" + appPackageName);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    public static void reportDownloadFinished(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionEventReporter.EVENT_DOWNLOAD, "finished_" + appPackageName);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    public static void reportDownloadFailed(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionEventReporter.EVENT_DOWNLOAD, "failed_" + appPackageName);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    /**
     * Follows the same prefix pattern, here "canceled_".
     */
    public static void reportDownloadCanceled(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionEventReporter.EVENT_DOWNLOAD, "canceled_" + appPackageName);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }

    public static void reportDownloadInstalled(String appPackageName) {
        Map<String, String> map = new HashMap<>();
        map.put(CrossDiversionEventReporter.EVENT_DOWNLOAD, "installed_" + appPackageName);
        PageStater.onEvent(CrossDiversionEventReporter.TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, map);
    }
}
