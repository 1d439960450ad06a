/*
 * Stores a JSON object of third-party parameters as one private file in the app's internal files
 * directory, reads it back, and checks a candidate object against the stored one.
 * saveThirdParamsConfig writes the object's string form. loadThirdParamsConfig reads the file,
 * joins its lines, and caches the parsed result in the public static jsonObject.
 * isEqualThirdParamsConfig loads that cache lazily on first use. Every I/O and parse failure is
 * logged and swallowed, so callers never see an exception.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.json.JSONObject;

public class ThirdParamsConfigManager {
    /**
     * One file name shared by all three methods; the existence check builds the same
     * internal-storage path that openFileOutput and openFileInput use.
     */
    private static String configFileName = "lgThirdParamsConfig";

    /**
     * Filled only by loadThirdParamsConfig and left unchanged by saveThirdParamsConfig, so it can
     * hold older content than the file after a save.
     */
    public static JSONObject jsonObject;

    public static boolean hasThirdParamsConfigExists() {
        try {
            // Any exception, such as a null context, is reported as a missing file rather than
            // propagated.
            File file = new File(GlobalApplicationUtils.getContext().getFilesDir() + "/" + configFileName);
            if (!file.exists()) {
                LogUtils.log("ThirdParamsConfigManager", "文件不存在: " + file.getAbsolutePath());
                return false;
            }
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
        return true;
    }

    public static void saveThirdParamsConfig(JSONObject jsonObject) {
        Context context = GlobalApplicationUtils.getContext();
        BufferedWriter bw = null;
        try {
            // MODE_PRIVATE replaces the whole previous file rather than appending to it.
            FileOutputStream fos = context.openFileOutput(configFileName, Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(jsonObject.toString());
        } catch (Throwable e) {
            LogUtils.log(e);
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    public static String loadThirdParamsConfig() {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = GlobalApplicationUtils.getContext().openFileInput(configFileName);
            br = new BufferedReader(new InputStreamReader(fis));
            String str;
            // readLine drops line terminators, so the lines are concatenated with no separators.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        }

        try {
            // A missing or empty file leaves sb empty, so this parse throws and the cache keeps
            // its previous value while the method returns "".
            jsonObject = new JSONObject(sb.toString());
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        return sb.toString();
    }

    public static Boolean isEqualThirdParamsConfig(JSONObject jsonObject) {
        if (ThirdParamsConfigManager.jsonObject == null) {
            loadThirdParamsConfig();
        }

        // The cache is still null after loading only when no file has ever parsed, and that case
        // counts as not equal.
        if (ThirdParamsConfigManager.jsonObject == null) return false;

        // Only the argument's keys are checked, and optString yields "" for absent keys. Stored
        // {"a":"1","b":"2"} equals argument {"a":"1"}, a stored file without "x" equals {"x":""},
        // and an empty argument always matches.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            String storedValue = ThirdParamsConfigManager.jsonObject.optString(key);
            if (!StringUtils.equal(value, storedValue)) {
                return false;
            }
        }
        return true;
    }
}
