/*
 * Opens the SDK version page via SdkVersionFragment.show, builds the OperationActivity it started,
 * checks that the content text begins and ends with the expected version lines, and checks that
 * the close button finishes the activity.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.dialog.OperationActivity;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkVersionFragmentTest {

    @Test
    public void showsVersionLinesAndCloses() throws Exception {
        TestSupport.resetSdk();
        SdkVersionFragment.show();
        Activity page = Robolectric.buildActivity(OperationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        TextView content = page.findViewById(ResourceUtils.getIdByName("id_lg_fragment_sdk_version_content"));
        String text = content.getText().toString();
        // Only the first line and the last line are checked, so lines added in between do not
        // break the test.
        assertTrue(text.startsWith("LightGameSDK：2.7.2.0\n"));
        assertTrue(text.endsWith("滑块验证 SDK：1.1.1-alpha.0"));

        page.findViewById(ResourceUtils.getIdByName("id_lg_fragment_sdk_version_close")).performClick();
        // The close click finishes the host activity instead of only removing the fragment.
        assertTrue(page.isFinishing());
    }
}
