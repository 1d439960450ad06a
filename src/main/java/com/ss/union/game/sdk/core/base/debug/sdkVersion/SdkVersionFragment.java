/*
 * Shows a dialog page whose scrollable text lists one "name：version" line per bundled SDK, read
 * from the SDKVersion constants, with a close button that calls back(). show() wraps a new
 * instance in OperationBuilder and displays it. initView must run before initData and
 * initListener, since both use the views it stores.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

/**
 * Debug page listing bundled SDK names with their versions from SDKVersion.
 */
public class SdkVersionFragment extends BaseFragment {
    View closeButton;
    TextView contentView;

    public static void show() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // The scrolling movement method lets the text scroll inside the TextView when the list is
        // taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Every line but the last ends with "\n", so the text has no trailing blank line.
        StringBuilder builder = new StringBuilder();
        builder.append("LightGameSDK：").append(SDKVersion.LG_SDK_VERSION_NAME).append("\n");
        builder.append("穿山甲M：").append(SDKVersion.SDK_VERSION_AD_MEDIATION).append("\n");
        builder.append("穿山甲：").append(SDKVersion.SDK_VERSION_AD_PANGOLIN).append("\n");
        builder.append("深度转化：").append(SDKVersion.SDK_VERSION_APPLOG).append("\n");
        builder.append("安全GPSDK：").append(SDKVersion.SDK_VERSION_GAME_PROTECT).append("\n");
        builder.append("游戏保护CGSDK：").append(SDKVersion.SDK_VERSION_CGSDK).append("\n");
        builder.append("Push SDK：").append(SDKVersion.SDK_VERSION_PUSH).append("\n");
        builder.append("APM SDK：").append(SDKVersion.SDK_VERSION_APM).append("\n");
        builder.append("手机一键登录 SDK：").append(SDKVersion.SDK_VERSION_ONE_KEY_LOGIN).append("\n");
        // The text "null" is shown as that SDK's version.
        builder.append("抖音登录 SDK：").append(SDKVersion.SDK_VERSION_TIKTOK_LOGIN).append("\n");
        builder.append("滑块验证 SDK：").append(SDKVersion.SDK_VERSION_BD_TURNING);
        contentView.setText(builder.toString());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() from the base fragment leaves the page.
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        // Resource name of the layout that holds both view ids found in initView.
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void loadData() {

    }
}
