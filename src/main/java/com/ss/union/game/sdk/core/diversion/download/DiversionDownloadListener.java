/*
 * Listens to every download the shared manager runs but reacts only to URLs registered through
 * addDownloadUrl, logging each stage to the dev kit and reporting start, finish or failure by
 * package name.
 */
package com.ss.union.game.sdk.core.diversion.download;

import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.download.GameDownloadInfo;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionV2EventReporter;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reports the download stages of the URLs the diversion page started as V2 events; other
 * downloads are left alone.
 */
public class DiversionDownloadListener implements DownloadManager.DownloadListener {
    /**
     * Registering and the download callbacks may run on different threads, and the copy-on-write
     * set reads without a lock; a URL added twice is kept once. Nothing removes a URL, so a later
     * download of the same URL is reported again.
     */
    private final Set<String> urls = new CopyOnWriteArraySet<>();

    public void addDownloadUrl(String url) {
        urls.add(url);
    }

    @Override
    public void onDownloadStart(GameDownloadInfo info) {
        if (urls.contains(info.url)) {
            LogDevKitUtils.logDiversionV2Download("download start " + info.url);
            CrossDiversionV2EventReporter.reportDownloadStart(info.packageName);
        }
    }

    @Override
    public void onDownloadFinished(GameDownloadInfo info) {
        if (urls.contains(info.url)) {
            LogDevKitUtils.logDiversionV2Download("download finished " + info.filePath);
            CrossDiversionV2EventReporter.reportDownloadFinished(info.packageName);
        }
    }

    @Override
    public void onDownloadFailed(GameDownloadInfo info) {
        if (urls.contains(info.url)) {
            LogDevKitUtils.logDiversionV2Download("download failed " + info.url);
            CrossDiversionV2EventReporter.reportDownloadFailed(info.packageName);
        }
    }
}
