// Stand-in for the native event loop kit: a loop on the calling thread that waits until stopped.
package com.teamdev.jchocolate.runtime;

public class EventLoop {
    private static final Object LOCK = new Object();
    private static boolean running;

    public static void initialize() {
        synchronized (LOCK) {
            running = true;
        }
    }

    public static void run() {
        synchronized (LOCK) {
            while (running) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            running = false;
            LOCK.notifyAll();
        }
    }
}
