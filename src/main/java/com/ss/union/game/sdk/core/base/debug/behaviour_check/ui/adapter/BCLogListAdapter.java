/*
 * Shows behaviour-check log entries as an expandable list: each entry is a group row (module name,
 * time, module icon) with at most one child row holding its detail (trace, warning or error label,
 * reason). The adapter keeps its own list, first filled from BCLogRecorder, then changed through
 * addLog, removeLog and clearLogs, each of which calls notifyDataSetChanged so the list redraws.
 * The base class's hooks create and bind holders; this adapter casts them to its own
 * GroupViewHolder and ChildViewHolder. Tapping a child opens BCLogDetailFragment for that entry's
 * detail.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogRecorder;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class BCLogListAdapter extends BaseLogListAdapter {
    /**
     * Backing list for every count and bind call; group position N is logs.get(N), so an index
     * change here shifts which entry each row shows.
     */
    List<BCLogEntry> logs = new ArrayList<>();

    @Override
    protected void bindChildView(Object viewHolder, View view, int groupPosition, int childPosition) {
        // The cast holds only while every child holder passed in was made by createChildViewHolder
        // below; any other holder type throws ClassCastException.
        bindChildHolder((ChildViewHolder) viewHolder, view, groupPosition, childPosition);
    }

    @Override
    protected void bindGroupView(Object viewHolder, View view, int groupPosition) {
        bindGroupHolder((GroupViewHolder) viewHolder, view, groupPosition);
    }

    @Override
    protected Object createChildViewHolder(View convertView) {
        return createChildHolder(convertView);
    }

    @Override
    protected Object createGroupViewHolder(View convertView) {
        return createGroupHolder(convertView);
    }

    public BCLogListAdapter() {
        // addAll copies the recorder's current entries into this adapter's own list, so clearing
        // or removing rows here leaves the recorder's list alone; entries recorded later appear
        // only through addLog.
        logs.addAll(BCLogRecorder.getInstance().getLogs());
    }

    public void clearLogs() {
        logs.clear();
        notifyDataSetChanged();
    }

    public void addLog(BCLogEntry entry) {
        logs.add(entry);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(int) shifts later entries down one place and throws
     * IndexOutOfBoundsException when index is negative or not below logs.size().
     */
    public void removeLog(int index) {
        logs.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return logs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
       // An entry whose detail is null has no child row, which keeps bindChildHolder from ever
       // being called for it; it reads logEntry.detail without a null check.
       if (logs.get(groupPosition).detail != null) {
           return 1;
       } else {
           return 0;
       }
    }

    protected GroupViewHolder createGroupHolder(View convertView) {
        return new GroupViewHolder(convertView);

    }

    /**
     * Module icon choice: ACCOUNT and PAY get their own icon, the four ad types (full screen,
     * reward video, splash, banner) share one, and every other module type falls back to the init
     * icon.
     */
    protected void bindGroupHolder(GroupViewHolder holder, View convertView, int groupPosition) {
        BCLogEntry logEntry = logs.get(groupPosition);
        holder.moduleText.setText("业务模块：" + logEntry.moduleType.getName());
        holder.timeText.setText(DateUtils.formatDateTime(logEntry.time));
        if (logEntry.moduleType == BCModuleType.ACCOUNT) {
            holder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_account"));
        } else if (logEntry.moduleType == BCModuleType.PAY) {
            holder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_pay"));
        } else if (logEntry.moduleType == BCModuleType.FULL_SCREEN_AD || logEntry.moduleType == BCModuleType.REWARD_VIDEO_AD ||
                logEntry.moduleType == BCModuleType.SPLASH_AD || logEntry.moduleType == BCModuleType.BANNER_AD) {
            holder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_ad"));
        } else {
            holder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_init"));
        }
    }

    protected ChildViewHolder createChildHolder(View convertView) {
        return new ChildViewHolder(convertView);
    }

    /**
     * groupPosition is final because the click listener below captures it.
     */
    protected void bindChildHolder(ChildViewHolder holder, View convertView, final int groupPosition, int childPosition) {
        final BCLogEntry logEntry = logs.get(groupPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click runs later, after the list may have shrunk, so the size is checked
                // again and the detail is read fresh from logs instead of from the captured
                // logEntry.
                if (logs != null) {
                    if (logs.size() > groupPosition) {
                        BCLogDetailFragment.show(false, logs.get(groupPosition).detail,
                                groupPosition);
                    }
                }
            }
        });
        //trace
        SpannableStringBuilder traceContent = logEntry.detail.getTrace();
        // With no trace the row is hidden with GONE, so it takes no space in the layout.
        if (traceContent == null) {
            holder.traceText.setVisibility(View.GONE);
        } else {
            holder.traceText.setVisibility(View.VISIBLE);
            holder.traceText.setText(traceContent);
        }

        //类型
        if (logEntry.level == BCLogEntry.LogLevel.WARNING) {
            holder.iconView.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_warning"));
            holder.iconView.setColorFilter(Color.YELLOW);
            holder.labelText.setText("警告：" + logEntry.detail.getTitle());
            holder.labelText.setTextColor(Color.YELLOW);
            // Shows passes over total, e.g. totalCount 5 and failCount 2 give "3/5"; only warnings
            // show this count, and errors hide it.
            holder.countText.setText((logEntry.totalCount - logEntry.failCount) + "/" + logEntry.totalCount);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_fail"));
            holder.iconView.setColorFilter(Color.RED);
            // Errors show the title and the detail's code instead of a count, e.g. a title "T"
            // with code 1002 reads "报错：T - 错误1002".
            holder.labelText.setText("报错：" + logEntry.detail.getTitle() + " - 错误" + logEntry.detail.code);
            holder.labelText.setTextColor(Color.RED);
            holder.countText.setVisibility(View.GONE);
        }
        holder.detailText.setText("原因：" + logEntry.detail.reason);
    }

    @Override
    protected String getChildLayoutId() {
        // Layout names are resource names resolved by string, so renaming the XML layout needs the
        // same change here.
        return "lg_bc_log_list_sub_item";
    }

    @Override
    protected String getGroupLayoutId() {
        return "lg_bc_log_list_item";
    }

    /**
     * Holds the group row's views, looked up once by resource name when the holder is created.
     */
    class GroupViewHolder {

        ImageView typeIcon;
        TextView moduleText;
        TextView timeText;

        public GroupViewHolder(View convertView) {
            typeIcon = (ImageView) findViewById(convertView, "lg_bc_module_type_iv");
            moduleText = (TextView) findViewById(convertView, "lg_bg_log_item_module");
            timeText = (TextView) findViewById(convertView, "lg_bc_error_time");
        }

    }


    /**
     * Holds the child row's views; the id strings must match the views in the child layout
     * returned by getChildLayoutId.
     */
    class ChildViewHolder {

        TextView traceText;
        TextView detailText;
        TextView labelText;
        ImageView iconView;
        TextView countText;

        public ChildViewHolder(View convertView) {
            traceText = (TextView) findViewById(convertView, "lg_bg_log_item_trace");
            detailText = (TextView) findViewById(convertView, "lg_bg_log_item_error_detail");
            labelText = (TextView) findViewById(convertView, "lg_bc_error_label");
            iconView = (ImageView) findViewById(convertView, "lg_bc_error_iv");
            countText = (TextView) findViewById(convertView, "lg_bc_warning_number");
        }
    }


}
