/*
 * A Runnable that, when run, passes its TaskOwner to a static method of TaskOwner.
 */
package com.unicom.xiaowo.login.task;

final class NetworkCleanupTask implements Runnable {

    private TaskOwner manager;

    NetworkCleanupTask(TaskOwner manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        TaskOwner.access$7200(manager);
    }

}
