package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * Debug page listing bundled SDK names with fixed version strings.
 */
public class SdkVersionFragment extends BaseFragment {
    View closeButton;
    TextView contentView;

    public static void show2() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    @Override
    protected void initView() {
        // The close button needs no cast since it only takes a click listener.
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text view scroll on its own when the list is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        StringBuilder builder = new StringBuilder();
        // The versions are literals, so they must be edited by hand whenever a bundled SDK
        // changes.
        builder.append("LightGameSDK：").append("2.7.2.0").append("\n");
        builder.append("穿山甲M：").append("3.7.0.3").append("\n");
        builder.append("穿山甲：").append("4.6.1.8").append("\n");
        builder.append("深度转化：").append("6.8.0-rc.2").append("\n");
        builder.append("安全GPSDK：").append("1.6.3").append("\n");
        builder.append("游戏保护CGSDK：").append("1.0.3").append("\n");
        builder.append("Push SDK：").append("3.4.8-rc.7-compileOnly-ug_sdk_bus-0.0.3-rc.4").append("\n");
        builder.append("APM SDK：").append("1.4.4").append("\n");
        builder.append("手机一键登录 SDK：").append("0.0.1.8-rc.8").append("\n");
        // The literal text "null" is shown as that SDK's version.
        builder.append("抖音登录 SDK：").append("null").append("\n");
        builder.append("滑块验证 SDK：").append("1.1.1-alpha.0");
        contentView.setText(builder.toString());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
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
