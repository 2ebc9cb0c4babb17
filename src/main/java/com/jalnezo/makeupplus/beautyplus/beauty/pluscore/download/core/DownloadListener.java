/*
 * Default methods let implementers override only the callbacks they need. The end callbacks chain,
 * so overriding onError or onComplete also cuts off onFailure or onSuccess unless the override
 * calls the interface default.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core;

/**
 * Callbacks of a DownloadTask, all on the main thread. A download ends in exactly one of
 * onFinish, onException or onCancel; a listener may take the success as onFinish, onComplete or
 * onSuccess and the failure as onException, onError or onFailure.
 */
public interface DownloadListener {
    default void onStart(DownloadTask task) {
    }

    /**
     * percent from 0 to 100.
     */
    default void onProgress(DownloadTask task, double percent) {
    }

    default void onPause(DownloadTask task) {
    }

    default void onCancel(DownloadTask task) {
    }

    /**
     * For example, a listener that overrides only onFailure still gets failures: onException calls
     * onError, which calls onFailure.
     */
    default void onException(DownloadTask task) {
        onError(task);
    }

    default void onError(DownloadTask task) {
        onFailure(task);
    }

    default void onFailure(DownloadTask task) {
    }

    default void onFinish(DownloadTask task) {
        onComplete(task);
    }

    default void onComplete(DownloadTask task) {
        onSuccess(task);
    }

    default void onSuccess(DownloadTask task) {
    }
}
