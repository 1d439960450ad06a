/*
 * A debug page that shows one entry's detail as text. show() builds the fragment with the detail
 * and position set as fields and opens it through OperationBuilder, initData() puts the title
 * line, code, reason and trace into the content view, and the close button goes back.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogEntry;

/**
 * Debug page of one entry's detail.
 */
public class BCLogDetailFragment extends BaseFragment {
    BCLogEntry.Detail detail;
    int groupPosition;

    /**
     * Opens the detail of the entry at groupPosition; cancelable tells whether the back key may
     * close the page.
     */
    public static void show(boolean cancelable, BCLogEntry.Detail detail, int groupPosition) {
        BCLogDetailFragment fragment = new BCLogDetailFragment();
        fragment.detail = detail;
        fragment.groupPosition = groupPosition;
        new OperationBuilder(fragment).cancelable(cancelable).show();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // groupPosition is 0-based, so the first entry is shown as #1; the code and reason follow
        // on their own labelled lines, then a blank line.
        SpannableStringBuilder content = new SpannableStringBuilder("#" + (groupPosition + 1) + " " + detail.getTitle()
                + "\n错误码：" + detail.code + "\n原因：" + detail.reason + "\n\n");
        // With no trace, the text ends after the reason and the blank line.
        if (detail.getTrace() != null) {
            content.append(detail.getTrace());
        }
        ((TextView) findViewById("lg_bc_log_detail_content")).setText(content);
    }

    @Override
    protected void initListener() {
        findViewById("lg_bc_log_detail_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_bc_log_detail";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Reports false when show() was given no detail.
        return detail != null;
    }

    @Override
    protected void loadData() {

    }
}
