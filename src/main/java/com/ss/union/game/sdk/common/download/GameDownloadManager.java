/*
 * Wraps the Downloader singleton. getDownloadInfo and the status callbacks copy its task into a
 * new GameDownloadInfo. bind registers an id with a URL and package. download starts that id with
 * a listener that forwards each status change to DownloadManager, which reports it on the main
 * thread.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;

import org.json.JSONObject;

import standin.download.Downloader;

/**
 * Drives the download component, which the game may leave out: check {@link #hasDownloadComponent()}
 * first. A download is bound to an id, then started; its stages go to {@link DownloadManager}.
 */
public class GameDownloadManager {
    private static final String COMPONENT_CLASS = "standin.download.Downloader";

    public static boolean hasDownloadComponent() {
        // Class.forName with the class name; catching Throwable turns a missing class, whether
        // reported as an exception or a linkage error, into false.
        try {
            Class.forName(COMPONENT_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Null when the URL was never bound.
     */
    public static GameDownloadInfo getDownloadInfo(String url) {
        Downloader.Task task = Downloader.getInstance().find(url);
        return task == null ? null : toInfo(task);
    }

    public static void bind(Activity activity, long downloadId, String url, String packageName,
                            String appName, String iconUrl, JSONObject extra) {
        Downloader.getInstance().bind(downloadId, url, packageName);
    }

    public static void setAutoInstall(Activity activity, boolean autoInstall) {
        Downloader.getInstance().setAutoInstall(autoInstall);
    }

    public static void download(Activity activity, long downloadId, long adId, long extValue,
                                long fileSize, String logExtra, String packageName) {
        Downloader.getInstance().start(activity, downloadId, new Downloader.Listener() {
            @Override
            public void onStatusChanged(Downloader.Task task) {
                DownloadManager.getInstance().notifyStatus(toInfo(task));
            }
        });
    }

    /**
     * A fresh object per call, so a report posted to the main thread keeps the values the task had
     * at this moment.
     */
    private static GameDownloadInfo toInfo(Downloader.Task task) {
        GameDownloadInfo info = new GameDownloadInfo();
        info.url = task.url;
        info.packageName = task.packageName;
        info.status = task.status;
        // A task with no file yet gives a null filePath.
        info.filePath = task.file == null ? null : task.file.getAbsolutePath();
        return info;
    }
}
