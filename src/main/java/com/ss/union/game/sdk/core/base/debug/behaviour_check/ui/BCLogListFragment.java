/*
 * A debug page that lists the behaviour-check entries in an expandable list through
 * BCLogListAdapter and goes back when its close button is tapped.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter.BCLogListAdapter;

/**
 * Debug page listing the behaviour-check entries.
 */
public class BCLogListFragment extends BaseFragment {
    public static void show() {
        // Unlike the detail page, it is opened without setting cancelable.
        new OperationBuilder(new BCLogListFragment()).show();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ((ExpandableListView) findViewById("lg_bc_log_list")).setAdapter(new BCLogListAdapter());
    }

    @Override
    protected void initListener() {
        findViewById("lg_bc_log_list_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_bc_log_list";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // The page needs no arguments, so it always reports true.
        return true;
    }

    @Override
    protected void loadData() {

    }
}
