/*
 * Keeps one shared list of download listeners and relays each status report from the download
 * component to all of them on the main thread. Registration and removal may happen from any thread
 * while a relay is iterating, since the list is copy-on-write.
 */
package com.ss.union.game.sdk.common.download;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners, on the main thread, each stage of every download.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerDownloadCompletedListener(DownloadListener listener) {
        // Null and already registered listeners are ignored, so each listener is called at most
        // once per report.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterDownloadCompletedListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports the stage the info's status stands for.
     */
    void notifyStatus(final GameDownloadInfo info) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    // The status is checked per listener; STATUS_BOUND or any other value calls no
                    // method, so such a report reaches nobody.
                    if (info.status == GameDownloadInfo.STATUS_DOWNLOADING) {
                        listener.onDownloadStart(info);
                    } else if (info.status == GameDownloadInfo.STATUS_FINISHED) {
                        listener.onDownloadFinished(info);
                    } else if (info.status == GameDownloadInfo.STATUS_FAILED) {
                        listener.onDownloadFailed(info);
                    }
                }
            }
        });
    }

    public interface DownloadListener {
        void onDownloadStart(GameDownloadInfo info);

        void onDownloadFinished(GameDownloadInfo info);

        void onDownloadFailed(GameDownloadInfo info);
    }
}
