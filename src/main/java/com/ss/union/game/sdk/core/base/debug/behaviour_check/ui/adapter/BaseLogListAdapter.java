/*
 * Base for the expandable log lists: each group or child row is built by inflating a layout looked
 * up by name, creating a holder for the new view and storing it as the view's tag, then handing
 * the holder, view and positions to the subclass to fill. A recycled view skips inflation and
 * reuses its tag, so a holder is created once per inflated view.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Inflates group and child rows from layouts named by the subclass, keeps each row's holder in
 * its tag and lets the subclass bind it.
 */
public abstract class BaseLogListAdapter extends BaseExpandableListAdapter {

    protected abstract String getGroupLayoutId();

    protected abstract String getChildLayoutId();

    protected abstract Object createGroupViewHolder(View convertView);

    protected abstract Object createChildViewHolder(View convertView);

    protected abstract void bindGroupView(Object viewHolder, View view, int groupPosition);

    protected abstract void bindChildView(Object viewHolder, View view, int groupPosition, int childPosition);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // its holder, so the subclass must set every field on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutIdByName(getGroupLayoutId()), parent, false);
            convertView.setTag(createGroupViewHolder(convertView));
        }
        bindGroupView(convertView.getTag(), convertView, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same inflate-once, bind-every-time pattern as getGroupView, using the child layout and
        // child holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutIdByName(getChildLayoutId()), parent, false);
            convertView.setTag(createChildViewHolder(convertView));
        }
        bindChildView(convertView.getTag(), convertView, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Resolves the id by its resource name, the same way layouts are found, so subclasses look up
     * views without R constants.
     */
    protected View findViewById(View view, String idName) {
        return view.findViewById(ResourceUtils.getIdByName(idName));
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The position itself is returned as the item; the row data is kept by the subclass.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false keeps the list from relying
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
