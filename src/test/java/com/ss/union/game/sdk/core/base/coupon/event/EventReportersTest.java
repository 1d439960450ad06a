/*
 * Calls three diversion reporters and two AdEventLogger methods in a fixed order, then reads
 * PageStater's recorded events by index. The indices hold only because resetSdk empties the event
 * list first and the calls run in exactly this order.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.core.base.event.PageStater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReportersTest {

    @Test
    public void reportersSendTheirEventsWithParams() throws Exception {
        TestSupport.resetSdk();
        CrossDiversionEventReporter.reportDownloadStart("com.a.b");
        CrossDiversionV2EventReporter.reportGroup("a");
        CrossDiversionV2EventReporter.reportShare("com.c.d");
        AdEventLogger.reportAdLoadFailure("unit1", AdEventLogger.AD_TYPE_SPLASH, "-1", "no fill");
        AdEventLogger.reportAdRepeatShow("unit1", AdEventLogger.AD_TYPE_SPLASH);

        List<PageStater.Event> events = PageStater.getEvents();
        // An event's toString is its name followed by its params map; the download value is
        // "start_" joined to the package name.
        assertEquals("traffic_exchange_ab_test {download=start_com.a.b}", events.get(0).toString());
        // reportGroup("a") records the group as "control_group".
        assertEquals("control_group", events.get(1).params.get("group"));
        assertEquals("luck_draw_exchange", events.get(2).name);
        // reportShare records a fixed share stage and puts the given package under target_package.
        assertEquals("download_succeeded", events.get(2).params.get("share"));
        assertEquals("com.c.d", events.get(2).params.get("target_package"));
        assertEquals("ohayoo_sdk_ad", events.get(3).name);
        assertEquals("ohayoo_ad_load_failure", events.get(3).params.get("ad_action"));
        assertEquals("no fill", events.get(3).params.get("ad_err_msg"));
        // The repeat-show report uses its own event name while its ad_action still names the show
        // action.
        assertEquals("ohayoo_sdk_ad_repeat_click", events.get(4).name);
        assertEquals("ohayoo_ad_show", events.get(4).params.get("ad_action"));
    }
}
