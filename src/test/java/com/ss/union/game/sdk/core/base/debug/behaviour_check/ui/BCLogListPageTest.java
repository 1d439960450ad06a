/*
 * Records three behaviour-check entries in setUp: an error with a detail, a warning with a detail
 * and counts, and a warning without a detail. Their record order gives list positions 0, 1 and 2.
 * openList calls BCLogListFragment.show and builds the OperationActivity that it started, and the
 * tests read rows from the list's adapter. Rows are checked for text, icon, colour, visibility and
 * reuse, and a click on a detail row starts a detail page that openPage opens in turn.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.dialog.OperationActivity;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCLogListPageTest {
    /**
     * Kept so the test can compare the group row's time against the entry's own formatted time.
     */
    private BCLogEntry error;

    /** Empties the recorder; pages open from this test's app. */
    public static void reset() throws Exception {
        // The recorder is a singleton, so its private logs list is cleared by reflection;
        // otherwise entries from earlier tests would shift the positions.
        Field logs = BCLogRecorder.class.getDeclaredField("logs");
        logs.setAccessible(true);
        ((List<?>) logs.get(BCLogRecorder.getInstance())).clear();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        reset();
        error = new BCLogEntry(BCModuleType.SPLASH_AD, BCLogEntry.LogLevel.ERROR, new BCLogEntry.Detail("回调异常", -1, "boom", null));
        BCLogEntry warning = new BCLogEntry(BCModuleType.PAY, BCLogEntry.LogLevel.WARNING, new BCLogEntry.Detail("支付回调", 0, "未回调", "at Game.pay"));
        // With 10 total and 3 failed, the detail row shows "7/10", the 10 − 3 successes over the
        // total.
        warning.totalCount = 10;
        warning.failCount = 3;
        BCLogRecorder.getInstance().record(error);
        BCLogRecorder.getInstance().record(warning);
        // An entry without a detail still gets a group row but no child row.
        BCLogRecorder.getInstance().record(new BCLogEntry(BCModuleType.ACCOUNT, BCLogEntry.LogLevel.WARNING, null));
    }

    public static ExpandableListView openList() {
        BCLogListFragment.show();
        return find(openPage(), "lg_bc_log_list");
    }

    static View openPage() {
        // getNextStartedActivity consumes the queued intent, so each call opens the next started
        // page, such as the detail page after a row click.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OperationActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    public static <T extends View> T find(View root, String id) {
        // Looks the id up by resource name; the cast is unchecked, so the caller's target type
        // must match the view.
        return (T) root.findViewById(ResourceUtils.getIdByName(id));
    }

    public static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static int icon(View row, String id) {
        // getCreatedFromResId shows which drawable resource the image was loaded from.
        return shadowOf(((ImageView) find(row, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEntriesAndDetailRows() {
        ExpandableListView list = openList();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null convertView builds a new row. The next call passes that row back to check that
        // reuse rebinds the icon.
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("业务模块：开屏广告", text(group, "lg_bg_log_item_module"));
        assertEquals(DateUtils.formatDateTime(error.time), text(group, "lg_bc_error_time"));
        assertEquals(ResourceUtils.getDrawableIdByName("lg_bc_ad"), icon(group, "lg_bc_module_type_iv"));
        group = adapter.getGroupView(1, false, group, list);
        assertEquals(ResourceUtils.getDrawableIdByName("lg_bc_pay"), icon(group, "lg_bc_module_type_iv"));

        View child = adapter.getChildView(1, 0, true, null, list);
        TextView label = find(child, "lg_bc_error_label");
        assertEquals("警告：支付回调", label.getText().toString());
        // Warning labels are yellow, while the error label further down is red.
        assertEquals(Color.YELLOW, label.getCurrentTextColor());
        assertEquals("7/10", text(child, "lg_bc_warning_number"));
        // The trace row is visible because this warning's detail has a stack text; the error's
        // detail has none.
        assertEquals(View.VISIBLE, find(child, "lg_bg_log_item_trace").getVisibility());
        // reused for the error
        adapter.getChildView(0, 0, true, child, list);
        // The same label view now shows the error text built from the detail's title and code.
        assertEquals("报错：回调异常 - 错误-1", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals(View.GONE, find(child, "lg_bc_warning_number").getVisibility());
        assertEquals(View.GONE, find(child, "lg_bg_log_item_trace").getVisibility());
    }

    @Test
    public void clickingChildRowOpensItsDetail() {
        ExpandableListView list = openList();
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list).performClick();
        // The detail text holds the entry number (#2 for the second entry), title, code and
        // reason, then a blank line and the stack text.
        assertEquals("#2 支付回调\n错误码：0\n原因：未回调\n\nat Game.pay", text(openPage(), "lg_bc_log_detail_content"));
    }

    @Test
    public void entryWithoutDetailHasNoChildRow() {
        ExpandableListView list = openList();
        for (int i = 0; i < 3; i++) {
            list.expandGroup(i);
        }
        // Three group rows plus one child row for each of the two entries with details gives 5.
        assertEquals(5, list.getCount());
    }
}
