/*
 * Runnable whose run does nothing, serving as a no-op callback.
 */
package net.melrobex.FindTheSun;

final class EmptyRunnable implements Runnable {

    @Override
    public final void run() {
    }

    final App app;

    EmptyRunnable(App app) {
        this.app = app;
    }
}
