/*
 * Copies an input stream into a file on disk and reports success as a boolean instead of throwing.
 */
package com.ss.union.game.sdk.common.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the stream into the file, creating its folders; closes the stream. False on any error.
     */
    public static boolean copyInputStreamToFile(InputStream input, File file, boolean append) {
        if (input == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Try-with-resources closes both streams, the input included, even when a read or a write
        // throws.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream, and each pass writes only the len bytes just
            // read, so a short last chunk, e.g. 100 of 8192, adds no stale buffer bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }
}
