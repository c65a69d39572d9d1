// Stand-in for Minecraft's BlockableEventLoop: tasks for the one game thread of the console host.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop implements Executor {
    private static volatile Thread gameThread;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static void setGameThread(Thread thread) {
        gameThread = thread;
    }

    /** Runs the task at once on the game thread; from any other thread, queues it for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Runs the queued tasks in order; the host calls it once a tick on the game thread. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
