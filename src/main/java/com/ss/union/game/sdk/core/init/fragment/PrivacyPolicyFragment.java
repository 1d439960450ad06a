/*
 * Shows a page that cannot be cancelled, whose text is the layout's own text followed by one line
 * per saved protocol URL. Pressing agree stores the agreement flag, closes the page and tells the
 * caller.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * The privacy page: shows the protocols the server sent; agreeing is stored, so it is asked once.
 */
public class PrivacyPolicyFragment extends BaseFragment {
    private PrivacyPolicyCallback callback;
    private TextView contentView;
    private View agreeButton;

    public static void show(PrivacyPolicyCallback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.callback = callback;
        new OperationBuilder(fragment).cancelable(false).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_privacy_policy";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        contentView = (TextView) findViewById("lg_privacy_policy_content");
        agreeButton = findViewById("lg_privacy_policy_agree");
    }

    @Override
    protected void initData() {
        // Builds on the text already in the layout rather than replacing it.
        StringBuilder builder = new StringBuilder(contentView.getText());
        appendLine(builder, "用户协议：", LGPrivacyPolicyManager.getServerUserProtocolUrl());
        appendLine(builder, "隐私政策：", LGPrivacyPolicyManager.getServerPrivacyProtocolUrl());
        appendLine(builder, "实名认证：", LGPrivacyPolicyManager.getServerIdentifyProtocolUrl());
        contentView.setText(builder.toString());
    }

    /**
     * The getters return an empty string when no URL was saved, so that protocol gets no line:
     * with only the privacy URL saved, exactly one line is added.
     */
    private static void appendLine(StringBuilder builder, String label, String url) {
        if (!url.isEmpty()) {
            builder.append("\n").append(label).append(url);
        }
    }

    @Override
    protected void initListener() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag goes to the lg_init_config store, not to the store
                // LGPrivacyPolicyManager uses, and is written before the callback runs, so the
                // caller already sees the agreement.
                SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
                back();
                // With no callback, the page still closes and the flag is still saved.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    public interface PrivacyPolicyCallback {
        void onComplete();
    }
}
