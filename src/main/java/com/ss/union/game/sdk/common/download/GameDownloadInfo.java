package com.ss.union.game.sdk.common.download;

/**
 * The state of one download, with the statuses the download component reports.
 */
public class GameDownloadInfo {
    /**
     * toInfo copies task.status unchanged, so these values must match the download component's own
     * task statuses.
     */
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_DOWNLOADING = 4;

    public String url;
    public String packageName;
    public int status;
    /**
     * The downloaded file, once finished.
     */
    public String filePath;
}
