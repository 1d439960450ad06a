/*
 * Checks ThirdParamsConfigManager's file round trip. Before anything is saved it reports no file
 * and loads an empty string. After a save the file exists and loads back as JSON, and
 * isEqualThirdParamsConfig compares given keys against the saved values.
 */
package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdParamsConfigManagerTest {

    @Test
    public void savesLoadsAndComparesTheFile() throws Exception {
        TestSupport.resetSdk();
        // Clears the static jsonObject so a value held from another test cannot affect the
        // existence and load checks.
        ThirdParamsConfigManager.jsonObject = null;
        assertFalse(ThirdParamsConfigManager.hasThirdParamsConfigExists());
        assertEquals("", ThirdParamsConfigManager.loadThirdParamsConfig());

        ThirdParamsConfigManager.saveThirdParamsConfig(new JSONObject().put("a", 1).put("b", "x"));
        assertTrue(ThirdParamsConfigManager.hasThirdParamsConfigExists());
        assertEquals("x", new JSONObject(ThirdParamsConfigManager.loadThirdParamsConfig()).getString("b"));

        // The saved int 1 and the given string "1" count as equal. A changed value, or a key the
        // saved file lacks, counts as unequal.
        assertTrue(ThirdParamsConfigManager.isEqualThirdParamsConfig(new JSONObject().put("a", "1")));
        assertFalse(ThirdParamsConfigManager.isEqualThirdParamsConfig(new JSONObject().put("b", "y")));
        assertFalse(ThirdParamsConfigManager.isEqualThirdParamsConfig(new JSONObject().put("c", "1")));
    }
}
