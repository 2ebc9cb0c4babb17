/*
 * Process-wide registry of running makeup downloads, split into ordinary tasks and tasks for
 * AR-category makeups. The holder class creates the single instance on the first getInstance()
 * call. MakeupDownloadTask adds itself in start() and removes itself when it ends, so hasTasks and
 * hasArTasks report whether a download of that kind is running.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTaskManager {

    /**
     * Copy-on-write lists let download callback threads add and remove entries while other threads
     * check emptiness without locking.
     */
    private CopyOnWriteArrayList<MakeupDownloadTask> tasks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MakeupDownloadTask> arTasks = new CopyOnWriteArrayList<>();

    private static final class SingletonHolder {
        private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    }

    public static DownloadTaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadTaskManager() {

    }

    public void addTask(MakeupDownloadTask task) {
        tasks.add(task);
    }

    public void removeTask(MakeupDownloadTask task) {
        tasks.remove(task);
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    public void addArTask(MakeupDownloadTask task) {
        arTasks.add(task);
    }

    public boolean hasArTasks(){return !arTasks.isEmpty();}

    public void removeArTask(MakeupDownloadTask task) {
        arTasks.remove(task);
    }
}
