package com.ss.union.game.sdk.core.diversion.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.OperationActivity;

/**
 * The host of the cross-diversion V2 page: shows the page on the URL of "key_url". Back goes back
 * in the page first, then closes it.
 */
public class DiversionActivity extends Activity {
    private DiversionV2Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragment itself, so it is looked up rather
        // than shown a second time; if it is not found, back just closes the activity.
        if (savedInstanceState != null) {
            fragment = (DiversionV2Fragment) getFragmentManager().findFragmentById(android.R.id.content);
        } else {
            // With no "key_url" extra, the page gets a null URL.
            fragment = DiversionV2Fragment.newInstance(getIntent().getStringExtra("key_url"));
            OperationActivity.showPage(this, fragment);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment == null) {
            finish();
        } else if (!fragment.onBackPressed()) {
            fragment.back();
        }
    }
}
