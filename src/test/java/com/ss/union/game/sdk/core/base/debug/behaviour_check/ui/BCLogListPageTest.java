package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    private BCLogEntry error;
    private BCLogEntry warning;

    /** Empties the recorder (its state survives between tests). */
    public static void clearRecorder() throws Exception {
        Field logs = BCLogRecorder.class.getDeclaredField("logs");
        logs.setAccessible(true);
        ((List<?>) logs.get(BCLogRecorder.getInstance())).clear();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        clearRecorder();
        error = new BCLogEntry(BCModuleType.SPLASH_AD, BCLogEntry.LogLevel.ERROR, new BCLogEntry.Detail("回调异常", -1, "boom", null));
        warning = new BCLogEntry(BCModuleType.PAY, BCLogEntry.LogLevel.WARNING, new BCLogEntry.Detail("支付回调", 0, "未回调", "at Game.pay"));
        warning.totalCount = 10;
        warning.failCount = 3;
        BCLogRecorder.getInstance().record(error);
        BCLogRecorder.getInstance().record(warning);
        BCLogRecorder.getInstance().record(new BCLogEntry(BCModuleType.ACCOUNT, BCLogEntry.LogLevel.WARNING, null));
    }

    public static Activity openPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OperationActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Object root, String id) {
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return (T) view.findViewById(ResourceUtils.getIdByName(id));
    }

    private static int iconOf(View row, String id) {
        return shadowOf(((ImageView) find(row, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsOneGroupPerEntryAndDetailRows() {
        BCLogListFragment.show();
        ExpandableListView list = find(openPage(), "lg_bc_log_list");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("业务模块：开屏广告", ((TextView) find(group, "lg_bg_log_item_module")).getText().toString());
        assertEquals(DateUtils.format6(error.time), ((TextView) find(group, "lg_bc_error_time")).getText().toString());
        assertEquals(ResourceUtils.getDrawableIdByName("lg_bc_ad"), iconOf(group, "lg_bc_module_type_iv"));
        assertEquals(ResourceUtils.getDrawableIdByName("lg_bc_pay"), iconOf(adapter.getGroupView(1, false, group, list), "lg_bc_module_type_iv"));
        assertEquals(ResourceUtils.getDrawableIdByName("lg_bc_account"), iconOf(adapter.getGroupView(2, false, null, list), "lg_bc_module_type_iv"));

        View child = adapter.getChildView(1, 0, true, null, list);
        TextView label = find(child, "lg_bc_error_label");
        TextView count = find(child, "lg_bc_warning_number");
        assertEquals("警告：支付回调", label.getText().toString());
        assertEquals(Color.YELLOW, label.getCurrentTextColor());
        assertEquals("7/10", count.getText().toString());
        assertEquals(View.VISIBLE, ((View) find(child, "lg_bg_log_item_trace")).getVisibility());
        // the warning's row is reused for the error: the count and the trace are hidden again
        assertEquals(child, adapter.getChildView(0, 0, true, child, list));
        assertEquals("报错：回调异常 - 错误-1", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, ((View) find(child, "lg_bg_log_item_trace")).getVisibility());
        assertEquals("原因：boom", ((TextView) find(child, "lg_bg_log_item_error_detail")).getText().toString());
    }

    @Test
    public void clickingChildRowOpensItsDetail() {
        BCLogListFragment.show();
        ExpandableListView list = find(openPage(), "lg_bc_log_list");
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list).performClick();
        Activity detail = openPage();
        assertEquals("#2 支付回调", ((TextView) find(detail, "lg_bc_log_detail_title")).getText().toString());
        assertEquals("at Game.pay", ((TextView) find(detail, "lg_bc_log_detail_trace")).getText().toString());
    }

    @Test
    public void entryWithoutDetailHasNoChildRow() {
        BCLogListFragment.show();
        ExpandableListView list = find(openPage(), "lg_bc_log_list");
        for (int i = 0; i < 3; i++) {
            list.expandGroup(i);
        }
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
        assertEquals(5, list.getCount());
        assertTrue(list.isGroupExpanded(2));
    }
}
